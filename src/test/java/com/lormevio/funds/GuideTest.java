/*
 * Runs the loan and withdrawal guides end to end, and provides the form helpers LoanCalcTest
 * reuses. The calculator's FrameLayout holds one ScrollView per page, each wrapping a container
 * whose children are the form items in order. item walks that structure, and type, toggle and pick
 * all go through it. The end-to-end tests start from the home screen, open a guide, fill the
 * calculator page by page and submit. They then check the result stored under a key ending in the
 * city code, and the same result shown on the guide that is still open. The other tests seed
 * stored results and check the guide's texts and the web pages its links start.
 */
package com.lormevio.funds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lormevio.TestSupport;
import com.lormevio.fundhz.R;
import com.lormevio.ui.SlideSwitch;
import com.lormevio.util.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GuideTest {

    /** Child i of page p of the calculator (item i in the form's order). */
    static View item(Activity calc, int page, int i) {
        // Index i counts hidden items too: items stay children when a switch sets them GONE, so
        // positions never shift. The cast fails if the page's child is not a ScrollView wrapping a
        // ViewGroup.
        FrameLayout pages = calc.findViewById(R.id.loan_calc_main_layout);
        return ((android.view.ViewGroup) ((ScrollView) pages.getChildAt(page)).getChildAt(0)).getChildAt(i);
    }

    /**
     * setText triggers the form's listeners the way typing does. In these tests that is what makes
     * a submit button become clickable.
     */
    static void type(Activity calc, int page, int i, String text) {
        ((EditText) item(calc, page, i).findViewById(R.id.loan_calc_edit)).setText(text);
    }

    static void toggle(Activity calc, int page, int i) {
        // Each click flips the switch, so calling toggle twice on the same item returns it to its
        // first state, which LoanCalcTest relies on.
        item(calc, page, i).findViewById(R.id.loan_calc_switch).performClick();
    }

    /**
     * option is the index of the radio button among the RadioGroup's children, counted from 0 in
     * layout order.
     */
    static void pick(Activity calc, int page, int i, int option) {
        ((RadioGroup) item(calc, page, i).findViewById(R.id.loan_calc_radio_group)).getChildAt(option).performClick();
    }

    /**
     * The lookup is limited to one page because every page has its own footer with the same ids.
     * Searching the whole activity would return the first match instead of this page's button.
     */
    static TextView button(Activity calc, int page, int id) {
        FrameLayout pages = calc.findViewById(R.id.loan_calc_main_layout);
        return pages.getChildAt(page).findViewById(id);
    }

    /** Taps a home entry and opens the screen it starts. */
    private static <T extends Activity> T open(Activity from, Class<T> type) {
        // getNextStartedActivity takes the intent off the shadow's queue, so each open call sees
        // the next screen started, not the same one again.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        // The activity is built from the started intent itself, so its extras, such as the city,
        // reach it.
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static FundMainActivity home() {
        FundMainActivity home = Robolectric.buildActivity(FundMainActivity.class).setup().get();
        // Clears anything home started during setup, so open later sees only the intent from the
        // tapped entry.
        shadowOf(home).clearNextStartedActivities();
        return home;
    }

    private static void submitAndAwait(LoanCalcActivity calc, TextView submit) {
        // Submit must be enabled, which means all required fields on this last page are filled.
        // Waiting for the calculator to finish then orders the result checks after the
        // computation.
        assertTrue(submit.isClickable());
        submit.performClick();
        TestSupport.await(calc::isFinishing);
    }

    @Test
    public void j10LoanFromHomeGuideComputesStoresAndShowsTheAmount() {
        TestSupport.backend();
        // With city 021 the result is stored under the key ending in _021. The withdrawal test
        // leaves the city unset and gets 0571.
        AppUtils.saveString(RuntimeEnvironment.getApplication(), "PARAMS_USER_CITYCODE", "021");
        FundMainActivity home = home();
        home.findViewById(R.id.gjj_in).performClick();
        LoanGuideActivity guide = open(home, LoanGuideActivity.class);
        TextView money = guide.findViewById(R.id.loan_guide_loanmoney);
        // Before any computation has been stored, the guide shows the not-yet-calculated text.
        assertEquals("尚未测算可贷金额", money.getText().toString());

        guide.findViewById(R.id.loan_guide_resubmit).performClick();
        LoanCalcActivity calc = open(guide, LoanCalcActivity.class);
        // The first page's submit starts disabled while its required fields are empty.
        assertFalse(button(calc, 0, R.id.loan_calc_submit).isClickable());
        // Item 0 is the balance field (5000) and item 1 the monthly contribution. Both must be
        // filled before the page can advance.
        type(calc, 0, 0, "5000");
        type(calc, 0, 1, "1000");
        toggle(calc, 0, 4);                 // 有补充公积金: its balance shows
        assertEquals(View.VISIBLE, item(calc, 0, 5).getVisibility());
        type(calc, 0, 5, "2000");
        toggle(calc, 0, 7);                 // 已婚: the spouse page joins
        // Because the form is married, next goes from page 0 to the spouse page, then page 1's
        // next goes on to page 2.
        button(calc, 0, R.id.loan_calc_submit).performClick();
        type(calc, 1, 0, "3000");
        type(calc, 1, 1, "800");
        button(calc, 1, R.id.loan_calc_submit).performClick();
        type(calc, 2, 0, "100");            // 万元
        // Page 2 is last, so its submit runs the computation instead of advancing.
        submitAndAwait(calc, button(calc, 2, R.id.loan_calc_submit));

        // 40 x (5000 + 2000 + 3000): under the married cap, 70 % of 1,000,000 and the wage limit
        assertEquals("400000", AppUtils.getString(calc, "LOCAL_LOAN_CALC_RESULT_KEY_021"));
        // The guide that opened the calculator shows the new result without being rebuilt, so it
        // must pick up the stored value when control returns to it.
        assertEquals("400000", money.getText().toString());
        // A positive amount shows the unit beside it, and the button switches to the recalculate
        // text.
        assertEquals(View.VISIBLE, guide.findViewById(R.id.loan_guide_loanmoney_unit).getVisibility());
        assertEquals("重新测算", ((TextView) guide.findViewById(R.id.loan_guide_resubmit)).getText().toString());
    }

    @Test
    public void j11WithdrawalFromHomeGuideComputesStoresAndShowsTheAmount() {
        TestSupport.backend();
        FundMainActivity home = home();     // no city chosen: 0571
        home.findViewById(R.id.gjj_out_lay).performClick();
        ExtractGuideActivity guide = open(home, ExtractGuideActivity.class);
        TextView money = guide.findViewById(R.id.extract_guide_getmoney);
        assertEquals("尚未测算可提取金额", money.getText().toString());

        guide.findViewById(R.id.extract_guide_resubmit).performClick();
        LoanCalcActivity calc = open(guide, LoanCalcActivity.class);
        type(calc, 0, 0, "50000");
        // The repayment option swaps item 3 out for item 4, which is where the monthly amount is
        // typed.
        pick(calc, 0, 2, 1);                // 按揭贷款还款中: its amount replaces the down payment
        assertEquals(View.GONE, item(calc, 0, 3).getVisibility());
        assertEquals(View.VISIBLE, item(calc, 0, 4).getVisibility());
        type(calc, 0, 4, "8000");
        submitAndAwait(calc, button(calc, 0, R.id.loan_calc_submit));

        // The stored withdrawal equals the 8000 typed for the repayment, which is below the 50000
        // balance. It is stored under the default city's key.
        assertEquals("8000", AppUtils.getString(calc, "LOCAL_EXTRACT_CALC_RESULT_KEY_0571"));
        assertEquals("8000", money.getText().toString());
        assertEquals(View.VISIBLE, guide.findViewById(R.id.extract_guide_getmoney_unit).getVisibility());
    }

    /**
     * Clicks a link and checks that the started intent targets WebActivity with these title and
     * URL extras. Each call consumes the intent it checks, so successive calls on one guide each
     * see their own.
     */
    private static void assertOpens(Activity guide, int link, String title, String url) {
        guide.findViewById(link).performClick();
        Intent web = shadowOf(guide).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(title, web.getStringExtra("WEBPAGE_TITLE"));
        assertEquals(url, web.getStringExtra("WEBPAGE_URL"));
    }

    @Test
    public void loanGuideShowsTheCitysStateAndOpensItsPages() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // Results are stored for both cities. The 021 guide must read only its own key, so the
        // 0571 value never shows.
        AppUtils.saveString(app, "LOCAL_LOAN_CALC_RESULT_KEY_021", "0");
        AppUtils.saveString(app, "LOCAL_LOAN_CALC_RESULT_KEY_0571", "300000");
        LoanGuideActivity guide = Robolectric.buildActivity(LoanGuideActivity.class,
                LoanGuideActivity.createIntent(app, "021", "")).setup().get();
        // A stored "0" shows the insufficient-amount text, hides the unit and shows the footer
        // description.
        assertEquals("可贷金额不足", ((TextView) guide.findViewById(R.id.loan_guide_loanmoney)).getText().toString());
        assertEquals(View.GONE, guide.findViewById(R.id.loan_guide_loanmoney_unit).getVisibility());
        assertEquals(View.VISIBLE, guide.findViewById(R.id.loan_guide_footer_desc).getVisibility());
        // Any stored result, even 0, switches the button to the recalculate text.
        assertEquals("重新测算", ((TextView) guide.findViewById(R.id.loan_guide_resubmit)).getText().toString());
        assertOpens(guide, R.id.loan_guide_premise, "贷款条件", "http://fund.example/app/daikuan_tiaojian.html");
        assertOpens(guide, R.id.loan_guide_process, "贷款流程", "http://fund.example/app/daikuan_liucheng.html");
        assertOpens(guide, R.id.loan_guide_required_data, "贷款所需材料", "http://fund.example/app/daikuan_cailiao.html");
    }

    @Test
    public void extractGuideShowsTheCitysStateAndOpensItsPages() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        AppUtils.saveString(app, "LOCAL_EXTRACT_CALC_RESULT_KEY_021", "0");
        AppUtils.saveString(app, "LOCAL_EXTRACT_CALC_RESULT_KEY_0571", "9000");
        ExtractGuideActivity guide = Robolectric.buildActivity(ExtractGuideActivity.class,
                ExtractGuideActivity.createIntent(app, "021", "")).setup().get();
        assertEquals("可提取金额不足", ((TextView) guide.findViewById(R.id.extract_guide_getmoney)).getText().toString());
        assertEquals(View.GONE, guide.findViewById(R.id.extract_guide_getmoney_unit).getVisibility());
        assertEquals(View.VISIBLE, guide.findViewById(R.id.extract_guide_footer_desc).getVisibility());
        assertOpens(guide, R.id.extract_guide_apply_step, "提取流程", "http://fund.example/app/tiqu_liucheng.html");
        assertOpens(guide, R.id.extract_guide_required_data, "提取所需材料", "http://fund.example/app/tiqu_cailiao.html");
        // The withdrawal materials page depends on the city. 0571 opens a city-specific page,
        // while 021 opens the general one checked above.
        ExtractGuideActivity hangzhou = Robolectric.buildActivity(ExtractGuideActivity.class,
                ExtractGuideActivity.createIntent(app, "0571", "")).setup().get();
        assertOpens(hangzhou, R.id.extract_guide_required_data, "提取所需材料",
                "http://fund.example/app/material/tiqu_cailiao_hangzhou.html");
    }
}
