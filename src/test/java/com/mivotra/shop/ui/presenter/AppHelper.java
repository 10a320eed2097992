/*
 * Points the app at the ShopServer, starts MainActivity with the chosen permissions and pumps the
 * main looper. serverUrl must set shop.url before Api is first loaded, because Api reads the
 * property only once; later calls reuse the running server.
 */
package com.mivotra.shop.ui.presenter;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.mivotra.shop.ui.activity.MainActivity;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.function.BooleanSupplier;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.ShopServer;

/** Starts MainActivity as a launcher would, against the stand-in server, and waits for its replies. */
final class AppHelper {

    /**
     * start grants or denies all six of these together.
     */
    static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE};

    static String serverUrl() {
        // The server is started only when no URL is set yet, so one server serves every test in
        // the JVM.
        if (System.getProperty("shop.url") == null) {
            try {
                System.setProperty("shop.url", ShopServer.start());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return System.getProperty("shop.url");
    }

    /** Sends QQ's graph.qq.com calls to the stand-in server. */
    static void useServer() {
        HttpUrl server = HttpUrl.get(serverUrl());
        // Replaces the OkHttpUtils client. Only requests for host graph.qq.com are rewritten: they
        // go over plain http to the server's host and port, keeping their path and query. Every
        // other host goes out unchanged.
        OkHttpUtils.initClient(new OkHttpClient.Builder().addInterceptor(chain -> {
            HttpUrl url = chain.request().url();
            if (url.host().equals("graph.qq.com")) {
                url = url.newBuilder().scheme("http").host(server.host()).port(server.port()).build();
            }
            return chain.proceed(chain.request().newBuilder().url(url).build());
        }).build());
    }

    static ActivityController<MainActivity> start(Intent intent, boolean grant) {
        useServer();
        Application app = RuntimeEnvironment.getApplication();
        if (grant) {
            // Permissions are set before setup, so the permission request in MainActivity's
            // onCreate already sees the chosen answer.
            shadowOf(app).grantPermissions(PERMISSIONS);
        } else {
            shadowOf(app).denyPermissions(PERMISSIONS);
        }
        // setup runs create, start and resume, so the page and its bridge exist when this returns.
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    static MainActivity start() {
        return start(new Intent(), true).get();
    }

    static android.webkit.WebView inner(MainActivity activity) {
        // getView gives the platform WebView behind the SDK wrapper, which Robolectric's shadows
        // can inspect.
        return (android.webkit.WebView) activity.webView().getView();
    }

    static MainPresenter.JsCallAndroid bridge(MainActivity activity) {
        // This is the page's JavaScript bridge, registered under the name android.
        return (MainPresenter.JsCallAndroid) shadowOf(inner(activity)).getJavascriptInterface("android");
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds: replies from the server come on other threads. */
    static void until(BooleanSupplier condition) throws InterruptedException {
        // Makes at most 500 rounds of idle followed by a 10 ms sleep, about five seconds in all,
        // before failing.
        for (int i = 0; i < 500; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }
}
