/*
 * Gathers the cloud credentials the helpers need. It fetches Google tokens, builds a Drive client
 * for an account, and opens Dropbox sessions from a key and secret kept in the default shared
 * preferences. Almost every failure is caught and turned into a null return, so callers must check
 * what they get back. Google auth errors that the user can resolve are handed to a runnable on the
 * UI thread.
 */
package info.lanletec.cloud;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.assetmgr.R;
import com.dropbox.client2.c.j;
import com.dropbox.client2.c.k;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;

import java.util.Collections;
import java.util.Set;

public class CloudAuth {

	Activity activity;
	SharedPreferences preferences;

	public CloudAuth(Activity activity) {
		this.activity = activity;
		this.preferences = PreferenceManager
				.getDefaultSharedPreferences(this.activity);

	}

	/*
	 * Fetches a Google auth token for the account and scope
	 */

	final String fetchGoogleToken(String accountName, String scope) {
		String token = null;
		try {

			// GoogleAuthUtil.getToken does blocking network work, so this must be called off the
			// main thread.
			token = GoogleAuthUtil.getToken(activity, accountName, scope);

		} catch (UserRecoverableAuthException e) {

			// There will be a resolution intent, so recommend error to user
			showError(e);

		} catch (GoogleAuthException e) {
			// Failure. The call is not expected to ever succeed after it is
			// first reported, so ignore or have fallback behaviour
		} catch (Exception e1) {
		}
		// Null on any failure. SpreadsheetHelper treats a null token as the signal to stop before
		// making any request.
		return token;
	}

	/**
	 * Returns null if any step throws, so a caller holding the result must expect a null client.
	 */
	final Drive buildDriveService(String accountName) {
		Drive drive = null;
		try {
			Set<String> scopes = Collections
					.singleton("https://www.googleapis.com/auth/drive");

			GoogleAccountCredential credential = GoogleAccountCredential
					.usingOAuth2(this.activity, scopes);
			credential.setSelectedAccountName(accountName);

			// The root URL can be overridden with the drive.url system property; otherwise the
			// library default is used. The application name is read from resources.
			drive = new Drive.Builder(
					AndroidHttp.newCompatibleTransport(),
					new GsonFactory(),
					credential).setRootUrl(System.getProperty("drive.url", Drive.DEFAULT_ROOT_URL)).setApplicationName(
					this.activity.getResources().getString(R.string.app_name))
					.build();

		} catch (Exception e) {
		}
		return drive;
	}

	/**
	 * Wraps the exception in a runnable passed to runOnUiThread, so this can be called from
	 * background threads.
	 */
	final void showError(Exception e) {
		this.activity.runOnUiThread(new AuthErrorHandler(this, e));
	}

	/*
	 * Dropbox
	 */
	public final com.dropbox.client2.a_2<com.dropbox.client2.android.a_2> openDropboxSession() {
		com.dropbox.client2.a_2<com.dropbox.client2.android.a_2> session = null;

		try {
			com.dropbox.client2.android.a_2 oauthSession = createDropboxSession();
			assert (oauthSession != null);
			session = new com.dropbox.client2.a_2<com.dropbox.client2.android.a_2>(oauthSession);
		} catch (Exception e) {

		}

		// Null if creating the inner session or its wrapper throws.
		return session;

	}

	private com.dropbox.client2.android.a_2 createDropboxSession() {
		com.dropbox.client2.android.a_2 session = null;
		try {
			k pair = new k(
					"YOUR_DROPBOX_APP_KEY", "YOUR_DROPBOX_APP_SECRET");
			session = new com.dropbox.client2.android.a_2(pair);

			try {
				String stored = preferences.getString("DROPBOX_ACCESS_KEY_NAME",
						null);

				String secret = preferences.getString(
						"DROPBOX_ACCESS_SECRET_NAME", null);

				// A missing or empty value in either slot counts as no saved login: a flag is
				// persisted and the session gets the activity. Otherwise the stored values are
				// handed to the session.
				if (stored == null || secret == null || stored.length() == 0
						|| secret.length() == 0) {
					// The flag is written before the session call, so it is set even if that call
					// throws.
					preferences.edit()
							.putBoolean("DROPBOX_RESOLVING_ERROR_KEY",
									true).apply();

					session.a(activity);

				} else {
					// The marker "oauth2:" in the key slot, written by storeDropboxKeys, means the
					// secret slot holds a single token and not a key/secret pair.
					if (stored.equals("oauth2:")) {
						session.a(secret);
					} else {
						session.a(new j(
								stored,
								secret));
					}
				}

			} catch (Exception e) {

			}

		} catch (Exception e) {
		}
		return session;
	}

	public final void storeDropboxKeys(com.dropbox.client2.android.a_2 session) {
		try {
			// Storing the key and secret provided by the service
			// so they can be recalled for future API calls
			String token = session.m();

			// A single token is preferred and stored under the marker. A key/secret pair is read
			// and stored as is only when no token is present; if neither exists, nothing is
			// written.
			if (token != null) {
				SharedPreferences.Editor prefs = preferences.edit();
				prefs.putString("DROPBOX_ACCESS_KEY_NAME",
						"oauth2:");
				prefs.putString("DROPBOX_ACCESS_SECRET_NAME",
						token);
				// apply() updates the in-memory preferences at once and writes to disk
				// asynchronously.
				prefs.apply();
			} else {
				j keys = session
						.l();

				if (keys != null) {
					SharedPreferences.Editor prefs = preferences.edit();
					prefs.putString("DROPBOX_ACCESS_KEY_NAME",
							keys.a);
					prefs.putString("DROPBOX_ACCESS_SECRET_NAME",
							keys.b);
					prefs.apply();
				}
			}

		} catch (Exception e) {

		}

	}

	public final void clearDropboxKeys() {
		SharedPreferences.Editor prefs = preferences.edit();
		// Putting null removes the key, so the next createDropboxSession takes the
		// missing-credentials branch.
		prefs.putString("DROPBOX_ACCESS_KEY_NAME", null);
		prefs.putString("DROPBOX_ACCESS_SECRET_NAME", null);
		prefs.apply();
	}

	// Names the settings screen's Dropbox unlink uses
	public final com.dropbox.client2.a_2<com.dropbox.client2.android.a_2> buildApi() {
		// Opens a fresh session on every call; nothing is cached between calls.
		return openDropboxSession();
	}

	public final void clearKeys() {
		// Clears only the Dropbox entries; Google tokens are not stored by this class.
		clearDropboxKeys();
	}
}
