/*
 * Shows a fund account's summary and its payment records. onCreate reads the AccountData extra,
 * then sets up an expandable list backed by AccountExpandableAdapter and a RefreshLayout whose
 * QueryRefreshListener handles refreshes. When the network check passes, it starts an initial load
 * through postLoadMoreCheck. loadPayRecords posts the record query to QueryResponseHandler, and
 * showDetail renders the header text from gjjData.
 */
package com.lormevio.funds;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.lormevio.account.AccountExpandableAdapter;
import com.lormevio.fundhz.R;
import com.lormevio.model.AccountData;
import com.lormevio.nets.NetClient;
import com.lormevio.ui.RefreshLayout;

public class GjjQueryActivity extends BaseActivity {

    AccountExpandableAdapter detailAdapter;
    ExpandableListView expandableList;
    AccountData gjjData;
    RefreshLayout refreshLayout;
    private TextView infoText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gjj_query);
        readIntent(getIntent());
        initViews();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        readIntent(intent);
    }

    private void readIntent(Intent intent) {
        if (intent != null) {
            gjjData = (AccountData)intent.getSerializableExtra("PARAM_GJJDATA");
        }
    }

    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.gjj_detail));
        setSupportActionBar(toolbar);
        infoText = (TextView)findViewById(R.id.gjj_detail_info);
        expandableList = (ExpandableListView)findViewById(R.id.list);
        detailAdapter = new AccountExpandableAdapter(this);
        expandableList.setAdapter(detailAdapter);
        // A null indicator removes the default expand arrow from group rows.
        expandableList.setGroupIndicator(null);
        expandableList.setChildDivider(getResources().getDrawable(R.drawable.gjj_divider));
        refreshLayout = (RefreshLayout)findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new QueryRefreshListener(this));
        if (checkNetwork()) {
            refreshLayout.postLoadMoreCheck();
        }
    }

    /**
     * Builds three lines (name, account, monthly pay) and appends the currency unit only when the
     * pay text lacks it. For example, "1200" becomes "月缴纳:1200元", while "1200元" is kept as is. It
     * does nothing while gjjData is null.
     */
    final void showDetail() {
        if (gjjData != null) {
            StringBuilder builder = new StringBuilder();
            builder.append(gjjData.getRealName()).append("\n")
                    .append("账  号:").append(gjjData.getAccount()).append("\n")
                    .append("月缴纳:");
            if (gjjData.getPay().contains("元")) {
                builder.append(gjjData.getPay());
            } else
                builder.append(gjjData.getPay()).append("元");
            // The name line is drawn larger than the rest
            SpannableString spannableString = new SpannableString(builder.toString());
            // The true flag makes the sizes dip units. With a three-character name, indices 0 to 2
            // get 18 and everything from index 3, the newline, to the end gets 13.
            spannableString.setSpan(new AbsoluteSizeSpan(18, true), 0, gjjData.getRealName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(13, true), gjjData.getRealName().length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            infoText.setText(spannableString);
        }
    }

    public static Intent createIntent(Context context) {
        Intent ret = new Intent(context, GjjQueryActivity.class);
        ret.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return ret;
    }

    final void loadPayRecords() {
        if (checkNetwork()) {
            // The record query sends no form parameters.
            NetClient.enqueueForm(this, "https://gjj.example/user/querypayrecord.go", null, new QueryResponseHandler(this));
        }
    }
}
