/*
 * Hosts the game. onCreate stores the instance in a static field and starts the permission,
 * expansion, native and Facebook helpers, and each lifecycle callback forwards to its helpers
 * after calling super. A permission result either continues the pending request through
 * PermissionHelper or sends the player to the app settings. startDownloadService is static and
 * works through the stored instance, so it needs onCreate to have run. It registers the activity
 * as a downloader client, which unregisters itself and reports to Lua when a final state arrives.
 */
package org.cocos2dx.lua;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IStub;
import com.google.android.vending.expansion.downloader.impl.DownloaderService;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity: starts the helpers and passes them the lifecycle, the activity results and
 * the permission result.
 */
public class AppActivity extends BaseAppActivity implements IDownloaderClient {
	/**
	 * Lua functions that hear how the expansion file download and extraction end.
	 */
	public static int luaCallBack = 0;
	public static int unzipCallBack = 0;

	/**
	 * Set in onCreate so that the static methods called from Lua can reach the running activity.
	 */
	private static AppActivity _activity = null;
	private PermissionHelper _permissionHelper = null;
	private IStub _downloaderStub = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		_activity = this;
		_permissionHelper = new PermissionHelper(this);
		ExpansionFilesHelper.init(this);
		NativeHelper.init(this);
		FacebookHelper.init(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		NativeHelper.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		NativeHelper.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		NativeHelper.onResume();
		FacebookHelper.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		NativeHelper.onPause();
		FacebookHelper.onPause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		NativeHelper.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only the first result is checked. An empty array counts as a denial, and so does a
		// denied first result.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			PermissionHelper.requestCallback();
		} else {
			_permissionHelper.startAppSettings();
		}
	}

	public static void ResumeGame() {
		Cocos2dxActivity.resumeLoop();
	}

	/**
	 * Starts the expansion file download; its final state goes to Lua through luaCallBack.
	 */
	public static void startDownloadService() {
		// The stub is made and connected once per download. A repeat call only asks the service to
		// start again, and onDownloadStateChanged clears the stub so that the next call connects
		// anew.
		if (_activity._downloaderStub == null) {
			_activity._downloaderStub = DownloaderClientMarshaller.CreateStub(_activity, DownloaderService.class);
			_activity._downloaderStub.connect(_activity);
		}
		DownloaderClientMarshaller.startDownloadServiceIfRequired(_activity, DownloaderService.class);
	}

	@Override
	public void onDownloadStateChanged(int newState) {
		// Intermediate states are ignored. STATE_COMPLETED and every state numbered from
		// STATE_FAILED_UNLICENSED upward end the download.
		if (newState == STATE_COMPLETED || newState >= STATE_FAILED_UNLICENSED) {
			_downloaderStub.disconnect(this);
			_downloaderStub = null;
			// callLua releases the handle after calling it, so luaCallBack hears one final state
			// per download.
			callLua(luaCallBack, String.valueOf(newState));
		}
	}
}
