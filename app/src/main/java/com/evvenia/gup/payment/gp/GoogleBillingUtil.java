/*
 * Wraps Play Billing as a process-wide singleton. build creates the client once and connects it,
 * and each purchase first waits for the connection, then looks up the single SKU and launches the
 * flow. Play reports the outcome through purchasesUpdated, which consumes in-app purchases when
 * auto consume is on and then tells the purchase listener. All three listeners must be set before
 * build or a purchase, since setup and result callbacks call them directly. skuType carries the
 * type from the launch of a flow to its result.
 */
package com.evvenia.gup.payment.gp;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.quadania.mobileappsdk.log.GiantSDKLog;

import java.util.Collections;
import java.util.List;

/**
 * Play Billing for the payment: connects, looks the product up, runs the billing flow and reports
 * to the three listeners. A successful in-app purchase is consumed right after unless auto
 * consume is off.
 */
public class GoogleBillingUtil {
    /**
     * A single eager instance, so the client, listeners and skuType are shared by every caller,
     * and setting a listener replaces the previous one.
     */
    private static final GoogleBillingUtil instance = new GoogleBillingUtil();

    private BillingClient billingClient;
    private OnPurchaseFinishedListener onPurchaseFinishedListener;
    private OnQueryFinishedListener onQueryFinishedListener;
    private OnStartSetupFinishedListener onStartSetupFinishedListener;
    private boolean isAutoConsumeAsync = true;
    /** the SKU type of the flow in progress */
    private String skuType;

    public static GoogleBillingUtil getInstance() {
        return instance;
    }

    public GoogleBillingUtil setOnPurchaseFinishedListener(OnPurchaseFinishedListener listener) {
        onPurchaseFinishedListener = listener;
        return this;
    }

    public GoogleBillingUtil setOnQueryFinishedListener(OnQueryFinishedListener listener) {
        onQueryFinishedListener = listener;
        return this;
    }

    public GoogleBillingUtil setOnStartSetupFinishedListener(OnStartSetupFinishedListener listener) {
        onStartSetupFinishedListener = listener;
        return this;
    }

    public void setIsAutoConsumeAsync(boolean isAutoConsumeAsync) {
        this.isAutoConsumeAsync = isAutoConsumeAsync;
    }

    /** The client is made once; each build connects it when it is not ready. */
    public GoogleBillingUtil build(Activity activity) {
        // The client is bound to the first activity passed; later builds reuse it and only
        // reconnect it.
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(activity).setListener(new PurchasesUpdatedListener() {
                @Override
                public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                    purchasesUpdated(billingResult, purchases);
                }
            }).enablePendingPurchases().build();
        }
        // A null task means the setup listeners are told the outcome, but no purchase listener is
        // told.
        startSetup(null);
        return this;
    }

    public void purchaseInApp(Activity activity, String skuId, String orderId) {
        purchase(activity, skuId, orderId, BillingClient.SkuType.INAPP);
    }

    public void purchaseSubs(Activity activity, String skuId, String orderId) {
        purchase(activity, skuId, orderId, BillingClient.SkuType.SUBS);
    }

    /** The in-app purchases owned now, or null when the store can't tell. */
    public List<Purchase> queryPurchasesInApp() {
        Purchase.PurchasesResult result = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        // Returns null for any response other than OK, so null means unknown rather than none
        // owned.
        return result.getResponseCode() == BillingClient.BillingResponseCode.OK ? result.getPurchasesList() : null;
    }

    private void startSetup(final Runnable whenReady) {
        // When already connected, the task runs at once and the setup listener is not called.
        if (billingClient.isReady()) {
            if (whenReady != null) {
                whenReady.run();
            }
            return;
        }
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    onStartSetupFinishedListener.onSetupSuccess();
                    if (whenReady != null) {
                        whenReady.run();
                    }
                } else {
                    onStartSetupFinishedListener.onSetupFail(billingResult.getResponseCode());
                    if (whenReady != null) {
                        // A purchase failure is reported only when a purchase was waiting, so a
                        // plain build that fails to connect stays a setup failure.
                        onPurchaseFinishedListener.onPurchaseFail(billingResult.getResponseCode());
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A disconnect only reports a setup error, and a waiting purchase task is neither
                // run nor failed.
                onStartSetupFinishedListener.onSetupError();
            }
        });
    }

    /** The order id goes with the flow as the obfuscated account id. */
    private void purchase(final Activity activity, final String skuId, final String orderId, final String type) {
        startSetup(new Runnable() {
            @Override
            public void run() {
                SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(Collections.singletonList(skuId)).setType(type).build();
                billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                        int code = billingResult.getResponseCode();
                        // An OK code with a null or empty list still fails, and that OK code is
                        // what the listeners receive.
                        if (code != BillingClient.BillingResponseCode.OK || skuDetailsList == null || skuDetailsList.isEmpty()) {
                            onQueryFinishedListener.onQueryFail(code);
                            onPurchaseFinishedListener.onPurchaseFail(code);
                            return;
                        }
                        onQueryFinishedListener.onQuerySuccess(type, skuDetailsList);
                        // Set just before launch and read when Play reports the purchase, so it
                        // holds the type of the most recently launched flow.
                        skuType = type;
                        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                .setSkuDetails(skuDetailsList.get(0)).setObfuscatedAccountId(orderId).build();
                        BillingResult result = billingClient.launchBillingFlow(activity, flowParams);
                        // Only a launch failure is reported here; a successful launch waits for
                        // purchasesUpdated.
                        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                            onPurchaseFinishedListener.onPurchaseFail(result.getResponseCode());
                        }
                    }
                });
            }
        });
    }

    private void purchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // A non-OK result, for example a user cancel, goes to onPurchaseFail with Play's response
        // code.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            onPurchaseFinishedListener.onPurchaseFail(billingResult.getResponseCode());
        } else if (purchases == null) {
            onPurchaseFinishedListener.onPurchaseError();
        } else {
            // Subscriptions are never consumed. Consumption runs asynchronously, and its result is
            // only logged, so success is reported without waiting for it.
            if (isAutoConsumeAsync && BillingClient.SkuType.INAPP.equals(skuType)) {
                for (Purchase purchase : purchases) {
                    billingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(),
                            new ConsumeResponseListener() {
                                @Override
                                public void onConsumeResponse(BillingResult result, String purchaseToken) {
                                    GiantSDKLog.getInstance().i("consumed " + purchaseToken + ": " + result.getResponseCode());
                                }
                            });
                }
            }
            // Reports the whole list, whether or not the purchases were consumed.
            onPurchaseFinishedListener.onPurchaseSuccess(purchases);
        }
    }

    public interface OnPurchaseFinishedListener {
        void onPurchaseSuccess(List<Purchase> purchases);

        void onPurchaseFail(int responseCode);

        void onPurchaseError();
    }

    public interface OnQueryFinishedListener {
        void onQuerySuccess(String queryType, List<SkuDetails> skuDetailsList);

        void onQueryFail(int responseCode);

        void onQueryError();
    }

    public interface OnStartSetupFinishedListener {
        void onSetupSuccess();

        void onSetupFail(int responseCode);

        void onSetupError();
    }
}
