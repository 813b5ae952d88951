package com.lantalix.AIWord.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

/**
 * A ListView whose first row (position 0) is an image header. Pulled down at the top, the header
 * grows by half the pull and its image follows; on release it goes back to its set size.
 */
public class PullToZoomListView extends ListView {

    private FrameLayout headerContainer;
    private ImageView headerView;
    private int headerHeight;
    private float lastY = -1;

    public PullToZoomListView(Context context) {
        this(context, null);
    }

    public PullToZoomListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public PullToZoomListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        headerContainer = new FrameLayout(context);
        headerView = new ImageView(context);
        headerContainer.addView(headerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        addHeaderView(headerContainer);
    }

    public ImageView getHeaderView() {
        return headerView;
    }

    public void setHeaderViewSize(int width, int height) {
        headerHeight = height;
        headerContainer.setLayoutParams(new AbsListView.LayoutParams(width, height));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (lastY < 0) {
                    lastY = ev.getY();
                }
                float dy = ev.getY() - lastY;
                lastY = ev.getY();
                ViewGroup.LayoutParams lp = headerContainer.getLayoutParams();
                // Zooms only while the header is fully shown at the top: pulling down grows it,
                // pushing up shrinks it back before the list itself scrolls.
                boolean atTop = getFirstVisiblePosition() == 0 && headerContainer.getTop() >= 0;
                if (headerHeight > 0 && lp != null && atTop && (dy > 0 || lp.height > headerHeight)) {
                    lp.height = Math.max(headerHeight, lp.height + (int) (dy / 2));
                    headerContainer.setLayoutParams(lp);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                ViewGroup.LayoutParams params = headerContainer.getLayoutParams();
                if (headerHeight > 0 && params != null && params.height > headerHeight) {
                    params.height = headerHeight;
                    headerContainer.setLayoutParams(params);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}
