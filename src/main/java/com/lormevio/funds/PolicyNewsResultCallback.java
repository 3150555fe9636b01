/*
 * Turns a page of policy news into list data for PolicyNewsActivity. On success each element of
 * results.data becomes a PolicyNewsData, and results.page becomes a RecordCount. That RecordCount
 * is stored on the activity, passed to refreshLayout.finishRefresh and later read by the load-more
 * listener to get the next page number. The items then go to the adapter with the loadMore flag.
 * An empty results object, a JSON error or a failed response each end with
 * updateRefreshState(loadMore) instead.
 */
package com.lormevio.funds;

import android.text.TextUtils;

import com.lormevio.fundhz.R;
import com.lormevio.model.ApiResponse;
import com.lormevio.model.PolicyNewsData;
import com.lormevio.model.RecordCount;
import com.lormevio.nets.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * PolicyNewsActivity 列表结果的接口返回
 */
class PolicyNewsResultCallback implements ResponseCallback {
    final PolicyNewsActivity activity;
    /**
     * Fixed per request and passed to both the adapter and updateRefreshState, so each response updates
     * the matching list state.
     */
    final boolean loadMore;

    PolicyNewsResultCallback(PolicyNewsActivity activity, boolean loadMore) {
        this.activity = activity;
        this.loadMore = loadMore;
    }

    @Override
    public void onResponse(ApiResponse response) {
        if (response.getCode() == 1) {
            List<PolicyNewsData> newsDatas = new ArrayList<PolicyNewsData>();
            try {
                JSONObject data = response.getData();
                JSONObject results = data.optJSONObject("results");
                // A missing results object and an object with no keys are treated the same way,
                // and no items are submitted.
                if (results != null && results.length() > 0) {
                    JSONArray newsArray = results.optJSONArray("data");
                    JSONObject pageObj = results.optJSONObject("page");
                    //解析列表数据
                    for (int i = 0; i < newsArray.length(); i++) {
                        // get throws JSONException for a missing or null element, and the catch
                        // below turns that into a toast plus updateRefreshState.
                        JSONObject item = (JSONObject) newsArray.get(i);
                        PolicyNewsData newsData = new PolicyNewsData();
                        // optString fills in "" for any missing key, so an item with only some of
                        // its fields is still added; the keys aid, arcurl, descrip, ndate, img and
                        // ntitle map onto the matching setters.
                        newsData.setAid(item.optString("aid"));
                        newsData.setArcUrl(item.optString("arcurl"));
                        newsData.setDescription(item.optString("descrip"));
                        newsData.setDate(item.optString("ndate"));
                        newsData.setImageUrl(item.optString("img"));
                        newsData.setTitle(item.optString("ntitle"));
                        newsDatas.add(newsData);
                    }
                    //解析分页数据
                    String totalRecords = pageObj.optString("tr");
                    // The paging values arrive as strings under tr for total records, tp for total
                    // pages and pn for the page number; a pn of "2" becomes 2.
                    String totalPages = pageObj.optString("tp");
                    String pageNum = pageObj.optString("pn");
                    RecordCount recordCount = new RecordCount();
                    recordCount.setPageNum(Integer.valueOf(pageNum));
                    recordCount.setTotalPages(Integer.valueOf(totalPages));
                    recordCount.setTotalRecords(Integer.valueOf(totalRecords));
                    // Replacing the activity's recordCount means the next load-more request is
                    // based on the page just received.
                    activity.recordCount = recordCount;
                    activity.refreshLayout.finishRefresh(recordCount);
                    //提交数据
                    activity.adapter.updateItems(newsDatas, loadMore);
                } else {
                    activity.updateRefreshState(loadMore);
                }
            } catch (JSONException e) {
                // On a parse error the generic toast is shown, and items parsed before the error
                // are dropped because the list is never submitted.
                activity.showToast(activity.getString(R.string.gjj_friendly_error_toast));
                activity.updateRefreshState(loadMore);
            }
        } else {
            String desc = response.getDesc();
            if (!TextUtils.isEmpty(desc))
                activity.showToast(desc);
            else
                activity.showToast(activity.getString(R.string.gjj_friendly_error_toast));
            activity.updateRefreshState(loadMore);
        }
    }
}
