/*
 * Shows the under-maintenance screen and logs an analytics event that carries the stored device
 * serial. Its only button closes the screen.
 */
package com.beldano.whatsappweb.ui.setting;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.beldano.whatsappweb.R;
import com.beldano.whatsappweb.data.prefs.PrefsUtils;
import com.beldano.whatsappweb.util.FirebaseAnalyticsUtil;

public class MaintenanceActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activtiy_under_maintenance);
        Bundle params = new Bundle();
        params.putString("user_device", PrefsUtils.getInstance().getSerialDevice());
        FirebaseAnalyticsUtil.logEvent("activity_maintenance_create", params);
        // finish() only removes this screen and returns to whatever activity is below it in the
        // back stack; nothing here moves the user on.
        findViewById(R.id.btn_back_later).setOnClickListener(view -> finish());
    }
}
