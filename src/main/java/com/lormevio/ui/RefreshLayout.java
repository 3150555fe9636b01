/*
 * A SwipeRefreshLayout that adds paged load-more to a ListView child. When that list is added, it
 * gets a footer and a scroll listener. Scrolling near the end calls tryLoadMore, which compares
 * the RecordCount page with the total pages and asks the LoadMoreHandler for the next page. The
 * caller then reports back through finishLoadMore or onLoadMoreError, which reset the shared
 * loading and loadFailed flags. After a refresh, onDraw shows a no-data drawable when the list
 * holds only header and footer rows.
 */
package com.lormevio.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.lormevio.fundhz.R;
import com.lormevio.funds.Styleables;
import com.lormevio.model.RecordCount;
import com.lormevio.ui.loadMore.LoadMoreFooter;
import com.lormevio.ui.loadMore.LoadMoreHandler;
import com.lormevio.ui.loadMore.LoadMoreListener;
import com.lormevio.ui.loadMore.LoadMoreView;

public class RefreshLayout extends SwipeRefreshLayout implements
        LoadMoreListener {
    private boolean autoLoadMore = true;
    private boolean loadMoreEnabled = true;
    private ListView listView;
    private LoadMoreHandler loadMoreHandler;
    private LoadMoreView loadMoreCallback;
    boolean loading = false;
    boolean loadFailed = false;
    /**
     * Number of rows from the end at which scrolling triggers a load.
     */
    int triggerLoadMoreCount = 2;
    private RecordCount recordCount;
    private View footerView;
    private Drawable noDataDrawable;
    /**
     * Set by finishRefresh; until then the no-data drawable is never drawn.
     */
    private boolean hasRefreshData;
    SwipeRefreshLayout.OnRefreshListener refreshListener;
    private ChildScrollUpCallback childScrollUpCallback;

    public RefreshLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // XML flags for auto loading and load-more; the TypedArray is recycled once they are read.
        TypedArray attrs = context.obtainStyledAttributes(attributeSet,
                Styleables.LayoutAttrs.gjjAutoLoadMoreLayout, 0, 0);
        if (attrs != null) {
            autoLoadMore = attrs.getBoolean(R.styleable.gjjAutoLoadMoreLayout_autoLoadMore, true);
            loadMoreEnabled = attrs.getBoolean(R.styleable.gjjAutoLoadMoreLayout_loadMoreEnabled, true);
            attrs.recycle();
        }
        setColorSchemeColors(context.getResources().getIntArray(R.array.gjj_loading_colors));
        setWillNotDraw(false); // so that onDraw can draw the no-data drawable
        noDataDrawable=context.getResources().getDrawable(R.drawable.gjj_emptydata);
    }

    public RefreshLayout(Context context) {
        this(context, null);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // Only a ListView child added while load-more is enabled gets the footer; the default
        // footer is created once and starts hidden.
        if (child instanceof ListView && loadMoreEnabled) {
            listView = (ListView) child;
            if(footerView==null) {
                LoadMoreFooter loadMoreFooter = new LoadMoreFooter(getContext());
                loadMoreFooter.setVisibility(View.GONE);
                footerView=loadMoreFooter;
                loadMoreCallback=loadMoreFooter;
            }
            // Now that listView is set, this adds the footer to the list instead of just storing
            // it.
            setLoadMoreView(footerView,loadMoreCallback);
            attachScrollListener(listView);
        }
    }

    /**
     * Example: with 2, 20 rows, first visible 10 and 8 visible, 10+8 >= 20-2, so a load starts.
     */
    public void setTriggerLoadMoreCount(int triggerLoadMoreCount) {
        this.triggerLoadMoreCount = triggerLoadMoreCount;
    }

    private void attachScrollListener(AbsListView list) {
        // This replaces any scroll listener on the list; outside code must use this layout's
        // setOnScrollListener to be forwarded the events.
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollListener != null) scrollListener.onScrollStateChanged(view, scrollState);
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        View firstChild = view.getChildAt(0);
                        // When the list is idle with its first child at the top, the layout may
                        // intercept touches again so a pull can refresh; otherwise the list keeps
                        // them.
                        if (firstChild != null && firstChild.getTop() == 0) {
                            view.getParent().requestDisallowInterceptTouchEvent(false);
                        } else
                            view.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int
                    visibleItemCount, int totalItemCount) {
                // The forwarded listener runs before the load-more check.
                if (scrollListener != null)
                    scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                // Reaching the last triggerLoadMoreCount rows loads the next page; after an
                // error only a tap on the footer retries.
                if (!loadFailed && totalItemCount > 0
                        && firstVisibleItem + visibleItemCount >= totalItemCount - triggerLoadMoreCount)
                    tryLoadMore();
            }
        });


    }

    public void setHasRefreshData(boolean hasRefresh) {
        this.hasRefreshData = hasRefresh;
        invalidate();
    }


    @Override
    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        super.setOnRefreshListener(listener);
        this.refreshListener = listener;
    }

    /**
     * Shows the refresh spinner and tells the refresh listener, as a pull does.
     */
    public void autoRefresh() {
        super.setRefreshing(true);
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    public void postLoadMoreCheck(){
        // Posting runs the check after the pending layout, when the list counts are current.
        post(new Runnable() {
            @Override
            public void run() {
                tryLoadMore();
            }
        });
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // With load-more enabled, turning refreshing off goes through finishRefresh(null), which
        // also clears recordCount; no further page loads until a new count is given.
        if (loadMoreEnabled && !refreshing) {
            finishRefresh(null);
        } else
            super.setRefreshing(refreshing);
    }

    /**
     * set refresh finished
     *
     * @param recordCount the newer record count to trigger load more
     */
    public void finishRefresh(RecordCount recordCount) {
        // hasRefreshData is set so the empty-list drawable can show, and finishLoadMore clears any
        // load state left by an earlier page.
        super.setRefreshing(false);
        hasRefreshData = true;
        finishLoadMore(recordCount);
    }

    /**
     * Precondition: a handler and a footer callback must be set before recordCount allows another
     * page, since both are called without null checks.
     */
    final void tryLoadMore() {
        if (isRefreshing()
                || listView == null
                || recordCount == null
                || loading
                || !autoLoadMore)
            return;
        // Example: page 2 of 5 loads the next page, while page 5 of 5 does nothing. loading is set
        // before the handler is called, so further scroll events do not start a second request.
        if (recordCount.getPageNum() < recordCount.getTotalPages()) {
            loading = true;
            loadMoreCallback.onLoading(this);
            loadMoreHandler.onLoadMore(recordCount);
        }
    }

    private void updateLoadMoreView() {
        if (loadMoreCallback != null)
            loadMoreCallback.onRecordCountChanged(recordCount);
    }

    public void setAutoLoadMore(boolean autoLoad) {
        this.autoLoadMore = autoLoad;
    }

    public void setLoadMoreHandler(LoadMoreHandler handler) {
        this.loadMoreHandler = handler;
    }

    AbsListView.OnScrollListener scrollListener;

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        this.scrollListener = listener;
    }

    public void setLoadMoreView(View view, LoadMoreView callback) {
        // Before a ListView is attached, the view is only stored; addView installs it later.
        if (this.listView == null) {
            this.footerView = view;
            this.loadMoreCallback = callback;
        } else {
            if (this.footerView != null)
                this.listView.removeFooterView(this.footerView);
            this.footerView = view;
            this.loadMoreCallback = callback;
            // A tap retries even after an error, because only the scroll path checks loadFailed.
            this.footerView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!loading) {
                        tryLoadMore();
                    }
                }
            });
            this.listView.addFooterView(this.footerView);
            // The new footer is given the current count, which may be null.
            this.loadMoreCallback.onRecordCountChanged(recordCount);
        }
    }

    public RecordCount getRecordCount() {
        return recordCount;
    }

    public void setRecordCount(RecordCount count) {
        this.recordCount = count;
        updateLoadMoreView();
    }

    public void finishLoadMore(RecordCount recordCount) {
        loading = false;
        // Clearing loadFailed lets scrolling trigger loads again.
        loadFailed = false;
        this.recordCount = recordCount;
        if (loadMoreCallback != null)
            loadMoreCallback.onLoadFinished(this, recordCount);
    }

    public void onLoadMoreError(int errorCode, String error) {
        loading = false;
        // loadFailed stops scroll-triggered loads until a tap on the footer or finishLoadMore.
        loadFailed = true;
        if (loadMoreCallback != null)
            loadMoreCallback.onLoadError(this, errorCode, error);
    }
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateNoDataBounds(w,h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Data rows are the adapter count minus header and footer rows. For example, a count of 1
        // with one footer and no headers gives 0, so the drawable is drawn.
        if (hasRefreshData&&noDataDrawable!=null&&listView!=null&&listView.getAdapter()!=null
            && listView.getAdapter().getCount()-listView.getHeaderViewsCount()-listView.getFooterViewsCount()==0){
            noDataDrawable.draw(canvas);
        }
    }

    private void updateNoDataBounds(int w, int h){
        // A zero size is skipped; onSizeChanged sets the bounds once the view is laid out.
        if (noDataDrawable!=null&&w!=0&&h!=0){
            int dw=noDataDrawable.getIntrinsicWidth()>w?w:noDataDrawable.getIntrinsicWidth();
            int dh=noDataDrawable.getIntrinsicHeight()>h?h:noDataDrawable.getIntrinsicHeight();
            // The drawable is clamped to the view and centred, shifted down by half the top
            // padding. Example: a 400x600 view, a 200x200 drawable and padding 40 give bounds
            // 100,220,300,420.
            noDataDrawable.setBounds((w-dw)/2,(h-dh+getPaddingTop())/2,(dw+w)/2,(dh+h+getPaddingTop())/2);
        }
    }

    public void setNoDataDrawable(Drawable noDataDrawable) {
        this.noDataDrawable = noDataDrawable;
        if (noDataDrawable!=null)
            updateNoDataBounds(getWidth(), getHeight());
        invalidate();
    }

    public void setNoDataDrawable(int resId){
        // A resId of 0 or less removes the drawable.
        setNoDataDrawable(resId<=0?null:getContext().getResources().getDrawable(resId));
    }

    public void setOnChildScrollUpListener(ChildScrollUpCallback listener){
        this.childScrollUpCallback=listener;
    }

    @Override
    public boolean canChildScrollUp() {
        // SwipeRefreshLayout uses this to decide whether a pull starts a refresh; when a callback
        // is set, it replaces the default check.
        return childScrollUpCallback==null?super.canChildScrollUp():childScrollUpCallback.checkChildScrollUp();
    }

    public interface ChildScrollUpCallback{
        boolean checkChildScrollUp();
    }
}
