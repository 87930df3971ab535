package com.drabetia.dictionary.japanese;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.support.design.widget.CoordinatorLayout;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.Timer;

/**
 * Detail screen for one dictionary entry. Besides layout refresh it owns the audio state for
 * selected-text speech: a single temporary player (temp_player) for ad-hoc selections, plus a list
 * of per-item players whose ready flags are kept in playerReadyList at the same index.
 */
public class DetailsFragment extends AdsFragment2 {
	private boolean show = false;
	
	public int id = -1;
	
	String word = ""; 
	
	public SearchFragment sf;

	Timer temp_sound_timer;
	PrepareSoundTask temp_sound_task;
	MediaPlayer temp_player;
	
	/**
	 * playerList and playerReadyList are parallel lists; an index in one must mean the same entry
	 * in the other, so add and remove on both together.
	 */
	ArrayList<MediaPlayer> playerList;
	ArrayList<Boolean> playerReadyList;
	MediaPlayer current_player;
	
	AudioManager audioManager;
	private TextToSpeech mTts;
	OnAudioFocus onAudioFocus;
	AnalyzeTask analyzeTask;
	Object popup_mode;
	
	/**
	 * Any loss of audio focus, including the transient and duckable kinds, stops playback rather
	 * than lowering volume. The stop runs on a new thread; gaining focus starts nothing.
	 */
	class OnAudioFocus implements AudioManager.OnAudioFocusChangeListener{

		@Override
		public void onAudioFocusChange(int focusChange) {
			// The thread is created before the switch, so for any other focus change it is built
			// but never started.
			Thread thread = new Thread(stopPlayerRunnable);
			
			switch(focusChange){
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:{
				thread.start();
			
				return;}
			case AudioManager.AUDIOFOCUS_LOSS:{
				thread.start();
				return;}
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:{
				thread.start();
				
				return;}
			}
		}
		
	}
	
	/**
	 * temp_player_ready means temp_player has been prepared for last_word and can be replayed with
	 * seekTo(0); temp_player_processing means a PrepareSoundTask is in flight, and while it is
	 * set, further speak taps do nothing.
	 */
	boolean temp_player_ready, temp_player_processing;
	
	/**
	 * Reapplies text sizes, padding and ad state after a setting such as font size changes. The
	 * headline size is the base dimension times the chosen font scale, e.g. 24px at a scale of
	 * 1.25 gives 30px.
	 */
	public void refreshView(){

		show_banner = true;
		
		if(adView_wrapper2 == null)
			adView_wrapper2 = (ViewGroup) parent_view.findViewById(R.id.ads_block);
		if(!SharedClass.pro)
			getNativeAds();
		
		((TextView) parent_view.findViewById(R.id.word)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(
				R.dimen.text_size_headline) * SharedClass.font_size_values[SharedClass.font_size_index]);
		SharedClass.resizePadding((TextView) parent_view.findViewById(R.id.word), getActivity());
		

		parent_view.findViewById(R.id.btn_fav).setPadding(parent_view.findViewById(R.id.btn_fav).getPaddingLeft(), 
				(int) getResources().getDimension(R.dimen.content_margin_half), parent_view.findViewById(R.id.btn_fav).getPaddingRight(),
				(int) getResources().getDimension(R.dimen.content_margin_half));
		
		parent_view.findViewById(R.id.engDef_block).findViewById(R.id.title_bar).findViewById(R.id.word_title).findViewById(R.id.title).setPadding(
				(int) getResources().getDimension(R.dimen.content_margin), (int) getResources().getDimension(R.dimen.content_margin_half),
				(int) getResources().getDimension(R.dimen.content_margin), (int) getResources().getDimension(R.dimen.content_margin_half));
		((TextView) parent_view.findViewById(R.id.engDef_block).findViewById(R.id.title_bar).findViewById(R.id.word_title).findViewById(R.id.title)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size3));
		SharedClass.resizeTextView((TextView) parent_view.findViewById(R.id.engDef_block).findViewById(R.id.title_bar).findViewById(R.id.word_title).findViewById(R.id.title), getActivity());
		SharedClass.resizePadding((TextView) parent_view.findViewById(R.id.engDef_block).findViewById(R.id.title_bar).findViewById(R.id.word_title).findViewById(R.id.title), getActivity());

