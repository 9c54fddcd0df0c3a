package com.evvenia.gup.sharesdk.controller;

import android.app.Activity;
import android.content.Intent;

import com.evvenia.gup.sharesdk.MShareSDK;
import com.evvenia.gup.sharesdk.MShareSDKCallback;
import com.quadania.mobileappsdk.sharesdk.GAShareParams;

/**
 * A login and share platform, configured by its element in mars_share_sdk.xml (the element's name
 * is getPlatformName). Results go to the callback of the flow in progress.
 */
public abstract class MPlatform {
    /** the flow's action code (GAShareType), sent with each result */
    protected int actionType;
    /** 1 in a login flow, 0 in a share flow */
    protected int mCallbackType;
    private MShareSDKCallback mCallback;
    private int sortId;

    public abstract String getVersion();

    public abstract int getPlatformId();

    public abstract MPlatform getPlatformType();

    public abstract String getPlatformName();

    public abstract void doLogin(Activity activity, MShareSDKCallback callback);

    public abstract void doShare(Activity activity, GAShareParams shareParams, int type, MShareSDKCallback callback);

    public abstract void handleResult(int requestCode, int resultCode, Intent data);

    public abstract void logout();

    public abstract void loginInner(Activity activity);

    public abstract void userInner(Object param);

    public abstract void shareInner(Activity activity, GAShareParams shareParams, int type);

    public int getSortId() {
        return sortId;
    }

    /**
     * Takes the sort id from the XML's SortId; a missing or unreadable value keeps the one before.
     */
    public void configPlatformValue() {
        try {
            sortId = Integer.parseInt(getMarsPlatform("SortId"));
        } catch (NumberFormatException e) {
            // keep the sort id
        }
    }

    /** The attribute of this platform's element in mars_share_sdk.xml, or null. */
    public String getMarsPlatform(String field) {
        return MPlatformReflect.getPlatformData(getPlatformName(), field);
    }

    /** Also makes this the platform in flow, which IZTLibBase hands activity results to. */
    public void setMarsCallback(MShareSDKCallback callback) {
        mCallback = callback;
        MShareSDK.getInstance().setmPlatform(this);
    }

    protected void sendSuccessMsg(String data) {
        marsShareSendMessage(0, actionType, data);
    }

    protected void sendCancelMsg() {
        marsShareSendMessage(-1, actionType, "cancel");
    }

    protected void sendErrorMsg(int code) {
        marsShareSendMessage(code, actionType, "error");
    }

    public void marsShareSendMessage(int code, int action, String msg) {
        if (mCallback != null) {
            mCallback.onResult(code, action, msg);
        }
    }
}
