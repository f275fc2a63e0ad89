/*
 * Reads and writes four values in a private preferences file named "prefs". The file is fetched
 * from the static application on each call, so MyApplication.onCreate must have run before any
 * getter or setter is used. Writers use apply, which saves in the background without blocking the
 * caller.
 */
package com.beldano.whatsappweb.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.beldano.whatsappweb.common.MyApplication;

import lombok.Getter;

/**
 * The app's stored values, in the running application's SharedPreferences.
 */
public class PrefsUtils {

    @Getter
    private static final PrefsUtils instance = new PrefsUtils();

    private SharedPreferences prefs() {
        return MyApplication.getInstance().getSharedPreferences("prefs", Context.MODE_PRIVATE);
    }

    public String getSerialDevice() {
        // Returns "unknown" until a serial is stored, and MaintenanceActivity's logged event in
        // ScreensTest shows that default.
        return prefs().getString("serialDevice", "unknown");
    }

    public void setSerialDevice(String serialDevice) {
        prefs().edit().putString("serialDevice", serialDevice).apply();
    }

    public int getLastShownVersionCode() {
        return prefs().getInt("lastShownVersionCode", 0);
    }

    public void setLastShownVersionCode(int versionCode) {
        prefs().edit().putInt("lastShownVersionCode", versionCode).apply();
    }

    public boolean isIntroShow() {
        return prefs().getBoolean("introShow", false);
    }

    public void setIntroShow(boolean introShow) {
        prefs().edit().putBoolean("introShow", introShow).apply();
    }

    public boolean isKeyboardEnabled() {
        // The keyboard counts as enabled until the toolbar switch turns it off.
        return prefs().getBoolean("keyboardEnabled", true);
    }

    public void setKeyboardEnabled(boolean keyboardEnabled) {
        prefs().edit().putBoolean("keyboardEnabled", keyboardEnabled).apply();
    }
}
