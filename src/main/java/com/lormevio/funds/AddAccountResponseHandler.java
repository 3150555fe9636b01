/*
 * Handles the server reply to binding a fund account. The progress dialog is hidden first on every
 * reply. On success it shows a toast, parses the account data and sends a local login-success
 * broadcast, then opens the query screen and closes this one. On failure it only shows a toast.
 */
package com.lormevio.funds;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.lormevio.fundhz.R;
import com.lormevio.model.AccountData;
import com.lormevio.model.ApiResponse;
import com.lormevio.nets.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

class AddAccountResponseHandler implements ResponseCallback {
    final GjjAddAccountActivity activity;

    AddAccountResponseHandler(GjjAddAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ApiResponse response) {
        activity.dismissProgressDialog();
        // A code of 1 means success; every other code goes to the error toast below.
        if (response.getCode() == 1) {
            JSONObject jsData = response.getData();
            activity.showToast(activity.getString(R.string.gjj_bind_account_success));
            if (jsData != null) {
                try {
                    // getJSONObject throws when "results" is absent. That skips the parse and the
                    // broadcast, but the navigation below still runs.
                    JSONObject jsResults = jsData.getJSONObject("results");
                    AccountData accountData = new AccountData();
                    accountData.parseJson(jsData);
                    Intent intent = new Intent("ACTION_GJJ_LOGIN_SUCCESS");
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                } catch (JSONException e) {
                    Log.e("GjjAddAccountActivity", e.toString());
                }
            }
            Intent intent = GjjQueryActivity.createIntent(activity);
            activity.startActivity(intent);
            activity.finish();
        } else {
            // A null or empty description falls back to the generic friendly error text.
            if (TextUtils.isEmpty(response.getDesc())) {
                activity.showToast(activity.getString(R.string.gjj_friendly_error_toast));
            } else {
                activity.showToast(response.getDesc());
            }
        }
    }
}
