/*
 * Sends the cart lines as the JSON body of a POST, and the decoded UrlWrapper answer arrives
 * asynchronously through the callback.
 */
package com.tellenia.hermosamujerropa.Service;

import com.tellenia.hermosamujerropa.Model.CheckoutItem;
import com.tellenia.hermosamujerropa.Model.UrlWrapper;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;

public interface CheckoutService {

    @POST("/checkout")
    void checkout(@Body List<CheckoutItem> items, Callback<UrlWrapper> callback);
}
