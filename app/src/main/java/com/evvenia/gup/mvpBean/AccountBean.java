/*
 * Holds one stored account as public fields with getters only. The store fills the fields
 * directly, and readers use the getters. loginCount counts logins of the account, and token and
 * authCode are the values the login UI needs for each account.
 */
package com.evvenia.gup.mvpBean;

/**
 * One stored account, as the account store (sqlDb.DBManager) writes and reads it; type is the
 * login type.
 */
public class AccountBean {
    public String uid;
    public String view_name;
    public String mobile;
    public String authCode;
    public int type;
    public String token;
    public String account;
    public int loginCount;
    public String nationcode;

    public String getUid() {
        return uid;
    }

    public String getView_name() {
        return view_name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAuthCode() {
        return authCode;
    }

    public int getType() {
        return type;
    }

    public String getToken() {
        return token;
    }

    public String getAccount() {
        return account;
    }

    public int getLoginCount() {
        return loginCount;
    }

    public String getNationcode() {
        return nationcode;
    }
}
