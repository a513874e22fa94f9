/*
 * Shows the shared dialog layout with a delete-cart message. The OK button wipes the stored cart
 * table and the cancel button just closes; neither sets a result.
 */
package com.tellenia.hermosamujerropa.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tellenia.hermosamujerropa.Model.CartItem;
import com.tellenia.hermosamujerropa.R;

/**
 * Asks before the whole cart is deleted. Confirming deletes every stored CartItem.
 */
public class ConfirmDeleteCartActivity extends TrackerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog);

        ((TextView) findViewById(R.id.dialog_message)).setText(R.string.confirm_delete_cart_message);
        findViewById(R.id.dialog_ok_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes every CartItem row in the database; lists already loaded from it, such
                // as a CartAdapter's, keep their entries until reloaded or cleared.
                CartItem.deleteAll(CartItem.class);
                finish();
            }
        });
        findViewById(R.id.dialog_cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves the cart untouched.
                finish();
            }
        });
    }

    @Override
    public String getScreenName() {
        return getResources().getString(R.string.confirm_delete_cart_screen);
    }
}
