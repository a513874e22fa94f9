/*
 * One asynchronous GET whose JSON array is decoded into Promotion objects for the callback.
 */
package com.tellenia.hermosamujerropa.Service;

import com.tellenia.hermosamujerropa.Model.Promotion;

import java.util.List;

import retrofit.Callback;
import retrofit.http.GET;

public interface PromotionService {

    @GET("/promotions")
    void getPromotions(Callback<List<Promotion>> callback);
}
