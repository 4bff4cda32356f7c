/*
 * Uploads one video file in the background while a status-bar notification shows timed progress,
 * then reports the finished upload to the server. onPreExecute posts an ongoing notification at 1
 * % and passes the session user id to callCreateVideoDirectory. doInBackground starts a helper
 * thread that launches a progress thread and an upload thread, then returns at once, so
 * onPostExecute shows its toast while the transfer may still be running. The progress thread and
 * doFileUpload share the notification, its id and the res flag, which is guarded by the
 * notificationManager lock; once doFileUpload sets res, the progress thread posts no further
 * steps.
 */
package com.renrero.insuremate;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.renrero.insuremate.login.ServerPoring;

import java.io.File;
import java.io.OutputStream;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Takes String arguments, which doInBackground ignores; the Boolean it returns is always true and
 * only reaches onPostExecute, which does not read it.
 */
public class BackGroundVideoUploader extends AsyncTask<String, Integer, Boolean> {
    Context context;

    String videoname;
    int last_slash_index_media_img;
    int id_of_media_img_int;

    String extStorageDirectory;

    private Toast toast;
    private Toast toastFinal;
    private Toast toastFinal_sorry;
    int total_length_media_img;
    String id_of_media_img_string;


    long length_of_file = 0;

    double total_length = 0;
    /**
     * Used only to size the progress step: doInBackground divides it by the file length to get the
     * percent that each timed step adds.
     */
    double max_bytes_transffered_at_once;
    OutputStream outStream = null;


    OutputStream outStream2 = null;
    File file2;

    String ns;
    JSONArray videonamejArray;

    NotificationManager mNotificationManager;
    Notification notification;
    long when;
    static final int HELLO_ID = 1;
    /**
     * Every notify in this class uses this id, so each post replaces the single upload
     * notification instead of adding another.
     */
    private static final int prog_bar_id = 99;
    ProgressBar pb;
    NotificationManager notificationManager;
    private Activity activity;
    private String selectedVideoPath;
    private String Video_Name;
    String userid;
    private String AssetVal;

    private String userval;
    private String desfolder;
    JSONArray insertvideoinfo;
    String insertvideoinfo_return;
    /**
     * Null until doFileUpload stores the transfer result; the progress thread stops at its first
     * check after that. It is read and written only under the notificationManager lock.
     */
    Boolean res;

    public BackGroundVideoUploader(Activity activity,
                                   String Video_Name,
                                   String selectedVideoPath,
                                   String media_type,
                                   String AssetVal, String userval, String desfolder) {

        this.max_bytes_transffered_at_once = 8000;
        this.userid = "";
        this.activity = activity;
        this.Video_Name = Video_Name;
        this.selectedVideoPath = selectedVideoPath;
        this.AssetVal = AssetVal;
        this.userval = userval;
        this.desfolder = desfolder;
        // Both result toasts are built once here, and doFileUpload shows one of them at the end.
        this.toastFinal = Toast.makeText(this.activity, "Upload Complete", Toast.LENGTH_LONG);
        this.toastFinal_sorry = Toast.makeText(this.activity, "Sorry! Server Busy! Try again!", Toast.LENGTH_LONG);
    }

