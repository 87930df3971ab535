/*
 * Sentence analyzer screen: it takes up to 200 characters of input and may first translate them
 * between English and Japanese, using a cache kept in preferences or an online lookup. It then
 * asks the shared database to split the resulting text into word components and shows them as
 * tappable chips with readings underneath. submitToAnalyzer starts the chain. progressHandler
 * settles the text to analyze and starts both the progress poller AnalyzeTask and analyzeRunnable,
 * then updateUIHandler builds the views and finishAnalyzeHandler re-enables input. Sound playback
 * keeps six parallel lists indexed by a player id; PrepareSoundTask fetches or reuses an audio
 * file, a Timer guards the prepare step, and failures fall back to the device text-to-speech
 * engine through speakTTS. Handlers carry results from worker threads back to the main thread, and
 * most of them do nothing once the activity is finishing.
 */
package com.drabetia.dictionary.japanese;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.nineoldandroids.view.ViewHelper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import javax.net.ssl.HttpsURLConnection;

import javazoom.jl.converter.Converter;

/**
 * Fields such as screen_w, isLarge, pause, slide, adView_wrapper, ads_width and the ad callbacks
 * are inherited rather than declared here, and several handlers below assign or read them.
 */
public class Analyzer extends AdsActivity {
    EditText input;
    TextView count_view;
    View btn_clear;
    TextView hint;
    ProgressBar progress, progress2;
    /**
     * Rows of word components returned by getWordComponents; each inner list becomes one or more
     * wrapped lines of chips in updateUIHandler. analyzeRunnable replaces it on a worker thread
     * and updateUIHandler reads it on the main thread.
     */
    ArrayList<ArrayList<SearchResultList>> analyze_list;
    Drawable progressDrawable;

    /**
     * Files directory of the app; sound files live in its "sound" subfolder, which
     * PrepareSoundTask creates and onDestroy cleans of *_process.wav files.
     */
    String soundPath;
    /**
     * tts_id and speak_lang hold the pending TTS request while the engine data is checked and the
     * engine created; setTTS replays them once onInit succeeds.
     */
    private int tts_id;
    private String speak_string, speak_lang;
    /**
     * Stored values of the analyzeToLang preference: lang_value2 makes Japanese the analysis
     * language and lang_value1 English. When the preference is unset, "ja" is read, so Japanese is
     * the default.
     */
    final String lang_value2 = "ja", lang_value1 = "en";
    /**
     * Component whose candidate list feeds the context menu; a chip's click sets it just before
     * openContextMenu, and onCreateContextMenu and onContextItemSelected read it.
     */
    SearchResultList selectedResult;

    /**
     * decrease is true while the latest edit removed characters, so afterTextChanged doesn't
     * submit on a trailing newline during deletion. create marks the first onResume after
     * onCreate. load_ads gates getNativeAds so a new request waits for an ad callback. tts_ready
     * turns true only in the TextToSpeech onInit success callback.
     */
    boolean decrease = false, create = false, load_ads = true, tts_ready = false;
    /**
     * input_text is the trimmed input without surrogate code units; output_text is the text
     * actually analyzed, either input_text or its translation, and it is cleared when an analysis
     * fails.
     */
    String input_text, output_text = "";

    /**
     * These six lists run in parallel: entry i of each belongs to the speaker view at speakerList
     * index i, and i is the id used by tasks, timers and listeners. setUpSound appends one entry
     * to each, and the listeners find their slot with playerList.indexOf.
     */
    ArrayList<View> speakerList;
    ArrayList<MediaPlayer> playerList;
    ArrayList<Timer> playerTimerList;
    ArrayList<Boolean> playerReadyList;
    ArrayList<ProgressBar> progressBarList;
    ArrayList<PrepareSoundTask> playerTaskList;
    SoundStretch st;

    AudioManager audioManager;
    /**
     * Created on the first playback and then reused; each new playback abandons focus with it and
     * requests focus again.
     */
    OnAudioFocus onAudioFocus;

