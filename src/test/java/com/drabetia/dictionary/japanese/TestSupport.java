package com.drabetia.dictionary.japanese;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.concurrent.Callable;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Drives the app as a user would, from its launcher: start, type, read the screen, follow the
 * screen that a tap opened, and wait for the app's background work.
 */
public class TestSupport
{
	/**
	 * Robolectric keeps the app's static state between tests: each test starts from a fresh
	 * database helper (the dictionary index, loaded once, stays), an empty history and no purchase.
	 */
	public static void reset()
	{
		SharedClass.dbConnect = null;
		if (SharedClass.historyDB != null) SharedClass.historyDB.close();
		SharedClass.historyDB = null;
		SharedClass.biller = null;
		SharedClass.pro = false;
		SharedClass.action_bar_height = 0;
		SearchFragment.chosen_translate = null;

		parcelled.clear();
		// The monitor is added once per Instrumentation; adding it again to the same one would
		// register a second monitor that parcels every intent again.
		if (watched != InstrumentationRegistry.getInstrumentation())
		{
			watched = InstrumentationRegistry.getInstrumentation();
			watched.addMonitor(new Instrumentation.ActivityMonitor()
			{
				@Override
				public Instrumentation.ActivityResult onStartActivity(Intent intent)
				{
					// A round trip through a Parcel makes the new screen get a copy, as on a
					// device, so anything that cannot be parcelled fails here instead of on a
					// device.
					Parcel parcel = Parcel.obtain();
					intent.writeToParcel(parcel, 0);
					parcel.setDataPosition(0);
					parcelled.put(intent, Intent.CREATOR.createFromParcel(parcel));
					parcel.recycle();
					// Returning null lets the start go ahead rather than intercepting it.
					return null;
				}
			});
		}
	}

	/** Each started intent, parcelled when it was started, as Android passes it to the new screen. */
	private static final IdentityHashMap<Intent, Intent> parcelled = new IdentityHashMap<Intent, Intent>();
	private static Instrumentation watched;

	public static SearchActivity start()
	{
		reset();
		// start() always resets first, so each call gives a fresh launcher with cleared state.
		return Robolectric.buildActivity(SearchActivity.class).setup().get();
	}

	public static void type(Activity a, String word)
	{
		((EditText) a.findViewById(R.id.search_input)).setText(word);
		idle();
	}

	public static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until done() holds (background threads and tasks finish meanwhile). */
	public static void waitFor(Callable<Boolean> done)
	{
		// Gives up after 20 s and fails with "timed out".
		long end = System.currentTimeMillis() + 20000;
		try
		{
			while (!done.call())
			{
				assertTrue("timed out", System.currentTimeMillis() < end);
				// The short sleep lets background threads run, and idleFor advances the paused
				// looper clock so delayed posts fire.
				Thread.sleep(20);
				shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
			}
		}
		catch (Exception e)
		{
			throw new AssertionError(e);
		}
		// A final idle runs whatever the satisfied condition has just posted.
		idle();
	}

