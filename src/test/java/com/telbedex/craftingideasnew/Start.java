// The start: launches MainActivity in Robolectric, delivers the taps in -Dtaps=... and prints
// what the screen shows after each. Not named as a test, so a plain `mvn test` skips it.
package com.telbedex.craftingideasnew;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void run() {
		// Sends every log line, including the ad messages, to standard output along with the
		// printed lines.
		ShadowLog.stream = System.out;
		ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
		AlertDialog shown = null;
		int toasts = 0;
		// "start" comes first so the opening screen is printed too; with no taps property,
		// "start," splits to just ["start"].
		for (String tap : ("start," + System.getProperty("taps", "")).split(",")) {
			MainActivity activity = app.get();
			if (tap.equals("back"))
				activity.onBackPressed();
			else if (tap.equals("yes") || tap.equals("no"))
				shown.getButton(tap.equals("yes") ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
			else if (tap.equals("restart")) {
				app.pause().stop().destroy();
				app = Robolectric.buildActivity(MainActivity.class).setup();
			} else if (!tap.equals("start"))
				activity.findViewById(activity.getResources().getIdentifier(tap, "id", activity.getPackageName())).performClick();
			// Runs work posted to the main looper, such as dialog button handlers, before the
			// screen is read.
			shadowOf(Looper.getMainLooper()).idle();
			String line = tap + ": " + ((TextView) app.get().findViewById(R.id.img_number)).getText();
			// Taking the next started intent uses it up, so each launch is printed once.
			Intent intent = shadowOf(app.get()).getNextStartedActivity();
			if (intent != null)
				line += " | started " + intent.getAction() + " " + intent.getData();
			// Only a toast shown since the last tap is reported.
			if (ShadowToast.shownToastCount() > toasts)
				line += " | toast: " + ShadowToast.getTextOfLatestToast();
			toasts = ShadowToast.shownToastCount();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			// A dialog is printed once, on the tap that first brings it up.
			if (dialog != null && dialog != shown)
				line += " | dialog: " + shadowOf(dialog).getMessage();
			shown = dialog;
			System.out.println(app.get().isFinishing() ? line + " | finished" : line);
		}
	}
}
