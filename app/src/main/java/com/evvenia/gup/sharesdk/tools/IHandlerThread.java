/*
 * Runs a subclass's message handling on its own background looper. The constructor starts a
 * HandlerThread and binds a Handler to it with this object as callback. The start and stop methods
 * post MSG_START or MSG_STOP messages that carry two ints and an object, and handleMessage
 * dispatches each one on that background thread.
 */
package com.evvenia.gup.sharesdk.tools;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.quadania.mobileappsdk.log.GiantSDKLog;

/**
 * Description：处理handler的工具类
 */
public abstract class IHandlerThread implements Handler.Callback {

    public static final int MSG_START = 0x01;
    public static final int MSG_STOP = 0x02;

    // 运行在子线程looper上的handler，通过它收发消息
    protected final Handler handler;

    public IHandlerThread() {
        // 创建异步消息处理Thread子线程
        HandlerThread thread = new HandlerThread("MarsHandler");
        // The thread must be started before getLooper() is called; getLooper() blocks until the
        // looper exists, so the handler is ready once the constructor returns.
        thread.start();
        // 获取子线程的looper,从而创建handler 通过handler收发消息
        handler = new Handler(thread.getLooper(), this);
    }

    protected abstract void onMessage(Message message);


    /**
     * Called on the background thread for MSG_START, with the arguments given to startThread; it
     * does nothing unless overridden.
     */
    protected void onStart(Message message) {
    }

    protected void onStop(Message message) {
    }


    /**
     * @param message 消息对象
     * @return 事件是否被截留
     */
    @Override
    public final boolean handleMessage(Message message) {
        // Runs on the background thread; message codes other than the two constants are ignored.
        switch (message.what) {
            case MSG_START:
                GiantSDKLog.getInstance().d("handleMessage start msg:" + message.what);

                onStart(message);

                break;
            case MSG_STOP:
                GiantSDKLog.getInstance().d("stop msg:" + message.what);

                onMessage(message);
                break;
            default:
                break;
        }

        // Returning false lets the Handler's own handleMessage run as well, which for a plain
        // Handler does nothing.
        return false;
    }

    public void startThread() {
        System.out.println("MarsHandlerThread startThread");
        // The no-argument forms send zeros and a null object.
        startThread(0, 0, null);
    }

    public void startThread(int param1, int param2, Object obj) {
        Message message = new Message();
        message.what = MSG_START;
        message.arg1 = param1;
        message.arg2 = param2;
        message.obj = obj;
        handler.sendMessage(message);
    }

    public void stopThread() {
        System.out.println("MarsHandlerThread stopThread");
        stopThread(0, 0, null);
    }

    public void stopThread(int param1, int param2, Object obj) {
        Message message = new Message();
        message.what = MSG_STOP;
        message.arg1 = param1;
        message.arg2 = param2;
        message.obj = obj;
        handler.sendMessage(message);
    }


}
