// Stand-in for the Dropbox v1 client's app key pair (com.dropbox.client2.c.k, not served): the app's key and secret.
package com.dropbox.client2.c;

/**
 * The app key and secret a session is made with.
 */
public final class k {

    private final String key;
    private final String secret;

    public k(String key, String secret) {
        this.key = key;
        this.secret = secret;
    }
}
