/*
 * Shows a plain info dialog with a string resource message and one Ok button.
 */
package com.beldano.whatsappweb.util;

import android.app.AlertDialog;
import android.content.Context;

public class Dialog {

    public static void showDialogInfo(Context context, int message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Not cancelable, so only Ok, whose null listener just dismisses the dialog, can close it.
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Ok", null);

        AlertDialog alert = builder.create();
        alert.show();
    }
}
