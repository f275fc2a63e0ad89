/*
 * A fragment-based sheet that the web screen opens from its report menu item; all of its behaviour
 * is the send click wired in onCreateView.
 */
package com.beldano.whatsappweb.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.beldano.whatsappweb.R;
import com.beldano.whatsappweb.util.FirebaseAnalyticsUtil;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Lets the user describe a problem; sending logs the message to analytics and closes the sheet.
 */
public class ReserveBottomSheetDialog extends BottomSheetDialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_sheet_report, container, false);
        // The click lambda captures this field, so the text is read at click time and not when the
        // sheet is inflated.
        EditText etMessage = view.findViewById(R.id.et_message);
        view.findViewById(R.id.btn_send).setOnClickListener(v -> {
            // The event is "action_report" with one "message" parameter; an empty field passes an
            // empty string.
            FirebaseAnalyticsUtil.logEvent("action_report", "message", etMessage.getText().toString());
            // dismiss removes the fragment, which is why the test afterwards finds no fragment
            // tagged "Dialog".
            dismiss();
        });
        return view;
    }
}
