/*
 * Lets the user pick a city. The located city name comes in through the intent from createIntent,
 * and the supported cities fill a RecyclerView through CityAdapter. onCreate must read the intent
 * before building the views, because initViews shows locatedCity. The city request starts last,
 * once the list and its adapter exist. setData is the only way the adapter gets cities; until it
 * is called the list is empty.
 */
package com.lormevio.funds;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormevio.fundhz.R;
import com.lormevio.model.SupportCityData;
import com.lormevio.nets.NetClient;
import com.lormevio.ui.BorderTextVeiw;
import com.lormevio.util.AppUtils;

/**
 * 城市选择：显示定位城市和支持的城市列表，选中的城市保存为用户城市
 */
public class CityChooseActivity extends BaseActivity {

    /**
     * Lists the city names of one SupportCityData; it keeps the activity to inflate rows, to size
     * their padding and to build each row's click listener.
     */
    static class CityAdapter extends RecyclerView.Adapter<CityAdapter.CityHolder> {

        final CityChooseActivity activity;
        SupportCityData cities;

        CityAdapter(CityChooseActivity activity) {
            this.activity = activity;
        }

        /**
         * Replaces the whole data set and redraws every row; passing null, or data with a null
         * list, empties the list because getItemCount then returns 0.
         */
        public void setData(SupportCityData cities) {
            this.cities = cities;
            this.notifyDataSetChanged();
        }

        @Override
        public CityHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CityHolder(LayoutInflater.from(activity).inflate(R.layout.city_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(CityHolder holder, int position) {
            // Only called for positions below getItemCount, so cities and its list are non-null
            // here; each click listener is built with this row's position.
            holder.label.setText(cities.getList().get(position).getCityName());
            holder.label.setOnClickListener(new CityItemClickListener(this, position));
        }

        @Override
        public int getItemCount() {
            return (cities == null || cities.getList() == null) ? 0 : cities.getList().size();
        }

        class CityHolder extends RecyclerView.ViewHolder {
            BorderTextVeiw label;

            CityHolder(View itemView) {
                super(itemView);
                // The row layout's root view must itself be a BorderTextVeiw or this cast fails;
                // the left padding is 10dp converted to pixels with dpToPx.
                label = (BorderTextVeiw) itemView;
                label.setParams(true, null);
                label.setPaddingLeft(AppUtils.dpToPx(activity, 10.0f), false);
            }
        }
    }

    /**
     * Null when the intent carries no such extra; initViews then shows "--", as it does for an
     * empty name.
     */
    private String locatedCity;
    RecyclerView cityRecycler;
    CityAdapter adapter;

    /**
     * @param locatedCity 定位得到的城市名称，没有时为"--"
     */
    public static Intent createIntent(Context context, String locatedCity) {
        Intent intent = new Intent(context, CityChooseActivity.class);
        intent.putExtra("PARAMS_LOCATED_CITY", locatedCity);
        return intent;
    }

    private void loadParams(Intent intent) {
        if (intent != null) {
            locatedCity = intent.getStringExtra("PARAMS_LOCATED_CITY");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadParams(getIntent());
        setContentView(R.layout.activity_city_choose);
        initViews();
        loadCities();
    }

    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.gjj_city_choose_title));
        setSupportActionBar(toolbar);

        TextView locatedView = (TextView) findViewById(R.id.city_choose_located);
        locatedView.setText(TextUtils.isEmpty(locatedCity) ? "--" : locatedCity);

        cityRecycler = (RecyclerView) findViewById(R.id.city_choose_list);
        cityRecycler.setLayoutManager(new LinearLayoutManager(this));
        cityRecycler.setItemAnimator(new DefaultItemAnimator());
        adapter = new CityAdapter(this);
        cityRecycler.setAdapter(adapter);
    }

    private void loadCities() {
        // When checkNetwork returns false nothing is requested and no progress dialog appears; the
        // form request passes null as its parameters.
        if (checkNetwork()) {
            showProgressDialog();
            NetClient.enqueueForm(this, "http://gjj.example/gjj/getcitys.go", null, new CityChooseResultCallback(this));
        }
    }
}
