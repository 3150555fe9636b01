/*
 * Click handler bound to one AgentInfo row's phone button; it dials that agent's number through
 * AppUtils.dialPhone.
 */
package com.lormevio.funds;

import android.view.View;

import com.lormevio.model.AgentInfo;
import com.lormevio.util.AppUtils;

/*
 * 布局项的电话按钮事件，点击后拨打电话
 */
class FundItemClickListener implements View.OnClickListener
{
	final FundMainActivity activity;

	final AgentInfo item;

	FundItemClickListener(FundMainActivity activity, AgentInfo item)
	{
		this.activity = activity;
		this.item = item;
	}

	@Override
	public void onClick(View v)
	{
		// Trimming removes surrounding whitespace from the server-supplied number before dialing.
		AppUtils.dialPhone(activity, item.getPhone().trim());
	}
}
