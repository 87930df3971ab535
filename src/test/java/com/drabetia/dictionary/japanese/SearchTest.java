package com.drabetia.dictionary.japanese;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The start screen: typing in the search box lists the dictionary's rows; its menu opens the other screens. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest
{
	@Test
	public void typingListsTheDictionaryRows()
	{
		SearchActivity a = TestSupport.start();

		TestSupport.type(a, "neko");
		assertEquals(Arrays.asList("Suggestions", "猫 (ねこ)  neko | cat"), TestSupport.results(a));
		TestSupport.type(a, "ねこ");
		assertEquals(Arrays.asList("Suggestions", "猫 (ねこ)  neko | cat"), TestSupport.results(a));
		TestSupport.type(a, "cat");
		assertEquals(Arrays.asList("Suggestions", "cat | 猫"), TestSupport.results(a));
	}

	@Test
	public void noMatchAndPatterns()
	{
		SearchActivity a = TestSupport.start();

		TestSupport.type(a, "zzyzx");
		assertEquals(Arrays.asList("Online translation", "zzyzx"), TestSupport.results(a));

		// % stands for any run of characters, _ for exactly one
		for (String pattern : new String[]{"ne%o", "n_ko"})
		{
			TestSupport.type(a, pattern);
			assertEquals(pattern, Arrays.asList("Suggestions", "猫 (ねこ)  neko | cat"), TestSupport.results(a));
		}
	}

	@Test
	public void emptyBoxListsTheHistory()
	{
		SearchActivity a = TestSupport.start();
		SharedClass.historyDB.insert(2, "ねこ");
		SharedClass.historyDB.insert("hello", "こんにちは");

		TestSupport.type(a, "neko");
		TestSupport.type(a, "");
		// a word translated online is a row with its translation, not a title
		assertEquals(Arrays.asList("Recent", "hello | こんにちは", "猫 (ねこ)  neko | cat"), TestSupport.results(a));
	}

	@Test
	public void tapOpensTheDetails()
	{
		SearchActivity a = TestSupport.start();
		TestSupport.type(a, "neko");
		TestSupport.tapResult(a, "猫");

		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(ResultDetails.class.getName(), next.getComponent().getClassName());
		assertEquals(2, next.getIntExtra("id", 0));
		assertEquals("猫 (ねこ)", next.getStringExtra("word"));
	}

	@Test
	public void menuOpensAnalyzerHistoryAndSettings()
	{
		SearchActivity a = TestSupport.start();

		shadowOf(a).clickMenuItem(R.id.analyzer_option);
		assertEquals(Analyzer.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		shadowOf(a).clickMenuItem(R.id.history_option);
		assertEquals(History.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		shadowOf(a).clickMenuItem(R.id.setting_option);
		assertEquals(Settings.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
}