		parent_view.findViewById(R.id.engDef_block).findViewById(R.id.title_bar).findViewById(R.id.word_title).findViewById(R.id.btn_more).setPadding(
				(int) getResources().getDimension(R.dimen.content_margin), (int) getResources().getDimension(R.dimen.content_margin_half),
				(int) getResources().getDimension(R.dimen.content_margin), (int) getResources().getDimension(R.dimen.content_margin_half));
		((TextView) parent_view.findViewById(R.id.engDef_block).findViewById(R.id.title_bar).findViewById(R.id.word_title).findViewById(R.id.btn_more)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.tab_text_size));
		SharedClass.resizeTextView((TextView) parent_view.findViewById(R.id.engDef_block).findViewById(R.id.title_bar).findViewById(R.id.word_title).findViewById(R.id.btn_more), getActivity());
		SharedClass.resizePadding((TextView) parent_view.findViewById(R.id.engDef_block).findViewById(R.id.title_bar).findViewById(R.id.word_title).findViewById(R.id.btn_more), getActivity());
		// On large layouts the "more" buttons for definitions and examples are hidden; on other
		// layouts they show. The related block's button is always hidden.
		if(!isLarge)
			parent_view.findViewById(R.id.engDef_block).findViewById(R.id.title_bar).findViewById(R.id.word_title).findViewById(R.id.btn_more).setVisibility(View.VISIBLE);
		else
			parent_view.findViewById(R.id.engDef_block).findViewById(R.id.title_bar).findViewById(R.id.word_title).findViewById(R.id.btn_more).setVisibility(View.GONE);
		
		parent_view.findViewById(R.id.example_block).findViewById(R.id.title_bar).findViewById(R.id.word_title).findViewById(R.id.title).setPadding(
				(int) getResources().getDimension(R.dimen.content_margin), (int) getResources().getDimension(R.dimen.content_margin_half),
				(int) getResources().getDimension(R.dimen.content_margin), (int) getResources().getDimension(R.dimen.content_margin_half));
		((TextView) parent_view.findViewById(R.id.example_block).findViewById(R.id.title_bar).findViewById(R.id.word_title).findViewById(R.id.title)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size3));
		SharedClass.resizeTextView((TextView) parent_view.findViewById(R.id.example_block).findViewById(R.id.title_bar).findViewById(R.id.word_title).findViewById(R.id.title), getActivity());
		SharedClass.resizePadding((TextView) parent_view.findViewById(R.id.example_block).findViewById(R.id.title_bar).findViewById(R.id.word_title).findViewById(R.id.title), getActivity());
		
		parent_view.findViewById(R.id.example_block).findViewById(R.id.title_bar).findViewById(R.id.word_title).findViewById(R.id.btn_more).setPadding(
				(int) getResources().getDimension(R.dimen.content_margin), (int) getResources().getDimension(R.dimen.content_margin_half),
				(int) getResources().getDimension(R.dimen.content_margin), (int) getResources().getDimension(R.dimen.content_margin_half));
		((TextView) parent_view.findViewById(R.id.example_block).findViewById(R.id.title_bar).findViewById(R.id.word_title).findViewById(R.id.btn_more)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.tab_text_size));
		SharedClass.resizeTextView((TextView) parent_view.findViewById(R.id.example_block).findViewById(R.id.title_bar).findViewById(R.id.word_title).findViewById(R.id.btn_more), getActivity());
		SharedClass.resizePadding((TextView) parent_view.findViewById(R.id.example_block).findViewById(R.id.title_bar).findViewById(R.id.word_title).findViewById(R.id.btn_more), getActivity());
		if(!isLarge)
			parent_view.findViewById(R.id.example_block).findViewById(R.id.title_bar).findViewById(R.id.word_title).findViewById(R.id.btn_more).setVisibility(View.VISIBLE);
		else
			parent_view.findViewById(R.id.example_block).findViewById(R.id.title_bar).findViewById(R.id.word_title).findViewById(R.id.btn_more).setVisibility(View.GONE);

		parent_view.findViewById(R.id.related_block).findViewById(R.id.title_bar).findViewById(R.id.word_title).findViewById(R.id.title).setPadding(
				(int) getResources().getDimension(R.dimen.content_margin), (int) getResources().getDimension(R.dimen.content_margin_half),
				(int) getResources().getDimension(R.dimen.content_margin), (int) getResources().getDimension(R.dimen.content_margin_half));
		((TextView) parent_view.findViewById(R.id.related_block).findViewById(R.id.title_bar).findViewById(R.id.word_title).findViewById(R.id.title)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size3));
		SharedClass.resizeTextView((TextView) parent_view.findViewById(R.id.related_block).findViewById(R.id.title_bar).findViewById(R.id.word_title).findViewById(R.id.title), getActivity());
		SharedClass.resizePadding((TextView) parent_view.findViewById(R.id.related_block).findViewById(R.id.title_bar).findViewById(R.id.word_title).findViewById(R.id.title), getActivity());
		
		parent_view.findViewById(R.id.related_block).findViewById(R.id.title_bar).findViewById(R.id.word_title).findViewById(R.id.btn_more).setPadding(
				(int) getResources().getDimension(R.dimen.content_margin), (int) getResources().getDimension(R.dimen.content_margin_half),
				(int) getResources().getDimension(R.dimen.content_margin), (int) getResources().getDimension(R.dimen.content_margin_half));
		((TextView) parent_view.findViewById(R.id.related_block).findViewById(R.id.title_bar).findViewById(R.id.word_title).findViewById(R.id.btn_more)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.tab_text_size));
		SharedClass.resizeTextView((TextView) parent_view.findViewById(R.id.related_block).findViewById(R.id.title_bar).findViewById(R.id.word_title).findViewById(R.id.btn_more), getActivity());
		SharedClass.resizePadding((TextView) parent_view.findViewById(R.id.related_block).findViewById(R.id.title_bar).findViewById(R.id.word_title).findViewById(R.id.btn_more), getActivity());
		
		parent_view.findViewById(R.id.related_block).findViewById(R.id.title_bar).findViewById(R.id.word_title).findViewById(R.id.btn_more).setVisibility(View.GONE);

	}
	
	/**
	 * Closes the open text-selection action mode, if any. popup_mode is held as Object so the
	 * ActionMode type is only touched on API 11 and above.
	 */
	private void handleActionCallback(){
		if(popup_mode != null){
			if(Build.VERSION.SDK_INT >= 11){
				((ActionMode) popup_mode).finish();
			}
		}
	}

	/**
	 * Attaches touch listeners to v and, recursively, to every descendant except the children of
	 * AdapterViews. A touch closes the selection popup and, on large layouts, hides the search
	 * panel. Both listeners return false, so the view's own touch handling still runs.
	 */
	@SuppressLint("ClickableViewAccessibility")
	public void setOnTouch(View v){
		try{
			if(v != null){
				boolean done = true;
				if(v instanceof TextView){
					if(Build.VERSION.SDK_INT >= 11){
						// Selectable TextViews do not close the action mode on touch; otherwise
						// touching to change a selection would end it.
						if(((TextView) v).isTextSelectable()){
							done = false;
						}
					}
				}
				if(done)
					v.setOnTouchListener(new OnTouchListener(){
						@SuppressLint("ClickableViewAccessibility")
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							handleActionCallback();
							if(isLarge && sf != null){
								sf.hideSearch();
							}
							
							return false;
						}					
					});
				else
					v.setOnTouchListener(new OnTouchListener(){
						@SuppressLint("ClickableViewAccessibility")
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							if(isLarge && sf != null){
								sf.hideSearch();
							}
							
							return false;
						}					
					});
				if(v instanceof ViewGroup){
					if(!(v instanceof AdapterView<?>)){
						for(int i = 0; i<((ViewGroup)v).getChildCount();i++){
							setOnTouch(((ViewGroup)v).getChildAt(i));
						}
					}
				}
			}
		}
		catch (Exception e)
		{
		}
	}

	
	/**
	 * Stops TTS and any playing media. The temp player is released only when it is ready and
	 * actually playing; a paused or prepared temp player is left alone so it can be replayed.
	 */
	private void stopCurrentPlay(){
		if(mTts != null)
			mTts.stop();
		
		if(temp_player_ready){
			if(temp_player != null){
				if(temp_player.isPlaying()){
					temp_player.pause();
					temp_player.release();
					temp_player = null;
					temp_player_ready = false;
				}
			}
		}
		
		// A playing list player is reset and not released, so it can be prepared again. Because
		// reset drops its listeners and stream type, they are set again here, and its ready flag
		// and speaker icon are cleared.
		if(current_player != null){
			if(current_player.isPlaying()){
				current_player.pause();
				current_player.reset();
				current_player.setAudioStreamType(AudioManager.STREAM_MUSIC);
				current_player.setOnPreparedListener(new PreparedListener());
				current_player.setOnCompletionListener(new CompleteListener());
				if(playerList.indexOf(current_player) >= 0){
					playerReadyList.set(playerList.indexOf(current_player), false);
					resetSpeakerView(playerList.indexOf(current_player));
				}
			}
			
		}
		
		
		// current_player is cleared even when it was not playing.
		current_player = null;
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@SuppressWarnings("deprecation")
	class SelectCallBack implements ActionMode.Callback{
		TextView tv;
		/**
		 * last_word is the text that temp_player was last prepared for; a new selection discards
		 * the cached player, task and timer.
		 */
		String last_word = "";
		
		public SelectCallBack(TextView tv){
			super();
			this.tv = tv;
			
		}
		@Override
		public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
			
			// With no focus the whole text is used. Otherwise the selection bounds are ordered and
			// clamped at 0, so a reversed selection (start 7, end 2) gives the range 2 to 7, and
			// -1 for no selection gives an empty range.
			int min = 0;
		    int max = tv.getText().length();
		    if (tv.isFocused()) {
		        final int selStart = tv.getSelectionStart();
		        final int selEnd = tv.getSelectionEnd();

		        min = Math.max(0, Math.min(selStart, selEnd));
		        max = Math.max(0, Math.max(selStart, selEnd));
		    }

		    final CharSequence selectedText = tv.getText().subSequence(min, max);
		    
			switch(item.getItemId()){
			case R.id.copy_option:{
				SharedClass.copyClipboard(getActivity(), selectedText.toString(), parent_view);
				mode.finish();
				return true;
			}
			case R.id.search_option:{
				if(SharedClass.dbConnect != null){
					SharedClass.dbConnect.resetAnalyzePercentage();
				}

				sendTrackerEvent("Menu Item action","Tap search",selectedText.toString(),1);

				// AnalyzeTask and the AnalyzeRunnable thread start together; the database's
				// analyze percentage is reset first so the progress starts from zero.
				analyzeTask = new AnalyzeTask();
				analyzeTask.execute();

				Thread thread = new Thread(new AnalyzeRunnable(selectedText.toString()));
				thread.start();

				// Finish the action mode
				mode.finish();
				return true;
			}
			case R.id.speak_option:{
				SharedClass.appendLog(selectedText.toString() + " " + last_word + " " + temp_player_processing);
				stopCurrentPlay();
				// A different selection invalidates the cached audio. The steps below release the
				// player, cancel the prepare task and timer, and clear both flags before last_word
				// is updated.
				if(!selectedText.toString().equals(last_word)){
					try{
						if(temp_player != null){
							temp_player.release();
						}
						temp_player = null;
					}
					catch(Exception e){
						
					}
					try{
						if(temp_sound_task != null){
							if(!temp_sound_task.isCancelled() || temp_sound_task.getStatus() != AsyncTask.Status.FINISHED){
								temp_sound_task.cancel(true);
							}
							temp_sound_task = null;
						}
					}
					catch(Exception e){
						
					}
					
					try{
						if(temp_sound_timer != null){
							temp_sound_timer.cancel();
							temp_sound_timer = null;
						}
					}
					catch(Exception e){
						
					}
					
					temp_player_ready = false;
					temp_player_processing = false;
					last_word = selectedText.toString();
				}
				SharedClass.appendLog(selectedText.toString() + " " + last_word + " " + temp_player_processing);
				if(!temp_player_processing){
					// Replaying the same selection reuses the prepared player. Audio focus is
					// given up and then requested again so the focus listener is registered fresh
					// before playback starts.
					if(temp_player_ready){
						if(temp_player != null){
							if(temp_player.isPlaying()){
								temp_player.pause();
							}
							
							if(Build.VERSION.SDK_INT >= 8){
								if(onAudioFocus != null)
									audioManager.abandonAudioFocus(onAudioFocus);
								else 
									onAudioFocus = new OnAudioFocus();
								audioManager.requestAudioFocus(onAudioFocus, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
							}
							
							temp_player.seekTo(0);
							temp_player.start();
							return true;
						}
					}

					// voice1 is used when every character passes the English check; a single
					// non-English character switches the request to voice2. An empty selection
					// counts as English-only.
					String lang = SharedClass.voice1;
					boolean eng_only = true;

					for(int i= 0; i<selectedText.toString().length();i++){
						if(SharedClass.isNotEnglish(selectedText.toString().charAt(i))){
							eng_only = false;
							break;
						}
					}
					if(!eng_only){
						lang = SharedClass.voice2;
						if(SharedClass.isFullTracker)
							sendTrackerEvent("Menu Item action","Tap speak Japanese",selectedText.toString(),1);
					}
					else
						if(SharedClass.isFullTracker)
							sendTrackerEvent("Menu Item action","Tap speak English",selectedText.toString(),1);

					try{
						// Online audio is prepared asynchronously and this method returns at once;
						// playback begins from PreparedListener. With no connection, or on any
						// exception while setting up, the code falls through to offline TTS with
						// the same language.
						if(checkInternetConnection()){
							temp_player = new MediaPlayer();
							temp_player.setAudioStreamType(AudioManager.STREAM_MUSIC);
							temp_player.setOnPreparedListener(new PreparedListener(selectedText.toString()));
							temp_player.setOnCompletionListener(new CompleteListener());
							temp_sound_task = new PrepareSoundTask(selectedText.toString(),lang);
							temp_sound_task.execute();
							temp_player_processing = true;
							return true;
						}
						sendTrackerEvent("Read word by TTS","Internet connection is required for reading word, switch to offline TTS",selectedText.toString(),1);
					}
					catch(Exception e){
						sendTrackerEvent("Read word by TTS","No readable word found, switch to offline TTS",selectedText.toString(),1);
						SharedClass.appendLog(e);
					}
					speakTTS(selectedText.toString(),lang);
				}
				return true;
			}
			}
			return false;
		}

		@SuppressWarnings("deprecation")
		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			// Showing the menu resets both temp-player flags, so a new selection never reuses
			// stale ready state.
			mode.getMenuInflater().inflate(R.menu.def_popup2, menu);
			popup_mode = mode;
			
			temp_player_ready = false;
			temp_player_processing = false;
			
			mode.setTitle("");
			// Below API 23 the action mode bar overlays the action bar, so the action bar is
			// hidden and the content's top margin set to 0. SearchActivity, or a missing
			// content_wrapper, uses sf.hideBar instead; sf must then be non-null.
			if(Build.VERSION.SDK_INT < 23){
				if(getActionBar() != null){
					getActionBar().hide();
				}
				if(parent_view.findViewById(R.id.content_wrapper) != null && !(getActivity().getClass().getSimpleName().equals("SearchActivity"))){
					CoordinatorLayout.LayoutParams cparams = (CoordinatorLayout.LayoutParams) parent_view.findViewById(R.id.content_wrapper).getLayoutParams();
					cparams.setMargins(cparams.leftMargin, 0, cparams.rightMargin, cparams.bottomMargin);
					parent_view.findViewById(R.id.content_wrapper).setLayoutParams(cparams);
				}
				else
					sf.hideBar();
			}
			
			return true;
		}

		/**
		 * Tears down all temp audio in the same order as a new-word change, then below API 23
		 * restores the action bar and top margin. When the mode bar exists this happens only after
		 * its 250 ms slide-out animation ends, so the bars never overlap during the transition.
		 */
		@Override
		public void onDestroyActionMode(ActionMode mode) {
			popup_mode = null;
			
			try{
				if(temp_player != null){
					temp_player.release();
				}
				temp_player = null;
			}
			catch(Exception e){
				
			}
			try{
				if(temp_sound_task != null){
					if(!temp_sound_task.isCancelled() || temp_sound_task.getStatus() != AsyncTask.Status.FINISHED){
						temp_sound_task.cancel(true);
					}
					temp_sound_task = null;
				}
			}
			catch(Exception e){
				
			}
			
			try{
				if(temp_sound_timer != null){
					temp_sound_timer.cancel();
					temp_sound_timer = null;
				}
			}
			catch(Exception e){
				
			}
			
			
			temp_player_ready = false;
			temp_player_processing = false;
			
			if(Build.VERSION.SDK_INT < 23){
				try{
					if(getActivity().getWindow().getDecorView().findViewById(R.id.action_mode_bar) != null){
						Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_tran_out);
						animation.setFillAfter(false);
						animation.setDuration(250);
						animation.setAnimationListener(new Animation.AnimationListener(){

							@Override
							public void onAnimationEnd(Animation animation) {
								
								try{
									if(getActivity().getWindow().getDecorView().findViewById(R.id.action_mode_bar) != null)
										getActivity().getWindow().getDecorView().findViewById(R.id.action_mode_bar).setVisibility(View.GONE);
		
									if(getActionBar() != null){
										getActionBar().show();
									}
									
									if(parent_view.findViewById(R.id.content_wrapper) != null && !(getActivity().getClass().getSimpleName().equals("SearchActivity"))){
										CoordinatorLayout.LayoutParams cparams = (CoordinatorLayout.LayoutParams) parent_view.findViewById(R.id.content_wrapper).getLayoutParams();
										// The top margin goes back to action_bar_height, the
										// reverse of the 0 set in onCreateActionMode.
										cparams.setMargins(cparams.leftMargin, (int) SharedClass.action_bar_height, cparams.rightMargin, cparams.bottomMargin);
										parent_view.findViewById(R.id.content_wrapper).setLayoutParams(cparams);
									}
									else
										sf.showBar();
								}
								catch(Exception e){
									
								}
							}
		
							@Override
							public void onAnimationRepeat(Animation animation) {
							}
		
							@Override
							public void onAnimationStart(Animation animation) {
								
							}
							
						});
						getActivity().getWindow().getDecorView().findViewById(R.id.action_mode_bar).startAnimation(animation);
					}
					
					else{
						if(getActionBar() != null){
							getActionBar().show();
						}
						if(parent_view.findViewById(R.id.content_wrapper) != null && !(getActivity().getClass().getSimpleName().equals("SearchActivity"))){
							CoordinatorLayout.LayoutParams cparams = (CoordinatorLayout.LayoutParams) parent_view.findViewById(R.id.content_wrapper).getLayoutParams();
							cparams.setMargins(cparams.leftMargin, (int) SharedClass.action_bar_height, cparams.rightMargin, cparams.bottomMargin);
							parent_view.findViewById(R.id.content_wrapper).setLayoutParams(cparams);
						}
					}
				}
				catch(Exception e){
					
				}
			}
			
		}

		@SuppressWarnings("deprecation")
		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			// Each system item is removed in its own try block, so one failure does not stop the
			// removal of the others.
			try{
				if(menu.findItem(android.R.id.cut) != null)
					menu.removeItem(android.R.id.cut);
			}
			catch(Exception e){
			}
			try{
				if(menu.findItem(android.R.id.copy) != null)
					menu.removeItem(android.R.id.copy);
			}
			catch(Exception e){
			}
			try{
				if(menu.findItem(android.R.id.paste) != null)
					menu.removeItem(android.R.id.paste);
			}
			catch(Exception e){
			}
			try{
				if(menu.findItem(android.R.id.replaceText) != null)
					menu.removeItem(android.R.id.replaceText);
			}
			catch(Exception e){
			}
			try{
				if(menu.findItem(android.R.id.shareText) != null)
					menu.removeItem(android.R.id.shareText);
			}
			catch(Exception e){
			}
			try{
				if(menu.findItem(android.R.id.selectAll) != null)
					menu.removeItem(android.R.id.selectAll);
			}
			catch(Exception e){
			}
			return true;
		}
		
		
	}
	
	/**
	 * Click handler that speaks a fixed word in a fixed language. type defaults to -1 when the
	 * two-argument constructor is used.
	 */
	class SoundClickListener implements View.OnClickListener{

		String word, lang;
		int type = -1;
		public SoundClickListener(String word, String lang){
			this.word = word;
			this.lang = lang;
		}

		public SoundClickListener(String word, String lang, int type){
			this(word, lang);
			this.type = type;
		}
		@Override
		public void onClick(View v) {
			speakString(v,lang, word, type);
		}

	}
}
