package com.quadania.hpsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * Shows whatever text NReadPipe returns in a dialog, once some activity can be found.
 */
public class HpSdkRuntime
{
    // init
    public static void Init() {
        // The pipe is read and the activity is polled on a worker thread, because the polling
        // sleeps and must stay off the main thread.
        Thread t = new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    final String data = Launcher.NReadPipe();
                    Log.d("MHP", "run: " + data);
                    // An empty result shows nothing. A null result throws here and is only logged
                    // by the catch.
                    if (data.length() > 0)
                    {
                        Activity curActivity = null;
                        // Polls every 200 ms until an activity is found. There is no limit on
                        // attempts.
                        while (curActivity == null)
                        {
                            curActivity = GetCurrentActivity();
                            sleep(200);
                        }

                        final Activity finalCurActivity = curActivity;
                        // Dialogs must be built on the main thread, so the work is posted to the
                        // main looper.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (finalCurActivity != null) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(finalCurActivity);
                                    builder.setMessage(data);
                                    // No buttons are set and cancelling is off, so the dialog
                                    // stays up once shown.
                                    builder.setCancelable(false);
                                    builder.show(); //Showing the dialogue
                                }
                            }
                        });
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        };
        t.start();
    }

    // get activity
    private static Activity GetUnityActivity()
    {
        Activity unityActivity = null;
        try {
            Class<?> classType = Class.forName("com.unity3d.player.UnityPlayer");
            Field currentActivityField = classType.getDeclaredField("currentActivity");
            currentActivityField.setAccessible(true);
            // currentActivity is static, so the argument passed to get is ignored.
            unityActivity = (Activity) currentActivityField.get("com.unity3d.player.UnityPlayer");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return unityActivity;
    }

    /**
     * Prefers the Unity activity. Otherwise it returns the first non-paused activity in
     * ActivityThread's mActivities, or null if none is found or reflection fails.
     */
    private static Activity GetCurrentActivity()
    {
        Activity activity = GetUnityActivity();
        if (activity == null) {
            try {
                // 获取ActivityThread实例
                Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
                Method activityThreadMethod = activityThreadClass.getMethod("currentActivityThread");
                Object currentActivityThread = activityThreadMethod.invoke(null);

                // 获取ActivityThread mActivities字段
                Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
                activitiesField.setAccessible(true);

                // 获取mActivities字段值
                Map<Object, Object> activitiesMap = (Map<Object, Object>) activitiesField.get(currentActivityThread);

                // 遍历mActivities字段值，并找到当前应用程序中真正运行的Activity
                for (Object activityRecord : activitiesMap.values()) {
                    if (activityRecord == null) {
                        continue;
                    }

                    Class<?> activityRecordClass = activityRecord.getClass();
                    Field pausedField = activityRecordClass.getDeclaredField("paused");
                    pausedField.setAccessible(true);
                    // The first record whose paused flag is false wins. Map order decides between
                    // several.
                    if (!pausedField.getBoolean(activityRecord)) {
                        Field activityField = activityRecordClass.getDeclaredField("activity");
                        activityField.setAccessible(true);
                        return (Activity) activityField.get(activityRecord);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return activity;
    }
}
