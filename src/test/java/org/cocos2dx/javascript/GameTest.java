package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The game's activity, and the script's calls on JsJavaBridge as the engine makes them. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
    private ActivityController<AppActivity> game;
    private AppActivity activity;

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    @Before
    public void startGame() throws Exception {
        // PlatformSDK and JsJavaBridge keep their state in static fields, which outlive a test in
        // Robolectric's sandbox: each test starts them as a new process would.
        setStatic(PlatformSDK.class, "isInit", false);
        setStatic(PlatformSDK.class, "isInitBeforeLogin", false);
        setStatic(PlatformSDK.class, "isluaend", false);
        setStatic(PlatformSDK.class, "loginZKP", "");
        game = Robolectric.buildActivity(AppActivity.class).setup().windowFocusChanged(true);
        activity = game.get();
        setStatic(JsJavaBridge.class, "mContext", activity);
    }

    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    private static List<String> scripts() {
        return logs("Cocos2dxJavascriptJavaBridge");
    }

    private static String lastScript() {
        List<String> scripts = scripts();
        return scripts.isEmpty() ? "" : scripts.get(scripts.size() - 1);
    }

    /** The string that a script's call hands the game, parsed as the game parses it. */
    private static JSONObject argumentOf(String script) throws JSONException {
        String literal = script.substring(script.indexOf('(') + 1, script.lastIndexOf(')'));
        return new JSONObject(new JSONArray("[" + literal + "]").getString(0));
    }

    private static int enterGameCount() {
        int count = 0;
        for (String script : scripts()) {
            count += script.startsWith("window.enterGame(") ? 1 : 0;
        }
        return count;
    }

    @Test
    public void engineReadySendsThePlatformInfo() throws Exception {
        JsJavaBridge.initedGameEngine("x");
        assertTrue(lastScript().startsWith("window.onInitPlatform("));
        JSONObject info = argumentOf(lastScript());
        assertEquals("quick", info.getString("dist"));
        assertEquals("JIANGSHI", info.getString("sku"));
        assertEquals("1", info.getString("channelId"));
        assertEquals("1.0.0", info.getString("GLOBAL_VERSION"));
        assertEquals("sdk", info.getString("login_type"));
    }

    @Test
    public void loginSendsTheEnterGamePayload() throws Exception {
        activity.getSharedPreferences("Cocos2dxPrefsFile", 0).edit().putString("serverVersion", "7").commit();
        JsJavaBridge.callPlatformFunc("{\"func\":\"initSdk\"}");
        JsJavaBridge.callPlatformFunc("{\"func\":\"sdklogin\"}");
        assertTrue(lastScript().startsWith("window.enterGame("));
        JSONObject payload = argumentOf(lastScript());
        assertEquals(8, payload.getString("accountId").length());
        assertEquals(32, payload.getString("token").length());
        assertEquals("7", payload.getString("serverVersion"));
        assertEquals("0", payload.getString("anncVersion"));
        assertEquals(1, payload.getInt("versionCode"));
        assertEquals("JIANGSHI", payload.getString("sku"));
        assertEquals("quick", payload.getString("dist"));
        assertEquals("1", payload.getString("channelId"));
        assertEquals("1.0.0", payload.getString("GLOBAL_VERSION"));
        assertEquals("sdk", payload.getString("login_type"));
        // The device id stays the same for the install.
        JsJavaBridge.callPlatformFunc("{\"func\":\"loginSDK\"}");
        assertEquals(payload.getString("deviceId"), argumentOf(lastScript()).getString("deviceId"));
    }

    @Test
    public void lifecycleIsForwardedToPlatformSDK() {
        game.newIntent(new Intent());
        activity.onActivityResult(1, 0, null);
        activity.onRequestPermissionsResult(1, new String[0], new int[0]);
        game.pause().stop().restart().destroy();
        String log = String.join("\n", logs("COCOS_KAPAI"));
        for (String call : new String[] {"onstart", "onResume", "sdk onWindowFocusChanged=====true", "onNewIntent",
                "onActivityResult", "onRequestPermissionsResult", "onPause", "onStop", "onRestart", "onDestroy"}) {
            assertTrue(call, log.contains(call));
        }
    }

    @Test
    public void loginPayloadWaitsForResumeAndFocusAndIsSentOnce() {
        JsJavaBridge.callPlatformFunc("{\"func\":\"initSdk\"}");
        game.pause().windowFocusChanged(false);
        JsJavaBridge.callPlatformFunc("{\"func\":\"sdklogin\"}");
        assertEquals(0, enterGameCount());
        game.resume();
        assertEquals(0, enterGameCount());
        game.windowFocusChanged(true);
        assertEquals(1, enterGameCount());
        game.pause().resume().windowFocusChanged(true);
        assertEquals(1, enterGameCount());
    }

    @Test
    public void backKeyAsksToExit() {
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("退出", shadowOf(dialog).getTitle().toString());
    }
}
