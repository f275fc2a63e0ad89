/*
 * Hosts a WebView that loads the address in AppConstant.WHATSAPP_WEB_URL with a desktop Chrome
 * user agent, along with a banner ad, an action-bar menu and a keyboard switch. onCreate wires a
 * custom chrome client and a view client into the WebView. The chrome client holds the page's
 * pending permission request and file-upload callback, which onRequestPermissionsResult and
 * onActivityResult later answer. Instance state is passed through to the WebView, so a recreated
 * activity restores the page instead of loading it again. Preferences hold the device serial and
 * the keyboard setting.
 */
package com.beldano.whatsappweb.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.beldano.whatsappweb.R;
import com.beldano.whatsappweb.constant.AppConstant;
import com.beldano.whatsappweb.data.prefs.PrefsUtils;
import com.beldano.whatsappweb.util.AdsUtil;
import com.beldano.whatsappweb.util.CustomWebChromeClient;
import com.beldano.whatsappweb.util.CustomWebViewClient;
import com.beldano.whatsappweb.util.FirebaseAnalyticsUtil;
import com.beldano.whatsappweb.util.SerialDeviceUtil;
import com.beldano.whatsappweb.util.webViewUtil;

import java.util.Arrays;

public class WebviewActivity extends BaseActivity {

    /**
     * Used by setKeyboardEnabled to reach the input service and the current focus.
     */
    private final Activity activity = this;
    /**
     * Time of the last back press that did not exit; because it starts at 0, the first press can
     * never count as a double press.
     */
    private long mLastBackClick = 0;
    /**
     * Must be set in onCreate before any permission or activity result arrives, since both
     * handlers read its pending request or upload callback.
     */
    private CustomWebChromeClient client;
    private WebView mWebView;
    private ViewGroup mMainView;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_whats);
        Toolbar myToolbar = findViewById(R.id.toolbar);
        initAds(this);
        storeSerialNumber();
        mMainView = findViewById(R.id.layout);
        // On Android P and later, WebView data directories cannot be shared between processes, so
        // a non-main process gets its own suffix; any failure is recorded instead of crashing the
        // screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                setdirCache();
            } catch (final Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
        mWebView = findViewById(R.id.webview);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // This is the same user agent that loadWhatsapp sets again before every load.
        webViewUtil.configureSetting(mWebView, "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/75.0.3770.100 Safari/537.36");
        client = new CustomWebChromeClient(WebviewActivity.this);
        mWebView.setWebChromeClient(client);
        mWebView.setWebViewClient(new CustomWebViewClient(WebviewActivity.this));
        // With saved state present, the page is restored by onRestoreInstanceState, so loading
        // here would replace it.
        if (savedInstanceState == null) {
            loadWhatsapp();
        } else {
            Log.d("WAWEBTOGO", "savedInstanceState is present");
        }
    }

    private void storeSerialNumber() {
        // The stored value equals "unknown" only until the first run saves the serial, so NEW_USER
        // is logged once; the Crashlytics user id is set on every start.
        if (PrefsUtils.getInstance().getSerialDevice().equals("unknown")) {
            PrefsUtils.getInstance().setSerialDevice(SerialDeviceUtil.getSerialNumber());
            FirebaseAnalyticsUtil.logEventWithItemId("NEW_USER");
        }
        FirebaseCrashlytics.getInstance().setUserId(PrefsUtils.getInstance().getSerialDevice());
    }

    private void initAds(Context context) {
        AdView adView = new AdView(context);
        LinearLayout container = findViewById(R.id.container_ad_view);
        AdsUtil.initBannerAd(adView, container, "ca-app-pub-XXXXXXXXXXXXXXXX/NNNNNNNNNN");
    }

    private void setdirCache() {
        // A process whose name differs from the package name gets a data directory suffixed with
        // that name.
        String processName = getProcessName(this);
        if (!getPackageName().equals(processName)) {
            WebView.setDataDirectorySuffix(processName);
        }
    }

    public static String getProcessName(Context context) {
        // Finds this process by matching its pid among the running processes and returns null when
        // no entry matches.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == android.os.Process.myPid()) {
                return info.processName;
            }
        }
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keeps the WebView paused and resumed together with the activity.
        mWebView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mWebView.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.action_bar, menu);
        MenuItem keyboard_toggle_menu = menu.findItem(R.id.action_switch_enable_keyboard);
        // The switch lives in the menu item's action view, so it can only be wired after the menu
        // is inflated.
        SwitchCompat mSwitchKeys = keyboard_toggle_menu.getActionView().findViewById(R.id.switch_keyboard_enable);
        mSwitchKeys.setOnCheckedChangeListener((buttonView, isChecked) -> setKeyboardEnabled(isChecked));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Logging out clears the page's localStorage through a javascript: URL, deletes all
            // WebStorage data, and then reloads the start page.
            case R.id.menu_logout:
                FirebaseAnalyticsUtil.logEventWithItemId("action_logout");
                showSnackbar("logging out...");
                mWebView.loadUrl("javascript:localStorage.clear()");
                WebStorage.getInstance().deleteAllData();
                loadWhatsapp();
                break;
            case R.id.menu_reload:
                FirebaseAnalyticsUtil.logEventWithItemId("action_reload");
                showSnackbar("reloading...");
                loadWhatsapp();
                break;
            case R.id.menu_report:
                ReserveBottomSheetDialog reserveBottomSheetDialog = new ReserveBottomSheetDialog();
                reserveBottomSheetDialog.show(getSupportFragmentManager(), "Dialog");
                break;
        }
        // Returns true for every item, including ids not listed here.
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Codes 201 and 202 each carry one permission, 203 carries camera and microphone together,
        // and 204 is storage.
        switch (requestCode) {
            // camera (201) or microphone (202)
            case 201:
            case 202:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    try {
                        // Grants exactly the resources the page asked for in its pending request.
                        client.getPermissionRequest().grant(client.getPermissionRequest().getResources());
                    } catch (RuntimeException e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                } else {
                    showSnackbar("Permission not granted, can't use " + (requestCode == 201 ? "camera" : "microphone"));
                    client.getPermissionRequest().deny();
                }
                break;
            // microphone and camera together
            case 203:
                // Both results must be granted. For example, results granted and denied reject the
                // whole request and show the video message.
                if (permissions.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    try {
                        client.getPermissionRequest().grant(client.getPermissionRequest().getResources());
                    } catch (RuntimeException e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                } else {
                    showSnackbar("Permission not granted, can't use video.");
                    client.getPermissionRequest().deny();
                }
                break;
            // storage write
            case 204:
                // Only a denial is reported; a grant needs no further step here.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    showSnackbar("Permission not granted, can't download to storage");
                }
                break;
            default:
                Log.d("WAWEBTOGO", "Got permission result with unknown request code " + requestCode + " - " + Arrays.asList(permissions).toString());
                break;
        }
        // The pending request is cleared after every code, so a later request starts fresh.
        client.setPermissionRequest(null);
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // WebView history and state are stored in the activity's bundle and brought back in
        // onRestoreInstanceState.
        mWebView.saveState(outState);
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mWebView.restoreState(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // file chooser result
        if (requestCode == 200) {
            // Request 200 is the file chooser. A single chosen Uri is wrapped in a one-element
            // array; a cancel or an empty result answers the callback with null, so the page is
            // told nothing was picked.
            FirebaseCrashlytics.getInstance().setCustomKey("resultCode", resultCode);
            if (resultCode != Activity.RESULT_CANCELED && (data != null && data.getData() != null)) {
                FirebaseCrashlytics.getInstance().setCustomKey("data", "" + data.getData());
                try {
                    final Uri[] uris = {data.getData()};
                    client.getUploadMessage().onReceiveValue(uris);
                } catch (final Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            } else {
                try {
                    client.getUploadMessage().onReceiveValue(null);
                } catch (final Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        } else {
            Log.d("WAWEBTOGO", "Got activity result with unknown request code " + requestCode + " - " + data.toString());
        }
    }

    private void toggleKeyboard() {
        setKeyboardEnabled(!PrefsUtils.getInstance().isKeyboardEnabled());
    }

    private void setKeyboardEnabled(boolean enable) {
        FirebaseAnalyticsUtil.logEventWithItemId("action_keyboard");
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Enabling acts only when descendants are blocked, so repeated enables show no message.
        // Disabling always blocks focus, moves it to the root view and hides the soft keyboard.
        if (enable && mMainView.getDescendantFocusability() == ViewGroup.FOCUS_BLOCK_DESCENDANTS) {
            mMainView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            showSnackbar("Unblocking keyboard...");

        } else if (!enable) {
            mMainView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            mWebView.getRootView().requestFocus();
            showSnackbar("Blocking keyboard...");
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
        // The choice is saved in both cases, and toggleKeyboard reads it to flip it.
        PrefsUtils.getInstance().setKeyboardEnabled(enable);
    }

    @Override
    public void onBackPressed() {
        // Two presses less than 1100 ms apart close every activity in the task affinity. For
        // example, presses at 0 and 800 ms exit, while a second press at 1500 ms sends Escape
        // again and restarts the window.
        if (System.currentTimeMillis() - mLastBackClick < 1100) {
            finishAffinity();
        } else {
            // A press that does not exit forwards an Escape key-down to the page instead of
            // leaving.
            final KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ESCAPE);
            mWebView.dispatchKeyEvent(event);
            showToast("Click back again to close");
            mLastBackClick = System.currentTimeMillis();
        }
    }

    private void loadWhatsapp() {
        final String DEFAULT_USER_AGENT_STRING = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/75.0.3770.100 Safari/537.36";
        // The desktop user agent is set before each load, so the page receives it on every load,
        // including reloads from the menu.
        mWebView.getSettings().setUserAgentString(DEFAULT_USER_AGENT_STRING);
        mWebView.loadUrl(AppConstant.WHATSAPP_WEB_URL);
    }
}
