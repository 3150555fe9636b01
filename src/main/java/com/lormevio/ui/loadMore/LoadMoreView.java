package com.lormevio.ui.loadMore;

import com.lormevio.model.RecordCount;

/**
 * 显示加载更多状态的视图
 */
public interface LoadMoreView {
    /**
     * 开始加载下一页
     */
    void onLoading(LoadMoreListener listener);

    /**
     * 加载完成，recordCount为null时不再分页
     */
    void onLoadFinished(LoadMoreListener listener, RecordCount recordCount);

    /**
     * 加载失败
     */
    void onLoadError(LoadMoreListener listener, int errorCode, String error);

    /**
     * 分页信息变化，recordCount可能为null
     */
    void onRecordCountChanged(RecordCount recordCount);
}
