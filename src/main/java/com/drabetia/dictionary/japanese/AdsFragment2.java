package com.drabetia.dictionary.japanese;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of DetailsFragment: screen metrics, pause state, its own toolbar as the host's action
 * bar, and the ad, analytics and app-indexing members.
 *
 * Ads, analytics and app indexing are outside services that are not part of this app: plain
 * stand-ins that fetch and send nothing. getNativeAds() shows the same placeholder as
 * AdsActivity (with a close control calling closeAdsListener) and reports a loaded ad
 * (what = 1) to the ad callbacks.
 */
public class AdsFragment2 extends Fragment
{
	public View parent_view;
	public boolean isLarge = false;
	/** Set in onPause; the subclass clears it in onResume. */
	public boolean pause = false;
	/**
	 * Read once in onCreate, in pixels.
	 */
	public float screen_w, screen_h, screenDensity;

	public ViewGroup adView_wrapper, adView_wrapper2;
	/**
	 * show_rect starts true; the other flags start false.
	 */
	public boolean show_banner, show_rect = true, isBanner, isLight;
	public float ads_width;
	public View.OnClickListener closeAdsListener;
	public Handler banner_callback, rect_callback, native_callback;

	private Context appContext;

	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
		// The application context is kept so checkInternetConnection does not depend on the host
		// activity and still answers after detach.
		appContext = context.getApplicationContext();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		screen_w = metrics.widthPixels;
		screen_h = metrics.heightPixels;
		screenDensity = metrics.density;
		isLarge = SharedClass.isLargeScreen(getActivity());
	}

	@Override
	public void onPause()
	{
		super.onPause();
		pause = true;
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// Cleared with the view; getNativeAds and its posted runnable test it to skip work once
		// the view is gone.
		parent_view = null;
	}

	/** Makes this fragment's R.id.toolbar the host's support action bar. */
	public void setActionBar()
	{
		((AppCompatActivity) getActivity()).setSupportActionBar((Toolbar) parent_view.findViewById(R.id.toolbar));
	}

	public ActionBar getActionBar()
	{
		// Null while the fragment is not attached.
		return getActivity() == null ? null : ((AppCompatActivity) getActivity()).getSupportActionBar();
	}

	public boolean isLandscape()
	{
		return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	public void slideOutTransition()
	{
		SharedClass.slideOutTransition(getActivity(), false);
	}

	/** Safe off the UI thread. */
	public boolean checkInternetConnection()
	{
		return appContext != null && AdsActivity.isConnected(appContext);
	}

	/** Analytics stand-in: the event is logged and sent nowhere. */
	public void sendTrackerEvent(String category, String action, String label, long value)
	{
		SharedClass.sendTrackerEvent(getActivity(), category, action, label, value);
	}

	public void sendScreenView()
	{
		sendScreenView(getClass().getSimpleName());
	}

	public void sendScreenView(String screenName)
	{
		SharedClass.appendLog("screen " + screenName);
	}

	/** App-indexing stand-in: nothing is indexed. */
	public void startAppIndexing(String word, String title)
	{
	}

	public void endAppIndexing(String word, String title)
	{
	}

	/**
	 * Ad stand-in. The placeholder arrives a moment later, as a loaded ad would: in adView_wrapper
	 * (the detail modes, where native_callback reveals a banner-style ad) or else in
	 * adView_wrapper2, which it shows.
	 */
	public void getNativeAds()
	{
		if (SharedClass.pro || parent_view == null) return;

		// adView_wrapper wins when both are set; with neither, nothing is shown and no callback is
		// told.
		final ViewGroup wrapper = adView_wrapper != null ? adView_wrapper : adView_wrapper2;
		if (wrapper == null) return;

		// This runs later on the UI queue, by which time the view may be destroyed or pro bought,
		// so both are checked again inside.
		wrapper.post(new Runnable()
		{
			@Override
			public void run()
			{
				if (parent_view == null || SharedClass.pro) return;

				AdsActivity.showAdPlaceholder(wrapper, closeAdsListener);
				// In banner mode visibility is left to the callback that reveals the ad.
				if (!isBanner) wrapper.setVisibility(View.VISIBLE);

				// native_callback is always told; banner and rect callbacks only when their flags
				// are set.
				AdsActivity.postLoaded(native_callback);
				if (show_banner) AdsActivity.postLoaded(banner_callback);
				if (show_rect) AdsActivity.postLoaded(rect_callback);
			}
		});
	}

	public void hideAdAnimate()
	{
		// Both wrappers are hidden; hideAd ignores a null wrapper.
		AdsActivity.hideAd(adView_wrapper);
		AdsActivity.hideAd(adView_wrapper2);
	}
}
