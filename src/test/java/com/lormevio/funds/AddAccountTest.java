/*
 * Robolectric tests of the fund-account binding screen. They cover the submit button enabling,
 * binding against the backend, and the form changing with the saved city: with no city saved it
 * shows a login-type row and a forgot-password link, while Shanghai hides the row and offers a
 * help dialog. They also cover a wrong-password message and the organisation picker's two-level
 * list. Helpers open the screen with its own intent, type into both fields and check started web
 * pages. bind() is shared with other tests and needs a logged-in user, and saveCity must run
 * before open() for the screen to reflect it.
 */
package com.lormevio.funds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lormevio.TestSupport;
import com.lormevio.fundhz.R;
import com.lormevio.model.GjjCityData;
import com.lormevio.ui.LoginHelpDialog;
import com.lormevio.util.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddAccountTest {

    /**
     * Writes the city code and name under the preference keys the screen follows; call it before
     * open().
     */
    private static void saveCity(String code, String name) {
        Context app = RuntimeEnvironment.getApplication();
        AppUtils.saveString(app, "PARAMS_USER_CITYCODE", code);
        AppUtils.saveString(app, "PARAMS_USER_CITY", name);
    }

    /**
     * setup() takes the activity through create, start and resume, so its views are ready to find
     * and click.
     */
    private static GjjAddAccountActivity open() {
        return Robolectric.buildActivity(GjjAddAccountActivity.class,
                GjjAddAccountActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
    }

    private static void type(Activity activity, String account, String password) {
        ((EditText) activity.findViewById(R.id.gjj_account)).setText(account);
        ((EditText) activity.findViewById(R.id.gjj_account_pwd)).setText(password);
    }

    /**
     * Takes the next started activity off the shadow's queue, so each call checks a later start;
     * the URL is only required to be non-empty.
     */
    private static void assertWebPage(Activity activity, String title) {
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(title, web.getStringExtra("WEBPAGE_TITLE"));
        assertFalse(web.getStringExtra("WEBPAGE_URL").isEmpty());
    }

    /** Binds a fund account, to be used by other tests after {@link LoginTest#login}. */
    static GjjAddAccountActivity bind(String account, String password) {
        GjjAddAccountActivity activity = open();
        type(activity, account, password);
        activity.findViewById(R.id.login_submit).performClick();
        // Waits for the screen to finish, which the tests treat as the binding having succeeded.
        TestSupport.await(activity::isFinishing);
        return activity;
    }

    @Test
    public void submitBindsAccountAndOpensQueryScreen() {
        // Starts the backend and sets the server address before login sends anything.
        TestSupport.backend();
        LoginTest.login("13900000701");
        GjjAddAccountActivity activity = open();
        View submit = activity.findViewById(R.id.login_submit);
        // With an empty password submit is not clickable; filling both fields makes it clickable.
        type(activity, "100200300", "");
        assertFalse(submit.isClickable());
        type(activity, "100200300", "hz123456");
        assertTrue(submit.isClickable());

        submit.performClick();
        TestSupport.await(activity::isFinishing);
        // Success shows the bind toast and opens the query screen.
        assertEquals(activity.getString(R.string.gjj_bind_account_success), ShadowToast.getTextOfLatestToast());
        assertEquals(GjjQueryActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void formFollowsCityAndHelpOpensWebPages() {
        // No city is saved here: the screen shows the login-type row and the account-number hint.
        GjjAddAccountActivity hangzhou = open();
        EditText account = hangzhou.findViewById(R.id.gjj_account);
        TextView help = hangzhou.findViewById(R.id.gjj_login_help);
        assertEquals(View.VISIBLE, hangzhou.findViewById(R.id.gjj_type_linear).getVisibility());
        assertEquals(hangzhou.getString(R.string.gjj_login_type_khh_hint), account.getHint().toString());
        // Choosing the second login type swaps the hint to the account hint.
        hangzhou.findViewById(R.id.login_type2).performClick();
        assertEquals(hangzhou.getString(R.string.gjj_account_login_hint), account.getHint().toString());
        assertEquals(hangzhou.getString(R.string.gjj_city_forgotpwd), help.getText().toString());
        // In this layout help is a forgot-password link that opens a web page directly.
        help.performClick();
        assertWebPage(hangzhou, "忘记密码");

        // Saving Shanghai and then opening a new screen changes that screen's layout; the first
        // screen is left as it was.
        saveCity("021", "上海");
        GjjAddAccountActivity shanghai = open();
        assertEquals(View.GONE, shanghai.findViewById(R.id.gjj_type_linear).getVisibility());
        shanghai.findViewById(R.id.gjj_login_help).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LoginHelpDialog && dialog.isShowing());
        // No page starts until a dialog item is picked.
        assertNull(shadowOf(shanghai).getNextStartedActivity());
        // Picking item 3 closes the dialog and opens a web page titled with that item's text.
        dialog.findViewById(R.id.login_help_item3).performClick();
        assertFalse(dialog.isShowing());
        assertWebPage(shanghai, shanghai.getString(R.string.gjj_account_login_help_dialog_item3));
    }

    @Test
    public void beijingUserNameWrongPasswordShowsServerMessageThenRightOneBinds() {
        TestSupport.backend();
        saveCity("010", "北京");
        LoginTest.login("13900000702");
        GjjAddAccountActivity activity = open();
        activity.findViewById(R.id.login_type2).performClick();
        type(activity, "liuyang", "bj000000");
        activity.findViewById(R.id.login_submit).performClick();
        // Polls until the server's error text is the latest toast.
        TestSupport.await(() -> "账号或密码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(activity.isFinishing());

        // The same screen is retyped; a failed attempt does not block a second submit.
        type(activity, "liuyang", "bj123456");
        activity.findViewById(R.id.login_submit).performClick();
        TestSupport.await(activity::isFinishing);
        assertEquals(GjjQueryActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Finds a laid-out row by its exact text; null means it is not there yet, which the waits
     * above rely on.
     */
    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (text.equals(((TextView) child).getText().toString())) {
                return child;
            }
        }
        return null;
    }

    @Test
    public void organisationPickerListsCitiesThenOrganisationsAndFormFollowsThePick() {
        TestSupport.backend();
        GjjAddAccountActivity activity = open();
        activity.findViewById(R.id.gjj_account_loc).performClick();
        // The request intent is kept both to build the picker and to hand its result back.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(GjjCitiesActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The picker is built from that same intent, as the system would launch it.
        GjjCitiesActivity cities = Robolectric.buildActivity(GjjCitiesActivity.class, pick).setup().get();
        RecyclerView list = cities.findViewById(R.id.city_list);
        // The city level loads from the server and lists three cities.
        TestSupport.await(() -> row(list, "上海") != null);
        assertEquals(3, list.getAdapter().getItemCount());

        // Tapping a city replaces the list with that city's organisations, one for Shanghai.
        row(list, "上海").performClick();
        TestSupport.await(() -> row(list, "上海市住房公积金管理中心") != null);
        assertEquals(1, list.getAdapter().getItemCount());
        // Picking an organisation finishes the picker with the chosen entry, city code 021, under
        // the extra named entity.
        row(list, "上海市住房公积金管理中心").performClick();
        assertTrue(cities.isFinishing());
        Intent result = shadowOf(cities).getResultIntent();
        assertEquals("021", ((GjjCityData.GjjCityEntry) result.getSerializableExtra("entity")).getCityCode());

        // Delivering the result sets the label and switches the form to Shanghai's layout, though
        // no city was saved in this test.
        shadowOf(activity).receiveResult(pick, shadowOf(cities).getResultCode(), result);
        assertEquals("上海市公积金", ((TextView) activity.findViewById(R.id.gjj_account_locstr)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.gjj_type_linear).getVisibility());
        activity.findViewById(R.id.gjj_login_help).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginHelpDialog);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
