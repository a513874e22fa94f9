/*
 * Binds Product objects to rows through bindRow, which CartAdapter and FavoritesAdapter also call,
 * so all three share one row layout and price format. A tap sends the whole Product as a
 * Serializable extra with single_product false, so ProductDetailActivity shows it without a second
 * request.
 */
package com.tellenia.hermosamujerropa.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.tellenia.hermosamujerropa.Activity.ProductDetailActivity;
import com.tellenia.hermosamujerropa.Model.Product;
import com.tellenia.hermosamujerropa.R;
import com.tellenia.hermosamujerropa.Utils.StringUtils;

import java.util.List;

/**
 * Product rows of a category or of the sales screen. A tap opens the product it shows.
 */
public class ProductAdapter extends BaseAdapter {

    private List<Product> mProducts;
    private Activity mActivity;

    public ProductAdapter(List<Product> products, Activity activity) {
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
        final Product product = mProducts.get(position);
        // Products show their selling price.
        convertView = bindRow(mActivity, convertView, product.getName(), product.getImage(), product.getSellingPrice());

        // Set on every bind, so a recycled row opens the product it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, ProductDetailActivity.class);
                intent.putExtra("single_product", false);
                intent.putExtra("product", product);
                mActivity.startActivity(intent);
            }
        });
        return convertView;
    }

    /** Fills a product row (adapter_product) with a name, an image and a price. */
    static View bindRow(Activity activity, View convertView, String name, String image, double price) {
        // Only a fresh row is inflated; a recycled one keeps its layout and gets all three fields
        // rewritten, so no stale text survives.
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.adapter_product, null);
        }
        ((TextView) convertView.findViewById(R.id.adapter_product_name)).setText(name);
        ((TextView) convertView.findViewById(R.id.adapter_product_price)).setText(
                activity.getString(R.string.currency) + StringUtils.getFormattedPrice(price));
        // Picasso cancels any earlier request aimed at the same ImageView, so a recycled row's old
        // image cannot land over the new one; the placeholder shows meanwhile.
        Picasso.with(activity)
                .load(image)
                .placeholder(R.drawable.default_promotion)
                .into((ImageView) convertView.findViewById(R.id.adapter_product_image));
        return convertView;
    }
}
