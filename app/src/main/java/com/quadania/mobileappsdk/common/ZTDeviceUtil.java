/*
 * Collects the device's identity and writes it into the shared ZTDeviceInfo. doDevice reads the
 * model and Android id first, then looks for a network address. mac turns the raw hardware bytes
 * into text.
 */
package com.quadania.mobileappsdk.common;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class ZTDeviceUtil {

    /**
     * Fills ZTDeviceInfo: the model, the Android id, and the IPv4 address and MAC of the first
     * network interface that is up and not loopback. Without one, IP and MAC stay unset.
     */
    public static void doDevice(Context context) {
        ZTDeviceInfo info = ZTDeviceInfo.getInstance();
        info.setDeviceModel(Build.MODEL);
        info.setDeviceId(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (nif.isLoopback() || !nif.isUp()) {
                    continue;
                }
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (address instanceof Inet4Address) {
                        info.setAppIp(address.getHostAddress());
                        info.setAppMac(mac(nif.getHardwareAddress()));
                        // The search stops at the first IPv4 address found, so later interfaces
                        // and IPv6 addresses are never checked. The MAC comes from that same
                        // interface.
                        return;
                    }
                }
            }
        } catch (Exception e) {
            // An error while listing interfaces leaves IP and MAC unchanged. Model and id are
            // already set by then.
            e.printStackTrace();
        }
    }

    private static String mac(byte[] address) {
        if (address == null) {
            // Interfaces without a hardware address give an empty MAC string.
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : address) {
            // For example, bytes 0x0A and 0xFF become "0a:ff". A negative byte still prints as two
            // hex digits.
            sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
