/*
 * Contract for an object that is given a WebView with its Context, receives its touch events and
 * later releases it.
 */
package com.zenvarix.itads.web.listener;

import android.content.Context;
import android.view.MotionEvent;
import android.webkit.WebView;

public interface WebViewCallback {

    void handleTouch(MotionEvent event);

    void attachWebView(Context context, WebView webView);

    void detachWebView();

}
