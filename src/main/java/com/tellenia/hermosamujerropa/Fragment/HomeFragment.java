/*
 * Fetches promotions and lays each one out, as a view from PromotionAdapter, inside a
 * LinearLayout. A progress spinner shows during the request and the shared error view shows on
 * failure. refresh() runs once from onCreateView and again whenever RefreshableFragment's error
 * view is tapped.
 */
package com.tellenia.hermosamujerropa.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.tellenia.hermosamujerropa.Adapter.PromotionAdapter;
import com.tellenia.hermosamujerropa.ImpulsoApplication;
import com.tellenia.hermosamujerropa.Model.Promotion;
import com.tellenia.hermosamujerropa.R;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Shows the promotions side by side, each card the width of the screen.
 */
public class HomeFragment extends RefreshableFragment {

    private LinearLayout mPromotionsLayout;
    private ProgressBar mSpinner;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);

        mPromotionsLayout = (LinearLayout) rootView.findViewById(R.id.fragment_home_promotions);
        mSpinner = (ProgressBar) rootView.findViewById(R.id.fragment_home_spinner);
        // Must be set before onCreateView returns, because RefreshableFragment.onViewCreated
        // attaches its retry listener to it.
        mErrorView = rootView.findViewById(R.id.fragment_home_connection_error_view);

        refresh();

        return rootView;
    }

    @Override
    public void refresh() {
        mSpinner.setVisibility(View.VISIBLE);

        ImpulsoApplication.REST_PROMOTION_SERVICE.getPromotions(new Callback<List<Promotion>>() {
            @Override
            public void success(List<Promotion> promotions, Response response) {
                mSpinner.setVisibility(View.GONE);
                // The response can arrive after the fragment detaches; with no activity the
                // promotions are dropped, though the spinner is already hidden.
                if (getActivity() == null) return;

                PromotionAdapter adapter = new PromotionAdapter(promotions, getActivity());
                // Cleared first so a retry replaces the cards instead of appending a second set.
                mPromotionsLayout.removeAllViews();
                for (int i = 0; i < adapter.getCount(); i++) {
                    // Every promotion gets its own view with no recycling; the adapter serves only
                    // as a view factory here.
                    mPromotionsLayout.addView(adapter.getView(i, null, mPromotionsLayout));
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                mSpinner.setVisibility(View.GONE);
                // Shows the error view; tapping it hides it and runs refresh() again.
                onConnectionError();
            }
        });
    }

    @Override
    public String getScreenName() {
        return getResources().getString(R.string.home);
    }
}
