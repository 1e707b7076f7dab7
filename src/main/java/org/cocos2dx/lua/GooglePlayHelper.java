/*
 * Wraps a Google Play Games API client and drives its sign-in flow for one activity. init builds
 * the client with this object as both its connection and failure callback. signIn and onStart
 * connect, and onStop disconnects. A failed connection shows resolution UI only when the last
 * signIn asked for it, and that UI is launched under RC_RESOLVE. The activity must pass results
 * back through onActivityResult, which clears the flags and reconnects on success. A successful
 * connection is handed to the listener, and the static helpers build error dialogs.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.cyviro.blackgame.en.R;

public class GooglePlayHelper implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener
{
	public interface GooglePlayHelperListener {
		void onConnected();
	}

	static final String TAG = "GooglePlayHelper";
	/**
	 * Request code that routes the resolution activity's result back to onActivityResult. Results
	 * with other codes are ignored there.
	 */
	static final int RC_RESOLVE = 9001;
	
	GoogleApiClient _googleApiClient = null;

	Activity _activity = null;
	/**
	 * _autoSignIn lets onConnectionFailed show resolution UI; _resolving blocks a second resolution
	 * while one is on screen.
	 */
	public boolean _autoSignIn = false;
	public boolean _resolving = false;

	GooglePlayHelperListener _listener = null;
	
	public void init(Activity activity, GooglePlayHelperListener listener) {
		_activity = activity;
		_listener = listener;
		_googleApiClient = new GoogleApiClient.Builder(_activity)
		.addConnectionCallbacks(this)
		.addOnConnectionFailedListener(this)
		.addApi(Games.API).addScope(Games.SCOPE_GAMES)
		.build();
	}
	
	public GoogleApiClient getApiClient() {
		return _googleApiClient;
	}
	
	public void signIn(boolean bAuto)
	{
		Log.d(TAG, "signIn : " + bAuto);
		// When already connected, nothing changes, including _autoSignIn.
		if(!_googleApiClient.isConnected())
		{
			_autoSignIn = bAuto;
			_googleApiClient.connect();
		}
	}
	
	public void onStart()
	{
		Log.d(TAG, "onStart");
		// Connects without touching _autoSignIn, so a failure here shows UI only if an earlier
		// signIn set that flag. init must have run, because the client is not null-checked.
		if(!_googleApiClient.isConnected())
		{
			_googleApiClient.connect();
		}
	}
	
	public void onStop()
	{
		Log.d(TAG, "onStop");
		if (_googleApiClient != null && _googleApiClient.isConnected())
		{
			_googleApiClient.disconnect();
		}
	}
	
	public void onActivityResult(int request, int response, Intent data)
	{
		Log.d(TAG, String.format("onActivityResult : request[%d] response[%d]", request, response));
        if (request == RC_RESOLVE)
        {
            // Both flags clear whatever the outcome. A later failure then shows UI only after a
            // new signIn(true).
            _autoSignIn = false;
            _resolving = false;

            if (response == Activity.RESULT_OK) {
               Log.d(TAG, "onActivityResult: RC_SIGN_IN (OK)");
                _googleApiClient.connect();
            }
            else if (response == Activity.RESULT_CANCELED) {
                // user cancelled the sign-in, nothing to do
            }
            else
            {
               Log.d(TAG, "onActivityResult: RC_SIGN_IN (Error)");
                showActivityResultError(_activity, request, response, R.string.unknown_error);
            }
        }
	}

	@Override
	public void onConnected(Bundle hint){
        Log.d(TAG, "onConnected");
		if(_listener != null)
		{
			_listener.onConnected();
		}
	}

	@Override
    public void onConnectionSuspended(int cause) {
       Log.d(TAG, "onConnectionSuspended: " + cause);
       // Reconnects straight away after a suspension.
       if(_googleApiClient != null)
       {
    		_googleApiClient.connect();
       }
    }

	@Override
	public void onConnectionFailed(ConnectionResult result) {
       Log.d(TAG, String.format("onConnectionFailed : %d - %s", result.getErrorCode(), result.toString()));

       if (_resolving)
       {
           Log.d(TAG, "onConnectionFailed : resolving");
           return;
       }

       // With auto sign-in off, a failure is only logged.
       if (_autoSignIn)
       {
           if (result.hasResolution()) {
               try {
                   result.startResolutionForResult(_activity, RC_RESOLVE);
                   // The flag is set only after the intent has launched. If launching throws, the
                   // client tries to connect again instead.
                   _resolving = true;
               }
               catch (IntentSender.SendIntentException e) {
                   _googleApiClient.connect();
               }
           }
           else {
               final int errorCode = result.getErrorCode();
               
               // Passes RC_RESOLVE so that a result from this dialog also reaches
               // onActivityResult.
               Dialog dig = GooglePlayServicesUtil.getErrorDialog(errorCode, _activity, RC_RESOLVE);
               if (dig != null) {
                   dig.show();
               } else {
                   showAlert(_activity, _activity.getString(R.string.unknown_error));
               }
           }
       }
	}


	public static Dialog makeSimpleDialog(Activity activity, String text) {
        return (new AlertDialog.Builder(activity)).setMessage(text)
        .setNeutralButton(android.R.string.ok, null).create();
    }

    public static void showAlert(Activity activity, String message) {
    	makeSimpleDialog(activity, message).show();
    }
    
    /**
     * Picks a message for the three Games result codes. For any other code it asks Play services
     * for its own dialog and falls back to errorDescription. With a null activity it returns
     * without showing anything.
     */
    public static void showActivityResultError(Activity activity, int requestCode, int actResp, int errorDescription) 
    {
    	if (activity == null) {
    		Log.e(TAG, "*** No Activity. Can't show failure dialog!");
    		return;
    	}
    	Dialog errorDialog = null;
	
    	switch (actResp) 
    	{
    		case GamesActivityResultCodes.RESULT_APP_MISCONFIGURED:
    			errorDialog = makeSimpleDialog(activity, activity.getString(R.string.app_misconfigured));
    			break;
    		case GamesActivityResultCodes.RESULT_SIGN_IN_FAILED:
    			errorDialog = makeSimpleDialog(activity, activity.getString(R.string.sign_in_failed));
    			break;
    		case GamesActivityResultCodes.RESULT_LICENSE_FAILED:
    			errorDialog = makeSimpleDialog(activity, activity.getString(R.string.license_failed));
    			break;
    		default:
    			// No meaningful Activity response code, so generate default Google
    			// Play services dialog
    			final int servicesErrorCode = GooglePlayServicesUtil
    			.isGooglePlayServicesAvailable(activity);
    			errorDialog = GooglePlayServicesUtil.getErrorDialog(servicesErrorCode, activity, requestCode, null);
    			if (errorDialog == null) 
    			{
    				// get fallback dialog
    				Log.e(TAG, "No standard error dialog available. Making fallback dialog.");
    				errorDialog = makeSimpleDialog(activity,  activity.getString(errorDescription));
    			}
    			break;
    	}
    	errorDialog.show();
    }    
}
