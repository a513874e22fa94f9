/*
 * Retrofit 1 interface whose asynchronous GET requests Gson decodes into a list of Product objects
 * or a single one; ids go into the URL path, and results or errors come back through the Callback.
 */
package com.tellenia.hermosamujerropa.Service;

import com.tellenia.hermosamujerropa.Model.Product;

import java.util.List;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;

public interface ProductService {

    @GET("/categories/{id}/products")
    void getProducts(@Path("id") long categoryId, Callback<List<Product>> callback);

    @GET("/products/sale")
    void getSaleProducts(Callback<List<Product>> callback);

    @GET("/products/{id}")
    void getProduct(@Path("id") long id, Callback<Product> callback);
}
