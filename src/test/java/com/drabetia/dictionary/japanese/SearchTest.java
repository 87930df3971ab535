/*
 * Checks the start screen's search list through typed input. Romaji, kana and English queries must
 * each list the dictionary row under a "Suggestions" header, a word with no match must offer only
 * the online translation row, and % and _ patterns must find the same row as the full word.
 */
package com.drabetia.dictionary.japanese;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The start screen: typing in the search box lists the dictionary's rows. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest
{
	@Test
	public void typingListsTheDictionaryRows()
	{
		SearchActivity a = TestSupport.start();

		// The same 猫 row is reached from its romaji and from its kana, while the English query
		// lists an English-first row instead.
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

		// With no dictionary match, the list holds only the online translation header and the
		// typed word.
		TestSupport.type(a, "zzyzx");
		assertEquals(Arrays.asList("Online translation", "zzyzx"), TestSupport.results(a));

		// % stands for any run of characters, _ for exactly one
		for (String pattern : new String[]{"ne%o", "n_ko"})
		{
			TestSupport.type(a, pattern);
			// The pattern is the assertion message, so a failure names which wildcard missed.
			assertEquals(pattern, Arrays.asList("Suggestions", "猫 (ねこ)  neko | cat"), TestSupport.results(a));
		}
	}
}
