/*
 * Handles the upgrade prompt's confirm button by opening the UpgradeInfo URL with an ACTION_VIEW
 * intent, so whatever app handles that URL shows it.
 */
package com.lormevio.funds;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.lormevio.model.UpgradeInfo;

/*
 * 升级提示窗点击确定按钮的单击回调
 */
class UpgradeDialogClickListener implements DialogInterface.OnClickListener
{

	final FundMainActivity activity;
	final UpgradeInfo info;

	UpgradeDialogClickListener(FundMainActivity activity, UpgradeInfo info)
	{
		this.activity = activity;
		this.info = info;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		Uri uri = Uri.parse(info.getUrl());
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		// NEW_TASK starts the viewer in its own task, apart from this activity's back stack.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}

}
