/*
 * Robolectric tests that call JsJavaBridge's static entry points the way the game script does and
 * drive AppActivity through its lifecycle. Effects are checked through Robolectric shadows:
 * started intents, toasts, dialogs, the clipboard, the vibrator and, most of all, logs. Scripts
 * handed back to the game are read as messages logged under the Cocos2dxJavascriptJavaBridge tag,
 * and calls on QuickSDK as messages under the QuickSDK tag, so many assertions compare log text.
 * Each test first runs startGame, which resets PlatformSDK's static flags, builds a resumed and
 * focused AppActivity and points JsJavaBridge.mContext at it.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Vibrator;

import com.quicksdk.QuickSDK;
import com.quicksdk.entity.UserInfo;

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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The game's activity, and the script's calls on JsJavaBridge as the engine makes them. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
    /**
     * Kept so tests can drive later lifecycle steps, such as pause, resume and focus changes, on
     * the same activity.
     */
    private ActivityController<AppActivity> game;
    private AppActivity activity;

    /**
     * getDeclaredField finds only fields declared on type itself, not inherited ones; the target
     * is null because the fields are static.
     */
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
        // setup runs create, start, postCreate, resume and visible; focus is added as well, since
        // the login payload waits for focus (see loginPayloadWaitsForResumeAndFocusAndIsSentOnce).
        game = Robolectric.buildActivity(AppActivity.class).setup().windowFocusChanged(true);
        activity = game.get();
        // Set after the activity exists, because the tests call the bridge directly rather than
        // through the engine.
        setStatic(JsJavaBridge.class, "mContext", activity);
    }

    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        // ShadowLog keeps every message logged during the test, in the order they were logged.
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
        // An empty string instead of an exception, so a startsWith assertion fails cleanly when
        // nothing was sent.
        return scripts.isEmpty() ? "" : scripts.get(scripts.size() - 1);
    }

    /** The string that a script's call hands the game, parsed as the game parses it. */
    private static JSONObject argumentOf(String script) throws JSONException {
        // Takes the text between the first '(' and the last ')', e.g.
        // window.enterGame("{\"a\":1}") yields "{\"a\":1}" with its quotes; wrapping it in [ ]
        // lets JSONArray parse that JS string literal and unescape it, and the result is then
        // parsed as the object. A script without parentheses makes substring throw.
        String literal = script.substring(script.indexOf('(') + 1, script.lastIndexOf(')'));
        return new JSONObject(new JSONArray("[" + literal + "]").getString(0));
    }

    private static String lastLog(String tag) {
        List<String> messages = logs(tag);
        // Throws IndexOutOfBoundsException when nothing was logged under the tag.
        return messages.get(messages.size() - 1);
    }

    private static JSONObject role(String subType) throws JSONException {
        // Each field's value is its own key plus "1", e.g. roleId is "roleId1", so an assertion
        // can see which SDK field each one landed in.
        JSONObject role = new JSONObject().put("func", "submitExtendData").put("subType", subType);
        for (String key : new String[] {"roleId", "roleName", "roleLevel", "zoneId", "zoneName", "roleGender", "roleJob", "roleVip", "accountId"}) {
            role.put(key, key + "1");
        }
        return role;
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
        // Written to the engine's UserDefault file; the test expects this serverVersion to reach
        // the payload.
        activity.getSharedPreferences("Cocos2dxPrefsFile", 0).edit().putString("serverVersion", "7").commit();
        JsJavaBridge.callPlatformFunc("{\"func\":\"initSdk\"}");
        JsJavaBridge.callPlatformFunc("{\"func\":\"sdklogin\"}");
        assertTrue(lastScript().startsWith("window.enterGame("));
        JSONObject payload = argumentOf(lastScript());
        // The accountId handed to the game must be the one the login call logged.
        assertEquals(lastLog("QuickSDK"), "login " + payload.getString("accountId"));
        assertFalse(payload.getString("token").isEmpty());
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
        // A second login through the loginSDK name must report the same deviceId.
        assertEquals(payload.getString("deviceId"), argumentOf(lastScript()).getString("deviceId"));
    }

    @Test
    public void initSdkChoosesTheProductBySkuAndSucceeds() {
        JsJavaBridge.callPlatformFunc("{\"func\":\"initSdk\"}");
        // The init call must be the first message logged under the QuickSDK tag.
        assertEquals("init YOUR_PRODUCT_CODE_JIANGSHI YOUR_PRODUCT_KEY_JIANGSHI", logs("QuickSDK").get(0));
        assertTrue(logs("COCOS_KAPAI").contains("initsuccesss====="));
    }

    @Test
    public void loginAskedBeforeInitRunsOnceInitSucceeds() {
        JsJavaBridge.callPlatformFunc("{\"func\":\"sdklogin\"}");
        // A login asked before init sends nothing yet; the test expects exactly one enterGame as
        // soon as init succeeds.
        assertEquals(0, enterGameCount());
        JsJavaBridge.callPlatformFunc("{\"func\":\"initSdk\"}");
        assertEquals(1, enterGameCount());
    }

    @Test
    public void logoutClosesTheSocketAndSwitchEntersTheNewAccount() throws Exception {
        JsJavaBridge.callPlatformFunc("{\"func\":\"initSdk\"}");
        // Fires the logout callback directly, as the SDK would on its own logout.
        QuickSDK.getInstance().getLogoutNotifier().onSuccess();
        assertEquals("window.closeSocket()", lastScript());

        UserInfo user = new UserInfo();
        user.setUID("20002");
        user.setToken("token2");
        QuickSDK.getInstance().getSwitchAccountNotifier().onSuccess(user);
        List<String> scripts = scripts();
        // Switching accounts closes the socket first: the second-to-last script is closeSocket and
        // the last is enterGame for the new user.
        assertEquals("window.closeSocket()", scripts.get(scripts.size() - 2));
        assertEquals("20002", argumentOf(lastScript()).getString("accountId"));
        assertEquals("token2", argumentOf(lastScript()).getString("token"));
    }

    @Test
    public void submitExtendDataHandsTheRoleWithTheCreateFlag() throws Exception {
        JsJavaBridge.callPlatformFunc(role("2").toString());
        JsJavaBridge.callPlatformFunc(role("1").toString());
        List<String> handed = logs("QuickSDK");
        // The test expects subType "2" to set create=true and "1" create=false; it also pins the
        // mapping, e.g. zoneId to serverID and roleVip to vipLevel, with gameBalance always 0.
        assertTrue(handed.get(0).startsWith("setGameRoleInfo create=true GameRoleInfo{serverID=zoneId1, serverName=zoneName1, "
                + "gameRoleName=roleName1, gameRoleID=roleId1, gameBalance=0, vipLevel=roleVip1, gameUserLevel=roleLevel1"));
        assertTrue(handed.get(1).startsWith("setGameRoleInfo create=false "));
    }

    @Test
    public void payHandsTheOrderAndRoleToTheSdk() throws Exception {
        JsJavaBridge.callPlatformFunc("{\"func\":\"initSdk\"}");
        // The role is submitted first so that pay can attach it to the order.
        JsJavaBridge.callPlatformFunc(role("1").toString());
        JSONObject data = new JSONObject().put("amount", "6").put("goodsName", "gems").put("goodsID", "g1")
                .put("goodsdesc", "60 gems").put("cpOrderID", "cp1").put("count", "2").put("extrasParams", "x");
        // pay's str is itself a JSON string nested inside the call's JSON, with the order under
        // data.
        String str = new JSONObject().put("code", "0").put("message", "ok").put("data", data).toString();
        JsJavaBridge.callPlatformFunc(new JSONObject().put("func", "pay").put("str", str).toString());
        // The amount "6" appears as 6.0, so it is expected to be parsed as a double.
        assertTrue(lastLog("QuickSDK").startsWith("pay OrderInfo{cpOrderID=cp1, goodsName=gems, count=2, amount=6.0, "
                + "goodsID=g1, goodsDesc=60 gems, extrasParams=x} role GameRoleInfo{serverID=zoneId1"));
    }

    @Test
    public void badOrIncompleteCallsHandNothingOn() throws Exception {
        JsJavaBridge.callPlatformFunc("{\"func\":\"initSdk\"}");
        JsJavaBridge.callPlatformFunc("{\"func\":\"pay\",\"str\":\"not json\"}");
        // JSONObject.put with a null value removes the key, so this role has no accountId at all.
        JsJavaBridge.callPlatformFunc(role("1").put("accountId", null).toString());
        // An alert with no time field, unlike the one in alertAndShowToastShowAToast.
        JsJavaBridge.callPlatformFunc("{\"func\":\"alert\",\"msg\":\"hi\"}");
        JsJavaBridge.callPlatformFunc("{\"func\":\"noSuchFunc\"}");
        JsJavaBridge.callPlatformFunc("not json");
        // Only initSdk's own log may remain; none of the bad calls reaches the SDK, shows a toast
        // or sends a script.
        assertEquals(1, logs("QuickSDK").size());
        assertEquals(0, ShadowToast.shownToastCount());
        assertTrue(scripts().isEmpty());
    }

    @Test
    public void showExitOpensTheGamesExitDialog() {
        JsJavaBridge.callPlatformFunc("{\"func\":\"showExit\"}");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("退出游戏", shadowOf(dialog).getTitle().toString());
    }

    @Test
    public void alertAndShowToastShowAToast() {
        JsJavaBridge.callPlatformFunc("{\"func\":\"alert\",\"msg\":\"hi\",\"time\":1}");
        assertEquals("hi", ShadowToast.getTextOfLatestToast());
        JsJavaBridge.showToast("saved", 0);
        assertEquals("saved", ShadowToast.getTextOfLatestToast());
        // Duration 0 is Toast.LENGTH_SHORT.
        assertEquals(0, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void copyStringCopiesToTheClipboard() {
        JsJavaBridge.callPlatformFunc("{\"func\":\"copyString\",\"copyStr\":\"code123\"}");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("code123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void vibratorVibratesForTheTimeGiven() {
        JsJavaBridge.callPlatformFunc("{\"func\":\"vibrator\",\"time\":300}");
        // The shadow records how many milliseconds the last vibrate call asked for.
        assertEquals(300, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void md5IsTheHexDigestOfTheUtf8Bytes() {
        // A non-ASCII character, so the digest only matches if the bridge hashes UTF-8 bytes
        // rather than the platform default encoding.
        assertEquals("aed1dfbc31703955e64806b799b67645", JsJavaBridge.md5("中"));
    }

    @Test
    public void configStringsAndVersionComeFromResourcesAndManifest() {
        // Keys with no configured value, including an unknown one, are expected to give an empty
        // string rather than null.
        String[][] expected = {{"platform_id", "quick"}, {"login_type", "sdk"}, {"app_sku", "JIANGSHI"}, {"version", "1.0.0"},
                {"version_code", "1"}, {"system_code", ""}, {"assets_code", ""}, {"unknown", ""}};
        for (String[] pair : expected) {
            // The key is the assertion message, so a failure names the key.
            assertEquals(pair[0], pair[1], JsJavaBridge.getConfigString(pair[0]));
        }
        assertEquals("1.0.0", JsJavaBridge.getVersion());
        assertEquals(1, JsJavaBridge.getVersionCode());
    }

    @Test
    public void netStateTellsNoneWifiAndMobileApart() {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        int[] types = {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE};
        for (int i = 0; i < types.length; i++) {
            // Index i maps to the expected state i + 1: Wi-Fi gives 1, mobile gives 2.
            shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    types[i], 0, true, NetworkInfo.State.CONNECTED));
            assertEquals(i + 1, JsJavaBridge.getNetState());
        }
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals(0, JsJavaBridge.getNetState());
    }

    @Test
    public void openURLAndInstallApkAskForAViewer() {
        JsJavaBridge.openURL("https://example.org/news");
        Intent browse = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals("https://example.org/news", browse.getDataString());

        // The file need not exist; only the intent is checked.
        JsJavaBridge.installApk("/sdcard/game.apk");
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(new File("/sdcard/game.apk")), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void restartAppStartsTheLauncherInACleanTask() {
        JsJavaBridge.restartApp();
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(WelComeActivity2.class.getName(), restart.getComponent().getClassName());
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // Masked with the two flags, so any other flags on the launch intent do not matter.
        assertEquals(flags, restart.getFlags() & flags);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void activityIndicatorIsShownThenHidden() {
        // ProgressDialog extends AlertDialog, so ShadowAlertDialog finds the indicator.
        JsJavaBridge.showActivityIndicator("loading");
        AlertDialog indicator = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(indicator.isShowing());
        JsJavaBridge.hideActivityIndicator();
        assertFalse(indicator.isShowing());
    }

    @Test
    public void sdCardIsReportedWhenMounted() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertTrue(JsJavaBridge.existSDCard());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertFalse(JsJavaBridge.existSDCard());
        assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath(), JsJavaBridge.getSDCardPath());
    }

    @Test
    public void lifecycleIsForwardedToPlatformSDK() {
        // A new intent, an activity result and a permission result, then the rest of the
        // lifecycle; onstart, onResume and the focus call come from startGame.
        game.newIntent(new Intent());
        activity.onActivityResult(1, 0, null);
        activity.onRequestPermissionsResult(1, new String[0], new int[0]);
        game.pause().stop().restart().destroy();
        // Checked with contains on the joined log, so only presence matters, not order or count.
        String log = String.join("\n", logs("COCOS_KAPAI"));
        for (String call : new String[] {"onstart", "onResume", "sdk onWindowFocusChanged=====true", "onNewIntent",
                "onActivityResult", "onRequestPermissionsResult", "onPause", "onStop", "onRestart", "onDestroy"}) {
            assertTrue(call, log.contains(call));
        }
    }

    @Test
    public void loginPayloadWaitsForResumeAndFocusAndIsSentOnce() {
        JsJavaBridge.callPlatformFunc("{\"func\":\"initSdk\"}");
        // The activity is paused and unfocused before login, so the payload must wait.
        game.pause().windowFocusChanged(false);
        JsJavaBridge.callPlatformFunc("{\"func\":\"sdklogin\"}");
        assertEquals(0, enterGameCount());
        game.resume();
        // Resuming alone is not enough; the payload goes out only once focus returns.
        assertEquals(0, enterGameCount());
        game.windowFocusChanged(true);
        assertEquals(1, enterGameCount());
        // A second pause, resume and focus cycle must not send the payload again.
        game.pause().resume().windowFocusChanged(true);
        assertEquals(1, enterGameCount());
    }

    @Test
    public void backKeyAsksToExit() {
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The back key's dialog title differs from the one showExit opens.
        assertEquals("退出", shadowOf(dialog).getTitle().toString());
    }
}
