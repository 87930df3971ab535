package com.drabetia.dictionary.japanese;

import android.os.Bundle;

/**
 * The full English-English definitions of an entry (the "more" button of the English
 * definition block).
 */
public class EngDef extends ResultDetails
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Null when setUpShared finished the screen.
		if (detailsFragment != null) detailsFragment.setEngDef();
	}
}
