/* Stand-in for Google Play licensing's callback: the stand-in checker only ever refuses. */
package com.google.android.vending.licensing;

public interface LicenseCheckerCallback {
    void dontAllow(int reason);
}
