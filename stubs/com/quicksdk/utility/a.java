/*
 * Stand-in for the QuickSDK channel SDK (a sign-in and billing service that no registry serves):
 * hands out the channel's adapter factory, whose adapter has nothing to set up.
 */
package com.quicksdk.utility;

import android.app.Application;

import com.quicksdk.apiadapter.IActivityAdapter;
import com.quicksdk.apiadapter.IAdapterFactory;

public class a {
    public static IAdapterFactory a() {
        return new IAdapterFactory() {
            @Override
            public IActivityAdapter adtActivity() {
                return new IActivityAdapter() {
                    @Override
                    public void onApplicationInit(Application application) {
                    }
                };
            }
        };
    }
}
