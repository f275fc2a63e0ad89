/*
 * Shared constants: the start page the web view loads, and the permission pair asked for when a
 * page wants both camera and microphone.
 */
package com.beldano.whatsappweb.constant;

import android.Manifest;

public final class AppConstant {

    public static final String WHATSAPP_WEB_URL = "https://web.whatsapp.com/";

    /**
     * Camera and microphone together, asked for with request code 203.
     */
    public static final String[] VIDEO_PERMISSION = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
}
