/*
 * Tests the upgrade prompt: on the home screen from the start answer, from the user centre's
 * version check, by comparing version parts, and from what an earlier start stored. The tests
 * share the app's stored strings through AppUtils and redirect lormevio.server. The @After method
 * points the property back at the backend, so a test that aimed it at a dead port cannot affect
 * the next one. Dialogs are found through home.upgradeDialog or Robolectric's latest dialog;
 * confirming one starts an ACTION_VIEW intent with the download URL, which is read once the main
 * looper has idled.
 */
package com.lormevio.funds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.lormevio.TestSupport;
import com.lormevio.fundhz.R;
import com.lormevio.util.AppUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {

    @After
    public void backToTheBackend() {
        System.setProperty("lormevio.server", "http://127.0.0.1:" + TestSupport.backend().port());
    }

    @Test
    public void newerVersionIsPromptedOnceADayAndConfirmOpensTheDownload() {
        TestSupport.backend();
        Context app = RuntimeEnvironment.getApplication();
        FundMainActivity home = Robolectric.buildActivity(FundMainActivity.class).setup().get();
        // This waits for the start answer to arrive and show the prompt; UPGRADE_VERSION then
        // holds the version the server offers.
        TestSupport.await(() -> home.upgradeDialog != null && home.upgradeDialog.isShowing());
        assertEquals("2.2.0", AppUtils.getString(app, "UPGRADE_VERSION"));
        AlertDialog dialog = home.upgradeDialog;
        assertEquals("新增城市选择\n优化余额查询速度\n修复已知问题",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // An optional upgrade can be dismissed.
        assertTrue(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Work that the click posted to the main looper runs here, before the started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent download = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://fund.example/download/fund-2.2.0.apk", download.getDataString());

        // The same day: neither the start nor the answer prompts again (the QQ list marks the answer handled).
        AppUtils.saveString(app, "SP_CONTACT_QQ", "");
        FundMainActivity again = Robolectric.buildActivity(FundMainActivity.class).setup().get();
        TestSupport.await(() -> !AppUtils.getString(app, "SP_CONTACT_QQ").isEmpty());
        assertNull(again.upgradeDialog);
    }

    @Test
    public void userCentreVersionCheckPromptsTheNewerVersionAndConfirmOpensTheDownload() {
        TestSupport.backend();
        LoginTest.login("13900000401");
        FundMainActivity home = launch();
        // Home's own prompt is waited for first, so that the centre's dialog can be told apart
        // from it.
        TestSupport.await(() -> home.upgradeDialog != null);
        home.findViewById(R.id.home_head_photo).performClick();
        UserInfoActivity user = Robolectric.buildActivity(UserInfoActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        user.findViewById(R.id.usercenter_version_layout).performClick();
        // Both prompts are AlertDialogs, so the wait also requires that the latest dialog is not
        // the one home showed.
        TestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog() != home.upgradeDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("新增城市选择\n优化余额查询速度\n修复已知问题",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://fund.example/download/fund-2.2.0.apk", shadowOf(user).getNextStartedActivity().getDataString());
    }

    @Test
    public void versionsCompareByTheirPartsAndASuffixDoesNotStopTheCheck() {
        TestSupport.backend();
        Context app = RuntimeEnvironment.getApplication();
        LoginTest.login("13900000402");
        // the server offers 2.2.0: newer than 2.1.10 (a two-digit part) and than 2.1.0-debug (a suffix)
        for (String installed : new String[] {"2.1.10", "2.1.0-debug"}) {
            // Robolectric's package info supplies the installed version name; each pass sets a
            // different one before building a fresh user centre.
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = installed;
            UserInfoActivity user = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
            // The dialog from before the click is kept so the wait needs a newer one; without
            // this, the first pass's dialog would satisfy the second pass.
            android.app.Dialog before = ShadowDialog.getLatestDialog();
            user.findViewById(R.id.usercenter_version_layout).performClick();
            TestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                    && ShadowDialog.getLatestDialog() != before);
            // The installed string is the assertion message, so a failure names the version that
            // got no prompt.
            assertTrue(installed, ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void storedVersionPromptsOnlyWhenNewerOnceADayAndEveryTimeWhenForced() throws IOException {
        // No server answers, so only what an earlier start stored decides.
        try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // The free port is closed straight away, so starts reach nothing and only the stored
            // values below take effect.
            System.setProperty("lormevio.server", "http://127.0.0.1:" + free.getLocalPort());
        }
        Context app = RuntimeEnvironment.getApplication();
        // Today's date in the app's format lets CHECK_UPDATE_TIME be set either to today or to a
        // day long past.
        String today = AppUtils.getCurrentTime(app.getString(R.string.time_fortmat_nyr));
        // A stored 2.1.0 is not newer than the installed 2.1.0 the other tests show, so there is
        // no prompt even though the check date is old.
        store(app, "2.1.0", "0", "2000年01月01日");
        assertNull(launch().upgradeDialog);
        // 2.2.0 is newer but was already prompted today, so again there is no prompt.
        store(app, "2.2.0", "0", today);
        assertNull(launch().upgradeDialog);
        // Newer, and last prompted on an old day: the prompt shows, and CHECK_UPDATE_TIME is then
        // moved to today.
        store(app, "2.2.0", "0", "2000年01月01日");
        AlertDialog optional = launch().upgradeDialog;
        assertTrue(optional.isShowing());
        assertTrue(shadowOf(optional).isCancelable());
        assertEquals(today, AppUtils.getString(app, "CHECK_UPDATE_TIME"));

        // UPGREADE_TYPE "1" forces the prompt: even with today's date it shows on both launches,
        // cannot be cancelled and hides the negative button.
        store(app, "2.2.0", "1", today);
        for (int i = 0; i < 2; i++) {
            AlertDialog forced = launch().upgradeDialog;
            assertTrue(forced.isShowing());
            assertFalse(shadowOf(forced).isCancelable());
            assertEquals(View.GONE, forced.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        }
    }

    private static FundMainActivity launch() {
        return Robolectric.buildActivity(FundMainActivity.class).setup().get();
    }

    /** What AppStartResponseHandler stores from a start answer, and the day the prompt was last shown. */
    private static void store(Context app, String version, String type, String checked) {
        AppUtils.saveString(app, "UPGRADE_VERSION", version);
        AppUtils.saveString(app, "UPGREADE_TYPE", type);
        AppUtils.saveString(app, "UPGRADE_CONTENT", "修复已知问题");
        AppUtils.saveString(app, "UPGREADE_URL", "http://fund.example/download/fund.apk");
        // The checked day is what the once-a-day rule in the test above compares against today.
        AppUtils.saveString(app, "CHECK_UPDATE_TIME", checked);
    }
}
