/*
 * Stand-in for the Airpush ad SDK (com.airpush.android.Airpush), which can't be had here.
 * It keeps the one constructor that BootReceiver calls, records the set-up it was given and
 * serves no ads.
 */
package com.airpush.android;

import android.content.Context;

public class Airpush {
	/** The last push client set up, for whoever wants to see that the boot set one up. */
	public static Airpush last;

	public final Context context;
	public final String appId, apiKey;
	public final boolean testMode, enableNotifications, enableIcons;

	public Airpush(Context context, String appId, String apiKey, boolean testMode,
			boolean enableNotifications, boolean enableIcons) {
		this.context = context;
		this.appId = appId;
		this.apiKey = apiKey;
		this.testMode = testMode;
		this.enableNotifications = enableNotifications;
		this.enableIcons = enableIcons;
		last = this;
	}
}
