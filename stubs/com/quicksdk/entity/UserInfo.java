/*
 * Stand-in for the QuickSDK channel SDK (a sign-in and billing service that no registry serves):
 * the signed-in account.
 */
package com.quicksdk.entity;

public class UserInfo {
    private String uid;
    private String token;

    public String getUID() {
        return uid;
    }

    public void setUID(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
