package com.drabetia.dictionary.japanese;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** Issue 7: online translation of words not in the dictionary, reading aloud, their caches and fallbacks. */
@RunWith(RobolectricTestRunner.class)
public class OnlineTest
{
	/**
	 * Each test starts its own server process and stops it afterwards, so a test that kills it
	 * early leaves the next one unaffected.
	 */
	Process server;

	@Before
	public void startServer() throws Exception
	{
		server = TestSupport.startServer();
	}

	@After
	public void stopServer() throws Exception
	{
		// Waiting for the process to exit means its port and files are released before the next
		// test starts one.
		server.destroy();
		server.waitFor();
	}

	/** From the start screen: types word, taps its row (online or cached) and waits for the details. */
	static ResultDetails details(String word)
	{
		SearchActivity a = TestSupport.start();
		TestSupport.type(a, word);
		TestSupport.tapResult(a, word);
		final ResultDetails d = TestSupport.follow(a, ResultDetails.class);
		// The page is loaded once basic_block becomes visible; offline and cached words reach that
		// state too.
		TestSupport.waitFor(() -> d.findViewById(R.id.basic_block).getVisibility() == View.VISIBLE);
		while (shadowOf(d).getNextStartedActivityForResult() != null) ;
		return d;
	}

	static List<String> texts(ResultDetails d)
	{
		return TestSupport.texts(d.findViewById(R.id.basic_block));
	}

	@Test
	public void unknownWordIsTranslatedOnlineThenComesFromTheCache() throws Exception
	{
		SearchActivity a = TestSupport.start();
		TestSupport.type(a, "friend");
		// No dictionary row matches an English word outside the dictionary, so only the online
		// translation row is offered.
		assertEquals(Arrays.asList("Online translation", "friend"), TestSupport.results(a));

		// The translation row (word_list_item_translate) with the "translated online" note.
		ResultDetails d = details("friend");
		assertEquals(Arrays.asList("友達", "Translated online"), texts(d));
		// The cache is written after the page shows, so the test polls it rather than reading it
		// once.
		TestSupport.waitFor(() -> SharedClass.historyDB.getCache("friend").equals("友達"));

		// A second look, with the service gone: the search lists the cached word, its details the cached translation.
		server.destroy();
		// Waiting for the exit makes sure every later request fails, so only the cache can answer.
		server.waitFor();
		a = TestSupport.start();
		TestSupport.type(a, "frie");
		// A prefix of a cached word is enough for its row to list the cached translation as well.
		assertEquals(Arrays.asList("Online translation", "friend | 友達"), TestSupport.results(a));
		assertEquals(Arrays.asList("友達", "Translated online"), texts(details("friend")));

		// A word never translated: "no results" and the web-search row, which opens an image search.
		d = details("goodbye");
		assertEquals(Arrays.asList(d.getString(R.string.no_results), d.getString(R.string.search_internet)), texts(d));
		((View) TestSupport.find(d.findViewById(R.id.basic_block), d.getString(R.string.search_internet)).getParent()).performClick();
		Intent web = shadowOf(d).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		// tbm=isch in the query selects an image search for the word.
		assertTrue(web.getDataString(), web.getDataString().endsWith("tbm=isch&q=goodbye"));
	}

	@Test
	public void speakersPlayTheStretchedReadingOrFallBackToTextToSpeech() throws Exception
	{
		// A sound_speed of "2" asks for readings stretched to twice the speed.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("sound_speed", "2").commit();
		// Players report a 60 s length and a preparation delay of 0, so they prepare as soon as
		// asked.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		final ResultDetails d = details("friend");
		final DetailsFragment f = (DetailsFragment) d.getSupportFragmentManager().findFragmentById(R.id.details_fragment);

		// The translation's speaker: the reading is downloaded, stretched to twice the speed and played.
		((View) TestSupport.find(d.findViewById(R.id.basic_block), "友達").getParent()).findViewById(R.id.btn_sound).performClick();
		TestSupport.waitFor(() -> playing(f) != null);
		File[] sounds = new File(d.getFilesDir(), "sound").listFiles();
		// Sorting puts the downloaded file before its _process.wav copy, so index 0 is the
		// original and index 1 the stretched one.
		Arrays.sort(sounds);
		assertEquals(2, sounds.length);
		assertTrue(sounds[1].getName().endsWith("_process.wav"));
		// At twice the speed the stretched file holds about half the samples; 0.6 leaves room for
		// the WAV header.
		assertTrue(sounds[1].length() < sounds[0].length() * 0.6);
		assertEquals(DataSource.toDataSource(sounds[1].getPath()), shadowOf(playing(f)).getDataSource());

		// Speaking a selection of the translation: the same download, played by the page's one-off player.
		SubPagesTest.select(TestSupport.find(d.findViewById(R.id.basic_block), "友達"), 0, 1, R.id.speak_option);
		// The selection reading uses temp_player, not a player from playerList.
		TestSupport.waitFor(() -> f.temp_player != null && f.temp_player.isPlaying());

		// The headword's speaker with the service down: the device's text-to-speech reads it.
		server.destroy();
		server.waitFor();
		d.findViewById(R.id.btn_sound).performClick();
		// Once the download fails, the headword is read by the device's text-to-speech instead.
		assertEquals("friend", speakByTextToSpeech(d));
	}

