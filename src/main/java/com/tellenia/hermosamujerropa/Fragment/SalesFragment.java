/*
 * Requests the sale products and lists them with ProductAdapter in the same fragment_products
 * layout that ProductListActivity uses, so taps open the product detail screen.
 */
package com.tellenia.hermosamujerropa.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.tellenia.hermosamujerropa.Adapter.ProductAdapter;
import com.tellenia.hermosamujerropa.ImpulsoApplication;
import com.tellenia.hermosamujerropa.Model.Product;
import com.tellenia.hermosamujerropa.R;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Lists the products on sale.
 */
public class SalesFragment extends RefreshableFragment {

    private ListView mListView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_products, container, false);

        mListView = (ListView) rootView.findViewById(R.id.products_list_view);
        // Set here so RefreshableFragment can attach its retry listener in onViewCreated.
        mErrorView = rootView.findViewById(R.id.products_connection_error_view);

        // Loads on every view creation, including each time the drawer brings this screen back.
        refresh();

        return rootView;
    }

    @Override
    public void refresh() {
        ImpulsoApplication.REST_PRODUCT_SERVICE.getSaleProducts(new Callback<List<Product>>() {
            @Override
            public void success(List<Product> products, Response response) {
                // Skips binding if the fragment has detached before the response arrives.
                if (getActivity() != null) {
                    mListView.setAdapter(new ProductAdapter(products, getActivity()));
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // Shows the error view; a tap on it calls refresh() again.
                onConnectionError();
            }
        });
    }

    @Override
    public String getScreenName() {
        return getResources().getString(R.string.sales);
    }
}
