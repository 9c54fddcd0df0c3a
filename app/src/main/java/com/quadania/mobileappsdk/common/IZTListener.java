package com.quadania.mobileappsdk.common;

import org.json.JSONObject;

/**
 * The game's listener: every SDK message arrives here on the main thread, as what (1 login,
 * 3 pay, 4 quit, 7 logout, 19 order, 25 scan-code login, 81 paid list), errcode (0 is success)
 * and its JSON, which may be null.
 */
public interface IZTListener {
    void onFinished(int what, int errcode, JSONObject json);
}
