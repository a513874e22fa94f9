/*
 * Answer body of the checkout request, decoded by Gson; a field the answer lacks stays null.
 */
package com.tellenia.hermosamujerropa.Model;

/**
 * Checkout answer: the store page to open and the store's cart id. An empty url means the
 * checkout failed.
 */
public class UrlWrapper {

    private String url;
    private String shopCartId;

    public String getUrl() {
        return url;
    }

    public String getShopCartId() {
        return shopCartId;
    }
}
