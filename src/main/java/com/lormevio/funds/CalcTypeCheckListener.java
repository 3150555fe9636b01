/*
 * Acts as a tab switcher for ExtractCalcActivity: when a button becomes checked, each layout in
 * tabLayouts whose tag string equals the button's tag is shown and every other layout is hidden.
 */
package com.lormevio.funds;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

/**
 * 选中某个类型时只显示tag相同的布局
 */
class CalcTypeCheckListener implements CompoundButton.OnCheckedChangeListener
{
	final ExtractCalcActivity activity;

	CalcTypeCheckListener(ExtractCalcActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		// Only a check event acts; an uncheck leaves every layout's visibility as it was.
		if (isChecked) {
			for (LinearLayout layout : activity.tabLayouts) {
				if (buttonView.getTag().toString()
						.equals(layout.getTag().toString())) {
					layout.setVisibility(View.VISIBLE);
				} else {
					layout.setVisibility(View.GONE);
				}
			}
		}
	}
}
