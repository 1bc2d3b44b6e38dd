/*
 * Stand-in for the Cocos2d-x engine's Java-to-JS bridge: there is no JS engine here, so the script
 * it is given is logged instead of run.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static void evalString(String value) {
        Log.d("Cocos2dxJavascriptJavaBridge", value);
    }
}
