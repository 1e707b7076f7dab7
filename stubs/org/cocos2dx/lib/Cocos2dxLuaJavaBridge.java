/*
 * Stand-in for the cocos2d-x Lua bridge: there is no Lua VM here, so each call is written to the
 * log (tag Cocos2dxLuaJavaBridge), where a run or a test reads which function got which value and
 * which was released.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {
    static final String TAG = "Cocos2dxLuaJavaBridge";

    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        Log.i(TAG, "call " + luaFunctionId + " " + value);
        return 0;
    }

    public static int releaseLuaFunction(int luaFunctionId) {
        Log.i(TAG, "release " + luaFunctionId);
        return 0;
    }
}
