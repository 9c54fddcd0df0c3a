/*
 * Google Play pay tests. Each test starts from a fresh adapter and an empty purchase store, then
 * drives payQuadaNia and callFunction through Play and reads the listener messages: what 3 carries
 * the pay result, 19 an order echo and 81 a callFunction answer. BillingClient.approveNextPurchase
 * decides whether the next purchase is approved and with which signature; without it the store
 * answers BILLING_UNAVAILABLE. The server's request list shows which orders and verifications were
 * sent.
 */
package com.obnelio.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.evvenia.gup.payment.gp.bean.DBManager;
import com.quadania.mobileappsdk.common.IZTLibBase;
import com.quadania.mobileappsdk.common.ZTPayInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class PayTest {

    /** A new adapter reads the pay settings again; the purchase store outlives a test, so it starts empty. */
    @Before
    public void newAdapterAndEmptyStore() {
        IZTLibBase.delInstance();
        DBManager.getInstance(RuntimeEnvironment.getApplication()).deleteAll();
    }

    /**
     * Pay info for gem_60 of type inapp. With a null order id the SDK creates the order on the
     * server first, as the lock test shows.
     */
    private static ZTPayInfo pay(String orderId) {
        ZTPayInfo info = new ZTPayInfo();
        info.setOrderId(orderId);
        info.setProductId("gem_60");
        info.setProductName("inapp");
        return info;
    }

    @Test
    public void payWithTheGamesOrderIdIsAnsweredUnpaidByTheStore() throws Exception {
        Play play = new Play("5001");
        assertTrue(play.sdk.payQuadaNia(pay("G-1")));
        // When the game supplies its own order id, the SDK echoes it in message 19 and makes no
        // server request.
        assertEquals("19 0 {\"order_id\":\"G-1\"}", play.message("19 "));
        assertEquals("3 " + BillingClient.BillingResponseCode.BILLING_UNAVAILABLE + " null", play.message("3 "));
        assertTrue(play.server.requests.isEmpty());
    }

    @Test
    public void aPaidPurchaseIsStoredVerifiedReportedAndDeleted() throws Exception {
        Play play = new Play("5001");
        // Approves the next purchase with signature sig-2, which the verify request carries as the
        // signture field.
        BillingClient.approveNextPurchase("sig-2");
        play.sdk.payQuadaNia(pay("G-2"));
        String paid = play.message("3 ");
        assertTrue(paid, paid.startsWith("3 0 {\"code\":0,\"msg\":\"ok\",\"order_id\":\"G-2\""));
        String verify = play.server.requests.get(0);
        assertTrue(verify, verify.startsWith(SdkServer.VERIFY_PATH + "5001 "));
        assertTrue(verify, verify.contains("signture=sig-2") && verify.contains("\"productId\":\"gem_60\""));
        // After a successful verification the stored purchase row is deleted.
        assertTrue(DBManager.getInstance(play.activity).queryAll().isEmpty());
    }

    @Test
    public void aRefusedVerificationKeepsTheRowAndMakeUpSendsItAgain() throws Exception {
        Play play = new Play("5001");
        // An empty signature leads to a refused verification, so the result is -1 and the G-3 row
        // stays in the store.
        BillingClient.approveNextPurchase("");
        play.sdk.payQuadaNia(pay("G-3"));
        assertEquals("3 -1 null", play.message("3 "));
        assertEquals("G-3", DBManager.getInstance(play.activity).queryAll().get(0).getOrderId());

        // makeUp sends the stored row again; the second server request carries order_id=G-3 and is
        // refused again.
        assertTrue(play.sdk.callFunction("makeUp", new HashMap<String, String>()));
        assertEquals("3 -1 null", play.message("3 "));
        assertEquals(2, play.server.requests.size());
        assertTrue(play.server.requests.get(1).contains("order_id=G-3"));
    }

    @Test
    public void sdkSidePayNeedsLoginGetsItsOrderAndHoldsTheLockUntilTheOrderEnds() throws Exception {
        Play play = new Play("5001");
        // Before login, an SDK-side pay (one with no order id) returns false.
        assertFalse(play.sdk.payQuadaNia(pay(null)));
        play.login(Activity.RESULT_OK, "tok-1", "u42");

        assertTrue(play.sdk.payQuadaNia(pay(null)));
        // A second pay while the first order is still open returns false. Once result 3 arrives
        // the lock is free, so the later pay succeeds and makes a second server request.
        assertFalse(play.sdk.payQuadaNia(pay(null)));
        assertEquals("3 " + BillingClient.BillingResponseCode.BILLING_UNAVAILABLE + " null", play.message("3 "));
        // The order id comes from the server's order-create reply and starts with the game id
        // 5001.
        assertTrue(IZTLibBase.getPayInfo().getOrderId().startsWith("5001"));
        assertTrue(play.server.requests.get(0).startsWith(SdkServer.ORDER_PATH));

        assertTrue(play.sdk.payQuadaNia(pay(null)));
        play.message("3 ");
        assertEquals(2, play.server.requests.size());
    }

    @Test
    public void paidListSendsTheOwnedInAppProducts() throws Exception {
        Play play = new Play("5001");
        // With config.payment.autoconsume set to 1, the paid list afterwards still lists gem_60.
        IZTLibBase.getUserInfo().set("config.payment.autoconsume", "1");
        BillingClient.approveNextPurchase("sig-5");
        play.sdk.payQuadaNia(pay("G-5"));
        assertTrue(play.message("3 ").startsWith("3 0 "));

        play.sdk.callFunction("getPaidList", new HashMap<String, String>());
        assertEquals("81 0 {\"type\":\"paidList\",\"msg\":{\"productId\":[\"gem_60\"]}}", play.message("81 "));
    }
}
