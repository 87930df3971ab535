package com.drabetia.dictionary.japanese;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Passes the touch helper's gestures to the list adapter: a sideways swipe dismisses a row,
 * a drag (started from a row's handle) moves it.
 */
public class HistoryTouchCallback extends ItemTouchHelper.Callback
{
	/**
	 * Must be set before the first gesture; every callback below calls it.
	 */
	private ItemTouchHelperAdapter adapter;

	public void setAdapter(ItemTouchHelperAdapter adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public boolean isLongPressDragEnabled()
	{
		// A long press never starts a drag.
		return false;
	}

	@Override
	public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder)
	{
		// Rows drag vertically and swipe away in either horizontal direction.
		return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.START | ItemTouchHelper.END);
	}

	@Override
	public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target)
	{
		adapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
		// True tells the helper the move was applied.
		return true;
	}

	@Override
	public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction)
	{
		adapter.onItemDismiss(viewHolder.getAdapterPosition());
	}
}
