/*
 * Implements Facebook login and sharing on top of the Facebook SDK and reports each outcome
 * through the MPlatform messaging helpers. doLogin and doShare record the callback and actionType,
 * then run loginInner or shareInner. Each of those creates a new CallbackManager and registers a
 * Facebook callback on it. The hosting activity must then pass its activity result to
 * handleResult, which forwards it to that manager so the callback fires. Sharing checks that the
 * Facebook app is installed, then runs text, image or web page sharing on a background task; each
 * of these validates the title and target URL before showing the share dialog.
 */
package com.evvenia.gup.sharesdk.fb;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.evvenia.gup.sharesdk.MShareSDKCallback;
import com.evvenia.gup.sharesdk.controller.MPlatform;
import com.evvenia.gup.sharesdk.handler.BaseShareHandler;
import com.quadania.mobileappsdk.common.ResourceUtil;
import com.quadania.mobileappsdk.log.GiantSDKLog;
import com.quadania.mobileappsdk.sharesdk.GAShareParams;
import com.quadania.mobileappsdk.sharesdk.GAShareType;
import com.quadania.mobileappsdk.utils.AppUtils;
import com.quadania.mobileappsdk.utils.CloseUtils;
import com.quadania.mobileappsdk.utils.ImageUtils;
import com.quadania.mobileappsdk.utils.ThreadUtils;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;

import org.json.JSONObject;

public class MPlatformFB extends MPlatform implements BaseShareHandler {

    public static String NAME = MPlatformFB.class.getSimpleName();
    public static int LOGIN_CODE = 101010;

    CallbackManager callbackManager;
    ShareDialog shareDialog;


    @Override
    public String getVersion() {
        return "15.0.1";
    }

    @Override
    public int getPlatformId() {
        // Used as the tie-breaker after sort id when MPlatformReflect orders platforms.
        return 6;
    }


    @Override
    public MPlatform getPlatformType() {
        return this;
    }


    @Override
    public void doLogin(Activity activity, MShareSDKCallback callback) {
        setMarsCallback(callback);
        // handleResult forwards to the same callbackManager for login and share.
        actionType = GAShareType.ACTION_FB_LOGIN;
        mCallbackType = 1;
        loginInner(activity);
    }

    @Override
    public void doShare(Activity activity, GAShareParams shareParams, int type, MShareSDKCallback callback) {
        setMarsCallback(callback);
        actionType = GAShareType.ACTION_FB_SHARE;
        mCallbackType = 0;
        shareInner(activity, shareParams, type);
    }

    @Override
    public void handleResult(int requestCode, int resultCode, Intent data) {
        // Both branches forward the result to callbackManager. A result is ignored when actionType
        // is neither action, and any exception thrown during dispatch, including one from a
        // manager that was never created, is swallowed.
        try {
            if (actionType == GAShareType.ACTION_FB_LOGIN) {
                callbackManager.onActivityResult(requestCode, resultCode, data);
            } else if (actionType == GAShareType.ACTION_FB_SHARE) {
                callbackManager.onActivityResult(requestCode, resultCode, data);
            }

        } catch (Exception e) {

        }
    }

    @Override
    public void logout() {
    }

    @Override
    public void loginInner(final Activity activity) {
        getMarsPlatform("MAppID");

        // A new manager is created for every login and replaces any earlier one, so only the
        // latest request receives the forwarded results.
        callbackManager = CallbackManager.Factory.create();
        // Login is started before the callback is registered; the order works because the result
        // arrives later, through handleResult.
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile"));
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                try {
                    // On success, builds a JSON string with token, openid and os. When a current
                    // profile exists, it also adds the nickname, a 100x100 profile picture URI and
                    // the profile link, stored under email. A JSON error is only printed, so no
                    // message is sent in that case.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("token", loginResult.getAccessToken().getToken());
                    jsonObject.put("openid", loginResult.getAccessToken().getUserId());
                    jsonObject.put("os", "android");

                    Profile profile = Profile.getCurrentProfile();
                    if (profile != null) {
                        jsonObject.put("nickname", profile.getName());
                        jsonObject.put("headimgurl", profile.getProfilePictureUri(100, 100));
                        jsonObject.put("email", profile.getLinkUri());
                    }

                    sendSuccessMsg(jsonObject.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancel() {
                sendCancelMsg();
            }

            @Override
            public void onError(FacebookException e) {
                // Every Facebook login error maps to code -2, without the exception details.
                sendErrorMsg(-2);
            }
        });
    }

    @Override
    public void userInner(Object param) {
    }

    @Override
    public String getPlatformName() {
        return NAME;
    }


    @Override
    public void shareInner(final Activity activity, final GAShareParams shareParams, final int type) {

        // Sharing requires the Facebook app package to be installed. Otherwise a toast is shown,
        // -4 is sent with the share action, and no dialog is created.
        if (!AppUtils.isAppInstalled("com.facebook.katana")) {
            Toast.makeText(activity, ResourceUtil.getStringIdForSDKLanguage(activity,"evvenia_shareplugin_string_share_notinstall_facebook"),
                    Toast.LENGTH_SHORT).show();
            marsShareSendMessage(-4, GAShareType.ACTION_FB_SHARE, "您尚未安装Facebook，无法分享");
            return;
        } else {
            getMarsPlatform("MAppID");

            // Created before the dialog and its callback so the share result can be routed through
            // handleResult to this dialog's callback.
            callbackManager = CallbackManager.Factory.create();

            shareDialog = new ShareDialog(activity);

            // Share outcomes map to 0 for success, -1 for cancel and -4 for error; -4 is the same
            // code used for a missing app or invalid parameters.
            shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
                @Override
                public void onSuccess(Sharer.Result result) {
                    marsShareSendMessage(0, GAShareType.ACTION_FB_SHARE, "FaceBook分享成功");
                }

                @Override
                public void onCancel() {
                    marsShareSendMessage(-1, GAShareType.ACTION_FB_SHARE, "FaceBook分享取消");
                }

                @Override
                public void onError(FacebookException e) {
                    marsShareSendMessage(-4, GAShareType.ACTION_FB_SHARE, "FaceBook分享失败");
                }
            });

