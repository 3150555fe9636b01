/*
 * Shows a guide screen for withdrawing from a city's fund. It reads a city code and a default
 * balance from the launching intent, then looks up a stored calculation result for that city and
 * renders one of three states. The resubmit button opens the calculator with the same city and
 * balance. The two guide rows open web pages whose URLs are built from the city code. A local
 * broadcast receiver is registered in onCreate and unregistered in onDestroy, so those two calls
 * must stay paired.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lormevio.fundhz.R;
import com.lormevio.nets.LoanUrls;
import com.lormevio.util.AppUtils;

/**
 * 公积金提取引导页.
 * 先显示预计能提取的金额（有计算结果）或计算公积金（没计算结果），跳转进计算界面
 */
public class ExtractGuideActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Part of the stored-result key in refreshView and the input to both guide URLs; stays null if
     * the intent carried no such extra.
     */
    private String cityCode;
    private String defaultBalance;

    /**
     * Built once with a reference to this activity; the same instance must be passed to both
     * registerReceiver and unregisterReceiver.
     */
    private BroadcastReceiver updateReceiver = new GuideReceiver(this);
    private TextView moneyUnitView;
    private TextView moneyView;
    private LinearLayout courseLayout;
    private TextView resubmitButton;
    private TextView footerDescView;
    private LocalBroadcastManager localBroadcastManager;

    /**
     * The extra keys written here must match the ones loadParams reads, or the activity starts
     * with null city and balance.
     */
    public static Intent createIntent(Context context, String cityCode, String defaultBalance) {
        Intent intent = new Intent(context, ExtractGuideActivity.class);
        intent.putExtra("PARAMS_CALC_CITY_CODE_KEY", cityCode);
        intent.putExtra("PARAMS_CALC_DEFAULT_BLANCE_KEY", defaultBalance);
        return intent;
    }

    /**
     * A null intent leaves both fields null rather than failing.
     */
    private void loadParams(Intent intent) {
        if (intent != null) {
            cityCode = intent.getStringExtra("PARAMS_CALC_CITY_CODE_KEY");
            defaultBalance = intent.getStringExtra("PARAMS_CALC_DEFAULT_BLANCE_KEY");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extract_guide);
        // Must run before refreshView, because the stored-result key is built from cityCode.
        loadParams(getIntent());
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.gjj_extract_guide_title));

        moneyUnitView = (TextView) findViewById(R.id.extract_guide_getmoney_unit);
        moneyView = (TextView) findViewById(R.id.extract_guide_getmoney);
        courseLayout = (LinearLayout) findViewById(R.id.extract_guide_course_layout);

        resubmitButton = (TextView) findViewById(R.id.extract_guide_resubmit);
        footerDescView = (TextView) findViewById(R.id.extract_guide_footer_desc);
        findViewById(R.id.extract_guide_apply_step).setOnClickListener(this);
        findViewById(R.id.extract_guide_required_data).setOnClickListener(this);
        resubmitButton.setOnClickListener(this);
        // Needs every view found above to be assigned already, since refreshView writes to each of
        // them.
        refreshView();

        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        // Registered only with the local broadcast manager, so only in-process broadcasts carrying
        // this exact action reach the receiver.
        localBroadcastManager.registerReceiver(updateReceiver, new IntentFilter("UPDATE_EXTRACT_GUIDE_VIRSUAL_STATE"));
    }

    /**
     * Picks the display state from the stored string. A missing entry returns the default "-1",
     * which shows the first-time prompt and hides the unit and footer. "0" shows the
     * insufficient-balance message. Any other string is shown as-is next to the unit, so "12000"
     * displays 12000. The course layout is visible in every case. Being package-private lets other
     * classes in this package call it.
     */
    final void refreshView() {
        String extractCalcResult =
                AppUtils.getStringOrDefault(this
                        , "LOCAL_EXTRACT_CALC_RESULT_KEY_" + cityCode
                        , "-1");
        if ("-1".equals(extractCalcResult)) {
            moneyUnitView.setVisibility(View.GONE);
            moneyView.setText(getString(R.string.gjj_extract_guide_money_first));
            courseLayout.setVisibility(View.VISIBLE);
            resubmitButton.setText(getString(R.string.gjj_extract_guide_first_submit));
            footerDescView.setVisibility(View.GONE);
        } else if ("0".equals(extractCalcResult)) {
            moneyUnitView.setVisibility(View.GONE);
            moneyView.setText(getString(R.string.gjj_extract_guide_money_insufficient));
            courseLayout.setVisibility(View.VISIBLE);
            resubmitButton.setText(getString(R.string.gjj_extract_guide_second_submit));
            footerDescView.setVisibility(View.VISIBLE);
        } else {
            moneyUnitView.setVisibility(View.VISIBLE);
            moneyView.setText(extractCalcResult);
            courseLayout.setVisibility(View.VISIBLE);
            resubmitButton.setText(getString(R.string.gjj_extract_guide_second_submit));
            footerDescView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view id fall through and do nothing.
        switch (v.getId()) {
            case R.id.extract_guide_resubmit:
                startActivity(LoanCalcActivity.createIntent(this, LoanCalcActivity.CalcType.ExtractCalc, cityCode, defaultBalance));
                break;
            case R.id.extract_guide_apply_step:
                WebActivity.start(this, getString(R.string.gjj_extract_guide_apply_step), LoanUrls.getWithdrawProcessUrl(cityCode));
                break;
            case R.id.extract_guide_required_data:
                WebActivity.start(this, getString(R.string.gjj_extract_guide_required_data), LoanUrls.getWithdrawMaterialUrl(cityCode));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        localBroadcastManager.unregisterReceiver(updateReceiver);
    }
}
