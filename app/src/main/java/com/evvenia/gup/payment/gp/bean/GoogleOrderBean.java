/*
 * Holds one stored purchase: user id, order id, purchase JSON and its signature. The field names
 * match the DBManager column names; DBManager assigns the public fields directly when reading
 * rows, while GpPaySdk fills them through the setters. toString prints all four values and is what
 * makeUp logs for each row.
 */
package com.evvenia.gup.payment.gp.bean;

import java.io.Serializable;

public class GoogleOrderBean implements Serializable {

    public String uid;
    public String orderId;
    public String INAPP_PURCHASE_DATA;
    public String INAPP_DATA_SIGNATURE;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getINAPP_PURCHASE_DATA() {
        return INAPP_PURCHASE_DATA;
    }

    public void setINAPP_PURCHASE_DATA(String INAPP_PURCHASE_DATA) {
        this.INAPP_PURCHASE_DATA = INAPP_PURCHASE_DATA;
    }

    public String getINAPP_DATA_SIGNATURE() {
        return INAPP_DATA_SIGNATURE;
    }

    public void setINAPP_DATA_SIGNATURE(String INAPP_DATA_SIGNATURE) {
        this.INAPP_DATA_SIGNATURE = INAPP_DATA_SIGNATURE;
    }

    @Override
    public String toString() {
        return "GoogleOrderBean{" +
                "uid='" + uid + '\'' +
                ", orderId='" + orderId + '\'' +
                ", INAPP_PURCHASE_DATA='" + INAPP_PURCHASE_DATA + '\'' +
                ", INAPP_DATA_SIGNATURE='" + INAPP_DATA_SIGNATURE + '\'' +
                '}';
    }
}
