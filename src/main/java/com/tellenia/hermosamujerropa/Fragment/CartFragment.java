/*
 * Shows the cart rows stored through Sugar in a swipe-to-dismiss list. It keeps the total label
 * and the empty-state view in step with removals. Checkout sends variant ids and quantities to
 * CHECKOUT_SERVICE, then opens a web view with the returned URL or an error screen. Cart badge
 * changes go out over EventBus as DrawerBadgeEvent: a clear on resume and -1 per swiped item.
 * onCreateView must load cartItems and build the adapter before loadUiItems, which prices the
 * cart, and before loadListeners, which attaches the adapter.
 */
package com.tellenia.hermosamujerropa.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tellenia.hermosamujerropa.Activity.BuyProductWebViewActivity;
import com.tellenia.hermosamujerropa.Activity.CheckoutErrorActivity;
import com.tellenia.hermosamujerropa.Activity.ConfirmDeleteCartActivity;
import com.tellenia.hermosamujerropa.Activity.MainActivity;
import com.tellenia.hermosamujerropa.Adapter.CartAdapter;
import com.tellenia.hermosamujerropa.Event.DrawerBadgeEvent;
import com.tellenia.hermosamujerropa.ImpulsoApplication;
import com.tellenia.hermosamujerropa.Model.CartItem;
import com.tellenia.hermosamujerropa.Model.CheckoutItem;
import com.tellenia.hermosamujerropa.Model.UrlWrapper;
import com.tellenia.hermosamujerropa.R;
import com.tellenia.hermosamujerropa.Utils.StringUtils;
import com.nhaarman.listviewanimations.itemmanipulation.DynamicListView;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.OnDismissCallback;

import de.greenrobot.event.EventBus;

