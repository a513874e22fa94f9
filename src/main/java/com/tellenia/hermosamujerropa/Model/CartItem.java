/*
 * A SugarRecord row for one cart line, so instances are saved, loaded and deleted through Sugar's
 * static and instance methods, as ConfirmDeleteCartActivity and CartAdapter do.
 */
package com.tellenia.hermosamujerropa.Model;

import com.orm.SugarRecord;

/**
 * A stored cart line: the chosen variant's id and prices, its quantity and its attribute text
 * such as "Color: Red - Size: M".
 */
public class CartItem extends SugarRecord {

    private String name;
    private int qtty;
    private String image;
    private long variantId;
    private double price;
    /**
     * 0 means no promotion; CartAdapter then shows price instead.
     */
    private double promotionalPrice;
    private long productId;
    private String variants;

    /**
     * Sugar builds loaded rows through this no-argument constructor.
     */
    public CartItem() {
    }

    public CartItem(String name, int qtty, String image, ProductVariant variant, long productId) {
        this.name = name;
        this.qtty = qtty;
        this.image = image;
        // Id and prices are copied from the variant at creation; later changes to the variant do
        // not reach this row.
        this.variantId = variant.getId();
        this.price = variant.getPrice();
        this.promotionalPrice = variant.getPromotionalPrice();
        // variants is not set here; callers fill it through setVariants.
        this.productId = productId;
    }

    public String getName() {
        return name;
    }

    public int getQtty() {
        return qtty;
    }

    public String getImage() {
        return image;
    }

    public long getVariantId() {
        return variantId;
    }

    public double getPrice() {
        return price;
    }

    public double getPromotionalPrice() {
        return promotionalPrice;
    }

    public String getVariants() {
        return variants;
    }

    public void setVariants(String variants) {
        this.variants = variants;
    }
}
