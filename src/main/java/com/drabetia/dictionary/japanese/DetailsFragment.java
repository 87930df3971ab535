/*
 * Renders one dictionary entry inside a host activity and drives the speech for it. init resets
 * the page and starts a worker thread that loads the basic info of a local entry (positive id) or
 * the similar words for free text (id zero or less). Results come back through the Handler fields,
 * which act only while the fragment is still attached and which lead to setupTitleView and
 * showBasicInfo, and later to showInfo or showCache once initTitle's thread has loaded the blocks
 * or the translation. Speaker views are registered through setUpSound; a tap makes speakString run
 * a PrepareSoundTask that reuses a cached file or downloads one, may time-stretch it, and prepares
 * a MediaPlayer under a timeout, while ErrorListener, SoundTimerTask and ttsHandler fall back to
 * TextToSpeech. Selected text opens SelectCallBack, whose search runs AnalyzeRunnable beside
 * AnalyzeTask's progress dialog and passes the components to analyzeHandler for navigation.
 */
package com.drabetia.dictionary.japanese;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.util.Pair;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.nineoldandroids.view.ViewHelper;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.net.ssl.HttpsURLConnection;
import javazoom.jl.converter.Converter;

/**
 * Shows one dictionary entry, either a local entry found by id or a free-text translation when
 * id <= 0: the header and the basic, grammar, English definition, example and related-word blocks,
 * with their sound buttons, text highlights, word popups, copy and navigation actions, and ads. It
 * can be hosted by SearchActivity, which has no toolbar of its own.
 *
 * It owns the audio state: a single temporary player (temp_player) for ad-hoc selections, and
 * per-item players in parallel lists that share one index per entry: progressBarList,
 * speakerList, playerList, playerReadyList, playerTimerList and playerTaskList must stay the same
 * length and order.
 */
public class DetailsFragment extends AdsFragment2 {

	/**
	 * Depth of this page in a chain of sub-detail screens. Sub-pages opened from here receive
	 * page_index + 1 as their "index" extra, and onCreateOptionsMenu shows the home item only when
	 * the depth is above 1. The value is saved and restored with the instance state, so it
	 * survives a rotation.
	 */
	int page_index = 0; //separate the pages when go into sub-details
    /**
     * Explanation order chosen by the caller through setExplainOrder. In examples mode initTitle
     * loads the example sentences without an order filter when this is 0, and otherwise passes it
     * to getExampleSentence. It is not part of the saved instance state.
     */
    int explain_order = 0;
    /**
     * Receives the AnalyzeRunnable result on the main thread, with msg.obj holding the selected
     * text. The component groups themselves are read from the shared analyze_list field rather
     * than from the message, and msg.what is not consulted here.
     */
    Handler analyzeHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Guards against a message that arrives after the fragment was detached or the
            // activity began finishing; the getString and getActivity calls below would fail in
            // that state.
            if (isAdded() && parent_view != null && getActivity() != null && !getActivity().isFinishing()) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                progressDialog = null;
                // The analysis has ended or been abandoned once this message arrives, so the
                // database helper is told to stop, whether or not a result list was produced.
                if (SharedClass.dbConnect != null) {
                    SharedClass.dbConnect.stopAnalyze();
                }

