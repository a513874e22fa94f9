/*
 * Robolectric tests of the cart screen, checkout and the store page. Carts are built by saving
 * CartItem records straight into the Sugar database before the activity starts, and checkout runs
 * against the local backend. The checkout helper watches both the toast count and Robolectric's
 * started-activity queue to tell a started screen from a toast-only result. A test that stops the
 * backend puts the standard catalogue back in a finally block.
 */
package com.tellenia.hermosamujerropa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.nhaarman.listviewanimations.itemmanipulation.DynamicListView;
import com.parse.ParseObject;
import com.tellenia.hermosamujerropa.Activity.BuyProductWebViewActivity;
import com.tellenia.hermosamujerropa.Activity.CheckoutErrorActivity;
import com.tellenia.hermosamujerropa.Activity.ConfirmDeleteCartActivity;
import com.tellenia.hermosamujerropa.Activity.MainActivity;
import com.tellenia.hermosamujerropa.Model.CartItem;
import com.tellenia.hermosamujerropa.Model.ProductVariant;

import host.ShopBackend;
import host.StartApp;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Cart, checkout, the store's checkout page. */
public class CartTest extends AppTestBase {

    private static void addToCart(String variant, int qtty) {
        // Gson's fromJson reads leniently, so the unquoted keys decode; save writes the row at
        // once, so a screen created afterwards reads it.
        new CartItem("Item", qtty, "http://admin.shopbackend.example/img/1.png",
                new Gson().fromJson(variant, ProductVariant.class), 1).save();
    }

    /** A cart of one item at 250 and two at 100 with a promotional 80. */
    private static ActivityController<MainActivity> cart() throws Exception {
        addToCart("{id: 101, price: 250}", 1);
        addToCart("{id: 111, price: 100, promotionalPrice: 80}", 2);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().displayView(4);
        // 250 + 2 × 80 = 410: the promotional price counts, not the 100.
        waitForText(controller.get(), "Total: $410.00");
        return controller;
    }

    /** The screen that checkout opens; null when it only shows a toast besides its "wait" one. */
    private static Intent checkout(MainActivity main) throws Exception {
        // The count to exceed is the current one plus the wait toast the click shows, so only a
        // further toast ends the wait.
        int toasts = ShadowToast.shownToastCount() + 1;
        main.findViewById(R.id.fragment_cart_checkout_button).performClick();
        // peek leaves the intent queued for next to take below, so a null return means only a
        // toast appeared.
        StartApp.waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null || ShadowToast.shownToastCount() > toasts);
        return next(main);
    }

    @Test
    public void cartShowsItsTotalSwipesAndRemovesAll() throws Exception {
        ActivityController<MainActivity> controller = cart();
        MainActivity main = controller.get();
        ((DynamicListView) main.findViewById(R.id.fragment_cart_list_view)).dismiss(0);
        // Dismissing row 0, the 250 line, leaves 2 × 80 = 160 and one stored record.
        waitForText(main, "Total: $160.00");
        assertEquals(1, CartItem.count(CartItem.class));

        // Remove-all only opens the confirmation screen; nothing is deleted until its OK button is
        // clicked.
        shadowOf(main).clickMenuItem(R.id.menu_cart_fragment_remove_all_button);
        ConfirmDeleteCartActivity confirm = start(ConfirmDeleteCartActivity.class, next(main));
        confirm.findViewById(R.id.dialog_ok_button).performClick();
        assertEquals(0, CartItem.count(CartItem.class));
        // The empty view is checked only after the screen has been paused and resumed.
        controller.pause().resume();
        assertEquals(View.VISIBLE, main.findViewById(R.id.fragment_cart_empty_view).getVisibility());
    }

    @Test
    public void checkoutOpensTheStorePageOrTheErrorScreen() throws Exception {
        ActivityController<MainActivity> controller = cart();
        MainActivity main = controller.get();
        Intent page = checkout(main);
        assertEquals(BuyProductWebViewActivity.class.getName(), page.getComponent().getClassName());
        // The page URL is the store checkout path for the cart id from the answer, which also
        // travels as its own extra, and the amount is the 410 total.
        assertEquals(ShopBackend.STORE_URL + "/checkout/" + page.getStringExtra("cart_id"), page.getStringExtra("url"));
        assertEquals(410.0, page.getDoubleExtra("cart_amount", 0), 0.001);
        // Requests and their answers stay out of the device log.
        assertTrue(ShadowLog.getLogsForTag("Retrofit").isEmpty());

        // Variant 101 has 3 in stock.
        addToCart("{id: 101, price: 250}", 4);
        // The extra line of 4 exceeds that stock, and the refusal opens the error screen instead
        // of the store page.
        assertEquals(CheckoutErrorActivity.class.getName(), checkout(main).getComponent().getClassName());

        try {
            // With no backend the checkout only shows a toast, starts nothing and keeps all three
            // cart lines.
            restartBackend(null);
            assertNull(checkout(main));
            assertEquals(main.getString(R.string.checkout_connection_error), ShadowToast.getTextOfLatestToast());
            assertEquals(3, CartItem.count(CartItem.class));
        } finally {
            restartBackend("stubs/catalogue.json");
        }

        // The answer to a checkout left pending when the app closes opens nothing.
        main.findViewById(R.id.fragment_cart_checkout_button).performClick();
        // The activity is destroyed while the request is still out, and then the clock runs for
        // two seconds so its answer can arrive.
        controller.pause().stop().destroy();
        long end = System.currentTimeMillis() + 2000;
        StartApp.waitUntil(() -> System.currentTimeMillis() > end);
        // Nothing may be started by the late answer.
        assertNull(next(main));
    }

    @Test
    public void storePageHasTheCartCookieAndTracksEachPageStart() throws Exception {
        // Starts the page with the extras a checkout would set, without running one.
        String url = ShopBackend.STORE_URL + "/checkout/7";
        Intent intent = new Intent().putExtra("url", url).putExtra("cart_id", "7").putExtra("cart_amount", 410.0);
        BuyProductWebViewActivity page = start(BuyProductWebViewActivity.class, intent);
        WebView web = (WebView) page.findViewById(R.id.activity_buy_product_web_view);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // The cart id must be set as the shopCartId cookie for the store_url address.
        assertEquals("shopCartId=7", CookieManager.getInstance().getCookie(page.getString(R.string.store_url)));

        // Calls the page-start hook directly, as the WebView would on navigation; each call saves
        // a TrackingInfo Parse object.
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        List<ParseObject> saved = ParseObject.getSaved("TrackingInfo");
        // The last saved entry is checked, since earlier page starts may have saved others.
        assertEquals(url, saved.get(saved.size() - 1).get("url"));
        assertEquals(410.0, saved.get(saved.size() - 1).get("amount"));
    }
}
