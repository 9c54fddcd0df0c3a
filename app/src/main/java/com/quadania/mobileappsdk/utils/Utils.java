/*
 * Keeps one Application and a list of live activities, ordered so that the last element is the one
 * most recently created or resumed. init registers lifecycle callbacks that move activities to the
 * end and drop destroyed ones, and getTopActivity reads the end. Every list access locks
 * ACTIVITIES, since readers may be on any thread. getApp uses reflection on the framework when
 * init has not run.
 */
package com.quadania.mobileappsdk.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.LinkedList;

/**
 * Holds the application and follows its activities, the last created or resumed on top.
 */
public final class Utils {
    private static Application sApp;
    /**
     * Activities stay referenced here until onActivityDestroyed removes them.
     */
    private static final LinkedList<Activity> ACTIVITIES = new LinkedList<>();

    private Utils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * A context of another application than the one held (a new process or test) starts the
     * following over for that application.
     */
    public static void init(Context context) {
        Application app = (Application) context.getApplicationContext();
        // Comparing with the held app keeps a second init from the same application from
        // registering a second set of callbacks.
        if (app != sApp) {
            sApp = app;
            app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    toTop(activity);
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    toTop(activity);
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    synchronized (ACTIVITIES) {
                        // Only destruction removes an activity; a paused or stopped one stays, so
                        // the top can be an activity that is no longer shown.
                        ACTIVITIES.remove(activity);
                    }
                }
            });
        }
        // An Activity passed to init goes on top at once, because its created and resumed events
        // may have passed before the callbacks were registered.
        if (context instanceof Activity) {
            toTop((Activity) context);
        }
    }

    /**
     * Before init, the application comes from the framework's ActivityThread.
     */
    public static Application getApp() {
        if (sApp != null) {
            return sApp;
        }
        try {
            // ActivityThread.currentApplication is static, hence invoke(null). Any reflective
            // failure becomes an IllegalStateException.
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("no application yet", e);
        }
    }

    static Activity getTopActivity() {
        synchronized (ACTIVITIES) {
            return ACTIVITIES.isEmpty() ? null : ACTIVITIES.getLast();
        }
    }

    private static void toTop(Activity activity) {
        synchronized (ACTIVITIES) {
            // Removing first moves a known activity to the end instead of listing it twice: with
            // [A, B], a resumed A gives [B, A].
            ACTIVITIES.remove(activity);
            ACTIVITIES.addLast(activity);
        }
    }
}
