/*
 * Shows a paged list of articles of one type for one city inside a RefreshLayout. The refresh and
 * load-more listeners receive this activity and call loadArticles, which posts the city, the type,
 * a page number and a page size of 15. PolicyNewsResultCallback gets the result together with the
 * loadMore flag, so the right part of the layout is finished. recordCount is shared with the
 * layout when a load is ended early.
 */
package com.lormevio.funds;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import com.lormevio.adapter.PolicyNewsAdapter;
import com.lormevio.fundhz.R;
import com.lormevio.model.RecordCount;
import com.lormevio.nets.NetClient;
import com.lormevio.ui.RefreshLayout;
import com.squareup.okhttp.FormEncodingBuilder;

//政策新闻
public class PolicyNewsActivity extends BaseActivity {
    private String cityCode;
    private String articleType;

    RefreshLayout refreshLayout;
    PolicyNewsAdapter adapter;
    /**
     * Handed to finishRefresh or finishLoadMore when there is no network, so the layout ends with
     * the current counts.
     */
    RecordCount recordCount = new RecordCount();

    public static Intent createIntent(Context context, String articleType, String cityCode) {
        Intent intent = new Intent(context, PolicyNewsActivity.class);
        intent.putExtra("PARAMS_POLICYNEWS_CITY_CODE_KEY", cityCode);
        intent.putExtra("PARAMS_POLICYNEWS_TYPE_KEY", articleType);
        return intent;
    }

    private void loadParams(Intent intent) {
        if (intent != null) {
            cityCode = intent.getStringExtra("PARAMS_POLICYNEWS_CITY_CODE_KEY");
            articleType = intent.getStringExtra("PARAMS_POLICYNEWS_TYPE_KEY");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The parameters are read before the views are built, because both the title and the
        // adapter depend on articleType.
        loadParams(getIntent());
        setContentView(R.layout.activity_policy_news);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // Only types "0" and "1" set a title here; for any other value, including null, the
        // toolbar title is left unchanged.
        if("0".equals(articleType)){
            getSupportActionBar().setTitle("资讯");
        }else if("1".equals(articleType)){
            getSupportActionBar().setTitle("最新政策");
        }

        refreshLayout = (RefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new PolicyNewsRefreshListener(this));
        refreshLayout.setLoadMoreHandler(new PolicyNewsLoadMoreListener(this));

        ListView view = (ListView) findViewById(R.id.list);
        adapter = new PolicyNewsAdapter(getLayoutInflater(), articleType);
        view.setAdapter(adapter);

        if (checkNetwork()) {
            // The first load is started only when there is a network connection; otherwise the
            // list stays empty until the user refreshes.
            refreshLayout.postLoadMoreCheck();
        }
    }

    /**
     * Without a network, the pending refresh or load-more is ended, which depends on loadMore, and
     * a toast is shown. With a network, one page is requested, and loadMore goes to the callback
     * so it can finish the same operation.
     */
    final void loadArticles(boolean loadMore, int fetchPageNumber) {
        if (!checkNetwork()) {
            if (!loadMore) {
                refreshLayout.finishRefresh(recordCount);
            } else {
                refreshLayout.finishLoadMore(recordCount);
            }
            showToast(R.string.gjj_network_not_connected);
        } else {
            FormEncodingBuilder params = new FormEncodingBuilder();
            params.add("addressCode", cityCode);
            params.add("articleType", articleType);
            params.add("pn", String.valueOf(fetchPageNumber));
            // The page size is fixed at 15; for fetchPageNumber 2 the form sends pn=2 and ps=15.
            params.add("ps", String.valueOf(15));
            NetClient.enqueueForm(this, "http://funds.example/gjj/gonggao.go", params, new PolicyNewsResultCallback(this, loadMore));
        }
    }

    /**
     * Ends a failed request: load-more is ended as an error with code -1, and a refresh is
     * finished with no count.
     */
    void updateRefreshState(boolean loadMore) {
        if (loadMore) {
            refreshLayout.onLoadMoreError(-1, null);
        } else {
            refreshLayout.finishRefresh(null);
        }
    }

}
