// Stand-in for the JPush push service's client: keeps or drops the push alias on the device.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    private static final String PREFERENCES = "jpush";

    public static void setAlias(Context context, int sequence, String alias) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString("alias", alias).apply();
    }

    public static void deleteAlias(Context context, int sequence) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().remove("alias").apply();
    }
}
