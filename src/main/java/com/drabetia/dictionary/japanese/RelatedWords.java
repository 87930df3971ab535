/*
 * Hosts a DetailsFragment that shows one related word, taken from the launching intent's id, word
 * and index extras. On Lollipop and up, when the screen is not large, the shared flag is set and
 * there is no saved state, it installs 200 ms slide enter and exit transitions. In that case the
 * fragment's title setup waits for the end of the enter transition; otherwise slide is set and
 * onResume does that setup. The ready flag, set at that same point, gates back presses.
 * onActivityResult passes a home result back up while index is above zero and forwards
 * text-to-speech check results to the fragment.
 */
package com.drabetia.dictionary.japanese;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.transition.Slide;
import android.transition.Transition;
import android.view.Gravity;
import android.view.MenuItem;

public class RelatedWords
extends DialogActivityClass
{ 
	/**
	 * True from onCreate until the first onResume, so the title setup in onResume runs once per
	 * creation.
	 */
	boolean create=false;

	public void onAttachedToWindow()
	{
		super.onAttachedToWindow();
	}

	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Set once the fragment title is set up; until then back presses are ignored.
	 */
	boolean ready=false;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		Intent launchingIntent = getIntent();
	    boolean shared=launchingIntent.getBooleanExtra("shared", false);
	    // Read before super.onCreate; defaults to 1 when the extra is absent.
	    index=launchingIntent.getIntExtra("index", 1);

		super.onCreate(savedInstanceState);

		// A missing native library is ignored, and the activity runs on without it.
		try
		{
			System.loadLibrary("soundtouch");
			System.loadLibrary("soundstretch");
		}
		catch(java.lang.UnsatisfiedLinkError e)
		{
		}

		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP && !isLarge && shared && savedInstanceState==null)
		{
			if (savedInstanceState==null)
			{
				// The screen enters from the right and leaves to the left, each over 200 ms, with
				// the status and navigation bar backgrounds excluded so they don't slide.
				Slide enterTransition=new Slide(Gravity.RIGHT);

				enterTransition.setDuration(200);

				enterTransition.excludeTarget(android.R.id.statusBarBackground,true);
				enterTransition.excludeTarget(android.R.id.navigationBarBackground,true);


				enterTransition.addListener(new Transition.TransitionListener()
				{
					@Override
					public void onTransitionStart(Transition transition)
					{
						SharedClass.appendLog("onTransitionStart");
					}

					@Override
					public void onTransitionPause(Transition transition)
					{
					}

					@Override
					public void onTransitionResume(Transition transition)
					{
					}

					@Override
					public void onTransitionEnd(Transition transition)
					{
						SharedClass.appendLog("onTransitionEnd");

						// On this path the title setup waits until the slide-in has finished.
						detailsFragment.initTitle();
						ready=true;
					}

					@Override
					public void onTransitionCancel(Transition transition)
					{
					}
				});

				this.getWindow().setEnterTransition(enterTransition);
			}

			else slide=true;

			Slide exitTransition=new Slide(Gravity.LEFT);

			exitTransition.setDuration(200);

			exitTransition.excludeTarget(android.R.id.statusBarBackground,true);
			exitTransition.excludeTarget(android.R.id.navigationBarBackground,true);

			this.getWindow().setExitTransition(exitTransition);
		}

		else
		{
			slide=true;
		}

		// Only when restoring from saved state are pro status, database and preferences set up
		// again here.
		if (savedInstanceState!=null)
		{
			SharedClass.checkPro(this);
	  		SharedClass.initDB(this);
	  		SharedClass.loadAndApplyPreferences(this);
		}

		create=true;

        int dbresult=SharedClass.openDB();

        // A negative openDB result finishes the activity.
        if(dbresult<0)finish();

		setContentView(R.layout.details_fragment);

			    detailsFragment=(DetailsFragment)getSupportFragmentManager().findFragmentById(R.id.details_fragment);

			    word_id=launchingIntent.getIntExtra("id", 0);
				word = launchingIntent.getStringExtra("word");
				// A missing word extra becomes an empty string, and a missing id becomes 0.
				if(word==null)word="";

				// Set a word from intent to parameter of fragment
				detailsFragment.setId(word_id);
				detailsFragment.setWord(word);
				detailsFragment.setIndex(index);

				detailsFragment.setRelated();
	}


	String word;
	int word_id;
	int index=1;

	public void onStart() 
	{
		super.onStart();
	}

	public void onResume()
	{
		super.onResume();

		// Only the first resume after onCreate does this; when slide is false, onTransitionEnd
		// does it instead.
		if(create)
		{
			if(slide)
			{
				detailsFragment.initTitle();
				ready=true;
			}

			if(!SharedClass.pro && isLarge2)
			{

			}

		}

		create=false;
		pause=false;
	}

	public void onStop() 
	{	
		super.onStop();
	}

	public void onDestroy() 
	{
		// Drops the fragment reference set in onCreate.
		detailsFragment=null;

		super.onDestroy();	
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean result=false;

		switch (item.getItemId())
		{

		    case android.R.id.home:
			    onBackPressed();

			    result=true;
			    break;

		    default:
		    	result=super.onOptionsItemSelected(item);
		    	break;
		}

		return result;
	}

	@Override
	public void onBackPressed()
	{
		// Example: during the 200 ms enter slide ready is still false, so a back press does
		// nothing.
		if(ready)
		{
			// Without slide, the title is cleared before leaving.
			if (!slide)setTitle("");
		    super.onBackPressed();
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	    super.onActivityResult(requestCode, resultCode, data);

	    SharedClass.appendLog("onActivityResult index eg "+index);

	    // Unwinds a chain of screens: when a child returns RESULT_OK with home true and index is
	    // above 0, this activity returns the same home result and goes back. That back step only
	    // finishes the activity once ready is true. With index 0 the result falls through to the
	    // request code switch.
	    if(resultCode==RESULT_OK && data.getBooleanExtra("home", false) && index>0)
		{
	    	SharedClass.appendLog("auto home "+index);

	    	Intent i=new Intent();
	    	i.putExtra("home", true);
            setResult(RESULT_OK, i);

            onBackPressed();
		}

	    else switch (requestCode)
	    {
	    case 1:

	    case 5:

	    case 6:

	    	if (resultCode==RESULT_OK)
	    	{
			    String searchWord=data.getStringExtra("searchWord");
	    	}

	    	break;

	    // Request 4 is a text-to-speech voice data check. A pass enables TTS in the fragment and
	    // each failure code disables it, in both cases only when the fragment is found and in the
	    // layout.
	    case 4:

	    	switch(resultCode)
	    	{
	    	case TextToSpeech.Engine.CHECK_VOICE_DATA_PASS:

	   	     SharedClass.appendLog("TTS OK");

	    	// A local lookup that shadows the detailsFragment field; the later cases assign to
	    	// this same local.
	    	DetailsFragment detailsFragment=(DetailsFragment)getSupportFragmentManager().findFragmentById(R.id.details_fragment);

	    	if (detailsFragment!=null && detailsFragment.isInLayout())
	    	{
	    		detailsFragment.setTTS(true);
	    	}

	   	     break;

	    	case TextToSpeech.Engine.CHECK_VOICE_DATA_FAIL:

		   	 SharedClass.appendLog("CHECK_VOICE_DATA_FAIL");

		   	detailsFragment=(DetailsFragment)getSupportFragmentManager().findFragmentById(R.id.details_fragment);

		    	if (detailsFragment!=null && detailsFragment.isInLayout())
		    	{
		    		detailsFragment.setTTS(false);
		    	}

		   	 break;

	    	case TextToSpeech.Engine.CHECK_VOICE_DATA_BAD_DATA:

			 SharedClass.appendLog("CHECK_VOICE_DATA_BAD_DATA");

			detailsFragment=(DetailsFragment)getSupportFragmentManager().findFragmentById(R.id.details_fragment);

			if (detailsFragment!=null && detailsFragment.isInLayout())
			{
			detailsFragment.setTTS(false);
			}

			break;

	    	case TextToSpeech.Engine.CHECK_VOICE_DATA_MISSING_DATA:

				 SharedClass.appendLog("CHECK_VOICE_DATA_MISSING_DATA");

				detailsFragment=(DetailsFragment)getSupportFragmentManager().findFragmentById(R.id.details_fragment);

				if (detailsFragment!=null && detailsFragment.isInLayout())
				{
				detailsFragment.setTTS(false);
				}

				break;

	    	case TextToSpeech.Engine.CHECK_VOICE_DATA_MISSING_VOLUME:

					 SharedClass.appendLog("CHECK_VOICE_DATA_MISSING_VOLUME");

					detailsFragment=(DetailsFragment)getSupportFragmentManager().findFragmentById(R.id.details_fragment);

					if (detailsFragment!=null && detailsFragment.isInLayout())
					{
					detailsFragment.setTTS(false);
					}

					break;
	    	}

	    	break;

	    default:

	    	if (resultCode==RESULT_OK)
	    	{
	    	String searchWord=data.getStringExtra("searchWord");
	    	}

	    	break;
	    }
	}

	/**
	 * Set in onCreate, used by onTransitionEnd and onResume, and cleared in onDestroy.
	 */
	DetailsFragment detailsFragment;



}
