/*
 * Handles a tap on an organization row by returning the GjjCityEntry at the row's position under
 * the extra "entity" and closing GjjCitiesActivity.
 */
package com.lormevio.funds;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lormevio.model.GjjCityData;

class CitySelectClickListener implements View.OnClickListener {
    final GjjCitiesActivity.OrganizationAdapter adapter;
    final int position;

    CitySelectClickListener(GjjCitiesActivity.OrganizationAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // position is fixed when the listener is created, so it must still index the adapter's
        // current list at tap time.
        GjjCityData.GjjCityEntry city = adapter.organizations.getList().get(position);
        intent.putExtra("entity", city);
        // Callers get RESULT_CANCELED (0) and read the entry from "entity".
        adapter.activity.setResult(Activity.RESULT_CANCELED, intent);
        adapter.activity.finish();
    }
}
