// Stand-in for the Play licensing library's LicenseCheckerCallback (not served): the answers a licence check gives.
package com.google.android.vending.licensing;

/**
 * Receives the answer of {@link LicenseChecker#checkAccess}.
 */
public interface LicenseCheckerCallback {

    void allow(int reason);

    void dontAllow(int reason);

    void applicationError(int errorCode);
}
