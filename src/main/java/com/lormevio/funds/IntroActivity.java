/*
 * Routes startup either to the intro or to the main screen. When the stored intro key is empty, it
 * adds an IntroFragment whose IntroNextClickListener leads onward. Otherwise it goes straight to
 * FundMainActivity. goToMain finishes this activity, so Back from the main screen does not return
 * here.
 */
package com.lormevio.funds;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.lormevio.fundhz.R;
import com.lormevio.util.AppUtils;

public class IntroActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
        // Show the intro only until its version key has been stored
        if (TextUtils.isEmpty(AppUtils.getString(this, "INTRO_VERSION_01")))  {
            IntroFragment fragment = new IntroFragment();
            fragment.setClickListener(new IntroNextClickListener(this));
            getSupportFragmentManager().beginTransaction().add(R.id.intro_parent, fragment).commit();
        } else {
            goToMain();
        }
    }

    final void goToMain() {
        startActivity(new Intent(this, FundMainActivity.class));
        finish();
    }
}
