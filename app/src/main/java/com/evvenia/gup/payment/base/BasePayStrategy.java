package com.evvenia.gup.payment.base;

import android.app.Activity;

import com.evvenia.gup.payment.bean.GiantPayReq;

import java.util.Map;

/**
 * A store's way of paying: doPay starts a payment, makeUp sends again what was paid and not yet
 * confirmed, getPaidList reports what is owned.
 */
public abstract class BasePayStrategy {
    protected Map<String, String> payMap;
    protected Activity activity;

    public BasePayStrategy(Map<String, String> payMap, Activity activity) {
        this.payMap = payMap;
        this.activity = activity;
    }

    public abstract void doPay(GiantPayReq giantPayReq);

    public void makeUp(Map<String, String> makeUpMap) {
    }

    public void getPaidList(Map<String, String> paidListMap) {
    }
}
