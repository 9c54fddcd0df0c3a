/*
 * Builds the payment listener that creates an order on the SDK server before the store payment.
 * payQuadaNia signals payStart, posts the pay info as form fields to ORDER_URL, and on a code 0
 * answer stores the returned order id in payInfo and ends with payEnd(0). Every other outcome goes
 * through fail, which messages the lib and ends with payEnd(-1): an answer without code 0, text
 * that does not parse, a non-2xx status, or no answer at all. The hooks run on the main thread
 * through ZTDefaultAsynCallback.
 */
package com.quadania.mobileappsdk.sdk;

import android.app.Activity;

import com.quadania.mobileappsdk.common.IZTLibBase;
import com.quadania.mobileappsdk.common.ZTMessage;
import com.quadania.mobileappsdk.common.ZTPayInfo;
import com.quadania.mobileappsdk.http.httpservice.ZTHttpService;
import com.quadania.mobileappsdk.http.httpservice.callback.ZTDefaultAsynCallback;
import com.quadania.mobileappsdk.http.httpservice.response.ZTHttpBaseBean;
import com.quadania.mobileappsdk.http.okhttp3.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class QuadaNiaFactory {
    public static final String ORDER_URL = "https://pay.sdk.example/service/order/create";

    /**
     * The listener that asks the SDK server for the order id. type is the protocol version the
     * game id calls for (3 or 4), sent with the order. A failed order is reported as message 3
     * with errcode -1 and the server's answer, if any.
     */
    public static QuadaNiaListener getInstance(final int type) {
        return new QuadaNiaListener() {
            @Override
            public void payQuadaNia(Activity activity, final ZTPayInfo payInfo, final IZTLibBase lib, final ZTPayIntf payIntf) {
                payIntf.payStart();
                // A capacity of 16 holds these ten fields without a resize, since HashMap grows
                // only past 12 entries at load factor 0.75.
                Map<String, Object> params = new HashMap<String, Object>(16);
                // type goes out as the version field, so the same payInfo gives different order
                // requests for 3 and 4.
                params.put("version", type);
                params.put("game_id", payInfo.getGameId());
                params.put("channel_id", payInfo.getChannelId());
                params.put("openid", payInfo.getOpenid());
                params.put("account", payInfo.getAccount());
                params.put("zone_id", payInfo.getZoneId());
                params.put("server_name", payInfo.getServerName());
                params.put("char_name", payInfo.getCharName());
                params.put("product_id", payInfo.getProductId());
                params.put("extra", payInfo.getJsonExtra());
                ZTHttpService.post().url(ORDER_URL).addParams(params).enqueue(new ZTDefaultAsynCallback() {
                    @Override
                    public void onSuccess(Response response, ZTHttpBaseBean info) {
                        JSONObject json = null;
                        try {
                            // json is assigned before code is read, so a parsed answer with a
                            // nonzero or missing code, or without order_id, still reaches fail
                            // with the server's JSON. Only text that does not parse gives
                            // fail(null).
                            json = new JSONObject(info.rawResponse);
                            if (json.getInt("code") == 0) {
                                // The order id is stored before payEnd(0), so whoever reads
                                // payInfo in payEnd sees it.
                                payInfo.setOrderId(json.getString("order_id"));
                                payIntf.payEnd(0);
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        fail(json);
                    }

                    @Override
                    public void onServerFailure(int statusCode, String content) {
                        // The status and body are dropped here, so the game's message carries no
                        // JSON for an HTTP error.
                        fail(null);
                    }

                    @Override
                    public void onNetFailure(Throwable error) {
                        fail(null);
                    }

                    // The game gets message 3 before payEnd(-1). For an answer of {"code":5}, the
                    // message has errcode -1 and that object as its JSON.
                    private void fail(JSONObject json) {
                        ZTMessage msg = new ZTMessage();
                        msg.errcode = -1;
                        msg.setJson_obj(json);
                        lib.sendMessage(3, msg);
                        payIntf.payEnd(-1);
                    }
                });
            }
        };
    }
}
