package com.drabetia.dictionary.japanese;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.PopupMenu;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Builds the views for English definitions and example sentences, with their
 * sound buttons, text highlights and popup menus.
 */
public class DetailsFragment extends AdsFragment2 {
	private boolean eng_def = false;
	private ArrayList<String> def_list;
    private HashMap<String, String> basic_info_map;
    public int id = -1;
    String word = "";
	
	private void generateEngDef(ViewGroup container,String pos, ArrayList<String> list)
	
	{
		LayoutInflater inflater = (LayoutInflater) getActivity()
			      .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view=inflater.inflate(R.layout.word_list_title2, null);
		((TextView)view.findViewById(R.id.title)).setText(pos);
		SharedClass.resizeTextView(((TextView)view.findViewById(R.id.title)), getActivity());
		SharedClass.resizePadding(view, getActivity());
		container.addView(view);
		int count=0;
		for(String item:list)
		{
			// Past the first two items of a part of speech, items are added only when eng_def or
			// isLarge is set; for a list of five with both false, two rows are shown.
			if(eng_def||isLarge||count<2)
			{
				View view2=inflater.inflate(R.layout.word_list_item2, null);
				
				
				
				((TextView)view2.findViewById(R.id.word)).setText(item);
	    	       // Definitions are always spoken with voice1; the last argument tells setUpSound
	    	       // which kind of row it serves.
	    	       setUpSound(item,view2.findViewById(R.id.btn_sound),SharedClass.voice1,3);
					SharedClass.setTint(getActivity(), ((ImageView) view2
							.findViewById(R.id.btn_sound).findViewById(R.id.icon)), R.drawable.speaker,R.color.selector_btn_speaker,R.color.word_color5,R.color.background_color2,true);
					Drawable drawable=((ProgressBar) view2
							.findViewById(R.id.btn_sound).findViewById(R.id.progress)).getIndeterminateDrawable();
					// The indeterminate drawable comes from shared constant state; a mutated copy
					// keeps one row's spinner changes from reaching every other progress bar built
					// from the same resource.
					drawable = drawable.getConstantState().newDrawable().mutate();
					((ProgressBar) view2
							.findViewById(R.id.btn_sound).findViewById(R.id.progress)).setIndeterminateDrawable(drawable);

	    	       view2.findViewById(R.id.btn_sound).setPadding((int)getResources().getDimension(R.dimen.content_margin),(int)getResources().getDimension(R.dimen.content_margin_small),(int)getResources().getDimension(R.dimen.content_margin),(int)getResources().getDimension(R.dimen.content_margin_small));
	    	       
	    	       SharedClass.resizePadding(view2, getActivity());
	    	       SharedClass.resizeTextView(((TextView)view2.findViewById(R.id.word)), getActivity());
	    	       SharedClass.resizePadding(((TextView)view2.findViewById(R.id.word)), getActivity());
	    	       SharedClass.resizePadding(view2.findViewById(R.id.btn_sound), getActivity());
	    	       SharedClass.resizePadding(view2.findViewById(R.id.bullet), getActivity());
	    	       SharedClass.resizeTextView(((TextView)view2.findViewById(R.id.bullet)), getActivity());
						// Only the two smallest font sizes shrink the sound icon and its spinner;
						// for an icon size of 40 and a scale of 0.8, both become 40 * 0.9 * 0.8 =
						// 28 pixels.
						if(SharedClass.font_size_index<2)
						{
							android.widget.RelativeLayout.LayoutParams lp=(android.widget.RelativeLayout.LayoutParams)view2.findViewById(R.id.btn_sound).findViewById(R.id.icon).getLayoutParams();
								 lp.width=(int)(getResources().getDimension(
											R.dimen.img_icon_size)*0.9*SharedClass.font_size_values[SharedClass.font_size_index]);
								 lp.height=(int)(getResources().getDimension(
											R.dimen.img_icon_size)*0.9*SharedClass.font_size_values[SharedClass.font_size_index]);
							view2.findViewById(R.id.btn_sound).findViewById(R.id.icon).setLayoutParams(lp);
												android.widget.RelativeLayout.LayoutParams lp1=(android.widget.RelativeLayout.LayoutParams)view2.findViewById(R.id.btn_sound).findViewById(R.id.progress).getLayoutParams();
												 lp1.width=(int)(getResources().getDimension(
															R.dimen.img_icon_size)*0.9*SharedClass.font_size_values[SharedClass.font_size_index]);
												 lp1.height=(int)(getResources().getDimension(
															R.dimen.img_icon_size)*0.9*SharedClass.font_size_values[SharedClass.font_size_index]);
												view2.findViewById(R.id.btn_sound).findViewById(R.id.progress).setLayoutParams(lp1);
						}
						// Kept final so the popup's speak option can reach this row's sound button
						// from inside the listener.
						final View root_itemview = view2;
						String manufacturer=Build.MANUFACTURER;
	    				String model=Build.MODEL;
					// Where the text cannot be made selectable, a tap instead opens a popup with
					// speak and copy options.
					if(Build.VERSION.SDK_INT>=11&&(!manufacturer.toLowerCase().contains("xiaomi"))&&(!model.toLowerCase().contains("xiaomi")))
					{	
					((TextView)view2.findViewById(R.id.word)).setTextIsSelectable(true);
					((TextView)view2.findViewById(R.id.word)).setCustomSelectionActionModeCallback(new SelectCallBack(((TextView)view2.findViewById(R.id.word))));
					((TextView)view2.findViewById(R.id.word)).setTextColor(getResources().getColor(R.color.word_color));
					}
					else
					{
						
						((TextView)view2.findViewById(R.id.word)).setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// The view stays marked as selected while its popup is open and is
								// cleared on dismiss.
								v.setSelected(true);
								if(SharedClass.isFullTracker)
							  	  {
									sendTrackerEvent("Tap action", "Tap english definition",
											((TextView)v).getText().toString(), 1L);
							  	  }
								
								PopupMenu popup=new PopupMenu(getActivity(), v);
								popup.getMenuInflater().inflate(R.menu.def_popup, popup.getMenu());
								popup.setOnDismissListener(new PopupMenu.OnDismissListener() {
									
									@Override
									public void onDismiss(PopupMenu menu) {
										v.setSelected(false);
									}
								});
								popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener(){
									@Override
									public boolean onMenuItemClick(MenuItem item) {
										switch(item.getItemId())
										{
										case R.id.speak_option:
											root_itemview.findViewById(R.id.btn_sound).setVisibility(View.VISIBLE);
											// The sound button is made visible before the click so
											// the tap goes through even if it was hidden.
											root_itemview.findViewById(R.id.btn_sound).performClick();	
											break;

										case R.id.copy_option:
											SharedClass.copyClipboard(getActivity(),((TextView)v).getText().toString(),parent_view,"Menu Item action","Tap english definition copy");
											break;
										}
										
										// Returning true marks every menu tap as handled,
										// including ids the switch does not list.
										return true;
									}
									
								});
								popup.show();
							}
						});
					}
				container.addView(view2);
	    	       count++;
			}

		}
	}
	
	private boolean show=false;
	private boolean examples=false;
	
	
	/**
	 * Adds two rows for one example: first the source line, then its translation, each with its
	 * own highlight and voice.
	 */
	public void generateExample(ViewGroup parent, ExampleSentenceList examplelistitem)
	{
		LayoutInflater inflater = (LayoutInflater) getActivity()
			      .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view1=inflater.inflate(R.layout.word_list_item2, null);
		// The top padding is changed only while the examples flag is unset; the second row changes
		// its bottom padding under the same rule, so the pair is spaced as a group.
		if(!examples)
		{
			view1.setPadding(view1.getPaddingLeft(), (int)getResources().getDimension(R.dimen.content_margin_half), view1.getPaddingRight(), view1.getPaddingBottom());
			SharedClass.resizePadding(view1, getActivity());
		}
		view1.findViewById(R.id.bullet).setVisibility(View.GONE);
		String text=examplelistitem.getSentence();	
	    	   // When the entry is not English, the rows swap: the translation is shown first and
	    	   // the sentence second, so the first row is always in the entry's own language.
	    	   if(!MyDBHelper.isEnglish(id))

	    	   {
	    		   
	    		   text=examplelistitem.getTranslation();
	    	   }
	    	   ((TextView)view1.findViewById(R.id.word)).setText(text);
	    	   // The span string is built from the same text just set, so indexes found in the
	    	   // lowered text line up with it.
	    	   SpannableString WordtoSpan = new SpannableString(text);  
	    	   String match_word= word.toLowerCase();
	    		   // The match is case-insensitive by lowering both sides, and only the first
	    		   // occurrence is highlighted.
	    		   int index=text.toLowerCase().indexOf(match_word);
	    		   if(index>-1)
		    	   {
	    			   if(!MyDBHelper.isEnglish(id))
	    			   {
	    				   WordtoSpan.setSpan(new ForegroundColorSpan(getResources()
		    				        .getColor(R.color.search_highlight_fontcolor)), index, match_word.length()+index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
	    			   }
	    			   else
	    			   {
	    				   // The highlight is stretched past the match up to the first non-letter,
	    				   // so a search for "run" also colours "running" to its end; sub_str
	    				   // starts right after the match, so m.start() is the count of extra
	    				   // letters to add.
	    				   String sub_str=text.substring(match_word.length()+index);
	    				   String regexStr = "[^\\p{L}]";
	    					
							Pattern regEx = Pattern.compile(regexStr);

				               Matcher m = regEx.matcher(sub_str);
				               // With no non-letter left, the match ran to the end of the text and
				               // the highlight covers only the matched characters.
				               if(m.find())
				               {
				            	   WordtoSpan.setSpan(new ForegroundColorSpan(getResources()
			   		    				        .getColor(R.color.search_highlight_fontcolor)), index, match_word.length()+index+m.start(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
				               }
				               else
				               {
				            	   WordtoSpan.setSpan(new ForegroundColorSpan(getResources()
			   		    				        .getColor(R.color.search_highlight_fontcolor)), index, match_word.length()+index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
				               }
	    			   }

		    	   }
	    		   try
	    		   {
	   				
	    			   if(!MyDBHelper.isEnglish(id))
	      			{	   

	      			 // A missing "US_chsWord" entry or a null basic_info_map throws here and is
	      			 // swallowed below, leaving the text with only the first highlight.
	      			 if(basic_info_map.get("US_chsWord").length()>0)
	      			 {
	      				match_word=basic_info_map.get("US_chsWord"); 
	      				// The text is lowered but match_word is not, so this entry only matches
	      				// where it has no upper-case letters.
	      				index=text.toLowerCase().indexOf(match_word);
	      				if(index>-1)
			    		   {
			    			   if(!MyDBHelper.isEnglish(id))
			    			   {
			    				   WordtoSpan.setSpan(new ForegroundColorSpan(getResources()
				    				        .getColor(R.color.search_highlight_fontcolor)), index, match_word.length()+index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
			    			   }

				    	   }
	      			 }
	      			}
	      			
		  		   }
		   	   catch(Exception e)
		   	   {
		   		  // a missing entry leaves the text without this highlight
		   	   }
	    	   ((TextView)view1.findViewById(R.id.word)).setText(WordtoSpan);
	    	   
	    	   view1.findViewById(R.id.btn_sound).setPadding((int)getResources().getDimension(R.dimen.content_margin),(int)getResources().getDimension(R.dimen.content_margin_small),(int)getResources().getDimension(R.dimen.content_margin),(int)getResources().getDimension(R.dimen.content_margin_small));
	    	   
	    	   SharedClass.resizePadding(view1, getActivity());
	    	   SharedClass.resizeTextView(((TextView)view1.findViewById(R.id.word)), getActivity());
	    	   SharedClass.resizePadding(((TextView)view1.findViewById(R.id.word)), getActivity());
	    	   SharedClass.resizePadding(view1.findViewById(R.id.btn_sound), getActivity());
	    	   SharedClass.resizePadding(view1.findViewById(R.id.bullet), getActivity());
	    	   SharedClass.resizeTextView(((TextView)view1.findViewById(R.id.bullet)), getActivity());
					if(SharedClass.font_size_index<2)
					{
						android.widget.RelativeLayout.LayoutParams lp=(android.widget.RelativeLayout.LayoutParams)view1.findViewById(R.id.btn_sound).findViewById(R.id.icon).getLayoutParams();
							 lp.width=(int)(getResources().getDimension(
										R.dimen.img_icon_size)*0.9*SharedClass.font_size_values[SharedClass.font_size_index]);
							 lp.height=(int)(getResources().getDimension(
										R.dimen.img_icon_size)*0.9*SharedClass.font_size_values[SharedClass.font_size_index]);
						view1.findViewById(R.id.btn_sound).findViewById(R.id.icon).setLayoutParams(lp);
											android.widget.RelativeLayout.LayoutParams lp1=(android.widget.RelativeLayout.LayoutParams)view1.findViewById(R.id.btn_sound).findViewById(R.id.progress).getLayoutParams();
											 lp1.width=(int)(getResources().getDimension(
														R.dimen.img_icon_size)*0.9*SharedClass.font_size_values[SharedClass.font_size_index]);
											 lp1.height=(int)(getResources().getDimension(
														R.dimen.img_icon_size)*0.9*SharedClass.font_size_values[SharedClass.font_size_index]);
											view1.findViewById(R.id.btn_sound).findViewById(R.id.progress).setLayoutParams(lp1);
					}
	    	       // The voice follows the language of the row: voice1 for English text and voice2
	    	       // otherwise, swapped again for the second row.
	    	       if(MyDBHelper.isEnglish(id))
	    	       
	    	       {
	    		   setUpSound(text,view1.findViewById(R.id.btn_sound),SharedClass.voice1,4);
	    	       }
	    	       else
	    	       {
	    		   setUpSound(text,view1.findViewById(R.id.btn_sound),SharedClass.voice2,4);
	    	       }
	    	       SharedClass.setTint(getActivity(), ((ImageView) view1
					.findViewById(R.id.btn_sound).findViewById(R.id.icon)), R.drawable.speaker,R.color.selector_btn_speaker,R.color.word_color5,R.color.background_color2,true);
	    	       Drawable drawable=((ProgressBar) view1
					.findViewById(R.id.btn_sound).findViewById(R.id.progress)).getIndeterminateDrawable();
	    		    drawable = drawable.getConstantState().newDrawable().mutate();
	    		    ((ProgressBar) view1
	    					.findViewById(R.id.btn_sound).findViewById(R.id.progress)).setIndeterminateDrawable(drawable);

	    				String manufacturer=Build.MANUFACTURER;
	    				String model=Build.MODEL;
					if(Build.VERSION.SDK_INT>=11&&(!manufacturer.toLowerCase().contains("xiaomi"))&&(!model.toLowerCase().contains("xiaomi")))
					{	
						
						
						((TextView)view1.findViewById(R.id.word)).setTextIsSelectable(true);
						((TextView)view1.findViewById(R.id.word)).setCustomSelectionActionModeCallback(new SelectCallBack(((TextView)view1.findViewById(R.id.word))));
						((TextView)view1.findViewById(R.id.word)).setTextColor(getResources().getColor(R.color.word_color));
					}
					else
					{
						view1.findViewById(R.id.word).setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								v.setSelected(true);
								if(SharedClass.isFullTracker)
							  	  {
									sendTrackerEvent("Tap action", "Tap example source sentence",
											((TextView)v).getText().toString(), 1L);
							  	  }
								
								PopupMenu popup=new PopupMenu(getActivity(), v);
								popup.getMenuInflater().inflate(R.menu.def_popup, popup.getMenu());
								popup.setOnDismissListener(new PopupMenu.OnDismissListener() {
									
									@Override
									public void onDismiss(PopupMenu menu) {
										v.setSelected(false);
									}
								});
								popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener(){
									@Override
									public boolean onMenuItemClick(MenuItem item) {
										switch(item.getItemId())
										{
										case R.id.speak_option:
											((View)v.getParent()).findViewById(R.id.btn_sound).setVisibility(View.VISIBLE);
											((View)v.getParent()).findViewById(R.id.btn_sound).performClick();	
											break;

										case R.id.copy_option:
											SharedClass.copyClipboard(getActivity(),((TextView)v).getText().toString(),parent_view,"Menu Item action","Tap example source sentence copy");
											break;
										}
										
										return true;
									}
									
								});
								popup.show();
							}
						});
					}
	    	       parent.addView(view1);
	    	       // The second row reuses the view name; view1 has already been added to the
	    	       // parent.
	    	       View view2=inflater.inflate(R.layout.word_list_item2, null);
	    		   if(!examples)
	    			{	view2.setPadding(view2.getPaddingLeft(),view2.getPaddingTop(),view2.getPaddingRight(), (int)getResources().getDimension(R.dimen.content_margin_half));
	    				SharedClass.resizePadding(view2, getActivity());
	    			}
	    		   view2.findViewById(R.id.bullet).setVisibility(View.GONE);
	    		   text=examplelistitem.getTranslation();
		    	   if(!MyDBHelper.isEnglish(id))

		    	   {
		    		   
		    		   text=examplelistitem.getSentence();
		    	   }
		    	   ((TextView)view2.findViewById(R.id.word)).setText(text);
		    	   

		    	   view2.findViewById(R.id.btn_sound).setPadding((int)getResources().getDimension(R.dimen.content_margin),(int)getResources().getDimension(R.dimen.content_margin_small),(int)getResources().getDimension(R.dimen.content_margin),(int)getResources().getDimension(R.dimen.content_margin_small));
		    	   if(SharedClass.font_size_index<2)
					{
						android.widget.RelativeLayout.LayoutParams lp=(android.widget.RelativeLayout.LayoutParams)view2.findViewById(R.id.btn_sound).findViewById(R.id.icon).getLayoutParams();
							 lp.width=(int)(getResources().getDimension(
										R.dimen.img_icon_size)*0.9*SharedClass.font_size_values[SharedClass.font_size_index]);
							 lp.height=(int)(getResources().getDimension(
										R.dimen.img_icon_size)*0.9*SharedClass.font_size_values[SharedClass.font_size_index]);
						view2.findViewById(R.id.btn_sound).findViewById(R.id.icon).setLayoutParams(lp);
											android.widget.RelativeLayout.LayoutParams lp1=(android.widget.RelativeLayout.LayoutParams)view2.findViewById(R.id.btn_sound).findViewById(R.id.progress).getLayoutParams();
											 lp1.width=(int)(getResources().getDimension(
														R.dimen.img_icon_size)*0.9*SharedClass.font_size_values[SharedClass.font_size_index]);
											 lp1.height=(int)(getResources().getDimension(
														R.dimen.img_icon_size)*0.9*SharedClass.font_size_values[SharedClass.font_size_index]);
											view2.findViewById(R.id.btn_sound).findViewById(R.id.progress).setLayoutParams(lp1);
					}
		    	    // A fresh span string is needed because the first row's highlights belong to
		    	    // different text.
		    	    WordtoSpan = new SpannableString(text);  
		    		   // A null or empty definition list leaves the second row unhighlighted.
		    		   if(def_list!=null)
		    		   {
		    			   if(def_list.size()>0)
		    		   {
		    			   // Each definition is tried in list order and the loop stops at the
		    			   // first one found in the text, so at most one definition is
		    			   // highlighted.
		    			   for(String item:def_list)
		    			   {
		    				   match_word= item.toLowerCase();
		    	    		   index=text.toLowerCase().indexOf(match_word);
		    	    		   if(MyDBHelper.isEnglish(id))
		    	    		   {
		    	    			   if(index >-1)
		    	    			   {
		    	    				   WordtoSpan.setSpan(new ForegroundColorSpan(getResources()
		    		    				        .getColor(R.color.search_highlight_fontcolor)), index, match_word.length()+index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
		    	    				  
		    	    			   }
		    	    		   }
		    	    		   else
		    	    		   {
		    	    			   // Only on the non-English side is a second try made with a
		    	    			   // trimmed form; for "to eat" the retry searches "eat", and for
		    	    			   // "help sb" it searches "help".
		    	    			   if(index==-1)
			    	    		   {
			    	    			   // retry without a leading "to " or a trailing " sb"
			    	    			   match_word= item.toLowerCase();
			    	    			   if(item.toLowerCase().startsWith("to "))
			    	    			   {
			    	    				   match_word=item.toLowerCase().substring(3);
			    	    				   
			    	    			   }
			    	    			   else if(item.toLowerCase().endsWith(" sb"))
			    	    			   {
			    	    				   // The cut uses item.length(), not the lowered length,
			    	    				   // so it assumes lowering does not change the string's
			    	    				   // length.
			    	    				   match_word=item.toLowerCase().substring(0,item.length()-3);
			    	    			   }
			    	    			   index=text.toLowerCase().indexOf(match_word);
			    	    		   }
			    	    		   if(index >-1)
			    	    		   {
			    	    			   String sub_str=text.substring(match_word.length()+index);
			    	    			   String regexStr = "[^\\p{L}]";
			    	    				
			    							Pattern regEx = Pattern.compile(regexStr);

			    				               Matcher m = regEx.matcher(sub_str);
			    				               if(m.find())
			    				               {
			    				            	   WordtoSpan.setSpan(new ForegroundColorSpan(getResources()
			    		    				        .getColor(R.color.search_highlight_fontcolor)), index, match_word.length()+index+m.start(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
			    				               }
			    				               else
			    				               {
			    				            	   WordtoSpan.setSpan(new ForegroundColorSpan(getResources()
			    		    				        .getColor(R.color.search_highlight_fontcolor)), index, match_word.length()+index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
			    				               }
				    	    		   
			    	    			   

				    	    		   }
		    	    		   }
		    	    		   // index still holds the result of the last search, so a miss on
		    	    		   // both tries moves on to the next definition.
		    	    		   if(index >-1)
		    	    		   {
		    	    			   break;
		    	    		   }
		    			   }
		    		   }
		    		   }
		    		   ((TextView)view2.findViewById(R.id.word)).setText(WordtoSpan);
		    		   if(MyDBHelper.isEnglish(id))
		     	       
			    	       {
			    		   setUpSound(text,view2.findViewById(R.id.btn_sound),SharedClass.voice2,5);
			    	       }
		    		   else
		    		   {
		    			   setUpSound(text,view2.findViewById(R.id.btn_sound),SharedClass.voice1,5);
		    		   }
		    		   SharedClass.setTint(getActivity(), ((ImageView) view2
								.findViewById(R.id.btn_sound).findViewById(R.id.icon)), R.drawable.speaker,R.color.selector_btn_speaker,R.color.word_color5,R.color.background_color2,true);
		    		   drawable=((ProgressBar) view2
								.findViewById(R.id.btn_sound).findViewById(R.id.progress)).getIndeterminateDrawable();
			    	        
			    		    drawable = drawable.getConstantState().newDrawable().mutate();
							((ProgressBar) view2
									.findViewById(R.id.btn_sound).findViewById(R.id.progress)).setIndeterminateDrawable(drawable);	
			    	       
			    	       SharedClass.resizePadding(view2, getActivity());
			    	       SharedClass.resizeTextView(((TextView)view2.findViewById(R.id.word)), getActivity());
			    	       SharedClass.resizePadding(((TextView)view2.findViewById(R.id.word)), getActivity());
			    	       SharedClass.resizePadding(view2.findViewById(R.id.btn_sound), getActivity());
			    	       SharedClass.resizePadding(view2.findViewById(R.id.bullet), getActivity());
			    	       SharedClass.resizeTextView(((TextView)view2.findViewById(R.id.bullet)), getActivity());
								
						// The manufacturer and model read for the first row are reused here, so
						// both rows follow the same rule.
						if(Build.VERSION.SDK_INT>=11&&(!manufacturer.toLowerCase().contains("xiaomi"))&&(!model.toLowerCase().contains("xiaomi")))
						{	
							((TextView)view2.findViewById(R.id.word)).setTextIsSelectable(true);
							((TextView)view2.findViewById(R.id.word)).setCustomSelectionActionModeCallback(new SelectCallBack(((TextView)view2.findViewById(R.id.word))));
							((TextView)view2.findViewById(R.id.word)).setTextColor(getResources().getColor(R.color.word_color));
						}
						else
						{
							
							view2.findViewById(R.id.word).setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									v.setSelected(true);
									if(SharedClass.isFullTracker)
								  	  {
										sendTrackerEvent("Tap action", "Tap example translate sentence",
												((TextView)v).getText().toString(), 1L);
								  	  }
									
									PopupMenu popup=new PopupMenu(getActivity(), v);
									popup.getMenuInflater().inflate(R.menu.def_popup, popup.getMenu());
									popup.setOnDismissListener(new PopupMenu.OnDismissListener() {
										
										@Override
										public void onDismiss(PopupMenu menu) {
											v.setSelected(false);
										}
									});
									popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener(){
										@Override
										public boolean onMenuItemClick(MenuItem item) {
											switch(item.getItemId())
											{
											case R.id.speak_option:
												((View)v.getParent()).findViewById(R.id.btn_sound).setVisibility(View.VISIBLE);
												((View)v.getParent()).findViewById(R.id.btn_sound).performClick();	
												break;

											case R.id.copy_option:
												SharedClass.copyClipboard(getActivity(),((TextView)v).getText().toString(),parent_view,"Menu Item action","Tap example translate sentence copy");
												break;
											}
											
											return true;
										}
										
									});
									popup.show();
								}
							});
						}
		    	       parent.addView(view2);
	}

}
