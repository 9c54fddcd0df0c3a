package com.quadania.mobileappsdk.http.httpservice;

import android.app.Application;

import com.quadania.mobileappsdk.http.httpservice.https.ZTSafeHostVerifier;
import com.quadania.mobileappsdk.http.httpservice.request.ZTPostBuilder;
import com.quadania.mobileappsdk.http.okhttp3.OkHttpClient;

import java.util.concurrent.TimeUnit;

/**
 * The SDK's HTTP client and the application its requests report to.
 */
public class ZTHttpService {
    private static OkHttpClient httpClient;
    private static Application application;

    /**
     * A null client gives the SDK's own, which checks TLS hosts with ZTSafeHostVerifier.
     */
    public static void initZtHttpClient(OkHttpClient client, Application app) {
        application = app;
        httpClient = client != null ? client : new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .hostnameVerifier(new ZTSafeHostVerifier())
                .build();
    }

    public static Application getApplication() {
        return application;
    }

    public static OkHttpClient getHttpClient() {
        return httpClient;
    }

    public static ZTPostBuilder post() {
        return new ZTPostBuilder();
    }
}
