package com.drabetia.dictionary.japanese;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * The full example or related-word list of a details page; each row is built by the
 * fragment's generateExample or generateRelatedWord, as on the page itself. Exactly one of the
 * two lists is non-null.
 */
public class DetailsListAdapter extends RecyclerView.Adapter<DetailsListAdapter.RowHolder>
{
	private Context mContext;
	private DetailsFragment fragment;
	/**
	 * Exactly one list is non-null; examples is checked first, so it wins if both were set.
	 */
	private ArrayList<ExampleSentenceList> examples;
	private ArrayList<SearchResultList> related;

	static class RowHolder extends RecyclerView.ViewHolder
	{
		LinearLayout container;

		RowHolder(LinearLayout v)
		{
			super(v);
			container = v;
		}
	}

	public DetailsListAdapter(Context context, DetailsFragment fragment, ArrayList<ExampleSentenceList> examples, ArrayList<SearchResultList> related)
	{
		mContext = context;
		this.fragment = fragment;
		this.examples = examples;
		this.related = related;
	}

	@Override
	public RowHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		// Each row is an empty vertical container; its content is added at bind time.
		LinearLayout row = new LinearLayout(mContext);
		row.setOrientation(LinearLayout.VERTICAL);
		row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return new RowHolder(row);
	}

	@Override
	public void onBindViewHolder(RowHolder holder, int position)
	{
		// A recycled row still holds the previous item's views, so it is emptied before the
		// fragment adds the new ones.
		holder.container.removeAllViews();

		if (examples != null)
			fragment.generateExample(holder.container, examples.get(position));
		else
			fragment.generateRelatedWord(holder.container, related.get(position));
	}

	@Override
	public int getItemCount()
	{
		if (examples != null) return examples.size();
		// Gives 0 after clear(), so the list shows nothing.
		return related != null ? related.size() : 0;
	}

	/** Drops the references; the adapter must not be bound again. */
	public void clear()
	{
		// The fragment and context are released so the adapter no longer holds them.
		mContext = null;
		fragment = null;
		examples = null;
		related = null;
	}
}
