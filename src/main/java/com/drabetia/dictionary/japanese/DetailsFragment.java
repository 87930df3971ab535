package com.drabetia.dictionary.japanese;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Timer;

public class DetailsFragment extends AdsFragment2 {

    int page_index = 0;
    int explain_order = 0;
    Handler analyzeHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Every handler here first checks that the fragment is still attached and its activity
            // is alive. Messages can arrive after the fragment is detached, when getActivity() or
            // getString() would fail.
            if (isAdded() && parent_view != null && getActivity() != null && !getActivity().isFinishing()) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                // Cleared even when the dialog was not showing, so a later analysis creates a
                // fresh dialog.
                progressDialog = null;
                if (SharedClass.dbConnect != null) {
                    SharedClass.dbConnect.resetAnalyzePercentage2();
                }

                if (analyze_list != null) {
                    // These three lists run in parallel: each component adds one entry to each, at
                    // the same index. Keep them aligned if a branch is changed.
                    ArrayList<ArrayList<Integer>> component_id_list = new ArrayList<ArrayList<Integer>>();
                    ArrayList<String> component_list = new ArrayList<String>();
                    ArrayList<String> component_pinyin_list = new ArrayList<String>();

                    try {
                        for (int i = 0; i < analyze_list.size(); i++) {
                            ArrayList<SearchResultList> wordList = analyze_list.get(i);
                            for (SearchResultList component : wordList) {
                                SharedClass.appendLog("component add: " + component.getId() + " " + component.getCht());

                                String pinyin_str = "";

                                // An English entry with no result list becomes a single-id group
                                // showing its own text.
                                if (MyDBHelper.isEnglish(component.getId()) && component.getResultList() == null) {
                                    ArrayList<Integer> subList = new ArrayList<Integer>();
                                    subList.add(component.getId());
                                    component_id_list.add(subList);

                                    component_list.add(component.getCht());

                                    // Which of pinyin or chs becomes the reading depends on
                                    // whether the first voice is the UK English one.
                                    if (SharedClass.voice1.equals(getString(R.string.en_uk))) {
                                        if (component.getPinyin().length() > 0) {
                                            pinyin_str = component.getPinyin();
                                        } else if (component.getChs().length() > 0) {
                                            pinyin_str = component.getChs();
                                        }
                                    } else {
                                        if (component.getChs().length() > 0) {
                                            pinyin_str = component.getPinyin();
                                        } else if (component.getPinyin().length() > 0) {
                                            pinyin_str = component.getChs();
                                        }
                                    }
                                } else {
                                    if (component.getPinyin().length() > 0) {
                                        pinyin_str = component.getPinyinSound();
                                    }

                                    // A component with results shows the first result's display
                                    // word. Its group holds every result id.
                                    if (component.getResultList() != null) {
                                        component_list.add(component.getResultList().get(0).getDisplayWord());

                                        ArrayList<Integer> subList = new ArrayList<Integer>();
                                        component_id_list.add(subList);

                                        for (SearchResultList result : component.getResultList()) {
                                            // Each pass overwrites pinyin_str, so with a single
                                            // reading the last result's sound is kept. With more
                                            // readings the row shows "...".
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

                        // With no components, the word sub-page opens with id "-1" and the raw
                        // text carried in msg.obj.
                        if (component_id_list.size() == 0) {
                            SharedClass.openWordSub(getActivity(), getString(R.string.selected_word), "-1", (String)msg.obj, null, 5, page_index + 1);
                        } else if (component_id_list.size() == 1) {
                            if (component_id_list.get(0).size() == 1) {
                                SharedClass.openWordSub(getActivity(), getString(R.string.selected_word), String.valueOf(component_id_list.get(0).get(0)), component_list.get(0), null, 5, page_index + 1);
                            } else {
                                // The analyzer screen is used when one group holds several ids.
                                Intent intent = new Intent(getActivity(), SelectedWordAnalyzer.class);
                                intent.putExtra("component_id_list", component_id_list);
                                intent.putExtra("component_list", component_list);
                                intent.putExtra("component_pinyin_list", component_pinyin_list);
                                // Pages opened from here are one level deeper than this fragment's
                                // index. For example, page_index 2 gives 3.
                                intent.putExtra("index", page_index + 1);
                                // "last" is taken from the host activity's class-name suffix. If
                                // no suffix matches, the value this activity received is passed
                                // on.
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
                                // Request code 5 matches the code passed to openWordSub above, so
                                // results come back through the same path.
                                getActivity().startActivityForResult(intent, 5);
                                SharedClass.slideInTransition(getActivity());
                            }
                        } else {
                            // Several groups always go to the analyzer, with the same extras as
                            // the single-group case.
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
                    } catch (Exception e) {}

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

    ProgressDialog progressDialog;
    ArrayList<ArrayList<SearchResultList>> analyze_list;
    AnalyzeTask analyzeTask;
    OnAudioFocus onAudioFocus;
    AudioManager audioManager;

    /**
     * Focus changes arrive on the main thread. Stopping players is moved to a new thread each
     * time, and it only starts on a loss.
     */
    class OnAudioFocus implements AudioManager.OnAudioFocusChangeListener {

        @Override
        public void onAudioFocusChange(int focusChange) {

            Thread stopThread = new Thread(stopPlayerRunnable);

            switch (focusChange) {
                // Regaining focus does not resume playback.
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

    public SearchFragment sf;
    DetailsListAdapter listAdapter;
    private ArrayList<ExampleSentenceList> exampleList;
    private HashMap<String, String> basic_info_map;
    private LinkedHashMap<String, String> chiDef_map;
    private LinkedHashMap<String, String> grammar_map;
    private LinkedHashMap<String, ArrayList<String>> def_map;
    private LinkedHashMap<String, ArrayList<String>> engDef_map;
    private HashMap<String, String> pos_map;
    private boolean show = false;
    private boolean init = false;
    private boolean tts_ready = false;
    private boolean examples = false;
    private boolean related = false;
    private boolean eng_def = false;
    private boolean transiting = false;
    private boolean translate_from_eng = true;
    private boolean translate_to_eng = true;
    public int id = -1;
    public int chi_mode = 0;
    String word = "";
    String translate_def = "";
    String indexTitle = "";
    String pageId = "";
    String old_pageId = "";
    String soundPath = "";
    String speak_word = "";
    private ArrayList<String> def_list;
    private TextToSpeech mTts;
    private int tts_id;
    private String speak_lang;
    private ArrayList<SearchResultList> related_list;
    private ArrayList<SearchResultList> similar_list;
    private ArrayList<Integer> explain_order_list;
    SoundStretch st;
    private boolean recreate;
    Object popup_mode;

    ArrayList<MediaPlayer> playerList, old_playerList;
    ArrayList<PrepareSoundTask> playerTaskList, old_playerTaskList;
    ArrayList<Boolean> playerReadyList;
    ArrayList<Timer> playerTimerList, old_playTimerList;
    ArrayList<View> speakerList;
    ArrayList<ProgressBar> progressBarList;
    MediaPlayer current_player;
    MediaPlayer temp_player;
    boolean temp_player_processing;
    boolean temp_player_ready;
    PrepareSoundTask temp_sound_task;
    Timer temp_sound_timer;

    Handler translateHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (isAdded() && parent_view != null && getActivity() != null && !getActivity().isFinishing()) {
                // A non-negative what is the attempt number of a finished request. -1 means there
                // was no connection, and other negative values mean no response.
                if (msg.what >= 0) {
                    if (msg.obj != null) {
                        try {
                            // The event value is the length of the URL-encoded lowercase word. For
                            // example, "abc" gives 3.
                            sendTrackerEvent("Word translation", "Character translated", word, URLEncoder.encode(word.toLowerCase(), "UTF-8").length());
                        } catch (Exception e) {}

                        // Only the translated text is kept from the raw response.
                        translate_def = SharedClass.extractTranslatedInformation((String) msg.obj);

                        SharedClass.appendLog("result  " + translate_def);

                        // An empty result, or one that just echoes the word, on attempt 1 is
                        // retried once with the language direction flipped.
                        if ((translate_def.trim().length() == 0 || translate_def.equalsIgnoreCase(word)) && msg.what == 1) {
                            if (SharedClass.isFullTracker) {
                                sendTrackerEvent("Word translation", "Try again with reverse language pattern", word, 1L);
                            }

                            // The flag is flipped before the thread starts, so the retry and any
                            // later request use the new direction.
                            translate_to_eng = !translate_to_eng;

                            final int time = msg.what;
                            Thread thread = new Thread() {
                                @Override
                                public void run() {
                                    super.run();

                                    if (checkInternetConnection()) {
                                        // Network work is kept off the main thread. The result
                                        // comes back to this same handler.
                                        SharedClass.getOnlineTranslation(translateHandler, !translate_to_eng, word, time, getActivity());
                                    } else {
                                        Message failMsg = new Message();
                                        failMsg.what = -1;
                                        // Without a connection, the failure is posted as what -1,
                                        // which falls through to the cached definition.
                                        translateHandler.sendMessage(failMsg);
                                    }
                                }
                            };
                            thread.start();

                            // Returning here skips showing anything until the retry answers.
                            return;
                        }
                    }

                    if (translate_def.trim().length() > 0 && !translate_def.equalsIgnoreCase(word)) {
                        // History is written only for a non-empty word, with the database open,
                        // and not during a recreate. This avoids duplicate rows when the page is
                        // rebuilt.
                        if (SharedClass.historyDB != null && SharedClass.historyDB.isOpen() && !recreate && word.length() > 0) {
                            Thread thread = new Thread() {
                                @Override
                                public void run() {
                                    super.run();

                                    // The insert runs on its own thread to keep disk writes off
                                    // the main thread.
                                    SharedClass.historyDB.insert(word, translate_def);

                                }
                            };
                            thread.start();
                        }

                        SharedClass.addOnlineCache(getActivity(), word);

                        showCache();
                    }
                    else {
                        // When the online result is unusable, the cached definition for the word
                        // is shown instead.
                        translate_def = SharedClass.historyDB.getCache(word);

                        showCache();
                    }
                } else {
                    if (msg.what == -1) {
                        sendTrackerEvent("Word translation", "Internet connection is required for translation", word, 1L);
                    } else {
                        sendTrackerEvent("Word translation", "Word translation without response", word, 1L);
                    }

                    // Failed requests fall back to the cache in the same way.
                    translate_def = SharedClass.historyDB.getCache(word);

                    showCache();
                }

                super.handleMessage(msg);
            }
        }
    };

    Handler similarHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (isAdded() && parent_view != null && getActivity() != null && !getActivity().isFinishing()) {
                showSimilarWords();

                super.handleMessage(msg);
            }
        }
    };

    Handler infoHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (isAdded() && parent_view != null && getActivity() != null && !getActivity().isFinishing()) {
                showInfo();

                super.handleMessage(msg);
            }
        }
    };

    Handler basicHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (isAdded() && parent_view != null && getActivity() != null && !getActivity().isFinishing()) {
                setupTitleView();

                super.handleMessage(msg);
            }
        }
    };

    Handler showBasicHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (isAdded() && parent_view != null && getActivity() != null && !getActivity().isFinishing()) {
                showBasicInfo();

                super.handleMessage(msg);
            }
        }
    };

