/*
 * Builds the app's shared progress dialog but does not show it; the caller shows and dismisses it.
 */
package com.beldano.whatsappweb.util;

import android.content.Context;
import android.graphics.Color;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.beldano.whatsappweb.R;

public final class DialogUtil {

    public static SweetAlertDialog progress(final Context context) {
        SweetAlertDialog progressDialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
        progressDialog.getProgressHelper().setBarColor(Color.parseColor("#000080"));
        progressDialog.setTitleText(R.string.loading);
        // Back and outside taps cannot dismiss it, so the caller must call dismiss() itself.
        progressDialog.setCancelable(false);
        return progressDialog;
    }
}
