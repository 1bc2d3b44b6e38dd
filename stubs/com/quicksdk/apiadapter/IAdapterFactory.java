/*
 * Stand-in for the QuickSDK channel SDK (a sign-in and billing service that no registry serves):
 * the factory of the channel's adapters.
 */
package com.quicksdk.apiadapter;

public interface IAdapterFactory {
    IActivityAdapter adtActivity();
}
