/*
 * An immutable record of one camera product: its id, name, cover, detail text and price. All
 * values are set once by the constructor, and the class has only getters.
 */
package com.daltaria.orangeshare.entity;

public class CameraProductEntity {
    private String productCover;
    private String productDetail;
    private String productId;
    private String productName;
    /**
     * Held as a whole-number long, so the price never passes through floating point.
     */
    private long productPrice;

    public CameraProductEntity(String productId, String productName, String productCover, String productDetail, long productPrice) {
        this.productId = productId;
        this.productName = productName;
        this.productCover = productCover;
        this.productDetail = productDetail;
        this.productPrice = productPrice;
    }

    public String getProductCover() {
        return this.productCover;
    }

    public String getProductDetail() {
        return this.productDetail;
    }

    public String getProductId() {
        return this.productId;
    }

    public String getProductName() {
        return this.productName;
    }

    public long getProductPrice() {
        return this.productPrice;
    }
}
