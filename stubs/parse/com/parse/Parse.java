// Stand-in for the Parse SDK (its server is gone): only the members this app calls; nothing is sent.
package com.parse;

import android.content.Context;

public class Parse {
    public static final int LOG_LEVEL_VERBOSE = 2;

    public static void setLogLevel(int level) {
    }

    public static void enableLocalDatastore(Context context) {
    }

    /**
     * Does nothing, unlike the Parse SDK, which sets up its client here.
     */
    public static void initialize(Context context, String applicationId, String clientKey) {
    }
}
