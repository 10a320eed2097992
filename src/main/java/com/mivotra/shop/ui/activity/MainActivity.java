/*
 * Shows the shop's pages in a WebView and hands its lifecycle and results to a MainPresenter,
 * which drives the screen back through the MainView methods implemented here. onCreate finds both
 * views before it builds the presenter. It then asks the presenter for permissions and to set up
 * the view. Later activity results, restarts and destruction all go to that same presenter. The
 * loading dialog is made on first use and then reused.
 */
package com.mivotra.shop.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.mivotra.shop.R;
import com.mivotra.shop.ui.presenter.MainPresenter;
import com.mivotra.shop.ui.view.MainView;
import com.mivotra.shop.utils.ToastUtils;
import com.tencent.smtt.sdk.WebView;

/**
 * 首页: the shop's web site
 */
public class MainActivity extends FragmentActivity implements MainView {

    private MainPresenter presenter;
    private WebView webView;
    private View errorView;
    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        webView = findViewById(R.id.web_view);
        errorView = findViewById(R.id.error_view);

        presenter = new MainPresenter(this, this, this);
        presenter.requestPermissions();
        presenter.initView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        presenter.onRestart();
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public WebView webView() {
        return webView;
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.show(this, msg, Toast.LENGTH_SHORT);
    }

    @Override
    public void showError() {
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideStatusView() {
        errorView.setVisibility(View.GONE);
    }

    @Override
    public void showLoadingDialog(String msg) {
        // The dialog is created on the first call. Later calls only change its message, and they
        // show it only if it isn't already visible, so repeated calls never stack dialogs.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
        }
        loadingDialog.setMessage(msg);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void dismissLoadingDialog() {
        // Does nothing if showLoadingDialog was never called.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
