/*
 * Base for fragments that load from the backend, adding a tap-to-retry error view on top of
 * TrackerFragment's screen tracking.
 */
package com.tellenia.hermosamujerropa.Fragment;

import android.os.Bundle;
import android.view.View;

/**
 * A screen that loads from the backend. Subclasses set mErrorView; a connection error shows it,
 * and a tap on it hides it and calls refresh().
 */
public abstract class RefreshableFragment extends TrackerFragment {

    protected View mErrorView;

    public abstract void refresh();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mErrorView must already be set in onCreateView; this runs after that returns.
        mErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mErrorView.setVisibility(View.GONE);
                refresh();
            }
        });
    }

    public void onConnectionError() {
        mErrorView.setVisibility(View.VISIBLE);
    }
}