	/** Lays the list out at a phone's size and returns each row's visible texts, joined by " | ". */
	public static ArrayList<String> rows(RecyclerView list)
	{
		// A 6000 px height lays out every row, not just one screenful, so off-screen rows are
		// counted too.
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 6000);
		ArrayList<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++)
		{
			String row = String.join(" | ", texts(list.getChildAt(i)));
			// Rows without visible text, such as spacers, are left out.
			if (row.length() > 0) rows.add(row);
		}
		return rows;
	}

	/** The search result rows of the start screen. */
	public static ArrayList<String> results(Activity a)
	{
		return rows((RecyclerView) a.findViewById(R.id.result_list));
	}

	/** Every visible, non-empty text under v, in tree order. */
	public static ArrayList<String> texts(View v)
	{
		ArrayList<String> out = new ArrayList<String>();
		collect(v, out);
		return out;
	}

	private static void collect(View v, ArrayList<String> out)
	{
		// A hidden view hides its whole subtree.
		if (v.getVisibility() != View.VISIBLE) return;
		// Whitespace-only texts are skipped, but kept texts are not trimmed.
		if (v instanceof TextView && ((TextView) v).getText().toString().trim().length() > 0)
			out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
	}

	/** Taps the first result row whose text starts with prefix. */
	public static void tapResult(Activity a, String prefix)
	{
		RecyclerView list = (RecyclerView) a.findViewById(R.id.result_list);
		// Laid out first, so the rows exist before they are searched.
		rows(list);
		for (int i = 0; i < list.getChildCount(); i++)
		{
			View row = list.getChildAt(i);
			ArrayList<String> t = texts(row);
			if (t.size() > 0 && t.get(0).startsWith(prefix))
			{
				row.performClick();
				return;
			}
		}
		// The failure lists the rows that were on screen.
		throw new AssertionError("no row " + prefix + " in " + results(a));
	}

	/**
	 * Builds and starts the activity that from started last, which must be of class cls, from the
	 * parcelled copy of its intent made when it was started, as Android hands it on.
	 */
	public static <T extends Activity> T follow(Activity from, Class<T> cls)
	{
		// This consumes the started intent, so each started screen can be followed once.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
		assertTrue(next.getComponent().getClassName(), next.getComponent().getClassName().equals(cls.getName()));
		// A null here means the intent was started before reset() registered the monitor.
		assertNotNull("not parcelled when started", parcelled.get(next));
		return Robolectric.buildActivity(cls, parcelled.get(next)).setup().get();
	}

	/** Searches word on the start screen, taps the row starting with row and waits for the details page to load. */
	public static ResultDetails details(String word, String row)
	{
		SearchActivity a = start();
		type(a, word);
		tapResult(a, row);
		final ResultDetails d = follow(a, ResultDetails.class);
		waitFor(() -> d.findViewById(R.id.progress_wrapper).getVisibility() != View.VISIBLE);
		return d;
	}

	/**
	 * Starts the stand-in of the online services (stubs/server) on a free port, trusts its
	 * certificate and points the app at it (preference server_url; call before start()).
	 */
	public static Process startServer() throws Exception
	{
		// Port 0 lets the server pick a free port, and the server prints that port as its first
		// line.
		Process server = new ProcessBuilder("python3", "stubs/server/standin_server.py", "--port", "0")
				.redirectError(ProcessBuilder.Redirect.INHERIT).start();
		// The hook kills the server even when a test ends without its @After.
		Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
		// Blocks until the server has printed its port.
		String port = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();

		KeyStore keys = KeyStore.getInstance(KeyStore.getDefaultType());
		// load(null) creates an empty store, which ends up holding this one certificate.
		keys.load(null);
		keys.setCertificateEntry("standin", CertificateFactory.getInstance("X.509").generateCertificate(new FileInputStream("target/standin/cert.pem")));
		TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		trust.init(keys);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(null, trust.getTrustManagers(), null);
		// This replaces the JVM-wide default for every HttpsURLConnection, so the app's requests
		// trust this server's certificate.
		HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());

		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("server_url", "https://localhost:" + port.trim()).commit();
		return server;
	}

	/** The first TextView under v showing text. */
	public static TextView find(View v, String text)
	{
		// Matches the full text exactly, searching depth-first with a parent before its children;
		// null when nothing matches.
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return (TextView) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
		{
			TextView found = find(((ViewGroup) v).getChildAt(i), text);
			if (found != null) return found;
		}
		return null;
	}

	/** The first view of class cls under v. */
	public static <T extends View> T first(Class<T> cls, View v)
	{
		// Depth-first with a view before its children; null when no view is of class cls.
		if (cls.isInstance(v)) return cls.cast(v);
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
		{
			T found = first(cls, ((ViewGroup) v).getChildAt(i));
			if (found != null) return found;
		}
		return null;
	}
}
