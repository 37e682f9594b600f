// Stand-in for the Cocos2d-x script bridge: no script engine runs here, so each script the game
// would evaluate is written to the log under TAG, the trace of what the game receives.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "JavascriptJavaBridge";

    public static void evalString(String value) {
        Log.i(TAG, value);
    }
}