    private TextToSpeech mTts;
    /**
     * Runs speakTTS on the main thread for the player id and language sent from SoundTimerTask or
     * PrepareSoundTask.onPostExecute. tts_id and speak_lang are stored as well so that, if the
     * engine must be checked first, setTTS can replay this request.
     */
    Handler ttsHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (!isFinishing()) {
                SharedClass.appendLog("ttsHandler");
                tts_id = msg.getData().getInt("id");
                speak_lang = msg.getData().getString("lang");
                speakTTS(tts_id, speak_lang);
                super.handleMessage(msg);
            }
        }
    };
    /**
     * Returns every MediaPlayer to idle after pausing it if it was playing, then sets the stream
     * type and listeners again so a later tap can prepare it anew. Runs on a new thread from
     * onPause and on audio focus loss. The index i follows the player's slot, so playerReadyList
     * and the icon reset stay aligned. Any exception, such as the lists changing underneath the
     * loop, ends the loop silently.
     */
    private Runnable stopPlayerRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (playerList != null) {
                    int i = 0;
                    for (MediaPlayer player : playerList) {
                        if (player.isPlaying())
                            player.pause();
                        player.reset();
                        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        player.setOnPreparedListener(new PreparedListener());
                        player.setOnCompletionListener(new CompleteListener());
                        // The ready flag is cleared and the index posted to stopPlayer, so the
                        // speaker icon is retinted on the main thread and not on this worker
                        // thread.
                        playerReadyList.set(i, false);
                        Message msg = new Message();
                        msg.what = i;
                        stopPlayer.sendMessage(msg);
                        i++;
                    }
                }
            } catch (Exception ignored) {
            }
        }
    };
    /**
     * Main-thread half of stopPlayerRunnable: restores the normal tint of the speaker icon at
     * index msg.what.
     */
    Handler stopPlayer = new Handler() {
        public void handleMessage(Message msg) {
            if (!isFinishing()) {
                resetSpeakerView(msg.what);
                super.handleMessage(msg);
            }
        }
    };

    /**
     * Receives the text to analyze. what 0 means msg.obj already is the text, the input or a
     * cached translation; any other non-negative what means msg.obj is an online translation
     * response to extract; a negative what means no translation arrived, with -1 sent by
     * submitToAnalyzer when checkInternetConnection fails. Any earlier AnalyzeTask is cancelled
     * first, so only one progress poller runs at a time.
     */
    Handler progressHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (!isFinishing()) {
                if (analyzeTask != null) analyzeTask.cancel(true);
                
                if (msg.what >= 0) {
                    if (msg.obj != null) {
                        // When msg.obj is null, output_text keeps its previous value and that text
                        // is analyzed again.
                        if (msg.what == 0) output_text = (String) msg.obj;
                        else {
                            try {
                                sendTrackerEvent("Sentence Analyzer", "Character translated", input_text,
                                        (URLEncoder.encode(input_text.toLowerCase(), "UTF-8")).length());
                            } catch (Exception ignored) {
                            }
                            // An empty extraction falls back to the untranslated input; a
                            // translation that differs from the input is stored with
                            // addTranslateCache, so the same input later finds it through
                            // getTranslateCache without going online.
                            output_text = SharedClass.extractTranslatedInformation((String) msg.obj);
                            if (output_text.trim().length() == 0) output_text = input_text;
                            else if (!output_text.equals(input_text))
                                addTranslateCache(input_text, output_text);
                        }
                    }

                    // Blank text goes straight to updateUIHandler as failure -1, skipping the
                    // database.
                    if (output_text.trim().length() == 0) {
                        Message msg2 = new Message();
                        msg2.what = -1;
                        updateUIHandler.sendMessage(msg2);
                    } else {
                        // AnalyzeTask only polls the database progress percentage for the bar,
                        // while analyzeRunnable does the split on a plain thread; both rely on
                        // output_text, which must be settled before this point. Nothing starts
                        // once onDestroy has set progress to null.
                        if (progress != null) {
                            analyzeTask = new AnalyzeTask();
                            analyzeTask.execute();
                            Thread t = new Thread(analyzeRunnable);
                            t.start();
                        }
                        super.handleMessage(msg);
                    }
                } else {
                    // The tracker label tells the no-connection case (-1) from an empty online
                    // response; updateUIHandler then uses the same code to choose the failure
                    // message.
                    try {
                        if (msg.what == -1) {
                            sendTrackerEvent("Sentence Analyzer", "Internet connection is required for translation",
                                    URLEncoder.encode(input_text.toLowerCase(), "UTF-8"), 1);
                        } else {
                            sendTrackerEvent("Sentence Analyzer", "Word translation without response",
                                    URLEncoder.encode(input_text.toLowerCase(), "UTF-8"), 1);
                        }
                    } catch (Exception ignored) {
                    }

                    Message msg2 = new Message();
                    msg2.what = msg.what;
                    updateUIHandler.sendMessage(msg2);
                }
            }
        }
    };
    /**
     * Builds the result area on the main thread. The sound lists are cleared first because the
     * action row added below registers its speaker again through setUpSound. A result needs
     * msg.what of 0 or more and a non-empty analyze_list; anything else shows a no-results row
     * with the analyze directly button. Both paths end by sending finishAnalyzeHandler 0 for
     * success or -1.
     */
    Handler updateUIHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (!isFinishing() && findViewById(R.id.translate_block) != null) {
                if (speakerList != null)
                    speakerList.clear();
                if (playerList != null)
                    playerList.clear();
                if (progressBarList != null)
                    progressBarList.clear();
                if (playerReadyList != null)
                    playerReadyList.clear();

                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                try {
                    ViewGroup wrapper = (ViewGroup) findViewById(R.id.translate_block).findViewById(R.id.content);
                    wrapper.removeAllViews();
                    boolean has_result = false;
                    if (msg.what >= 0 && analyze_list != null && analyze_list.size() > 0) has_result = true;

                    Message result_msg = new Message();
                    if (has_result) {
                        result_msg.what = 0;

                        // Each row of analyze_list starts one horizontal LinearLayout and spills
                        // onto extra lines when its chips don't fit. max_width is the screen width
                        // less four half-margins, scaled by 0.9: with screen_w 1080 and a
                        // half-margin of 16 it is (1080 - 64) * 0.9 = 914.4 pixels. cur_width
                        // tracks the room left on the current line.
                        for (int i = 0; i < analyze_list.size(); i++) {
                            LinearLayout line = new LinearLayout(Analyzer.this);
                            line.setOrientation(LinearLayout.HORIZONTAL);
                            line.setPadding((int) getResources().getDimension(R.dimen.content_margin_half), (int) getResources().getDimension(R.dimen.content_margin_half), (int) getResources().getDimension(R.dimen.content_margin_half), 0);
                            float max_width = (screen_w - (2 * getResources().getDimension(R.dimen.content_margin_half)) - (2 * getResources().getDimension(R.dimen.content_margin_half))) * 0.9f, cur_width = max_width;

                            for (final SearchResultList component : analyze_list.get(i)) {
                                View componentView = inflater.inflate(R.layout.analyze_item, null);
                                TextView tv = (TextView) componentView.findViewById(R.id.text), tv2 = (TextView) componentView.findViewById(R.id.pinyin);
                                SharedClass.resizePadding(tv, Analyzer.this);
                                SharedClass.resizeTextView(tv, Analyzer.this);
                                SharedClass.resizePadding(tv2, Analyzer.this);
                                SharedClass.resizeTextView(tv2, Analyzer.this);

                                tv.setText(component.getDisplayWord());
                                // The tag holds the headword passed to openWordSub on click; when
                                // there is exactly one candidate, that candidate's headword
                                // replaces it below.
                                componentView.setTag(component.getCht());

                                SharedClass.appendLog("!!" + componentView.getTag().toString() + "!!");

                                String pinyin_str = "";

                                // English entries without a candidate list show a second line
                                // chosen by the voice setting: when voice1 equals the en_uk
                                // string, getPinyin is preferred over getChs, otherwise getChs
                                // comes first. In both cases an empty first choice falls back to
                                // the other, and these chips open their own id.
                                if (MyDBHelper.isEnglish(component.getId()) && component.getResultList() == null) {
                                    if (SharedClass.voice1.equals(getString(R.string.en_uk))) {
                                        if (component.getPinyin().length() > 0)
                                            pinyin_str = component.getPinyin();
                                        else if (component.getChs().length() > 0)
                                            pinyin_str = component.getChs();
                                    } else {
                                        if (component.getChs().length() > 0)
                                            pinyin_str = component.getChs();
                                        else if (component.getPinyin().length() > 0)
                                            pinyin_str = component.getPinyin();
                                    }

                                    componentView.setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            SharedClass.openWordSub(Analyzer.this, getString(R.string.analyzed_word), component.getId() + "", v.getTag().toString(), v);
                                        }
                                    });
                                } else {
                                    // Other components show getPinyinSound when getPinyin isn't
                                    // empty, and a candidate list can override that below.
                                    if (component.getPinyin().length() > 0)
                                        pinyin_str = component.getPinyinSound();

                                    // The loop keeps only the last candidate: its display word
                                    // replaces the chip text, and its getPinyinSound becomes the
                                    // reading when getReadingCount is 1; with any other count the
                                    // reading shows "..." instead.
                                    if (component.getResultList() != null) {
                                        for (SearchResultList result : component.getResultList()) {
                                            if (component.getReadingCount() == 1)
                                                pinyin_str = result.getPinyinSound();
                                            else
                                                pinyin_str = "...";
                                            tv.setText(result.getDisplayWord());

                                        }

                                        // Exactly one candidate makes the chip open that candidate
                                        // directly; more than one goes through the context menu.
                                        if (component.getResultList().size() == 1) {
                                            final SearchResultList componentObj = component.getResultList().get(0);
                                            componentView.setTag(component.getResultList().get(0).getCht());
                                            componentView.setOnClickListener(new OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    SharedClass.openWordSub(Analyzer.this, getString(R.string.analyzed_word), componentObj.getId() + "", v.getTag().toString(), v);
                                                }
                                            });
                                        } else {
                                            // Several candidates: let the user pick one from a context menu
                                            componentView.setOnClickListener(new OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // registerForContextMenu must come before
                                                    // openContextMenu will show a menu for the view;
                                                    // unregistering right afterwards keeps a long press
                                                    // on the chip from opening it later.
                                                    selectedResult = component;
                                                    registerForContextMenu(v);
                                                    openContextMenu(v);
                                                    unregisterForContextMenu(v);
                                                }
                                            });
                                        }
                                    } else {
                                        componentView.setOnClickListener(new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                SharedClass.openWordSub(Analyzer.this, getString(R.string.analyzed_word), component.getId() + "", v.getTag().toString(), v);
                                            }
                                        });
                                    }
                                }

                                // Width is measured from the text bounds of the chip's lines plus
                                // two half-margins of padding, so a chip is as wide as its longer
                                // line.
                                Rect rect = new Rect();
                                Paint paint = tv.getPaint();
                                paint.getTextBounds(tv.getText().toString(), 0, tv.getText().length(), rect);

                                float width;
                                // With no reading, the second line is INVISIBLE rather than GONE,
                                // so it still takes up its space in the chip. Components with an
                                // id of 0 or below get word_color5 text.
                                if (pinyin_str.length() == 0) {
                                    tv2.setVisibility(View.INVISIBLE);
                                    if (component.getId() <= 0) {
                                        tv.setTextColor(getResources().getColor(R.color.word_color5));
                                    }
                                    width = (float) rect.width() + (2 * getResources().getDimension(R.dimen.content_margin_half));
                                } else {
                                    tv2.setText(pinyin_str);

                                    Rect rect2 = new Rect();
                                    Paint paint2 = tv2.getPaint();
                                    paint2.getTextBounds(tv2.getText().toString(), 0, tv2.getText().length(), rect2);

                                    width = (float) Math.max(rect.width(), rect2.width()) + (2 * getResources().getDimension(R.dimen.content_margin_half));
                                }

                                // Wrap components onto a new line when the current one is full
                                if (width > cur_width && max_width > cur_width) {
                                    // First case: the chip doesn't fit and the line already holds
                                    // something, so the line is closed and the chip starts a new
                                    // one. With 914.4 of room and two chips of 500, the second
                                    // finds 414.4 left, moves down, and leaves 414.4 again.
                                    wrapper.addView(line);
                                    line = new LinearLayout(Analyzer.this);
                                    line.setOrientation(LinearLayout.HORIZONTAL);
                                    // Lines after the first of a row get zero top padding; only
                                    // the first line of each row has the half-margin on top.
                                    line.setPadding((int) getResources().getDimension(R.dimen.content_margin_half), 0, (int) getResources().getDimension(R.dimen.content_margin_half), 0);

                                    cur_width = max_width;
                                    line.addView(componentView);
                                    cur_width = cur_width - width;
                                } else if (width > cur_width && max_width == cur_width) {
                                    // Second case: the line is still empty and the chip alone is
                                    // wider than max_width, so it gets a line to itself, that line
                                    // is closed at once, and the next chip starts on a fresh line
                                    // with the full width.
                                    line.addView(componentView);
                                    wrapper.addView(line);

                                    line = new LinearLayout(Analyzer.this);
                                    line.setOrientation(LinearLayout.HORIZONTAL);
                                    line.setPadding((int) getResources().getDimension(R.dimen.content_margin_half), 0, (int) getResources().getDimension(R.dimen.content_margin_half), 0);
                                    cur_width = max_width;
                                } else {
                                    // Otherwise the chip fits and its width is taken off the room
                                    // left on the line.
                                    line.addView(componentView);
                                    cur_width = cur_width - width;
                                }
                            }

                            // Adds the row's last line; it is empty when the previous chip was
                            // placed alone on its own line.
                            wrapper.addView(line);
                        }

                        // Action row under the chips: speaker, copy and flashcard buttons that act
                        // on the whole analyzed text.
                        View v = inflater.inflate(R.layout.word_list_item_analyzer, null);

                        SharedClass.setTint(Analyzer.this, (ImageView) v.findViewById(R.id.btn_sound).findViewById(R.id.icon), R.drawable.speaker, R.color.selector_btn_random, R.color.theme_color, R.color.theme_color3, true);

                        // mutate() gives this spinner its own drawable state, so changing it
                        // doesn't affect other progress bars that share the same drawable.
                        Drawable drawable = ((ProgressBar) v.findViewById(R.id.btn_sound).findViewById(R.id.progress)).getIndeterminateDrawable().getConstantState().newDrawable().mutate();
                        ((ProgressBar) v.findViewById(R.id.btn_sound).findViewById(R.id.progress)).setIndeterminateDrawable(drawable);

                        // The whole output_text is spoken with voice1 when isEnglish says so and
                        // with voice2 otherwise; setUpSound registers it as the next player slot.
                        if (SharedClass.isEnglish(output_text))
                            setUpSound(output_text, v.findViewById(R.id.btn_sound), SharedClass.voice1);
                        else
                            setUpSound(output_text, v.findViewById(R.id.btn_sound), SharedClass.voice2);

                        SharedClass.setTint(Analyzer.this, (ImageView) v.findViewById(R.id.btn_copy).findViewById(R.id.icon), R.drawable.copy, R.color.selector_btn_random, R.color.theme_color, R.color.theme_color3, true);
                        SharedClass.setTint(Analyzer.this, (ImageView) v.findViewById(R.id.btn_flashcard).findViewById(R.id.icon), R.drawable.flashcards, R.color.selector_btn_random, R.color.theme_color, R.color.theme_color3, true);

                        v.findViewById(R.id.btn_copy).setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SharedClass.copyClipboard(Analyzer.this, output_text, findViewById(R.id.parent));
                            }
                        });

                        v.findViewById(R.id.btn_flashcard).setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                sendTrackerEvent("Sentence Analyzer", "Tap flashcard", output_text, 1);

                                Intent intent = new Intent(Analyzer.this, FlashCard.class);
                                intent.putExtra("word", output_text);
                                intent.putExtra("orientation", getResources().getConfiguration().orientation);
                                startActivity(intent);
                                SharedClass.slideInTransition(Analyzer.this, true);
                            }
                        });

                        // Small screens get larger bottom padding on the action buttons and right
                        // padding on their wrapper.
                        if (!isLarge) {
                            v.findViewById(R.id.btn_sound).setPadding((int) getResources().getDimension(R.dimen.content_margin_half), (int) getResources().getDimension(R.dimen.content_margin_half), (int) getResources().getDimension(R.dimen.content_margin_half), (int) getResources().getDimension(R.dimen.content_margin));
                            v.findViewById(R.id.btn_wrapper).setPadding(0, 0, (int) getResources().getDimension(R.dimen.content_margin_half), 0);
                            v.findViewById(R.id.btn_copy).setPadding((int) getResources().getDimension(R.dimen.content_margin_half), (int) getResources().getDimension(R.dimen.content_margin_half), (int) getResources().getDimension(R.dimen.content_margin_half), (int) getResources().getDimension(R.dimen.content_margin));
                            v.findViewById(R.id.btn_flashcard).setPadding((int) getResources().getDimension(R.dimen.content_margin_half), (int) getResources().getDimension(R.dimen.content_margin_half), (int) getResources().getDimension(R.dimen.content_margin_half), (int) getResources().getDimension(R.dimen.content_margin));
                        }

                        // online_msg appears only when the analyzed text is a translation, that
                        // is, when it differs from the input.
                        if (!input_text.equals(output_text))
                            v.findViewById(R.id.online_msg).setVisibility(View.VISIBLE);

                        // The analyze directly button belongs to the failure path, so it's hidden
                        // when there is a result.
                        findViewById(R.id.translate_block).findViewById(R.id.button).setVisibility(View.GONE);
                        wrapper.addView(v);
                    } else {
                        // output_text is cleared on failure, so nothing from the previous analysis
                        // survives into the next one.
                        result_msg.what = -1;
                        sendTrackerEvent("Sentence Analyzer", "Unable to get the translation", input_text, 1);
                        output_text = "";

                        View v = inflater.inflate(R.layout.word_list_item_translate, null);
                        v.findViewById(R.id.btn_wrapper).setVisibility(View.GONE);

                        findViewById(R.id.translate_block).findViewById(R.id.button).setVisibility(View.VISIBLE);
                        ((Button) findViewById(R.id.translate_block).findViewById(R.id.button)).setText(R.string.analyze_direct);
                        ((Button) findViewById(R.id.translate_block).findViewById(R.id.button)).setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // submitToAnalyzer(true) skips translation and analyzes the input
                                // as typed.
                                submitToAnalyzer(true);
                            }
                        });

                        TextView tv = (TextView) v.findViewById(R.id.word);
                        tv.setTextColor(getResources().getColor(R.color.word_color5));
                        v.setPadding(0, 0, 0, (int) getResources().getDimension(R.dimen.content_margin_half));

                        // -1 comes from a missing connection, a blank text or a failed database
                        // split; other negative codes come from an empty online translation.
                        if (msg.what == -1) {
                            tv.setText(R.string.no_results);
                        } else {
                            tv.setText(R.string.no_results2);
                        }
                        SharedClass.resizePadding(tv, Analyzer.this);
                        SharedClass.resizeTextView(tv, Analyzer.this);

                        wrapper.addView(v);
                    }

                    finishAnalyzeHandler.sendMessage(result_msg);
                } catch (Exception ignored) {
                }
                super.handleMessage(msg);
            }
        }
    };
    /**
     * Ends an analysis on both paths: input is enabled again, the database progress counter reset,
     * and the progress panel swapped for the results. A native ad is requested only after success
     * (what 0) and only while load_ads is true; it is set false here and set true again by
     * banner_callback, native_callback or rect_callback, so a new request waits for a callback.
     */
    Handler finishAnalyzeHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (!isFinishing() && input != null) {
                if (input != null)
                    input.setEnabled(true);

                if (SharedClass.dbConnect != null)
                    SharedClass.dbConnect.resetAnalyzePercentage();

                findViewById(R.id.progress_wrapper).setVisibility(View.GONE);
                findViewById(R.id.translate_wrapper).setVisibility(View.VISIBLE);
                findViewById(R.id.translate_block).setVisibility(View.VISIBLE);

                if (load_ads && msg.what == 0) {
                    SharedClass.appendLog("submitToAnalyzer load ads " + load_ads);
                    load_ads = false;
                    getNativeAds();
                }
                super.handleMessage(msg);
            }
        }
    };
    /**
     * Posted from onResume, so the keyboard opens after the current main-thread work finishes.
     */
    Handler forceSearchHandler = new Handler() {
        public void handleMessage(Message msg) {
            openKeyboard();
        }
    };
    /**
     * Shows the outcome of a purchase or restore from the billing controller. The "action" value
     * "paid" stores hide_app, sets SharedClass.pro and hides the ad; "refunded" changes nothing.
     * In every case the "message" string is shown in a dialog titled by the outcome.
     */
    Handler purchaseresult_timeHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle data = msg.getData();
            String title = getResources().getString(R.string.purchase_result);

            if (data.getString("action").equals("paid")) {
                title = getResources().getString(R.string.thanks);
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Analyzer.this);
                SharedPreferences.Editor editor = prefs.edit();

                editor.putBoolean("hide_app", true);
                editor.commit();

                SharedClass.pro = true;
                hideAdAnimate();
            } else if (data.getString("action").equals("refunded")) {}

            try {
                LayoutInflater systemService = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                String message = data.getString("message");

                AlertDialog.Builder rate_dialog = new AlertDialog.Builder(Analyzer.this);

                rate_dialog.setTitle(title);
                rate_dialog.setMessage(message);

                rate_dialog.setNeutralButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                AlertDialog alertDialog = rate_dialog.create();
                alertDialog.show();
            } catch (Exception ignored) {
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // slide is set before super.onCreate and cleared in onBackPressed.
        slide = true;
        super.onCreate(savedInstanceState);

        // Native libraries are loaded first; an UnsatisfiedLinkError is swallowed. If the
        // SoundStretch constructor also throws it, st stays null, and PrepareSoundTask then plays
        // files without the processing step.
        try {
            System.loadLibrary("soundtouch");
            System.loadLibrary("soundstretch");
        } catch (UnsatisfiedLinkError ignored) {
        }

        input_text = "";
        String current_input = "";
        soundPath = this.getFilesDir().toString();

        try {
            st = new SoundStretch();
        } catch (UnsatisfiedLinkError ignored) {
        }

        // input_text is the last analyzed input and current_input_text the draft left in the
        // field; both come back so the analysis can be run again and the draft put back.
        if (savedInstanceState != null) {
            if (savedInstanceState.getString("input_text") != null)
                input_text = savedInstanceState.getString("input_text");
            if (savedInstanceState.getString("current_input_text") != null)
                current_input = savedInstanceState.getString("current_input_text");
        }

        // Ad callbacks: each sets load_ads back to true so finishAnalyzeHandler or
        // onActivityResult may request ads again. A positive msg.what means an ad loaded;
        // otherwise the ad area is hidden.
        banner_callback = new Handler() {
            public void handleMessage(Message msg) {
                if (!isFinishing() && adView_wrapper != null) {
                    SharedClass.appendLog("banner_callback " + load_ads);
                    load_ads = true;
                    if (msg.what > 0) {
                        if (isLarge) findViewById(R.id.ads_block).setVisibility(View.VISIBLE);
                    } else {
                        adView_wrapper.setVisibility(View.GONE);
                    }
                }
            }
        };

        native_callback = new Handler() {
            public void handleMessage(Message msg) {
                if (!isFinishing() && adView_wrapper != null) {
                    SharedClass.appendLog("native_callback " + load_ads);
                    load_ads = true;
                    if (msg.what > 0) {
                        // On small screens with HONEYCOMB or later, the native ad container grows
                        // to wrap its content and becomes opaque once an ad arrives.
                        if (!isLarge && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            ViewGroup.LayoutParams lp = adView_wrapper.getLayoutParams();
                            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            adView_wrapper.setLayoutParams(lp);
                            adView_wrapper.setAlpha(1.0f);
                        }
                    } else {
                        adView_wrapper.setVisibility(View.GONE);
                    }
                }
            }
        };

        rect_callback = new Handler() {
            public void handleMessage(Message msg) {
                if (!isFinishing()) {
                    load_ads = true;
                }
            }
        };

        // SharedClass state is reloaded only when the activity is recreated from a saved state.
        if (savedInstanceState != null) {
            SharedClass.checkPro(this);
            SharedClass.initDB(this);
            SharedClass.loadAndApplyPreferences(this);
        }

        create = true;

        // A negative openDB result finishes the activity; finish() only schedules closing, so the
        // rest of onCreate still runs.
        int result = SharedClass.openDB();
        if (result < 0) finish();

        if (SharedClass.dbConnect != null)
            SharedClass.dbConnect.resetAnalyzePercentage();

        setContentView(R.layout.analyzer);
        setActionBar();
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // The six sound lists start empty here and are set to null in onDestroy; the sound methods
        // check for null before using them.
        playerList = new ArrayList<>();
        speakerList = new ArrayList<>();
        progressBarList = new ArrayList<>();
        playerReadyList = new ArrayList<>();
        playerTaskList = new ArrayList<>();
        playerTimerList = new ArrayList<>();

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            findViewById(R.id.shading).setVisibility(View.VISIBLE);

        adView_wrapper = (ViewGroup) findViewById(R.id.ads_block);
        ads_width = screen_w;
        findViewById(R.id.progress_wrapper).setVisibility(View.GONE);

        // Touching the progress panel, the result block, the input area or the root view hides the
        // keyboard; returning false lets the touch continue to its usual handling.
        findViewById(R.id.progress_wrapper).setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();
                return false;
            }
        });

        findViewById(R.id.translate_block).setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();
                return false;
            }
        });

        findViewById(R.id.input_wrapper2).setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();
                return false;
            }
        });

        ((ViewGroup) getWindow().getDecorView()).getChildAt(0).setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();
                return false;
            }
        });

        // Toggles the analyzeToLang preference between "ja" and "en", updates the label and
        // analyzes the current input again for the new target.
        findViewById(R.id.value_lang).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(Analyzer.this);
                if (sharedPrefs.getString("analyzeToLang", "ja").equals(lang_value2)) {
                    ((TextView) findViewById(R.id.value_lang)).setText(R.string.lang1_name);
                    SharedPreferences.Editor editor = sharedPrefs.edit();
                    editor.putString("analyzeToLang", lang_value1);
                    editor.commit();
                } else {
                    ((TextView) findViewById(R.id.value_lang)).setText(R.string.lang2_name);
                    SharedPreferences.Editor editor = sharedPrefs.edit();
                    editor.putString("analyzeToLang", lang_value2);
                    editor.commit();
                }

                submitToAnalyzer();
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            findViewById(R.id.value_lang).setBackgroundResource(R.drawable.button);
        }

        btn_clear = findViewById(R.id.btn_clear);
        SharedClass.setTint(this, (ImageView) btn_clear.findViewById(R.id.icon), R.drawable.abc_ic_clear_material, R.color.selector_btn_speaker, R.color.word_color5, R.color.background_color2, false);
        // Clearing does nothing while an analysis runs, because the input stays disabled until
        // finishAnalyzeHandler.
        btn_clear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (input.isEnabled()) {
                    input.setText("");
                    openKeyboard();
                }
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            btn_clear.setBackgroundResource(R.drawable.button);
        }

        btn_clear.setVisibility(View.INVISIBLE);

        progress = (ProgressBar) findViewById(R.id.progressBar);
        progress.setIndeterminate(true);

        hint = (TextView) findViewById(R.id.hint);
        hint.setVisibility(View.VISIBLE);
        count_view = (TextView) findViewById(R.id.word_count);
        // Characters left out of 200; afterTextChanged keeps it current.
        count_view.setText("200");

        input = (EditText) findViewById(R.id.input);
        input.setImeOptions(EditorInfo.IME_ACTION_DONE);

        // Search, done or an Enter key-down submits; the KeyEvent is looked at only when actionId
        // is neither search nor done.
        input.setOnEditorActionListener(new OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || (event.getAction() == KeyEvent.ACTION_DOWN
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    submitToAnalyzer();
                    return true;
                }
                return false;
            }
        });

        // The 200-character limit is held both by this filter and by the cut in afterTextChanged.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});

        input.addTextChangedListener(new TextWatcher() {
            // Text in the field shows the clear button and hides the hint. A trailing newline
            // typed while not deleting submits the text. The counter shows 200 minus the length
            // and never goes below 0: 57 characters show 143.
            public void afterTextChanged(Editable s) {
                int length = s.toString().length();
                if (length > 0) {
                    btn_clear.setVisibility(View.VISIBLE);
                    hint.setVisibility(View.GONE);
                    String str = s.toString();

                    if (!decrease) {
                        if (str.endsWith("\n")) {
                            submitToAnalyzer();
                        } else {
                            if (s.toString().length() > 200) {
                                input.setText(s.toString().substring(0, 200));
                                Editable etext = input.getText();
                                Selection.setSelection(etext, 200);
                                length = 200;
                            }
                        }
                    }
                } else {
                    btn_clear.setVisibility(View.INVISIBLE);
                    hint.setVisibility(View.VISIBLE);
                }
                count_view.setText(Integer.toString(Math.max(0, 200 - length)));
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                // An edit that removes more characters than it inserts counts as a deletion, which
                // stops the newline submit above.
                if (count > after) decrease = true;
                else decrease = false;
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {}
        });
        SharedClass.resizeTextView(hint, this);
        SharedClass.resizeTextView(input, this);

        // After a restore, the saved input is put in the field and analyzed, then the draft is put
        // back so the field shows what had been typed.
        if (input_text.length() > 0) {
            input.setText(input_text);
            submitToAnalyzer();
            if (current_input.length() > 0) input.setText(current_input);
            hideKeyboard();
        }

        // An existing shared biller is cleared, and a new one is created only for users without
        // pro.
        if (SharedClass.biller != null && SharedClass.biller.getBiller() != null)
            SharedClass.biller.clear();

        if (!SharedClass.pro) {
            SharedClass.biller = new BillingController(this);
            SharedClass.biller.init(false);
        }

        // Opened when the user asks to remove ads: a dialog offers purchase, restore or no thanks,
        // and results arrive at purchaseresult_timeHandler. The purchase label shows the biller
        // price in place of "%" when a price is known. If the dialog can't be built, the ad is
        // hidden anyway.
        closeAdsListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                    View dialoglayout = inflater.inflate(R.layout.center_dialog, null);
                    AlertDialog.Builder rate_dialog = new AlertDialog.Builder(Analyzer.this);

                    rate_dialog.setView(dialoglayout);
                    rate_dialog.setTitle(R.string.remove_ads);
                    rate_dialog.setMessage(R.string.remove_ads_desc);
                    rate_dialog.setCancelable(false);

                    ViewGroup wrapper = (ViewGroup) dialoglayout.findViewById(R.id.wrapper_content);

                    final AlertDialog alertDialog = rate_dialog.create();

                    alertDialog.setCanceledOnTouchOutside(true);

                    Button btn = (Button) inflater.inflate(R.layout.btn, null, false);
                    btn.setText(R.string.check_price);

                    if (SharedClass.biller != null && SharedClass.biller.getPrice().length() > 0)
                        btn.setText(getString(R.string.check_price2).replace("%", SharedClass.biller.getPrice()));

                    btn.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            alertDialog.dismiss();
                            sendTrackerEvent("Purchase action", "Prepare Payment", " Analyzer Tap Purchase", 1);
                            if (SharedClass.biller != null)
                                SharedClass.biller.startPurchase(purchaseresult_timeHandler);
                        }
                    });
                    wrapper.addView(btn);

                    Button btn1 = (Button) inflater.inflate(R.layout.btn, null, false);
                    btn1.setText(R.string.purchase_restore);
                    btn1.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            alertDialog.dismiss();
                            if (SharedClass.biller != null)
                                SharedClass.biller.startRestore(purchaseresult_timeHandler);
                        }
                    });
                    wrapper.addView(btn1);

                    Button btn2 = (Button) inflater.inflate(R.layout.btn, null, false);
                    btn2.setText(R.string.no_thanks);
                    btn2.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            sendTrackerEvent("Purchase action", "Prepare Payment", "Tap Cancel", 1);
                            alertDialog.dismiss();
                            hideAdAnimate();
                        }
                    });
                    wrapper.addView(btn2);
                    alertDialog.show();
                } catch (Exception e) {
                    hideAdAnimate();
                }
            }
        };
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        // When returning from a pause without pro and the shared biller is null, a new billing
        // controller is created.
        if (SharedClass.biller == null && !SharedClass.pro && pause) {
            SharedClass.biller = new BillingController(this);
            SharedClass.biller.init(false, this);
            SharedClass.appendLog("recreate biller");
        }

        super.onResume();
        SharedClass.appendLog("anaylyzer resume");
        // Only the first resume after onCreate syncs the language label with the preference and
        // opens the keyboard.
        if (create) {
            if (PreferenceManager.getDefaultSharedPreferences(Analyzer.this).getString("analyzeToLang", "ja").equals(lang_value2))
                ((TextView) findViewById(R.id.value_lang)).setText(R.string.lang2_name);
            else
                ((TextView) findViewById(R.id.value_lang)).setText(R.string.lang1_name);
            forceSearchHandler.sendMessage(new Message());
        }

        if (pause && !SharedClass.pro) {}
        if (pause) {}

        create = false;
        pause = false;
    }

    @Override
    public void onPause() {
        super.onPause();

        hideKeyboard();

        // Unless the activity is finishing, players are reset off the main thread and TTS stopped;
        // a finishing activity is cleaned up in onDestroy instead.
        if (!isFinishing()) {
            Thread stopThread = new Thread(stopPlayerRunnable);
            stopThread.start();
            if (mTts != null)
                mTts.stop();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // The billing controller is shared through SharedClass; it is released here only for users
        // without pro.
        if (SharedClass.biller != null && !SharedClass.pro) {
            if (SharedClass.biller.getBiller() != null)
                SharedClass.biller.clear();
            SharedClass.biller = null;
        }

        if (st != null) {
            st.delete();
        }
        st = null;

        // The database analysis is stopped and the AnalyzeTask cancelled, so the polling loop
        // ends.
        if (SharedClass.dbConnect != null)
            SharedClass.dbConnect.stopAnalyze();

        input = null;
        count_view = null;
        btn_clear = null;
        hint = null;
        progress = null;
        progress2 = null;

        if (analyzeTask != null) analyzeTask.cancel(true);
        analyzeTask = null;

        // Candidate lists inside each component are cleared along with the rows.
        if (analyze_list != null) {
            for (ArrayList<SearchResultList> list : analyze_list) {
                for (SearchResultList result : list) {
                    if (result.getResultList() != null)
                        result.getResultList().clear();
                }
                list.clear();
            }

            analyze_list.clear();
        }

        analyze_list = null;
        progressDrawable = null;
        selectedResult = null;

        try {
            speakerList.clear();
            progressBarList.clear();
            playerReadyList.clear();
        } catch (Exception ignored) {
        }
        speakerList = null;
        progressBarList = null;
        playerReadyList = null;

        // Releasing players, cancelling prepare tasks and timers, and deleting processed files run
        // on a worker thread, and only then are the lists set to null; callbacks that arrive later
        // see null lists and return early.
        Thread stopThread = new Thread() {
            @Override
            public void run() {
                super.run();

                try {
                    if (playerList != null) {
                        for (MediaPlayer player : playerList) {
                            player.release();
                        }
                        playerList.clear();
                    }
                } catch (Exception e) {
                    SharedClass.appendLog(e);
                }

                try {
                    if (playerTaskList != null) {
                        for (PrepareSoundTask task : playerTaskList) {
                            // The condition is true for every task except one that is both
                            // cancelled and finished, so cancel(true) is called on pending,
                            // running and finished tasks; on a finished task it has no effect.
                            if (!task.isCancelled() || task.getStatus() != AsyncTask.Status.FINISHED)
                                task.cancel(true);
                        }
                        playerTaskList.clear();
                    }
                } catch (Exception e) {
                    SharedClass.appendLog(e);
                }

                try {
                    if (playerTimerList != null) {
                        for (Timer timer : playerTimerList) {
                            if (timer != null) timer.cancel();
                        }
                        playerTimerList.clear();
                    }
                } catch (Exception e) {
                    SharedClass.appendLog(e);
                }

                // Remove temporary time-stretched sound files
                try {
                    File directory = new File(soundPath + File.separator + "sound" + File.separator);
                    if (directory.exists()) {
                        File[] directoryListing = directory.listFiles();
                        if (directoryListing != null) {
                            for (File child : directoryListing) {
                                SharedClass.appendLog(child.getName());
                                if (child.getName().endsWith("_process.wav")) {
                                    SharedClass.appendLog(child.getName() + " del");
                                    child.delete();
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    SharedClass.appendLog(e);
                }

                playerList = null;
                playerTaskList = null;
                playerTimerList = null;
            }
        };
        stopThread.start();

        // Audio focus is given up and TTS shut down before super.onDestroy.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
            if (audioManager != null && onAudioFocus != null)
                audioManager.abandonAudioFocus(onAudioFocus);
        audioManager = null;
        onAudioFocus = null;
        purchaseresult_timeHandler = null;

        if (mTts != null)
            mTts.shutdown();
        super.onDestroy();
    }

    /**
     * The action bar home button acts like Back, so it also gets the slide-out transition.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // slide is cleared before super.onBackPressed, then the slide-out transition runs.
        slide = false;
        super.onBackPressed();
        SharedClass.slideOutTransition(this, true);
    }

    private void openKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // SHOW_FORCED toggles the soft keyboard open; failures such as a missing input service
            // are ignored.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        } catch (Exception ignored) {
        }
    }

    private void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // The input's window token is needed; when input is null the call throws and the
            // exception is ignored.
            imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
        } catch (Exception ignored) {
        }
    }

    private void submitToAnalyzer() {
        submitToAnalyzer(false);
    }

    /**
     * Starts an analysis of the field's text; blank text only hides the keyboard. With direct true
     * the translation step is skipped and the text is analyzed as typed.
     */
    private void submitToAnalyzer(final boolean direct) {
        SharedClass.appendLog(input.getText().toString() + " " + output_text);

        if (input.getText().toString().trim().length() > 0) {
            if (SharedClass.dbConnect != null)
                SharedClass.dbConnect.resetAnalyzePercentage();

            adView_wrapper.setVisibility(View.GONE);
            findViewById(R.id.provider_icon).setVisibility(View.GONE);

            // Players from the previous result are released and their tasks and timers cancelled
            // on a worker thread; updateUIHandler later clears the lists for the new result.
            Thread stopThread = new Thread() {
                @Override
                public void run() {
                    super.run();

                    try {
                        if (playerList != null) {
                            for (MediaPlayer player : playerList) {
                                player.release();
                            }
                            playerList.clear();
                        }
                    } catch (Exception ignored) {
                    }

                    try {
                        if (playerTaskList != null) {
                            for (PrepareSoundTask task : playerTaskList) {
                                if (!task.isCancelled() || task.getStatus() != AsyncTask.Status.FINISHED)
                                    task.cancel(true);
                            }
                            playerTaskList.clear();
                        }
                    } catch (Exception ignored) {
                    }

                    try {
                        if (playerTimerList != null) {
                            for (Timer timer : playerTimerList) {
                                if (timer != null) timer.cancel();
                            }
                            playerTimerList.clear();
                        }
                    } catch (Exception ignored) {
                    }
                }
            };

            stopThread.start();

            if (mTts != null)
                mTts.stop();

            // Copy the trimmed input, dropping surrogate code units
            input_text = "";
            // For example, "a😀b" keeps only a and b, because the emoji is two surrogate chars; all
            // other characters stay in order.
            for (int i = 0; i < input.getText().toString().trim().length(); i++) {
                char c = input.getText().toString().trim().charAt(i);
                int type = Character.getType(c);

                switch (type) {
                    case Character.SURROGATE:
                        break;
                    default:
                        input_text += c;
                        break;
                }
            }

            // The progress panel replaces the results, and the result area scrolls back to the top
            // for the next result.
            findViewById(R.id.progress_wrapper).setVisibility(View.VISIBLE);
            findViewById(R.id.translate_wrapper).setVisibility(View.GONE);
            findViewById(R.id.translate_block).setVisibility(View.GONE);
            ((NestedScrollView) findViewById(R.id.translate_wrapper)).scrollTo(0, 0);

            ((TextView) findViewById(R.id.progress_text)).setText(R.string.analyzing);
            progress.setIndeterminate(true);

            // isEnglish stays true only when SharedClass.isNotEnglish is false for every
            // character; a single such character makes the input non-English.
            boolean isEnglish = true;
            for (int i = 0; i < input_text.length(); i++) {
                if (!SharedClass.isNotEnglish(input_text.charAt(i)))
                    continue;

                isEnglish = false;
                break;
            }

            // Input stays disabled until finishAnalyzeHandler, which also makes the clear button
            // do nothing meanwhile.
            input.setEnabled(false);

            if (SharedClass.isFullTracker) {
                sendTrackerEvent("Sentence Analyzer", "Character analyzed",
                        input_text.length() + "", 1);

                if (!isEnglish)
                    sendTrackerEvent("Sentence Analyzer", "Input text language",
                            getString(R.string.ja_jp), 1);
                else
                    sendTrackerEvent("Sentence Analyzer", "Input text language",
                            getString(R.string.en_us), 1);
            }

            sendTrackerEvent("Search word behavior", "Search via analyzer view", input_text, 1);

            // Translate into the target language first (cached or online) unless the input already is in it
            String lang_value = PreferenceManager.getDefaultSharedPreferences(Analyzer.this).getString("analyzeToLang", "ja");
            // Target Japanese: non-English input, or a direct request, is analyzed as typed.
            // English input is translated: a cached translation is used unless it is empty or
            // equals the input ignoring case, and then the translation is fetched online on a
            // worker thread, or -1 is sent when there is no connection.
            if (lang_value.equals(lang_value2)) {
                if (!isEnglish || direct) {
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = input_text;
                    progressHandler.sendMessage(msg);
                } else {
                    String translate_def = getTranslateCache(input_text, lang_value);
                    if (translate_def.length() == 0 || translate_def.equalsIgnoreCase(input_text)) {
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                // The call differs from the one in the English-target branch only
                                // in its second argument; its result reaches progressHandler.
                                if (checkInternetConnection())
                                    SharedClass.getOnlineTranslation(progressHandler, true, input_text, 0, Analyzer.this, true);
                                else {
                                    Message msg = new Message();
                                    msg.what = -1;
                                    progressHandler.sendMessage(msg);
                                }
                            }
                        }.start();
                    } else {
                        Message msg = new Message();
                        msg.what = 0;
                        msg.obj = translate_def;
                        progressHandler.sendMessage(msg);
                    }
                }
            } else {
                // Target English mirrors the branch above with the roles swapped: English input,
                // or a direct request, is analyzed as typed and any other input is translated.
                if (isEnglish || direct) {
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = input_text;
                    progressHandler.sendMessage(msg);
                } else {
                    String translate_def = getTranslateCache(input_text, lang_value);
                    if (translate_def.length() == 0 || translate_def.equalsIgnoreCase(input_text)) {
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                if (checkInternetConnection())
                                    SharedClass.getOnlineTranslation(progressHandler, false, input_text, 0, Analyzer.this, true);
                                else {
                                    Message msg = new Message();
                                    msg.what = -1;
                                    progressHandler.sendMessage(msg);
                                }
                            }
                        }.start();
                    } else {
                        Message msg = new Message();
                        msg.what = 0;
                        msg.obj = translate_def;
                        progressHandler.sendMessage(msg);
                    }
                }
            }
        }

        // The keyboard is hidden on every call, even for blank input.
        hideKeyboard();
    }

    /**
     * Both the analyzed text and the field's current text are saved; onCreate runs the analysis
     * again from input_text.
     */
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("input_text", input_text);
        if (input != null) outState.putString("current_input_text", input.getText().toString());
        super.onSaveInstanceState(outState);
    }

    /**
     * Plays the sound for a tapped speaker view, whose index in speakerList is the player id. The
     * call returns early when any list is gone, the view isn't registered or there are no players.
     */
    private void speakString(View v, String lang, String soundWord) {
        if (speakerList == null)
            return;
        if (playerList == null)
            return;
        if (progressBarList == null)
            return;
        if (playerReadyList == null)
            return;
        if (!speakerList.contains(v))
            return;
        if (playerList.size() == 0)
            return;

        if (SharedClass.isFullTracker)
            sendTrackerEvent("Button action", "Tap word speaker in analyzer", v.getTag().toString(), 1);

        int playerId = speakerList.indexOf(v);
        MediaPlayer mediaPlayer = playerList.get(playerId);
        // A non-null timer in the slot means a prepare is already waiting, so the tap is ignored;
        // an out-of-range slot is ignored by the catch.
        try {
            if (playerTimerList.get(playerId) != null)
                return;
        } catch (Exception ignored) {
        }

        // A ready player is reset and marked not ready, so a tap prepares the sound again through
        // PrepareSoundTask, which checks the sound cache before downloading.
        if (playerReadyList.get(playerId)) {
            if (mediaPlayer.isPlaying())
                mediaPlayer.pause();
            mediaPlayer.reset();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnPreparedListener(new PreparedListener());
            mediaPlayer.setOnCompletionListener(new CompleteListener());
            playerReadyList.set(playerId, false);
        }

        if (playerReadyList.get(playerId)) {
            if (mediaPlayer.isPlaying())
                mediaPlayer.pause();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                if (onAudioFocus != null)
                    audioManager.abandonAudioFocus(onAudioFocus);
                else
                    onAudioFocus = new OnAudioFocus();

                audioManager.requestAudioFocus(onAudioFocus, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            }
            mediaPlayer.seekTo(0);
            mediaPlayer.start();
            SharedClass.setTint(Analyzer.this, (ImageView) speakerList.get(playerId).findViewById(R.id.icon), R.drawable.speaker, R.color.theme_color3, R.color.theme_color3, R.color.theme_color3, false);
        } else {
            // While preparing, the spinner replaces the icon; a speaker without a spinner shows a
            // toast and is marked selected instead.
            ProgressBar progressBar = progressBarList.get(playerId);
            if (progressBar != null)
                progressBar.setVisibility(View.VISIBLE);
            else {
                Toast.makeText(Analyzer.this, R.string.processing, Toast.LENGTH_SHORT).show();
                speakerList.get(playerId).setSelected(true);
            }

            speakerList.get(playerId).findViewById(R.id.icon).setVisibility(View.GONE);

            try {
                // An AsyncTask can run only once, so a finished task is replaced by a new one for
                // the same word, id and language before execute; a pending task is executed as it
                // is, and a running one is left alone. Any exception here, such as a missing slot,
                // falls through to offline TTS.
                if (playerTaskList.get(playerId).getStatus() != AsyncTask.Status.RUNNING) {
                    if (playerTaskList.get(playerId).getStatus() != AsyncTask.Status.PENDING) {
                        playerTaskList.set(playerId, new PrepareSoundTask(speakerList.get(playerId).getTag().toString(), playerId, lang));
                    }

                    playerTaskList.get(playerId).execute();
                } else if (playerTaskList.get(playerId).getStatus() == AsyncTask.Status.RUNNING)
                    return;

                return;
            } catch (Exception e) {
                sendTrackerEvent("Read word by TTS", "No readable word found, switch to offline TTS", soundWord, 1);
                SharedClass.appendLog(e);
            }

            speakTTS(playerId, lang);
        }
    }

    /**
     * Registers a speaker view as the next player slot: the tag holds the text to speak, and one
     * entry is appended to each of the six lists, with a null spinner when the view has none and a
     * null timer. The click listener is attached only when the view contains one of the three icon
     * ids.
     */
    private void setUpSound(String soundWord, View speaker, String lang) {
        speaker.setTag(soundWord);
        speakerList.add(speaker);
        if (speaker.findViewById(R.id.progress) != null)
            progressBarList.add((ProgressBar) speaker.findViewById(R.id.progress));
        else
            progressBarList.add(null);
        playerReadyList.add(false);
        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(new PreparedListener());
        mediaPlayer.setOnCompletionListener(new CompleteListener());
        playerList.add(mediaPlayer);
        playerTaskList.add(new PrepareSoundTask(speaker.getTag().toString(), playerList.size() - 1, lang));
        playerTimerList.add(null);

        if (speaker.findViewById(R.id.icon_speaker) != null
                || speaker.findViewById(R.id.icon_speaker2) != null
                || speaker.findViewById(R.id.icon) != null) {
            speaker.setOnClickListener(new SoundClickListener(speaker.getTag().toString(), lang));
        }
    }

    /**
     * Speaks the tag text of speaker id with the device TTS engine. When the engine isn't ready,
     * the request is kept in tts_id and the data check started; onActivityResult then calls
     * setTTS, whose onInit success calls back here.
     */
    public void speakTTS(int id, String lang) {
        speak_lang = lang;
        if (speak_lang == null) return;
        if (speakerList == null) return;
        if (speakerList.size() <= id) return;
        if (progressBarList == null) return;

        // The spinner is hidden and the icon shown again first, because TTS replaces the prepare
        // that had shown them.
        if (tts_ready) {
            if (progressBarList.get(id) != null)
                progressBarList.get(id).setVisibility(View.GONE);
            else
                speakerList.get(id).setSelected(false);

            if (speakerList.get(id).findViewById(R.id.icon_speaker) != null)
                speakerList.get(id).findViewById(R.id.icon_speaker).setVisibility(View.VISIBLE);
            else if (speakerList.get(id).findViewById(R.id.icon_speaker2) != null)
                speakerList.get(id).findViewById(R.id.icon_speaker2).setVisibility(View.VISIBLE);
            else if (speakerList.get(id).findViewById(R.id.icon) != null)
                speakerList.get(id).findViewById(R.id.icon).setVisibility(View.VISIBLE);

            // Speech already running is stopped, so the new word doesn't wait behind it in the
            // QUEUE_ADD queue.
            if (mTts.isSpeaking())
                mTts.stop();

            String word = speakerList.get(id).getTag().toString();
            sendTrackerEvent("Read word by TTS", "Word read by offline TTS", word, 1);
            sendTrackerEvent("Read word by TTS", "Number of Word spoken", "Offline TTS", word.length());

            // The speech rate comes from SharedClass.sound_speed.
            mTts.setSpeechRate(SharedClass.sound_speed);
            SharedClass.appendLog("TTS INITed");

            // The voice code, such as "en-US" or "ja-JP", becomes a Locale of its language and country.
            int result = mTts.setLanguage(new Locale(speak_lang.split("-")[0], speak_lang.replaceFirst("^[^-]*-?", "")));
            // An unsupported language only shows a toast; missing voice data opens a dialog naming
            // the engine from getEngineName, put in place of "[]"; otherwise the word is queued
            // unless the activity is paused.
            if (result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Toast.makeText(Analyzer.this, R.string.error_internet, Toast.LENGTH_SHORT).show();
            } else if (result == TextToSpeech.LANG_MISSING_DATA) {
                AlertDialog.Builder tts_dialog = new AlertDialog.Builder(Analyzer.this);
                tts_dialog.setCancelable(true);
                tts_dialog.setMessage(getString(R.string.tts_miss_lang).replace("[]", getEngineName()));

                tts_dialog.setNeutralButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                AlertDialog alertDialog = tts_dialog.create();
                alertDialog.show();
            } else if (!pause) {
                if (word != null && word.length() > 0)
                    mTts.speak(word, TextToSpeech.QUEUE_ADD, null);
            }
        } else {
            tts_id = id;

            Intent checkIntent = new Intent();
            checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);

            // The result is handled in onActivityResult (request code 4)
            try {
                SharedClass.appendLog("START TTS CHECK");
                startActivityForResult(checkIntent, 4);
            } catch (Exception ignored) {
                Toast.makeText(Analyzer.this, R.string.error_internet, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * true builds the TextToSpeech engine, whose onInit success marks it ready and replays the
     * stored request; tts_ready stays false until then. false ends the loading state of speaker
     * tts_id and shows an error toast.
     */
    public void setTTS(boolean ready) {
        tts_ready = false;
        if (ready) {
            SharedClass.appendLog("TTS INIT");
            mTts = new TextToSpeech(Analyzer.this, new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    if (status == TextToSpeech.SUCCESS) {
                        tts_ready = true;
                        speakTTS(tts_id, speak_lang);
                    }
                }
            });
        } else {
            if (speakerList == null) return;
            if (speakerList.size() <= tts_id) return;
            if (progressBarList == null) return;

            if (progressBarList.get(tts_id) != null)
                progressBarList.get(tts_id).setVisibility(View.GONE);
            else
                speakerList.get(tts_id).setSelected(false);

            if (speakerList.get(tts_id).findViewById(R.id.icon) != null)
                speakerList.get(tts_id).findViewById(R.id.icon).setVisibility(View.VISIBLE);

            Toast.makeText(Analyzer.this, R.string.error_internet, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Looks for an activity in the default engine's package and returns that application's label;
     * it returns an empty string when nothing matches or anything fails.
     */
    public String getEngineName() {
        try {
            Intent ttsIntent = new Intent();
            PackageManager pm = getPackageManager();
            ttsIntent.setPackage(mTts.getDefaultEngine());
            List<ResolveInfo> list = pm.queryIntentActivities(ttsIntent, PackageManager.GET_META_DATA);
            for (ResolveInfo appInfo : list) {
                if (appInfo.activityInfo.applicationInfo.packageName.matches(mTts.getDefaultEngine())) {
                    return (String) appInfo.activityInfo.applicationInfo.loadLabel(pm);
                }
            }
        } catch (Exception e) {
            return "";
        }

        return "";
    }

    /**
     * Timeout for a player slot that is still preparing; it runs on the Timer's own thread.
     * Clearing the slot first makes a late onPrepared or onError find no timer and return early,
     * so the stream is abandoned and ttsHandler has the word spoken by TTS.
     */
    private class SoundTimerTask extends TimerTask {
        int id = -1;
        String word, lang, url;

        public SoundTimerTask(String word, int id, String lang, String url) {
            this.id = id;
            this.word = word;
            this.lang = lang;
            this.url = url;
            SharedClass.appendLog("SoundTimerTask " + lang + " " + id);
        }

        @Override
        public void run() {
            // Returns quietly when the lists were torn down or are shorter than id, or the
            // activity is finishing.
            if (playerTaskList == null) return;
            if (playerTaskList.size() <= id) return;
            if (playerTimerList == null) return;
            if (playerTimerList.size() <= id) return;
            if (isFinishing()) return;

            SharedClass.appendLog("SoundTimerTask timeout");

            sendTrackerEvent("Read word by TTS", "No readable word found, switch to offline TTS", word, 1);

            playerTimerList.set(id, null);
            if (ttsHandler != null) {
                Message msg = new Message();
                Bundle data = new Bundle();
                data.putInt("id", id);
                data.putString("lang", lang);
                msg.setData(data);
                SharedClass.appendLog("send ttsHandler " + lang);
                ttsHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Handles a failed prepare or playback. Only a slot that still has its timeout timer is
     * handled; a player with no timer, such as one whose timeout already fired, is not handled
     * here.
     */
    class ErrorListener implements MediaPlayer.OnErrorListener {
        String lang, url;
        /**
         * Kept per listener; onPostExecute installs a new ErrorListener for each prepare, so each
         * preparation gets one direct-URL retry.
         */
        boolean tried = false;

        public ErrorListener(String lang, String url) {
            super();
            this.lang = lang;
            this.url = url;
            tried = false;
        }

        @Override
        public boolean onError(MediaPlayer player, int arg1, int arg2) {
            if (isFinishing()) return false;
            if (playerList == null || player == null) return false;

            SharedClass.appendLog("ERROR Playing " + arg1 + " " + arg2);
            int playerId = playerList.indexOf(player);
            if (playerId == -1) return false;
            if (playerTimerList == null) return false;
            if (playerTimerList.get(playerId) == null) return false;

            // The timer is cancelled and the player reset before the retry, so the player can take
            // a new data source.
            playerTimerList.get(playerId).cancel();
            playerTimerList.set(playerId, null);
            player.reset();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setOnPreparedListener(new PreparedListener());
            player.setOnCompletionListener(new CompleteListener());
            // A cancelled prepare task means the slot is being torn down, so nothing more is
            // tried.
            if (playerTaskList.get(playerId).isCancelled()) return false;

            // First failure: retry streaming from the URL directly; afterwards fall back to offline TTS
            if (!tried) {
                try {
                    player.setDataSource(url);
                    sendTrackerEvent("Read word by TTS", "use direct URL", url, 1);
                    player.prepareAsync();
                    tried = true;
                    // The retry has its own timeout in the slot, which the prepared and error
                    // listeners look for.
                    playerTimerList.set(playerId, new Timer());
                    // The retry timeout uses the same (session_timeout + socket_timeout) * 2
                    // milliseconds as the first prepare.
                    playerTimerList.get(playerId).schedule(new SoundTimerTask(speakerList.get(playerId).getTag().toString(), playerId, lang, url), (SharedClass.session_timeout + SharedClass.socket_timeout) * 2);
                } catch (Exception e) {
                    tried = false;
                    sendTrackerEvent("Read word by TTS", "No readable word found, switch to offline TTS", url, 1);
                    // If even the direct URL can't be set, TTS takes over at once and tried is
                    // cleared.
                    speakTTS(playerId, lang);
                }
            } else {
                tried = false;
                sendTrackerEvent("Read word by TTS", "No readable word found, switch to offline TTS", url, 1);
                speakTTS(playerId, lang);
            }
            // false lets MediaPlayer call the completion listener, which resets the player; a
            // started retry keeps it
            return tried;
        }
    }

    /**
     * Called when prepareAsync finishes. The slot must still hold its timeout timer; if the timer
     * already fired, TTS has taken over and the method returns before starting the player.
     * Otherwise the timer is cancelled, the slot marked ready, the spinner hidden and the icon
     * restored, and playback starts unless the activity is paused.
     */
    class PreparedListener implements MediaPlayer.OnPreparedListener {
        @Override
        public void onPrepared(MediaPlayer player) {
            try {
                if (playerList != null && player != null) {
                    int playerId = playerList.indexOf(player);
                    if (playerId != -1) {
                        if (playerTimerList == null) return;
                        if (playerTimerList.get(playerId) == null) return;
                        playerTimerList.get(playerId).cancel();
                        playerTimerList.set(playerId, null);

                        playerReadyList.set(playerId, true);

                        ProgressBar progressBar = progressBarList.get(playerId);

                        if (progressBar != null)
                            progressBar.setVisibility(View.GONE);

                        // Three speaker layouts are handled by icon id: icon_speaker gets full
                        // alpha, icon_speaker2 and icon get the playing tint, and a view with none
                        // of them is marked selected.
                        if (speakerList.get(playerId).findViewById(R.id.icon_speaker) != null) {
                            speakerList.get(playerId).findViewById(R.id.icon_speaker).setVisibility(View.VISIBLE);

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                                ((ImageView) speakerList.get(playerId).findViewById(R.id.icon_speaker)).setAlpha(1.0f);
                            else
                                ViewHelper.setAlpha(speakerList.get(playerId).findViewById(R.id.icon_speaker), 1.0f);
                        } else if (speakerList.get(playerId).findViewById(R.id.icon_speaker2) != null) {
                            speakerList.get(playerId).findViewById(R.id.icon_speaker2).setVisibility(View.VISIBLE);
                            SharedClass.setTint(Analyzer.this, (ImageView) speakerList.get(playerId).findViewById(R.id.icon_speaker2), R.drawable.speaker, R.color.theme_color3, R.color.theme_color3, R.color.theme_color3, false);
                        } else if (speakerList.get(playerId).findViewById(R.id.icon) != null) {
                            speakerList.get(playerId).findViewById(R.id.icon).setVisibility(View.VISIBLE);
                            SharedClass.setTint(Analyzer.this, (ImageView) speakerList.get(playerId).findViewById(R.id.icon), R.drawable.speaker, R.color.theme_color3, R.color.theme_color3, R.color.theme_color3, false);
                        } else {
                            speakerList.get(playerId).setSelected(true);
                        }

                        String word = speakerList.get(playerId).getTag().toString();
                        sendTrackerEvent("Read word by TTS", "Word read by online TTS", word, 1);
                        sendTrackerEvent("Read word by TTS", "Number of Word spoken", "Online TTS", word.length());
                    }
                }
            } catch (Exception e2) {
                SharedClass.appendLog(e2);
            }

            // Start and focus request sit in their own try, so an exception while updating the
            // views above still lets the sound play.
            try {
                if (!pause) {
                    player.start();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                        // Any earlier focus request by this listener is given up before asking
                        // again for AUDIOFOCUS_GAIN on the music stream.
                        if (onAudioFocus != null)
                            audioManager.abandonAudioFocus(onAudioFocus);
                        else
                            onAudioFocus = new OnAudioFocus();
                        audioManager.requestAudioFocus(onAudioFocus, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                    }
                }
            } catch (Exception e2) {
                SharedClass.appendLog(e2);
            }
        }
    }

    /**
     * word is used in speakString only for a tracker label; the view's tag decides what is
     * prepared.
     */
    class SoundClickListener implements OnClickListener {
        String word, lang;

        public SoundClickListener(String word, String lang) {
            this.word = word;
            this.lang = lang;
        }

        @Override
        public void onClick(View v) {
            speakString(v, lang, word);
        }
    }

    /**
     * Restores the normal speaker tint of slot speaker_id; used after playback completes and after
     * stopPlayerRunnable resets the players.
     */
    private void resetSpeakerView(int speaker_id) {
        if (isFinishing()) return;

        if (speakerList != null) {
            SharedClass.setTint(Analyzer.this, (ImageView) speakerList.get(speaker_id).findViewById(R.id.icon), R.drawable.speaker, R.color.selector_btn_random, R.color.theme_color, R.color.theme_color3, true);
        }
    }

    /**
     * Request code 4 is the TTS data check started by speakTTS: PASS builds the engine, the
     * missing-data, bad-data and fail results end the loading state with an error, and
     * MISSING_VOLUME is only logged. Request codes 5 and 6 request a native ad when load_ads
     * allows it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 4:
                switch (resultCode) {
                    case TextToSpeech.Engine.CHECK_VOICE_DATA_MISSING_VOLUME:
                        SharedClass.appendLog("CHECK_VOICE_DATA_MISSING_VOLUME");
                        break;
                    case TextToSpeech.Engine.CHECK_VOICE_DATA_MISSING_DATA:
                        SharedClass.appendLog("CHECK_VOICE_DATA_MISSING_DATA");
                        setTTS(false);
                        break;
                    case TextToSpeech.Engine.CHECK_VOICE_DATA_BAD_DATA:
                        SharedClass.appendLog("CHECK_VOICE_DATA_BAD_DATA");
                        setTTS(false);
                        break;
                    case TextToSpeech.Engine.CHECK_VOICE_DATA_FAIL:
                        SharedClass.appendLog("CHECK_VOICE_DATA_FAIL");
                        setTTS(false);
                        break;
                    case TextToSpeech.Engine.CHECK_VOICE_DATA_PASS:
                        setTTS(true);
                        break;
                    default:
                        break;
                }
                break;
            case 5:
            case 6:
                if (load_ads) {
                    SharedClass.appendLog("onActivityResult call ads " + load_ads);
                    load_ads = false;
                    getNativeAds();
                }
                break;
            default:
                break;
        }
    }

    /**
     * After playback the player is reset so the next tap prepares it again; the listener sets
     * itself again as completion listener and gives up audio focus.
     */
    class CompleteListener implements MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer player) {
            if (playerList != null && player != null) {
                int playerId = playerList.indexOf(player);
                if (playerId != -1) {
                    player.reset();
                    player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    player.setOnPreparedListener(new PreparedListener());
                    player.setOnCompletionListener(this);
                    playerReadyList.set(playerId, false);
                    resetSpeakerView(playerId);
                }
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
                if (audioManager != null && onAudioFocus != null)
                    audioManager.abandonAudioFocus(onAudioFocus);
        }
    }

    /**
     * Any loss of audio focus, whether permanent, transient or duckable, stops all players through
     * stopPlayerRunnable on a new thread; a gain does nothing.
     */
    class OnAudioFocus implements AudioManager.OnAudioFocusChangeListener {
        @Override
        public void onAudioFocusChange(int focusChange) {
            Thread stopThread = new Thread(stopPlayerRunnable);
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    stopThread.start();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    stopThread.start();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    stopThread.start();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Gets an audio file for word and hands it to the MediaPlayer at slot id. doInBackground
     * returns 1 when a data source is set, 0 when there is nothing to play so onPostExecute
     * switches to TTS, and -1 when cancelled or torn down, after which nothing happens.
     */
    class PrepareSoundTask extends AsyncTask<Void, Integer, Integer> {
        int id = -1;
        boolean folder_exist = false;
        /**
         * url is set from the reading connection and given to ErrorListener and SoundTimerTask for
         * the direct-URL retry.
         */
        String word, lang, url;

        public PrepareSoundTask(String word, int id, String lang) {
            super();
            this.id = id;
            this.word = word;
            this.lang = lang;
        }

        @Override
        protected void onPreExecute() {
            try {
                File directory = new File(soundPath + File.separator + "sound" + File.separator);

                // folder_exist stays false when the folder can't be made, and doInBackground then
                // returns 0 so TTS is used.
                if (!directory.exists()) directory.mkdirs();
                if (directory.exists()) folder_exist = true;
            } catch (Exception ignored) {
            }
        }

        @Override
        protected Integer doInBackground(Void... arg0) {
            if (playerList == null) return -1;
            if (playerList.size() <= id) return -1;
            if (isFinishing()) return -1;
            if (!folder_exist) return 0;
            // Words over 500 characters go straight to TTS.
            if (word.length() > 500) return 0;

            String filePath = SharedClass.checkSoundCache(Analyzer.this, word, lang, soundPath, false);
            String filename = "";

            // A cached name has .mp3 or .wav removed so filename can also name the processed copy;
            // a cached "abc.mp3" gives filename "abc". filePath becomes the full path inside the
            // sound folder.
            if (filePath.length() > 0) {
                SharedClass.appendLog(word + " CACHE " + filePath);
                filename = filePath.replace(".mp3", "").replace(".wav", "");
                filePath = soundPath + File.separator + "sound" + File.separator + filePath;
            } else {
                sendTrackerEvent("Translate API behavior", "Speak word for [" + lang + "]", word, 1);
                HttpsURLConnection conn = SharedClass.extractReadingURL(Analyzer.this, word, lang);

                if (conn != null) url = conn.getURL().toString();

                BufferedInputStream bis = null;
                FileOutputStream fos = null;
                try {
                    if (url.length() > 0) {
                        if (isCancelled()) return -1;

                        // Pick a random file name not used by any existing sound file
                        String wavPath, mp3Path;
                        boolean name_exist;
                        do {
                            // Names from randomString(32) are retried until no .wav, .mp3 or
                            // _process.wav file with that name exists, since the processed copy
                            // reuses the name.
                            filename = SharedClass.randomString(32);
                            wavPath = soundPath + File.separator + "sound" + File.separator + filename + ".wav";
                            mp3Path = soundPath + File.separator + "sound" + File.separator + filename + ".mp3";

                            name_exist = false;
                            try {
                                File check_file1 = new File(soundPath + File.separator + "sound" + File.separator + filename + ".wav");
                                if (check_file1.exists()) name_exist = true;
                                check_file1 = new File(soundPath + File.separator + "sound" + File.separator + filename + ".mp3");
                                if (check_file1.exists()) name_exist = true;
                                check_file1 = new File(soundPath + File.separator + "sound" + File.separator + filename + "_process.wav");
                                if (check_file1.exists()) name_exist = true;
                            } catch (Exception ignored) {
                            }
                        } while (name_exist);

                        // The extension follows the host in the reading URL; the processing step
                        // below converts .mp3 files to .wav first.
                        if (url.contains("google.com")) filePath = mp3Path;
                        else filePath = wavPath;

                        File file = new File(wavPath);
                        if (file.exists()) file.delete();
                        File file2 = new File(mp3Path);
                        if (file2.exists()) file2.delete();

                        File file3 = new File(filePath);
                        // The body is copied in 50 KB chunks; a cancel during the copy closes the
                        // streams, deletes the partial file and returns -1.
                        bis = new BufferedInputStream(conn.getInputStream(), 1024 * 50);
                        fos = new FileOutputStream(file3);
                        byte[] buffer = new byte[1024 * 50];

                        int current;
                        while ((current = bis.read(buffer)) != -1) {
                            if (isCancelled()) {
                                fos.close();
                                bis.close();
                                file3.delete();
                                conn.getInputStream().close();
                                conn.disconnect();

                                return -1;
                            }

                            fos.write(buffer, 0, current);
                        }
                        fos.flush();
                        fos.close();

                        bis.close();

                        conn.getInputStream().close();
                        conn.disconnect();

                        if (isCancelled()) return -1;

                        // Discard downloads that are only a header (empty audio)
                        File check_file = new File(filePath);
                        // A WAV file of 44 bytes or less has no sample data after its header, and
                        // mp3 files of 32 bytes or less are treated the same way; such a file is
                        // deleted and filePath cleared.
                        if (check_file.exists()) {
                            if (filePath.endsWith(".wav")) {
                                if (check_file.length() <= 44) {
                                    sendTrackerEvent("Read word by TTS", "Internet connection is required for reading word, switch to offline TTS", word, 1);
                                    check_file.delete();
                                    filePath = "";
                                }
                            } else if (filePath.endsWith(".mp3")) {
                                if (check_file.length() <= 32) {
                                    sendTrackerEvent("Read word by TTS", "Internet connection is required for reading word, switch to offline TTS", word, 1);
                                    check_file.delete();
                                    filePath = "";
                                }
                            }
                        } else {
                            filePath = "";
                        }

                        // A good download is recorded with SharedClass.addSoundCache under a name
                        // built from word, lang, today's code and filename; otherwise
                        // checkSoundCache is asked again with its last argument true.
                        if (filePath.length() > 0)
                            SharedClass.addSoundCache(Analyzer.this, SharedClass.getSoundCacheName(word, lang, SharedClass.getTodayCode(), filename), soundPath);
                        else
                            filePath = SharedClass.checkSoundCache(Analyzer.this, word, lang, soundPath, true);
                    } else {
                        sendTrackerEvent("Read word by TTS", "Internet connection is required for reading word, switch to offline TTS", word, 1);
                        File file = new File(filePath);
                        if (file.exists()) file.delete();
                        filePath = SharedClass.checkSoundCache(Analyzer.this, word, lang, soundPath, true);
                    }
                } catch (Exception e) {
                    sendTrackerEvent("Read word by TTS", "Internet connection is required for reading word, switch to offline TTS", word, 1);
                    SharedClass.appendLog(e);
                    try {
                        if (fos != null) fos.close();
                        if (bis != null) bis.close();
                        File file = new File(filePath);
                        if (file.exists()) file.delete();
                    } catch (Exception es) {
                        SharedClass.appendLog(es);
                    }
                    filePath = SharedClass.checkSoundCache(Analyzer.this, word, lang, soundPath, true);
                }
            }

            // With st null, the downloaded or cached file is used as the data source unchanged.
            if (filePath.length() > 0) {
                if (st == null) {
                    try {
                        playerList.get(id).setDataSource(filePath);
                        return 1;
                    } catch (Exception ex) {
                        SharedClass.appendLog(ex);
                    }
                } else {
                    // Time-stretch the sound to the configured speed; fall back to the original file on failure
                    boolean hasProblem = true;
                    // The processed copy is named filename_process.wav, the pattern that onDestroy
                    // deletes.
                    String outputPath = soundPath + File.separator + "sound" + File.separator + filename + "_process.wav";
                    String sourcePath = filePath;

                    try {
                        File file = new File(outputPath);
                        if (file.exists()) file.delete();

                        // mp3 input is first decoded to filename.wav with the JLayer Converter; a
                        // missing result or one of 44 bytes or less keeps the mp3 as source, and
                        // the step below then skips processing.
                        if (filePath.endsWith(".mp3")) {
                            sourcePath = soundPath + File.separator + "sound" + File.separator + filename + ".wav";

                            try {
                                File file2 = new File(sourcePath);
                                if (file2.exists()) file2.delete();

                                Converter converter = new Converter();
                                converter.convert(filePath, sourcePath, null, null);

                                file = new File(sourcePath);
                                if (!file.exists()) {
                                    hasProblem = true;
                                    sourcePath = filePath;
                                } else if (file.length() <= 44) {
                                    hasProblem = true;
                                    sourcePath = filePath;
                                    file.delete();
                                }
                            } catch (Exception e) {
                                File file2 = new File(sourcePath);
                                if (file2.exists()) file2.delete();
                                SharedClass.appendLog(e);
                                hasProblem = true;
                                sourcePath = filePath;
                            }
                        }

                        // Only a .wav source is processed; a result over 44 bytes becomes the data
                        // source and the task returns 1.
                        if (sourcePath.endsWith(".wav")) {
                            st.process(sourcePath, outputPath, SharedClass.sound_speed, 0, 0);
                            SharedClass.appendLog(sourcePath + " " + SharedClass.sound_speed + " " + outputPath);

                            file = new File(outputPath);
                            if (!file.exists()) {
                                hasProblem = true;
                                file.delete();
                            } else if (file.length() > 44) {
                                playerList.get(id).setDataSource(outputPath);
                                return 1;
                            } else {
                                hasProblem = true;
                                file.delete();
                            }
                        }
                    } catch (Exception e) {
                        SharedClass.appendLog(e);
                        hasProblem = true;
                        File file = new File(outputPath);
                        if (file.exists())
                            file.delete();
                    }

                    // hasProblem starts true and is only ever set to true, so every path that
                    // didn't return above falls back to the unprocessed filePath.
                    if (hasProblem) {
                        try {
                            playerList.get(id).setDataSource(filePath);
                            return 1;
                        } catch (Exception e) {
                            SharedClass.appendLog(e);
                        }
                    }
                }
            } else {
                try {
                    File file = new File(filePath);
                    if (file.exists()) file.delete();
                } catch (Exception e) {
                    SharedClass.appendLog(e);
                }
            }

            // Reaching this line means no data source was set: 0 sends the word to TTS, or -1 when
            // cancelled.
            return isCancelled() ? -1 : 0;
        }

        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
        }

        /**
         * For result 1, prepareAsync starts with an ErrorListener and a timeout Timer stored in
         * the slot; that timer is what PreparedListener and ErrorListener look for. If the setup
         * throws, TTS is used at once.
         */
        protected void onPostExecute(Integer result) {
            if (playerList == null) return;
            if (playerList.size() <= id) return;
            if (isFinishing()) return;

            if (result > 0) {
                try {
                    MediaPlayer player = playerList.get(id);
                    player.setOnErrorListener(new ErrorListener(lang, url));
                    player.prepareAsync();

                    // Fall back to offline TTS if preparing takes too long
                    SoundTimerTask timertask = new SoundTimerTask(word, id, lang, url);
                    Timer timer = new Timer();
                    // The timeout is in milliseconds: with session_timeout 10000 and
                    // socket_timeout 15000 it is (10000 + 15000) * 2 = 50000, fifty seconds.
                    timer.schedule(timertask, (SharedClass.session_timeout + SharedClass.socket_timeout) * 2);
                    playerTimerList.set(id, timer);
                } catch (Exception ignored) {
                    if (ttsHandler != null) {
                        Message msg = new Message();
                        Bundle data = new Bundle();
                        data.putInt("id", id);
                        data.putString("lang", lang);
                        msg.setData(data);
                        ttsHandler.sendMessage(msg);
                    }
                }
            } else if (result == 0) {
                sendTrackerEvent("Read word by TTS", "No readable word found, switch to offline TTS", url, 1);
                if (ttsHandler != null) {
                    Message msg = new Message();
                    Bundle data = new Bundle();
                    data.putInt("id", id);
                    data.putString("lang", lang);
                    msg.setData(data);
                    ttsHandler.sendMessage(msg);
                }
            }

            super.onPostExecute(result);
        }
    }

    /**
     * Splits output_text into word components with getWordComponents on a plain thread while
     * AnalyzeTask reports progress. A non-null list replaces analyze_list after the old rows and
     * their candidate lists are cleared, and updateUIHandler gets 1; a closed database, a null
     * list or an exception sends -1. If the activity is finishing or input was set to null, no
     * message is sent.
     */
    Runnable analyzeRunnable = new Runnable() {
        @Override
        public void run() {
            Message msg = new Message();
            msg.what = -1;

            try {
                if (SharedClass.dbConnect == null || !SharedClass.dbConnect.isOpen()) {
                } else {
                    // getWordComponents is called on this worker thread, and its progress is the
                    // percentage AnalyzeTask polls.
                    ArrayList<ArrayList<SearchResultList>> list = SharedClass.dbConnect.getWordComponents(output_text);

                    if (list != null) {
                        if (isFinishing() || input == null) return;
                        msg.what = 1;

                        if (analyze_list != null) {
                            for (ArrayList<SearchResultList> oldlist : analyze_list) {
                                for (SearchResultList result : oldlist) {
                                    if (result.getResultList() != null)
                                        result.getResultList().clear();
                                }
                                oldlist.clear();
                            }

                            analyze_list.clear();
                        }

                        analyze_list = list;
                    }
                }
            } catch (Exception e) {
                SharedClass.appendLog(e);
            }

            updateUIHandler.sendMessage(msg);
        }
    };

    /**
     * Drives the determinate progress bar from the database's analyze percentage while
     * analyzeRunnable works. doInBackground returns true only after the percentage reaches 100,
     * and false when the database or progress bar is missing, on cancel or on an exception.
     */
    class AnalyzeTask extends AsyncTask<Void, Integer, Boolean> {
        protected void onPreExecute() {
            SharedClass.appendLog("onPreExecute");
            // The bar switches from indeterminate, as submitToAnalyzer left it, to determinate at
            // 0.
            progress.setIndeterminate(false);
            progress.setProgress(0);
        }

        @Override
        protected Boolean doInBackground(Void... arg0) {
            Boolean b = false;

            if (SharedClass.dbConnect == null) {
            } else if (progress == null) {
            } else {
                float percentage = 0, percentage_cur;

                // Poll the database analysis progress until it reaches 100%
                try {
                    // The loop polls continuously and publishes only when the value rises, so
                    // readings of 10, 10 and 35 publish 10 and 35. It ends at 100 or on a cancel,
                    // which progressHandler and onDestroy request.
                    while (percentage < 100) {
                        percentage_cur = SharedClass.dbConnect.getAnalyzePercentage();
                        if (percentage_cur > percentage) {
                            percentage = percentage_cur;

                            publishProgress((int) percentage);
                        }

                        if (isCancelled()) return false;
                    }

                    b = true;
                } catch (Exception e) {
                    SharedClass.appendLog(e);
                }
            }

            return b;
        }

        /**
         * The analyzing_progress string has "$" replaced by the percentage, so 35 gives "35%".
         */
        protected void onProgressUpdate(Integer... progress_value) {
            if (findViewById(R.id.progress_text) != null)
                ((TextView) findViewById(R.id.progress_text)).setText(getString(R.string.analyzing_progress).replace("$", progress_value[0] + "%"));

            if (progress != null) {
                progress.setProgress(progress_value[0]);
            }

            super.onProgressUpdate(progress_value);
        }

        /**
         * A completed poll sets the bar and text to 100%, even if the last published value was
         * lower.
         */
        protected void onPostExecute(Boolean result) {
            if (result) {
                try {
                    if (progress != null) {
                        progress.setProgress(100);
                    }

                    if (findViewById(R.id.progress_text) != null)
                        ((TextView) findViewById(R.id.progress_text)).setText(getString(R.string.analyzing_progress).replace("$", "100%"));
                } catch (Exception e) {
                    SharedClass.appendLog(e);
                }
            }

            super.onPostExecute(result);
        }
    }

    /**
     * The current progress poller; progressHandler cancels it before starting a new one.
     */
    AnalyzeTask analyzeTask;

    // Cache entries are Base64 strings of "word|definition|lang|dateCode", joined by "|", newest first
    private void addTranslateCache(String word, String def) {
        // Prepends an entry for word and def under the current analyzeToLang value. Fields are
        // URL-encoded, so a "|" in the text becomes %7C and can't break the split, and Base64
        // output never contains "|". The line breaks Base64.DEFAULT inserts are removed so each
        // entry stays one token.
        try {
            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(Analyzer.this);
            String lang = sharedPrefs.getString("analyzeToLang", "ja");
            String translate_cache = sharedPrefs.getString("translate_cache", "");
            String encoded_str = Base64.encodeToString((URLEncoder.encode(word, "UTF-8") + "|"
                    + URLEncoder.encode(def, "UTF-8") + "|"
                    + URLEncoder.encode(lang, "UTF-8") + "|"
                    + SharedClass.getTodayCode()).getBytes("UTF-8"), Base64.DEFAULT).replace("\r\n", "").replace("\n", "");

            // The rebuild keeps at most 20000 entries, newest first; any older entry (i above 0)
            // with the same word and language is dropped, so a word keeps one entry per language.
            // A cache of [B, A-old] plus a new A becomes [A-new, B].
            if (translate_cache.length() > 0) {
                String[] cache_list = (encoded_str + "|" + translate_cache).split("\\|");

                translate_cache = "";

                for (int i = 0; i < Math.min(20000, cache_list.length); i++) {
                    String[] str_list = new String(Base64.decode(cache_list[i].getBytes("UTF-8"), Base64.DEFAULT), "UTF8").split("\\|");
                    if (i > 0 && URLDecoder.decode(str_list[0], "UTF-8").equals(word) && str_list[2].equals(lang)) {
                    } else {
                        SharedClass.appendLog(URLDecoder.decode(str_list[0], "UTF-8") + " add Cache");

                        if (translate_cache.length() > 0) translate_cache += "|";
                        translate_cache += cache_list[i];
                    }
                }
            } else {
                // An empty cache just gets the one entry.
                translate_cache = encoded_str;
            }

            // Any exception, such as a malformed old entry, skips the save and leaves the stored
            // cache as it was.
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putString("translate_cache", translate_cache);
            editor.commit();
        } catch (Exception e) {
            SharedClass.appendLog(e);
        }
    }

    private String getTranslateCache(String word, String lang) {
        // Returns the cached translation of word into lang, or an empty string. Entries are read
        // newest first, and the first match is used unless its date code is below
        // SharedClass.cacheDate or it is too old.
        String translate_cache = PreferenceManager.getDefaultSharedPreferences(Analyzer.this).getString("translate_cache", "");

        try {
            if (translate_cache.length() > 0) {
                String[] cache_list = translate_cache.split("\\|");

                for (int i = 0; i < cache_list.length; i++) {
                    String[] str_list = new String(Base64.decode(cache_list[i].getBytes("UTF-8"), Base64.DEFAULT), "UTF8").split("\\|");

                    if (URLDecoder.decode(str_list[0], "UTF-8").equals(word) && str_list[2].equals(lang)) {
                        long dateCode = Long.parseLong(str_list[3]);

                        if (dateCode < Long.parseLong(SharedClass.cacheDate)) continue;
                        long today = Long.parseLong(SharedClass.getTodayCode());

                        // The difference between date codes is divided by 86400 (60 * 60 * 24)
                        // with integer division and compared with cacheLifeTime: 172800 gives 2,
                        // which passes when cacheLifeTime is 2 or more, and 172799 gives 1.
                        if ((today - dateCode) / (60 * 60 * 24) > SharedClass.cacheLifeTime)
                            continue;
                        return URLDecoder.decode(str_list[1], "UTF-8");
                    }
                }
            }
        } catch (Exception ignored) {
            // A malformed entry ends the whole lookup with an empty string, which submitToAnalyzer
            // treats as a cache miss.
            return "";
        }

        return "";
    }

    /**
     * Builds the candidate menu for selectedResult; item ids are indexes into its getResultList,
     * and -1 is Cancel. Labels depend on the counts: with getKanaCount 1 they read "(chs)
     * definition", or "[cht] definition" when getChs is empty; otherwise, with getKanjiCount 1,
     * "cht (reading) definition"; in any other case the label is empty.
     */
    @Override
    public void onCreateContextMenu(ContextMenu contextMenu, View view,
                                    ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(contextMenu, view, menuInfo);

        // Nothing is added when the view has no tag or no component is selected.
        if (view.getTag() == null) return;
        if (selectedResult == null) return;

        int i = 0;
        for (SearchResultList resultList : selectedResult.getResultList()) {
            String display_str = "";

            if (selectedResult.getKanaCount() == 1) {
                if (resultList.getChs().length() > 0)
                    display_str = "(" + resultList.getChs() + ") "
                            + SharedClass.dbConnect.getSelectedDefinition(resultList.getId());
                else
                    display_str = "[" + resultList.getCht() + "] "
                            + SharedClass.dbConnect.getSelectedDefinition(resultList.getId());
            } else if (selectedResult.getKanjiCount() == 1) {
                display_str = resultList.getCht() + " (" + resultList.getPinyinSound() + ") "
                        + SharedClass.dbConnect.getSelectedDefinition(resultList.getId());
            }

            contextMenu.add(0, i, 0, display_str);
            i++;
        }

        contextMenu.add(0, -1, 0, getResources().getString(R.string.cancel));
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        if (selectedResult == null)
            return super.onContextItemSelected(item);

        // A non-negative id opens that candidate's word page; Cancel (-1) only closes the menu.
        if (item.getItemId() >= 0) {
            SharedClass.openWordSub(Analyzer.this, getString(R.string.analyzed_word), selectedResult.getResultList().get(item.getItemId()).getId() + "", selectedResult.getResultList().get(item.getItemId()).getCht(), null);
        }

        return super.onContextItemSelected(item);
    }
}
