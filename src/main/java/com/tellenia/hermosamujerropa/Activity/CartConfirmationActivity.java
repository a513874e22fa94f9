/*
 * Shows a confirmation dialog after a product goes into the cart and reports the user's choice
 * back to its caller as the activity result. It reuses the shared dialog layout and replaces the
 * message and both button labels. Each button sets its result before finishing, so the caller's
 * onActivityResult sees the result that matches the button pressed.
 */
package com.tellenia.hermosamujerropa.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tellenia.hermosamujerropa.R;

/**
 * Says the product was added. "Go to cart" answers RESULT_OK, "keep shopping" RESULT_CANCELED.
 */
public class CartConfirmationActivity extends TrackerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same activity_dialog layout as ConfirmDeleteCartActivity; only the texts differ.
        setContentView(R.layout.activity_dialog);

        ((TextView) findViewById(R.id.dialog_message)).setText(R.string.cart_confirmation_message);
        Button goToCart = (Button) findViewById(R.id.dialog_ok_button);
        goToCart.setText(R.string.go_to_cart);
        goToCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                // finish() hands the result just set to whichever activity started this one for a
                // result.
                finish();
            }
        });
        Button keepShopping = (Button) findViewById(R.id.dialog_cancel_button);
        keepShopping.setText(R.string.keep_shopping);
        keepShopping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    @Override
    public String getScreenName() {
        // TrackerActivity reads this on every resume to label the screen-view hit.
        return getResources().getString(R.string.cart_confirmation_screen);
    }
}
