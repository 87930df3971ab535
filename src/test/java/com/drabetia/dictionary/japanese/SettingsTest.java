/*
 * Changes one setting at a time through the real Settings screen and checks that the screen which
 * opened it reloads with the new value. Font size scales the headword and definition text, list
 * mode splits definitions into bulleted rows, and the English voice reorders the US and UK
 * readings. Highlighting can also be turned off in the search list. change() drives the whole
 * round trip: menu item, preference tap, an optional list-dialog entry, back press, then the
 * result is delivered to the host by hand.
 */
package com.drabetia.dictionary.japanese;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.Preference;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

/** Issue 9: the settings, opened from a page's options menu and applied when it returns (request 3). */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest
{
	/**
	 * From host's options menu: opens Settings, taps the setting titled title (and for a list, its
	 * entry), goes back and hands the result to host.
	 */
	private static void change(Activity host, String title, String entry)
	{
		// The menu item is clicked through the host's shadow, so the host's own
		// onOptionsItemSelected starts Settings.
		shadowOf(host).clickMenuItem(R.id.setting_option);
		// peek leaves the intent queued for follow(), which consumes it, and keeps it for
		// receiveResult below; peeking after follow would find nothing.
		Intent request = shadowOf(host).peekNextStartedActivity();
		Settings s = TestSupport.follow(host, Settings.class);

		// Settings shows its preferences in the fragment's ListView, whose adapter items are the
		// Preference objects themselves, so rows are matched by title.
		ListView list = (ListView) s.getFragmentManager().findFragmentById(R.id.settings_content).getView().findViewById(android.R.id.list);
		for (int i = 0; i < list.getCount(); i++)
		{
			Object item = list.getAdapter().getItem(i);
			if (item instanceof Preference && ((Preference) item).getTitle().toString().equals(title)) list.performItemClick(null, i, i);
		}
		TestSupport.idle();
		// Toggles such as list mode take a null entry, since one tap flips them; list preferences
		// open a dialog whose entries are matched by their shown text, such as "Largest".
		if (entry != null)
		{
			ListView entries = ShadowAlertDialog.getLatestAlertDialog().getListView();
			for (int i = 0; i < entries.getCount(); i++)
				if (entries.getAdapter().getItem(i).toString().equals(entry)) entries.performItemClick(null, i, i);
			TestSupport.idle();
		}

		// Back only finishes Settings; the host learns of the change solely through the
		// receiveResult call that follows.
		s.onBackPressed();
		assertTrue(s.isFinishing());
		shadowOf(host).receiveResult(request, Activity.RESULT_OK, null);
		// Idling lets the host act on the result before the caller waits for its reload.
		TestSupport.idle();
	}

	/** Waits for a details page that reloads after Settings. */
	private static void reloaded(final ResultDetails d)
	{
		// The progress view is shown while the page rebuilds after Settings, so its disappearance
		// marks the reload as done.
		TestSupport.waitFor(() -> d.findViewById(R.id.progress_wrapper).getVisibility() != View.VISIBLE);
	}

	private static float definitionSize(ResultDetails d)
	{
		// The block's content holds the part of speech in child 0 ("Noun" for 猫) and its
		// definition in child 1, whose word view is measured.
		ViewGroup content = (ViewGroup) d.findViewById(R.id.basic_block).findViewById(R.id.content);
		return ((TextView) content.getChildAt(1).findViewById(R.id.word)).getTextSize();
	}

	@Test
	public void fontSize()
	{
		ResultDetails d = TestSupport.details("猫", "猫");
		TextView headword = (TextView) d.findViewById(R.id.word);
		float headline = headword.getTextSize(), definition = definitionSize(d);

		change(d, "Font size", "Largest");
		reloaded(d);
		// Largest is expected to scale text by 1.4; the 0.5 px tolerance absorbs rounding, so a 20
		// px headline must measure between 27.5 and 28.5 px.
		assertEquals(headline * 1.4f, headword.getTextSize(), 0.5f);
		assertEquals(definition * 1.4f, definitionSize(d), 0.5f);
		assertEquals(Arrays.asList("Noun", "cat"), TestSupport.texts(d.findViewById(R.id.basic_block)));
	}

	/** On a large screen the start screen hands the settings to the details pane beside its list. */
	@Test
	@Config(qualifiers = "large-land")
	public void fontSizeInLargeScreenPane()
	{
		SearchActivity a = TestSupport.start();
		final View pane = a.findViewById(R.id.details_fragment);
		TestSupport.type(a, "neko");
		TestSupport.tapResult(a, "猫");
		TestSupport.waitFor(() -> TestSupport.texts(pane.findViewById(R.id.basic_block)).size() > 1);
		TextView headword = (TextView) pane.findViewById(R.id.word);
		float headline = headword.getTextSize();

		change(a, "Font size", "Largest");
		// The pane has no ResultDetails for reloaded(), so the same progress wait is done on the
		// pane's own views.
		TestSupport.waitFor(() -> pane.findViewById(R.id.progress_wrapper).getVisibility() != View.VISIBLE);
		assertEquals(headline * 1.4f, headword.getTextSize(), 0.5f);
		assertEquals(Arrays.asList("Noun", "cat"), TestSupport.texts(pane.findViewById(R.id.basic_block)));
	}

	@Test
	public void listMode()
	{
		ResultDetails d = TestSupport.details("suki", "好き");
		assertEquals(Arrays.asList("Na-adjective / Noun", "liked, fond of / favourite (favorite)", "Definition", "love, liking, fondness"),
				TestSupport.texts(d.findViewById(R.id.basic_block)));

		change(d, "One definition per row", null);
		reloaded(d);
		// In list mode each definition gets its own row with a separate bullet view, hence a "•"
		// before every sense, including the one under "Definition".
		assertEquals(Arrays.asList("Na-adjective / Noun", "•", "liked, fond of", "•", "favourite (favorite)",
				"Definition", "•", "love, liking, fondness"), TestSupport.texts(d.findViewById(R.id.basic_block)));
	}

	@Test
	public void englishVoice()
	{
		ResultDetails d = TestSupport.details("cat", "cat");
		assertEquals(Arrays.asList("US", "[ˈkæt]", "UK", "[kat]"), TestSupport.texts(d.findViewById(R.id.pinyin_wrapper2)));

		change(d, "English voice", "UK English");
		reloaded(d);
		// The chosen voice's reading moves first, while the headword stays unchanged.
		assertEquals(Arrays.asList("UK", "[kat]", "US", "[ˈkæt]"), TestSupport.texts(d.findViewById(R.id.pinyin_wrapper2)));
		assertEquals("cat", ((TextView) d.findViewById(R.id.word)).getText().toString());
	}

	private static int highlights(SearchActivity a)
	{
		RecyclerView list = (RecyclerView) a.findViewById(R.id.result_list);
		TestSupport.rows(list);
		// Child 0 is the "Suggestions" header, so child 1 is the first result row whose word is
		// examined.
		CharSequence word = ((TextView) list.getChildAt(1).findViewById(R.id.word)).getText();
		int count = 0;
		// Plain, unspanned text yields an empty array and so counts as zero highlights.
		for (ForegroundColorSpan span : word instanceof Spanned ? ((Spanned) word).getSpans(0, word.length(), ForegroundColorSpan.class) : new ForegroundColorSpan[0])
			if (span.getForegroundColor() == a.getResources().getColor(R.color.search_highlight_fontcolor)) count++;
		return count;
	}

	@Test
	public void highlightOff()
	{
		SearchActivity a = TestSupport.start();
		TestSupport.type(a, "cat");
		assertTrue(highlights(a) > 0);

		change(a, "Highlight matches", null);
		// Retyping rebuilds the list, so the rows are drawn under the changed setting.
		TestSupport.type(a, "cat");
		assertEquals(Arrays.asList("Suggestions", "cat | 猫"), TestSupport.results(a));
		assertEquals(0, highlights(a));
	}
}
