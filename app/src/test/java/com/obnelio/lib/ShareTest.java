/*
 * Tests the Facebook share platform. Play's init builds the platform list, and a login answered
 * through onActivityResultQuadaNia reaches the callback. doShare picks link or photo content by
 * share type and shows a ShareDialog, whose activity result becomes the share result. Results
 * arrive as "code action msg", with action 11 for login and 12 for share, and code 0 for success,
 * -1 for cancel and -4 for failure.
 */
package com.obnelio.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.evvenia.gup.sharesdk.MShareSDK;
import com.evvenia.gup.sharesdk.MShareSDKCallback;
import com.evvenia.gup.sharesdk.controller.MPlatform;
import com.evvenia.gup.sharesdk.controller.MPlatformReflect;
import com.evvenia.gup.sharesdk.fb.MPlatformFB;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.quadania.mobileappsdk.common.IZTLibBase;
import com.quadania.mobileappsdk.sharesdk.GAShareParams;
import com.quadania.mobileappsdk.sharesdk.GAShareType;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private final List<String> results = new CopyOnWriteArrayList<>();
    /**
     * Records each result as one "code action msg" line so its prefix can be asserted.
     */
    private final MShareSDKCallback callback = (code, action, msg) -> results.add(code + " " + action + " " + msg);

    private static GAShareParams params(String title, String url) {
        GAShareParams params = new GAShareParams();
        params.setTitle(title);
        params.setTargetUrl(url);
        return params;
    }

    /**
     * Clears the results and ShareDialog.lastShown first, then waits until a dialog is shown or a
     * result arrives. It returns the first result, or null while a dialog is waiting for an
     * answer.
     */
    private String share(Play play, GAShareParams params, int type) {
        results.clear();
        ShareDialog.lastShown = null;
        MPlatformReflect.getMPlatform(MPlatformFB.NAME).doShare(play.activity, params, type, callback);
        Play.settle(() -> ShareDialog.lastShown != null || !results.isEmpty());
        return results.isEmpty() ? null : results.get(0);
    }

    /**
     * Facebook counts as installed once the package manager knows com.facebook.katana.
     */
    private static void installFacebook(Play play) {
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(play.activity.getPackageManager()).installPackage(facebook);
    }

    @Test
    public void thePlatformsAreBuiltAtInitAndAFacebookLoginAnswersTokenAndOpenid() throws Exception {
        new Play("5001");
        MPlatform[] platforms = MPlatformReflect.getPlatformList();
        assertEquals(1, platforms.length);
        assertEquals(1, platforms[0].getSortId());

        platforms[0].doLogin(IZTLibBase.getInstance().getActivity(), callback);
        // doLogin makes this platform the current one in MShareSDK before the result comes back.
        assertSame(platforms[0], MShareSDK.getInstance().getmPlatform());
        // The login result is delivered under LoginManager.REQUEST_CODE through the SDK's own
        // activity-result entry point.
        IZTLibBase.getInstance().onActivityResultQuadaNia(LoginManager.REQUEST_CODE, Activity.RESULT_OK,
                new Intent().putExtra(AccessToken.TOKEN_KEY, "tok-9").putExtra(AccessToken.USER_ID_KEY, "u9"));
        assertTrue(results.get(0).startsWith("0 11 "));
        JSONObject json = new JSONObject(results.get(0).substring("0 11 ".length()));
        assertEquals("tok-9", json.getString("token"));
        assertEquals("u9", json.getString("openid"));
    }

    @Test
    public void textImageAndWebPageSharesReachTheDialogAndReportItsResult() throws Exception {
        Play play = new Play("5001");
        installFacebook(play);

        share(play, params("Obnelio", "https://obnelio.example/a"), GAShareType.GAShareTypeText);
        // A text share becomes link content that carries the target URL.
        assertEquals("https://obnelio.example/a", ((ShareLinkContent) ShareDialog.lastShown).getContentUrl().toString());
        play.answer(Activity.RESULT_OK, new Intent());
        assertTrue(results.toString(), results.get(0).startsWith("0 12 "));

        GAShareParams image = params("Obnelio", "https://obnelio.example/b");
        image.setObjMediaType(2);
        image.setFile(new File("/sdcard/shot.png"));
        share(play, image, GAShareType.GAShareTypeImage);
        assertEquals("file:///sdcard/shot.png", ((SharePhotoContent) ShareDialog.lastShown).getPhotos().get(0).getImageUrl().toString());
        play.answer(Activity.RESULT_CANCELED, new Intent());
        assertTrue(results.toString(), results.get(0).startsWith("-1 12 "));

        share(play, params("Obnelio", "https://obnelio.example/c"), GAShareType.GAShareTypeWebPage);
        assertEquals("https://obnelio.example/c", ((ShareLinkContent) ShareDialog.lastShown).getContentUrl().toString());
        // RESULT_FIRST_USER is neither OK nor cancel, so it reports -4.
        play.answer(Activity.RESULT_FIRST_USER, new Intent());
        assertTrue(results.toString(), results.get(0).startsWith("-4 12 "));
    }

    @Test
    public void sharesWithoutFacebookTitleUrlOrAKnownTypeReportMinus4() throws Exception {
        Play play = new Play("5001");
        // Without Facebook installed, the share fails at once with -4 and shows a toast.
        assertTrue(share(play, params("Obnelio", "https://obnelio.example/a"), GAShareType.GAShareTypeWebPage).startsWith("-4 12 "));
        Play.settle(null);
        assertEquals("Facebook is not installed, sharing is not possible", ShadowToast.getTextOfLatestToast());

        installFacebook(play);
        // A null title, an empty URL or the unknown type 7 each fail with -4, and no dialog is
        // shown.
        assertTrue(share(play, params(null, "https://obnelio.example/a"), GAShareType.GAShareTypeText).startsWith("-4 12 "));
        assertTrue(share(play, params("Obnelio", ""), GAShareType.GAShareTypeImage).startsWith("-4 12 "));
        assertTrue(share(play, params("Obnelio", "https://obnelio.example/a"), 7).startsWith("-4 12 "));
        assertEquals(null, ShareDialog.lastShown);
    }
}
