/*
 * Starts whatever activity the manifest marks as MAIN/LAUNCHER, found through the package manager
 * rather than by class name, runs it through setup and drains the main looper so its dialog
 * appears. It then prints the dialog's title, message and buttons, checks the message against the
 * unlicensed body string and checks that the negative button finishes the activity.
 */
package com.assetmgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start: launches the manifest's MAIN/LAUNCHER activity as the launcher would and prints what its
 * screen shows. The licence server stand-in refuses, so that is the unlicensed dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherShowsTheLicenceRefusal() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// asSubclass throws ClassCastException if the launcher class is not an Activity.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		// The launch intent is passed on, so the activity gets the same action and category a
		// launcher sends.
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		// The dialog only shows after posted work runs, so the looper is drained before the latest
		// dialog is read.
		ShadowLooper.idleMainLooper();

		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// The printed title comes from the string resource, not from the shown dialog.
		String title = app.getString(R.string.unlicensed_dialog_title);
		// android.R.id.message is the platform alert dialog's message view.
		String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
		System.out.println("Started " + launcher.getName() + "; its screen shows a dialog:");
		System.out.println("  " + title);
		System.out.println("  " + message);
		System.out.println("  [" + dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText() + "] ["
				+ dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText() + "]");

		assertTrue(dialog.isShowing());
		assertEquals(app.getString(R.string.unlicensed_dialog_body), message);
		// Quit ends the app: nothing passes the check.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Idled again so any work the click posts runs before isFinishing is read.
		ShadowLooper.idleMainLooper();
		assertTrue(activity.isFinishing());
	}
}
