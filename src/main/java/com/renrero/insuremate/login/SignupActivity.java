/*
 * Registers a new account from an e-mail address and a password. onCreate loads the ad WebView and
 * hides the save, cancel, home and exit buttons of the shared layout. submitSignUpVal rejects
 * blank fields, otherwise it sends the pair to ServerPoring.doSignUp with account type "free" on
 * the calling thread. A "success" of "true" in the last reply element opens SignUpSuccessActivity;
 * any other value shows the already-registered alert and clears both fields. Back returns to a
 * fresh LoginActivity.
 */
package com.renrero.insuremate.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

import com.renrero.insuremate.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignupActivity extends Activity {

	EditText et1, et2; 
	String password, email;
	JSONObject json_data;
	JSONArray SignUpJArray;
	ProgressDialog dialog;
	Button	homebtn,exitbtn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.signup);
        
        WebView adsDisplay = ((WebView) findViewById(R.id.adsDisplay));
		adsDisplay.getSettings().setJavaScriptEnabled(true);
		adsDisplay.loadUrl("http://ads.example/ad.html");
		
		 et1 = (EditText) findViewById(R.id.emailadd);   	    
		  et2 = (EditText) findViewById(R.id.passwordsignup);   	    
		  
		  Button btnsave = (Button) findViewById(R.id.btnsave);
		  Button btncancel = (Button) findViewById(R.id.btncan);
			
			// INVISIBLE hides these buttons but keeps their space in the layout.
			btnsave.setVisibility(View.INVISIBLE);
			btncancel.setVisibility(View.INVISIBLE);
			
			homebtn = (Button) findViewById(R.id.btnhome); 
			homebtn.setVisibility(View.INVISIBLE);
			
			exitbtn = (Button) findViewById(R.id.btnexit); 
			exitbtn.setVisibility(View.INVISIBLE);
	}
	
	public void submitSignUpVal(View v){
		
		// The dialog is shown before validation. The blank and failure branches dismiss it
		// themselves, while on success it is left for onPause to dismiss.
		dialog = ProgressDialog.show(SignupActivity.this, "","Loading. Please wait...");
		
		email = et1.getText().toString();
		password = et2.getText().toString();
		
	    // Blank input shows an alert and clears both fields; no request is sent.
	    if(email.equals("") || password.equals("") ){
	    	System.out.println("I am in BLANK");
	    	AlertDialog.Builder adb1=new AlertDialog.Builder(SignupActivity.this);
			
			adb1.setMessage("Fields can not be blank!");
			// Set an ok button on the dialog
			adb1.setPositiveButton("Ok", null);
			// show the dialog to the user(builder object)
			adb1.show();
			 et1.setText("");   	    
			 et2.setText("");   	    
			 dialog.dismiss();
		  }
		  
		  System.out.println("===email==="+email);
		
		  // This repeats the blank test instead of returning early, so a blank submit falls
		  // through here and skips the request.
		  if(!(email.equals("")) && !(password.equals("") ) ){
			  
		// Send the sign-up values to the server
			  SignUpJArray = new ServerPoring().doSignUp(email,password,"free");
			
			// SignUpArray collects every element's success value, but the decision below reads
			// json_data, which after the loop is the last element.
			String[] SignUpArray = new String[SignUpJArray.length()];       
	           
	        for(int i = 0; i < SignUpJArray.length(); i++)                                                                                                        
	        {                                                                                                                                   
	               json_data = null;
	               try {
	                               json_data = SignUpJArray.getJSONObject(i);
	               } catch (JSONException e) {
	                               e.printStackTrace();
	               }
	               try {
	            	 //get the success(true or false) variable value
		            	   SignUpArray[i] = json_data.getString("success");
	            	   System.out.println("---------------"+json_data.getString("success"));
	                      
	               } catch (JSONException e) {
	                               e.printStackTrace();
	               }
	        }
	        try {
	        	//if SUCCESS is true it will go the new screen or else it will stay in the same screen.
	        	 if(json_data.getString("success").equals("true")){
	        		  	System.out.println("I am in TRUE");
	        		    Intent intent = new Intent(getApplicationContext(), com.renrero.insuremate.login.SignUpSuccessActivity.class);
	        		    startActivity(intent);
	        		    finish();
	   	        }
	   	        else {
	   	        	System.out.println("I am in FALSE");
	   	        	AlertDialog.Builder adb1=new AlertDialog.Builder(SignupActivity.this);
	    			
	    			adb1.setMessage("This E-mail id is already registered!!");
	    			// Set an ok button on the dialog
	    			adb1.setPositiveButton("Ok", null);
	    			// show the dialog to the user(builder object)
	    			adb1.show();
	   	        	 
	   	        	   et1.setText("");   	    
	  			       et2.setText("");   	    
	   	        	 dialog.dismiss();
	   	        }
	   	       }catch(Exception e) {
			                e.printStackTrace();
			                dialog.dismiss();
	   	       }
		  }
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
	 * Only the first Back event, with a repeat count of 0, reopens login and finishes; held-key
	 * repeats are still reported as handled but do nothing.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
				Intent intent = new Intent(getApplicationContext(), com.renrero.insuremate.login.LoginActivity.class);
			    startActivity(intent);
		//when back button is pressed back to initial activity 
				finish();	
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
		}

	}
