package com.drabetia.dictionary.japanese;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/** The dictionary data as the app reaches it: SharedClass.initDB/openDB, then SharedClass.dbConnect. */
@RunWith(RobolectricTestRunner.class)
public class DataTest
{
	@Before
	public void openDictionary()
	{
		// Static state from earlier tests is cleared before the dictionary is opened.
		TestSupport.reset();
		SharedClass.initDB(Robolectric.buildActivity(Activity.class).get());
		// openDB returns 0 on success.
		assertEquals(0, SharedClass.openDB());
	}

	/** Every row of every group: "nature id word reading: translation". */
	private static ArrayList<String> search(String word)
	{
		ArrayList<String> rows = new ArrayList<String>();
		// isEnglish picks which index the query searches.
		for (SearchResults group : SharedClass.dbConnect.searchForSuggestions(word, SharedClass.isEnglish(word), true))
			for (SearchResultList r : group.getList())
				rows.add(group.getNature() + " " + r.getId() + " " + r.getDisplayWord() + " " + r.getPinyin() + ": " + r.getTranslate());
		return rows;
	}

	private static ArrayList<String> components(String sentence)
	{
		ArrayList<String> out = new ArrayList<String>();
		// as the app does before each analysis: -1 left by an earlier cancel would stop it at once
		SharedClass.dbConnect.resetAnalyzePercentage();
		for (ArrayList<SearchResultList> line : SharedClass.dbConnect.getWordComponents(sentence))
			for (SearchResultList c : line) out.add(c.getId() + " " + c.getDisplayWord());
		return out;
	}

	@Test
	public void wordsAreFoundAndRead()
	{
		for (String query : new String[]{"neko", "ねこ", "猫"})
			assertEquals(query, Arrays.asList("Japanese 2 猫 (ねこ) neko: cat"), search(query));
		// English entries have ids of their own, apart from the Japanese ones.
		assertEquals(Arrays.asList("English 211325 cat : 猫"), search("cat"));

		HashMap<String, String> info = SharedClass.dbConnect.getBasicInfoForWord(2);
		assertEquals("ねこ 猫 neko", info.get("word") + " " + info.get("US_chsWord") + " " + info.get("UK_pinyin"));
		// 好き: a group of two codes (na-adjective, noun) with two senses, then a group with no code
		assertEquals("{5,1=[liked, fond of, favourite (favorite)], 0=[love, liking, fondness]}",
				SharedClass.dbConnect.getDefinitionForWord(5).toString());
		// "。" is not a dictionary word, so its component has id 0.
		assertEquals(Arrays.asList("1 私", "6 は", "2 猫", "7 が", "5 好き", "8 です", "0 。"), components("私は猫が好きです。"));
	}

	@Test
	public void analysisLeavesNoCursorOpen()
	{
		ShadowCloseGuard.reset();
		components("私は猫が好きです。");
		components("I like cats");
		// A CloseGuard error whose stack passes through MyDBHelper means a cursor opened there was
		// never closed.
		for (Throwable open : ShadowCloseGuard.getErrors())
			for (StackTraceElement at : open.getStackTrace())
				assertFalse(at.toString(), at.getClassName().equals(MyDBHelper.class.getName()));
	}

	@Test
	public void rulesOfTheIndex()
	{
		// the range of a query comes from its prefix: "%e" has no index entry, so nothing is found
		assertEquals(0, SharedClass.dbConnect.searchForSuggestions("%eko", true, true).length);
		// an unknown stretch between known words becomes one component with id 0
		assertEquals(Arrays.asList("2 猫", "0 ゑゐ", "5 好き"), components("猫ゑゐ好き"));

		// opening again, or with a new helper, works and does not load the index again
		ShadowLog.clear();
		assertEquals(0, SharedClass.openDB());
		TestSupport.reset();
		SharedClass.initDB(Robolectric.buildActivity(Activity.class).get());
		assertEquals(0, SharedClass.openDB());
		int loads = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(SharedClass.TAG))
			if (item.msg.equals("db index")) loads++;
		// No "db index" log since the clear shows that neither the second open nor the new helper
		// loaded the index again.
		assertTrue("index loads: " + loads, loads == 0);
		assertEquals(1, search("neko").size());

		// a word of the later part of the English index (t to z) has its similar words too
		ArrayList<String> similar = new ArrayList<String>();
		for (SearchResultList r : SharedClass.dbConnect.getSimilarWordList("teachr", true)) similar.add(r.getDisplayWord());
		assertEquals(Arrays.asList("teacher"), similar);

		// a helper made after another was closed builds the static index again
		String path = RuntimeEnvironment.getApplication().getApplicationInfo().dataDir + "/databases/";
		// The first helper is closed before the second one is made, which is the case where the
		// index has to be built again.
		new MyDBHelper(RuntimeEnvironment.getApplication(), path).close();
		SharedClass.dbConnect = new MyDBHelper(RuntimeEnvironment.getApplication(), path);
		assertEquals(0, SharedClass.dbConnect.open());
		// Called directly here, since no SharedClass.openDB runs for this helper.
		SharedClass.dbConnect.loadIndex();
		assertEquals(1, search("neko").size());
	}
}
