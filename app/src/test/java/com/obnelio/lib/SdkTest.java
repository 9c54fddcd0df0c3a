/*
 * End-to-end tests of the ZTLibGup adapter as a game drives it through Play. They cover init state
 * (platform, settings, device info, share platforms and the GiantRemoteService start), Facebook
 * login with the later logout, quit and scan-code messages, role reports that fill an SDK-side
 * pay, the funLogin community-page URL, and the callFunction, zone and cheat-app checks. Messages
 * are read as "what errcode json", with 1 for login, 7 logout, 4 quit and 25 scan code.
 */
package com.obnelio.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.evvenia.gup.ZTLibGup;
import com.evvenia.gup.sharesdk.controller.MPlatformReflect;
import com.evvenia.gup.sharesdk.fb.MPlatformFB;
import com.quadania.mobileappsdk.aidl.mainpro.GiantRemoteService;
import com.quadania.mobileappsdk.common.IZTLibBase;
import com.quadania.mobileappsdk.common.ZTDeviceInfo;
import com.quadania.mobileappsdk.common.ZTPayInfo;
import com.quadania.mobileappsdk.webview.ZTBaseWebActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SdkTest {

    @Test
    public void initLoadsTheConfigAndSetsUpAdapterDevicePluginsAndService() throws Exception {
        Play play = new Play("5001");
        assertTrue(play.sdk instanceof ZTLibGup);
        // Platform 1; game_id comes from initQuadaNia's argument and debug mode from its true
        // flag.
        assertEquals(1, play.sdk.getPlatform());
        assertEquals("5001", IZTLibBase.getUserInfo().get("game_id"));
        assertTrue(play.sdk.getDebugMode());
        assertEquals(android.os.Build.MODEL, ZTDeviceInfo.getInstance().getDeviceModel());
        assertTrue(MPlatformReflect.getPlatformList()[0] instanceof MPlatformFB);
        // Init starts GiantRemoteService from the game's activity.
        assertEquals(GiantRemoteService.class.getName(), shadowOf(play.activity).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void facebookLoginSetsTheAccountThenLogoutQuitAndScanCodeAreReported() throws Exception {
        Play play = new Play("5001");
        String login = play.login(Activity.RESULT_OK, "tok-1", "u42");
        // The login JSON follows the "1 0 " prefix and carries openid, token and the device model.
        JSONObject json = new JSONObject(login.substring("1 0 ".length()));
        assertEquals("u42", json.getString("openid"));
        assertEquals("tok-1", json.getString("token"));
        assertEquals(android.os.Build.MODEL, json.getString("mobile_type"));
        assertTrue(play.sdk.isLogined());
        assertTrue(play.sdk.getLoginUserInfo().toString().contains("accid='u42', channel=1, sign='', token='tok-1'"));
        // Creating a second MainActivity keeps both the login and the stored settings.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(play.sdk.isLogined());
        assertEquals("5001", IZTLibBase.getUserInfo().get("game_id"));

        play.sdk.logoutQuadania();
        assertEquals("7 0 null", play.message("7 "));
        assertFalse(play.sdk.isLogined());
        play.sdk.quitQuadaNia();
        assertEquals("4 0 null", play.message("4 "));
        play.sdk.scanCodeLogin();
        // A scan-code login answers with errcode -1.
        assertEquals("25 -1 null", play.message("25 "));
    }

    @Test
    public void loginCancelAndErrorAreReportedAndLeaveNoAccount() throws Exception {
        Play play = new Play("5001");
        // Cancel reports errcode -1 and an OK result without a token reports -2; neither leaves a
        // user logged in.
        assertTrue(play.login(Activity.RESULT_CANCELED, null, null).startsWith("1 -1 "));
        assertTrue(play.login(Activity.RESULT_OK, null, null).startsWith("1 -2 "));
        assertFalse(play.sdk.isLogined());
    }

    @Test
    public void roleReportsFillTheEmptyFieldsOfAnSdkSidePay() throws Exception {
        Play play = new Play("5001");
        play.login(Activity.RESULT_OK, "tok-1", "u42");
        play.sdk.createRoleQuadaNia("r1", "Hero", "3", "s9", "Zone Nine");
        play.sdk.roleLevelUpQuadaNia("r1", "Hero", "s9", "Zone Nine", 4);
        // The level-up stores level 4 under charlevel as a string.
        assertEquals("4", IZTLibBase.getUserInfo().get("charlevel"));

        ZTPayInfo info = new ZTPayInfo();
        info.setProductId("gem_60");
        info.setProductName("inapp");
        info.setZoneId("s1");
        // The pay's own zone s1 is kept. The char name and server name come from the role reports,
        // and game id, openid and channel come from init and login.
        assertTrue(play.sdk.payQuadaNia(info));
        ZTPayInfo filled = IZTLibBase.getPayInfo();
        assertEquals("Hero", filled.getCharName());
        assertEquals("s1", filled.getZoneId());
        assertEquals("Zone Nine", filled.getServerName());
        assertEquals("5001", filled.getGameId());
        assertEquals("u42", filled.getOpenid());
        assertEquals("1", filled.getChannelId());
        play.message("3 ");
        // The order request sent to the server carries the filled char_name.
        assertTrue(play.server.requests.get(0).contains("char_name=Hero"));
    }

    @Test
    public void funLoginOpensTheCommunityPageOnlyWithSignedParamsOrLogin() throws Exception {
        Play play = new Play("5001");
        // With no params and no login, funLogin opens no page.
        play.sdk.funLogin(null);
        assertNull(shadowOf(play.activity).getNextStartedActivity());

        play.sdk.setLocalLanguage("en");
        Map<String, String> ext = new HashMap<>();
        ext.put("entity", "e1");
        ext.put("gaplaySign", "s1");
        ext.put("zone_id", "2");
        play.sdk.funLogin(ext);
        Intent page = shadowOf(play.activity).getNextStartedActivity();
        assertEquals(ZTBaseWebActivity.class.getName(), page.getComponent().getClassName());
        // character, server_name and extra are empty because no role was reported, and lang is the
        // en set above.
        assertEquals("https://channel.sdk-host.example/game/fun/login?entity=e1&gaplaySign=s1&game_id=5001&zone_id=2"
                + "&character=&server_name=&extra=&lang=en", page.getStringExtra(ZTBaseWebActivity.WEB_URL));
        // The community page is opened in landscape.
        assertTrue(page.getBooleanExtra(ZTBaseWebActivity.WEB_ISLANDSCAPE, false));
    }

    @Test
    public void callFunctionTopActivityZoneAndTheCheatAppCheck() throws Exception {
        Play play = new Play("5001");
        assertTrue(play.sdk.callFunction("getPaidList", new HashMap<String, String>()));
        // With nothing bought, the paid list is empty.
        assertTrue(play.message("81 0 ").contains("\"productId\":[]"));
        assertFalse(play.sdk.callFunction("noSuchFunction", new HashMap<String, String>()));
        assertEquals("MainActivity", play.sdk.getTopActivityName());
        play.sdk.setZoneId("z7");
        assertEquals("z7", IZTLibBase.getUserInfo().get("zoneId"));

        // The cheat-app list is one comma-separated setting, and the space after the comma does
        // not stop com.other.tool from matching.
        IZTLibBase.getUserInfo().set("config.cheat_apps", "com.cheat.tool, com.other.tool");
        PackageInfo cheat = new PackageInfo();
        cheat.packageName = "com.other.tool";
        shadowOf(play.activity.getPackageManager()).installPackage(cheat);
        play.sdk.isHasWaiGua("5001", 1);
        String events = ShadowLog.getLogsForTag("GADCSDKApi").toString();
        // Only the listed package that is installed is reported, as a cheat_app event carrying the
        // channel id.
        assertTrue(events, events.contains("event cheat_app {\"package\":\"com.other.tool\",\"channel_id\":1}"));
        assertFalse(events, events.contains("com.cheat.tool\""));
    }
}
