/*
 * The Application: keeps its instance for the code that needs a context, and applies the stored
 * URL overrides at start.
 */
package com.evrilin.evrilin;

import android.app.Application;

import app.evrilin.web.ApiUrls;

public class App extends Application {
    private static App instance;

    public static App getInstance() {
        return instance;
    }

    /**
     * false in this build, so the URL overrides in stored settings apply.
     */
    public static boolean useBuiltInUrls() {
        return instance.getResources().getBoolean(R.bool.use_built_in_urls);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ApiUrls.loadSettingOverrides();
    }
}
