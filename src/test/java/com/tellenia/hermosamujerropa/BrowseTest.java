/*
 * Robolectric tests of the browsing screens against the catalogue the local backend serves: home
 * promotions, the category tree, the sales list, a category's product list, and attribute names
 * read straight from the product service. Most tests click rows by child index, take the intent
 * the click started through next, and wait for text that appears only once an asynchronous answer
 * is shown. A test that stops the backend restores the standard catalogue in a finally block, so
 * later tests still see it.
 */
package com.tellenia.hermosamujerropa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.tellenia.hermosamujerropa.Activity.MainActivity;
import com.tellenia.hermosamujerropa.Activity.ProductDetailActivity;
import com.tellenia.hermosamujerropa.Activity.ProductListActivity;
import com.tellenia.hermosamujerropa.Fragment.CategoriesFragment;
import com.tellenia.hermosamujerropa.Fragment.HomeFragment;
import com.tellenia.hermosamujerropa.Fragment.SalesFragment;
import com.tellenia.hermosamujerropa.Model.Product;
import com.tellenia.hermosamujerropa.Model.ProductAttribute;

import host.StartApp;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/** Home, categories, sales, product list, and the attribute names the backend sends. */
public class BrowseTest extends AppTestBase {

    /**
     * For a list, child indexes count visible rows, so they match data positions only while the
     * first row is on screen.
     */
    private static void click(MainActivity main, int viewId, int row) {
        ((ViewGroup) main.findViewById(viewId)).getChildAt(row).performClick();
    }

    @Test
    public void homePromotionsOpenTheirScreens() throws Exception {
        MainActivity main = main();
        // Waits until the promotions answer is shown, so the rows clicked below exist.
        waitForText(main, "Todas las ofertas");

        // The first card points at category 3: it starts ProductListActivity with that id and the
        // card title as extras.
        click(main, R.id.fragment_home_promotions, 0);
        Intent category = next(main);
        assertEquals(ProductListActivity.class.getName(), category.getComponent().getClassName());
        assertEquals(3L, category.getLongExtra("category_id", 0));
        assertEquals("Vestidos de temporada", category.getStringExtra("category_title"));

        // The second card points at product 11 and passes only its id.
        click(main, R.id.fragment_home_promotions, 1);
        Intent product = next(main);
        assertEquals(ProductDetailActivity.class.getName(), product.getComponent().getClassName());
        assertEquals(11L, product.getLongExtra("product_id", 0));

        // The third card switches the fragment in place and sets the drawer title instead of
        // starting an activity.
        click(main, R.id.fragment_home_promotions, 2);
        assertTrue(shown(main) instanceof SalesFragment);
        assertEquals("Ofertas", main.getSupportActionBar().getTitle());
    }

    @Test
    public void categoriesListSubcategoriesAndOpenLeaves() throws Exception {
        MainActivity main = main();
        main.displayView(1);
        waitForText(main, "Accesorios");

        // The first category has subcategories, so the click shows the categories fragment again
        // with SUBCATEGORY set to its id, 1.
        click(main, R.id.category_list_view, 0);
        assertEquals(1L, shown(main).getArguments().getLong(CategoriesFragment.SUBCATEGORY));
        waitForText(main, "Remeras");
        // The first subcategory opens no further level; it starts the product list with id 3 and
        // its own name as title.
        click(main, R.id.category_list_view, 0);
        Intent leaf = next(main);
        assertEquals(3L, leaf.getLongExtra("category_id", 0));
        assertEquals("Vestidos", leaf.getStringExtra("category_title"));

        // The home button of the categories screen returns to HomeFragment.
        main.findViewById(R.id.fragment_categories_home_button).performClick();
        assertTrue(shown(main) instanceof HomeFragment);
    }

    @Test
    public void categoriesShowTheErrorViewThenRetry() throws Exception {
        // A catalogue with no categories, used to reach the empty message after the retry.
        File empty = File.createTempFile("empty", ".json");
        Files.write(empty.toPath(), "{\"categories\": []}".getBytes());
        MainActivity main = main();
        try {
            // Stopping the backend without replacing it makes the categories request fail, which
            // shows the connection error view.
            restartBackend(null);
            main.displayView(1);
            waitForText(main, main.getString(R.string.connection_error));

            // The retry click must send a new request; against the empty catalogue it shows the
            // empty message and hides the error view.
            restartBackend(empty.getPath());
            main.findViewById(R.id.fragment_categories_connection_error_view).performClick();
            waitForText(main, main.getString(R.string.empty_categories));
            assertEquals(View.GONE, main.findViewById(R.id.fragment_categories_connection_error_view).getVisibility());
        } finally {
            // Restores the catalogue the other tests rely on, even when an assertion above fails.
            restartBackend("stubs/catalogue.json");
        }
    }

    @Test
    public void salesListTheProductsOnSale() throws Exception {
        MainActivity main = main();
        // Index 2 is the sales screen: the product on sale must appear and the one without a sale
        // must not.
        main.displayView(2);
        waitForText(main, "Remera lisa");
        assertTrue(!text(main).contains("Vestido floreado"));

        click(main, R.id.products_list_view, 0);
        Intent detail = next(main);
        assertEquals(11L, ((Product) detail.getSerializableExtra("product")).getId());
        // A list passes the decoded Product itself with single_product false, unlike the id-only
        // start that ProductTest uses.
        assertTrue(!detail.getBooleanExtra("single_product", true));
    }

    @Test
    public void productListShowsItsCategory() throws Exception {
        // Starts the list directly with the extras a category click would set, without the main
        // screen.
        Intent intent = new Intent().putExtra("category_id", 3L).putExtra("category_title", "Vestidos");
        ProductListActivity list = start(ProductListActivity.class, intent);
        assertEquals("Vestidos", list.getTitle());
        waitForText(list, "Vestido floreado");
        assertTrue(!text(list).contains("Remera lisa"));

        ((ViewGroup) list.findViewById(R.id.products_list_view)).getChildAt(0).performClick();
        // The first row of category 3 is product 10.
        assertEquals(10L, ((Product) next(list).getSerializableExtra("product")).getId());
    }

    @Test
    public void attributeNamesAreReadInTheAppLanguage() throws Exception {
        // Product 10 has two attributes and product 11 one; the expected names are the Spanish
        // ones, so either JSON form must resolve to them.
        assertEquals("[Color, Talle]", attributeNames(10));
        assertEquals("[Talle]", attributeNames(11));
    }

    private static String attributeNames(long productId) throws Exception {
        final List<String> names = new ArrayList<>();
        // Calls the service directly, so this checks how the app's REST adapter decodes
        // attributes, apart from any screen.
        ImpulsoApplication.REST_PRODUCT_SERVICE.getProduct(productId, new Callback<Product>() {
            @Override
            public void success(Product product, Response response) {
                for (ProductAttribute attribute : product.getAttributes()) names.add(attribute.getName());
            }

            @Override
            public void failure(RetrofitError error) {
                // A failure is stored as its text, so the wait ends and the assertion prints the
                // error instead of timing out.
                names.add(error.toString());
            }
        });
        // The callback runs later and fills the list only then, so waiting for a non-empty list
        // covers both success and failure.
        StartApp.waitUntil(() -> !names.isEmpty());
        return names.toString();
    }
}
