/*
 * Wraps Android services for the game: MD5 hex hashing, version lookup from the package manager, a
 * per-install UUID, reads from the engine's preferences file, toasts, a progress dialog, network
 * type, and intents that open URLs, install an APK or restart the app. The progress dialog is the
 * only shared state: show creates it lazily and reuses it, and hide dismisses and drops it.
 * Helpers other than the toast and dialog ones run on the caller's thread.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

/**
 * Static helpers for JsJavaBridge and PlatformSDK. UI work is posted to the UI thread, since the
 * engine calls the bridge from its GL thread.
 */
public class YileUtil {

    private static String TAG = "YileUtil";
    private static ProgressDialog progressDialog;

    /**
     * Hashes the UTF-8 bytes of str and writes each of the 16 digest bytes as two lowercase hex
     * digits, so the result is always 32 characters; %02x keeps leading zeros (byte 0x0a gives
     * "0a"), and a negative Byte prints as its unsigned value (-1 gives "ff").
     */
    public static String MD5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected; it is rethrown
            // unchecked rather than returned as null.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Looks up this app's own package, so NameNotFoundException is not expected and becomes an
     * unchecked exception.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getVersion(Context context) {
        return getPackageInfo(context).versionName;
    }

    public static int getVersionCode(Context context) {
        return getPackageInfo(context).versionCode;
    }

    /**
     * Made once per install and kept in the default SharedPreferences.
     */
    public static String getUUID(Context context) {
        // The in-memory map is updated at once even though apply writes to disk asynchronously, so
        // a second call in the same process returns the same id; clearing app data makes a new
        // one.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String uuid = prefs.getString("UUID", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString("UUID", uuid).apply();
        }
        return uuid;
    }

    /**
     * Reads what the game saved through the engine's UserDefault, which Cocos2d-x keeps in the
     * Cocos2dxPrefsFile SharedPreferences.
     */
    public static String getStringForKey(Context context, String key, String defaultValue) {
        // defaultValue comes back when the key is absent; a value stored under the key with a
        // non-string type makes getString throw ClassCastException.
        return context.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public static void showToast(final Activity activity, final String message, final int length) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // length goes straight into Toast's duration, so it should be Toast.LENGTH_SHORT
                // (0) or Toast.LENGTH_LONG (1).
                Toast.makeText(activity, message, length).show();
            }
        });
    }

    public static void showActivityIndicator(final Activity activity, final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A second show while the dialog is up only swaps its message on the same dialog.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(activity);
                    // Not cancelable, so the back key cannot close it; only hideActivityIndicator
                    // does.
                    progressDialog.setCancelable(false);
                }
                progressDialog.setMessage(message);
                progressDialog.show();
            }
        });
    }

    public static void hideActivityIndicator(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    // Dropping the reference makes the next show build a new dialog bound to the
                    // activity passed then.
                    progressDialog = null;
                }
            }
        });
    }

    /**
     * 0 without a connection, 1 on Wi-Fi, 2 on a mobile network.
     */
    public static int getNetState(Activity activity) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network.
        if (info == null || !info.isConnected()) {
            return 0;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        // Any other connected type, such as Ethernet, also reports 0, the same as no connection.
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? 2 : 0;
    }

    public static void openURL(Activity activity, String url) {
        Log.d(TAG, "openURL " + url);
        // startActivity throws ActivityNotFoundException when no installed app handles the URL.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void installApk(Activity activity, String filePath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
        // The installer is started in its own task rather than on top of the game's.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /**
     * Starts the launcher activity in a new task that clears the old one.
     */
    public static void restartApp(Activity activity) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        // CLEAR_TASK only takes effect together with NEW_TASK; the pair removes every activity in
        // the task before the launcher activity starts.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        // Finishes the calling activity as well, so it does not linger until the old task is
        // cleared.
        activity.finish();
    }

    public static boolean existSDCard() {
        // Only MEDIA_MOUNTED counts; read-only media (MEDIA_MOUNTED_READ_ONLY) reports false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String getSDCardPath() {
        // Returns the primary external storage path whether or not that storage is mounted.
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
