package com.drabetia.dictionary.japanese;

import android.os.Bundle;

import java.util.ArrayList;

/**
 * The full example sentences of an entry, or of one of its senses (extra "explain_order"); the
 * definitions in extra "def" are highlighted in the translations.
 */
public class Examples extends ResultDetails
{
	@Override
	@SuppressWarnings("unchecked")
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		if (detailsFragment != null)
		{
			// A missing "def" extra passes null. A missing "explain_order" gives 0.
			detailsFragment.setExamples((ArrayList<String>) getIntent().getSerializableExtra("def"));
			detailsFragment.setExplainOrder(getIntent().getIntExtra("explain_order", 0));
		}
	}
}
