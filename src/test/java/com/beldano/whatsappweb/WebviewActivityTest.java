/*
 * Robolectric tests for the web view screen. Setup opens a fresh screen, and each test drives it
 * through its web client hooks, menu items, permission results and activity results, checking the
 * stored serial, analytics events, database records and started intents. A page's permission
 * requests are faked with a PermissionRequest subclass and its link clicks with a dynamic proxy,
 * so no real page is needed.
 */
package com.beldano.whatsappweb;

import static com.beldano.whatsappweb.ScreensTest.analytics;
import static com.beldano.whatsappweb.ScreensTest.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.beldano.whatsappweb.constant.AppConstant;
import com.beldano.whatsappweb.data.prefs.PrefsUtils;
import com.beldano.whatsappweb.model.ErrorAds;
import com.beldano.whatsappweb.ui.WebviewActivity;
import com.beldano.whatsappweb.util.AdsUtil;
import com.beldano.whatsappweb.util.CustomWebChromeClient;
import com.beldano.whatsappweb.util.CustomWebViewClient;
import com.beldano.whatsappweb.util.DateUtil;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WebviewActivityTest {

    /**
     * The exact agent string the screen must give its web view.
     */
    private static final String DESKTOP_AGENT = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/75.0.3770.100 Safari/537.36";

    private ActivityController<WebviewActivity> controller;
    private WebviewActivity activity;
    private WebView webView;

    @Before
    public void open() {
        // This screen is shared by most tests; tests that need a page's first request build their
        // own screens.
        controller = Robolectric.buildActivity(WebviewActivity.class).setup();
        activity = controller.get();
        webView = activity.findViewById(R.id.webview);
    }

    private CustomWebChromeClient chromeClient() {
        // The cast holds because the screen installs CustomWebChromeClient, as the first test
        // asserts.
        return (CustomWebChromeClient) shadowOf(webView).getWebChromeClient();
    }

    @Test
    public void opensWebClientAndStoresSerialOnce() {
        String serial = PrefsUtils.getInstance().getSerialDevice();
        // Opening the screen stores a real serial in place of the "unknown" default.
        assertNotEquals("unknown", serial);
        // The NEW_USER event carries the serial, and crash reports get the same serial as their
        // user id.
        assertTrue(analytics().contains("NEW_USER item_id=" + serial));
        assertTrue(ShadowLog.getLogsForTag("FirebaseCrashlytics").stream().anyMatch(log -> log.msg.equals("userId=" + serial)));
        assertEquals(DESKTOP_AGENT, webView.getSettings().getUserAgentString());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(webView.getSettings().getDomStorageEnabled());
        assertTrue(shadowOf(webView).getWebViewClient() instanceof CustomWebViewClient);
        assertTrue(shadowOf(webView).getWebChromeClient() instanceof CustomWebChromeClient);
        assertEquals(AppConstant.WHATSAPP_WEB_URL, shadowOf(webView).getLastLoadedUrl());
        assertTrue(((LinearLayout) activity.findViewById(R.id.container_ad_view)).getChildAt(0) instanceof AdView);

        // A second screen must keep the stored serial and must not log NEW_USER again, so no new
        // serial is made while one is stored.
        Robolectric.buildActivity(WebviewActivity.class).setup();
        assertEquals(serial, PrefsUtils.getInstance().getSerialDevice());
        assertEquals(1, Collections.frequency(analytics(), "NEW_USER item_id=" + serial));

        // Recreated, the screen restores the WebView's saved history.
        shadowOf(webView).pushEntryToHistory(AppConstant.WHATSAPP_WEB_URL + "#chat");
        // recreate hands the saved instance state to the new screen, whose web view must come back
        // on the pushed entry rather than reloading the start page.
        WebView restored = controller.recreate().get().findViewById(R.id.webview);
        assertEquals(AppConstant.WHATSAPP_WEB_URL + "#chat", restored.getUrl());
    }

    @Test
    public void failedBannerIsStoredAndReported() {
        List<Object> stored = new ArrayList<>();
        // The listener receives the whole "error_ads" node, which maps push keys to records.
        FirebaseDatabase.getInstance().getReference("error_ads").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                stored.add(dataSnapshot.getValue(Map.class));
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        // By now the banner from setup has failed and its record has been written.
        idle();
        // Reads the first record of the latest snapshot as the stored ErrorAds.
        ErrorAds errorAds = (ErrorAds) ((Map<?, ?>) stored.get(stored.size() - 1)).values().iterator().next();
        // Code 3, the ads domain and the "No fill" message are copied from the load error into the
        // record.
        assertEquals(3, errorAds.getCode());
        assertEquals("com.google.android.gms.ads", errorAds.getDomain());
        assertTrue(errorAds.getMessage().startsWith("No fill"));
        // createdAt is a year-month-day string followed by hour:minute:second.
        assertTrue(errorAds.getCreatedAt().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        // An afternoon failure keeps its hour apart from the same hour in the morning.
        assertEquals("2026-12-16 15:00:00", DateUtil.getSimpleDateFormatTime().format(new GregorianCalendar(2026, 11, 16, 15, 0).getTime()));
        String serial = PrefsUtils.getInstance().getSerialDevice();
        List<String> events = analytics();
        assertTrue(events.indexOf("AD_FAIL_LOAD item_id=" + serial) < events.indexOf("AD_FAIL_REPORTED item_id=" + serial));
        // This check is needed because indexOf returns -1 for a missing event, and -1 would
        // satisfy the order check above.
        assertTrue(events.indexOf("AD_FAIL_LOAD item_id=" + serial) >= 0);

        List<LoadAdError> errors = new ArrayList<>();
        // An AdListener set before BannerAds is called, here with a null third argument, must
        // still hear the failure exactly once.
        AdView adView = new AdView(activity);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                errors.add(adError);
            }
        });
        AdsUtil.BannerAds(activity, adView, null);
        idle();
        assertEquals(1, errors.size());
    }

    @Test
    public void toolbarActions() {
        // The test first loads another page, so that reload can be seen to return to the start
        // page rather than repeat the last load.
        webView.loadUrl("https://web.whatsapp.com/other");
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_reload));
        assertEquals(AppConstant.WHATSAPP_WEB_URL, shadowOf(webView).getLastLoadedUrl());

        webView.loadUrl("https://web.whatsapp.com/other");
        // Logout likewise returns to the start page and logs an event with the serial.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_logout));
        assertEquals(AppConstant.WHATSAPP_WEB_URL, shadowOf(webView).getLastLoadedUrl());
        assertTrue(analytics().contains("action_logout item_id=" + PrefsUtils.getInstance().getSerialDevice()));

        // Idle first so that the toolbar menu and its switch exist.
        idle();
        SwitchCompat keyboard = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_switch_enable_keyboard)
                .getActionView().findViewById(R.id.switch_keyboard_enable);
        ViewGroup layout = activity.findViewById(R.id.layout);
        shadowOf(activity).setCurrentFocus(webView); // the page's input has the keyboard
        // Turning the switch off blocks focus for the layout's children, so the page's input
        // cannot keep the keyboard; the choice is also stored.
        keyboard.setChecked(false);
        assertEquals(ViewGroup.FOCUS_BLOCK_DESCENDANTS, layout.getDescendantFocusability());
        assertFalse(PrefsUtils.getInstance().isKeyboardEnabled());
        keyboard.setChecked(true);
        assertEquals(ViewGroup.FOCUS_AFTER_DESCENDANTS, layout.getDescendantFocusability());
        assertTrue(PrefsUtils.getInstance().isKeyboardEnabled());
    }

    @Test
    public void reportSheetLogsMessageAndCloses() {
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_report));
        // Idle lets the fragment transaction run, so the sheet can be found by its tag.
        idle();
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("Dialog");
        ((EditText) sheet.getDialog().findViewById(R.id.et_message)).setText("pictures do not load");
        sheet.getDialog().findViewById(R.id.btn_send).performClick();
        // Idle again so that the dismiss transaction removes the fragment.
        idle();
        assertTrue(analytics().contains("action_report message=pictures do not load"));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("Dialog"));
    }

    /** A page's request for the given resources that records how it was answered. */
    private static class PageRequest extends PermissionRequest {
        final String[] resources;
        /**
         * Null until the client grants or denies; tests read it to see how the request was
         * answered.
         */
        String answer;

        PageRequest(String... resources) {
            this.resources = resources;
        }

        @Override
        public Uri getOrigin() {
            return Uri.parse(AppConstant.WHATSAPP_WEB_URL);
        }

        @Override
        public String[] getResources() {
            return resources;
        }

        @Override
        public void grant(String[] granted) {
            answer = "granted";
        }

        @Override
        public void deny() {
            answer = "denied";
        }
    }

    /** A new screen, as each of these requests is the first that its page makes. */
    private WebviewActivity pageAsks(PageRequest request) {
        WebviewActivity screen = Robolectric.buildActivity(WebviewActivity.class).setup().get();
        WebView page = screen.findViewById(R.id.webview);
        // Calls the screen's chrome client directly, as the web view would when a page asks for
        // media.
        shadowOf(page).getWebChromeClient().onPermissionRequest(request);
        return screen;
    }

    @Test
    public void pagePermissionsAreAskedForThenAnswered() {
        int granted = PackageManager.PERMISSION_GRANTED;
        int denied = PackageManager.PERMISSION_DENIED;
        // Asking for both resources needs both permissions, and neither is held yet, so the screen
        // uses request code 203.
        PageRequest video = new PageRequest(PermissionRequest.RESOURCE_VIDEO_CAPTURE, PermissionRequest.RESOURCE_AUDIO_CAPTURE);
        WebviewActivity screen = pageAsks(video);
        assertEquals(203, shadowOf(screen).getLastRequestedPermission().requestCode);
        // A single denial among the two results is enough to deny the page's request.
        screen.onRequestPermissionsResult(203, AppConstant.VIDEO_PERMISSION, new int[]{granted, denied});
        assertEquals("denied", video.answer);

        // With the microphone already held, a camera-only request asks for the camera alone, with
        // code 201.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        PageRequest camera = new PageRequest(PermissionRequest.RESOURCE_VIDEO_CAPTURE);
        screen = pageAsks(camera);
        assertEquals(201, shadowOf(screen).getLastRequestedPermission().requestCode);
        screen.onRequestPermissionsResult(201, new String[]{Manifest.permission.CAMERA}, new int[]{granted});
        assertEquals("granted", camera.answer);
        // After answering, the client clears its pending request.
        assertNull(((CustomWebChromeClient) shadowOf((WebView) screen.findViewById(R.id.webview)).getWebChromeClient()).getPermissionRequest());

        PageRequest audio = new PageRequest(PermissionRequest.RESOURCE_AUDIO_CAPTURE);
        screen = pageAsks(audio);
        // With the microphone already held, an audio request is granted at once without asking.
        assertNull(shadowOf(screen).getLastRequestedPermission());
        assertEquals("granted", audio.answer);

        // Once the microphone is revoked, an audio request asks with code 202, and a denial then
        // denies the page.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        PageRequest microphone = new PageRequest(PermissionRequest.RESOURCE_AUDIO_CAPTURE);
        screen = pageAsks(microphone);
        assertEquals(202, shadowOf(screen).getLastRequestedPermission().requestCode);
        screen.onRequestPermissionsResult(202, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{denied});
        assertEquals("denied", microphone.answer);
    }

    @Test
    public void chosenFileReachesThePage() {
        List<Uri[]> results = new ArrayList<>();
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return new String[]{"*/*"}; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("*/*"); }
        };
        Uri file = Uri.parse("content://files/photo.jpg");
        // Returning true tells the web view that the client has taken the callback and will answer
        // it.
        assertTrue(chromeClient().onShowFileChooser(webView, results::add, params));
        Intent chooser = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals(200, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        // An OK result with data hands the page that single Uri.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(file));
        chromeClient().onShowFileChooser(webView, results::add, params);
        // A cancelled result must still answer the callback, with null; the web view needs an
        // answer before it will open the picker again.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertArrayEquals(new Uri[]{file}, results.get(0));
        assertNull(results.get(1));
    }

    private boolean openLink(String url) {
        // The proxy answers getUrl only and returns null from every other method, so the client
        // must decide from the URL alone.
        WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> method.getName().equals("getUrl") ? Uri.parse(url) : null);
        return shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, request);
    }

    @Test
    public void otherLinksOpenInCustomTab() {
        // Links on the web client's own host stay in the web view (false) and start nothing.
        assertFalse(openLink("https://web.whatsapp.com/send?phone=1"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Links to other hosts are taken over (true) and opened with a VIEW intent for the link.
        assertTrue(openLink("https://example.org/page"));
        Intent tab = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        assertEquals(Uri.parse("https://example.org/page"), tab.getData());
    }

    @Test
    public void backTwiceCloses() {
        activity.onBackPressed();
        assertEquals("Click back again to close", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // A second press with no delay between the two finishes the screen.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
