package com.drabetia.dictionary.japanese;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Base of the app's activities: screen metrics, the slide and pause protocol, the toolbar as
 * support action bar, and the ad and analytics members.
 *
 * Ads and analytics are outside services that are not part of this app. Here they are plain
 * stand-ins: no ad is fetched and no event is sent. getNativeAds() puts a placeholder with a
 * close control (which calls closeAdsListener) into the ad wrapper and reports a loaded ad
 * (what = 1) to the ad callbacks, so that the code around ads runs.
 */
public class AdsActivity extends AppCompatActivity
{
	/** Set by a subclass before super.onCreate when it slides in and out itself. */
	public boolean slide = false;
	/** Set in onPause; subclasses clear it in onResume. */
	public boolean pause = false;
	/**
	 * Set from SharedClass.isLargeScreen in onCreate; when set, getNativeAds reports to
	 * banner_callback instead of native_callback.
	 */
	public boolean isLarge = false;
	public float screen_w;

	public ViewGroup adView_wrapper;
	public float ads_width;
	public View.OnClickListener closeAdsListener;
	/**
	 * Each handler gets an empty message with what = 1 when an ad counts as loaded; a null handler
	 * is skipped.
	 */
	public Handler banner_callback, native_callback, rect_callback;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		screen_w = metrics.widthPixels;
		isLarge = SharedClass.isLargeScreen(this);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		pause = true;
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		// Only screens that set slide before super.onCreate get the slide-out, applied after the
		// back press has been handled.
		if (slide) SharedClass.slideOutTransition(this, false);
	}

	/**
	 * Rebuilds the shared state when rebuild is set (the launcher at a cold start, other screens
	 * after process recreation), then opens the dictionary. Finishes the screen and returns false
	 * when the dictionary cannot be opened.
	 */
	boolean setUpShared(boolean rebuild)
	{
		if (rebuild)
		{
			SharedClass.checkPro(this);
			SharedClass.initDB(this);
			SharedClass.loadAndApplyPreferences(this);
		}

		// A negative result means the dictionary could not be opened. The screen finishes, and
		// callers must return from onCreate at once without touching views.
		if (SharedClass.openDB() < 0)
		{
			finish();
			return false;
		}
		return true;
	}

	/** The toolbar's up arrow, when neither the screen nor its fragments handle it, goes back. */
	@Override
	public boolean onSupportNavigateUp()
	{
		onBackPressed();
		return true;
	}

	/** Makes R.id.toolbar of the content view the support action bar. */
	public void setActionBar()
	{
		setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
	}

	public boolean checkInternetConnection()
	{
		return isConnected(this);
	}

	static boolean isConnected(Context c)
	{
		NetworkInfo info = ((ConnectivityManager) c.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// With no active network getActiveNetworkInfo gives null, which counts as offline.
		return info != null && info.isConnected();
	}

	/** Analytics stand-in: the event is logged and sent nowhere. */
	public void sendTrackerEvent(String category, String action, String label, long value)
	{
		SharedClass.sendTrackerEvent(this, category, action, label, value);
	}

	/** Ad stand-in: shows the placeholder in adView_wrapper, collapsed until native_callback expands it. */
	public void getNativeAds()
	{
		// Pro users and screens without a wrapper get nothing, and no callback is told.
		if (SharedClass.pro || adView_wrapper == null) return;

		// The wrapper starts transparent and zero high, so the placeholder stays hidden until the
		// callback expands it.
		adView_wrapper.setAlpha(0f);
		ViewGroup.LayoutParams lp = adView_wrapper.getLayoutParams();
		if (lp != null)
		{
			lp.height = 0;
			adView_wrapper.setLayoutParams(lp);
		}
		showAdPlaceholder(adView_wrapper, closeAdsListener);
		adView_wrapper.setVisibility(View.VISIBLE);

		postLoaded(isLarge ? banner_callback : native_callback);
	}

	public void hideAdAnimate()
	{
		hideAd(adView_wrapper);
	}

	static void postLoaded(Handler callback)
	{
		if (callback != null) callback.sendEmptyMessage(1);
	}

	static void hideAd(final ViewGroup wrapper)
	{
		if (wrapper == null) return;

		// The wrapper fades out over 200 ms, then is emptied and set GONE, so a later getNativeAds
		// can fill it again.
		wrapper.animate().alpha(0f).setDuration(200).withEndAction(new Runnable()
		{
			@Override
			public void run()
			{
				wrapper.removeAllViews();
				wrapper.setVisibility(View.GONE);
			}
		});
	}

	/** Replaces the wrapper's content with a plain "Ad" box and its close control. */
	static void showAdPlaceholder(ViewGroup wrapper, View.OnClickListener closeListener)
	{
		Context c = wrapper.getContext();
		RelativeLayout box = new RelativeLayout(c);
		box.setId(R.id.ad_placeholder);
		box.setBackgroundColor(c.getResources().getColor(R.color.ad_background));

		TextView label = new TextView(c);
		label.setText(R.string.ad_placeholder);
		label.setTextColor(c.getResources().getColor(R.color.theme_color));
		int margin = (int) c.getResources().getDimension(R.dimen.content_margin);
		label.setPadding(margin, 0, margin, 0);
		label.setGravity(Gravity.CENTER_VERTICAL);
		RelativeLayout.LayoutParams labelLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		labelLp.addRule(RelativeLayout.CENTER_VERTICAL);
		box.addView(label, labelLp);

		Button close = new Button(c);
		close.setId(R.id.ad_close);
		close.setText(R.string.close_ad);
		close.setOnClickListener(closeListener);
		RelativeLayout.LayoutParams closeLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		closeLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeLp.addRule(RelativeLayout.CENTER_VERTICAL);
		box.addView(close, closeLp);

		// Old content is removed first, so repeated calls never stack boxes. The box is
		// native_banner_size high.
		wrapper.removeAllViews();
		wrapper.addView(box, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				(int) c.getResources().getDimension(R.dimen.native_banner_size)));
	}
}
