package com.drabetia.dictionary.japanese;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Shows the details of a dictionary entry: the basic, grammar, English definition,
 * example and related-word blocks with their speech, copy and navigation actions.
 */
public class DetailsFragment extends AdsFragment2
{
	private HashMap<String, String> basic_info_map;
	private LinkedHashMap<String, ArrayList<String>> def_map;
	private LinkedHashMap<String, String> grammar_map;
	private LinkedHashMap<String, ArrayList<String>> engDef_map;
	private ArrayList<ExampleSentenceList> exampleList;
	private ArrayList<SearchResultList> related_list;
	private ArrayList<String> def_list;
	private ArrayList<Integer> explain_order_list;
	
	DetailsListAdapter listAdapter;
	
	private boolean recreate;

	public SearchFragment sf;
	
	int page_index = 0;
	
	private boolean show = false;
	private boolean examples = false;
	private boolean related = false;
	private boolean eng_def = false;
	private boolean transiting = false;

	public int id = -1;
	String word = "";
	
	String indexTitle = "";
	
	/**
	 * Builds every section of the details screen from the already-loaded maps and lists, then
	 * fades out the progress overlay. Each block is shown only when its data is non-null and
	 * non-empty; a null or empty source leaves that block in its layout state. The eng_def,
	 * examples and related flags switch a section from a short preview inside the scroll view to a
	 * full listing in def_wrapper or the RecyclerView.
	 */
	private void showInfo()
	{		
		LayoutInflater inflater = 
				(LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		if (def_map != null && def_map.size() > 0)
		{
			ViewGroup container = (ViewGroup)parent_view.findViewById(R.id.basic_block).findViewById(R.id.content);
			
			SharedClass.resizePadding(container, getActivity());
			
			int order = 0;
			
			for (Map.Entry<String, ArrayList<String>> entry : def_map.entrySet())
			{
				String pos = entry.getKey();
				ArrayList<String> list = entry.getValue();
				
				if (list.size() == 0)
					continue;
				
				View pos_title = inflater.inflate(R.layout.word_list_title2, null);
				
				// A part-of-speech key starting with "0" has no usage label; it gets a plain
				// "Definition"/"Definitions" title instead. Other keys are comma-separated usage
				// codes, so "a,b" is shown as the two usage texts joined with " / ".
				if (!pos.startsWith("0"))
				{
					String[] pos_list = pos.split(",");
					
					String pos_str = "";
					
					for (String s : pos_list)
					{
						if (pos_str.length() > 0)
							pos_str += " / ";
						
						pos_str += SharedClass.wordUsageText(getActivity(), s);
					}
					
					SpannableString pos_str_display = new SpannableString(pos_str);
					
					boolean hasDetails = false;
					
					final ArrayList<String> pos_detail_list = new ArrayList<String>();
					
					// Usages that have details are shown in bold and open the details screen
					for (String s : pos_list)
					{
						if (SharedClass.wordUsageDetails(getActivity(), s).length() > 0)
						{
							hasDetails = true;
							
							// Codes repeated in the key are passed to the details screen only
							// once.
							if (!pos_detail_list.contains(s))
								pos_detail_list.add(s);
							
							// The bold span covers the first occurrence of the usage text in the
							// joined string. If one usage text is contained in another that
							// appears earlier, the bold lands on the earlier one.
							pos_str_display.setSpan(
									new StyleSpan(android.graphics.Typeface.BOLD), 
									pos_str.indexOf(SharedClass.wordUsageText(getActivity(), s)),
									pos_str.indexOf(SharedClass.wordUsageText(getActivity(), s)) + 
									SharedClass.wordUsageText(getActivity(), s).length(), 
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
					}
					
					// Only titles with at least one detailed usage are tappable and change color
					// when pressed; the rest stay plain.
					if (hasDetails)
					{
						((TextView)pos_title.findViewById(R.id.title)).setTextColor(
								new ColorStateList(
                                        new int[][] {
                                        		new int[] { android.R.attr.state_pressed },
                                                new int[] { },
                                        },
                                        new int[] {
                                                getResources().getColor(R.color.theme_color),
                                                getResources().getColor(R.color.word_color5)
                                        }
                                    ));
						
						((TextView)pos_title.findViewById(R.id.title)).setOnClickListener(new OnClickListener(){

							@Override
							public void onClick(View v) {
								Intent intent = new Intent(getActivity(), PosDetails.class);
								intent.putStringArrayListExtra("list", pos_detail_list);
								
								// For a non-English entry with a non-empty US_chsWord the title
								// becomes "US_chsWord (word)". It assumes US_chsWord is present in
								// basic_info_map whenever the entry is non-English.
								if (!MyDBHelper.isEnglish(id) && 
										basic_info_map.get("US_chsWord").length() > 0)
									intent.putExtra("title", 
											basic_info_map.get("US_chsWord") + 
											" (" + basic_info_map.get("word") + ")");
								else
									intent.putExtra("title", basic_info_map.get("word"));
								
								getActivity().startActivity(intent);

								SharedClass.slideInTransition(getActivity(), true);
							}
							
						});
					}
						
					((TextView)pos_title.findViewById(R.id.title)).setText(pos_str_display);
				}
				else
				{
					if (list.size() > 1)
						((TextView)pos_title.findViewById(R.id.title)).setText(R.string.definitions);
					else
						((TextView)pos_title.findViewById(R.id.title)).setText(R.string.definition);
				}
				
				((TextView)pos_title.findViewById(R.id.title)).setSingleLine(false);
				
				// Non-English entries shrink the title to 90% of its size before the shared resize
				// is applied.
				if (!MyDBHelper.isEnglish(id))
				{
					((TextView)pos_title.findViewById(R.id.title)).setTextSize(
							TypedValue.COMPLEX_UNIT_PX, 
							((TextView)pos_title.findViewById(R.id.title)).getTextSize() * 0.9f);
				}
				
				SharedClass.resizeTextView((TextView)pos_title.findViewById(R.id.title), getActivity());
				SharedClass.resizePadding(pos_title, getActivity());
				
				container.addView(pos_title);
				
				// In list mode each definition gets its own row and a running order number across
				// all parts of speech. Otherwise the definitions of one part of speech are merged
				// into a single row.
				if (SharedClass.list_mode)
				{
					for (String def : list)
					{
						final View def_view = inflater.inflate(R.layout.word_list_item, null);
						
						// order is counted from 1 and is not reset between parts of speech, so it
						// matches the numbering that explain_order_list and getWordDefinitionList
						// use.
						++order;
						
						((TextView)def_view.findViewById(R.id.word)).setText(def);
						
						SharedClass.resizePadding(def_view, getActivity());
						SharedClass.resizeTextView((TextView)def_view.findViewById(R.id.word), getActivity());
						SharedClass.resizePadding((TextView)def_view.findViewById(R.id.word), getActivity());
						SharedClass.resizePadding(def_view.findViewById(R.id.btn_speak), getActivity());
						SharedClass.resizePadding(def_view.findViewById(R.id.bullet), getActivity());
						SharedClass.resizeTextView((TextView)def_view.findViewById(R.id.bullet), getActivity());
						
						// English entries are read with voice2 and other entries with voice1.
						if (MyDBHelper.isEnglish(id))
							setUpSound(def, def_view.findViewById(R.id.btn_speak), SharedClass.voice2, 1);
						else
							setUpSound(def, def_view.findViewById(R.id.btn_speak), SharedClass.voice1, 1);
						
						SharedClass.setTint(getActivity(), 
								(ImageView)((View)def_view.findViewById(R.id.btn_speak)).findViewById(R.id.icon_speaker2), 
								R.drawable.speaker, R.color.selector_btn_speaker, R.color.word_color5, R.color.background_color2, true);
						
						// The progress drawable is copied and mutated so that the tint of one row
						// does not change the shared drawable used by every other row.
						Drawable drawable = ((ProgressBar)def_view.findViewById(R.id.btn_speak).findViewById(R.id.progress)).getIndeterminateDrawable().getConstantState().newDrawable().mutate();
						((ProgressBar)def_view.findViewById(R.id.btn_speak).findViewById(R.id.progress)).setIndeterminateDrawable(drawable);
						
						String manufacturer = android.os.Build.MANUFACTURER;
						String model = android.os.Build.MODEL;
						
						// Xiaomi devices get a popup menu instead of selectable text
						if (Build.VERSION.SDK_INT >= 11 && 
								!manufacturer.toLowerCase().contains("xiaomi") && 
								!model.toLowerCase().contains("xiaomi"))
						{
							((TextView)def_view.findViewById(R.id.word)).setTextIsSelectable(true);
							
							((TextView)def_view.findViewById(R.id.word)).setCustomSelectionActionModeCallback(
									new SelectCallBack(((TextView)def_view.findViewById(R.id.word))));
							
							((TextView)def_view.findViewById(R.id.word)).setTextColor(getResources().getColor(R.color.word_color));
						}
						else
						{
							def_view.findViewById(R.id.word).setOnClickListener(new OnClickListener(){
	
								@Override
								public void onClick(final View v) {
									// The row stays highlighted while the popup is open; the
									// dismiss listener clears it.
									v.setSelected(true);
									
									if (SharedClass.isFullTracker)
										sendTrackerEvent("Tap action", "Tap PoS word", ((TextView)v).getText().toString(), (long)1);
									
									PopupMenu popup = new PopupMenu(getActivity(), v);
									popup.getMenuInflater().inflate(R.menu.def_popup, popup.getMenu());
									
									popup.setOnDismissListener(new PopupMenu.OnDismissListener(){

										@Override
										public void onDismiss(PopupMenu menu) {
											v.setSelected(false);
										}
										
									});
									
									popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener(){
	
										@Override
										public boolean onMenuItemClick(MenuItem item) {
									        switch (item.getItemId())
									        {
									            case R.id.copy_option:
									            	SharedClass.copyClipboard(getActivity(), ((TextView)v).getText().toString(), 
									            			parent_view, "Menu Item action", "Tap copy PoS word");
									                break;
									            case R.id.speak_option:
									            {
									            	((View)def_view.findViewById(R.id.btn_speak)).setVisibility(View.VISIBLE);
									            	((View)def_view.findViewById(R.id.btn_speak)).performClick();
									                break;
									            }
									            default:
									                break;
									        }
									        return true;
										}
									});
									
									popup.show();
								}
								
							});
						}
						
						// The example button is offered only for definitions whose order number
						// has examples, and never on large layouts, where examples are already
						// shown in full.
						if (explain_order_list.contains(order) && !isLarge)
						{
							SharedClass.resizePadding(def_view.findViewById(R.id.btn_example), getActivity());
							
							SharedClass.setTint(getActivity(), 
									(ImageView)((View)def_view.findViewById(R.id.btn_example)).findViewById(R.id.icon_example), 
									R.drawable.example, R.color.selector_btn_speaker, R.color.word_color5, R.color.background_color2, true);
						
							((View)def_view.findViewById(R.id.btn_example)).setTag(order);
							((View)def_view.findViewById(R.id.btn_example)).setOnClickListener(new OnClickListener(){

								@Override
								public void onClick(View v) {
									// transiting blocks a second tap from starting Examples twice
									// before the first transition ends.
									if (!transiting)
									{
										transiting = true;
										
										Intent intent = new Intent(getActivity(), Examples.class);
										intent.putExtra("id", id);
										
										intent.putExtra("word", word);
										intent.putExtra("def", 
												SharedClass.dbConnect.getWordDefinitionList(id, Integer.parseInt(v.getTag().toString())));
										// page_index is zero-based here while Examples receives a
										// one-based index.
										intent.putExtra("index", page_index + 1);
										intent.putExtra("explain_order", Integer.parseInt(v.getTag().toString()));
										intent.putExtra("suggestion", getActivity().getIntent().getBooleanExtra("suggestion", false));
										
										// "last" records which screen Examples came from, taken
										// from the host activity's class name or else passed on
										// from the host's own intent.
										if (getActivity().getClass().getName().endsWith(".History"))
											intent.putExtra("last", "History");
										else if (getActivity().getClass().getName().endsWith(".ResultDetails"))
											intent.putExtra("last", "ResultDetails");
										else if (getActivity().getClass().getName().endsWith(".SearchActivity"))
											intent.putExtra("last", "SearchActivity");
										else if (getActivity().getClass().getName().endsWith(".Analyzer"))
											intent.putExtra("last", "Analyzer");
										else if (getActivity().getIntent().getStringExtra("last") != null)
											intent.putExtra("last", getActivity().getIntent().getStringExtra("last"));
										
										// From API 21 the toolbars are shared elements; their
										// transition names include the id so they match the names
										// used in Examples.
										if (Build.VERSION.SDK_INT >= 21)
										{
											intent.putExtra("shared", true);
											
											Pair<View, String> p1 = Pair.create(parent_view.findViewById(R.id.toolbar), 
													"BarTransitionA" + id);
											Pair<View, String> p2 = Pair.create(parent_view.findViewById(R.id.toolbar_custom), 
													"BarTransitionB" + id);
											
											ActivityOptionsCompat options = 
													ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(),
																	p1, p2);
											
											// Request code 5 identifies the result coming back
											// from Examples.
											getActivity().startActivityForResult(intent, 5, options.toBundle());
										}
										else
										{
											intent.putExtra("shared", false);
											
											getActivity().startActivityForResult(intent, 5);
											SharedClass.slideInTransition(getActivity());
										}
									}
								}
								
							});
							
							((View)def_view.findViewById(R.id.btn_example)).setVisibility(View.VISIBLE);
						}
						
						container.addView(def_view);
						
						// Once laid out, shrink the text to its content width when it fits on the row
						final ViewTreeObserver vto = def_view.getViewTreeObserver();
				        vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener(){

							@Override
							public void onGlobalLayout() {
								if (def_view == null)
									return;
								
								// The listener removes itself first so the layout change it causes
								// does not run it again. The API 16 method name is used when it
								// exists, and the older name is the fallback.
								try {
					              if (Build.VERSION.SDK_INT >= 16)
					                  def_view.getViewTreeObserver()
					                      .removeOnGlobalLayoutListener(this);
					              else
					                  def_view.getViewTreeObserver()
					                      .removeGlobalOnLayoutListener(this);
					            } catch (NoSuchMethodError e) {
					              def_view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					            } catch (Exception e) {
					              def_view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					            }
								
								try {
									TextView tv = (TextView)def_view.findViewById(R.id.word);
		
									Rect rect = new Rect();
									Paint paint = tv.getPaint();
									paint.getTextBounds(tv.getText().toString(), 0, tv.getText().length(), rect);
	
									if (def_view.findViewById(R.id.btn_example).getVisibility() == View.VISIBLE)
									{									
										// If the text is narrower than 90% of the width left after
										// the bullet, speak and example buttons, its weight is
										// dropped and it wraps its content so the buttons sit
										// right after the text. Layout failures here are ignored
										// and the row keeps its default weighted width.
										if (rect.width() < (def_view.getWidth() - 
												def_view.findViewById(R.id.bullet).getWidth() - 
												def_view.findViewById(R.id.btn_speak).getWidth() -
												def_view.findViewById(R.id.btn_example).getWidth()) * 0.9f)
										{
											LinearLayout.LayoutParams lp = 
													(LayoutParams) tv.getLayoutParams();
											lp.width = LayoutParams.WRAP_CONTENT;
											lp.weight = 0;
						
											tv.setLayoutParams(lp);
										}
									}
									else
									{									
										// Same check as above, but without the example button,
										// because it is hidden in this row.
										if (rect.width() < (def_view.getWidth() - 
												def_view.findViewById(R.id.bullet).getWidth() - 
												def_view.findViewById(R.id.btn_speak).getWidth()) * 0.9f)
										{
											LinearLayout.LayoutParams lp = 
													(LayoutParams) tv.getLayoutParams();
											lp.width = LayoutParams.WRAP_CONTENT;
											lp.weight = 0;
						
											tv.setLayoutParams(lp);
										}
									}
								}
								catch (Exception e)
								{}
							}
				        	
				        });
					}
				}
				else
				{
					final View def_view = inflater.inflate(R.layout.word_list_item, null);
					
					String def_txt = "";
					String def_txt_sound = "";
					
					for (String def : list)
					{
						// Definitions are shown joined with " / " while the spoken text uses plain
						// spaces, so the separator is not read aloud.
						if (def_txt.trim().length() > 0)
						{
							def_txt += " / ";
							def_txt_sound += "  ";
						}
						
						def_txt += def;
						def_txt_sound += def;
					}
					
					((TextView)def_view.findViewById(R.id.word)).setText(def_txt);
					
					SharedClass.resizePadding(def_view, getActivity());
					SharedClass.resizeTextView((TextView)def_view.findViewById(R.id.word), getActivity());
					SharedClass.resizePadding((TextView)def_view.findViewById(R.id.word), getActivity());
					SharedClass.resizePadding(def_view.findViewById(R.id.btn_speak), getActivity());
					
					// A merged row has no bullet, so the width check below leaves the bullet out.
					def_view.findViewById(R.id.bullet).setVisibility(View.GONE);
					
					if (MyDBHelper.isEnglish(id))
						setUpSound(def_txt_sound, def_view.findViewById(R.id.btn_speak), SharedClass.voice2, 1);
					else
						setUpSound(def_txt_sound, def_view.findViewById(R.id.btn_speak), SharedClass.voice1, 1);
					
					SharedClass.setTint(getActivity(), 
							(ImageView)((View)def_view.findViewById(R.id.btn_speak)).findViewById(R.id.icon_speaker2), 
							R.drawable.speaker, R.color.selector_btn_speaker, R.color.word_color5, R.color.background_color2, true);
					
					Drawable drawable = ((ProgressBar)def_view.findViewById(R.id.btn_speak).findViewById(R.id.progress)).getIndeterminateDrawable().getConstantState().newDrawable().mutate();
					((ProgressBar)def_view.findViewById(R.id.btn_speak).findViewById(R.id.progress)).setIndeterminateDrawable(drawable);
					
					String manufacturer = android.os.Build.MANUFACTURER;
					String model = android.os.Build.MODEL;
					
					if (Build.VERSION.SDK_INT >= 11 && 
							!manufacturer.toLowerCase().contains("xiaomi") && 
							!model.toLowerCase().contains("xiaomi"))
					{
						((TextView)def_view.findViewById(R.id.word)).setTextIsSelectable(true);
						
						((TextView)def_view.findViewById(R.id.word)).setCustomSelectionActionModeCallback(
								new SelectCallBack(((TextView)def_view.findViewById(R.id.word))));
						
						((TextView)def_view.findViewById(R.id.word)).setTextColor(getResources().getColor(R.color.word_color));
					}
					else
					{
						def_view.findViewById(R.id.word).setOnClickListener(new OnClickListener(){

							@Override
							public void onClick(final View v) {
								v.setSelected(true);
								
								if (SharedClass.isFullTracker)
									sendTrackerEvent("Tap action", "Tap PoS word", ((TextView)v).getText().toString(), (long)1);
								
								PopupMenu popup = new PopupMenu(getActivity(), v);
								popup.getMenuInflater().inflate(R.menu.def_popup, popup.getMenu());
								
								popup.setOnDismissListener(new PopupMenu.OnDismissListener(){

									@Override
									public void onDismiss(PopupMenu menu) {
										v.setSelected(false);
									}
									
								});
	
								popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener(){

									@Override
									public boolean onMenuItemClick(MenuItem item) {
								        switch (item.getItemId())
								        {
								            case R.id.copy_option:
								            	SharedClass.copyClipboard(getActivity(), ((TextView)v).getText().toString(), 
								            			parent_view, "Menu Item action", "Tap copy PoS word");
								                break;
								            case R.id.speak_option:
								            {
								            	((View)def_view.findViewById(R.id.btn_speak)).setVisibility(View.VISIBLE);
								            	((View)def_view.findViewById(R.id.btn_speak)).performClick();
								                break;
								            }
								            default:
								                break;
								        }
								        return true;
									}
								});
								
								popup.show();
							}
							
						});
					}
					
					container.addView(def_view);
					
					final ViewTreeObserver vto = def_view.getViewTreeObserver();
			        vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener(){

						@SuppressWarnings("deprecation")
						@Override
						public void onGlobalLayout() {
							if (def_view == null)
								return;
							
							try {
				              if (Build.VERSION.SDK_INT >= 16)
				                  def_view.getViewTreeObserver()
				                      .removeOnGlobalLayoutListener(this);
				              else
				                  def_view.getViewTreeObserver()
				                      .removeGlobalOnLayoutListener(this);
				            } catch (NoSuchMethodError e) {
				              def_view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				            } catch (Exception e) {
				              def_view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				            }		
							
							try {
								TextView tv = (TextView)def_view.findViewById(R.id.word);
								
								Rect rect = new Rect();
								Paint paint = tv.getPaint();
								paint.getTextBounds(tv.getText().toString(), 0, tv.getText().length(), rect);
	
								// The bullet is hidden here, so only the speak button is
								// subtracted from the width.
								if (rect.width() < (def_view.getWidth() - 
										def_view.findViewById(R.id.btn_speak).getWidth()) * 0.9f)
								{
									LinearLayout.LayoutParams lp = 
											(LayoutParams) tv.getLayoutParams();
									lp.width = LayoutParams.WRAP_CONTENT;
									lp.weight = 0;
				
									tv.setLayoutParams(lp);
								}
							} catch (Exception e) {
			                }
						}
				        	
				        });
				}
			}
			
