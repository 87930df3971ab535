package com.drabetia.dictionary.japanese;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;

import javax.net.ssl.HttpsURLConnection;

/**
 * State and helpers shared by every screen: the two databases, the settings, text and code
 * labels, the online translation and reading services with their caches, and navigation.
 */
public class SharedClass
{
	static final String TAG = "JapaneseDictionary";

	public static MyDBHelper dbConnect;
	public static HistoryDBHelper historyDB;
	public static BillingController biller;
	/**
	 * False until checkPro reads the preference.
	 */
	public static boolean pro = false;

	/** Left over from a Chinese edition; MyDBHelper ignores it. */
	public static String chi_details = "";

	public static String voice1 = "";
	public static String voice2 = "";
	/** Playback tempo of downloaded readings and speech rate: 1 is normal speed. */
	public static float sound_speed = 1f;
	public static float sound_speed_tts = 1f;
	/**
	 * Milliseconds, used as the connect timeout; socket_timeout below is the read timeout.
	 */
	public static int session_timeout = 10000;
	public static int socket_timeout = 15000;
	public static int font_size_index = 2;
	/**
	 * Indexed by font_size_index; index 2 (1f) is normal size.
	 */
	public static float[] font_size_values = {0.8f, 0.9f, 1f, 1.2f, 1.4f};
	public static float action_bar_height = 0;
	public static boolean list_mode = false;
	public static boolean show_highlight = true;
	public static boolean isFullTracker = false;
	public static int tap_count = 0;
	/** Cache entries with a date code (epoch seconds) below this are ignored. */
	public static String cacheDate = "0";
	/** Lifetime of cached translations and readings, in days. */
	public static int cacheLifeTime = 30;
	/** Base address of the online translation and reading service (preference "server_url"). */
	public static String server_url = "";

	/**
	 * Process-wide, so the index is loaded at most once even if dbConnect is replaced.
	 */
	private static boolean indexLoaded = false;
	private static final HashMap<String, Typeface> typefaces = new HashMap<String, Typeface>();
	/**
	 * Grammar code n maps to element n-1: "1" is plural, "7" is superlative.
	 */
	private static final String[] grammar_keys = {"plural", "third_person", "past", "past_participle",
			"present_participle", "comparative", "superlative"};

	public static void appendLog(String msg)
	{
		Log.d(TAG, "" + msg);
	}

	public static void appendLog(Throwable e)
	{
		Log.d(TAG, "" + e, e);
	}

	// ---- database and settings ----

	public static void initDB(Activity a)
	{
		Context c = a.getApplicationContext();

		// Each helper is created once, on the application context, so it outlives the activity
		// that made it.
		if (dbConnect == null)
			dbConnect = new MyDBHelper(c, c.getApplicationInfo().dataDir + "/databases/");
		if (historyDB == null)
			historyDB = new HistoryDBHelper(c);
	}

	/**
	 * Opens the dictionary once and loads its index once per process (the index is static, shared
	 * by every helper). Returns 0 when ready, below 0 on failure.
	 */
	public static synchronized int openDB()
	{
		if (dbConnect == null) return -1;
		if (dbConnect.isOpen()) return 0;

		int result = dbConnect.open();

		// The index is loaded only after a successful open; a failure leaves indexLoaded false so
		// a later call retries.
		if (result >= 0 && !indexLoaded)
		{
			dbConnect.loadIndex();
			indexLoaded = true;
		}
		return result;
	}

	public static void checkPro(Activity a)
	{
		pro = PreferenceManager.getDefaultSharedPreferences(a).getBoolean("hide_app", false);
	}

	public static void loadAndApplyPreferences(Activity a)
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(a);

