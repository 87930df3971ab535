/*
 * Drives the sentence analyzer under Robolectric: each test opens it from the start screen's menu,
 * submits text through the input's Done action and reads back the texts of the result area in
 * order. Some tests start a server process that answers translation requests. The process is kept
 * in a field and destroyed after each test, and stopping it partway through a test exercises the
 * offline paths. The tests cover Japanese splitting, English translated and then split, the
 * reading menu, the fallbacks from downloaded audio to streamed audio to device speech, copying,
 * flash cards, unpaid ad removal, the input limit and the translation cache kept in the default
 * preferences.
 */
package com.drabetia.dictionary.japanese;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;

/** Issue 8: the sentence analyzer, opened from the start screen's menu. */
@RunWith(RobolectricTestRunner.class)
public class AnalyzerTest
{
	Process server;

	@After
	public void stopServer() throws Exception
	{
		// Null when the test started no server; destroying the process ends it, so the next test
		// can start its own.
		if (server != null) server.destroy();
	}

	static Analyzer open()
	{
		// The activity opens the analyzer from its options menu, and follow returns the Analyzer
		// that this started.
		SearchActivity a = TestSupport.start();
		shadowOf(a).clickMenuItem(R.id.analyzer_option);
		return TestSupport.follow(a, Analyzer.class);
	}

	/** Submits text as the keyboard's Done key does; returns the texts of the result area. */
	static List<String> analyse(final Analyzer z, String text)
	{
		EditText input = (EditText) z.findViewById(R.id.input);
		input.setText(text);
		input.onEditorAction(EditorInfo.IME_ACTION_DONE);
		// Re-enabling the input is taken as the end of an analysis, so the returned texts are the
		// finished result rather than an intermediate one.
		TestSupport.waitFor(() -> input.isEnabled());
		return TestSupport.texts(z.findViewById(R.id.translate_block));
	}

	static View component(Analyzer z, String text)
	{
		// The result text itself is not the clickable view; its parent, the whole component,
		// receives the click.
		return (View) TestSupport.find(z.findViewById(R.id.translate_block), text).getParent();
	}

	@Test
	public void japaneseSentenceIsSplitIntoWordsWithReadings()
	{
		Analyzer z = open();
		assertEquals(Arrays.asList("watashi", "私", "wa", "は", "neko", "猫", "ga", "が", "suki", "好き", "desu", "です"),
				analyse(z, "私は猫が好きです"));
	}

	@Test
	public void englishSentenceIsTranslatedIntoJapaneseThenSplit() throws Exception
	{
		server = TestSupport.startServer();
		Analyzer z = open();
		// Translated English comes back in Japanese word order, followed by a "Translated online"
		// marker.
		assertEquals(Arrays.asList("watashi", "私", "suki", "好き", "neko", "猫", "Translated online"), analyse(z, "I like cats"));
	}

	@Test
	public void componentOpensItsDetailsOrAMenuOfItsReadings()
	{
		Analyzer z = open();
		analyse(z, "猫");
		component(z, "猫").performClick();
		ResultDetailsSub sub = TestSupport.follow(z, ResultDetailsSub.class);
		assertEquals(z.getString(R.string.analyzed_word), sub.getTitle().toString());
		assertTrue(TestSupport.texts(sub.findViewById(R.id.word)).contains("猫"));

		analyse(z, "あめ");
		component(z, "あめ").performClick();
		AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		ListAdapter items = menu.getListView().getAdapter();
		// あめ has three readings in the menu; only the first two are checked by label. Picking
		// index 1 (candy) must start the details with id 27 and the typed word.
		assertEquals(3, items.getCount());
		assertEquals("(雨) rain", items.getItem(0).toString());
		assertEquals("(飴) candy, sweets", items.getItem(1).toString());
		shadowOf(menu).clickOnItem(1);
		Intent candy = shadowOf(z).getNextStartedActivity();
		assertEquals(27, candy.getIntExtra("id", 0));
		assertEquals("あめ", candy.getStringExtra("word"));
	}

	@Test
	public void resultBarSpeaksCopiesAndOpensTheFlashCard() throws Exception
	{
		server = TestSupport.startServer();
		// A duration of 60000 and a preparation delay of 0 let each player prepare at once, so
		// pressing sound leads straight to playback.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		final Analyzer z = open();
		analyse(z, "猫が好き");

		z.findViewById(R.id.btn_sound).performClick();
		TestSupport.waitFor(() -> z.playerList.get(0).isPlaying());

		z.findViewById(R.id.btn_copy).performClick();
		assertEquals("猫が好き", ((ClipboardManager) z.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());

		z.findViewById(R.id.btn_flashcard).performClick();
		FlashCard card = TestSupport.follow(z, FlashCard.class);
		assertEquals("猫が好き", ((TextView) card.findViewById(R.id.card_word)).getText().toString());
	}

	@Test
	public void aReadingThatFailsIsStreamedFromItsAddressThenSpokenByTheDevice() throws Exception
	{
		server = TestSupport.startServer();
		// Nothing prepares by itself: the test says when a player fails or is ready.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, -1));
		final Analyzer z = open();
		analyse(z, "猫が好き");

		// The downloaded reading fails: its address is streamed and played.
		z.findViewById(R.id.btn_sound).performClick();
		MediaPlayer p = preparing(z);
		shadowOf(p).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		// After the error the same first player is back in PREPARING, which shows that the
		// fallback reuses it for the streamed address rather than adding another player.
		assertEquals(ShadowMediaPlayer.State.PREPARING, shadowOf(p).getState());
		shadowOf(p).invokePreparedListener();
		assertTrue(p.isPlaying());

		// Both fail: the device's text-to-speech is asked for.
		analyse(z, "猫");
		z.findViewById(R.id.btn_sound).performClick();
		p = preparing(z);
		shadowOf(p).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		// Two errors on one player are the downloaded reading failing and then its stream failing,
		// after which the activity asks for the speech data check.
		shadowOf(p).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, shadowOf(z).getNextStartedActivityForResult().intent.getAction());
	}

