/*
 * One shared holder for four device strings. Each field stays null until its setter is called.
 */
package com.quadania.mobileappsdk.common;

/**
 * This device's model, id, IP and MAC, as ZTDeviceUtil.doDevice found them.
 */
public class ZTDeviceInfo {
    /**
     * Built when the class loads, so getInstance never returns null.
     */
    private static final ZTDeviceInfo instance = new ZTDeviceInfo();

    /**
     * Written by ZTDeviceUtil.doDevice. IP and MAC can stay null if it finds no usable interface.
     */
    private String deviceModel;
    private String deviceId;
    private String appIp;
    private String appMac;

    public static ZTDeviceInfo getInstance() {
        return instance;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getAppIp() {
        return appIp;
    }

    public void setAppIp(String appIp) {
        this.appIp = appIp;
    }

    public String getAppMac() {
        return appMac;
    }

    public void setAppMac(String appMac) {
        this.appMac = appMac;
    }
}
