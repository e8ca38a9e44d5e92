// Stand-in for the Play licensing library's AESObfuscator (not served): the obfuscator handed to ServerManagedPolicy.
package com.google.android.vending.licensing;

/**
 * Handed to {@link ServerManagedPolicy}; the stand-in stores no licence answers, so it keeps nothing.
 */
public class AESObfuscator {

    public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
    }
}
