/*
 * Covers the user centre: logging in through the SMS screens, the number and version rows, the
 * cached user when offline, the upgrade, about, feedback and share rows, logout, and the case
 * where the installed version is already the latest. logIn and openUserCentre build each screen
 * from the intent the one before it started, the same order a user follows. The first test waits
 * for home to save the QQ contacts before opening the centre, because the about screen later shows
 * them.
 */
package com.lormevio.funds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.lormevio.TestSupport;
import com.lormevio.fundhz.R;
import com.lormevio.util.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    /** Logs in by SMS code through the login screens; returns the home screen they open. */
    static FundMainActivity logIn(String mobile) {
        // LoginTest.login returns the confirm screen; its started intent opens home, and the wait
        // on accountInfo means home has loaded the account.
        LoginConfirmActivity confirm = LoginTest.login(mobile);
        FundMainActivity home = Robolectric.buildActivity(FundMainActivity.class,
                shadowOf(confirm).getNextStartedActivity()).setup().get();
        TestSupport.await(() -> home.accountInfo != null);
        return home;
    }

    /** Taps the home avatar and opens the user centre it starts; waits for its refresh. */
    static UserInfoActivity openUserCentre(FundMainActivity home) {
        home.findViewById(R.id.home_head_photo).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), intent.getComponent().getClassName());
        UserInfoActivity centre = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
        // The centre refreshes when it opens; returning only after the refresh ends means its
        // texts hold the server's data.
        TestSupport.await(() -> !centre.refreshLayout.isRefreshing());
        return centre;
    }

    private static String text(android.app.Activity a, int id) {
        // Every id passed in must belong to a TextView, or the cast throws ClassCastException.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void userCentreShowsTheUserChecksVersionSharesAndLogsOut() {
        String mobile = "13900001201";
        FundMainActivity home = logIn(mobile);
        TestSupport.await(() -> !AppUtils.getString(home, "SP_CONTACT_QQ").isEmpty());
        UserInfoActivity centre = openUserCentre(home);
        assertEquals(mobile, text(centre, R.id.usercenter_mobilenumber));
        // The installed 2.1.0 and the server's 2.2.0 are both shown.
        assertEquals("当前版本:2.1.0", text(centre, R.id.gjj_user_center_version));
        assertEquals("最新版本:2.2.0", text(centre, R.id.gjj_version_server));

        // offline, a new visit shows the cached user at once
        ConnectivityManager network = home.getSystemService(ConnectivityManager.class);
        NetworkInfo online = network.getActiveNetworkInfo();
        // With no active network info the device reads as offline; the original info is put back
        // afterwards so the later steps reach the server.
        shadowOf(network).setActiveNetworkInfo(null);
        UserInfoActivity offline = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        assertEquals(mobile, text(offline, R.id.usercenter_mobilenumber));
        shadowOf(network).setActiveNetworkInfo(online);

        // version check: the server's 2.2.0 is newer, so its notes show in the upgrade dialog
        Dialog homeDialog = ShadowDialog.getLatestDialog();
        centre.findViewById(R.id.usercenter_version_layout).performClick();
        TestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog() != homeDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog upgrade = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("新增城市选择\n优化余额查询速度\n修复已知问题",
                ((TextView) upgrade.findViewById(android.R.id.message)).getText().toString());
        upgrade.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent download = shadowOf(centre).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://fund.example/download/fund-2.2.0.apk", download.getDataString());

        centre.findViewById(R.id.usercenter_about_layout).performClick();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class,
                shadowOf(centre).getNextStartedActivity()).setup().get();
        assertEquals("版本 2.1.0", text(about, R.id.about_version));
        // The two QQ numbers come from the list saved during the home start, one per line.
        assertEquals("80012345\n80054321", text(about, R.id.about_contact_qq));

        centre.findViewById(R.id.usercenter_suggest_layout).performClick();
        assertEquals(FeedBackActivity.class.getName(),
                shadowOf(centre).getNextStartedActivity().getComponent().getClassName());

        centre.findViewById(R.id.usercenter_share_layout).performClick();
        // The share board is a framework AlertDialog list, read through ShadowAlertDialog, not the
        // support AlertDialog type used above.
        android.app.AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("短信", board.getListView().getAdapter().getItem(0).toString());
        // Item 0 is SMS; choosing it starts an ACTION_SENDTO whose sms_body carries the app's page
        // link.
        shadowOf(board).clickOnItem(0);
        Intent sms = shadowOf(centre).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertTrue(sms.getStringExtra("sms_body").contains("http://funds.example/app/index.html"));

        // logout clears the login and the cached user, and the home screen drops the account it showed
        centre.findViewById(R.id.usercenter_loginout).performClick();
        // Logout finishes the centre and clears the stored credentials and cached mobile number
        // before the click returns.
        assertTrue(centre.isFinishing());
        assertTrue(!AppUtils.hasLoginCredentials(home));
        assertEquals("", AppUtils.getString(home, "LOCAL_USER_INFO_MOBILENO_KEY"));
        // Home drops accountInfo only once the main looper has run its posted work.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, home.accountInfo);
    }

    @Test
    public void versionCheckOnTheNewestVersionSaysItIsTheLatest() {
        TestSupport.backend();
        Context app = RuntimeEnvironment.getApplication();
        // Setting the installed version to the offered 2.2.0 makes the row say it is the latest,
        // and the check shows a toast instead of a dialog.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "2.2.0";
        UserInfoActivity centre = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        assertEquals("已是最新版本.", text(centre, R.id.gjj_version_server));
        centre.findViewById(R.id.usercenter_version_layout).performClick();
        TestSupport.await(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!(ShadowDialog.getLatestDialog() instanceof AlertDialog));
    }
}
