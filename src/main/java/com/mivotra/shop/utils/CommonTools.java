/*
 * Two static helpers: the active network's type, and an uppercase hex MD5 of UTF-8 text.
 */
package com.mivotra.shop.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.security.MessageDigest;

/**
 * 工具
 */
public class CommonTools {

    /**
     * 网络类型, -1 没有网络
     */
    public static int getNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network and a network that isn't connected both give -1; otherwise the result
        // is the ConnectivityManager type constant.
        if (info == null || !info.isConnected()) {
            return -1;
        }
        return info.getType();
    }

    /**
     * MD5, 大写
     */
    public static String encrypt(String text) {
        try {
            StringBuilder builder = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                // Each byte becomes exactly two uppercase hex digits, so the 16-byte digest always
                // gives 32 characters; a byte of -1 gives FF, and 10 gives 0A.
                builder.append(String.format("%02X", b));
            }
            return builder.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
