package com.evvenia.gup.sharesdk;

/**
 * The result of a platform's login or share: code 0 success (msg the login's JSON, or a text),
 * -1 cancel, another code an error; actionType the flow's action (GAShareType).
 */
public interface MShareSDKCallback {
    void onResult(int code, int actionType, String msg);
}
