/*
 * Variant record decoded from JSON that travels inside a Product through Serializable extras;
 * attributes_values maps each attribute name to this variant's value for it.
 */
package com.tellenia.hermosamujerropa.Model;

import java.io.Serializable;
import java.util.Map;

/**
 * One buyable combination of a product's attribute values, e.g. {Color: Red, Size: M}. A
 * promotional price of 0 means no promotion.
 */
public class ProductVariant implements Serializable {

    private long id;
    private double price;
    private double promotionalPrice;
    private int stock;
    private Map<String, String> attributes_values;

    public long getId() {
        return id;
    }

    public double getPrice() {
        return price;
    }

    /**
     * Returned as decoded, 0 included; unlike Product.getSellingPrice, nothing here falls back to
     * price.
     */
    public double getPromotionalPrice() {
        return promotionalPrice;
    }

    public int getStock() {
        return stock;
    }

    public Map<String, String> getAttributes_values() {
        return attributes_values;
    }
}
