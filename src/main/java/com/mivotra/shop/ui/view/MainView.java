/*
 * What the presenter may ask of the screen: its WebView, toasts, the error view and a loading
 * dialog.
 */
package com.mivotra.shop.ui.view;

import com.tencent.smtt.sdk.WebView;

/**
 * Main View
 */
public interface MainView {

    WebView webView();

    void showToast(String msg);

    void showError();

    void hideStatusView();

    void showLoadingDialog(String msg);

    void dismissLoadingDialog();
}