import java.util.LinkedList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CartFragment extends TrackerFragment {

    public CartAdapter mCartAdapter;
    private TextView mTotalText;
    private Button mCheckoutButton;
    private View mEmptyListView;
    private Button mCategoriesButton;
    private LinearLayout mBottomLayout;
    public DynamicListView mItemsList;
    /**
     * A snapshot of stored rows taken at view creation. It is used for the total and for the
     * remove-all check, and it is also handed to the adapter.
     */
    private List<CartItem> cartItems;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_cart, container, false);

        // Must come before loadUiItems, whose setPriceLabel call sums this list.
        cartItems = CartItem.listAll(CartItem.class);
        mCartAdapter = new CartAdapter(cartItems, getActivity(), this);

        loadUiItems(rootView);
        loadListeners();

        if (cartItems.isEmpty()) {
            setEmptyScreenVisibility(View.VISIBLE);
        } else {
            setEmptyScreenVisibility(View.GONE);
        }

        // This is required for the fragment to display its menu
        setHasOptionsMenu(true);

        return rootView;

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        getActivity().getMenuInflater().inflate(R.menu.cart_fragment_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_cart_fragment_remove_all_button) {
            // The confirmation screen opens only when the snapshot list has items.
            if(!cartItems.isEmpty()){
                Intent intent = new Intent();
                intent.setClass(getActivity(), ConfirmDeleteCartActivity.class);
                getActivity().startActivity(intent);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadUiItems(View v) {
        mItemsList = (DynamicListView) v.findViewById(R.id.fragment_cart_list_view);
        mEmptyListView = v.findViewById(R.id.fragment_cart_empty_view);
        mCategoriesButton = (Button) v.findViewById(R.id.fragment_cart_categories_button);
        mTotalText = (TextView) v.findViewById(R.id.fragment_cart_total_text);
        mCheckoutButton = (Button) v.findViewById(R.id.fragment_cart_checkout_button);
        mBottomLayout = (LinearLayout) v.findViewById(R.id.fragment_cart_bottom_bar);

        setPriceLabel();
    }

    private void loadListeners() {
        mCategoriesButton.setOnClickListener(new View.OnClickListener() {
            // The cast requires the host to be a MainActivity. Index 1 is the view passed to
            // displayView.
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).displayView(1);
            }
        });

        mItemsList.enableSwipeToDismiss(new OnDismissCallback() {
            @Override
            public void onDismiss(@NonNull final ViewGroup listView, @NonNull final int[] reverseSortedPositions) {
                // Positions arrive in descending order, so removing one never shifts those still
                // waiting. For [5, 2], removing 5 first leaves index 2 pointing at the same row.
                // Each removed row posts its own -1 badge event.
                for (int position : reverseSortedPositions) {
                    mCartAdapter.remove(position);

                    EventBus.getDefault().post(new DrawerBadgeEvent(false, -1, DrawerBadgeEvent.Type.CART));
                }
                // The empty state is shown only once the adapter holds no rows, and the total is
                // recalculated after every dismissal.
                if (mCartAdapter.getCount() == 0) {
                    setEmptyScreenVisibility(View.VISIBLE);
                }
                setPriceLabel();
            }
        });

        mItemsList.setAdapter(mCartAdapter);

        mCheckoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkoutCart();
            }
        });
    }

    private void checkoutCart() {
        //Sugar loads the items. We create the order
        List<CartItem> items = CartItem.listAll(CartItem.class);

        // Each order line carries only the variant id and quantity; prices are not sent.
        List<CheckoutItem> checkoutItems = new LinkedList<>();

        for (CartItem item : items) {
            checkoutItems.add(new CheckoutItem(item.getVariantId(), item.getQtty()));
        }

        // The request is asynchronous, so this toast appears before any answer arrives.
        Toast.makeText(getActivity(), R.string.checkout_wait, Toast.LENGTH_SHORT).show();

        //Send the checkout request
        ImpulsoApplication.CHECKOUT_SERVICE.checkout(checkoutItems, new Callback<UrlWrapper>() {
            @Override
            public void success(UrlWrapper url, Response response) {
                // A fragment left before the answer came has no activity to open a screen from.
                if (getActivity() == null) return;

                Intent intent = new Intent();

                // A null or empty URL counts as a failed checkout and opens CheckoutErrorActivity
                // instead of the web view.
                if (url.getUrl() != null && !url.getUrl().isEmpty()) {

                    intent.putExtra(BuyProductWebViewActivity.URL, url.getUrl());
                    intent.putExtra(BuyProductWebViewActivity.CART_ID, url.getShopCartId());
                    // The amount is computed from cartItems at the moment the answer arrives.
                    intent.putExtra(BuyProductWebViewActivity.CART_AMOUNT, calculateTotal());
                    intent.setClass(getActivity(), BuyProductWebViewActivity.class);

                } else {
                    intent.setClass(getActivity(), CheckoutErrorActivity.class);
                }
                startActivity(intent);
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // Same detached-fragment guard as success; otherwise the user gets a toast and the
                // error is logged.
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), R.string.checkout_connection_error, Toast.LENGTH_SHORT).show();
                Log.d(ImpulsoApplication.TAG, "Checkout error: " + retrofitError);
            }
        });
    }

    @Override
    public String getScreenName() {
        return getResources().getString(R.string.cart);
    }

    /**
     * The empty view and the bottom bar are mutually exclusive. Any value other than VISIBLE,
     * including INVISIBLE, shows the bar and hides the empty view.
     */
    public void setEmptyScreenVisibility(int visibility) {
        if (visibility == View.VISIBLE) {
            mEmptyListView.setVisibility(View.VISIBLE);
            mBottomLayout.setVisibility(View.GONE);
        } else {
            mEmptyListView.setVisibility(View.GONE);
            mBottomLayout.setVisibility(View.VISIBLE);
        }
    }

    public void setPriceLabel() {
        String format = getResources().getString(R.string.total_format);

        // The format receives the currency string first, then the price formatted by StringUtils.
        mTotalText.setText(String.format(format,
                getResources().getString(R.string.currency), StringUtils.getFormattedPrice(calculateTotal())));
    }

    /**
     * A promotional price of 0 means the regular price applies. Price 20 and quantity 3 give 60.
     * The same item with a promotional price of 15 gives 45. An empty list gives 0.
     */
    private double calculateTotal() {
        double total = 0;
        for (CartItem item : cartItems) {
            if (item.getPromotionalPrice() == 0){
                total += (item.getPrice() * item.getQtty());
            }
            else {
                total += (item.getPromotionalPrice() * item.getQtty());
            }
        }
        return total;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Opening the cart clears its drawer badge.
        EventBus.getDefault().post(new DrawerBadgeEvent(true, 0, DrawerBadgeEvent.Type.CART));

        // Re-reads storage on each resume. When no rows remain, it shows the empty state and
        // empties the adapter; a non-empty store leaves the list as it is.
        if (CartItem.listAll(CartItem.class).size() == 0) {
            setEmptyScreenVisibility(View.VISIBLE);
            mCartAdapter.removeAll();
        }
    }
}