    /**
     * Runs before doInBackground, so the notification and notificationManager exist before either
     * worker thread touches them.
     */
    @Override
    protected void onPreExecute() {
        Intent notificationIntent = new Intent(activity, BackgroudFTPUploader.class);
        PendingIntent contentIntent = PendingIntent.getActivity(activity.getApplicationContext(), 0, notificationIntent, 0);
        mNotificationManager = (NotificationManager) activity.getSystemService(ns);
        notification = new Notification(R.drawable.graphic_report_waste, "Upload in Progress.Please wait.", System.currentTimeMillis());
        // The ongoing flag keeps the user from dismissing the notice while the upload runs;
        // doFileUpload later posts an auto-cancel notice in its place.
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        notification.contentView = new RemoteViews(activity.getApplicationContext().getPackageName(), R.layout.progress);
        notification.contentIntent = contentIntent;
        notification.contentView.setTextViewText(R.id.status_text, "Upload in Progress.Please wait.");
        notification.contentView.setProgressBar(R.id.status_progress, 100, 1, false);
        notification.contentView.setTextViewText(R.id.status_text_percentage, "1 % complete");
        // Every later post and every synchronized block uses this manager, and its instance also
        // serves as the lock for res.
        notificationManager = (NotificationManager) activity.getApplicationContext().getSystemService(activity.getApplicationContext().NOTIFICATION_SERVICE);
        notificationManager.notify(prog_bar_id, notification);

        Utility utilityobj = new Utility();
        // The session user id is passed to callCreateVideoDirectory before any upload thread
        // starts.
        userid = utilityobj.get_session_userid();
        new ServerPoring().callCreateVideoDirectory(userid);

    }

