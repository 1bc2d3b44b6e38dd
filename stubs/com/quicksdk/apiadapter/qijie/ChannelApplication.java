/*
 * Stand-in for the QuickSDK channel SDK (a sign-in and billing service that no registry serves):
 * the channel's application base class, a plain Application.
 */
package com.quicksdk.apiadapter.qijie;

import android.app.Application;

public class ChannelApplication extends Application {
}
