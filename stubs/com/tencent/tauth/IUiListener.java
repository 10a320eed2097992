// Stand-in for QQ's sign-in SDK: told how a QQ call ended.
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
