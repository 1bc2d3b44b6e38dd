/*
 * Runs the app's opening activities under Robolectric and checks which activity each one starts
 * next, read from the shadow's queue of started intents. Where the splash goes depends on the int
 * stored under "KEY_PERAGREE" in the default shared preferences: 1 means agreed, and a missing key
 * reads as 0. The prompt's links pass the chosen page through the static XieYiInfoActivity.sIndex,
 * not through an intent. Because that field is static, the agreement-page test sets it itself
 * before creating each page.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.belrivo.TestApplication;
import com.qjyx.android.qmjsdz.qj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The start: splash, privacy prompt, agreement pages, and on to the game. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Gives the class name of the next started activity that has not yet been read, or null if
     * none was started; getNextStartedActivity takes the intent off the queue, so each start is
     * seen once.
     */
    private static String nextScreen(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private static String splashAfterTwoSeconds() {
        Activity splash = Robolectric.setupActivity(WelComeActivity2.class);
        // Nothing is started while the splash is being created, so the move on waits for a posted
        // delay.
        assertEquals(null, nextScreen(splash));
        // Moves the main looper's clock forward 2 s, which runs tasks posted with a delay of up to
        // that long; the splash is then expected to have started its target and finished.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(splash.isFinishing());
        return nextScreen(splash);
    }

    @Test
    public void freshInstallGoesFromSplashToPrivacyPrompt() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof TestApplication);
        // With no stored agreement the splash leads to the privacy prompt.
        assertEquals(YinSiTipsActivity.class.getName(), splashAfterTwoSeconds());
    }

    @Test
    public void agreedInstallGoesFromSplashToTheGame() {
        // commit writes at once, so the splash reads 1 when it checks.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putInt("KEY_PERAGREE", 1).commit();
        assertEquals(SplashActivity.class.getName(), splashAfterTwoSeconds());

        // SplashActivity starts AppActivity during setup, with no looper idling needed.
        Activity splash = Robolectric.setupActivity(SplashActivity.class);
        assertEquals(AppActivity.class.getName(), nextScreen(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void agreeIsStoredAndGoesOnToTheGame() {
        Activity prompt = Robolectric.setupActivity(YinSiTipsActivity.class);
        prompt.findViewById(R.id.btnAgree).performClick();
        // Reading 1 with a default of 0 shows that the click really stored the value.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(prompt).getInt("KEY_PERAGREE", 0));
        assertEquals(SplashActivity.class.getName(), nextScreen(prompt));
        assertTrue(prompt.isFinishing());
    }

    @Test
    public void disagreeLeavesTheApp() {
        Activity prompt = Robolectric.setupActivity(YinSiTipsActivity.class);
        prompt.findViewById(R.id.btnDisagree).performClick();
        assertTrue(prompt.isFinishing());
        assertEquals(null, nextScreen(prompt));
        // Still 0, the default, so disagreeing stored nothing.
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(prompt).getInt("KEY_PERAGREE", 0));
    }

    @Test
    public void linksOpenTheAgreementOrThePolicy() {
        // links[i] must set sIndex to pages[i]; a fresh prompt is made each pass because each
        // click finishes the one before.
        int[] links = {R.id.lblXieYi, R.id.lblYinSi};
        String[] pages = {XieYiInfoActivity.S_INDEX_XIEYI, XieYiInfoActivity.S_INDEX_YINSI};
        for (int i = 0; i < links.length; i++) {
            Activity prompt = Robolectric.setupActivity(YinSiTipsActivity.class);
            prompt.findViewById(links[i]).performClick();
            assertEquals(pages[i], XieYiInfoActivity.sIndex);
            assertEquals(XieYiInfoActivity.class.getName(), nextScreen(prompt));
            assertTrue(prompt.isFinishing());
        }
    }

    @Test
    public void agreementPageShowsTitleAndPageByIndexAndGoesBack() {
        String[] pages = {XieYiInfoActivity.S_INDEX_XIEYI, XieYiInfoActivity.S_INDEX_YINSI};
        String[] titles = {"用户协议", "隐私政策"};
        String[] urls = {"https://playgame.quickjoy.com/agreement/read/id/21420.html", "https://studio.example/about.html"};
        for (int i = 0; i < pages.length; i++) {
            // Set before setup, because the page reads the static index while it is created.
            XieYiInfoActivity.sIndex = pages[i];
            Activity page = Robolectric.setupActivity(XieYiInfoActivity.class);
            assertEquals(titles[i], ((TextView) page.findViewById(R.id.lblTitle)).getText().toString());
            WebView webView = page.findViewById(R.id.webview);
            // The shadow records the last URL handed to loadUrl.
            assertEquals(urls[i], shadowOf(webView).getLastLoadedUrl());
            assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.getSettings().getMixedContentMode());
            // The lblTitle1 view acts as the back control: it returns to the prompt and finishes
            // the page.
            page.findViewById(R.id.lblTitle1).performClick();
            assertEquals(YinSiTipsActivity.class.getName(), nextScreen(page));
            assertTrue(page.isFinishing());
        }
    }
}
