package com.quadania.mobileappsdk.sdk;

import android.app.Activity;

import com.quadania.mobileappsdk.common.IZTLibBase;
import com.quadania.mobileappsdk.common.ZTPayInfo;

/**
 * The SDK-side order of a payment: it stores the order id in payInfo and reports through payIntf.
 */
public interface QuadaNiaListener {
    void payQuadaNia(Activity activity, ZTPayInfo payInfo, IZTLibBase lib, ZTPayIntf payIntf);
}
