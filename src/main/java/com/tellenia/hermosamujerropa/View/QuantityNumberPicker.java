/*
 * Compound view that builds its minus button, number text and plus button in code instead of
 * inflating a layout, so its children sit at indexes 0, 1 and 2. Both buttons go through
 * changeQuantity, which clamps the value to the allowed range, redraws the text and notifies the
 * listener only when the value actually changes. The owner sets the max and the listener after
 * construction.
 */
package com.tellenia.hermosamujerropa.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellenia.hermosamujerropa.Listener.QuantityChangeListener;

/**
 * Minus, number and plus. The quantity stays between 0 and the max value; each change is told to
 * the listener.
 */
public class QuantityNumberPicker extends LinearLayout {

    private final Button mMinusButton;
    private final Button mPlusButton;
    private final TextView mQuantityText;
    private QuantityChangeListener mListener;
    /**
     * Starts at 1 with a max of 1, so until setMaxValue raises the max only minus has an effect,
     * taking the value to 0.
     */
    private int quantity = 1;
    private int maxValue = 1;

    public QuantityNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        mMinusButton = new Button(context);
        mMinusButton.setText("-");
        mQuantityText = new TextView(context);
        // Padding is given in pixels, not dp, so the gap varies with screen density.
        mQuantityText.setPadding(24, 0, 24, 0);
        mPlusButton = new Button(context);
        mPlusButton.setText("+");
        addView(mMinusButton);
        addView(mQuantityText);
        addView(mPlusButton);
        // The text is set once here because changeQuantity redraws only on a change.
        mQuantityText.setText(String.valueOf(quantity));

        mMinusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeQuantity(quantity - 1);
            }
        });
        mPlusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeQuantity(quantity + 1);
            }
        });
    }

    public void setQttyChangeListener(QuantityChangeListener listener) {
        mListener = listener;
    }

    /**
     * Neither clamps nor redraws the current quantity; the new bound applies from the next
     * changeQuantity call.
     */
    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public void changeQuantity(int newQuantity) {
        // Clamps into 0..maxValue: with a max of 3, five plus clicks from 1 stop at 3, and a minus
        // at 0 stays 0; a negative max gives 0.
        newQuantity = Math.max(0, Math.min(newQuantity, maxValue));
        // Skipping an unchanged value keeps the listener from hearing clicks at either end of the
        // range.
        if (newQuantity == quantity) return;
        quantity = newQuantity;
        mQuantityText.setText(String.valueOf(quantity));
        // The listener is optional; without one only the text changes.
        if (mListener != null) mListener.quantityChanged(quantity);
    }

    /**
     * Only blocks clicks; changeQuantity called from code still changes the value.
     */
    public void setButtonsEnabled(boolean enabled) {
        mMinusButton.setEnabled(enabled);
        mPlusButton.setEnabled(enabled);
    }
}
