package com.evvenia.gup.payment.bean;

/**
 * One payment request to a store.
 */
public class GiantPayReq {
    /** the game id, part of the verification URL */
    private String appid;
    /** the account */
    private String uid;
    /** the store's product (SKU) */
    private String productId;
    /** carries the item type: "subs" for a subscription, anything else in-app */
    private String productName;
    /** the order id, the key of the stored purchase */
    private String order3rd;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getOrder3rd() {
        return order3rd;
    }

    public void setOrder3rd(String order3rd) {
        this.order3rd = order3rd;
    }
}
