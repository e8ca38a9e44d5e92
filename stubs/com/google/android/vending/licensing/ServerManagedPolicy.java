// Stand-in for the Play licensing library's ServerManagedPolicy (not served): the policy handed to LicenseChecker.
package com.google.android.vending.licensing;

import android.content.Context;

/**
 * The policy the app hands to {@link LicenseChecker}; the stand-in checker refuses whatever it holds.
 */
public class ServerManagedPolicy {

    public ServerManagedPolicy(Context context, AESObfuscator obfuscator) {
    }
}
