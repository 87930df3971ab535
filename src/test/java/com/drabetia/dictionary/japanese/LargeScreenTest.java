/*
 * Checks that, under the large landscape qualifier, tapping a search result fills the details pane
 * inside the start screen instead of opening a new screen. The pane must then show the word's
 * readings, definitions, examples and related words, and mark only the tapped row as selected in
 * the list. A second search and tap must replace the pane's word. The pane's favourite button must
 * then write to the history database.
 */
package com.drabetia.dictionary.japanese;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** Issue 12: on a large screen the start screen shows a tapped word's details beside the list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "large-land")
public class LargeScreenTest
{
	@Test
	public void tappedWordShowsBesideTheList()
	{
		final SearchActivity a = TestSupport.start();
		final View pane = a.findViewById(R.id.details_fragment);
		// Before any word is chosen, the pane's progress view is hidden, so a later wait on it
		// cannot pass before loading has begun.
		assertEquals(View.GONE, pane.findViewById(R.id.progress_wrapper).getVisibility());

		TestSupport.type(a, "mizu");
		TestSupport.tapResult(a, "水");
		// The related block is the last one the test reads, and the progress view may still be
		// showing while blocks fill, so both must hold before any block's texts are compared.
		TestSupport.waitFor(() -> TestSupport.texts(pane.findViewById(R.id.related_block)).size() > 0
				&& pane.findViewById(R.id.progress_wrapper).getVisibility() != View.VISIBLE);
		// No started activity proves the word opened in the pane rather than on a separate details
		// screen.
		assertNull(shadowOf(a).getNextStartedActivity());

		assertEquals(Arrays.asList("水", "みず", "Romaji", "[mizu]"), TestSupport.texts(pane.findViewById(R.id.word_transit)));
		assertEquals(Arrays.asList("Noun", "water / cold water"), TestSupport.texts(pane.findViewById(R.id.basic_block)));
		assertEquals(Arrays.asList("Example sentences", "犬が水を飲みます。", "The dog drinks water.", "花に水をやってください。",
				"Please water the flowers.", "氷は水になります。", "Ice turns into water."), TestSupport.texts(pane.findViewById(R.id.example_block)));
		assertEquals(Arrays.asList("Related words", "飲む (のむ)", "[nomu] to drink; to swallow", "雨 (あめ)", "[ame] rain",
				"お湯 (おゆ)", "[oyu] hot water", "氷 (こおり)", "[koori] ice"), TestSupport.texts(pane.findViewById(R.id.related_block)));

		// TestSupport.rows lays the list out, so the loop below sees child rows rather than an
		// empty, unmeasured RecyclerView.
		RecyclerView list = (RecyclerView) a.findViewById(R.id.result_list);
		TestSupport.rows(list);
		for (int i = 0; i < list.getChildCount(); i++)
		{
			// texts() returns a list whose toString is bracketed, so a row whose first text is 水
			// prints as "[水, ...]"; that string is also the assertion message.
			String row = TestSupport.texts(list.getChildAt(i)).toString();
			// Exactly the rows for 水 must be selected and every other row unselected, which
			// catches both a missing and a stale selection.
			assertEquals(row, row.startsWith("[水"), list.getChildAt(i).isSelected());
		}

		TestSupport.type(a, "gakkou");
		TestSupport.tapResult(a, "学校");
		TestSupport.waitFor(() -> TestSupport.texts(pane.findViewById(R.id.word_transit)).contains("学校")
				&& pane.findViewById(R.id.progress_wrapper).getVisibility() != View.VISIBLE);
		assertNull(shadowOf(a).getNextStartedActivity());

		// The favourite button belongs to the pane, which now shows 学校, so it must act on the
		// second word.
		pane.findViewById(R.id.btn_fav).performClick();
		TestSupport.idle();
		assertTrue(SharedClass.historyDB.b_isExist(20));
	}
}
