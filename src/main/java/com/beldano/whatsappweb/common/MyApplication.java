/*
 * Keeps the running Application in a static field during onCreate, so code without a Context, such
 * as the prefs store, can reach it and its analytics instance.
 */
package com.beldano.whatsappweb.common;

import android.app.Application;

import com.google.firebase.analytics.FirebaseAnalytics;

import lombok.Getter;

public class MyApplication extends Application {

    @Getter
    private static MyApplication instance;
    @Getter
    private FirebaseAnalytics firebaseAnalytics;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }
}
