/*
 * Parses a server reply's data.results into GjjCityData and gives it to the organization adapter.
 * It then switches the activity's recycler over to that adapter and replays its layout animation.
 */
package com.lormevio.funds;

import android.util.Log;

import com.lormevio.model.ApiResponse;
import com.lormevio.model.GjjCityData;
import com.lormevio.nets.ResponseCallback;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

class CityAdapterResponseHandler implements ResponseCallback {
    final GjjCitiesActivity activity;

    CityAdapterResponseHandler(GjjCitiesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ApiResponse response) {
        // The response code is not checked here. A reply without data or results ends in one of
        // the catches and is only logged, so the recycler is left unchanged.
        try {
            JSONObject data = response.getData();
            JSONObject results = data.getJSONObject("results");
            Gson parser = new Gson();
            GjjCityData cityData = parser.fromJson(results.toString(), GjjCityData.class);
            activity.organizationAdapter.setItems(cityData);
            activity.cityRecycler.setAdapter(activity.organizationAdapter);
            activity.cityRecycler.startLayoutAnimation();
        } catch (JSONException e) {
            Log.e("GjjCitiesActivity", e.toString());
        } catch (Exception e) {
            Log.e("GjjCitiesActivity", e.toString());
        }
    }
}
