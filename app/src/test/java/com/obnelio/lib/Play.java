package com.obnelio.lib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.evvenia.gup.sharesdk.controller.MPlatformReflect;
import com.facebook.AccessToken;
import com.quadania.mobileappsdk.common.IZTLibBase;
import com.quadania.mobileappsdk.http.httpservice.request.ZTHttpRequestBuilder;

import org.robolectric.Robolectric;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import sdkserver.SdkServer;

/**
 * Test helper: starts MainActivity, the SDK server stand-in and the SDK as a game does, and keeps
 * the listener's messages as "what errcode json".
 */
public class Play {
    public final SdkServer server;
    public final MainActivity activity;
    public final IZTLibBase sdk;
    public final List<String> messages = new CopyOnWriteArrayList<>();

    public Play(String gameId) throws Exception {
        server = new SdkServer();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        sdk = IZTLibBase.getInstance();
        IZTLibBase.getUserInfo().set(ZTHttpRequestBuilder.SERVER_URL_KEY, server.url());
        sdk.initQuadaNia(gameId, "Obnelio", true, (what, errcode, json) -> messages.add(what + " " + errcode + " " + json));
        settle(() -> MPlatformReflect.getPlatformList() != null);
    }

    /** Logs in with Facebook, whose activity answers with the result code and, if given, token and user id. */
    public String login(int resultCode, String token, String userId) {
        sdk.loginQuadaNia("1", "zone 1", false);
        Intent data = new Intent();
        if (token != null) {
            data.putExtra(AccessToken.TOKEN_KEY, token).putExtra(AccessToken.USER_ID_KEY, userId);
        }
        answer(resultCode, data);
        return message("1 ");
    }

    /** The activity started for result last answers. */
    public void answer(int resultCode, Intent data) {
        settle(null);
        shadowOf((Activity) activity).receiveResult(shadowOf((Activity) activity).getNextStartedActivityForResult().intent, resultCode, data);
    }

    /** The first message starting with the prefix, taken off the list; null when none comes. */
    public String message(String prefix) {
        String[] found = new String[1];
        settle(() -> {
            for (String m : messages) {
                if (m.startsWith(prefix)) {
                    found[0] = m;
                    messages.remove(m);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Runs the main looper until done, for five seconds at most. */
    public static void settle(BooleanSupplier done) {
        long end = System.currentTimeMillis() + (done == null ? 300 : 5000);
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        } while (!(done != null && done.getAsBoolean()) && System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
