/*
 * Loads and lists the products of one category, with a tap-to-retry error view shown when the
 * request fails. It listens on the default EventBus for GoToCartEvent and finishes, so going to
 * the cart from a product opened here returns straight to MainActivity.
 */
package com.tellenia.hermosamujerropa.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.tellenia.hermosamujerropa.Adapter.ProductAdapter;
import com.tellenia.hermosamujerropa.Event.GoToCartEvent;
import com.tellenia.hermosamujerropa.ImpulsoApplication;
import com.tellenia.hermosamujerropa.Model.Product;
import com.tellenia.hermosamujerropa.R;

import de.greenrobot.event.EventBus;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Products of the category in the category_id extra, titled by category_title. It closes when
 * the user goes to the cart.
 */
public class ProductListActivity extends TrackerActivity {

    private ListView mListView;
    private View mErrorView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_products);
        setTitle(getIntent().getStringExtra("category_title"));
        // Registration lasts until onDestroy, so the event finishes this screen even while
        // ProductDetailActivity covers it.
        EventBus.getDefault().register(this);

        mListView = (ListView) findViewById(R.id.products_list_view);
        mErrorView = findViewById(R.id.products_connection_error_view);
        mErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The error view is hidden before the retry request is sent.
                mErrorView.setVisibility(View.GONE);
                loadProducts();
            }
        });

        loadProducts();
    }

    private void loadProducts() {
        // Read again on every retry; a missing extra gives -1.
        long categoryId = getIntent().getLongExtra("category_id", -1);
        ImpulsoApplication.REST_PRODUCT_SERVICE.getProducts(categoryId, new Callback<List<Product>>() {
            @Override
            public void success(List<Product> products, Response response) {
                // Each success builds a fresh adapter over the returned list.
                mListView.setAdapter(new ProductAdapter(products, ProductListActivity.this));
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // Only the error view changes; any adapter from an earlier success stays in place.
                mErrorView.setVisibility(View.VISIBLE);
            }
        });
    }

    public void onEvent(GoToCartEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public String getScreenName() {
        return getResources().getString(R.string.product_list);
    }
}
