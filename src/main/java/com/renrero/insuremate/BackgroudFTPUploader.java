/*
 * Uploads one picture in three sizes in the background while a status-bar notification shows timed
 * progress, then sends the three names to the server once all three uploads succeed. onPreExecute
 * posts an ongoing notification at 1 % and passes the session user id to callCreateDirectory.
 * doInBackground parses the media id, sizes the progress step and starts a helper thread that
 * launches a progress thread and an upload thread before it returns. doFileUpload writes a mini
 * thumbnail and then a micro thumbnail to the same temporary PNG, uploading each before the next
 * overwrites it, and then uploads the original. The res flag, guarded by the notificationManager
 * lock, tells the progress thread to stop.
 */
package com.renrero.insuremate;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.renrero.insuremate.login.ServerPoring;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Takes String arguments, which doInBackground ignores; the Boolean it returns is always true and
 * only reaches onPostExecute, which does not read it.
 */
public class BackgroudFTPUploader extends AsyncTask<String, Integer, Boolean> {
    Context context;
    String assetval;
    String assettype;
    String userid;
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
     * Used only to size the progress step against three times the image length.
     */
    double max_bytes_transffered_at_once;
    OutputStream outStream = null;


    OutputStream outStream2 = null;
    File file2;

    String ns;


    NotificationManager mNotificationManager;
    Notification notification;
    long when;
    static final int HELLO_ID = 1;
    /**
     * Every notify in this class uses this id, so each post replaces the one upload notification.
     */
    private static final int prog_bar_id = 99;
    ProgressBar pb;
    NotificationManager notificationManager;
    /**
     * Each of b1, b2 and b3 stays null until its upload call returns. res stays null until
     * doFileUpload decides the outcome, and the progress thread reads it under the
     * notificationManager lock.
     */
    Boolean b1, b2, b3, res;
    private Activity activity;
    private String media_image_path;
    private String selectedImagePath;
    /**
     * Step size of the progress thread, which doInBackground keeps at 1 or more.
     */
    int rounded_new;
    private String image_normal;
    private String image_desktop;
    private String image_mobile;


    public BackgroudFTPUploader(Activity activity, String media_image_path, String selectedImagePath, String image_normal, String image_desktop, String image_mobile, String media_type, String assetval, String assettype) {

        this.max_bytes_transffered_at_once = 8000;
        this.userid = "";
        this.assetval = "";
        this.assettype = "";
        this.rounded_new = 0;
        this.activity = activity;
        this.media_image_path = media_image_path;
        this.selectedImagePath = selectedImagePath;

        // These three names go to ftpUploadImage as the targets for the original, the mini
        // thumbnail and the micro thumbnail, and again to updateImageDbForAll.
        this.image_normal = image_normal;
        this.image_desktop = image_desktop;
        this.image_mobile = image_mobile;
        this.assetval = assetval;
        this.assettype = assettype;


        this.toastFinal = Toast.makeText(this.activity, "Upload Complete", Toast.LENGTH_LONG);
        this.toastFinal_sorry = Toast.makeText(this.activity, "Sorry! Server Busy! Try again!", Toast.LENGTH_LONG);
    }

    /**
     * Runs before doInBackground, so the notification and notificationManager exist before either
     * worker thread uses them.
     */
    @Override
    protected void onPreExecute() {
        Intent notificationIntent = new Intent(activity, BackgroudFTPUploader.class);
        PendingIntent contentIntent = PendingIntent.getActivity(activity.getApplicationContext(), 0, notificationIntent, 0);
        mNotificationManager = (NotificationManager) activity.getSystemService(ns);
        notification = new Notification(R.drawable.graphic_report_waste, "Upload in Progress.Please wait.", System.currentTimeMillis());
        // The ongoing flag keeps the notice from being dismissed until doFileUpload posts an
        // auto-cancel one.
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        notification.contentView = new RemoteViews(activity.getApplicationContext().getPackageName(), R.layout.progress);
        notification.contentIntent = contentIntent;
        notification.contentView.setTextViewText(R.id.status_text, "Upload in Progress.Please wait.");
        notification.contentView.setProgressBar(R.id.status_progress, 100, 1, false);
        notification.contentView.setTextViewText(R.id.status_text_percentage, "1 % complete");
        // This manager instance is both the poster for every update and the lock that guards res.
        notificationManager = (NotificationManager) activity.getApplicationContext().getSystemService(activity.getApplicationContext().NOTIFICATION_SERVICE);
        notificationManager.notify(prog_bar_id, notification);

        Utility utilityobj = new Utility();
        userid = utilityobj.get_session_userid();
        // The returned flag is only printed, and the upload goes ahead either way.
        boolean b = new ServerPoring().callCreateDirectory(userid);

        System.out.print("boolean status--" + b);
    }

