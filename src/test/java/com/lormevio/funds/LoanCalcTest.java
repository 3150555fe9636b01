/*
 * Tests the multi-page calculator form directly, building it from createIntent with a calc type, a
 * city code and a balance string that prefills the first field. shownPage lets the page animations
 * end, then finds the single visible page, so tests can follow where the footer buttons lead.
 * Other tests check the validation messages for pattern, maximum and minimum, and the items that
 * switches and radio options show or hide. They also check how the pages carried in the intent
 * decide the starting page, and how the balance string is rounded.
 */
package com.lormevio.funds;

import static com.lormevio.funds.GuideTest.button;
import static com.lormevio.funds.GuideTest.item;
import static com.lormevio.funds.GuideTest.pick;
import static com.lormevio.funds.GuideTest.toggle;
import static com.lormevio.funds.GuideTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lormevio.TestSupport;
import com.lormevio.fundhz.R;
import com.lormevio.model.LoanCalcItem;
import com.lormevio.model.LoanCalcPage;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoanCalcTest {

    /**
     * The balance string fills item 0 of page 0, so with "5000" a test needs to type only the
     * other required fields.
     */
    private static LoanCalcActivity calc(LoanCalcActivity.CalcType type, String city, String balance) {
        return Robolectric.buildActivity(LoanCalcActivity.class,
                LoanCalcActivity.createIntent(RuntimeEnvironment.getApplication(), type, city, balance)).setup().get();
    }

    private static int shownPage(LoanCalcActivity calc) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));   // the page animations end
        FrameLayout pages = calc.findViewById(R.id.loan_calc_main_layout);
        // -1 means no page is visible. Finding a second visible page fails the assertion, so a
        // half-finished transition cannot pass unnoticed.
        int shown = -1;
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i).getVisibility() == View.VISIBLE) {
                assertEquals("one page shown", -1, shown);
                shown = i;
            }
        }
        return shown;
    }

    /**
     * Goes through the page-scoped button lookup, because every page's footer reuses the same ids.
     */
    private static String text(LoanCalcActivity calc, int page, int id) {
        return button(calc, page, id).getText().toString();
    }

    @Test
    public void footerButtonsFollowFirstMiddleLastAndOnlyPages() {
        LoanCalcActivity calc = calc(LoanCalcActivity.CalcType.LoanCalc, "021", "5000");
        type(calc, 0, 1, "1000");
        // Married brings in the spouse page, so page 0 becomes the first of three.
        toggle(calc, 0, 7);
        // On the first page there is no previous button, and submit reads "next".
        assertEquals(View.GONE, button(calc, 0, R.id.loan_calc_pre).getVisibility());
        assertEquals("下一步", text(calc, 0, R.id.loan_calc_submit));
        button(calc, 0, R.id.loan_calc_submit).performClick();
        assertEquals(1, shownPage(calc));
        assertEquals("上一步", text(calc, 1, R.id.loan_calc_pre));
        assertEquals("下一步", text(calc, 1, R.id.loan_calc_submit));
        type(calc, 1, 0, "3000");
        type(calc, 1, 1, "800");
        button(calc, 1, R.id.loan_calc_submit).performClick();
        assertEquals(2, shownPage(calc));
        // On the last page previous is shown and submit reads "start calculation".
        assertEquals(View.VISIBLE, button(calc, 2, R.id.loan_calc_pre).getVisibility());
        assertEquals("开始测算", text(calc, 2, R.id.loan_calc_submit));

        // Back twice from page 2 passes through the spouse page and returns to page 0.
        button(calc, 2, R.id.loan_calc_pre).performClick();
        button(calc, 1, R.id.loan_calc_pre).performClick();
        assertEquals(0, shownPage(calc));
        toggle(calc, 0, 7);                 // 未婚: the spouse page drops out, back and forth
        button(calc, 0, R.id.loan_calc_submit).performClick();
        // With the spouse page disabled, next jumps from 0 to 2 and previous jumps back from 2 to
        // 0.
        assertEquals(2, shownPage(calc));
        button(calc, 2, R.id.loan_calc_pre).performClick();
        assertEquals(0, shownPage(calc));

        // The withdrawal form has a single page that is both first and last. It gets no previous
        // button and the start label at once.
        LoanCalcActivity single = calc(LoanCalcActivity.CalcType.ExtractCalc, "021", "5000");
        assertEquals(View.GONE, button(single, 0, R.id.loan_calc_pre).getVisibility());
        assertEquals("开始测算", text(single, 0, R.id.loan_calc_submit));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aFormWhoseFirstPageIsOffStartsOnItsOnlyPageAndDecimalFieldsTakeNumbers() {
        Intent intent = LoanCalcActivity.createIntent(RuntimeEnvironment.getApplication(),
                LoanCalcActivity.CalcType.LoanCalc, "021", "5000");
        // The pages are read back from the intent under this key. As the assertions below show,
        // changes made to them here reach the activity built from this intent.
        ArrayList<LoanCalcPage<LoanCalcItem>> pages =
                (ArrayList<LoanCalcPage<LoanCalcItem>>) intent.getSerializableExtra("PARAMS_LOAN_CALC_ITEM_DATA_KEY");
        pages.get(0).setEnable(false);      // with the spouse page off, page 2 is the only one left
        // Turns the first field of page 2 into a decimal field, checked through its input type
        // below.
        pages.get(2).getItem(0).setDataType(LoanCalcItem.DataType.Double);
        LoanCalcActivity calc = Robolectric.buildActivity(LoanCalcActivity.class, intent).setup().get();
        // Page 2 is the only enabled page, so the form starts there and treats it as both first
        // and last.
        assertEquals(2, shownPage(calc));
        assertEquals(View.GONE, button(calc, 2, R.id.loan_calc_pre).getVisibility());
        assertEquals("开始测算", text(calc, 2, R.id.loan_calc_submit));
        int input = ((EditText) item(calc, 2, 0).findViewById(R.id.loan_calc_edit)).getInputType();
        // The class bits must be number, and the decimal flag must be set on top of them.
        assertEquals(InputType.TYPE_CLASS_NUMBER, input & InputType.TYPE_MASK_CLASS);
        assertTrue((input & InputType.TYPE_NUMBER_FLAG_DECIMAL) != 0);
    }

    private static String error(LoanCalcActivity calc, int page, int i) {
        // A field with no error gives null, which lets callers assert "no error" with equality.
        CharSequence error = ((EditText) item(calc, page, i).findViewById(R.id.loan_calc_edit)).getError();
        return error == null ? null : error.toString();
    }

    @Test
    public void nextAndSubmitCheckPatternMaximumAndMinimum() {
        TestSupport.backend();
        LoanCalcActivity calc = calc(LoanCalcActivity.CalcType.LoanCalc, "021", "5000");
        // 20000 is over the 10000 limit. The message prints the limit as a double, so it reads
        // "10000.0".
        type(calc, 0, 1, "20000");
        button(calc, 0, R.id.loan_calc_submit).performClick();
        assertEquals("您的月缴存金额不能大于10000.0元", error(calc, 0, 1));
        type(calc, 0, 1, "1000");
        // 5 is under the 7 % minimum, and the message prints it as "7.0%".
        type(calc, 0, 2, "5");
        button(calc, 0, R.id.loan_calc_submit).performClick();
        assertEquals("缴存比例不能小于7.0%", error(calc, 0, 2));
        type(calc, 0, 2, "7");
        // "05" fails the field's pattern with a leading zero even though its value 5 would be in
        // range, so the pattern is checked on the text itself.
        type(calc, 0, 0, "05");
        button(calc, 0, R.id.loan_calc_submit).performClick();
        assertEquals("格式错误！", error(calc, 0, 0));
        // Any error keeps the form on its current page.
        assertEquals(0, shownPage(calc));

        type(calc, 0, 0, "5000");
        button(calc, 0, R.id.loan_calc_submit).performClick();
        assertEquals(2, shownPage(calc));
        type(calc, 2, 0, "100");
        // 31 is over the 30-year maximum, and 0 is under the 1-year minimum.
        type(calc, 2, 1, "31");
        button(calc, 2, R.id.loan_calc_submit).performClick();
        assertEquals("贷款期限不能大于30.0年", error(calc, 2, 1));
        type(calc, 2, 1, "0");
        button(calc, 2, R.id.loan_calc_submit).performClick();
        assertEquals("贷款期限不能小于1.0年", error(calc, 2, 1));
        assertNull(ShadowDialog.getLatestDialog());     // nothing was sent
    }

    @Test
    public void switchesAndRadiosShowTheirItemsAndDescriptions() {
        LoanCalcActivity loan = calc(LoanCalcActivity.CalcType.LoanCalc, "021", "5000");
        type(loan, 0, 1, "1000");
        // The balance item at 5 and its description at 6 stay hidden until the switch at item 4 is
        // on.
        assertEquals(View.GONE, item(loan, 0, 5).getVisibility());
        toggle(loan, 0, 4);
        assertEquals(View.VISIBLE, item(loan, 0, 5).getVisibility());
        assertEquals(View.VISIBLE, item(loan, 0, 6).getVisibility());
        assertFalse(button(loan, 0, R.id.loan_calc_submit).isClickable());   // 补充公积金余额 is required now
        // Switching off hides both items again and re-enables submit, so a hidden required item
        // does not block the page.
        toggle(loan, 0, 4);
        assertEquals(View.GONE, item(loan, 0, 5).getVisibility());
        assertEquals(View.GONE, item(loan, 0, 6).getVisibility());
        assertTrue(button(loan, 0, R.id.loan_calc_submit).isClickable());

        LoanCalcActivity extract = calc(LoanCalcActivity.CalcType.ExtractCalc, "021", "5000");
        // Fetched with the page-scoped helper: it is the page's footer description, not a button.
        TextView desc = button(extract, 0, R.id.loan_calc_footer_desc);
        pick(extract, 0, 1, 2);             // 离职/退休
        // The resign or retire option hides item 2 and shows items 5 and 6. Item 7 waits for the
        // retired choice at item 6.
        assertEquals(View.GONE, item(extract, 0, 2).getVisibility());
        assertEquals(View.VISIBLE, item(extract, 0, 5).getVisibility());
        assertEquals(View.VISIBLE, item(extract, 0, 6).getVisibility());
        assertEquals(View.GONE, item(extract, 0, 7).getVisibility());        // 退休年龄 only when retired
        pick(extract, 0, 6, 1);             // 已退休
        assertEquals(View.VISIBLE, item(extract, 0, 7).getVisibility());
        pick(extract, 0, 1, 3);             // 还贷款: the repayment methods and their description
        // Items 5 to 7 all belong to the resign or retire branch, so the repayment option hides
        // every one of them.
        for (int i = 5; i <= 7; i++) {
            assertEquals(View.GONE, item(extract, 0, i).getVisibility());
        }
        assertEquals(View.VISIBLE, item(extract, 0, 8).getVisibility());
        // The footer description now shows the repayment methods, and is actually on screen.
        assertTrue(desc.getText().toString().startsWith("1、一次性还款法"));
        assertTrue(desc.isShown());
        // Going back to the first option restores item 2 and hides the description again.
        pick(extract, 0, 1, 0);             // 买房
        assertEquals(View.VISIBLE, item(extract, 0, 2).getVisibility());
        assertFalse(desc.isShown());
    }

    @Test
    public void theBalanceIsRoundedToWholeYuanOrDropped() {
        // "1234.56元" loses its unit and rounds to the nearest yuan, giving "1235". A non-numeric
        // "--" leaves the field empty.
        assertEquals("1235", edit(calc(LoanCalcActivity.CalcType.ExtractCalc, "0571", "1234.56元")));
        assertEquals("", edit(calc(LoanCalcActivity.CalcType.LoanCalc, "021", "--")));
    }

    /**
     * Reads page 0's first field, which holds the prefilled balance.
     */
    private static String edit(LoanCalcActivity calc) {
        return ((EditText) item(calc, 0, 0).findViewById(R.id.loan_calc_edit)).getText().toString();
    }
}
