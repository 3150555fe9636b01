/*
 * Drives the fund-account query screen under Robolectric and tests the pieces that fill its list.
 * In the first test, a logged-in user with a bound account pulls to refresh. The test waits until
 * the expandable list has groups, then checks the header text, the year groups, which groups are
 * expanded and how the newest record is formatted. In the second test, a refresh runs with no
 * bound account, and the spinner must stop while the server's message is toasted. The last two
 * tests call AccountExpandableAdapter directly with hand-built records, and check ViewFinder's
 * cache of row children.
 */
package com.lormevio.funds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lormevio.TestSupport;
import com.lormevio.account.AccountExpandableAdapter;
import com.lormevio.adapter.ViewFinder;
import com.lormevio.fundhz.R;
import com.lormevio.model.AccountRecord;
import com.lormevio.ui.RefreshLayout;
import com.lormevio.util.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GjjQueryActivityTest {

    /**
     * Reads a TextView's text from an inflated row. If the id is missing from the row,
     * findViewById returns null and the call fails with a NullPointerException instead of
     * returning an empty string.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void pullToRefreshShowsAccountAndRecordsByYear() {
        TestSupport.backend();
        Context app = RuntimeEnvironment.getApplication();
        // The city code and name are written to the app's saved strings before logging in and
        // binding, so every screen built later in this test reads the same city.
        AppUtils.saveString(app, "PARAMS_USER_CITYCODE", "021");
        AppUtils.saveString(app, "PARAMS_USER_CITY", "上海");
        LoginTest.login("13900000801");
        // bind returns the add-account screen. The query screen is built from the intent that
        // screen started, so whatever extras the bind step passes on reach it unchanged.
        GjjAddAccountActivity added = AddAccountTest.bind("310001234567", "sh123456");
        GjjQueryActivity activity = Robolectric.buildActivity(GjjQueryActivity.class,
                shadowOf(added).getNextStartedActivity()).setup().get();
        RefreshLayout refresh = activity.findViewById(R.id.refresh_layout);
        ExpandableListView list = activity.findViewById(R.id.list);
        // The adapter is fetched once, before any refresh. The await below polls this same object,
        // so the refresh must fill the adapter already attached to the list.
        ExpandableListAdapter adapter = list.getExpandableListAdapter();

        // a pull ends in the spinner's view animation, whose end Robolectric does not draw: autoRefresh
        // does what that end does (spinner on, the layout's OnRefreshListener told)
        refresh.autoRefresh();
        // The query answers asynchronously, so checks made before groups appear would see an empty
        // list.
        TestSupport.await(() -> adapter.getGroupCount() > 0);
        // Once groups exist the spinner must already be off: the list contents and the refresh
        // state change together.
        assertFalse(refresh.isRefreshing());
        // The header has three lines joined by newlines: the holder's name, the account number,
        // and the monthly contribution with two decimals and the 元 unit.
        assertEquals("张伟\n账  号:310001234567\n月缴纳:1680.00元",
                ((TextView) activity.findViewById(R.id.gjj_detail_info)).getText().toString());
        // Groups are years, newest first: 2024 at position 0 and 2023 at position 1.
        assertEquals(2, adapter.getGroupCount());
        assertEquals("2024", text(adapter.getGroupView(0, true, null, list), R.id.title));
        assertEquals("2023", text(adapter.getGroupView(1, false, null, list), R.id.title));
        // After loading, only the newest year is expanded.
        assertTrue(list.isGroupExpanded(0));
        assertFalse(list.isGroupExpanded(1));
        assertEquals(6, adapter.getChildrenCount(0));
        // Child 0 of group 0 is the latest record of the newest year. Its date is cut to month and
        // day, for example "06月15日", and its amount keeps two decimals plus 元.
        View newest = adapter.getChildView(0, 0, false, null, list);
        assertEquals("06月15日", text(newest, R.id.item_time));
        assertEquals("汇缴", text(newest, R.id.item_title));
        assertEquals("1680.00元", text(newest, R.id.item_money));
    }

    @Test
    public void aFailedQueryStopsTheSpinnerAndShowsTheServersMessage() {
        TestSupport.backend();
        Context app = RuntimeEnvironment.getApplication();
        LoginTest.login("13900000802");     // no fund account bound
        // No bind step runs here, so the screen is started from its own createIntent.
        GjjQueryActivity activity = Robolectric.buildActivity(GjjQueryActivity.class,
                GjjQueryActivity.createIntent(app)).setup().get();
        RefreshLayout refresh = activity.findViewById(R.id.refresh_layout);
        refresh.autoRefresh();
        // The failure shows up only as a toast carrying the server's text. String.valueOf keeps
        // the poll from failing while no toast has been shown yet and the text is still null.
        TestSupport.await(() -> "请先绑定公积金账户".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The spinner is stopped on failure as well, so a failed query never leaves the layout
        // refreshing.
        assertFalse(refresh.isRefreshing());
    }

    /**
     * Builds a record with raw date and amount strings and a fixed description, so the adapter's
     * own formatting is what the assertions test.
     */
    private static AccountRecord record(String date, String amount) {
        AccountRecord record = new AccountRecord();
        record.setPayDate(date);
        record.setAmount(amount);
        record.setDesc("汇缴");
        return record;
    }

    @Test
    public void adapterKeepsGroupOrderAndFormatsDatesAndAmounts() {
        Context app = RuntimeEnvironment.getApplication();
        AccountExpandableAdapter adapter = new AccountExpandableAdapter(app);
        FrameLayout parent = new FrameLayout(app);
        // A LinkedHashMap keeps insertion order. The adapter must show 2016 before 2015 exactly as
        // inserted, without re-sorting.
        LinkedHashMap<String, ArrayList<AccountRecord>> groups = new LinkedHashMap<>();
        // Mixes a compact date ("20160315") with an already formatted one ("2016年02月05日"). It also
        // mixes amounts with and without the 元 suffix, one of them negative.
        groups.put("2016", new ArrayList<>(Arrays.asList(record("20160315", "120.00"), record("2016年02月05日", "-80.50元"))));
        groups.put("2015", new ArrayList<>(Arrays.asList(record("20151201", "100"))));
        adapter.setGroups(groups);

        assertEquals(2, adapter.getGroupCount());
        assertEquals("2016", text(adapter.getGroupView(0, true, null, parent), R.id.title));
        assertEquals("2015", text(adapter.getGroupView(1, false, null, parent), R.id.title));
        assertEquals(2, adapter.getChildrenCount(0));
        assertEquals(1, adapter.getChildrenCount(1));
        View first = adapter.getChildView(0, 0, false, null, parent);
        // "20160315" becomes "03月15日", and "120.00" gains the unit to read "120.00元".
        assertEquals("03月15日", text(first, R.id.item_time));
        assertEquals("120.00元", text(first, R.id.item_money));
        // Passing the first row back as the convertView checks that a recycled row is rebound to
        // the second record, not left showing the first.
        View second = adapter.getChildView(0, 1, true, first, parent);
        assertEquals("02月05日", text(second, R.id.item_time));
        // An amount that already ends in 元 is shown unchanged, with the unit not doubled.
        assertEquals("-80.50元", text(second, R.id.item_money));

        // The same map is changed and handed over again. setGroups must take its current contents,
        // so the count drops from 2 to 1.
        groups.remove("2016");
        adapter.setGroups(groups);
        assertEquals(1, adapter.getGroupCount());
        // With 2016 gone, group 0 is now 2015, and "20151201" formats to "12月01日".
        assertEquals("12月01日", text(adapter.getChildView(0, 0, true, null, parent), R.id.item_time));
    }

    @Test
    public void viewFinderCachesChildViewsInTheRowTag() {
        // Inflated with no parent, so the row is a standalone tree whose tag the finder can use.
        View row = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.gjj_account_data_item, null);
        // The first lookup finds the child through the view tree and returns that same instance.
        TextView time = ViewFinder.findView(row, R.id.item_time);
        assertSame(row.findViewById(R.id.item_time), time);
        ((ViewGroup) time.getParent()).removeView(time);
        assertSame(time, ViewFinder.findView(row, R.id.item_time));
        // An id that does not exist in this layout gives null rather than throwing.
        assertNull(ViewFinder.findView(row, R.id.title));
    }
}
