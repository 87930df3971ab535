/*
 * Builds one tappable row per component of the selected text, showing its text and reading, and
 * opens the details of a tapped component one level deeper (index + 1) with request code 5. The
 * selected field links open, onCreateContextMenu and onContextItemSelected: a tap on a component
 * with several candidates stores its position, then the menu built from it maps a choice back to
 * an id.
 */
package com.drabetia.dictionary.japanese;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The words of a selected text, split by the dictionary (extras component_list,
 * component_pinyin_list and component_id_list, one entry per component). A component with one
 * id opens its details; one with several offers them in a context menu.
 */
public class SelectedWordAnalyzer extends DialogActivityClass
{
	private ArrayList<ArrayList<Integer>> component_id_list;
	private ArrayList<String> component_list;
	/**
	 * Depth of this screen in the chain of details screens; defaults to 1 when the intent has no
	 * "index" extra.
	 */
	private int index = 1;
	/** Position of the component whose candidates the context menu lists. */
	private int selected = -1;

	@Override
	@SuppressWarnings("unchecked")
	public void onCreate(Bundle savedInstanceState)
	{
		slide = true;

		super.onCreate(savedInstanceState);

		// The argument tells whether the activity is being restored; when set-up fails nothing
		// else is built.
		if (!setUpShared(savedInstanceState != null)) return;

		Intent intent = getIntent();
		component_id_list = (ArrayList<ArrayList<Integer>>) intent.getSerializableExtra("component_id_list");
		component_list = intent.getStringArrayListExtra("component_list");
		ArrayList<String> component_pinyin_list = intent.getStringArrayListExtra("component_pinyin_list");
		index = intent.getIntExtra("index", 1);

		setContentView(R.layout.pos_details);
		setActionBar();
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		setTitle(R.string.selected_word);

		ViewGroup content = (ViewGroup) findViewById(R.id.content);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// component_list sets the row count, so the pinyin and id lists must have at least as many
		// entries.
		for (int i = 0; i < component_list.size(); i++)
		{
			View item = inflater.inflate(R.layout.analyze_item, content, false);
			((TextView) item.findViewById(R.id.text)).setText(component_list.get(i));
			((TextView) item.findViewById(R.id.pinyin)).setText(component_pinyin_list.get(i));
			SharedClass.resizeTextView((TextView) item.findViewById(R.id.text), this);
			SharedClass.resizeTextView((TextView) item.findViewById(R.id.pinyin), this);

			final int position = i;
			item.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					open(position, v);
				}
			});
			content.addView(item);
		}
	}

	private void open(int position, View v)
	{
		ArrayList<Integer> ids = component_id_list.get(position);

		if (ids.size() == 1)
		{
			// An id of 0 or less is text the dictionary does not hold: it is translated online.
			String id = ids.get(0) > 0 ? ids.get(0) + "" : "-1";
			SharedClass.openWordSub(this, getString(R.string.selected_word), id, component_list.get(position), v, 5, index + 1);
		}
		else
		{
			// Set before openContextMenu, which calls onCreateContextMenu, where the position is
			// read.
			selected = position;
			registerForContextMenu(v);
			openContextMenu(v);
			// Registered only for this call, so a later long press on the row shows no menu.
			unregisterForContextMenu(v);
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);

		ArrayList<Integer> ids = component_id_list.get(selected);
		for (int i = 0; i < ids.size(); i++)
		{
			// The item id is the candidate's position in ids, so with ids [12, 40] choosing item 1
			// opens word 40.
			menu.add(0, i, 0, SharedClass.dbConnect.getWordById(ids.get(i) + "") + " "
					+ SharedClass.dbConnect.getSelectedDefinition(ids.get(i)));
		}
		// The cancel item has id -1, which the check in onContextItemSelected skips.
		menu.add(0, -1, 0, R.string.cancel);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		if (selected >= 0 && item.getItemId() >= 0)
		{
			int id = component_id_list.get(selected).get(item.getItemId());
			SharedClass.openWordSub(this, getString(R.string.selected_word), id + "", SharedClass.dbConnect.getWordById(id + ""), null, 5, index + 1);
		}
		return super.onContextItemSelected(item);
	}
}
