/*
 * Opens a word's details page from the start screen and follows each screen it leads to, checking
 * what that screen lists. The screens covered are full English definitions, all examples and one
 * sense's examples in list mode, related words and a related word's page, and part-of-speech
 * notes. The rest are "Did you mean" suggestions, copying and analysing a text selection, and
 * flash cards. open() and loaded() wait until the basic block shows more than one text, and list()
 * waits for a full list's adapter before laying it out. sub() follows to a ResultDetailsSub and
 * checks its title, while select() and tapPopupItem() stand in for the long-press and popup
 * gestures.
 */
package com.drabetia.dictionary.japanese;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.text.Selection;
import android.text.Spannable;
import android.transition.TransitionManager;
import android.view.ActionMode;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** The screens a details page opens: full lists, part-of-speech notes, similar words, selection, flash card. */
@RunWith(RobolectricTestRunner.class)
public class SubPagesTest
{
	/** Searches typed from the start screen, taps the row and waits for the details page. */
	static ResultDetails open(String typed, String row)
	{
		// TestSupport.details only waits for the progress view, so loaded() adds a wait for the
		// block's content.
		return loaded(TestSupport.details(typed, row));
	}

	static <T extends Activity> T loaded(final T d)
	{
		// More than one text means at least a heading and one definition are shown, as with "Noun"
		// and "cat" for 猫.
		TestSupport.waitFor(() -> TestSupport.texts(d.findViewById(R.id.basic_block)).size() > 1);
		return d;
	}

	/** The rows of a full list page (DetailsListAdapter), once loaded. */
	static ArrayList<String> list(final Activity a)
	{
		// The adapter is set once the page's data has loaded; laying the list out earlier would
		// return no rows.
		TestSupport.waitFor(() -> ((RecyclerView) a.findViewById(R.id.list)).getAdapter() != null);
		return TestSupport.rows((RecyclerView) a.findViewById(R.id.list));
	}

	static View more(Activity d, int block)
	{
		View more = d.findViewById(block).findViewById(R.id.btn_more);
		// Asserting visibility makes a hidden "more" button fail here instead of clicking a view a
		// user could not reach.
		assertEquals(View.VISIBLE, more.getVisibility());
		return more;
	}

	/** Selects tv's text from start to end, as a long press and drag would, and taps item of the selection menu. */
	static void select(TextView tv, int start, int end, int item)
	{
		// Focus comes first so the selection set next is the one the action mode acts on; the cast
		// requires the text to be Spannable.
		tv.requestFocus();
		Selection.setSelection((Spannable) tv.getText(), start, end);
		ActionMode.Callback callback = tv.getCustomSelectionActionModeCallback();
		// The app's own selection callback is used, and its item handler is called directly with
		// the menu item, as a tap on it would.
		ActionMode mode = tv.startActionMode(callback);
		callback.onActionItemClicked(mode, mode.getMenu().findItem(item));
	}

