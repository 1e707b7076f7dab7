/*
 * Stand-in for Google Play services' API client (the sign-in service is not rebuilt). connect()
 * succeeds when the stand-in device has a signed-in player (Games.setSignedInPlayer) and fails
 * with SIGN_IN_REQUIRED otherwise, its resolution being the sign-in screen. Callbacks come at once.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.games.Games;

public class GoogleApiClient {
    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        private final GoogleApiClient mClient = new GoogleApiClient();

        public Builder(Context context) {
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            mClient.mCallbacks = callbacks;
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            mClient.mFailedListener = listener;
            return this;
        }

        /**
         * Unlike the real builder, which records the API and scope it is given, this stub ignores
         * its argument.
         */
        public Builder addApi(Object api) {
            return this;
        }

        public Builder addScope(Object scope) {
            return this;
        }

        public GoogleApiClient build() {
            return mClient;
        }
    }

    private ConnectionCallbacks mCallbacks;
    private OnConnectionFailedListener mFailedListener;
    private boolean mConnected = false;

    /**
     * This stub calls the listener or callbacks before returning, whereas the real client connects
     * in the background and reports later.
     */
    public void connect() {
        if (Games.getSignedInPlayer() == null) {
            mFailedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED,
                    new Intent("com.google.android.gms.SIGN_IN")));
            return;
        }
        mConnected = true;
        mCallbacks.onConnected(null);
    }

    public void disconnect() {
        mConnected = false;
    }

    public boolean isConnected() {
        return mConnected;
    }
}
