/*
 * Runs Google Play Billing purchases for a pay request and checks each purchase with a payment
 * server before dropping it from local storage. doPay saves the request and starts a subscription
 * or in-app purchase through the shared GoogleBillingUtil. The purchase listener stores matching
 * purchases through DBManager and calls makeUp, which posts every stored row to verifyGoogle. A
 * row is deleted only when the server answers with code 0 or 255, so rows left by failed checks
 * are sent again on the next makeUp. Outcomes go out through IZTLibBase.sendMessage with id 3, and
 * getPaidList reports owned in-app SKUs with id 81.
 */
package com.evvenia.gup.payment.gp;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.evvenia.gup.payment.base.BasePayStrategy;
import com.evvenia.gup.payment.bean.GiantPayReq;
import com.evvenia.gup.payment.gp.bean.DBManager;
import com.evvenia.gup.payment.gp.bean.GoogleOrderBean;
import com.quadania.mobileappsdk.common.IZTLibBase;
import com.quadania.mobileappsdk.common.ZTDeviceInfo;
import com.quadania.mobileappsdk.common.ZTMessage;
import com.quadania.mobileappsdk.http.httpservice.ZTHttpService;
import com.quadania.mobileappsdk.http.httpservice.callback.ZTDefaultAsynCallback;
import com.quadania.mobileappsdk.http.httpservice.response.ZTHttpBaseBean;
import com.quadania.mobileappsdk.http.okhttp3.Request;
import com.quadania.mobileappsdk.http.okhttp3.Response;
import com.quadania.mobileappsdk.log.GiantSDKLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GpPaySdk extends BasePayStrategy {


    public static final String TYPE_INAPP = "inapp";
    public static final String TYPE_SUBS = "subs";

    private GoogleBillingUtil googleBillingUtil = null;

    private MyOnPurchaseFinishedListener mOnPurchaseFinishedListener = new MyOnPurchaseFinishedListener();
    private MyOnQueryFinishedListener mOnQueryFinishedListener = new MyOnQueryFinishedListener();
    private MyOnStartSetupFinishedListener mOnStartSetupFinishedListener = new MyOnStartSetupFinishedListener();
    /**
     * Request from the latest doPay call; verifyGoogle reads its app id and the purchase listener
     * reads its product, order and user ids, so both rely on doPay having run.
     */
    private GiantPayReq mGiantPayReq;


    public GpPaySdk(Map<String, String> payMap, Activity activity) {
        super(payMap, activity);
        googleBillingUtil = GoogleBillingUtil.getInstance()
                .setOnPurchaseFinishedListener(mOnPurchaseFinishedListener)
                .setOnQueryFinishedListener(mOnQueryFinishedListener)
                .setOnStartSetupFinishedListener(mOnStartSetupFinishedListener).build(activity);
        // 读取消耗配置
        try {
            // A user-info value of "1" switches the util's async auto-consume flag off; any
            // exception while reading the setting is swallowed, leaving the util's default.
            if ("1".equals(IZTLibBase.getUserInfo().get("config.payment.autoconsume"))) {
                googleBillingUtil.setIsAutoConsumeAsync(false);
            }
        } catch (Exception ignored) {
        }
    }


    @Override
    public void doPay(GiantPayReq mGiantPayReq) {
        this.mGiantPayReq =mGiantPayReq;
        GiantSDKLog.getInstance().i("gppay dopay");

        // A product name equal to "subs" starts a subscription and any other value an in-app
        // purchase; a null name makes equals throw, which is caught and logged, so no purchase
        // starts.
        try {
            final String itemType = mGiantPayReq.getProductName();
            final String skuID = mGiantPayReq.getProductId();
            if (itemType.equals(TYPE_SUBS)) {
                googleBillingUtil.purchaseSubs(activity,skuID,mGiantPayReq.getOrder3rd());
            }else {
                googleBillingUtil.purchaseInApp(activity,skuID,mGiantPayReq.getOrder3rd());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs whether or not the purchase launched, re-posting purchases still stored from
        // earlier attempts.
        makeUp(null);
    }

    /**
     * Posts one stored purchase (order id, signature, purchase JSON and device id) to the endpoint
     * for this app id; the answer arrives asynchronously in the callbacks below.
     */
    private void verifyGoogle(final String orderId,String purchaseData, String dataSignature) {

        final String url = "https://pay.sdk.example/service/notify/google/" + mGiantPayReq.getAppid();
        Map<String, Object> map = new HashMap<String, Object>(16);
        map.put("order_id", orderId);
        map.put("signture", dataSignature);
        map.put("signtureData", purchaseData);
        map.put("device_udid", ZTDeviceInfo.getInstance().getDeviceId());
        // The callbacks other than onServerFailure and the two-argument onSuccess only call super,
        // so a network failure sends no message and leaves the row for the next makeUp.
        ZTHttpService.post().url(url).addParams(map).enqueue(new ZTDefaultAsynCallback() {
            @Override
            public void onStart(Request request) {
                super.onStart(request);
            }

            @Override
            public void onFinish(Request request, boolean success) {
                super.onFinish(request, success);
            }

            @Override
            public void onProgress(long completeSize, long totalSize, boolean success) {
                super.onProgress(completeSize, totalSize, success);
            }

            @Override
            public void onSuccess(ZTHttpBaseBean info) {
                super.onSuccess(info);
            }

            @Override
            public void onServerFailure(int statusCode, String content) {
                // Sends errcode -1 with id 3, attaching the body when it parses as a JSON object.
                super.onServerFailure(statusCode, content);
                Log.i("giant", "onFailure服务器验证返回的结果content:" + content);
                try {
                    JSONObject json = new JSONObject(content);
                    ZTMessage ztMessage = new ZTMessage();
                    ztMessage.errcode = -1;
                    ztMessage.setJson_obj(json);
                    IZTLibBase.getInstance().sendMessage(3, ztMessage);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A body that is not a JSON object is wrapped as the value of "content", e.g.
                    // 42 becomes {"content":42}; if that still fails to parse, nothing is sent.
                    content = "{\"content\":" + content + "}";
                    Log.i("giant", "onFailure服务器验证返回的结果2content:" + content);
                    try {
                        JSONObject json = new JSONObject(content);
                        ZTMessage ztMessage = new ZTMessage();
                        ztMessage.errcode = -1;
                        ztMessage.setJson_obj(json);
                        IZTLibBase.getInstance().sendMessage(3, ztMessage);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            }

            @Override
            public void onNetFailure(Throwable error) {
                super.onNetFailure(error);
            }

            @Override
            public void onSuccess(Response response, ZTHttpBaseBean info) {
                super.onSuccess(response, info);
                String content = info.rawResponse;
                ZTMessage ztMessage = new ZTMessage();
                try {
                    JSONObject json = new JSONObject(content);
                    int errcode = json.getInt("code");
                    // Codes 0 and 255 are both treated as verified: every stored row with this
                    // order id is deleted and errcode 0 is sent with the full response JSON.
                    if (errcode == 0 || errcode == 255) {
                        // 删除数据库数据
                        DBManager.getInstance(activity).deleteByOrderId(orderId);
                        ztMessage.errcode = 0;
                        ztMessage.setJson_obj(json);
                        IZTLibBase.getInstance().sendMessage(3, ztMessage);
                        return;
                    }
                    // Any other code sends errcode -1 with no body attached.
                    ztMessage.errcode = -1;
                    IZTLibBase.getInstance().sendMessage(3, ztMessage);
                } catch (Exception e) {
                    e.printStackTrace();
                    content = "{\"content\":" + content + "}";
                    try {
                        JSONObject json = new JSONObject(content);
                        ztMessage.errcode = -1;
                        ztMessage.setJson_obj(json);
                        IZTLibBase.getInstance().sendMessage(3, ztMessage);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            }

        });
    }


    /**
     * Sends each stored purchase to verifyGoogle; the checks run asynchronously, so rows stay
     * stored until their success response arrives, and a second makeUp before then posts them
     * again.
     */
    @Override
    public void makeUp(Map<String, String> makeUpMap) {
        super.makeUp(makeUpMap);
        // Any exception in the query or loop is swallowed, so rows after the failing one are not
        // posted in this pass.
        try {
            List<GoogleOrderBean> orderList = DBManager.getInstance(activity).queryAll();
            if (orderList != null && orderList.size() > 0) {
                for (int i = 0; i < orderList.size(); i++) {
                    Log.i("giant", i + " 数据库中数据：" + orderList.get(i));
                    verifyGoogle(orderList.get(i).getOrderId(), orderList.get(i).getINAPP_PURCHASE_DATA(), orderList.get(i).getINAPP_DATA_SIGNATURE());
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Reports owned in-app SKUs with id 81 and errcode 0, e.g.
     * {"type":"paidList","msg":{"productId":["a","b"]}}; with none owned the array is empty, and
     * if the query throws nothing is sent.
     */
    @Override
    public void getPaidList(Map<String, String> paidListMap) {

        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            List<Purchase> purchaseList = googleBillingUtil.queryPurchasesInApp();
            if(purchaseList!=null && purchaseList.size()>0){
                for (Purchase purchase:purchaseList) {
                    jsonArray.put(purchase.getSku());
                }
            }
            JSONObject arrayOj = new JSONObject();
            arrayOj.put("productId",jsonArray);
            jsonObject.put("type","paidList");
            jsonObject.put("msg",arrayOj);

            ZTMessage ztMessage = new ZTMessage();
            ztMessage.errcode = 0;
            ztMessage.setJson_obj(jsonObject);
            IZTLibBase.getInstance().sendMessage(81, ztMessage);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private class MyOnPurchaseFinishedListener implements GoogleBillingUtil.OnPurchaseFinishedListener {

        @Override
        public void onPurchaseSuccess(List<Purchase> purchases) {
            GiantSDKLog.getInstance().i("onPurchaseSuccess"+purchases.toString());
            if(purchases!=null && purchases.size()>0) {
                for(int i=0;i<purchases.size();i++){
                    Purchase purchase = purchases.get(i);
                    // Only purchases whose SKU equals the current request's product id are stored,
                    // keyed by the request's order3rd and uid; other SKUs in the list are neither
                    // stored nor verified here.
                    if(purchase.getSku().equals(mGiantPayReq.getProductId())){
                        String purchaseData = purchase.getOriginalJson();
                        String dataSignature =purchase.getSignature();
                        // 存储到数据库，然后再进行验证
                        GoogleOrderBean googleOrderBean = new GoogleOrderBean();
                        googleOrderBean.setUid(mGiantPayReq.getUid());
                        googleOrderBean.setOrderId(mGiantPayReq.getOrder3rd());
                        googleOrderBean.setINAPP_DATA_SIGNATURE(dataSignature);
                        googleOrderBean.setINAPP_PURCHASE_DATA(purchaseData);
                        // Writing the row before verification lets a later makeUp retry it if the
                        // server call fails.
                        DBManager.getInstance(activity).add(googleOrderBean);
                    }
                }
                // Verifies every stored row, not only the ones just added.
                makeUp(null);
            }

        }

        @Override
        public void onPurchaseFail(int responseCode) {
            // The billing response code itself is forwarded as errcode, whereas onPurchaseError
            // always sends -1.
            GiantSDKLog.getInstance().i("onPurchaseFail");
            ZTMessage ztMessage = new ZTMessage();
            ztMessage.errcode = responseCode;
            IZTLibBase.getInstance().sendMessage(3, ztMessage);
        }

        @Override
        public void onPurchaseError() {
            GiantSDKLog.getInstance().i("onPurchaseError");
            ZTMessage ztMessage = new ZTMessage();
            ztMessage.errcode = -1;
            IZTLibBase.getInstance().sendMessage(3, ztMessage);

        }
    }

    /**
     * Setup results are only logged.
     */
    private class MyOnStartSetupFinishedListener implements GoogleBillingUtil.OnStartSetupFinishedListener {

        @Override
        public void onSetupSuccess() {
            GiantSDKLog.getInstance().i("onSetupSuccess");
        }

        @Override
        public void onSetupFail(int responseCode) {
            GiantSDKLog.getInstance().i("onSetupFail");

        }

        @Override
        public void onSetupError() {
            GiantSDKLog.getInstance().i("onSetupError");

        }
    }

    /**
     * Query results are only logged; nothing in this class acts on them.
     */
    private class MyOnQueryFinishedListener implements GoogleBillingUtil.OnQueryFinishedListener {

        @Override
        public void onQuerySuccess(String queryType, List<SkuDetails> skuDetailsList) {
            GiantSDKLog.getInstance().i("onQuerySuccess"+skuDetailsList.toString());

        }

        @Override
        public void onQueryFail(int responseCode) {
            GiantSDKLog.getInstance().i("onQueryFail");

        }

        @Override
        public void onQueryError() {
            GiantSDKLog.getInstance().i("onQueryError");

        }
    }
}
