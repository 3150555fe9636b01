/*
 * Handles the calculation response for LoanCalcActivity. The activity's calcType decides which
 * result is read: loanAmount for a loan calculation, or gjjDraw for an extraction calculation. A
 * numeric result is saved locally under a key ending in the city code. A local broadcast then
 * tells the guide screens to update, and the activity finishes. A non-numeric result shows a
 * format-error toast and keeps the screen open.
 */
package com.lormevio.funds;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.lormevio.fundhz.R;
import com.lormevio.model.ApiResponse;
import com.lormevio.nets.ResponseCallback;
import com.lormevio.util.AppUtils;

import org.json.JSONObject;

/**
 * 测算接口的返回
 */
class LoanCalcResultCallback implements ResponseCallback {
    final LoanCalcActivity activity;

    LoanCalcResultCallback(LoanCalcActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ApiResponse response) {
        // The dialog closes before anything else, whatever the outcome.
        activity.dismissProgressDialog();
        if (response.getCode() == 1) {
            JSONObject data = response.getData();
            JSONObject results = data.optJSONObject("results");
            // A successful response without a results object ends here with no message, and so
            // does a calcType that matches neither branch.
            if (results != null) {
                //贷款测算
                if (activity.calcType.equals(LoanCalcActivity.CalcType.LoanCalc)) {
                    // optString gives an empty string when the key is missing, and parseDouble
                    // then throws NumberFormatException, so a missing result leads to the
                    // format-error toast.
                    String loanAmountStr = results.optString("loanAmount");
                    Double loanAmount = 0.00d;
                    try {
                        loanAmount = Double.parseDouble(loanAmountStr);
                        //本地保存
                        String saveKey = "LOCAL_LOAN_CALC_RESULT_KEY_";
                        // Because the key is the prefix plus cityCode, each city keeps its own
                        // result. A zero value is saved as "0" and any other value as the server's
                        // text: "0.00" becomes "0", while "12.50" is stored unchanged.
                        AppUtils.saveString(activity, saveKey + activity.cityCode
                                , loanAmount == 0.00d ? "0"
                                        : loanAmountStr);

                        //发通知
                        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("UPDATE_LOAN_GUIDE_VIRSUAL_STATE"));
                        activity.finish();
                    } catch (NumberFormatException e) {
                        Log.e("LoanCalcActivity", "贷款测算结果不是数字");
                        activity.showToast(activity.getString(R.string.gjj_loan_calc_result_format_error));
                    }
                }
                //提取测算
                else if (activity.calcType.equals(LoanCalcActivity.CalcType.ExtractCalc)) {
                    String gjjDrawStr = results.optString("gjjDraw");
                    Double gjjDrawAmount = 0.00d;
                    try {
                        // The same parsing and saving rules as in the loan branch apply here, with
                        // the extraction key prefix and broadcast.
                        gjjDrawAmount = Double.parseDouble(gjjDrawStr);
                        //本地保存
                        String saveKey = "LOCAL_EXTRACT_CALC_RESULT_KEY_";
                        AppUtils.saveString(activity, saveKey + activity.cityCode
                                , gjjDrawAmount == 0.00d ? "0"
                                        : gjjDrawStr);
                        //发通知
                        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("UPDATE_EXTRACT_GUIDE_VIRSUAL_STATE"));
                        activity.finish();
                    } catch (NumberFormatException e) {
                        Log.e("LoanCalcActivity", "提取测算结果不是数字");
                        activity.showToast(activity.getString(R.string.gjj_loan_calc_result_format_error));
                    }
                }
            }
        } else {
            if (TextUtils.isEmpty(response.getDesc()))
                activity.showToast(activity.getString(R.string.gjj_friendly_error_toast));
            else
                activity.showToast(response.getDesc());
        }
    }
}
