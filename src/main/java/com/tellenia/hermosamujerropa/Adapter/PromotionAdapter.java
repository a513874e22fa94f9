/*
 * Binds a list of promotions to rows that show a title and an image loaded with Picasso, with a
 * placeholder until the image arrives. Each row is sized to the full display width. Tapping a row
 * acts on the promotion's view type. A category opens ProductListActivity, a product opens
 * ProductDetailActivity, and an offer swaps SalesFragment into the host's frame container and
 * retitles the action bar. The FragmentActivity passed in is used for inflating rows, loading
 * images, reading display metrics, starting activities and running fragment transactions.
 */
package com.tellenia.hermosamujerropa.Adapter;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellenia.hermosamujerropa.Activity.MainActivity;
import com.tellenia.hermosamujerropa.Activity.ProductDetailActivity;
import com.tellenia.hermosamujerropa.Activity.ProductListActivity;
import com.tellenia.hermosamujerropa.Fragment.SalesFragment;
import com.tellenia.hermosamujerropa.Model.Promotion;
import com.tellenia.hermosamujerropa.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class PromotionAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied. getCount, getItem, getItemId and getView all index straight
     * into it, so positions must lie within its current size.
     */
    private List<Promotion> mPromotions;
    private FragmentActivity mActivity;

    public PromotionAdapter(List<Promotion> promotions, FragmentActivity activity) {
        this.mPromotions = promotions;
        this.mActivity = activity;
    }

    @Override
    public int getCount() {
        return mPromotions.size();
    }

    @Override
    public Object getItem(int position) {
        return mPromotions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns the promotion's own id rather than the row position.
        return mPromotions.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Promotion promotion = mPromotions.get(position);
        return getPromotion(convertView, promotion);
    }

    private View getPromotion(View convertView, final Promotion promotion) {
        FeaturedViewHolder holder;

        // A row is inflated only when the list has no recycled view to offer. The holder is stored
        // as the view's tag so that recycled rows skip the findViewById lookups.
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.adapter_promotion, null);
            holder = new FeaturedViewHolder();

            holder.promotionImage = (ImageView) convertView.findViewById(R.id.adapter_promotion_image);
            holder.mPromotionTitle = (TextView) convertView.findViewById(R.id.adapter_promotion_title);

            convertView.setTag(holder);
        } else {
            holder = (FeaturedViewHolder) convertView.getTag();
        }

        holder.mPromotionTitle.setText(promotion.getTitle());

        // Picasso shows the placeholder until loading finishes. The image is then scaled down to
        // fit inside the view's bounds, keeping its aspect ratio. A new into() on the same
        // ImageView replaces any earlier request still pending for that recycled view.
        Picasso.with(mActivity)
                .load(promotion.getImage())
                .placeholder(R.drawable.default_promotion)
                .fit()
                .centerInside()
                .into(holder.promotionImage);

        // Every row gets the display's full pixel width and matches its parent's height. On a
        // display 1080 pixels wide, each promotion row is 1080 pixels wide.
        DisplayMetrics metrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(metrics.widthPixels, FrameLayout.LayoutParams.MATCH_PARENT);
        convertView.setLayoutParams(params);

        // The listener is set again on every bind, so a recycled view always captures the
        // promotion currently at its position rather than the one it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Promotion.ViewType action = promotion.getView_type();
                // A promotion without a view type makes the tap do nothing.
                if (action != null) {
                    Intent intent = new Intent();
                    if (action.equals(Promotion.ViewType.CATEGORY)) {
                        // If ProductListActivity is already in the task, the activities above it
                        // are closed and it is reused instead of a second copy being stacked.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.setClass(mActivity, ProductListActivity.class);
                        intent.putExtra("category_id", promotion.getValue());
                        // Falls back to the app name as the list title when the promotion's title
                        // is null or empty.
                        if (promotion.getTitle() != null && !promotion.getTitle().isEmpty()) {
                            intent.putExtra("category_title", promotion.getTitle());

                        } else {
                            intent.putExtra("category_title", mActivity.getString(R.string.app_name));
                        }

                        mActivity.startActivity(intent);
                    } else if (action.equals(Promotion.ViewType.PRODUCT)) {
                        intent.setClass(mActivity, ProductDetailActivity.class);
                        // The promotion's value is passed as the product id, together with a flag
                        // marking a single-product view.
                        intent.putExtra("single_product", true);
                        intent.putExtra("product_id", promotion.getValue());
                        mActivity.startActivity(intent);
                    } else if (action.equals(Promotion.ViewType.OFFER)) {
                        // This branch starts no activity: it replaces whatever fragment fills
                        // frame_container in the current activity.
                        Fragment fragment = new SalesFragment();

                        FragmentManager fragmentManager = mActivity.getSupportFragmentManager();

                        fragmentManager.beginTransaction()
                                .replace(R.id.frame_container, fragment).commit();

                        String[] mNavMenuTitles = mActivity.getResources().getStringArray(R.array.nav_drawer_items);

                        // The cast requires the host to be a MainActivity whenever an offer is
                        // tapped.
                        ActionBar actionBar = ((MainActivity) mActivity).getSupportActionBar();
                        if (actionBar != null) {
                            // Index 2 selects the third drawer entry, so nav_drawer_items must
                            // have at least three items.
                            actionBar.setTitle(mNavMenuTitles[2]);
                        }
                    }
                }
            }
        });
        return convertView;
    }

    private class FeaturedViewHolder {
        ImageView promotionImage;
        TextView mPromotionTitle;
    }
}
