/*
 * Footer that shows the LoadMoreView states with one progress view and one text line. onLoading
 * and onLoadError always make the footer visible; onLoadFinished hands off to
 * onRecordCountChanged, which hides the spinner and chooses between hidden, more and no more from
 * the paging numbers.
 */
package com.lormevio.ui.loadMore;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lormevio.fundhz.R;
import com.lormevio.model.RecordCount;

/**
 * 列表底部的加载更多提示：加载中、点击加载更多、没有更多了、加载失败点击重试。
 * 没有分页信息或没有记录时隐藏。
 */
public class LoadMoreFooter extends LinearLayout implements LoadMoreView {
    private View progressView;
    private TextView textView;

    public LoadMoreFooter(Context context) {
        super(context);
        // attachToRoot true puts the layout's views straight into this LinearLayout, so the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.view_load_more_footer, this, true);
        progressView = findViewById(R.id.load_more_progress);
        textView = (TextView) findViewById(R.id.load_more_text);
    }

    @Override
    public void onLoading(LoadMoreListener listener) {
        setVisibility(View.VISIBLE);
        progressView.setVisibility(View.VISIBLE);
        textView.setText(R.string.gjj_load_more_loading);
    }

    @Override
    public void onLoadFinished(LoadMoreListener listener, RecordCount recordCount) {
        onRecordCountChanged(recordCount);
    }

    @Override
    public void onLoadError(LoadMoreListener listener, int errorCode, String error) {
        setVisibility(View.VISIBLE);
        // The error code and message are not shown; every failure shows the same retry text.
        progressView.setVisibility(View.GONE);
        textView.setText(R.string.gjj_load_more_failed);
    }

    @Override
    public void onRecordCountChanged(RecordCount recordCount) {
        progressView.setVisibility(View.GONE);
        // A null count, or a total of 0 records, hides the whole footer.
        if (recordCount == null || recordCount.getTotalRecords() == 0) {
            setVisibility(View.GONE);
        } else {
            // When pageNum equals or passes totalPages, for example page 5 of 5, the no-more text
            // is shown instead.
            setVisibility(View.VISIBLE);
            // 还有下一页，例如第2页共5页
            if (recordCount.getPageNum() < recordCount.getTotalPages()) {
                textView.setText(R.string.gjj_load_more_more);
            } else {
                textView.setText(R.string.gjj_load_more_no_more);
            }
        }
    }
}
