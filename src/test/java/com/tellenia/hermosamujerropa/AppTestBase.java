/*
 * Shared Robolectric base: the runner and the @Before hook apply to every subclass, and its static
 * helpers start activities, read the screen text and wait on asynchronous app work through
 * StartApp. The waiting helpers loop in StartApp.waitUntil until a condition holds, then assert it
 * again, so a timeout fails with the screen text as the message.
 */
package com.tellenia.hermosamujerropa;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.tellenia.hermosamujerropa.Activity.MainActivity;

import host.ShopBackend;
import host.StartApp;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Each test runs the app as the start does: backend stand-in up, permissions granted. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void prepare() throws Exception {
        StartApp.prepare();
    }

    static <T extends Activity> T start(Class<T> activity, Intent intent) {
        // setup drives the activity through create, start and resume, so its views exist when it
        // returns.
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    static MainActivity main() {
        return start(MainActivity.class, null);
    }

    static String text(Activity activity) {
        // Collects the text of the whole window, so anything shown anywhere on the screen can
        // match.
        return StartApp.screenText(activity.getWindow().getDecorView());
    }

    static void waitForText(final Activity activity, final String expected) throws Exception {
        StartApp.waitUntil(() -> text(activity).contains(expected));
        assertTrue(text(activity), text(activity).contains(expected));
    }

    static Fragment shown(FragmentActivity activity) throws Exception {
        // Called with an always-true condition only for the work waitUntil does before checking,
        // so pending changes settle before the container is read.
        StartApp.waitUntil(() -> true);
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    static Intent next(Activity activity) {
        // Takes the next started activity off Robolectric's queue, so each intent is returned
        // once, and null when none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Stops the backend stand-in and, with a catalogue, starts one over it on the same port. */
    static void restartBackend(String catalogue) throws Exception {
        StartApp.backend.stop();
        // With null the backend stays stopped, so requests fail to connect; the new one listens on
        // the port from the shop.port system property, so the app's configured address reaches it.
        if (catalogue != null) StartApp.backend = new ShopBackend(catalogue, Integer.getInteger("shop.port"));
    }
}
