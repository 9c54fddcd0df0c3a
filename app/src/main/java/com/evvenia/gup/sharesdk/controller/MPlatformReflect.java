/*
 * Creates the share platform objects by reflection and gives the rest of the SDK static access to
 * them through one lazily started MPlatformHandlImpl. Every public accessor first calls
 * startPlatformHandlThread, which on first use builds the handler, parses the XML and starts the
 * thread; later calls reuse the stored instance. Platform instances come from a fixed list of
 * class names, filtered by the element names parsed into MPlatformHandlImpl.mapHashMap, and
 * sortList orders them by sort id, then by platform id.
 */
package com.evvenia.gup.sharesdk.controller;

import android.support.annotation.NonNull;

import com.quadania.mobileappsdk.log.GiantSDKLog;
import com.quadania.mobileappsdk.utils.ReflectUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;

public class MPlatformReflect {
    private static MPlatformHandlImpl mPlatformHandlThread;

    private static ArrayList<MPlatform> getMPlatformList() {
        GiantSDKLog.getInstance().d("MPlatformReflect getMPlatformList 反射获取实例");

        // 反射列表
        String[] strList = new String[]{
                "com.evvenia.gup.sharesdk.wx.MPlatformWX",
                "com.evvenia.gup.sharesdk.wx.MPlatformWXMoments",
                "com.evvenia.gup.sharesdk.qq.MPlatformQQ",
                "com.evvenia.gup.sharesdk.qq.MPlatformQzone",
                "com.evvenia.gup.sharesdk.gp.MPlatformGP",
                "com.evvenia.gup.sharesdk.fb.MPlatformFB",
                "com.evvenia.gup.sharesdk.wb.MPlatformWB",
        };
        // Each name in strList is tried in order. A class that cannot be loaded or instantiated is
        // skipped by the empty inner catch, so a platform whose module is absent is simply left
        // out of the result.
        ArrayList<MPlatform> arrayList = new ArrayList<MPlatform>();
        try {

            MPlatform currentPlatform;
            // A class is instantiated when its full name ends with an XML element name. For
            // example, element MPlatformQQ matches com.evvenia.gup.sharesdk.qq.MPlatformQQ. Every
            // matching key adds another instance.
            for (String str : strList) {
                Iterator iterator = MPlatformHandlImpl.mapHashMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();

                    if (str.endsWith((String) entry.getKey())) {

                        try {
                            GiantSDKLog.getInstance().d("key = " + entry.getKey());

                            ReflectUtils reflectUtils = ReflectUtils.reflect(str).newInstance();

                            currentPlatform = (MPlatform) reflectUtils.get();

                            arrayList.add(currentPlatform);
                        } catch (Throwable e) {

                        }

                    }
                }
            }
        } catch (Throwable e) {
            GiantSDKLog.getInstance().d("reflect exception . ");
        }
        return arrayList;
    }

    public static ArrayList<MPlatform> getAfterSortList() {
        ArrayList<MPlatform> arrayList = getMPlatformList();

        sortList(arrayList);

        return arrayList;
    }

    public static void sortList(ArrayList<MPlatform> list) {
        if (list != null) {
            Comparator<MPlatform> comparator = new Comparator<MPlatform>() {
                @Override
                public int compare(MPlatform platform1, MPlatform platform2) {

                    // Ascending by sort id, with ties broken by platform id. For example, sort ids
                    // 2 and 1 compare as 2 - 1 = 1, so the platform with sort id 1 comes first.
                    if (platform1.getSortId() != platform2.getSortId()) {
                        return platform1.getSortId() - platform2.getSortId();
                    } else {
                        return platform1.getPlatformId() - platform2.getPlatformId();
                    }
                }
            };
            Collections.sort(list, comparator);
        }
    }

    //获取平台信息
    public static MPlatform getMPlatform(@NonNull String name) {
        startPlatformHandlThread();
        return mPlatformHandlThread.getMPlatform(name);

    }

    //获取平台信息
    public static String getPlatformData(@NonNull String name, @NonNull String field) {
        startPlatformHandlThread();
        // name is an XML element name and field is one of its attribute names; see
        // loadLocalHashData for the cases that give null.
        return mPlatformHandlThread.loadLocalHashData(name, field);

    }

    public static MPlatform[] getPlatformList() {
        startPlatformHandlThread();
        return mPlatformHandlThread.getMPlatformArray();
    }


    public static void startPlatformHandlThread() {
        // The instance is stored only after startThread returns, so it is fully loaded before
        // other callers see it. The reference is kept even when startThread stopped the thread
        // after a failed parse.
        if (mPlatformHandlThread == null) {
            MPlatformHandlImpl localThread = new MPlatformHandlImpl();
            localThread.startThread();
            mPlatformHandlThread = localThread;

        }

    }

    public static void stopPlatformHandlThread() {
        // Stops the thread but keeps the stored reference, so startPlatformHandlThread will not
        // create a new instance afterwards.
        if (mPlatformHandlThread != null) {
            mPlatformHandlThread.stopThread();
        }
    }
}
