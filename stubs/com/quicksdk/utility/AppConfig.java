/*
 * Stand-in for the QuickSDK channel SDK (a sign-in and billing service that no registry serves):
 * the SDK's config; there is none to load here.
 */
package com.quicksdk.utility;

import android.content.Context;

public class AppConfig {
    private static final AppConfig instance = new AppConfig();

    public static AppConfig getInstance() {
        return instance;
    }

    public void init(Context context) {
    }
}