	/** Taps the item titled title in the popup menu shown last. */
	static void tapPopupItem(String title)
	{
		// The popup's content view may wrap its list, so the first ListView under it is searched
		// for.
		ListView items = TestSupport.first(ListView.class, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
		for (int i = 0; i < items.getAdapter().getCount(); i++)
			if (items.getAdapter().getItem(i).toString().equals(title)) items.performItemClick(null, i, i);
	}

	static ResultDetailsSub sub(Activity from, String title)
	{
		ResultDetailsSub s = loaded(TestSupport.follow(from, ResultDetailsSub.class));
		// The title tells which route opened the sub-page, such as "Selected text" or "Suggested
		// word".
		assertEquals(title, s.getTitle().toString());
		return s;
	}

	@Test
	public void englishDefinitionsPage()
	{
		ResultDetails d = open("school", "school");
		// The page shows only some senses, so this one must be absent before "more" is tapped.
		assertFalse(TestSupport.texts(d.findViewById(R.id.engDef_block)).contains("a large group of fish or sea mammals"));

		more(d, R.id.engDef_block).performClick();
		final EngDef e = TestSupport.follow(d, EngDef.class);
		TestSupport.waitFor(() -> TestSupport.texts(e.findViewById(R.id.def_wrapper)).size() > 0);
		assertTrue(TestSupport.texts(e.findViewById(R.id.def_wrapper)).containsAll(Arrays.asList("Noun",
				"an institution for educating children", "a large group of fish or sea mammals")));
	}

	@Test
	public void examplePages()
	{
		ResultDetails d = open("i", "i");
		assertFalse(TestSupport.texts(d.findViewById(R.id.example_block)).contains("I booked a room at the hotel."));
		more(d, R.id.example_block).performClick();
		ArrayList<String> all = list(TestSupport.follow(d, Examples.class));
		// The full page lists all five examples, more than the details page shows.
		assertEquals(5, all.size());
		assertTrue(all.contains("I booked a room at the hotel. | ホテルの部屋を予約しました。"));

		// In list mode each sense with examples has its own button: only that sense's examples.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("list_mode", true).commit();
		d = open("book", "book");
		View sense = TestSupport.find(d.findViewById(R.id.basic_block), "予約する");
		((View) sense.getParent()).findViewById(R.id.btn_example).performClick();
		assertEquals(Arrays.asList("I booked a room at the hotel. | ホテルの部屋を予約しました。"), list(TestSupport.follow(d, Examples.class)));
	}

	@Test
	public void relatedWordsAndPartOfSpeechPages()
	{
		ResultDetails d = open("school", "school");
		// Checked absent first, so the full list below must add it.
		assertFalse(TestSupport.texts(d.findViewById(R.id.related_block)).contains("本 (ほん)"));
		more(d, R.id.related_block).performClick();
		final RelatedWords r = TestSupport.follow(d, RelatedWords.class);
		// The page loads when its shared-element entry ends; Robolectric runs no window
		// transitions, so the test runs the page's own enter transition.
		TransitionManager.beginDelayedTransition((ViewGroup) r.getWindow().getDecorView(), r.getWindow().getEnterTransition());
		// The layout request gives the delayed transition a pass in which to run and end.
		r.getWindow().getDecorView().requestLayout();
		assertEquals(Arrays.asList("学校 (がっこう) | [gakkou] school", "学生 (がくせい) | [gakusei] student",
				"先生 (せんせい) | [sensei] teacher, master", "本 (ほん) | [hon] book, volume"), list(r));

		((View) TestSupport.find(r.findViewById(R.id.list), "本 (ほん)").getParent().getParent()).performClick();
		// The sub-page is titled with the word the list came from, "school", not the tapped word.
		assertTrue(TestSupport.texts(sub(r, "school").findViewById(R.id.basic_block)).contains("book, volume"));

		// Only the codes with a note are bold and open the notes page; the others are skipped there.
		d = open("suki", "好き");
		// Tapping the part-of-speech line opens the notes page.
		TestSupport.find(d.findViewById(R.id.basic_block), "Na-adjective / Noun").performClick();
		PosDetails p = TestSupport.follow(d, PosDetails.class);
		assertEquals("好き (すき)", p.getTitle().toString());
		assertEquals(Arrays.asList("Na-adjective", "•", "A noun-like adjective that takes na before a noun, e.g. suki na hon."),
				TestSupport.texts(p.findViewById(R.id.content)));
	}

	@Test
	public void similarWordsOfAnUnknownWord()
	{
		SearchActivity a = TestSupport.start();
		TestSupport.type(a, "catt");
		// "catt" has no dictionary match, so the row tapped is the online translation row showing
		// the typed word.
		TestSupport.tapResult(a, "catt");
		final ResultDetails d = TestSupport.follow(a, ResultDetails.class);
		// Suggestions arrive after the page itself, so the wait is on the suggested word
		// appearing.
		TestSupport.waitFor(() -> TestSupport.find(d.findViewById(R.id.related_block2), "cat") != null);
		assertEquals(View.VISIBLE, d.findViewById(R.id.related_block2).getVisibility());
		assertEquals(Arrays.asList("Did you mean", "cat"), TestSupport.texts(d.findViewById(R.id.related_block2)));

		TestSupport.find(d.findViewById(R.id.related_block2), "cat").performClick();
		assertTrue(TestSupport.texts(sub(d, "Suggested word").findViewById(R.id.basic_block)).contains("猫 / ネコ科の動物"));
	}

	@Test
	public void textSelectionCopiesAndAnalyses()
	{
		ResultDetails d = open("cat", "cat");
		TextView example = TestSupport.find(d.findViewById(R.id.example_block), "私は猫が好きです。");
		// Characters 0 to 3 of "私は猫が好きです。" are "私は猫", which must reach the clipboard.
		select(example, 0, 3, R.id.copy_option);
		ClipboardManager clipboard = (ClipboardManager) d.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("私は猫", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

		select(example, 0, 3, R.id.search_option);
		// The analyser screen is started only after background work, so the test waits for the
		// started intent.
		TestSupport.waitFor(() -> shadowOf(d).peekNextStartedActivity() != null);
		SelectedWordAnalyzer s = TestSupport.follow(d, SelectedWordAnalyzer.class);
		// Each component appears as its romaji followed by the word.
		assertEquals(Arrays.asList("watashi", "私", "wa", "は", "neko", "猫"), TestSupport.texts(s.findViewById(R.id.content)));

		((View) TestSupport.find(s.findViewById(R.id.content), "猫").getParent()).performClick();
		assertTrue(TestSupport.texts(sub(s, "Selected text").findViewById(R.id.basic_block)).contains("cat"));
	}

	@Test
	public void englishSelectionShowsTheReadingOfTheFirstVoice()
	{
		// The first voice is American English: each word shows its US reading, not the UK one.
		final ResultDetails d = open("mizu", "水");
		// In "water / cold water", "water / " takes characters 0 to 7, so 8 to 18 selects "cold
		// water".
		select(TestSupport.find(d.findViewById(R.id.basic_block), "water / cold water"), 8, 18, R.id.search_option);
		TestSupport.waitFor(() -> shadowOf(d).peekNextStartedActivity() != null);
		SelectedWordAnalyzer s = TestSupport.follow(d, SelectedWordAnalyzer.class);
		assertEquals(Arrays.asList("cold", "ˈwɔtər", "water"), TestSupport.texts(s.findViewById(R.id.content)));
	}

	@Test
	public void selectionWithNoOrOneWordOpensItsPageDirectly()
	{
		final ResultDetails d = open("cat", "cat");
		TextView def = TestSupport.find(d.findViewById(R.id.basic_block), "猫 / ネコ科の動物");

		// Nothing selected: no component, the text (empty) is looked up online.
		select(def, 2, 2, R.id.search_option);
		TestSupport.waitFor(() -> shadowOf(d).peekNextStartedActivity() != null);
		ResultDetailsSub none = TestSupport.follow(d, ResultDetailsSub.class);
		assertEquals(-1, none.getIntent().getIntExtra("id", 0));
		// With nothing selected, the intent carries id -1 and an empty word straight to the
		// sub-page, skipping the analyser.
		assertEquals("", none.getIntent().getStringExtra("word"));

		// One dictionary word: its page, without the list of components.
		select(def, 0, 1, R.id.search_option);
		TestSupport.waitFor(() -> shadowOf(d).peekNextStartedActivity() != null);
		ResultDetailsSub one = sub(d, "Selected text");
		assertEquals(2, one.getIntent().getIntExtra("id", 0));
		assertTrue(TestSupport.texts(one.findViewById(R.id.basic_block)).contains("cat"));
	}

	@Test
	public void flashCards()
	{
		ResultDetails d = open("neko", "猫");
		// Tapping the headword opens a popup menu, from which the flash card entry is chosen.
		d.findViewById(R.id.word).performClick();
		tapPopupItem("Flash card");
		FlashCard card = TestSupport.follow(d, FlashCard.class);
		// The card's whole screen shows just its header and the word, with no reading or meaning.
		assertEquals(Arrays.asList("Flash card", "猫"), TestSupport.texts(card.getWindow().getDecorView()));

		View related = TestSupport.find(d.findViewById(R.id.related_block), "子猫 (こねこ)");
		((View) related.getParent().getParent()).findViewById(R.id.btn_flashcard).performClick();
		card = TestSupport.follow(d, FlashCard.class);
		assertEquals("子猫 (こねこ)", ((TextView) card.findViewById(R.id.card_word)).getText().toString());
	}
}
