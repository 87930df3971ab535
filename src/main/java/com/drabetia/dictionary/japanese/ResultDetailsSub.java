package com.drabetia.dictionary.japanese;

import android.os.Bundle;

/**
 * A details page opened from another page (SharedClass.openWordSub): the same host as
 * ResultDetails, titled by its caller (history, bookmark, suggested_word, analyzed_word,
 * selected_word, or the parent headword).
 */
public class ResultDetailsSub extends ResultDetails
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		String title = getIntent().getStringExtra("title");
		// A missing title extra shows an empty title.
		setTitle(title == null ? "" : title);
	}
}
