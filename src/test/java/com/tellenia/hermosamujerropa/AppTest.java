/*
 * Robolectric tests of the app start, screen tracking, the main screen's fragments and the drawer
 * badges. Each test builds a fresh MainActivity after the base class has prepared the app, and
 * checks results through the fragment container, the action bar title and the drawer adapter.
 * Badge and cart events are posted on the default EventBus, and their effect is read back from the
 * drawer.
 */
package com.tellenia.hermosamujerropa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.parse.PushService;
import com.tellenia.hermosamujerropa.Activity.MainActivity;
import com.tellenia.hermosamujerropa.Event.DrawerBadgeEvent;
import com.tellenia.hermosamujerropa.Event.GoToCartEvent;
import com.tellenia.hermosamujerropa.Fragment.CartFragment;
import com.tellenia.hermosamujerropa.Fragment.CategoriesFragment;
import com.tellenia.hermosamujerropa.Fragment.FavouritesFragment;
import com.tellenia.hermosamujerropa.Fragment.HomeFragment;
import com.tellenia.hermosamujerropa.Fragment.SalesFragment;

import de.greenrobot.event.EventBus;

import host.StartApp;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** Start, screen tracking, main screen and drawer. */
public class AppTest extends AppTestBase {

    @Test
    public void applicationStartsWithItsServicesAndPushCallback() throws Exception {
        assertNotNull(ImpulsoApplication.getAppContext());
        // The app start must have set MainActivity as the activity Parse opens for pushes.
        assertEquals(MainActivity.class, PushService.defaultPushCallback);
        MainActivity main = main();
        // This title comes from the catalogue the local backend serves, so it appears only after a
        // real request has been answered.
        waitForText(main, "Vestidos de temporada");
    }

    @Test
    public void shownScreenSendsItsNameToTheTracker() throws Exception {
        MainActivity main = main();
        // Index 1 is the categories screen in the drawer order checked in the drawer test.
        main.displayView(1);
        // Analytics runs in dry run here and logs each hit instead of sending it.
        StartApp.waitUntil(() -> sentScreens().contains("cd=Categorías,"));
        // The comma after the name keeps a longer name with the same beginning from matching.
        assertTrue(sentScreens(), sentScreens().contains("cd=Categorías,"));
    }

    /**
     * Reads the Robolectric log afresh on each call, so waitUntil sees hits logged after it
     * starts; only screen-view hits are joined, so other hit types cannot match.
     */
    private static String sentScreens() {
        StringBuilder hits = new StringBuilder();
        for (ShadowLog.LogItem log : ShadowLog.getLogs()) {
            if (log.msg.contains("Would have sent hit") && log.msg.contains("t=screenview")) hits.append(log.msg);
        }
        return hits.toString();
    }

    @Test
    public void drawerShowsEachScreenWithItsTitleAndBadges() throws Exception {
        MainActivity main = main();
        // Drawer positions 0 to 4 in order; each must put this fragment class in frame_container
        // and show the nav_drawer_items title at the same index.
        Class<?>[] screens = {HomeFragment.class, CategoriesFragment.class, SalesFragment.class,
                FavouritesFragment.class, CartFragment.class};
        String[] titles = main.getResources().getStringArray(R.array.nav_drawer_items);
        for (int i = 0; i < screens.length; i++) {
            main.displayView(i);
            assertEquals(screens[i], shown(main).getClass());
            assertEquals(titles[i], main.getSupportActionBar().getTitle());
        }

        ListView drawer = (ListView) main.findViewById(R.id.list_slidermenu);
        main.displayView(0);
        // Two favourite events with false and 1 must add up to a badge of 2, and one cart event to
        // a badge of 1.
        EventBus.getDefault().post(new DrawerBadgeEvent(false, 1, DrawerBadgeEvent.Type.FAVORITE));
        EventBus.getDefault().post(new DrawerBadgeEvent(false, 1, DrawerBadgeEvent.Type.FAVORITE));
        EventBus.getDefault().post(new DrawerBadgeEvent(false, 1, DrawerBadgeEvent.Type.CART));
        assertEquals("Favoritos (2)", drawer.getAdapter().getItem(3));
        assertEquals("Carrito (1)", drawer.getAdapter().getItem(4));
        // With true and 0 the favourites badge must disappear, leaving the bare title instead of
        // "(0)".
        EventBus.getDefault().post(new DrawerBadgeEvent(true, 0, DrawerBadgeEvent.Type.FAVORITE));
        assertEquals("Favoritos", drawer.getAdapter().getItem(3));

        // The cart screen must appear from the event alone, with no drawer click.
        EventBus.getDefault().post(new GoToCartEvent());
        assertTrue(shown(main) instanceof CartFragment);
    }
}
