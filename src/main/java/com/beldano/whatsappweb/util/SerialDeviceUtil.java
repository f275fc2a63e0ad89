/*
 * Finds a device serial number. It reads several system properties in turn through reflection on
 * android.os.SystemProperties, and then falls back to Build.SERIAL. If no value is found, or
 * reflection fails, it returns a random placeholder that starts with "unknown ".
 */
package com.beldano.whatsappweb.util;

import android.os.Build;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.lang.reflect.Method;
import java.util.Random;

public class SerialDeviceUtil {
    public static String getSerialNumber() {
        String serialNumber = "unknown";
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            // The hidden static get(String) is called with the class object as receiver, which a
            // static invoke ignores.
            Method get = c.getMethod("get", String.class);

            serialNumber = (String) get.invoke(c, "gsm.sn1");
            // Each property is tried only while the previous one gave an empty string.
            if (serialNumber.equals(""))
                serialNumber = (String) get.invoke(c, "ril.serialnumber");
            if (serialNumber.equals(""))
                serialNumber = (String) get.invoke(c, "ro.serialno");
            if (serialNumber.equals(""))
                serialNumber = (String) get.invoke(c, "sys.serialnumber");
            if (serialNumber.equals(""))
                serialNumber = Build.SERIAL;
            // An "unknown" result is treated the same as no serial.
            if (serialNumber.equals("unknown")) {
                serialNumber = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        if (serialNumber == null || serialNumber.isEmpty()){
            // For example, nextInt returning 2 gives "unknown 7086"; values differ between calls,
            // so callers needing a stable id must store the result.
            serialNumber = "unknown " + new Random().nextInt(9999) * 3543;
        }
        return serialNumber;
    }
}
