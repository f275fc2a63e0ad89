/*
 * Holds one-time info dialogs driven by flags stored in PrefsUtils, plus a builder for a
 * non-cancelable progress dialog.
 */
package com.beldano.whatsappweb.util;

import android.app.ProgressDialog;
import android.content.Context;

import com.beldano.whatsappweb.R;
import com.beldano.whatsappweb.data.prefs.PrefsUtils;

public class Utils {

    public static void showUpdateVersionSuccess(Context context) {
        int versionCode = PrefsUtils.getInstance().getLastShownVersionCode();
        // A stored 0 means no version was recorded yet. A stored 11 shows the dialog and stores
        // 12, and a stored 12 shows nothing.
        if (versionCode == 0) {
            // First run: remember the version without showing the update info
            PrefsUtils.getInstance().setLastShownVersionCode(12);
        } else if (versionCode < 12) {
            Dialog.showDialogInfo(context, R.string.versionInfo);
            PrefsUtils.getInstance().setLastShownVersionCode(12);
        }
    }

    public static void showIntroInfo(Context context) {
        // The flag is set right after showing, so the intro appears at most once per install.
        if (!PrefsUtils.getInstance().isIntroShow()) {
            Dialog.showDialogInfo(context, R.string.introInfo);
            PrefsUtils.getInstance().setIntroShow(true);
        }
    }

    /**
     * Returns the dialog unshown; since it cannot be cancelled, the caller must dismiss it.
     */
    public static ProgressDialog progressUtil(Context context) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("Loading");
        progressDialog.setMessage("Wait while loading...");
        progressDialog.setCancelable(false);
        return progressDialog;
    }
}
