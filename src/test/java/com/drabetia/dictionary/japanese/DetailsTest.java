/*
 * Checks the details page that a search result opens. The tests cover the headword, reading,
 * sense, example, related-word and English-definition blocks for one Japanese and one English
 * word, the history row and bookmark toggling, the headword's copy popup, the targets and request
 * codes of the options menu, unpaid ad removal, and titles for several part-of-speech groups. Each
 * test gets its page from TestSupport.details and compares the visible strings of one block in
 * order, so a change in wording or order inside a block breaks these list comparisons.
 */
package com.drabetia.dictionary.japanese;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Arrays;
import java.util.List;

/** Issue 4: the details page of a search result (ResultDetails hosting DetailsFragment). */
@RunWith(RobolectricTestRunner.class)
public class DetailsTest
{
	/**
	 * Reads the strings shown under the view with the given id, in the order TestSupport.texts
	 * gathers them.
	 */
	private static List<String> texts(android.app.Activity page, int id)
	{
		return TestSupport.texts(page.findViewById(id));
	}

	/**
	 * Identifies the bookmark icon by the drawable resource it was created from, since the
	 * drawable objects themselves cannot be compared.
	 */
	private static int favIcon(ResultDetails d)
	{
		return shadowOf(((ImageView) d.findViewById(R.id.btn_fav).findViewById(R.id.icon)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void japaneseWord()
	{
		ResultDetails d = TestSupport.details("猫", "猫");

		assertEquals(Arrays.asList("猫", "ねこ", "Romaji", "[neko]"), texts(d, R.id.word_transit));
		assertEquals(Arrays.asList("Noun", "cat"), texts(d, R.id.basic_block));
		assertEquals(Arrays.asList("Example sentences", "私は猫が好きです。", "I like cats.", "猫が鼠を捕まえた。", "The cat caught a mouse."),
				texts(d, R.id.example_block));
		assertEquals(Arrays.asList("Related words", "子猫 (こねこ)", "[koneko] kitten", "犬 (いぬ)", "[inu] dog; spy, snoop (derogatory)",
				"鼠 (ねずみ)", "[nezumi] mouse, rat"), texts(d, R.id.related_block));
		// A Japanese word shows no English-definition block; the English word below fills it.
		assertEquals(View.GONE, d.findViewById(R.id.engDef_block).getVisibility());
	}

	@Test
	public void englishWord()
	{
		ResultDetails d = TestSupport.details("cat", "cat");

		// English headwords show US and UK readings in brackets in place of the Romaji label.
		assertEquals(Arrays.asList("cat", "US", "[ˈkæt]", "UK", "[kat]"), texts(d, R.id.word_transit));
		assertEquals(Arrays.asList("Noun", "猫 / ネコ科の動物", "Plural:", "cats"), texts(d, R.id.basic_block));
		assertEquals(Arrays.asList("English definitions", "Noun", "•", "a small domesticated carnivorous mammal with soft fur and retractable claws",
				"•", "any wild animal of the cat family, such as a lion or tiger"), texts(d, R.id.engDef_block));
		assertEquals("Related words", texts(d, R.id.related_block).get(0));
	}

	@Test
	public void favouriteAndHistory()
	{
		ResultDetails d = TestSupport.details("猫", "猫");

		// the history row is written by the page's loading thread
		TestSupport.waitFor(() -> SharedClass.historyDB.query().size() > 0);
		// The history row carries the dictionary id of 猫, which is 2, and the word with its kana
		// reading as displayed text.
		assertEquals(2, SharedClass.historyDB.query().get(0).getId());
		assertEquals("猫 (ねこ)", SharedClass.historyDB.query().get(0).getDisplayWord());
		assertEquals(R.drawable.bookmark, favIcon(d));

		d.findViewById(R.id.btn_fav).performClick();
		TestSupport.idle();
		// The tap writes the bookmark immediately, and the icon and the toast text follow once the
		// main looper has idled.
		assertTrue(SharedClass.historyDB.b_isExist(2));
		assertEquals(R.drawable.bookmarked, favIcon(d));
		assertTrue(TestSupport.texts(d.getWindow().getDecorView()).contains("Added to bookmarks"));
	}

	/** A favourite comes back on the next visit and goes on a second tap; a word seen twice is one history row. */
	@Test
	public void favouriteOnThenOff()
	{
		TestSupport.details("猫", "猫").findViewById(R.id.btn_fav).performClick();

		ResultDetails d = TestSupport.details("猫", "猫");
		assertEquals(R.drawable.bookmarked, favIcon(d));
		// Opening the same word twice still leaves exactly one history row.
		assertEquals(1, SharedClass.historyDB.query().size());

		d.findViewById(R.id.btn_fav).performClick();
		TestSupport.idle();
		// A second tap removes the bookmark from storage and from the bookmark list and restores
		// the empty icon.
		assertFalse(SharedClass.historyDB.b_isExist(2));
		assertEquals(0, SharedClass.historyDB.b_query().size());
		assertEquals(R.drawable.bookmark, favIcon(d));
	}

	@Test
	public void copyHeadword()
	{
		ResultDetails d = TestSupport.details("猫", "猫");

		d.findViewById(R.id.word).performClick();
		TestSupport.idle();
		List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(d.getSystemService(Context.WINDOW_SERVICE))).getViews();
		// The popup is a window of its own, so it is taken as the most recently added view in the
		// window manager.
		ListView popup = TestSupport.first(ListView.class, windows.get(windows.size() - 1));
		assertEquals(Arrays.asList("Flash card", "Copy"), TestSupport.texts(popup));

		// The Copy entry is found by item id rather than by position, so a reordered popup still
		// passes.
		for (int i = 0; i < popup.getCount(); i++)
			if (((MenuItem) popup.getAdapter().getItem(i)).getItemId() == R.id.copy_option) popup.performItemClick(null, i, i);
		TestSupport.idle();
		ClipboardManager clipboard = (ClipboardManager) d.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("猫", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void optionsMenu()
	{
		ResultDetails d = TestSupport.details("猫", "猫");
		ShadowActivity page = shadowOf(d);

		// The details page hides the home entry of its toolbar menu.
		assertFalse(((Toolbar) d.findViewById(R.id.toolbar)).getMenu().findItem(R.id.home_option).isVisible());

		page.clickMenuItem(R.id.phrasebook_option);
		// The phrasebook option starts no activity from this page.
		assertNull(page.peekNextStartedActivity());

		page.clickMenuItem(R.id.history_option);
		ShadowActivity.IntentForResult history = page.getNextStartedActivityForResult();
		assertEquals(History.class.getName(), history.intent.getComponent().getClassName());
		// History opens for a result with request code 0 and Settings with code 3; changing either
		// code breaks these checks.
		assertEquals(0, history.requestCode);

		page.clickMenuItem(R.id.setting_option);
		ShadowActivity.IntentForResult settings = page.getNextStartedActivityForResult();
		assertEquals(Settings.class.getName(), settings.intent.getComponent().getClassName());
		assertEquals(3, settings.requestCode);
	}

	@Test
	public void removeAdsUnpaid()
	{
		ResultDetails d = TestSupport.details("猫", "猫");

		d.findViewById(R.id.ads_block).findViewById(R.id.ad_close).performClick();
		TestSupport.idle();
		Dialog offer = ShadowDialog.getLatestDialog();
		assertEquals(Arrays.asList("Remove ads", "Remove all ads with a one-time purchase.", "Remove ads", "Restore purchase", "No thanks"),
				TestSupport.texts(offer.getWindow().getDecorView()));

		((ViewGroup) offer.findViewById(R.id.wrapper_content)).getChildAt(0).performClick();
		TestSupport.idle();
		// Choosing to buy closes the offer before the purchase result dialog appears.
		assertFalse(offer.isShowing());
		Dialog result = ShadowDialog.getLatestDialog();
		assertTrue(result.isShowing());
		assertEquals(Arrays.asList("Purchase result", "Purchases are not available.", "OK"), TestSupport.texts(result.getWindow().getDecorView()));
		assertFalse(SharedClass.pro);
		assertFalse(PreferenceManager.getDefaultSharedPreferences(d).getBoolean("hide_app", false));
		// Unpaid, the ad block stays visible.
		assertEquals(View.VISIBLE, d.findViewById(R.id.ads_block).getVisibility());
	}

	/** Each part-of-speech group has its own title; a group with no label is "Definition". */
	@Test
	public void severalPartOfSpeechGroups()
	{
		ResultDetails d = TestSupport.details("suki", "好き");

		// The page for 好き carries id 5 in its intent, which is the entry with two coded groups.
		assertEquals(5, d.getIntent().getIntExtra("id", 0));
		ViewGroup content = (ViewGroup) d.findViewById(R.id.basic_block).findViewById(R.id.content);
		// Each of the two groups adds a title row and a row of senses, so there are four children.
		assertEquals(4, content.getChildCount());
		// The codes of a group are joined with " / " in the title, and its senses with " / " in
		// the text below.
		assertEquals("Na-adjective / Noun", ((TextView) content.getChildAt(0).findViewById(R.id.title)).getText().toString());
		assertEquals(Arrays.asList("liked, fond of / favourite (favorite)"), TestSupport.texts(content.getChildAt(1)));
		assertEquals("Definition", ((TextView) content.getChildAt(2).findViewById(R.id.title)).getText().toString());
		assertEquals(Arrays.asList("love, liking, fondness"), TestSupport.texts(content.getChildAt(3)));
	}
}
