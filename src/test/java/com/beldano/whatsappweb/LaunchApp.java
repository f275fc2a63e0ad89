/*
 * Walks the app from its launcher entry. It starts each screen, prints that screen's visible
 * texts, lets two seconds of main-looper time pass, and then follows whatever activity the screen
 * started next, stopping when a screen starts none.
 */
package com.beldano.whatsappweb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The start: does the host's part, as a phone's launcher would. Run with mvn -B test -Dtest=LaunchApp.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        // This is the manifest's launcher activity; a null intent ends the loop before it starts.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        while (intent != null) {
            // The intent's component names the class, and asSubclass throws if that class is not
            // an Activity.
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity front = Robolectric.buildActivity(screen, intent).setup().get();
            System.out.println("Screen in front: " + screen.getName());
            printTexts(front.getWindow().getDecorView());
            // Two seconds lets delayed posts run before the next intent is read, such as the
            // splash's timed hand-off.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            // This consumes the started intent, and it returns null when nothing was started,
            // which ends the walk.
            intent = shadowOf(front).getNextStartedActivity();
        }
    }

    private static void printTexts(View view) {
        // Only shown, non-empty text views are printed, so hidden or blank labels are left out.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        // The tree is walked depth-first from the decor view, so texts appear in layout order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
