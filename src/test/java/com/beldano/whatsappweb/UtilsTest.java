/*
 * Robolectric tests for the utility helpers: the once-only intro and update dialogs, which are
 * read back through the latest alert dialog; progress dialogs that cannot be cancelled; and the
 * order in which system properties are used for the device serial.
 */
package com.beldano.whatsappweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.widget.TextView;

import com.beldano.whatsappweb.data.prefs.PrefsUtils;
import com.beldano.whatsappweb.util.DialogUtil;
import com.beldano.whatsappweb.util.SerialDeviceUtil;
import com.beldano.whatsappweb.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemProperties;

import cn.pedant.SweetAlert.SweetAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    /**
     * A plain activity is enough to host the dialogs, and JUnit builds a new one for each test
     * method.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private String shownMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Returns null when no alert has been shown, so tests can assert that nothing appeared.
        return dialog == null ? null : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void introIsShownOnce() {
        Utils.showIntroInfo(activity);
        AlertDialog intro = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.introInfo), shownMessage());
        // The test uses assertSame rather than a text check, because a second dialog would carry
        // the same text.
        Utils.showIntroInfo(activity);
        assertSame(intro, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void updateSuccessIsShownOnlyAfterAnOlderVersion() {
        // On a fresh install the stored code is 0, yet nothing is shown; the call only records the
        // current code 12.
        Utils.showUpdateVersionSuccess(activity);
        assertNull(shownMessage());
        assertEquals(12, PrefsUtils.getInstance().getLastShownVersionCode());
        Utils.showUpdateVersionSuccess(activity);
        assertNull(shownMessage());

        // Storing 11 as the last shown code makes 12 count as newer, so the success message
        // appears and the stored code is set back to 12.
        PrefsUtils.getInstance().setLastShownVersionCode(11);
        Utils.showUpdateVersionSuccess(activity);
        assertEquals(activity.getString(R.string.versionInfo), shownMessage());
        assertEquals(12, PrefsUtils.getInstance().getLastShownVersionCode());
    }

    @Test
    public void progressDialogsCannotBeCancelled() {
        ProgressDialog progress = Utils.progressUtil(activity);
        progress.show();
        // onBackPressed cancels a dialog only when it is cancelable, so the dialog still showing
        // proves this one is not.
        progress.onBackPressed();
        assertTrue(progress.isShowing());

        SweetAlertDialog sweet = DialogUtil.progress(activity);
        sweet.show();
        sweet.onBackPressed();
        assertTrue(sweet.isShowing());
        assertEquals(activity.getString(R.string.loading), ((TextView) sweet.findViewById(cn.pedant.SweetAlert.R.id.title_text)).getText().toString());
    }

    @Test
    public void serialFallsBackToUnknownNumber() {
        String first = SerialDeviceUtil.getSerialNumber();
        // With no serial properties set, the result is "unknown " plus a number; substring(8)
        // drops that 8-character prefix, and the number must be a multiple of 3543.
        assertTrue(first.matches("unknown \\d+"));
        assertEquals(0, Integer.parseInt(first.substring(8)) % 3543);

        ShadowSystemProperties.override("ro.serialno", "R58M12ABCDE");
        assertEquals("R58M12ABCDE", SerialDeviceUtil.getSerialNumber());
        // gsm.sn1 takes precedence over ro.serialno when both are set.
        ShadowSystemProperties.override("gsm.sn1", "SN1-0042");
        assertEquals("SN1-0042", SerialDeviceUtil.getSerialNumber());
    }
}
