// Stand-in for the Dropbox v1 client's exception (com.dropbox.client2.a.g, not served): a failed Dropbox call.
package com.dropbox.client2.a;

/**
 * Thrown when a Dropbox call fails: the session is not linked, or the file or folder is missing
 * or cannot be read or written.
 */
public class g extends Exception {

    public g(String message) {
        super(message);
    }
}
