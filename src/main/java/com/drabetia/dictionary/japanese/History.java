/*
 * Shows either the history or the favourites from SharedClass.historyDB in one list, switched from
 * the options menu, with an edit mode that shows delete and drag handles. Each resume and each
 * switch builds a fresh HistoryCursorAdapter and gives it to the touch callback, so swipes and
 * drags act on the list on screen. When the adapter drops a row, del_handler deletes every stored
 * row whose key no longer appears in the adapter. Tapping a row opens its details page.
 */
package com.drabetia.dictionary.japanese;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * The words looked up (history) and the favourites, switched from the options menu. In edit
 * mode rows show delete and drag handles; a swipe also removes a row. Whatever the adapter
 * removes from its list is then removed from the database.
 */
public class History extends AdsActivity
{
	private HistoryCursorAdapter adapter;
	private ItemTouchHelper touchHelper;
	private HistoryTouchCallback callback;
	private boolean isFav = false;
	private boolean editing = false;

	/** Told by the adapter after a row left its list; the database follows the list. */
	private final Handler del_handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (adapter == null || SharedClass.historyDB == null) return;

			// These are the keys of the rows still in the adapter; a stored row whose key is
			// missing here was removed by the user.
			HashSet<String> shown = new HashSet<String>();
			for (int i = 0; i < adapter.getItemCount(); i++) shown.add(key(adapter.getItem(i)));

			ArrayList<SearchResultList> stored = isFav ? SharedClass.historyDB.b_query() : SharedClass.historyDB.query();
			for (SearchResultList row : stored)
			{
				if (shown.contains(key(row))) continue;
				// Favourites carry their dictionary id in getCount(). History rows carry their row
				// key there, or 0 for words translated online, which are deleted by their word
				// instead.
				if (isFav) SharedClass.historyDB.b_delete(row.getCount());
				else if (row.getCount() > 0) SharedClass.historyDB.delete(row.getCount());
				else SharedClass.historyDB.delete(row.getDisplayWord());
			}
		}
	};

	/** A row's key, or its word when it has none (a word translated online). */
	private static String key(SearchResultList row)
	{
		// For example, a history entry with row key 12 gives "12", while an online word has count
		// 0 and gives its word.
		return row.getCount() > 0 ? row.getCount() + "" : row.getDisplayWord();
	}

	private final View.OnClickListener click_listener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			int position = ((RecyclerView.ViewHolder) v.getTag()).getAdapterPosition();
			// A negative position means the row has left the adapter or is not laid out yet, so
			// the tap is ignored.
			if (position < 0) return;

			SearchResultList row = adapter.getItem(position);
			// History rows carry the dictionary id in getId(), which is -2 for online words. Only
			// ids above 0 are looked up in the dictionary; any other row passes "-1" and its shown
			// word.
			int id = isFav ? row.getCount() : row.getId();
			String word = id > 0 && SharedClass.dbConnect != null ? SharedClass.dbConnect.getWordById(id + "") : row.getDisplayWord();

			SharedClass.openWordSub(History.this, getString(isFav ? R.string.bookmark : R.string.history),
					id > 0 ? id + "" : "-1", word, v, 5, 1);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// This is set before super.onCreate so that back presses slide this screen out.
		slide = true;

		super.onCreate(savedInstanceState);

		// Shared state is rebuilt only after process recreation. On failure the screen is already
		// finished, so the layout is skipped.
		if (!setUpShared(savedInstanceState != null)) return;

		setContentView(R.layout.history);
		setActionBar();
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setTitle(R.string.history);

		RecyclerView list = (RecyclerView) findViewById(R.id.list);
		list.setLayoutManager(new LinearLayoutManager(this));

		// The helper and its callback live as long as the screen; showList hands the callback each
		// new adapter.
		callback = new HistoryTouchCallback();
		touchHelper = new ItemTouchHelper(callback);
		touchHelper.attachToRecyclerView(list);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		pause = false;
		showList(isFav);
	}

	/** Shows the history, or the favourites when fav is set. */
	void showList(boolean fav)
	{
		isFav = fav;
		setTitle(fav ? R.string.bookmark : R.string.history);

		RecyclerView list = (RecyclerView) findViewById(R.id.list);
		adapter = new HistoryCursorAdapter(this, null, SharedClass.historyDB, click_listener, del_handler, fav);
		adapter.updateList(fav);
		adapter.setItemTouchHelper(touchHelper);
		// This keeps edit mode when switching between history and favourites.
		adapter.setVisible(editing ? View.VISIBLE : View.GONE);
		callback.setAdapter(adapter);
		list.setAdapter(adapter);
		supportInvalidateOptionsMenu();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.history_options, menu);
		menu.findItem(R.id.fav_option).setTitle(isFav ? R.string.history : R.string.bookmark);
		menu.findItem(R.id.edit_option).setTitle(editing ? R.string.done : R.string.edit);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case R.id.fav_option:
				showList(!isFav);
				return true;

			case R.id.edit_option:
				editing = !editing;
				adapter.setVisible(editing ? View.VISIBLE : View.GONE);
				// Every row is bound again, so the handles appear or disappear at once.
				adapter.notifyDataSetChanged();
				supportInvalidateOptionsMenu();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
