// Stand-in for the Dropbox v1 client's access token pair (com.dropbox.client2.c.j, not served): a stored key and secret.
package com.dropbox.client2.c;

/**
 * An access key (a) and secret (b), as kept in the app's settings.
 */
public final class j {

    public final String a;
    public final String b;

    public j(String a, String b) {
        this.a = a;
        this.b = b;
    }
}
