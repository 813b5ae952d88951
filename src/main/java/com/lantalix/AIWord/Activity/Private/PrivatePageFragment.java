/*
 * Builds a screen with three tabs over a ViewPager2, where a MagicIndicator tab strip and the
 * pager are kept in step in both directions. Tapping a tab sets the pager's current item. Swipes
 * and page changes on the pager are forwarded to the strip so its selection and underline follow.
 * MyPagerAdapter supplies the pages. Each time the fragment resumes, refresh() asks the adapter's
 * wordFragment, if it exists, to refresh itself.
 */
package com.lantalix.AIWord.Activity.Private;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import com.lantalix.AIWord.Activity.BaseFragment;
import com.lantalix.AIWord.Model.Constant;
import com.lantalix.AIWord.R;
import com.lantalix.AIWord.View.SegmentItem;
import com.lantalix.AIWord.ViewModel.MyPagerAdapter;
import com.lantalix.AIWord.ViewModel.ScreenHelper;

import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class PrivatePageFragment extends BaseFragment {
    /**
     * Both fields are set in onCreateView and stay null until then. The tab click listener uses
     * viewPager, and refresh() reads adapter.
     */
    public ViewPager2 viewPager;
    public MyPagerAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_private_page, container, false);

        // navigationBar is used only after super.setup(view) has received the inflated view, so
        // keep this call first.
        super.setup(view);

        navigationBar.leftImageBtn.setVisibility(View.INVISIBLE);

        MagicIndicator segment = view.findViewById(R.id.segment);

        {
            CommonNavigator commonNavigator = new CommonNavigator(getContext());
            // These are string resource ids, not text; getTitleView resolves each one with the
            // context it is given. Their order is the tab order, and index i is passed to
            // viewPager.setCurrentItem(i), so it should match the order of MyPagerAdapter's pages.
            List<Integer> titles = Arrays.asList(R.string.my_note, R.string.waiting_to_review, R.string.finished);
            commonNavigator.setAdapter(new CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    return titles.size();
                }

                @Override
                public IPagerTitleView getTitleView(Context context, final int index) {
                    // A new title view is built for each index. Padding is zeroed, so the two
                    // spaces added on each side of the text are what separate the labels.
                    SegmentItem view = new SegmentItem(getContext());
                    view.setPadding(0, 0, 0, 0);
                    view.setNormalColor(Constant.BLACK());
                    view.setSelectedColor(Constant.BLUE());
                    view.setTextSize(14);

                    view.setText("  " + context.getString(titles.get(index)) + "  ");
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Only the pager is moved here. The strip then updates through the
                            // page-change callback registered below, which keeps one path for tab
                            // and swipe changes.
                            viewPager.setCurrentItem(index);
                        }
                    });

                    return view;
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    LinePagerIndicator indicator = new LinePagerIndicator(context);
                    // MODE_WRAP_CONTENT sizes the underline to the title's content rather than the
                    // full tab width. The 5 and 2 passed to dip2px are the offset from the bottom
                    // and the line thickness.
                    indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                    indicator.setColors(Constant.BLUE());
                    indicator.setYOffset(ScreenHelper.dip2px(getContext(), 5));
                    indicator.setLineHeight(ScreenHelper.dip2px(getContext(), 2));
                    return indicator;
                }
            });
            segment.setNavigator(commonNavigator);
        }

        viewPager = view.findViewById(R.id.pager);
        // With an offscreen page limit of 1, the pages on either side of the current one are kept
        // alive. For example, on page 1, pages 0 and 2 both stay created.
        viewPager.setOffscreenPageLimit(1);
        adapter = new MyPagerAdapter(getActivity(), this);
        viewPager.setAdapter(adapter);
        // Each of the three callbacks passes its arguments straight to the strip after calling
        // super. Dropping any of them would let the underline or the selected tab fall out of step
        // during swipes.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                segment.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                segment.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                segment.onPageScrollStateChanged(state);
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is refreshed on every resume, so words changed on other screens appear when the
        // user returns.
        refresh();
    }

    public void refresh() {
        // adapter is null before onCreateView runs, and wordFragment may not exist yet. In either
        // case the call is skipped quietly.
        if (adapter != null && adapter.wordFragment != null) {
            adapter.wordFragment.refresh();
        }
    }
}
