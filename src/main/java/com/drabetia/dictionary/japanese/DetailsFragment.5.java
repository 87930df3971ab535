package com.drabetia.dictionary.japanese;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import java.util.HashMap;

/**
 * Shows the detail header for one dictionary word, either a local entry found by id or an online
 * word given as text.
 */
public class DetailsFragment extends AdsFragment2 {
    private HashMap<String, String> basic_info_map;

    private boolean init = false;
    private boolean examples = false;
    private boolean related = false;
    private boolean eng_def = false;

    /**
     * -1 means no local entry. Positive ids are local entries, and MyDBHelper.isEnglish decides
     * their language.
     */
    public int id = -1;

    String word = "";

    /**
     * Fills the header: the bookmark icon, the pronunciation rows or sound button, the word and
     * the word area height. It returns early if the activity is gone or finishing, or the view is
     * not yet created, since the async callers may run late.
     */
    private void setupTitleView() {
        // check if the parent activity is still there (race condition)
        if ((getActivity() == null) || getActivity().isFinishing() || (parent_view == null)) return;
        SharedClass.appendLog("setupTitleView");
        // initialize title
        if ((SharedClass.historyDB != null) && SharedClass.historyDB.isOpen()) {
            // The bookmark icon is updated only while the history database is open, so otherwise
            // it keeps whatever it last showed.
            if (SharedClass.historyDB.b_isExist(this.id)) {
                // set bookmark icon
                ImageView image_item = (ImageView) ((ViewGroup) parent_view.findViewById(R.id.btn_fav)).findViewById(R.id.icon);
                image_item.setImageResource(R.drawable.bookmarked);
            }
            else {
                // set bookmark icon
                ImageView image_item = (ImageView) ((ViewGroup) parent_view.findViewById(R.id.btn_fav)).findViewById(R.id.icon);
                image_item.setImageResource(R.drawable.bookmark);
            }
        }
        // initial visibility of the info rows
        if (!(this.examples | this.eng_def | this.related) || Build.VERSION.SDK_INT < 21) {
            parent_view.findViewById(R.id.pinyin_wrapper).setVisibility(View.INVISIBLE);
            parent_view.findViewById(R.id.btn_wrapper).setVisibility(View.INVISIBLE);
        }
        else {
            parent_view.findViewById(R.id.pinyin_wrapper).setVisibility(View.VISIBLE);
            parent_view.findViewById(R.id.btn_wrapper).setVisibility(View.VISIBLE);
        }

        ((LinearLayout) parent_view.findViewById(R.id.pinyin_wrapper2)).setOrientation(LinearLayout.HORIZONTAL);

        if ((this.basic_info_map != null) && (this.id > 0)) {
            // Separate US/UK or romaji rows are built only when at least one of these fields is
            // non-empty. Otherwise the single sound button is used instead. Both get calls assume
            // the map holds both keys.
            if ((this.basic_info_map.get("US_chsWord").length() > 0) || (this.basic_info_map.get("UK_pinyin").length() > 0)) {
                parent_view.findViewById(R.id.btn_sound).setVisibility(View.GONE);
                parent_view.findViewById(R.id.btn_sound_wrapper).setVisibility(View.GONE);

                boolean us_first = true;

                // Decide which pronunciation comes first. With the UK voice preferred, UK leads
                // only if it has a value. Otherwise US leads unless its value is empty, so the
                // first row never shows an empty bracket if the other one has text.
                if (SharedClass.voice1.equals(this.getString(R.string.en_uk))) {
                    if (this.basic_info_map.get("UK_pinyin").length() > 0) us_first = false;
                }
                else {
                    if (this.basic_info_map.get("US_chsWord").length() == 0) us_first = false;
                }

                LayoutInflater inflater_text = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View pinyin_layout = inflater_text.inflate(R.layout.pinyin_view, null);

                if (!MyDBHelper.isEnglish(this.id)) {
                    ((TextView) pinyin_layout.findViewById(R.id.type)).setText(R.string.romaji);
                    ((TextView) pinyin_layout.findViewById(R.id.text)).setText("[" + SearchResultList.getPinyinSound(basic_info_map.get("UK_pinyin")) + "]");

                    // For non-English entries a non-empty US_chsWord becomes the main word and is
                    // what gets spoken, while word_alt shows the original word. With it empty, the
                    // word itself is spoken and word_alt is hidden.
                    if (this.basic_info_map.get("US_chsWord").length() == 0) {
                        parent_view.findViewById(R.id.word_alt).setVisibility(View.GONE);
                        setUpSound(this.word, pinyin_layout, SharedClass.voice2, 0);
                    }
                    else {
                        parent_view.findViewById(R.id.word_alt).setVisibility(View.VISIBLE);
                        setUpSound(this.basic_info_map.get("US_chsWord"), pinyin_layout, SharedClass.voice2, 0);
                    }
                }
                else {
                    parent_view.findViewById(R.id.word_alt).setVisibility(View.GONE);

                    if (us_first) {
                        ((TextView) pinyin_layout.findViewById(R.id.type)).setText(R.string.US);
                        ((TextView) pinyin_layout.findViewById(R.id.text)).setText("[" + this.basic_info_map.get("US_chsWord") + "]");
                        setUpSound(this.word, pinyin_layout, this.getString(R.string.en_us), 0);
                    }
                    else {
                        ((TextView) pinyin_layout.findViewById(R.id.type)).setText(R.string.UK);
                        ((TextView) pinyin_layout.findViewById(R.id.text)).setText("[" + this.basic_info_map.get("UK_pinyin") + "]");
                        setUpSound(this.word, pinyin_layout, this.getString(R.string.en_uk), 0);
                    }
                }
                SharedClass.resizeTextView((TextView) pinyin_layout.findViewById(R.id.text), this.getActivity());

                SharedClass.setTint(getActivity(), ((ImageView) pinyin_layout.findViewById(R.id.icon_speaker)), R.drawable.speaker, R.color.word_color3, R.color.word_color3, R.color.word_color3, false);

                // ImageView.setAlpha(float) needs API 11, so older versions go through ViewHelper
                // for the same 0.5 alpha.
                if (Build.VERSION.SDK_INT >= 11) {
                    ((ImageView) pinyin_layout.findViewById(R.id.icon_speaker)).setAlpha(0.5f);
                }
                else {
                    ViewHelper.setAlpha(pinyin_layout.findViewById(R.id.icon_speaker), 0.5f);
                }

                // Before API 11 the row background is forced transparent.
                if (Build.VERSION.SDK_INT < 11) {
                    pinyin_layout.setBackgroundResource(R.color.transparency);
                }

                Drawable progressbar_drawable = ((ProgressBar) pinyin_layout.findViewById(R.id.progress)).getIndeterminateDrawable();
                // Copy the drawable before tinting it. Drawables built from the same resource
                // share one constant state, so tinting the shared one would recolour every
                // progress bar that uses it.
                progressbar_drawable = progressbar_drawable.getConstantState().newDrawable().mutate();
                progressbar_drawable.setColorFilter(new LightingColorFilter(Color.BLACK, getResources().getColor(R.color.word_color4)));
                ((ProgressBar) pinyin_layout.findViewById(R.id.progress)).setIndeterminateDrawable(progressbar_drawable);


                ((ViewGroup) parent_view.findViewById(R.id.pinyin_wrapper2)).addView(pinyin_layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));







                // A second row is added only for English entries, and only when the pronunciation
                // not shown first has a value. For example, with US first and UK_pinyin "x", a UK
                // row follows.
                if (MyDBHelper.isEnglish(this.id) && ((us_first && (this.basic_info_map.get("UK_pinyin").length() > 0)) || ((!us_first && (this.basic_info_map.get("US_chsWord").length() > 0))))) {
                    pinyin_layout = inflater_text.inflate(R.layout.pinyin_view, null);

                    progressbar_drawable = ((ProgressBar) pinyin_layout.findViewById(R.id.progress)).getIndeterminateDrawable();
                    progressbar_drawable = progressbar_drawable.getConstantState().newDrawable().mutate();
                    progressbar_drawable.setColorFilter(new LightingColorFilter(Color.BLACK, getResources().getColor(R.color.word_color4)));
                    ((ProgressBar) pinyin_layout.findViewById(R.id.progress)).setIndeterminateDrawable(progressbar_drawable);

                if (!us_first) {
                    ((TextView) pinyin_layout.findViewById(R.id.type)).setText(R.string.US);
                    ((TextView) pinyin_layout.findViewById(R.id.text)).setText("[" + this.basic_info_map.get("US_chsWord") + "]");
                    setUpSound(this.word, pinyin_layout, this.getString(R.string.en_us), 0);
                }
                else {
                    ((TextView) pinyin_layout.findViewById(R.id.type)).setText(R.string.UK);
                    ((TextView) pinyin_layout.findViewById(R.id.text)).setText("[" + this.basic_info_map.get("UK_pinyin") + "]");
                    setUpSound(this.word, pinyin_layout, this.getString(R.string.en_uk), 0);
                }

                SharedClass.resizeTextView((TextView) pinyin_layout.findViewById(R.id.text), this.getActivity());

                SharedClass.setTint(getActivity(), ((ImageView) pinyin_layout.findViewById(R.id.icon_speaker)), R.drawable.speaker, R.color.word_color3, R.color.word_color3, R.color.word_color3, false);

                if (Build.VERSION.SDK_INT >= 11) {
                    ((ImageView) pinyin_layout.findViewById(R.id.icon_speaker)).setAlpha(0.5f);
                }
                else {
                    ViewHelper.setAlpha(pinyin_layout.findViewById(R.id.icon_speaker), 0.5f);
                }

                ((ViewGroup) parent_view.findViewById(R.id.pinyin_wrapper2)).addView(pinyin_layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                if (Build.VERSION.SDK_INT < 11) {
                    pinyin_layout.setBackgroundResource(R.color.transparency);
                }

                // stack the two pronunciation rows vertically when their heights differ
                ViewTreeObserver vto = parent_view.findViewById(R.id.pinyin_wrapper2).getViewTreeObserver();
                // The two rows' heights are only known after layout, so the check waits for the
                // first global layout pass. Unequal heights mean one row wrapped, so the wrapper
                // switches to vertical and both texts are forced to one line with an ellipsis at
                // the end.
                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if ((parent_view == null) || (parent_view.findViewById(R.id.pinyin_wrapper2) == null)) return;

                        // Remove layout listener
                        try {
                            // removeOnGlobalLayoutListener exists only from API 16; older devices
                            // need the earlier name. Removing the listener keeps the check to a
                            // single run.
                            if (Build.VERSION.SDK_INT >= 16)
                                parent_view.findViewById(R.id.pinyin_wrapper2).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            else
                                parent_view.findViewById(R.id.pinyin_wrapper2).getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        } catch (NoSuchMethodError e) {
                            parent_view.findViewById(R.id.pinyin_wrapper2).getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        } catch (Exception e) {
                            parent_view.findViewById(R.id.pinyin_wrapper2).getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }


                        try {
                            // getChildAt returns null past the last child, so child2 is null when
                            // only one row was added. In that case orientation and text wrapping
                            // are left untouched.
                            View child2 = ((ViewGroup) parent_view.findViewById(R.id.pinyin_wrapper2)).getChildAt(1);
                            View child1 = ((ViewGroup) parent_view.findViewById(R.id.pinyin_wrapper2)).getChildAt(0);

                            if (child2 != null) {
                                if (child1.getHeight() != child2.getHeight()) ((LinearLayout) parent_view.findViewById(R.id.pinyin_wrapper2)).setOrientation(LinearLayout.VERTICAL);

                                ((TextView) child2.findViewById(R.id.text)).setSingleLine(true);
                                ((TextView) child2.findViewById(R.id.text)).setEllipsize(TextUtils.TruncateAt.END);

                                ((TextView) child1.findViewById(R.id.text)).setSingleLine(true);
                                ((TextView) child1.findViewById(R.id.text)).setEllipsize(TextUtils.TruncateAt.END);

                            }
                        } catch (Exception e) { }

                    }
                });
                }

            }
            else {
                parent_view.findViewById(R.id.word_alt).setVisibility(View.GONE);
                parent_view.findViewById(R.id.btn_sound).setVisibility(View.VISIBLE);
                parent_view.findViewById(R.id.btn_sound_wrapper).setVisibility(View.VISIBLE);

                Drawable progressbar_drawable = ((ProgressBar) parent_view.findViewById(R.id.btn_sound).findViewById(R.id.progress)).getIndeterminateDrawable();
                progressbar_drawable = progressbar_drawable.getConstantState().newDrawable().mutate();
                progressbar_drawable.setColorFilter(new LightingColorFilter(Color.BLACK, getResources().getColor(R.color.word_color4)));
                ((ProgressBar) parent_view.findViewById(R.id.btn_sound).findViewById(R.id.progress)).setIndeterminateDrawable(progressbar_drawable);

                if (Build.VERSION.SDK_INT >= 11) {
                    // From API 11 the sound button gets half a content margin on top and a full
                    // one at the bottom, with its side padding kept as is.
                    parent_view.findViewById(R.id.btn_sound).setPadding(parent_view.findViewById(R.id.btn_sound).getPaddingLeft(), (int)this.getResources().getDimension(R.dimen.content_margin_half), parent_view.findViewById(R.id.btn_sound).getPaddingRight(), (int)this.getResources().getDimension(R.dimen.content_margin));
                }

                // set sound button icon
                ((ImageView) parent_view.findViewById(R.id.btn_sound).findViewById(R.id.icon)).setImageResource(R.drawable.speaker);

                // set sound button behavior
                String voice = SharedClass.voice1;
                // Non-English entries are spoken with voice2; English ones use the preferred
                // voice1.
                if (!MyDBHelper.isEnglish(this.id)) voice = SharedClass.voice2;
                setUpSound(this.word, parent_view.findViewById(R.id.btn_sound), voice, 0);

                if (Build.VERSION.SDK_INT >= 11) {
                    parent_view.findViewById(R.id.btn_sound).setBackgroundResource(R.drawable.button);
                }
            }
        }
        else {
            // Without a loaded entry (no map or id <= 0) only the plain sound button is prepared,
            // and no sound action is attached here.
            parent_view.findViewById(R.id.word_alt).setVisibility(View.GONE);
            parent_view.findViewById(R.id.btn_sound).setVisibility(View.VISIBLE);
            parent_view.findViewById(R.id.btn_sound_wrapper).setVisibility(View.VISIBLE);

            Drawable progressbar_drawable = ((ProgressBar) parent_view.findViewById(R.id.btn_sound).findViewById(R.id.progress)).getIndeterminateDrawable();
            progressbar_drawable = progressbar_drawable.getConstantState().newDrawable().mutate();
            progressbar_drawable.setColorFilter(new LightingColorFilter(Color.BLACK, getResources().getColor(R.color.word_color4)));
            ((ProgressBar) parent_view.findViewById(R.id.btn_sound).findViewById(R.id.progress)).setIndeterminateDrawable(progressbar_drawable);

            if (Build.VERSION.SDK_INT >= 11) {
                parent_view.findViewById(R.id.btn_sound).setPadding(parent_view.findViewById(R.id.btn_sound).getPaddingLeft(), (int)this.getResources().getDimension(R.dimen.content_margin_half), parent_view.findViewById(R.id.btn_sound).getPaddingRight(), (int)this.getResources().getDimension(R.dimen.content_margin));
            }

            // set sound button icon
            ((ImageView) parent_view.findViewById(R.id.btn_sound).findViewById(R.id.icon)).setImageResource(R.drawable.speaker);

            if (Build.VERSION.SDK_INT >= 11) {
                parent_view.findViewById(R.id.btn_sound).setBackgroundResource(R.drawable.button);
            }
        }

        // set the word
        if ((this.id > 0)) {
            // track the search
            sendTrackerEvent("Search word behavior", "Search via local word view", this.word, 1L);

            if (!MyDBHelper.isEnglish(this.id)) {
                if (this.basic_info_map.get("US_chsWord").length() == 0) {
                    ((TextView) parent_view.findViewById(R.id.word)).setText(this.basic_info_map.get("word"));
                }
                else {
                    ((TextView) parent_view.findViewById(R.id.word)).setText(this.basic_info_map.get("US_chsWord"));
                    ((TextView) parent_view.findViewById(R.id.word_alt)).setText(this.basic_info_map.get("word"));
                }
            }
            else {
                ((TextView) parent_view.findViewById(R.id.word)).setText(this.basic_info_map.get("word"));
            }
        }
        else if (id <= 0 && (this.word.length() > 0)) {
            sendTrackerEvent("Search word behavior", "Search via online word view", this.word, 1L);
            ((TextView) parent_view.findViewById(R.id.word)).setText(this.word);
        }

        // set word display
        ViewTreeObserver vto = parent_view.findViewById(R.id.word_wrapper).getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (parent_view != null) {
                    // Removing layout listener to avoid multiple calls
                    try {
                        if (Build.VERSION.SDK_INT >= 16)
                            parent_view.findViewById(R.id.word_wrapper).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        else
                            parent_view.findViewById(R.id.word_wrapper).getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } catch (NoSuchMethodError e) {
                        parent_view.findViewById(R.id.word_wrapper).getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } catch (Exception e) {
                        parent_view.findViewById(R.id.word_wrapper).getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }

                    try {
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) parent_view.findViewById(R.id.word_scroll).getLayoutParams();

                        int word_height = parent_view.findViewById(R.id.word_wrapper).getHeight();

                        // Cap the word area when the word plus the action bar would take more than
                        // three quarters of the screen. For example, with screen_h 1000, an action
                        // bar of 100 and a word height of 700, 800 > 750, so the scroll area is
                        // fixed at 500.
                        if ((word_height + SharedClass.action_bar_height) > (screen_h * 0.75)) {
                            lp.height = (int)(screen_h * 0.5f);
                        }
                        else {
                            lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                        }

                        parent_view.findViewById(R.id.word_scroll).setLayoutParams(lp);
                    } catch (Exception e) { }
                }
            }
        });

        // finish initialization
        this.init = true;
        // display basic info when enough loading info is there
        if (this.showBasicHandler != null) this.showBasicHandler.sendMessage(new Message());
    }

    /**
     * Reveals the pronunciation row, and for local entries the button row, after setupTitleView
     * has run. It returns early under the same conditions as setupTitleView.
     */
    private void showBasicInfo() {
        // check if the parent activity is still there (race condition)
        if ((getActivity() == null) || getActivity().isFinishing() || (parent_view == null)) return;
        SharedClass.appendLog("showBasicInfo");
        // only animate in Android 3.0+, and not on 5.0+ once extra content is loaded
        if ((Build.VERSION.SDK_INT >= 11) && (!(this.examples | this.eng_def | this.related) || Build.VERSION.SDK_INT < 21)) {
            // load "show" animation
            Animation show_anim = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_tran_in);
            // setFillBefore applies the first frame immediately, so the row does not flash at its
            // final position before sliding in.
            show_anim.setDuration(300L);
            show_anim.setFillBefore(true);
            show_anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // set display
                    try {
                        // The row becomes VISIBLE only when the animation ends, so until then it
                        // stays invisible as set in setupTitleView.
                        parent_view.findViewById(R.id.pinyin_wrapper).setVisibility(View.VISIBLE);
                    } catch (Exception e) { }

                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    // does nothing
                }
            });
            // start pronunciation row "show" animation
            parent_view.findViewById(R.id.pinyin_wrapper).startAnimation(show_anim);
            // The button row belongs only to local entries, so online words never get it.
            if (this.id > 0) {
                // load "show" animation
                show_anim = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_tran_in);
                show_anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // set display
                        try {
                            parent_view.findViewById(R.id.btn_wrapper).setVisibility(View.VISIBLE);
                        } catch (Exception e) { }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                        // does nothing
                    }
                });
                // start button row "show" animation
                parent_view.findViewById(R.id.btn_wrapper).startAnimation(show_anim);
            }
        }
        else {
            // set display
            parent_view.findViewById(R.id.pinyin_wrapper).setVisibility(View.VISIBLE);
            // Without animation the rows are shown directly, and the button row again only for
            // local entries.
            if (this.id > 0) parent_view.findViewById(R.id.btn_wrapper).setVisibility(View.VISIBLE);
        }
    }

}
