/*
 * Drives each device job through the page's JavaScript bridge or the web view's chrome client and
 * checks what reaches Android: started intents, toasts, dialogs, saved files, broadcasts and
 * JavaScript sent back to the page. Each test gets a fresh MainActivity with every permission
 * granted, and answers from other activities are fed back with receiveResult.
 */
package com.mivotra.shop.ui.presenter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.webkit.ValueCallback;

import com.mivotra.shop.R;
import com.mivotra.shop.ui.activity.MainActivity;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import java.io.File;
import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The page's device jobs: share, QR scan, map, save picture, location, image upload. */
@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest {

    private MainActivity activity;
    private android.webkit.WebView inner;
    private MainPresenter.JsCallAndroid page;

    @Before
    public void setUp() {
        activity = AppHelper.start();
        inner = AppHelper.inner(activity);
        page = AppHelper.bridge(activity);
    }

    @After
    public void tearDown() {
        // cameraText is static, so it is cleared for the next test.
        CaptureActivity.cameraText = null;
    }

    private String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private ShadowAlertDialog share() {
        // Opens the share board for a title, text, link and picture, and returns the dialog it
        // shows.
        page.share("新品", "好货", "http://shop/g/1", "http://shop/g/1.png");
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void shareSendsTheLinkToTheChosenPlatform() {
        ServerJobsTest.installWeChat(activity);
        ShadowAlertDialog board = share();
        assertEquals(4, board.getItems().length);
        // With WeChat installed the board has four items. Item 2 starts an activity for result in
        // the WeChat package with the link in its text, and a RESULT_OK answer comes back as 分享成功.
        board.clickOnItem(2);
        ShadowActivity.IntentForResult sent = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.tencent.mm", sent.intent.getPackage());
        assertTrue(sent.intent.getStringExtra(Intent.EXTRA_TEXT).contains("http://shop/g/1"));
        shadowOf(activity).receiveResult(sent.intent, Activity.RESULT_OK, null);
        assertEquals("分享成功", toast());

        // Item 0 gives 分享失败 straight away, with no result to wait for.
        share().clickOnItem(0);
        assertEquals("分享失败", toast());

        share();
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        // Dialog.cancel delivers its cancel callback through the main looper, so idle must run
        // before the toast can be read.
        AppHelper.idle();
        assertEquals("分享取消", toast());
    }

    private void scan(String cameraText) {
        // The capture screen is built from the started intent so that it sets its result, which is
        // then handed to MainActivity by hand. A null text ends in 解析二维码失败.
        CaptureActivity.cameraText = cameraText;
        page.scanQRCode();
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan.intent).create().get();
        shadowOf(activity).receiveResult(scan.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
    }

    @Test
    public void qrScanHandsTheTextToThePage() {
        scan("{\"code\":7} 50%");
        // Quotes in the scanned text are backslash-escaped and the percent sign is kept, so the
        // page receives it as one JavaScript string literal.
        assertEquals("getAppQrcode(\"{\\\"code\\\":7} 50%\")", shadowOf(inner).getLastEvaluatedJavascript());
        scan(null);
        assertEquals("解析二维码失败", toast());
    }

    @Test
    public void mapOpensBaiduMapOrOffersItsDownload() {
        // With activity checks off, any intent resolves, so the marker URI starting with the given
        // location is sent.
        page.openMap("39.9,116.4", "店", "地址");
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("baidumap://map/marker?location=39.9,116.4"));

        // With checks on, an intent that no app handles can't start, which gives the 百度地图未安装 toast
        // and a dialog that the no button closes.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        page.openMap("39.9,116.4", "店", "地址");
        assertEquals("百度地图未安装", toast());
        android.app.Dialog inquiry = ShadowDialog.getLatestDialog();
        inquiry.findViewById(R.id.no).performClick();
        assertFalse(inquiry.isShowing());

        page.openMap("39.9,116.4", "店", "地址");
        inquiry = ShadowDialog.getLatestDialog();
        // Checks are turned off before yes, so the download page intent can start and be read
        // back; yes also closes the dialog.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        inquiry.findViewById(R.id.yes).performClick();
        assertEquals("http://map.baidu.com/zt/client/index/", shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(inquiry.isShowing());
    }

    @Test
    public void savePictureDownloadsItIntoTheCameraFolder() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The folder is checked right after the call, so the download and write finish before
        // savePicture returns. The single file in DCIM/Camera has a 14-digit .jpg name, and a
        // media-scan broadcast carries its URI.
        page.savePicture(AppHelper.serverUrl() + "picture.png");
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("\\d{14}\\.jpg") && saved[0].length() > 0);
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved[0]), scan.getData());
    }

    @Test
    public void locationAnswersTheLastFix() {
        // With no fix yet the answer is 定位失败; after a fix it is longitude then latitude, here
        // 116.4,39.9.
        assertEquals("定位失败", page.getLocation());
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLongitude(116.4);
        fix.setLatitude(39.9);
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(fix);
        AppHelper.idle();
        assertEquals("116.4,39.9", page.getLocation());
    }

    @Test
    public void refusedPermissionsToast() {
        // A second activity, started with every permission denied, must toast 获取权限被拒绝 when all six
        // come back denied.
        MainActivity refused = AppHelper.start(new Intent(), false).get();
        int[] denied = new int[AppHelper.PERMISSIONS.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        refused.onRequestPermissionsResult(42, AppHelper.PERMISSIONS, denied);
        assertEquals("获取权限被拒绝", toast());
    }

    private void chooser(int resultCode, Intent data) {
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        shadowOf(activity).receiveResult(chooser.intent, resultCode, data);
    }

    private Uri[] choose(int resultCode, Intent data) {
        // The array is seeded non-null, so a null return proves the callback ran with null rather
        // than never running.
        Uri[][] chosen = {{Uri.EMPTY}};
        shadowOf(inner).getWebChromeClient().onShowFileChooser(inner, uris -> chosen[0] = uris, null);
        chooser(resultCode, data);
        return chosen[0];
    }

    @Test
    public void imageUploadHandsThePickedImageThePhotoOrACancelToThePage() throws Exception {
        Uri picked = Uri.parse("content://media/external/images/1");
        // A picked item comes back as a one-element array. RESULT_OK with no data gives a camera
        // photo as a .jpg URI, and a cancel hands the callback null.
        assertArrayEquals(new Uri[]{picked}, choose(Activity.RESULT_OK, new Intent().setData(picked)));
        Uri[] photo = choose(Activity.RESULT_OK, null);
        assertTrue(photo[0].getPath().endsWith(".jpg"));
        assertNull(choose(Activity.RESULT_CANCELED, null));

        Uri[] old = {null};
        ValueCallback<Uri> callback = uri -> old[0] = uri;
        // openFileChooser takes a ValueCallback for a single Uri and is reached by reflection on
        // the client's runtime class; it receives the picked Uri itself.
        Method openFileChooser = shadowOf(inner).getWebChromeClient().getClass()
                .getMethod("openFileChooser", ValueCallback.class, String.class, String.class);
        openFileChooser.setAccessible(true);
        openFileChooser.invoke(shadowOf(inner).getWebChromeClient(), callback, "image/*", "");
        chooser(Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked, old[0]);
    }
}