			parent_view.findViewById(R.id.basic_block).setVisibility(View.VISIBLE);
		}
		
		if (grammar_map != null && grammar_map.size() > 0)
		{					
			ViewGroup container = (ViewGroup)parent_view.findViewById(R.id.basic_block).findViewById(R.id.content);
			
			// grammar_order and grammar_str are parallel arrays; i moves forward for every order
			// entry, including ones missing from the map, so label i always matches type i.
			String[] order = getResources().getStringArray(R.array.grammar_order);
			String[] grammar_text = getResources().getStringArray(R.array.grammar_str);
			
			int i = 0;
			
			for (String type : order)
			{
				if (grammar_map.containsKey(type))
				{
					final View grammar_view = inflater.inflate(R.layout.word_list_item_grammar, null);
					
					final String grammar_value = grammar_map.get(type);
							
					((TextView)grammar_view.findViewById(R.id.title)).setText(grammar_text[i] + ":");
					
					// Every grammar row after the first has its top padding halved. The check uses
					// i, so if the first order type is missing, the first shown row is halved too.
					if (i > 0)
						grammar_view.setPadding(
							grammar_view.getPaddingLeft(), 
							grammar_view.getPaddingTop() / 2, 
							grammar_view.getPaddingRight(), 
							grammar_view.getPaddingBottom());
					
					SharedClass.resizeTextView((TextView)grammar_view.findViewById(R.id.title), getActivity());
					
					SharedClass.resizePadding(grammar_view, getActivity());
					
					((TextView)grammar_view.findViewById(R.id.word)).setText(grammar_value);
					
					SharedClass.resizePadding(grammar_view, getActivity());
					SharedClass.resizeTextView((TextView)grammar_view.findViewById(R.id.word), getActivity());
					SharedClass.resizePadding((TextView)grammar_view.findViewById(R.id.word), getActivity());
					SharedClass.resizePadding(grammar_view.findViewById(R.id.btn_speak), getActivity());
					
					grammar_view.findViewById(R.id.bullet).setVisibility(View.GONE);
					
					// Grammar values are always spoken with voice1, with mode 2, unlike the
					// definitions.
					setUpSound(grammar_value, grammar_view.findViewById(R.id.btn_speak), SharedClass.voice1, 2);
					
					SharedClass.setTint(getActivity(), 
							(ImageView)((View)grammar_view.findViewById(R.id.btn_speak)).findViewById(R.id.icon_speaker2), 
							R.drawable.speaker, R.color.selector_btn_speaker, R.color.word_color5, R.color.background_color2, true);
					
					Drawable drawable = ((ProgressBar)grammar_view.findViewById(R.id.btn_speak).findViewById(R.id.progress)).getIndeterminateDrawable().getConstantState().newDrawable().mutate();
					((ProgressBar)grammar_view.findViewById(R.id.btn_speak).findViewById(R.id.progress)).setIndeterminateDrawable(drawable);
					
					String manufacturer = android.os.Build.MANUFACTURER;
					String model = android.os.Build.MODEL;
					
					if (Build.VERSION.SDK_INT >= 11 && 
							!manufacturer.toLowerCase().contains("xiaomi") && 
							!model.toLowerCase().contains("xiaomi"))
					{
						((TextView)grammar_view.findViewById(R.id.word)).setTextIsSelectable(true);
						
						((TextView)grammar_view.findViewById(R.id.word)).setCustomSelectionActionModeCallback(
								new SelectCallBack(((TextView)grammar_view.findViewById(R.id.word))));
						
						((TextView)grammar_view.findViewById(R.id.word)).setTextColor(getResources().getColor(R.color.word_color));
					}
					else
					{
						grammar_view.findViewById(R.id.word).setOnClickListener(new OnClickListener(){

							@Override
							public void onClick(final View v) {
								v.setSelected(true);
								
								if (SharedClass.isFullTracker)
									sendTrackerEvent("Tap action", "Tap grammar word", ((TextView)v).getText().toString(), (long)1);
								
								PopupMenu popup = new PopupMenu(getActivity(), v);
								popup.getMenuInflater().inflate(R.menu.def_popup, popup.getMenu());
								
								popup.setOnDismissListener(new PopupMenu.OnDismissListener(){

									@Override
									public void onDismiss(PopupMenu menu) {
										v.setSelected(false);
									}
									
								});
								
								popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener(){

									@Override
									public boolean onMenuItemClick(MenuItem item) {
								        switch (item.getItemId())
								        {
								            case R.id.copy_option:
								            	SharedClass.copyClipboard(getActivity(), ((TextView)v).getText().toString(), 
								            			parent_view, "Menu Item action", "Tap grammar word copy");
								                break;
								            case R.id.speak_option:
								            {
								            	((View)grammar_view.findViewById(R.id.btn_speak)).setVisibility(View.VISIBLE);
								            	((View)grammar_view.findViewById(R.id.btn_speak)).performClick();
								                break;
								            }
								            default:
								                break;
								        }
								        return true;
									}
								});
								
								popup.show();
							}
							
						});
					}
					
					final ViewTreeObserver vto = grammar_view.getViewTreeObserver();
			        vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener(){

						@SuppressWarnings("deprecation")
						@Override
						public void onGlobalLayout() {
							if (grammar_view == null)
								return;
							
							try {
				              if (Build.VERSION.SDK_INT >= 16)
				                  grammar_view.getViewTreeObserver()
				                      .removeOnGlobalLayoutListener(this);
				              else
				                  grammar_view.getViewTreeObserver()
				                      .removeGlobalOnLayoutListener(this);
				            } catch (NoSuchMethodError e) {
				              grammar_view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				            } catch (Exception e) {
				              grammar_view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				            }		
							
							try {
								TextView tv = (TextView)grammar_view.findViewById(R.id.word);

								Rect rect = new Rect();
								Paint paint = tv.getPaint();
								paint.getTextBounds(tv.getText().toString(), 0, tv.getText().length(), rect);

								// Grammar rows also subtract the title width and use a 95%
								// threshold instead of 90%.
								if (rect.width() < (grammar_view.getWidth() - 
										grammar_view.findViewById(R.id.title).getWidth() -
										grammar_view.findViewById(R.id.btn_speak).getWidth()) * 0.95f)
								{
									LinearLayout.LayoutParams lp = 
											(LayoutParams) tv.getLayoutParams();
									lp.width = LayoutParams.WRAP_CONTENT;
									lp.weight = 0;
				
									tv.setLayoutParams(lp);
								}
							} catch (Exception e) {
			                }
						}
						
			        });
			        
					// Added after the listener is registered, so the first layout still calls it.
					container.addView(grammar_view);
				}
				
				i++;
			}

			parent_view.findViewById(R.id.basic_block).setVisibility(View.VISIBLE);
		}

		if (engDef_map != null && engDef_map.size() > 0)
		{
			if (!eng_def)
			{
				boolean isMore = false;
				
				ViewGroup container = 
						(ViewGroup)parent_view.findViewById(R.id.engDef_block).findViewById(R.id.content);
							
				int count = 0;
				
				for (Map.Entry<String, ArrayList<String>> entry : engDef_map.entrySet())
				{
					// The preview stops once two definitions have been added. A single part of
					// speech with more than two definitions is still added whole, and it marks
					// that more exist.
					if (count >= 2 && !isLarge)
					{
						isMore = true;
						
						break;
					}
					
					String pos = entry.getKey();
					ArrayList<String> list = entry.getValue();

					if (list.size() > 2 && !isLarge)
						isMore = true;
					
					generateEngDef(container, pos, list);
					
					// count adds definitions, not parts of speech; it also picks the singular or
					// plural title below.
					count += list.size();
				}
				
				if (isMore && !isLarge)
					parent_view.findViewById(R.id.engDef_block).findViewById(R.id.title_bar).findViewById(R.id.btn_more).setVisibility(View.VISIBLE);
				else if (engDef_map.size() > 2 && !isLarge)
					parent_view.findViewById(R.id.engDef_block).findViewById(R.id.title_bar).findViewById(R.id.btn_more).setVisibility(View.VISIBLE);
				else
					parent_view.findViewById(R.id.engDef_block).findViewById(R.id.title_bar).findViewById(R.id.btn_more).setVisibility(View.GONE);
				
				if (count > 1)
					((TextView)parent_view.findViewById(R.id.engDef_block).findViewById(R.id.title)).setText(R.string.eng_defs);
				else
					((TextView)parent_view.findViewById(R.id.engDef_block).findViewById(R.id.title)).setText(R.string.eng_def);
				
				parent_view.findViewById(R.id.engDef_block).setVisibility(View.VISIBLE);
			}
			else
			{
				// The full English view puts each part of speech in its own card inside
				// def_wrapper, with half margins on all sides.
				ViewGroup container = (ViewGroup)parent_view.findViewById(R.id.def_wrapper);
				
				for (Map.Entry<String, ArrayList<String>> entry : engDef_map.entrySet())
				{
					String pos = entry.getKey();
					ArrayList<String> list = entry.getValue();
					
					View def_container = inflater.inflate(R.layout.def_block, null);
					
					generateEngDef((ViewGroup)def_container.findViewById(R.id.content), pos, list);
			
					((View)def_container.findViewById(R.id.content)).setPadding(0, (int)getResources().getDimension(R.dimen.content_margin_half), 0, (int)getResources().getDimension(R.dimen.content_margin_half));
					SharedClass.resizePadding(def_container.findViewById(R.id.content), getActivity());	
			
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					lp.setMargins((int)getResources().getDimension(R.dimen.content_margin_half), (int)getResources().getDimension(R.dimen.content_margin_half_small), 
							(int)getResources().getDimension(R.dimen.content_margin_half), (int)getResources().getDimension(R.dimen.content_margin_half_small));
					
					container.addView(def_container, lp);
				}
			}
		}
		
		if (exampleList != null && exampleList.size() > 0)
		{
			if (!examples)
			{
				ViewGroup container = 
						(ViewGroup)parent_view.findViewById(R.id.example_block).findViewById(R.id.content);
				
				int index = 0;
				
				for (ExampleSentenceList example : exampleList)
				{
					// Previews show at most two examples, with a divider only between the ones
					// shown. For example, with 5 examples, items 0 and 1 are shown with one
					// divider between them, and "more" is visible.
					if (index >= 2 && !isLarge)
						break;
					
					generateExample(container, example);
					
					if (index < exampleList.size() - 1 && (index < 1 || isLarge))
					{
						View divider = inflater.inflate(R.layout.divider2, null);
						
						container.addView(divider);
					}
					
					index++;
				}
				
				if (exampleList.size() > 2 && !isLarge)
					parent_view.findViewById(R.id.example_block).findViewById(R.id.title_bar).findViewById(R.id.btn_more).setVisibility(View.VISIBLE);
				else
					parent_view.findViewById(R.id.example_block).findViewById(R.id.title_bar).findViewById(R.id.btn_more).setVisibility(View.GONE);
				
				if (exampleList.size() > 1)
					((TextView)parent_view.findViewById(R.id.example_block).findViewById(R.id.title)).setText(R.string.example_sentences);
				else
					((TextView)parent_view.findViewById(R.id.example_block).findViewById(R.id.title)).setText(R.string.example_sentence);
				
				parent_view.findViewById(R.id.example_block).setVisibility(View.VISIBLE);
			}
			else
			{
				// Full mode gives only examples to the adapter; the related list is passed as
				// null.
				listAdapter = new DetailsListAdapter(getActivity(), this, exampleList, null);
				  		  
				((RecyclerView)parent_view.findViewById(R.id.list)).setAdapter(listAdapter);
				((RecyclerView)parent_view.findViewById(R.id.list)).scrollToPosition(0);
			}
		}
		
		if (related_list != null && related_list.size() > 0)
		{
			if (!related)
			{
				ViewGroup container = 
						(ViewGroup)parent_view.findViewById(R.id.related_block).findViewById(R.id.content);
				
				int index = 0;
				
				for (SearchResultList relatedWord : related_list)
				{
					// Related words preview up to three entries, with dividers after the first two
					// when more follow; "more" appears when there are more than three.
					if (index >= 3 && !isLarge)
						break;
					
					generateRelatedWord(container, relatedWord);
					
					if (index < related_list.size() - 1 && (index < 2 || isLarge))
					{
						View divider = inflater.inflate(R.layout.divider2, null);
						
						container.addView(divider);
					}
					
					index++;
				}
				
				if (related_list.size() > 3 && !isLarge)
					parent_view.findViewById(R.id.related_block).findViewById(R.id.title_bar).findViewById(R.id.btn_more).setVisibility(View.VISIBLE);
				else
					parent_view.findViewById(R.id.related_block).findViewById(R.id.title_bar).findViewById(R.id.btn_more).setVisibility(View.GONE);
				
				if (related_list.size() > 1)
					((TextView)parent_view.findViewById(R.id.related_block).findViewById(R.id.title)).setText(R.string.related_words);
				else
					((TextView)parent_view.findViewById(R.id.related_block).findViewById(R.id.title)).setText(R.string.related_word);
				
				parent_view.findViewById(R.id.related_block).setVisibility(View.VISIBLE);
			}
			else
			{
				listAdapter = new DetailsListAdapter(getActivity(), this, null, related_list);
				  		  
				((RecyclerView)parent_view.findViewById(R.id.list)).setAdapter(listAdapter);
				((RecyclerView)parent_view.findViewById(R.id.list)).scrollToPosition(0);
			}
		}
		
		// On large layouts every block is rendered in full inside def_wrapper, so the "more"
		// buttons and preview limits below never apply.
		if (isLarge)
		{
			parent_view.findViewById(R.id.def_wrapper).setVisibility(View.VISIBLE);
			setOnTouch(parent_view.findViewById(R.id.def_wrapper));
		}
		else
		{
			// A non-null listAdapter means this pass built a full example or related list, so the
			// RecyclerView replaces the scroll view.
			if (listAdapter != null)
			{
				parent_view.findViewById(R.id.scrollview).setVisibility(View.GONE);
				parent_view.findViewById(R.id.list).setVisibility(View.VISIBLE);
			}
			else
			{
				parent_view.findViewById(R.id.scrollview).setVisibility(View.VISIBLE);
				setOnTouch(parent_view.findViewById(R.id.def_wrapper));
			}
		}
		
		// The fade-out runs only on API 11 and later; older devices hide the overlay at once.
		// Either way the overlay is hidden after the content has been added.
		if (Build.VERSION.SDK_INT >= 11)
		{
			Animation hide_anim = 
					AnimationUtils.loadAnimation(getActivity(), R.anim.anim_tran_out);
			hide_anim.setDuration(300);
			// Fill-before keeps the start frame applied before the animation begins, so the
			// overlay does not flash at its final state.
			hide_anim.setFillBefore(true);
			
			hide_anim.setAnimationListener(new Animation.AnimationListener(){

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// The animation can end after the fragment's views are gone, so failures here
					// are swallowed; detailsFinishUpdate is called only when a SearchFragment is
					// attached.
					try {
						parent_view.findViewById(R.id.progress_wrapper).setVisibility(View.GONE);
						
						if (sf != null)
							sf.detailsFinishUpdate();
					}
					catch (Exception e)
					{}
				}

				@Override
				public void onAnimationRepeat(
						Animation animation) {
				}
				
			});
			
			parent_view.findViewById(R.id.progress_wrapper).startAnimation(hide_anim);
		}
		else
		{
			parent_view.findViewById(R.id.progress_wrapper).setVisibility(View.GONE);
		}
		
		// App indexing runs only for a real entry id and only on the main details page, not when
		// the fragment is showing the full English definition, example or related list.
		if (id > 0 && !examples && !eng_def && !related)
		{
			try {
				Map<String, ArrayList<String>> wordMap = 
						SharedClass.dbConnect.getFirstDefinitionForPos(id, SharedClass.chi_details);
				
				// Only the first entry is used for app indexing
				for (Map.Entry<String, ArrayList<String>> entry : wordMap.entrySet())
				{			
					// This local shadows the field of the same name, so the field keeps its value
					// here.
					String word = entry.getKey();
					ArrayList<String> def_list = entry.getValue();
					
					String def = "";
					
					for (String str : def_list)
					{
						if (def.length() > 0)
							def += "; ";
						
						def += str;
					}
					
					indexTitle = word + " - " + def;
					
					startAppIndexing(word, indexTitle);
					
					// Only the first map entry is indexed; for example a word with definitions "a"
					// and "b" gives the title "word - a; b".
					break;
				}
			}
			catch (Exception e)
			{
				
			}
		}
		
		// Cleared last so a later call sees that this pass finished building the views.
		recreate = false;
	}
}
