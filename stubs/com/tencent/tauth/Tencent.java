// Stand-in for QQ's sign-in SDK (sign-in service): login starts QQ's sign-in for result 11101;
// onActivityResultData turns QQ's answer (extra "key_response", JSON with ret 0, openid, access_token,
// expires_in and the profile, or ret and msg) into onComplete, onError or onCancel.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class Tencent {

    public static final int REQUEST_LOGIN = 11101;
    private static final Map<String, JSONObject> PROFILES = new HashMap<>();
    private final String appId;
    private String openId;
    private String accessToken;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        Intent intent = new Intent("com.tencent.mobileqq.LOGIN")
                .setPackage("com.tencent.mobileqq")
                .putExtra("client_id", appId)
                .putExtra("scope", scope);
        // If QQ is not installed, this start throws ActivityNotFoundException, whereas the SDK
        // falls back to a web sign-in page.
        activity.startActivityForResult(intent, REQUEST_LOGIN);
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_LOGIN) {
            return false;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            listener.onCancel();
            return true;
        }
        try {
            JSONObject response = new JSONObject(data.getStringExtra("key_response"));
            if (response.optInt("ret", -1) != 0) {
                listener.onError(new UiError(response.optInt("ret", -1), response.optString("msg")));
                return true;
            }
            PROFILES.put(response.getString("access_token"), response);
            listener.onComplete(response);
        } catch (JSONException e) {
            listener.onError(new UiError(-4, "bad answer: " + e.getMessage()));
        }
        return true;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    /**
     * expiresIn is dropped here; the SDK keeps it as the token's expiry time.
     */
    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
    }

    public QQToken getQQToken() {
        return new QQToken(openId, accessToken, PROFILES.get(accessToken));
    }

    public void logout(Context context) {
        PROFILES.remove(accessToken);
        openId = null;
        accessToken = null;
    }
}
