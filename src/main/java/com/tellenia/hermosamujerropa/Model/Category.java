/*
 * Holds one category decoded from the categories answer; it has no setters, so only the JSON
 * decoding fills its fields.
 */
package com.tellenia.hermosamujerropa.Model;

public class Category {

    /**
     * Left at 0, null or false for any key the answer lacks.
     */
    private long id;
    private String name;
    private boolean hasSubcategories;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean hasSubcategories() {
        return hasSubcategories;
    }
}
