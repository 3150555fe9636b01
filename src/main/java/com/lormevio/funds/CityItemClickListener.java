/*
 * Handles a tap on one city row. It takes the SupportCityEntry at the stored position, returns it
 * to the caller as the "entity" extra, and saves its code and name as the user's city preferences.
 */
package com.lormevio.funds;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lormevio.model.SupportCityData;
import com.lormevio.util.AppUtils;

/*
 * 城市列表条目单击回调
 */
class CityItemClickListener implements View.OnClickListener
{

	final CityChooseActivity.CityAdapter adapter;

	final int position;

	CityItemClickListener(CityChooseActivity.CityAdapter adapter, int position)
	{
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v)
	{
		Intent intent = new Intent();
		SupportCityData.SupportCityEntry entity = adapter.cities.getList().get(position);
		intent.putExtra("entity", entity);
		adapter.activity.setResult(Activity.RESULT_CANCELED, intent);

		AppUtils.saveString(adapter.activity, "PARAMS_USER_CITYCODE",
				entity.getCityCode());
		AppUtils.saveString(adapter.activity, "PARAMS_USER_CITY",
				entity.getCityName());

		// Finishing comes last so the result and the saved city are in place before the calling
		// screen resumes.
		adapter.activity.finish();
	}
}
