package com.drabetia.dictionary.japanese;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The user's own database: the words looked up (history, newest first, with the translation of
 * words translated online, which also serves as the translation cache) and the favourites
 * (bookmarks, by dictionary id). Every statement binds its values; all methods are synchronized
 * because history rows are written from worker threads.
 */
public class HistoryDBHelper extends SQLiteOpenHelper
{
	private static final String DB_NAME = "history.db";
	private static final int DATABASE_VERSION = 1;

	private SQLiteDatabase db;

	public HistoryDBHelper(Context context)
	{
		super(context, DB_NAME, null, DATABASE_VERSION);
		db = getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// A wordList_id of 0 or less marks a word translated online. Dictionary entries keep
		// translation "".
		db.execSQL("CREATE TABLE history (_id INTEGER PRIMARY KEY AUTOINCREMENT, wordList_id INTEGER NOT NULL DEFAULT 0, "
				+ "word TEXT NOT NULL, translation TEXT NOT NULL DEFAULT '', date INTEGER NOT NULL)");
		// One row per dictionary id; adding it again replaces the row with a new date.
		db.execSQL("CREATE TABLE bookmark (wordList_id INTEGER PRIMARY KEY, date INTEGER NOT NULL)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
	}

	public synchronized boolean isOpen()
	{
		return db != null && db.isOpen();
	}

	private static long now()
	{
		// getFreshCache subtracts seconds from this value and compares it with cacheDate, so all
		// three must share one scale.
		return Long.parseLong(SharedClass.getTodayCode());
	}

	private void addHistory(int id, String word, String translation)
	{
		// The earlier row is deleted first, so an entry appears once and its new row, with the
		// largest _id, sorts first.
		if (id > 0)
			db.delete("history", "wordList_id = ?", new String[]{id + ""});
		else
			db.delete("history", "wordList_id <= 0 AND word = ?", new String[]{word});

		ContentValues values = new ContentValues();
		values.put("wordList_id", id);
		values.put("word", word);
		values.put("translation", translation);
		values.put("date", now());
		db.insert("history", null, values);
	}

	/** A dictionary entry that was looked up; an earlier row of it moves to the top. */
	public synchronized void insert(int id, String word)
	{
		addHistory(id, word, "");
	}

	public synchronized void insert(String word)
	{
		addHistory(0, word, "");
	}

	/** A word translated online, with its translation. */
	public synchronized void insert(String word, String translation)
	{
		addHistory(0, word, translation);
	}

	/** The stored online translation of word, however old, or "". */
	public synchronized String getCache(String word)
	{
		return cache(word, 0);
	}

	/** The stored online translation of word while it is still fresh (cacheDate, cacheLifeTime), or "". */
	public synchronized String getFreshCache(String word)
	{
		// cacheLifeTime is in days, turned into seconds with long arithmetic. With now =
		// 1000000000 and 7 days the cutoff is 999395200. The later of that and cacheDate wins.
		long oldest = Math.max(Long.parseLong(SharedClass.cacheDate), now() - SharedClass.cacheLifeTime * 60L * 60 * 24);
		return cache(word, oldest);
	}

	private String cache(String word, long oldest)
	{
		// Takes the newest non-empty translation of an online word. date has INTEGER affinity, so
		// the bound text is compared as a number.
		Cursor cursor = db.rawQuery("SELECT translation FROM history WHERE wordList_id <= 0 AND word = ? AND translation <> '' AND date >= ? ORDER BY _id DESC LIMIT 1",
				new String[]{word, oldest + ""});
		String translation = cursor.moveToFirst() ? cursor.getString(0) : "";
		cursor.close();
		return translation;
	}

	/**
	 * History rows, newest first. A dictionary entry's getCount() is its row key; a word
	 * translated online has id -2 and no key (0), so it is deleted by its word.
	 */
	public synchronized ArrayList<SearchResultList> query()
	{
		ArrayList<SearchResultList> list = new ArrayList<SearchResultList>();
		Cursor cursor = db.rawQuery("SELECT _id, wordList_id, word, translation FROM history ORDER BY _id DESC", null);

		while (cursor.moveToNext())
		{
			// Dictionary rows are looked up again. Online words get id -2 and their stored
			// translation as definition.
			SearchResultList row = cursor.getInt(1) > 0 ? entry(cursor.getInt(1), cursor.getString(2))
					: new SearchResultList(-2, cursor.getString(2), "", cursor.getString(3));
			// Only dictionary rows get the row _id as key; online rows keep 0 and are deleted by
			// word.
			if (cursor.getInt(1) > 0) row.setCount(cursor.getInt(0));
			list.add(row);
		}
		cursor.close();
		return list;
	}

	/** Favourites, newest first; getCount() is the dictionary id. */
	public synchronized ArrayList<SearchResultList> b_query()
	{
		ArrayList<SearchResultList> list = new ArrayList<SearchResultList>();
		// rowid breaks ties between equal dates, newest first.
		Cursor cursor = db.rawQuery("SELECT wordList_id FROM bookmark ORDER BY date DESC, rowid DESC", null);

		while (cursor.moveToNext())
		{
			int id = cursor.getInt(0);
			// Without a dictionary connection the id text stands as the word.
			SearchResultList row = entry(id, SharedClass.dbConnect != null ? SharedClass.dbConnect.getWordById(id + "") : id + "");
			row.setCount(id);
			list.add(row);
		}
		cursor.close();
		return list;
	}

	/** A dictionary row shown like a search result: headword, reading and first definitions. */
	private SearchResultList entry(int id, String word)
	{
		String display = word, pinyin = "", def = "";

		if (SharedClass.dbConnect != null && SharedClass.dbConnect.isOpen())
		{
			// A key ending in "_pinyin" gives the reading (its first value). Any other key is a
			// headword whose definitions are joined with " / ", e.g. ["a", "b"] gives "a / b".
			// With several headwords the last in map order is shown and all definitions are
			// joined.
			HashMap<String, ArrayList<String>> map = SharedClass.dbConnect.getFirstDefinitionForPos(id, SharedClass.chi_details);

			for (Map.Entry<String, ArrayList<String>> e : map.entrySet())
			{
				if (e.getKey().endsWith("_pinyin"))
				{
					pinyin = e.getValue().get(0);
					continue;
				}
				display = e.getKey();
				for (String str : e.getValue())
				{
					if (def.length() > 0) def += " / ";
					def += str;
				}
			}
		}
		return new SearchResultList(id, display, pinyin, def);
	}

	public synchronized void delete(String word)
	{
		// Only online rows match, so a dictionary entry with the same word is kept.
		db.delete("history", "wordList_id <= 0 AND word = ?", new String[]{word});
	}

	public synchronized void delete(int key)
	{
		db.delete("history", "_id = ?", new String[]{key + ""});
	}

	public synchronized boolean b_isExist(int wordId)
	{
		Cursor cursor = db.rawQuery("SELECT 1 FROM bookmark WHERE wordList_id = ?", new String[]{wordId + ""});
		boolean exists = cursor.moveToFirst();
		cursor.close();
		return exists;
	}

	public synchronized void b_insert(int wordId)
	{
		ContentValues values = new ContentValues();
		values.put("wordList_id", wordId);
		// milliseconds, so that favourites added within one second keep their order
		values.put("date", System.currentTimeMillis());
		// Replacing on conflict gives an existing favourite a new date, which moves it to the top.
		db.insertWithOnConflict("bookmark", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public synchronized void b_delete(int wordId)
	{
		db.delete("bookmark", "wordList_id = ?", new String[]{wordId + ""});
	}
}
