/*
 * Read-only promotion card decoded from the promotions list; view_type picks which screen it
 * opens.
 */
package com.tellenia.hermosamujerropa.Model;

/**
 * A promotion card. value is the id of the category or product that view_type points at.
 */
public class Promotion {

    /**
     * Gson decodes these from their constant names, and a string that matches none of them leaves
     * view_type null.
     */
    public enum ViewType {
        CATEGORY, PRODUCT, OFFER
    }

    private long id;
    private String title;
    private String image;
    private ViewType view_type;
    private long value;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public ViewType getView_type() {
        return view_type;
    }

    public long getValue() {
        return value;
    }
}
