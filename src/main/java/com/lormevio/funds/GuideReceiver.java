/*
 * Makes ExtractGuideActivity redraw through refreshView on any non-null intent. The action is not
 * checked, so whichever broadcasts it is registered for all trigger a refresh.
 */
package com.lormevio.funds;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 引导页广播接收器，收到广播后刷新页面
 */
class GuideReceiver extends BroadcastReceiver
{

	private final ExtractGuideActivity activity;

	GuideReceiver(ExtractGuideActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (intent != null) {
			activity.refreshView();
		}
	}
}
