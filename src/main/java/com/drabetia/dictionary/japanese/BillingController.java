package com.drabetia.dictionary.japanese;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * Stand-in for the in-app billing service (an outside store service that is not part of this
 * app). It knows no price and answers every purchase or restore with a result that is not
 * "paid", so the "remove ads" purchase can never be completed here.
 */
public class BillingController
{
	/**
	 * Used only for the message text; clear() drops it, after which the message is "".
	 */
	private Activity activity;

	public BillingController(Activity activity)
	{
		this.activity = activity;
	}

	public void init(boolean restore)
	{
	}

	/**
	 * This overload only replaces the activity.
	 */
	public void init(boolean restore, Activity activity)
	{
		this.activity = activity;
	}

	/** The store connection; there is none. */
	public Object getBiller()
	{
		return null;
	}

	public void clear()
	{
		activity = null;
	}

	/** The localised price, "" while unknown. */
	public String getPrice()
	{
		return "";
	}

	public void startPurchase(Handler h)
	{
		answer(h);
	}

	public void startRestore(Handler h)
	{
		answer(h);
	}

	/**
	 * A null handler gets no answer. Otherwise the message is queued to the handler's looper, so
	 * it is handled after startPurchase or startRestore returns.
	 */
	private void answer(Handler h)
	{
		if (h == null) return;

		Bundle data = new Bundle();
		data.putString("action", "unavailable");
		data.putString("message", activity != null ? activity.getString(R.string.billing_unavailable) : "");

		Message msg = h.obtainMessage();
		msg.setData(data);
		h.sendMessage(msg);
	}
}
