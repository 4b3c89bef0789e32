/*
 * Drives MainActivity under Robolectric and checks what it shows: the picture counter, the
 * drawable on screen, ad calls counted from the "Ads" log that AdView and InterstitialAd write,
 * store intents, saved preferences and the review dialog. Each test starts from a fresh activity
 * built by the field. restart() closes that activity and launches a new one, so preferences
 * written on close carry over within a test. The helpers always act on whichever activity app
 * currently holds.
 */
package com.telbedex.craftingideasnew;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * setup() carries the new activity through create, start and resume, so the banner has already
	 * logged one load and one resume before any test body runs.
	 */
	private ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();

	/**
	 * Clicks happen one after another on the current activity; times of zero clicks nothing.
	 */
	private void click(int id, int times) {
		for (int i = 0; i < times; i++)
			app.get().findViewById(id).performClick();
	}

	private String counter() {
		return ((TextView) app.get().findViewById(R.id.img_number)).getText().toString();
	}

	// Checks the counter and that the image shown is the drawable p<counter>.
	private void assertShows(int picture) {
		assertEquals(picture + "/150", counter());
		// getCreatedFromResId gives the resource the drawable was loaded from, so picture 3 must
		// have been loaded from the drawable named p3.
		int shown = shadowOf(((ImageView) app.get().findViewById(R.id.img)).getDrawable()).getCreatedFromResId();
		assertEquals(app.get().getResources().getIdentifier("p" + picture, "drawable", app.get().getPackageName()), shown);
	}

	private void restart() {
		// Running the full close sequence is what lets MainActivity save its state before the next
		// launch reads it.
		app.pause().stop().destroy();
		app = Robolectric.buildActivity(MainActivity.class).setup();
	}

	private long logged(String message) {
		// Counts exact matches only, over everything logged under "Ads" so far in this test.
		return ShadowLog.getLogsForTag("Ads").stream().filter(log -> log.msg.equals(message)).count();
	}

	@Test
	public void startShowsFirstPictureTitleAndBanner() {
		assertShows(1);
		assertEquals("Crafting Ideas", app.get().getActionBar().getTitle());
		assertEquals(View.VISIBLE, app.get().findViewById(R.id.ad).getVisibility());
		assertEquals(1, logged("banner loaded"));
		// setup() already resumed once, so this adds one resume (total 2), two pauses (total 2)
		// and one destroy.
		app.pause().resume().pause().stop().destroy();
		assertEquals(2, logged("banner paused"));
		assertEquals(2, logged("banner resumed"));
		assertEquals(1, logged("banner destroyed"));
	}

	@Test
	public void nextShowsNextPicture() {
		click(R.id.next, 1);
		assertShows(2);
	}

	@Test
	public void previousAndNextWrapAtBothEnds() {
		click(R.id.previous, 1);
		assertShows(150);
		click(R.id.next, 1);
		assertShows(1);
	}

	@Test
	public void randomStaysInRangeWithMatchingImage() {
		for (int i = 0; i < 2000; i++) {
			click(R.id.random, 1);
			// The number shown is read back and its drawable checked on every one of the 2000
			// taps.
			assertShows(Integer.parseInt(counter().split("/")[0]));
		}
	}

	@Test
	public void moreOpensPublisherSearch() {
		click(R.id.more, 1);
		Intent intent = shadowOf(app.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://search?q=pub:Example Apps", intent.getDataString());
		// The flags are compared as one int, so an extra or missing flag fails.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION, intent.getFlags());
	}

	@Test
	public void interstitialShowsEvery26thUpdateAndReloads() {
		click(R.id.next, 24);
		assertEquals(0, logged("interstitial shown"));
		// The 25th tap brings the first interstitial, and 26 more taps (51 in all) bring the
		// second.
		click(R.id.next, 1);
		assertEquals(1, logged("interstitial shown"));
		click(R.id.next, 26);
		assertEquals(2, logged("interstitial shown"));
	}

	@Test
	public void closingRemembersPictureAndOpenCount() {
		click(R.id.next, 2);
		restart();
		SharedPreferences preferences = app.get().getSharedPreferences("user_preferences", Context.MODE_PRIVATE);
		// After two nexts the picture is 3 but joke_nr holds 2, and opened counts the two
		// launches.
		assertEquals(2, preferences.getInt("joke_nr", -1));
		assertEquals(2, preferences.getInt("opened", -1));
		assertShows(3);
	}

	// Back closes the app on the first three launches and asks for a review on the fourth.
	private AlertDialog backUntilReview() {
		for (int i = 0; i < 3; i++) {
			app.get().onBackPressed();
			assertTrue(app.get().isFinishing());
			restart();
		}
		app.get().onBackPressed();
		assertFalse(app.get().isFinishing());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertFalse(shadowOf(dialog).isCancelable());
		return dialog;
	}

	// Taps a dialog button (handed on through the main looper), then launches again and backs.
	private void assertReviewGoneAfter(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		// Backing on the next launch finishes the activity, which shows the answer was stored.
		restart();
		app.get().onBackPressed();
		assertTrue(app.get().isFinishing());
	}

	@Test
	public void reviewYesOpensStorePageAndDoesNotComeBack() {
		AlertDialog dialog = backUntilReview();
		assertTrue(shadowOf(dialog).getMessage().toString().startsWith("Hi user :D\nWould you like to review Crafting Ideas ?"));
		assertReviewGoneAfter(dialog, AlertDialog.BUTTON_POSITIVE);
		assertEquals("Thanks for your support! :)", ShadowToast.getTextOfLatestToast());
		assertEquals("market://details?id=com.telbedex.craftingideasnew", shadowOf(app.get()).getNextStartedActivity().getDataString());
	}

	@Test
	public void reviewNoDoesNotComeBack() {
		assertReviewGoneAfter(backUntilReview(), AlertDialog.BUTTON_NEGATIVE);
		assertEquals("Alright, I won't annoy you again :)", ShadowToast.getTextOfLatestToast());
	}

	@Test
	@Config(qualifiers = "de")
	public void reviewIsGermanUnderGermanLocale() {
		AlertDialog dialog = backUntilReview();
		assertTrue(shadowOf(dialog).getMessage().toString().contains("Was hältst du davon eine Bewertung zu Crafting Ideen abzugeben?"));
		assertEquals("Ja", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		assertEquals("Nein", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
	}
}
