/*
 * Gates expansion-file work behind the storage write permission. The constructor stores itself as
 * the static instance that requestPremissions uses, so one must be built before that call.
 * setExFileState records whether a download or an unzip is waiting on the permission. When the
 * permission is already granted, requestCallback runs at once, resumes the game and starts the
 * recorded step; otherwise the permission is requested, or explained in a dialog.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

public class PermissionHelper {
    public static final String PACKAGE = "package:";
    public static final String WRITE_EXTERNAL_PERMISSION = "android.permission.WRITE_EXTERNAL_STORAGE";
    private static final int WRITE_RESULT_CODE = 0x01;

    private static PermissionHelper instance = null;
    /**
     * Set by ExpansionFilesHelper before it requests permission, and read by requestCallback. NONE
     * and COMPLETED start nothing.
     */
    private static PermissionState state = PermissionState.NONE;
    private static String tipText = "Google Play requires “files” permission to access downloaded expansion files. Please go to “Settings -> Apps-> Dragon Flare-> Permissions” to allow this.";
    private Context mContext;

    enum PermissionState {
        NONE,
        DOWNLOAD,
        UNZIP,
        COMPLETED
    }

    public PermissionHelper(Context context) {
        this.mContext = context;
        instance = this;
    }

    //检查是否权限已全部请求
    public boolean checkPermissions(String ...permissions) {
        // True only if every permission is granted; an empty list counts as granted.
        for (String permission : permissions)  {
            if (!checkPermission(permission)) {
                return false;
            }
        }
        return true;
    }

    //权限是否已经 ok
    public boolean checkPermission(String permission) {
        if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }

    //请求权限
    public void permissionsCheck(String[] permission, int resultCode) {
        // Only the first permission is checked. If the system says to explain it, the notice
        // dialog appears and no request is made on this call.
        if (ActivityCompat.shouldShowRequestPermissionRationale((Activity)mContext, permission[0])) {
            showMissingPermissionDialog();
        } else {
            ActivityCompat.requestPermissions((Activity)mContext, permission, resultCode);
        }
    }

    //显示提示信息
    public void showMissingPermissionDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        final AlertDialog alertDialog = builder.create();
        builder.setTitle("Notice");
        builder.setMessage(tipText);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        });
        builder.show();
    }

    //启动应用包设置界面
    public void startAppSettings() {
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse(PACKAGE + mContext.getPackageName()));
        mContext.startActivity(intent);
    }

    // does nothing
    public static void requestPremission(final String pren, final String content, final String fontSize) {
    }

    public static void requestPremissions(final String... permission) {
        boolean granted = instance.checkPermissions(permission);
        if (!granted) {
            // The answer comes back to the activity's onRequestPermissionsResult with result code
            // 1.
            instance.permissionsCheck(permission, WRITE_RESULT_CODE);
        } else {
            requestCallback();
        }
    }

    public static void setExFileState(PermissionState newState)
    {
        state = newState;
    }
    
    public static void requestCallback() {
        // The game resumes first, whatever the state is.
        AppActivity.ResumeGame();
        if(state == PermissionHelper.PermissionState.UNZIP)
        {
            ExpansionFilesHelper.requestCallbackUnzip();
        }
        else if(state == PermissionHelper.PermissionState.DOWNLOAD)
        {
            ExpansionFilesHelper.requestCallbackDownload();
        }
    }
}
