/*
 * Robolectric tests of the city chooser opened from the home title. It shows the located city and
 * loads three cities from the backend. A tap saves the city code and finishes, and once the result
 * is delivered the home title and nearby agency list switch to that city. The second test picks a
 * city before any location report and checks that the agencies wait for the fix.
 */
package com.lormevio.funds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lormevio.TestSupport;
import com.lormevio.fundhz.R;
import com.lormevio.util.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CityChooseActivityTest {

    @Test
    public void pickedCityIsSavedAndTheHomeTitleAndAgenciesFollow() {
        TestSupport.backend();
        // The fix is in Hangzhou and the geocoder answers 杭州市.
        FundMainActivity home = FundMainActivityTest.locatedHome(30.256, 120.176, "杭州市");
        home.findViewById(R.id.home_title).performClick();
        Intent choose = shadowOf(home).getNextStartedActivityForResult().intent;
        CityChooseActivity cities = Robolectric.buildActivity(CityChooseActivity.class, choose).setup().get();
        assertEquals("杭州市", ((TextView) cities.findViewById(R.id.city_choose_located)).getText().toString());
        RecyclerView list = cities.findViewById(R.id.city_choose_list);
        // The list comes from the server, so the test waits until all three rows are laid out.
        TestSupport.await(() -> list.getChildCount() == 3);
        assertEquals("上海", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("杭州", ((TextView) list.getChildAt(1)).getText().toString());
        assertEquals("北京", ((TextView) list.getChildAt(2)).getText().toString());

        list.getChildAt(0).performClick();
        assertTrue(cities.isFinishing());
        // The code is already saved before home gets the result; only the chooser has run so far.
        assertEquals("021", AppUtils.getCityCode(home));
        // Hands the chooser's result back to home as the system would.
        shadowOf(home).receiveResult(choose, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        assertEquals("上海", ((TextView) home.findViewById(R.id.home_title)).getText().toString());
        TestSupport.await(() -> FundMainActivityTest.agencies(home).get(0).startsWith("上海"));
        List<String> rows = FundMainActivityTest.agencies(home);
        assertEquals(3, rows.size());
        // Shanghai agencies are checked by name only, since the fix still lies in Hangzhou.
        assertTrue(rows.toString(), rows.get(0).startsWith("上海公积金中心徐汇区管理部|"));
    }

    @Test
    public void aCityPickedBeforeTheFirstFixIsShownAndItsAgenciesFollowTheFix() {
        TestSupport.backend();
        // A Shanghai fix is known, but home has had no report yet.
        FundMainActivityTest.lastFix(31.19, 121.44);
        FundMainActivity home = Robolectric.buildActivity(FundMainActivity.class).setup().get();
        home.findViewById(R.id.home_title).performClick();
        Intent choose = shadowOf(home).getNextStartedActivityForResult().intent;
        CityChooseActivity cities = Robolectric.buildActivity(CityChooseActivity.class, choose).setup().get();
        // With no report, the located city shows as --.
        assertEquals("--", ((TextView) cities.findViewById(R.id.city_choose_located)).getText().toString());
        RecyclerView list = cities.findViewById(R.id.city_choose_list);
        TestSupport.await(() -> list.getChildCount() == 3);
        list.getChildAt(0).performClick();
        shadowOf(home).receiveResult(choose, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        assertEquals("上海", ((TextView) home.findViewById(R.id.home_title)).getText().toString());
        // Agencies stay empty until the first report.
        assertTrue(FundMainActivityTest.agencies(home).isEmpty());
        // reportFix idles the looper and waits for rows, which are now Shanghai's.
        FundMainActivityTest.reportFix(home, "上海市");
        assertTrue(FundMainActivityTest.agencies(home).get(0).startsWith("上海"));
    }
}
