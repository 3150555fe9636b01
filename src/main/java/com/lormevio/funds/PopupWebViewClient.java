/*
 * WebViewClient for pop-up windows that hands every URL they try to load to an external app.
 */
package com.lormevio.funds;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 新窗口中的链接交给外部应用打开
 */
class PopupWebViewClient extends WebViewClient {
    final WebViewChromeClient chromeClient;

     PopupWebViewClient(WebViewChromeClient chromeClient) {
        this.chromeClient = chromeClient;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        try {
            // The intent is started through the activity held by WebViewChromeClient, and any
            // failure, such as no app handling the URL, is swallowed silently.
            chromeClient.activity.startActivity(
                    new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {}
        // Returning true keeps the pop-up WebView from loading the URL itself, whether or not the
        // intent started.
        return true;
    }

}
