/*
 * Robolectric tests for the routing and info screens. Settings are written to the realtime
 * database under "setting" and the main looper is idled so that listeners fire; each test then
 * starts a screen and checks its views, logged analytics and started intents. Analytics events are
 * read back from the log under the FirebaseAnalytics tag, in the form "name param=value". Each
 * test begins with no stored settings.
 */
package com.beldano.whatsappweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldano.whatsappweb.model.SettingModel;
import com.beldano.whatsappweb.ui.MainActivity;
import com.beldano.whatsappweb.ui.SplashActivity;
import com.beldano.whatsappweb.ui.WebviewActivity;
import com.beldano.whatsappweb.ui.setting.MaintenanceActivity;
import com.beldano.whatsappweb.ui.setting.UpdateAppActivity;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Before
    public void noSettings() {
        // Clears the node so that one test's settings cannot route another test's screens.
        storeSettings(null);
    }

    static void storeSettings(SettingModel settings) {
        // Storing null deletes the node, and the write's listeners run on the main looper, hence
        // the idle afterwards.
        FirebaseDatabase.getInstance().getReference("setting").setValue(settings);
        idle();
    }

    static void idle() {
        // Two seconds of simulated time covers the splash delay and the queued database callbacks
        // without any real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    static List<String> analytics() {
        // Returns the messages logged under the FirebaseAnalytics tag during this test, in logging
        // order.
        return ShadowLog.getLogsForTag("FirebaseAnalytics").stream().map(log -> log.msg).collect(Collectors.toList());
    }

    static SettingModel settings(boolean shutdown, int minVersionCode, int versionCode, boolean forceUpdate) {
        SettingModel settings = new SettingModel();
        settings.setShutdown(shutdown);
        settings.setMinVersionCode(minVersionCode);
        settings.setVersionCode(versionCode);
        settings.setForceUpdate(forceUpdate);
        settings.setVersionName("1.0.0.13");
        settings.setSkipUpdate(true);
        return settings;
    }

    private Intent routeFromSplash(SettingModel settings) {
        storeSettings(settings);
        // setup drives the splash through create, start and resume before its views are checked.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("V 1.0.0.12", ((TextView) splash.findViewById(R.id.tv_version)).getText().toString());
        assertNotNull(((ImageView) splash.findViewById(R.id.iv_logo)).getDrawable());
        // At 1.9 seconds the splash must still be waiting; the idle that follows crosses its
        // delay, after which it has started the next screen and is finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        // peek leaves the intent queued, so the get at the end still sees it.
        assertEquals(null, shadowOf(splash).peekNextStartedActivity());
        idle();
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void splashRoutesBySettings() {
        // With no stored settings the splash goes to the web view and clears the task, so Back
        // cannot return to the splash.
        Intent web = routeFromSplash(null);
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, web.getFlags());
        // Shutdown wins even when the versions match and an update is forced.
        assertEquals(MaintenanceActivity.class.getName(), routeFromSplash(settings(true, 13, 13, true)).getComponent().getClassName());
        // A minimum of 13, above the app's 12, forces the update screen even though the listed
        // version is 12 and force is off.
        assertEquals(UpdateAppActivity.class.getName(), routeFromSplash(settings(false, 13, 12, false)).getComponent().getClassName());
        // The app's 12 meets the minimum, but a newer 13 with forceUpdate set still routes to the
        // update screen.
        assertEquals(UpdateAppActivity.class.getName(), routeFromSplash(settings(false, 12, 13, true)).getComponent().getClassName());
        // The same newer version without forceUpdate lets the app continue to the web view.
        assertEquals(WebviewActivity.class.getName(), routeFromSplash(settings(false, 12, 13, false)).getComponent().getClassName());

        // Left with Back before the delay ends, the splash opens nothing.
        ActivityController<SplashActivity> left = Robolectric.buildActivity(SplashActivity.class).setup();
        left.get().onBackPressed();
        // The full teardown runs before the delay would end, so the idle below passes the moment
        // when the splash would have routed.
        left.pause().stop().destroy();
        idle();
        assertNull(shadowOf(left.get()).getNextStartedActivity());
    }

    @Test
    public void maintenanceLogsAndCloses() {
        MaintenanceActivity activity = Robolectric.buildActivity(MaintenanceActivity.class).setup().get();
        // The default serial appears here because no web view screen has stored a serial during
        // this test.
        assertTrue(analytics().contains("activity_maintenance_create user_device=unknown"));
        activity.findViewById(R.id.btn_back_later).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void updateShowsVersionsAndOffersStoreAndSkip() {
        UpdateAppActivity activity = Robolectric.buildActivity(UpdateAppActivity.class).setup().get();
        // The update screen shows a progress dialog while no settings are stored.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // Skip stays gone until settings arrive.
        assertEquals(View.GONE, activity.findViewById(R.id.btn_skip).getVisibility());
        // Storing settings now reaches the open screen's listener, which closes the progress
        // dialog and fills in the versions.
        storeSettings(settings(false, 13, 13, true));
        assertFalse(progress.isShowing());
        // Each label ends with a version name after a localized prefix: first the installed
        // version, then the newest one.
        assertTrue(((TextView) activity.findViewById(R.id.tv_current_version)).getText().toString().matches(".+: 1\\.0\\.0\\.12"));
        assertTrue(((TextView) activity.findViewById(R.id.tv_new_version)).getText().toString().matches(".+: 1\\.0\\.0\\.13"));
        // The build counts as a release by default, so the not-release note stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_not_release).getVisibility());
        NotificationManager notifications = activity.getSystemService(NotificationManager.class);
        // The update screen has posted its notification under id 1.
        assertNotNull(shadowOf(notifications).getNotification(1));
        assertTrue(analytics().contains("activity_update_create user_device=unknown"));

        activity.findViewById(R.id.btn_download).performClick();
        // The first attempt targets the store app through the market: scheme with the package id.
        assertEquals(Uri.parse("market://details?id=com.beldano.whatsappweb"), shadowOf(activity).getNextStartedActivity().getData());

        // With nothing that handles market:, the web store page is opened.
        Uri storePage = Uri.parse("https://play.google.com/store/apps/details?id=com.beldano.whatsappweb");
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only the web page resolves, and checkActivities makes starting an unresolved intent
        // throw, so the screen has to fall back to the web store page.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, storePage), browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        idle(); // the buttons take one click per main-looper turn
        activity.findViewById(R.id.btn_download).performClick();
        assertEquals(storePage, shadowOf(activity).getNextStartedActivity().getData());

        idle();
        activity.findViewById(R.id.btn_skip).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, web.getFlags());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void updateHidesDownloadOutsideRelease() {
        // Setting the debuggable flag makes isReleaseEnv false for the screen created below.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        // Settings are stored before the screen opens, so its listener receives them on the idle
        // that follows.
        storeSettings(settings(false, 13, 13, true));
        UpdateAppActivity activity = Robolectric.buildActivity(UpdateAppActivity.class).setup().get();
        idle();
        assertEquals(View.GONE, activity.findViewById(R.id.btn_download).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_not_release).getVisibility());
    }

    @Test
    public void mainOpensWebClient() {
        // The btn_web_1 button comes from ActivityBaseMainBinding, and clicking it opens the web
        // view screen.
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.btn_web_1).performClick();
        assertEquals(WebviewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
