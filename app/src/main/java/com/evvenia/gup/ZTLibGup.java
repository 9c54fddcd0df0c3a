/*
 * Acts as a channel adapter: login goes through the share plug-in's Facebook platform, and payment
 * goes through a Google Play pay SDK. A successful login stores the openid as accid, and
 * postPayQuadaNia later sends that accid as the uid. The pay SDK is created on first use and is
 * then shared by payment, makeUp and getPaidList.
 */
package com.evvenia.gup;

import com.evvenia.gup.payment.bean.GiantPayReq;
import com.evvenia.gup.payment.gp.GpPaySdk;
import com.evvenia.gup.sharesdk.MShareSDKCallback;
import com.evvenia.gup.sharesdk.controller.MPlatform;
import com.evvenia.gup.sharesdk.controller.MPlatformReflect;
import com.evvenia.gup.sharesdk.fb.MPlatformFB;
import com.quadania.mobileappsdk.common.IZTLibBase;
import com.quadania.mobileappsdk.common.ZTMessage;
import com.quadania.mobileappsdk.common.ZTPayInfo;
import com.quadania.mobileappsdk.common.ZTSharedPrefs;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The channel adapter that config.sdk.class names: login through the share plug-in's Facebook
 * platform, payment through Google Play. makeUp and getPaidList are reached with callFunction.
 */
public class ZTLibGup extends IZTLibBase {
    private GpPaySdk mPaySdk;

    @Override
    public int getPlatform() {
        // config.channel_id must hold an integer string; if it is missing or not a number,
        // parseInt throws NumberFormatException.
        return Integer.parseInt(getUserInfo().get("config.channel_id"));
    }

    /**
     * Message 1 tells the result: errcode 0 with token and openid once the account is set, the
     * platform's code on cancel (-1) or error, -1 when the platform is not there.
     */
    @Override
    public void loginQuadaNia(String zoneId, String zoneName, boolean isAutoLogin) {
        // The base class's login step runs before the platform lookup.
        super.loginQuadaNia(zoneId, zoneName, isAutoLogin);
        MPlatform platform = MPlatformReflect.getMPlatform(MPlatformFB.NAME);
        // Without the platform, the game still gets message 1, with errcode -1 and no JSON.
        if (platform == null) {
            ZTMessage msg = new ZTMessage();
            msg.errcode = -1;
            sendMessage(1, msg);
            return;
        }
        platform.doLogin(mActivity, new MShareSDKCallback() {
            @Override
            public void onResult(int code, int actionType, String data) {
                ZTMessage msg = new ZTMessage();
                msg.errcode = code;
                try {
                    // On success, data must be JSON with openid and token; a missing key or bad
                    // JSON throws, which is caught and turned into errcode -1 with the raw data.
                    if (code == 0) {
                        JSONObject json = new JSONObject(data);
                        String openid = json.getString("openid");
                        // The openid becomes accid, which postPayQuadaNia sends as the payment's
                        // uid.
                        getUserInfo().set("accid", openid);
                        ZTSharedPrefs.putPair(mActivity, "covert_accid", openid);
                        ZTSharedPrefs.putPair(mActivity, "token", json.getString("token"));
                        msg.setJson_obj(json);
                    } else {
                        msg.put("msg", data);
                    }
                } catch (Exception e) {
                    msg.errcode = -1;
                    msg.put("msg", data);
                }
                sendMessage(1, msg);
            }
        });
    }

    /**
     * Pays the current pay info through Google Play; productName carries the item type.
     */
    @Override
    protected void postPayQuadaNia() {
        ZTPayInfo payInfo = getPayInfo();
        GiantPayReq req = new GiantPayReq();
        req.setAppid(getUserInfo().get("game_id"));
        req.setUid(getUserInfo().get("accid"));
        req.setProductId(payInfo.getProductId());
        req.setProductName(payInfo.getProductName());
        // May be null when the order is left to the SDK side.
        req.setOrder3rd(payInfo.getOrderId());
        getPaySdk().doPay(req);
    }

    public void makeUp(Map<String, String> extInfo) {
        getPaySdk().makeUp(extInfo);
    }

    public void getPaidList(Map<String, String> extInfo) {
        getPaySdk().getPaidList(extInfo);
    }

    private GpPaySdk getPaySdk() {
        // Built once with an empty map and the activity of that moment, so later calls reuse both.
        if (mPaySdk == null) {
            mPaySdk = new GpPaySdk(new HashMap<String, String>(), mActivity);
        }
        return mPaySdk;
    }
}
