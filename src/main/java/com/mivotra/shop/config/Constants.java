/*
 * Reads and writes the member id and key in the Application's private "member" preferences, so
 * they outlive the process.
 */
package com.mivotra.shop.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.mivotra.shop.base.BaseApplication;

/**
 * 会员 id 和 key, kept across launches
 */
public class Constants {

    /**
     * This needs BaseApplication.onCreate to have run, because getInstance is null before that.
     */
    private static SharedPreferences preferences() {
        return BaseApplication.getInstance().getSharedPreferences("member", Context.MODE_PRIVATE);
    }

    /**
     * A value that was never saved reads as an empty string.
     */
    public static String getPermId() {
        return preferences().getString("perm_id", "");
    }

    public static String getPermKey() {
        return preferences().getString("perm_key", "");
    }

    /**
     * apply updates the in-memory value at once and writes it to disk in the background.
     */
    public static void setPermId(String permId) {
        preferences().edit().putString("perm_id", permId).apply();
    }

    public static void setPermKey(String permKey) {
        preferences().edit().putString("perm_key", permKey).apply();
    }
}
