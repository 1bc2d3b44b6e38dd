package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import com.qjyx.android.qmjsdz.qj.R;

/**
 * The privacy prompt: agree stores KEY_PERAGREE and goes on to the game, disagree leaves, and the
 * two links open the user agreement or the privacy policy.
 */
public class YinSiTipsActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yinsi_tips_activity);

        findViewById(R.id.btnAgree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // WelComeActivity2 reads this with getInt; any nonzero value counts as agreed.
                PreferenceManager.getDefaultSharedPreferences(YinSiTipsActivity.this)
                        .edit().putInt("KEY_PERAGREE", 1).apply();
                // Finishing keeps the prompt out of the back stack under the game.
                startActivity(new Intent(YinSiTipsActivity.this, SplashActivity.class));
                finish();
            }
        });
        findViewById(R.id.btnDisagree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is stored, so KEY_PERAGREE stays unset.
                finish();
            }
        });
        findViewById(R.id.lblXieYi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showXieYi(XieYiInfoActivity.S_INDEX_XIEYI);
            }
        });
        findViewById(R.id.lblYinSi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showXieYi(XieYiInfoActivity.S_INDEX_YINSI);
            }
        });
    }

    private void showXieYi(String index) {
        // XieYiInfoActivity gets the page through this static field, not the intent, so it must be
        // set before the start.
        XieYiInfoActivity.sIndex = index;
        startActivity(new Intent(YinSiTipsActivity.this, XieYiInfoActivity.class));
        // The prompt closes, so it is not left under the page in the back stack.
        finish();
    }
}
