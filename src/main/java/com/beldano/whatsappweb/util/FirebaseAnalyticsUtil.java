/*
 * Passes analytics events to the app's shared FirebaseAnalytics instance. The helpers differ only
 * in how they build the parameter Bundle: the device serial as the item id, a Bundle from the
 * caller, none, or a single string pair.
 */
package com.beldano.whatsappweb.util;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.beldano.whatsappweb.common.MyApplication;
import com.beldano.whatsappweb.data.prefs.PrefsUtils;

public class FirebaseAnalyticsUtil {

    public static void logEventWithItemId(String event) {
        Bundle params = new Bundle();
        // Tags the event with the stored device serial under the standard ITEM_ID parameter.
        params.putString(FirebaseAnalytics.Param.ITEM_ID, PrefsUtils.getInstance().getSerialDevice());
        MyApplication.getInstance().getFirebaseAnalytics().logEvent(event, params);
    }

    public static void logEvent(String event, Bundle params) {
        MyApplication.getInstance().getFirebaseAnalytics().logEvent(event, params);
    }

    public static void logEvent(String event) {
        MyApplication.getInstance().getFirebaseAnalytics().logEvent(event, null);
    }

    public static void logEvent(String event, String paramName, String paramValue) {
        Bundle params = new Bundle();
        params.putString(paramName, paramValue);
        MyApplication.getInstance().getFirebaseAnalytics().logEvent(event, params);
    }

}
