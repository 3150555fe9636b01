/*
 * Shows the loan guide for one city, with a result line whose wording depends on a locally stored
 * loan result. onCreate reads the city code and default balance from the launching Intent, binds
 * the views and draws them once through updateViewState. It then registers a local receiver for
 * the "UPDATE_LOAN_GUIDE_VIRSUAL_STATE" action, and onDestroy unregisters it. Three buttons open
 * web pages for the city, and the resubmit button starts LoanCalcActivity with the same city code
 * and balance.
 */
package com.lormevio.funds;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lormevio.fundhz.R;
import com.lormevio.nets.LoanUrls;
import com.lormevio.util.AppUtils;

/**
 * 贷款攻略页面
 */
public class LoanGuideActivity extends BaseActivity implements View.OnClickListener {

    private LocalBroadcastManager broadcastManager;
    /**
     * Created along with the activity and given a reference to it; it is registered in onCreate
     * and unregistered in onDestroy.
     */
    private BroadcastReceiver receiver = new LoanGuideStateReceiver(this);

    private ImageView firstImage;
    private LinearLayout contentLayout;
    private TextView loanMoneyUnit;
    private TextView loanMoney;
    private LinearLayout courseLayout;
    private TextView resubmitView;
    private TextView footerDesc;

    private String cityCode;
    /**
     * Not read on this screen; it is only passed on to LoanCalcActivity when the resubmit button
     * is pressed.
     */
    private String defaultBalance;


    /**
     * The extra key strings here must match loadParams character for character, or the activity
     * reads null for that value.
     */
    public static Intent createIntent(Context context, String cityCode, String defaultBalance) {
        Intent intent = new Intent(context, LoanGuideActivity.class);
        intent.putExtra("PARAMS_CALC_CITY_CODE_KEY", cityCode);
        intent.putExtra("PARAMS_CALC_DEFAULT_BLANCE_KEY", defaultBalance);
        return intent;
    }

    private void loadParams(Intent intent) {
        if (intent != null) {
            cityCode = intent.getStringExtra("PARAMS_CALC_CITY_CODE_KEY");
            defaultBalance = intent.getStringExtra("PARAMS_CALC_DEFAULT_BLANCE_KEY");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_guide);

        loadParams(getIntent());

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle(getString(R.string.gjj_loan_guide_title));

        firstImage = (ImageView) findViewById(R.id.loan_guide_first_image);

        contentLayout = (LinearLayout) findViewById(R.id.loan_guide_content_layout);
        loanMoneyUnit = (TextView) findViewById(R.id.loan_guide_loanmoney_unit);
        loanMoney = (TextView) findViewById(R.id.loan_guide_loanmoney);
        courseLayout = (LinearLayout) findViewById(R.id.loan_guide_course_layout);
        resubmitView = (TextView) findViewById(R.id.loan_guide_resubmit);
        footerDesc = (TextView) findViewById(R.id.loan_guide_footer_desc);

        findViewById(R.id.loan_guide_premise).setOnClickListener(this);
        findViewById(R.id.loan_guide_process).setOnClickListener(this);
        findViewById(R.id.loan_guide_required_data).setOnClickListener(this);
        resubmitView.setOnClickListener(this);

        // Draws the initial state before the receiver is registered, so the screen is already
        // filled when the first broadcast can arrive.
        updateViewState();

        broadcastManager = LocalBroadcastManager.getInstance(this);
        // Only broadcasts sent through LocalBroadcastManager with exactly this action string reach
        // the receiver.
        IntentFilter filter = new IntentFilter("UPDATE_LOAN_GUIDE_VIRSUAL_STATE");
        broadcastManager.registerReceiver(receiver, filter);
    }

    /**
     * 根据贷款结果的不同来展示不同的UI
     */
    final void updateViewState() {
        // The result is stored per city under the key prefix plus cityCode, and "-1" means nothing
        // is stored. If cityCode is null, Java string concatenation turns the key into the prefix
        // followed by "null".
        String loanResult = AppUtils.getStringOrDefault(this, "LOCAL_LOAN_CALC_RESULT_KEY_" + cityCode, "-1");
        if ("-1".equals(loanResult)) {
            //尚未计算过贷款结果
            firstImage.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            loanMoneyUnit.setVisibility(View.GONE);
            loanMoney.setText(getString(R.string.gjj_loan_guide_money_first));
            courseLayout.setVisibility(View.VISIBLE);
            resubmitView.setText(getString(R.string.gjj_loan_guide_first_submit));
            footerDesc.setVisibility(View.GONE);
        } else if ("0".equals(loanResult)) {
            //贷款金额不足，重新计算
            firstImage.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            loanMoneyUnit.setVisibility(View.GONE);
            loanMoney.setText(getString(R.string.gjj_loan_guide_money_insufficient));
            courseLayout.setVisibility(View.VISIBLE);
            resubmitView.setText(getString(R.string.gjj_loan_guide_second_submit));
            footerDesc.setVisibility(View.VISIBLE);
        } else {
            //显示贷款结果
            firstImage.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            loanMoneyUnit.setVisibility(View.VISIBLE);
            // Any value other than "-1" or "0" is shown as stored, with the unit label visible;
            // for a stored "35", the screen shows 35 followed by the unit.
            loanMoney.setText(loanResult);
            courseLayout.setVisibility(View.VISIBLE);
            resubmitView.setText(getString(R.string.gjj_loan_guide_second_submit));
            footerDesc.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // The three information buttons open WebActivity with a title and a URL built from
        // cityCode, so a missing city code also reaches LoanUrls.
        switch (view.getId()) {
            case R.id.loan_guide_premise:
                WebActivity.start(this, getString(R.string.gjj_loan_guide_premise), LoanUrls.getTermsUrl(cityCode));
                break;
            case R.id.loan_guide_process:
                WebActivity.start(this, getString(R.string.gjj_loan_guide_process), LoanUrls.getProcessUrl(cityCode));
                break;
            case R.id.loan_guide_required_data:
                WebActivity.start(this, getString(R.string.gjj_loan_guide_required_data), LoanUrls.getMaterialUrl(cityCode));
                break;
            case R.id.loan_guide_resubmit:
                // Opens the loan calculator in LoanCalc mode for this city. Any new result is
                // shown here only after updateViewState runs again.
                startActivity(LoanCalcActivity.createIntent(this, LoanCalcActivity.CalcType.LoanCalc, cityCode, defaultBalance));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in onCreate; LocalBroadcastManager keeps registered
        // receivers until they are removed.
        broadcastManager.unregisterReceiver(receiver);
    }
}