            ThreadUtils.executeByCpu(new ThreadUtils.SimpleTask<Void>() {

                @Override
                public Void doInBackground() throws Throwable {
                    // Runs on a CPU pool thread. An unsupported type reports -4 using actionType,
                    // which doShare set to the share action.
                    if (type == GAShareType.GAShareTypeText) {
                        shareText(activity, shareParams);

                    } else if (type == GAShareType.GAShareTypeImage) {
                        shareImage(activity, shareParams);

                    } else if (type == GAShareType.GAShareTypeWebPage) {
                        shareWebPage(activity, shareParams);

                    } else {
                        marsShareSendMessage(-4, actionType, "渠道不支持此类型分享");
                        Log.e("giant", "渠道不支持此类型分享");
                    }
                    return null;
                }

                @Override
                public void onSuccess(Void aVoid) {
                    cancel();
                    GiantSDKLog.getInstance().d("ok");
                }
            });
        }

    }


    // 分享文字
    @Override
    public void shareText(Activity activity, GAShareParams shareParams) {
        // Text sharing still requires both a title and a target URL, and only the URL is shared,
        // as a link; the title is not put into the content.
        if ((TextUtils.isEmpty(shareParams.getTitle())) || (TextUtils.isEmpty(shareParams.getTargetUrl()))) {
            Log.e("giant", "Title or targetUrl is null ");
            marsShareSendMessage(-4, actionType, "targetUrl、title不能为空");
            return;
        }

        // If the dialog cannot show link content, nothing is shown and no message is sent.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(shareParams.getTargetUrl()))
                    .build();
            shareDialog.show(linkContent);
        }


    }

    // 分享图片
    @Override
    public void shareImage(Activity activity, GAShareParams shareParams) {
        // The same title and target URL check applies to images, even though neither value is put
        // into the photo content.
        if ((TextUtils.isEmpty(shareParams.getTitle())) || (TextUtils.isEmpty(shareParams.getTargetUrl()))) {
            Log.e("giant", "Title or targetUrl is null ");
            marsShareSendMessage(-4, actionType, "targetUrl、title不能为空");
            return;
        }


        SharePhoto.Builder photoBuilder = new SharePhoto.Builder();

        // 2: local image file, 3: network image
        if (shareParams.getObjMediaType() == 2) {
            // For a local file, only the file's path is used, as the image URI.
            photoBuilder.setImageUrl(Uri.fromFile(new File(shareParams.getFile().getPath())));

        } else if (shareParams.getObjMediaType() == 3) {
            // A network image is downloaded and decoded, then written as a PNG to convertFB.png in
            // the external cache directory and set on the builder both as a bitmap and as a file
            // URI. If the download or the save fails, the builder is left without an image.
            Bitmap bitmap = decodeUrl(shareParams.getNetImgUrl());
            String convertImagePath = activity.getExternalCacheDir().getPath() + "/convertFB.png";
            if ((bitmap != null) && (ImageUtils.save(bitmap, convertImagePath, Bitmap.CompressFormat.PNG))) {
                photoBuilder.setBitmap(bitmap);
                photoBuilder.setImageUrl(Uri.fromFile(new File(convertImagePath)));
            }
        }

        // For media types other than 2 and 3, the photo is built with no image set.
        SharePhoto photo = photoBuilder.build();
        if (ShareDialog.canShow(SharePhotoContent.class)) {
            SharePhotoContent content = new SharePhotoContent.Builder()
                    .addPhoto(photo)
                    .build();

            shareDialog.show(content);
        }

    }

    // 分享网页
    @Override
    public void shareWebPage(Activity activity, GAShareParams shareParams) {
        // Same behaviour as shareText: only the target URL becomes the shared link.
        if ((TextUtils.isEmpty(shareParams.getTitle())) || (TextUtils.isEmpty(shareParams.getTargetUrl()))) {
            Log.e("giant", "Title or targetUrl is null ");
            marsShareSendMessage(-4, actionType, "targetUrl、title不能为空");
            return;
        }

        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(shareParams.getTargetUrl()))

                    .build();
            shareDialog.show(linkContent);
        }


    }

    @Override
    public void shareAudio(Activity activity, GAShareParams shareParams) {

    }

    @Override
    public void shareVideo(Activity activity, GAShareParams shareParams) {

    }

    @Override
    public void shareApp(Activity activity, GAShareParams shareParams) {

    }

    /**
     * Opens the URL stream and decodes it only when available() reports fewer than 51200 bytes. In
     * every other case, and for an empty url or any I/O error, it returns null. available() counts
     * only the bytes readable without blocking, so the result depends on how much data has already
     * been buffered.
     */
    public Bitmap decodeUrl(String url) {
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(url)) {
            InputStream is = null;
            try {
                is = new URL(url).openStream();
                if (is.available() < 51200) {
                    bitmap = BitmapFactory.decodeStream(is);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                CloseUtils.closeIO(is);
            }
        }
        return bitmap;
    }

}
