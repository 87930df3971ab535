package com.drabetia.dictionary.japanese;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.nineoldandroids.view.ViewHelper;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;

public class DetailsFragment extends AdsFragment2 {

    //audio stuff
    ArrayList<View> speakerList;
    ArrayList<MediaPlayer> playerList;
    ArrayList<ProgressBar> progressBarList;
    ArrayList<Boolean> playerReadyList;
    ArrayList<PrepareSoundTask> playerTaskList;
    ArrayList<Timer> playerTimerList;

    MediaPlayer current_player;
    OnAudioFocus onAudioFocus;
    AudioManager audioManager;
    boolean temp_player_processing;

    int page_index = 0;
    int explain_order = 0;

    private ArrayList<ExampleSentenceList> exampleList;
    private LinkedHashMap<String, ArrayList<String>> def_map, engDef_map;
    private LinkedHashMap<String, String> grammar_map;
    private ArrayList<String> def_list;
    private ArrayList<SearchResultList> related_list;
    private ArrayList<Integer> explain_order_list;

    private boolean show = false;
    private TextToSpeech mTts;
    private boolean tts_ready = false;
    private boolean examples = false,related = false, eng_def = false;
    private int tts_id;
    private boolean transiting = false,translate_to_eng = true;
    public int id = -1;
    String word = "";
    String translate_def = "";

    private String speak_lang;
    String speak_word = "";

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

    class OnAudioFocus implements AudioManager.OnAudioFocusChangeListener {

        @Override
        public void onAudioFocusChange(int audio_focus) {
            // Stopping runs off the main thread; every kind of focus loss, including the duck
            // case, stops playback rather than lowering volume.
            Thread stopT = new Thread(stopPlayerRunnable);
            switch (audio_focus) {
                // Lost focus: stop playback
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    stopT.start();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    stopT.start();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    stopT.start();
                    break;
            }
        }

    }

    public void initTitle(){
        SharedClass.appendLog("initTitle");
        Thread get_thread = new Thread() {

            @Override
            public void run() {
                super.run();

                // A positive id means a dictionary entry loaded from the database; otherwise the
                // word is treated as free text and translated.
                if (id > 0) {
                    if (SharedClass.dbConnect != null && SharedClass.dbConnect.isOpen()){
                        // Only the data for the active tab is reloaded; with none of the flags set
                        // the full entry is loaded.
                        if (examples) {

                            grammar_map = SharedClass.dbConnect.getGrammarById(id);

                            // explain_order 0 loads examples for all explanations; other values
                            // narrow them to that explanation.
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

                            def_map = SharedClass.dbConnect.getDefinitionForWord(id);

                            grammar_map = SharedClass.dbConnect.getGrammarById(id);

                            // On small screens the english explanations, examples and related
                            // words are loaded in the shorter form.
                            engDef_map = SharedClass.dbConnect.getEnglishExplanation(id,!isLarge);

                            exampleList = SharedClass.dbConnect.getExampleSentence(id, SharedClass.chi_details,!isLarge);

                            def_list = SharedClass.dbConnect.getWordDefinitionList(id);

                            related_list = SharedClass.dbConnect.getRelatedWords(id,SharedClass.chi_details,isLarge ? false :true);

                            explain_order_list = SharedClass.dbConnect.getExplanationOrderForWord(id,SharedClass.chi_details);

                        }
                        // Posts to the handler so the views are filled on the main thread once the
                        // queries finish.
                        Message msg = new Message();
                        infoHandler.sendMessage(msg);
                    }
                }else{

                    if(SharedClass.historyDB != null && SharedClass.historyDB.isOpen()) {
                        translate_def = SharedClass.historyDB.getCache2(word);
                    }

                    // An empty cache or a cached value equal to the word itself counts as no
                    // translation, so an online lookup is tried.
                    if(translate_def.length() == 0 || translate_def.equalsIgnoreCase(word)) {
                        if (checkInternetConnection()) {
                            SharedClass.getOnlineTranslation(translateHandler, !translate_to_eng, word, 0, getActivity());
                        } else {
                            Message msg = new Message();
                            msg.what = -1;
                            translateHandler.sendMessage(new Message());
                        }
                    }else{
                        Message msg = new Message();
                        msg.what = 0;
                        translateHandler.sendMessage(new Message());
                    }
                }
            }

        };
        get_thread.start();
    }

