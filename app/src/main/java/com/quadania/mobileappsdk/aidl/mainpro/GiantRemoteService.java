package com.quadania.mobileappsdk.aidl.mainpro;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.quadania.mobileappsdk.log.GiantSDKLog;

/**
 * The SDK's service in the main process, started at init; clients bind to it.
 */
public class GiantRemoteService extends Service {
    private final IBinder binder = new Binder();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        GiantSDKLog.getInstance().i("GiantRemoteService started");
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
