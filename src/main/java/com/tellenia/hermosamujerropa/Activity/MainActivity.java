/*
 * Hosts the app's navigation: a drawer list position picks which fragment fills frame_container,
 * and the action bar title and the checked row follow it. The activity subscribes to the default
 * EventBus from onCreate to onDestroy, so badge and go-to-cart events posted by other screens
 * reach it even while it sits behind them. Badge counts live in mBadges and are written into
 * mDrawerItems, the array the drawer adapter displays, while mNavMenuTitles keeps the plain
 * titles.
 */
package com.tellenia.hermosamujerropa.Activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tellenia.hermosamujerropa.Event.DrawerBadgeEvent;
import com.tellenia.hermosamujerropa.Event.GoToCartEvent;
import com.tellenia.hermosamujerropa.Fragment.CartFragment;
import com.tellenia.hermosamujerropa.Fragment.CategoriesFragment;
import com.tellenia.hermosamujerropa.Fragment.FavouritesFragment;
import com.tellenia.hermosamujerropa.Fragment.HomeFragment;
import com.tellenia.hermosamujerropa.Fragment.SalesFragment;
import com.tellenia.hermosamujerropa.R;

import de.greenrobot.event.EventBus;

/**
 * The drawer (home, categories, sales, favourites, cart) and the screen it puts in
 * frame_container. The favourites and cart items show their badge counts.
 */
public class MainActivity extends TrackerActivity {

    /**
     * Drawer positions of the favourites and cart rows; they index mNavMenuTitles, mDrawerItems
     * and mBadges alike, so they must match the order of nav_drawer_items.
     */
    private static final int FAVORITES = 3;
    private static final int CART = 4;

    CharSequence mTitle;

    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private DrawerToggle mDrawerToggle;
    private String[] mNavMenuTitles;
    private String[] mDrawerItems;
    private ArrayAdapter<String> mDrawerAdapter;
    /**
     * One count per drawer position 0 to 4; only FAVORITES and CART are ever written, by
     * onEvent(DrawerBadgeEvent).
     */
    private int[] mBadges = new int[5];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mNavMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.list_slidermenu);

        // The adapter reads mDrawerItems itself, so a badge change only rewrites an entry.
        mDrawerItems = mNavMenuTitles.clone();
        mDrawerAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_activated_1, mDrawerItems);
        mDrawerList.setAdapter(mDrawerAdapter);
        mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                displayView(position);
            }
        });

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The toggle ties the drawer to the home button; onPostCreate and onOptionsItemSelected
        // forward to it.
        mDrawerToggle = new DrawerToggle(this, this, mDrawerLayout, R.drawable.ic_drawer, R.string.app_name, R.string.app_name);
        mDrawerLayout.addDrawerListener(mDrawerToggle);

        EventBus.getDefault().register(this);

        // On recreation the fragment manager restores the shown fragment itself, so only a fresh
        // start puts home (position 0) in place.
        if (savedInstanceState == null) {
            displayView(0);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onRestoreInstanceState, so the toggle syncs with the drawer as restored.
        mDrawerToggle.syncState();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle gets the first chance at the item; super only runs if the toggle does not
        // consume it.
        return mDrawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    /** Shows the screen of drawer item position and titles the action bar with it. */
    public void displayView(int position) {
        Fragment fragment;
        // Positions 1 to 4 map to fixed screens, and 0 or any other value falls back to home; the
        // title lookup below still needs position to lie within nav_drawer_items.
        switch (position) {
            case 1:
                fragment = new CategoriesFragment();
                break;
            case 2:
                fragment = new SalesFragment();
                break;
            case FAVORITES:
                fragment = new FavouritesFragment();
                break;
            case CART:
                fragment = new CartFragment();
                break;
            default:
                fragment = new HomeFragment();
        }
        // Allowing state loss: GoToCartEvent arrives while this activity is still behind others.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame_container, fragment).commitAllowingStateLoss();

        // mTitle keeps the plain title, without any badge count.
        mTitle = mNavMenuTitles[position];
        setTitle(mTitle);
        mDrawerList.setItemChecked(position, true);
        mDrawerLayout.closeDrawer(mDrawerList);
    }

    /** A clear sets the badge to 0; otherwise the value is added to it. */
    public void onEvent(DrawerBadgeEvent event) {
        // Any type other than FAVORITE counts as CART.
        int position = event.getType() == DrawerBadgeEvent.Type.FAVORITE ? FAVORITES : CART;
        // Example: cart badge 2 and a non-clearing event of value 1 gives 3, and the row reads the
        // title plus " (3)"; a clear gives 0 and the plain title. Counts at or below zero also
        // show the plain title.
        mBadges[position] = event.isClear() ? 0 : mBadges[position] + event.getValue();
        mDrawerItems[position] = mBadges[position] > 0
                ? mNavMenuTitles[position] + " (" + mBadges[position] + ")" : mNavMenuTitles[position];
        // Must follow the array rewrite, or the list keeps drawing the old text.
        mDrawerAdapter.notifyDataSetChanged();
    }

    public void onEvent(GoToCartEvent event) {
        // ProductDetailActivity posts this and then finishes, and an open ProductListActivity
        // finishes on it too, so this screen comes back into view already showing the cart.
        displayView(CART);
    }

    @Override
    protected void onDestroy() {
        // Balances the register in onCreate; without it the bus would keep delivering events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public String getScreenName() {
        return getResources().getString(R.string.main_screen);
    }
}
