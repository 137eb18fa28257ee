// Stand-in for the Cocos2d-x script bridge (the engine is not rebuilt here): it logs each script
// it is handed under the tag "Cocos2dxJS", so a run shows what the game receives.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "Cocos2dxJS";

    public static int evalString(String value) {
        Log.i(TAG, value);
        return 0;
    }
}