		voice1 = prefs.getString("voice1", a.getString(R.string.en_us));
		voice2 = prefs.getString("voice2", a.getString(R.string.ja_jp));
		// Clamped to the array: "7" gives 4 and "-1" gives 0, but a non-numeric value throws
		// NumberFormatException.
		font_size_index = Math.max(0, Math.min(font_size_values.length - 1,
				Integer.parseInt(prefs.getString("font_size_index", "2"))));
		// A non-numeric stored speed throws NumberFormatException.
		sound_speed = Float.parseFloat(prefs.getString("sound_speed", "1"));
		sound_speed_tts = Float.parseFloat(prefs.getString("sound_speed_tts", "1"));
		list_mode = prefs.getBoolean("list_mode", false);
		show_highlight = prefs.getBoolean("show_highlight", true);
		// Stored as an int, unlike the string-valued list preferences above.
		tap_count = prefs.getInt("tap_count", 0);
		server_url = prefs.getString("server_url", a.getString(R.string.server_url));
	}

	// ---- labels of the dictionary's codes ----

	private static String label(Context c, int arrayId, String code)
	{
		try
		{
			String[] labels = c.getResources().getStringArray(arrayId);
			int i = Integer.parseInt(code.trim());
			// Element 0 of each array is never returned: code 0, negative or out-of-range codes
			// give "".
			if (i > 0 && i < labels.length) return labels[i];
		}
		catch (Exception e)
		{
			// A non-numeric code is logged and gives "".
			appendLog(e);
		}
		return "";
	}

	/** The part-of-speech label of a code ("" for 0 or an unknown code). */
	public static String wordUsageText(Context c, String code)
	{
		return label(c, R.array.pos_labels, code);
	}

	/** A longer explanation of a part-of-speech code, or "" when it has none. */
	public static String wordUsageDetails(Context c, String code)
	{
		return label(c, R.array.pos_details, code);
	}

	public static String wordUsageType(Context c, String code)
	{
		return wordUsageText(c, code);
	}

	public static String engPartOfSpeechText(Context c, String code)
	{
		return label(c, R.array.eng_pos_labels, code);
	}

	/** The key of a grammar code, one of the items of R.array.grammar_order. */
	public static String grammarType(String code)
	{
		try
		{
			// Out-of-range or non-numeric codes come back unchanged: "3" gives "past", "9" gives
			// "9".
			return grammar_keys[Integer.parseInt(code.trim()) - 1];
		}
		catch (Exception e)
		{
			return code;
		}
	}

	public static String chiDefType(String code)
	{
		return code;
	}

	/** Dice coefficient of the character bigrams of a and b, from 0 (nothing shared) to 1. */
	public static double diceCoefficient(String a, String b)
	{
		// A string shorter than two chars has no bigrams, so only exact equality scores 1.
		if (a.length() < 2 || b.length() < 2) return a.equals(b) ? 1 : 0;

		ArrayList<String> bigrams = new ArrayList<String>();
		for (int i = 0; i < a.length() - 1; i++) bigrams.add(a.substring(i, i + 2));

		int shared = 0;
		for (int i = 0; i < b.length() - 1; i++)
		{
			// Each matched bigram is removed, so a repeated bigram counts only as often as it
			// occurs in a. For example, "night" and "nacht" share only "ht": 2×1/(4+4) = 0.25.
			if (bigrams.remove(b.substring(i, i + 2))) shared++;
		}
		return 2.0 * shared / (a.length() - 1 + b.length() - 1);
	}

	public static boolean isNotEnglish(char ch)
	{
		// U+3000 and above (CJK punctuation, kana, kanji, full-width forms) is non-English;
		// accented Latin counts as English.
		return ch >= '\u3000';
	}

	public static boolean isEnglish(String s)
	{
		for (int i = 0; i < s.length(); i++)
		{
			if (isNotEnglish(s.charAt(i))) return false;
		}
		return true;
	}

	// ---- views ----

	private static float fontScale()
	{
		return font_size_values[font_size_index];
	}

	public static void resizeTextView(TextView tv, Context c)
	{
		// Scales the current size, so resizing the same view twice compounds: 1.2 then 1.44.
		if (tv != null) tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() * fontScale());
	}

	public static void resizePadding(View v, Context c)
	{
		if (v == null) return;
		float s = fontScale();
		// Compounds the same way, and truncates each side to whole pixels.
		v.setPadding((int) (v.getPaddingLeft() * s), (int) (v.getPaddingTop() * s),
				(int) (v.getPaddingRight() * s), (int) (v.getPaddingBottom() * s));
	}

	/**
	 * Shows drawableRes in iv, tinted with the colour-state list color1 when useSelector is set,
	 * otherwise with the colour resource color2 (color1 is then ignored: callers pass a colour
	 * value there).
	 */
	public static void setTint(Context c, ImageView iv, int drawableRes, int color1, int color2, int color3, boolean useSelector)
	{
		// mutate keeps the tint from reaching other users of the same drawable resource.
		Drawable d = DrawableCompat.wrap(ContextCompat.getDrawable(c, drawableRes).mutate());

		if (useSelector)
			DrawableCompat.setTintList(d, ContextCompat.getColorStateList(c, color1));
		else
			DrawableCompat.setTint(d, ContextCompat.getColor(c, color2));

		iv.setImageDrawable(d);
	}

	public static Typeface get(Context c, String assetPath)
	{
		// One lock for check and insert, so concurrent first loads create a single typeface.
		synchronized (typefaces)
		{
			if (!typefaces.containsKey(assetPath))
			{
				try
				{
					typefaces.put(assetPath, Typeface.createFromAsset(c.getAssets(), assetPath));
				}
				catch (Exception e)
				{
					appendLog(e);
					// A failed load is not cached, so the next call tries again.
					return null;
				}
			}
			return typefaces.get(assetPath);
		}
	}

	public static boolean isLargeScreen(Activity a)
	{
		return (a.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
				>= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public static void copyClipboard(Context c, String text, View anchor)
	{
		ClipboardManager clipboard = (ClipboardManager) c.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setPrimaryClip(ClipData.newPlainText(text, text));

		if (anchor != null)
			Snackbar.make(anchor, c.getString(R.string.copied), Snackbar.LENGTH_SHORT).show();
	}

	public static void copyClipboard(Context c, String text, View anchor, String category, String action)
	{
		copyClipboard(c, text, anchor);
		if (c instanceof Activity) sendTrackerEvent((Activity) c, category, action, text, 1L);
	}

	/** Analytics stand-in: the event is logged and sent nowhere. */
	public static void sendTrackerEvent(Activity a, String category, String action, String label, long value)
	{
		appendLog("event " + category + " / " + action + " / " + label + " / " + value);
	}

	// ---- navigation ----

	public static void slideInTransition(Activity a)
	{
		a.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out);
	}

	public static void slideInTransition(Activity a, boolean modal)
	{
		// modal is not read: both overloads with it fade.
		a.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	public static void slideOutTransition(Activity a, boolean modal)
	{
		a.overridePendingTransition(android.R.anim.fade_in, android.R.anim.slide_out_right);
	}

	/** Opens the details of a search result; id is the row's tag, the dictionary id as text. */
	public static void openWord(Context c, String id, String word, View sharedView)
	{
		Intent intent = new Intent(c, ResultDetails.class);
		// id must be numeric text, or NumberFormatException is thrown.
		intent.putExtra("id", Integer.parseInt(id));
		intent.putExtra("word", word);
		intent.putExtra("index", 1);

		// The shared-element transition needs API 21 or higher, an Activity and a view; the target
		// must use the same "WordTransition" + id name.
		if (c instanceof Activity && sharedView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			intent.putExtra("shared", true);
			ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) c, sharedView, "WordTransition" + id);
			ActivityCompat.startActivity((Activity) c, intent, options.toBundle());
		}
		else
		{
			c.startActivity(intent);
		}
	}

	/** The form the analyser uses: request 6, first level, back to the analyser from "home". */
	public static void openWordSub(Activity a, String title, String id, String word, View v)
	{
		openWordSub(a, title, id, word, v, 6, 1, "Analyzer");
	}

	public static void openWordSub(Activity a, String title, String id, String word, View v, int requestCode, int index)
	{
		String last = a.getIntent().getStringExtra("last");
		String name = a.getClass().getSimpleName();
		// Only these four screens become "last"; any other passes on the value it received, so the
		// chain keeps the nearest of them.
		if (name.equals("History") || name.equals("ResultDetails") || name.equals("SearchActivity") || name.equals("Analyzer"))
			last = name;

		openWordSub(a, title, id, word, v, requestCode, index, last);
	}

	private static void openWordSub(Activity a, String title, String id, String word, View v, int requestCode, int index, String last)
	{
		Intent intent = new Intent(a, ResultDetailsSub.class);
		intent.putExtra("id", Integer.parseInt(id));
		intent.putExtra("word", word);
		intent.putExtra("title", title);
		intent.putExtra("index", index);
		// The suggestion flag is carried down every level.
		intent.putExtra("suggestion", a.getIntent().getBooleanExtra("suggestion", false));
		if (last != null) intent.putExtra("last", last);

		a.startActivityForResult(intent, requestCode);
		slideInTransition(a);
	}

	// ---- online translation and its cache ----

	private static String encode(String s) throws Exception
	{
		return URLEncoder.encode(s, "UTF-8");
	}

	private static HttpsURLConnection connect(String path) throws Exception
	{
		// server_url comes from preferences; an empty one leaves a path-only URL, which fails and
		// is reported as no answer.
		HttpsURLConnection connection = (HttpsURLConnection) new URL(server_url + path).openConnection();
		connection.setConnectTimeout(session_timeout);
		connection.setReadTimeout(socket_timeout);
		connection.connect();
		return connection;
	}

	/**
	 * Asks the translation service for text, into Japanese when toJapanese is set, else into
	 * English. Runs on the caller's (worker) thread and posts what = attempt + 1 with the raw
	 * response, or what = -2 with no object when the service does not answer.
	 */
	public static void getOnlineTranslation(Handler h, boolean toJapanese, String text, int attempt, Activity a)
	{
		Message msg = new Message();
		// -2 stays for a non-200 reply and for any exception; the handler always gets exactly one
		// message.
		msg.what = -2;

		try
		{
			HttpsURLConnection connection = connect("/translate?to=" + (toJapanese ? "ja" : "en") + "&q=" + encode(text));
			try
			{
				if (connection.getResponseCode() == HttpsURLConnection.HTTP_OK)
				{
					msg.obj = readAll(connection.getInputStream());
					// Attempt 0 posts what 1.
					msg.what = attempt + 1;
				}
			}
			finally
			{
				connection.disconnect();
			}
		}
		catch (Exception e)
		{
			appendLog(e);
		}
		h.sendMessage(msg);
	}

	public static void getOnlineTranslation(Handler h, boolean toJapanese, String text, int attempt, Activity a, boolean sentence)
	{
		// sentence is not read.
		getOnlineTranslation(h, toJapanese, text, attempt, a);
	}

	private static String readAll(InputStream in) throws Exception
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int length;
		while ((length = in.read(buffer)) > 0) out.write(buffer, 0, length);
		in.close();
		// Decoded once after all bytes are in, so a multibyte character split across two reads
		// stays intact.
		return out.toString("UTF-8");
	}

	/** The translated text of a raw response ({"translation": "..."}), or "" on failure. */
	public static String extractTranslatedInformation(String raw)
	{
		try
		{
			// A missing key and malformed JSON both give "".
			return new JSONObject(raw).optString("translation", "");
		}
		catch (Exception e)
		{
			return "";
		}
	}

	/** Records word as translated online; its translation is kept in historyDB. */
	public static void addOnlineCache(Context c, String word)
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);
		String words = word;

		// Newest first. A repeated word moves to the front instead of appearing twice, and the
		// empty entry of an unset preference is skipped.
		for (String old : prefs.getString("online_cache", "").split("\n"))
		{
			if (old.length() > 0 && !old.equals(word)) words += "\n" + old;
		}
		prefs.edit().putString("online_cache", words).commit();
	}

	/** The words translated online before that start with the query, as rows with id -2. */
	public static ArrayList<SearchResultList> getOnlineCacheList(Context c, String word)
	{
		ArrayList<SearchResultList> list = new ArrayList<SearchResultList>();
		// Case-insensitive prefix match; an empty query lists nothing.
		String query = word.trim().toLowerCase();

		for (String cached : PreferenceManager.getDefaultSharedPreferences(c).getString("online_cache", "").split("\n"))
		{
			if (cached.length() > 0 && query.length() > 0 && cached.toLowerCase().startsWith(query))
			{
				// Without an open history database the row shows an empty translation.
				String translation = historyDB != null && historyDB.isOpen() ? historyDB.getCache(cached) : "";
				list.add(new SearchResultList(-2, cached, "", translation));
			}
		}
		return list;
	}

	// ---- online reading and its sound cache ----

	/** Opens the reading service's audio for word in voice lang, or returns null on failure. */
	public static HttpsURLConnection extractReadingURL(Context c, String word, String lang)
	{
		try
		{
			HttpsURLConnection connection = connect("/speak?lang=" + encode(lang) + "&q=" + encode(word));
			// The open connection is returned for the caller to read and disconnect.
			if (connection.getResponseCode() == HttpsURLConnection.HTTP_OK) return connection;
			connection.disconnect();
		}
		catch (Exception e)
		{
			appendLog(e);
		}
		return null;
	}

	/** Epoch seconds as text: the date code of cache entries. */
	public static String getTodayCode()
	{
		// Seconds, the unit the expiry check in checkSoundCache divides by 86400.
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	public static String randomString(int length)
	{
		String chars = "abcdefghijklmnopqrstuvwxyz0123456789";
		SecureRandom random = new SecureRandom();
		StringBuilder sb = new StringBuilder(length);
		for (int i = 0; i < length; i++) sb.append(chars.charAt(random.nextInt(chars.length())));
		return sb.toString();
	}

	/** A sound-cache entry: Base64 of "word|lang|dateCode|fileBase", word and lang URL-encoded. */
	public static String getSoundCacheName(String word, String lang, String dateCode, String fileBase)
	{
		try
		{
			// Word and voice are URL-encoded so a "|" in them cannot break the four-field split.
			// The Base64 alphabet has no "|", so entries can be joined with "|" in sound_cache.
			return Base64.encodeToString((encode(word) + "|" + encode(lang) + "|" + dateCode + "|" + fileBase)
					.getBytes("UTF-8"), Base64.NO_WRAP);
		}
		catch (Exception e)
		{
			return "";
		}
	}

	/**
	 * Records a downloaded reading, newest first; older entries for the same word and voice are
	 * dropped and their files deleted from soundPath/sound.
	 */
	public static void addSoundCache(Context c, String cacheEntry, String soundPath)
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);
		String[] entry = decodeSoundEntry(cacheEntry);
		if (entry == null) return;

		String cache = cacheEntry;
		// An unset preference splits to one empty entry, which decodes to null and is skipped.
		for (String old : prefs.getString("sound_cache", "").split("\\|"))
		{
			String[] o = decodeSoundEntry(old);
			if (o == null) continue;

			// The stored entry does not say which format was saved, so both the .mp3 and .wav
			// files are deleted.
			if (o[0].equals(entry[0]) && o[1].equals(entry[1]))
			{
				new File(soundPath + File.separator + "sound" + File.separator + o[3] + ".mp3").delete();
				new File(soundPath + File.separator + "sound" + File.separator + o[3] + ".wav").delete();
			}
			else cache += "|" + old;
		}
		prefs.edit().putString("sound_cache", cache).commit();
	}

	private static String[] decodeSoundEntry(String entry)
	{
		try
		{
			String[] parts = new String(Base64.decode(entry, Base64.NO_WRAP), "UTF-8").split("\\|");
			// Anything other than exactly four fields is treated as no entry.
			if (parts.length != 4) return null;
			parts[0] = URLDecoder.decode(parts[0], "UTF-8");
			parts[1] = URLDecoder.decode(parts[1], "UTF-8");
			return parts;
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/**
	 * The file name (under soundPath/sound) of the cached reading of word in voice lang, or "".
	 * An entry older than cacheLifeTime days or than cacheDate counts only when anyAge is set,
	 * the fallback after a failed download.
	 */
	public static String checkSoundCache(Context c, String word, String lang, String soundPath, boolean anyAge)
	{
		long today = Long.parseLong(getTodayCode());

		for (String cached : PreferenceManager.getDefaultSharedPreferences(c).getString("sound_cache", "").split("\\|"))
		{
			String[] entry = decodeSoundEntry(cached);
			if (entry == null || !entry[0].equals(word) || !entry[1].equals(lang)) continue;

			// A non-numeric date field throws NumberFormatException, which this method does not
			// catch.
			long dateCode = Long.parseLong(entry[2]);
			// Whole days by integer division: an entry 30 days and 23 hours old is still fresh
			// with a 30-day lifetime, one 31 days old is expired. With cacheDate "0", only age
			// expires an entry.
			boolean expired = dateCode < Long.parseLong(cacheDate) || (today - dateCode) / (60 * 60 * 24) > cacheLifeTime;
			if (expired && !anyAge) continue;

			// .mp3 is checked before .wav.
			for (String ext : new String[]{".mp3", ".wav"})
			{
				if (new File(soundPath + File.separator + "sound" + File.separator + entry[3] + ext).exists())
					return entry[3] + ext;
			}
		}
		return "";
	}
}
