/*
 * Turns OkHttp's background-thread callbacks into hooks that run on the main thread, reading the
 * body before the switch. Subclasses override only the hooks they need. The two OkHttp entry
 * points are final, so the order of the hooks stays fixed.
 */
package com.quadania.mobileappsdk.http.httpservice.callback;

import android.os.Handler;
import android.os.Looper;

import com.quadania.mobileappsdk.http.httpservice.response.ZTHttpBaseBean;
import com.quadania.mobileappsdk.http.okhttp3.Call;
import com.quadania.mobileappsdk.http.okhttp3.Request;
import com.quadania.mobileappsdk.http.okhttp3.Response;
import com.quadania.mobileappsdk.log.GiantSDKLog;

import java.io.IOException;

/**
 * Hands the outcome to its hooks on the main thread: onProgress, then onSuccess (both forms) for a
 * 2xx answer or onServerFailure with the status and body for another, or onNetFailure when no
 * answer came; onFinish last.
 */
public class ZTDefaultAsynCallback extends ZTAsynCallback {
    /**
     * Bound to the main looper, so every hook runs on the UI thread whichever thread OkHttp calls
     * from.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public final void onFailure(Call call, final IOException e) {
        final Request request = call.request();
        mainHandler.post(() -> {
            onNetFailure(e);
            onFinish(request, false);
        });
    }

    @Override
    public final void onResponse(Call call, final Response response) throws IOException {
        // The body is read here on OkHttp's thread because string() can be consumed only once and
        // may block. A missing body counts as "", so later hooks never see null.
        final String body = response.body() == null ? "" : response.body().string();
        final Request request = call.request();
        final boolean success = response.isSuccessful();
        mainHandler.post(() -> {
            // Complete and total are both the body's length in characters. A 120-character answer
            // reports (120, 120), which shows the transfer as done.
            onProgress(body.length(), body.length(), success);
            if (success) {
                ZTHttpBaseBean info = new ZTHttpBaseBean();
                info.rawResponse = body;
                onSuccess(info);
                // The plain form runs first, so a subclass that overrides both sees them in that
                // order.
                onSuccess(response, info);
            } else {
                onServerFailure(response.code(), body);
            }
            onFinish(request, success);
        });
    }

    public void onFinish(Request request, boolean success) {
    }

    public void onProgress(long completeSize, long totalSize, boolean success) {
    }

    public void onSuccess(ZTHttpBaseBean info) {
    }

    public void onSuccess(Response response, ZTHttpBaseBean info) {
    }

    public void onServerFailure(int statusCode, String content) {
        GiantSDKLog.getInstance().e("server failure " + statusCode + ": " + content);
    }

    public void onNetFailure(Throwable error) {
        GiantSDKLog.getInstance().e("net failure: " + error);
    }
}
