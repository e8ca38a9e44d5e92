// Stand-in for the Dropbox v1 client's Android session (com.dropbox.client2.android.a_2, not served): a plain sign-in that links the session when the app finishes it.
package com.dropbox.client2.android;

import android.app.Activity;

import com.dropbox.client2.c.j;
import com.dropbox.client2.c.k;

/**
 * A Dropbox session. There is no Dropbox server here: starting the sign-in finishes it at once,
 * and b(), the app's finishing call on its return to the screen, links the session with a local
 * token.
 */
public class a_2 {

    /** The token a sign-in gives. */
    static final String LOCAL_TOKEN = "local";

    /** A sign-in was finished and b() has not yet taken it up. */
    private static boolean signedIn;

    private final k appKeys;
    private String token;
    private j tokenPair;

    public a_2(k appKeys) {
        this.appKeys = appKeys;
    }

    /** Starts the sign-in; the stand-in finishes it at once. */
    public void a(Activity activity) {
        signedIn = true;
    }

    /** Links the session with a stored token. */
    public void a(String oauth2Token) {
        token = oauth2Token;
        tokenPair = null;
    }

    /** Links the session with a stored key and secret. */
    public void a(j accessTokenPair) {
        tokenPair = accessTokenPair;
        token = null;
    }

    /** @return whether a sign-in has finished that b() has not yet taken up. */
    public static boolean a() {
        return signedIn;
    }

    /** Takes up the finished sign-in: the session is linked with the local token. */
    public void b() {
        if (signedIn) {
            token = LOCAL_TOKEN;
            tokenPair = null;
        }
        signedIn = false;
    }

    /** Unlinks the session. */
    public void c() {
        token = null;
        tokenPair = null;
    }

    /** @return whether the session is linked. */
    public boolean f() {
        return token != null || tokenPair != null;
    }

    /** @return the stored key and secret, or null when linked by token or not linked. */
    public j l() {
        return tokenPair;
    }

    /** @return the token, or null when linked by key and secret or not linked. */
    public String m() {
        return token;
    }
}
