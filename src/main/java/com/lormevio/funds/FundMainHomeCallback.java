/*
 * Applies the home balance response to FundMainActivity. The progress dialog is closed first
 * whatever the outcome. Code 1 parses results into a new BalanceInfo and stamps the update time;
 * 9009 and other codes only redraw, and other codes first show a toast.
 */
package com.lormevio.funds;

import android.text.TextUtils;
import android.util.Log;

import com.lormevio.fundhz.R;
import com.lormevio.model.ApiResponse;
import com.lormevio.model.BalanceInfo;
import com.lormevio.nets.ResponseCallback;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 加载公积金首页数据请求的回调
 */
class FundMainHomeCallback implements ResponseCallback
{
	final FundMainActivity activity;

	FundMainHomeCallback(FundMainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onResponse(ApiResponse result)
	{
		activity.dismissProgressDialog();
		if (result.getCode() == 1) {
			JSONObject json = result.getData();
			try {

				// With code 1 but no data body, nothing is redrawn and the previous accountInfo
				// stays.
				if (json != null) {
					JSONObject resultJson = json.getJSONObject("results");

					BalanceInfo info = new BalanceInfo();
					info.parseJson(resultJson);
					activity.accountInfo = info;

					if (!TextUtils.isEmpty(result.getMessage())) {
						SimpleDateFormat sdf = new SimpleDateFormat(
								activity.getString(R.string.time_fortmat_nyr));
						// The message field holds the HTTP Date header copied in by
						// OkJsonCallback. It is parsed with Date(String) and reformatted with the
						// time_fortmat_nyr pattern.
						activity.lastUpdateTime = sdf.format(new Date(result
								.getMessage()));
					}

					activity.refreshBalanceView();
				}
			} catch (JSONException e) {
				Log.e("FundMainActivity", e.toString());
			}
		} else if (result.getCode() == 9009) {
			activity.refreshBalanceView();
		} else {
			// A blank desc, such as the null desc of a cancelled request, falls back to the
			// generic friendly error text.
			if (TextUtils.isEmpty(result.getDesc())) {
				activity.showToast(activity
						.getString(R.string.gjj_friendly_error_toast));
			} else {
				activity.showToast(result.getDesc());
			}
			activity.refreshBalanceView();
		}
	}
}
