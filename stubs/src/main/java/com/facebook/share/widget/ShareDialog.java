// Stand-in for the Facebook SDK's share dialog: show keeps the content it was given (lastShown)
// and starts an activity for result on the main thread; the result handed back is success when it
// is RESULT_OK, cancel when it is RESULT_CANCELED, and an error otherwise.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;

public class ShareDialog {
    public static final int REQUEST_CODE = 0xFB02;
    public static final String ACTION_SHARE = "com.facebook.stub.SHARE";
    public static volatile Object lastShown;

    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public static boolean canShow(Class<?> contentType) {
        return true;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
        callbackManager.register(REQUEST_CODE, (resultCode, data) -> {
            if (resultCode == Activity.RESULT_OK) {
                callback.onSuccess(new Sharer.Result(data == null ? null : data.getStringExtra("post_id")));
            } else if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
            } else {
                callback.onError(new FacebookException("share failed, result " + resultCode));
            }
        });
    }

    public void show(Object content) {
        lastShown = content;
        activity.runOnUiThread(() -> activity.startActivityForResult(new Intent(ACTION_SHARE), REQUEST_CODE));
    }
}
