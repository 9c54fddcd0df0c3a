/*
 * Tests ZTHttpService against the SdkServer that Play starts and records in the SDK settings. A
 * recording callback turns each call into a line, so the order start, then success or server
 * failure, then finish can be checked. Because enqueue reports later, the tests poll with
 * Play.settle, while execute returns a ZTSynResponse directly. Further tests cover an empty URL,
 * the offline path and ZTSafeHostVerifier's host matching.
 */
package com.obnelio.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.quadania.mobileappsdk.http.httpservice.ZTHttpService;
import com.quadania.mobileappsdk.http.httpservice.callback.ZTDefaultAsynCallback;
import com.quadania.mobileappsdk.http.httpservice.https.ZTSafeHostVerifier;
import com.quadania.mobileappsdk.http.httpservice.response.ZTHttpBaseBean;
import com.quadania.mobileappsdk.http.httpservice.response.ZTSynResponse;
import com.quadania.mobileappsdk.http.httpservice.utils.ZTRequestUrlEmptyException;
import com.quadania.mobileappsdk.http.okhttp3.Request;
import com.quadania.mobileappsdk.sdk.QuadaNiaFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.HttpsURLConnection;

@RunWith(RobolectricTestRunner.class)
public class HttpTest {
    /**
     * A copy-on-write list, so callback entries added while the test polls the list are read
     * without concurrent-modification errors.
     */
    private final List<String> calls = new CopyOnWriteArrayList<>();

    private final ZTDefaultAsynCallback callback = new ZTDefaultAsynCallback() {
        @Override
        public void onStart(Request request) {
            calls.add("start " + request.url());
        }

        @Override
        public void onSuccess(ZTHttpBaseBean info) {
            calls.add("success " + info.rawResponse);
        }

        @Override
        public void onServerFailure(int statusCode, String content) {
            calls.add("server failure " + statusCode);
        }

        @Override
        public void onFinish(Request request, boolean success) {
            calls.add("finish " + success);
        }
    };

    /**
     * Parameters for the order-create call. The null account value shows that a null parameter
     * still lets the request succeed.
     */
    private static Map<String, Object> order() {
        Map<String, Object> params = new HashMap<>();
        params.put("game_id", "5001");
        params.put("openid", "u42");
        params.put("product_id", "gem_60");
        params.put("account", null);
        return params;
    }

    @Test
    public void enqueueAndExecuteReachTheServerThatTheSettingNames() throws Exception {
        Play play = new Play("5001");
        ZTHttpService.post().url(QuadaNiaFactory.ORDER_URL).addParams(order()).enqueue(callback);
        Play.settle(() -> calls.size() == 3);
        // ORDER_URL reaches the server named in the settings, so the start line shows
        // play.server.url() followed by /service/order/create.
        assertEquals("start " + play.server.url() + "/service/order/create", calls.get(0));
        assertTrue(calls.get(1), calls.get(1).startsWith("success {\"code\":0,\"msg\":\"ok\",\"order_id\":\"5001"));
        assertEquals("finish true", calls.get(2));

        calls.clear();
        // An unknown path gets HTTP 404, which arrives through onServerFailure as the second of
        // the three calls.
        ZTHttpService.post().url("https://pay.sdk.example/nowhere").enqueue(callback);
        Play.settle(() -> calls.size() == 3);
        assertEquals("server failure 404", calls.get(1));

        // execute with no parameters still gets HTTP 200; the error appears only in the body as
        // code 1 with a missing game_id message.
        ZTSynResponse response = ZTHttpService.post().url(QuadaNiaFactory.ORDER_URL).addParams(new HashMap<String, Object>()).execute();
        assertEquals(200, response.code);
        assertEquals("{\"code\":1,\"msg\":\"missing game_id\"}", response.rawBody);
    }

    @Test
    public void offlineEnqueueToastsAndExecuteGivesNullAndAnEmptyUrlCallsNothingOrThrows() throws Exception {
        Play play = new Play("5001");
        // With an empty URL, enqueue calls none of the callback methods, as the empty-calls check
        // below confirms.
        ZTHttpService.post().url("").enqueue(callback);
        try {
            ZTHttpService.post().url("").execute();
            fail("an empty URL must throw");
        } catch (ZTRequestUrlEmptyException expected) {
            // as execute says
        }

        ConnectivityManager connectivity = (ConnectivityManager) play.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network makes the SDK treat the device as offline. enqueue then
        // shows a toast and calls nothing, execute returns null, and the server receives no
        // request.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ZTHttpService.post().url(QuadaNiaFactory.ORDER_URL).addParams(order()).enqueue(callback);
        assertNull(ZTHttpService.post().url(QuadaNiaFactory.ORDER_URL).execute());
        // A null condition runs the main looper for about 300 ms, long enough for the toast to be
        // posted.
        Play.settle(null);
        assertEquals("Network unavailable, the request was not sent", ShadowToast.getTextOfLatestToast());
        assertTrue(calls.toString(), calls.isEmpty());
        assertTrue(play.server.requests.isEmpty());
    }

    @Test
    public void theVerifierHandsListedHostsAndTheirSubdomainsToTheDefaultCheckAndFailsOthers() {
        // The default verifier refuses any host starting with bad., so the cases can tell a listed
        // host that was passed on to it from one that was refused outright.
        HttpsURLConnection.setDefaultHostnameVerifier((host, session) -> !host.startsWith("bad."));
        ZTSafeHostVerifier verifier = new ZTSafeHostVerifier();
        assertTrue(verifier.verify("svc-a.example", null));
        assertTrue(verifier.verify("api.svc-j.example", null));
        assertFalse(verifier.verify("bad.svc-a.example", null));
        // xsvc-a.example and svc-a.example.evil are neither the listed host nor a subdomain of it,
        // so they fail even though the default check would accept them.
        assertFalse(verifier.verify("xsvc-a.example", null));
        assertFalse(verifier.verify("svc-a.example.evil", null));
        // A verifier built with null fails even a listed host.
        assertFalse(new ZTSafeHostVerifier(null).verify("svc-a.example", null));
    }
}
