/*
 * Keeps FundMainActivity's balance view in step with login state. Refresh and login broadcasts
 * reload home data. Logout clears the photo and account before redrawing. The fund-login broadcast
 * schedules a delayed reload.
 */
package com.lormevio.funds;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 公积金首页刷新用户余额数据的广播接收器
 */
class FundMainReceiver extends BroadcastReceiver
{

	final FundMainActivity activity;

	FundMainReceiver(FundMainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (intent != null) {
			if ("HOME_REFRESH_BCAST".equals(intent.getAction())) {
				activity.loadHomeData(false);
			} else if ("MSG_LOGIN_SUCCESS".equals(intent.getAction())) {
				activity.loadHomeData(false);
			} else if ("MSG_LOGOUT_SUCCESS".equals(intent.getAction())) {
				activity.headPhoto.setImageURI((String) null);
				activity.accountInfo = null;
				activity.refreshBalanceView();
			} else if ("ACTION_GJJ_LOGIN_SUCCESS".equals(intent
					.getAction())) {
				// The reload runs two seconds later on uiHandler through FundMainRefreshTask, not
				// at once.
				activity.uiHandler.postDelayed(new FundMainRefreshTask(this),
						2000L);
			}
		}
	}
}
