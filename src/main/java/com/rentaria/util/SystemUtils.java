/*
 * Static lookups of device and app facts: the app's version name, the OS release and model from
 * Build, and the first non-loopback IPv4 address and first hardware address found by walking the
 * network interfaces. Each lookup returns an empty string instead of throwing when the value can't
 * be read.
 */
package com.rentaria.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * Device and app facts sent with every request.
 */
public class SystemUtils {

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package name yields an empty version name.
            return "";
        }
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    /** The first IPv4 address of this device that is not loopback, or "". */
    public static String getIPAddress(Context context) {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    // A 4-byte raw address marks IPv4; IPv6 addresses have 16 bytes and are
                    // skipped.
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException | NullPointerException e) {
            LogUtils.e(e);
        }
        return "";
    }

    /** The hardware address of the first network interface that has one, or "". */
    public static String getAdresseMAC(Context context) {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = networkInterface.getHardwareAddress();
                if (mac != null && mac.length > 0) {
                    StringBuilder text = new StringBuilder();
                    for (byte b : mac) {
                        // Bytes become uppercase hex pairs joined by colons, e.g. {0x0A, 0xFF,
                        // 0x01} gives "0A:FF:01"; %02X prints a negative byte in its unsigned
                        // two-digit form.
                        text.append(text.length() == 0 ? "" : ":").append(String.format("%02X", b));
                    }
                    return text.toString();
                }
            }
        } catch (SocketException | NullPointerException e) {
            LogUtils.e(e);
        }
        return "";
    }
}
