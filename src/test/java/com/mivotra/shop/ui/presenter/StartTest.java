/*
 * Checks MainActivity start-up through AppHelper and Robolectric shadows: the default shop URL
 * gets an isapp=android query, an intent's url extra is loaded as given, and an offline start-up
 * shows an error view that a finished page hides.
 */
package com.mivotra.shop.ui.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.mivotra.shop.R;
import com.mivotra.shop.config.Api;
import com.mivotra.shop.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startLoadsTheShopWithTheBridge() {
        AppHelper.serverUrl();
        MainActivity activity = AppHelper.start();
        assertEquals(Api.WAP_URL + "?isapp=android", shadowOf(AppHelper.inner(activity)).getLastLoadedUrl());
        assertNotNull(AppHelper.bridge(activity));
    }

    @Test
    public void startLoadsTheIntentsUrl() {
        // The url extra replaces the default shop address, and no isapp query is appended to it.
        MainActivity activity = AppHelper.start(new Intent().putExtra("url", "http://127.0.0.1/wap/x.html"), true).get();
        assertEquals("http://127.0.0.1/wap/x.html", shadowOf(AppHelper.inner(activity)).getLastLoadedUrl());
    }

    @Test
    public void noNetworkShowsTheErrorViewAndLoadingShowsTheDialog() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network set on the shadow, the activity starts as if offline, so the
        // error view is visible at once.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity activity = AppHelper.start();
        View error = activity.findViewById(R.id.error_view);
        assertEquals(View.VISIBLE, error.getVisibility());

        android.webkit.WebView inner = AppHelper.inner(activity);
        // This drives the activity's own WebChromeClient by hand: progress 40 leaves the loading
        // dialog showing, and 100 dismisses it.
        shadowOf(inner).getWebChromeClient().onProgressChanged(inner, 40);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(inner).getWebChromeClient().onProgressChanged(inner, 100);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A finished page hides the error view even though the network is still reported absent.
        shadowOf(inner).getWebViewClient().onPageFinished(inner, Api.WAP_URL);
        assertEquals(View.GONE, error.getVisibility());
    }
}