	static MediaPlayer preparing(final Analyzer z)
	{
		// Polls until the first player has reached PREPARING instead of assuming the state is set
		// as soon as the click returns.
		TestSupport.waitFor(() -> shadowOf(z.playerList.get(0)).getState() == ShadowMediaPlayer.State.PREPARING);
		return z.playerList.get(0);
	}

	@Test
	public void nothingFoundShowsNoResultsAndAnalysesAsTyped() throws Exception
	{
		server = TestSupport.startServer();
		Analyzer z = open();
		String retry = z.getString(R.string.analyze_direct);
		// Only an emoji: nothing is left to analyse.
		assertEquals(Arrays.asList(z.getString(R.string.no_results), retry), analyse(z, "\uD83D\uDE00"));

		// The translation service does not answer: the text is analysed as typed, in English.
		server.destroy();
		// Waiting for the process to exit makes sure the service cannot answer before the next
		// analysis is sent.
		server.waitFor();
		assertEquals(Arrays.asList(z.getString(R.string.no_results2), retry), analyse(z, "I like cats"));
		// The retry button analyses the text as typed; the English words then come back with IPA
		// readings, as in ˈkæt for cats.
		z.findViewById(R.id.button).performClick();
		TestSupport.waitFor(() -> z.findViewById(R.id.input).isEnabled());
		assertEquals(Arrays.asList("ˈaɪ", " I ", "ˈlaɪk", " like ", "ˈkæt", " cats "), TestSupport.texts(z.findViewById(R.id.translate_block)));
	}

	@Test
	public void removeAdsIsAnsweredUnpaid()
	{
		Analyzer z = open();
		analyse(z, "猫");
		z.findViewById(R.id.ad_close).performClick();
		Dialog offer = ShadowDialog.getLatestDialog();
		assertEquals(Arrays.asList("Remove ads", "Remove all ads with a one-time purchase.", "Remove ads", "Restore purchase", "No thanks"),
				TestSupport.texts(offer.getWindow().getDecorView()));
		((ViewGroup) offer.findViewById(R.id.wrapper_content)).getChildAt(0).performClick();
		// Lets the billing response post its result dialog before that dialog is read.
		TestSupport.idle();
		assertEquals(Arrays.asList("Purchase result", z.getString(R.string.billing_unavailable), "OK"),
				TestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
		// An unpaid answer must leave both the static pro flag and the stored hide_app preference
		// off.
		assertFalse(SharedClass.pro);
		assertFalse(PreferenceManager.getDefaultSharedPreferences(z).getBoolean("hide_app", false));
	}

	@Test
	public void inputIsLimitedTo200Characters()
	{
		Analyzer z = open();
		EditText input = (EditText) z.findViewById(R.id.input);
		input.setText("ねこ");
		// The counter shows the characters still allowed: 200 minus the 2 of ねこ gives 198.
		assertEquals("198", ((TextView) z.findViewById(R.id.word_count)).getText().toString());
		// Builds 250 'a' characters; the field keeps 200 of them, so the counter reads 0.
		input.setText(new String(new char[250]).replace('\0', 'a'));
		assertEquals(200, input.getText().length());
		assertEquals("0", ((TextView) z.findViewById(R.id.word_count)).getText().toString());
	}

	static String cacheEntry(String word, String translation, long dateCode) throws Exception
	{
		return Base64.encodeToString((URLEncoder.encode(word, "UTF-8") + "|" + URLEncoder.encode(translation, "UTF-8") + "|ja|" + dateCode).getBytes("UTF-8"), Base64.NO_WRAP);
	}

	@Test
	public void translateCacheEntryIsReusedUnlessExpired() throws Exception
	{
		// Dates the entry one lifetime day, of 86400 each, past the limit; with a lifetime of 7
		// that is 8 × 86400 = 691200 before today's code, so the entry is expired.
		long expired = Long.parseLong(SharedClass.getTodayCode()) - (SharedClass.cacheLifeTime + 1) * 86400L;
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("translate_cache", cacheEntry("I like cats", "私 好き 犬", expired)).commit();
		server = TestSupport.startServer();
		Analyzer z = open();
		List<String> cats = Arrays.asList("watashi", "私", "suki", "好き", "neko", "猫", "Translated online");
		// Because the seeded entry has expired, this answer has to come from the server, which
		// also writes a fresh cache entry.
		assertEquals(cats, analyse(z, "I like cats"));

		// The service's answer was cached: it serves the same text again without the service.
		server.destroy();
		server.waitFor();
		assertEquals(cats, analyse(z, "I like cats"));
	}
}
