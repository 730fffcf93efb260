/*
 * Gson-mapped product record; each public field takes the JSON key named in its SerializedName,
 * and prices and quantity stay as strings, so callers parse them before doing arithmetic.
 */
package com.daltaria.orangeshare.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 功能:
 *      产品实体
 */
public class ProductsEntity {
    @SerializedName("id")
    public String id;

    @SerializedName("name")
    public String name;

    @SerializedName("price")
    public String price;

    @SerializedName("originalPrice")
    public String originalPrice;

    @SerializedName("unit")
    public String unit;

    @SerializedName("details")
    public String details;

    @SerializedName("imageUrl")
    public String imageUrl;

    @SerializedName("model")
    public String model;

    @SerializedName("num")
    public String num;

    /**
     * Not filled from a SerializedName key; starts false and is changed through setSelected.
     */
    private boolean isSelected;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
