/*
 * Base for the screen activities: on each resume it sends one screen-view hit to the application's
 * global analytics tracker, labelled with the subclass's getScreenName().
 */
package com.tellenia.hermosamujerropa.Activity;

import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.tellenia.hermosamujerropa.ImpulsoApplication;

/**
 * Sends a screen view named by getScreenName() each time the screen is shown.
 */
public abstract class TrackerActivity extends AppCompatActivity {

    public abstract String getScreenName();

    @Override
    protected void onResume() {
        super.onResume();
        // Requires the application object to be an ImpulsoApplication, or the cast fails.
        Tracker tracker = ((ImpulsoApplication) getApplication()).getTracker(ImpulsoApplication.TrackerName.GLOBAL_TRACKER);
        tracker.setScreenName(getScreenName());
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
