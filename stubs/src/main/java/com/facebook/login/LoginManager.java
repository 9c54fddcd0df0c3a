// Stand-in for the Facebook SDK's login manager: a login starts an activity for result, and the
// result handed back is success when it is RESULT_OK with a token and a user id, cancel when it is
// RESULT_CANCELED, and an error otherwise.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
    public static final int REQUEST_CODE = 0xFB01;
    public static final String ACTION_LOGIN = "com.facebook.stub.LOGIN";
    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_LOGIN).putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.register(REQUEST_CODE, (resultCode, data) -> {
            String token = data == null ? null : data.getStringExtra(AccessToken.TOKEN_KEY);
            String userId = data == null ? null : data.getStringExtra(AccessToken.USER_ID_KEY);
            if (resultCode == Activity.RESULT_OK && token != null && userId != null) {
                callback.onSuccess(new LoginResult(new AccessToken(token, userId)));
            } else if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
            } else {
                callback.onError(new FacebookException("login failed, result " + resultCode));
            }
        });
    }
}
