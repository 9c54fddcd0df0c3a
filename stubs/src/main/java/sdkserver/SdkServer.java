// Stand-in for the SDK server (the game's server side is not rebuilt here): a small HTTP server
// on a free loopback port that answers Google purchase verification and the SDK-side order, each
// answer computed from the form posted. The app reaches it through the config.server.url setting.
package sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class SdkServer {
    public static final String VERIFY_PATH = "/service/notify/google/";
    public static final String ORDER_PATH = "/service/order/create";

    /** each request as "path {form}", in arrival order */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    private final HttpServer server;
    private final Set<String> delivered = ConcurrentHashMap.newKeySet();
    private final AtomicInteger sequence = new AtomicInteger();

    public SdkServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** the value for config.server.url */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        requests.add(path + " " + form);
        int status = 200;
        JSONObject answer;
        try {
            if (path.startsWith(VERIFY_PATH)) {
                answer = verify(path.substring(VERIFY_PATH.length()), form);
            } else if (path.equals(ORDER_PATH)) {
                answer = order(form);
            } else {
                status = 404;
                answer = answer(404, "no such path: " + path);
            }
        } catch (JSONException e) {
            status = 500;
            answer = new JSONObject();
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** 0 for a signed purchase, 255 for one already delivered, 1 when a field is missing, 2 when the data is no purchase */
    private JSONObject verify(String appid, Map<String, String> form) throws JSONException {
        String missing = missing(form, "order_id", "signture", "signtureData");
        if (missing != null) {
            return answer(1, "missing " + missing);
        }
        JSONObject purchase;
        try {
            purchase = new JSONObject(form.get("signtureData"));
        } catch (JSONException e) {
            return answer(2, "signtureData is no purchase");
        }
        if (purchase.optString("productId").isEmpty() || purchase.optString("purchaseToken").isEmpty()) {
            return answer(2, "signtureData is no purchase");
        }
        String orderId = form.get("order_id");
        if (!delivered.add(orderId)) {
            return answer(255, "already delivered").put("order_id", orderId);
        }
        return answer(0, "ok").put("order_id", orderId).put("appid", appid).put("product_id", purchase.getString("productId"));
    }

    /** a new order id for the game, the account and the product */
    private JSONObject order(Map<String, String> form) throws JSONException {
        String missing = missing(form, "game_id", "openid", "product_id");
        if (missing != null) {
            return answer(1, "missing " + missing);
        }
        String orderId = form.get("game_id") + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
                + String.format("%04d", sequence.incrementAndGet());
        return answer(0, "ok").put("order_id", orderId).put("product_id", form.get("product_id"));
    }

    private static String missing(Map<String, String> form, String... names) {
        for (String name : names) {
            String value = form.get(name);
            if (value == null || value.isEmpty()) {
                return name;
            }
        }
        return null;
    }

    private static JSONObject answer(int code, String msg) throws JSONException {
        return new JSONObject().put("code", code).put("msg", msg);
    }
}