    public void onCreateOptionsMenu(Menu menu,
                                    MenuInflater inflater) {


        inflater.inflate(R.menu.details_options, menu);

        // The home option only appears when this screen is deeper than the second page.
        if(page_index > 1) {
            menu.findItem(R.id.home_option).setVisible(true);
        }else{
            menu.findItem(R.id.home_option).setVisible(false);
        }

    }


    public void onPrepareOptionsMenu(Menu menu) {

        super.onPrepareOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        Intent home_intent2 = null;
        switch(id){
            case android.R.id.home:
                getActivity().onBackPressed();
                return true;
            case R.id.history_option:
                historyClick();
                return true;
            case R.id.home_option:
                // The "last" extra names the screen to return to; unknown values leave the option
                // doing nothing.
                if(getActivity().getIntent().getStringExtra("last") != null) {
                    SharedClass.appendLog("getActivity().getIntent().getStringExtra(\"last\")" + getActivity().getIntent().getStringExtra("last"));
                    if (getActivity().getIntent().getStringExtra("last").equals("ResultDetails")) {
                        home_intent2 = new Intent(getActivity(), ResultDetails.class);
                    }else if(getActivity().getIntent().getStringExtra("last").equals("History")){
                        home_intent2 = new Intent(getActivity(), History.class);
                    }else if(getActivity().getIntent().getStringExtra("last").equals("SearchActivity")){
                        home_intent2 = new Intent(getActivity(), SearchActivity.class);
                    }else if(getActivity().getIntent().getStringExtra("last").equals("Analyzer")){
                        home_intent2 = new Intent(getActivity(), Analyzer.class);
                    }
                    if(home_intent2 != null){
                        home_intent2.putExtra("suggestion", getActivity().getIntent().getBooleanExtra("suggestion",false));
                        // CLEAR_TOP with SINGLE_TOP brings back the existing instance of that
                        // screen instead of stacking a new one.
                        home_intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        getActivity().startActivity(home_intent2);
                        slideOutTransition();
                    }
                }

                return true;
            case R.id.phrasebook_option:
                return true;

            case R.id.setting_option:
                Intent settingsActivity = new Intent(getActivity(), Settings.class);
                getActivity().startActivityForResult(settingsActivity, 3);
                return true;

        }

        return super.onOptionsItemSelected(item);
    }

    private void historyClick(){
        // transiting blocks repeated taps from opening History several times during the
        // transition.
        if(!transiting){
            transiting = true;

            Intent historyIntent = new Intent(getActivity(), History.class);

            historyIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            getActivity().startActivityForResult(historyIntent, 0);
            SharedClass.slideInTransition(getActivity(),true);
        }
    }

