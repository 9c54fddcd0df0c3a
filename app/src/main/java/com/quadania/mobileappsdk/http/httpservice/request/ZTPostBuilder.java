/*
 * Builds form-encoded POST requests and sends them through the shared OkHttp client, either
 * asynchronously with a callback or synchronously with a summary of the response. Both paths check
 * connectivity first, then rewrite the URL with rebuildUrl, attach an optional tag and headers,
 * and encode params into a form body. When offline, the async path shows a toast and sends
 * nothing, while the sync path returns null. An empty URL is only logged on the async path but
 * throws on the sync path.
 */
package com.quadania.mobileappsdk.http.httpservice.request;

import android.text.TextUtils;
import android.widget.Toast;

import com.quadania.mobileappsdk.common.ResourceUtil;
import com.quadania.mobileappsdk.http.httpservice.ZTHttpService;
import com.quadania.mobileappsdk.http.httpservice.callback.ZTAsynCallback;
import com.quadania.mobileappsdk.http.httpservice.response.ZTSynResponse;
import com.quadania.mobileappsdk.http.httpservice.utils.ZTNet;
import com.quadania.mobileappsdk.http.httpservice.utils.ZTRequestUrlEmptyException;
import com.quadania.mobileappsdk.http.okhttp3.Call;
import com.quadania.mobileappsdk.http.okhttp3.FormBody;
import com.quadania.mobileappsdk.http.okhttp3.OkHttpClient;
import com.quadania.mobileappsdk.http.okhttp3.Request;
import com.quadania.mobileappsdk.http.okhttp3.Response;
import com.quadania.mobileappsdk.log.GiantSDKLog;
import com.quadania.mobileappsdk.utils.ToastUtils;

import java.io.IOException;

public class ZTPostBuilder extends ZTHttpRequestBuilder<ZTPostBuilder> {

    @Override
    public void enqueue(ZTAsynCallback asynCallback) {
        // When offline the callback is never invoked, not even onStart, so the toast and log are
        // the only signal.
        if (!ZTNet.isOnline(ZTHttpService.getApplication())) {
            ToastUtils.showToast(ZTHttpService.getApplication(),
                ResourceUtil
                    .getStringForResName(ZTHttpService.getApplication(), "evvenia_base_request_failure"), Toast.LENGTH_SHORT);
            GiantSDKLog.getInstance().e("网络异常，请求不再发出");
        } else {
            // An empty URL also returns without touching the callback.
            if (TextUtils.isEmpty(url)) {
                GiantSDKLog.getInstance().e("URL 为空");

            } else {
                // The field is overwritten with the rebuilt value, so a second enqueue or execute
                // on the same builder passes the already rebuilt URL to rebuildUrl again.
                url = rebuildUrl(url);
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.url(url);

                if (tag != null) {
                    requestBuilder.tag(tag);
                }

                if (headers != null) {
                    appendHeaders(requestBuilder, headers);
                }
                // A form body is built even when params is null, so the request is always a POST,
                // possibly with an empty form.
                FormBody.Builder formBodyBuilder = new FormBody.Builder();
                if (params != null) {
                    appendParams(formBodyBuilder, params);
                }
                Request request = requestBuilder.post(formBodyBuilder.build()).build();
                if (asynCallback != null) {
                    // onStart runs on the caller's thread before the call is queued, so it sees
                    // the final request.
                    asynCallback.onStart(request);
                }
                OkHttpClient client = ZTHttpService.getHttpClient();
                Call call = client.newCall(request);
                call.enqueue(asynCallback);
            }
        }
    }

    @Override
    public ZTSynResponse execute() throws IOException {
        // The response stays null when offline, so callers must check for null before reading its
        // fields.
        ZTSynResponse response = null;
        if (!ZTNet.isOnline(ZTHttpService.getApplication())) {
            GiantSDKLog.getInstance().i("网络异常，请求不再发出");
        } else {
            if (TextUtils.isEmpty(url)) {
                throw new ZTRequestUrlEmptyException("url can not be null !");
            }

            url = rebuildUrl(url);
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(url);

            if (tag != null) {
                requestBuilder.tag(tag);
            }

            if (headers != null) {
                appendHeaders(requestBuilder, headers);
            }
            FormBody.Builder formBodyBuilder = new FormBody.Builder();
            if (params != null) {
                appendParams(formBodyBuilder, params);
            }
            Request request = requestBuilder.post(formBodyBuilder.build()).build();
            OkHttpClient client = ZTHttpService.getHttpClient();
            Call call = client.newCall(request);
            // This blocks the calling thread until the response arrives, and network failures
            // surface as IOException.
            Response httpResponse = call.execute();

            response = new ZTSynResponse();
            response.code = httpResponse.code();
            response.message = httpResponse.message();
            // string() reads the whole body into memory and consumes it. Only the code, message,
            // body text and headers as text are kept.
            response.rawBody = httpResponse.body().string();
            response.resHeader = httpResponse.headers().toString();
        }
        return response;
    }
}
