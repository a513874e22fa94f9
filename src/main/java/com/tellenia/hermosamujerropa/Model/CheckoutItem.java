/*
 * Request line that has only a constructor, so its values are set once and then read only by the
 * JSON encoding of the checkout body.
 */
package com.tellenia.hermosamujerropa.Model;

/**
 * One line of a checkout request: sent as {"variant_id": ..., "qtty": ...}.
 */
public class CheckoutItem {

    private long variantId;
    private int qtty;

    public CheckoutItem(long variantId, int qtty) {
        this.variantId = variantId;
        this.qtty = qtty;
    }
}
