/*
 * Stores the Application in a static field during onCreate; getInstance returns null before that,
 * so Constants must not run earlier.
 */
package com.mivotra.shop.base;

import android.app.Application;

/**
 * Application: gives the app's context to Constants
 */
public class BaseApplication extends Application {

    private static BaseApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static BaseApplication getInstance() {
        return instance;
    }
}
