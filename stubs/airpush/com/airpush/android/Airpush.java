/*
 * Stand-in for the Airpush ad SDK (com.airpush.android.Airpush), which can't be had here.
 * It keeps the one constructor that BootReceiver calls, remembers the context of the last
 * set-up, and serves no ads.
 */
package com.airpush.android;

import android.content.Context;

public class Airpush {
	/** The last push client set up. */
	public static Airpush last;

	public final Context context;

	public Airpush(Context context, String appId, String apiKey, boolean testMode,
			boolean enableNotifications, boolean enableIcons) {
		this.context = context;
		last = this;
	}
}