    Handler ttsHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (isAdded() && parent_view != null && getActivity() != null && !getActivity().isFinishing()) {
                SharedClass.appendLog("ttsHandler");

                // The id and language are kept in fields so they stay set after this message.
                tts_id = msg.getData().getInt("id");
                speak_lang = msg.getData().getString("lang");

                // A "temp" message speaks the given word text, not the entry stored under the id.
                // Without a word, nothing is spoken.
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

    Handler stopPlayer = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (isAdded() && parent_view != null && getActivity() != null && !getActivity().isFinishing()) {
                // Runs on the main thread, where the speaker view for index msg.what can be
                // changed.
                resetSpeakerView(msg.what);

                super.handleMessage(msg);
            }
        }
    };

    /**
     * This runs on a background thread. UI updates for each player are sent through stopPlayer
     * instead of touching views here.
     */
    private Runnable stopPlayerRunnable = new Runnable() {
        @Override
        public void run() {
            try {

                if (playerList != null) {
                    // i keeps playerList, playerReadyList and the speaker view index in step. The
                    // lists must be the same length, in the same order.
                    int i = 0;

                    for (MediaPlayer player : playerList) {
                        if (player.isPlaying()) {
                            player.pause();
                        }

                        // Each player goes back to idle, with its stream and listeners set again
                        // so it can be prepared again.
                        player.reset();
                        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        player.setOnPreparedListener(new PreparedListener());
                        player.setOnCompletionListener(new CompleteListener());

                        // Marked not ready, so the next tap prepares the player before playing.
                        playerReadyList.set(i, false);

                        Message msg = new Message();
                        msg.what = i;
                        // msg.what carries the player index so resetSpeakerView restores the
                        // matching speaker icon.
                        stopPlayer.sendMessage(msg);

                        i++;
                    }
                }

                // The temp player is released only when it is ready and playing. Otherwise it is
                // left as it is.
                if (temp_player_ready && temp_player != null && temp_player.isPlaying()) {
                    temp_player.pause();
                    temp_player.release();
                    temp_player = null;

                    temp_player_ready = false;
                }

                // Clearing this means no player is treated as the current one after a stop.
                current_player = null;

            } catch (Exception e) {}
        }
    };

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
     * Setting example definitions also turns the examples section on.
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

    Handler purchaseresult_timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only getActivity() is checked here, not isAdded(). The dialog needs an activity to
            // build on.
            if (getActivity() != null) {

                Bundle data = msg.getData();
                // The title defaults to a generic purchase result and is replaced only for "paid".
                String title = getResources().getString(R.string.purchase_result);

                // A "paid" result is saved in preferences and in SharedClass.pro, so the ad-free
                // state lasts and applies at once, and the ads are hidden now.
                if (data.getString("action").equals("paid")) {
                    title = getResources().getString(R.string.thanks);

                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("hide_app", true);
                    editor.commit();

                    SharedClass.pro = true;

                    hideAdAnimate();
                } else if (data.getString("action").equals("refunded")) {
                }

                // Failures while building or showing the dialog are dropped.
                try {
                    FragmentActivity activity = getActivity();
                    LayoutInflater inflater = (LayoutInflater) activity.getSystemService("layout_inflater");
                    String message = data.getString("message");
                    // A single OK button just closes the dialog, with no further action.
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
}
