/*
 * Product decoded from the backend JSON and passed between screens as a Serializable extra.
 * Serializing it also serializes its variant and attribute lists, so those element types implement
 * Serializable as well.
 */
package com.tellenia.hermosamujerropa.Model;

import java.io.Serializable;
import java.util.ArrayList;

public class Product implements Serializable {

    private long id;
    private String name;
    private String image;
    private double price;
    private double promotionalPrice;
    private ArrayList<ProductVariant> variants;
    private ArrayList<ProductAttribute> attributes;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    /** The promotional price, or the price when the promotional one is 0. */
    public double getSellingPrice() {
        // Example: price 100 with promotionalPrice 80 gives 80, while a product whose JSON has no
        // promotional price keeps the field at 0 and gives 100.
        return promotionalPrice == 0 ? price : promotionalPrice;
    }

    public ArrayList<ProductVariant> getVariants() {
        return variants;
    }

    public ArrayList<ProductAttribute> getAttributes() {
        return attributes;
    }
}
