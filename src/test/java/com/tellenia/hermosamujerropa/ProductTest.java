/*
 * Robolectric tests of the product screens: detail loading by id, the favourite button, the
 * add-to-cart variant pickers with stock filtering and quantity, the confirmation results that
 * close the product screens, and the favourites list. Activities started for a result are started
 * here by hand from the captured intent, and their result codes are fed back to the caller with
 * receiveResult, so each link of that chain is driven step by step.
 */
package com.tellenia.hermosamujerropa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.nhaarman.listviewanimations.itemmanipulation.DynamicListView;
import com.tellenia.hermosamujerropa.Activity.AddToCartActivity;
import com.tellenia.hermosamujerropa.Activity.CartConfirmationActivity;
import com.tellenia.hermosamujerropa.Activity.MainActivity;
import com.tellenia.hermosamujerropa.Activity.ProductDetailActivity;
import com.tellenia.hermosamujerropa.Fragment.CartFragment;
import com.tellenia.hermosamujerropa.Model.CartItem;
import com.tellenia.hermosamujerropa.Model.FavoriteProduct;
import com.tellenia.hermosamujerropa.Model.Product;

import host.StartApp;

import java.util.List;

import org.junit.Test;

/** Product detail, add to cart, cart confirmation, favourites. */
public class ProductTest extends AppTestBase {

    private static ProductDetailActivity detail(long productId) throws Exception {
        // With single_product true and only an id the detail loads the product itself; waiting for
        // "$" waits until its price is shown.
        Intent intent = new Intent().putExtra("single_product", true).putExtra("product_id", productId);
        ProductDetailActivity detail = start(ProductDetailActivity.class, intent);
        waitForText(detail, "$");
        return detail;
    }

    private static Intent addToCartIntent(ProductDetailActivity detail) {
        detail.findViewById(R.id.product_detail_add_to_cart_button).performClick();
        // The button starts AddToCartActivity for a result; the intent is taken from Robolectric's
        // queue so the test can start it.
        return shadowOf(detail).getNextStartedActivityForResult().intent;
    }

    private static Spinner spinner(Activity add, int index) {
        ViewGroup variants = (ViewGroup) add.findViewById(R.id.activity_add_to_cart_variant_list);
        // Each child of the variant list is one attribute row with its own spinner, so index 0 is
        // the first attribute.
        return (Spinner) variants.getChildAt(index).findViewById(R.id.variant_item_spinner);
    }

    private static void select(Activity add, int index, String value) throws Exception {
        Spinner spinner = spinner(add, index);
        for (int i = 0; i < spinner.getCount(); i++) {
            // Selects by the shown value; with no match the spinner keeps its selection, and with
            // several matches the last one wins.
            if (value.equals(spinner.getItemAtPosition(i))) spinner.setSelection(i);
        }
        // Lets the selection handling that refills later spinners run before the caller reads
        // them.
        StartApp.waitUntil(() -> true);
    }

    @Test
    public void detailLoadsTheProductAndStoresOneFavourite() throws Exception {
        MainActivity main = main();
        ProductDetailActivity detail = detail(11);
        // Name, then the selling price with two decimals.
        assertTrue(text(detail), text(detail).contains("Remera lisa\n$80.00"));

        // A second click must not store a second record, and the drawer badge must read 1.
        detail.findViewById(R.id.product_detail_favorite_button).performClick();
        detail.findViewById(R.id.product_detail_favorite_button).performClick();
        assertEquals(1, FavoriteProduct.count(FavoriteProduct.class));
        assertEquals("Favoritos (1)", ((ListView) main.findViewById(R.id.list_slidermenu)).getItemAtPosition(3));

        // The intent carries the id and the product's two variants as a serializable list.
        Intent add = addToCartIntent(detail);
        assertEquals(11L, add.getLongExtra(AddToCartActivity.PRODUCT_ID, 0));
        assertEquals(2, ((List<?>) add.getSerializableExtra(AddToCartActivity.PRODUCT_VARIANTS)).size());
    }

