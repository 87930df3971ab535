package com.drabetia.dictionary.japanese;

import android.app.ProgressDialog;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Timer;

public class DetailsFragment extends AdsFragment2
{
    private HashMap<String, String> basic_info_map;
    private LinkedHashMap<String, ArrayList<String>> def_map;
    private LinkedHashMap<String, ArrayList<String>> engDef_map;
    private LinkedHashMap<String, String> chiDef_map;
    private LinkedHashMap<String, String> grammar_map;
    private HashMap<String, String> pos_map;
    private ArrayList<ExampleSentenceList> exampleList;
    private ArrayList<SearchResultList> related_list;
    private ArrayList<SearchResultList> similar_list;
    private ArrayList<String> def_list;
    private ArrayList<Integer> explain_order_list;
    private boolean init = false;
    private boolean examples = false;
    private boolean related = false;
    private boolean eng_def = false;

    private boolean translate_from_eng = true;
    private boolean translate_to_eng = true;
    private TextToSpeech mTts;
    private int tts_id;

    public int id = -1;
    String word = "";
    String translate_def = "";
    String indexTitle = "";
    String pageId = "";
    String old_pageId = "";

    OnAudioFocus onAudioFocus;
    AudioManager audioManager;

    ArrayList<View> speakerList;
    ArrayList<ProgressBar> progressBarList;
    ArrayList<MediaPlayer> playerList;
    ArrayList<PrepareSoundTask> playerTaskList;
    ArrayList<Timer> playerTimerList;
    ArrayList<Boolean> playerReadyList;

    MediaPlayer temp_player;
    PrepareSoundTask temp_sound_task;
    Timer temp_sound_timer;
    MediaPlayer current_player;
    ArrayList<MediaPlayer> old_playerList;
    ArrayList<PrepareSoundTask> old_playerTaskList;
    ArrayList<Timer> old_playTimerList;
    SoundStretch st;
    String soundPath = "";

    ArrayList<ArrayList<SearchResultList>> analyze_list;

    DetailsListAdapter listAdapter;
    ProgressDialog progressDialog;
    AnalyzeTask analyzeTask;
    public SearchFragment sf;

    private boolean recreate;

    @Override
    public void onPause() {
        super.onPause();
        SharedClass.appendLog("basic on pause " + getActivity().isFinishing());
        // Players and speech are stopped only when the activity stays alive; when it is finishing,
        // onDestroy releases everything instead.
        if(!getActivity().isFinishing()) {
            // Stopping runs on its own thread so the pause callback does not wait on the players.
            Thread stopThread = new Thread(stopPlayerRunnable);
            stopThread.start();
            if (mTts != null)
                mTts.stop();
        }
    }

