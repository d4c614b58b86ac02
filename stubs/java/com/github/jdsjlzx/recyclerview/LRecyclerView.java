// Stand-in for LRecyclerView (not served): a RecyclerView with pull-refresh and load-more state.
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;

/**
 * Refresh: refresh() (or, with pull refresh enabled, a downward drag of at least 80dp that starts
 * while the list is at its top) clears "no more", enters the refreshing state and calls the
 * refresh listener. Load-more: when the user scrolls forward to the last item (or a scroll ends
 * there) while load-more is enabled and nothing is refreshing, loading or marked "no more", the
 * state becomes loading and the load-more listener is called. refreshComplete ends both states;
 * setNoMore also ends loading. No header or footer views are drawn.
 */
public class LRecyclerView extends RecyclerView {
    private boolean pullRefreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean noMore;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private float downY = -1;

    public LRecyclerView(Context context) {
        this(context, null);
    }

    public LRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /** Starts a refresh now (whether or not one is running) and calls the refresh listener. */
    public void refresh() {
        noMore = false;
        loadingMore = false;
        refreshing = true;
        if (refreshListener != null) refreshListener.onRefresh();
    }

    /** Ends the refreshing or loading state; pageSize is the number of items the call delivered. */
    public void refreshComplete(int pageSize) {
        refreshing = false;
        loadingMore = false;
    }

    /** true: no further load-more until the next refresh or setNoMore(false). Also ends loading. */
    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        loadingMore = false;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isNoMore() {
        return noMore;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = canScrollVertically(-1) ? -1 : ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                float pullThreshold = 80 * getResources().getDisplayMetrics().density;
                if (downY >= 0 && pullRefreshEnabled && !refreshing && !canScrollVertically(-1)
                        && ev.getY() - downY >= pullThreshold) {
                    refresh();
                }
                downY = -1;
                break;
            case MotionEvent.ACTION_CANCEL:
                downY = -1;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (dx > 0 || dy > 0) maybeLoadMore();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) maybeLoadMore();
    }

    private void maybeLoadMore() {
        if (!loadMoreEnabled || loadMoreListener == null || refreshing || loadingMore || noMore) return;
        if (!atEnd()) return;
        loadingMore = true;
        loadMoreListener.onLoadMore();
    }

    private boolean atEnd() {
        Adapter<?> adapter = getAdapter();
        LayoutManager layoutManager = getLayoutManager();
        if (adapter == null || layoutManager == null || adapter.getItemCount() == 0) return false;
        if (layoutManager instanceof LinearLayoutManager) {
            int last = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            return last != NO_POSITION && last >= adapter.getItemCount() - 1;
        }
        return !canScrollVertically(1) && !canScrollHorizontally(1);
    }
}
