// Stand-in for Umeng's analytics log (an AAR): writes to Android's log.
package com.umeng.commonsdk.statistics.common;

import android.util.Log;

public class MLog {

    public static void d(String msg) {
        Log.d("MLog", msg);
    }
}
