package com.drabetia.dictionary.japanese;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** The history and favourites screen, reached from the start screen and from a details page. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest
{
	/**
	 * Rows as TestSupport.rows renders them: "word | translation"; NEKO puts the reading and the
	 * romaji before the bar.
	 */
	static final String CAT = "cat | 猫", NEKO = "猫 (ねこ)  neko | cat";

	/** Searches typed on the start screen, opens the row's details and waits until the word is in the history. */
	static ResultDetails view(SearchActivity a, String typed, String row)
	{
		// The count is taken first so the wait below can see the new history row.
		final int before = SharedClass.historyDB.query().size();
		TestSupport.type(a, typed);
		TestSupport.tapResult(a, row);
		final ResultDetails d = TestSupport.follow(a, ResultDetails.class);
		// The definitions and the history row both arrive after the page opens, so the test waits
		// for both.
		TestSupport.waitFor(() -> TestSupport.texts(d.findViewById(R.id.basic_block)).size() > 1 && SharedClass.historyDB.query().size() > before);
		return d;
	}

	/** The start screen with cat, then 猫 viewed. */
	static SearchActivity viewTwo()
	{
		SearchActivity a = TestSupport.start();
		view(a, "cat", "cat");
		view(a, "neko", "猫");
		return a;
	}

	static History history(Activity from, int item)
	{
		shadowOf(from).clickMenuItem(item);
		return TestSupport.follow(from, History.class);
	}

	static RecyclerView list(History h)
	{
		return (RecyclerView) h.findViewById(R.id.list);
	}

	/** Taps the delete handle of the row at position (edit mode) and confirms. */
	static void delete(History h, int position)
	{
		// Reading the rows first lays out the list, so getChildAt finds the row.
		TestSupport.rows(list(h));
		list(h).getChildAt(position).findViewById(R.id.del).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.idle();
	}

	@Test
	public void historyListsTheViewedWords()
	{
		SearchActivity a = viewTwo();
		History h = history(a, R.id.history_option);
		assertEquals("History", h.getTitle().toString());
		// The newest view comes first.
		assertEquals(Arrays.asList(NEKO, CAT), TestSupport.rows(list(h)));

		// The start screen's empty search shows the same rows as its recent group.
		TestSupport.type(a, "");
		assertEquals(Arrays.asList("Recent", NEKO, CAT), TestSupport.results(a));
	}

	@Test
	public void aWordOpensFromHistory()
	{
		History h = history(viewTwo(), R.id.history_option);
		TestSupport.rows(list(h));
		// Row 1 is cat, id 211325.
		list(h).getChildAt(1).performClick();
		final ResultDetailsSub s = TestSupport.follow(h, ResultDetailsSub.class);
		TestSupport.waitFor(() -> TestSupport.texts(s.findViewById(R.id.basic_block)).size() > 1);
		assertEquals("History", s.getTitle().toString());
		assertEquals(211325, s.getIntent().getIntExtra("id", 0));
		assertTrue(TestSupport.texts(s.findViewById(R.id.basic_block)).contains("猫 / ネコ科の動物"));
	}

	@Test
	public void aFavouriteShowsInTheFavourites()
	{
		SearchActivity a = TestSupport.start();
		ResultDetails d = view(a, "cat", "cat");
		d.findViewById(R.id.btn_fav).performClick();
		assertEquals(R.drawable.bookmarked, shadowOf(((ImageView) d.findViewById(R.id.btn_fav).findViewById(R.id.icon)).getDrawable()).getCreatedFromResId());
		view(a, "neko", "猫");

		// From the details page's own menu.
		History h = history(d, R.id.history_option);
		shadowOf(h).clickMenuItem(R.id.fav_option);
		assertEquals("Bookmarks", h.getTitle().toString());
		assertEquals(Arrays.asList(CAT), TestSupport.rows(list(h)));
		shadowOf(h).clickMenuItem(R.id.fav_option);
		assertEquals(Arrays.asList(NEKO, CAT), TestSupport.rows(list(h)));
	}

	@Test
	public void deletedRowsStayDeleted() throws Exception
	{
		SearchActivity a = viewTwo();
		view(a, "school", "school");
		History h = history(a, R.id.history_option);
		assertEquals(3, TestSupport.rows(list(h)).size());

		shadowOf(h).clickMenuItem(R.id.edit_option);
		delete(h, 1);
		assertEquals(Arrays.asList("school | 学校", CAT), TestSupport.rows(list(h)));

		// A sideways swipe, as the screen's touch helper reports it.
		java.lang.reflect.Field f = History.class.getDeclaredField("callback");
		f.setAccessible(true);
		((HistoryTouchCallback) f.get(h)).onSwiped(list(h).findViewHolderForAdapterPosition(0), ItemTouchHelper.START);
		TestSupport.idle();
		assertEquals(Arrays.asList(CAT), TestSupport.rows(list(h)));

		h.finish();
		// A newly opened screen reads from the database, which shows the deletions were stored.
		assertEquals(Arrays.asList(CAT), TestSupport.rows(list(history(a, R.id.history_option))));
		assertEquals(1, SharedClass.historyDB.query().size());
	}

	@Test
	public void aMovedOrSwipedRowDeletesItsOwnWord() throws Exception
	{
		SearchActivity a = viewTwo();
		view(a, "school", "school");
		History h = history(a, R.id.history_option);
		shadowOf(h).clickMenuItem(R.id.edit_option);
		java.lang.reflect.Field f = History.class.getDeclaredField("callback");
		f.setAccessible(true);
		HistoryTouchCallback callback = (HistoryTouchCallback) f.get(h);
		TestSupport.rows(list(h));

		// school dragged below 猫, then its delete handle tapped
		callback.onMove(list(h), list(h).findViewHolderForAdapterPosition(0), list(h).findViewHolderForAdapterPosition(1));
		TestSupport.rows(list(h));
		list(h).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.del).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.idle();
		assertEquals(Arrays.asList(NEKO, CAT), TestSupport.rows(list(h)));

		// 猫 swiped away, then the delete handle of cat, now first
		callback.onSwiped(list(h).findViewHolderForAdapterPosition(0), ItemTouchHelper.START);
		TestSupport.idle();
		// After the swipe, cat is the first row.
		delete(h, 0);
		assertEquals(0, TestSupport.rows(list(h)).size());
		assertEquals(0, SharedClass.historyDB.query().size());
	}

	@Test
	public void deleteBranches()
	{
		// A word translated online is a free-text history row; favourites are kept apart.
		SearchActivity a = viewTwo();
		// A free-text row has no dictionary key; b_insert adds only a favourite.
		SharedClass.historyDB.insert("catt", "キャット");
		SharedClass.historyDB.b_insert(211325);
		History h = history(a, R.id.history_option);
		assertEquals(Arrays.asList("catt | キャット", NEKO, CAT), TestSupport.rows(list(h)));

		// A word translated online has no key and goes by its word; a dictionary entry by its key.
		shadowOf(h).clickMenuItem(R.id.edit_option);
		delete(h, 0);
		// Once the row is deleted, its cached translation reads as "".
		assertEquals("", SharedClass.historyDB.getCache("catt"));
		delete(h, 0);
		assertEquals(Arrays.asList(CAT), TestSupport.rows(list(h)));
		assertEquals(1, SharedClass.historyDB.query().size());

		// A favourite leaves the favourites only; the word stays in the history.
		shadowOf(h).clickMenuItem(R.id.fav_option);
		delete(h, 0);
		assertEquals(0, SharedClass.historyDB.b_query().size());
		assertEquals(1, SharedClass.historyDB.query().size());
	}
}
