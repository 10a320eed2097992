/*
 * Starts MainActivity once under Robolectric and prints the server address, the URL the inner
 * WebView was asked to load and the class bridged to the page as 'android'; with no assertions it
 * fails only if start-up throws.
 */
package com.mivotra.shop.ui.presenter;

import static org.robolectric.Shadows.shadowOf;

import com.mivotra.shop.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The README's start: MainActivity under Robolectric, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ShopApp {

    @Test
    public void run() {
        System.out.println("shop server stand-in at " + AppHelper.serverUrl());
        MainActivity activity = AppHelper.start();
        android.webkit.WebView inner = AppHelper.inner(activity);
        // Robolectric's WebView shadow records the last loadUrl argument without fetching
        // anything.
        System.out.println("MainActivity started; web view loaded " + shadowOf(inner).getLastLoadedUrl()
                + "; page bridge 'android': " + AppHelper.bridge(activity).getClass().getName());
    }
}
