// Stand-in for QQ's sign-in SDK: the signed-in account's profile (nickname, figureurl_qq_2, gender),
// as QQ's sign-in answer carried it.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {

    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        // Answers locally; the real SDK queries QQ's server.
        if (token.profile == null) {
            listener.onError(new UiError(100030, "not signed in"));
        } else {
            listener.onComplete(token.profile);
        }
    }
}
