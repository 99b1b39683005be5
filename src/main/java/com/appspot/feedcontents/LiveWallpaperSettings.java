package com.appspot.feedcontents;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.appspot.yourdepot.angryshark_classic.R;

/**
 * The wallpaper's settings screen: sound and vibration on touch.
 */
public class LiveWallpaperSettings extends PreferenceActivity {
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The engine reads the same preferences file.
		getPreferenceManager().setSharedPreferencesName(((BaseApplication) getApplication()).getAppPackageName());
		addPreferencesFromResource(R.xml.livewallpaper_settings);
	}
}
