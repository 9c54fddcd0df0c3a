package com.quadania.mobileappsdk.http.httpservice.callback;

import com.quadania.mobileappsdk.http.okhttp3.Callback;
import com.quadania.mobileappsdk.http.okhttp3.Request;

/**
 * OkHttp's callback with onStart, which gets the request before it is queued.
 */
public abstract class ZTAsynCallback implements Callback {
    public void onStart(Request request) {
    }
}
