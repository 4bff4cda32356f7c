/*
 * Starts the device's video capture app as soon as the activity is created and asks it to save the
 * clip to a fixed file path. The back key opens the user profile screen.
 */
package com.renrero.insuremate.settings;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;

import java.io.File;

public class VideoRecordingActivity extends Activity {
	/**
	 * The path is fixed once per instance from the current time in milliseconds; for example, 1000
	 * gives /sdcard/1000_myvideo.3gp.
	 */
	String MyVideoFilePath="/sdcard/"+ System.currentTimeMillis()+ "_myvideo.3gp";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		play();
		
	}
	// Launches the camera app to record a video into MyVideoFilePath
	public void play()
	  {
	   Intent viewintent=new Intent();
	   File videofile=new File(MyVideoFilePath);
	   Uri videoFileUri = Uri.fromFile(videofile);
	   
	   viewintent.setAction("android.media.action.VIDEO_CAPTURE");
	   viewintent.putExtra(MediaStore.EXTRA_OUTPUT, videoFileUri);
	   // This extra asks the capture app to close itself once recording ends.
	   viewintent.putExtra("android.intent.extra.finishOnCompletion", true);
	   // Android treats a negative request code like startActivity, so no onActivityResult call
	   // follows.
	   startActivityForResult(viewintent, -1); 
	  }
	 //Back button returns to the user profile screen; other keys go on to the default handling
	 @Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
		        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {

	                Intent intent = new Intent(getApplicationContext(), UserProfileActivity.class);
	               	 startActivity(intent);
	               	 finish();
		        }

		        // Back presses are always consumed, repeats included; other keys go to the
		        // superclass.
		        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);

		}
}
