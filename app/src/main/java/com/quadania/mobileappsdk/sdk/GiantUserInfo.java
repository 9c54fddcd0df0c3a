/*
 * Holds the account fields, each set through its own setter. The class has no getters, so toString
 * is the only way the values leave the object.
 */
package com.quadania.mobileappsdk.sdk;

/**
 * The logged-in account as the game sees it.
 */
public class GiantUserInfo {
    private String accid;
    private int channel;
    private String sign;
    private String token;
    private String entity;

    public void setAccid(String accid) {
        this.accid = accid;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setEntity(String entity) {
        this.entity = entity;
    }

    @Override
    public String toString() {
        // Every field appears here: an unset String prints as null and an unset channel as 0.
        return "GiantUserInfo{accid='" + accid + "', channel=" + channel + ", sign='" + sign + "', token='" + token
                + "', entity='" + entity + "'}";
    }
}
