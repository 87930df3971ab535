package com.drabetia.dictionary.japanese;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.ViewGroup;

/**
 * The details of a search result: hosts DetailsFragment (layout details_fragment) the way
 * RelatedWords does, and passes it the results of the voice-data check and of Settings.
 */
public class ResultDetails extends DialogActivityClass
{
	DetailsFragment detailsFragment;
	/**
	 * True from onCreate until the first onResume.
	 */
	boolean create = false;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// After process recreation the shared state is rebuilt before the database is opened.
		if (!setUpShared(savedInstanceState != null)) return;

		setContentView(R.layout.details_fragment);

		Intent launchingIntent = getIntent();
		String word = launchingIntent.getStringExtra("word");

		// The fragment is declared in the layout, so it exists after setContentView. A missing id
		// extra gives 0 and a missing index gives 1.
		detailsFragment = (DetailsFragment) getSupportFragmentManager().findFragmentById(R.id.details_fragment);
		detailsFragment.setId(launchingIntent.getIntExtra("id", 0));
		detailsFragment.setWord(word == null ? "" : word);
		detailsFragment.setIndex(launchingIntent.getIntExtra("index", 1));

		create = true;
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// Only the first resume after onCreate sets the title.
		if (create && detailsFragment != null) detailsFragment.initTitle();

		create = false;
		// Clears the flag AdsActivity.onPause set.
		pause = false;
	}

	@Override
	public void onDestroy()
	{
		// Cleared before super.onDestroy; later result callbacks see null and return.
		detailsFragment = null;
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Only the fragment declared in this screen's layout takes results.
		if (detailsFragment == null || !detailsFragment.isInLayout()) return;

		passResult(this, detailsFragment, requestCode, resultCode);
	}

	/** Hands a details fragment hosted by host the result of a screen that it started. */
	static void passResult(Activity host, DetailsFragment detailsFragment, int requestCode, int resultCode)
	{
		// Any other request code is ignored.
		switch (requestCode)
		{
			// Result of the TTS voice-data check; only a pass turns speech on in the fragment.
			case 4:
				detailsFragment.setTTS(resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS);
				break;

			// Back from Settings: the new settings are applied to the page, which is loaded again
			// because list mode, voices and font size shape its rows as they are built (init()
			// keeps a phone's pronunciation rows, so they are removed first).
			case 3:
				SharedClass.loadAndApplyPreferences(host);
				detailsFragment.refreshView();
				((ViewGroup) host.findViewById(R.id.pinyin_wrapper2)).removeAllViews();
				detailsFragment.init();
				detailsFragment.initTitle();
				break;
		}
	}
}
