/*
 * Controls navigation and logging for the WebView. Links to the WhatsApp Web host stay inside the
 * WebView, and every other link opens in a Custom Tab. Each finished page is scrolled back to the
 * top, and load errors and unhandled keys are only logged.
 */
package com.beldano.whatsappweb.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.browser.customtabs.CustomTabsIntent;

public class CustomWebViewClient extends WebViewClient {

    private Activity activity;

    public CustomWebViewClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Resets the scroll position on every finished load, including reloads.
        view.scrollTo(0, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();
        Log.d("WAWEBTOGO", url);

        if (!url.contains("web.whatsapp.com")) {

            CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
            customTabsIntent.launchUrl(activity, request.getUrl());
            // Returning true stops the WebView from loading the external URL itself.
            return true;
        }

        // For the app's own host the default lets the WebView load the page normally.
        return super.shouldOverrideUrlLoading(view, request);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

        Log.d("WAWEBTOGO", String.format("Error: %s - %s", error.getErrorCode(), error.getDescription()));
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void onUnhandledKeyEvent(WebView view, KeyEvent event) {

        Log.d("WAWEBTOGO", "Unhandled key event: " + event.toString());
    }
}
