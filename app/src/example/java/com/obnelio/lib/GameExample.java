/*
 * Runs the app under Robolectric and drives the SDK the way a game would, printing each listener
 * message, the startup dialog's text and every page it opens. Input comes from system properties,
 * and a local SdkServer's URL is put in the user info before init. Each step waits on the main
 * looper through settle before the next step reads shared state: the latest dialog, started
 * activities, the pay info and ShareDialog.lastShown. Login, payment and share are played out by
 * handing RESULT_OK intents back to the activity.
 */
package com.obnelio.lib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.evvenia.gup.sharesdk.controller.MPlatformReflect;
import com.evvenia.gup.sharesdk.fb.MPlatformFB;
import com.facebook.AccessToken;
import com.facebook.share.widget.ShareDialog;
import com.quadania.mobileappsdk.common.IZTLibBase;
import com.quadania.mobileappsdk.common.ZTPayInfo;
import com.quadania.mobileappsdk.sharesdk.GAShareParams;
import com.quadania.mobileappsdk.sharesdk.GAShareType;
import com.quadania.mobileappsdk.webview.ZTBaseWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import sdkserver.SdkServer;

/**
 * The game's part, played on the app under Robolectric: starts MainActivity and calls the SDK as a
 * game does, printing every listener message, the dialog's text and each page opened. Its input
 * comes from system properties (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    @Test
    public void play() throws Exception {
        // Every property has a default, so the run works with no -D options; for example,
        // -Dorder=X makes X the game's order id in the first payment.
        String gameId = System.getProperty("game.id", "5001");
        String product = System.getProperty("product", "gem_60");
        String orderId = System.getProperty("order", "GAME-ORDER-1");
        String pipe = System.getProperty("pipe", "Welcome back!");
        String fbUser = System.getProperty("fb.user", "10001");
        String fbToken = System.getProperty("fb.token", "fb-token-1");
        String language = System.getProperty("language", "en");

        // Stopped only at the very end, so it serves every request made during the run.
        SdkServer server = new SdkServer();
        // the text the native side hands over through its pipe, in the app's data dir
        File dataDir = new File(org.robolectric.RuntimeEnvironment.getApplication().getApplicationInfo().dataDir);
        // With an empty pipe, no file is written and no dialog is awaited: the settle condition at
        // 65 is already true, so it returns after a single pass.
        if (!pipe.isEmpty()) {
            // Written before the activity is built, so the file already exists when startup runs.
            Files.write(new File(dataDir, "hp_pipe").toPath(), pipe.getBytes(StandardCharsets.UTF_8));
        }

        step("start MainActivity");
        // setup() takes the activity through create, start and resume, and get() returns the
        // instance.
        final Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(() -> ShadowDialog.getLatestDialog() != null || pipe.isEmpty());
        // Null when no dialog was shown; the cast expects any dialog shown here to be an
        // AlertDialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        System.out.println("dialog: " + (dialog == null ? "(none)" : shadowOf(dialog).getMessage()));
        File nativeLog = new File(dataDir, "ganalysis.log");
        settle(() -> StartTest.read(nativeLog).contains("NsetdroidDevInfos"));
        System.out.println("native stand-in received:\n" + StartTest.read(nativeLog));

        step("init");
        IZTLibBase sdk = IZTLibBase.getInstance();
        // Put in place before initQuadaNia, so the config already holds the local server's URL
        // when init runs.
        IZTLibBase.getUserInfo().set("config.server.url", server.url());
        // Every SDK message comes here; with ZTLibGup as the adapter, the login result arrives as
        // what=1.
        sdk.initQuadaNia(gameId, "Obnelio", true, (what, errcode, json) ->
                System.out.println("listener: what=" + what + " errcode=" + errcode + " json=" + json));
        // Login looks up the Facebook platform in this list, and with ZTLibGup it answers errcode
        // -1 if the platform is absent, so the list must be built first.
        settle(() -> MPlatformReflect.getPlatformList() != null);

        step("login with Facebook");
        sdk.loginQuadaNia("1", "zone 1", false);
        // The login starts an activity for a result; handing that intent back with RESULT_OK, a
        // token and a user id plays the part of a completed Facebook login.
        Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(login, Activity.RESULT_OK,
                new Intent().putExtra(AccessToken.TOKEN_KEY, fbToken).putExtra(AccessToken.USER_ID_KEY, fbUser));
        // A condition that is never true makes settle idle for the full two seconds, giving queued
        // work time to run.
        settle(() -> false);
        System.out.println("isLogined: " + sdk.isLogined() + ", " + sdk.getLoginUserInfo());

        step("role report");
        sdk.loginOkQuadaNia("role-1", "Hero", "10", "1", "zone 1");

        step("pay with the game's order id " + orderId);
        // With ZTLibGup, the game's order id becomes the request's order3rd.
        sdk.payQuadaNia(payInfo(orderId, product));
        settle(() -> false);

        step("pay with an SDK-side order");
        // A null order id leaves the order to the SDK side, and the id the server gave is read
        // back from the pay info after the wait.
        System.out.println("payQuadaNia: " + sdk.payQuadaNia(payInfo(null, product)));
        settle(() -> false);
        System.out.println("order from the SDK server: " + IZTLibBase.getPayInfo().getOrderId());

        step("paid list");
        sdk.callFunction("getPaidList", new HashMap<String, String>());
        settle(() -> false);

        step("share a web page on Facebook");
        // Registers a package by that name with Robolectric's package manager before the share,
        // for any code that checks whether the app is installed.
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(activity.getPackageManager()).installPackage(facebook);
        GAShareParams params = new GAShareParams();
        params.setTitle("Obnelio");
        params.setTargetUrl("https://obnelio.example/play");
        MPlatformReflect.getMPlatform(MPlatformFB.NAME).doShare(activity, params, GAShareType.GAShareTypeWebPage,
                (code, action, msg) -> System.out.println("share result: code=" + code + " action=" + action + " msg=" + msg));
        settle(() -> ShareDialog.lastShown != null);
        System.out.println("share dialog shows: " + ShareDialog.lastShown);
        // Answers the activity that the share started, as if the share dialog finished with
        // RESULT_OK.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        settle(() -> false);

        step("community page in " + language);
        sdk.setLocalLanguage(language);
        Map<String, String> ext = new HashMap<>();
        ext.put("zone_id", "1");
        ext.put("character", "Hero");
        ext.put("server_name", "zone 1");
        sdk.funLogin(ext);
        // Null if funLogin started no activity, in which case "(none)" is printed.
        Intent page = shadowOf(activity).getNextStartedActivity();
        System.out.println("page opened: " + (page == null ? "(none)" : page.getStringExtra(ZTBaseWebActivity.WEB_URL)));
        System.out.println("top activity: " + sdk.getTopActivityName());

        step("logout and quit");
        sdk.logoutQuadania();
        sdk.quitQuadaNia();
        settle(() -> false);
        // Null when no toast has been shown.
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) {
            System.out.println("last toast: " + toast);
        }
        server.stop();
    }

    private static ZTPayInfo payInfo(String orderId, String product) {
        ZTPayInfo info = new ZTPayInfo();
        info.setOrderId(orderId);
        info.setProductId(product);
        // "inapp" selects an in-app item, since only "subs" in productName means a subscription.
        info.setProductName("inapp");
        return info;
    }

    private static void step(String name) {
        System.out.println("== " + name);
    }

    /** Runs the main looper until done, or for two seconds. */
    private static void settle(BooleanSupplier done) throws InterruptedException {
        // The loop runs at least once, idling and then sleeping 20 ms; with a condition that stays
        // false, that comes to about 100 passes before the 2000 ms deadline.
        long end = System.currentTimeMillis() + 2000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (!done.getAsBoolean() && System.currentTimeMillis() < end);
        // One more idle runs whatever the last check or pass posted.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