    private void speakString(View v,String lang, String soundWord, int type){

        handleActionCallback();

        // The per-speaker lists are parallel: index "room" of each list belongs to the same
        // speaker view, so setUpSound must add to all of them together and in the same order.
        if (speakerList != null && playerList != null && progressBarList != null && playerReadyList != null && speakerList.contains(v)) {
            int room = speakerList.indexOf(v);

            MediaPlayer mediaPlayer = playerList.get(room);
            try{
                // Lists filled before playerTimerList existed may be shorter, so an out-of-range
                // lookup is caught and treated as no timer.
                if(playerTimerList.get(room) != null){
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

            stopCurrentPlay();

            // A prepared player is restarted from the beginning; an unprepared one shows progress
            // and starts preparing instead.
            if (playerReadyList.get(room)) {

                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }

                // Audio focus is abandoned before being requested again so only one listener is
                // ever registered for this fragment.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
                    if (onAudioFocus != null) {
                        audioManager.abandonAudioFocus(onAudioFocus);
                    } else {
                        onAudioFocus = new OnAudioFocus();
                    }

                    audioManager.requestAudioFocus(onAudioFocus, AudioManager.STREAM_MUSIC,
                            AudioManager.AUDIOFOCUS_GAIN);
                }

                // Rewinds so a repeat tap replays the whole clip rather than resuming where a
                // pause left it.
                mediaPlayer.seekTo(0);
                mediaPlayer.start();
                current_player = mediaPlayer;

                // Speaker layouts differ: the first icon id found decides how the active state is
                // shown, and a layout with none is marked selected instead.
                if (speakerList.get(room).findViewById(R.id.icon_speaker) != null) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                        ((ImageView) speakerList.get(room).findViewById(R.id.icon_speaker)).setAlpha(1.0f);
                    } else {
                        ViewHelper.setAlpha(speakerList.get(room).findViewById(R.id.icon_speaker), 1.0f);
                    }
                } else if (speakerList.get(room).findViewById(R.id.icon_speaker2) != null) {
                    SharedClass.setTint(getActivity(),(ImageView) speakerList.get(room).findViewById(R.id.icon_speaker2), R.drawable.speaker, R.color.theme_color3, R.color.theme_color3, R.color.theme_color3, false);
                } else if (speakerList.get(room).findViewById(R.id.icon) != null) {
                    SharedClass.setTint(getActivity(),(ImageView) speakerList.get(room).findViewById(R.id.icon), R.drawable.speaker, R.color.theme_color3, R.color.theme_color3, R.color.theme_color3, false);
                } else {
                    speakerList.get(room).setSelected(true);
                }
            } else {


                ProgressBar bar = progressBarList.get(room);

                if (bar != null) {

                    bar.setVisibility(View.VISIBLE);
                } else {
                    // Layouts without a spinner get a toast and a selected state as the busy
                    // indicator.
                    Toast.makeText(getActivity(), R.string.processing, Toast.LENGTH_SHORT).show();
                    speakerList.get(room).setSelected(true);
                }

                if (speakerList.get(room).findViewById(R.id.icon_speaker) != null) {
                    speakerList.get(room).findViewById(R.id.icon_speaker).setVisibility(View.GONE);
                } else if (speakerList.get(room).findViewById(R.id.icon_speaker2) != null) {
                    speakerList.get(room).findViewById(R.id.icon_speaker2).setVisibility(View.GONE);
                } else if (speakerList.get(room).findViewById(R.id.icon) != null) {
                    speakerList.get(room).findViewById(R.id.icon).setVisibility(View.GONE);
                }
                try {

                    // A task only reaches here when not RUNNING; PENDING tasks are executed as
                    // they are, any other state gets a fresh task for the same slot.
                    if (playerTaskList.get(room).getStatus() != AsyncTask.Status.RUNNING) {
                        // a finished task cannot be executed again, so a new one replaces it
                        if(playerTaskList.get(room).getStatus() != AsyncTask.Status.PENDING){

                            playerTaskList.set(room, new PrepareSoundTask(speakerList.get(room).getTag().toString(), room, lang));
                        }
                        playerTaskList.get(room).execute();
                        return;
                    }else if (playerTaskList.get(room).getStatus() == AsyncTask.Status.RUNNING) {
                        return;
                    }

                } catch (Exception e) {
                    sendTrackerEvent("Read word by TTS","No readable word found, switch to offline TTS", soundWord, 1);
                    SharedClass.appendLog(e);
                }

                speakTTS(room, lang);

            }


        }
    }

    private void resetSound(){
    }

    public void setUpSound(String sound, View speaker, String lang,int type){
        speaker.setTag(sound);
        speakerList.add(speaker);
        if (speaker.findViewById(R.id.progress) != null) {
            progressBarList.add((ProgressBar) speaker.findViewById(R.id.progress));
        } else {
            progressBarList.add(null);
        }
        playerReadyList.add(false);


        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(new PreparedListener());
        mediaPlayer.setOnCompletionListener(new CompleteListener());

        playerList.add(mediaPlayer);


        // The task's index is the slot just added, e.g. after three earlier speakers
        // playerList.size() is 4 and the task gets room 3.
        playerTaskList.add(new PrepareSoundTask(speaker.getTag().toString(),playerList.size() -1, lang));
        // A null timer marks the slot as idle; speakString returns early while a timer is present
        // for that slot.
        playerTimerList.add(null);


        if (speaker.findViewById(R.id.icon_speaker) != null ||speaker.findViewById(R.id.icon_speaker2) != null|| speaker.findViewById(R.id.icon) != null) {
            speaker.setOnClickListener(new SoundClickListener(speaker.getTag().toString(),lang, type));
        }



    }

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
                // TTS is not ready yet, so the slot is remembered and replayed by onInit in setTTS
                // once the engine reports success.
                tts_id = id;
            }
            speakTTS(speakerList.get(id).getTag().toString(), lang);
        }
    }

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
                    // exceptions, so each is handled in the branches below.
                    int result = mTts.setLanguage(new Locale(speak_lang));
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
                        Snackbar.make(parent_view,getResources().getString(R.string.error_internet),Snackbar.LENGTH_SHORT).show();

                    }else if (!pause && word != null && word.length() > 0) {
                        // QUEUE_ADD queues behind any current utterance, but isSpeaking was
                        // stopped above, so in practice this speaks at once.
                        mTts.speak(word, TextToSpeech.QUEUE_ADD, null);
                    }

                    // tts_id is -1 when the speech did not come from a speaker slot; then only the
                    // temporary-player flag is cleared and no view is touched.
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
                    // Reset so the next onInit does not replay a slot that has already been
                    // handled.
                    tts_id = -1;
                } else {
                    Intent checkIntent = new Intent();
                    checkIntent
                            .setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
                    try {
                        // check for tts
                        SharedClass.appendLog("START TTS CHECK");
                        if(getActivity() != null) {
                            // Request code 4 lets the activity route the engine-check result back,
                            // which ends in setTTS.
                            getActivity().startActivityForResult(checkIntent, 4);
                        }
                    } catch (Exception e1) {
                        Snackbar.make(parent_view,getResources().getString(R.string.error_internet),Snackbar.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    public void setTTS(boolean pass){

        // Cleared first so calls arriving before onInit go down the not-ready path instead of
        // using an engine that is still starting.
        tts_ready = false;

        if (pass) {
            if(getActivity() != null) {
                SharedClass.appendLog("TTS INIT");
                mTts = new TextToSpeech(getActivity(),
                        new TextToSpeech.OnInitListener() {

                            public void onInit(int status) {
                                if (status == TextToSpeech.SUCCESS) {

                                    tts_ready = true;

                                    // Replays whichever request arrived while the engine was
                                    // starting: a slot index if one was stored, otherwise the last
                                    // word and language.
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

            // Initialisation was refused, so the waiting speaker's spinner is hidden and its icon
            // restored before the error is shown.
            if(tts_id > -1) {
                // Guards against a slot index left over from a list that has since been cleared or
                // shrunk.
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

    public String getEngineName(){

        try {
            Intent tts = new Intent();
            PackageManager pm = getActivity().getPackageManager();

            tts.setPackage(mTts.getDefaultEngine());

            List<ResolveInfo> list = pm.queryIntentActivities(tts, PackageManager.GET_META_DATA);
            for (ResolveInfo app : list) {
                // matches treats the engine package name as a regular expression; dots in it match
                // any character.
                if (app.activityInfo.applicationInfo.packageName.matches(mTts.getDefaultEngine())) {
                    return (String) app.activityInfo.applicationInfo.loadLabel(pm);
                }
            }
        }catch(Exception e){

        }
        // An empty name is returned on any failure, including an engine that has not been created
        // yet.
        return "";
    }
}
