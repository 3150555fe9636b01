/*
 * Checks the web screen: how the progress bar hides, the URL and title it loads when opened from
 * home, how links and pop-up windows are routed, and when the share menu shows. The tests call the
 * WebView's clients through its shadow and supply progress and window events themselves. shareItem
 * idles the main looper first, so any pending menu updates are applied before the item is read.
 */
package com.lormevio.funds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;

import com.lormevio.TestSupport;
import com.lormevio.fundhz.R;
import com.lormevio.ui.ContentLoadingSmoothProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    private static MenuItem shareItem(WebActivity web) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((Toolbar) web.findViewById(R.id.toolbar)).getMenu().findItem(R.id.web_right_link);
    }

    @Test
    public void aQuickLoadKeepsTheProgressBarUpForHalfASecond() {
        WebActivity web = Robolectric.buildActivity(WebActivity.class,
                new Intent().putExtra("WEBPAGE_URL", "http://fund.example/app/next.html")).setup().get();
        ContentLoadingSmoothProgressBar bar = web.findViewById(R.id.progress_bar);
        WebView view = web.findViewById(R.id.alipay_web_view);
        bar.show();     // as the page's start does, here just before the load ends
        // Progress 100 ends the load, yet the bar is still visible straight afterwards.
        shadowOf(view).getWebChromeClient().onProgressChanged(view, 100);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // After 500 ms the bar is gone, so even a quick load keeps it up for half a second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void pageLoadsUnderItsTitleLinksStayAndPopupsOpenOutside() {
        TestSupport.backend();
        FundMainActivity home = Robolectric.buildActivity(FundMainActivity.class).setup().get();
        home.findViewById(R.id.gjj_questions).performClick();
        WebActivity web = Robolectric.buildActivity(WebActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("常见问题", web.getSupportActionBar().getTitle());
        WebView view = web.findViewById(R.id.alipay_web_view);
        ShadowWebView page = shadowOf(view);
        // The home tile opens the common-questions page under its own title.
        assertEquals("http://fund.example/app/material/changjianwenti.html", page.getLastLoadedUrl());
        // This page gets no share menu.
        assertFalse(shareItem(web).isVisible());

        // A true result means the app handled the link itself by loading it in the same view, as
        // the last loaded URL shows.
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(view, "http://fund.example/app/next.html"));
        assertEquals("http://fund.example/app/next.html", page.getLastLoadedUrl());

        // the page opens a window: its links go to an app outside
        Message opened = Message.obtain(new Handler(Looper.getMainLooper()));
        opened.obj = view.new WebViewTransport();
        // The call asks for a window that is not a dialog and comes from a user gesture; true
        // means the window was created.
        assertTrue(page.getWebChromeClient().onCreateWindow(view, false, true, opened));
        WebView popup = ((WebView.WebViewTransport) opened.obj).getWebView();
        // A link inside the popup does not load there; it starts an ACTION_VIEW intent for an app
        // outside.
        shadowOf(popup).getWebViewClient().shouldOverrideUrlLoading(popup, "http://pay.example/order");
        Intent outside = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("http://pay.example/order", outside.getDataString());
    }

    @Test
    public void untitledSharePageShowsTheAppNameAndTheShareMenu() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("WEBPAGE_URL", "http://www.share-host.example/static/share/invite.html?u=1");
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        // With no title given, the app name shows as the title.
        assertEquals("公积金查询", web.getSupportActionBar().getTitle());
        MenuItem share = shareItem(web);
        assertTrue(share.isVisible());
        assertEquals("分享", share.getTitle().toString());
    }
}
