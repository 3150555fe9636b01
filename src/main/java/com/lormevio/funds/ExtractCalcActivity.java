/*
 * Holds the tab layouts of the extraction calculator in one list that starts empty.
 */
package com.lormevio.funds;

import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * 提取测算的类型页：CalcTypeCheckListener只显示tag与选中类型相同的布局
 */
public class ExtractCalcActivity extends BaseActivity {
    final ArrayList<LinearLayout> tabLayouts = new ArrayList<LinearLayout>();
}
