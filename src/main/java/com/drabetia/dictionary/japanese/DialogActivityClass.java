package com.drabetia.dictionary.japanese;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Base of the sub-screens (related words, part-of-speech details and the like). Phones keep
 * the portrait orientation; large screens may rotate. isLarge2 marks extra-large screens.
 */
public class DialogActivityClass extends AdsActivity
{
	public boolean isLarge2 = false;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Compares the screen-size class, so XLARGE and any larger class count.
		isLarge2 = (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
				>= Configuration.SCREENLAYOUT_SIZE_XLARGE;

		// isLarge is set in AdsActivity.onCreate, so super.onCreate must run before this.
		if (!isLarge) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
}
