/*
 * Shows either the user agreement or the privacy policy in a WebView, chosen by the static sIndex
 * when the activity is created. "ys" sets the privacy title and page, "xy" sets the agreement
 * title and page, and any other value leaves both unset. The scroll view is hidden in favour of
 * the WebView. Tapping the second title label returns to YinSiTipsActivity and closes this screen.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qjyx.android.qmjsdz.qj.R;

public class XieYiInfoActivity extends Activity {
    static public String S_INDEX_XIEYI = "xy";
    static public String S_INDEX_YINSI = "ys";

    /**
     * This is static, so the value set before launching is what onCreate reads. It defaults to the
     * agreement, and a null value makes onCreate throw at the equals call.
     */
    static public String sIndex = S_INDEX_XIEYI;
    private ScrollView scrollView;
    private WebView webView;
    private TextView tTitle,tText,lblTitle1;
    private Button btnClose;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xieyi_info_activity);

        tTitle = findViewById(R.id.lblTitle);
        lblTitle1 = findViewById(R.id.lblTitle1);
        tText = findViewById(R.id.lblText);
        webView = findViewById(R.id.webview);
        scrollView = findViewById(R.id.id_scrollView);
        webView.setVisibility(View.VISIBLE);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setLoadsImagesAutomatically(true);
        // HTTPS pages load no HTTP resources, so nothing on the network can alter what the page runs.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        // With a WebViewClient set, links followed inside the page load in this WebView instead of
        // an external browser.
        webView.setWebViewClient(new WebViewClient());

        scrollView.setVisibility(View.INVISIBLE);
        if (sIndex.equals(S_INDEX_YINSI)){
            tTitle.setText("隐私政策");

            webView.loadUrl("https://studio.example/about.html");

        }else if (sIndex.equals(S_INDEX_XIEYI)) {
            tTitle.setText("用户协议");
            webView.loadUrl("https://playgame.quickjoy.com/agreement/read/id/21420.html");
        }
        lblTitle1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(XieYiInfoActivity.this,YinSiTipsActivity.class);
                startActivity(intent);
                // finish() removes this screen, so back from YinSiTipsActivity does not return
                // here.
                finish();
            }
        });
   
    }
    public int getBackgroundColor() {
        return Color.WHITE;
    }
}
