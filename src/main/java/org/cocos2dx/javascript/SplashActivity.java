package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opened once the privacy policy is agreed: starts the game and finishes.
 */
public class SplashActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(SplashActivity.this, AppActivity.class));
        // Finishing keeps this screen off the back stack, so back from the game never returns
        // here.
        finish();
    }
}
