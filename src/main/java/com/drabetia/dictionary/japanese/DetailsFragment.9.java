package com.drabetia.dictionary.japanese;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import java.util.ArrayList;
import java.util.Locale;

public class DetailsFragment extends AdsFragment2 {

	ArrayList<View> speakerList;
	public SearchFragment sf;

	int page_index = 0; //separate the pages when go into sub-details

	private boolean transiting = false;

	public void generateRelatedWord(ViewGroup container,
			SearchResultList relatedWord) {

		View related_view = ((LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.word_list_item_related, null);

		((TextView) related_view.findViewById(R.id.word)).setText(relatedWord
				.getDisplayWord());

		SharedClass.setTint(
				getActivity(),
				(ImageView) related_view.findViewById(R.id.btn_flashcard)
						.findViewById(R.id.icon), R.drawable.flashcards,
				R.color.selector_btn_speaker, R.color.word_color5,
				R.color.background_color2, true);

		related_view.findViewById(R.id.btn_flashcard).setTag(
				relatedWord.getDisplayWord());
		related_view.findViewById(R.id.btn_flashcard).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// transiting blocks a second tap from opening another screen while one
						// transition is in progress; it is set here and not cleared in this class.
						if (transiting == false) {
							transiting = true;
							sendTrackerEvent("Button action",
									"Tap related flashcard", (String) v.getTag(), 1L);
							showFlashCard((String) v.getTag());
						}
					}
				});

		// get interpretation by language
		if (relatedWord.getPinyin().length() > 0) {
			((TextView) related_view.findViewById(R.id.def)).setText("["
					+ relatedWord.getPinyinSound() + "] "
					+ relatedWord.getTranslate());
		} else
			((TextView) related_view.findViewById(R.id.def))
					.setText(relatedWord.getTranslate());

		// Only the two smallest font size settings shrink the flashcard icon, to 90% of the base
		// size times the font scale.
		if (SharedClass.font_size_index < 2) {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) (related_view
					.findViewById(R.id.btn_flashcard).findViewById(R.id.icon))
					.getLayoutParams();
			lp.width = (int) (getResources().getDimension(R.dimen.img_icon_size) * .9 * SharedClass.font_size_values[SharedClass.font_size_index]);
			lp.height = (int) (getResources().getDimension(R.dimen.img_icon_size) * .9 * SharedClass.font_size_values[SharedClass.font_size_index]);
			related_view.findViewById(R.id.btn_flashcard)
					.findViewById(R.id.icon).setLayoutParams(lp);
		}
		
		
		
		SharedClass.resizePadding(related_view, getActivity());
		SharedClass.resizeTextView(((TextView) related_view.findViewById(R.id.word)), getActivity());
		SharedClass.resizePadding(((TextView) related_view.findViewById(R.id.word)), getActivity());
		SharedClass.resizeTextView(((TextView) related_view.findViewById(R.id.def)), getActivity());
		SharedClass.resizePadding(((TextView) related_view.findViewById(R.id.def)), getActivity());
		SharedClass.resizePadding(related_view.findViewById(R.id.btn_flashcard), getActivity());

		
		
		
		related_view.setTag(relatedWord.getDisplayWord());
		related_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (transiting == false) {
					transiting = true;
					// The sub-page is opened at page_index + 1 so each nested details page gets
					// its own depth.
					SharedClass.openWordSub(getActivity(), ((TextView) parent_view.findViewById(R.id.word)).getText().toString(), "" + relatedWord.getId(),
							v.getTag().toString(), v, 5, page_index+1);
				}
			}
		});

		container.addView(related_view);

	}

	/**
	 * Restores a speaker button to its idle look once its sound ends; the branches are tried in
	 * order, so the first matching icon type decides the tint.
	 */
	private void resetSpeakerView(int speaker_id) {

		try {
			String speaker_word = speakerList.get(speaker_id).getTag()
					.toString();
			if (speakerList.get(speaker_id).findViewById(R.id.icon_speaker) != null) {
				if (Build.VERSION.SDK_INT >= 11) {
					((ImageView) speakerList.get(speaker_id).findViewById(
							R.id.icon_speaker)).setAlpha(0.5f);
				} else {
					ViewHelper.setAlpha(
							speakerList.get(speaker_id).findViewById(
									R.id.icon_speaker), 0.5f);
				}
			}

			else if (speakerList.get(speaker_id).findViewById(R.id.icon_speaker2) != null) {
				SharedClass.setTint(
						getActivity(),
						(ImageView) speakerList.get(speaker_id).findViewById(
								R.id.icon_speaker2), R.drawable.speaker,
						R.color.selector_btn_speaker, R.color.word_color5,
						R.color.background_color2, true);
			}

			else if (id <= 0
					&& speakerList.get(speaker_id).findViewById(R.id.icon) != null
					&& speaker_word.equals(translate_def) && word.equals(translate_def) == false)
				SharedClass.setTint(
						getActivity(),
						(ImageView) speakerList.get(speaker_id).findViewById(
								R.id.icon), R.drawable.speaker,
						R.color.selector_btn_random, R.color.theme_color,
						R.color.theme_color3, true);
			
			else if (speakerList.get(speaker_id).findViewById(R.id.icon) != null
					&& !speaker_word.equals(word))
				SharedClass.setTint(
						getActivity(),
						(ImageView) speakerList.get(speaker_id).findViewById(
								R.id.icon), R.drawable.speaker,
						R.color.selector_btn_speaker, R.color.word_color5,
						R.color.background_color2, true);

			else if (speakerList.get(speaker_id).findViewById(R.id.icon) != null
					&& speaker_word.equals(word))
				SharedClass
						.setTint(getActivity(),
								(ImageView) speakerList.get(speaker_id)
										.findViewById(R.id.icon),
								R.drawable.speaker, R.color.word_color3,
								R.color.word_color3, R.color.word_color3, false);

			else
				speakerList.get(speaker_id).setSelected(false);
		} catch (Exception e) {

		}

	}

	private void showCache() {
		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// The head word uses voice1 when translating away from English and voice2 otherwise; the
		// translation row below uses the opposite voice.
		if (translate_to_eng == false)
			setUpSound(word, parent_view.findViewById(R.id.btn_sound),
					SharedClass.voice1, 0);
		else
			setUpSound(word, parent_view.findViewById(R.id.btn_sound),
					SharedClass.voice2, 0);

		ViewGroup content_container = (ViewGroup) parent_view
				.findViewById(R.id.basic_block).findViewById(R.id.content);

		// show translate
		if (translate_def.length() > 0
				&& translate_def.equalsIgnoreCase(word) == false) {
			View view = inflater
					.inflate(R.layout.word_list_item_translate, null);
			final String def = translate_def;
			((TextView) view.findViewById(R.id.word)).setText(def);
			((TextView) view.findViewById(R.id.word)).setTextColor(getResources().getColor(R.color.theme_color));
			

			String manufacturer = android.os.Build.MANUFACTURER;
			String model = Build.MODEL;
			// Selectable text with a custom selection menu is turned off for devices whose maker
			// or model name contains the brand string.
			if (Build.VERSION.SDK_INT >= 11 && manufacturer.toLowerCase().contains("xiaomi") == false && model.toLowerCase().contains("xiaomi") == false) {
				((TextView) view.findViewById(R.id.word)).setTextIsSelectable(true);
				((TextView) view.findViewById(R.id.word))
						.setCustomSelectionActionModeCallback(new SelectCallBack(
								(TextView) view.findViewById(R.id.word)));
			}
			
			SharedClass.resizeTextView(((TextView) view.findViewById(R.id.word)), getActivity());

			if (translate_to_eng == false)
				setUpSound(translate_def, view.findViewById(R.id.btn_sound),
						SharedClass.voice2, -1);
			else
				setUpSound(translate_def, view.findViewById(R.id.btn_sound),
						SharedClass.voice1, -1);

			SharedClass.setTint(
					getActivity(),
					(ImageView) view.findViewById(R.id.btn_sound).findViewById(
							R.id.icon), R.drawable.speaker,
					R.color.selector_btn_random, R.color.theme_color,
					R.color.theme_color3, true);
			Drawable drawable = ((ProgressBar) view.findViewById(
					R.id.btn_sound).findViewById(R.id.progress))
					.getIndeterminateDrawable();
			// The progress drawable is copied and mutated so that tinting this row's spinner does
			// not change the drawable shared by other progress bars.
			drawable = drawable.getConstantState().newDrawable().mutate();
			((ProgressBar) view.findViewById(R.id.btn_sound).findViewById(
					R.id.progress)).setIndeterminateDrawable(drawable);

			SharedClass.setTint(
					getActivity(),
					(ImageView) view.findViewById(R.id.btn_copy).findViewById(
							R.id.icon), R.drawable.copy,
					R.color.selector_btn_random, R.color.theme_color,
					R.color.theme_color3, true);

			SharedClass.setTint(
					getActivity(),
					(ImageView) view.findViewById(R.id.btn_flashcard)
							.findViewById(R.id.icon), R.drawable.flashcards,
					R.color.selector_btn_random, R.color.theme_color,
					R.color.theme_color3, true);

			view.findViewById(R.id.btn_copy).setOnClickListener(
					new View.OnClickListener() {
						@SuppressWarnings("deprecation")
						@Override
						public void onClick(View v) {

							SharedClass.copyClipboard(getActivity(),
									translate_def, parent_view,
									"Button action", "Tap translation copy");

						}
					});

			view.findViewById(R.id.btn_flashcard).setOnClickListener(
					new View.OnClickListener() {
						@SuppressWarnings("deprecation")
						@Override
						public void onClick(View v) {
							sendTrackerEvent("Button action",
									"Tap translation flashcard", translate_def, 1L);
							showFlashCard(translate_def);
						}
					});

			content_container.addView(view);

			// On small screens the buttons get half-margin side padding to keep the row narrow.
			if (isLarge == false) {
				view.findViewById(R.id.btn_sound).setPadding(
						(int) getResources().getDimension(
								R.dimen.content_margin_half),
						(int) getResources().getDimension(
								R.dimen.content_margin),
						(int) getResources().getDimension(
								R.dimen.content_margin_half),
						(int) getResources().getDimension(
								R.dimen.content_margin));
				view.findViewById(R.id.btn_wrapper).setPadding(
						0,
						0,
						(int) getResources().getDimension(
								R.dimen.content_margin_half), 0);
				view.findViewById(R.id.btn_copy).setPadding(
						(int) getResources().getDimension(
								R.dimen.content_margin_half),
						(int) getResources().getDimension(
								R.dimen.content_margin),
						(int) getResources().getDimension(
								R.dimen.content_margin_half),
						(int) getResources().getDimension(
								R.dimen.content_margin));
				view.findViewById(R.id.btn_flashcard).setPadding(
						(int) getResources().getDimension(
								R.dimen.content_margin_half),
						(int) getResources().getDimension(
								R.dimen.content_margin),
						(int) getResources().getDimension(
								R.dimen.content_margin_half),
						(int) getResources().getDimension(
								R.dimen.content_margin));
			}

			view.findViewById(R.id.online_msg).setVisibility(View.VISIBLE);
		} else {
			sendTrackerEvent("Word translation", "Unable to get the translation", word, 1L);
			View view = inflater.inflate(R.layout.word_list_title2, null);
			((TextView) view.findViewById(R.id.title)).setSingleLine(false);
			((TextView) view.findViewById(R.id.title))
					.setText(R.string.no_results);
			((TextView) view.findViewById(R.id.title))
					.setTextSize(
							TypedValue.COMPLEX_UNIT_PX,
							((TextView) view.findViewById(R.id.title))
									.getTextSize() * 0.9f);
			SharedClass.resizeTextView(((TextView) view.findViewById(R.id.title)), getActivity());

			view.setPadding(
					(int) getResources().getDimension(R.dimen.content_margin),
					(int) getResources().getDimension(R.dimen.content_margin),
					(int) getResources().getDimension(R.dimen.content_margin),
					(int) getResources().getDimension(R.dimen.content_margin));
			content_container.addView(view);

			view = inflater.inflate(R.layout.word_list_item_translate, null);
			((TextView) view.findViewById(R.id.word))
					.setText(R.string.search_internet);
			((TextView) view.findViewById(R.id.word)).setTextColor(getResources().getColor(R.color.theme_color));
			((TextView) view.findViewById(R.id.word))
					.setTextSize(
							TypedValue.COMPLEX_UNIT_PX,
							((TextView) view.findViewById(R.id.word))
									.getTextSize() * 0.8f);
			view.findViewById(R.id.word).setPadding(
					(int) getResources().getDimension(R.dimen.content_margin),
					(int) getResources().getDimension(
							R.dimen.content_margin_half),
					(int) getResources().getDimension(R.dimen.content_margin),
					(int) getResources().getDimension(R.dimen.content_margin));

			view.findViewById(R.id.btn_wrapper).setVisibility(View.GONE);
			content_container.addView(view);

			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					String link = "https://www.google.com.hk/search?hl=en&site=imghp&tbm=isch&q="
							+ word;
					// Chinese locales get Chinese results: simplified for CN and SG, traditional
					// for every other zh locale.
					if (Locale.getDefault().toString().startsWith("zh")) {
						if (Locale.getDefault().toString().endsWith("CN")
								|| Locale.getDefault().toString()
										.endsWith("SG"))
							link = "https://www.google.com.hk/search?hl=zh&site=imghp&tbm=isch&q="
									+ word;
						else
							link = "https://www.google.com.hk/search?hl=zh-TW&site=imghp&tbm=isch&q="
									+ word;
					}

					try {
						// start custom tab
						Intent intent = new Intent(Intent.ACTION_VIEW,
								Uri.parse(link));

						// Putting the session extra, even with a null binder, asks a browser that
						// supports custom tabs to open the link as a custom tab with the theme
						// toolbar colour; other browsers ignore the extras.
						if (Build.VERSION.SDK_INT >= 18) { // check Android
															// OS version
							Bundle extras = new Bundle();
							extras.putBinder("android.support.customtabs.extra.SESSION", null);
							intent.putExtra(
									"android.support.customtabs.extra.TOOLBAR_COLOR",
									getResources().getColor(R.color.theme_color));
							// merge the extras into the main intent
							intent.putExtras(extras);
						}

						// Any failure to start a browser is swallowed, so the tap then does
						// nothing.
						startActivity(intent);
					} catch (Exception ex) {

					}
				}
			});
		}

		parent_view.findViewById(R.id.basic_block).setVisibility(View.VISIBLE);

		if (Build.VERSION.SDK_INT >= 11) {
			Animation custom_anim = AnimationUtils.loadAnimation(getActivity(),
					R.anim.anim_tran_out);
			// setFillBefore keeps the first frame applied before the 300 ms fade starts, so the
			// wrapper does not flash.
			custom_anim.setDuration(300);
			custom_anim.setFillBefore(true);

			custom_anim.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationEnd(Animation animation) {
					try {
						parent_view.findViewById(R.id.progress_wrapper)
								.setVisibility(View.GONE);

						if (sf != null)
							sf.detailsFinishUpdate();
					} catch (Exception e) {

					}
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationStart(Animation animation) {

				}
			});

			parent_view.findViewById(R.id.progress_wrapper).startAnimation(
					custom_anim);
		} else {
			parent_view.findViewById(R.id.progress_wrapper).setVisibility(
					View.GONE);
		}

		// The cached result has now been drawn, so it is not rebuilt again.
		recreate = false;
	}

	private void showSimilarWords() {
		// The whole block stays hidden when there are no similar words.
		if (similar_list != null && similar_list.size() > 0) {

			LayoutInflater inflater = (LayoutInflater) getActivity()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			final ViewGroup content_container = (ViewGroup) parent_view
					.findViewById(R.id.related_block2).findViewById(R.id.content);

			// similar_title
			content_container.setPadding(0, 0, 0, (int) getResources()
					.getDimension(R.dimen.content_margin_half));

			View view = inflater.inflate(R.layout.word_list_title2, null);
			((TextView) view.findViewById(R.id.title))
					.setText(R.string.similar_title);
			((TextView) view.findViewById(R.id.title))
					.setTextSize(
							TypedValue.COMPLEX_UNIT_PX,
							((TextView) view.findViewById(R.id.title))
									.getTextSize()
									* SharedClass.font_size_values[SharedClass.font_size_index]);
			view.setPadding((int) getResources().getDimension(
					R.dimen.content_margin), 
					(int) getResources().getDimension(
					R.dimen.content_margin_half), 
					(int) getResources().getDimension(
					R.dimen.content_margin), 
					(int) getResources().getDimension(
					R.dimen.content_margin_half)
					);
							

			
			content_container.addView(view);

			ViewTreeObserver vto = content_container.getViewTreeObserver();
			// Row wrapping needs the container's measured width, which is only known after layout,
			// so the words are placed from a global layout callback.
			vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
						@Override
						public void onGlobalLayout() {
							// The callback can fire after the fragment is detached, when
							// getActivity() is null and resources cannot be read.
							if(content_container == null || getActivity() == null)
								return;
							
							// The listener is removed first so that adding rows, which triggers
							// another layout pass, does not run the wrapping again and duplicate
							// every row.
							try{
								// removeOnGlobalLayoutListener exists from API 16; older devices
								// only have the deprecated removeGlobalOnLayoutListener.
								if (Build.VERSION.SDK_INT >= 16)
									content_container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
								else
									content_container.getViewTreeObserver().removeGlobalOnLayoutListener(this);
							}catch(NoSuchMethodError | Exception e){
								content_container.getViewTreeObserver().removeGlobalOnLayoutListener(this);
							}

							try{

								LinearLayout line = new LinearLayout(getActivity());
								line.setOrientation(LinearLayout.HORIZONTAL);
								line.setPadding(
										(int) getResources().getDimension(R.dimen.content_margin),
										0,
										(int) getResources().getDimension(R.dimen.content_margin),
										0);
								
								// The row budget is 80% of the container width minus both side
								// margins, e.g. (1000 - 2*20) * 0.8 = 768 px; the spare 20%
								// absorbs the gap between measured text bounds and the view's real
								// drawn width.
								float original_width = (content_container.getWidth() - 2 * getResources().getDimension(R.dimen.content_margin)) * 0.8f;
								float width = original_width;
								
								Rect bounds = new Rect();
								// At most 15 similar words are laid out, however long similar_list
								// is.
								for (int i = 0; i < Math.min(similar_list.size(),15); i++) {
	
									// The ", " separator is measured and wrapped like a word, so a
									// row break can fall before the comma and the next row then
									// starts with it.
									if (i > 0) {
										final TextView txt = (TextView) inflater
												.inflate(R.layout.similar_text, null);
										txt.setText(", ");
										SharedClass.resizeTextView((TextView) txt, getActivity());
										
										Paint textPaint = txt.getPaint();
										
										textPaint.getTextBounds(txt.getText().toString(),0,txt.getText().length(),bounds);
										
										txt.setTextColor(getResources().getColor(R.color.word_color));
	
										// When the piece does not fit in what is left of the row,
										// the current row is committed and a fresh one starts with
										// the full budget; a piece wider than a whole row still
										// goes alone on its new row and drives width negative.
										if (bounds.width() > width) {
											content_container.addView(line);
											line = new LinearLayout(getActivity());
											line.setOrientation(LinearLayout.HORIZONTAL);
											line.setPadding(
													(int) getResources().getDimension(R.dimen.content_margin),
													0,
													(int) getResources().getDimension(R.dimen.content_margin),
													0);
											width = original_width;
										}
	
										width -= bounds.width();
										line.addView(txt);
									}
	
									final TextView txt = (TextView) inflater.inflate(
											R.layout.similar_text, null);
									txt.setText(similar_list.get(i).getDisplayWord());
									// The tag keeps the list index so the click handler can look
									// up the word's id; it is read back with Integer.parseInt, so
									// it must stay an int.
									txt.setTag(i);
									txt.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											if (transiting == false) {
												transiting = true;
												SharedClass.openWordSub(getActivity(),
														getString(R.string.suggested_word), ""
																+ similar_list.get(
																		Integer.parseInt(v.getTag().toString())).getId(),
														((TextView) v).getText().toString(),
														v,
														5, page_index+1);
											}
										}
									});
									SharedClass.resizeTextView((TextView) txt, getActivity());
	
									Paint textPaint = txt.getPaint();
									textPaint.getTextBounds(txt.getText().toString(),0,txt.getText().length(),bounds);
									
									// Same wrap rule as for the separator, so every row's measured
									// text stays within original_width unless one word alone
									// exceeds it.
									if (bounds.width() > width) {
										content_container.addView(line);
										line = new LinearLayout(getActivity());
										line.setOrientation(LinearLayout.HORIZONTAL);
										line.setPadding(
												(int) getResources().getDimension(R.dimen.content_margin),
												0,
												(int) getResources().getDimension(R.dimen.content_margin),
												0);
										width = original_width;
									}
	
									width -= bounds.width();
									line.addView(txt);
								}
								// The last row is never added inside the loop, so it must be added
								// here; with an empty list this adds a row holding nothing.
								content_container.addView(line);
								
							}catch(Exception e){
								
							}
						}
					});

			parent_view.findViewById(R.id.related_block2).setVisibility(
					View.VISIBLE);
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		SharedClass.appendLog("save detail");
		if(isLarge) {
		}
	
		outState.putString("word", word);
		outState.putInt("id", id);
		outState.putInt("chi_mode", chi_mode);
		outState.putString("pageId", pageId);
		outState.putInt("page_index", page_index);

		// The translation fields only matter for entries without a dictionary id, so they are
		// saved only then.
		if (id <= 0) {
			outState.putBoolean("translate_from_eng", translate_from_eng);
			outState.putBoolean("translate_to_eng", translate_to_eng);
			outState.putString("translate_def", translate_def);
		}

		super.onSaveInstanceState(outState);

	}
	
	private boolean translate_from_eng = true;
	private boolean translate_to_eng = true;

	public int id = -1;
	public int chi_mode = 0;
	String word = "";
	private ArrayList<SearchResultList> similar_list;
	String translate_def = "";
	String pageId = "";

	private boolean recreate;
	
	private void showFlashCard(String word){
		Intent myIntent = new Intent(getActivity(), FlashCard.class);
		myIntent.putExtra("word", word);
		// The current orientation is passed so the flashcard screen can open in the same
		// orientation.
		myIntent.putExtra("orientation", getResources().getConfiguration().orientation);
		getActivity().startActivity(myIntent);
				
		SharedClass.slideInTransition(getActivity(), true);
	}
	
	
}
