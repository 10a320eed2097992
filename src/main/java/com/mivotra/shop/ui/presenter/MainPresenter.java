/*
 * Runs a storefront inside a single web view and connects its pages to native features. initView
 * sets up the web view and loads the start page. It also registers a JavaScript bridge named
 * android, through which page scripts start login, payment, sharing, QR scanning, map, picture
 * saving and location queries. Results come back later through HTTP callbacks, the Alipay handler,
 * the unified-pay listener, EventBus WxEvent posts and onActivityResult, and most of them end by
 * reloading or redirecting the same web view with a toast. The credentials permId and permKey, the
 * current orderId and the pending file-chooser callbacks are fields shared by these paths.
 * initView must run before any bridge call, since it creates webView, msgApi, mTencent and
 * payPlugin; onDestroy unregisters EventBus and stops location.
 */
package com.mivotra.shop.ui.presenter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.chinaums.pppay.unify.UnifyPayRequest;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.commonsdk.statistics.common.MLog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.mivotra.shop.base.BasePresenter;
import com.mivotra.shop.config.Api;
import com.mivotra.shop.config.Constants;
import com.mivotra.shop.event.WxEvent;
import com.mivotra.shop.ui.view.MainView;
import com.mivotra.shop.utils.CommonTools;
import com.mivotra.shop.utils.JsonParseUtils;
import com.mivotra.shop.utils.PayResult;
import com.mivotra.shop.utils.ToastUtils;
import com.mivotra.shop.widget.InquiryDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Main Presenter
 */
public class MainPresenter extends BasePresenter<MainView> {

    private static final String TAG = "main";
    /**
     * Assigned from getBaseView().webView() in initWebView and null until then; most callbacks
     * below use this cached reference.
     */
    private WebView webView;
    private Context context;
    private Activity activity;
    /**
     * Created in initView and used by the QQ login bridge, qq_Login token setup and logout, so
     * those calls need initView to have run first.
     */
    private Tencent mTencent;

    //登录
    private BaseUiListener mIUiListener;
    //用户信息
    private UserInfo mUserInfo;

    // 经纬度
    private String addressInfo = "";

    /**
     * WeChat API handle created in initView; it serves both WeChat pay requests and WeChat login.
     */
    private IWXAPI msgApi;//微信
    /**
     * Order of the most recent payment request. The success handlers read it later to build the
     * PAY_RETURN URL, so a second payment started before the first reports back replaces it.
     */
    private String orderId;

    //推送别名序号
    private int sequence = 0;

    //支付宝payFlag
    private final int FLAG_AliPay = 0;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult; they must
     * stay distinct from each other and from the 11101 code handled there.
     */
    private final int CODE_QR_CODE = 1;
    private final int CODE_CHOOSER_IMAGE = 2;

    //token
    private String permId,permKey;

    // 统一支付
    private UnifyPayPlugin payPlugin;

    // 添加图片
    private ValueCallback valueCall;
    /**
     * Pending callback from onShowFileChooser; onActivityResult answers it with the chosen Uris or
     * null and then clears it.
     */
    private ValueCallback<Uri[]> filePathCall;
    /**
     * File the camera intents write into; onActivityResult returns it when a capture comes back
     * with no data intent.
     */
    private Uri imageUri;

    //定位
    private LocationClient mLocationClient = null;



    /**
     * The view is attached first so getBaseView() works in every later call; context and activity
     * are kept for starting intents and setting up the SDKs.
     */
    public MainPresenter(MainView view, Context context, Activity activity) {
        attachView(view);
        this.context = context;
        this.activity = activity;

    }

    /**
     * 权限获取
     */
    public void requestPermissions() {
        // The cast means the activity passed to the constructor must be a FragmentActivity, or
        // this throws ClassCastException.
        RxPermissions rxPermissions = new RxPermissions(((FragmentActivity) activity));
        rxPermissions
                .request(Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.READ_PHONE_STATE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Boolean success) {
                        // request emits one combined value, true only when all six permissions are
                        // granted. Location tracking starts only then; after any denial
                        // addressInfo stays empty and getLocation keeps returning the failure
                        // text.
                        if (success) {
                            // 获取地址
                            location();
                            return;
                        }
                        getBaseView().showToast("获取权限被拒绝");
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 基础设置
     */
    public void initView() {
        // 注册EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            // The registration is guarded because EventBus throws if the same subscriber registers
            // twice, which would happen if initView ran again.
            EventBus.getDefault().register(this);
        }
        // The web view is set up and starts loading before permId and permKey are read back from
        // Constants.
        initWebView();
        permId = Constants.getPermId();
        permKey = Constants.getPermKey();

        // 推送 设置别名
        JPushInterface.setAlias(context , sequence, permId);

        //实例化
        msgApi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");

        //QQ
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity.getApplicationContext());

        // Single plugin instance; the listener below handles the result of every pay() bridge
        // call.
        payPlugin = UnifyPayPlugin.getInstance(context);

        // Result codes map to three outcomes. "0000" shows success and loads the PAY_RETURN page
        // for the stored orderId. "1000" reloads and reports a cancel. The listed failure codes
        // reload and report failure. Any other code is ignored with no reload or toast.
        payPlugin.setListener((resultCode, resultInfo) -> {
            switch (resultCode) {
                case "0000":
                    getBaseView().showToast("支付成功");
                    getBaseView().webView().loadUrl(Api.PAY_RETURN+"?isapp=android&order_id="+orderId);
                    break;
                case "1000":
                    getBaseView().webView().reload();
                    getBaseView().showToast("取消支付");
                    break;
                case "1001":
                case "1002":
                case "2002":
                case "2003":
                case "9999":
                    getBaseView().webView().reload();
                    getBaseView().showToast("支付失败");
                    break;
                default:
                    break;
            }
        });
    }

