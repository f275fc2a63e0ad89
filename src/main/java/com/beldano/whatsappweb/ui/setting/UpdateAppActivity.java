/*
 * Tells the user that an update is available and offers two choices: open the store listing, or
 * skip to the web screen. onCreate shows a blocking progress dialog first. The setting listener
 * then dismisses it and fills in the new version name, and it shows the skip button only when the
 * setting allows skipping. The installed version and an update notification appear straight away,
 * without waiting for the settings. Non-release builds hide the download button and show a notice
 * instead.
 */
package com.beldano.whatsappweb.ui.setting;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.NotificationCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.beldano.whatsappweb.R;
import com.beldano.whatsappweb.data.prefs.PrefsUtils;
import com.beldano.whatsappweb.model.SettingModel;
import com.beldano.whatsappweb.repo.SettingRepo;
import com.beldano.whatsappweb.ui.BaseActivity;
import com.beldano.whatsappweb.ui.WebviewActivity;
import com.beldano.whatsappweb.util.DialogUtil;
import com.beldano.whatsappweb.util.FirebaseAnalyticsUtil;
import com.beldano.whatsappweb.util.NotificationUpdate;

public class UpdateAppActivity extends BaseActivity {
    @BindView(R.id.tv_current_version)
    AppCompatTextView tvCurrentVersion;
    @BindView(R.id.tv_new_version)
    AppCompatTextView tvNewVersion;
    @BindView(R.id.btn_skip)
    AppCompatButton btnSkip;
    @BindView(R.id.btn_download)
    AppCompatButton btnDownload;
    @BindView(R.id.tv_not_release)
    AppCompatTextView tvNotRelease;

    /**
     * Built in init() and shown before the setting listener is registered; only that listener
     * dismisses it, so the screen stays blocked until settings arrive.
     */
    private SweetAlertDialog progressDialog;
    /**
     * Stays null until the first setting callback runs.
     */
    private SettingModel settingModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activtiy_update);
        ButterKnife.bind(this);
        init();
        progressDialog.show();
        // The lambda parameter shadows the field, so it must be copied into the field explicitly.
        SettingRepo.getInstance().getSettingEventListener(settingModel -> {
            progressDialog.dismiss();
            this.settingModel = settingModel;
            // Appends to whatever label the layout already gave the view, so the layout text acts
            // as the prefix.
            tvNewVersion.setText(appendToTextView(tvNewVersion, settingModel.getVersionName()));
            btnSkip.setVisibility(settingModel.isSkipUpdate() ? View.VISIBLE : View.GONE);
        });
        showNotification();
        // The installed version is a fixed string here and is not read from the package.
        tvCurrentVersion.setText(appendToTextView(tvCurrentVersion, "1.0.0.12"));
        if (!isReleaseEnv()) {
            tvNotRelease.setVisibility(View.VISIBLE);
            btnDownload.setVisibility(View.GONE);
        }

        Bundle params = new Bundle();
        params.putString("user_device", PrefsUtils.getInstance().getSerialDevice());
        FirebaseAnalyticsUtil.logEvent("activity_update_create", params);
    }

    private void init() {
        this.progressDialog = DialogUtil.progress(this);
    }

    private StringBuilder appendToTextView(TextView textView, String text) {
        return new StringBuilder(textView.getText().toString()).append(text);
    }

    @OnClick({R.id.btn_download, R.id.btn_skip})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_download:
                final String appPackageName = getPackageName();
                try {
                    // The market: scheme opens the store app directly; if no installed app handles
                    // it, ActivityNotFoundException falls back to the web listing for the same
                    // package.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }

                break;
            case R.id.btn_skip:
                Intent intent = new Intent(this, WebviewActivity.class);
                // NEW_TASK together with CLEAR_TASK starts the web screen as the only activity in
                // a new task, so Back cannot return to this screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                break;
        }
    }

    public void showNotification() {

        NotificationUpdate mNotificationUpdate = new NotificationUpdate(this);
        NotificationCompat.Builder nb = mNotificationUpdate.getChannelNotification();
        // Posts the notification under the fixed id 1.
        mNotificationUpdate.getManager().notify(1, nb.build());
    }
}
