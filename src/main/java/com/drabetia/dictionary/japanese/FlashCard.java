package com.drabetia.dictionary.japanese;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.TextView;

/**
 * A word or text (extra "word") shown large on a card, in the orientation of the screen that
 * opened it (extra "orientation").
 */
public class FlashCard extends AdsActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Must be set before super.onCreate, as AdsActivity requires.
		slide = true;

		super.onCreate(savedInstanceState);

		// A missing extra, or any value other than landscape, locks portrait.
		int orientation = getIntent().getIntExtra("orientation", Configuration.ORIENTATION_PORTRAIT);
		setRequestedOrientation(orientation == Configuration.ORIENTATION_LANDSCAPE
				? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		setContentView(R.layout.flash_card);
		setActionBar();
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setTitle(R.string.menu_flashcard);

		// A missing word shows an empty card.
		String word = getIntent().getStringExtra("word");
		((TextView) findViewById(R.id.card_word)).setText(word == null ? "" : word);
	}
}