    /**
     * Runs as soon as doInBackground returns, right after the threads start, so this toast shows
     * while the uploads usually continue; success is not read.
     */
    @Override
    protected void onPostExecute(final Boolean success) {

        toast = Toast.makeText(activity, "Image is Uploading in background.", Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * Left empty because progress is posted through the notification, not through publishProgress.
     */
    @Override
    protected void onProgressUpdate(Integer... values) {

    }

    /**
     * Derives the media id and the percent step, then starts the worker threads and returns
     * without waiting for them.
     */
    @Override
    protected Boolean doInBackground(final String... args) {

        // The media id is the text after the last slash of media_image_path, so a path ending in
        // /media/42 gives 42. With no slash the whole string is parsed, and a non-numeric tail
        // throws NumberFormatException before any thread starts.
        total_length_media_img = media_image_path.length();
        last_slash_index_media_img = media_image_path.lastIndexOf('/');
        id_of_media_img_string = media_image_path.substring(last_slash_index_media_img + 1, total_length_media_img);
        id_of_media_img_int = Integer.parseInt(id_of_media_img_string);

        extStorageDirectory = Environment.getExternalStorageDirectory().toString();
        System.out.println("extStorageDirectory111======" + extStorageDirectory);

        File selected_file = new File(selectedImagePath);

        // Tripled to cover the three uploads, all sized by the original's length.
        double total_original_file_length = (selected_file.length()) * 3;


        System.out.println("total_original_file_length====" + total_original_file_length);

        // An 80,000-byte image gives 240,000, a per of 3.33 and a step of 3; a 400,000-byte image
        // gives a per of 0.67, which rounds to a step of 1.
        double per = (((max_bytes_transffered_at_once) / total_original_file_length) * 100);
        System.out.println("per===" + per);

        // from double convert to int
        int rounded = (int) Math.round(per);

        // Any image over about 533,000 bytes rounds per to 0. Without forcing 1, the loop would
        // add 0 on each pass and repeat the same percent until res is set.
        if (rounded == 0) {
            rounded_new = 1;
        } else {
            rounded_new = rounded;
        }

        System.out.println("rounded===" + rounded);


        Thread t1 = new Thread() {
            public void run() {

                // Steps about once a second, independent of the transfer, and stops below 95 or
                // when doFileUpload has set the result. With a step of 1 that takes about 94 seconds.
                for (int i = rounded_new; i < 95; i = i + rounded_new) {

                    try {
                        sleep(1000);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }

                    System.out.println("value of i is ===" + i);

                    // The check and the post share one lock, so each step either completes before
                    // doFileUpload sets res or is skipped, and the final view is never overwritten
                    // by a timed step.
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

        // Runs the three uploads on their own thread, so the timed steps continue while
        // doFileUpload blocks.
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

        // Starts both workers and ends; doInBackground does not wait for them.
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
     * Runs on the upload thread and returns the outcome it stores in res, which is true only if
     * all three uploads returned true. It then posts a done or a failure notification and, on
     * success only, passes the names to updateImageDbForAll.
     */
    public boolean doFileUpload() {

        ContentResolver crThumb = activity.getContentResolver();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // MINI_KIND is the larger of the two thumbnail kinds, and inSampleSize 1 asks for no
        // downscaling. A null bitmap makes compress throw, and the catch below leaves b1 unset.
        Bitmap myBitmapImg1 = MediaStore.Images.Thumbnails.getThumbnail(crThumb, id_of_media_img_int, MediaStore.Images.Thumbnails.MINI_KIND, options);

        File file = new File(extStorageDirectory, "thumbnail_image.PNG");


        try {
            outStream = new FileOutputStream(file);
            // PNG is lossless, so the quality argument is ignored here and for the micro
            // thumbnail.
            myBitmapImg1.compress(Bitmap.CompressFormat.PNG, 100, outStream);
            outStream.flush();
            outStream.close();

            // The stream is closed before the upload, so the file is complete when it is read.
            b1 = new UploadToFtp().ftpUploadImage(extStorageDirectory + "/thumbnail_image.PNG", image_desktop);
            System.out.println("staus of desktop picture upload ===" + b1);

        } catch (Exception e) {
            e.printStackTrace();
        }


        ContentResolver crThumb2 = activity.getContentResolver();
        BitmapFactory.Options options2 = new BitmapFactory.Options();
        options2.inSampleSize = 1;
        Bitmap myBitmapImg2 = MediaStore.Images.Thumbnails.getThumbnail(crThumb2, id_of_media_img_int, MediaStore.Images.Thumbnails.MICRO_KIND, options2);
        String extStorageDirectory1 = Environment.getExternalStorageDirectory().toString();
        // Same file name as the mini thumbnail, so b1's upload must finish before this overwrite;
        // the calls run in sequence on this thread.
        this.file2 = new File(extStorageDirectory1, "thumbnail_image.PNG");
        try {
            outStream2 = new FileOutputStream(file2);
            myBitmapImg2.compress(Bitmap.CompressFormat.PNG, 60, outStream2);
            outStream2.flush();
            outStream2.close();

            b2 = new UploadToFtp().ftpUploadImage("/sdcard/thumbnail_image.PNG", image_mobile);
            System.out.println("staus of mobile picture upload  ===" + b2);

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {

            System.out.println("selectedImagePath normal===>" + selectedImagePath);
            // The original file goes up last, and the temporary thumbnail is deleted only if this
            // call returns.
            b3 = new UploadToFtp().ftpUploadImage(selectedImagePath, image_normal);
            System.out.println("staus of normal picture upload  ===" + b3);

            File file_for_delete = new File("/sdcard/thumbnail_image.PNG");
            boolean staus_of_file_deletion = file_for_delete.delete();
            System.out.println("staus_of_file_deletion===" + staus_of_file_deletion);

        } catch (Exception ex1) {
            ex1.printStackTrace();
        }
        // a step that threw leaves its flag unset, which counts as a failed upload
        if ((Boolean.TRUE.equals(b1) && Boolean.TRUE.equals(b2) && Boolean.TRUE.equals(b3))) {
            System.out.println("HIIIIIIIIIII==== MY UPLOAD IS TRUELY POSSIBLE......");
            // Set under the lock before the final view is posted, so the progress thread stops
            // first.
            synchronized (notificationManager) { res = true; }
            // Marks the current view complete; the done notification below carries it.
            notification.contentView.setProgressBar(R.id.status_progress, 100, 100, false);
            notification.contentView.setTextViewText(R.id.status_text, "Upload Complete");
            notification.contentView.setTextViewText(R.id.status_text_percentage, String.valueOf(100) + " % complete");

            // Dark gray text marks the success view, in contrast to the red failure view.
            notification.contentView.setTextColor(R.id.status_text, Color.DKGRAY);
            notification.contentView.setTextColor(R.id.status_text_percentage, Color.DKGRAY);


            notificationManager.notify(prog_bar_id, notification);
            // The filled view moves onto a new notification with the done icon and auto-cancel,
            // posted under the same id so it replaces the ongoing one.
            RemoteViews filled = notification.contentView;
            Intent notificationIntent = new Intent(activity, BackgroudFTPUploader.class);
            PendingIntent contentIntent = PendingIntent.getActivity(activity.getApplicationContext(), 0, notificationIntent, 0);
            mNotificationManager = (NotificationManager) activity.getSystemService(ns);
            notification = new Notification(R.drawable.done, "Upload Complete.", System.currentTimeMillis());
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notification.contentView = filled;
            notification.contentIntent = contentIntent;
            notificationManager.notify(prog_bar_id, notification);
            toastFinal.show();
            // Sent only after all three uploads succeed, together with the user id, asset value
            // and asset type.
            new ServerPoring().updateImageDbForAll(userid, assetval, assettype, image_normal, image_desktop, image_mobile);
        } else if (!(Boolean.TRUE.equals(b1) && Boolean.TRUE.equals(b2) && Boolean.TRUE.equals(b3))) {
            System.out.println("HIIIIIIIIIII==== MY UPLOAD IS NOT POSSIBLE......");
            synchronized (notificationManager) { res = false; }
            // The failure view resets the bar to 0 and turns both texts red; the notification
            // below carries it.
            notification.contentView.setProgressBar(R.id.status_progress, 100, 0, false);
            notification.contentView.setTextViewText(R.id.status_text, "Sorry! Server is Busy!");
            notification.contentView.setTextViewText(R.id.status_text_percentage, "Upload failed! Try again!");
            notification.contentView.setTextColor(R.id.status_text, Color.RED);
            notification.contentView.setTextColor(R.id.status_text_percentage, Color.RED);


            notificationManager.notify(prog_bar_id, notification);
            RemoteViews filled = notification.contentView;
            Intent notificationIntent = new Intent(activity, BackgroudFTPUploader.class);
            PendingIntent contentIntent = PendingIntent.getActivity(activity.getApplicationContext(), 0, notificationIntent, 0);
            mNotificationManager = (NotificationManager) activity.getSystemService(ns);
            // The failure notice keeps the progress icon but is auto-cancel, so the user can
            // dismiss it.
            notification = new Notification(R.drawable.graphic_report_waste, "Sorry! Server Busy! Try Again!", System.currentTimeMillis());
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notification.contentView = filled;
            notification.contentIntent = contentIntent;
            notificationManager.notify(prog_bar_id, notification);
            toastFinal_sorry.show();
        }

        // Unboxes res, which both branches above set.
        return res;

    }
}
