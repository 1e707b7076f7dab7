/*
 * Stand-in for Google Play services' availability check and error dialogs: the stand-in device
 * has Play services; only SERVICE_MISSING has a dialog.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public final class GooglePlayServicesUtil {
    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        return getErrorDialog(errorCode, activity, requestCode, null);
    }

    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode,
            DialogInterface.OnCancelListener cancelListener) {
        if (errorCode != ConnectionResult.SERVICE_MISSING) {
            return null;
        }
        return new AlertDialog.Builder(activity).setMessage("Google Play services are missing.")
                .setOnCancelListener(cancelListener).create();
    }
}
