package com.lormevio.ui.loadMore;

import com.lormevio.model.RecordCount;

/**
 * 加载下一页数据，由页面实现
 */
public interface LoadMoreHandler {
    /**
     * @param recordCount 当前的分页信息
     */
    void onLoadMore(RecordCount recordCount);
}
