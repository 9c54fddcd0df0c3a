/*
 * Shows one full-screen WebView with JavaScript enabled and loads the URL taken from the launching
 * intent's WEB_URL extra. The orientation is locked to sensor landscape when the WEB_ISLANDSCAPE
 * extra is true, and to sensor portrait otherwise.
 */
package com.quadania.mobileappsdk.webview;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The SDK's web page: loads WEB_URL, in landscape when WEB_ISLANDSCAPE is true.
 */
public class ZTBaseWebActivity extends Activity {
    public static final String WEB_URL = "web_url";
    public static final String WEB_GAMEID = "web_gameid";
    public static final String WEB_ISLANDSCAPE = "web_islandscape";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A missing WEB_ISLANDSCAPE extra reads as false, so a caller that leaves it out gets the
        // portrait lock.
        setRequestedOrientation(intent.getBooleanExtra(WEB_ISLANDSCAPE, false)
                ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an outside browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(intent.getStringExtra(WEB_URL));
    }
}
