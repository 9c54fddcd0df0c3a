/*
 * Unity's player activity, extended so that each lifecycle callback, activity result, new intent
 * and configuration change is passed to the IZTLibBase singleton. In each override the superclass
 * runs first and the SDK second.
 */
package com.giant.sdk.unity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.quadania.mobileappsdk.common.IZTLibBase;
import com.unity3d.player.UnityPlayerActivity;

/**
 * The SDK's base activity of the app: it creates the SDK and hands the activity's lifecycle,
 * results and new intents to the channel adapter.
 */
public class GiantSDKActivity extends UnityPlayerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This creates the SDK instance that every later override reads through getInstance, so it
        // must run before the next line and before any other callback.
        IZTLibBase.newInstance(this);
        IZTLibBase.getInstance().onCreateQuadaNia();
    }

    @Override
    protected void onStart() {
        super.onStart();
        IZTLibBase.getInstance().onStartQuadaNia();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        IZTLibBase.getInstance().onRestartQuadaNia();
    }

    @Override
    protected void onResume() {
        super.onResume();
        IZTLibBase.getInstance().onResumeQuadaNia();
    }

    @Override
    protected void onPause() {
        super.onPause();
        IZTLibBase.getInstance().onPauseQuadaNia();
    }

    @Override
    protected void onStop() {
        super.onStop();
        IZTLibBase.getInstance().onStopQuadaNia();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unity's own teardown finishes before the SDK is told to destroy itself.
        IZTLibBase.getInstance().destroyQuadaNia();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The SDK gets the same bundle after the superclass has filled it, so it can add its own
        // entries.
        IZTLibBase.getInstance().onSaveInstanceState(outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        IZTLibBase.getInstance().onConfigurationChangedQuadaNia(newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded, whatever its request code, so the SDK must ignore codes it
        // did not start.
        IZTLibBase.getInstance().onActivityResultQuadaNia(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        IZTLibBase.getInstance().onNewIntentQuadaNia(intent);
    }
}
