/*
 * Keeps MainActivity's action bar in step with its navigation drawer. Both the open and close
 * callbacks run the base toggle behaviour, reset the title to MainActivity's mTitle and invalidate
 * the options menu, so the menu is rebuilt for the new drawer state.
 */
package com.tellenia.hermosamujerropa.Activity;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.view.View;

class DrawerToggle extends ActionBarDrawerToggle {
    final MainActivity mainActivity;

    /**
     * mainActivity supplies the title and the menu, while activity and the resources go to the
     * base toggle.
     */
    DrawerToggle(MainActivity mainActivity, Activity activity, DrawerLayout drawerLayout, int drawerImageRes, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(activity, drawerLayout, drawerImageRes, openDrawerContentDescRes, closeDrawerContentDescRes);
        this.mainActivity = mainActivity;
    }

    @Override
    public void onDrawerClosed(View view) {
        super.onDrawerClosed(view);
        ActionBar actionBar = mainActivity.getSupportActionBar();
        if (actionBar != null) actionBar.setTitle(mainActivity.mTitle);
        mainActivity.invalidateOptionsMenu();
    }
    @Override
    public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        ActionBar actionBar = mainActivity.getSupportActionBar();
        if (actionBar != null) actionBar.setTitle(mainActivity.mTitle);
        mainActivity.invalidateOptionsMenu();
    }
}
