package com.quadania.mobileappsdk.http.httpservice.request;

import android.text.TextUtils;

import com.quadania.mobileappsdk.common.IZTLibBase;
import com.quadania.mobileappsdk.common.ZTUserInfo;
import com.quadania.mobileappsdk.http.httpservice.callback.ZTAsynCallback;
import com.quadania.mobileappsdk.http.httpservice.response.ZTSynResponse;
import com.quadania.mobileappsdk.http.okhttp3.FormBody;
import com.quadania.mobileappsdk.http.okhttp3.HttpUrl;
import com.quadania.mobileappsdk.http.okhttp3.Request;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request under construction: url, tag, headers and params, sent by enqueue or execute.
 */
public abstract class ZTHttpRequestBuilder<T extends ZTHttpRequestBuilder<T>> {
    /** the ztsdk_config key whose scheme, host and port replace those of every request URL */
    public static final String SERVER_URL_KEY = "config.server.url";

    protected String url;
    protected Object tag;
    protected Map<String, String> headers;
    protected Map<String, Object> params;

    @SuppressWarnings("unchecked")
    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T addParams(Map<String, Object> params) {
        if (this.params == null) {
            this.params = new LinkedHashMap<String, Object>();
        }
        this.params.putAll(params);
        return (T) this;
    }

    public abstract void enqueue(ZTAsynCallback asynCallback);

    public abstract ZTSynResponse execute() throws IOException;

    /**
     * With config.server.url set, for example to http://127.0.0.1:8780, the URL keeps its path
     * and query and takes that scheme, host and port. Otherwise, or when either does not parse,
     * the URL stays as it is.
     */
    protected String rebuildUrl(String url) {
        ZTUserInfo userInfo = IZTLibBase.getUserInfo();
        String server = userInfo == null ? null : userInfo.get(SERVER_URL_KEY);
        HttpUrl base = TextUtils.isEmpty(server) ? null : HttpUrl.parse(server);
        HttpUrl target = HttpUrl.parse(url);
        if (base == null || target == null) {
            return url;
        }
        return target.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build().toString();
    }

    protected void appendHeaders(Request.Builder builder, Map<String, String> headers) {
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
    }

    /** A param with a null value is left out. */
    protected void appendParams(FormBody.Builder builder, Map<String, Object> params) {
        for (Map.Entry<String, Object> param : params.entrySet()) {
            if (param.getValue() != null) {
                builder.add(param.getKey(), String.valueOf(param.getValue()));
            }
        }
    }
}
