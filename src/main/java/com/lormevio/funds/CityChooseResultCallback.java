/*
 * Handles the response for the supported-city list. On success it turns data.results into a
 * SupportCityData with Gson and hands it to the activity's adapter. Otherwise it shows the server
 * message or a generic error.
 */
package com.lormevio.funds;

import android.text.TextUtils;
import android.util.Log;

import com.lormevio.fundhz.R;
import com.lormevio.model.ApiResponse;
import com.lormevio.model.SupportCityData;
import com.lormevio.nets.ResponseCallback;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取支持城市列表的返回回调
 */
class CityChooseResultCallback implements ResponseCallback {
    final CityChooseActivity activity;

    CityChooseResultCallback(CityChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ApiResponse response) {
        // Dismissal is the first step inside the try, so the dialog closes whatever the response
        // holds.
        try {
            //关闭dialog
            activity.dismissProgressDialog();
            if (response.getCode() != 1) {
                if (TextUtils.isEmpty(response.getDesc()))
                    activity.showToast(activity.getString(R.string.gjj_friendly_error_toast));
                else
                    activity.showToast(response.getDesc());
            } else {
                JSONObject data = response.getData();
                // getJSONObject throws JSONException when results is missing or is not an object;
                // that is only logged, so the user sees no toast and the adapter is not updated.
                JSONObject results = data.getJSONObject("results");
                SupportCityData cityData = new Gson().fromJson(results.toString()
                        , SupportCityData.class);
                activity.adapter.setData(cityData);
            }
        } catch (JSONException e) {
            Log.e("CityChooseActivity", e.toString());
        } catch (Exception e) {
            // Any other failure, such as a null data object or a Gson parse error, is logged under
            // the same tag with no message to the user.
            Log.e("CityChooseActivity", e.toString());
        }
    }
}
