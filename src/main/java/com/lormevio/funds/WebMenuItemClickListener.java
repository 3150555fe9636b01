/*
 * Menu item listener for WebActivity that takes no action but marks every click as handled.
 */
package com.lormevio.funds;

import android.view.MenuItem;

/**
 * WebActivity 菜单项点击监听
 */
class WebMenuItemClickListener implements MenuItem.OnMenuItemClickListener {
    final WebActivity activity;

    WebMenuItemClickListener(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Returning true consumes the click, so no further handling of the item runs.
        return true;
    }

}
