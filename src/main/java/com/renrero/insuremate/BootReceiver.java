/*
 * On each broadcast it receives, it constructs an Airpush object with the context, two fixed
 * strings and three true flags, and keeps no reference to it.
 */
package com.renrero.insuremate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.airpush.android.Airpush;

public class BootReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(final Context context, Intent intent) {
		new Airpush(context,"YOUR_AIRPUSH_APP_ID","YOUR_AIRPUSH_API_KEY",true,true,true);
	}
}
