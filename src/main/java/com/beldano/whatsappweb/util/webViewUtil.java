/*
 * Called once for each web view before a page loads; the settings stay in effect for every later
 * load in that view, and the caller picks the agent string the server will see.
 */
package com.beldano.whatsappweb.util;

import android.webkit.WebSettings;
import android.webkit.WebView;

public class webViewUtil {

    /**
     * The web client needs JavaScript and DOM storage, and a desktop user agent to serve its page.
     */
    public static void configureSetting(WebView webView, String userAgent) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUserAgentString(userAgent);
    }
}