	@Test
	public void aReadingThatFailsIsStreamedFromItsAddressThenSpokenByTheDevice() throws Exception
	{
		// Nothing prepares by itself: the test says when a player fails or is ready.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, -1));
		final ResultDetails d = details("friend");
		final DetailsFragment f = (DetailsFragment) d.getSupportFragmentManager().findFragmentById(R.id.details_fragment);

		// The downloaded reading of the translation fails: its address is streamed and played.
		TextView translation = TestSupport.find(d.findViewById(R.id.basic_block), "友達");
		((View) translation.getParent()).findViewById(R.id.btn_sound).performClick();
		MediaPlayer p = preparing(f);
		// After the downloaded reading fails, the same player prepares again, this time with the
		// reading's address.
		shadowOf(p).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		assertEquals(ShadowMediaPlayer.State.PREPARING, shadowOf(p).getState());
		// Preparing the streamed address succeeds here, and playback starts without another tap.
		shadowOf(p).invokePreparedListener();
		assertTrue(p.isPlaying());

		// The same for the page's one-off player, reading a selection.
		SubPagesTest.select(translation, 0, 1, R.id.speak_option);
		TestSupport.waitFor(() -> f.temp_player != null && shadowOf(f.temp_player).getState() == ShadowMediaPlayer.State.PREPARING);
		// as on a device, a call that its state does not allow throws
		shadowOf(f.temp_player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
		shadowOf(f.temp_player).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		assertEquals(ShadowMediaPlayer.State.PREPARING, shadowOf(f.temp_player).getState());
		shadowOf(f.temp_player).invokePreparedListener();
		assertTrue(f.temp_player.isPlaying());

		// The headword's reading fails both ways: the device's text-to-speech reads it.
		d.findViewById(R.id.btn_sound).performClick();
		p = preparing(f);
		// The first error is the downloaded file and the second the streamed address; only then
		// does text-to-speech take over.
		shadowOf(p).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		shadowOf(p).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		assertEquals("friend", speakByTextToSpeech(d));
	}

	/** Waits for a speaker's player to be preparing its reading. */
	static MediaPlayer preparing(final DetailsFragment f)
	{
		// A one-element array lets the lambda hand back the player it finds.
		final MediaPlayer[] found = new MediaPlayer[1];
		TestSupport.waitFor(() -> {
			// If several players are preparing, the last one in playerList wins.
			for (MediaPlayer p : f.playerList) if (shadowOf(p).getState() == ShadowMediaPlayer.State.PREPARING) found[0] = p;
			return found[0] != null;
		});
		return found[0];
	}

	static MediaPlayer playing(DetailsFragment f)
	{
		for (MediaPlayer p : f.playerList) if (p.isPlaying()) return p;
		return null;
	}

	/** Answers the fragment's voice-data check (request 4) and starts the engine; returns what it spoke. */
	static String speakByTextToSpeech(final ResultDetails d)
	{
		TestSupport.waitFor(() -> shadowOf(d).peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult check = shadowOf(d).getNextStartedActivityForResult();
		assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, check.intent.getAction());
		// Request code 4 is the fragment's voice-data check; any other code means a different
		// request.
		assertEquals(4, check.requestCode);
		// Both the US and Japan locales are made available before the engine is created, because
		// readings can be in either language.
		ShadowTextToSpeech.addLanguageAvailability(Locale.US);
		ShadowTextToSpeech.addLanguageAvailability(Locale.JAPAN);
		// PASS tells the fragment that voice data exists, so it creates the engine.
		shadowOf(d).receiveResult(check.intent, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, null);
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		assertNotNull(tts);
		// The shadow never calls onInit itself; the text is spoken only after SUCCESS arrives.
		shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		TestSupport.idle();
		return shadowOf(tts).getLastSpokenText();
	}

	@Test
	public void translationRetriesReversedOnceAndCacheExpires() throws Exception
	{
		// Romaji: into Japanese it comes back unchanged, so the request is made once more the other way.
		assertEquals(Arrays.asList("goodbye", "Translated online"), texts(details("sayonara")));
		// Unknown both ways: after the one retry, no results.
		assertEquals("No results. Please check your internet connection.", texts(details("zzqx")).get(0));

		// A cached translation older than cacheLifeTime days is not used while the service answers.
		SharedClass.historyDB.insert("friend", "old friend");
		// date is in seconds, so this ages the row by one day more than the lifetime; for example
		// a 7-day lifetime shifts it by 8 × 86400 = 691200 s.
		SharedClass.historyDB.getWritableDatabase().execSQL("UPDATE history SET date = date - ? WHERE word = ?",
				new Object[]{(SharedClass.cacheLifeTime + 1) * 86400L, "friend"});
		// The stale cache is skipped and the fresh online answer is shown.
		assertEquals(Arrays.asList("友達", "Translated online"), texts(details("friend")));
	}

	@Test
	public void headerOnlyReadingFallsBackToTextToSpeech() throws Exception
	{
		// The service says nothing for "?": its WAV is only a header, which is dropped.
		ResultDetails d = details("?");
		d.findViewById(R.id.btn_sound).performClick();
		assertEquals("?", speakByTextToSpeech(d));
		// A reading that is only a header is neither kept as a file nor recorded under
		// sound_cache.
		assertEquals(0, new File(d.getFilesDir(), "sound").listFiles().length);
		assertFalse(PreferenceManager.getDefaultSharedPreferences(d).contains("sound_cache"));
	}
}
