/*
 * Shows a toast at once with the given text and duration on the caller's context.
 */
package com.mivotra.shop.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast
 */
public class ToastUtils {

    public static void show(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }
}
