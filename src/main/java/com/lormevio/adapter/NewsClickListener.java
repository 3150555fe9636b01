/*
 * Opens a tapped news item in WebActivity, passing the site host joined with the item's relative
 * arcUrl and a page title chosen from the adapter's newsType. An item whose arcUrl is null or
 * empty does nothing.
 */
package com.lormevio.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.lormevio.model.PolicyNewsData;
import com.lormevio.funds.WebActivity;

class NewsClickListener implements View.OnClickListener {
    final PolicyNewsAdapter adapter;
    final PolicyNewsData news;

    NewsClickListener(PolicyNewsAdapter adapter, PolicyNewsData news) {
        this.adapter = adapter;
        this.news = news;
    }

    @Override
    public void onClick(View view) {
        if(!TextUtils.isEmpty(news.getArcUrl())) {
            Intent intent = new Intent(adapter.getContext(), WebActivity.class);
            intent.putExtra("WEBPAGE_URL","http://cms.newsapp.example" + news.getArcUrl());
            // newsType "0" and "1" get fixed titles. Any other value, including null (equals on
            // the literal handles it), falls back to the item's own title.
            if("0".equals(adapter.newsType)) {
                intent.putExtra("WEBPAGE_TITLE","资讯");
            } else if("1".equals(adapter.newsType)) {
                intent.putExtra("WEBPAGE_TITLE","最新政策");
            } else {
                intent.putExtra("WEBPAGE_TITLE",news.getTitle());
            }
            adapter.getContext().startActivity(intent);
        }
    }
}
