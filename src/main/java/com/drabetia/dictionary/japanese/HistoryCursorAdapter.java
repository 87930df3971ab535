/*
 * Shows saved dictionary entries, history or bookmarks, in a RecyclerView and lets the user
 * delete, swipe away or drag-reorder them. The adapter holds the entry list and binds each row
 * from it. The editable value switches rows between two modes: in normal mode a tap goes to the
 * supplied click listener, and in edit mode the delete button and drag handle are shown. A
 * confirmed delete removes the entry from the database (history or bookmark tables, chosen by
 * isFav) and then from the list. Both deletion paths post an empty message to del_handler, and
 * dragging needs setItemTouchHelper to have been called first.
 */
package com.drabetia.dictionary.japanese;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

public class HistoryCursorAdapter
extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchHelperAdapter
{

	private Context mContext;

	private Typeface details_font, main_font;

	private View.OnClickListener click_listener;

	/**
	 * Receives an empty Message after each row removal, whether from a swipe or from a confirmed
	 * delete.
	 */
	private Handler del_handler;

	/**
	 * Visibility applied to each row's delete button. View.VISIBLE turns on edit mode in
	 * onBindViewHolder, and any other value gives normal mode. It is read only at bind time, so a
	 * change shows only on rows bound afterwards.
	 */
	private int editable=View.GONE;
	/**
	 * When true, a deleted row is removed through the bookmark call b_delete instead of the
	 * history calls.
	 */
	private boolean isFav=false;

	public View.OnTouchListener dragTouch=new View.OnTouchListener()
	{
		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			return false;
		}
	};

	private HistoryDBHelper historyDB;

	/**
	 * Non-static so the constructor can reach the adapter's mContext for sizing and tinting; the
	 * row views are looked up once per created holder.
	 */
	class HistoryViewHolder 
	extends RecyclerView.ViewHolder
	{
		public TextView mTextView;
		public TextView mTextView2;
		public View del_v;
		public View grabber;

		public HistoryViewHolder(View v) 
		{
			super(v);
			mTextView = (TextView) v.findViewById(R.id.word);
			mTextView2 = (TextView) v.findViewById(R.id.def);
			del_v = v.findViewById(R.id.del);
			grabber=v.findViewById(R.id.grabber);

			SharedClass.resizePadding(mTextView, mContext);
			SharedClass.resizePadding(mTextView2, mContext);
			SharedClass.resizePadding(del_v, mContext);
			SharedClass.resizePadding(grabber, mContext);
			SharedClass.resizePadding(v.findViewById(R.id.word_wrapper), mContext);
			SharedClass.resizeTextView(mTextView, mContext);
			SharedClass.resizeTextView(mTextView2, mContext);
 
			SharedClass.setTint(mContext, (ImageView) v.findViewById(R.id.del_icon), R.drawable.delete, R.color.selector_btn_speaker, R.color.word_color5, R.color.background_color2, true);
			SharedClass.setTint(mContext, (ImageView) v.findViewById(R.id.grabber_icon), R.drawable.drag, R.color.word_color5, R.color.word_color5, R.color.word_color5, false);
		}
	}


	/**
	 * Swipe path: drops the entry from the in-memory list only, with no database call here, then
	 * signals del_handler and animates the removal.
	 */
	@Override
	public void onItemDismiss(int position) 
	{
		word_list.remove(position);
		del_handler.sendMessage(new Message());
		notifyItemRemoved(position);
	}


	/**
	 * Swaps the two entries; for neighbouring positions, as in a step-by-step drag, a swap gives
	 * the same order as a move. Equal positions are skipped.
	 */
	@Override
	public void onItemMove(int fromPosition, int toPosition)
	{
		if (fromPosition!=toPosition)
		{
			updateList(fromPosition, toPosition);
			notifyItemMoved(fromPosition, toPosition);
		}
	}	


	private ArrayList<SearchResultList> word_list;
	private LayoutInflater inflater;

	public HistoryCursorAdapter(Context context, ArrayList<SearchResultList> word_list, HistoryDBHelper historyDB, View.OnClickListener click_listener, Handler del_handler)
	{
		mContext=context;
		this.historyDB=historyDB;

		details_font=SharedClass.get(context, "fonts/Helvetica.mp3");

		this.word_list=word_list;

		inflater = LayoutInflater.from(context);

		this.click_listener=click_listener;

		this.del_handler=del_handler;	 
	}

	public HistoryCursorAdapter(Context context, ArrayList<SearchResultList> word_list, HistoryDBHelper historyDB, View.OnClickListener click_listener, Handler del_handler, boolean isFav)
	{
		this(context, word_list, historyDB, click_listener, del_handler);
		this.isFav=isFav;
	}

	private ItemTouchHelper mItemTouchHelper;

	public void setItemTouchHelper(ItemTouchHelper helper)
	{
		mItemTouchHelper = helper;
	}

	/**
	 * Replaces the list reference with a fresh query, using the bookmark query when isFav is true;
	 * no notify call is made here.
	 */
	public void updateList(boolean isFav)
	{
		if(isFav)word_list=historyDB.b_query();
		else word_list=historyDB.query();
	}

	public void updateList(int fromPosition, int toPosition)
	{
		Collections.swap(word_list, fromPosition, toPosition);
	}

	public SearchResultList getItem(int groupPosition) 
	{
		return word_list.get(groupPosition);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		return (new HistoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.history_list, parent, false)));

	}

	/**
	 * The id is just the position, so it changes whenever rows move.
	 */
	public long getItemId(int groupPosition) 
	{
		return groupPosition;
	}

	@Override
	public int getItemCount() 
	{
		// A null list counts as empty.
		return (word_list!=null? word_list.size():0);
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position)
	{
		final SearchResultList r=word_list.get(position);

		if(r!=null)
		{
			View view=holder.itemView;
			view.setTag(holder);

			final TextView tv=((HistoryViewHolder)(holder)).mTextView;

			String translate=r.getTranslate();

			String text=r.getDisplayWord();
			// Example: a display word of length 2 with pronunciation sound "abc" gives the word,
			// two spaces and abc, length 7, and the colour span below covers indexes 4 to 7.
			if(r.getPinyin().length()>0)text=r.getDisplayWord()+"  "+r.getPinyinSound();
			SpannableString WordtoSpan= new SpannableString(text);
			// colour only the pronunciation part after the word
			if(r.getPinyin().length()>0)WordtoSpan.setSpan(new ForegroundColorSpan( mContext.getResources().getColor(R.color.search_pinyin_fontcolor)), r.getDisplayWord().length()+2, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			tv.setText(WordtoSpan);
			tv.setTag(position);

			((HistoryViewHolder)(holder)).mTextView2.setText(translate);
			((HistoryViewHolder)(holder)).mTextView2.setVisibility(View.VISIBLE);

			final View del=((HistoryViewHolder)(holder)).del_v;
			del.setVisibility(editable);
			del.setTag(position);

			// Edit mode: the row itself stops being clickable, and the delete button and drag
			// handle take over.
			if(editable==View.VISIBLE)
			{
				holder.itemView.setClickable(false);
				holder.itemView.setBackgroundResource(R.color.transparency);

				SharedClass.resizePadding(tv, mContext);

				del.setOnClickListener((new View.OnClickListener()
				{ 
					public void onClick(final View view)
					{
						// rows moved or swiped away since the bind leave the bound position stale
						view.setTag(holder.getAdapterPosition());
						try
						{
							DialogInterface.OnClickListener listener_yes=(new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog, int id)
								{
									// Reads the tag set when the delete button was tapped.
									String delWord=getItem(Integer.parseInt(view.getTag().toString())).getDisplayWord();
									SharedClass.appendLog("del "+delWord);
									if(!isFav)
									{
										// History entries with a count of zero or less are deleted
										// by word, others by their count value.
										if(getItem(Integer.parseInt(view.getTag().toString())).getCount()<=0)historyDB.delete(delWord);
										else historyDB.delete(getItem(Integer.parseInt(view.getTag().toString())).getCount());
									}
									else
									{
										historyDB.b_delete(getItem(Integer.parseInt(view.getTag().toString())).getCount());

										SharedClass.sendTrackerEvent((Activity) mContext, "Button action", "Status for bookmark item", delWord, -1L);
									}

									// The list removal comes after the database calls, because
									// those calls read the entry at this same index.
									word_list.remove(Integer.parseInt(view.getTag().toString()));

									notifyDataSetChanged();
									del_handler.sendMessage(new Message());
									dialog.cancel();
								}
							});

							DialogInterface.OnClickListener listener_no=(new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog, int id)
								{
									dialog.cancel();
								}
							});

							AlertDialog.Builder lv_Builder=new AlertDialog.Builder(mContext);
							// The % placeholder in delete_msg is replaced by a space plus the
							// quoted word, e.g. "Delete %?" becomes Delete  "cat"? with two
							// spaces.
							lv_Builder.setMessage(mContext.getString(R.string.delete_msg).replace("%", " \""+getItem(Integer.parseInt(view.getTag().toString())).getDisplayWord()+"\""));
							lv_Builder.setPositiveButton(mContext.getResources().getString(R.string.ok), listener_yes);
							lv_Builder.setNegativeButton(mContext.getResources().getString(R.string.cancel), listener_no);
							AlertDialog alertDialog=lv_Builder.create();

							alertDialog.show();
						}

						catch(Exception ex){SharedClass.appendLog(ex);}
					}	
				}));

				((HistoryViewHolder)(holder)).grabber.setVisibility(View.VISIBLE);

				((HistoryViewHolder)(holder)).grabber.setOnTouchListener(new View.OnTouchListener()
				{
					@Override
					public boolean onTouch(View v, MotionEvent event) 
					{
						// start dragging as soon as the handle is pressed
						if (MotionEventCompat.getActionMasked(event)==MotionEvent.ACTION_DOWN) 
						{
							// mItemTouchHelper must have been set through setItemTouchHelper
							// before a handle is pressed.
							mItemTouchHelper.startDrag(holder);
						}

						// Returning false leaves the touch event unconsumed.
						return false;
					}  
				});
			}

			else
			{
				// Holders are reused across rows, so normal mode undoes what edit mode set: it
				// restores click handling and the background and clears the delete listener.
				holder.itemView.setClickable(true);

				del.setOnClickListener(null);

				holder.itemView.setOnClickListener(click_listener);

				holder.itemView.setBackgroundResource(R.drawable.button);

				SharedClass.resizePadding(tv, mContext);

				((HistoryViewHolder)(holder)).grabber.setVisibility(View.GONE);
			}

			SharedClass.appendLog(r.getDisplayWord()+" "+position+" "+editable);
		}

	}

	/**
	 * Expects a View visibility constant; see editable.
	 */
	public void setVisible(int visible)
	{
		editable=visible;
	}

	public int getVisible()
	{
		return editable;
	}

}
