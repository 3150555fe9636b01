/*
 * WebChromeClient for WebActivity that hides the progress bar once a page has fully loaded and
 * copies the page title into the activity. It also hosts pop-up windows in a child WebView whose
 * links open in an external app.
 */
package com.lormevio.funds;

import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * WebActivity 的 WebChromeClient
 */
class WebViewChromeClient extends WebChromeClient {
    final WebActivity activity;

     WebViewChromeClient(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Only a progress of exactly 100 hides the bar.
        if (newProgress == 100) {
            //加载完成进度条消失
            activity.progressBar.hide();
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        //获取网页标题
        super.onReceivedTitle(view, title);
        // The title is kept in activity.title as well as shown with setTitle.
        activity.title = title;
        activity.setTitle(title);
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog,
                                  boolean isUserGesture, Message resultMsg) {
        WebView newWebView = new WebView(activity);
        view.addView(newWebView);
        // The new WebView has to be placed in the transport before sendToTarget, which passes it
        // to the engine to load the pop-up's content.
        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        transport.setWebView(newWebView);
        resultMsg.sendToTarget();
        // PopupWebViewClient then sends every URL the pop-up loads to an external app, and
        // returning true confirms that the window was created.
        newWebView.setWebViewClient(new PopupWebViewClient(this));
        return true;
    }
}