                if (analyze_list != null) {
                    // The three lists are index-aligned. Entry k of component_id_list holds the
                    // candidate ids of component k, entry k of component_list its display text,
                    // and entry k of component_pinyin_list its reading. Every branch below adds
                    // exactly one element to the first two, and the reading is added once per
                    // component after the branches.
                    ArrayList<ArrayList<Integer>> component_id_list = new ArrayList<ArrayList<Integer>>();
                    ArrayList<String> component_list = new ArrayList<String>();
                    ArrayList<String> component_pinyin_list = new ArrayList<String>();

                    try {
                        for (int i = 0; i < analyze_list.size(); i++) {
                            ArrayList<SearchResultList> wordList = analyze_list.get(i);
                            for (SearchResultList component : wordList) {
                                SharedClass.appendLog("component add: " + component.getId() + " " + component.getCht());

                                String pinyin_str = "";

                                // An English component that did not resolve to a result list is
                                // kept as a single id with its getCht text. Its reading is
                                // whichever of the pinyin and chs fields the current English voice
                                // prefers, falling back to the other field when the preferred one
                                // is empty.
                                if (MyDBHelper.isEnglish(component.getId()) && component.getResultList() == null) {
                                    ArrayList<Integer> subList = new ArrayList<Integer>();
                                    subList.add(component.getId());
                                    component_id_list.add(subList);

                                    component_list.add(component.getCht());

                                    // With the UK voice selected the pinyin field comes first and
                                    // chs is the fallback; with any other voice the order is
                                    // reversed. If both fields are empty the reading stays the
                                    // empty string.
                                    if (SharedClass.voice1.equals(getString(R.string.en_uk))) {
                                        if (component.getPinyin().length() > 0) {
                                            pinyin_str = component.getPinyin();
                                        } else if (component.getChs().length() > 0) {
                                            pinyin_str = component.getChs();
                                        }
                                    } else {
                                        if (component.getChs().length() > 0) {
                                            pinyin_str = component.getChs();
                                        } else if (component.getPinyin().length() > 0) {
                                            pinyin_str = component.getPinyin();
                                        }
                                    }
                                } else {
                                    // For other components a non-empty pinyin gives the default
                                    // reading, which a result list below replaces.
                                    if (component.getPinyin().length() > 0) {
                                        pinyin_str = component.getPinyinSound();
                                    }

                                    // A component with a result list shows the first result's
                                    // display word and gathers the ids of all its results into one
                                    // sub-list. The analyzer screen can then offer those ids as
                                    // alternatives for one position.
                                    if (component.getResultList() != null) {
                                        component_list.add(component.getResultList().get(0).getDisplayWord());

                                        ArrayList<Integer> subList = new ArrayList<Integer>();
                                        component_id_list.add(subList);

                                        for (SearchResultList result : component.getResultList()) {
                                            // With a single reading, the reading is the result's
                                            // sound form; it is rewritten on each pass, so the
                                            // last result's form is the one kept. With several
                                            // readings "..." is stored instead. For example two
                                            // results with a reading count of 2 give "...", while
                                            // three results sharing one reading keep the third
                                            // result's sound form.
                                            if (component.getReadingCount() == 1) {
                                                pinyin_str = result.getPinyinSound();
                                            } else {
                                                pinyin_str = "...";
                                            }
                                            subList.add(result.getId());
                                        }
                                    } else {
                                        ArrayList<Integer> subList = new ArrayList<Integer>();
                                        subList.add(component.getId());
                                        component_id_list.add(subList);

                                        component_list.add(component.getCht());
                                    }
                                }

                                component_pinyin_list.add(pinyin_str);
                            }
                        }

                        // Routing decision. No component opens a sub-page for the raw selected
                        // text with the id string "-1". One component with one id opens that entry
                        // directly. Anything else goes to SelectedWordAnalyzer. For example a
                        // selection that resolves to one word with two homographs gives one
                        // sub-list of size 2 and therefore opens the analyzer screen.
                        if (component_id_list.size() == 0) {
                            SharedClass.openWordSub(getActivity(), getString(R.string.selected_word), "-1", (String)msg.obj, null, 5, page_index + 1);
                        } else if (component_id_list.size() == 1) {
                            if (component_id_list.get(0).size() == 1) {
                                SharedClass.openWordSub(getActivity(), getString(R.string.selected_word), String.valueOf(component_id_list.get(0).get(0)), component_list.get(0), null, 5, page_index + 1);
                            } else {
                                // The analyzer screen receives the three aligned lists and the
                                // next page index. The branch for several components below builds
                                // the same intent.
                                Intent intent = new Intent(getActivity(), SelectedWordAnalyzer.class);
                                intent.putExtra("component_id_list", component_id_list);
                                intent.putExtra("component_list", component_list);
                                intent.putExtra("component_pinyin_list", component_pinyin_list);
                                intent.putExtra("index", page_index + 1);
                                // "last" records which top-level screen started this chain of
                                // pages, judged by the suffix of the host's class name. When the
                                // host is none of the four, the "last" value the host itself
                                // received is forwarded. The home item in onOptionsItemSelected
                                // reads it to return to that screen.
                                if (getActivity().getClass().getName().endsWith(".History")) {
                                    intent.putExtra("last", "History");
                                } else if (getActivity().getClass().getName().endsWith(".ResultDetails")) {
                                    intent.putExtra("last", "ResultDetails");
                                } else if (getActivity().getClass().getName().endsWith(".SearchActivity")) {
                                    intent.putExtra("last", "SearchActivity");
                                } else if (getActivity().getClass().getName().endsWith(".Analyzer")) {
                                    intent.putExtra("last", "Analyzer");
                                } else if (getActivity().getIntent().getStringExtra("last") != null) {
                                    intent.putExtra("last", getActivity().getIntent().getStringExtra("last"));
                                }
                                intent.putExtra("shared", false);
                                // Request code 5 is the code used for the detail sub-screens this
                                // fragment starts for a result. The slide transition is applied
                                // after the start call.
                                getActivity().startActivityForResult(intent, 5);
                                SharedClass.slideInTransition(getActivity());
                            }
                        } else {
                            Intent intent = new Intent(getActivity(), SelectedWordAnalyzer.class);
                            intent.putExtra("component_id_list", component_id_list);
                            intent.putExtra("component_list", component_list);
                            intent.putExtra("component_pinyin_list", component_pinyin_list);
                            intent.putExtra("index", page_index + 1);
                            if (getActivity().getClass().getName().endsWith(".History")) {
                                intent.putExtra("last", "History");
                            } else if (getActivity().getClass().getName().endsWith(".ResultDetails")) {
                                intent.putExtra("last", "ResultDetails");
                            } else if (getActivity().getClass().getName().endsWith(".SearchActivity")) {
                                intent.putExtra("last", "SearchActivity");
                            } else if (getActivity().getClass().getName().endsWith(".Analyzer")) {
                                intent.putExtra("last", "Analyzer");
                            } else if (getActivity().getIntent().getStringExtra("last") != null) {
                                intent.putExtra("last", getActivity().getIntent().getStringExtra("last"));
                            }
                            intent.putExtra("shared", false);
                            getActivity().startActivityForResult(intent, 5);
                            SharedClass.slideInTransition(getActivity());
                        }
                    } catch (Exception e) {SharedClass.appendLog(e);}

                    // The lists are emptied after the screen was started, or after a routing
                    // failure was logged. The inner id lists are cleared before the outer list, so
                    // no sub-list keeps its contents after this message.
                    component_list.clear();
                    component_pinyin_list.clear();

                    for (ArrayList<Integer> list : component_id_list) {
                        list.clear();
                    }

                    component_id_list.clear();
                }
            }
        }
    };

    /**
     * Created by AnalyzeTask.onPreExecute when a search starts. analyzeHandler, init and onDestroy
     * dismiss it and set it back to null, and AnalyzeTask.doInBackground returns at once when it
     * is already null.
     */
    ProgressDialog progressDialog;
    /**
     * Component groups produced by AnalyzeRunnable on its worker thread and read by analyzeHandler
     * on the main thread. init and onDestroy clear the inner lists and drop the reference.
     */
    ArrayList<ArrayList<SearchResultList>> analyze_list;
    /**
     * The progress task of the current search; init and onDestroy cancel it.
     */
    AnalyzeTask analyzeTask;
    /**
     * Audio focus listener created lazily the first time something plays. Each playback abandons
     * and requests focus again with it; CompleteListener and onDestroy give focus up.
     */
    OnAudioFocus onAudioFocus;
    AudioManager audioManager;

    /**
     * Reacts to audio focus changes. Gaining focus does nothing, so playback is not resumed. A
     * permanent, transient or duckable loss starts stopPlayerRunnable on a new thread, which
     * resets the list players and stops the selection player.
     */
    class OnAudioFocus implements AudioManager.OnAudioFocusChangeListener {

        @Override
        public void onAudioFocusChange(int focusChange) {

            // The thread object is built for each callback but started only in the loss cases.
            // stopPlayerRunnable posts its view updates back through the stopPlayer handler.
            Thread stopThread = new Thread(stopPlayerRunnable);

            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    break;

                case AudioManager.AUDIOFOCUS_LOSS:
                    // Any loss of focus stops playback
                    stopThread.start();
                    break;

                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    stopThread.start();

                    break;

                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    stopThread.start();

                    break;
            }
        }
    }

    /**
     * Set when the page is embedded in a search screen. showInfo and showCache call
     * detailsFinishUpdate on it after the loading overlay fades, setOnTouch hides its search on
     * large screens, and SelectCallBack uses its hideBar and showBar when the content wrapper
     * cannot be moved. onDestroy drops the reference.
     */
    public SearchFragment sf;
    /**
     * Adapter of the single-list pages (examples or related). showInfo creates it, and when it
     * exists showInfo shows the RecyclerView instead of the scroll view on small screens. init and
     * onDestroy clear it.
     */
    DetailsListAdapter listAdapter;
    /**
     * Block data loaded by initTitle's worker thread and rendered by showInfo on the main thread.
     * init empties these collections before a new load; onDestroy clears and nulls them.
     */
    private ArrayList<ExampleSentenceList> exampleList;
    /**
     * Basic fields of a local entry, read through the keys "word", "US_chsWord" and "UK_pinyin".
     * It is null until init's load finishes and stays null on online pages, which is why several
     * listeners check it first.
     */
    private HashMap<String, String> basic_info_map;
    private LinkedHashMap<String, String> chiDef_map;
    /**
     * Grammar forms keyed by the type names listed in R.array.grammar_order.
     */
    private LinkedHashMap<String, String> grammar_map;
    /**
     * Definitions grouped under a comma-separated usage key. A key starting with "0" carries no
     * usage label and gets a plain definition heading in showInfo.
     */
    private LinkedHashMap<String, ArrayList<String>> def_map;
    /**
     * English definitions keyed by the heading that generateEngDef shows above each group.
     */
    private LinkedHashMap<String, ArrayList<String>> engDef_map;
    private HashMap<String, String> pos_map;
    private boolean show = false;
    private boolean init = false;
    /**
     * Set to true only in setTTS's engine init callback. While it is false, speakTTS launches the
     * engine data check instead of speaking.
     */
    private boolean tts_ready = false;
    /**
     * Mode flags set by setExamples, setEngDef and setRelated before the fragment is used. With
     * none set the page is the overview of all blocks; with one set initTitle loads only that
     * block and onActivityCreated configures the full-width banner ad. They are not part of the
     * saved instance state.
     */
    private boolean examples = false;
    private boolean related = false;
    private boolean eng_def = false;
    private boolean transiting = false;
    /**
     * Source language of free text. init sets it to false as soon as one character of the word
     * passes SharedClass.isNotEnglish, and it is also passed to the similar-word query.
     */
    private boolean translate_from_eng = true;
    /**
     * Direction flag of the online translation. getOnlineTranslation receives its negation,
     * showCache picks the voices of the headword and of the translation from it, and
     * translateHandler flips it once when a reply comes back empty or equal to the word.
     */
    private boolean translate_to_eng = true;
    /**
     * Positive values name a local dictionary entry. Zero or less turns the page into an online
     * translation of word, which hides the bookmark and loads similar words instead of entry
     * blocks.
     */
    public int id = -1;
    /**
     * Within this class it is only saved and restored with the instance state.
     */
    public int chi_mode = 0;
    String word = "";
    String translate_def = "";
    /**
     * Title handed to startAppIndexing by showInfo, in the form "word - def1; def2". onDestroy
     * ends app indexing only when it is non-empty.
     */
    String indexTitle = "";
    /**
     * Page identity made in init from the current local time to the millisecond, 17 digits in the
     * yyyyMMddHHmmssSSS pattern. When an earlier value exists, init deletes the processed sound
     * files left by the previous page. It is saved with the instance state.
     */
    String pageId = "";
    String old_pageId = "";
    /**
     * Application files directory, set in onActivityCreated; sound files live under its "sound"
     * subfolder.
     */
    String soundPath = "";
    /**
     * Last text given to speakTTS(String); setTTS's init callback speaks it again when no speaker
     * index is pending.
     */
    String speak_word = "";
    private ArrayList<String> def_list;
    private TextToSpeech mTts;
    /**
     * Index of the speaker waiting for speech, or -1 when the pending speech belongs to the
     * selection player. speakTTS uses it to restore that speaker's icon after speaking and then
     * resets it to -1.
     */
    private int tts_id;
    private String speak_lang;
    /**
     * related_list holds related entries, similar_list the similar words found for free text, and
     * explain_order_list the definition orders that have example sentences, which showInfo
     * compares with its running definition count.
     */
    private ArrayList<SearchResultList> related_list;
    private ArrayList<SearchResultList> similar_list;
    private ArrayList<Integer> explain_order_list;
    /**
     * Native time-stretcher used by PrepareSoundTask. It is null when its library could not be
     * loaded, and downloaded audio is then played at its original speed.
     */
    SoundStretch st;
    /**
     * True while the fragment is rebuilt from saved state. It suppresses history inserts so a
     * rotation does not record the word a second time; showInfo and showCache clear it after
     * rendering.
     */
    private boolean recreate;
    /**
     * The open text-selection ActionMode, held as Object and cast only on API 11 and later.
     * handleActionCallback finishes it and onDestroyActionMode clears it.
     */
    Object popup_mode;

    //audio stuff
    ArrayList<MediaPlayer> playerList, old_playerList;
    /**
     * Download task per speaker. A finished AsyncTask cannot run again, so speakString replaces
     * finished ones. The old_ fields next to these lists let init hand the previous page's
     * players, tasks and timers to a release thread while fresh lists take their place.
     */
    ArrayList<PrepareSoundTask> playerTaskList, old_playerTaskList;
    /**
     * True once the speaker's player is prepared. Completion, stopping and errors set it back to
     * false, so the next tap goes through PrepareSoundTask again, which then usually finds the
     * file in the sound cache instead of downloading.
     */
    ArrayList<Boolean> playerReadyList;
    /**
     * Timeout timer per speaker, null when no preparation is pending. A non-null entry marks a
     * speaker as loading: speakString ignores taps on it, PreparedListener starts playback only
     * while it is still set, and ErrorListener and SoundTimerTask clear it when they take over.
     */
    ArrayList<Timer> playerTimerList, old_playerTimerList;
    /**
     * Speaker views in registration order. indexOf on a clicked view gives the index into the
     * other per-speaker lists, and each view's tag holds the text it reads.
     */
    ArrayList<View> speakerList;
    /**
     * Progress bar inside each speaker, or null when the speaker has none; the speaker view's
     * selected state then signals loading instead.
     */
    ArrayList<ProgressBar> progressBarList;
    /**
     * List player that is currently playing, kept so stopCurrentPlay can reset it before another
     * sound starts.
     */
    MediaPlayer current_player;
    /**
     * Player for text picked in a selection action mode. It has no speaker index and is released,
     * not reset, after use.
     */
    MediaPlayer temp_player;
    /**
     * True from the start of the selection download until the player is prepared or speech takes
     * over; while it is true, further speak taps on the selection are ignored.
     */
    boolean temp_player_processing;
    /**
     * True once the selection player is prepared, so speaking the same selection again replays it
     * without a new download.
     */
    boolean temp_player_ready;
    /**
     * Download task and timeout timer of the selection player; both are cancelled when the
     * selection changes or the action mode ends.
     */
    PrepareSoundTask temp_sound_task;
    Timer temp_sound_timer;

    /**
     * Handles replies of the online translation on the main thread. A negative what means failure,
     * with -1 used for no connection; otherwise msg.obj, when present, holds the raw response.
     * Only a reply whose what is 1 can trigger the reversed-direction retry, and a what of 0
     * without an object shows the text initTitle already placed in translate_def.
     */
    Handler translateHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (isAdded() && parent_view != null && getActivity() != null && !getActivity().isFinishing()) {
                if (msg.what >= 0) {
                    if (msg.obj != null) {
                        try {
                            // The event value is the length of the URL-encoded lowercase word; for
                            // example "café" encodes to "caf%C3%A9" and reports 9.
                            sendTrackerEvent("Word translation", "Character translated", word, URLEncoder.encode(word.toLowerCase(), "UTF-8").length());
                        } catch (Exception e) {}

                        translate_def = SharedClass.extractTranslatedInformation((String) msg.obj);

                        SharedClass.appendLog("result  " + translate_def);

                        // An empty translation, or one that only echoes the word, points to the
                        // wrong direction: the flag is flipped and the request repeated on a new
                        // thread, because network access cannot run on the main thread. Returning
                        // here keeps the loading overlay up until that second reply arrives.
                        if ((translate_def.trim().length() == 0 || translate_def.equalsIgnoreCase(word)) && msg.what == 1) {
                            if (SharedClass.isFullTracker) {
                                sendTrackerEvent("Word translation", "Try again with reverse language pattern", word, 1L);
                            }

                            translate_to_eng = !translate_to_eng;

                            // A final copy of what, needed inside the anonymous thread.
                            final int time = msg.what;
                            Thread thread = new Thread() {
                                @Override
                                public void run() {
                                    super.run();

                                    // Without a connection the retry reports -1 to this handler,
                                    // which then shows the stored cache for the word.
                                    if (checkInternetConnection()) {
                                        SharedClass.getOnlineTranslation(translateHandler, !translate_to_eng, word, time, getActivity());
                                    } else {
                                        Message failMsg = new Message();
                                        failMsg.what = -1;
                                        translateHandler.sendMessage(failMsg);
                                    }
                                }
                            };
                            thread.start();

                            return;
                        }
                    }

                    // A usable translation is recorded. The history insert runs on a worker thread
                    // and is skipped while recreating, so a rotation does not add the word again.
                    if (translate_def.trim().length() > 0 && !translate_def.equalsIgnoreCase(word)) {
                        if (SharedClass.historyDB != null && SharedClass.historyDB.isOpen() && !recreate && word.length() > 0) {
                            Thread thread = new Thread() {
                                @Override
                                public void run() {
                                    super.run();

                                    SharedClass.historyDB.insert(word, translate_def);

                                }
                            };
                            thread.start();
                        }

                        // Marks the word as translated online before the result is rendered.
                        SharedClass.addOnlineCache(getActivity(), word);

                        showCache();
                    }
                    else {
                        translate_def = SharedClass.historyDB.getCache(word);

                        showCache();
                    }
                } else {
                    // Failure path: the tracker separates the no-connection case from a request
                    // without response, and both fall back to the cached translation.
                    if (msg.what == -1) {
                        sendTrackerEvent("Word translation", "Internet connection is required for translation", word, 1L);
                    } else {
                        sendTrackerEvent("Word translation", "Word translation without response", word, 1L);
                    }

                    translate_def = SharedClass.historyDB.getCache(word);

                    showCache();
                }

                super.handleMessage(msg);
            }
        }
    };

    /**
     * Posted by init's similar-word thread once similar_list holds at least one entry for the
     * unchanged word.
     */
    Handler similarHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (isAdded() && parent_view != null && getActivity() != null && !getActivity().isFinishing()) {
                showSimilarWords();

                super.handleMessage(msg);
            }
        }
    };

    /**
     * Posted by initTitle's thread after the local entry's blocks were loaded.
     */
    Handler infoHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (isAdded() && parent_view != null && getActivity() != null && !getActivity().isFinishing()) {
                showInfo();

                super.handleMessage(msg);
            }
        }
    };

    /**
     * Posted by init's thread after basic_info_map was read, so the header can be built on the
     * main thread.
     */
    Handler basicHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (isAdded() && parent_view != null && getActivity() != null && !getActivity().isFinishing()) {
                setupTitleView();

                super.handleMessage(msg);
            }
        }
    };

    /**
     * Posted at the end of setupTitleView, and by init when the database is closed, to reveal the
     * pronunciation and button rows.
     */
    Handler showBasicHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (isAdded() && parent_view != null && getActivity() != null && !getActivity().isFinishing()) {
                showBasicInfo();

                super.handleMessage(msg);
            }
        }
    };

    /**
     * Falls back to TextToSpeech on the main thread. The bundle carries the speaker index under
     * "id" and the language under "lang"; a selection request also carries "temp" and its text
     * under "word", because the selection player has no speaker whose tag could supply the text.
     * The senders are SoundTimerTask on a timeout and PrepareSoundTask when no file could be
     * prepared.
     */
    Handler ttsHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (isAdded() && parent_view != null && getActivity() != null && !getActivity().isFinishing()) {
                SharedClass.appendLog("ttsHandler");

                tts_id = msg.getData().getInt("id");
                speak_lang = msg.getData().getString("lang");

                // tts_id and speak_lang are stored before speaking, so setTTS can repeat the
                // request if the engine still has to be created.
                if (!msg.getData().getBoolean("temp", false)) {
                    speakTTS(tts_id, speak_lang);
                } else {
                    if (msg.getData().getString("word") != null) {
                        speakTTS(msg.getData().getString("word"), speak_lang);
                    }
                }

                super.handleMessage(msg);
            }
        }
    };

    /**
     * Receives a speaker index in msg.what from stopPlayerRunnable, which runs on a worker thread,
     * and restores that speaker's idle look on the main thread.
     */
    Handler stopPlayer = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (isAdded() && parent_view != null && getActivity() != null && !getActivity().isFinishing()) {
                resetSpeakerView(msg.what);

                super.handleMessage(msg);
            }
        }
    };

    /**
     * Stops playback from a worker thread; onPause and audio focus loss start it. Each list player
     * returns to the idle state with its listeners set again and is marked unready, so the next
     * tap prepares it anew. The counter i walks the list in the same order as playerReadyList and
     * speakerList. The selection player is released only when it was ready and playing, and any
     * exception ends the run silently.
     */
    private Runnable stopPlayerRunnable = new Runnable() {
        @Override
        public void run() {
            try {

                if (playerList != null) {
                    int i = 0;

                    for (MediaPlayer player : playerList) {
                        if (player.isPlaying()) {
                            player.pause();
                        }

                        // reset returns the player to idle, where the next PrepareSoundTask can
                        // set a new data source.
                        player.reset();
                        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        player.setOnPreparedListener(new PreparedListener());
                        player.setOnCompletionListener(new CompleteListener());

                        playerReadyList.set(i, false);

                        // The view update goes through the stopPlayer handler because views may
                        // only be changed on the main thread.
                        Message msg = new Message();
                        msg.what = i;
                        stopPlayer.sendMessage(msg);

                        i++;
                    }
                }

                if (temp_player_ready && temp_player != null && temp_player.isPlaying()) {
                    temp_player.pause();
                    temp_player.release();
                    temp_player = null;

                    temp_player_ready = false;
                }

                current_player = null;

            } catch (Exception e) {}
        }
    };

    /**
     * Creates an unconfigured fragment; callers set it up through the setters below. Of those
     * values only id, word, chi_mode, pageId and page_index, plus the translation state of online
     * pages, go into the saved instance state.
     */
    public static DetailsFragment newInstance() {
        DetailsFragment fragment = new DetailsFragment();
        return fragment;
    }

    public void setSearchFragment(SearchFragment f) {
        sf = f;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIndex(int index) {
        page_index = index;
    }

    public void setExplainOrder(int order) {
        explain_order = order;
    }

    public void setWord(String word) {
        this.word = word;
    }

    /**
     * Stores the caller's definition list, which generateExample highlights in the second row of
     * each example, and switches the page to examples mode. init keeps this list when it clears
     * data in that mode.
     */
    public void setExamples(ArrayList<String> def_list) {
        this.def_list = def_list;

        examples = true;
    }

    public void setEngDef() {
        eng_def = true;
    }

    public void setRelated() {
        related = true;
    }

    public boolean isShow() {
        return show;
    }

    /**
     * Shows the purchase outcome reported by the billing helper. The bundle must contain "action",
     * since equals is called on it. "paid" stores the hide_app preference, sets SharedClass.pro
     * and hides the ad; "refunded" changes nothing. Every action ends in a dialog showing the
     * bundle's "message".
     */
    Handler purchaseresult_timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (getActivity() != null) {

                Bundle data = msg.getData();
                String title = getResources().getString(R.string.purchase_result);

                if (data.getString("action").equals("paid")) {
                    title = getResources().getString(R.string.thanks);

                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("hide_app", true);
                    // commit writes the preference synchronously before the dialog appears.
                    editor.commit();

                    SharedClass.pro = true;

                    hideAdAnimate();
                } else if (data.getString("action").equals("refunded")) {
                }

                // Dialog failures, for example after the activity went away, are swallowed.
                try {
                    FragmentActivity activity = getActivity();
                    LayoutInflater inflater = (LayoutInflater) activity.getSystemService("layout_inflater");
                    String message = data.getString("message");
                    AlertDialog.Builder rate_dialog = new AlertDialog.Builder(getActivity());
                    rate_dialog.setTitle(title);
                    rate_dialog.setMessage(message);
                    rate_dialog.setNeutralButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog alertDialog = rate_dialog.create();
                    alertDialog.show();
                } catch (Exception e) {
                }
            }
        }
    };


    /**
     * Builds the empty per-speaker lists before any view exists, so setUpSound can append to them
     * as soon as content is rendered, sets the online translation defaults, and installs the three
     * ad callbacks inherited from AdsFragment2.
     */
    @SuppressWarnings("deprecation")
    @SuppressLint({ "NewApi" })
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedClass.appendLog("BF onCreate");

        playerList = new ArrayList<MediaPlayer>();
        speakerList = new ArrayList<View>();
        progressBarList = new ArrayList<ProgressBar>();
        playerReadyList = new ArrayList<Boolean>();
        playerTaskList = new ArrayList<PrepareSoundTask>();
        playerTimerList = new ArrayList<Timer>();

        pos_map = new HashMap<String, String>();

        // Defaults for online pages; init recomputes both from the word unless a translation was
        // restored.
        translate_from_eng = true;
        translate_to_eng = false;

        translate_def = "";

        // A positive what reports a loaded banner; on large screens the ad block is then made
        // visible.
        banner_callback = new Handler() {

            @Override
            public void handleMessage(Message msg) {

                if (getActivity()==null) return;
                if (parent_view==null) return;
                if (msg.what>0) {
                    if (isLarge) {
                        parent_view.findViewById(R.id.ads_block).setVisibility(View.VISIBLE);
                    }
                }

            }

        };

        // Only checks that the fragment still has its view; no further handling happens here.
        rect_callback = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (getActivity()==null) return;
                if (parent_view==null) return;
            }
        };

        // For a loaded native banner, the wrapper gets a one-pixel-density top padding and stays
        // invisible until the next layout pass. Then its first child is resized to the native
        // banner height with small vertical margins, and the wrapper is shown through a posted
        // message.
        native_callback = new Handler() {

            @Override
            public void handleMessage(Message msg) {

                if (getActivity()==null) return;
                if (parent_view==null) return;
                if (msg.what>0 && isBanner) {
                    // 1 * screenDensity converts one density-independent pixel to pixels, for
                    // example 3 px at a density of 3.0.
                    adView_wrapper.setPadding(0, (int)(1*screenDensity), 0, 0);
                    adView_wrapper.setVisibility(View.INVISIBLE);

                    ViewTreeObserver vto = parent_view.getViewTreeObserver();
                    vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                        @Override
                        public void onGlobalLayout() {

                            if (parent_view!=null) {

                                // The listener removes itself on its first call.
                                // removeGlobalOnLayoutListener is the name before API 16, and the
                                // catch blocks fall back to it when the newer method is
                                // unavailable.
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                    parent_view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                } else {
                                    try {
                                        parent_view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    }
                                    catch (NoSuchMethodError e) {
                                        parent_view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                    }
                                    catch (Exception e) {
                                        parent_view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                    }
                                }

                                if (adView_wrapper!=null) {

                                    // With no ad view inside, the wrapper stays invisible.
                                    if (adView_wrapper.getChildCount()==0) return;

                                    try {
                                        if (adView_wrapper.getChildAt(0)!=null) {
                                            RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams)adView_wrapper.getChildAt(0).getLayoutParams();
                                            lp2.height = (int)getResources().getDimension(R.dimen.native_banner_size);
                                            lp2.setMargins(0, (int)getResources().getDimension(R.dimen.content_margin_half_small), 0, (int)getResources().getDimension(R.dimen.content_margin_half_small));
                                            adView_wrapper.getChildAt(0).setLayoutParams(lp2);
                                        }

                                        // Showing the wrapper from a posted message moves the
                                        // visibility change after the current layout pass.
                                        Handler temp_handler = new Handler() {

                                            @Override
                                            public void handleMessage(Message msg) {

                                                if (getActivity()==null) return;
                                                if (parent_view==null) return;
                                                if (adView_wrapper==null) return;

                                                adView_wrapper.setVisibility(View.VISIBLE);

                                            }

                                        };
                                        temp_handler.sendMessage(new Message());

                                    } catch (Exception e) {}
                                }

                            }
                        }
                    });

                }

            }

        };

    }


    /**
     * Inflates the details layout and wires what does not depend on loaded data: the three "more"
     * buttons, the bookmark toggle and the toolbar shadow. Data-dependent content is built later
     * by init and the show methods.
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        SharedClass.appendLog("onCreateView bf");

        parent_view = inflater.inflate(R.layout.details, container, false);

        SharedClass.appendLog("BF OwnTransition" + id);

        // Give the loading indicator its own drawable copy
        Drawable drawable= ((ProgressBar)parent_view.findViewById(R.id.loading)).getIndeterminateDrawable();
        drawable= drawable.getConstantState().newDrawable().mutate();
        ((ProgressBar)parent_view.findViewById(R.id.loading)).setIndeterminateDrawable(drawable);

        // The basic block's content gets a small top padding and a half bottom padding; showInfo
        // and showCache add their rows inside it.
        parent_view.findViewById(R.id.basic_block).findViewById(R.id.content).setPadding(0, (int)getResources().getDimension(R.dimen.content_margin_half_small), 0, (int)getResources().getDimension(R.dimen.content_margin_half));

        View block = parent_view.findViewById(R.id.engDef_block);
        View title = block.findViewById(R.id.title_bar).findViewById(R.id.word_title);

        block.findViewById(R.id.title_bar).setVisibility(View.VISIBLE);

        // Here the "more" buttons appear only on small screens; large screens render all items
        // inline, so there is nothing more to open.
        if (!isLarge) {
            title.findViewById(R.id.btn_more).setVisibility(View.VISIBLE);
        } else {
            title.findViewById(R.id.btn_more).setVisibility(View.GONE);
        }

        // Opens the full English definition page one level deeper. transiting blocks a second open
        // until onResume clears it.
        title.findViewById(R.id.btn_more).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SharedClass.appendLog("engDef_block " + transiting);

                if (!transiting) {

                    transiting = true;

                    Intent i = new Intent(getActivity(), EngDef.class);
                    i.putExtra("id", id);
                    i.putExtra("word", word);
                    i.putExtra("index", page_index + 1);

                    // The "suggestion" flag of the host intent is passed on unchanged.
                    i.putExtra("suggestion", getActivity().getIntent().getBooleanExtra("suggestion", false));

                    if (getActivity().getClass().getName().endsWith(".History")) i.putExtra("last", "History");
                    else if (getActivity().getClass().getName().endsWith(".ResultDetails")) i.putExtra("last", "ResultDetails");
                    else if (getActivity().getClass().getName().endsWith(".SearchActivity")) i.putExtra("last", "SearchActivity");
                    else if (getActivity().getClass().getName().endsWith(".Analyzer")) i.putExtra("last", "Analyzer");
                    else if (getActivity().getIntent().getStringExtra("last")!=null) i.putExtra("last", getActivity().getIntent().getStringExtra("last"));

                    //Implement for transitions
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        // Before Lollipop the page opens with a slide animation. On Lollipop and
                        // later the two toolbars become shared elements named with the entry id,
                        // the same names onActivityCreated gives them, and "shared" tells the next
                        // page which of the two happened.
                        i.putExtra("shared", false);
                        getActivity().startActivityForResult(i, 5);
                        SharedClass.slideInTransition(getActivity());
                    } else {
                        i.putExtra("shared", true);

                        Pair<View, String> p1 = Pair.create(parent_view.findViewById(R.id.toolbar), "BarTransitionA" + id);
                        Pair<View, String> p2 = Pair.create(parent_view.findViewById(R.id.toolbar_custom), "BarTransitionB" + id);

                        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), p1, p2);
                        getActivity().startActivityForResult(i, 5, options.toBundle());
                    }

                }

            }
        });

        ((TextView)title.findViewById(R.id.title)).setText(R.string.eng_def);

        parent_view.findViewById(R.id.engDef_block).findViewById(R.id.content).setPadding(0, 0, 0, (int)getResources().getDimension(R.dimen.content_margin_half));

        block = parent_view.findViewById(R.id.example_block);
        title = block.findViewById(R.id.title_bar).findViewById(R.id.word_title);

        block.findViewById(R.id.title_bar).setVisibility(View.VISIBLE);

        if (!isLarge) {
            title.findViewById(R.id.btn_more).setVisibility(View.VISIBLE);
        } else {
            title.findViewById(R.id.btn_more).setVisibility(View.GONE);
        }

        title.findViewById(R.id.btn_more).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (!transiting) {

                    transiting = true;

                    // The examples page also receives def_list under "def", besides the id, word
                    // and next index.
                    Intent i = new Intent(getActivity(), Examples.class);
                    i.putExtra("id", id);
                    i.putExtra("word", word);
                    i.putExtra("def", def_list);
                    i.putExtra("index", page_index + 1);

                    i.putExtra("suggestion", getActivity().getIntent().getBooleanExtra("suggestion", false));

                    if (getActivity().getClass().getName().endsWith(".History")) i.putExtra("last", "History");
                    else if (getActivity().getClass().getName().endsWith(".ResultDetails")) i.putExtra("last", "ResultDetails");
                    else if (getActivity().getClass().getName().endsWith(".SearchActivity")) i.putExtra("last", "SearchActivity");
                    else if (getActivity().getClass().getName().endsWith(".Analyzer")) i.putExtra("last", "Analyzer");
                    else if (getActivity().getIntent().getStringExtra("last")!=null) i.putExtra("last", getActivity().getIntent().getStringExtra("last"));

                    //Implement for transitions
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        i.putExtra("shared", false);
                        getActivity().startActivityForResult(i, 5);
                        SharedClass.slideInTransition(getActivity());
                    } else {
                        i.putExtra("shared", true);

                        Pair<View, String> p1 = Pair.create(parent_view.findViewById(R.id.toolbar), "BarTransitionA" + id);
                        Pair<View, String> p2 = Pair.create(parent_view.findViewById(R.id.toolbar_custom), "BarTransitionB" + id);

                        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), p1, p2);
                        getActivity().startActivityForResult(i, 5, options.toBundle());
                    }

                }

            }
        });

        ((TextView)title.findViewById(R.id.title)).setText(R.string.example);

        block = parent_view.findViewById(R.id.related_block);
        title = block.findViewById(R.id.title_bar).findViewById(R.id.word_title);

        block.findViewById(R.id.title_bar).setVisibility(View.VISIBLE);

        if (!isLarge) {
            title.findViewById(R.id.btn_more).setVisibility(View.VISIBLE);
        } else {
            title.findViewById(R.id.btn_more).setVisibility(View.GONE);
        }

        title.findViewById(R.id.btn_more).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (!transiting) {

                    transiting = true;

                    // Same navigation pattern, for the related-words page.
                    Intent i = new Intent(getActivity(), RelatedWords.class);
                    i.putExtra("id", id);
                    i.putExtra("word", word);
                    i.putExtra("index", page_index + 1);

                    i.putExtra("suggestion", getActivity().getIntent().getBooleanExtra("suggestion", false));

                    if (getActivity().getClass().getName().endsWith(".History")) i.putExtra("last", "History");
                    else if (getActivity().getClass().getName().endsWith(".ResultDetails")) i.putExtra("last", "ResultDetails");
                    else if (getActivity().getClass().getName().endsWith(".SearchActivity")) i.putExtra("last", "SearchActivity");
                    else if (getActivity().getClass().getName().endsWith(".Analyzer")) i.putExtra("last", "Analyzer");
                    else if (getActivity().getIntent().getStringExtra("last")!=null) i.putExtra("last", getActivity().getIntent().getStringExtra("last"));


                    //Implement for transitions
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        i.putExtra("shared", false);
                        getActivity().startActivityForResult(i, 5);
                        SharedClass.slideInTransition(getActivity());
                    } else {
                        i.putExtra("shared", true);

                        Pair<View, String> p1 = Pair.create(parent_view.findViewById(R.id.toolbar), "BarTransitionA" + id);
                        Pair<View, String> p2 = Pair.create(parent_view.findViewById(R.id.toolbar_custom), "BarTransitionB" + id);

                        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), p1, p2);
                        getActivity().startActivityForResult(i, 5, options.toBundle());
                    }

                }

            }
        });

        ((TextView)title.findViewById(R.id.title)).setText(R.string.related_word);

        // On API 11 and later the bookmark button uses the common button background.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB) parent_view.findViewById(R.id.btn_fav).setBackgroundResource(R.drawable.button);

        parent_view.findViewById(R.id.btn_fav).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Bookmark toggle. Whether the id already exists in the bookmark table decides
                // between removing and adding, and the icon and a snackbar follow. Nothing happens
                // while the history database is closed.
                if (SharedClass.historyDB!=null)
                    if (SharedClass.historyDB.isOpen()) {
                        if (SharedClass.historyDB.b_isExist(id)) {

                            // basic_info_map is null until the entry has loaded (and stays null
                            // when the dictionary is closed); the tracker event is only sent when
                            // it holds a word.
                            if (basic_info_map != null && basic_info_map.containsKey("word")) {
                                sendTrackerEvent("Button action", "Remove bookmark item", basic_info_map.get("word"), -1L);
                            }

                            SharedClass.historyDB.b_delete(id);
                            ((ImageView) ((ViewGroup)parent_view.findViewById(R.id.btn_fav)).findViewById(R.id.icon)).setImageResource(R.drawable.bookmark);

                            Snackbar.make(parent_view, getResources().getString(R.string.del_fav), Snackbar.LENGTH_SHORT).show();

                        } else {

                            if (basic_info_map != null && basic_info_map.containsKey("word")) {
                                sendTrackerEvent("Button action", "Add bookmark item", basic_info_map.get("word"), 1L);
                            }

                            SharedClass.historyDB.b_insert(id);
                            ((ImageView) ((ViewGroup)parent_view.findViewById(R.id.btn_fav)).findViewById(R.id.icon)).setImageResource(R.drawable.bookmarked);

                            Snackbar.make(parent_view, getResources().getString(R.string.add_fav), Snackbar.LENGTH_SHORT).show();

                        }
                    }
            }

        });

        // Lollipop and later draw the toolbar shadow with elevation; older versions show a
        // separate shading view instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            parent_view.findViewById(R.id.toolbar_custom).setElevation(10);
        } else {
            parent_view.findViewById(R.id.shading_basic).setVisibility(View.VISIBLE);
        }

        // Touch listeners go on the whole view tree so a touch anywhere can close an open
        // selection action mode.
        setOnTouch(parent_view);

        return parent_view;
    }

    @Override
    public void onStart() {

        super.onStart();

    }

    @Override
    public void onResume() {
        super.onResume();

        // Clearing transiting re-enables the navigation taps after returning from a page opened
        // from this one.
        transiting = false;

        // The bookmark icon is refreshed because another page may have added or removed this
        // bookmark meanwhile.
        if (SharedClass.historyDB!=null)
            if (SharedClass.historyDB.isOpen())
                if (SharedClass.historyDB.b_isExist(id)) {
                    ((ImageView) ((ViewGroup)parent_view.findViewById(R.id.btn_fav)).findViewById(R.id.icon)).setImageResource(R.drawable.bookmarked);
                } else {
                    ((ImageView) ((ViewGroup)parent_view.findViewById(R.id.btn_fav)).findViewById(R.id.icon)).setImageResource(R.drawable.bookmark);
                }

        // Pro users get the ad block removed when the page resumes.
        if (SharedClass.pro) {
            if (parent_view.findViewById(R.id.ads_block)!=null) parent_view.findViewById(R.id.ads_block).setVisibility(View.GONE);
        }

        // pause is checked by speakTTS and PreparedListener before any sound starts.
        pause = false;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        SharedClass.appendLog("onActivityCreated bf");
        // Restores the keys written by onSaveInstanceState, then sets up sound, transitions, the
        // toolbar, text sizes, the tap popups and ads, and calls init. The translation fields are
        // restored only for online pages, so init keeps the saved direction when a translation was
        // already shown.
        if(!getActivity().isFinishing()) {
            recreate = false;
            SharedClass.appendLog("getActivity().getClass().getName()"+getActivity().getClass().getName());
            if(savedInstanceState!=null) {
                recreate = true;
                this.id = savedInstanceState.getInt("id");
                this.word = savedInstanceState.getString("word");
                this.chi_mode = savedInstanceState.getInt("chi_mode");
                this.pageId = savedInstanceState.getString("pageId");
                this.page_index = savedInstanceState.getInt("page_index", 0);
                if (this.id <= 0) {
                    this.translate_from_eng = savedInstanceState.getBoolean("translate_from_eng");
                    this.translate_to_eng = savedInstanceState.getBoolean("translate_to_eng");
                    this.translate_def = savedInstanceState.getString("translate_def");
                }
            }
            // Sound files are stored under the app's private files directory.
            soundPath = getActivity().getFilesDir().toString();
            try {
                // SoundStretch can throw UnsatisfiedLinkError when its native library is
                // unavailable; st then stays null and PrepareSoundTask skips the tempo change.
                st = new SoundStretch();
            }catch(UnsatisfiedLinkError e){
            }
            // Transition names carry the entry id so that detail pages stacked above each other do
            // not share names; the "more" buttons and the example buttons build the same strings.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                parent_view.findViewById(R.id.word_transit).setTransitionName("WordTransition" + this.id);
                parent_view.findViewById(R.id.toolbar).setTransitionName("BarTransitionA" + this.id);
                parent_view.findViewById(R.id.toolbar_custom).setTransitionName("BarTransitionB" + this.id);
            }
            // The action bar height is measured once per process after the first layout, from the
            // theme's actionBarSize or a dimension fallback. setupTitleView and SelectCallBack
            // read it.
            if (SharedClass.action_bar_height == 0) {
                ViewTreeObserver vto = parent_view.getViewTreeObserver();
                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        //for crash exception
                        if (parent_view != null && getActivity() != null) {
                            try {
                                // ViewTreeObserver 使用完毕就把它移除，目的防止多次调用
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    parent_view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                } else {
                                    parent_view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                }
                            } catch (NoSuchMethodError | Exception e) {
                                parent_view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            }
                            try {
                                TypedValue tv = new TypedValue();
                                if (getActivity().getTheme().resolveAttribute(R.attr.actionBarSize, tv, true)) {
                                    SharedClass.action_bar_height = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
                                }
                                else{
                                    SharedClass.action_bar_height = getResources().getDimension(R.dimen.action_bar_height);
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                });
            }
            // Needed for the focus requests made before each playback.
            audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
            // Inside SearchActivity the fragment has no toolbar of its own: the toolbar is hidden,
            // the top margin removed, and in landscape the title bar and definitions are widened
            // to screen_w. Other hosts get the toolbar as action bar with up navigation and the
            // options menu.
            if(!getActivity().getClass().getSimpleName().equals("SearchActivity")) {
                setActionBar();
                ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
                this.setHasOptionsMenu(true);
            } else{
                // hide search dialog toolbar
                parent_view.findViewById(R.id.toolbar).setVisibility(View.GONE);
                //adjust margin
                if (parent_view.findViewById(R.id.content_wrapper) != null) {
                    //重設margin
                    CoordinatorLayout.LayoutParams contentLp = (CoordinatorLayout.LayoutParams) parent_view.findViewById(R.id.content_wrapper).getLayoutParams();
                    // The top margin is removed because no toolbar sits above the content.
                    contentLp.setMargins(contentLp.leftMargin, 0, contentLp.rightMargin, contentLp.bottomMargin);
                    parent_view.findViewById(R.id.content_wrapper).setLayoutParams(contentLp);
                    if (isLandscape()) {
                        Toolbar.LayoutParams titleLp = (Toolbar.LayoutParams) parent_view.findViewById(R.id.title_bar).getLayoutParams();
                        titleLp.width = (int) screen_w;
                        parent_view.findViewById(R.id.title_bar).setLayoutParams(titleLp);
                        FrameLayout.LayoutParams defLp = (FrameLayout.LayoutParams) parent_view.findViewById(R.id.def_wrapper).getLayoutParams();
                        defLp.width = (int) screen_w;
                        parent_view.findViewById(R.id.def_wrapper).setLayoutParams(defLp);
                    }
                }
            }
            ((ImageView)parent_view.findViewById(R.id.btn_fav).findViewById(R.id.icon)).setImageResource(R.drawable.bookmark);
            //word resize
            ((TextView) parent_view.findViewById(R.id.word)).setTextSize(TypedValue.COMPLEX_UNIT_PX, ((TextView) parent_view.findViewById(R.id.word)).getTextSize()*SharedClass.font_size_values[SharedClass.font_size_index]);
            // padding resize
            SharedClass.resizePadding(parent_view.findViewById(R.id.word), getActivity());

            // The alternative word line gets the same font scaling and padding as the headword
            // above it.
            SharedClass.resizeTextView((TextView) parent_view.findViewById(R.id.word_alt), getActivity());
            SharedClass.resizePadding(parent_view.findViewById(R.id.word_alt), getActivity());
            parent_view.findViewById(R.id.btn_fav).setPadding(parent_view.findViewById(R.id.btn_fav).getPaddingLeft(),(int)getResources().getDimension(R.dimen.content_margin_half), parent_view.findViewById(R.id.btn_fav).getPaddingRight(),(int)getResources().getDimension(R.dimen.content_margin_half));

            //more btn resize
            if(!examples && !eng_def && !related) {
                // Only the overview page shows these three block titles, so only there are their
                // titles and "more" buttons resized.
                View title = parent_view.findViewById(R.id.engDef_block).findViewById(R.id.title_bar).findViewById(R.id.word_title);
                SharedClass.resizeTextView((TextView) title.findViewById(R.id.title), getActivity());
                SharedClass.resizePadding(title.findViewById(R.id.title), getActivity());

                SharedClass.resizeTextView((TextView) title.findViewById(R.id.btn_more), getActivity());
                SharedClass.resizePadding(title.findViewById(R.id.btn_more), getActivity());
                if (!isLarge) {
                    title.findViewById(R.id.btn_more).setVisibility(View.VISIBLE);
                } else {
                    title.findViewById(R.id.btn_more).setVisibility(View.GONE);
                }
                title = parent_view.findViewById(R.id.example_block).findViewById(R.id.title_bar).findViewById(R.id.word_title);
                SharedClass.resizeTextView((TextView) title.findViewById(R.id.title), getActivity());
                SharedClass.resizePadding(title.findViewById(R.id.title), getActivity());

                SharedClass.resizeTextView((TextView) title.findViewById(R.id.btn_more), getActivity());
                SharedClass.resizePadding(title.findViewById(R.id.btn_more), getActivity());
                if (!isLarge) {
                    title.findViewById(R.id.btn_more).setVisibility(View.VISIBLE);
                } else {
                    title.findViewById(R.id.btn_more).setVisibility(View.GONE);
                }
                title = parent_view.findViewById(R.id.related_block).findViewById(R.id.title_bar).findViewById(R.id.word_title);
                SharedClass.resizeTextView((TextView) title.findViewById(R.id.title), getActivity());
                SharedClass.resizePadding(title.findViewById(R.id.title), getActivity());

                SharedClass.resizeTextView((TextView) title.findViewById(R.id.btn_more), getActivity());
                SharedClass.resizePadding(title.findViewById(R.id.btn_more), getActivity());
                if (!isLarge) {
                    title.findViewById(R.id.btn_more).setVisibility(View.VISIBLE);
                } else {
                    title.findViewById(R.id.btn_more).setVisibility(View.GONE);
                }

            }

            // init starts here, except on a large screen hosted by SearchActivity, where this
            // method does not call it.
            if(!isLarge) {
                init();
            } else{
                if(!getActivity().getClass().getSimpleName().equals("SearchActivity")) {
                    init();
                }
            }
            (parent_view.findViewById(R.id.word)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Headword tap shows a popup with flashcard and copy options; the word takes
                    // the selection color while the popup is open and gets its normal color back
                    // on dismiss. An empty word does nothing.
                    if(word.length() == 0)
                        return;
                    if(SharedClass.isFullTracker)
                    {
                        // The tracker reports the displayed form: the US_chsWord of a non-English
                        // entry when present, the word otherwise.
                        if(id<=0 || basic_info_map == null)
                            sendTrackerEvent("Tap action", "Tap word", word, 1L);
                        else {
                            // For a loaded entry with id > 0, basic_info_map holds these keys
                            // with non-null values. Non-English entries with a
                            // US_chsWord report that value; all others report "word".
                            if (!MyDBHelper.isEnglish(id) && basic_info_map.get("US_chsWord").length() > 0)
                                sendTrackerEvent("Tap action", "Tap word", basic_info_map.get("US_chsWord"), 1L);
                            else
                                sendTrackerEvent("Tap action", "Tap word", basic_info_map.get("word"), 1L);
                        }
                    }
                    ((TextView)parent_view.findViewById(R.id.word)).setTextColor(getResources().getColor(R.color.select_color));
                    PopupMenu popup = new PopupMenu(getActivity(), parent_view.findViewById(R.id.word));
                    MenuInflater inflater = popup.getMenuInflater();
                    inflater.inflate(R.menu.word_popup, popup.getMenu());
                    popup.setOnDismissListener(new PopupMenu.OnDismissListener() {
                        public void onDismiss(PopupMenu menu) {
                            ((TextView) parent_view.findViewById(R.id.word)).setTextColor(getResources().getColor(R.color.word_color3));
                        }
                    });
                    // Copy options: copy_option2, which offers separate copies of the word and its
                    // romaji, is kept only for a non-English entry whose UK_pinyin is non-empty
                    // and whose US_chsWord is empty, and then the plain copy item is hidden. For
                    // example UK_pinyin "taberu" with an empty US_chsWord shows copy_option2,
                    // while a non-empty US_chsWord keeps the plain copy.
                    if(id<=0 || basic_info_map == null){
                        popup.getMenu().findItem(R.id.copy_option2).setVisible(false);
                    }
                    else{
                        if(!MyDBHelper.isEnglish(id)){
                            if(basic_info_map.get("UK_pinyin").length()==0)
                                popup.getMenu().findItem(R.id.copy_option2).setVisible(false);
                            else{
                                if(basic_info_map.get("UK_pinyin").length()>0 && basic_info_map.get("US_chsWord").length()>0)
                                    popup.getMenu().findItem(R.id.copy_option2).setVisible(false);
                                else
                                    popup.getMenu().findItem(R.id.copy_option).setVisible(false);
                            }
                        }
                        else{
                                popup.getMenu().findItem(R.id.copy_option2).setVisible(false);
                        }
                    }
                    // The convert item is hidden on this page.
                    popup.getMenu().findItem(R.id.convert_option).setVisible(false);
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.card_option:
                                    showFlashCard(((TextView) parent_view.findViewById(R.id.word)).getText().toString());
                                    sendTrackerEvent("Menu Item action", "Tap flashcard", ((TextView)parent_view.findViewById(R.id.word)).getText().toString(), 1L);
                                    break;
                                case R.id.copy_option:
                                    SharedClass.copyClipboard(getActivity(),((TextView)parent_view.findViewById(R.id.word)).getText().toString(), parent_view,"Menu Item action", "Tap copy");
                                    break;
                                case R.id.copy_option2a:
                                    SharedClass.copyClipboard(getActivity(),((TextView)parent_view.findViewById(R.id.word)).getText().toString(),  parent_view,"Menu Item action", "Tap copy word");
                                    break;
                                case R.id.copy_option2b:
                                    // Copies the romaji stored under UK_pinyin rather than the
                                    // displayed word.
                                    SharedClass.copyClipboard(getActivity(),basic_info_map.get("UK_pinyin"),  parent_view,"Menu Item action", "Tap copy roman");
                                    break;
                            }
                            return true;
                        }
                    });
                    popup.show();
                }
            });
            (parent_view.findViewById(R.id.word_alt)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Alternative word tap: the same popup as the headword, anchored to the
                    // headword view, but flashcard and copy act on the word_alt text.
                    if(word.length() == 0)
                        return;
                    if(SharedClass.isFullTracker)
                    {
                        if(id<=0)
                            sendTrackerEvent("Tap action", "Tap word", word, 1L);
                        else {
                            sendTrackerEvent("Tap action", "Tap word", basic_info_map.get("word"), 1L);
                        }
                    }
                    ((TextView)parent_view.findViewById(R.id.word)).setTextColor(getResources().getColor(R.color.select_color));
                    PopupMenu popup = new PopupMenu(getActivity(), parent_view.findViewById(R.id.word));
                    MenuInflater inflater = popup.getMenuInflater();
                    inflater.inflate(R.menu.word_popup, popup.getMenu());
                    popup.setOnDismissListener(new PopupMenu.OnDismissListener() {

                        public void onDismiss(PopupMenu menu) {
                            ((TextView) parent_view.findViewById(R.id.word)).setTextColor(getResources().getColor(R.color.word_color3));
                        }
                    });
                    // Here copy_option2 depends on UK_pinyin alone, without the US_chsWord check
                    // of the headword popup.
                    if(id<=0){
                        popup.getMenu().findItem(R.id.copy_option2).setVisible(false);
                    }
                    else{
                        if(!MyDBHelper.isEnglish(id)){
                            if(basic_info_map.get("UK_pinyin").length()==0)
                                popup.getMenu().findItem(R.id.copy_option2).setVisible(false);
                            else
                                popup.getMenu().findItem(R.id.copy_option).setVisible(false);
                        }
                        else{
                                popup.getMenu().findItem(R.id.copy_option2).setVisible(false);
                        }
                    }
                    popup.getMenu().findItem(R.id.convert_option).setVisible(false);
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.card_option:
                                    showFlashCard(((TextView) parent_view.findViewById(R.id.word_alt)).getText().toString());
                                    sendTrackerEvent("Menu Item action", "Tap flashcard", ((TextView)parent_view.findViewById(R.id.word_alt)).getText().toString(), 1L);
                                    break;
                                case R.id.copy_option:
                                    SharedClass.copyClipboard(getActivity(),((TextView)parent_view.findViewById(R.id.word_alt)).getText().toString(), parent_view,"Menu Item action", "Tap copy");
                                    break;
                                case R.id.copy_option2a:
                                    SharedClass.copyClipboard(getActivity(),((TextView)parent_view.findViewById(R.id.word_alt)).getText().toString(),  parent_view,"Menu Item action", "Tap copy word");
                                    break;
                                case R.id.copy_option2b:
                                    SharedClass.copyClipboard(getActivity(),basic_info_map.get("UK_pinyin"),  parent_view,"Menu Item action", "Tap copy roman");
                                    break;
                            }
                            return true;
                        }
                    });
                    popup.show();
                }
            });
            // Ads are set up for non-pro users only. Single-block pages show a light native banner
            // at full screen width in the adView wrapper; the overview page shows a native ad in
            // ads_block with a close listener that offers the purchase.
            if(!SharedClass.pro) {
                if (examples || eng_def || related) {
                    show_banner = true;
                    isBanner = true;
                    isLight = true;
                    this.ads_width = screen_w;//for native ad size
                    adView_wrapper = (ViewGroup) parent_view.findViewById(R.id.adView);
                    adView_wrapper.setVisibility(View.GONE);
                    if(!SharedClass.pro)
                        getNativeAds();
                } else {
                    // Tapping the ad's close button opens a non-cancelable dialog with purchase,
                    // restore and decline buttons. Declining, or any failure while building the
                    // dialog, hides the ad with an animation.
                    this.closeAdsListener =  new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                //For close button prompt purchase dialog
                                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
                                View dialoglayout = inflater.inflate(R.layout.center_dialog, null);
                                AlertDialog.Builder rate_dialog = new AlertDialog.Builder(getActivity());
                                rate_dialog.setView(dialoglayout);
                                rate_dialog.setTitle(R.string.remove_ads);
                                rate_dialog.setMessage(R.string.remove_ads_desc);
                                rate_dialog.setCancelable(false);
                                ViewGroup wrapper = (ViewGroup) dialoglayout.findViewById(R.id.wrapper_content);
                                final AlertDialog alertDialog = rate_dialog.create();
                                alertDialog.setCanceledOnTouchOutside(true);
                                Button btn = (Button) inflater.inflate(R.layout.btn, null, false);
                                btn.setText(R.string.check_price);
                                // With a known price, the "%" in check_price2 is replaced by it;
                                // for example a price of "$1.99" turns "Buy for %" into "Buy for
                                // $1.99".
                                if (SharedClass.biller != null && SharedClass.biller.getPrice().length() > 0)
                                    btn.setText(getString(R.string.check_price2).replace("%", SharedClass.biller.getPrice()));
                                btn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        alertDialog.dismiss();
                                        sendTrackerEvent("Purchase action", "Prepare Payment", " Details Tap Purchase", 1L);
                                        if (SharedClass.biller != null) {
                                            SharedClass.biller.startPurchase(purchaseresult_timeHandler);
                                        }
                                    }
                                });
                                wrapper.addView(btn);
                                Button btn1 = (Button) inflater.inflate(R.layout.btn, null, false);
                                btn1.setText(R.string.purchase_restore);
                                btn1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        alertDialog.dismiss();
                                        if (SharedClass.biller != null) {
                                            SharedClass.biller.startRestore(purchaseresult_timeHandler);
                                        }
                                    }
                                });
                                wrapper.addView(btn1);
                                Button btn2 = (Button) inflater.inflate(R.layout.btn, null, false);
                                btn2.setText(R.string.no_thanks);
                                btn2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        sendTrackerEvent("Purchase action", "Prepare Payment", "Tap Cancel", 1L);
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
                    // Ad width is the screen width minus six half margins; with a 16 px half
                    // margin on a 1080 px screen that is 1080 - 96 = 984 px.
                    this.ads_width = screen_w - getResources().getDimension(R.dimen.content_margin_half) * 2 -getResources().getDimension(R.dimen.content_margin_half)*2 - getResources().getDimension(R.dimen.content_margin_half)*2;
                    if(this.isLarge){
                        show_banner = true;
                        adView_wrapper2 = (ViewGroup) parent_view.findViewById(R.id.ads_block);
                        if(!SharedClass.pro)
                            getNativeAds();
                    }
                    else {
                        adView_wrapper2 = (ViewGroup) parent_view.findViewById(R.id.ads_block);
                        show_rect = false;
                        getNativeAds();
                    }
                }
            }
            //list
            if(examples || related){
                // The examples and related pages render into a RecyclerView with a vertical linear
                // layout; showInfo supplies its adapter.
                RecyclerView listView = (RecyclerView) parent_view.findViewById(R.id.list);
                listView.setHasFixedSize(true);
                listView.setItemAnimator(new DefaultItemAnimator());
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                listView.setLayoutManager(mLayoutManager);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        SharedClass.appendLog("basic on pause " + getActivity().isFinishing());
        // While the activity stays alive, players are stopped on a worker thread and speech is
        // stopped. When it is finishing, onDestroy performs the full release instead.
        if(!getActivity().isFinishing()) {
            Thread stopThread = new Thread(stopPlayerRunnable);
            stopThread.start();
            if (mTts != null)
                mTts.stop();
        }
    }

    /**
     * Frees what the page holds. Data collections are cleared and nulled on the main thread, while
     * players, tasks, timers and processed sound files are released on a worker thread so release
     * calls do not block. Focus, speech, the analysis and the adapter are shut down afterwards.
     */
    @Override
    public void onDestroy() {
        // Deletes the native time-stretcher.
        if(st!=null)
            st.delete();
        st = null;
        try {
            // Ends the app indexing that showInfo started for this word.
            if (indexTitle.length() > 0)
                endAppIndexing("" + word, indexTitle);
        } catch (Exception ex){};

        if(basic_info_map!=null)
            basic_info_map.clear();

        basic_info_map = null;

        if(def_map!=null) {
            for(Map.Entry<String, ArrayList<String>> entry : def_map.entrySet())
                entry.getValue().clear();
            def_map.clear();
        }

        def_map = null;

        if(engDef_map!=null) {
            for(Map.Entry<String, ArrayList<String>> entry : engDef_map.entrySet())
                entry.getValue().clear();
            engDef_map.clear();
        }
        engDef_map = null;
        if(chiDef_map!=null) chiDef_map.clear();
        chiDef_map = null;
        if(grammar_map!=null) grammar_map.clear();
        grammar_map = null;

        if(exampleList!=null) exampleList.clear();
        exampleList = null;

        if(related_list!=null) related_list.clear();
        related_list = null;
        if(similar_list!=null) similar_list.clear();
        similar_list = null;
        if(def_list!=null) def_list.clear();
        def_list = null;

        if(pos_map!=null) pos_map.clear();
        pos_map = null;
        if(explain_order_list!=null) explain_order_list.clear();
        explain_order_list = null;

        // These three lists are cleared here. The lists holding players, tasks and timers are
        // handled by the thread below, which nulls their fields afterwards, and the callbacks
        // check those fields for null.
        try {
            speakerList.clear();
            progressBarList.clear();
            playerReadyList.clear();
        } catch(Exception ex) {}
        speakerList = null;
        progressBarList = null;
        playerReadyList = null;

        Thread stopThread = new Thread() {

            @Override
            public void run() {
                super.run();
                try {
                    if(playerList!=null) {
                        for (MediaPlayer player : playerList)
                            player.release();
                        playerList.clear();
                    }
                } catch(Exception ex) {}
                try {
                    if(playerTaskList!=null) {
                        for (PrepareSoundTask temp_task : playerTaskList) {
                            if(!temp_task.isCancelled()||temp_task.getStatus()!=AsyncTask.Status.FINISHED)
                                temp_task.cancel(true);
                        }
                        playerTaskList.clear();
                    }
                } catch(Exception ex) {}
                try {
                    if(playerTimerList!=null) {
                        for (Timer temp_timer : playerTimerList)
                            if (temp_timer != null) temp_timer.cancel();
                        playerTimerList.clear();
                    }
                } catch(Exception ex) {}
                playerList = null;
                playerTaskList = null;
                playerTimerList = null;
                try {
                    File file = new File(soundPath + File.separator + "sound" + File.separator);
                    if(file.exists()) {
                        File[] files = file.listFiles();
                        if (files!=null) {
                            for (File f : files) {
                                // Only the time-stretched copies ending in "_process.wav" are
                                // deleted; downloaded originals stay in the sound cache.
                                if (f.getName().endsWith("_process.wav"))
                                    f.delete();
                            }
                        }
                    }
                } catch (Exception ex) {
                    SharedClass.appendLog(ex);
                }
                current_player = null;
                try {
                    if (temp_player!=null)
                        temp_player.release();
                    temp_player = null;
                }catch(Exception ex) {}
                try {
                    if (temp_sound_task!=null) {
                        if(!temp_sound_task.isCancelled()||temp_sound_task.getStatus()!=AsyncTask.Status.FINISHED)
                            temp_sound_task.cancel(true);
                        temp_sound_task = null;
                    }
                }catch(Exception ex) {}
                try {
                    if (temp_sound_timer!=null) {
                        temp_sound_timer.cancel();
                        temp_sound_timer = null;
                    }
                }catch(Exception ex) {}
            }
        };
        stopThread.start();

        // The focus listener exists only once something has played, and abandonAudioFocus needs
        // API 8.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO && onAudioFocus!=null && audioManager!=null) {
            audioManager.abandonAudioFocus(onAudioFocus);
        }
        audioManager = null;
        onAudioFocus = null;
        if (mTts != null) {
            mTts.shutdown();
        }
        sf = null;
        // Stops a running analysis, then drops its results, dialog and task.
        if(SharedClass.dbConnect!=null) {
            SharedClass.dbConnect.stopAnalyze();
        }
        if(analyze_list!=null) {
            for(ArrayList<SearchResultList> item : analyze_list) {
                item.clear();
            }
            analyze_list.clear();
        }
        analyze_list = null;
        if(progressDialog!=null && progressDialog.isShowing())
            progressDialog.dismiss();
        progressDialog = null;
        if(analyzeTask!=null)
            analyzeTask.cancel(true);
        analyzeTask = null;

        if(listAdapter!=null)
            listAdapter.clear();
        listAdapter = null;
        super.onDestroy();
    }

    /**
     * Resets the page for the current id and word and starts loading. The screen view is reported
     * first, then the loading overlay is shown and the current mode's content cleared. The
     * previous page's players go to a release thread, a new pageId is made, the data collections
     * are emptied and any analysis is dropped. Online pages then detect the source language, look
     * for similar words and build the header at once; local pages load basic info on a thread and
     * continue in basicHandler.
     */
    public void init() {
        // On a ResultDetailsSub host the activity title tells which list led here and becomes the
        // screen name prefix; for example a title equal to the history string reports
        // "History/DetailsFragment".
        if (getActivity().getClass().getSimpleName().equals("ResultDetailsSub") && getActivity().getTitle().length() > 0) {
            String tag = getActivity().getTitle().toString();
            if(tag.equals(getString(R.string.suggested_word)) || tag.equals(getString(R.string.history)) ||
                    tag.equals(getString(R.string.bookmark)) || tag.equals(getString(R.string.analyzed_word)) ||
                    tag.equals(getString(R.string.selected_word))) {
                if(tag.equals(getString(R.string.suggested_word)))
                    sendScreenView("SuggestedWord/" + getClass().getSimpleName());
                else if(tag.equals(getString(R.string.history)))
                    sendScreenView("History/" + getClass().getSimpleName());
                else if(tag.equals(getString(R.string.bookmark)))
                    sendScreenView("Favorites/" + getClass().getSimpleName());
                else if(tag.equals(getString(R.string.analyzed_word)))
                    sendScreenView("AnalyzedWord/" + getClass().getSimpleName());
                else if(tag.equals(getString(R.string.selected_word)))
                    sendScreenView("SelectedWord/" + getClass().getSimpleName());
            } else {
                sendScreenView();
            }
        } else {
            sendScreenView();
        }
        init = false;
        tts_id = -1;
        if(listAdapter!=null)
            listAdapter.clear();
        listAdapter = null;
        // The loading overlay covers the page until showInfo or showCache fades it out.
        parent_view.findViewById(R.id.progress_wrapper).setVisibility(View.VISIBLE);
        parent_view.findViewById(R.id.ads_block).setVisibility(View.GONE);
        parent_view.findViewById(R.id.list).setVisibility(View.GONE);
        parent_view.findViewById(R.id.related_block).findViewById(R.id.title_bar).setVisibility(View.VISIBLE);
        parent_view.findViewById(R.id.btn_fav).setVisibility(View.VISIBLE);
        parent_view.findViewById(R.id.btn_wrapper).setPadding(0, 0, 0, 0);
        // Only the content of the current mode is cleared: the list adapter, the English
        // definition cards, or the blocks of the overview page.
        if (examples || related) {
            ((RecyclerView)parent_view.findViewById(R.id.list)).setAdapter(null);
        } else if(eng_def) {
            ((ViewGroup)parent_view.findViewById(R.id.def_wrapper)).removeAllViews();
        } else {
            parent_view.findViewById(R.id.basic_block).setVisibility(View.GONE);
            ((ViewGroup)parent_view.findViewById(R.id.basic_block).findViewById(R.id.content)).removeAllViews();
            parent_view.findViewById(R.id.engDef_block).setVisibility(View.GONE);
            ((ViewGroup)parent_view.findViewById(R.id.engDef_block).findViewById(R.id.content)).removeAllViews();
            parent_view.findViewById(R.id.example_block).setVisibility(View.GONE);
            ((ViewGroup)parent_view.findViewById(R.id.example_block).findViewById(R.id.content)).removeAllViews();
            parent_view.findViewById(R.id.related_block).setVisibility(View.GONE);
            ((ViewGroup)parent_view.findViewById(R.id.related_block).findViewById(R.id.content)).removeAllViews();
            parent_view.findViewById(R.id.related_block2).setVisibility(View.GONE);
            ((ViewGroup)parent_view.findViewById(R.id.related_block2).findViewById(R.id.content)).removeAllViews();

            if(isLarge)
                ((ViewGroup)parent_view.findViewById(R.id.pinyin_wrapper2)).removeAllViews();
        }
        // Online pages have no bookmark, shift the remaining buttons right, and hide the
        // similar-words title until showSimilarWords fills that block.
        if (id <= 0) {
            parent_view.findViewById(R.id.btn_fav).setVisibility(View.GONE);
            parent_view.findViewById(R.id.btn_wrapper).setPadding((int) getResources().getDimension(R.dimen.content_margin), 0, 0, 0);
            parent_view.findViewById(R.id.related_block2).findViewById(R.id.title_bar).setVisibility(View.GONE);
        }

        if (isLarge)
            SharedClass.setTint(getActivity(), (ImageView)parent_view.findViewById(R.id.btn_sound).findViewById(R.id.icon), R.drawable.speaker, R.color.word_color3, R.color.word_color3, R.color.word_color3, false);

        // Restart of the per-speaker lists: speakerList is cleared here and progressBarList and
        // playerReadyList further down, while the lists of players, tasks and timers are swapped
        // for new ones, so all six restart at index 0 together. When playerList is empty nothing
        // was registered, so its companions are empty too and are kept.
        if (speakerList != null) speakerList.clear();
        if (playerList != null && playerList.size() > 0) {
            old_playerList = playerList;
            old_playerTaskList = playerTaskList;
            old_playerTimerList = playerTimerList;
            // The old players are released and their tasks and timers cancelled on this thread; it
            // also drops the selection player with its task and timer.
            new Thread() {

                @Override
                public void run() {
                    super.run();
                    try {
                        if(old_playerList!=null) {
                            for (MediaPlayer player : old_playerList)
                                player.release();
                            old_playerList.clear();
                            old_playerList = null;
                        }
                    } catch(Exception ex) {}
                    try {
                        if(old_playerTaskList!=null) {
                            for (PrepareSoundTask task : old_playerTaskList)
                                if (!task.isCancelled() || task.getStatus() != AsyncTask.Status.FINISHED)
                                    task.cancel(true);
                            old_playerTaskList.clear();
                            old_playerTaskList = null;
                        }
                    } catch (Exception ex) {}
                    try {
                        if(old_playerTimerList!=null) {
                            for (Timer temp_timer : old_playerTimerList)
                                if (temp_timer != null) temp_timer.cancel();
                            old_playerTimerList.clear();
                            old_playerTimerList = null;
                        }
                    } catch(Exception ex) {}
                    current_player = null;
                    try {
                        if (temp_player!=null) {
                            temp_player.release();
                            temp_player = null;
                        }
                    }catch(Exception ex) {}
                    try {
                        if (temp_sound_task!=null) {
                            if(!temp_sound_task.isCancelled()||temp_sound_task.getStatus()!=AsyncTask.Status.FINISHED)
                                temp_sound_task.cancel(true);
                            temp_sound_task = null;
                        }
                    }catch(Exception ex) {}
                    try {
                        if (temp_sound_timer!=null) {
                            temp_sound_timer.cancel();
                            temp_sound_timer = null;
                        }
                    }catch(Exception ex) {}
                }
            }.start();
            playerList = new ArrayList<MediaPlayer>();
            playerTaskList = new ArrayList<PrepareSoundTask>();
            playerTimerList = new ArrayList<Timer>();
        }

        // A previous page may have left processed sound files, which are deleted in the
        // background.
        if(pageId.length()>0) {
            old_pageId = pageId;
            new Thread(){

                @Override
                public void run() {
                    super.run();
                    try {
                        File file = new File(soundPath + File.separator + "sound" + File.separator);
                        if(file.exists()) {
                            File[] files = file.listFiles();
                            if (files!=null) {
                                for (File f : files) {
                                    if (f.getName().endsWith("_process.wav"))
                                        f.delete();
                                }
                            }
                        }
                    } catch (Exception ex) {
                        SharedClass.appendLog(ex);
                    }
                }

            }.start();
        }

        // The new pageId is the current local time formatted to the millisecond.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        pageId = sdf.format(date);

        if(progressBarList!=null) progressBarList.clear();
        if(playerReadyList!=null) playerReadyList.clear();

        if(basic_info_map!=null)
            basic_info_map.clear();
        if(def_map!=null) {
            for(Map.Entry<String, ArrayList<String>> entry : def_map.entrySet())
                entry.getValue().clear();
            def_map.clear();
        }
        if(engDef_map!=null) {
            for(Map.Entry<String, ArrayList<String>> entry : engDef_map.entrySet())
                entry.getValue().clear();
            engDef_map.clear();
        }
        if(chiDef_map!=null) chiDef_map.clear();
        if(grammar_map!=null) grammar_map.clear();

        if(exampleList!=null) exampleList.clear();

        if(related_list!=null) related_list.clear();
        if(similar_list!=null) similar_list.clear();
        // In examples mode def_list came from setExamples and is kept.
        if(!examples && def_list!=null) def_list.clear();
        if(explain_order_list!=null) explain_order_list.clear();

        // Results of an analysis started on the previous page are discarded together with its
        // dialog and task.
        if(analyze_list!=null) {
            for(ArrayList<SearchResultList> item : analyze_list) {
                item.clear();
            }
            analyze_list.clear();
        }
        analyze_list = null;

        if(progressDialog!=null && progressDialog.isShowing())
            progressDialog.dismiss();
        progressDialog = null;

        if(analyzeTask!=null)
            analyzeTask.cancel(true);
        analyzeTask = null;

        if(SharedClass.dbConnect!=null)
            SharedClass.dbConnect.stopAnalyze();

        // The word is shown at once; setupTitleView may replace it with the entry's own forms.
        if(word.length() > 0)
            ((TextView)parent_view.findViewById(R.id.word)).setText(word);

        // Free text counts as English until a character passes isNotEnglish; a single such
        // character in a mixed phrase makes translate_from_eng false.
        if (id <= 0) {
            translate_from_eng = true;
            for(int i = 0; i < word.length(); i++) {
                if(SharedClass.isNotEnglish(word.charAt(i))) {
                    translate_from_eng = false;
                    break;
                }
            }
            // With no translation yet, text that is not English is translated to English and
            // English text away from it. A restored translate_def keeps the saved direction, so
            // the cached text and its voices stay consistent.
            if(translate_def.length()==0) {
                translate_to_eng = !translate_from_eng;
            }
            new Thread() {

                @Override
                public void run() {
                    super.run();
                    if (id <= 0 && SharedClass.dbConnect != null && SharedClass.dbConnect.isOpen()) {
                        // The word is captured before the query so the result can be compared with
                        // the word that is current after the query.
                        String cache_word = word;
                        ArrayList<SearchResultList> cache_similar_list = SharedClass.dbConnect.getSimilarWordList(cache_word, translate_from_eng);
                        // only publish the result if the word has not changed in the meantime
                        if (cache_similar_list.size() > 0 && cache_word.equals(word)) {
                            similar_list = cache_similar_list;
                            similarHandler.sendMessage(new Message());
                        } else {
                            cache_similar_list.clear();
                        }
                    }
                }
            }.start();

            // Online pages need no basic info, so the header is built right away.
            setupTitleView();
        } else {
            new Thread() {

                @Override
                public void run() {
                    super.run();
                    if (SharedClass.dbConnect != null && SharedClass.dbConnect.isOpen()) {
                        // Basic info is read on this worker thread; basicHandler then builds the
                        // header on the main thread.
                        basic_info_map = SharedClass.dbConnect.getBasicInfoForWord(id);
                        basicHandler.sendMessage(new Message());
                        // The history insert also runs here, off the main thread, and is skipped
                        // while recreating.
                        if(SharedClass.historyDB != null && SharedClass.historyDB.isOpen() && !recreate) {
                            if (id > 0) {
                                SharedClass.historyDB.insert(id, basic_info_map.get("word"));
                            } else if(word.length() > 0)
                                SharedClass.historyDB.insert(word);
                        }
                    } else {
                        // With the database closed there is no basic info; the rows are revealed
                        // anyway.
                        init = true;
                        if(showBasicHandler!=null)
                            showBasicHandler.sendMessage(new Message());
                    }
                }
            }.start();
        }

    }

    /**
     * Builds the header: the bookmark icon, the pronunciation rows with their speakers and the
     * displayed word, then asks showBasicHandler to reveal the rows. It returns early when the
     * activity or view is gone, since it can run after an asynchronous load.
     */
    private void setupTitleView() {
        // check if the parent activity is still there (race condition)
        if ((getActivity() == null) || getActivity().isFinishing() || (parent_view == null)) return;
        SharedClass.appendLog("setupTitleView");
        // initialize title
        if ((SharedClass.historyDB != null) && SharedClass.historyDB.isOpen()) {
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
        if (!(this.examples | this.eng_def | this.related) || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // The rows start invisible so showBasicInfo can animate them in; single-block pages on
            // Lollipop and later show them at once.
            parent_view.findViewById(R.id.pinyin_wrapper).setVisibility(View.INVISIBLE);
            parent_view.findViewById(R.id.btn_wrapper).setVisibility(View.INVISIBLE);
        }
        else {
            parent_view.findViewById(R.id.pinyin_wrapper).setVisibility(View.VISIBLE);
            parent_view.findViewById(R.id.btn_wrapper).setVisibility(View.VISIBLE);
        }

        ((LinearLayout) parent_view.findViewById(R.id.pinyin_wrapper2)).setOrientation(LinearLayout.HORIZONTAL);

        // Three header layouts: a local entry with readings gets one or two pinyin_view rows, a
        // local entry without readings gets the single sound button, and an online page gets the
        // sound button's look only, whose sound showCache registers later.
        if ((this.basic_info_map != null) && (this.id > 0)) {
            if ((this.basic_info_map.get("US_chsWord").length() > 0) || (this.basic_info_map.get("UK_pinyin").length() > 0)) {
                parent_view.findViewById(R.id.btn_sound).setVisibility(View.GONE);
                parent_view.findViewById(R.id.btn_sound_wrapper).setVisibility(View.GONE);

                // us_first decides which English accent row comes first. With the UK voice it
                // becomes false when a UK reading exists; with any other voice it becomes false
                // only when the US reading is empty. For example a US voice with an empty
                // US_chsWord and a UK_pinyin of "x" puts the UK row first.
                boolean us_first = true;

                if (SharedClass.voice1.equals(this.getString(R.string.en_uk))) {
                    if (this.basic_info_map.get("UK_pinyin").length() > 0) us_first = false;
                }
                else {
                    if (this.basic_info_map.get("US_chsWord").length() == 0) us_first = false;
                }

                LayoutInflater inflater_text = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View pinyin_layout = inflater_text.inflate(R.layout.pinyin_view, null);

                // Non-English entries get one romaji row from UK_pinyin. Its speaker reads
                // US_chsWord when present, since that form is then the displayed headword, and the
                // word otherwise.
                if (!MyDBHelper.isEnglish(this.id)) {
                    ((TextView) pinyin_layout.findViewById(R.id.type)).setText(R.string.romaji);
                    ((TextView) pinyin_layout.findViewById(R.id.text)).setText("[" + SearchResultList.getPinyinSound(basic_info_map.get("UK_pinyin")) + "]");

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

                // The speaker icon rests at half opacity; PreparedListener raises it to full while
                // playing and resetSpeakerView lowers it again.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    ((ImageView) pinyin_layout.findViewById(R.id.icon_speaker)).setAlpha(0.5f);
                }
                else {
                    ViewHelper.setAlpha(pinyin_layout.findViewById(R.id.icon_speaker), 0.5f);
                }

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    pinyin_layout.setBackgroundResource(R.color.transparency);
                }

                // Each progress bar gets its own mutated copy of the drawable, so the color filter
                // applied here does not tint other bars built from the same resource.
                Drawable progressbar_drawable = ((ProgressBar) pinyin_layout.findViewById(R.id.progress)).getIndeterminateDrawable();
                progressbar_drawable = progressbar_drawable.getConstantState().newDrawable().mutate();
                progressbar_drawable.setColorFilter(new LightingColorFilter(Color.BLACK, getResources().getColor(R.color.word_color4)));
                ((ProgressBar) pinyin_layout.findViewById(R.id.progress)).setIndeterminateDrawable(progressbar_drawable);


                ((ViewGroup) parent_view.findViewById(R.id.pinyin_wrapper2)).addView(pinyin_layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));







                // English entries get a second row for the other accent when its reading is
                // non-empty; for example with us_first true and a non-empty UK_pinyin the UK row
                // follows the US one.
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

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    ((ImageView) pinyin_layout.findViewById(R.id.icon_speaker)).setAlpha(0.5f);
                }
                else {
                    ViewHelper.setAlpha(pinyin_layout.findViewById(R.id.icon_speaker), 0.5f);
                }

                ((ViewGroup) parent_view.findViewById(R.id.pinyin_wrapper2)).addView(pinyin_layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    pinyin_layout.setBackgroundResource(R.color.transparency);
                }

                // stack the two pronunciation rows vertically when their heights differ
                ViewTreeObserver vto = parent_view.findViewById(R.id.pinyin_wrapper2).getViewTreeObserver();
                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if ((parent_view == null) || (parent_view.findViewById(R.id.pinyin_wrapper2) == null)) return;

                        // Remove layout listener
                        try {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                                parent_view.findViewById(R.id.pinyin_wrapper2).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            else
                                parent_view.findViewById(R.id.pinyin_wrapper2).getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        } catch (NoSuchMethodError e) {
                            parent_view.findViewById(R.id.pinyin_wrapper2).getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        } catch (Exception e) {
                            parent_view.findViewById(R.id.pinyin_wrapper2).getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }


                        try {
                            View child2 = ((ViewGroup) parent_view.findViewById(R.id.pinyin_wrapper2)).getChildAt(1);
                            View child1 = ((ViewGroup) parent_view.findViewById(R.id.pinyin_wrapper2)).getChildAt(0);

                            if (child2 != null) {
                                // The two rows stack vertically when their measured heights
                                // differ, and both become single-line with an end ellipsis.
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
                // A local entry without readings uses the single sound button; English entries
                // read it with voice1 and others with voice2.
                parent_view.findViewById(R.id.word_alt).setVisibility(View.GONE);
                parent_view.findViewById(R.id.btn_sound).setVisibility(View.VISIBLE);
                parent_view.findViewById(R.id.btn_sound_wrapper).setVisibility(View.VISIBLE);

                Drawable progressbar_drawable = ((ProgressBar) parent_view.findViewById(R.id.btn_sound).findViewById(R.id.progress)).getIndeterminateDrawable();
                progressbar_drawable = progressbar_drawable.getConstantState().newDrawable().mutate();
                progressbar_drawable.setColorFilter(new LightingColorFilter(Color.BLACK, getResources().getColor(R.color.word_color4)));
                ((ProgressBar) parent_view.findViewById(R.id.btn_sound).findViewById(R.id.progress)).setIndeterminateDrawable(progressbar_drawable);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    parent_view.findViewById(R.id.btn_sound).setPadding(parent_view.findViewById(R.id.btn_sound).getPaddingLeft(), (int)this.getResources().getDimension(R.dimen.content_margin_half), parent_view.findViewById(R.id.btn_sound).getPaddingRight(), (int)this.getResources().getDimension(R.dimen.content_margin));
                }

                // set sound button icon
                ((ImageView) parent_view.findViewById(R.id.btn_sound).findViewById(R.id.icon)).setImageResource(R.drawable.speaker);

                // set sound button behavior
                String voice = SharedClass.voice1;
                if (!MyDBHelper.isEnglish(this.id)) voice = SharedClass.voice2;
                setUpSound(this.word, parent_view.findViewById(R.id.btn_sound), voice, 0);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    parent_view.findViewById(R.id.btn_sound).setBackgroundResource(R.drawable.button);
                }
            }
        }
        else {
            // Online pages set only the sound button's look here; showCache registers its sound.
            parent_view.findViewById(R.id.word_alt).setVisibility(View.GONE);
            parent_view.findViewById(R.id.btn_sound).setVisibility(View.VISIBLE);
            parent_view.findViewById(R.id.btn_sound_wrapper).setVisibility(View.VISIBLE);

            Drawable progressbar_drawable = ((ProgressBar) parent_view.findViewById(R.id.btn_sound).findViewById(R.id.progress)).getIndeterminateDrawable();
            progressbar_drawable = progressbar_drawable.getConstantState().newDrawable().mutate();
            progressbar_drawable.setColorFilter(new LightingColorFilter(Color.BLACK, getResources().getColor(R.color.word_color4)));
            ((ProgressBar) parent_view.findViewById(R.id.btn_sound).findViewById(R.id.progress)).setIndeterminateDrawable(progressbar_drawable);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                parent_view.findViewById(R.id.btn_sound).setPadding(parent_view.findViewById(R.id.btn_sound).getPaddingLeft(), (int)this.getResources().getDimension(R.dimen.content_margin_half), parent_view.findViewById(R.id.btn_sound).getPaddingRight(), (int)this.getResources().getDimension(R.dimen.content_margin));
            }

            // set sound button icon
            ((ImageView) parent_view.findViewById(R.id.btn_sound).findViewById(R.id.icon)).setImageResource(R.drawable.speaker);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                parent_view.findViewById(R.id.btn_sound).setBackgroundResource(R.drawable.button);
            }
        }

        // set the word
        if ((this.id > 0) && (this.basic_info_map != null)) {
            // track the search
            sendTrackerEvent("Search word behavior", "Search via local word view", this.word, 1L);

            // For non-English entries with a US_chsWord, that form becomes the headword and the
            // dictionary word moves to the alternative line.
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
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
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

                        // When the word area plus the action bar exceeds three quarters of the
                        // screen height, the scroll area is capped at half the screen; for example
                        // a 1300 px word area and a 168 px bar on a 1920 px screen give 1468 >
                        // 1440, so the area becomes 960 px.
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
     * Reveals the pronunciation row, and for local entries the button row, with a slide-in
     * animation on API 11 and later, except on single-block pages from Lollipop on, where they are
     * set visible directly. Online pages leave the button row as it is here.
     */
    private void showBasicInfo() {
        // check if the parent activity is still there (race condition)
        if ((getActivity() == null) || getActivity().isFinishing() || (parent_view == null)) return;
        SharedClass.appendLog("showBasicInfo");
        // only animate in Android 3.0+, and not on 5.0+ once extra content is loaded
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) && (!(this.examples | this.eng_def | this.related) || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)) {
            // load "show" animation
            Animation show_anim = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_tran_in);
            // setFillBefore applies the animation's first frame before it starts, so the row does
            // not flash in its final place.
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
            // The button row is animated only for local entries.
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
            if (this.id > 0) parent_view.findViewById(R.id.btn_wrapper).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Click handler attached by setUpSound. It carries the text, language and tracker type, while
     * speakString finds the speaker index from the clicked view. The type stays -1 when none was
     * given, which the tracker reports as a translation speaker.
     */
    class SoundClickListener implements View.OnClickListener {

        String lang;
        int type = -1;
        String word;


        public SoundClickListener(String word ,String lang){
            this.word = word;
            this.lang = lang;
        }

        public SoundClickListener(String word ,String lang,int type){
            this(word,lang);
            this.type = type;
        }

        public void onClick(View v) {
            speakString(v, lang,word, type);
        }
    }

    /**
     * Loads the content blocks on a worker thread. Local entries read the data of the current
     * mode, or all blocks on the overview page, and then post to infoHandler. Online pages take a
     * fresh cached translation or request one online, and report to translateHandler.
     */
    public void initTitle(){
        SharedClass.appendLog("initTitle");
        Thread get_thread = new Thread() {

            @Override
            public void run() {
                super.run();

                if (id > 0) {
                    if (SharedClass.dbConnect != null && SharedClass.dbConnect.isOpen()){
                        if (examples) {

                            grammar_map = SharedClass.dbConnect.getGrammarById(id);

                            // An explanation order of 0 loads the examples without an order
                            // filter; any other value restricts them to that order.
                            if (explain_order == 0) {
                                exampleList = SharedClass.dbConnect.getExampleSentence(id, SharedClass.chi_details,false);
                            } else {
                                exampleList = SharedClass.dbConnect.getExampleSentence(id, SharedClass.chi_details, false, explain_order);
                            }

                        } else if (eng_def) {

                            engDef_map = SharedClass.dbConnect.getEnglishExplanation(id,false);

                        }else if(related){

                            related_list = SharedClass.dbConnect.getRelatedWords(id,SharedClass.chi_details,false);

                        } else {

                            // The overview page passes !isLarge as the last argument of the
                            // English definition, example and related queries, where the
                            // single-block pages pass false.
                            def_map = SharedClass.dbConnect.getDefinitionForWord(id);

                            grammar_map = SharedClass.dbConnect.getGrammarById(id);

                            engDef_map = SharedClass.dbConnect.getEnglishExplanation(id,!isLarge);

                            exampleList = SharedClass.dbConnect.getExampleSentence(id, SharedClass.chi_details,!isLarge);

                            def_list = SharedClass.dbConnect.getWordDefinitionList(id);

                            related_list = SharedClass.dbConnect.getRelatedWords(id,SharedClass.chi_details,!isLarge);

                            explain_order_list = SharedClass.dbConnect.getExplanationOrderForWord(id,SharedClass.chi_details);

                        }
                        Message msg = new Message();
                        infoHandler.sendMessage(msg);
                    }
                }else{

                    // translate_def is replaced by the fresh cache when the database is open,
                    // overriding any restored value.
                    if(SharedClass.historyDB != null && SharedClass.historyDB.isOpen()) {
                        translate_def = SharedClass.historyDB.getFreshCache(word);
                    }

                    // A text equal to the word counts as no translation.
                    if(translate_def.length() == 0 || translate_def.equalsIgnoreCase(word)) {
                        if (checkInternetConnection()) {
                            SharedClass.getOnlineTranslation(translateHandler, !translate_to_eng, word, 0, getActivity());
                        } else {
                            Message msg = new Message();
                            msg.what = -1;
                            translateHandler.sendMessage(msg);
                        }
                    }else{
                        // what 0 without an object tells translateHandler to show translate_def as
                        // it is.
                        Message msg = new Message();
                        msg.what = 0;
                        translateHandler.sendMessage(msg);
                    }
                }
            }

        };
        get_thread.start();
    }

    /**
     * The home item appears only when page_index is above 1.
     */
    public void onCreateOptionsMenu(Menu menu,
                                    MenuInflater inflater) {


        inflater.inflate(R.menu.details_options, menu);

        if(page_index > 1) {
            menu.findItem(R.id.home_option).setVisible(true);
        }else{
            menu.findItem(R.id.home_option).setVisible(false);
        }

    }


    public void onPrepareOptionsMenu(Menu menu) {

        super.onPrepareOptionsMenu(menu);
    }

    /**
     * Up navigation goes back. The home item reopens the screen named by the "last" extra with
     * CLEAR_TOP and SINGLE_TOP, which removes the pages above it and reuses its existing instance.
     * An unknown or absent "last" leaves the page as it is but still reports the item as handled.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        // This local id is the menu item id and shadows the entry id field.
        int id = item.getItemId();

        Intent home_intent = null;
        switch(id){
            case android.R.id.home:
                getActivity().onBackPressed();
                return true;
            case R.id.history_option:
                historyClick();
                return true;
            case R.id.home_option:
                if(getActivity().getIntent().getStringExtra("last") != null) {
                    SharedClass.appendLog("getActivity().getIntent().getStringExtra(\"last\")" + getActivity().getIntent().getStringExtra("last"));
                    if (getActivity().getIntent().getStringExtra("last").equals("ResultDetails")) {
                        home_intent = new Intent(getActivity(), ResultDetails.class);
                    }else if(getActivity().getIntent().getStringExtra("last").equals("History")){
                        home_intent = new Intent(getActivity(), History.class);
                    }else if(getActivity().getIntent().getStringExtra("last").equals("SearchActivity")){
                        home_intent = new Intent(getActivity(), SearchActivity.class);
                    }else if(getActivity().getIntent().getStringExtra("last").equals("Analyzer")){
                        home_intent = new Intent(getActivity(), Analyzer.class);
                    }
                    if(home_intent != null){
                        home_intent.putExtra("suggestion", getActivity().getIntent().getBooleanExtra("suggestion",false));
                        home_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        getActivity().startActivity(home_intent);
                        slideOutTransition();
                    }
                }

                return true;
            // The phrasebook item is consumed without an action.
            case R.id.phrasebook_option:
                return true;

            case R.id.setting_option:
                // Settings start with request code 3.
                Intent settingsActivity = new Intent(getActivity(), Settings.class);
                getActivity().startActivityForResult(settingsActivity, 3);
                return true;

        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens the history screen with CLEAR_TOP and request code 0, guarded by transiting like the
     * other navigations.
     */
    private void historyClick(){
        if(!transiting){
            transiting = true;

            Intent historyIntent = new Intent(getActivity(), History.class);

            historyIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            getActivity().startActivityForResult(historyIntent, 0);
            SharedClass.slideInTransition(getActivity(),true);
        }
    }

    /**
     * Click path of a registered speaker. A speaker with a pending timer is ignored; otherwise
     * current playback stops, a ready player replays from the start with audio focus and a
     * highlighted icon, and an unready one shows its progress and starts or renews its
     * PrepareSoundTask. Speech is used directly only when starting that task threw.
     */
    private void speakString(View v,String lang, String soundWord, int type){

        // An open selection action mode is closed first.
        handleActionCallback();

        // The per-speaker lists are parallel: index playerId of each list belongs to the same
        // speaker view, so setUpSound must add to all of them together and in the same order.
        if (speakerList != null && playerList != null && progressBarList != null && playerReadyList != null && speakerList.contains(v)) {
            int playerId = speakerList.indexOf(v);

            MediaPlayer mediaPlayer = playerList.get(playerId);
            // A non-null timer means a preparation is still under way, so a second tap does
            // nothing; the catch covers an index absent from the timer list.
            try{
                if(playerTimerList.get(playerId) != null){
                    return;
                }
            }catch(Exception e){}

            if (SharedClass.isFullTracker) {
                if(type == 0) {
                    sendTrackerEvent("Button action", "Tap word speaker", v.getTag().toString(), 1);
                }else if(type == 1) {
                    sendTrackerEvent("Button action", "Tap PoS speaker", v.getTag().toString(), 1);
                }else if(type == 2) {
                    sendTrackerEvent("Button action", "Tap Grammar speaker", v.getTag().toString(), 1);
                }else if(type == 3) {
                    sendTrackerEvent("Button action", "Tap English definition speaker", v.getTag().toString(), 1);
                }else if(type == 4) {
                    sendTrackerEvent("Button action", "Tap example source sentence speaker", v.getTag().toString(), 1);
                }else if(type == 5) {
                    sendTrackerEvent("Button action", "Tap example translate sentence speaker", v.getTag().toString(), 1);
                }else if(type == -1) {
                    sendTrackerEvent("Button action", "Tap translation speaker", v.getTag().toString(), 1);
                }
            }

            // Stopping first marks the player unready when it was the one playing, so tapping a
            // speaker that is playing restarts its sound through preparation.
            stopCurrentPlay();

            if (playerReadyList.get(playerId)) {

                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }

                // Focus is abandoned before being requested again so the listener holds one
                // registration; the listener is created on first use.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
                    if (onAudioFocus != null) {
                        audioManager.abandonAudioFocus(onAudioFocus);
                    } else {
                        onAudioFocus = new OnAudioFocus();
                    }

                    audioManager.requestAudioFocus(onAudioFocus, AudioManager.STREAM_MUSIC,
                            AudioManager.AUDIOFOCUS_GAIN);
                }

                mediaPlayer.seekTo(0);
                mediaPlayer.start();
                current_player = mediaPlayer;

                // The highlight depends on which icon child the speaker has, checked in the same
                // order resetSpeakerView uses to undo it.
                if (speakerList.get(playerId).findViewById(R.id.icon_speaker) != null) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                        ((ImageView) speakerList.get(playerId).findViewById(R.id.icon_speaker)).setAlpha(1.0f);
                    } else {
                        ViewHelper.setAlpha(speakerList.get(playerId).findViewById(R.id.icon_speaker), 1.0f);
                    }
                } else if (speakerList.get(playerId).findViewById(R.id.icon_speaker2) != null) {
                    SharedClass.setTint(getActivity(),(ImageView) speakerList.get(playerId).findViewById(R.id.icon_speaker2), R.drawable.speaker, R.color.theme_color3, R.color.theme_color3, R.color.theme_color3, false);
                } else if (speakerList.get(playerId).findViewById(R.id.icon) != null) {
                    SharedClass.setTint(getActivity(),(ImageView) speakerList.get(playerId).findViewById(R.id.icon), R.drawable.speaker, R.color.theme_color3, R.color.theme_color3, R.color.theme_color3, false);
                } else {
                    speakerList.get(playerId).setSelected(true);
                }
            } else {


                // Unready player: a progress bar replaces the icon, or a toast plus the selected
                // state when the speaker has no bar.
                ProgressBar bar = progressBarList.get(playerId);

                if (bar != null) {

                    bar.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(getActivity(), R.string.processing, Toast.LENGTH_SHORT).show();
                    speakerList.get(playerId).setSelected(true);
                }

                if (speakerList.get(playerId).findViewById(R.id.icon_speaker) != null) {
                    speakerList.get(playerId).findViewById(R.id.icon_speaker).setVisibility(View.GONE);
                } else if (speakerList.get(playerId).findViewById(R.id.icon_speaker2) != null) {
                    speakerList.get(playerId).findViewById(R.id.icon_speaker2).setVisibility(View.GONE);
                } else if (speakerList.get(playerId).findViewById(R.id.icon) != null) {
                    speakerList.get(playerId).findViewById(R.id.icon).setVisibility(View.GONE);
                }
                try {

                    // A running task already covers this speaker. A pending task is started as is,
                    // and a finished one is replaced first. Both paths return, so speakTTS below
                    // runs only after an exception.
                    if (playerTaskList.get(playerId).getStatus() != AsyncTask.Status.RUNNING) {
                        // a finished task cannot be executed again, so a new one replaces it
                        if(playerTaskList.get(playerId).getStatus() != AsyncTask.Status.PENDING){

                            playerTaskList.set(playerId, new PrepareSoundTask(speakerList.get(playerId).getTag().toString(), playerId, lang));
                        }
                        playerTaskList.get(playerId).execute();
                        return;
                    }else if (playerTaskList.get(playerId).getStatus() == AsyncTask.Status.RUNNING) {
                        return;
                    }

                } catch (Exception e) {
                    // Starting the task failed, so the tracker records the switch and speech reads
                    // the text.
                    sendTrackerEvent("Read word by TTS","No readable word found, switch to offline TTS", soundWord, 1);
                    SharedClass.appendLog(e);
                }

                speakTTS(playerId, lang);

            }


        }
    }

    private void resetSound(){
    }

    /**
     * Registers a speaker. Its text goes into the view's tag and one element is appended to each
     * of the six per-speaker lists, so a speaker's index is its registration position after init's
     * last reset. The click listener is attached only when the view has one of the three icon
     * children, but every call takes an index.
     */
    public void setUpSound(String sound, View speaker, String lang,int type){
        speaker.setTag(sound);
        speakerList.add(speaker);
        if (speaker.findViewById(R.id.progress) != null) {
            progressBarList.add((ProgressBar) speaker.findViewById(R.id.progress));
        } else {
            progressBarList.add(null);
        }
        playerReadyList.add(false);


        // The player is created up front but gets its data source only when PrepareSoundTask runs
        // after a tap.
        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(new PreparedListener());
        mediaPlayer.setOnCompletionListener(new CompleteListener());

        playerList.add(mediaPlayer);


        // The task's index is the slot just added, e.g. after three earlier speakers
        // playerList.size() is 4 and the task gets index 3.
        playerTaskList.add(new PrepareSoundTask(speaker.getTag().toString(),playerList.size() -1, lang));
        // No timer until a preparation starts.
        playerTimerList.add(null);


        if (speaker.findViewById(R.id.icon_speaker) != null ||speaker.findViewById(R.id.icon_speaker2) != null|| speaker.findViewById(R.id.icon) != null) {
            speaker.setOnClickListener(new SoundClickListener(speaker.getTag().toString(),lang, type));
        }



    }

    /**
     * Speaks the tag text of speaker id through TextToSpeech. When the engine is ready, the
     * speaker's loading state is undone first; otherwise the index is kept in tts_id so setTTS's
     * init callback can repeat the request. Out-of-range ids are ignored.
     */
    public void speakTTS(int id, String lang) {
        if(speakerList != null && speakerList.size() > id && progressBarList != null) {
            if (tts_ready) {
                if (progressBarList.get(id) != null) {
                    progressBarList.get(id).setVisibility(View.GONE);
                } else {
                    speakerList.get(id).setSelected(false);
                }
                if (speakerList.get(id).findViewById(R.id.icon_speaker) != null) {
                    speakerList.get(id).findViewById(R.id.icon_speaker).setVisibility(View.VISIBLE);
                } else if (speakerList.get(id).findViewById(R.id.icon_speaker2) != null) {
                    speakerList.get(id).findViewById(R.id.icon_speaker2).setVisibility(View.VISIBLE);
                } else if (speakerList.get(id).findViewById(R.id.icon) != null) {
                    speakerList.get(id).findViewById(R.id.icon).setVisibility(View.VISIBLE);
                }
            } else {
                tts_id = id;
            }
            speakTTS(speakerList.get(id).getTag().toString(), lang);
        }
    }

    /**
     * Speaks arbitrary text. Language and text are remembered for a later retry; a ready engine
     * stops current speech, sets the rate and locale and speaks, and then the pending speaker or
     * selection state is cleared. Without a ready engine the system's TTS data check is launched
     * with request code 4.
     */
    public void speakTTS(String word, String lang) {
        SharedClass.appendLog("speakTTS " + lang + " " + word);
        speak_lang = lang;
        speak_word = word;
        if(speak_lang != null) {
            if(getActivity() != null) {
                SharedClass.appendLog("speakTTS");

                if (tts_ready) {
                    if (mTts.isSpeaking()) {
                        mTts.stop();
                    }
                    sendTrackerEvent("Read word by TTS","Word read by offline TTS",word, 1);
                    sendTrackerEvent("Read word by TTS","Number of Word spoken","Offline TTS",word.length());
                    mTts.setSpeechRate(SharedClass.sound_speed_tts);

                    SharedClass.appendLog("TTS INITed");
                    // setLanguage reports missing data or no support as result codes rather than
                    // exceptions, so each is handled in the branches below. The voice code, such as
                    // "en-US", becomes a Locale of its language and country.
                    int result = mTts.setLanguage(new Locale(speak_lang.split("-")[0], speak_lang.replaceFirst("^[^-]*-?", "")));
                    // Absent voice data opens a dialog naming the engine, an unsupported language
                    // shows a snackbar. A code without a hyphen, such as "ja", maps to a Locale
                    // with an empty country.
                    if (result == TextToSpeech.LANG_MISSING_DATA) {

                        AlertDialog alert_dialog;
                        AlertDialog.Builder tts_dialog = new AlertDialog.Builder(getActivity());
                        tts_dialog.setCancelable(true);
                        tts_dialog.setMessage(getString(R.string.tts_miss_lang).replace("[]", getEngineName()));

                        tts_dialog.setNeutralButton(getActivity().getResources().getString(R.string.cancel),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();
                                    }
                                });
                        alert_dialog = tts_dialog.create();
                        alert_dialog.show();
                    }else if (result == TextToSpeech.LANG_NOT_SUPPORTED){
                        Snackbar.make(parent_view,getString(R.string.tts_miss_lang).replace("[]", getEngineName()),Snackbar.LENGTH_SHORT).show();

                    }else if (!pause && word != null && word.length() > 0) {
                        mTts.speak(word, TextToSpeech.QUEUE_ADD, null);
                    }

                    // Afterwards the waiting state is undone: a tts_id of -1 ends selection
                    // processing, otherwise the speaker's progress bar is hidden, or it is
                    // deselected and its icon shown again.
                    if (tts_id == -1) {
                        temp_player_processing = false;
                    } else if (progressBarList != null && progressBarList.get(tts_id) != null) {
                        progressBarList.get(tts_id).setVisibility(View.GONE);
                    } else {
                        if (speakerList != null && speakerList.size() > tts_id)
                            speakerList.get(tts_id).setSelected(false);
                        if (speakerList != null && speakerList.size() > tts_id) {
                            if (speakerList.get(tts_id).findViewById(R.id.icon_speaker) != null) {
                                speakerList.get(tts_id).findViewById(R.id.icon_speaker).setVisibility(View.VISIBLE);
                            } else if (speakerList.get(tts_id).findViewById(R.id.icon_speaker2) != null) {
                                speakerList.get(tts_id).findViewById(R.id.icon_speaker2).setVisibility(View.VISIBLE);
                            } else if (speakerList.get(tts_id).findViewById(R.id.icon) != null) {
                                speakerList.get(tts_id).findViewById(R.id.icon).setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    tts_id = -1;
                } else {
                    // The engine is not ready, so the system activity that checks for TTS data is
                    // started with request code 4.
                    Intent checkIntent = new Intent();
                    checkIntent
                            .setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
                    try {
                        // check for tts
                        SharedClass.appendLog("START TTS CHECK");
                        if(getActivity() != null) {
                            getActivity().startActivityForResult(checkIntent, 4);
                        }
                    } catch (Exception e1) {
                        Snackbar.make(parent_view,getResources().getString(R.string.error_internet),Snackbar.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    /**
     * Receives the outcome of the engine check. On success a new engine replaces any previous one,
     * and its init callback marks it ready and speaks the pending speaker or text. On failure the
     * pending speaker's loading state is undone, or selection processing ends, and an error
     * snackbar appears.
     */
    public void setTTS(boolean pass){

        tts_ready = false;

        if (pass) {
            if(getActivity() != null) {
                SharedClass.appendLog("TTS INIT");
                // The previous engine is shut down before it is replaced so its resources are
                // released.
                if (mTts != null) mTts.shutdown();
                mTts = new TextToSpeech(getActivity(),
                        new TextToSpeech.OnInitListener() {

                            public void onInit(int status) {
                                if (status == TextToSpeech.SUCCESS) {

                                    tts_ready = true;

                                    if (tts_id > -1) {
                                        speakTTS(tts_id, speak_lang);
                                    }else{
                                        speakTTS(speak_word,speak_lang);
                                    }

                                }

                            }
                        });
            }
        }else{

            if(tts_id > -1) {
                if(speakerList == null || speakerList.size() <= tts_id || progressBarList == null){
                    return;
                }
                if (progressBarList.get(tts_id) != null) {
                    progressBarList.get(tts_id).setVisibility(View.GONE);
                } else {
                    speakerList.get(tts_id).setSelected(false);
                }
                if (speakerList.get(tts_id).findViewById(R.id.icon_speaker) != null) {
                    speakerList.get(tts_id).findViewById(R.id.icon_speaker).setVisibility(View.VISIBLE);
                } else if (speakerList.get(tts_id).findViewById(R.id.icon_speaker2) != null) {
                    speakerList.get(tts_id).findViewById(R.id.icon_speaker2).setVisibility(View.VISIBLE);
                } else if (speakerList.get(tts_id).findViewById(R.id.icon) != null) {
                    speakerList.get(tts_id).findViewById(R.id.icon).setVisibility(View.VISIBLE);
                }
            }else{
                temp_player_processing = false;
            }

            Snackbar.make(parent_view,getResources().getString(R.string.error_internet),Snackbar.LENGTH_SHORT).show();

        }
    }

    /**
     * Looks up the display label of the default TTS engine for the language message, which
     * substitutes it for "[]"; any failure yields an empty string. matches treats the package name
     * as a regular expression, which an exact name still satisfies.
     */
    public String getEngineName(){

        try {
            Intent tts = new Intent();
            PackageManager pm = getActivity().getPackageManager();

            tts.setPackage(mTts.getDefaultEngine());

            List<ResolveInfo> list = pm.queryIntentActivities(tts, PackageManager.GET_META_DATA);
            for (ResolveInfo app : list) {
                if (app.activityInfo.applicationInfo.packageName.matches(mTts.getDefaultEngine())) {
                    return (String) app.activityInfo.applicationInfo.loadLabel(pm);
                }
            }
        }catch(Exception e){

        }
        return "";
    }
	
	/**
	 * Renders the blocks loaded by initTitle in order: definitions, grammar, English definitions,
	 * examples and related words. It then shows the scroll view or the list, fades the loading
	 * overlay, and on the local overview page starts app indexing with the first definition.
	 */
	private void showInfo()
	{		
		LayoutInflater inflater = 
				(LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		if (def_map != null && def_map.size() > 0)
		{
			ViewGroup container = (ViewGroup)parent_view.findViewById(R.id.basic_block).findViewById(R.id.content);
			
			SharedClass.resizePadding(container, getActivity());
			
			// In list mode order numbers definitions across all usage groups starting at 1 and is
			// compared with explain_order_list; for example two noun definitions followed by a
			// verb definition give the verb definition order 3.
			int order = 0;
			
			for (Map.Entry<String, ArrayList<String>> entry : def_map.entrySet())
			{
				String pos = entry.getKey();
				ArrayList<String> list = entry.getValue();
				
				// Groups without definitions are skipped.
				if (list.size() == 0)
					continue;
				
				View pos_title = inflater.inflate(R.layout.word_list_title2, null);
				
				if (!pos.startsWith("0"))
				{
					// Usage codes are turned into labels and joined with " / "; for example a key
					// "n,v" with labels "noun" and "verb" gives "noun / verb".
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
							
							if (!pos_detail_list.contains(s))
								pos_detail_list.add(s);
							
							// Each bold span starts at the first occurrence of the label in the
							// joined title, so a label that also occurs inside an earlier label is
							// placed at that earlier spot.
							pos_str_display.setSpan(
									new StyleSpan(android.graphics.Typeface.BOLD), 
									pos_str.indexOf(SharedClass.wordUsageText(getActivity(), s)),
									pos_str.indexOf(SharedClass.wordUsageText(getActivity(), s)) + 
									SharedClass.wordUsageText(getActivity(), s).length(), 
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
					}
					
					// A title with detailed usages gets a pressed color and opens PosDetails with
					// those usage codes, each listed once.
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
								
								// The details title shows the alternative form first, as
								// "US_chsWord (word)", for non-English entries that have one.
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
				
				// Titles of non-English entries are drawn 10% smaller.
				if (!MyDBHelper.isEnglish(id))
				{
					((TextView)pos_title.findViewById(R.id.title)).setTextSize(
							TypedValue.COMPLEX_UNIT_PX, 
							((TextView)pos_title.findViewById(R.id.title)).getTextSize() * 0.9f);
				}
				
				SharedClass.resizeTextView((TextView)pos_title.findViewById(R.id.title), getActivity());
				SharedClass.resizePadding(pos_title, getActivity());
				
				container.addView(pos_title);
				
				// In list mode each definition gets its own row and speaker; otherwise one row
				// lists them joined by " / ", and its speaker reads them joined by two spaces.
				if (SharedClass.list_mode)
				{
					for (String def : list)
					{
						final View def_view = inflater.inflate(R.layout.word_list_item, null);
						
						++order;
						
						((TextView)def_view.findViewById(R.id.word)).setText(def);
						
						SharedClass.resizePadding(def_view, getActivity());
						SharedClass.resizeTextView((TextView)def_view.findViewById(R.id.word), getActivity());
						SharedClass.resizePadding(def_view.findViewById(R.id.word), getActivity());
						SharedClass.resizePadding(def_view.findViewById(R.id.btn_speak), getActivity());
						SharedClass.resizePadding(def_view.findViewById(R.id.bullet), getActivity());
						SharedClass.resizeTextView((TextView)def_view.findViewById(R.id.bullet), getActivity());
						
						// Definitions are read in the voice opposite to the single sound button:
						// voice2 for English entries, voice1 otherwise, with tracker type 1.
						if (MyDBHelper.isEnglish(id))
							setUpSound(def, def_view.findViewById(R.id.btn_speak), SharedClass.voice2, 1);
						else
							setUpSound(def, def_view.findViewById(R.id.btn_speak), SharedClass.voice1, 1);
						
						SharedClass.setTint(getActivity(), 
								(ImageView)def_view.findViewById(R.id.btn_speak).findViewById(R.id.icon_speaker2), 
								R.drawable.speaker, R.color.selector_btn_speaker, R.color.word_color5, R.color.background_color2, true);
						
						Drawable drawable = ((ProgressBar)def_view.findViewById(R.id.btn_speak).findViewById(R.id.progress)).getIndeterminateDrawable().getConstantState().newDrawable().mutate();
						((ProgressBar)def_view.findViewById(R.id.btn_speak).findViewById(R.id.progress)).setIndeterminateDrawable(drawable);
						
						// Versions before API 11 and devices whose manufacturer or model contains
						// the excluded vendor name get a tap popup instead of selectable text;
						// elsewhere a selection opens SelectCallBack's copy, search and speak
						// menu.
						String manufacturer = android.os.Build.MANUFACTURER;
						String model = android.os.Build.MODEL;
						
						// Xiaomi devices get a popup menu instead of selectable text
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && 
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
										sendTrackerEvent("Tap action", "Tap PoS word", ((TextView)v).getText().toString(), 1L);
									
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
									            	// Speaking from the popup clicks the row's own
									            	// speaker so the request goes through its speaker
									            	// index.
									            	def_view.findViewById(R.id.btn_speak).setVisibility(View.VISIBLE);
									            	def_view.findViewById(R.id.btn_speak).performClick();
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
						
						// An example button appears when this definition's order is in
						// explain_order_list and the screen is small. The order is stored as the
						// tag and parsed back on click to load that order's definitions and
						// examples.
						if (explain_order_list.contains(order) && !isLarge)
						{
							SharedClass.resizePadding(def_view.findViewById(R.id.btn_example), getActivity());
							
							SharedClass.setTint(getActivity(), 
									(ImageView)def_view.findViewById(R.id.btn_example).findViewById(R.id.icon_example), 
									R.drawable.example, R.color.selector_btn_speaker, R.color.word_color5, R.color.background_color2, true);
						
							def_view.findViewById(R.id.btn_example).setTag(order);
							def_view.findViewById(R.id.btn_example).setOnClickListener(new OnClickListener(){

								@Override
								public void onClick(View v) {
									if (!transiting)
									{
										transiting = true;
										
										Intent intent = new Intent(getActivity(), Examples.class);
										intent.putExtra("id", id);
										
										intent.putExtra("word", word);
										intent.putExtra("def", 
												SharedClass.dbConnect.getWordDefinitionList(id, Integer.parseInt(v.getTag().toString())));
										intent.putExtra("index", page_index + 1);
										intent.putExtra("explain_order", Integer.parseInt(v.getTag().toString()));
										intent.putExtra("suggestion", getActivity().getIntent().getBooleanExtra("suggestion", false));
										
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
										
										if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
										{
											intent.putExtra("shared", true);
											
											Pair<View, String> p1 = Pair.create(parent_view.findViewById(R.id.toolbar), 
													"BarTransitionA" + id);
											Pair<View, String> p2 = Pair.create(parent_view.findViewById(R.id.toolbar_custom), 
													"BarTransitionB" + id);
											
											ActivityOptionsCompat options = 
													ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(),
																	p1, p2);
											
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
							
							def_view.findViewById(R.id.btn_example).setVisibility(View.VISIBLE);
						}
						
						container.addView(def_view);
						
						// Once laid out, shrink the text to its content width when it fits on the row
						final ViewTreeObserver vto = def_view.getViewTreeObserver();
				        vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener(){

							@Override
							public void onGlobalLayout() {
								if (def_view == null)
									return;
								
								try {
					              if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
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
										// Text that fits in 90% of the row left over by the bullet
										// and the buttons switches to wrap_content without weight,
										// so the buttons follow the text. For example a 1000 px
										// row with a 40 px bullet and two 100 px buttons allows
										// 0.9 × 760 = 684 px.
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
					// Outside list mode one row without a bullet holds all definitions of the
					// group.
					final View def_view = inflater.inflate(R.layout.word_list_item, null);
					
					String def_txt = "";
					String def_txt_sound = "";
					
					for (String def : list)
					{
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
					SharedClass.resizePadding(def_view.findViewById(R.id.word), getActivity());
					SharedClass.resizePadding(def_view.findViewById(R.id.btn_speak), getActivity());
					
					def_view.findViewById(R.id.bullet).setVisibility(View.GONE);
					
					if (MyDBHelper.isEnglish(id))
						setUpSound(def_txt_sound, def_view.findViewById(R.id.btn_speak), SharedClass.voice2, 1);
					else
						setUpSound(def_txt_sound, def_view.findViewById(R.id.btn_speak), SharedClass.voice1, 1);
					
					SharedClass.setTint(getActivity(), 
							(ImageView)def_view.findViewById(R.id.btn_speak).findViewById(R.id.icon_speaker2), 
							R.drawable.speaker, R.color.selector_btn_speaker, R.color.word_color5, R.color.background_color2, true);
					
					Drawable drawable = ((ProgressBar)def_view.findViewById(R.id.btn_speak).findViewById(R.id.progress)).getIndeterminateDrawable().getConstantState().newDrawable().mutate();
					((ProgressBar)def_view.findViewById(R.id.btn_speak).findViewById(R.id.progress)).setIndeterminateDrawable(drawable);
					
					String manufacturer = android.os.Build.MANUFACTURER;
					String model = android.os.Build.MODEL;
					
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && 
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
									sendTrackerEvent("Tap action", "Tap PoS word", ((TextView)v).getText().toString(), 1L);
								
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
								            	def_view.findViewById(R.id.btn_speak).setVisibility(View.VISIBLE);
								            	def_view.findViewById(R.id.btn_speak).performClick();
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
				              if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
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
	
								// Same fitting rule, subtracting only the speaker.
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
			
			// grammar_order and grammar_str are parallel arrays: i advances for every type,
			// present or not, so grammar_text[i] stays the label of type.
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
					
					// Types after the first one in grammar_order get half the top padding, even
					// when the earlier types are absent.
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
					SharedClass.resizePadding(grammar_view.findViewById(R.id.word), getActivity());
					SharedClass.resizePadding(grammar_view.findViewById(R.id.btn_speak), getActivity());
					
					grammar_view.findViewById(R.id.bullet).setVisibility(View.GONE);
					
					// Grammar forms are read with voice1 and tracker type 2.
					setUpSound(grammar_value, grammar_view.findViewById(R.id.btn_speak), SharedClass.voice1, 2);
					
					SharedClass.setTint(getActivity(), 
							(ImageView)grammar_view.findViewById(R.id.btn_speak).findViewById(R.id.icon_speaker2), 
							R.drawable.speaker, R.color.selector_btn_speaker, R.color.word_color5, R.color.background_color2, true);
					
					Drawable drawable = ((ProgressBar)grammar_view.findViewById(R.id.btn_speak).findViewById(R.id.progress)).getIndeterminateDrawable().getConstantState().newDrawable().mutate();
					((ProgressBar)grammar_view.findViewById(R.id.btn_speak).findViewById(R.id.progress)).setIndeterminateDrawable(drawable);
					
					String manufacturer = android.os.Build.MANUFACTURER;
					String model = android.os.Build.MODEL;
					
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && 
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
									sendTrackerEvent("Tap action", "Tap grammar word", ((TextView)v).getText().toString(), 1L);
								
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
								            	grammar_view.findViewById(R.id.btn_speak).setVisibility(View.VISIBLE);
								            	grammar_view.findViewById(R.id.btn_speak).performClick();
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
				              if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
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

								// Grammar rows subtract the title width too and allow 95% of what
								// remains.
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
			        
					container.addView(grammar_view);
				}
				
				i++;
			}

			parent_view.findViewById(R.id.basic_block).setVisibility(View.VISIBLE);
		}

		if (engDef_map != null && engDef_map.size() > 0)
		{
			// On the overview page, rendering stops before a group once two definitions have been
			// counted on a small screen, and each group shows at most two items there. count adds
			// whole group sizes, so a first group of three sets isMore, shows two items and ends
			// the loop.
			if (!eng_def)
			{
				boolean isMore = false;
				
				ViewGroup container = 
						(ViewGroup)parent_view.findViewById(R.id.engDef_block).findViewById(R.id.content);
							
				int count = 0;
				
				for (Map.Entry<String, ArrayList<String>> entry : engDef_map.entrySet())
				{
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
					
					count += list.size();
				}
				
				// The more button also appears when there are more than two groups.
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
				// On the English definition page each group becomes a separate card with half
				// margins.
				ViewGroup container = (ViewGroup)parent_view.findViewById(R.id.def_wrapper);
				
				for (Map.Entry<String, ArrayList<String>> entry : engDef_map.entrySet())
				{
					String pos = entry.getKey();
					ArrayList<String> list = entry.getValue();
					
					View def_container = inflater.inflate(R.layout.def_block, null);
					
					generateEngDef((ViewGroup)def_container.findViewById(R.id.content), pos, list);
			
					def_container.findViewById(R.id.content).setPadding(0, (int)getResources().getDimension(R.dimen.content_margin_half), 0, (int)getResources().getDimension(R.dimen.content_margin_half));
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
				
				// Small screens show two examples with one divider between them; large screens
				// show all, with a divider after each but the last. With five examples on a small
				// screen, index 0 adds a divider, index 1 does not, and index 2 stops the loop.
				int index = 0;
				
				for (ExampleSentenceList example : exampleList)
				{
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
				// The examples page hands the list to the RecyclerView adapter instead.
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
				
				// Related words follow the same pattern with three items and two dividers on small
				// screens.
				int index = 0;
				
				for (SearchResultList relatedWord : related_list)
				{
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
		
		// Large screens show the definition wrapper; small screens switch to the list when an
		// adapter was created and to the scroll view otherwise. Touch listeners are installed
		// again over the new content.
		if (isLarge)
		{
			parent_view.findViewById(R.id.def_wrapper).setVisibility(View.VISIBLE);
			setOnTouch(parent_view.findViewById(R.id.def_wrapper));
		}
		else
		{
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
		
		// The overlay fades out over 300 ms, and the search fragment is notified once it is gone.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			Animation hide_anim = 
					AnimationUtils.loadAnimation(getActivity(), R.anim.anim_tran_out);
			hide_anim.setDuration(300);
			hide_anim.setFillBefore(true);
			
			hide_anim.setAnimationListener(new Animation.AnimationListener(){

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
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
		
		// App indexing runs for local overview pages and uses the first entry of the map only,
		// titled "word - def1; def2".
		if (id > 0 && !examples && !eng_def && !related)
		{
			try {
				Map<String, ArrayList<String>> wordMap = 
						SharedClass.dbConnect.getFirstDefinitionForPos(id, SharedClass.chi_details);
				
				// Only the first entry is used for app indexing
				for (Map.Entry<String, ArrayList<String>> entry : wordMap.entrySet())
				{			
					// These locals shadow the word and def_list fields.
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
					
					break;
				}
			}
			catch (Exception e)
			{
				
			}
		}
		
		// Cleared so that a later init on this fragment records history again.
		recreate = false;
	}
	
	/**
	 * Adds a heading row for one group and its definition rows. The English definition page and
	 * large screens show all items, other pages the first two. Each row gets a speaker with voice1
	 * and tracker type 3.
	 */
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
			if(eng_def||isLarge||count<2)
			{
				View view2=inflater.inflate(R.layout.word_list_item2, null);
				
				
				
				((TextView)view2.findViewById(R.id.word)).setText(item);
	    	       setUpSound(item,view2.findViewById(R.id.btn_sound),SharedClass.voice1,3);
					SharedClass.setTint(getActivity(), ((ImageView) view2
							.findViewById(R.id.btn_sound).findViewById(R.id.icon)), R.drawable.speaker,R.color.selector_btn_speaker,R.color.word_color5,R.color.background_color2,true);
					Drawable drawable=((ProgressBar) view2
							.findViewById(R.id.btn_sound).findViewById(R.id.progress)).getIndeterminateDrawable();
					drawable = drawable.getConstantState().newDrawable().mutate();
					((ProgressBar) view2
							.findViewById(R.id.btn_sound).findViewById(R.id.progress)).setIndeterminateDrawable(drawable);

	    	       view2.findViewById(R.id.btn_sound).setPadding((int)getResources().getDimension(R.dimen.content_margin),(int)getResources().getDimension(R.dimen.content_margin_small),(int)getResources().getDimension(R.dimen.content_margin),(int)getResources().getDimension(R.dimen.content_margin_small));
	    	       
	    	       SharedClass.resizePadding(view2, getActivity());
	    	       SharedClass.resizeTextView(((TextView)view2.findViewById(R.id.word)), getActivity());
	    	       SharedClass.resizePadding(view2.findViewById(R.id.word), getActivity());
	    	       SharedClass.resizePadding(view2.findViewById(R.id.btn_sound), getActivity());
	    	       SharedClass.resizePadding(view2.findViewById(R.id.bullet), getActivity());
	    	       SharedClass.resizeTextView(((TextView)view2.findViewById(R.id.bullet)), getActivity());
						// At the two smallest font settings the speaker icon and its progress bar
						// shrink to 0.9 times the base icon size times the font factor; for
						// example a 24 px icon with a factor of 0.9 becomes 19 px.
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
						// Final alias so the popup listener can reach this row's speaker.
						final View root_itemview = view2;
						String manufacturer=Build.MANUFACTURER;
	    				String model=Build.MODEL;
					if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB&&(!manufacturer.toLowerCase().contains("xiaomi"))&&(!model.toLowerCase().contains("xiaomi")))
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
											root_itemview.findViewById(R.id.btn_sound).performClick();	
											break;

										case R.id.copy_option:
											SharedClass.copyClipboard(getActivity(),((TextView)v).getText().toString(),parent_view,"Menu Item action","Tap english definition copy");
											break;
										}
										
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
	
	
	/**
	 * Adds two rows for one example: first the sentence for English entries or the translation
	 * otherwise, with the headword highlighted, then the other text, with the first matching
	 * definition highlighted. The first row's speaker reports tracker type 4 and the second's type
	 * 5.
	 */
	public void generateExample(ViewGroup parent, ExampleSentenceList examplelistitem)
	{
		LayoutInflater inflater = (LayoutInflater) getActivity()
			      .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view1=inflater.inflate(R.layout.word_list_item2, null);
		// Overview rows get extra top padding; the examples page keeps the layout's padding.
		if(!examples)
		{
			view1.setPadding(view1.getPaddingLeft(), (int)getResources().getDimension(R.dimen.content_margin_half), view1.getPaddingRight(), view1.getPaddingBottom());
			SharedClass.resizePadding(view1, getActivity());
		}
		view1.findViewById(R.id.bullet).setVisibility(View.GONE);
		String text=examplelistitem.getSentence();	
	    	   if(!MyDBHelper.isEnglish(id))

	    	   {
	    		   
	    		   text=examplelistitem.getTranslation();
	    	   }
	    	   ((TextView)view1.findViewById(R.id.word)).setText(text);
	    	   // The headword is found by a case-insensitive search for its first occurrence.
	    	   // Non-English entries highlight exactly its length; English entries extend the
	    	   // highlight to the next non-letter so inflected forms are covered. In "She walked
	    	   // home" the word "walk" starts at 4, the rest "ed home" has its first non-letter at
	    	   // 2, and the span covers 4 to 10, "walked".
	    	   SpannableString WordtoSpan = new SpannableString(text);  
	    	   String match_word= word.toLowerCase();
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
	    				   String sub_str=text.substring(match_word.length()+index);
	    				   String regexStr = "[^\\p{L}]";
	    					
							Pattern regEx = Pattern.compile(regexStr);

				               Matcher m = regEx.matcher(sub_str);
				               // With no non-letter left, the word runs to the end of the text and
				               // so does the highlight.
				               if(m.find())
				               {
				            	   WordtoSpan.setSpan(new ForegroundColorSpan(getResources()
			   		    				        .getColor(R.color.search_highlight_fontcolor)), index, match_word.length()+index+m.start(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
				               }
				               else
				               {
				            	   WordtoSpan.setSpan(new ForegroundColorSpan(getResources()
			   		    				        .getColor(R.color.search_highlight_fontcolor)), index, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
				               }
	    			   }

		    	   }
	    		   try
	    		   {
	   				
	    			   // For non-English entries the alternative form is highlighted as well where
	    			   // it occurs; the search lowercases the text but not the form.
	    			   if(!MyDBHelper.isEnglish(id))
	      			{	   

	      			 if(basic_info_map.get("US_chsWord").length()>0)
	      			 {
	      				match_word=basic_info_map.get("US_chsWord"); 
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
	    	   SharedClass.resizePadding(view1.findViewById(R.id.word), getActivity());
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
	    	       // The first row reads with voice1 for English entries and voice2 otherwise.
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
					if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB&&(!manufacturer.toLowerCase().contains("xiaomi"))&&(!model.toLowerCase().contains("xiaomi")))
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
	    	       View view2=inflater.inflate(R.layout.word_list_item2, null);
	    		   if(!examples)
	    			{	view2.setPadding(view2.getPaddingLeft(),view2.getPaddingTop(),view2.getPaddingRight(), (int)getResources().getDimension(R.dimen.content_margin_half));
	    				SharedClass.resizePadding(view2, getActivity());
	    			}
	    		   view2.findViewById(R.id.bullet).setVisibility(View.GONE);
	    		   // The second row holds the other text: the translation for English entries, the
	    		   // sentence otherwise.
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
		    	    WordtoSpan = new SpannableString(text);  
		    		   // The first entry of def_list found in the text is highlighted. English
		    		   // entries use the exact match; other entries retry without a leading "to "
		    		   // or a trailing " sb" and extend to the next non-letter. For example "to
		    		   // eat" against "He eats rice" retries with "eat" at 3 and covers "eats"
		    		   // from 3 to 7.
		    		   if(def_list!=null)
		    		   {
		    			   if(def_list.size()>0)
		    		   {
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
			    		    				        .getColor(R.color.search_highlight_fontcolor)), index, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
			    				               }
				    	    		   
			    	    			   

				    	    		   }
		    	    		   }
		    	    		   if(index >-1)
		    	    		   {
		    	    			   break;
		    	    		   }
		    			   }
		    		   }
		    		   }
		    		   ((TextView)view2.findViewById(R.id.word)).setText(WordtoSpan);
		    		   // Voices swap for the second row: voice2 for English entries, voice1
		    		   // otherwise.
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
			    	       SharedClass.resizePadding(view2.findViewById(R.id.word), getActivity());
			    	       SharedClass.resizePadding(view2.findViewById(R.id.btn_sound), getActivity());
			    	       SharedClass.resizePadding(view2.findViewById(R.id.bullet), getActivity());
			    	       SharedClass.resizeTextView(((TextView)view2.findViewById(R.id.bullet)), getActivity());
								
						// The vendor check reuses the values read for the first row.
						if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB&&(!manufacturer.toLowerCase().contains("xiaomi"))&&(!model.toLowerCase().contains("xiaomi")))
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

	/**
	 * Adds one related-word row. Tapping the row opens that entry as a sub-page titled with the
	 * current headword, and its flashcard button opens the word as a flashcard. The definition
	 * line starts with the reading in brackets when the entry has a pinyin.
	 */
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
						// transition is in progress; it is set here and cleared again in onResume.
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

		// Icon shrinking as in generateEngDef.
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
		SharedClass.resizePadding(related_view.findViewById(R.id.word), getActivity());
		SharedClass.resizeTextView(((TextView) related_view.findViewById(R.id.def)), getActivity());
		SharedClass.resizePadding(related_view.findViewById(R.id.def), getActivity());
		SharedClass.resizePadding(related_view.findViewById(R.id.btn_flashcard), getActivity());

		
		
		
		// The tag carries the display word the sub-page opens with.
		related_view.setTag(relatedWord.getDisplayWord());
		related_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (transiting == false) {
					transiting = true;
					SharedClass.openWordSub(getActivity(), ((TextView) parent_view.findViewById(R.id.word)).getText().toString(), "" + relatedWord.getId(),
							v.getTag().toString(), v, 5, page_index+1);
				}
			}
		});

		container.addView(related_view);

	}

	/**
	 * Restores a speaker's idle look, choosing by its icon child. icon_speaker returns to half
	 * opacity, icon_speaker2 to the list speaker tint, and an icon on an online page reading the
	 * translation to the theme tint showCache set. Other icons reading text other than the word
	 * get the list tint, the headword's icon gets word_color3, and a speaker without an icon is
	 * deselected. Errors such as an index beyond a cleared list are ignored.
	 */
	private void resetSpeakerView(int speaker_id) {

		try {
			String speaker_word = speakerList.get(speaker_id).getTag()
					.toString();
			if (speakerList.get(speaker_id).findViewById(R.id.icon_speaker) != null) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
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

	/**
	 * Renders an online translation, or a no-result message with a web search row, into the basic
	 * block and fades out the loading overlay. The headword's sound is registered first, so it
	 * normally holds index 0 of the page, and the translation row's speaker follows it.
	 */
	private void showCache() {
		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Voices follow the direction: with translate_to_eng false the word is read with voice1
		// and the translation with voice2, otherwise the other way round.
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
			// Successful translation: selectable text, a speaker, copy and flashcard buttons, and
			// a note that the result came from online.
			View view = inflater
					.inflate(R.layout.word_list_item_translate, null);
			((TextView) view.findViewById(R.id.word)).setText(translate_def);
			((TextView) view.findViewById(R.id.word)).setTextColor(getResources().getColor(R.color.theme_color));
			

			String manufacturer = android.os.Build.MANUFACTURER;
			String model = Build.MODEL;
			// Selectable text is enabled on API 11 and later except on the excluded vendor's
			// devices, as in the other rows; those devices get no tap popup here.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && manufacturer.toLowerCase().contains("xiaomi") == false && model.toLowerCase().contains("xiaomi") == false) {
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

			// Small screens use larger paddings on the row's buttons.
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
			// No usable translation: a "no results" heading followed by a tappable row that
			// searches the web for the word.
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
					// The image search uses an English interface by default, simplified Chinese
					// for zh locales in CN or SG, and traditional Chinese for other zh locales.
					String link = "https://www.google.com.hk/search?hl=en&site=imghp&tbm=isch&q="
							+ Uri.encode(word);
					if (Locale.getDefault().toString().startsWith("zh")) {
						if (Locale.getDefault().getCountry().equals("CN")
								|| Locale.getDefault().getCountry()
										.equals("SG"))
							link = "https://www.google.com.hk/search?hl=zh&site=imghp&tbm=isch&q="
									+ Uri.encode(word);
						else
							link = "https://www.google.com.hk/search?hl=zh-TW&site=imghp&tbm=isch&q="
									+ Uri.encode(word);
					}

					try {
						// start custom tab
						Intent intent = new Intent(Intent.ACTION_VIEW,
								Uri.parse(link));

						// On API 18 and later the intent carries the Custom Tabs extras, a null
						// session binder and a toolbar color, so a browser that supports them
						// opens a custom tab.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) { // check Android
															// OS version
							Bundle extras = new Bundle();
							extras.putBinder("android.support.customtabs.extra.SESSION", null);
							intent.putExtra(
									"android.support.customtabs.extra.TOOLBAR_COLOR",
									getResources().getColor(R.color.theme_color));
							// merge the extras into the main intent
							intent.putExtras(extras);
						}

						// A launch failure, such as no app able to open the link, is ignored.
						startActivity(intent);
					} catch (Exception ex) {

					}
				}
			});
		}

		parent_view.findViewById(R.id.basic_block).setVisibility(View.VISIBLE);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			Animation custom_anim = AnimationUtils.loadAnimation(getActivity(),
					R.anim.anim_tran_out);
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

		recreate = false;
	}

	/**
	 * Lists up to 15 similar words as tappable text flowed into horizontal lines. It waits for the
	 * container's first layout to learn its width, then fills each line against a budget of 80% of
	 * the inner width, starting a new line when the next word or separator does not fit.
	 */
	private void showSimilarWords() {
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
			vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
						@Override
						public void onGlobalLayout() {
							if(content_container == null || getActivity() == null)
								return;
							
							try{
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
									content_container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
								else
									content_container.getViewTreeObserver().removeGlobalOnLayoutListener(this);
							}catch(NoSuchMethodError | Exception e){
								content_container.getViewTreeObserver().removeGlobalOnLayoutListener(this);
							}

							try{

								// The first line; further lines are created as lines fill.
								LinearLayout line = new LinearLayout(getActivity());
								line.setOrientation(LinearLayout.HORIZONTAL);
								line.setPadding(
										(int) getResources().getDimension(R.dimen.content_margin),
										0,
										(int) getResources().getDimension(R.dimen.content_margin),
										0);
								
								// With a 1080 px container and 32 px margins the budget is (1080 -
								// 64) × 0.8 = 812.8 px.
								float original_width = (content_container.getWidth() - 2 * getResources().getDimension(R.dimen.content_margin)) * 0.8f;
								float width = original_width;
								
								Rect bounds = new Rect();
								for (int i = 0; i < Math.min(similar_list.size(),15); i++) {
	
									if (i > 0) {
										final TextView txt = (TextView) inflater
												.inflate(R.layout.similar_text, null);
										txt.setText(", ");
										SharedClass.resizeTextView(txt, getActivity());
										
										Paint textPaint = txt.getPaint();
										
										textPaint.getTextBounds(txt.getText().toString(),0,txt.getText().length(),bounds);
										
										txt.setTextColor(getResources().getColor(R.color.word_color));
	
										// A separator wider than what is left closes the current
										// line, and the separator begins the new one.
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
									// The tag keeps the index into similar_list so the click can
									// look up the entry id.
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
									SharedClass.resizeTextView(txt, getActivity());
	
									Paint textPaint = txt.getPaint();
									textPaint.getTextBounds(txt.getText().toString(),0,txt.getText().length(),bounds);
									
									// A word that does not fit moves to a new line; a word wider
									// than the whole budget still goes there and stands alone on
									// it.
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
								// The last, partly filled line is added after the loop.
								content_container.addView(line);
								
							}catch(Exception e){
								
							}
						}
					});

			parent_view.findViewById(R.id.related_block2).setVisibility(
					View.VISIBLE);
		}
	}
	
	/**
	 * Saves the values onActivityCreated reads back; online pages also save the translation
	 * direction and text so a rebuilt page can show the same result.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		SharedClass.appendLog("save detail");
	
		outState.putString("word", word);
		outState.putInt("id", id);
		outState.putInt("chi_mode", chi_mode);
		outState.putString("pageId", pageId);
		outState.putInt("page_index", page_index);

		if (id <= 0) {
			outState.putBoolean("translate_from_eng", translate_from_eng);
			outState.putBoolean("translate_to_eng", translate_to_eng);
			outState.putString("translate_def", translate_def);
		}

		super.onSaveInstanceState(outState);

	}
	
	/**
	 * Opens the flashcard screen for the given text, passing the current orientation.
	 */
	private void showFlashCard(String word){
		Intent myIntent = new Intent(getActivity(), FlashCard.class);
		myIntent.putExtra("word", word);
		myIntent.putExtra("orientation", getResources().getConfiguration().orientation);
		getActivity().startActivity(myIntent);
				
		SharedClass.slideInTransition(getActivity(), true);
	}
	
	/**
	 * Re-applies the headword and block title sizes from the dimension resources times the font
	 * factor, and reloads the native ad for non-pro users. The related block's more button ends
	 * hidden here whatever the screen size.
	 */
	public void refreshView(){

		show_banner = true;
		
		if(adView_wrapper2 == null)
			adView_wrapper2 = (ViewGroup) parent_view.findViewById(R.id.ads_block);
		if(!SharedClass.pro)
			getNativeAds();
		
		((TextView) parent_view.findViewById(R.id.word)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(
				R.dimen.text_size_headline) * SharedClass.font_size_values[SharedClass.font_size_index]);
		SharedClass.resizePadding(parent_view.findViewById(R.id.word), getActivity());
		

		parent_view.findViewById(R.id.btn_fav).setPadding(parent_view.findViewById(R.id.btn_fav).getPaddingLeft(), 
				(int) getResources().getDimension(R.dimen.content_margin_half), parent_view.findViewById(R.id.btn_fav).getPaddingRight(),
				(int) getResources().getDimension(R.dimen.content_margin_half));
		
		parent_view.findViewById(R.id.engDef_block).findViewById(R.id.title_bar).findViewById(R.id.word_title).findViewById(R.id.title).setPadding(
				(int) getResources().getDimension(R.dimen.content_margin), (int) getResources().getDimension(R.dimen.content_margin_half),
				(int) getResources().getDimension(R.dimen.content_margin), (int) getResources().getDimension(R.dimen.content_margin_half));
		((TextView) parent_view.findViewById(R.id.engDef_block).findViewById(R.id.title_bar).findViewById(R.id.word_title).findViewById(R.id.title)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size3));
		SharedClass.resizeTextView((TextView) parent_view.findViewById(R.id.engDef_block).findViewById(R.id.title_bar).findViewById(R.id.word_title).findViewById(R.id.title), getActivity());
		SharedClass.resizePadding(parent_view.findViewById(R.id.engDef_block).findViewById(R.id.title_bar).findViewById(R.id.word_title).findViewById(R.id.title), getActivity());

		parent_view.findViewById(R.id.engDef_block).findViewById(R.id.title_bar).findViewById(R.id.word_title).findViewById(R.id.btn_more).setPadding(
				(int) getResources().getDimension(R.dimen.content_margin), (int) getResources().getDimension(R.dimen.content_margin_half),
				(int) getResources().getDimension(R.dimen.content_margin), (int) getResources().getDimension(R.dimen.content_margin_half));
		((TextView) parent_view.findViewById(R.id.engDef_block).findViewById(R.id.title_bar).findViewById(R.id.word_title).findViewById(R.id.btn_more)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.tab_text_size));
		SharedClass.resizeTextView((TextView) parent_view.findViewById(R.id.engDef_block).findViewById(R.id.title_bar).findViewById(R.id.word_title).findViewById(R.id.btn_more), getActivity());
		SharedClass.resizePadding(parent_view.findViewById(R.id.engDef_block).findViewById(R.id.title_bar).findViewById(R.id.word_title).findViewById(R.id.btn_more), getActivity());
		if(!isLarge)
			parent_view.findViewById(R.id.engDef_block).findViewById(R.id.title_bar).findViewById(R.id.word_title).findViewById(R.id.btn_more).setVisibility(View.VISIBLE);
		else
			parent_view.findViewById(R.id.engDef_block).findViewById(R.id.title_bar).findViewById(R.id.word_title).findViewById(R.id.btn_more).setVisibility(View.GONE);
		
		parent_view.findViewById(R.id.example_block).findViewById(R.id.title_bar).findViewById(R.id.word_title).findViewById(R.id.title).setPadding(
				(int) getResources().getDimension(R.dimen.content_margin), (int) getResources().getDimension(R.dimen.content_margin_half),
				(int) getResources().getDimension(R.dimen.content_margin), (int) getResources().getDimension(R.dimen.content_margin_half));
		((TextView) parent_view.findViewById(R.id.example_block).findViewById(R.id.title_bar).findViewById(R.id.word_title).findViewById(R.id.title)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size3));
		SharedClass.resizeTextView((TextView) parent_view.findViewById(R.id.example_block).findViewById(R.id.title_bar).findViewById(R.id.word_title).findViewById(R.id.title), getActivity());
		SharedClass.resizePadding(parent_view.findViewById(R.id.example_block).findViewById(R.id.title_bar).findViewById(R.id.word_title).findViewById(R.id.title), getActivity());
		
		parent_view.findViewById(R.id.example_block).findViewById(R.id.title_bar).findViewById(R.id.word_title).findViewById(R.id.btn_more).setPadding(
				(int) getResources().getDimension(R.dimen.content_margin), (int) getResources().getDimension(R.dimen.content_margin_half),
				(int) getResources().getDimension(R.dimen.content_margin), (int) getResources().getDimension(R.dimen.content_margin_half));
		((TextView) parent_view.findViewById(R.id.example_block).findViewById(R.id.title_bar).findViewById(R.id.word_title).findViewById(R.id.btn_more)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.tab_text_size));
		SharedClass.resizeTextView((TextView) parent_view.findViewById(R.id.example_block).findViewById(R.id.title_bar).findViewById(R.id.word_title).findViewById(R.id.btn_more), getActivity());
		SharedClass.resizePadding(parent_view.findViewById(R.id.example_block).findViewById(R.id.title_bar).findViewById(R.id.word_title).findViewById(R.id.btn_more), getActivity());
		if(!isLarge)
			parent_view.findViewById(R.id.example_block).findViewById(R.id.title_bar).findViewById(R.id.word_title).findViewById(R.id.btn_more).setVisibility(View.VISIBLE);
		else
			parent_view.findViewById(R.id.example_block).findViewById(R.id.title_bar).findViewById(R.id.word_title).findViewById(R.id.btn_more).setVisibility(View.GONE);

		parent_view.findViewById(R.id.related_block).findViewById(R.id.title_bar).findViewById(R.id.word_title).findViewById(R.id.title).setPadding(
				(int) getResources().getDimension(R.dimen.content_margin), (int) getResources().getDimension(R.dimen.content_margin_half),
				(int) getResources().getDimension(R.dimen.content_margin), (int) getResources().getDimension(R.dimen.content_margin_half));
		((TextView) parent_view.findViewById(R.id.related_block).findViewById(R.id.title_bar).findViewById(R.id.word_title).findViewById(R.id.title)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size3));
		SharedClass.resizeTextView((TextView) parent_view.findViewById(R.id.related_block).findViewById(R.id.title_bar).findViewById(R.id.word_title).findViewById(R.id.title), getActivity());
		SharedClass.resizePadding(parent_view.findViewById(R.id.related_block).findViewById(R.id.title_bar).findViewById(R.id.word_title).findViewById(R.id.title), getActivity());
		
		parent_view.findViewById(R.id.related_block).findViewById(R.id.title_bar).findViewById(R.id.word_title).findViewById(R.id.btn_more).setPadding(
				(int) getResources().getDimension(R.dimen.content_margin), (int) getResources().getDimension(R.dimen.content_margin_half),
				(int) getResources().getDimension(R.dimen.content_margin), (int) getResources().getDimension(R.dimen.content_margin_half));
		((TextView) parent_view.findViewById(R.id.related_block).findViewById(R.id.title_bar).findViewById(R.id.word_title).findViewById(R.id.btn_more)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.tab_text_size));
		SharedClass.resizeTextView((TextView) parent_view.findViewById(R.id.related_block).findViewById(R.id.title_bar).findViewById(R.id.word_title).findViewById(R.id.btn_more), getActivity());
		SharedClass.resizePadding(parent_view.findViewById(R.id.related_block).findViewById(R.id.title_bar).findViewById(R.id.word_title).findViewById(R.id.btn_more), getActivity());
		
		parent_view.findViewById(R.id.related_block).findViewById(R.id.title_bar).findViewById(R.id.word_title).findViewById(R.id.btn_more).setVisibility(View.GONE);

	}
	
	/**
	 * Finishes an open selection action mode, which runs onDestroyActionMode's cleanup.
	 */
	private void handleActionCallback(){
		if(popup_mode != null){
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
				((ActionMode) popup_mode).finish();
			}
		}
	}

	/**
	 * Installs touch listeners on v and, recursively, its descendants, skipping the children of
	 * AdapterViews. The listeners return false so the touch still reaches the view. Selectable
	 * TextViews keep an open action mode, so touching selected text does not end its own
	 * selection; other views finish it. On large screens a touch also hides the search fragment's
	 * search.
	 */
	@SuppressLint("ClickableViewAccessibility")
	public void setOnTouch(View v){
		try{
			if(v != null){
				boolean done = true;
				if(v instanceof TextView){
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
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
	 * Stops sound before another starts: speech stops, the selection player is released if it is
	 * ready and playing, and a list player that is playing is reset, marked unready and shown
	 * idle.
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
		
		// A list player that already finished is left alone; CompleteListener has reset it.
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
		
		
		current_player = null;
	}
	
	/**
	 * Action mode for selectable text with copy, search and speak items. Before Marshmallow it
	 * hides the action bar while open, and it owns the selection player state.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@SuppressWarnings("deprecation")
	class SelectCallBack implements ActionMode.Callback{
		TextView tv;
		/**
		 * Text last spoken through this selection; speaking the same text again reuses the
		 * selection player.
		 */
		String last_word = "";
		
		public SelectCallBack(TextView tv){
			super();
			this.tv = tv;
			
		}
		@Override
		public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
			
			// Selection bounds come from the TextView when it is focused, ordered so a backward
			// selection works: a selection from 10 back to 4 yields 4 to 10. Without focus the
			// whole text is used.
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
				// Search: the progress is reset before AnalyzeTask starts polling it, and
				// AnalyzeRunnable runs the analysis on its own thread; analyzeHandler takes over
				// when it ends.
				if(SharedClass.dbConnect != null){
					SharedClass.dbConnect.resetAnalyzePercentage();
				}

				sendTrackerEvent("Menu Item action","Tap search",selectedText.toString(),1);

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
				// A different selection discards the previous player, task and timer.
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
				// While this selection is downloading the tap is ignored; a ready player replays
				// from the start with audio focus.
				if(!temp_player_processing){
					if(temp_player_ready){
						if(temp_player != null){
							if(temp_player.isPlaying()){
								temp_player.pause();
							}
							
							if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO){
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

					String lang = SharedClass.voice1;
					boolean eng_only = true;

					// Any character passing isNotEnglish selects voice2.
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
						// Online: a new selection player gets a PreparedListener for the selected
						// text and a download task. Without a connection, or when this fails,
						// TextToSpeech speaks the text.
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
			// Registers the mode and resets the selection player flags. Before Marshmallow the
			// action bar is hidden and the content moved up; when the content wrapper is absent or
			// the host is SearchActivity, the search fragment hides its bar instead.
			mode.getMenuInflater().inflate(R.menu.def_popup2, menu);
			popup_mode = mode;
			
			temp_player_ready = false;
			temp_player_processing = false;
			
			mode.setTitle("");
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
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

		@Override
		public void onDestroyActionMode(ActionMode mode) {
			// Releases the selection player, task and timer. Before Marshmallow the action mode
			// bar slides out and the action bar and a top margin of action_bar_height come back
			// afterwards; without that bar they come back at once.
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
			
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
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
			// Removes the system cut, copy, paste, replace, share and select-all items so only
			// this page's menu remains.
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
     * After playback a list player is reset, given fresh listeners and marked unready; a player
     * not in the list, such as the selection player, is released. Audio focus is given up in both
     * cases.
     */
    class CompleteListener implements MediaPlayer.OnCompletionListener {

        @Override
        public void onCompletion(MediaPlayer mp) {
            if(playerList != null && mp != null) {
                int id = playerList.indexOf(mp);
                if(id != -1) {

                    mp.reset();
                    mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mp.setOnPreparedListener(new PreparedListener());
                    mp.setOnCompletionListener(this);
                    playerReadyList.set(id, false);
                    resetSpeakerView(id);
                } else {
                    mp.release();
                    temp_player_ready = false;
                }
            } else {
                mp.release();
                temp_player_ready = false;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                if(audioManager != null && onAudioFocus != null)
                    audioManager.abandonAudioFocus(onAudioFocus);
            }
        }
    }

    /**
     * Runs when a player finished preparing. A list player is started only when its timeout timer
     * is still set, which also cancels the timer, marks the player ready and gives the speaker its
     * playing look; after a timeout the late player is left alone because speech took over. The
     * selection player follows the same rule with temp_sound_timer. Playback then starts unless
     * paused.
     */
    class PreparedListener implements MediaPlayer.OnPreparedListener {
        /**
         * The selected text, used in the tracker events of the selection player.
         */
        String temp_word;

        public PreparedListener() {}

        public PreparedListener(String word) {
            temp_word = word;
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            try {
                // Anything else that is playing stops first.
                stopCurrentPlay();
                boolean temp = false;
                if (playerList != null && mp != null) {
                    int id = playerList.indexOf(mp);
                    if(id == -1) {
                        temp = true;
                    } else {
                        // The lists are gone once onDestroy's thread has run.
                        if (playerTimerList == null)
                            return;
                        if (playerTimerList.get(id) != null) {
                            try {
                                if (playerTimerList.get(id) != null)
                                    playerTimerList.get(id).cancel();
                            } catch (Exception e) {

                            }
                            playerTimerList.set(id, null);
                            playerReadyList.set(id, true);
                            ProgressBar mProgressBar = progressBarList.get(id);
                            if (mProgressBar != null)
                                mProgressBar.setVisibility(View.GONE);
                            if(speakerList.get(id).findViewById(R.id.icon_speaker) != null) {
                                speakerList.get(id).findViewById(R.id.icon_speaker).setVisibility(View.VISIBLE);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                                    ((android.widget.ImageView) speakerList.get(id).findViewById(R.id.icon_speaker)).setAlpha(1.0f);
                                else
                                    com.nineoldandroids.view.ViewHelper.setAlpha(speakerList.get(id).findViewById(R.id.icon_speaker), 1.0f);
                            } else if(speakerList.get(id).findViewById(R.id.icon_speaker2) != null) {
                                speakerList.get(id).findViewById(R.id.icon_speaker2).setVisibility(View.VISIBLE);
                                SharedClass.setTint(getActivity(), (ImageView)speakerList.get(id).
                                        findViewById(R.id.icon_speaker2), R.drawable.speaker,
                                        R.color.theme_color3, R.color.theme_color3, R.color.theme_color3, false);
                            } else if(speakerList.get(id).findViewById(R.id.icon) != null) {
                                speakerList.get(id).findViewById(R.id.icon).setVisibility(View.VISIBLE);
                                SharedClass.setTint(getActivity(), (ImageView)speakerList.get(id).
                                        findViewById(R.id.icon), R.drawable.speaker,
                                        R.color.theme_color3, R.color.theme_color3, R.color.theme_color3, false);
                            } else speakerList.get(id).setSelected(true);

                            current_player = mp;
                            String str = speakerList.get(id).getTag().toString();
                            sendTrackerEvent("Read word by TTS", "Word read by online TTS", str, 1);
                            sendTrackerEvent("Read word by TTS", "Number of Word spoken", "Online TTS", str.length());

                        } else return;
                    }
                } else temp = true;
                if(temp) {
                    // Without a timer the selection request already timed out, so nothing is
                    // started.
                    if(temp_sound_timer == null) return;
                    temp_sound_timer.cancel();
                    temp_sound_timer = null;
                    temp_player_processing = false;
                    temp_player_ready = true;
                    sendTrackerEvent("Read word by TTS", "Word read by online TTS", temp_word, 1);
                    sendTrackerEvent("Read word by TTS", "Number of Word spoken", "Online TTS", temp_word.length());
                }

            } catch (Exception e){
                SharedClass.appendLog(e);
            }
            try {
                if(!pause) {
                    mp.start();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                        if (onAudioFocus != null)
                            audioManager.abandonAudioFocus(onAudioFocus);
                        else
                            onAudioFocus = new OnAudioFocus();
                        audioManager.requestAudioFocus(onAudioFocus, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                    }
                }
            } catch (Exception e){
                SharedClass.appendLog(e);
            }
        }
    }

    /**
     * Handles a failed preparation. The first error of a request, recognised by its task not yet
     * being cancelled, retries with the direct url and a fresh timeout; an error of that retry, or
     * a retry that cannot start, falls back to TextToSpeech. PrepareSoundTask attaches one
     * listener per prepareAsync call, and tried remembers the retry.
     */
    class ErrorListener implements MediaPlayer.OnErrorListener {

        boolean tried = false;
        String lang, url, temp_word;

        public ErrorListener(String lang, String url) {
            this.lang = lang;
            this.url = url;
            tried = false;
        }

        public ErrorListener(String lang, String word, String url) {
            this.lang = lang;
            this.temp_word = word;
            this.url = url;
            tried = false;
        }


        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            boolean retrying = false;
            if (getActivity() != null && !getActivity().isFinishing() && !isRemoving()) {
                boolean temp = false;
                if (playerList != null && mp != null) {
                    int id = playerList.indexOf(mp);
                    if (id != -1) {
                        if (playerTimerList == null)
                            return false;
                        // No timer means the timeout already handed this speaker to speech.
                        if (playerTimerList.get(id) == null) return false;
                        playerTimerList.get(id).cancel();
                        playerTimerList.set(id, null);
                        SharedClass.appendLog("ERROR Playing " + what + " " + extra + " ");

                        // reset returns the player to idle so setDataSource can be called for the
                        // retry.
                        mp.reset();
                        mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        mp.setOnPreparedListener(new PreparedListener());
                        mp.setOnCompletionListener(new CompleteListener());
                        // Only the first error after a task starts, or an error of the direct
                        // url retry, triggers a fallback. The cancelled task marks that the first
                        // has been handled.
                        if (tried || !playerTaskList.get(id).isCancelled()) {
                            playerTaskList.get(id).cancel(true);

                            if (!tried) {
                                try {
                                    mp.setDataSource(url);
                                    sendTrackerEvent("Read word by TTS", "use direct URL", url, 1);
                                    mp.prepareAsync();
                                    tried = true;
                                    // The retry has its own timeout in the slot, which the
                                    // prepared and error listeners look for.
                                    playerTimerList.set(id, new Timer());
                                    playerTimerList.get(id).schedule(new SoundTimerTask(speakerList.get(id).getTag().toString(), id, lang, url), (SharedClass.session_timeout + SharedClass.socket_timeout) * 2);
                                    retrying = true;
                                } catch (Exception e) {
                                    tried = false;
                                    sendTrackerEvent("Read word by TTS", "No readable word found, switch to offline TTS", url, 1);
                                    speakTTS(id, lang);
                                }
                            } else {
                                tried = false;
                                sendTrackerEvent("Read word by TTS", "No readable word found, switch to offline TTS", url, 1);
                                speakTTS(id, lang);
                            }
                        }
                    } else temp = true;
                } else temp = true;
                // The selection player is handled alike, using temp_sound_timer and
                // temp_sound_task.
                if (temp && temp_sound_timer != null) {
                    temp_sound_timer.cancel();
                    temp_sound_timer = null;
                    if (temp_sound_task != null && (tried || !temp_sound_task.isCancelled())) {
                        temp_sound_task.cancel(true);
                        if (!tried) {
                            try {
                                // back to idle, where a data source can be set again
                                mp.reset();
                                mp.setDataSource(url);
                                sendTrackerEvent("Read word by TTS", "use direct URL", url, 1);
                                mp.prepareAsync();
                                tried = true;
                                temp_sound_timer = new Timer();
                                temp_sound_timer.schedule(new SoundTimerTask(temp_word, lang, url), (SharedClass.session_timeout + SharedClass.socket_timeout) * 2);
                                retrying = true;
                            } catch (Exception e) {
                                tried = false;
                                sendTrackerEvent("Read word by TTS", "No readable word found, switch to offline TTS", url, 1);
                                speakTTS(temp_word, lang);
                            }
                        } else {
                            tried = false;
                            sendTrackerEvent("Read word by TTS", "No readable word found, switch to offline TTS", url, 1);
                            speakTTS(temp_word, lang);
                        }
                    }
                }
            }
            // Returning false lets MediaPlayer also call the completion listener, which resets or
            // releases the player; a started retry keeps it.
            return retrying;
        }
    }

    /**
     * Timeout of a preparation, run on the Timer's thread after twice the sum of the session and
     * socket timeouts, for example 30000 ms for 5000 ms and 10000 ms. It clears the timer slot so
     * a late PreparedListener does not start the player, and asks ttsHandler to speak instead.
     */
    private class SoundTimerTask extends TimerTask {
        int id = -1;
        boolean temp = false;
        String sound_word, lang, url;

        public SoundTimerTask(String word, int id, String lang, String url) {
            this.id = id;
            this.sound_word = word;
            this.lang = lang;
            this.url = url;
            SharedClass.appendLog("SoundTimerTask " + lang + " " + id);
        }

        public SoundTimerTask(String word, String lang, String url) {
            this.temp = true;
            this.lang = lang;
            this.sound_word = word;
            this.url = url;
        }

        public void run() {
            // A list task checks that its index still exists in both lists, a selection task that
            // its task is still set, and both that the fragment is attached.
            if (((temp) ? (temp_sound_task != null) : (playerTaskList != null && playerTaskList.size() > id &&
                    playerTimerList != null && playerTimerList.size() > id))
                    && isAdded() && parent_view != null && getActivity() != null && !getActivity().isFinishing()) {
                SharedClass.appendLog("SoundTimerTask timeout");
                if (temp) {
                    sendTrackerEvent("Read word by TTS", "No readable word found, switch to offline TTS", url, 1);
                    temp_sound_timer = null;
                    if (ttsHandler != null) {
                        Message msg = new Message();
                        Bundle bundle = new Bundle();
                        bundle.putInt("id", id);
                        bundle.putString("lang", lang);
                        bundle.putBoolean("temp", temp);
                        bundle.putString("word", sound_word);
                        msg.setData(bundle);
                        SharedClass.appendLog("send ttsHandler " + lang);
                        ttsHandler.sendMessage(msg);
                    }
                } else {
                    sendTrackerEvent("Read word by TTS", "No readable word found, switch to offline TTS", url, 1);
                    playerTimerList.set(id, null);
                    if (ttsHandler != null) {
                        Message msg = new Message();
                        Bundle bundle = new Bundle();
                        bundle.putInt("id", id);
                        bundle.putString("lang", lang);
                        msg.setData(bundle);
                        SharedClass.appendLog("send ttsHandler " + lang);
                        ttsHandler.sendMessage(msg);
                    }
                }
            }
        }
    }
	
	/**
	 * Prepares a player for one text. doInBackground returns -1 when cancelled or the fragment is
	 * gone, 0 when no playable file exists, and 1 once a data source is set; onPostExecute then
	 * starts prepareAsync under a timeout or asks ttsHandler to speak. A task carries a speaker
	 * index, or temp for the selection player.
	 */
	class PrepareSoundTask extends AsyncTask<Void, Integer, Integer> 
	{  
		int id=-1;
		String lang;
		String sound_word;
		String url;
		boolean folder_exist=false;
		boolean temp=false;
		public PrepareSoundTask(String word, int id, String lang) {
			this.id=id;
			sound_word=word;
			this.lang=lang;
		}
		
		public PrepareSoundTask(String word, String lang) {
			temp=true;
			this.lang=lang;
			sound_word=word;
		}

		/**
		 * Makes sure the sound folder exists; if it cannot be created, doInBackground returns 0
		 * and speech is used.
		 */
		@Override  
	    protected void onPreExecute() {
			try
			{
				File f = new File(soundPath+File.separator+"sound"+File.separator);
	    		if(!f.exists()) {
					f.mkdirs();
				}
    			if(f.exists())folder_exist=true;
    		}catch(Exception e) {}
	    }
		
		@Override  
	    protected Integer doInBackground(Void... params) {  
			if(!temp)
			{
				if(playerList==null)return -1;
	    		if(playerList.size()<=id)return -1;	
			}
			else
			{
				if(temp_player==null)return -1;
			}
    		
    		if(!DetailsFragment.this.isAdded())return -1;
	    	if(parent_view==null)return -1;
	    	if(getActivity()==null)return -1;
	    	if(getActivity().isFinishing())return -1;
	    	
	    	if(!folder_exist)return 0;
	    	
	    	// Texts over 500 characters go straight to speech.
	    	if(sound_word.length()>500)return 0;//skip long text
	    	
	    	String sound_file="";
	    	// base name of the sound file, also used for the converted and processed copies
	    	String random_str="";
	    	
    		// A cached file for this text and language is used directly; its name without
    		// extension becomes random_str, the base name of the processed copy.
    		sound_file=SharedClass.checkSoundCache(getActivity(),sound_word,lang,soundPath,false);
    		
    		if (sound_file.length() > 0) 
    		{
    			SharedClass.appendLog(sound_word+" CACHE "+sound_file);
    			random_str=sound_file.replace(".mp3", "").replace(".wav", "");
    			sound_file=soundPath+File.separator+"sound"+File.separator + sound_file;
    		}
    		else
    		{
    			sendTrackerEvent("Translate API behavior", "Speak word for [" + lang + "]", sound_word, 1L);
    			// Otherwise the reading is downloaded over HTTPS from the connection
    			// extractReadingURL opened.
    			HttpsURLConnection connection = SharedClass.extractReadingURL(getActivity(),sound_word,lang);
	    		
	    		if(connection!=null)
	    		{
	    			url = connection.getURL().toString();
	    		}
	    		
	    		SharedClass.appendLog("use link " + url);
	    		BufferedInputStream in = null;
	    		FileOutputStream fout = null;
	    		try {
					if(url.length()>0)
					{
						if(isCancelled())return -1;
						if(this.isCancelled())return -1;
			    		
	    				String audioFilePath = "";
	    				String audioFilePath_mp3 = "";
	    				boolean isExist = false;
	    				
	     				// A random 32-character base name is drawn until no .wav, .mp3 or
	     				// _process.wav file uses it.
	     				do
	     				{
		    				random_str=SharedClass.randomString(32);
	     					audioFilePath = soundPath+File.separator+"sound"+File.separator+ random_str+".wav";
	     					audioFilePath_mp3 = soundPath+File.separator+"sound"+File.separator+ random_str+".mp3";
	     					isExist = false;
	     					
	     					try
	     					{
	     						if(new File(soundPath+File.separator+"sound"+File.separator+random_str+".wav").exists()) isExist=true;
			    				if(new File(soundPath+File.separator+"sound"+File.separator+random_str+".mp3").exists()) isExist=true;
			    				if(new File(soundPath+File.separator+"sound"+File.separator+random_str + "_process.wav").exists()) isExist=true;
			    			}
			    			catch(Exception e) {}
				         
	     				} while (isExist);
		     					
	    				// The extension depends on the source: an url containing google.com is
	    				// saved as mp3, any other as wav.
	    				if(url.contains("google.com")) sound_file=audioFilePath_mp3;
	    				else sound_file=audioFilePath;
		     					
	    				File file=new File(audioFilePath);
			    		   	
			    		if(file.exists())
			    		{
			    			file.delete();
			    		}
			    		
			    		file=new File(audioFilePath_mp3);
			    		   	
			    		if(file.exists())
			    		{
			    			file.delete();
			    		}
			    		
			    		file = new File(sound_file);
			    		
			    		in = new BufferedInputStream(connection.getInputStream(),512*100);
						fout = new FileOutputStream(file);
						byte data[] = new byte[512*100];
						int count = 0;
						while ((count = in.read(data)) != -1) 
						{
							if(isCancelled())
							{
								fout.close();
								in.close();
								file.delete();
								connection.getInputStream().close();
				    			connection.disconnect();
								return -1;
							}
							fout.write(data, 0, count);
						}
						
						fout.flush();
					    fout.close();
						in.close();
						
						connection.getInputStream().close();
		    			connection.disconnect();
		    			
		    			if(isCancelled())return -1;
			    	   	
		    			File my_file=new File(sound_file);
			    		if(my_file.exists())
			    		{
			    			if(sound_file.endsWith(".wav"))
			    			{
			    				// A wav of at most 44 bytes, or an mp3 of at most 32 bytes, counts
			    				// as a failed download; the file is removed and the name cleared.
			    				if(my_file.length()<=44)
					    		{//file error
			    					sendTrackerEvent("Read word by TTS", "Internet connection is required for reading word, switch to offline TTS", sound_word, 1L);
			    					my_file.delete();
			    					sound_file="";
					    		}
			    			}
			    			else if(sound_file.endsWith(".mp3"))
			    			{
			    				if(my_file.length()<=32)
					    		{//file error
			    					sendTrackerEvent("Read word by TTS", "Internet connection is required for reading word, switch to offline TTS", sound_word, 1L);
			    					my_file.delete();
			    					sound_file="";
					    		}
			    			}
			    		}
				    	else
				    	{
				    		sound_file="";
			    		}
			    		
			    		// A good download is added to the sound cache under a name built from the
			    		// text, language, today's code and the base name; a failed one asks
			    		// checkSoundCache again with its last argument true.
			    		if(sound_file.length()>0)
			    		{
			    			SharedClass.addSoundCache(getActivity(),SharedClass.getSoundCacheName(sound_word,lang,SharedClass.getTodayCode(),random_str), soundPath);
			    		}
			    		else
			    		{
			    			sound_file=SharedClass.checkSoundCache(getActivity(),sound_word,lang,soundPath,true);
			    		}
					}
					else
					{
						sendTrackerEvent("Read word by TTS", "Internet connection is required for reading word, switch to offline TTS", sound_word, 1L);
			    		File file=new File(sound_file);
			    		   	
			    		if(file.exists())
			    		{
			    			file.delete();
			    		}
						
						sound_file=SharedClass.checkSoundCache(getActivity(),sound_word,lang,soundPath,true);
					}
	    		}
	    		catch(Exception ex)
	    		{
	    			sendTrackerEvent("Read word by TTS", "Internet connection is required for reading word, switch to offline TTS", sound_word, 1L);
	    			
	    			try
			    	{
			    		if(fout!=null) fout.close();
			    		if(in!=null) in.close();
			    		File file=new File(sound_file);
			    		   	
			    		if(file.exists())
			    		{
			    			file.delete();
			    		}
			    	}
			    	catch(Exception e)
			    	{
			    		SharedClass.appendLog(e);
			    	}
	    			
	    			SharedClass.appendLog(ex);
	    			sound_file=SharedClass.checkSoundCache(getActivity(),sound_word,lang,soundPath,true);
	    			
	    		}
    		}
	    	
			if(isCancelled())return -1;
			if(sound_file.length()>0)
			{
				String modify_sound_file="";
				// Without the time-stretcher the file is played as it is.
				if(st==null)
				{
					try {
						if(!temp)
						{
							playerList.get(id).setDataSource(sound_file);
						}
						else
						{
							temp_player.setDataSource(sound_file);
						}
						
						return 1;
					} catch (Exception e) { SharedClass.appendLog(e);}
				}
				else
				{
					// With the stretcher an mp3 is first converted to a wav of the same base name,
					// then the wav is processed at SharedClass.sound_speed into the _process.wav
					// copy. catchException starts true, so whenever processing does not return,
					// the unprocessed file is used.
					boolean catchException=true;
					modify_sound_file=soundPath+File.separator+"sound"+File.separator + random_str + "_process.wav";
					String tempWav=sound_file;
					
					try
			    	{
			    		File file=new File(modify_sound_file);
			    		   	
			    		if(file.exists())
			    		{
			    			file.delete();
			    		}
			    		
			     		if(sound_file.endsWith(".mp3"))
			     		{
		    				tempWav=soundPath+File.separator+"sound"+File.separator+ random_str + ".wav";
		    				try
		    				{
		    					File temp_f=new File(tempWav);
				    			if(temp_f.exists())
				    			{
				    				temp_f.delete();
				    			}
					    		   	
			    				Converter converter = new Converter();
			    				converter.convert(sound_file, tempWav, null, null);
			    				
			    				temp_f=new File(tempWav);
			    				if(!temp_f.exists())
							    {//file error
			    					catchException=true;
			    					tempWav=sound_file;
			    				}
			    				else if(temp_f.length()<=44)
					    		{//file error
			    					catchException=true;
			    					tempWav=sound_file;
					    			temp_f.delete();
					    		}
		    				}
		    				catch(Exception ex)
		    				{
		    					File temp_f=new File(tempWav);
		    					if(temp_f.exists())
		    					{
		    						temp_f.delete();
		    					}
		    					SharedClass.appendLog(ex);
		    					catchException=true;
		    					tempWav=sound_file;
		    				}
			     		}
			    		
			      		// A failed conversion leaves tempWav pointing at the mp3, so processing is
			      		// skipped and the original plays.
			      		if(tempWav.endsWith(".wav"))
					    {
			      			st.process(tempWav,modify_sound_file,SharedClass.sound_speed,0,0);
							
			    			SharedClass.appendLog(tempWav + " " + SharedClass.sound_speed +" " +modify_sound_file);
			    			
					    	File my_file=new File(modify_sound_file);
									    		
						    // An absent or tiny processed file is discarded, and the original is
						    // used below.
						    if(!my_file.exists())
						    {//file error
					    			catchException=true;
					    			my_file.delete();
					    	}
			    			else if(my_file.length()<=44)
					    	{//file error
			    				catchException=true;
					    		my_file.delete();
					    	}
					    	else
					    	{
					    		if(!temp)
								{
					    			playerList.get(id).setDataSource(modify_sound_file);
								}
					    		else
					    		{
					    			temp_player.setDataSource(modify_sound_file);
					    		}
					    		return 1;
					  		}
					    }
			    	}
			    	catch(Exception ex)
			    	{
			    		SharedClass.appendLog(ex);
			    		catchException=true;
			    		File file=new File(modify_sound_file);
			    		   	
			    		if(file.exists())
			    		{
			    			file.delete();
			    		}
			    	}
					
					if(catchException)
					{
						try {
							if(!temp)
							{
								playerList.get(id).setDataSource(sound_file);
							}
							else
							{
								temp_player.setDataSource(sound_file);
							}
							return 1;
						} catch (Exception e) { SharedClass.appendLog(e);}
					}
				}
			}
			// Reaching here means no data source was set.
			return isCancelled() ? -1 : 0;  
			}  
	  
	    @Override  
	    protected void onProgressUpdate(Integer... progress_value) {  
	    	super.onProgressUpdate(progress_value);
	    }  
	  
	    /**
	     * Runs on the main thread. The validity checks are repeated because the fragment may have
	     * gone away during the download.
	     */
	    @Override  
	    protected void onPostExecute(Integer result) {  
	    	if(!temp)
			{
				if(playerList==null||playerList.size()<=id)return;	
			}
			else
			{
				if(temp_player==null)return;
			}
			
	    	
	    	if(!DetailsFragment.this.isAdded())return;
	    	if(parent_view==null)return;
	    	if(getActivity()==null)return;
	    	if(getActivity().isFinishing())return;
	    	
	    	if(result>0)
	    	{
	    		try
	    		{
	    			// Selection player: prepared asynchronously under a timeout kept in
	    			// temp_sound_timer.
	    			if(temp)
	    			{
		    			temp_player.setOnErrorListener(new ErrorListener(lang,sound_word,url));
		    			temp_player.prepareAsync();
		    			
		    			SoundTimerTask timertask = new SoundTimerTask(sound_word,lang,url);
						temp_sound_timer = new Timer();
						temp_sound_timer.schedule(timertask, (SharedClass.session_timeout + SharedClass.socket_timeout) * 2);
	    			}
	    			else
	    			{
	    				// List player: its timer goes into its slot, which marks the speaker as
	    				// loading for speakString and PreparedListener.
	    				MediaPlayer player=playerList.get(id);
		    			player.setOnErrorListener(new ErrorListener(lang,url));
		    			player.prepareAsync();
		    			
		    			SoundTimerTask timertask = new SoundTimerTask(sound_word,id,lang,url);
		    			Timer temp_timer = new Timer();
		    			temp_timer.schedule(timertask, (SharedClass.session_timeout + SharedClass.socket_timeout) * 2);
		    			playerTimerList.set(id, temp_timer);
	    			}
		    	}
	    		catch(Exception ex)
	    		{
	    			// prepareAsync threw, so speech reads the text instead.
	    			if(ttsHandler!=null)
		    		{
		    			Message msg=new Message();
		    			Bundle data = new Bundle();
						data.putInt("id", id);
						data.putString("lang",lang);
						
						if(temp)
						{
							data.putBoolean("temp", temp);
							data.putString("word",sound_word);
						}
						
						msg.setData(data);
		    			ttsHandler .sendMessage(msg);
		    		}
	    		}
	    	}
	    	else if(result==0) 
	    	{
	    		// No playable file: speech reads the text.
	    		sendTrackerEvent("Read word by TTS", "No readable word found, switch to offline TTS", url, 1L);
	    		if(ttsHandler!=null)
	    		{
	    			Message msg=new Message();
	    			Bundle data = new Bundle();
					data.putInt("id", id);
					data.putString("lang",lang);
					
					if(temp)
					{
						data.putBoolean("temp", temp);
						data.putString("word",sound_word);
					}
					
					msg.setData(data);
	    			ttsHandler .sendMessage(msg);
	    		}
	    	}
	    	  
	        super.onPostExecute(result);  
	    }  
	}

	/**
	 * Runs the word analysis of a selection on a worker thread and stores the component groups in
	 * analyze_list, then sends the text to analyzeHandler unless the fragment has gone.
	 */
	class AnalyzeRunnable implements Runnable
	{
        String analyze_word;

        public AnalyzeRunnable(String analyze_word) {
        	super();
            this.analyze_word = analyze_word;
            SharedClass.appendLog("AnalyzeRunnable "+analyze_word);
        }

        /**
         * The actual code that gets executed in a thread. Overridden method
         * from Runnable
         */
        public void run() {
    		if(!DetailsFragment.this.isAdded())return;
        	if(parent_view==null)return;
        	if(getActivity()==null)return;
        	if(getActivity().isFinishing())return;
    		
    		Message msg=new Message();
    		msg.what=-1;
    		
    		try 
    		{
    			if(SharedClass.dbConnect!=null&&SharedClass.dbConnect.isOpen())
        		{
    				ArrayList<ArrayList<SearchResultList>> list = SharedClass.dbConnect.getWordComponents(analyze_word);
    				if(list!=null)
    				{
    					// what becomes 1 when components were found, although analyzeHandler does
    					// not read it.
    					msg.what=1;
    					
    					if(analyze_list!=null)
    					{
    						for(ArrayList<SearchResultList> oldlist:analyze_list)
    						{
    							oldlist.clear();
    						}
    						analyze_list.clear();
    					}
    					
    					// Checked again after the query, which may take long, before the new
    					// groups are published.
    					if(!DetailsFragment.this.isAdded())return;
                    	if(parent_view==null)return;
                    	if(getActivity()==null)return;
                    	if(getActivity().isFinishing())return;
                    	
                    	analyze_list=list;
    				}
        		}
    		}
    		catch(Exception ex)
    		{
    			SharedClass.appendLog(ex);
    		}
    		
    		msg.obj=analyze_word;
    		analyzeHandler.sendMessage(msg);
        }
    }
	
	/**
	 * Shows the analyzing dialog and polls the progress until the analysis ends; analyzeHandler,
	 * not this task, dismisses the dialog.
	 */
	class AnalyzeTask extends AsyncTask<Void, Integer, Boolean> 
	{  
		
		@Override  
	    protected void onPreExecute() {
			SharedClass.appendLog("onPreExecute");
			progressDialog = ProgressDialog.show(getActivity(), "", getString(R.string.analyzing),true);
	    }

		@Override  
	    protected Boolean doInBackground(Void... params) 
	    {  
			if(SharedClass.dbConnect==null)return false;
			
			// A dialog already cleared by init or onDestroy means the search was abandoned.
			if(progressDialog==null)return false;
			boolean rs=false;
			
			try
            {
				float percentage;
				// This polls the analysis percentage until it reaches 100 or is reset to -1 (the
				// analysis ended, e.g. text with no words never reaches 100), publishing each
				// reading, and returns false as soon as the task is cancelled.
				do
				{
					percentage=SharedClass.dbConnect.getAnalyzePercentage();
					publishProgress((int)percentage);
					if(isCancelled())return false;
				}while(percentage>=0f && percentage<100f);
				rs=true;
            }
            catch(Exception ex)
            {
		    	SharedClass.appendLog(ex);
            }
	  
	        return rs;  
	    }  
	  
	    @Override  
	    protected void onProgressUpdate(Integer... progress_value) {  
	    	super.onProgressUpdate(progress_value);
	    }  
	  
	    @Override  
	    protected void onPostExecute(Boolean result) {  
	        super.onPostExecute(result);  
	    }  
	}
}
