/*
 * Lets the user enter an insurer's name, email, address, type, licence number and contact number
 * and send them to the server. Save reads all six fields, shows a warning dialog if the name or
 * email is empty, and otherwise passes the values to ServerPoring.addInsurerName, which returns a
 * JSONArray. Each element whose "success" string is "true" brings up a success dialog whose Ok
 * button opens the settings screen. Cancel and the Back key go straight to settings, and the
 * options menu offers home and logout as on the other settings screens.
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

public class InsurerNameAddActivity extends Activity {

	private Button btnsave,btncan;
	private TextView headertext;
	/**
	 * Hold the values read from the six fields at the latest Save click; they are overwritten on
	 * each click.
	 */
	String insurername,insureremailid,insureradress,insurertype,insurerlicenseno,insurercontctno;
	/**
	 * Response array from the latest addInsurerName call, walked element by element for a success
	 * flag.
	 */
	JSONArray successArray;
	String utility_usertype;
    public String user_type,user_type_back;	
    /**
     * The six input fields, looked up once in onCreate and read again on every Save click.
     */
    private EditText addinsurerEText,insureremailidText,insureradressText,insurertypeText,insurerlicensenoText,insurercontctnoText;
	@Override
    public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Done before setContentView, as Android requires for window features.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.insurernameadd);
            WebView adsDisplay = (WebView) findViewById(R.id.adsDisplay);
            adsDisplay.getSettings().setJavaScriptEnabled(true);
            adsDisplay.loadUrl("https://ads.example/ad.html");
            
            Utility utility_obj = new Utility();
   		 	// The session user type is read once when the screen is created and kept in
   		 	// user_type_back.
   		 	user_type_back = utility_obj.get_session_usertype();
   		 	System.out.print("user_type Insureer "+user_type);
            
            btnsave = (Button) findViewById(R.id.btnsave);
            btncan= (Button) findViewById(R.id.btncan);
            
            addinsurerEText = (EditText)findViewById(R.id.insurernameadd);
            insureremailidText = (EditText)findViewById(R.id.insureremailid);
            insureradressText = (EditText)findViewById(R.id.insureradress);
            insurertypeText = (EditText)findViewById(R.id.insurertype);
            insurerlicensenoText = (EditText)findViewById(R.id.insurerlicenseno);
            insurercontctnoText = (EditText)findViewById(R.id.insurercontctno);              
            
            btnsave.setOnClickListener(new View.OnClickListener() {
            	@Override
    			public void onClick(View v) {
            		// Text is read fresh on each click, so edits made after a failed check are
            		// picked up on the next Save.
            		insurername = addinsurerEText.getText().toString();
            		insureremailid = insureremailidText.getText().toString();
            		insureradress = insureradressText.getText().toString();
            		insurertype = insurertypeText.getText().toString();
            		insurerlicenseno = insurerlicensenoText.getText().toString();
            		insurercontctno = insurercontctnoText.getText().toString();
            		 // One builder serves whichever warning applies; only its message differs.
            		 AlertDialog.Builder adb1 = new AlertDialog.Builder(InsurerNameAddActivity.this);
            		 adb1.setTitle("Warning");
            		// The name is checked before the email, so with both empty only the company
            		// name warning shows. The test is equals(""), so a field holding only spaces
            		// passes.
            		if(insurername.equals("")){
            			adb1.setMessage("Please Give a Company Name");
            			adb1.setPositiveButton("Ok", null);
            			adb1.show();	
            		}else if(insureremailid.equals("")){
            			adb1.setMessage("Please Give a Company Email Address");
            			adb1.setPositiveButton("Ok", null);
            			adb1.show();	
            		}
            		else{
            			 
            			
            			 // Reached only when both name and email are non-empty; the other four
            			 // fields may be empty and are sent as they are.
            			 ServerPoring ServerPoringObj = new ServerPoring();
     					 successArray = ServerPoringObj.addInsurerName(insurername,insureremailid,insureradress,insurertype,insurerlicenseno,insurercontctno);
     					 // A success dialog is built for each element whose success value is
     					 // "true": two such elements would stack two dialogs, and elements with
     					 // any other value show nothing.
     					 for(int i=0;i<successArray.length();i++){
     						JSONObject json_data = null;
     						try {
     							json_data = successArray.getJSONObject(i);
     						} catch (JSONException e1) {
     							e1.printStackTrace();
     						}
     						
     						try {
     							// getString throws JSONException when the element has no "success"
     							// key; the catch below prints it and moves on to the next element
     							// with no dialog.
     							Log.i("log_tag", "Insurer Name: "+json_data.getString("success"));
     							if(json_data.getString("success").equals("true")){
     								AlertDialog.Builder adb = new AlertDialog.Builder(InsurerNameAddActivity.this);
                           		 	adb.setTitle("Success Message");
                           			adb.setMessage("Comapany Information Added Successfully");
                           						
                           			// Ok opens settings and finishes this screen; dismissing the
                           			// dialog any other way leaves the user on the form.
                           			adb.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
     								   public void onClick(DialogInterface dialog, int id) {
     									  Intent intent = new Intent(getApplicationContext(), SettingsActivity.class);
     									  startActivity(intent);
     									  finish();
     								   }
     								});
                           			adb.show();
     							}
     						} catch (JSONException e) {
     							e.printStackTrace();
     						}
     					}
            		}
    			}
    		});
            
            // Cancel discards the entered values without sending anything and returns to settings.
            btncan.setOnClickListener(new View.OnClickListener() {
            	@Override
    			public void onClick(View v) {
            		Intent myintent = new Intent(getApplicationContext(), SettingsActivity.class);  
            		startActivity(myintent);
            		finish();
            		
            	}
            });
    }
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.optionmenu, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns true for any item; logout here blanks only the session user id, leaving the user
		// type.
		switch(item.getItemId())
        {
        case R.id.home:
        	Intent intent3=new Intent(getApplicationContext(), InsuremateActivity.class);  
        	utility_usertype=new Utility().get_session_usertype();
    	     startActivity(intent3);
    	     finish();
            break;
        case R.id.logout:
    		new Utility().set_session_userid("");
    		String userid=new Utility().get_session_userid();
    		
    		System.out.println("userid---"+userid);
    		
    		Intent intent4=new Intent(getApplicationContext(), LoginActivity.class);  
    		startActivity(intent4);
    		finish();
            break;
        }	
		return true;
	}
	public void backToHome(View view) {
		
		Intent intent3=new Intent(getApplicationContext(), InsuremateActivity.class);  
    	utility_usertype=new Utility().get_session_usertype();
	     startActivity(intent3);
	     finish();
	}
	
	/**
	 * Blanks both session values, prints them as read back, then opens the login screen and closes
	 * this one.
	 */
	public void backToExit(View view) {
		
		new Utility().set_session_userid("");
		String userid=new Utility().get_session_userid();
		
		new Utility().set_session_usertype("");
		String usertype1=new Utility().get_session_usertype();
		
		System.out.println("logout userid---"+userid);
		System.out.println("logout usertype---"+usertype1);
		
		Intent intent4=new Intent(getApplicationContext(), LoginActivity.class);  
		startActivity(intent4);
		finish();
	}
	
	// Back returns to the settings screen; other keys go on to the default handling
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Acts on the first Back event only, so holding the key opens settings once.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{   
			Intent myintent = new Intent(getApplicationContext(), SettingsActivity.class);  
			startActivity(myintent);	
			finish();
		}
	
		// Back is always reported as handled, repeats included, because the || returns before
		// super is reached.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);  

	}
}
