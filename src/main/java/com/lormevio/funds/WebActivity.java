/*
 * Shows a web page in a WebView under a toolbar. The caller passes title and URL as extras, and
 * onCreate reads them, sets up the toolbar and WebView, and loads the URL. WebPageClient then
 * keeps every later navigation inside the same view. The options menu shows a share item only for
 * a few fixed pages, and finish and onDestroy tear the WebView down.
 */
package com.lormevio.funds;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lormevio.fundhz.R;
import com.lormevio.ui.ContentLoadingSmoothProgressBar;

public class WebActivity extends BaseActivity {
    private WebView webView;
    /**
     * Package-visible, so code in the same package can reach it directly, as with progressBar.
     */
    String title;
    private String url;
    /**
     * needToken and isFirstRecharge come from the intent and default to false when the extras are
     * absent.
     */
    private boolean needToken = false;
    private MenuItem shareMenuItem;
    private boolean isFirstRecharge = false;
    ContentLoadingSmoothProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_web);
        // The intent is read before setupToolbar because the toolbar title comes from it.
        readIntent(getIntent());
        setupToolbar();

        webView = (WebView) findViewById(R.id.alipay_web_view);

        progressBar = (ContentLoadingSmoothProgressBar) findViewById(R.id.progress_bar);
        // The progress bar is shown as soon as the view is found, before the page starts loading.
        progressBar.show();

        WebSettings webSettings = webView.getSettings();
        // JavaScript, DOM storage and database storage are enabled for loaded pages. Wide viewport
        // together with overview mode fits the page width to the screen.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(false);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webView.requestFocus();
        // LOAD_NO_CACHE together with the disabled app cache makes loads go to the network instead
        // of using cached copies.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.setWebViewClient(new WebPageClient());
        webView.setWebChromeClient(new WebViewChromeClient(this));
        webView.loadUrl(url);
    }

    private void readIntent(Intent intent) {
        if (intent != null) {
            title = intent.getStringExtra("WEBPAGE_TITLE");
            url = intent.getStringExtra("WEBPAGE_URL");
            needToken = intent.getBooleanExtra("WEBPAGE_NEEDTOKEN", false);
            isFirstRecharge = intent.getBooleanExtra("WEBPAGE_ISFIRST_RECHARGE", false);
        }
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The support action bar is installed just above, which BaseActivity.setTitle needs. An
        // empty or missing title falls back to the app name.
        if (TextUtils.isEmpty(title)) {
            setTitle(getString(R.string.gjj_app_name));
        } else {
            setTitle(title);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.gjj_menu_web, menu);

        shareMenuItem = menu.findItem(R.id.web_right_link);
        // The share item starts hidden and untitled. It gets a share label and a click handler
        // only when the URL contains one of three fixed page addresses.
        shareMenuItem.setTitle("");
        shareMenuItem.setVisible(false);
        if (!TextUtils.isEmpty(url)
                && (url.contains("http://www.share-host.example/static/share/invite.html")
                || url.contains("http://www.share-host.example/static/share/welcome.html")
                || url.contains("http://www.share-host.example/static/mobile/test/report/index.html"))) {
            shareMenuItem.setTitle("分享");
            shareMenuItem.setVisible(true);
            shareMenuItem.setOnMenuItemClickListener(new WebMenuItemClickListener(this));
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        // Clearing the decor view before super.finish detaches the WebView from the window as the
        // screen closes. BaseActivity.finish then plays any pending exit animation.
        ViewGroup view = (ViewGroup) getWindow().getDecorView();
        view.removeAllViews();
        super.finish();
    }

    class WebPageClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link loads inside this WebView, and returning true keeps any other app from
            // handling it. A failed load is only logged.
            try {
                webView.loadUrl(url);
            } catch (Exception e) {
                Log.e("WebActivity", e.toString());
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        }
    }

    public static void start(Context context, String title, String webUrl) {
        Intent intent = new Intent(context, WebActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets this be called with a non-activity context, such as the
        // application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("WEBPAGE_TITLE", title);
        intent.putExtra("WEBPAGE_URL", webUrl);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the base teardown, which dismisses the dialog and
        // unregisters the receiver.
        webView.destroy();
        super.onDestroy();
    }
}
