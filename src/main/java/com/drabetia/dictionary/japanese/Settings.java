package com.drabetia.dictionary.japanese;

import android.os.Bundle;
import android.preference.PreferenceFragment;

/**
 * The settings that SharedClass.loadAndApplyPreferences reads (res/xml/preferences.xml); the
 * screen that opened this one applies them when it returns (request 3).
 */
public class Settings extends AdsActivity
{
	public static class SettingsFragment extends PreferenceFragment
	{
		@Override
		public void onCreate(Bundle savedInstanceState)
		{
			super.onCreate(savedInstanceState);
			addPreferencesFromResource(R.xml.preferences);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		slide = true;

		super.onCreate(savedInstanceState);

		setContentView(R.layout.settings);
		setActionBar();
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setTitle(R.string.menu_settings);

		// Only on first creation; after recreation the fragment manager restores the fragment
		// itself, and a second replace would be redundant.
		if (savedInstanceState == null)
			getFragmentManager().beginTransaction().replace(R.id.settings_content, new SettingsFragment()).commit();
	}
}
