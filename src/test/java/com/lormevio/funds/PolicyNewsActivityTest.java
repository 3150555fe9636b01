/*
 * Drives the policy news screen under Robolectric, from the home tile through paging, one failed
 * page and its retry, an article tap and a fresh pull. The scroll helper stands in for a finger,
 * so the list's own load-more fires when its end comes into view. For one page, the
 * lormevio.server property is switched to a port with no listener, then restored in a finally
 * block so the later steps reach the backend again. The adapter count goes from 15 to 18 across
 * the two pages and back to 15 after the new pull.
 */
package com.lormevio.funds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.lormevio.TestSupport;
import com.lormevio.fundhz.R;
import com.lormevio.model.PolicyNewsData;
import com.lormevio.ui.RefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class PolicyNewsActivityTest {

    /** The user's finger moving the list until its last row (or back to its first) shows. */
    private static void scroll(ListView list, boolean toEnd) {
        // The loop stops after 20 moves even if the target row never shows, so a list that cannot
        // move further ends it instead of looping forever. Going back also checks the first
        // child's top, because position 0 can be visible while partly scrolled off.
        for (int i = 0; i < 20 && (toEnd ? list.getLastVisiblePosition() < list.getCount() - 1
                : list.getFirstVisiblePosition() > 0 || list.getChildAt(0).getTop() < 0); i++) {
            // Each step moves half the list's height, down when toEnd is true and up otherwise;
            // for a list 800 pixels tall that is 400 pixels per step.
            list.scrollListBy((toEnd ? 1 : -1) * list.getHeight() / 2);
        }
    }

    @Test
    public void newsPagesLoadToTheLastAndAnItemOpensTheArticle() throws Exception {
        TestSupport.backend();
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true); // a finger, not a D-pad
        FundMainActivity home = Robolectric.buildActivity(FundMainActivity.class).setup().get();
        home.findViewById(R.id.gjj_news).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        PolicyNewsActivity news = Robolectric.buildActivity(PolicyNewsActivity.class, intent).setup().get();
        assertEquals("资讯", news.getSupportActionBar().getTitle());
        RefreshLayout layout = news.findViewById(R.id.refresh_layout);
        ListView list = news.findViewById(R.id.list);
        TextView footer = list.findViewById(R.id.load_more_text);

        layout.autoRefresh(); // the pull
        TestSupport.await(() -> !layout.isRefreshing());
        // The first page holds 15 rows, and the footer then offers to load more.
        assertEquals(15, news.adapter.getCount());
        assertEquals("点击加载更多", footer.getText().toString());

        // page 2 fails while the server can't be reached: the message shows, the footer offers a retry
        String server = System.getProperty("lormevio.server");
        // Binding port 0 takes a free port, and closing it at once leaves nothing listening there,
        // so the page 2 request is refused instead of left waiting.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("lormevio.server", "http://127.0.0.1:" + closed.getLocalPort());
        }
        try {
            scroll(list, true);
            TestSupport.await(() -> "加载失败，点击重试".equals(footer.getText().toString()));
            assertNotNull(ShadowToast.getTextOfLatestToast());
            assertEquals(15, news.adapter.getCount());
        } finally {
            System.setProperty("lormevio.server", server);
        }

        // After scrolling to the end, the footer is the last child on screen. Clicking it asks for
        // page 2 again, now that the property points back at the backend.
        list.getChildAt(list.getChildCount() - 1).performClick(); // tap the footer to retry
        // Three more rows make 18, and the footer's text marks this as the last page.
        TestSupport.await(() -> news.adapter.getCount() == 18);
        assertEquals("没有更多了", footer.getText().toString());
        scroll(list, true); // the last page: nothing more is asked for
        // Idling the main looper runs anything the scroll posted, so a load started by it would
        // have changed the footer before the check below.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("没有更多了", footer.getText().toString());

        // getLastVisiblePosition counts the footer row, so one less is the last news row; the
        // adapter item is read at that same position.
        int last = list.getLastVisiblePosition() - 1; // the row above the footer
        PolicyNewsData item = news.adapter.getItems().get(last);
        // Child views are numbered from the first visible row, so the list position is shifted by
        // getFirstVisiblePosition to reach the right view.
        list.getChildAt(last - list.getFirstVisiblePosition()).performClick();
        Intent web = shadowOf(news).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("资讯", web.getStringExtra("WEBPAGE_TITLE"));
        // The article URL is the CMS host joined with the item's own getArcUrl value.
        assertEquals("http://cms.newsapp.example" + item.getArcUrl(), web.getStringExtra("WEBPAGE_URL"));

        scroll(list, false);
        layout.autoRefresh(); // a new pull at the top starts again from page 1
        TestSupport.await(() -> !layout.isRefreshing());
        assertEquals(15, news.adapter.getCount());
        assertEquals("点击加载更多", footer.getText().toString());
    }
}
