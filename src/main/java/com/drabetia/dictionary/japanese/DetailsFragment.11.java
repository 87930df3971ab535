package com.drabetia.dictionary.japanese;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Plays pronunciation audio for list entries. Parallel lists share one index per entry:
 * progressBarList, speakerList, playerList, playerReadyList, playerTimerList and playerTaskList
 * must stay the same length and order.
 */
public class DetailsFragment extends AdsFragment2 {
    public int id = -1;
    String word = "";


    ArrayList<ProgressBar> progressBarList;



    ArrayList<View> speakerList;
    ArrayList<MediaPlayer> playerList;
    ArrayList<Boolean> playerReadyList;

    ArrayList<Timer> playerTimerList;
    ArrayList<PrepareSoundTask> playerTaskList;

    /**
     * A one-off player for a word outside the lists is tracked through these temp_ fields rather
     * than the parallel lists.
     */
    PrepareSoundTask temp_sound_task;
    Timer temp_sound_timer;
    boolean temp_player_ready = false, temp_player_processing = false;
    MediaPlayer current_player;

    /**
     * A list player is reset and rewired for reuse after playback. Any other player is released,
     * since it is not kept anywhere.
     */
    class CompleteListener implements MediaPlayer.OnCompletionListener {

        @Override
        public void onCompletion(MediaPlayer mp) {
            if(playerList != null && mp != null) {
                int id = playerList.indexOf(mp);
                if(id != -1) {

                    // reset() clears the listeners' state and data source, so the stream type and
                    // both listeners are set again before the next prepare.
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
            // Audio focus calls exist only from API 8, hence the version guard.
            if (android.os.Build.VERSION.SDK_INT >= 8) {
                if(audioManager != null && onAudioFocus != null)
                    audioManager.abandonAudioFocus(onAudioFocus);
            }
        }
    }

    /**
     * temp_word is set only for the one-off player. The no-argument form is used for list players,
     * where the word comes from the speaker view's tag.
     */
    class PreparedListener implements MediaPlayer.OnPreparedListener {
        String temp_word;

        public PreparedListener() {}

        public PreparedListener(String word) {
            temp_word = word;
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            try {
                // Stops whatever is playing first, so only one clip sounds at a time.
                stopCurrentPlay();
                boolean temp = false;
                if (playerList != null && mp != null) {
                    int id = playerList.indexOf(mp);
                    if(id == -1) {
                        temp = true;
                    } else {
                        // A null timer list means the lists have already been torn down, so
                        // nothing is started.
                        if (playerTimerList == null)
                            return;
                        // A null timer here means the timeout already fired and offline TTS took
                        // over. Returning stops the late online clip from playing over it.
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
                                // View.setAlpha exists only from API 11. Older devices go through
                                // the nineoldandroids helper.
                                if (android.os.Build.VERSION.SDK_INT >= 11)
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
                            // The speaker view's tag holds the word text. The second event reports
                            // its length in characters.
                            String str = speakerList.get(id).getTag().toString();
                            sendTrackerEvent("Read word by TTS", "Word read by online TTS", str, 1);
                            sendTrackerEvent("Read word by TTS", "Number of Word spoken", "Online TTS", str.length());

                        } else return;
                    }
                } else temp = true;
                if(temp) {
                    // As with the list timers, a null timer means the timeout already switched to
                    // offline TTS, so this prepare is ignored.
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
                // Playback is skipped while the fragment is paused, but the player stays prepared.
                if(!pause) {
                    mp.start();
                    // The previous focus request is dropped before asking again, so the same
                    // listener is never registered twice.
                    if (android.os.Build.VERSION.SDK_INT >= 8) {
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
     * Each listener tries one fallback: it retries the direct url once, then goes to offline TTS.
     * tried records that attempt across calls.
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
            // Errors that arrive after the activity is finishing or the fragment is being removed
            // are ignored, so no views or players are touched.
            if (getActivity() != null && !getActivity().isFinishing() && !isRemoving()) {
                boolean temp = false;
                if (playerList != null && mp != null) {
                    int id = playerList.indexOf(mp);
                    if (id != -1) {
                        if (playerTimerList == null)
                            return false;
                        // A missing timer means the timeout path already handled this entry, so
                        // the error is not handled twice.
                        if (playerTimerList.get(id) == null) return false;
                        playerTimerList.get(id).cancel();
                        playerTimerList.set(id, null);
                        SharedClass.appendLog("ERROR Playing " + what + " " + extra + " ");

                        // The player must be reset to idle before setDataSource can be called
                        // again.
                        mp.reset();
                        mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        mp.setOnPreparedListener(new PreparedListener());
                        mp.setOnCompletionListener(new CompleteListener());
                        // Only the first error after a task starts triggers a fallback. The
                        // cancelled task marks that it has been handled.
                        if (!playerTaskList.get(id).isCancelled()) {
                            playerTaskList.get(id).cancel(true);

                            if (!tried) {
                                try {
                                    mp.setDataSource(url);
                                    sendTrackerEvent("Read word by TTS", "use direct URL", url, 1);
                                    mp.prepareAsync();
                                    tried = true;
                                } catch (Exception e) {
                                    // If setDataSource or prepareAsync throws, tried is cleared
                                    // and playback falls straight to offline TTS.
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
                // Same fallback for the one-off player, keyed on temp_sound_timer instead of the
                // list entry.
                if (temp && temp_sound_timer != null) {
                    temp_sound_timer.cancel();
                    temp_sound_timer = null;
                    if (temp_sound_task != null && !temp_sound_task.isCancelled()) {
                        temp_sound_task.cancel(true);
                        if (!tried) {
                            try {
                                mp.setDataSource(url);
                                sendTrackerEvent("Read word by TTS", "use direct URL", url, 1);
                                mp.prepareAsync();
                                tried = true;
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
            // releases the player.
            return false;
        }
    }

    /**
     * Timeout for online audio. When it fires, it hands the word to offline TTS through
     * ttsHandler.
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
            // The size checks guard against lists that were shrunk or cleared after the timer was
            // scheduled. The fragment must still be attached with a live activity.
            if (((temp) ? (temp_sound_task != null) : (playerTaskList != null && playerTaskList.size() > id &&
                    playerTimerList != null && playerTimerList.size() > id))
                    && isAdded() && parent_view != null && getActivity() != null && !getActivity().isFinishing()) {
                SharedClass.appendLog("SoundTimerTask timeout");
                if (temp) {
                    sendTrackerEvent("Read word by TTS", "No readable word found, switch to offline TTS", url, 1);
                    // Clearing the timer field first makes a later onPrepared or onError for the
                    // one-off player return early, so online audio does not also play.
                    temp_sound_timer = null;
                    if (ttsHandler != null) {
                        // The message goes through ttsHandler so that speaking happens on the
                        // handler's thread, not on the Timer thread.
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
                    // Nulling the slot marks this entry as timed out, and the prepared and error
                    // listeners check for that.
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

    class OnAudioFocus implements AudioManager.OnAudioFocusChangeListener {

        @Override
        public void onAudioFocusChange(int focusChange) {
            // The stop runs on a new thread, so the focus callback returns without waiting for it.
            Thread mStopTask = new Thread(stopPlayerRunnable);
            switch(focusChange) {
                // Every kind of focus loss, including the duckable one, stops playback instead of
                // lowering the volume.
                case (AudioManager.AUDIOFOCUS_LOSS):
                case (AudioManager.AUDIOFOCUS_LOSS_TRANSIENT):
                case (AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK):
                    mStopTask.start();
                    break;
            }
        }
    }
    AudioManager audioManager;
    OnAudioFocus onAudioFocus;
}
