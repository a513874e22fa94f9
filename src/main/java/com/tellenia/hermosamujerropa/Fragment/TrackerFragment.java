/*
 * Fragment counterpart of TrackerActivity: each onResume sends one screen-view hit to the global
 * tracker, named by getScreenName().
 */
package com.tellenia.hermosamujerropa.Fragment;

import android.support.v4.app.Fragment;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.tellenia.hermosamujerropa.ImpulsoApplication;

/**
 * Sends a screen view named by getScreenName() each time the fragment is shown.
 */
public abstract class TrackerFragment extends Fragment {

    public abstract String getScreenName();

    @Override
    public void onResume() {
        super.onResume();
        // The fragment is attached during onResume, and its application must be an
        // ImpulsoApplication.
        Tracker tracker = ((ImpulsoApplication) getActivity().getApplication()).getTracker(ImpulsoApplication.TrackerName.GLOBAL_TRACKER);
        tracker.setScreenName(getScreenName());
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
