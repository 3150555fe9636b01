/*
 * Robolectric tests of the home screen, plus helpers other tests use. spy() records each request
 * through an interceptor on the app's OkHttp client. lastFix and reportFix place the device and
 * answer the geocoder, and agencies() reads the nearby list as name|address|distance strings. One
 * test follows the balance label from logged out through login, binding, hiding, refresh and
 * logout. The other checks the located city, the four nearest Hangzhou agencies in order and
 * dialling from a row.
 */
package com.lormevio.funds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lormevio.TestSupport;
import com.lormevio.fundhz.R;
import com.squareup.okhttp.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class FundMainActivityTest {

    /** Records every request the app's HTTP client sends: the request line and its body. */
    public static List<String> spy() {
        // A copy-on-write list because OkHttp threads add to it while the test thread reads and
        // clears it.
        List<String> sent = new CopyOnWriteArrayList<>();
        // Each call of spy() adds one more interceptor to the client returned here.
        LormevioFund.getHttpClient().interceptors().add(chain -> {
            Request request = chain.request();
            Buffer body = new Buffer();
            request.body().writeTo(body);
            // The body text follows the request line after a space, so tests can search for form
            // fields such as flush=1.
            sent.add(request + " " + body.readUtf8());
            return chain.proceed(request);
        });
        return sent;
    }

    /** The home screen on a device whose last fix is at lat/lng in that city, after its first report. */
    public static FundMainActivity locatedHome(double lat, double lng, String city) {
        // The fix is set before the screen is built, so it is already there when the screen first
        // asks.
        lastFix(lat, lng);
        FundMainActivity home = Robolectric.buildActivity(FundMainActivity.class).setup().get();
        reportFix(home, city);
        return home;
    }

    /** The device's last known fix. */
    static void lastFix(double lat, double lng) {
        Context app = RuntimeEnvironment.getApplication();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** Lets the home screen's first report come, the fix lying in that city, and its agencies load. */
    static void reportFix(FundMainActivity home, String city) {
        Address address = new Address(Locale.CHINA);
        address.setLocality(city);
        // The geocoder answers every lookup with this one address, whose locality is the city
        // name.
        shadowOf(home.locationClient.geocoder).setFromLocation(Collections.singletonList(address));
        // Advancing one second lets delayed main-thread work, such as the first report, run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Rows then load from the server, so the test waits for at least one.
        TestSupport.await(() -> agencies(home).size() > 0);
    }

    /** The rows of the nearby list: name, address and distance. */
    public static List<String> agencies(FundMainActivity home) {
        LinearLayout list = home.findViewById(R.id.gjj_location_list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Each row reads title|address|distance; the first Hangzhou row, for example, ends in
            // |96m.
            rows.add(((TextView) row.findViewById(R.id.gjj_nb_title)).getText() + "|"
                    + ((TextView) row.findViewById(R.id.gjj_nb_addr)).getText() + "|"
                    + ((TextView) row.findViewById(R.id.gjj_nb_distance)).getText());
        }
        return rows;
    }

    @Test
    public void balanceFollowsLoginBindingEyeRefreshAndLogout() {
        TestSupport.backend();
        List<String> sent = spy();
        FundMainActivity home = Robolectric.buildActivity(FundMainActivity.class).setup().get();
        TextView query = home.findViewById(R.id.gjj_home_querygjj);
        TextView date = home.findViewById(R.id.gjj_update_time);
        View eye = home.findViewById(R.id.gjj_eye);
        // Logged out, the label shows the query text and a tap opens login.
        assertEquals(home.getString(R.string.gjj_query), query.getText().toString());
        query.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        LoginTest.login("13900000201");
        // accountInfo becomes non-null once home has the logged-in user.
        TestSupport.await(() -> home.accountInfo != null);
        // Logged in with no fund account bound, the tap opens the binding screen.
        query.performClick();
        Intent add = shadowOf(home).getNextStartedActivity();
        assertEquals(GjjAddAccountActivity.class.getName(), add.getComponent().getClassName());

        GjjAddAccountActivity bind = Robolectric.buildActivity(GjjAddAccountActivity.class, add).setup().get();
        ((EditText) bind.findViewById(R.id.gjj_account)).setText("100200300");
        ((EditText) bind.findViewById(R.id.gjj_account_pwd)).setText("hz123456");
        bind.findViewById(R.id.login_submit).performClick();
        TestSupport.await(bind::isFinishing);
        // Two seconds of looper time let delayed work run before the test waits on the balance.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestSupport.await(() -> "¥41230.00".equals(query.getText().toString()));
        assertEquals(View.VISIBLE, date.getVisibility());
        // The update date is today's date in the app's time_fortmat_nyr pattern.
        assertEquals(new SimpleDateFormat(home.getString(R.string.time_fortmat_nyr)).format(new Date()), date.getText().toString());

        // The eye hides the balance as ****, and a home screen built afterwards also shows ****,
        // so the choice outlives the screen.
        eye.performClick();
        assertEquals("****", query.getText().toString());
        FundMainActivity again = Robolectric.buildActivity(FundMainActivity.class).setup().get();
        TestSupport.await(() -> again.accountInfo != null);
        assertEquals("****", ((TextView) again.findViewById(R.id.gjj_home_querygjj)).getText().toString());
        eye.performClick();
        assertEquals("¥41230.00", query.getText().toString());

        sent.clear();
        // Tapping the date shows a dialog while it reloads with flush=1; the space before flush
        // means it is the first form field, and the & means more follow.
        date.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        TestSupport.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(sent.toString(), sent.stream().anyMatch(r -> r.contains("/gjj/index.go") && r.contains(" flush=1&")));
        sent.clear();
        // The local broadcast makes home reload with flush=0.
        LocalBroadcastManager.getInstance(home).sendBroadcast(new Intent("HOME_REFRESH_BCAST"));
        TestSupport.await(() -> sent.stream().anyMatch(r -> r.contains("/gjj/index.go") && r.contains(" flush=0&")));

        // Logging out from the user centre resets the label and hides the eye and the date.
        home.findViewById(R.id.home_head_photo).performClick();
        UserInfoActivity user = Robolectric.buildActivity(UserInfoActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        user.findViewById(R.id.usercenter_loginout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(home.getString(R.string.gjj_query), query.getText().toString());
        assertEquals(View.GONE, eye.getVisibility());
        assertEquals(View.GONE, date.getVisibility());
    }

    @Test
    public void positionGivesTheLocatedCityAndItsNearestAgenciesWhosePhoneDials() {
        TestSupport.backend();
        // The fix is 30.256, 120.176, with the city 杭州市.
        FundMainActivity home = locatedHome(30.256, 120.176, "杭州市");
        assertEquals("杭州市", ((TextView) home.findViewById(R.id.home_title)).getText().toString());
        List<String> rows = agencies(home);
        // Four agencies, nearest first: the first is 96 m away and the last is shown in km.
        assertEquals(4, rows.size());
        assertEquals("杭州公积金中心上城服务网点|杭州市上城区解放路 138 号|96m", rows.get(0));
        assertTrue(rows.get(1).startsWith("杭州公积金中心西湖分中心|"));
        assertTrue(rows.get(2).startsWith("杭州公积金中心滨江服务网点|"));
        assertTrue(rows.get(3).startsWith("杭州公积金中心拱墅服务网点|") && rows.get(3).endsWith("km"));

        ((LinearLayout) home.findViewById(R.id.gjj_location_list)).getChildAt(0)
                .findViewById(R.id.gjj_nearby_phone).performClick();
        // Tapping the first row's phone starts a dial intent with its tel: number rather than
        // placing a call.
        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0571-85000002", dial.getDataString());
    }
}
