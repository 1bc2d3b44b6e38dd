/*
 * Connects the Cocos JavaScript game to the QuickSDK channel SDK. initSDK registers callbacks for
 * init, login, logout, account switch, payment and exit, picks product credentials from the
 * app_sku resource, and then starts the SDK. loginSDK opens the login UI only after SDK init and
 * the isluaend flag are both set. A successful login or account switch reaches onLogin, which
 * builds a JSON device and account payload for JsJavaBridge.callJsFuncEnterGame. While the
 * activity is paused or unfocused, that payload waits in loginZKP until onResume or
 * onWindowFocusChanged can deliver it, and payForVcoin pays with the role stored by
 * submitExtendData.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Vibrator;
import android.util.Log;
import android.widget.Toast;

import com.qjyx.android.qmjsdz.qj.R;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static, so state such as isInit, loginZKP and roleInfo is shared across the
 * process rather than tied to one activity instance.
 */
public class PlatformSDK {

    private static String TAG = "COCOS_KAPAI";
    private static String token;
    private static Cocos2dxJavascriptJavaBridge CocosJavascriptJavaBridge;
    /**
     * isInit is set only by a successful SDK init; isInitBeforeLogin records that loginSDK was
     * called too early, so the init callback can retry it.
     */
    private static boolean isInit, isInitBeforeLogin;
    /**
     * Starts false, so a login that completes before the first focus event is cached in loginZKP
     * instead of being sent at once.
     */
    private static boolean ishasFocus = false;
    private static boolean isChangeAccount = false;
    private static boolean mShowExit = false;
    // 正式参数
    private static String productCode = "YOUR_PRODUCT_CODE";
    private static String productKey = "YOUR_PRODUCT_KEY";

    private static String account_id;
    /**
     * Holds a login payload waiting to be delivered; an empty string means nothing is pending, and
     * the readers treat null the same way. loginZKP_temp keeps a copy of the last payload sent.
     */
    private static String loginZKP = "";
    private static String loginZKP_temp = "";
    /**
     * Set by onPause and cleared by onResume; onLogin and onWindowFocusChanged check it to decide
     * whether to deliver or cache.
     */
    private static boolean isPause;
    /**
     * isluaend is public and is never set within this class; loginSDK defers every login until it
     * is true.
     */
    public static boolean isloginScene = false;
    public static boolean isluaend = false;

    static private String mRoleId;
    static private String mRoleName;
    static private String mRoleLevel;
    static private String mZoneId;
    static private String mZoneName;
    static private String mAccountId;
    // 支付时使用的角色信息
    static private GameRoleInfo roleInfo;


    //初始化sdk
    public static void initSDK(final Activity sActivity) {

        /************************** 初始化回调   BEGIN ***************************/
        // 初始化回调
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {

            @Override
            public void onSuccess() {
                // SDK初始化成功
                Log.d(TAG, "initsuccesss=====");
                isInit = true;
                // Replays a login that loginSDK deferred. If isluaend is still false at this
                // point, loginSDK re-arms the flag and the login waits again.
                if(isInitBeforeLogin){
                    PlatformSDK.loginSDK(sActivity);
                }
            }

            // Only logs: isInit stays false, so every later loginSDK call is deferred and no login
            // UI opens.
            @Override
            public void onFailed(String code, String msg) {

                // SDK 初始化失败。
                Log.d(TAG, "initfail=====");
            }
        });
        /************************** 初始化回调   END ***************************/