    /**
     * Runs as soon as doInBackground returns, which is right after the threads start, so this
     * toast usually appears while the upload is still going; success is not read.
     */
    @Override
    protected void onPostExecute(final Boolean success) {

        toast = Toast.makeText(activity, "Video is Uploading in background.", Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * Left empty because progress goes through the notification, posted by the progress thread and
     * doFileUpload, not through publishProgress.
     */
    @Override
    protected void onProgressUpdate(Integer... values) {

    }

    /**
     * Works out a fixed percent step from the file size, then hands the upload and the timed
     * progress to separate threads so it can return without waiting.
     */
    @Override
    protected Boolean doInBackground(final String... args) {

        extStorageDirectory = Environment.getExternalStorageDirectory().toString();
        System.out.println("extStorageDirectory111======" + extStorageDirectory);

        File selected_file = new File(selectedVideoPath);

        // File.length gives 0 for a missing file.
        double total_original_file_length = selected_file.length();


        System.out.println("total_original_file_length====" + total_original_file_length);

        // Percent of the file that one 8000-byte chunk covers: an 800,000-byte file gives 1.0 and
        // a 100,000-byte file gives 8.0. Math.ceil then rounds any fraction up, so 1.2 becomes a
        // step of 2.
        double per = (((max_bytes_transffered_at_once) / total_original_file_length) * 100);
        System.out.println("per===" + per);

        // from double convert to int
        int rounded = (int) Math.ceil(per);
        System.out.println("rounded===" + rounded);

        // Step size captured by the progress thread. A 100,000-byte file steps 8, 16 and so on up
        // to 88. A file under about 8,500 bytes, or an empty one (Infinity, which the int cast
        // clamps to the largest int), gives a step of 95 or more, so no step is shown.
        final int rounded1 = rounded;
        Thread t1 = new Thread() {
            public void run() {

                // Progress is timed at about 55 ms per step, not tied to the transfer, and stops
                // below 95 or when doFileUpload has set the result. Only doFileUpload sets 100.
                for (int i = rounded; i < 95; i = i + rounded1) {

                    try {
                        sleep(50);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }

                    System.out.println("value of i is ===" + i);

                    // The check and the post happen under one lock, so each step either finishes
                    // before doFileUpload stores res or is skipped, and no timed step overwrites
                    // the final view.
                    synchronized (notificationManager) {
                        if (res != null) break;
                        notification.contentView.setProgressBar(R.id.status_progress, 100, i, false);
                        notification.contentView.setTextViewText(R.id.status_text_percentage, String.valueOf(i) + " % complete");
                        notificationManager.notify(prog_bar_id, notification);
                    }
                    try {

                        sleep(5);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }

                }

            }

        };

        // Runs the transfer on its own thread, so the timed steps keep going while doFileUpload
        // blocks.
        Thread t2 = new Thread() {
            public void run() {

                try {
                    sleep(5);
                    boolean status_upload = doFileUpload();
                    wait();
                    if (status_upload) {
                        join();
                    }

                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        };

        // Starts both workers and then ends; doInBackground does not wait for them, so its true
        // result says nothing about the upload.
        Thread t3 = new Thread() {
            public void run() {

                try {
                    t1.start();
                    t2.start();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }

            }
        };

        t3.start();

        return true;
    }

    /**
     * Runs on the upload thread. It transfers the file, stores the outcome in res and then posts
     * either a failure view or a done notification; on success only, it reports the upload through
     * InsertVideoUploadInfo. It returns false only when the transfer fails, and the server reply
     * never changes the result.
     */
    public boolean doFileUpload() {

        boolean b = false;
        try {

            System.out.println("selectedVideoPath===>" + selectedVideoPath);
            // A failed or thrown transfer leaves b false, which ends below with the failure notice.
            b = new UploadToFtp().ftpUploadVideo(selectedVideoPath, Video_Name);
            System.out.println("staus of normal video upload  ===" + b);

            // The thumbnail file is deleted once the transfer call returns, whether it failed or
            // not; if the call throws, the delete is skipped.
            File file_for_delete = new File("/sdcard/thumbnail_image.PNG");
            boolean staus_of_file_deletion = file_for_delete.delete();
            System.out.println("staus_of_file_deletion===" + staus_of_file_deletion);

        } catch (Exception ex1) {
            ex1.printStackTrace();
        }
        // Stored under the lock before any final view is posted, so the progress thread stops
        // first.
        synchronized (notificationManager) { res = b; }
        if (!b) {
            notification.contentView.setProgressBar(R.id.status_progress, 100, 0, false);
            notification.contentView.setTextViewText(R.id.status_text, "Sorry! Server is Busy!");
            notification.contentView.setTextViewText(R.id.status_text_percentage, "Upload failed! Try again!");
            notification.tickerText = "Sorry! Server Busy! Try Again!";
            // Plain assignment drops the ongoing flag, so the failure notice can be dismissed.
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            notificationManager.notify(prog_bar_id, notification);
            toastFinal_sorry.show();
            return false;
        }

        // Sets 100 % on the current notification, which the one with the done icon carries.
        notification.contentView.setProgressBar(R.id.status_progress, 100, 100, false);
        notification.contentView.setTextViewText(R.id.status_text, "Upload Complete");
        notification.contentView.setTextViewText(R.id.status_text_percentage, String.valueOf(100) + " % complete");
        notificationManager.notify(prog_bar_id, notification);
        // The filled view moves onto a new notification with the done icon and auto-cancel, posted
        // under the same id so that it replaces the ongoing one.
        RemoteViews filled = notification.contentView;
        Intent notificationIntent = new Intent(activity, BackGroundVideoUploader.class);
        PendingIntent contentIntent = PendingIntent.getActivity(activity.getApplicationContext(), 0, notificationIntent, 0);
        mNotificationManager = (NotificationManager) activity.getSystemService(ns);
        notification = new Notification(R.drawable.done, "Upload Complete.", System.currentTimeMillis());
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.contentView = filled;
        notification.contentIntent = contentIntent;
        notificationManager.notify(prog_bar_id, notification);
        toastFinal.show();

        // Reached only after a successful transfer.
        insertvideoinfo = new ServerPoring().InsertVideoUploadInfo(userval, AssetVal, desfolder, Video_Name);

        System.out.println("insertvideoinfo" + insertvideoinfo);
        // Each element overwrites insertvideoinfo_return, so only the last element with a readable
        // success string counts, and an element that throws keeps the previous value. An empty
        // array leaves it null, which takes the false branch below.
        for (int j = 0; j < insertvideoinfo.length(); j++) {
            try {
                insertvideoinfo_return = insertvideoinfo.getJSONObject(j).getString("success");
                System.out.println("insertvideoinfo_return " + insertvideoinfo_return);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The server outcome is only printed; the method returns true either way.
        if ("true".equals(insertvideoinfo_return)) {
            System.out.println("I am inside true video upload.........");

        } else {
            System.out.println("I am inside false video upload.........");

        }

        return true;

    }

}
