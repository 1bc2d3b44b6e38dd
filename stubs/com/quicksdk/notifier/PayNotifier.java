/*
 * Stand-in for the QuickSDK channel SDK (a sign-in and billing service that no registry serves):
 * the callbacks it makes to the game.
 */
package com.quicksdk.notifier;

public interface PayNotifier {
    void onSuccess(String orderID, String extrasParams, String msg);

    void onCancel(String extrasParams);

    void onFailed(String orderID, String extrasParams, String msg);
}
