// Stand-in for China UMS's unified pay plug-in (pay service), which can't be had here: every pay answers
// unpaid ("1000", cancelled) unless a test's own call sets resultCode.
package com.chinaums.pppay.unify;

import android.content.Context;

public class UnifyPayPlugin {

    public static String resultCode = "1000";
    /** The last request sent, as the pay app would read it. */
    public static UnifyPayRequest lastRequest;
    private static UnifyPayPlugin instance;
    private UnifyPayListener listener;

    public static UnifyPayPlugin getInstance(Context context) {
        if (instance == null) {
            instance = new UnifyPayPlugin();
        }
        return instance;
    }

    public void setListener(UnifyPayListener listener) {
        this.listener = listener;
    }

    public void sendPayRequest(UnifyPayRequest request) {
        lastRequest = request;
        // Answers at once, without the real pay app.
        listener.onResult(resultCode, "channel " + request.payChannel);
    }
}
