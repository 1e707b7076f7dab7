/*
 * Static bridge that Lua calls for Play Games sign-in, achievements and leaderboards, simple
 * key-value storage and device info, and for opening browser, mail and store screens. init creates
 * the GooglePlayHelper with the singleton as its listener, so each successful connection ends in
 * onConnected, which sends the player's JSON to the pending Lua callback. The activity's lifecycle
 * and result calls are forwarded to the helper. Game-service calls do nothing while signed out,
 * and init must run first because the methods read the static activity and helper.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeHelper implements GooglePlayHelper.GooglePlayHelperListener
{
	private static NativeHelper _ins = null;
	private static Activity _activity = null;
	/**
	 * Id of the Lua function waiting for the sign-in result; 0 means none is pending.
	 */
	private static int _cbAuth = 0;
	private static GooglePlayHelper _gameHelper = null;
	
	/**
	 * Lazily created singleton, used only as the GooglePlayHelper listener.
	 */
	public static NativeHelper getIns(){
		if(_ins == null)
		{
			_ins = new NativeHelper();
		}
		return _ins;
	}
	
	public static void init(Activity activity){
		_activity = activity;
		_gameHelper = new GooglePlayHelper();
		_gameHelper.init(_activity, getIns());
		
	}
	
	public static void googlePlayAuthenticate(boolean bAutoSignIn, int callbackID)
	{
		// A callbackID of 0 keeps any pending callback. A new nonzero id replaces the pending one
		// after releasing the old Lua reference.
		if(callbackID != 0)
		{
			if(_cbAuth != 0)
			{
				((BaseAppActivity)_activity).releaseLua(_cbAuth);
			}
			_cbAuth = callbackID;
		}
		
		GoogleApiClient gac = _gameHelper.getApiClient();
		// When already connected, the result is delivered at once instead of waiting for a connect
		// callback.
		if(gac != null && gac.isConnected())
		{
			getIns().onConnected();
		}
		else
		{
			_gameHelper.signIn(bAutoSignIn);
		}
	}
	
	/**
	 * Builds JSON for Lua. When not connected it yields
	 * {"authed":0,"playerID":"","displayName":"","alias":""}, and alias repeats displayName.
	 * Returns null if building the JSON fails.
	 */
	public static String getGooglePlayAuthInfo()
	{
		String strPlayerID = null;
		String strDisplayName = null;
		GoogleApiClient gac = _gameHelper.getApiClient();
		if(gac != null && gac.isConnected())
		{
			Player curPlayer = Games.Players.getCurrentPlayer(gac);
			strPlayerID = curPlayer.getPlayerId();
			strDisplayName = curPlayer.getDisplayName();
		}
		
		String authInfo = null; 
		
		try 
		{
			JSONObject retJson = new JSONObject();
			retJson.put("authed", strPlayerID == null || strPlayerID.isEmpty() ? 0 : 1);
			retJson.put("playerID", strPlayerID == null ? "" : strPlayerID);
			retJson.put("displayName", strDisplayName == null ? "" : strDisplayName);
			retJson.put("alias", strDisplayName == null ? "" : strDisplayName);
			authInfo = retJson.toString();
		} 
		catch (JSONException e) 
		{
			Log.e(NativeHelper.class.getSimpleName(), String.format("===============getGooglePlayAuthInfo : JSONException : %s", e.toString()));
		}
		return authInfo;
	}
	
	public static String generateUUID()
	{
		String uuid = UUID.randomUUID().toString();
		Log.d(NativeHelper.class.getSimpleName(), String.format("===============generateUUID : %s", uuid));
		return uuid;
	}
	
	public static void setToKeyChain(String key, String value)
	{
		Log.d(NativeHelper.class.getSimpleName(), String.format("===============setToKeyChain : %s", key));
		// Uses the same "private" preferences file in which ExpansionFilesHelper stores its
		// version int, so both share one key namespace.
		SharedPreferences prev = _activity.getSharedPreferences("private", Activity.MODE_PRIVATE);
		SharedPreferences.Editor edit = prev.edit();
		edit.putString(key, value);
		edit.commit();
		Log.d(NativeHelper.class.getSimpleName(), "===============setToKeyChain : save succeed!");
	}
	
	public static String getFromKeyChain(String key)
	{
		SharedPreferences prev = _activity.getSharedPreferences("private", Activity.MODE_PRIVATE);
		// Returns an empty string for a key that was never saved.
		String value = prev.getString(key, "");
		Log.d(NativeHelper.class.getSimpleName(), String.format("===============getFromKeyChain : %s", key));
		return value;
	}
    
    public static void onActivityResult(int request, int response, Intent data)
    {
		_gameHelper.onActivityResult(request, response, data);
	}

	protected static void onStart()
	{
		_gameHelper.onStart();
	}

	protected static void onResume(){
	}

	protected static void onPause(){
	}

	protected static void onStop()
	{
		_gameHelper.onStop();
	}

	@Override
	public void onConnected() 
	{
		// The id is cleared after one delivery, so later reconnects don't call Lua again until
		// googlePlayAuthenticate registers a new one.
		if(_cbAuth != 0)
		{
			String info = getGooglePlayAuthInfo();
			((BaseAppActivity)_activity).callLua(_cbAuth, info);
			_cbAuth = 0;
		}
	}

	public static boolean isSignedIn()
	{
		return _gameHelper != null && _gameHelper.getApiClient() !=null && _gameHelper.getApiClient().isConnected();
	}

	public static void IncrementAchievement(String achievementId, float value)
	{
		if(isSignedIn())
		{
			Log.d(NativeHelper.class.getSimpleName(), "===========Increment Achievement");
			// The float is truncated toward zero, so 2.9 gives an increment of 2.
			Games.Achievements.increment(_gameHelper.getApiClient(), achievementId, (int)value);
		}
	}

	public static void UnlockAchievement(String achievementId)
	{
		if(isSignedIn())
		{
			Log.d(NativeHelper.class.getSimpleName(), "===========Unlock Achievement");
			Games.Achievements.unlock(_gameHelper.getApiClient(), achievementId);
		}
	}

	public static void showAchievements()
	{
		if(isSignedIn())
		{
			Log.d(NativeHelper.class.getSimpleName(), "===========show Achievements");
			// Request code 10001 is not RC_RESOLVE, so GooglePlayHelper.onActivityResult ignores
			// whatever this screen returns.
			_activity.startActivityForResult(Games.Achievements.getAchievementsIntent(_gameHelper.getApiClient()), 10001);
		}
	}

	public static void submitScoreToLeaderboard(String leaderBoardId, float score)
	{
		if(isSignedIn())
		{
			Log.d(NativeHelper.class.getSimpleName(), "===========submit Score To Leaderboard");
			// The score is truncated to int as well, so 1234.9 submits 1234.
			Games.Leaderboards.submitScore(_gameHelper.getApiClient(), leaderBoardId, (int)score);
		}
	}

	public static void showLeaderBoard(String leaderBoardId)
	{
		if(isSignedIn())
		{
			Log.d(NativeHelper.class.getSimpleName(), "===========show leaderBoard");
			_activity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(_gameHelper.getApiClient(), leaderBoardId), 10001);
		}
	}

	public static void openURL(String url)
	{
		Uri uri = Uri.parse(url);
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		
		_activity.startActivity(it);			
	}

	public static void sendEmail(String emailAddress, String emailTitle, String content)
	{
		Uri uri = Uri.parse("mailto:"+emailAddress);
		Intent it = new Intent(Intent.ACTION_SENDTO, uri);
		it.putExtra(Intent.EXTRA_SUBJECT, emailTitle);
		it.putExtra(Intent.EXTRA_TEXT, content);
		
		// Wraps the mailto intent in a chooser with an empty title, so the user picks the mail
		// app.
		_activity.startActivity(Intent.createChooser(it, ""));
	}

	public static String getDeviceModel()
	{
		return Build.MODEL;
	}
	
	public static String getDeviceSystem()
	{
		return Build.VERSION.RELEASE;
	}
    
    public static void initGotypAPI(String appKey)
    {
        Log.d(NativeHelper.class.getSimpleName(), String.format("===============initGotypAPI : %s", appKey));
        ((BaseAppActivity)_activity).initGotypApi(appKey);
        
    }

	public static void gotoStore()
	{
		final String AppPackageName = _activity.getPackageName();
		Intent goToMarket = new Intent(Intent.ACTION_VIEW);
	    // Tries the Play Store app link first and falls back to the web page. If neither resolves
	    // to an activity, nothing opens.
	    goToMarket.setData(Uri.parse("market://details?id=" + AppPackageName));
	    if (goToMarket.resolveActivity(_activity.getPackageManager()) != null) 
	    {
	    	_activity.startActivity(goToMarket);
	    } else 
	    {
	     	goToMarket = new Intent(Intent.ACTION_VIEW);
	        goToMarket.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + AppPackageName));
	        if (goToMarket.resolveActivity(_activity.getPackageManager()) != null) 
	        {
	            _activity.startActivity(goToMarket);
	        }
	    }
	}
}
