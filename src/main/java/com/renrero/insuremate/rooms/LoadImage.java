/*
 * Shows a series of server images one at a time, with previous and next buttons to step through
 * them. onCreate reads a JSON array string from the launching intent's extras, copies each
 * object's thumbnail_desktop_url into a local path array, and shows the first entry. The two click
 * listeners then move curindex and call downloadFile with the LoginActivity base URL joined to the
 * chosen path. downloadFile draws each image inside the imgDisplay WebView from generated HTML
 * rather than by decoding a bitmap. backToHome and backToExit leave the screen for the home or
 * login activity.
 */
package com.renrero.insuremate.rooms;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrero.insuremate.InsuremateActivity;
import com.renrero.insuremate.R;
import com.renrero.insuremate.Utility;
import com.renrero.insuremate.login.LoginActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadImage extends Activity {
	private TextView headertext;
	private Button btncan;
	private Button btnsave;
	WebView image_display;
	String headername;
	 Button  nextbtn,prevbtn;
		String userid;
		JSONArray imagenamejArray;
		String imagename;
	    ProgressDialog imageloadprogressdialog;
	      Bitmap bmImg;
	     String roomidval;
	     ImageView imView;
		 /**
		  * Index into the path array of the image on screen; it starts at the first entry and only
		  * the previous and next listeners change it.
		  */
		 int curindex = 0;

		@Override
		public void onCreate(Bundle icicle) {
			super.onCreate(icicle);
			// Must run before setContentView, because window features can't be requested once
			// content is set.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			
			setContentView(R.layout.imageload_new);
			
			WebView adsDisplay = (WebView) findViewById(R.id.adsDisplay);
			 adsDisplay.getSettings().setJavaScriptEnabled(true);
			 adsDisplay.loadUrl("http://ads.example/ad.html");
			
			image_display = (WebView) findViewById(R.id.imgDisplay);
			btnsave = (Button) findViewById(R.id.btnsave);
			btncan = (Button) findViewById(R.id.btncan);
			Utility obj = new Utility();
			userid = obj.get_session_userid();
			
			// The save and cancel buttons in this layout have no role on this screen, so they are
			// hidden.
			btnsave.setVisibility(View.GONE);
			btncan.setVisibility(View.GONE);
			Bundle extras = getIntent().getExtras();
			headername = extras.getString("Headername");
			String imagenamejarrayString =  extras.getString("imagejarray");
            
/* Parse imagenamejarrayString into an array of image paths to display from the server */
            try {
				// Each element is expected to be a JSON object whose thumbnail_desktop_url holds a
				// path that is appended to the server base URL.
				imagenamejArray = new JSONArray(imagenamejarrayString);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
           
            // Sized to match the JSON array so indexes line up; an element whose object or field
            // can't be read leaves its slot null.
            String imageArray[] = new String[imagenamejArray.length()];
            for(int i=0;i<imagenamejArray.length();i++){
            	JSONObject json_data=null;
            		
					try {
						json_data = imagenamejArray.getJSONObject(i);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					try {
                            Log.i("log_tag","name: "+json_data.getString("thumbnail_desktop_url")) ;
                            imagename  = json_data.getString("thumbnail_desktop_url");
                            
                            imageArray[i] = imagename;
                            System.out.println("recent imagename==="+imagename);
                            System.out.println("recent imageArray position value==="+imageArray[i]);
                            String photoUrl = LoginActivity.web_url +imageArray[curindex];
                            System.out.println("recent photo url==="+photoUrl);
					} catch (Exception e) {
						e.printStackTrace();
					}
            }
            System.out.print(imageArray.toString());
            prevbtn = (Button)findViewById(R.id.prevbtn);
            nextbtn = (Button)findViewById(R.id.nextbtn);
      
        	imView=(ImageView)findViewById(R.id.imview);
            
            // Shows the first image at once; with paths ["a","b","c"] the index starts at 0 and
            // the loaded URL is the base URL plus "a".
            downloadFile(LoginActivity.web_url +imageArray[curindex]);
            // Next is switched on only when at least a second image exists.
            if(curindex < imageArray.length - 1) {
                nextbtn.setEnabled(true);
            }
            
            nextbtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Trace with three paths: clicks move the index from 0 to 1 (prev enabled,
					// next stays on), then from 1 to 2, where next is disabled; a further click
					// fails this check and does nothing.
					if(curindex < imageArray.length - 1) {
						curindex++;
						prevbtn.setEnabled(true);
						if(curindex == imageArray.length - 1) {
							nextbtn.setEnabled(false);
						}else {
							nextbtn.setEnabled(true);
						}

						downloadFile(LoginActivity.web_url +imageArray[curindex]);
					}
				}
			});
            
            prevbtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Mirror of the next listener: stepping back from 2 to 1 turns next back on,
					// and reaching 0 disables prev.
					if(curindex > 0) {
						curindex--;	
						nextbtn.setEnabled(true);
						if(curindex == 0) {
							prevbtn.setEnabled(false);
						}else {
							prevbtn.setEnabled(true);
						}
						
						downloadFile(LoginActivity.web_url +imageArray[curindex]);
					}
				}
			});
		}
		
			public void downloadFile(String fileUrl) {
				Display display = getWindowManager().getDefaultDisplay(); 
				  display.getHeight();
				image_display.getSettings().setJavaScriptEnabled(true);
				    // The URL is HTML-escaped so quotes or ampersands in it can't end the src
				    // attribute early; the image is centered at a fixed 280 by 200 size, and
				    // built-in zoom lets the user enlarge it.
				    image_display.loadData("<html><head><style type='text/css'>body{text-align:center;}</style></head><body><img src='" + TextUtils.htmlEncode(fileUrl) + "' width='280' height='200'/></body></html>", "text/html","UTF-8");
				      image_display.getSettings().setSupportZoom(true);
				       image_display.getSettings().setBuiltInZoomControls(true);
				       // 0x000000 has a zero alpha byte, so the WebView background is fully
				       // transparent rather than black.
				       image_display.setBackgroundColor(0x000000);
			     }
			
			/**
			 * Takes a View so it can act as a layout onClick handler; finish removes this screen
			 * from the back stack once home opens.
			 */
			public void backToHome(View v) {
			
				Intent intent3 = new Intent(getApplicationContext(),
						InsuremateActivity.class);
				Utility obj = new Utility();
				obj.get_session_usertype();
				startActivity(intent3);
				finish();
			}

			public void backToExit(View v) {
				// Sets the stored user id and type to empty strings, then reads them back only to
				// print them before the login screen opens.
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
