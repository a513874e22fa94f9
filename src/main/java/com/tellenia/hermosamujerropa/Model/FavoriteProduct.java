/*
 * Favourite stored in the local database through Sugar ORM, keeping its own copy of the product
 * fields the favourites list shows.
 */
package com.tellenia.hermosamujerropa.Model;

import com.orm.SugarRecord;

public class FavoriteProduct extends SugarRecord {

    private long productId;
    private String name;
    private String image;
    private double price;

    /**
     * Sugar ORM needs a no-argument constructor to rebuild records it reads back.
     */
    public FavoriteProduct() {
    }

    public FavoriteProduct(Product product) {
        this.productId = product.getId();
        this.name = product.getName();
        this.image = product.getImage();
        // Stores the selling price, so a promotional price is kept in place of the list price.
        this.price = product.getSellingPrice();
    }

    public long getProductId() {
        return productId;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public double getPrice() {
        return price;
    }
}
