// Stand-in for the Alipay SDK (pay service), which can't be had here: every pay answers unpaid
// ("6001", cancelled) unless a test's own call sets resultStatus.
package com.alipay.sdk.app;

import android.app.Activity;

import com.alipay.sdk.util.H5PayResultModel;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public static String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        // Answers at once without Alipay, which the real call opens.
        result.put("resultStatus", resultStatus);
        result.put("result", "");
        result.put("memo", "");
        return result;
    }

    /** Takes Alipay's H5 pay links and answers through the callback; other links are left to the caller. */
    public boolean payInterceptorWithUrl(String url, boolean showLoading, H5PayCallback callback) {
        if (!url.startsWith("alipays:") && !url.startsWith("https://mclient.alipay.com")) {
            return false;
        }
        callback.onPayResult(new H5PayResultModel(resultStatus));
        return true;
    }
}
