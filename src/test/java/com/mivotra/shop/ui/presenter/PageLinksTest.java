/*
 * Exercises MainActivity's web view client, chrome client and JavaScript bridge for links, load
 * errors, paying and login. Outcomes are read from Robolectric's records of started intents,
 * loaded URLs, toasts and reload counts. The controller is kept so a test can drive the lifecycle.
 * tearDown puts the static pay SDK results back to the values other tests start with.
 */
package com.mivotra.shop.ui.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;

import com.alipay.sdk.app.PayTask;
import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.mivotra.shop.R;
import com.mivotra.shop.config.Api;
import com.mivotra.shop.config.Constants;
import com.mivotra.shop.ui.activity.MainActivity;

import java.lang.reflect.Proxy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The page's links, load errors, Alipay H5 pay, unified pay, login and logout, WeChat login. */
@RunWith(RobolectricTestRunner.class)
public class PageLinksTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private android.webkit.WebView inner;
    private MainPresenter.JsCallAndroid page;

    @Before
    public void setUp() {
        controller = AppHelper.start(new Intent(), true);
        activity = controller.get();
        inner = AppHelper.inner(activity);
        page = AppHelper.bridge(activity);
    }

    @After
    public void tearDown() {
        // These result values are static and shared by every test class, so each test's changes
        // are undone here.
        PayTask.resultStatus = "6001";
        UnifyPayPlugin.resultCode = "1000";
    }

    private boolean follow(String url) {
        // true means the app handled the link itself instead of letting the web view load it.
        return shadowOf(inner).getWebViewClient().shouldOverrideUrlLoading(inner, url);
    }

    private String loaded() {
        return shadowOf(inner).getLastLoadedUrl();
    }

    private String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void linksDialPayOrLoadWithTheReferer() {
        // tel and weixin links start an activity with the same URI. An alipays link is claimed but
        // starts nothing and loads nothing.
        assertTrue(follow("tel:10086"));
        assertEquals("tel:10086", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(follow("weixin://wap/pay?prepayid=1"));
        assertEquals("weixin://wap/pay?prepayid=1", shadowOf(activity).getNextStartedActivity().getDataString());
        String before = loaded();
        assertTrue(follow("alipays://platformapi/startApp?appId=20000067"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(before, loaded());

        // A page under WAP_URL is loaded by the app with a Referer of BASE_URL without its
        // trailing slash.
        assertTrue(follow(Api.WAP_URL + "goods.html"));
        assertEquals(Api.WAP_URL + "goods.html", loaded());
        assertEquals("http://pay.shop.example", shadowOf(inner).getLastAdditionalHttpHeaders().get("Referer"));
    }

    @Test
    public void sslErrorsCancelLoadErrorsShowTheErrorViewAndLocationIsAllowed() {
        boolean[] cancelled = {false};
        // An SSL error is cancelled rather than allowed to proceed.
        shadowOf(inner).getWebViewClient().onReceivedSslError(inner, new SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        }, new SslError(SslError.SSL_UNTRUSTED, (android.net.http.SslCertificate) null, "https://shop"));
        assertTrue(cancelled[0]);

        // A proxy request whose getUrl is WAP_URL, whose boolean methods such as isForMainFrame
        // return true, and whose other methods return null.
        WebResourceRequest mainFrame = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> method.getName().equals("getUrl") ? Uri.parse(Api.WAP_URL) : method.getReturnType() == boolean.class ? true : null);
        shadowOf(inner).getWebViewClient().onReceivedError(inner, mainFrame, new WebResourceError() {
            @Override
            public int getErrorCode() {
                return android.webkit.WebViewClient.ERROR_HOST_LOOKUP;
            }

            @Override
            public CharSequence getDescription() {
                return "net::ERR_NAME_NOT_RESOLVED";
            }
        });
        // The error description is toasted, and the error view is checked only after
        // onPageFinished runs for the same URL.
        assertEquals("net::ERR_NAME_NOT_RESOLVED", toast());
        shadowOf(inner).getWebViewClient().onPageFinished(inner, Api.WAP_URL);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.error_view).getVisibility());

        String[] answer = {null};
        shadowOf(inner).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://shop",
                (origin, allow, retain) -> answer[0] = origin + " " + allow);
        assertEquals("https://shop true", answer[0]);
    }

    @Test
    public void alipayH5PayGoesToTheSdkAndLoadsTheOrders() {
        PayTask.resultStatus = "9000";
        // With resultStatus 9000 the H5 cashier link is claimed and the order list loads at once
        // with 支付成功.
        assertTrue(follow("https://mclient.alipay.com/cashier/mobilepay.htm?id=1"));
        assertEquals(Api.JUMP_PAY_ORDER, loaded());
        assertEquals("支付成功", toast());
    }

    @Test
    public void unifiedPaySendsEachChannelAndItsResultReachesThePage() {
        UnifyPayPlugin.resultCode = "0000";
        // Channels 0, 1 and 2 are sent as 03, 01 and 02. Result 0000 loads PAY_RETURN with
        // isapp=android and the order id, 2002 toasts 支付失败, and 1000 toasts 取消支付 and loads the
        // order list.
        page.pay(0, "{}", "300");
        assertEquals("03", UnifyPayPlugin.lastRequest.payChannel);
        assertEquals(Api.PAY_RETURN + "?isapp=android&order_id=300", loaded());
        assertEquals("支付成功", toast());

        UnifyPayPlugin.resultCode = "2002";
        page.pay(1, "{}", "301");
        assertEquals("01", UnifyPayPlugin.lastRequest.payChannel);
        assertEquals("支付失败", toast());

        UnifyPayPlugin.resultCode = "1000";
        int reloads = shadowOf(inner).getReloadInvocations();
        page.pay(2, "{}", "302");
        assertEquals("02", UnifyPayPlugin.lastRequest.payChannel);
        assertEquals("取消支付", toast());
        assertEquals(Api.WAP_URL + "tmpl/member/order_list.html", loaded());
        // Each restart reloads the web view, so two restarts add two reloads.
        controller.pause().stop().restart();
        controller.stop().restart();
        assertEquals(reloads + 2, shadowOf(inner).getReloadInvocations());
    }

    @Test
    public void loginIsKeptAcrossLaunchesAndLogoutClearsIt() throws Exception {
        SharedPreferences push = activity.getSharedPreferences("jpush", 0);
        // login stores the member id as the alias in the jpush preferences.
        page.login("m7", "k7");
        assertEquals("m7", push.getString("alias", null));

        // A second launch finds the stored login: its Alipay order request gets past the server
        // and ends in 取消支付.
        MainActivity again = AppHelper.start();
        AppHelper.bridge(again).setAliOrderId("400");
        AppHelper.until(() -> "取消支付".equals(toast()));

        CookieManager.getInstance().setCookie(Api.WAP_URL, "session=1");
        // logout clears the alias, empties the stored id and key, and removes the WAP_URL cookie.
        // After it, the same kind of order request fails with 获取订单失败，请重试.
        page.logout();
        assertFalse(push.contains("alias"));
        assertEquals("", Constants.getPermId());
        assertEquals("", Constants.getPermKey());
        assertNull(CookieManager.getInstance().getCookie(Api.WAP_URL));
        page.setAliOrderId("203");
        AppHelper.until(() -> "获取订单失败，请重试".equals(toast()));
    }

    @Test
    public void weChatLoginNeedsWeChatAndSendsTheAuthRequest() {
        // Without WeChat installed only a toast appears; with it, an auth intent with scope
        // snsapi_userinfo goes to the WeChat package.
        page.wxLogin();
        assertEquals("未安装微信,请先下载", toast());
        ServerJobsTest.installWeChat(activity);
        page.wxLogin();
        Intent auth = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tencent.mm", auth.getPackage());
        assertEquals("snsapi_userinfo", auth.getStringExtra("scope"));
    }
}
