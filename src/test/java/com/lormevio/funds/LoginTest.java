/*
 * Covers login by SMS code. sendCode types a number, taps send, waits for the login screen to
 * finish and builds the confirm screen from the intent it started. login then enters the code the
 * backend recorded for that number, confirms, and waits for the confirm screen to finish; other
 * test classes call it to get a logged-in user. The tests check what a successful login saves and
 * broadcasts, that send needs a valid number, the resend countdown, and how empty or wrong codes
 * are handled. Each confirm screen runs a countdown timer, which tests cancel before driving its
 * ticks themselves.
 */
package com.lormevio.funds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lormevio.TestSupport;
import com.lormevio.fundhz.R;
import com.lormevio.util.AppUtils;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.FundBackend;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /** Sends a code from the login screen and opens the confirm screen it starts. */
    static LoginConfirmActivity sendCode(String mobile) {
        // Repeated backend() calls within one test share the recorded codes. The tests that call
        // it first and read lastCode after sendCode rely on this.
        TestSupport.backend();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_phone)).setText(mobile);
        login.findViewById(R.id.login_submit).performClick();
        // The code request is asynchronous. Waiting until the login screen finishes comes before
        // the started intent is read.
        TestSupport.await(login::isFinishing);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(LoginConfirmActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(LoginConfirmActivity.class, next).setup().get();
    }

    /** Logs in through the login screens; the confirm screen's countdown is stopped. */
    public static LoginConfirmActivity login(String mobile) {
        LoginConfirmActivity confirm = sendCode(mobile);
        // Cancelled before the code is entered, so the countdown's ticks do not run on during the
        // caller's test.
        confirm.timer.cancel();
        ((EditText) confirm.findViewById(R.id.login_securitycode)).setText(TestSupport.backend().lastCode(mobile));
        confirm.findViewById(R.id.login_confirm).performClick();
        TestSupport.await(confirm::isFinishing);
        return confirm;
    }

    @Test
    public void smsCodeLoginStoresTokenBroadcastsAndOpensHome() {
        FundBackend backend = TestSupport.backend();
        Context app = RuntimeEnvironment.getApplication();
        // A one-element array lets the anonymous receiver set a flag the test can read, since
        // captured locals must be effectively final.
        boolean[] broadcast = {false};
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcast[0] = true;
            }
        }, new IntentFilter("MSG_LOGIN_SUCCESS"));

        // The spy starts before the code is requested, so that request is in the recorded list.
        List<String> sent = FundMainActivityTest.spy();
        LoginConfirmActivity confirm = sendCode("13900000601");
        // the request is signed with the key; the key itself is not sent
        assertTrue(sent.stream().anyMatch(r -> r.contains("/user/mobgetYzm.go") && r.contains("signMsg=")));
        assertFalse(sent.stream().anyMatch(r -> r.contains("key=")));
        String code = backend.lastCode("13900000601");
        assertNotNull(code);
        ((EditText) confirm.findViewById(R.id.login_securitycode)).setText(code);
        confirm.findViewById(R.id.login_confirm).performClick();
        TestSupport.await(confirm::isFinishing);
        confirm.timer.cancel();

        assertEquals(app.getString(R.string.gjj_login_success), ShadowToast.getTextOfLatestToast());
        // Success saves non-empty appId and accessToken values. The wrong-code test expects appId
        // to stay "".
        assertFalse(AppUtils.getString(app, "appId").isEmpty());
        assertFalse(AppUtils.getString(app, "accessToken").isEmpty());
        assertTrue(broadcast[0]);
        assertEquals(FundMainActivity.class.getName(),
                shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sendButtonOnlyForValidMobileNumber() {
        FundBackend backend = TestSupport.backend();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText phone = login.findViewById(R.id.login_phone);
        TextView send = login.findViewById(R.id.login_submit);

        // Ten digits is too short: send is disabled, and a forced click only toasts the error.
        // Nothing is started and no code is recorded for that number.
        phone.setText("1390000060");
        assertFalse(send.isClickable());
        send.performClick();
        assertEquals(login.getString(R.string.gjj_login_phone_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(backend.lastCode("1390000060"));

        phone.setText("13900000602");
        assertTrue(send.isClickable());
    }

    @Test
    public void resendWaitsSixtySecondsThenSendsAnewAndRestarts() {
        FundBackend backend = TestSupport.backend();
        LoginConfirmActivity confirm = sendCode("13900000603");
        String first = backend.lastCode("13900000603");
        TextView resend = confirm.findViewById(R.id.resend_btn);
        // The timer is left running until the label reads "59秒", then cancelled so the test can
        // drive the ticks itself.
        TestSupport.await(() -> "59秒".equals(resend.getText().toString()));
        confirm.timer.cancel();
        assertFalse(resend.isClickable());

        // the ticks the timer would give, one a second
        for (int i = 59; i > 1; i--) {
            new CountdownTask(confirm).run();
        }
        // The ticks' label updates show only after the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1秒", resend.getText().toString());
        assertFalse(resend.isClickable());
        // The tick after "1秒" ends the countdown: the label goes back to the send text and the
        // button becomes clickable.
        new CountdownTask(confirm).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(confirm.getString(R.string.gjj_login_sendcode_text), resend.getText().toString());
        assertTrue(resend.isClickable());

        List<String> sent = FundMainActivityTest.spy();
        resend.performClick();
        // Waits for both a new code, different from the first, and the countdown starting again at
        // 59.
        TestSupport.await(() -> !first.equals(backend.lastCode("13900000603")) && "59秒".equals(resend.getText().toString()));
        // The recorded requests are the failure message, so a failure shows what was sent.
        assertFalse(sent.toString(), sent.isEmpty() || sent.stream().anyMatch(r -> r.contains("key=")));
        confirm.timer.cancel();
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        assertFalse(resend.isClickable());
    }

    @Test
    public void emptyCodeIsRefusedAndWrongCodeShowsServerMessage() {
        FundBackend backend = TestSupport.backend();
        Context app = RuntimeEnvironment.getApplication();
        LoginConfirmActivity confirm = sendCode("13900000604");
        confirm.timer.cancel();
        EditText codeInput = confirm.findViewById(R.id.login_securitycode);
        TextView ok = confirm.findViewById(R.id.login_confirm);

        // An empty code is refused with both a toast and a field error.
        ok.performClick();
        assertEquals("请输入验证码!", ShadowToast.getTextOfLatestToast());
        assertEquals("请输入验证码!", codeInput.getError().toString());
        // A whitespace-only code counts as empty, so the confirm button stays disabled.
        codeInput.setText("  ");
        assertFalse(ok.isClickable());

        String code = backend.lastCode("13900000604");
        // Changing only the first digit (1 to 2, anything else to 1) always gives a wrong code of
        // the same length.
        codeInput.setText((code.charAt(0) == '1' ? "2" : "1") + code.substring(1));
        assertTrue(ok.isClickable());
        ok.performClick();
        TestSupport.await(() -> "验证码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // After a wrong code the confirm screen stays open and no appId is saved.
        assertFalse(confirm.isFinishing());
        assertEquals("", AppUtils.getString(app, "appId"));
    }
}
