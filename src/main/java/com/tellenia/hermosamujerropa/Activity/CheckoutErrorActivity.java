/*
 * Shows a checkout error screen whose close button finishes the activity, and supplies its
 * tracking screen name from a string resource.
 */
package com.tellenia.hermosamujerropa.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.tellenia.hermosamujerropa.R;

public class CheckoutErrorActivity extends TrackerActivity {

    private Button mCloseButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_checkout_error);

        loadUiItems();
    }

    private void loadUiItems() {
        mCloseButton = (Button) findViewById(R.id.activity_checkout_error_close_button);

        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public String getScreenName() {
        // Gives TrackerActivity the screen name for this screen.
        return getString(R.string.screen_checkout_error);
    }

}
