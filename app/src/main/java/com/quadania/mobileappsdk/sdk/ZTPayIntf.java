package com.quadania.mobileappsdk.sdk;

/**
 * Progress of an SDK-side order: payEnd(0) when the order is there and the pay can go on, another
 * result when it failed.
 */
public interface ZTPayIntf {
    void payStart();

    void payEnd(int payResult);
}
