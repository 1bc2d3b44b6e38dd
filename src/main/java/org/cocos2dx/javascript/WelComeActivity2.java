/*
 * Shows a welcome screen for 2000 ms, then opens one of two activities and finishes itself. A
 * stored KEY_PERAGREE of 0, which is also the default when the key is absent, leads to
 * YinSiTipsActivity; any other value leads to SplashActivity.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;

import com.qjyx.android.qmjsdz.qj.R;

public class WelComeActivity2 extends Activity
{
    static WelComeActivity2 instance;
    static SharedPreferences mPrefs;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.logo_welcome2);
        instance = this;


        mPrefs = PreferenceManager.getDefaultSharedPreferences(WelComeActivity2.this);
        // The flag is read once, at creation, so a change made during the delay does not affect
        // the choice.
        final int keyPer = mPrefs.getInt("KEY_PERAGREE", 0);
        Log.i("KEY_PERAGREE", "----" + keyPer);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try{
                    if (keyPer == 0) {
                        //尚未同意隐私政策
                        Intent intent = new Intent(WelComeActivity2.this,YinSiTipsActivity.class);
                        startActivity(intent);
                        // Finishing here keeps the back key from returning to the welcome screen.
                        finish();
                    }else{
                        Intent intent = new Intent(WelComeActivity2.this,SplashActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }catch(Exception e){

                }


            }
        },2000);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The reference is cleared only if it still points to this instance, so a newer instance
        // stays reachable.
        if (instance == this) {
            instance = null;
        }
    }
}
