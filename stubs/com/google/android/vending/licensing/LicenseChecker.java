// Stand-in for the Play licensing library's LicenseChecker (not served): it always refuses; no key is checked.
package com.google.android.vending.licensing;

import android.content.Context;

/**
 * Checks the licence of the app. There is no licence server here, so every check answers
 * dontAllow; nothing passes it.
 */
public class LicenseChecker {

    /** The reason given with every refusal: not licensed (not 291, the "retry" answer). */
    public static final int NOT_LICENSED = 561;

    public LicenseChecker(Context context, ServerManagedPolicy policy, String encodedPublicKey) {
    }

    public synchronized void checkAccess(LicenseCheckerCallback callback) {
        callback.dontAllow(NOT_LICENSED);
    }

    public synchronized void onDestroy() {
    }
}
