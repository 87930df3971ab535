package com.drabetia.dictionary.japanese;

import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Timer;

import javax.net.ssl.HttpsURLConnection;

import javazoom.jl.converter.Converter;

public class DetailsFragment extends AdsFragment2 {
	ArrayList<MediaPlayer> playerList;
	ArrayList<Timer> playerTimerList;
	private boolean show=false;
	ProgressDialog progressDialog;
	ArrayList<ArrayList<SearchResultList>> analyze_list;
	public int id=-1;
	String word="";
	String soundPath="";
	SoundStretch st;
	Timer temp_sound_timer;
	MediaPlayer temp_player;
	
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

		@Override  
	    protected void onPreExecute() {
			try
			{
				// The folder is created on the UI thread before the download. folder_exist is only
				// set if the directory really exists afterwards.
				File f = new File(soundPath+File.separator+"sound"+File.separator);
	    		if(!f.exists()) {
					f.mkdirs();
				}
    			if(f.exists())folder_exist=true;
    		}catch(Exception e) {}
	    }
		
		@Override  
	    protected Integer doInBackground(Void... params) {  
			// A temp task works on temp_player. Otherwise id indexes playerList and, later,
			// playerTimerList, so id must be below the list size.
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
	    	
	    	// If the sound folder could not be created, 0 sends the word to the TTS fallback
	    	// instead of failing silently.
	    	if(!folder_exist)return 0;
	    	
	    	// Texts over 500 characters return 0 rather than -1, so onPostExecute still sends the
	    	// word to offline TTS.
	    	if(sound_word.length()>500)return 0;//skip long text
	    	
	    	String sound_file="";
	    	// base name of the sound file, also used for the converted and processed copies
	    	String random_str="";
	    	
    		sound_file=SharedClass.checkSoundCache(getActivity(),sound_word,lang,soundPath,false);
    		
    		if (sound_file.length() > 0) 
    		{
    			SharedClass.appendLog(sound_word+" CACHE "+sound_file);
    			// The cached name loses its extension so the processed copy can sit beside it. For
    			// example, "abc.mp3" gives the base "abc" and the processed file
    			// "abc_process.wav".
    			random_str=sound_file.replace(".mp3", "").replace(".wav", "");
    			sound_file=soundPath+File.separator+"sound"+File.separator + sound_file;
    		}
    		else
    		{
    			sendTrackerEvent("Translate API behavior", "Speak word for [" + lang + "]", sound_word, 1L);
    			HttpsURLConnection connection = SharedClass.extractReadingURL(getActivity(),sound_word,lang);
	    		
	    		if(connection!=null)
	    		{
	    			url = connection.getURL().toString();
	    		}
	    		
	    		SharedClass.appendLog("use link " + url);
	    		try {
					if(url.length()>0)
					{
						if(isCancelled())return -1;
						if(this.isCancelled())return -1;
			    		
	    				String audioFilePath = "";
	    				String audioFilePath_mp3 = "";
	    				boolean isExist = false;
	    				
	     				// This picks a fresh 32-character base name until no .wav, .mp3 or
	     				// _process.wav file with that name exists. A new download therefore never
	     				// overwrites audio kept for another word in the shared folder.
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
		     					
	    				// Downloads whose URL contains "google.com" are saved as .mp3 and all
	    				// others as .wav. The extension decides which size check applies and
	    				// whether conversion runs before speed processing.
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
			    		
			    		// Both the stream buffer and the copy buffer are 512*100 = 51,200 bytes.
			    		BufferedInputStream in = new BufferedInputStream(connection.getInputStream(),512*100);
						FileOutputStream fout = new FileOutputStream(file);
						byte data[] = new byte[512*100];
						int count = 0;
						while ((count = in.read(data)) != -1) 
						{
							// Cancellation is checked after every chunk, and the connection is
							// closed before returning -1.
							if(isCancelled())
							{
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
			    				// A WAV file of 44 bytes or less holds only a header with no
			    				// samples, so it counts as a failed download and is deleted.
			    				if(my_file.length()<=44)
					    		{//file error
			    					sendTrackerEvent("Read word by TTS", "Internet connection is required for reading word, switch to offline TTS", sound_word, 1L);
			    					my_file.delete();
			    					sound_file="";
					    		}
			    			}
			    			else if(sound_file.endsWith(".mp3"))
			    			{
			    				// An MP3 of 32 bytes or less is treated as empty and deleted.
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
			    		
			    		if(sound_file.length()>0)
			    		{
			    			SharedClass.addSoundCache(getActivity(),SharedClass.getSoundCacheName(sound_word,lang,SharedClass.getTodayCode(),random_str), soundPath);
			    		}
			    		else
			    		{
			    			// When the download yields nothing, a second cache lookup runs with
			    			// the flag set to true.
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
				// Without st the downloaded file is played as is. With st a speed-adjusted
				// _process.wav copy is made first.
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
					// This starts true so that any path not reaching a successful processed file
					// still falls back to the unprocessed sound_file below.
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
		    				// Speed processing only runs on .wav input, so an MP3 is first
		    				// converted to a .wav with the same base name.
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
			    		
			      		// If conversion failed, tempWav is still the .mp3. Processing is then
			      		// skipped and the original file is used.
			      		if(tempWav.endsWith(".wav"))
					    {
			      			st.process(tempWav,modify_sound_file,SharedClass.sound_speed,0,0);
							
			    			SharedClass.appendLog(tempWav + " " + SharedClass.sound_speed +" " +modify_sound_file);
			    			
					    	File my_file=new File(modify_sound_file);
									    		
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
			// Return codes: 1 means the player has a data source, 0 means no audio so offline TTS
			// is used, and -1 means cancelled or the fragment is gone, so nothing happens.
			return isCancelled() ? -1 : 0;  
			}  
	  
	    @Override  
	    protected void onProgressUpdate(Integer... progress_value) {  
	    	super.onProgressUpdate(progress_value);
	    }  
	  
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
	    			if(temp)
	    			{
		    			// The temp player's listener also gets the word, while list players are
		    			// identified through the timer task's id.
		    			temp_player.setOnErrorListener(new ErrorListener(lang,sound_word,url));
		    			temp_player.prepareAsync();
		    			
		    			SoundTimerTask timertask = new SoundTimerTask(sound_word,lang,url);
						temp_sound_timer = new Timer();
						// A watchdog fires after twice the sum of the session and socket timeouts.
						// For example, 10000 and 5000 give 30000.
						temp_sound_timer.schedule(timertask, (SharedClass.session_timeout + SharedClass.socket_timeout) * 2);
	    			}
	    			else
	    			{
	    				MediaPlayer player=playerList.get(id);
		    			player.setOnErrorListener(new ErrorListener(lang,url));
		    			player.prepareAsync();
		    			
		    			SoundTimerTask timertask = new SoundTimerTask(sound_word,id,lang,url);
		    			Timer temp_timer = new Timer();
		    			temp_timer.schedule(timertask, (SharedClass.session_timeout + SharedClass.socket_timeout) * 2);
		    			// The timer is stored at the player's index so it can be matched to that
		    			// player later.
		    			playerTimerList.set(id, temp_timer);
	    			}
		    	}
	    		catch(Exception ex)
	    		{
	    			// If preparing the player throws, the word goes to offline TTS in the same way
	    			// as a result of 0.
	    			if(ttsHandler!=null)
		    		{
		    			Message msg=new Message();
		    			Bundle data = new Bundle();
						data.putInt("id", id);
						data.putString("lang",lang);
						
						// Temp requests carry the word and a flag because their id stays -1 and
						// cannot index playerList.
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
    		// what stays -1 unless the database returns a list, but the handler always receives a
    		// message carrying the word.
    		msg.what=-1;
    		
    		try 
    		{
    			if(SharedClass.dbConnect!=null&&SharedClass.dbConnect.isOpen())
        		{
    				ArrayList<ArrayList<SearchResultList>> list = SharedClass.dbConnect.getWordComponents(analyze_word);
    				if(list!=null)
    				{
    					msg.what=1;
    					
    					// The old lists are emptied in place before being replaced.
    					if(analyze_list!=null)
    					{
    						for(ArrayList<SearchResultList> oldlist:analyze_list)
    						{
    							oldlist.clear();
    						}
    						analyze_list.clear();
    					}
    					
    					// These checks are repeated after the database call because the fragment
    					// may have detached while it ran.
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
	
	class AnalyzeTask extends AsyncTask<Void, Integer, Boolean> 
	{  
		
		@Override  
	    protected void onPreExecute() {
			SharedClass.appendLog("onPreExecute");
			// The dialog is created on the UI thread before the background work. doInBackground
			// returns false if it is missing.
			progressDialog = ProgressDialog.show(getActivity(), "", getString(R.string.analyzing),true);
	    }

		@Override  
	    protected Boolean doInBackground(Void... params) 
	    {  
			if(SharedClass.dbConnect==null)return false;
			
			if(progressDialog==null)return false;
			boolean rs=false;
			
			try
            {
				float percentage;
				// This polls the analysis percentage until it reaches 100, publishing each
				// reading, and returns false as soon as the task is cancelled.
				do
				{
					percentage=SharedClass.dbConnect.getAnalyzePercentage();
					publishProgress((int)percentage);
					if(isCancelled())return false;
				}while(percentage<100f);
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
	    	if(progressDialog!=null)
	    	{
	    	}
	    	super.onProgressUpdate(progress_value);
	    }  
	  
	    @Override  
	    protected void onPostExecute(Boolean result) {  
	    	if(result)
	    	{
	    		try
	    		{
	    			if(progressDialog!=null)
	    			{
	    			}
	    		}
	    		catch(Exception ex)
	    		{
	    			SharedClass.appendLog(ex);
	    		}
	    	}
	    	  
	        super.onPostExecute(result);  
	    }  
	}
}
