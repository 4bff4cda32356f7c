/*
 * Shows an ongoing notification for an upload's progress. createNotification builds it with "0%
 * complete" and posts it, progressUpdate rewrites the text and posts it again under the same id,
 * and completed removes it. createNotification must be called first, because the other two use the
 * manager and notification it sets.
 */
package com.renrero.insuremate;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class NotificationHelper {

private NotificationManager mNotificationManager;
private Notification mNotification;
private Context mContext;
private PendingIntent mContentIntent;
private CharSequence mContentTitle;
/**
 * Every instance uses id 1, so each notify replaces the same entry, and a second helper would
 * overwrite the first helper's notification.
 */
private int NOTIFICATION_ID = 1;

public NotificationHelper(Context context) {
mContext = context;
}

public void createNotification() {
String ns = Context.NOTIFICATION_SERVICE;
mNotificationManager = (NotificationManager) mContext.getSystemService(ns);

//Configure the notification's icon, ticker and timestamp
int icon = android.R.drawable.stat_sys_download;
CharSequence tickerText = mContext.getString(R.string.upload_ticker);
long when = System.currentTimeMillis();

mNotification = new Notification(icon, tickerText, when);

//Prepare the notification's personal content
mContentTitle = mContext.getString(R.string.content_title);
CharSequence contentText = "0% complete";

//Prepare the Notification's launch behaviour
Intent notificationIntent = new Intent();
mContentIntent = PendingIntent.getActivity(mContext, 0, notificationIntent, 0);

mNotification.setLatestEventInfo(mContext, mContentTitle, contentText, mContentIntent);
// Assigned with '=', so ongoing is the only flag; the user cannot dismiss it, and completed has to
// cancel it.
mNotification.flags =  Notification.FLAG_ONGOING_EVENT ;
mNotificationManager.notify(NOTIFICATION_ID, mNotification);
}
public void progressUpdate(int percentageComplete) {

// No range check is made: 45 shows "45% complete", and any other int is shown as given.
CharSequence contentText = percentageComplete + "% complete";
mNotification.setLatestEventInfo(mContext, mContentTitle, contentText, mContentIntent);
mNotificationManager.notify(NOTIFICATION_ID, mNotification);
}

public void completed() {
mNotificationManager.cancel(NOTIFICATION_ID);
}
}
