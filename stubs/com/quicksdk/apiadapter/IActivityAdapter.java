/*
 * Stand-in for the QuickSDK channel SDK (a sign-in and billing service that no registry serves):
 * the channel's adapter that is told of the application.
 */
package com.quicksdk.apiadapter;

import android.app.Application;

public interface IActivityAdapter {
    void onApplicationInit(Application application);
}
