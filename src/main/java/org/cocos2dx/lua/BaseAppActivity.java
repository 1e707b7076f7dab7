package org.cocos2dx.lua;

import com.gotyp.GotypAPI;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

/**
 * The activity the helpers cast to: hands values to Lua functions and reaches the Gotyp SDK.
 */
public class BaseAppActivity extends Cocos2dxActivity {
	/**
	 * Calls the Lua function with the value, then lets the function go: a handle is called once.
	 */
	public void callLua(int luaFunc, String value) {
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunc, value);
		Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunc);
	}

	public void releaseLua(int luaFunc) {
		Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunc);
	}

	public void initGotypApi(String appKey) {
		GotypAPI.init(this, appKey);
	}
}
