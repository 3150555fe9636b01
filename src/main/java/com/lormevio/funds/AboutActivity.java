/*
 * Shows the about screen: a toolbar title, the app version filled into a string resource, and the
 * contact QQ numbers read from preferences. The saved list is cleaned into one number per line,
 * and the contact section is shown only when at least one number remains.
 */
package com.lormevio.funds;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lormevio.fundhz.R;
import com.lormevio.util.AppUtils;

/**
 * 关于：应用名称、版本和客服QQ
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initViews();
    }

    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.gjj_about_title));
        setSupportActionBar(toolbar);

        TextView versionView = (TextView) findViewById(R.id.about_version);
        versionView.setText(getString(R.string.gjj_about_version, AppUtils.getVersionName(this)));

        // 启动接口保存的QQ号以逗号分隔，如"123,456,"
        String qqList = AppUtils.getString(this, "SP_CONTACT_QQ");
        StringBuilder builder = new StringBuilder();
        // Blank and whitespace-only pieces are skipped, and the newline goes before every number
        // but the first, so "123,,456, " gives "123\n456"; an unsaved key reads as "", which
        // splits into one empty piece and leaves the builder empty.
        for (String qq : qqList.split(",")) {
            if (!TextUtils.isEmpty(qq.trim())) {
                if (builder.length() > 0) {
                    builder.append("\n");
                }
                builder.append(qq.trim());
            }
        }
        TextView qqView = (TextView) findViewById(R.id.about_contact_qq);
        if (builder.length() > 0) {
            qqView.setText(builder.toString());
            findViewById(R.id.about_contact_layout).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.about_contact_layout).setVisibility(View.GONE);
        }
    }
}
