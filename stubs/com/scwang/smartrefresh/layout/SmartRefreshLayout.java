// Stand-in for SmartRefreshLayout 1.x (not served): a layout holding its list; autoRefresh or a pull down runs the refresh listener, reaching the list's end (or a pull up there) runs the load-more listener.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Holds one list (a RecyclerView or an AbsListView such as ListView) among its children. A refresh
 * runs until finishRefresh, a load-more until finishLoadMore; while either runs no new one starts.
 * After finishLoadMoreWithNoMoreData no load-more starts until the next refresh. Listeners are
 * called on the main thread, posted, never from inside a scroll callback.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshing;
    private boolean loading;
    private boolean noMoreData;
    private View list;
    private float downY;
    private final float pullDistance;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        pullDistance = 60 * context.getResources().getDisplayMetrics().density;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    /**
     * Starts a refresh as a pull down would: the refresh listener runs (posted on the main thread).
     * A new refresh clears the no-more-data state. Returns false while a refresh or load-more runs.
     */
    @Override
    public boolean autoRefresh() {
        if (refreshing || loading) {
            return false;
        }
        refreshing = true;
        noMoreData = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (refreshListener != null) {
                    refreshListener.onRefresh(SmartRefreshLayout.this);
                } else {
                    refreshing = false;
                }
            }
        });
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        refreshing = false;
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        loading = false;
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        loading = false;
        noMoreData = true;
        return this;
    }

    private void startLoadMore() {
        if (loadMoreListener == null || refreshing || loading || noMoreData) {
            return;
        }
        loading = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                loadMoreListener.onLoadMore(SmartRefreshLayout.this);
            }
        });
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (list == null) {
            attachList(findList(child));
        }
    }

    private static View findList(View view) {
        if (view instanceof RecyclerView || view instanceof AbsListView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Watches the list's scrolling: once it has been scrolled down to its end, a load-more starts
     * (a list that fits on screen without scrolling loads more only by a pull up).
     * A RecyclerView gets an added scroll listener; an AbsListView reports every scroll and layout
     * through View's scroll-change listener, so the app's own AbsListView.OnScrollListener is kept.
     */
    private void attachList(View view) {
        list = view;
        if (view instanceof RecyclerView) {
            ((RecyclerView) view).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    if (canScroll(-1) && isAtEnd()) {
                        startLoadMore();
                    }
                }
            });
        } else if (view instanceof AbsListView) {
            view.setOnScrollChangeListener(new OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    if (canScroll(-1) && isAtEnd()) {
                        startLoadMore();
                    }
                }
            });
        }
    }

    private boolean canScroll(int direction) {
        if (list instanceof AbsListView) {
            return ((AbsListView) list).canScrollList(direction);
        }
        return list != null && list.canScrollVertically(direction);
    }

    /** True when the list has rows and cannot scroll further down. */
    private boolean isAtEnd() {
        int count = 0;
        if (list instanceof RecyclerView && ((RecyclerView) list).getAdapter() != null) {
            count = ((RecyclerView) list).getAdapter().getItemCount();
        } else if (list instanceof AbsListView) {
            count = ((AbsListView) list).getCount();
        }
        return count > 0 && !canScroll(1);
    }

    /**
     * Watches drags without taking them from the list: a pull down of 60dp at the top refreshes,
     * a pull up of 60dp at the end loads more.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                float dy = event.getY() - downY;
                if (dy > pullDistance && !canScroll(-1)) {
                    autoRefresh();
                } else if (dy < -pullDistance && !canScroll(1)) {
                    startLoadMore();
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }
}