    @Test
    public void addToCartOffersMatchingStockAndSavesTheChosenVariant() throws Exception {
        AddToCartActivity add = start(AddToCartActivity.class, addToCartIntent(detail(10)));
        select(add, 0, "Rojo");
        // Rojo comes in M and in L, but L is out of stock.
        assertEquals(2, spinner(add, 1).getCount());
        select(add, 1, "M");
        // Another colour offers its own sizes, not those left by the earlier choice.
        select(add, 0, "Azul");
        assertEquals("S", spinner(add, 1).getItemAtPosition(1));
        // Choosing Rojo again rebuilds the size list, so M has to be chosen again.
        select(add, 0, "Rojo");
        select(add, 1, "M");
        View plus = ((ViewGroup) add.findViewById(R.id.activity_add_to_cart_quantity_picker)).getChildAt(2);
        // Five plus clicks from 1 stop at variant 101's stock of 3, and 3 × 250 gives the $750.00
        // line.
        for (int i = 0; i < 5; i++) plus.performClick();
        assertTrue(text(add), text(add).contains("3\n+\n$750.00"));

        // Adding saves the chosen variant id, the quantity and a text of the chosen values, then
        // starts the confirmation for a result.
        add.findViewById(R.id.activity_add_to_cart_add_button).performClick();
        CartItem item = CartItem.first(CartItem.class);
        assertEquals(101, item.getVariantId());
        assertEquals(3, item.getQtty());
        assertEquals("Talle: M - Color: Rojo", item.getVariants());
        assertEquals(CartConfirmationActivity.class.getName(),
                shadowOf(add).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void goToCartClosesTheProductScreensAndShowsTheCart() throws Exception {
        MainActivity main = main();
        ProductDetailActivity detail = detail(11);
        Intent addIntent = addToCartIntent(detail);
        AddToCartActivity add = start(AddToCartActivity.class, addIntent);
        // Product 11 has only a size attribute, so index 0 is its size list.
        select(add, 0, "44");
        assertTrue(text(add), text(add).contains("$80.00"));
        add.findViewById(R.id.activity_add_to_cart_add_button).performClick();
        Intent confirmIntent = shadowOf(add).getNextStartedActivityForResult().intent;

        CartConfirmationActivity keepShopping = start(CartConfirmationActivity.class, confirmIntent);
        // Cancel means keep shopping: the result is RESULT_CANCELED and nothing is closed.
        keepShopping.findViewById(R.id.dialog_cancel_button).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(keepShopping).getResultCode());

        CartConfirmationActivity confirm = start(CartConfirmationActivity.class, confirmIntent);
        // OK travels back up the chain: its result finishes AddToCartActivity, whose result in
        // turn finishes the detail, and the main screen then shows the cart.
        confirm.findViewById(R.id.dialog_ok_button).performClick();
        shadowOf(add).receiveResult(confirmIntent, shadowOf(confirm).getResultCode(), null);
        assertTrue(add.isFinishing());
        shadowOf(detail).receiveResult(addIntent, shadowOf(add).getResultCode(), null);
        assertTrue(detail.isFinishing());
        assertTrue(shown(main) instanceof CartFragment);
    }

    @Test
    public void favouritesShowAndSwipeAway() throws Exception {
        Gson gson = new Gson();
        // Favourites are saved straight to the database from leniently decoded products; with no
        // promotional price the full price is stored.
        new FavoriteProduct(gson.fromJson("{id: 10, name: 'Vestido floreado', price: 250}", Product.class)).save();
        new FavoriteProduct(gson.fromJson("{id: 11, name: 'Remera lisa', price: 100}", Product.class)).save();
        MainActivity main = main();
        main.displayView(3);
        waitForText(main, "Vestido floreado\n$250.00");
        assertTrue(text(main).contains("Remera lisa"));

        DynamicListView list = (DynamicListView) main.findViewById(R.id.fragment_favourites_items_list);
        // Swipes the top row twice and waits each time for the delete to reach the database, so
        // the count goes 1, then 0.
        for (long left = 1; left >= 0; left--) {
            list.dismiss(0);
            final long expected = left;
            StartApp.waitUntil(() -> FavoriteProduct.count(FavoriteProduct.class) == expected);
            assertEquals(left, FavoriteProduct.count(FavoriteProduct.class));
        }
        // With no favourites left, the empty-wishlist view must be visible.
        assertEquals(View.VISIBLE, main.findViewById(R.id.fragment_favourites_empty_wishlist).getVisibility());
    }
}
