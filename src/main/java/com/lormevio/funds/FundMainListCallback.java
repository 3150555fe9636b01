/*
 * Turns the agent-list response into AgentInfo objects, one per element of results.list and in the
 * same order, and hands the list to FundMainActivity.showNearbyAgents.
 */
package com.lormevio.funds;

import android.util.Log;

import com.lormevio.model.AgentInfo;
import com.lormevio.model.ApiResponse;
import com.lormevio.nets.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加载网点列表请求的数据成功回调
 */
class FundMainListCallback implements ResponseCallback
{
	final FundMainActivity activity;

	FundMainListCallback(FundMainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onResponse(ApiResponse result)
	{

		List<AgentInfo> infoList = new ArrayList<AgentInfo>();
		try {

			// With no data body nothing is passed on, so the activity's current list stays
			// unchanged.
			if (result.getData() != null) {

				JSONObject json = result.getData();
				JSONArray jsonArray = json.getJSONObject("results")
						.getJSONArray("list");
				for (int i = 0; i < jsonArray.length(); i++) {

					JSONObject tempJson = (JSONObject) jsonArray.get(i);
					AgentInfo info = new AgentInfo();
					info.parseJson(tempJson);
					infoList.add(info);
				}

				activity.showNearbyAgents(infoList);
			}
		} catch (JSONException e) {
			Log.e("FundMainActivity", e.toString());
		}
	}
}
