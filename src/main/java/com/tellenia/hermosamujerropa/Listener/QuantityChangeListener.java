/*
 * Callback for anything that reports a changed quantity as an int.
 */
package com.tellenia.hermosamujerropa.Listener;

public interface QuantityChangeListener {
    void quantityChanged(int quantity);
}