    @Override
    public void onDestroy() {
        // st is deleted before the rest of the cleanup and then set to null so it is never used
        // after delete.
        if(st!=null)
            st.delete();
        st = null;
        try {
            // App indexing is only ended when a title was indexed; errors here are swallowed so
            // the rest of the cleanup always runs.
            if (indexTitle.length() > 0)
                endAppIndexing("" + word, indexTitle);
        } catch (Exception ex){};

        if(basic_info_map!=null)
            basic_info_map.clear();

        basic_info_map = null;

        // The inner lists are emptied one by one before the map is cleared.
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

        // These three lists may be null if no sound views were made; the empty catch keeps that
        // from stopping onDestroy.
        try {
            speakerList.clear();
            progressBarList.clear();
            playerReadyList.clear();
        } catch(Exception ex) {}
        speakerList = null;
        progressBarList = null;
        playerReadyList = null;

        // Players, sound tasks and timers are released on a background thread; the fields are set
        // to null only after each list has been walked.
        Thread stopThread = new Thread() {

            @Override
            public void run() {
                super.run();
                try {
                    if(playerList!=null) {
                        for (MediaPlayer temp_player : playerList)
                            temp_player.release();
                        playerList.clear();
                    }
                } catch(Exception ex) {}
                try {
                    if(playerTaskList!=null) {
                        for (PrepareSoundTask temp_task : playerTaskList) {
                            // A task is cancelled unless it is both cancelled and finished, so
                            // calling cancel on a task that has already ended does no harm.
                            if(!temp_task.isCancelled()||temp_task.getStatus()!=AsyncTask.Status.FINISHED)
                                temp_task.cancel(true);
                        }
                        playerTaskList.clear();
                    }
                } catch(Exception ex) {}
                try {
                    if(playerTimerList!=null) {
                        for (Timer temp_timer : playerTimerList)
                            temp_timer.cancel();
                        playerTimerList.clear();
                    }
                } catch(Exception ex) {}
                playerList = null;
                playerTaskList = null;
                playerTimerList = null;
                try {
                    // Temporary "_process.wav" files made for the sound page are deleted; other
                    // files in the sound folder are left.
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

        // Giving up audio focus only runs on Froyo or later, and only when both the listener and
        // the manager exist.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO && onAudioFocus!=null && audioManager!=null) {
            audioManager.abandonAudioFocus(onAudioFocus);
        }
        audioManager = null;
        onAudioFocus = null;
        // The speech engine is shut down for good here, while onPause only stops it.
        if (mTts != null) {
            mTts.shutdown();
        }
        sf = null;
        // The shared analyze progress is reset so a later screen does not begin with this page's
        // progress.
        if(SharedClass.dbConnect!=null) {
            SharedClass.dbConnect.resetAnalyzePercentage2();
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

    public void init() {
        // The screen-view name depends on which list opened the word, found by matching the
        // activity title; any other title, or another activity, sends the default view.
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
        // Shared state is reset for the new word: no speech item is active (-1), and the old
        // adapter is dropped.
        init = false;
        tts_id = -1;
        if(listAdapter!=null)
            listAdapter.clear();
        listAdapter = null;
        parent_view.findViewById(R.id.progress_wrapper).setVisibility(View.VISIBLE);
        parent_view.findViewById(R.id.ads_block).setVisibility(View.GONE);
        parent_view.findViewById(R.id.list).setVisibility(View.GONE);
        parent_view.findViewById(R.id.related_block).findViewById(R.id.title_bar).setVisibility(View.VISIBLE);
        parent_view.findViewById(R.id.btn_fav).setVisibility(View.VISIBLE);
        parent_view.findViewById(R.id.btn_wrapper).setPadding(0, 0, 0, 0);
        // Only the views of the mode being shown are emptied: the list for examples or related,
        // the definition wrapper for English definitions, otherwise every block of the basic page.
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
        if (id <= 0) {
            parent_view.findViewById(R.id.btn_fav).setVisibility(View.GONE);
            parent_view.findViewById(R.id.btn_wrapper).setPadding((int) getResources().getDimension(R.dimen.content_margin), 0, 0, 0);
            parent_view.findViewById(R.id.related_block2).findViewById(R.id.title_bar).setVisibility(View.GONE);
        }

        if (isLarge)
            SharedClass.setTint(getActivity(), (ImageView)parent_view.findViewById(R.id.btn_sound).findViewById(R.id.icon), R.drawable.speaker, R.color.word_color3, R.color.word_color3, R.color.word_color3, false);

        if (speakerList != null) speakerList.clear();
        if (playerList != null && playerList.size() > 0) {
            // The current player, task and timer lists are handed to old_* fields and fresh lists
            // are created below, so the release thread works only on the previous word's players
            // while the new page fills its own lists.
            old_playerList = playerList;
            old_playerTaskList = playerTaskList;
            old_playTimerList = playerTimerList;
            // Releasing players and cancelling tasks runs off the calling thread; only the old_*
            // lists are touched, but temp_player, temp_sound_task and temp_sound_timer are shared
            // fields and are released here too.
            new Thread() {

                @Override
                public void run() {
                    super.run();
                    try {
                        if(old_playerList!=null) {
                            for (MediaPlayer temp_player : old_playerList)
                                temp_player.release();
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
                        if(old_playTimerList!=null) {
                            for (Timer temp_timer : old_playTimerList)
                                temp_timer.cancel();
                            old_playTimerList.clear();
                            old_playTimerList = null;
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

        // When a previous page existed, its id is kept in old_pageId and every file ending in
        // "_process.wav" under the sound folder is deleted on a background thread before a new
        // page id is made.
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

        // The page id is the current time to the millisecond, e.g. 2:03:04.005 PM on 1 Feb 2021
        // gives "20210201140304005"; two calls in the same millisecond would give the same id.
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
        // def_list is kept when the examples view is shown; every other list and map here is
        // cleared on each init.
        if(!examples && def_list!=null) def_list.clear();
        if(explain_order_list!=null) explain_order_list.clear();

        if(analyze_list!=null) {
            for(ArrayList<SearchResultList> item : analyze_list) {
                item.clear();
            }
            analyze_list.clear();
        }
        // Set to null rather than only cleared, so it is rebuilt from scratch for the next word.
        analyze_list = null;

        if(progressDialog!=null && progressDialog.isShowing())
            progressDialog.dismiss();
        progressDialog = null;

        if(analyzeTask!=null)
            analyzeTask.cancel(true);
        analyzeTask = null;

        if(SharedClass.dbConnect!=null)
            SharedClass.dbConnect.resetAnalyzePercentage2();

        if(word.length() > 0)
            ((TextView)parent_view.findViewById(R.id.word)).setText(word);

        // An id of zero or less means the word has no entry of its own: the favourite button is
        // hidden, and the direction is guessed from the text itself instead of loading entry data.
        if (id <= 0) {
            translate_from_eng = true;
            // Any single character that isNotEnglish accepts marks the whole word as not English;
            // an empty word keeps translate_from_eng true.
            for(int i = 0; i < word.length(); i++) {
                if(SharedClass.isNotEnglish(word.charAt(i))) {
                    translate_from_eng = false;
                    break;
                }
            }
            // The target direction is only derived when no translate_def is given; otherwise
            // translate_to_eng keeps its earlier value.
            if(translate_def.length()==0) {
                translate_to_eng = !translate_from_eng;
            }
            new Thread() {

                @Override
                public void run() {
                    super.run();
                    // id is checked again inside the thread because it can change between start()
                    // and run().
                    if (id <= 0) {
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

            setupTitleView();
        } else {
            new Thread() {

                @Override
                public void run() {
                    super.run();
                    // With the database open, basic info is loaded and basicHandler is told; with
                    // it closed, init is set true and showBasicHandler is told instead, so the
                    // screen is not left waiting.
                    if (SharedClass.dbConnect != null && SharedClass.dbConnect.isOpen()) {
                        basic_info_map = SharedClass.dbConnect.getBasicInfoForWord(id);
                        basicHandler.sendMessage(new Message());
                        // History is not written when recreate is set, so a rebuilt fragment does
                        // not add the same word twice.
                        if(SharedClass.historyDB != null && SharedClass.historyDB.isOpen() && !recreate) {
                            if (id > 0) {
                                // basic_info_map is read right after loading with no null check,
                                // so getBasicInfoForWord must return a map here.
                                SharedClass.historyDB.insert(id, basic_info_map.get("word"));
                            } else if(word.length() > 0)
                                SharedClass.historyDB.insert(word);
                        }
                    } else {
                        init = true;
                        if(showBasicHandler!=null)
                            showBasicHandler.sendMessage(new Message());
                    }
                }
            }.start();
        }

    }

}
