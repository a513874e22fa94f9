/*
 * Formats prices with Locale.US so the decimal separator is a dot whatever the device locale.
 */
package com.tellenia.hermosamujerropa.Utils;

import java.util.Locale;

public class StringUtils {

    /** Two decimals, e.g. 750.0 gives "750.00". */
    public static String getFormattedPrice(double price) {
        return String.format(Locale.US, "%.2f", price);
    }
}
