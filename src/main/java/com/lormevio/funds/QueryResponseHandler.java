/*
 * Turns the account query reply into GjjQueryActivity state. On code 1 it parses
 * results.accountInfo into the activity's gjjData and shows it. It then groups the records in
 * results.list by year into the expandable list and opens the first group. Otherwise it logs the
 * server's message and shows it as a toast.
 */
package com.lormevio.funds;

import android.util.Log;

import com.lormevio.model.AccountData;
import com.lormevio.model.AccountRecord;
import com.lormevio.model.ApiResponse;
import com.lormevio.nets.ResponseCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class QueryResponseHandler implements ResponseCallback {
    final GjjQueryActivity activity;

    QueryResponseHandler(GjjQueryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ApiResponse response) {

        if (response.getCode() == 1) {
            long currentTime = System.currentTimeMillis();
            // The refresh spinner stops on success and on failure.
            activity.refreshLayout.setRefreshing(false);
            JSONObject data = response.getData();
            JSONObject results = data.optJSONObject("results");
            JSONObject accountInfo = results.optJSONObject("accountInfo");
            AccountData accountData = new AccountData();
            accountData.parseJson(accountInfo);
            // The account part is applied before the record list is parsed, so a parse error in
            // the list leaves the detail already shown.
            activity.gjjData = accountData;
            activity.showDetail();
            JSONArray jsDetails = results.optJSONArray("list");
            // The map keeps insertion order. The remove and put below move a year to the end each
            // time a record is added to it. For example, list years 2023, 2022, 2023 end ordered
            // 2022, 2023, while years that appear together keep their first-seen order.
            LinkedHashMap<String, ArrayList<AccountRecord>> records = new LinkedHashMap<>();
            for (int i = 0; i < jsDetails.length(); i++) {
                // A JSONException stops only the current year entry. Records already added from
                // that entry stay, and later entries are still read.
                try {
                    JSONObject jsRecord = (JSONObject) jsDetails.get(i);
                    // A missing year gives optString's default value, so all such records are
                    // grouped together.
                    String year = jsRecord.optString("year");
                    JSONArray jsDetail = jsRecord.optJSONArray("record");
                    for (int j = 0; j < jsDetail.length(); j++) {
                        AccountRecord detail = new AccountRecord();
                        detail.parseJson((JSONObject) jsDetail.get(j));
                        if (records.get(year) == null) {
                            ArrayList<AccountRecord> newDetails = new ArrayList<>();
                            newDetails.add(detail);
                            records.put(year, newDetails);
                        } else {
                            ArrayList<AccountRecord> oldDetails = records.get(year);
                            oldDetails.add(detail);
                            records.remove(year);
                            records.put(year, oldDetails);
                        }
                    }
                } catch (JSONException e) {
                    Log.e("GjjQueryActivity", e.toString());
                }
            }
            activity.detailAdapter.setGroups(records);
            // Expansion is skipped when no groups were produced, as with an empty list.
            if (activity.expandableList.getCount() > 0) {
                activity.expandableList.expandGroup(0);
            }
        } else {
            // On failure the spinner stops and the server's message is shown.
            Log.e("GjjQueryActivity", response.getDesc());
            activity.refreshLayout.setRefreshing(false);
            activity.showToast(response.getDesc());
        }
    }
}