        /************************** 登录回调   BEGIN ***************************/
        // 登录回调
        QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() {

            @Override
            public void onSuccess(UserInfo userInfo) {

                // 登录成功,获取Token,传递到游戏里面
                if (isChangeAccount) {
                    // A set isChangeAccount makes this one login result get dropped and the flag
                    // reset, so onLogin is not called for it.
                    Log.d(TAG, "[setLoginNotifier] isChangeAccount true =====");
                    isChangeAccount = false;
                    return;
                }
                Log.d(TAG, "loginsuccess=====");
                // UID and token go into static fields before onLogin; a later account switch
                // overwrites both.
                account_id = userInfo.getUID();
                token = userInfo.getToken();
                Log.d(TAG, "login succ account=====" + account_id);
                onLogin(account_id,token);
            }

            @Override
            public void onCancel() {
                // 登录账号界面取消登录
                Log.d(TAG, "loginCancel=====");
            }

            @Override
            public void onFailed(final String code, final String msg) {
                // 登录账号界面登录失败
                Log.d(TAG, "loginFailed=====" + code);
            }
        });
        /************************** 登录回调   END ***************************/

        /************************** 注销回调   BEGIN ***************************/
        QuickSDK.getInstance().setLogoutNotifier(new LogoutNotifier() {

            @Override
            public void onSuccess() {
                Log.d(TAG, "setLogoutNotifier==");
                // 游戏接收到sdk注销成功之后,关闭连接
                Cocos2dxHelper.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        // Posted to the GL thread, where the JS engine runs, so the game closes
                        // its connection after the SDK logs out.
                        Cocos2dxJavascriptJavaBridge.evalString("window.closeSocket()");
                    }
                });
            }

            @Override
            public void onFailed(String code, String msg) {
                // 不进行操作
            }
        });
        /************************** 注销回调   END ***************************/

        /************************** 切换账号回调   BEGIN ***************************/
        QuickSDK.getInstance().setSwitchAccountNotifier(new SwitchAccountNotifier() {

            @Override
            public void onSuccess(UserInfo userInfo) {


                // The switch runs closeSocket and then onLogin, both on the GL thread, so the old
                // session is closed before the new account's payload is built.
                account_id = userInfo.getUID();
                token = userInfo.getToken();
                Log.d(TAG, "setSwitchAccountNotifier account=====" + account_id);
                Cocos2dxHelper.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("window.closeSocket()");
                        onLogin(account_id,token);
                    }
                });
            }

            @Override
            public void onCancel() {
                // 不进行操作
            }

            @Override
            public void onFailed(String code, String msg) {
                // 不进行操作
            }
        });
        /************************** 切换账号回调   END ***************************/

        /************************** 支付回调   BEGIN ***************************/
        QuickSDK.getInstance().setPayNotifier(new PayNotifier() {

            @Override
            public void onSuccess(String orderID, String extrasParams, String msg) {
                // 支付成功。
            }

            @Override
            public void onCancel(String extrasParams) {
                // 支付取消。
            }

            @Override
            public void onFailed(String orderID, String extrasParams, String msg) {
                // 支付失败。
            }
        });
        /************************** 支付回调   END *******************************/

        /************************** 退出回调   BEGIN ***************************/
        QuickSDK.getInstance().setExitNotifier(new ExitNotifier() {

            @Override
            public void onSuccess() {
                // 退出成功
                sActivity.finish();
                // finish() alone would leave the process running; System.exit(0) ends it after the
                // activity closes.
                System.exit(0);
            }

            @Override
            public void onFailed(String code, String msg) {
                // 退出失败
            }
        });
        /************************** 退出回调   END ***************************/

        Log.d(TAG, "init===========");
        // The app_sku resource picks the credential pair. For example, "JIANGSHIZF2" selects the
        // second set, and an unlisted value keeps the defaults from the field initializers.
        String sku = sActivity.getString(R.string.app_sku);
        switch(sku){
            case "JIANGSHI":
                productCode = "YOUR_PRODUCT_CODE_JIANGSHI";
                productKey = "YOUR_PRODUCT_KEY_JIANGSHI";
                break;
            case "JIANGSHIZF2":
                productCode = "YOUR_PRODUCT_CODE_JIANGSHIZF2";
                productKey = "YOUR_PRODUCT_KEY_JIANGSHIZF2";
                break;
            case "JIANGSHIZF3":
                productCode = "YOUR_PRODUCT_CODE_JIANGSHIZF3";
                productKey = "YOUR_PRODUCT_KEY_JIANGSHIZF3";
                break;
            case "JIANGSHIZF4":
                productCode = "YOUR_PRODUCT_CODE_JIANGSHIZF4";
                productKey = "YOUR_PRODUCT_KEY_JIANGSHIZF4";
                break;

        } 
                
       
        /************************** 初始化 ********************************/
        Sdk.getInstance().init(sActivity, productCode , productKey);
        Sdk.getInstance().onCreate(sActivity);
    }

    /**
     * Sends five build-time string resources to the game through
     * JsJavaBridge.callJsFuncOnInitPlatform. A JSONException is only printed, and in that case the
     * game receives nothing.
     */
    public static void initedGameEngine(final Activity activity){
        JSONObject data = new JSONObject();
        try {
            data.put("dist", activity.getString(R.string.platform_id));
            data.put("sku",activity.getString(R.string.app_sku));
            data.put("channelId", activity.getString(R.string.channel_id));
            data.put("GLOBAL_VERSION", activity.getString(R.string.GLOBAL_VERSION ));
            data.put("login_type", activity.getString(R.string.login_type));
            // Strips all whitespace, including whitespace inside values. JsJavaBridge quotes the
            // JSON as one JS string literal, so the script receives it unchanged.
            String info = data.toString().replaceAll("\n|\r|\\s+", "");
            System.out.println("555555555进入" + info);
            JsJavaBridge.callJsFuncOnInitPlatform(info);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //登录
    public static void loginSDK(final Activity sActivity) {
        // Both SDK init and isluaend are required. Traced: called at startup before init, it sets
        // isInitBeforeLogin and returns. Init success then calls it again, and if isluaend is true
        // by then the login UI opens.
        if (!isInit ||!isluaend){
            Log.d(TAG, "loginSDK =====2222");
            isInitBeforeLogin = true;
            return;
        }
        // Clearing the flag keeps a later init callback from opening the login UI a second time.
        isInitBeforeLogin = false;
        Log.d(TAG, "loginSDK =====1111");
        User.getInstance().login(sActivity);
    }

    //支付
    public static void payForVcoin(final Activity sActivity, String info) throws JSONException{
        Log.i("vadadad", "vaadada1");
        // Expects {code, message, data:{amount, goodsName, goodsID, goodsdesc, cpOrderID, count,
        // extrasParams}}. Every key must be present, because getString and getJSONObject throw
        // JSONException, which this method passes to its caller.
        JSONObject jsonObject = new JSONObject(info);
        String code = jsonObject.getString("code");
        String message = jsonObject.getString("message");
        JSONObject data =  jsonObject.getJSONObject("data");
        String amount = data.getString("amount");
        String goodsName =data.getString("goodsName");
        String goodsID =data.getString("goodsID");
        String goodsdesc = data.getString("goodsdesc");
        String cpOrderID = data.getString("cpOrderID");
        String count =data.getString("count");
        String extrasParams =data.getString("extrasParams");

        /**
         * 初始化订单信息
         */
        OrderInfo order = new OrderInfo();

        //cp订单号
        order.setCpOrderID(cpOrderID);
        //产品名称
        order.setGoodsName(goodsName);
        //设置购买数量
        order.setCount(Integer.parseInt(count));
        //价格
        order.setAmount(Double.parseDouble(amount));
        //设置产品id
        order.setGoodsID(goodsID);
        //设置商品详情
        order.setGoodsDesc(goodsdesc);
        //透传字段
        order.setExtrasParams(extrasParams);
        /**
         * 支付接口
        */
        Log.i("vadadad", order.toString() +"---"+roleInfo.toString());
        // Requires submitExtendData to have run first: roleInfo is null until then, and the log
        // call above would throw before payment starts.
        Payment.getInstance().pay(sActivity, order, roleInfo);
    }

    //提交玩家角色信息
    public static void submitExtendData(final Activity sActivity, final String strSubType, final String strRoleId, final String strRoleName, final String strRoleLevel, final String strZoneId, final  String strZoneName, final String strRoleGender, final String strRoleJob, final String strRoleVipLevel, final String strAccountId) {
        // These mirror fields are only written here; the payment path reads roleInfo instead.
        mRoleId = strRoleId;
        mRoleName = strRoleName;
        mRoleLevel = strRoleLevel;
        mZoneId = strZoneId;
        mZoneName = strZoneName;
        mAccountId = strAccountId;

        /**
         * 提交角色信息, 支付时也会用到
         */
        roleInfo = new GameRoleInfo();
        // A new GameRoleInfo replaces the previous one, so payments use the latest role. Only zone
        // id and name, role id, name and level, and VIP level come from the arguments; the other
        // fields get fixed values.
        roleInfo.setServerID(mZoneId);//游戏区服ID
        roleInfo.setServerName(mZoneName);//游戏区服名称
        roleInfo.setGameRoleName(strRoleName);//游戏角色名称
        roleInfo.setGameRoleID(strRoleId);//游戏角色ID
        roleInfo.setGameBalance("0");//角色游戏币余额
        roleInfo.setVipLevel(strRoleVipLevel);//游戏角色vip等级
        roleInfo.setGameUserLevel(mRoleLevel);//游戏角色等级
        roleInfo.setPartyName("-1");//用户所在帮派或公会名称
        roleInfo.setRoleCreateTime ("0");//创建角色时间
        roleInfo.setPartyId("-1");
        roleInfo.setGameRoleGender("无");//性别
        roleInfo.setGameRolePower("-1");//角色战力
        roleInfo.setPartyRoleId("0");//帮派角色id
        roleInfo.setPartyRoleName("无");//帮派角色名
        roleInfo.setProfessionId("0");//职业ID
        roleInfo.setProfession("战士");//职业
        roleInfo.setFriendlist("无");
        // A strSubType value of "2" passes true to setGameRoleInfo. Every other value passes false,
        // and a null strSubType throws.
        if(strSubType.equals("2")){
            User.getInstance().setGameRoleInfo(sActivity, roleInfo, true);
        }else{
            User.getInstance().setGameRoleInfo(sActivity, roleInfo, false);
        }
    }

    /** 通用接口BEGIN ***/

    //弹Toast
    public static void showAlert(final Activity sActivity, final String gameContent, final int duration){
        // Delegates to YileUtil.showToast, passing duration through unchanged.
        YileUtil.showToast(sActivity, gameContent, duration);
    }


    /*************************    通用接口BEGIN    ***************************/

    public static void showExit(final Activity sActivity, boolean dispatchoff){
        // 判断当前是否用渠道的退出框.true表示调用渠道的退出框, false表示用游戏自己的退出框
        if (QuickSDK.getInstance().isShowExitDialog()) {
            // Hands exit to the channel; if it succeeds, the ExitNotifier set in initSDK finishes
            // the activity and ends the process.
            Sdk.getInstance().exit(sActivity);
        } else {
            //游戏自己实现退出框来进行退出游戏
            AlertDialog.Builder exitDialog = new AlertDialog.Builder(sActivity);
            exitDialog.setTitle("退出游戏");
            exitDialog.setMessage("真的要狠心退出游戏吗？");
            // Clicking any AlertDialog button dismisses the dialog, so this empty listener simply
            // keeps the game running.
            exitDialog.setPositiveButton("再玩一会",new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            exitDialog.setNegativeButton("狠心退出",
              new DialogInterface.OnClickListener() {

                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                      // This quits directly and does not call Sdk.exit, so the channel's exit flow
                      // is not run on this path.
                      mShowExit = false;
                      sActivity.finish();
                      System.exit(0);
                  }
              });
            // The back key dismisses the dialog, with the same effect as "再玩一会".
            exitDialog.setCancelable(true);
            exitDialog.show();
        }
    }

    //登录成功 通知
    public static void onLogin(String accountId,String token) {

        // AppActivity.instance must be non-null, because getString is called on it below.
        Activity activity=AppActivity.instance;
        JSONObject data = new JSONObject();
        try {
            data.put("deviceOs", Build.VERSION.RELEASE);
            data.put("deviceVender", Build.MANUFACTURER);
            data.put("deviceId", YileUtil.getUUID(activity));
            data.put("deviceType", Build.MODEL);
            // serverVersion and anncVersion fall back to "0" when no value is stored under those
            // keys.
            data.put("serverVersion",YileUtil.getStringForKey(activity, "serverVersion", "0"));
            data.put("anncVersion",YileUtil.getStringForKey(activity, "anncVersion", "0"));
            data.put("versionCode",YileUtil.getVersionCode(activity));
            data.put("token",token);
            data.put("accountId",accountId);
            data.put("sku",activity.getString(R.string.app_sku));
            data.put("dist", activity.getString(R.string.platform_id));
            data.put("channelId", activity.getString(R.string.channel_id));
            data.put("GLOBAL_VERSION", activity.getString(R.string.GLOBAL_VERSION ));
            data.put("login_type", activity.getString(R.string.login_type));
            // Whitespace is removed from the values as well; for example, a model string "A B" is
            // sent as "AB".
            String info=data.toString().replaceAll("\n|\r|\\s+", "");

            // 暂停或无焦点时先缓存, 等恢复后再进入游戏
            if (isPause || !ishasFocus) {
                 // Only the latest payload is kept: a second login while paused overwrites the
                 // first.
                 loginZKP = info;
                Log.d(TAG, "on LoginZk=====111111111"+ loginZKP);
                return;
            }
            Log.d(TAG, "on LoginZk=====222222222"+ info);
            // Clearing loginZKP stops onResume and onWindowFocusChanged from sending this payload
            // again.
            loginZKP = "";
            loginZKP_temp = info;
            JsJavaBridge.callJsFuncEnterGame(loginZKP_temp);
        }catch (JSONException e){
            e.printStackTrace();
        }

    }

    public static void onStart(final Activity sActivity) {
        Log.d(TAG, "onstart=====");
        Sdk.getInstance().onStart(sActivity);
    }

    public static void onRestart(final Activity sActivity) {
        Log.d(TAG, "onRestart=====");
        Sdk.getInstance().onRestart(sActivity);
    }

    public static void onResume(final Activity sActivity) {
        Log.d(TAG, "onResume=====");
        Sdk.getInstance().onResume(sActivity);
        // isPause is cleared before the pending check, so the flush rule matches the one in
        // onLogin.
        isPause = false;

        if (loginZKP == null || "".equals(loginZKP)) {
            Log.d(TAG, "onResume=====loginZKP is null");
            return;
        }
        // Resuming without focus leaves the payload in place. Traced: a login while paused is
        // cached, onResume returns here, and the next focus gain delivers it.
        if (!ishasFocus) {
            Log.d(TAG, "onResume=====ishasFocus is false");
            return;
        }
        loginZKP_temp = loginZKP;
        Log.d(TAG, "on LoginZk==onResume===" + loginZKP_temp);
        JsJavaBridge.callJsFuncEnterGame(loginZKP_temp);
        // Clearing after the send means each cached payload is delivered once.
        loginZKP = "";
    }

    public static void onPause(final Activity sActivity) {
        Log.d(TAG, "onPause=====");
        isPause = true;
        Sdk.getInstance().onPause(sActivity);
    }

    public static void onWindowFocusChanged(final boolean hasFocus) {
        Log.d(TAG, "sdk onWindowFocusChanged=====" + hasFocus);
        // Focus is recorded on every call, so after focus is lost any new login is cached in
        // onLogin.
        ishasFocus = hasFocus;
        // Delivery needs focus and a resumed activity; gaining focus while paused leaves the
        // payload for onResume.
        if (hasFocus && !isPause) {
            if (loginZKP == null || "".equals(loginZKP)) {
                Log.d(TAG, "onWindowFocusChanged=====loginZKP is null");
                return;
            }
            loginZKP_temp = loginZKP;
            Log.d(TAG, "on LoginZk==onWindowFocusChanged===" + loginZKP_temp);
            JsJavaBridge.callJsFuncEnterGame(loginZKP_temp);
            loginZKP = "";
        }
    }

    public static void onDestroy(final Activity sActivity) {
        Log.d(TAG, "onDestroy=====");
        Sdk.getInstance().onDestroy(sActivity);
    }

    public static void onStop(final Activity sActivity) {
        Log.d(TAG, "onStop=====" + sActivity);
        Sdk.getInstance().onStop(sActivity);
    }

    public static void onNewIntent(final Intent intent) {
        Log.d(TAG, "onNewIntent=====");
        Sdk.getInstance().onNewIntent(intent);
    }

    public static void onActivityResult(final Activity sActivity, final int requestCode, final int resultCode, final Intent data) {
        Log.d(TAG, "onActivityResult=====");
        Sdk.getInstance().onActivityResult(sActivity, requestCode, resultCode, data);
    }

    public static void onRequestPermissionsResult(final Activity sActivity, final int requestCode, final String[] permissions, final int[] grantResults) {
        Log.d(TAG, "onRequestPermissionsResult=====");
        Sdk.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public static void exit(final Activity sActivity){
        Log.d(TAG, "exit=====");
        // Unlike showExit, the game's own dialog also ends through Sdk.exit, so the ExitNotifier
        // always handles shutdown. The null cancel listener only dismisses the dialog.
        if (QuickSDK.getInstance().isShowExitDialog()) {
            Sdk.getInstance().exit(sActivity);
        } else {
            new AlertDialog.Builder(sActivity)
              .setTitle("退出")
              .setMessage("是否退出游戏?")
              .setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Sdk.getInstance().exit(sActivity);
                    }
                })
              .setNegativeButton("取消", null).show();
        }
    }

    /****************** 通用接口BEGIN ******************/
    public static void copyString(final String copystring, final Activity sActivity){
        // Runs on the UI thread, because a Toast needs a thread with a Looper and this may be
        // called from the game thread.
        sActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ClipboardManager cmb = (ClipboardManager) sActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("Label", copystring));
                Toast.makeText(sActivity, "复制成功", Toast.LENGTH_LONG).show();
            }
        });
    }

    public static void doVibrator(Activity activity, Integer time) {
        Vibrator v = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        if (v.hasVibrator()) {
            // time is in milliseconds, and a null Integer throws on unboxing. Devices without a
            // vibrator are skipped.
            v.vibrate(time);
        }
    }
}
