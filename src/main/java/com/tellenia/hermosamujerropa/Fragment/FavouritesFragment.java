/*
 * Shows the stored FavoriteProduct rows in a swipe-to-dismiss list. The empty view follows the
 * adapter's count. A swipe removes rows from the adapter and posts a -1 favourite badge event for
 * each one. A resume clears that badge. The fragment stays registered with EventBus from onCreate
 * to onDestroy and rechecks its empty view whenever a FavoriteEmptyEvent is posted.
 */
package com.tellenia.hermosamujerropa.Fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.tellenia.hermosamujerropa.Activity.MainActivity;
import com.tellenia.hermosamujerropa.Adapter.FavoritesAdapter;
import com.tellenia.hermosamujerropa.Event.DrawerBadgeEvent;
import com.tellenia.hermosamujerropa.Event.FavoriteEmptyEvent;
import com.tellenia.hermosamujerropa.Model.FavoriteProduct;
import com.tellenia.hermosamujerropa.R;
import com.nhaarman.listviewanimations.itemmanipulation.DynamicListView;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.OnDismissCallback;

import de.greenrobot.event.EventBus;

import java.util.List;

public class FavouritesFragment extends TrackerFragment {

    private Button mCategoriesButton;
    private FavoritesAdapter mFavoriteAdapter;
    private DynamicListView mItemsList;
    private View mEmptyListView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy. The EventBus finds handlers by the onEvent
        // method name.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_favourites, container, false);

        // Loaded once per view creation; later changes reach the list only through the adapter.
        final List<FavoriteProduct> products = FavoriteProduct.listAll(FavoriteProduct.class);
        mFavoriteAdapter = new FavoritesAdapter(products, getActivity());

        // The adapter must exist before loadListeners attaches it, and setEmptyViewVisibility
        // needs both the adapter and the found views.
        loadUiItems(rootView);
        loadListeners();
        setEmptyViewVisibility();

        return rootView;
    }

    private void loadUiItems(View v) {
        mItemsList = (DynamicListView) v.findViewById(R.id.fragment_favourites_items_list);
        mCategoriesButton = (Button) v.findViewById(R.id.fragment_favourites_categories_button);
        mEmptyListView = v.findViewById(R.id.fragment_favourites_empty_wishlist);
    }

    private void loadListeners() {
        mItemsList.enableSwipeToDismiss(new OnDismissCallback() {
            @Override
            public void onDismiss(@NonNull final ViewGroup listView, @NonNull final int[] reverseSortedPositions) {
                // Descending positions keep the remaining indices valid while earlier rows are
                // removed; each removal posts its own -1 badge event.
                for (int position : reverseSortedPositions) {
                    mFavoriteAdapter.remove(position);

                    EventBus.getDefault().post(new DrawerBadgeEvent(false, -1, DrawerBadgeEvent.Type.FAVORITE));
                }
                setEmptyViewVisibility();
            }
        });

        mItemsList.setAdapter(mFavoriteAdapter);

        mCategoriesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).displayView(1);
            }
        });
    }

    private void setEmptyViewVisibility() {
        // Decided by the adapter's row count, not by re-reading storage.
        if (mFavoriteAdapter.getCount() == 0) {
            mEmptyListView.setVisibility(View.VISIBLE);
        } else {
            mEmptyListView.setVisibility(View.GONE);
        }
    }

    public void onEvent(FavoriteEmptyEvent event) {
        setEmptyViewVisibility();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Opening favourites clears their drawer badge.
        EventBus.getDefault().post(new DrawerBadgeEvent(true, 0, DrawerBadgeEvent.Type.FAVORITE));
    }

    @Override
    public String getScreenName() {
        return getResources().getString(R.string.favorites);
    }

    @Override
    public void onDestroy() {
        // Unregisters before the superclass teardown, so no further events reach this fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
