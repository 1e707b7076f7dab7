/*
 * Initialises the Facebook SDK with the application context, then marks the app active or inactive
 * in app-event logging as the activity resumes or pauses. init must run before onResume or
 * onPause.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

public class FacebookHelper {
	private static Activity _activity = null;
	
	public static void init(Activity activity) {
		_activity = activity;
		FacebookSdk.sdkInitialize(_activity.getApplicationContext());
	}

	protected static void onResume(){
		AppEventsLogger.activateApp(_activity);
	    Log.d("FacekbookHelper", "facebook onResume");
	}

	protected static void onPause(){
		AppEventsLogger.deactivateApp(_activity);
	    Log.d("FacekbookHelper", "facebook onPause");
	}
}
