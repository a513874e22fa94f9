/*
 * Binds stored cart items to the shared product rows, showing each item's effective price and its
 * variant text with the quantity.
 */
package com.tellenia.hermosamujerropa.Adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tellenia.hermosamujerropa.Fragment.CartFragment;
import com.tellenia.hermosamujerropa.Model.CartItem;
import com.tellenia.hermosamujerropa.R;

import java.util.List;

/**
 * Cart rows. It works on the fragment's own list, so the fragment's total follows removals.
 */
public class CartAdapter extends BaseAdapter {

    private List<CartItem> mItems;
    private Activity mActivity;

    public CartAdapter(List<CartItem> items, Activity activity, CartFragment fragment) {
        this.mItems = items;
        this.mActivity = activity;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return mItems.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CartItem item = mItems.get(position);
        // A promotional price of 0 means none: price 30 with promo 0 shows 30, with promo 25 it
        // shows 25.
        double price = item.getPromotionalPrice() == 0 ? item.getPrice() : item.getPromotionalPrice();
        convertView = ProductAdapter.bindRow(mActivity, convertView, item.getName(), item.getImage(), price);
        ((TextView) convertView.findViewById(R.id.adapter_product_detail)).setText(item.getVariants() + "  x" + item.getQtty());
        return convertView;
    }

    public void remove(int position) {
        // Takes the item out of the list and deletes its stored record in one step; later
        // positions shift down by one.
        mItems.remove(position).delete();
        notifyDataSetChanged();
    }

    public void removeAll() {
        // Only empties the list; stored CartItem records are not deleted here.
        mItems.clear();
        notifyDataSetChanged();
    }
}
