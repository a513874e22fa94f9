/*
 * Binds the caller's FavoriteProduct list to the shared product rows; the list is used directly,
 * so removals here change it for the caller too. When a removal leaves it empty, a
 * FavoriteEmptyEvent goes out on the default EventBus.
 */
package com.tellenia.hermosamujerropa.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tellenia.hermosamujerropa.Activity.ProductDetailActivity;
import com.tellenia.hermosamujerropa.Event.FavoriteEmptyEvent;
import com.tellenia.hermosamujerropa.Model.FavoriteProduct;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Rows of the stored favourites. A tap loads that product; remove() deletes the stored record.
 */
public class FavoritesAdapter extends BaseAdapter {

    private List<FavoriteProduct> mProducts;
    private Activity mActivity;

    public FavoritesAdapter(List<FavoriteProduct> products, Activity activity) {
        this.mProducts = products;
        this.mActivity = activity;
    }

    @Override
    public int getCount() {
        return mProducts.size();
    }

    @Override
    public Object getItem(int position) {
        return mProducts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return mProducts.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final FavoriteProduct product = mProducts.get(position);
        // Uses the favourite's own stored name, image and price.
        convertView = ProductAdapter.bindRow(mActivity, convertView, product.getName(), product.getImage(), product.getPrice());

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, ProductDetailActivity.class);
                intent.putExtra("single_product", true);
                // getProductId holds the favourited Product's id, the value matched against
                // product_id when it was saved, not the record id that getItemId returns.
                intent.putExtra("product_id", product.getProductId());
                mActivity.startActivity(intent);
            }
        });
        return convertView;
    }

    public void remove(int position) {
        // Removal from the list and deletion of the stored record happen together.
        mProducts.remove(position).delete();
        notifyDataSetChanged();
        // Example: removing the only remaining favourite empties the list and posts the event.
        if (mProducts.isEmpty()) {
            EventBus.getDefault().post(new FavoriteEmptyEvent());
        }
    }
}
