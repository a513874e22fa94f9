/*
 * An ArrayAdapter of fixed strings that adds nothing of its own; the caller supplies the row
 * layout and values.
 */
package com.tellenia.hermosamujerropa.Adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * The values of one attribute, each shown with the given row layout.
 */
public class SpinnerAdapter extends ArrayAdapter<String> {

    public SpinnerAdapter(Context context, int resource, String[] values) {
        super(context, resource, values);
    }
}
