package com.drabetia.dictionary.japanese;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.ArrayList;

/**
 * The search box and its result list: every change of the text searches the dictionary and
 * shows the groups through SearchListAdapter; an empty box shows the recent history.
 */
public class SearchFragment extends Fragment
{
	/** Display word of the row whose details are shown beside the list (large screens). */
	public static String chosen_translate;

	private EditText input;
	private RecyclerView list;
	private SearchListAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.search_fragment, container, false);

		input = (EditText) v.findViewById(R.id.search_input);
		list = (RecyclerView) v.findViewById(R.id.result_list);
		list.setLayoutManager(new LinearLayoutManager(getActivity()));
		SharedClass.resizeTextView(input, getActivity());

		input.addTextChangedListener(new TextWatcher()
		{
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}

			public void afterTextChanged(Editable s)
			{
				// Fires on every edit, including text set from code, so each keystroke rebuilds
				// the whole list.
				search(s.toString());
			}
		});
		return v;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Searches again on return, so history that grew on another screen shows in the empty-box
		// list.
		search(input.getText().toString());
	}

	/** Builds the result groups for word and shows them. */
	void search(String word)
	{
		// Until the dictionary is open the list keeps whatever it showed; the next edit or resume
		// fills it.
		if (SharedClass.dbConnect == null || !SharedClass.dbConnect.isOpen()) return;

		SearchResults[] groups;
		// Blank or all-space input counts as empty and shows history; the adapter gets the trimmed
		// text for its highlights.
		String query = word.trim();

		if (query.length() == 0)
		{
			// With no history database the history group is shown empty rather than skipped.
			ArrayList<SearchResultList> history = SharedClass.historyDB != null ? SharedClass.historyDB.query() : new ArrayList<SearchResultList>();
			groups = new SearchResults[]{new SearchResults("history", history)};
		}
		else
		{
			// One character at or above U+3000 makes the query Japanese; otherwise it is searched
			// as English.
			groups = SharedClass.dbConnect.searchForSuggestions(query, SharedClass.isEnglish(query), true);
		}

		if (adapter != null) adapter.clear();
		adapter = new SearchListAdapter(getActivity(), groups, this, query);
		list.setAdapter(adapter);
	}

	/**
	 * A result tap on a large screen: the details pane beside the list shows the word, or, with
	 * no pane, the details screen opens.
	 */
	public void handleResultClick(String id, String word, View v)
	{
		DetailsFragment details = (DetailsFragment) getFragmentManager().findFragmentById(R.id.details_fragment);

		if (details == null)
		{
			SharedClass.openWord(getActivity(), id, word, v);
			return;
		}

		chosen_translate = word;
		// Bound again, the rows find the chosen one for detailsFinishUpdate.
		if (adapter != null) adapter.notifyDataSetChanged();
		hideSearch();
		details.setSearchFragment(this);
		// The id must be numeric text; anything else throws NumberFormatException.
		details.setId(Integer.parseInt(id));
		details.setWord(word);
		// Level 1, the same first level openWord gives the details screen.
		details.setIndex(1);
		details.init();
		details.initTitle();
	}

	/** The details pane has finished loading: the chosen row is marked, and only that one. */
	public void detailsFinishUpdate()
	{
		if (adapter == null) return;
		for (int i = 0; i < list.getChildCount(); i++)
			list.getChildAt(i).setSelected(list.getChildAt(i) == adapter.getSelectedView());
	}

	/** Hides the keyboard of the search box. */
	public void hideSearch()
	{
		if (input == null) return;
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
	}

	public void hideBar()
	{
		if (input != null) input.setVisibility(View.GONE);
	}

	public void showBar()
	{
		if (input != null) input.setVisibility(View.VISIBLE);
	}

	@Override
	public void onDestroyView()
	{
		if (adapter != null) adapter.clear();
		// Nulled so detailsFinishUpdate and the next search skip the old adapter once the views
		// are gone.
		adapter = null;
		super.onDestroyView();
	}
}
