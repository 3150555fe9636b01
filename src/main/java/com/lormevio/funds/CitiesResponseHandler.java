/*
 * Fills the city list of GjjCitiesActivity from a server reply. On code 1 it parses data.results
 * with Gson into CityListData, hands it to the city adapter and replays the list's layout
 * animation. Otherwise it shows the server message or a generic error.
 */
package com.lormevio.funds;

import android.text.TextUtils;
import android.util.Log;

import com.lormevio.fundhz.R;
import com.lormevio.model.ApiResponse;
import com.lormevio.model.CityListData;
import com.lormevio.nets.ResponseCallback;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

class CitiesResponseHandler implements ResponseCallback {
    final GjjCitiesActivity activity;

    CitiesResponseHandler(GjjCitiesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ApiResponse response) {
        activity.dismissProgressDialog();
        if (response.getCode() == 1) {
            // A missing results object, null data or a Gson failure is caught and logged, and the
            // list stays as it was.
            try {
                JSONObject data = response.getData();
                JSONObject results = data.getJSONObject("results");
                Gson parser = new Gson();
                CityListData cityListData = parser.fromJson(results.toString(), CityListData.class);
                activity.cityAdapter.setCities(cityListData);
                activity.cityRecycler.startLayoutAnimation();
            } catch (JSONException e) {
                Log.e("GjjCitiesActivity", e.toString());
            } catch (Exception e) {
                Log.e("GjjCitiesActivity", e.toString());
            }
        } else {
            // An empty description falls back to the generic error text.
            if (TextUtils.isEmpty(response.getDesc())) {
                activity.showToast(activity.getString(R.string.gjj_friendly_error_toast));
            } else {
                activity.showToast(response.getDesc());
            }
        }
    }
}
