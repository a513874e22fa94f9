/*
 * Shows a store checkout page in a WebView with back, forward, reload and cancel controls.
 * onCreate reads the URL, cart id and amount from extras, installs a custom action bar, then runs
 * loadUiItems, loadHandlers and loadWebView in that order. Before loading, a cookie carrying the
 * cart id is set for the store URL, so the page can open that cart. Each page start hides the
 * WebView behind a progress spinner and saves a Parse tracking record. Each page finish shows the
 * WebView again.
 */
package com.tellenia.hermosamujerropa.Activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.tellenia.hermosamujerropa.R;
import com.parse.ParseInstallation;
import com.parse.ParseObject;

public class BuyProductWebViewActivity extends TrackerActivity {

    public static final String URL = "url";
    public static final String CART_ID = "cart_id";
    public static final String CART_AMOUNT = "cart_amount";
    /**
     * Fixed values sent in every tracking record.
     */
    private static final String DEVICE = "Android";
    private static final String STORE = "Tienda Nube";


    private String url = "";
    private String cartId;
    private double cartAmount;
    private WebView mWebView;
    private ImageButton mBackButton;
    private ImageButton mForwardButton;
    private ImageButton mReloadButton;
    private ImageButton mCancelButton;
    private ProgressBar mSpinner;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();

        if(extras!=null) {
           url = extras.getString(URL);
            cartId = extras.getString(CART_ID);
            // The amount falls back to 0 when the extra is missing; it is only used for tracking.
            cartAmount = extras.getDouble(CART_AMOUNT, 0);
        }

        setContentView(R.layout.activity_buy_product_web_view);

        // The reload and cancel buttons live in this custom bar view. It must be inflated before
        // loadUiItems, which looks them up through view rather than the content layout.
        View view = View.inflate(this, R.layout.action_bar_web_view_layout, null);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Shows only the custom view in the action bar, without the default title or home
            // elements.
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(view);
        }

        loadUiItems(view);

        loadHandlers();

        loadWebView();
    }

    @Override
    public String getScreenName() {
        return getResources().getString(R.string.web_view);
    }


    private void loadUiItems(View view){
        mWebView = (WebView) findViewById(R.id.activity_buy_product_web_view);
        mBackButton = (ImageButton) findViewById(R.id.activity_buy_product_web_view_back_button);
        mForwardButton = (ImageButton) findViewById(R.id.activity_buy_product_web_view_forward_button);
        mReloadButton = (ImageButton) view.findViewById(R.id.action_bar_web_view_layout_reload_button);
        mCancelButton = (ImageButton) view.findViewById(R.id.action_bar_web_view_layout_cancel_button);
        mSpinner = (ProgressBar) findViewById(R.id.activity_buy_product_web_view_spinner);
    }

    private void loadHandlers(){
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWebView.goBack();
            }
        });
        mForwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWebView.goForward();
            }
        });
        mReloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWebView.reload();
            }
        });
        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void loadWebView(){
        WebSettings webViewSettings = mWebView.getSettings();


        // Page start and finish swap the WebView and the progress spinner, so the user never sees
        // a half-loaded page.
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                view.setVisibility(View.VISIBLE);
                mSpinner.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                view.setVisibility(View.GONE);
                mSpinner.setVisibility(View.VISIBLE);

                // Runs on every page start, so each navigation inside the WebView produces its own
                // tracking record.
                trackInfo(url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returns the default decision, which lets the WebView itself load every link.
                return super.shouldOverrideUrlLoading(view, url);
            }

        });

        // JavaScript is enabled and may open windows; passwords and form data are not stored by
        // the WebView.
        webViewSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webViewSettings.setJavaScriptEnabled(true);
        webViewSettings.setSavePassword(false);
        webViewSettings.setSaveFormData(false);
        webViewSettings.setSupportZoom(true);


        CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();

        cookieManager.setAcceptCookie(true);

        // The cookie is set to "shopCartId=" plus the cart id, and it is set before loadUrl so the
        // first request already carries it.
        cookieManager.setCookie(getResources().getString(R.string.store_url), "shopCartId="+cartId);

        // Syncs the cookie store now, then keeps syncing in the background.
        cookieSyncManager.sync();
        cookieSyncManager.startSync();

        mWebView.loadUrl(url);
    }

    /**
     * Builds a TrackingInfo Parse object with the app name, URL, cart amount, device, store and
     * installation id, and saves it in the background with no result callback.
     */
    private void trackInfo(String url){
        ParseObject object = new ParseObject("TrackingInfo");
        object.put("appName", getString(R.string.app_name));
        object.put("url", url);
        object.put("amount", cartAmount);
        object.put("device", DEVICE);
        object.put("store", STORE);
        object.put("parseId", ParseInstallation.getCurrentInstallation().getInstallationId());
        object.saveInBackground();
    }
}
