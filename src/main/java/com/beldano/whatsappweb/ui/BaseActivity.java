/*
 * A base screen that gives subclasses short Snackbar and Toast messages and a release check read
 * from the installed app's flags.
 */
package com.beldano.whatsappweb.ui;

import android.content.pm.ApplicationInfo;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;

/**
 * Messages shared by the app's screens, and whether this is a release build.
 */
public class BaseActivity extends AppCompatActivity {

    public void showSnackbar(String message) {
        // android.R.id.content is the window's content root, which holds the layout once
        // setContentView has run.
        Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_SHORT).show();
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * A debuggable build is not a release.
     */
    public boolean isReleaseEnv() {
        // Masks the debuggable bit; ScreensTest sets that bit to show the screen's not-release
        // state.
        return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0;
    }
}
