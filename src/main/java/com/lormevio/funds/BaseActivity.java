/*
 * Base class for the app's screens. It keeps every created instance in a static stack, counts
 * resumed instances and reports sessions to Umeng analytics. Each instance is registered for a
 * local login-success broadcast from onCreate until onDestroy. Transition animations pass between
 * screens through static fields: a caller sets them with setTransitionAnims, the next onCreate
 * copies them into that instance and clears them, and the instance plays them on window attach and
 * on finish. It also offers toast, progress dialog, network check and foreground check helpers.
 */
package com.lormevio.funds;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.Toast;

import com.lormevio.fundhz.R;
import com.lormevio.util.AppUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.LinkedList;

public class BaseActivity extends AppCompatActivity {
    /**
     * Animations for the next created screen, where zero means none. onCreate consumes and resets
     * them, so each setting applies to one screen only.
     */
    private static int nextEnterAnim;
    private static int nextExitAnim;
    private static int nextBackEnterAnim;
    private static int nextBackExitAnim;
    /**
     * Instances in creation order; addActivity moves a re-added instance to the end instead of
     * listing it twice.
     */
    private static LinkedList<Activity> activityStack = new LinkedList<>();
    /**
     * Incremented in onResume and decremented in onPause, so it holds the number of currently
     * resumed instances.
     */
    private static int visibleCount = 0;
    private boolean stopped = false;
    private boolean destroyedFlag = false;
    private Dialog progressDialog;
    /**
     * Wall-clock time of the last onStop seen while no process of this package was in the
     * foreground; stays 0 until then.
     */
    private long stopTime = 0;
    /**
     * Per-instance copies of the static animations. The first pair is played on window attach and
     * the second on finish, and each pair is then reset to 0.
     */
    private int pendingEnterAnim;
    private int pendingExitAnim;
    private int pendingFinishEnterAnim;
    private int pendingFinishExitAnim;
    private LocalBroadcastManager localBroadcastManager;
    private BroadcastReceiver loginReceiver = new ActivityActionReceiver(this);

    private static boolean notifyOnEmpty = true;

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        visibleCount++;
    }

    @Override
    public void setSupportActionBar(Toolbar toolbar) {
        super.setSupportActionBar(toolbar);

        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // Titles are applied only through the support action bar, so calling this before
        // setSupportActionBar has no visible effect.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        // The toolbar's up arrow, enabled in setSupportActionBar, closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    protected void onStart() {
        super.onStart();
        stopped = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        visibleCount--;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopped = true;
        // The time is stored only when the whole app has left the foreground, not when moving to
        // another screen of the app.
        if (!isAppInForeground()) {
            stopTime = System.currentTimeMillis();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        destroyedFlag = false;
        addActivity(this);

        // Nonzero static values are captured before the reset below. Checking either value of a
        // pair lets a screen have only an enter or only an exit animation.
        if (nextEnterAnim != 0 || nextExitAnim != 0) {
            pendingEnterAnim = nextEnterAnim;
            pendingExitAnim = nextExitAnim;
        }

        if (nextBackEnterAnim != 0 || nextBackExitAnim != 0) {
            pendingFinishEnterAnim = nextBackEnterAnim;
            pendingFinishExitAnim = nextBackExitAnim;
        }

        // Clearing here stops later screens from reusing animations meant for this one.
        setTransitionAnims(0, 0, 0, 0);

        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        localBroadcastManager.registerReceiver(loginReceiver, new IntentFilter("MSG_LOGIN_SUCCESS"));
    }

    @Override
    protected void onDestroy() {
        // The flag is set before the rest of the teardown, so isDestroyed already reports true
        // while it runs.
        destroyedFlag = true;
        removeActivity(this);
        super.onDestroy();
        dismissProgressDialog();
        localBroadcastManager.unregisterReceiver(loginReceiver);
    }

    protected void onPrepare() {

    }

    /**
     * synchronized guards the shared static list; removing first keeps each instance in it at most
     * once, at the end.
     */
    public static synchronized void addActivity(Activity act) {
        activityStack.remove(act);
        activityStack.add(act);
    }

    public static synchronized void removeActivity(Activity act) {
        activityStack.remove(act);
        // An empty stack means the last tracked screen is being destroyed. If notifyOnEmpty is
        // false the callback is skipped once and the flag is reset to true. The callback gets the
        // application context because act is going away.
        if (activityStack.isEmpty()) {
            if(notifyOnEmpty){
                onAllActivitiesGone(act.getApplicationContext());
            } else {
                notifyOnEmpty = true;
            }
        }
    }

    public static void onAllActivitiesGone(Context context) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A long press of the menu key is consumed and never reaches the superclass.
        if (keyCode == KeyEvent.KEYCODE_MENU && event.isLongPress()) { // in case some one press the menu key long
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public static void setTransitionAnims(int nextEnterAnim, int nextExitAnim, int nextBackEnterAnim, int nextBackExitAnim) {
        BaseActivity.nextEnterAnim = nextEnterAnim;
        BaseActivity.nextExitAnim = nextExitAnim;
        BaseActivity.nextBackEnterAnim = nextBackEnterAnim;
        BaseActivity.nextBackExitAnim = nextBackExitAnim;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The enter animation is applied here only once and then cleared, so a later reattach does
        // not replay it.
        if (pendingEnterAnim != 0 || pendingExitAnim != 0) {
            overridePendingTransition(pendingEnterAnim, pendingExitAnim);
            pendingEnterAnim = 0;
            pendingExitAnim = 0;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // overridePendingTransition is called after super.finish so that it applies to the closing
        // transition.
        if (pendingFinishEnterAnim != 0 || pendingFinishExitAnim != 0) {
            overridePendingTransition(pendingFinishEnterAnim, pendingFinishExitAnim);
            pendingFinishEnterAnim = 0;
            pendingFinishExitAnim = 0;
        }
    }

    public boolean isStopped() {
        return stopped;
    }

    @Override
    public boolean isDestroyed() {
        // Also true while finishing, so callers treat a closing screen as already gone.
        return destroyedFlag || isFinishing();
    }

    protected void showToast(String message) {
        // Null or empty messages show nothing; the resource overload below has no such check.
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    protected void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    public boolean isAppInForeground() {
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        // getRunningAppProcesses may return null, and that case counts as background.
        if (appProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.processName.equals(packageName)
                        && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        }
        return false;
    }

    protected void showProgressDialog() {
        // The dialog is built once and reused; setCancelable(true) lets the back key dismiss it.
        if (progressDialog == null) {
            progressDialog = new Dialog(this, R.style.gjjProgressDialog);
            progressDialog.setCancelable(true);
            progressDialog.setContentView(R.layout.progress_dialog_content);
        }
        progressDialog.show();
    }

    protected void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    protected boolean checkNetwork() {
        if (AppUtils.isNetworkAvailable(this)) {
            return true;
        } else {
            showToast(getString(R.string.gjj_network_not_connected));
            return false;
        }
    }
}
