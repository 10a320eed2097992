/*
 * Runs the pay and login jobs that need the ShopServer and checks what reaches WeChat, Alipay's
 * SDK, the web view and toasts. Server replies arrive on other threads, so the tests wait with
 * AppHelper.until. Static SDK results are reset after each test.
 */
package com.mivotra.shop.ui.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.mivotra.shop.config.Api;
import com.mivotra.shop.ui.activity.MainActivity;
import com.mivotra.shop.utils.CommonTools;
import com.mivotra.shop.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The jobs that call the shop's server: WeChat pay, Alipay app pay, QQ login. */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {

    private MainActivity activity;
    private MainPresenter.JsCallAndroid page;

    @Before
    public void setUp() {
        activity = AppHelper.start();
        page = AppHelper.bridge(activity);
    }

    @After
    public void tearDown() {
        // These static results are shared across test classes and are put back for the next test.
        WXAPIFactory.payErrCode = -2;
        PayTask.resultStatus = "6001";
    }

    private String loaded() {
        return shadowOf(AppHelper.inner(activity)).getLastLoadedUrl();
    }

    private void toasted(String text) throws InterruptedException {
        AppHelper.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static void installWeChat(Activity activity) {
        PackageInfo weChat = new PackageInfo();
        // Registers a package under the WeChat name so install checks pass.
        weChat.packageName = WXAPIFactory.WECHAT;
        shadowOf(activity.getPackageManager()).installPackage(weChat);
    }

    private Intent weChatPay(String orderId) throws InterruptedException {
        installWeChat(activity);
        page.login("m1", "k1");
        page.setWXOrderId(orderId);
        // The pay intent starts only after the server answers, so the test waits for it.
        AppHelper.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void weChatPaySendsASignedOrderAndThePaidResultLoadsPayReturn() throws Exception {
        WXAPIFactory.payErrCode = 0;
        Intent pay = weChatPay("100");
        assertEquals(WXPayEntryActivity.class.getName(), pay.getComponent().getClassName());
        // The server's prepay id begins with wx followed by the order id, here wx100.
        assertTrue(pay.getStringExtra("prepayid").startsWith("wx100"));
        // The sign is recomputed from the six fields in alphabetical key order, joined as
        // key=value with &, followed by &key= and the API key, and it must equal the uppercase MD5
        // that was sent.
        String signed = "appid=YOUR_WX_APP_ID&noncestr=" + pay.getStringExtra("noncestr")
                + "&package=Sign=WXPay&partnerid=" + pay.getStringExtra("partnerid")
                + "&prepayid=" + pay.getStringExtra("prepayid") + "&timestamp=" + pay.getStringExtra("timestamp")
                + "&key=YOUR_WX_API_KEY";
        assertEquals(CommonTools.encrypt(signed), pay.getStringExtra("sign"));

        // Creating the entry activity with the pay intent delivers errCode 0, which loads
        // PAY_RETURN with order_id=100 and toasts 支付成功 straight away.
        Robolectric.buildActivity(WXPayEntryActivity.class, pay).create();
        assertEquals(Api.PAY_RETURN + "?isapp=android&order_id=100", loaded());
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weChatPayCancelledWeChatAbsentOrOrderRefused() throws Exception {
        installWeChat(activity);
        // Before any login the server refuses order 102.
        page.setWXOrderId("102");
        toasted("获取订单失败，请重试");

        // payErrCode isn't set here, and the result toasts 支付取消.
        Robolectric.buildActivity(WXPayEntryActivity.class, weChatPay("101")).create();
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());

        shadowOf(activity.getPackageManager()).removePackage(WXAPIFactory.WECHAT);
        // With WeChat removed the toast comes at once, without waiting.
        page.setWXOrderId("103");
        assertEquals("未安装微信,请先下载", ShadowToast.getTextOfLatestToast());
        android.webkit.WebView inner = AppHelper.inner(activity);
        int reloads = shadowOf(inner).getReloadInvocations();
        // A thread other than the main one asks again. Its reload of the web view must wait for
        // the main looper, and idle then runs it, adding exactly one reload.
        Thread javaBridge = new Thread(() -> {
            // Gives the thread a Looper, which Android needs for any Toast or Handler made there.
            Looper.prepare();
            page.setWXOrderId("104");
        });
        javaBridge.start();
        javaBridge.join();
        assertEquals("the web view is touched on its own thread only", reloads, shadowOf(inner).getReloadInvocations());
        AppHelper.idle();
        assertEquals(reloads + 1, shadowOf(inner).getReloadInvocations());
    }

    @Test
    public void alipayAppPayAnswersThroughTheHandler() throws Exception {
        // Alipay orders fail before login. After login, resultStatus 9000 loads PAY_RETURN for
        // order 200 with 支付成功, and 6001 toasts 取消支付.
        page.setAliOrderId("202");
        toasted("获取订单失败，请重试");

        page.login("m1", "k1");
        PayTask.resultStatus = "9000";
        page.setAliOrderId("200");
        AppHelper.until(() -> (Api.PAY_RETURN + "?isapp=android&order_id=200").equals(loaded()));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());

        PayTask.resultStatus = "6001";
        page.setAliOrderId("201");
        toasted("取消支付");
    }

    private void qqAnswers(int resultCode, String token) throws Exception {
        page.qqLogin();
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(11101, signIn.requestCode);
        // A sign-in answer with openid, token, expiry and profile fields, returned in the
        // key_response extra with the chosen result code.
        JSONObject answer = new JSONObject().put("ret", 0).put("openid", "OPENID1").put("access_token", token)
                .put("expires_in", "7776000").put("nickname", "小明").put("figureurl_qq_2", "http://q/1.png")
                .put("gender", "男");
        shadowOf(activity).receiveResult(signIn.intent, resultCode, new Intent().putExtra("key_response", answer.toString()));
    }

    @Test
    public void qqLoginSignsInToTheShop() throws Exception {
        // A 32-hex-digit token passes the check on graph.qq.com, which AppHelper routes to the
        // server, and the page then loads member.html with type=qq and a bind_id.
        qqAnswers(Activity.RESULT_OK, "0123456789ABCDEF0123456789ABCDEF");
        AppHelper.until(() -> loaded().contains("member.html"));
        assertTrue(loaded().startsWith(Api.WAP_URL + "tmpl/member/member.html?type=qq&bind_id="));
    }

    @Test
    public void qqLoginCancelledOrTokenRefused() throws Exception {
        // A cancelled sign-in toasts 授权取消 at once; a refused token toasts 登录失败 followed by the
        // server's reply text.
        qqAnswers(Activity.RESULT_CANCELED, "");
        assertEquals("授权取消", ShadowToast.getTextOfLatestToast());

        qqAnswers(Activity.RESULT_OK, "not-a-token");
        toasted("登录失败access token check failed");
    }
}
