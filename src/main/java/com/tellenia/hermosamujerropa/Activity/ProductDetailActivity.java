/*
 * Shows one product's name, price and image, either fetched from the product service by id or
 * taken whole from the intent. Button listeners are attached only inside showProduct, after
 * mProduct is set, so no tap can reach a null product while a fetch is pending. Adding to the cart
 * goes through AddToCartActivity for a result; RESULT_OK there posts GoToCartEvent and closes this
 * screen. Favourites are stored locally, and a new one bumps the drawer badge through
 * DrawerBadgeEvent.
 */
package com.tellenia.hermosamujerropa.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.tellenia.hermosamujerropa.Event.DrawerBadgeEvent;
import com.tellenia.hermosamujerropa.Event.GoToCartEvent;
import com.tellenia.hermosamujerropa.ImpulsoApplication;
import com.tellenia.hermosamujerropa.Model.FavoriteProduct;
import com.tellenia.hermosamujerropa.Model.Product;
import com.tellenia.hermosamujerropa.R;
import com.tellenia.hermosamujerropa.Utils.StringUtils;

import de.greenrobot.event.EventBus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * One product. With single_product it is loaded by product_id, else it is handed in as product.
 * It can be added to favourites or, through AddToCartActivity, to the cart.
 */
public class ProductDetailActivity extends TrackerActivity {

    /**
     * Matched in onActivityResult to tell the add-to-cart result apart from any other.
     */
    private static final int ADD_TO_CART_REQUEST_CODE = 1;

    private Product mProduct;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);

        // FavoritesAdapter sends true with only an id; ProductAdapter sends false with the whole
        // Product.
        if (getIntent().getBooleanExtra("single_product", false)) {
            // A missing product_id becomes -1 and is sent as is. The screen stays empty until the
            // callback runs showProduct.
            ImpulsoApplication.REST_PRODUCT_SERVICE.getProduct(getIntent().getLongExtra("product_id", -1), new Callback<Product>() {
                @Override
                public void success(Product product, Response response) {
                    showProduct(product);
                }

                @Override
                public void failure(RetrofitError retrofitError) {
                    // On failure only a toast shows and the views keep their layout defaults.
                    Toast.makeText(ProductDetailActivity.this, R.string.connection_error, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // The Product arrives complete as a Serializable extra, so nothing is fetched.
            showProduct((Product) getIntent().getSerializableExtra("product"));
        }
    }

    private void showProduct(Product product) {
        mProduct = product;

        setTitle(product.getName());
        ((TextView) findViewById(R.id.product_detail_name)).setText(product.getName());
        ((TextView) findViewById(R.id.product_detail_price)).setText(
                getString(R.string.currency) + StringUtils.getFormattedPrice(product.getSellingPrice()));
        // The placeholder shows while the image loads.
        Picasso.with(this)
                .load(product.getImage())
                .placeholder(R.drawable.default_promotion)
                .into((ImageView) findViewById(R.id.product_detail_image));

        findViewById(R.id.product_detail_favorite_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addToFavorites();
            }
        });
        findViewById(R.id.product_detail_add_to_cart_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProductDetailActivity.this, AddToCartActivity.class);
                // AddToCartActivity gets id, name, image and variants as separate extras rather
                // than the Product object.
                intent.putExtra(AddToCartActivity.PRODUCT_ID, mProduct.getId());
                intent.putExtra(AddToCartActivity.PRODUCT_NAME, mProduct.getName());
                intent.putExtra(AddToCartActivity.PRODUCT_IMAGE, mProduct.getImage());
                intent.putExtra(AddToCartActivity.PRODUCT_VARIANTS, mProduct.getVariants());
                startActivityForResult(intent, ADD_TO_CART_REQUEST_CODE);
            }
        });
    }

    /** A product is stored once, however often it is added. */
    private void addToFavorites() {
        // Looks the favourite up by the product's id in the product_id column; an empty result
        // means it is not stored yet.
        if (FavoriteProduct.find(FavoriteProduct.class, "product_id = ?", String.valueOf(mProduct.getId())).isEmpty()) {
            new FavoriteProduct(mProduct).save();
            // Posted only for a new record, so repeated taps leave MainActivity's favourites badge
            // unchanged.
            EventBus.getDefault().post(new DrawerBadgeEvent(false, 1, DrawerBadgeEvent.Type.FAVORITE));
        }
        // The toast shows whether or not a record was added.
        Toast.makeText(this, R.string.favorite_added, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // "Go to cart" on the confirmation screen: MainActivity shows the cart, this screen closes.
        if (requestCode == ADD_TO_CART_REQUEST_CODE && resultCode == RESULT_OK) {
            // ProductListActivity also finishes on this event, so the user lands on MainActivity
            // showing the cart.
            EventBus.getDefault().post(new GoToCartEvent());
            finish();
        }
    }

    @Override
    public String getScreenName() {
        return getResources().getString(R.string.product_detail);
    }
}
