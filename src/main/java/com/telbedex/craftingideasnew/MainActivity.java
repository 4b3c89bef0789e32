/*
 * Shows one of 150 numbered drawable pictures at a time, lets the user step forward, step back or
 * jump to a random one with wrap-around, and keeps the current picture and an open counter in
 * shared preferences between launches. onCreate restores the saved state, binds the views and ads,
 * then draws the picture. Every button press goes through onClick, which changes picNumber and
 * redraws. Each redraw counts toward an interstitial ad, and onDestroy raises and saves the
 * counter that onBackPressed uses to choose between a review dialog and finishing.
 */
package com.telbedex.craftingideasnew;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;

public class MainActivity extends Activity implements View.OnClickListener {
	private String yes_, no_;
	private InterstitialAd interstitial;
	/**
	 * opened is the saved session count, updatedPictures counts redraws since the last
	 * interstitial attempt, and picNumber is a zero-based picture index.
	 */
	private int opened, updatedPictures, picNumber;
	private Random rand = new Random();
	private ImageView img;
	private TextView imgNumber;
	private Button next, previous, random, more;
	private AdView ad;
	private int picsNumber = 150;

	// Review dialog appears on back press once the app was opened more than maxOpened times
	private int maxOpened = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Must run before updatePicture so the restored index is the one drawn; views must also be
		// bound before listeners are attached or the picture is set.
		loadSharedPreferences();

		loadViews();
		configViews();

		updatePicture();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.more:
				more();
				break;
			case R.id.previous:
				previousPicture();
				break;
			case R.id.random:
				randomPicture();
				break;
			case R.id.next:
				nextPicture();
				break;
		}
		// Runs after every button, including more, so opening the store also counts toward the
		// interstitial.
		updatePicture();
	} // onClick

	private void more() {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Example Apps"));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(intent);
	}

	private void updatePicture() {
		// Drawables are numbered from one: index 0 loads p1 and index 149 loads p150, and the
		// label shows the same one-based number.
		img.setImageDrawable(getResources().getDrawable(getResources().getIdentifier("drawable/p" + (picNumber + 1), null, getPackageName())));
		imgNumber.setText((picNumber + 1) + "/" + picsNumber);
		updatedPictures++;
		// The first draw in onCreate also counts, so the first interstitial attempt comes on the
		// 26th redraw, for example after 25 button presses.
		if(updatedPictures > 25) {
			updatedPictures = 0;
			showInterstitial();
		}
	}

	private void showInterstitial() {
		if(interstitial.isLoaded()) {
			interstitial.show();
		}
		// Loads the next ad, or retries a failed load, so one is ready for the next interval.
		interstitial.loadAd(new AdRequest.Builder().build());
	} // showInterstitial

	private void nextPicture() {
		picNumber++;
		// Wraps past the end: with 150 pictures, 149 becomes 0.
		if(picNumber > picsNumber - 1)
			picNumber = 0;
	}

	private void previousPicture() {
		picNumber--;
		// Wraps before the start: 0 becomes 149.
		if(picNumber < 0)
			picNumber = picsNumber - 1;
	}

	private void randomPicture() {
		// The bound is exclusive, giving 0 to 149, and the current picture can be drawn again.
		picNumber = rand.nextInt(picsNumber);
	} // randomPicture()

	private void configViews() {
		next.setOnClickListener(this);
		previous.setOnClickListener(this);
		random.setOnClickListener(this);
		more.setOnClickListener(this);
	} // configViews

	private void loadViews() {
		img = findViewById(R.id.img);
		imgNumber = findViewById(R.id.img_number);
		next = findViewById(R.id.next);
		previous = findViewById(R.id.previous);
		random = findViewById(R.id.random);
		more = findViewById(R.id.more);

		ad = findViewById(R.id.ad);
		ad.setVisibility(View.VISIBLE);
		ad.loadAd(new AdRequest.Builder().build());

		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		interstitial.loadAd(new AdRequest.Builder().build());

	} // loadViews

	public void onPause() {
		ad.pause();
		super.onPause();
	}

	public void onResume() {
		super.onResume();
		ad.resume();
	}

	public void onDestroy() {
		super.onDestroy();
		// The count rises when a session is destroyed, not when it is created. Starting from the
		// default of 1, three finished sessions store 4, so the dialog is offered from the fourth
		// launch on.
		opened++;
		saveSharedPreferences();
		ad.destroy();
	}

	private void saveSharedPreferences() {
		SharedPreferences.Editor spe = getSharedPreferences("user_preferences", MODE_PRIVATE).edit();
		spe.putInt("joke_nr", picNumber);
		spe.putInt("opened", opened);
		spe.commit();
	}

	private void loadSharedPreferences() {
		SharedPreferences sp = getSharedPreferences("user_preferences", MODE_PRIVATE);
		picNumber = sp.getInt("joke_nr", 0);
		// A missing value starts at 1 rather than 0.
		opened = sp.getInt("opened", 1);
	}

	public void onBackPressed() {
		// Showing the dialog does not finish the activity, so the user must press back again to
		// leave.
		if(opened > maxOpened)
			showReviewDialog();
		else
			finish();
	}

	private void showReviewDialog() {

		// Create a AlertDialog with the desired settings
		AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);

		// Set icon
		builder.setIcon(getResources().getDrawable(R.drawable.ic_launcher));

		builder.setTitle("Bewertung");

		// Strings that change depending on the language
		String yes = "Yes";
		String no = "No";

		yes_ = "Thanks for your support! :)";
		no_ = "Alright, I won't annoy you again :)";

		// German texts are used only when the app name equals this exact string; otherwise
		// English. The toast texts go into fields so the button listeners below can read them.
		if(!getResources().getString(R.string.app_name).equals("Crafting Ideen")) {
			builder.setMessage("Hi user :D" + "\nWould you like to review " + getResources().getString(R.string.app_name)
					+ " ?\nI really appreciate your feedback. It really helps improving the app and fixing possible bugs :)");
		}
		else {
			yes = "Ja";
			no = "Nein";

			yes_ = "Vielen Dank für deine Unterstützung! :)";
			no_ = "Alles klar, ich werde dich nicht noch einmal stören :)";

			builder.setMessage("Hallo geehrter Nutzer meiner App :P" + "\nWas hältst du davon eine Bewertung zu " + getResources().getString(R.string.app_name)
					+ " abzugeben? :)" + "\n(Damit ich die App immer weiter verbessern und alle Bugs entfernen kann)");
		}

		// The dialog cannot be dismissed with back, so one of the two buttons must be chosen.
		builder.setCancelable(false);
		builder.setPositiveButton(yes, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Toast.makeText(MainActivity.this, yes_, Toast.LENGTH_SHORT).show();
				openPlayStoreApp(getPackageName());
				// A value that it will never get to
				opened = -1000000;
				dialog.dismiss();
			} // onClick

			/**
			 * Opens the Play Store App to show your application
			 *
			 * @param Package
			 *            the package of your app
			 */
			private void openPlayStoreApp(String Package) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + Package)));
			} // openPlayStoreApp
		});
		builder.setNegativeButton(no, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Toast.makeText(MainActivity.this, no_, Toast.LENGTH_SHORT).show();
				// A value that it will never get to
				opened = -1000000;
				dialog.dismiss();
			} // onClick
		});

		AlertDialog alert = builder.create();
		alert.show();
	} // showReviewDialog
}
