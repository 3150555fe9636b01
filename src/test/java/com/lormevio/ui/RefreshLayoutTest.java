/*
 * Wraps a 40-row ListView in a RefreshLayout under Robolectric and records each load-more request
 * in a list. It then checks three things: reaching the end asks once per page, no request is made
 * while a refresh runs, and after a refresh ends without a new page count no request is made and
 * the footer is hidden.
 */
package com.lormevio.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lormevio.fundhz.R;
import com.lormevio.model.RecordCount;
import com.lormevio.ui.loadMore.LoadMoreFooter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RefreshLayoutTest {

    /**
     * Builds the count for page pn of tp pages at 15 records per page; for example, page(1, 3)
     * gives 45 records.
     */
    private static RecordCount page(int pn, int tp) {
        RecordCount count = new RecordCount();
        count.setPageNum(pn);
        count.setTotalPages(tp);
        count.setTotalRecords(tp * 15);
        return count;
    }

    /** The finger moves the list back up a little and down to its end again. */
    private static void scrollToEnd(ListView list) {
        list.scrollListBy(-list.getHeight());
        // At most 20 half-height steps, stopping once the last row shows, so the loop ends even if
        // the end is never reached.
        for (int i = 0; i < 20 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
            list.scrollListBy(list.getHeight() / 2);
        }
        // Runs the queued main-looper work, so callbacks posted by the scroll have reached the
        // handler before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loadsOnePageAtATimeNoneWhileRefreshingAndNoneAfterARefreshWithoutCount() {
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RefreshLayout layout = new RefreshLayout(activity);
        ListView list = new ListView(activity);
        layout.addView(list);
        List<RecordCount> asked = new ArrayList<>();
        layout.setLoadMoreHandler(asked::add);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1,
                Collections.nCopies(40, "row")));
        activity.setContentView(layout);
        // Lets layout run so the list has a non-zero height before scrollToEnd steps by it.
        shadowOf(Looper.getMainLooper()).idle();

        layout.finishRefresh(page(1, 3));
        // The footer is found through its text view's id and then climbed to its LoadMoreFooter
        // ancestor, so the last check reads the footer's own visibility.
        View footer = list.findViewById(R.id.load_more_text);
        while (!(footer instanceof LoadMoreFooter)) {
            footer = (View) footer.getParent();
        }
        scrollToEnd(list);
        scrollToEnd(list); // still loading page 2: not asked again
        assertEquals(1, asked.size());
        // The handler is given the count of the page last loaded (page 1 here), not the number of
        // the page to fetch.
        assertEquals(1, asked.get(0).getPageNum());

        layout.finishLoadMore(page(2, 3));
        layout.setRefreshing(true); // a pull is running
        scrollToEnd(list);
        assertEquals(1, asked.size());

        layout.setRefreshing(false); // the refresh ends without a page count: paging stops
        scrollToEnd(list);
        assertEquals(1, asked.size());
        assertEquals(View.GONE, footer.getVisibility());
    }
}
