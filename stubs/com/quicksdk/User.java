/*
 * Stand-in for the QuickSDK channel SDK (a sign-in and billing service that no registry serves):
 * login signs in at once with an id and a token made here; the role handed in is logged.
 */
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.util.UUID;

public class User {
    private static final User instance = new User();

    public static User getInstance() {
        return instance;
    }

    public void login(Activity activity) {
        String token = UUID.randomUUID().toString().replace("-", "");
        UserInfo userInfo = new UserInfo();
        userInfo.setUID(token.substring(0, 8));
        userInfo.setToken(token);
        Log.d("QuickSDK", "login " + userInfo.getUID());
        QuickSDK.getInstance().getLoginNotifier().onSuccess(userInfo);
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreate) {
        Log.d("QuickSDK", "setGameRoleInfo create=" + isCreate + " " + roleInfo);
    }
}
