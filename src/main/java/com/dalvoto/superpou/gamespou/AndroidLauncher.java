/*
 * Android host activity that runs the libGDX game full screen, with a banner ad centred at the
 * top, and answers the game's platform requests through the Communicator methods: ads, yes/no
 * dialogs, toasts, links, sharing and scheduled notifications. onCreate builds the shared state
 * (share chooser, localized button labels, layout, ad views) before the game is handed this
 * activity, so later callbacks can rely on it. Calls that touch Android views are posted to the UI
 * thread with runOnUiThread or gameView.post.
 */
package com.dalvoto.superpou.gamespou;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.fenlavex.moyAnimated.Communicator;
import com.fenlavex.moyAnimated.ConfirmInterface;
import com.fenlavex.moyAnimated.Main;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Calendar;
import java.util.Locale;

public class AndroidLauncher extends AndroidApplication implements Communicator {

	private InterstitialAd interstitial;

	/**
	 * Holds the share flag that hasShared reads and then resets.
	 */
	ShareChooser shareChooser;
	/**
	 * Locale language code, such as "pt" or "en". It is empty only until onCreate sets it.
	 */
	String language = "";
	/**
	 * Dialog button labels chosen by setLanguage and used by confirm.
	 */
	String yesText, noText;
	RelativeLayout layout;
	Context context;
	View gameView;
	AdView adView;
	boolean followUp;

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		shareChooser = new ShareChooser(AndroidLauncher.this);
		// Must be set before setLanguage, which reads it.
		language = Locale.getDefault().getLanguage();
		setLanguage();
		context = getApplicationContext();
		layout = new RelativeLayout(this);

		// Window features must be requested before setContentView, which runs further down.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		// The game receives this activity as its Communicator, so the game can call every method
		// below once it starts.
		gameView = initializeForView(new Main(this));

		// Create an ad.
		adView = new AdView(this);
		adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdListener(new AdListener() {

			@Override
			public void onAdLoaded () {
				adView.setVisibility(View.GONE);
				adView.setVisibility(View.VISIBLE);
			}

		});

		RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		adParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// The game view is added first so the banner, added next, is drawn on top of it.
		layout.addView(gameView);
		layout.addView(adView, adParams);

		setContentView(layout);

		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");

		// The first interstitial is requested right away, and the listener asks for the next one
		// after each is closed, so one is usually loaded when showInterstitial runs.
		AdRequest interReq = new AdRequest.Builder().build();
		interstitial.loadAd(interReq);
		interstitial.setAdListener(new AdListener() {

			@Override
			public void onAdClosed () {
				// Request a new ad.
				AdRequest interReq = new AdRequest.Builder().build();
				interstitial.loadAd(interReq);
			}
		});
	}

	/**
	 * Posted to the UI thread because the AdView must be driven from there. The banner is only
	 * requested when the game calls postConstruct, not in onCreate.
	 */
	void loadBannerAd () {
		runOnUiThread(new Runnable() {
			@Override
			public void run () {

				AdRequest.Builder requestBuilder = new AdRequest.Builder();
				adView.loadAd(requestBuilder.build());
			}
		});
	}

	@Override
	public void postConstruct () {
		loadBannerAd();
	}

	/**
	 * If no interstitial has finished loading, the call does nothing rather than wait for one.
	 */
	@Override
	public void showInterstitial () {
		try {
			runOnUiThread(new Runnable() {
				@Override
				public void run () {
					// Show the ad if it's ready.
					if (interstitial.isLoaded()) {
						interstitial.show();
					}
				}
			});
		} catch (Exception e) {
		}

	}

	/**
	 * Shows a yes/no dialog on the UI thread and reports the choice through confirmInterface. The
	 * call returns at once, before the user answers. Example: with a Spanish locale the buttons
	 * read "Sí" and "No".
	 */
	@Override
	public void confirm (final ConfirmInterface confirmInterface, final String question) {
		gameView.post(new Runnable() {
			public void run () {
				AlertDialog.Builder builder = new AlertDialog.Builder(AndroidLauncher.this);
				builder.setMessage(question);
				builder.setPositiveButton(yesText, new DialogInterface.OnClickListener() {
					public void onClick (DialogInterface dialog, int id) {
						confirmInterface.yes();
						dialog.cancel();
					}
				});
				builder.setNegativeButton(noText, new DialogInterface.OnClickListener() {
					public void onClick (DialogInterface dialog, int id) {
						confirmInterface.no();
						dialog.cancel();
					}
				});
				builder.create();
				builder.show();
			}
		});
	}

	/**
	 * Matches by substring of the language code, checked in the order pt, es, ru, pl. Any other
	 * code, including an empty one, falls back to English.
	 */
	public void setLanguage () {
		if (language.contains("pt")) {
			yesText = "Sim";
			noText = "Não";
		} else if (language.contains("es")) {
			yesText = "Sí";
			noText = "No";
		} else if (language.contains("ru")) {
			yesText = "Да";
			noText = "Нет";
		} else if (language.contains("pl")) {
			yesText = "Tak";
			noText = "Nie";
		} else {
			yesText = "Yes";
			noText = "No";
		}
	}

	@Override
	public void openURL (String url) {
		// Switch to browser
		Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
		startActivity(viewIntent);
	}

	@Override
	public String getPackage () {
		return getApplicationContext().getPackageName();
	}

	@Override
	public void showToast (final String message) {
		runOnUiThread(new Runnable() {
			@Override
			public void run () {
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

			}
		});
	}

	/**
	 * Schedules a one-shot wake-up alarm that broadcasts to AlarmReceiver with the title, text and
	 * type as extras. Example: minutes 45 sets the alarm 45 minutes after the current wall-clock
	 * time.
	 */
	@Override
	public void setNotification (String title, String text, int minutes, int type) {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.MINUTE, minutes);

		Intent intent = new Intent(this, AlarmReceiver.class);
		intent.putExtra("title", title);
		intent.putExtra("text", text);
		intent.putExtra("type", type);
		// A fixed request code with FLAG_UPDATE_CURRENT yields the same PendingIntent each time. A
		// new call therefore replaces the pending alarm and its extras instead of adding a second
		// alarm.
		PendingIntent sender = PendingIntent.getBroadcast(this, 192213, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		// Get the AlarmManager service
		AlarmManager am = (AlarmManager)getSystemService(ALARM_SERVICE);
		am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), sender);
	}

	/**
	 * Removes a shown notification that has AlarmReceiver's ID. An alarm already scheduled by
	 * setNotification stays set.
	 */
	@Override
	public void cancelNotification () {
		if (Context.NOTIFICATION_SERVICE != null) {
			NotificationManager nMgr = (NotificationManager)getApplicationContext()
					.getSystemService(Context.NOTIFICATION_SERVICE);
			nMgr.cancel(AlarmReceiver.ID);
		}
	}

	@Override
	public String getLanguage () {
		return language;
	}

	@Override
	public void share () {
		shareChooser.createDialog("Share Moy!", "My Moy - Virtual Pet (free game)",
				"https://play.google.com/store/apps/details?id=com.dalvoto.superpou.gamespou");
	}

	/**
	 * Reports a completed share once. The flag is cleared as it is read, so a second call returns
	 * false until the user shares again.
	 */
	@Override
	public boolean hasShared () {
		boolean hasShared_ = false;
		if (shareChooser.getShared()) {
			hasShared_ = true;
			shareChooser.setShared(false);
		}
		return hasShared_;
	}

}
