// Stand-in for the Parse SDK's crash reporting: enabling it does nothing.
package com.parse;

import android.content.Context;

public class ParseCrashReporting {
    /**
     * Turns nothing on, unlike the Parse SDK.
     */
    public static void enable(Context context) {
    }
}
