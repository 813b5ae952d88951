// Stand-in for MagicIndicator's CommonNavigator (not served): a horizontal, scrollable row of the adapter's titles with its indicator drawn over them.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * setAdapter builds one title per page (adapter.getTitleView) in a row, and the adapter's
 * indicator over them. Page 0 starts selected. onPageSelected makes the given title the selected
 * one (onSelected on it, onDeselected on every other title); onPageScrolled moves the indicator,
 * reports onLeave / onEnter to the two titles in between, and scrolls the row to keep the current
 * title in view. A title's clicks are whatever the app set on it.
 */
public class CommonNavigator extends FrameLayout {
    private CommonNavigatorAdapter adapter;
    private HorizontalScrollView scrollView;
    private LinearLayout titleContainer;
    private IPagerIndicator indicator;
    private final List<IPagerTitleView> titles = new ArrayList<>();
    private int selected;

    public CommonNavigator(Context context) {
        super(context);
    }

    /**
     * The navigator is built here at once and no data-set observer is registered, so a change in
     * the adapter's count shows only after another setAdapter call; MagicIndicator's
     * CommonNavigator registers an observer and rebuilds on the adapter's notifyDataSetChanged.
     */
    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
        build();
    }

    private void build() {
        removeAllViews();
        titles.clear();
        selected = 0;
        scrollView = new HorizontalScrollView(getContext());
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.setFillViewport(true);
        FrameLayout holder = new FrameLayout(getContext());
        titleContainer = new LinearLayout(getContext());
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        holder.addView(titleContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = adapter.getTitleView(getContext(), i);
            titles.add(title);
            titleContainer.addView((View) title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        indicator = adapter == null ? null : adapter.getIndicator(getContext());
        if (indicator instanceof View) {
            // Added after the titles so it is drawn over them; it takes no touches, so taps reach
            // the titles below.
            holder.addView((View) indicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        scrollView.addView(holder, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        titleContainer.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                providePositions();
                scrollToTitle(selected, 0f);
            }
        });
        updateTitles();
    }

    private void providePositions() {
        if (indicator == null) {
            return;
        }
        List<Rect> titleBounds = new ArrayList<>();
        List<Rect> contentBounds = new ArrayList<>();
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            View view = titleContainer.getChildAt(i);
            Rect bounds = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
            titleBounds.add(bounds);
            Rect content = new Rect(bounds);
            if (view instanceof TextView) {
                TextView text = (TextView) view;
                Paint paint = text.getPaint();
                int textWidth = (int) paint.measureText(text.getText().toString());
                Paint.FontMetrics metrics = paint.getFontMetrics();
                int textHeight = (int) (metrics.descent - metrics.ascent);
                int innerLeft = bounds.left + view.getPaddingLeft();
                int innerWidth = bounds.width() - view.getPaddingLeft() - view.getPaddingRight();
                content.left = innerLeft + Math.max(0, (innerWidth - textWidth) / 2);
                content.right = Math.min(bounds.right, content.left + textWidth);
                content.top = bounds.top + Math.max(0, (bounds.height() - textHeight) / 2);
                content.bottom = Math.min(bounds.bottom, content.top + textHeight);
            }
            contentBounds.add(content);
        }
        // The indicator gets two lists of Rect here; in MagicIndicator,
        // IPagerIndicator.onPositionDataProvide takes one List<PositionData>.
        indicator.onPositionDataProvide(titleBounds, contentBounds);
    }

    /**
     * Every unselected title gets onDeselected on each call here, even if it was already
     * deselected; MagicIndicator's navigator only calls onDeselected on titles it has not already
     * deselected.
     */
    private void updateTitles() {
        for (int i = 0; i < titles.size(); i++) {
            if (i == selected) {
                titles.get(i).onSelected(i, titles.size());
            } else {
                titles.get(i).onDeselected(i, titles.size());
            }
        }
    }

    /** Scrolls the row so the point between title position and the next, at offset, is centred. */
    private void scrollToTitle(int position, float offset) {
        if (position < 0 || position >= titleContainer.getChildCount()) {
            return;
        }
        View current = titleContainer.getChildAt(position);
        View next = titleContainer.getChildAt(Math.min(position + 1, titleContainer.getChildCount() - 1));
        float currentCenter = (current.getLeft() + current.getRight()) / 2f;
        float nextCenter = (next.getLeft() + next.getRight()) / 2f;
        float center = currentCenter + (nextCenter - currentCenter) * offset;
        scrollView.scrollTo((int) (center - scrollView.getWidth() / 2f), 0);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        if (positionOffset > 0 && position >= 0 && position + 1 < titles.size()) {
            // leftToRight is always true here; MagicIndicator works out the direction from how the
            // scroll offset changes.
            titles.get(position).onLeave(position, titles.size(), positionOffset, true);
            titles.get(position + 1).onEnter(position + 1, titles.size(), positionOffset, true);
        }
        scrollToTitle(position, positionOffset);
    }

    public void onPageSelected(int position) {
        if (position < 0 || position >= titles.size()) {
            return;
        }
        selected = position;
        updateTitles();
        if (indicator != null) {
            indicator.onPageSelected(position);
        }
    }

    public void onPageScrollStateChanged(int state) {
        if (indicator != null) {
            indicator.onPageScrollStateChanged(state);
        }
    }
}
