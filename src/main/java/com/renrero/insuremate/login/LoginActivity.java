/*
 * Signs the user in and prepares session state for the rest of the app. onCreate warns when no
 * network is connected, loads an ad page into a WebView and wires the login button. A tap with
 * both fields filled starts a worker thread that waits two seconds, calls ServerPoring.logincheck,
 * then posts the reply handling back to the UI thread. On a "success" of "true", the user type and
 * version go into Utility, the static web and upload paths are chosen by version, and
 * InsuremateActivity replaces this screen. Any other status shows an alert and dismisses the
 * progress dialog.
 */
package com.renrero.insuremate.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

import com.renrero.insuremate.R;
import com.renrero.insuremate.Utility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity {
	private Button btnsubmit;
	JSONArray userDetails;
	ProgressDialog dialog;
	public String username,password;
	public String temp[];
	public EditText usernametxt, passwordtxt;
	int i;
	public String usertype_version = "";
	public String loginstatus = "";
	public  String menu = "";
	public String profile_status = "";
	public String usertype = "";
	public String userid = "";
	
	/**
	 * These are static so other screens can read them without an instance. They stay null until a
	 * successful login sets them.
	 */
	public static String web_url = null;
	public static String upload_image_url = null;
	public static String upload_video_url = null;
	
	Intent intent;
	
	/**
	 * Treats a network that is still connecting as online, unlike checkInternetConnection, which
	 * requires the network to be both available and connected.
	 */
	public boolean isOnline() {
	    ConnectivityManager cm =
	        (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo netInfo = cm.getActiveNetworkInfo();
	    if (netInfo != null && netInfo.isConnectedOrConnecting()) {
	    	System.out.print("true");
	        return true;
	    }
	    System.out.print("false");
	    return false;
	}
	
	/**
	 * Returns false when there is no active network at all, which triggers the warning in onCreate
	 * and skips the progress dialog on submit.
	 */
	private boolean checkInternetConnection() {
		// COnnectivity manager for the internet connection
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		// if no network is available networkInfo will be null, otherwise check
		// if we are connected
		if (cm.getActiveNetworkInfo() != null
				&& cm.getActiveNetworkInfo().isAvailable()
				&& cm.getActiveNetworkInfo().isConnected()) {
			return true;
		} else {
			System.out.print("Internet Connection Not Present");
			return false;
		}

	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// The warning does not stop setup: the layout and login button are still wired so the user
		// can retry once connected.
		if (!checkInternetConnection()) {
			// all the graphic repsentation for building a alert are shown
			AlertDialog.Builder adb1 = new AlertDialog.Builder(this);
			adb1.setMessage("Please check your internet Connection");
			adb1.setPositiveButton("Ok", null);
			adb1.show();
			
		}
		setContentView(R.layout.login);
		
		WebView adsDisplay = ((WebView) findViewById(R.id.adsDisplay));
		// JavaScript is enabled so the ad page loaded into this WebView can run its scripts.
		adsDisplay.getSettings().setJavaScriptEnabled(true);
		adsDisplay.loadUrl("http://ads.example/ad.html");
		
		usernametxt = (EditText)findViewById(R.id.username);	
		passwordtxt = (EditText)findViewById(R.id.password);	
		
				btnsubmit = (Button) findViewById(R.id.loginbtn);	
				btnsubmit.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
				
				username = usernametxt.getText().toString();
				password = passwordtxt.getText().toString();
				
				// Only an empty field is rejected here; a field of spaces is passed on to the
				// server.
				if(username.equals("") || password.equals("")){
					AlertDialog.Builder adb1=new AlertDialog.Builder(LoginActivity.this);    			
			    	adb1.setMessage("Please Enter Username and Password");				
			    	adb1.setPositiveButton("Ok", null);				    	
			    	adb1.show();
				}
				else{
						// The progress dialog is shown only when connected, so it can still be
						// null when the reply is handled; the later dismiss is wrapped in a try
						// for that case.
						if(checkInternetConnection()) 
							dialog = ProgressDialog.show(LoginActivity.this, "","Loading. Please wait...");
						
			    			// The network call runs off the UI thread. The handling is posted back
			    			// with runOnUiThread because views, dialogs and startActivity belong
			    			// on the UI thread.
			    			Thread t1 = new Thread() {
			    	 
			    	 public void run() {
			    	  try {
			    	      // This fixed two-second pause comes before every login request.
			    	      sleep(2000);
			    	      userDetails = new ServerPoring().logincheck(username,password);
			    	      runOnUiThread(new Runnable() {
			    	       public void run() {
			    	       
			    	        System.out.println("User Details"+userDetails);
			    	        
		    	        	// Each element's "success" value overwrites loginstatus, so with
		    	        	// several elements the last one decides. The session fields change
		    	        	// only for an element reporting "true".
		    	        	for(int i = 0; i < userDetails.length(); i++)                                                                                                        
		         	        {                                                                                                                                   
		         	               JSONObject json_data = null;
		         	               try {
		         	                               json_data = userDetails.getJSONObject(i);
		         	                               
		         	                               loginstatus = json_data.getString("success");	
		         	                               System.out.println("loginstatus"+loginstatus);
		         	                               if(loginstatus.equals("true")){
		         	                            	   
		         	                            	   usertype = json_data.getString("usertype");
		         	                            	   menu = json_data.getString("menu");
		         	                            	   profile_status = json_data.getString("profilestatus");
		         	                            	   userid = json_data.getString("userid");
		        	                                   usertype_version = json_data.getString("usertype_version");
		        	                                   
		         	                            	   // A version of "free" selects the demo paths, and
		         	                            	   // any other value selects the full ones. For
		         	                            	   // example, user id 42 on a free account gets an
		         	                            	   // image path ending in demo/scripts/uploads/42.
		         	                            	   if(usertype_version.equals("free")){
			        	                            	   web_url = "http://app.example/demo/";
			        	                            	   upload_image_url = "/public_html/demo/scripts/uploads/"+userid;
			        	                            	   upload_video_url = "/public_html/demo/scripts/upload_video/"+userid+"/Default/";
			        	                               }else{
			        	                            	   web_url = "http://app.example/";
			        	                            	   upload_image_url = "/public_html/scripts/uploads/"+userid;
			        	                            	   upload_video_url = "/public_html/scripts/upload_video/"+userid+"/Default/";
			        	                               }
		         	                               }		         	                            	   		         	                               
		         	                               
		         	                } catch (JSONException e) {
		         	                               e.printStackTrace();
		         	                }
		         	        }
		         	       
		         	    // Utilities are set for userid and usertype.. whereever they are needed in other activities
		         	       new Utility().set_session_userid(userid);
							
							if(loginstatus.equals("true")){
								
								new Utility().set_session_usertype(usertype);
								new Utility().set_session_usertype_version(usertype_version);
								
								intent = new Intent(getApplicationContext(), com.renrero.insuremate.InsuremateActivity.class);
								intent.putExtra("menu", menu); 
								intent.putExtra("profile_status", profile_status);
								
				    	    	startActivity(intent); 					
								// finish removes the login screen so Back from the home screen
								// does not return here.
								finish();
							}else{
								
								// "failed" means wrong credentials; any other non-"true" status
								// gets the general message.
								if(loginstatus.equals("failed")){
					    	    	AlertDialog.Builder adb1=new AlertDialog.Builder(LoginActivity.this);	    							
					    			adb1.setMessage("User Name or password is wrong!");		    					
					    			adb1.setPositiveButton("Ok", null);		    					
					    			adb1.show();
					    	    }else{
					    	    	AlertDialog.Builder adb1 = new AlertDialog.Builder(LoginActivity.this);	    							
					    			adb1.setMessage("Login Incorrect ! Please check Username and Password");	    					
					    			adb1.setPositiveButton("Ok", null);	    					
					    			adb1.show();
					    	    }
								
								try{
									if (dialog.isShowing()) {
					        			dialog.dismiss();
									}
								}catch(Exception e){
									e.printStackTrace();
								}
							}
		    	        } 
			    	   }); //end of rundUIThread
		    	  }
		    	  
		    	  catch (Exception e) {
		    	   // If sleep or the server call throws, the error is only printed and no
		    	   // UI-thread handling is posted.
		    	   e.printStackTrace();
		    	  }
		    	 }
		    	}; //end of Thread
		 	t1.start();
    
    		}
    		}
    		});
	}
	
	/**
	 * The login screen finishes here; SignupActivity's Back handler starts a fresh LoginActivity
	 * instead.
	 */
	public void go_for_signup(View v){
	
		intent = new Intent(getApplicationContext(), com.renrero.insuremate.login.SignupActivity.class);
    	startActivity(intent); 	
    	finish();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		System.out.println("onpause");
		
	try{
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}catch(Exception e){
		e.printStackTrace();
	}
	}
	
  	/**
  	 * Back finishes the activity and is reported as handled; every other key goes to the default
  	 * handling.
  	 */
  	public boolean onKeyDown(int keyCode, KeyEvent event) {
		   if (keyCode == KeyEvent.KEYCODE_BACK) finish();
		    return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
		  }
}
