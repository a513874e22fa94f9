/*
 * Lets the user choose a product variant through a chain of dependent spinners, one per attribute,
 * then a quantity, and saves the result as a cart item. onCreate reads the product from intent
 * extras, loadUiItems builds one spinner per attribute from in-stock values, and loadListeners
 * wires the spinners and buttons. onPostCreate then locks every spinner after the first, or picks
 * the first variant directly when there are no attributes. Each choice narrows the next spinner to
 * values of in-stock variants that match all choices so far. The last choice resolves
 * actualProductVariant, caps the quantity at its stock and shows the total.
 */
package com.tellenia.hermosamujerropa.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.tellenia.hermosamujerropa.Adapter.SpinnerAdapter;
import com.tellenia.hermosamujerropa.Event.DrawerBadgeEvent;
import com.tellenia.hermosamujerropa.Listener.QuantityChangeListener;
import com.tellenia.hermosamujerropa.Model.CartItem;
import com.tellenia.hermosamujerropa.Model.ProductVariant;
import com.tellenia.hermosamujerropa.R;
import com.tellenia.hermosamujerropa.Utils.StringUtils;
import com.tellenia.hermosamujerropa.View.QuantityNumberPicker;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class AddToCartActivity extends TrackerActivity {
    /**
     * Request code for the confirmation screen; onActivityResult checks it before copying that
     * screen's result code.
     */
    public static final int CART_CONFIRMATION_REQUEST_CODE = 2;
    public static final String PRODUCT_NAME = "product_name";
    public static final String PRODUCT_IMAGE = "product_image";
    public static final String PRODUCT_VARIANTS = "product_variants";
    public static final String PRODUCT_ID = "productId";

    private long productId;
    private String productImage = "";
    private String productName = "Product Name";
    private ArrayList<ProductVariant> variants;
    private List<Spinner> spinnersList;
    private int mQtty = 1;

    private LinearLayout mVariantLayout;
    private LinearLayout mTotalPriceLayout;
    private TextView mTotalPriceLabel;
    private TextView mProductTitle;
    private Button mAddButton;
    private Button mCancelButton;
    /**
     * Attribute name to chosen value for the spinners chosen so far; later spinners' entries are
     * removed whenever an earlier spinner changes.
     */
    private HashMap<String, String> selected;
    /**
     * Attribute names in spinner order, so index i here matches spinnersList index i and that
     * spinner's tag.
     */
    private ArrayList<String> variantNames;
    private QuantityNumberPicker mQuantityNumberPicker;
    /**
     * Null until the last spinner resolves a variant, or until onPostCreate picks the first
     * variant when there are no attributes.
     */
    private ProductVariant actualProductVariant;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        selected = new HashMap<String, String>();
        variantNames = new ArrayList<String>();

        // Extras must carry a non-empty variants list, because loadUiItems reads variants.get(0)
        // unconditionally.
        Bundle args = getIntent().getExtras();
        getSupportActionBar().hide();

        if (args != null) {
            productId = args.getLong(PRODUCT_ID);
            productName = args.getString(PRODUCT_NAME);
            variants = (ArrayList<ProductVariant>) args.getSerializable(PRODUCT_VARIANTS);
            productImage = args.getString(PRODUCT_IMAGE);
        }

        // Must exist before loadUiItems, since loadVariantItemView appends to it and tags each
        // spinner with its current size.
        spinnersList = new LinkedList<Spinner>();

        setContentView(R.layout.activity_add_to_cart);

        loadUiItems();

        loadListeners();
    }

    private void loadUiItems() {
        mProductTitle = (TextView) findViewById(R.id.activity_add_to_cart_product_title);
        mCancelButton = (Button) findViewById(R.id.activity_add_to_cart_cancel_button);
        mAddButton = (Button) findViewById(R.id.activity_add_to_cart_add_button);
        mVariantLayout = (LinearLayout) findViewById(R.id.activity_add_to_cart_variant_list);

        mTotalPriceLayout = (LinearLayout) findViewById(R.id.activity_add_to_cart_total_price_layout);
        mTotalPriceLabel = (TextView) findViewById(R.id.activity_add_to_cart_total_price_label);

        mQuantityNumberPicker = (QuantityNumberPicker) findViewById(R.id.activity_add_to_cart_quantity_picker);

        // A quantity of zero disables Add, and each change recomputes the total for the current
        // variant.
        mQuantityNumberPicker.setQttyChangeListener(new QuantityChangeListener() {
            @Override
            public void quantityChanged(int quantity) {
                mAddButton.setEnabled(quantity != 0);
                mQtty = quantity;
                setTotalPriceTextLabel(actualProductVariant, mQtty);
            }
        });

        mProductTitle.setText(productName);
        // Add stays disabled until a full variant is chosen, or until onPostCreate enables it for
        // attribute-less products.
        mAddButton.setEnabled(false);

        // Attribute keys come from the first variant only, so every variant needs the same keys,
        // since later code calls get(key).equals on each one.
        Set<String> keys = variants.get(0).getAttributes_values().keySet();

        for (String key : keys) {
            Set<String> set = new TreeSet<String>();

            // Out-of-stock variants contribute no options. The TreeSet also removes duplicate
            // values and sorts the blank entry, added later, first.
            for (ProductVariant v : variants) if (v.getStock() > 0) set.add(v.getAttributes_values().get(key));

            // The name is added in the same loop pass that creates its spinner, which keeps the
            // two lists aligned by index.
            variantNames.add(key);

            mVariantLayout.addView(loadVariantItemView(key, set));
        }
    }

    private void loadListeners() {
        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CartItem item = new CartItem(productName, mQtty, productImage, actualProductVariant, productId);

                // Builds text like "Color: Red - Size: M". The loop leaves a trailing " - ", and
                // the three deletes remove it.
                StringBuilder variants = new StringBuilder("");

                // selected is a HashMap, so the order of the name/value pairs in the text is not
                // fixed.
                for (String key : selected.keySet()) {
                    variants.append(key)
                            .append(": ")
                            .append(selected.get(key))
                            .append(" - ");
                }
                if (variants.length() > 0) {
                    variants.deleteCharAt(variants.length() - 1);
                    variants.deleteCharAt(variants.length() - 1);
                    variants.deleteCharAt(variants.length() - 1);
                }

                item.setVariants(variants.toString());
                // Posts the cart badge event on EventBus before the item is saved.
                EventBus.getDefault().post(new DrawerBadgeEvent(false, 1, DrawerBadgeEvent.Type.CART));
                item.save();
                Intent i = new Intent();
                i.setClass(AddToCartActivity.this, CartConfirmationActivity.class);
                // The window is hidden instead of finished; onActivityResult finishes this
                // activity once the confirmation screen returns.
                startActivityForResult(i, CART_CONFIRMATION_REQUEST_CODE);
                setVisible(false);
            }
        });

        // Needs every spinner to exist already, so loadListeners must run after loadUiItems.
        for (Spinner s : spinnersList) {
            s.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View v, int pos, long id) {

                    // The tag is the index set in loadVariantItemView.
                    int index = (Integer) parent.getTag();
                    // Position 0 is always the blank entry, so pos 0 means no choice for this
                    // attribute.
                    String value = (String) spinnersList.get(index).getAdapter().getItem(pos);
                    String name = variantNames.get(index);

                    // isLastSpinner handles a real choice in the last spinner and stops here. In
                    // every other case it disables Add, hides the total and locks the quantity
                    // buttons first.
                    if (isLastSpinner(index, pos, value, name)) {
                        return;
                    }

                    // Changing an earlier choice resets and locks every later spinner, because
                    // their options depended on it, and drops their choices.
                    for (int i = index + 1; i < spinnersList.size(); i++) {
                        selected.remove(variantNames.get(i));
                        Spinner spinner = spinnersList.get(i);
                        spinner.setSelection(0);
                        spinner.setClickable(false);
                    }

                    // Only reached for earlier spinners, or for the last spinner's blank entry,
                    // which skips this block, so index + 1 is always a valid spinner here.
                    if (pos != 0) {
                        selected.put(name, value);

                        Set<String> values = new TreeSet<String>();

                        // A variant offers its value for the next attribute only if it is in stock
                        // and matches every selected pair. Example: with {Color: Red} and variants
                        // (Red,M,2), (Red,L,0), (Blue,S,3), the next spinner gets "" and "M".
                        for (ProductVariant v2 : variants) {

                            boolean add = true;

                            for (String key : selected.keySet()) {
                                if (!v2.getAttributes_values().get(key).equals(selected.get(key)) || v2.getStock() == 0) {
                                    add = false;
                                }
                            }

                            if (add) {
                                String nextVariant = variantNames.get(index + 1);
                                values.add(v2.getAttributes_values().get(nextVariant));
                            }
                        }

                        // The blank entry sorts first in the TreeSet, which keeps position 0 as
                        // "no choice" in the rebuilt spinner.
                        values.add("");

                        String[] data = values.toArray(new String[0]);

                        ArrayAdapter<String> variantAdapter = new SpinnerAdapter(AddToCartActivity.this,
                                R.layout.adapter_spinner_item,
                                data);
                        spinnersList.get(index + 1).setAdapter(variantAdapter);
                        // Unlocks only the next spinner; the ones after it stay locked from the
                        // reset loop above.
                        spinnersList.get(index + 1).setClickable(true);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> v) {
                }
            });
        }
    }

    /**
     * Returns true only for a real choice in the last spinner. It records the choice, scans for an
     * in-stock variant matching every selected pair, makes it the current variant, caps the
     * quantity at its stock, resets the quantity to 1 and shows the total. The scan does not stop
     * at a match, so a later match replaces an earlier one. Any other call disables Add, hides the
     * total, locks the quantity buttons and returns false, so the caller goes on to the cascade.
     */
    private boolean isLastSpinner(int index, int pos, String value, String name) {
        if (index == spinnersList.size() - 1 && pos != 0) {
            selected.put(name, value);

            for (ProductVariant v : variants) {
                boolean found = true;

                for (String key : selected.keySet()) {
                    if (!v.getAttributes_values().get(key).equals(selected.get(key)) || v.getStock() == 0) {
                        found = false;
                        break;
                    }
                }

                if (found) {
                    actualProductVariant = v;
                    mQuantityNumberPicker.setMaxValue(v.getStock());
                    mQuantityNumberPicker.changeQuantity(1);
                    mQtty = 1;
                    setTotalPriceTextLabel(actualProductVariant, mQtty);
                }
            }

            if (mQtty > 0) {
                mAddButton.setEnabled(true);
            }
            mQuantityNumberPicker.setButtonsEnabled(true);

            return true;
        } else {
            mAddButton.setEnabled(false);
            mTotalPriceLayout.setVisibility(View.INVISIBLE);
            mQuantityNumberPicker.setButtonsEnabled(false);
        }
        return false;
    }

    /**
     * Inflates one labelled spinner row. It adds the blank entry to the given set, so the caller's
     * set is changed too.
     */
    private View loadVariantItemView(String key, Set<String> values) {
        View view = View.inflate(this, R.layout.variant_item, null);

        TextView mVariantName = (TextView) view.findViewById(R.id.variant_item_variant_name);
        Spinner mSpinner = (Spinner) view.findViewById(R.id.variant_item_spinner);

        // Tints the spinner background by multiplying it with gray.
        mSpinner.getBackground().setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);

        mVariantName.setText(key);

        values.add("");

        String[] data = values.toArray(new String[0]);

        ArrayAdapter<String> variantAdapter = new SpinnerAdapter(this, R.layout.adapter_spinner_item, data);
        mSpinner.setAdapter(variantAdapter);

        // The tag is taken before the add, so the first spinner gets 0 and each tag equals the
        // spinner's list index.
        mSpinner.setTag(spinnersList.size());

        spinnersList.add(mSpinner);

        return view;
    }


    /**
     * The promotional price is used unless it is zero. Example: price 50, promotional price 40 and
     * quantity 3 give currency + formatted 120.
     */
    private void setTotalPriceTextLabel(ProductVariant variant, int mQtty) {
        double price = variant.getPromotionalPrice() == 0 ? variant.getPrice() : variant.getPromotionalPrice();
        mTotalPriceLabel.setText(getResources().getString(R.string.currency) + StringUtils.getFormattedPrice(price * mQtty));
        mTotalPriceLabel.refreshDrawableState();
        mTotalPriceLayout.setVisibility(View.VISIBLE);

    }

    /* Called after your activity's onCreate() method has run.*/
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // An empty list means the first variant had no attribute keys, so that variant is used
        // directly with Add enabled.
        if (spinnersList.isEmpty()) {
            mAddButton.setEnabled(true);
            actualProductVariant = variants.get(0);
            mQuantityNumberPicker.setMaxValue(actualProductVariant.getStock());
            mQuantityNumberPicker.changeQuantity(1);
            setTotalPriceTextLabel(actualProductVariant, mQtty);


        } else {
            // Only the first spinner starts clickable; each later one unlocks when the spinner
            // before it gets a real choice.
            for (Spinner s : spinnersList.subList(1, spinnersList.size())) {
                s.setClickable(false);
            }
        }
    }

    @Override
    public String getScreenName() {
        return getResources().getString(R.string.add_to_cart_screen);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the confirmation screen's result code back to the caller; the activity finishes
        // whatever the request code.
        if (requestCode == CART_CONFIRMATION_REQUEST_CODE) {
            setResult(resultCode, new Intent());
        }
        finish();
    }
}
