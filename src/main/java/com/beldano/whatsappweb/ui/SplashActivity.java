/*
 * Shows a full-screen splash with a version label and logo, asks the settings repository for the
 * app settings, then routes to one screen after two seconds and finishes. The settings arrive
 * through a listener that writes a field, and the delayed task reads that field, so whatever has
 * arrived by then decides the route.
 */
package com.beldano.whatsappweb.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.beldano.whatsappweb.R;
import com.beldano.whatsappweb.model.SettingModel;
import com.beldano.whatsappweb.repo.SettingRepo;
import com.beldano.whatsappweb.ui.setting.MaintenanceActivity;
import com.beldano.whatsappweb.ui.setting.UpdateAppActivity;

public class SplashActivity extends BaseActivity {

    @BindView(R.id.tv_version)
    AppCompatTextView tvVersion;
    @BindView(R.id.iv_logo)
    ImageView ivLogo;
    Handler handler;
    private SettingModel settingModel;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        tvVersion.setText("V 1.0.0.12");
        handler = new Handler();
        loadLogo();
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        // The callback may fire after the delay has run; if the model is still null at that
        // moment, the web view path is taken.
        SettingRepo.getInstance().getSettingEventListener(model -> settingModel = model);
        setHandler(2);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending route so it cannot start a screen after this activity is gone.
        handler.removeCallbacksAndMessages(null);
    }

    private void loadLogo() {
        final RequestOptions options = new RequestOptions().placeholder(R.drawable.ic_logo);
        Glide.with(this).load("").apply(options).into(ivLogo);
    }

    private void setHandler(int sec) {
        // Checks run in order: shutdown first, then a minimum version above 12, then a newer
        // forced version. For example, versionCode 14 with forceUpdate false falls through to the
        // web view.
        handler.postDelayed(() -> {
            if (settingModel != null && settingModel.isShutdown()) {
                startActivity(new Intent(SplashActivity.this, MaintenanceActivity.class));
                finish();
            } else if (settingModel != null && settingModel.getMinVersionCode() > 12) {
                startActivity(new Intent(SplashActivity.this, UpdateAppActivity.class));
                finish();
            } else if (settingModel != null && settingModel.getVersionCode() > 12 && settingModel.isForceUpdate()) {
                startActivity(new Intent(SplashActivity.this, UpdateAppActivity.class));
                finish();
            }
            else {
                Intent intent = new Intent(SplashActivity.this, WebviewActivity.class);
                // Clearing the task leaves the web view as the only activity in the new task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        }, sec * 1000);
    }
}
