/*
 * Retrofit 1 interface for category requests. Each void method with a Callback runs asynchronously
 * and hands the decoded list to success, or a RetrofitError to failure.
 */
package com.tellenia.hermosamujerropa.Service;

import com.tellenia.hermosamujerropa.Model.Category;

import java.util.List;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

public interface CategoryService {

    @GET("/categories")
    void getCategories(@Query("lang") String language, @Query("root") boolean root, Callback<List<Category>> callback);

    /**
     * The parent id goes into the path, while the language still goes as a query parameter.
     */
    @GET("/categories/{id}/subcategories")
    void getSubcategories(@Path("id") long id, @Query("lang") String language, Callback<List<Category>> callback);
}
