/*
 * Handles a tap on a city row by asking GjjCitiesActivity to load the organizations for that city,
 * passing the city id in its string form.
 */
package com.lormevio.funds;

import android.view.View;

import com.lormevio.model.CityListData;

class RegionSelectClickListener implements View.OnClickListener {
    final GjjCitiesActivity.CityAdapter adapter;
    final int position;

    RegionSelectClickListener(GjjCitiesActivity.CityAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        CityListData.CityListEntry entry = adapter.cities.getList().get(position);
        adapter.activity.loadOrganizations("" + entry.getCityId());
    }
}
