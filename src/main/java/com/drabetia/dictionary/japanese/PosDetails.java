/*
 * Dialog-style screen that lists usage details for the strings in the launching intent's list
 * extra. For each string it adds a bold heading from SharedClass.wordUsageText and a body from
 * SharedClass.wordUsageDetails. Strings whose details are empty are skipped. The slide flag is set
 * before the base onCreate runs and is cleared on back, before the slide-out transition plays.
 */
package com.drabetia.dictionary.japanese;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

public class PosDetails
extends DialogActivityClass
{
	public void onAttachedToWindow()
	{
		super.onAttachedToWindow();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		slide=true;

		super.onCreate(savedInstanceState);

		// On large screens the orientation follows the user's setting.
		if (isLarge)setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);

	    // The intent must carry extras with a title string and a list string array; neither is
	    // null-checked.
	    Bundle extras=getIntent().getExtras();

		setContentView(R.layout.pos_details);

		setActionBar();

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);

		setTitle(extras.getString("title"));

		// Before Lollipop the shading view is made visible.
		if(Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP)findViewById(R.id.shading).setVisibility(View.VISIBLE);

		ArrayList<String> list=extras.getStringArrayList("list");

	    LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	    ViewGroup container=(ViewGroup)findViewById(R.id.content);

	    for(String s: list)
		{
	    	String pos_str=SharedClass.wordUsageDetails(this, s);

		    // A string with empty details adds no views at all, neither heading nor body.
		    if(pos_str.length()>0)
		    {
			    // Inflated with no parent, so the layout root's own layout params are dropped and
			    // addView supplies default ones.
			    View pos_title=inflater.inflate(R.layout.word_list_title2, null);

			    SpannableString pos_str_display=new SpannableString(SharedClass.wordUsageText(this, s));
				pos_str_display.setSpan(new StyleSpan(Typeface.BOLD), 0, pos_str_display.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

				((TextView)pos_title.findViewById(R.id.title)).setText(pos_str_display);

			    SharedClass.resizeTextView(((TextView)pos_title.findViewById(R.id.title)), this);

			    SharedClass.resizePadding(pos_title, this);

			    container.addView(pos_title);



			    View pos_view=inflater.inflate(R.layout.word_list_item, null);

			    ((TextView)pos_view.findViewById(R.id.word)).setText(pos_str);
			    // Body rows reuse the word list item layout with its speak button hidden.
			    pos_view.findViewById(R.id.btn_speak).setVisibility(View.GONE);

			    SharedClass.resizePadding(pos_view, this);
			    SharedClass.resizeTextView(((TextView)pos_view.findViewById(R.id.word)), this);
			    SharedClass.resizePadding(pos_view.findViewById(R.id.word), this);

			    SharedClass.resizePadding(pos_view.findViewById(R.id.bullet), this);
			    SharedClass.resizeTextView(((TextView)pos_view.findViewById(R.id.bullet)), this);

			    container.addView(pos_view);
		    }
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean result=false;

		switch (item.getItemId())
		{
		    case android.R.id.home:
			    // The home button goes through onBackPressed, so the slide-out transition runs
			    // here too.
			    onBackPressed();

			    result=true;
			    break;

		    default:
		    	result=super.onOptionsItemSelected(item);
		    	break;
		}

		return result;
	}



public void onBackPressed()
{
		// Cleared before super.onBackPressed; slideOutTransition then plays the exit animation.
		slide=false;

	    super.onBackPressed();

	    SharedClass.slideOutTransition(this, true);
}

}
