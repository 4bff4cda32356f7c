/*
 * Plays a list of videos passed in the launching Intent, one at a time, with Previous and Next
 * buttons. onCreate parses the "videojarray" extra as a JSON array, copies each element's
 * "gpp_url" into a string array, and plays index 0. The two button listeners move curindex by one
 * within the array's bounds, switch the buttons' enabled state at either end, and call playvideo,
 * which appends the relative path to LoginActivity.web_url and starts it in the VideoView with a
 * MediaController. Home and logout handlers work as on the other settings screens.
 */
package com.renrero.insuremate.settings;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.renrero.insuremate.InsuremateActivity;
import com.renrero.insuremate.R;
import com.renrero.insuremate.Utility;
import com.renrero.insuremate.login.LoginActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadVideo extends Activity {
		private Button btnsave,btncan;
		VideoView mVideoView;
		String headername;
		ProgressDialog imageloadprogressdialog;
		private TextView headertext;
		String roomidval;
		// Button for the previous video
		Button prevbtn;
		// Button for the next video
		Button nextbtn;
		String path;
		String userid;
		ImageView imView;
		JSONArray videonamejArray;
		String videoname;
		/**
		 * Index of the playing video in videoArray; the button handlers keep it between 0 and
		 * length − 1.
		 */
		int curindex=0;
		/**
		 * Set by playvideo to the last path segment and the full relative path of the most recent
		 * video.
		 */
		String video_full_name = "";
		String video_full_path = "";
	    @Override
	    public void onCreate(Bundle icicle) {
	      super.onCreate(icicle);
	      requestWindowFeature(Window.FEATURE_NO_TITLE);
	      setContentView(R.layout.videoload);
	      
	      btnsave = (Button) findViewById(R.id.btnsave);
          btncan= (Button) findViewById(R.id.btncan);
          btnsave.setVisibility(View.GONE);
          btncan.setVisibility(View.GONE);
          // Expects the launching Intent to carry the Headername and videojarray extras.
          Bundle extras = getIntent().getExtras();
          headername=extras.getString("Headername");
          String videonamejarrayString = extras.getString("videojarray");
          System.out.println("videonamejarrayString ######"+videonamejarrayString);
          try {
        	  videonamejArray = new JSONArray(videonamejarrayString);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
  		
  		// Declared final so the anonymous click listeners below can read it. It has one slot per
  		// JSON element; a slot stays null when its element or its gpp_url can't be read.
  		final String[] videoArray = new String[videonamejArray.length()];
  		for(int i=0;i<videonamejArray.length();i++){
  			JSONObject json_data = null;
  			try {
  				json_data = videonamejArray.getJSONObject(i);
  			} catch (Exception e) {
  				e.printStackTrace();
  			}
  			try {
  				System.out.println("Video Name: "+json_data.getString("gpp_url"));
  				// getString throws when gpp_url is missing, so the catch leaves that slot null,
  				// and playvideo returns early for it.
  				videoname=json_data.getString("gpp_url");
  				videoArray[i]=videoname;
  			} catch (Exception e) {
  				e.printStackTrace();
  			} 
  		}
  		
  		
	   prevbtn = (Button) findViewById(R.id.prevbtn);
      nextbtn = (Button) findViewById(R.id.nextbtn);
     
      
      
      
      
     mVideoView = (VideoView) findViewById(R.id.property_videoView);
     System.out.println("Current Video Name "+videoArray[curindex]);
     // The first video starts playing as soon as the screen is created.
     playvideo(videoArray[curindex]);
   
      // Next is enabled only when a second video exists; with one video the array length is 1 and
      // 0 < 0 fails.
      if(curindex<(videoArray.length-1))
       {
       	nextbtn.setEnabled(true);
       	
       }
     // Click event on Next button
        nextbtn.setOnClickListener(new View.OnClickListener() {
            @Override
			public void onClick(View v) {
            	System.out.println("Current Video Name "+videoArray[curindex]);
            	// With 3 videos at index 1, Next moves to 2, which equals length − 1, so Next is
            	// disabled and Previous enabled.
            	if(curindex<(videoArray.length-1))
            	{
            		curindex++;
            		prevbtn.setEnabled(true);
            		if(curindex==(videoArray.length-1))
            		{
            			nextbtn.setEnabled(false);
            		}
            		else
            		{
            			nextbtn.setEnabled(true);
            		}
            		playvideo(videoArray[curindex]);	
            	}
            	
            }
        });
      
     
      prevbtn.setOnClickListener(new View.OnClickListener() {
          @Override
			public void onClick(View v) {
        	  System.out.println("Current Video Name "+videoArray[curindex]);
        	  // Mirror of Next: going from index 1 to 0 disables Previous and re-enables Next.
        	  if(curindex>0)
        	  {
        		  curindex--;
        		  nextbtn.setEnabled(true);
        		  if(curindex==0)
        		  {
        			  prevbtn.setEnabled(false);
        		  }
        		  else
        		  {
        			  prevbtn.setEnabled(true);
        		  }
        		playvideo(videoArray[curindex]);
        	  }
          	
          }
      });	        
	      
	}
		
	public void playvideo(String selected_video){
		if (selected_video == null) return; // an entry without a gpp_url
		
		// Splitting on "/" keeps the last segment, so a path a/b/clip.3gp gives clip.3gp as
		// video_full_name.
		String[] selectedVideoPath_split = selected_video.split("/");
		video_full_name = selectedVideoPath_split[selectedVideoPath_split.length-1];
		video_full_path = selected_video;
		
		// The stored path is relative and becomes playable only after the static base URL from
		// LoginActivity is put in front of it.
		path = LoginActivity.web_url +video_full_path;
		
	       // An exception thrown while setting up playback is printed and the screen stays open
	       // with nothing started.
	       try {
	  	    	 System.out.println("#####Current Path #####"+path);
		  		  mVideoView.requestFocus();
		          mVideoView.setVideoURI(Uri.parse(path));
		          // A new controller is attached on every call, and show() makes its controls
		          // visible right away instead of waiting for a touch.
		          MediaController mc = new MediaController(this);
		          mVideoView.setMediaController(mc);
		          mVideoView.start();
		          mc.show();
	  		}
	  		catch(Exception e){
	  			e.printStackTrace();
	  		}
	}
	      
	    /**
	     * Opens the main activity and finishes this one, with the same View-argument shape as the
	     * other screens' handlers.
	     */
	    public void backToHome(View view) {
			Intent intent3 = new Intent(getApplicationContext(),
					InsuremateActivity.class);
			Utility utility = new Utility();
			String user_type =utility.get_session_usertype();

			startActivity(intent3);

			finish();
		}
	    
	    /**
	     * Blanks both session values, prints them as read back, then moves to the login screen and
	     * finishes this activity.
	     */
	    public void backToExit(View view) {
			new Utility().set_session_userid("");
			String userid = new Utility().get_session_userid();

			new Utility().set_session_usertype("");
			String usertype = new Utility().get_session_usertype();

			System.out.println("logout userid---" + userid);
			System.out.println("logout usertype---" + usertype);

			Intent intent4 = new Intent(getApplicationContext(),
					LoginActivity.class);
			startActivity(intent4);

			finish();
		}
}
