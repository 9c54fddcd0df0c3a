/*
 * Loads the share configuration from an asset XML file into a static map keyed by element name,
 * then builds and serves the list of share platforms on a handler thread. startThread parses the
 * XML first. It starts the thread only if parsing succeeded and stops it otherwise. Once the
 * thread starts, onStart calls filterPlatform, which asks MPlatformReflect to instantiate the
 * platform classes that match the map's keys and puts the sorted result in mPlatformList.
 * loadLocalHashData reads single attributes from the map, while getMPlatform and getMPlatformArray
 * read the platform list and configure each platform as it is read.
 */
package com.evvenia.gup.sharesdk.controller;

import android.content.Context;
import android.os.Message;

import com.evvenia.gup.sharesdk.MShareSDK;
import com.evvenia.gup.sharesdk.tools.IHandlerThread;
import com.quadania.mobileappsdk.log.GiantSDKLog;
import com.quadania.mobileappsdk.utils.CloseUtils;
import com.quadania.mobileappsdk.utils.StringUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class MPlatformHandlImpl extends IHandlerThread {
    private static final String TAG = MPlatformHandlImpl.class.getSimpleName();
    private ArrayList<MPlatform> mPlatformList = null;
    /**
     * Static so that MPlatformReflect can read the parsed element names directly. Each constructor
     * call replaces it with a new empty map, so the most recently built instance owns its
     * contents.
     */
    public static HashMap<String, HashMap<String, String>> mapHashMap = null;

    public MPlatformHandlImpl() {
        mapHashMap = new HashMap<String, HashMap<String, String>>();
        mPlatformList = new ArrayList<MPlatform>();
    }

    @Override
    public void startThread() {
        // Parsing must finish before the thread starts, because filterPlatform in onStart matches
        // classes against mapHashMap. A false result (no context, a missing asset or a parse
        // error) stops the thread instead.
        boolean getxmlRet = getXmlData();
        if (getxmlRet) {
            GiantSDKLog.getInstance().i("startThread");
            super.startThread();
        } else {
            GiantSDKLog.getInstance().i("stopThread");
            super.stopThread();
        }
    }

    @Override
    public void onStart(Message msg) {
        super.onStart(msg);
        filterPlatform();
    }


    @Override
    protected void onStop(Message msg) {
        super.onStop(msg);

    }

    @Override
    protected void onMessage(Message msg) {
        GiantSDKLog.getInstance().d(TAG, "onMessage:" + msg.what);
        switch (msg.what) {
            // stop request: quit the handler looper
            case MSG_STOP: {
                handler.getLooper().quit();
            }
            break;
            default:
                break;
        }
    }

    private void filterPlatform() {
        synchronized (mPlatformList) {
            GiantSDKLog.getInstance().i("filterPlatform");
            ArrayList<MPlatform> list = MPlatformReflect.getAfterSortList();
            // The list is replaced only when reflection returned at least one platform; a null or
            // empty result keeps the previous entries.
            if (list != null && list.size() > 0) {
                GiantSDKLog.getInstance().d("get new data ,delete old data");
                mPlatformList.clear();
                mPlatformList.addAll(list);
            }

            // Called for its side effect: each loaded platform has configPlatformValue run right
            // after loading, and the returned array is discarded.
            getMPlatformArray();

        }

    }

    private synchronized boolean getXmlData() {
        boolean ret = false;

        Context context = MShareSDK.getInstance().getContext();

        if (context == null) {
            GiantSDKLog.getInstance().d("context null ");
        } else {
            InputStream ins = null;
            try {
                // Cleared before parsing so entries from an earlier load do not survive; if the
                // asset then fails to open, the map stays empty and false is returned.
                mapHashMap.clear();

                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser xmlPullParser = factory.newPullParser();
                try {
                    ins = context.getAssets().open("mars_share_sdk.xml");
                } catch (Throwable e) {
                    e.printStackTrace();
                    return false;
                }


                GiantSDKLog.getInstance().d("start xml");
                xmlPullParser.setInput(ins, "utf-8");
                int eventCode;
                eventCode = xmlPullParser.getEventType();
                while (eventCode != XmlPullParser.END_DOCUMENT) {
                    switch (eventCode) {
                        case XmlPullParser.START_TAG: {
                            // Every start tag becomes one map entry from the element name to its
                            // attributes, with the values trimmed. The root MarsPlatform element
                            // is skipped, and a repeated element name overwrites the earlier
                            // entry. For example, <MPlatformFB MAppID=" x "/> stores MPlatformFB
                            // -> {MAppID=x}.
                            String strName = xmlPullParser.getName();
                            HashMap<String, String> mHashMap = new HashMap<String, String>(16);
                            int count = xmlPullParser.getAttributeCount();
                            String keyName, keyValue;
                            for (int i = 0; i < count; i++) {
                                keyName = xmlPullParser.getAttributeName(i);
                                keyValue = xmlPullParser.getAttributeValue(i);
                                mHashMap.put(keyName, keyValue.trim());
                            }
                            if (!StringUtils.isEmpty(strName) && !strName.equals("MarsPlatform")) {
                                mapHashMap.put(strName, mHashMap);
                                GiantSDKLog.getInstance().d("strName:" + strName);
                            }
                        }

                        break;
                    }
                    eventCode = xmlPullParser.next();
                }

                ret = true;
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                CloseUtils.closeIO(ins);
            }

        }

        return ret;

    }

    //加载本地配置的  xml 文件
    public synchronized String loadLocalHashData(String name, String pram) {
        GiantSDKLog.getInstance().i("loadLocalHashData name=" + name + ",field=" + pram);
        String value;
        // Returns null both when the element name was not in the XML and when the element lacks
        // the requested attribute; only the first case is logged as an error.
        HashMap<String, String> mHashMap = mapHashMap.get(name);
        if (mHashMap == null) {
            GiantSDKLog.getInstance().e("name: " + name + "没有配置");
            value = null;
        } else {
            value = mHashMap.get(pram);
        }
        return value;
    }

    /**
     * @param platName 能获取对应的平台
     */
    public MPlatform getMPlatform(String platName) {
        MPlatform selectPlatform = null;
        if (platName == null) {
            return null;
        }
        // A fresh sorted array is built on every call, and the first platform whose
        // getPlatformName equals platName exactly is returned; the result is null when nothing
        // matches or the list is empty.
        MPlatform[] mplatforms = getMPlatformArray();
        if (mplatforms != null) {
            for (MPlatform platform : mplatforms) {
                GiantSDKLog.getInstance().i("platName:" + platName + ",getName:" + platform.getPlatformName());
                if (platName.equals(platform.getPlatformName())) {
                    selectPlatform = platform;
                    GiantSDKLog.getInstance().d("release platforms");

                    break;
                }

            }

        } else {
            GiantSDKLog.getInstance().d(" mplatforms[]  null ");
        }
        return selectPlatform;
    }

    /**
     * Copies the non-null platforms, calling configPlatformValue on each one every time, sorts
     * them by sort id and then platform id, and returns null rather than an empty array when none
     * remain.
     */
    public MPlatform[] getMPlatformArray() {
        ArrayList<MPlatform> list = new ArrayList<>();
        Iterator<MPlatform> mIterator = mPlatformList.iterator();
        while (mIterator.hasNext()) {
            MPlatform mPlatform = mIterator.next();
            if (mPlatform != null) {
                // 配置属性
                mPlatform.configPlatformValue();
                list.add(mPlatform);
            }
        }
        MPlatformReflect.sortList(list);
        MPlatform[] mplatforms = null;
        if (list.size() > 0) {
            mplatforms = new MPlatform[list.size()];
            for (int i = 0; i < mplatforms.length; i++) {
                mplatforms[i] = list.get(i);
            }
        }
        return mplatforms;
    }
}
