/*
 * Static entry points that script code calls on Android, plus callbacks that Java uses to call
 * back into the script engine. Calls into PlatformSDK are posted to the activity's UI thread.
 * Script callbacks are posted to the GL thread and passed to evalString with their argument quoted
 * as a JSON string. Every method here shares one activity reference, captured when the class
 * loads, and most return early or return an empty or zero default when it is null.
 * callPlatformFunc parses a JSON command and dispatches on its func field.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import com.qjyx.android.qmjsdz.qj.R;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class JsJavaBridge {

    private static String TAG = "Legend";
    private static int platformListener = 0;
    /**
     * Set once during class initialization from AppActivity.getContext() and never reassigned
     * here, so if it is null then, every guarded method stays a no-op or returns its default.
     */
    private static Cocos2dxActivity mContext = (Cocos2dxActivity) AppActivity.getContext();

    /**
     * 游戏引擎初始化完成，通知平台
     */
    public static void initedGameEngine(final String param){

        Log.d("kapai","666");

        if (mContext == null) return;
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // isluaend is set before initedGameEngine runs, and any exception is logged and
                // swallowed, so the script side gets no failure signal.
                try {
                    PlatformSDK.isluaend=true;
                    PlatformSDK.initedGameEngine(mContext);

                } catch (Exception e) {
                    Log.e(TAG, "出错了");
                    e.printStackTrace();
                }
            }
        });
    }

    public static void callJsFuncOnInitPlatform(final String param){
        if (mContext == null) return;
        // evalString is queued onto the GL thread instead of running on the calling thread.
        mContext.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "onInitPlatformwindow.onInitPlatform(\"" + param + "\");");
                // JSONObject.quote escapes quotes and backslashes and adds surrounding quotes, so
                // for param a"b the script is window.onInitPlatform("a\"b"); a null param arrives
                // as the text "null" via String.valueOf; only the log line above shows the raw
                // value.
                Cocos2dxJavascriptJavaBridge.evalString("window.onInitPlatform(" + JSONObject.quote(String.valueOf(param)) + ");");
            }
        });
    }

    public static void callJsFuncEnterGame(final String param){
        Log.d(TAG, "on LoginZk==000===" + param);
        if (mContext == null) return;
        mContext.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "on LoginZk==111===" + "window.enterGame(\"" + param + "\");");
                Cocos2dxJavascriptJavaBridge.evalString("window.enterGame(" + JSONObject.quote(String.valueOf(param)) + ");");
            }
        });
    }

    public static void callPlatformFunc(final String str) {
        Log.d(TAG,"---callPlatformFunc--"+str);
        if (mContext == null) return;
        try {
            // Parsing and the func lookup happen on the caller's thread, so malformed JSON or a
            // missing func throws JSONException, which is logged at the bottom, and nothing is
            // posted.
            final JSONObject jsonTemp = new JSONObject(str);
            final String func = jsonTemp.getString("func");
            // The runnable captures jsonTemp and each branch reads its own fields from it; a func
            // value that matches no branch does nothing.
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Log.d(TAG,"---callPlatformFunc is:--->"+func);
                        if (func.equals("initSdk")) {
                            PlatformSDK.initSDK(mContext);
                        }
                        else if (func.equals("updateEnd")) {
                        }else if (func.equals("sdklogin")){
                            PlatformSDK.isluaend=true;
                            PlatformSDK.loginSDK(mContext);
                        }
                        else if (func.equals("testlogin")) {
                            String account = jsonTemp.optString("account");
                            String password = jsonTemp.optString("password");
                            String ty = jsonTemp.optString("ty");
                            Log.i("zczccz",account);
                        }
                        else if (func.equals("wxpay")) {
                            String jsonStr = jsonTemp.optString("jsonStr");
                        }
                        else if (func.equals("wxshare")) {
                            String jsonStr = jsonTemp.optString("jsonStr");
                        }
                        else if (func.equals("zfbpay")) {
                            String jsonStr = jsonTemp.optString("str");
                        }
                        else if (func.equals("loginSDK")) {
                            PlatformSDK.isluaend=true;
                            PlatformSDK.loginSDK(mContext);

                        }
                        else if (func.equals("showExit")) {
                            PlatformSDK.showExit(mContext, true);

                        }
                        else if (func.equals("pay")) {
                            // optString does not throw on a missing key, so payForVcoin is still
                            // called when str is absent.
                            String str = jsonTemp.optString("str");
                            Log.i("sdk pay", str);
                            PlatformSDK.payForVcoin(mContext, str);
                        }

                        else if (func.equals("submitExtendData")) {

                            // Every field is required via getString, which coerces numbers, so a
                            // roleLevel of 12 is passed as "12"; a missing field is caught here,
                            // so submitExtendData is skipped without reaching the outer handler.
                            try {
                                String subType = jsonTemp.getString("subType");
                                String roleId = jsonTemp.getString("roleId");
                                String roleName = jsonTemp.getString("roleName");
                                String roleLevel = jsonTemp.getString("roleLevel");
                                String zoneId = jsonTemp.getString("zoneId");
                                String zoneName = jsonTemp.getString("zoneName");
                                String roleGender = jsonTemp.getString("roleGender");
                                String roleJob = jsonTemp.getString("roleJob");
                                String roleVip = jsonTemp.getString("roleVip");
                                String accountId = jsonTemp.getString("accountId");
                                PlatformSDK.submitExtendData(mContext,subType,roleId,roleName,roleLevel,zoneId,zoneName,roleGender,roleJob,roleVip,accountId);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                        }
                        else if (func.equals("alert")) {
                            // getString and getInt throw on a missing or non-numeric field, and
                            // that JSONException falls to the catch at the end of run, so
                            // showAlert is not called.
                            String msg = jsonTemp.getString("msg");
                            int time = jsonTemp.getInt("time");
                            PlatformSDK.showAlert(mContext, msg, time);
                        }
                        else if (func.equals("savephoto")) {
                            String photoname = jsonTemp.optString("name");
                            String message=  jsonTemp.optString("path");
                            Log.i("vxcxz","进入");
                            Log.i("vxcxz","进入1");
                        }

                        else if (func.equals("cpl_info")) {

                        }
                        else if (func.equals("copyString")) {
                            String copyStr = jsonTemp.optString("copyStr");
                            PlatformSDK.copyString(copyStr,mContext);

                        }
                        else if (func.equals("vibrator")) {
                            // As with alert, a missing time skips the vibration via the outer
                            // catch, while a string such as "200" is coerced to 200.
                            int time = jsonTemp.getInt("time");
                            PlatformSDK.doVibrator(mContext,time);

                        }

                    } catch (Exception e) {
                        Log.e(TAG, "出错了");
                        e.printStackTrace();
                    }
                }
            });
        } catch (JSONException e) {
            Log.e(TAG, "Json解析错误");
            e.printStackTrace();
        }
    }

    public static String md5(String str) {
        // Both the input and its YileUtil.MD5 hash are written to the debug log.
        Log.d(TAG, "md5参数===" + str);
        Log.d(TAG, "md5后的值===" + YileUtil.MD5(str));
        return YileUtil.MD5(str);
    }

    /**
     * 根据 code 获取配置字符串
     */
    public static String getConfigString(String code){
        // Three keys are read from string resources and two come from YileUtil; every other key,
        // including system_code and assets_code, returns "". code must be non-null once an
        // activity exists, because equals is called on it.
        if (mContext == null) return "";
        if (code.equals("system_code")){
            return "";
        }
        else if (code.equals("platform_id")){
            //获取 platform_id
            return mContext.getString(R.string.platform_id);
        }
        else if (code.equals("login_type")){
            //获取 login_type
            return mContext.getString(R.string.login_type);
        }
        else if (code.equals("app_sku")){
            //获取 sku
            return mContext.getString(R.string.app_sku);
        }
        else if (code.equals("version")){
            return YileUtil.getVersion(mContext);
        }
        else if (code.equals("version_code")){
            // The int version code becomes text by concatenation, so 7 becomes "7".
            return YileUtil.getVersionCode(mContext)+"";
        }
        else if (code.equals("assets_code")){
            return "";
        }
        return "";
    }

    public static void openURL(final String url){
        if (mContext == null) return;
        YileUtil.openURL(mContext, url);
    }

    public static void showToast(final String message, final int length){
        if (mContext == null) return;
        YileUtil.showToast(mContext, message, length);
    }

    public static int getNetState(){
        // Returns 0 when there is no activity; otherwise it returns YileUtil's value unchanged.
        if (mContext == null) return 0;
        return YileUtil.getNetState(mContext);
    }

    public static void showActivityIndicator(String message){
        if (mContext == null) return;
        YileUtil.showActivityIndicator(mContext, message);
    }

    public static void hideActivityIndicator(){
        if (mContext == null) return;
        YileUtil.hideActivityIndicator(mContext);
    }

    public static String getVersion(){
        if (mContext == null) return "";
        return YileUtil.getVersion(mContext);
    }
    public static int getVersionCode() {
        if (mContext == null) return 0;
        return YileUtil.getVersionCode(mContext);
    }

    public static void restartApp(){
        if (mContext == null) return;
        YileUtil.restartApp(mContext);
    }

    public static void installApk(final String filePath){
        if (mContext == null) return;
        YileUtil.installApk(mContext, filePath);
    }

    public static boolean existSDCard(){
        // Unlike the other helpers, this and getSDCardPath do not take the activity, so they have
        // no null guard and call YileUtil even when mContext is null.
        return YileUtil.existSDCard();
    }

    public static String getSDCardPath(){
        return YileUtil.getSDCardPath();
    }
}
