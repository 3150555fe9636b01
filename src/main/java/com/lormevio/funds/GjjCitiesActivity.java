/*
 * Lets the user pick a city and then a fund organization in that city, using one RecyclerView that
 * swaps between two adapters. onCreate attaches an empty CityAdapter and requests the city list.
 * The response handlers and row click listeners created here receive the activity or adapter and
 * drive the next step, and loadOrganizations posts the chosen city id. While the organization
 * adapter is showing, Back and the toolbar home button restore the city adapter and replay the
 * slide-in animation instead of leaving. GjjAddAccountActivity reads the final choice as a
 * GjjCityEntry under "entity".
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
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import com.lormevio.fundhz.R;
import com.lormevio.model.CityListData;
import com.lormevio.model.GjjCityData;
import com.lormevio.nets.NetClient;
import com.lormevio.ui.BorderTextVeiw;
import com.lormevio.util.AppUtils;
import com.squareup.okhttp.FormEncodingBuilder;

public class GjjCitiesActivity extends BaseActivity {

    /**
     * Holds the CityListData for the first step. A null list gives zero rows, and setCities
     * replaces the list and refreshes every row.
     */
    class CityAdapter extends RecyclerView.Adapter<CityAdapter.CityHolder> {

        final GjjCitiesActivity activity = GjjCitiesActivity.this;
        CityListData cities;
        public CityAdapter(CityListData entries) {
            if (entries != null) {
                cities = entries;
            }
        }

        public void setCities(CityListData cities) {
            this.cities = cities;
            this.notifyDataSetChanged();
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        @Override
        public CityHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public CityHolder createHolder(ViewGroup parent, int viewType) {
            return new CityHolder(LayoutInflater.from(GjjCitiesActivity.this).inflate(R.layout.city_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(CityHolder holder, int position) {
            bindHolder(holder, position);
        }

        /**
         * Each bind creates a new RegionSelectClickListener that carries this row's position, so a
         * recycled holder never keeps a stale position.
         */
        public void bindHolder(CityHolder holder, int position) {
            holder.label.setText(cities.getList().get(position).getCityName());
            holder.label.setOnClickListener(new RegionSelectClickListener(this, position));
        }

        @Override
        public int getItemCount() {
            return cities == null ? 0 : cities.getList().size();
        }

        /**
         * The inflated item root must itself be a BorderTextVeiw, or the cast throws. The border
         * and the 10dp left padding are set once for each holder.
         */
        class CityHolder extends RecyclerView.ViewHolder {
            BorderTextVeiw label;
            public CityHolder(View itemView) {
                super(itemView);
                label = (BorderTextVeiw)itemView;
                label.setParams(true, null);
                label.setPaddingLeft(AppUtils.dpToPx(GjjCitiesActivity.this, 10.0f), false);
            }
        }
    }

    /**
     * Second step: lists the organizations of one city from GjjCityData and binds a
     * CitySelectClickListener with the row position.
     */
    class OrganizationAdapter extends RecyclerView.Adapter<OrganizationAdapter.OrganizationHolder> {

        final GjjCitiesActivity activity = GjjCitiesActivity.this;
        GjjCityData organizations;
        public OrganizationAdapter(GjjCityData entries) {
            if (entries != null) {
                organizations = entries;
            }
        }

        public void setItems(GjjCityData data) {
            this.organizations = data;
            this.notifyDataSetChanged();
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        @Override
        public OrganizationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public OrganizationHolder createHolder(ViewGroup parent, int viewType) {
            // Reuses the city row layout, so both steps render alike.
            return new OrganizationHolder(LayoutInflater.from(GjjCitiesActivity.this).inflate(R.layout.city_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(OrganizationHolder holder, int position) {
            bindHolder(holder, position);
        }

        public void bindHolder(OrganizationHolder holder, int position) {
            holder.label.setText(organizations.getList().get(position).getOrgName());
            holder.label.setOnClickListener(new CitySelectClickListener(this, position));
        }

        @Override
        public int getItemCount() {
            return organizations == null ? 0 : organizations.getList().size();
        }

        class OrganizationHolder extends RecyclerView.ViewHolder {
            BorderTextVeiw label;
            public OrganizationHolder(View itemView) {
                super(itemView);
                label = (BorderTextVeiw)itemView;
                label.setParams(true, null);
                label.setPaddingLeft(AppUtils.dpToPx(GjjCitiesActivity.this, 10.0f), false);
            }
        }
    }

    RecyclerView cityRecycler;
    CityAdapter cityAdapter;
    OrganizationAdapter organizationAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gjj_cities);
        initViews();
        loadCities();
    }

    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.gjj_city_chose));
        setSupportActionBar(toolbar);
        cityRecycler = (RecyclerView)findViewById(R.id.city_list);
        cityRecycler.setLayoutManager(new LinearLayoutManager(this));
        // Starts with zero rows until the city request answers. The organization adapter is built
        // now but attached only later.
        cityAdapter = new CityAdapter(null);
        cityRecycler.setAdapter(cityAdapter);
        organizationAdapter = new OrganizationAdapter(null);
        cityRecycler.setItemAnimator(new DefaultItemAnimator());

        // Rows slide in with bottom_in, each delayed by 0.4 of the animation duration, in list
        // order. Returning to the city list replays this through startLayoutAnimation.
        Animation slideInAnim = AnimationUtils.loadAnimation(this, R.anim.bottom_in);
        LayoutAnimationController controller = new LayoutAnimationController(slideInAnim);
        controller.setDelay(0.4f);
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        cityRecycler.setLayoutAnimation(controller);
    }

    private void loadCities() {
        if (checkNetwork()) {
            showProgressDialog();
            // The city request carries no form parameters.
            NetClient.enqueueForm(this, "http://gjj.example/gjj/getcitys.go", null, new CitiesResponseHandler(this));
        }
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, GjjCitiesActivity.class);
    }

    /**
     * Skips the request for a null or empty id. Unlike loadCities, it neither checks the network
     * nor shows a progress dialog.
     */
    void loadOrganizations(String cityId) {
        if (!TextUtils.isEmpty(cityId)) {
            FormEncodingBuilder params = new FormEncodingBuilder();
            params.add("icityid", cityId);
            NetClient.enqueueForm(GjjCitiesActivity.this, "http://gjj.example/gjj/getOrgnizationsById.go", params, new CityAdapterResponseHandler(this));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = false;
        // From the organization list, go back to the city list
        if (item.getItemId() == android.R.id.home && cityRecycler.getAdapter() instanceof OrganizationAdapter) {
            cityRecycler.setAdapter(cityAdapter);
            cityRecycler.startLayoutAnimation();
            ret = true;
        } else {
            // Any other menu item, or home while the city list shows, goes to the base handling.
            ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    @Override
    public void onBackPressed() {
        // Back first steps from organizations back to cities. Only from the city list does it
        // leave the activity.
        if (cityRecycler.getAdapter() instanceof OrganizationAdapter) {
            cityRecycler.setAdapter(cityAdapter);
            cityRecycler.startLayoutAnimation();
        } else {
            super.onBackPressed();
        }
    }
}
