/*
 * Shows the lock-screen settings, loaded from the preference XML, with a banner ad added to the
 * layout and an interstitial ad loaded in the background. Clicking the "lock_enable" checkbox
 * starts or stops LockUnlockService. servicecheck restarts that service whenever the box is
 * checked, and it runs on create, pause and destroy, so the lock stays running while enabled. On
 * back press the interstitial is shown only if it finished loading.
 */
package com.PelvaLio.sls_The_Hokage_Lock_Screen;

import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class SettingScreen extends PreferenceActivity implements Preference.OnPreferenceClickListener {
	public static Integer current = 0;
	public static int position = 0;

	protected boolean _active = true;

	AdRequest adr;
	AdView adView;
	LinearLayout rout;
	InterstitialAd interstitialAd;

	int flag = 0;
	boolean no;
	ImagePreference imagePreference1;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		addPreferencesFromResource(R.xml.preference);

		// The key must match the preference XML, because a null result would make the listener
		// setup below fail.
		CheckBoxPreference prefLock = (CheckBoxPreference) findPreference("lock_enable");

		// Banner Ad

		adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		adr = new AdRequest.Builder().build();

		// interstitial Ad

		interstitialAd = new InterstitialAd(getApplicationContext());
		interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/1111111111");

		// The same AdRequest is built once and reused for both the interstitial and the banner.
		interstitialAd.loadAd(adr);

		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				super.onAdClosed();
			}

			@Override
			public void onAdFailedToLoad(int error) {
				super.onAdFailedToLoad(error);
			}
		});

		adView.loadAd(adr);

		// setContentView must run first, or findViewById finds no "lout" container to add the
		// banner to.
		rout = (LinearLayout) findViewById(R.id.lout);
		rout.addView(adView);

		servicecheck();

		prefLock.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			public boolean onPreferenceClick(Preference preference) {

				// The preference toggles itself before calling this listener, so isChecked already
				// gives the new state, and returning true marks the click as handled.
				boolean check = ((CheckBoxPreference) preference).isChecked();

				if (check) {

					Intent uni = new Intent(SettingScreen.this, LockUnlockService.class);
					startService(uni);
				} else {
					Intent uni = new Intent(SettingScreen.this, LockUnlockService.class);
					stopService(uni);
				}
				return true;
			}
		});

	}

	public void onDestroy() {
		super.onDestroy();

		servicecheck();
	}

	public void onPause() {
		super.onPause();

		servicecheck();
	}

	/**
	 * This only starts the service and never stops it, so unchecking is handled solely by the
	 * click listener.
	 */
	public void servicecheck() {

		CheckBoxPreference prefLock = (CheckBoxPreference) findPreference("lock_enable");

		if (prefLock.isChecked()) {
			Intent uni = new Intent(this, LockUnlockService.class);
			startService(uni);
		}

	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		return false;
	}

	/**
	 * If the ad is still loading or failed to load, the back press simply proceeds with no ad.
	 */
	private void displayInterstitial() {
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
		}
	}

	public void onBackPressed() {
		displayInterstitial();

		super.onBackPressed();
	}
}
