/*
 * Shows the logged-in user's security details and lets them change their password. onCreate takes
 * the session user id into the userid field, loads the user's email, secret question and answer
 * from the server into the form, and wires the save and cancel buttons. Save checks the two
 * new-password fields and, if they match, sends every field in one update call; a reported success
 * clears the session user id and goes to the login screen. Cancel, the back key and the options
 * menu lead to other screens, and each of these closes this activity.
 */
package com.renrero.insuremate.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renrero.insuremate.InsuremateActivity;
import com.renrero.insuremate.R;
import com.renrero.insuremate.Utility;
import com.renrero.insuremate.login.LoginActivity;
import com.renrero.insuremate.login.ServerPoring;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UsersecurityinfoActivity extends Activity {
	
	private EditText email_addressText;
	private EditText secret_questionText;
	private EditText secret_answerText;
	private EditText current_passwordText;
	private EditText new_passwordText;
	private EditText confirm_newpasswordText;
	
	private TextView headertext;
	private Button btnsave;
	private Button btncan;
	
	/* Variables with information pulled from database */
    String userid;
    /**
     * successUpdateArray holds the update response and userSecurityArray the loaded security
     * records.
     */
    JSONArray successUpdateArray, userSecurityArray, updateValuesArray;
    /**
     * These strings start empty and are refilled from the form on every save click.
     */
    String email_address = "";
    String secret_question = "";
    String secret_answer = "";
    String current_password = "";
    String new_password = "";
    String confirm_newpassword = "";
    String utility_usertype;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.usersecurityinfo);
		
		WebView adsDisplay;
        adsDisplay= (WebView) findViewById(R.id.adsDisplay);
        // JavaScript is turned on so that scripts in the loaded ad page can run in this WebView.
        adsDisplay.getSettings().setJavaScriptEnabled(true);
        adsDisplay.loadUrl("http://ads.example/ad.html");
        
        btnsave= (Button) findViewById(R.id.btnsave);
        btncan= (Button) findViewById(R.id.btncan);
        // The id is read once here and used by both the load call and the update call.
        userid=new Utility().get_session_userid();
        
        email_addressText = (EditText) findViewById(R.id.email_address);
		secret_questionText = (EditText)findViewById(R.id.secret_question);
		secret_answerText = (EditText)findViewById(R.id.secret_answer);
		current_passwordText = (EditText)findViewById(R.id.current_password);
    	new_passwordText = (EditText)findViewById(R.id.new_password);
    	confirm_newpasswordText = (EditText)findViewById(R.id.confirm_newpassword);
        
        // Each record overwrites the three fields, so with several records the last one shows; an
        // empty array leaves the form blank.
        userSecurityArray=new ServerPoring().userSecurityDataLoad(userid);
        for(int i=0;i<userSecurityArray.length();i++){
	        
			JSONObject json_data=null;
			try{
				json_data=userSecurityArray.getJSONObject(i);
			}catch(Exception e){
				e.printStackTrace();
			}
			
			try{
				//pulls information from the database to display it to the screen
				email_addressText.setText(json_data.getString("emailid"));
				secret_questionText.setText(json_data.getString("secretquestion"));
				secret_answerText.setText(json_data.getString("secretanswer"));
			}catch(Exception e){
				e.printStackTrace();
		   }
				
		}
        //validates the fields and sends the update when save button is pressed
        btnsave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Values are read fresh on each click, so any edits made after loading are what
				// get sent.
				email_address = email_addressText.getText().toString();
				secret_question = secret_questionText.getText().toString();
				secret_answer = secret_answerText.getText().toString();
				current_password = current_passwordText.getText().toString();
				new_password = new_passwordText.getText().toString();
				confirm_newpassword = confirm_newpasswordText.getText().toString();
				
				// Checks run in order: empty new password, empty confirmation, then mismatch; only
				// a match reaches the server. For example, new "abc" with confirm "abd" shows the
				// mismatch dialog and sends nothing.
				if(new_password.equals("")){//new_password field is blank
					AlertDialog.Builder adb_msg = new AlertDialog.Builder(UsersecurityinfoActivity.this);
					adb_msg.setMessage("New password field is empty!");
					adb_msg.setPositiveButton("OK", null);
					adb_msg.show();
				}else{//new password field is not blank
					if(confirm_newpassword.equals("")){//confirm new password field is blank
						AlertDialog.Builder adb_msg = new AlertDialog.Builder(UsersecurityinfoActivity.this);
						adb_msg.setMessage("Confirm New password field is empty!");
						adb_msg.setPositiveButton("OK", null);
						adb_msg.show();
					}
					else{//confirm new password field is not blank
						if(new_password.equals(confirm_newpassword)){//password and confirm match
							// Only the new and confirm fields are checked here; email, question,
							// answer and current password go to the update as typed.
							successUpdateArray = new ServerPoring().updateUserSecurityInfo(userid, email_address, secret_question, 
                        			               secret_answer, current_password, new_password);
	        
							// One dialog appears per result object. A "success" value of exactly
							// "true" counts as success; any other value, such as "false", shows
							// the failure message.
							for(int i=0;i<successUpdateArray.length();i++){
								JSONObject json_data=null;
								try{
									json_data=successUpdateArray.getJSONObject(i);
								} catch (JSONException e) {
									e.printStackTrace();
								}
										
								try {
									Log.i("log_tag","success: "+json_data.getString("success"));
									// succesful update on database
									if(json_data.getString("success").equals("true")){
										// Refer back to login page
										AlertDialog.Builder adb2=new AlertDialog.Builder(UsersecurityinfoActivity.this);
											adb2.setMessage("You have successfully updated");
											adb2.setPositiveButton("OK", new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int id) {
													// After a successful change, the session user id is
													// cleared before the login screen opens, so the user
													// has to log in again.
													new Utility().set_session_userid("");
											        // This local userid hides the field and is read back
											        // only for the log line.
											        String userid = new Utility().get_session_userid();
											        System.out.println("userid---" + userid);
											        Intent intent4 = new Intent(getApplicationContext(), LoginActivity.class);
											  		startActivity(intent4);
											  		// finish removes this screen, so pressing back on
											  		// the login screen does not return here.
											  		finish();
												}
											});
										adb2.show();
									} 
									else{
										AlertDialog.Builder adb3=new AlertDialog.Builder(UsersecurityinfoActivity.this);
										adb3.setMessage("Failed to update your data");
										adb3.setPositiveButton("Ok",null);
										adb3.show();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
						else{//password and confirm do not match
							AlertDialog.Builder adb1 = new AlertDialog.Builder(UsersecurityinfoActivity.this);
	                        adb1.setMessage("Your Passwords do not match");
	                        adb1.setPositiveButton("Ok", null);
	                        adb1.show();
						}
					}
				}
			}
		});
        
        //cancel button defaults back to settings tab
		btncan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancel opens the settings screen and closes this one without saving anything.
				Intent myintent = new Intent(getApplicationContext(),SettingsActivity.class);
				startActivity(myintent);
				finish();
			}
		});

	}
	
	//creating the menu and inflating it
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = getMenuInflater();
	    // The options menu supplies the home and logout items handled below.
	    inflater.inflate(R.menu.optionmenu, menu);
	    return true;
	}
	
	//this actually performs the action when menu button is pressed
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Item ids other than home and logout fall through the switch, and the method still
        // returns true.
        switch (item.getItemId()) {
            case R.id.home:
            	Intent intent3 = new Intent(getApplicationContext(), InsuremateActivity.class);
            	// The session user type is read into utility_usertype before the home screen
            	// starts.
            	utility_usertype=new com.renrero.insuremate.Utility().get_session_usertype();
            	startActivity(intent3);
            	finish();
                break;
            case R.id.logout:
            	// Menu logout clears only the session user id; backToExit also clears the user
            	// type.
            	new Utility().set_session_userid("");
		        String userid = new Utility().get_session_userid();
		        System.out.println("userid---" + userid);
		        Intent intent4 = new Intent(getApplicationContext(), LoginActivity.class);
		  		startActivity(intent4);
		  		finish();
                break;    
        }
                
        return true;
    }
	
	/**
	 * Takes a View so it can serve as a click handler; it does the same as the menu's home item.
	 */
	public void backToHome(View v){
		Intent intent3 = new Intent(getApplicationContext(), InsuremateActivity.class);
		utility_usertype=new com.renrero.insuremate.Utility().get_session_usertype();
		startActivity(intent3);
		finish();
	}
	
	/**
	 * Clears both the session user id and the user type, logs the cleared values, and opens the
	 * login screen.
	 */
	public void backToExit(View v) {
		new Utility().set_session_userid("");
        String userid = new Utility().get_session_userid();
        new Utility().set_session_usertype("");
        String usertype = new Utility().get_session_usertype();
        System.out.println("logout userid---" + userid);
        System.out.println("logout usertype---" + usertype);
        Intent intent4 = new Intent(getApplicationContext(), LoginActivity.class);
  		startActivity(intent4);
  		finish();

	}
	
	//Back button returns to the settings screen; other keys go on to the default handling
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	        // A repeat count of 0 limits this to the first press, so holding the key does not
	        // start the settings screen again.
	        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {

                Intent intent = new Intent(getApplicationContext(), SettingsActivity.class);
               	 startActivity(intent);
               	 finish();
	        }

	        // Every back press returns true, repeats included, so the default back handling never
	        // runs; other keys go to the superclass.
	        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);

	}


}
