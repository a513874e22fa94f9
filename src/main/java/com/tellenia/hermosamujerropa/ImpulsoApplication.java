/*
 * Sets up process-wide services for the app. A static initializer builds Retrofit REST service
 * proxies, which share one Gson setup, endpoint and request interceptor, and other code reaches
 * them through the public static fields. onCreate stores the application context for getAppContext
 * and initializes Parse with crash reporting and a local datastore. It then saves the
 * installation, retrying later on failure and registering the push callback on success. getTracker
 * creates each analytics tracker lazily and caches it.
 */
package com.tellenia.hermosamujerropa;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tellenia.hermosamujerropa.Activity.MainActivity;
import com.tellenia.hermosamujerropa.Model.ProductAttribute;
import com.tellenia.hermosamujerropa.Service.CategoryService;
import com.tellenia.hermosamujerropa.Service.CheckoutService;
import com.tellenia.hermosamujerropa.Service.FormService;
import com.tellenia.hermosamujerropa.Service.Interceptor.ClincInterceptor;
import com.tellenia.hermosamujerropa.Service.ProductService;
import com.tellenia.hermosamujerropa.Service.PromotionService;
import com.orm.SugarApp;
import com.parse.Parse;
import com.parse.ParseCrashReporting;
import com.parse.ParseException;
import com.parse.ParseInstallation;
import com.parse.PushService;
import com.parse.SaveCallback;

import java.util.HashMap;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;

public class ImpulsoApplication extends SugarApp {

    /**
     * Null until onCreate runs, so getAppContext returns null before that point.
     */
    private static Context context;

    public static final String TAG = "Impulso";

    public static final String LANGUAGE_ES = "ES";

    public static  final String SHAREURL = "http://webapp.shopbackend.example/store";
    public static final int FEED_THRESHOLD = 6;

    public static final String ENDPOINT = "https://admin.shopbackend.example/api/v1";

    private static RequestInterceptor clincInterceptor;

    public static CategoryService REST_CATEGORY_SERVICE;
    public static ProductService REST_PRODUCT_SERVICE;
    public static PromotionService REST_PROMOTION_SERVICE;
    public static CheckoutService CHECKOUT_SERVICE;
    public static FormService REST_FORM_SERVICE;

    static {
        // Runs when the class loads, before onCreate, so the REST services need no Context.
        buildRestServices();
    }

    public static Context getAppContext() {
        return context;
    }

    public static String getLanguage(){
        return LANGUAGE_ES;
    }

    /**
     * Each call replaces all five service fields and the interceptor with new instances.
     */
    public static void buildRestServices(){
        clincInterceptor = new ClincInterceptor();

        // JSON keys are mapped in snake_case, so a field named promotionalPrice reads the key
        // promotional_price; ProductAttribute uses its own deserializer.
        Gson gson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .registerTypeAdapter(ProductAttribute.class, new ProductAttribute.ProductAttributeDeserializer())
                .create();

        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(ENDPOINT)
                .setConverter(new GsonConverter(gson))
                .setRequestInterceptor(clincInterceptor)
                .setLogLevel(Log.isLoggable(TAG, Log.VERBOSE) ? RestAdapter.LogLevel.FULL : RestAdapter.LogLevel.NONE).build();



        REST_CATEGORY_SERVICE = restAdapter.create(CategoryService.class);
        REST_PRODUCT_SERVICE = restAdapter.create(ProductService.class);
        REST_PROMOTION_SERVICE = restAdapter.create(PromotionService.class);
        REST_FORM_SERVICE = restAdapter.create(FormService.class);
        CHECKOUT_SERVICE = restAdapter.create(CheckoutService.class);
    }

    /**
     * Enum used to identify the tracker that needs to be used for tracking.
     * Trackers are kept in the Application object so that each one is
     * created only once per application instance.
     */
    public enum TrackerName {
        GLOBAL_TRACKER // Tracker used only in this app.
    }

    HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

    /**
     * Synchronized so that concurrent callers cannot each create a tracker for the same id. Every
     * id is built from the same global_tracker configuration.
     */
    synchronized public Tracker getTracker(TrackerName trackerId) {
        if (!mTrackers.containsKey(trackerId)) {
            Tracker t = GoogleAnalytics.getInstance(this).newTracker(R.xml.global_tracker);
            mTrackers.put(trackerId, t);
        }

        return mTrackers.get(trackerId);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        context = getApplicationContext();

        Parse.setLogLevel(Parse.LOG_LEVEL_VERBOSE);
        // Crash reporting and the local datastore are enabled before Parse.initialize, as the
        // Parse SDK requires.
        ParseCrashReporting.enable(this);
        Parse.enableLocalDatastore(this);

        String id = getString(R.string.parse_app_id);
        String key = getString(R.string.parse_app_key);
        Parse.initialize(this, id, key);

        ParseInstallation.getCurrentInstallation().saveInBackground(new SaveCallback() {
            @Override
            public void done(ParseException e) {
                if(e!= null){
                    Log.d("IMPULSO","Parse Exception: " + e);

                    // After a failed save, saveEventually queues the installation to be saved once
                    // the device can reach Parse.
                    ParseInstallation.getCurrentInstallation().saveEventually();
                } else {
                    //Register push notifications
                    PushService.setDefaultPushCallback(ImpulsoApplication.this, MainActivity.class);
                }
            }
        });
    }
}
