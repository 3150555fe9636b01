/*
 * Closes the activity's upgradeDialog when the upgrade prompt's "later" button is pressed; the
 * which argument is ignored.
 */
package com.lormevio.funds;

import android.content.DialogInterface;

/**
 *升级提示窗中的稍后再说按钮的单机监听
 */
class DialogCancelListener implements DialogInterface.OnClickListener
{
	final FundMainActivity activity;

	DialogCancelListener(FundMainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		activity.upgradeDialog.cancel();
	}
}