    /**
     * webView
     */
    @SuppressLint({"WrongConstant", "SetJavaScriptEnabled"})
    private void initWebView() {
        // A return of -1 is treated as no connection; the error view is shown, but setup continues
        // and the page load below still runs.
        int network = CommonTools.getNetwork(context);

        if (network == -1) {
            // 显示状态
            getBaseView().showError();
        }

        // All settings below apply to this instance, which later handlers reload or redirect.
        webView = getBaseView().webView();
        WebSettings webSettings = webView.getSettings();
        //如支持js，必须
        webSettings.setJavaScriptEnabled(true);
        //默认使用的字符编码
        webSettings.setDefaultTextEncodingName("utf-8");
        //开启 Application Caches(应用缓存内容)
        webSettings.setAppCacheEnabled(true);
        //设置缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_NORMAL);
        //开启DOM storage应用缓存api
        webSettings.setDomStorageEnabled(true);
        //是否允许定位
        webSettings.setGeolocationEnabled(true);
        //设置允许js自动打开窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        //设置webview支持放大缩小
        webSettings.setBuiltInZoomControls(true);
        // A wide viewport plus overview mode makes a page wider than the screen load zoomed out to
        // fit it.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        //保存密码和表单数据
        webSettings.setSavePassword(true);
        webSettings.setSaveFormData(true);
        //设置定位的数据库路径
        webSettings.setGeolocationDatabasePath("/data/data/webView/databases/");
        //支持缩放
        webSettings.setSupportZoom(true);
        //数据库开启
        webSettings.setDatabaseEnabled(true);
        //设置 Application Caches 最大容量
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        //支持插件
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setPluginsEnabled(true);
        //不阻止加载网络图片
        webSettings.setBlockNetworkImage(false);
        //使webView 实现focus ,实现滚动，点击事件。
        webView.requestFocus();
        //设置滚动条样式
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // 兼容5.0以上版本支持https和http混合内容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //5.0以上默认禁止了https和http混用，以下方式是开启
            webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            // Third-party cookies are accepted only on Lollipop and above; older versions get
            // software rendering instead.
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptThirdPartyCookies(webView,true);
        } else {//其他版本使用软件渲染
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // 设置Url
        webView.loadUrl(Api.WAP_URL + "?isapp=android");
        // 传递URL跳转
        String url = activity.getIntent().getStringExtra("url");

        // 跳转
        if (!TextUtils.isEmpty(url)) {
            // The start page always loads first. When the launching intent carries a url extra,
            // that URL is loaded right after and replaces it.
            webView.loadUrl(url);
        }

        //js注册本地方法
        webView.addJavascriptInterface(new JsCallAndroid(), "android");

        //重写 Client
        webView.setWebViewClient(new WebViewClient() {

            // Every URL is handled here and true is always returned, so the web view never
            // navigates on its own. tel: links go to the dialer, Alipay and WeChat schemes go to
            // their SDK or app, and all other URLs are reloaded by hand with an added header.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                MLog.d("url--->" + url);

                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    context.startActivity(intent);
                    return true;
                }

                //支付宝APP支付拦截url（不做处理）
                if (url.startsWith("alipays://platformapi/startApp?appId")) {
                    // Alipay app-start links are consumed with no action; this check must stay
                    // ahead of the broader alipays: branch below, which would otherwise take them.
                    return true;
                }

                //支付宝H5产生的跳转
                if (url.startsWith("alipays:") || url.startsWith("https://mclient.alipay.com")) {
                    // payInterceptorWithUrl returns false when the SDK does not take over the URL,
                    // and the URL is then loaded as a normal page. When the SDK does take it, the
                    // result arrives later through the callback and is moved to the UI thread
                    // before the view is touched.
                    if (!new PayTask(activity).payInterceptorWithUrl(url, true, new H5PayCallback() {
                        @Override
                        public void onPayResult(H5PayResultModel result) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    // Whatever the result code, the page goes to JUMP_PAY_ORDER
                                    // first; the switch only picks the toast, and unknown codes
                                    // are reported as a cancel.
                                    view.loadUrl(Api.JUMP_PAY_ORDER);
                                    switch (result.getResultCode()) {
                                        case "9000": // 支付成功
                                            getBaseView().showToast("支付成功");
                                            break;
                                        case "6001": // 支付取消
                                            getBaseView().showToast("取消支付");
                                            break;
                                        case "5000":// 重复请求
                                        case "4000":// 支付失败
                                            getBaseView().showToast("支付失败");
                                            break;
                                        default:
                                            getBaseView().showToast("取消支付");
                                            break;
                                    }

                                }

                            });

                        }
                    })) {

                        view.loadUrl(url);
                    }
                    return true;
                }

                //微信APP支付拦截url
                if (url.startsWith("weixin://wap/pay?")) {
                    // WeChat H5 pay links are handed to the system so the WeChat app can open
                    // them; the web view itself does not load them.
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    activity.startActivity(intent);
                    return true;
                }

                // All remaining URLs are loaded by hand so a fixed Referer header can go with each
                // request, which default navigation would not add.
                Map<String, String> extraHeaders = new HashMap<String, String>();
                extraHeaders.put("Referer", "http://pay.shop.example");
                view.loadUrl(url, extraHeaders);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler sslErrorHandler, SslError sslError) {

                // Any certificate error aborts that load instead of proceeding.
                sslErrorHandler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {


                super.onReceivedError(view, request, error);
                // The flag is consumed by onPageFinished, which shows the error view when it is
                // set.
                isError = true;
                ToastUtils.show(activity, error.getDescription().toString(), Toast.LENGTH_LONG);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                if (isError) {
                    getBaseView().showError();
                } else {
                    getBaseView().hideStatusView();
                }

                // The flag is reset after every finished page, so an error marks only the page
                // that finishes next and a later clean load hides the status view again.
                isError = false;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {

            // The loading dialog is requested on every progress update below 100 and dismissed at
            // 100, so showLoadingDialog must tolerate repeated calls during one load.
            @Override
            public void onProgressChanged(WebView webView, int i) {

                //隐藏进度条
                if (i == 100) {
                    getBaseView().dismissLoadingDialog();
                } else {
                    getBaseView().showLoadingDialog("请等一等啦");
                }

                super.onProgressChanged(webView, i);
            }

            @Override
            public void onReceivedIcon(WebView webView, Bitmap bitmap) {
                super.onReceivedIcon(webView, bitmap);
            }

            @Override
            public void onGeolocationPermissionsHidePrompt() {
                super.onGeolocationPermissionsHidePrompt();
            }

            // Geolocation is granted to every origin. The third argument false means the decision
            // is not retained, so the prompt is raised again on later requests.
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {
                //是否允许获取地理位置
                callback.invoke(origin, true, false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            // 旧版本文件选择
            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                // The legacy single-file callback and the newer multi-file callback are kept in
                // separate fields; onActivityResult checks valueCall first.
                valueCall = valueCallback;
                chooserImage();
            }

            //Android 5.0+ 文件选择
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
                // Returning true tells the web view that the result will arrive later through
                // filePathCall.
                filePathCall = valueCallback;
                chooserImage();
                return true;
            }
        });
    }


    /**
     * A no-argument Handler binds to the looper of the thread that builds the presenter, so Alipay
     * results sent from the pay worker thread are handled there.
     */
    private AliPayHandler handler = new AliPayHandler();
    private boolean isError = false;
    /**
     * Set by the pay bridge and consumed by onRestart, so returning to the activity after a
     * unified pay reloads the page once.
     */
    private boolean isRestart = false;

    /**
     * 保存图片
     */
    public void saveFile(Bitmap bm, String fileName) {
        //判断是否可以对SDcard进行读写操作
        String sdCardDir;
        // Images go into the Camera folder under the public DCIM directory when external storage
        // is mounted; otherwise a fixed fallback path is used.
        if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            File sdCardPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            sdCardDir = sdCardPath.getAbsolutePath() + "/Camera";
        } else {
            sdCardDir = "/mnt/sdcard";
        }
        try {
            File dirsFile = new File(sdCardDir);
            if (!dirsFile.exists()) {

                dirsFile.mkdirs();
            }

            // fileName must begin with a separator because it is appended straight onto the
            // directory path; savePicture passes "/" + timestamp + ".jpg".
            File file = new File(sdCardDir + fileName);
            FileOutputStream out = new FileOutputStream(file);
            try {
                // Quality 100 is the JPEG maximum. If bm is null, compress throws, finally still
                // closes the stream, and the outer catch prints the error; the file stays empty
                // and no scan broadcast is sent.
                bm.compress(Bitmap.CompressFormat.JPEG, 100, out);

                out.flush();
            } finally {
                out.close();
            }

            // 发送广播，通知刷新图库的显示
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(file));
            // The media-scanner broadcast makes the gallery index the new file.
            activity.sendBroadcast(intent);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 下载图片
    public Bitmap getImage(String path) throws Exception {       //通过传入的url创建一个url对象
        // Blocking GET with an 8-second read timeout. A non-200 status or an undecodable body
        // returns null, while connection failures throw to the caller.
        URL url = new URL(path);       //调用url的openconnection方法得到一个httpurlconnection实例；
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();

        if (conn != null) {
            conn.setDoInput(true);      //开启输入流
            conn.setReadTimeout(8000);
            conn.setRequestMethod("GET");
            conn.connect();
            Bitmap bitmap = null;
            //然后判断http的响应状态码是否为200，200代表响应成功
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream iStream = conn.getInputStream();
                bitmap = BitmapFactory.decodeStream(iStream);

                iStream.close();
            }
            conn.disconnect();

            return bitmap;
        }

        return null;
    }

    /**
     * 微信支付
     */
    private void createWXOrder(String orderId) {

        // orderId is stored before the install check so that onWxEvent can build the return URL
        // when WeChat reports back.
        this.orderId = orderId;
        //未安装微信时提示
        if (!msgApi.isWXAppInstalled()) {
            webView.reload();
            baseView.showToast("未安装微信,请先下载");
            return;
        }

        //正式请求支付
        OkHttpUtils
                .post()
                .url(Api.PAY_WXPAY)
                .addParams("order_id", orderId)
                .addParams("trade_type", "APP")
                .addParams("perm_id", permId)
                .addParams("perm_key", permKey)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        webView.reload();
                        getBaseView().showToast("获取订单失败，请重试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Server fields appid, mch_id, prepay_id and nonce_str fill the request.
                        // The timestamp is the current Unix time in seconds, so 1234567890123 ms
                        // becomes "1234567890".
                        JsonParseUtils instance = JsonParseUtils.getInstance(response);

                        // On a failed status the page is reloaded so the user can try the order
                        // again.
                        if (instance.parseStatus()) {
                            JSONObject orderString = instance.parseData().getJSONObject("orderString");
                            //进行微信sdk的请求json解析和赋值
                            PayReq payRequest = new PayReq();
                            payRequest.appId = orderString.getString("appid");
                            payRequest.partnerId = orderString.getString("mch_id");
                            payRequest.prepayId = orderString.getString("prepay_id");
                            payRequest.packageValue = "Sign=WXPay";
                            payRequest.nonceStr = orderString.getString("nonce_str");
                            payRequest.timeStamp =
                                    String.valueOf(System.currentTimeMillis() / 1000);

                            //算签名，规则是按照微信的文档来写
                            StringBuilder builder = new StringBuilder();
                            // The signing string lists the fields in ascending key order, each as
                            // key=value joined by &, and appends the API key last;
                            // CommonTools.encrypt turns it into the sign.
                            builder.append("appid=YOUR_WX_APP_ID");
                            builder.append("&noncestr=" + payRequest.nonceStr);
                            builder.append("&package=" + payRequest.packageValue);
                            builder.append("&partnerid=" + payRequest.partnerId);
                            builder.append("&prepayid=" + payRequest.prepayId);
                            builder.append("&timestamp=" + payRequest.timeStamp);
                            builder.append("&key=" + "YOUR_WX_API_KEY");

                            payRequest.sign = CommonTools.encrypt(builder.toString());
                            //调起微信APP的接口
                            msgApi.sendReq(payRequest);
                        } else {
                            webView.reload();
                            getBaseView().showToast("获取订单失败，请重试");
                        }

                    }
                });
    }


    /**
     * 支付宝
     */
    public void createAliPayOrder(String orderId) {
        // Fetches an Alipay order string from the server and then runs payV2 on a new thread,
        // since that call blocks until the payment flow ends. The result map reaches the handler
        // as a FLAG_AliPay message.
        this.orderId = orderId;
        OkHttpUtils
                .post()
                .url(Api.PAY_ALIPAY)
                .addParams("order_id", orderId)
                .addParams("perm_id", permId)
                .addParams("perm_key", permKey)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        webView.reload();
                        getBaseView().showToast("获取订单失败，请重试");

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The loading dialog is dismissed only in onResponse, not in onError.
                        getBaseView().dismissLoadingDialog();

                        JsonParseUtils instance = JsonParseUtils.getInstance(response);

                        if (instance.parseStatus()) {
                            // Here orderString is read as a plain string, while the WeChat
                            // response parses it as a JSON object.
                            String orderInfo = instance.parseData().getString("orderString");

                            Runnable payRunnable = new Runnable() {

                                @Override
                                public void run() {
                                    PayTask alipay = new PayTask(activity);
                                    // The true argument lets the SDK show its own loading UI; the
                                    // map returned by payV2 holds the result status read by
                                    // PayResult.
                                    Map<String, String> result = alipay.payV2(orderInfo, true);

                                    Message msg = new Message();
                                    msg.what = FLAG_AliPay;
                                    msg.obj = result;
                                    handler.sendMessage(msg);
                                }
                            };


                            Thread payThread = new Thread(payRunnable);
                            payThread.start();

                        } else {
                            webView.reload();
                            getBaseView().showToast("获取订单失败，请重试");
                        }

                    }
                });
    }


    /**
     * 上传图片
     */
    private void chooserImage() {
        // Builds one chooser that offers the gallery picker plus one camera intent per installed
        // camera app. Each camera intent writes into the same fresh timestamped file, whose Uri is
        // kept in imageUri.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "MyApp");
        if (!file.exists()) file.mkdirs();
        // Produces a name like IMG_1234567890123.jpg under Pictures/MyApp, from the current time
        // in milliseconds.
        imageUri = Uri.fromFile(new File(file + File.separator + "IMG_" + System.currentTimeMillis() + ".jpg"));
        final List<Intent> cameraIntents = new ArrayList<Intent>();
        final Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        final PackageManager packageManager = context.getPackageManager();
        final List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);
        for (ResolveInfo res : listCam) {
            final String packageName = res.activityInfo.packageName;
            final Intent intent = new Intent(captureIntent);
            intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            intent.setPackage(packageName);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            cameraIntents.add(intent);
        }
        final Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
        galleryIntent.addCategory(Intent.CATEGORY_OPENABLE);
        galleryIntent.setType("image/*");
        final Intent chooserIntent = Intent.createChooser(galleryIntent, "Image Chooser");
        // The camera intents are added as initial intents so they appear beside the gallery entry;
        // the pick returns to onActivityResult under CODE_CHOOSER_IMAGE.
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[]{}));
        activity.startActivityForResult(chooserIntent, CODE_CHOOSER_IMAGE);
    }

    /**
     * QQ登陆
     * @param access_token
     * @param openId
     * @param expires_in
     */
    private void qq_Login(final String access_token, final String openId, final String expires_in) {
        // Asks the QQ endpoint for the unionid using the access token, then installs the token in
        // mTencent, fetches the profile and passes it all to loginToOur. Failures after the
        // unionid request also step the web view back.
        OkHttpUtils
                .post()
                .url("https://graph.qq.com/oauth2.0/me?")
                .addParams("access_token", access_token)
                .addParams("unionid", "1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        getBaseView().showToast("登录失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        // The response wraps its JSON in other text, so only the span from the
                        // first { to the last } is parsed; prefix{"a":1}suffix yields {"a":1}. A
                        // body with no braces makes indexOf return -1, and substring throws.
                        JsonParseUtils jsonParseUtils = JsonParseUtils.getInstance(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                        final String unionid = jsonParseUtils.getObject().getString("unionid");
                        if (unionid != null && !"".equals(unionid)) {

                            Log.i(unionid + "unionid", unionid);
                            //令牌
                            mTencent.setOpenId(openId);
                            mTencent.setAccessToken(access_token, expires_in);
                            // openid and the token must be set on mTencent before getQQToken,
                            // because UserInfo reads them from the returned token.
                            QQToken qqToken = mTencent.getQQToken();
                            mUserInfo = new UserInfo(context, qqToken);
                            //获取登录用户信息，必须放在得到授权返回值后
                            mUserInfo.getUserInfo(new IUiListener() {
                                @Override
                                public void onComplete(Object o) {

                                    // The profile fields used are nickname, figureurl_qq_2 as the
                                    // avatar, and gender.
                                    JSONObject jsonObject = JSONObject.parseObject(o.toString());
                                    String nickname = jsonObject.getString("nickname");
                                    String head = jsonObject.getString("figureurl_qq_2");
                                    String sex = jsonObject.getString("gender");


                                    loginToOur(unionid, openId, access_token, head, nickname, sex);
                                }

                                @Override
                                public void onError(UiError uiError) {

                                    getBaseView().showToast("登录失败");
                                    webView.goBack();
                                }

                                @Override
                                public void onCancel() {

                                    getBaseView().showToast("登录取消");
                                    webView.goBack();
                                }
                            });


                        } else {

                            String description = jsonParseUtils.getObject().getString("error_description");

                            getBaseView().showToast("登录失败" + description);
                            webView.goBack();
                        }

                    }
                });


    }

    /**
     * Posts the QQ identity and profile to AUTH_LOGIN with type qq. On success the server returns
     * a URL-encoded url, which is decoded and loaded; for example a%2Fb becomes a/b.
     */
    private void loginToOur(String unionid, String openId, String access_token, String head, String nickname, String sex) {
        OkHttpUtils
                .post()
                .url(Api.AUTH_LOGIN)
                .addParams("bind_id", unionid)
                .addParams("access_token", access_token)
                .addParams("openid", openId)
                .addParams("bind_avator", head)
                .addParams("bind_nickname", nickname)
                .addParams("bind_gender", sex)
                .addParams("type", "qq")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        getBaseView().showToast("登录失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JsonParseUtils instance = JsonParseUtils.getInstance(response);
                        if (instance.parseStatus()) {
                            String encodePath = instance.parseData().getString("url");
                            //解码
                            String jumpUrl = URLDecoder.decode(encodePath);
                            webView.loadUrl(jumpUrl);
                        } else {
                            getBaseView().showToast("登录失败");
                        }
                    }
                });
    }

    /**
     * QQ 回调
     */
    private class BaseUiListener implements IUiListener {

        /**
         * Receives the QQ authorization result routed through onActivityResult; on success openid,
         * access_token and expires_in are pulled out and the flow continues in qq_Login.
         */
        @Override
        public void onComplete(Object o) {

            JSONObject jsonObject = JSONObject.parseObject(o.toString());

            String openId = jsonObject.getString("openid");
            String access_token = jsonObject.getString("access_token");
            String expires_in = jsonObject.getString("expires_in");

            qq_Login(access_token, openId, expires_in);
        }

        @Override
        public void onError(UiError uiError) {

            getBaseView().showToast("授权失败");
        }

        @Override
        public void onCancel() {

            getBaseView().showToast("授权取消");
        }
    }

    /**
     * Activity 回调（分享、二维码、QQ登录、选择图片）
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Every result goes first to the Umeng share API so share callbacks fire, and is then
        // dispatched by request code.
        UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case CODE_QR_CODE:

                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle == null) {
                        return;
                    }

                    // result_type 1 carries the decoded text, which is passed to the page's
                    // getAppQrcode as a JSON string literal so quotes and backslashes are escaped.
                    // result_type 2 means decoding failed, and other values do nothing.
                    if (bundle.getInt("result_type") == 1) {

                        String result = bundle.getString("result_string");
                        webView.evaluateJavascript("getAppQrcode(" + JSONObject.toJSONString(result) + ")", null);
                    } else if (bundle.getInt("result_type") == 2) {
                        getBaseView().showToast("解析二维码失败");
                    }
                }
                break;
            // QQ登录
            case 11101:
                // mIUiListener is set by the qqLogin bridge call before the QQ login screen opens.
                Tencent.onActivityResultData(requestCode, resultCode, data, mIUiListener);
                break;
            case CODE_CHOOSER_IMAGE: {

                // Nothing to do when no page is waiting for a file.
                if (valueCall == null && filePathCall == null)
                    return;

                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        // Gallery pick: the picked Uri goes to the legacy callback when present,
                        // otherwise to the multi-file callback.
                        Uri result = data.getData();
                        // l <= 4.4系统执行这个代码块
                        if (valueCall != null) {
                            valueCall.onReceiveValue(result);
                            valueCall = null;
                            break;
                        }
                        // android l版本执行这个代码块
                        if (filePathCall != null) {
                            String dataString = data.getDataString();
                            ClipData clipData = data.getClipData();
                            Uri[] results = null;
                            // Multiple selections arrive as ClipData, but a non-null data string
                            // replaces that array with a single-element one. When both are null,
                            // results stays null and the page sees no file.
                            if (clipData != null) {
                                results = new Uri[clipData.getItemCount()];
                                for (int i = 0; i < clipData.getItemCount(); i++) {
                                    ClipData.Item item = clipData.getItemAt(i);
                                    results[i] = item.getUri();
                                }
                            }
                            if (dataString != null)
                                results = new Uri[]{Uri.parse(dataString)};

                            filePathCall.onReceiveValue(results);
                            filePathCall = null;
                        }
                        break;
                    }
                    //相机
                    if (filePathCall != null) {
                        // A RESULT_OK with no data intent is treated as a camera capture,
                        // returning the imageUri prepared in chooserImage.
                        Uri[] results = new Uri[]{imageUri};
                        filePathCall.onReceiveValue(results);
                        filePathCall = null;
                    }
                    break;
                }

                // On a cancel the multi-file callback gets null, which tells the page no file was
                // chosen, and is then cleared.
                if (resultCode == Activity.RESULT_CANCELED) {
                    if (filePathCall != null) {

                        filePathCall.onReceiveValue(null);
                        filePathCall = null;
                    }

                }
            }
            break;
            default:
                break;
        }
    }


    /**
     * JS 交互
     */
    class JsCallAndroid {

        /**
         * Called by the page after sign-in. It binds the push alias to the given id and stores the
         * pair both in the fields used by payment requests and in Constants, from which initView
         * reads them.
         */
        @JavascriptInterface
        public void login(String tId, String password) {


            //推送 设置别名
            JPushInterface.setAlias(context, sequence, tId);
            permId = tId;
            permKey = password;

            Constants.setPermId(tId);
            Constants.setPermKey(password);

        }

        @JavascriptInterface
        public void logout() {

            // Reverses login: removes the push alias, blanks both credentials, clears all web view
            // cookies and logs out of QQ.
            JPushInterface.deleteAlias(context, sequence);
            permId = "";
            permKey = "";
            Constants.setPermId("");
            Constants.setPermKey("");

            //清除Cookie
            CookieSyncManager.createInstance(context);  //Create a singleton CookieSyncManager within a context
            CookieManager cookieManager = CookieManager.getInstance(); // the singleton CookieManager instance
            cookieManager.removeAllCookie();// Removes all cookies.
            CookieSyncManager.getInstance().sync(); // forces sync manager to sync now

            // 退出
            mTencent.logout(context);
        }

        /**
         * 微信支付
         *
         * @param order_id
         */
        @JavascriptInterface
        public void setWXOrderId(String order_id) {

            // Bridge methods run off the UI thread, so createWXOrder is posted to the UI thread
            // because it may call webView.reload() directly.
            ToastUtils.show(activity, "微信支付-->" + order_id, Toast.LENGTH_LONG);

            activity.runOnUiThread(() -> createWXOrder(order_id));
        }


        /**
         * 支付宝支付
         *
         * @param order_id
         */
        @JavascriptInterface
        public void setAliOrderId(String order_id) {

            // Called straight through; createAliPayOrder touches the web view only inside its HTTP
            // callbacks and the handler.
            ToastUtils.show(activity, "支付宝支付-->" + order_id, Toast.LENGTH_LONG);

            createAliPayOrder(order_id);
        }

        /**
         * 分享
         *
         * @param title
         * @param description
         * @param url
         * @param image_url
         */
        @JavascriptInterface
        public void share(String title, String description, String url, String image_url) {
            // Shares a link card with a title, a description and a thumbnail loaded from
            // image_url, offered to QQ, Qzone, WeChat and WeChat Moments; the result only produces
            // a toast.
            UMWeb web = new UMWeb(url);
            web.setTitle(title);
            web.setDescription(description);
            web.setThumb(new UMImage(context, image_url));  //缩略图

            new ShareAction(activity).withMedia(web)
                    .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                    .setCallback(new UMShareListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {

                        }

                        @Override
                        public void onResult(SHARE_MEDIA share_media) {

                            getBaseView().showToast("分享成功");
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                            getBaseView().showToast("分享失败");
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {

                            getBaseView().showToast("分享取消");
                        }
                    })
                    .open();
        }


        /**
         * QQ登录
         */
        @JavascriptInterface
        public void qqLogin() {
            // A new listener is stored in the field before login so onActivityResult can hand it
            // the QQ result; "all" requests every scope.
            mIUiListener = new BaseUiListener();

            mTencent.login(activity, "all", mIUiListener);

        }

        /**
         * 微信登陆
         */
        @JavascriptInterface
        public void wxLogin() {

            // Without WeChat installed, only a toast is shown. Otherwise an authorization request
            // for the snsapi_userinfo scope is sent, and WeChat echoes the state value back with
            // its response.
            if (!msgApi.isWXAppInstalled()) {

                getBaseView().showToast("未安装微信,请先下载");
                return;
            }

            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            msgApi.sendReq(req);
        }

        /**
         * 二维码
         */
        @JavascriptInterface
        public void scanQRCode() {

            // Opens the bundled scanner; its result returns through onActivityResult under
            // CODE_QR_CODE.
            Intent intent = new Intent(activity, CaptureActivity.class);
            activity.startActivityForResult(intent, CODE_QR_CODE);
        }


        /**
         * 百度地图
         *
         * @param location
         * @param title
         * @param content
         */
        @JavascriptInterface
        public void openMap(String location, String title, String content) {

            // title and content are URI-encoded so characters like & cannot split the query (A&B
            // becomes A%26B), while location is inserted as given. If no app handles the scheme,
            // startActivity throws and the catch offers a browser download page instead.
            try {
                Intent intent = new Intent();
                intent.setData(Uri.parse("baidumap://map/marker?location=" + location + "&title=" + Uri.encode(title) + "&content=" + Uri.encode(content) + "&traffic=on&src=andr.baidu.openAPIdemo"));
                context.startActivity(intent);
            } catch (Exception e) {
                getBaseView().showToast("百度地图未安装");

                final InquiryDialog inquiryDialog = new InquiryDialog(context);
                inquiryDialog
                        .setMessage("是否下载百度地图？")
                        .setNoOnclickListener("取消", new InquiryDialog.onNoOnclickListener() {
                            @Override
                            public void onNoClick() {

                                inquiryDialog.dismiss();
                            }
                        }).setYesOnclickListener("确定", new InquiryDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {

                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://map.baidu.com/zt/client/index/"));
                        context.startActivity(intent);
                        inquiryDialog.dismiss();
                    }
                }).show();
            }

        }

        /**
         * 统一支付
         */
        @JavascriptInterface
        public void pay(int tag , String payData, String order_id) {

            // isRestart makes onRestart reload the page when the user comes back from the payment
            // app; orderId feeds the success URL built in the payPlugin listener.
            isRestart = true;
            orderId = order_id;

            // 请求参数
            UnifyPayRequest request = new UnifyPayRequest();

            // tag selects the payChannel code: 0 gives "03", 1 gives "01" and 2 gives "02", and
            // any other tag sends nothing. Only tag 2 also posts a type-1 WxEvent, which onWxEvent
            // turns into loading the order list page.
            switch (tag){
                case 0:
                    request.payChannel = "03";
                    request.payData = payData;
                    payPlugin.sendPayRequest(request);
                    break;
                case 1:
                    request.payChannel = "01";
                    request.payData = payData;
                    payPlugin.sendPayRequest(request);
                    break;
                case 2:
                    request.payChannel = "02";
                    request.payData = payData;
                    payPlugin.sendPayRequest(request);
                    //通知重新加载订单列表
                    EventBus.getDefault().post(new WxEvent(1, Api.WAP_URL + "tmpl/member/order_list.html"));
                    break;
            }
        }

        /**
         * 保存图片
         * @param image_url
         */
        @JavascriptInterface
        public void savePicture(String image_url) {

            //图片名称
            Calendar c = new GregorianCalendar();
            // Names use the pattern yyyyMMddHHmmss, so two saves within the same second write to
            // the same file.
            SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
            String name = df.format(c.getTime());

            try {
                // getImage blocks on the network here, on the bridge thread; a null bitmap from a
                // failed download is still passed to saveFile.
                Bitmap bm = getImage(image_url);
                String fileName = "/" + name + ".jpg";

                saveFile(bm, fileName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 获取经纬度
         * @return
         */
        @JavascriptInterface
        public String getLocation(){
            // Returns "longitude,latitude" from the latest fix, for example 116.4,39.9, or the
            // failure text when no fix has arrived, which includes the case where permissions were
            // denied.
            if (addressInfo == null || addressInfo.isEmpty()){
                return "定位失败";
            }else {
                return addressInfo;
            }
        }
    }

    /**
     * 微信支付结果处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWxEvent(WxEvent wxEvent) {
        // Type 1 events carry a URL to load. Any other type carries a WeChat pay errCode: 0 loads
        // the PAY_RETURN page for orderId, -1 reloads with a failure toast, and any other value
        // reloads as a cancel.
        if (wxEvent.getType() == 1) {
            String url = wxEvent.getUrl();
            webView.loadUrl(url);
        } else {
            switch (wxEvent.getErrCode()) {
                case 0:
                    getBaseView().showToast("支付成功");
                    getBaseView().webView().loadUrl(Api.PAY_RETURN+"?isapp=android&order_id="+orderId);
                    break;
                case -1:
                    getBaseView().webView().reload();
                    getBaseView().showToast("支付失败");
                    break;
                default:
                    getBaseView().webView().reload();
                    getBaseView().showToast("支付取消");
                    break;
            }
        }

    }

    /**
     * 支付宝
     */
    class AliPayHandler extends android.os.Handler {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // Messages with other codes are ignored. Status 9000 loads the return page, while
            // 6001, 4000 and any other status reload the current page with a cancel or failure
            // toast.
            if (message.what == FLAG_AliPay) {
                PayResult payResult = new PayResult((Map<String, String>) message.obj);
                String resultStatus = payResult.getResultStatus();

                switch (resultStatus) {
                    case "9000":  // 支付成功
                        getBaseView().showToast("支付成功");
                        getBaseView().webView().loadUrl(Api.PAY_RETURN+"?isapp=android&order_id="+orderId);
                        break;
                    case "6001":    // 支付取消
                        webView.reload();
                        getBaseView().showToast("取消支付");
                        break;
                    case "4000": // 支付失败
                        webView.reload();
                        getBaseView().showToast("支付失败");
                        break;
                    default:
                        webView.reload();
                        getBaseView().showToast("取消支付");
                        break;
                }
            }
        }

    }


    /**
     * 定位权限
     */
    private void location() {

        // Sets up battery-saving location updates in bd09ll coordinates with addresses and GPS
        // enabled, then starts the client; each fix overwrites addressInfo.
        LocationClientOption option = new LocationClientOption();

        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving); //可选，设置定位模式，默认高精度

        // 180000 ms means a new location request every three minutes while the client runs.
        option.setScanSpan(180000);                          //可选，设置发起定位请求的间隔，int类型，单位ms

        option.setIsNeedAddress(true);                      //可选，设置是否需要地址信息，默认不需要

        option.setCoorType("bd09ll");                       //可选，设置返回经纬度坐标类型，默认gcj02

        option.setOpenGps(true);                             //可选，默认false,设置是否使用gps

        option.setLocationNotify(false);                    //可选，默认false，设置是否当gps有效时按照1S/1次频率输出GPS结果

        option.setIgnoreKillProcess(false);                 //可选，默认true，定位SDK内部是一个service，并放到了独立进程。
        // 设置是否在stop的时候杀死这个进程，默认（建议）不杀死，即setIgnoreKillProcess(true)

        option.SetIgnoreCacheException(true);              //可选，默认false，设置是否收集CRASH信息，默认收集

        // 5 * 60 * 1000 = 300000 ms, so cached Wi-Fi scan results count as valid for five minutes.
        option.setWifiCacheTimeOut(5 * 60 * 1000);         //可选
        //如果设置了该接口，首次启动定位时，会先判断当前WiFi是否超出有效期，若超出有效期，会先重新扫描WiFi，然后定位

        option.setEnableSimulateGps(false);                 //可选，默认false，设置是否需要过滤GPS仿真结果，默认需要

        // The client is kept in a field so onDestroy can stop it.
        mLocationClient = new LocationClient(context);

        mLocationClient.setLocOption(option);

        mLocationClient.registerLocationListener(new BDAbstractLocationListener() {

            @Override
            public void onReceiveLocation(BDLocation location) {

                String longitude = String.valueOf(location.getLongitude());
                String latitude = String.valueOf(location.getLatitude());

                // Stored longitude first, for example 116.404,39.915; getLocation reads this field
                // from the bridge thread.
                addressInfo = longitude + "," + latitude;
            }
        });

        mLocationClient.start();
    }

    /**
     * onrestart
     */
    public void onRestart() {
        // Reloads only after a unified pay has run, then clears the flag so ordinary restarts do
        // not reload.
        if (isRestart){
            webView.reload();
        }
        isRestart = false;
    }

    /**
     * on destroy
     */
    public void onDestroy() {
        // 反注册
        EventBus.getDefault().unregister(this);
        // mLocationClient stays null when the permissions were never all granted, so it is checked
        // before stopping.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
    }

}
