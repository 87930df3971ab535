package com.drabetia.dictionary.japanese;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

/**
 * The start screen: word search, and on a large screen the details of the tapped word beside
 * the list (layout-large/search.xml). At a cold start it sets up what every other screen relies on
 * (the pro flag, both databases, the settings) and the billing stand-in.
 */
public class SearchActivity extends AdsActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Nothing below runs when setUpShared returns false: no layout is set and no billing
		// controller is created.
		if (!setUpShared(true)) return;

		// At most one billing controller per process, and none once pro is set; a recreated screen
		// reuses the existing one.
		if (!SharedClass.pro && SharedClass.biller == null)
		{
			SharedClass.biller = new BillingController(this);
			SharedClass.biller.init(false);
		}

		setContentView(R.layout.search);
		setActionBar();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.search_options, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case R.id.analyzer_option:
				startActivity(new Intent(this, Analyzer.class));
				SharedClass.slideInTransition(this, true);
				return true;

			case R.id.history_option:
				startActivityForResult(new Intent(this, History.class), 0);
				SharedClass.slideInTransition(this, true);
				return true;

			case R.id.setting_option:
				// Request 3 is the code onActivityResult checks to reapply the settings when no
				// details pane holds a word.
				startActivityForResult(new Intent(this, Settings.class), 3);
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// On a large screen the details pane beside the list, once it shows a word, takes the
		// results that a details page takes.
		DetailsFragment details = (DetailsFragment) getSupportFragmentManager().findFragmentById(R.id.details_fragment);
		// A pane that has not shown a word yet has an empty word, so its results fall through to
		// the settings check.
		if (details != null && details.word.length() > 0)
			ResultDetails.passResult(this, details, requestCode, resultCode);
		else if (requestCode == 3)
			SharedClass.loadAndApplyPreferences(this);
	}
}
