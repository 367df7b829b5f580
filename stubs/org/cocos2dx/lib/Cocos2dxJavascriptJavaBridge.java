/* Stand-in for the Cocos2d-x script bridge (org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge, not
 * served): there is no script engine, so evalString writes each script to android.util.Log under
 * the tag "Cocos2dxJS", which shows what the game was told.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    private static final String TAG = "Cocos2dxJS";

    public static void evalString(String value) {
        Log.i(TAG, value);
    }
}
