// Stand-in for QQ's sign-in SDK: the signed-in account's token and the profile QQ's answer carried.
package com.tencent.connect.auth;

import org.json.JSONObject;

public class QQToken {

    public final String openId;
    public final String accessToken;
    public final JSONObject profile;

    public QQToken(String openId, String accessToken, JSONObject profile) {
        this.openId = openId;
        this.accessToken = accessToken;
        this.profile = profile;
    }
}
