/*
 * Lets the user write an enquiry email about a claim and sends it through ServerPoring. onCreate
 * takes the user id, property value and claim number from the launching intent, fills the claim
 * number field, and wires two buttons. Save checks that recipient, contact name and details are
 * non-empty, then passes all eight field values to ClaimEnqueryMail and shows a dialog for each
 * object in the returned array. Cancel goes back to EditClaimActivity in update mode. The options
 * menu and backToExit clear the session user id and user type through Utility before opening the
 * login screen.
 */
package com.renrero.insuremate.claimsmanagement;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.widget.ListView;
import android.widget.TextView;

import com.renrero.insuremate.InsuremateActivity;
import com.renrero.insuremate.R;
import com.renrero.insuremate.Utility;
import com.renrero.insuremate.login.LoginActivity;
import com.renrero.insuremate.login.ServerPoring;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClaimEnqueryActivity extends Activity { 

	private EditText SendEnqueryToText;
	private EditText SubjectText;
	private EditText ClaimNoText;
	private EditText ContactNameText;
	private EditText WorkPhoneNoText;
	private EditText HomePhoneNoText;
	private EditText MobilePhonNoText;
	private EditText EnqueryDetailsText;
	private Button btnsave;
	private Button btncan;
	private TextView headertext;
	
	/**
	 * Result of the most recent send; it is replaced on each save click that passes validation.
	 */
	JSONArray successArray;
	public ListView lv1;

	public String propertyvalue;
	String userid;
	String claim_no;
	
	/**
	 * Copies of the form fields, read again from the EditTexts at the start of every save click,
	 * so they match what was on screen when the mail was sent.
	 */
	String SendEnqueryTo,Subject,ClaimNo,ContactNamet,WorkPhoneNo,HomePhoneNo,MobilePhonNo,EnqueryDetails;
	 
	@Override
	public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);

	requestWindowFeature(Window.FEATURE_NO_TITLE);
	 
	setContentView(R.layout.claimenquery); 
	
	// The ad view runs with JavaScript enabled; it is separate from the form and nothing else in
	// this class touches it.
	WebView adsDisplay = (WebView) findViewById(R.id.adsDisplay);
	   adsDisplay.getSettings().setJavaScriptEnabled(true);
	   adsDisplay.loadUrl("https://ads.example/ad.html"); 

	Bundle extras = getIntent().getExtras();
	claim_no = extras.getString(claim_no);
	userid = extras.getString("userid");
	propertyvalue = extras.getString("propertyvalue");
 
	btnsave = (Button) findViewById(R.id.btnsave);
	btncan = (Button) findViewById(R.id.btncan);
	 
	SendEnqueryToText = (EditText) findViewById(R.id.SendEnqueryTo);
	SubjectText = (EditText) findViewById(R.id.Subject);
	ClaimNoText= (EditText) findViewById(R.id.ClaimNo);
	ContactNameText=(EditText) findViewById(R.id.ContactName);
	WorkPhoneNoText=(EditText) findViewById(R.id.WorkPhoneNo);
	HomePhoneNoText=(EditText) findViewById(R.id.HomePhoneNo);
	MobilePhonNoText=(EditText) findViewById(R.id.MobilePhonNo);
	EnqueryDetailsText=(EditText) findViewById(R.id.EnqueryDetails);

	// The claim number is filled in but stays editable; the value sent is whatever the field holds
	// at save time.
	ClaimNoText.setText(claim_no);

	btnsave.setOnClickListener(new View.OnClickListener() {
	public void onClick(View v) {
		 AlertDialog.Builder imagedialog = new AlertDialog.Builder(ClaimEnqueryActivity.this);
		 
		 SendEnqueryTo=SendEnqueryToText.getText().toString();
		 Subject=SubjectText.getText().toString();
		 ClaimNo=ClaimNoText.getText().toString();
		 ContactNamet=ContactNameText.getText().toString();
		 WorkPhoneNo=WorkPhoneNoText.getText().toString();
		 HomePhoneNo=HomePhoneNoText.getText().toString();
		 MobilePhonNo=MobilePhonNoText.getText().toString();
		 EnqueryDetails=EnqueryDetailsText.getText().toString();

		// Checks run in this order and only the first empty field is reported; for example, with
		// both recipient and contact name empty the user sees only the email message. Subject,
		// claim number and the three phone numbers are not checked and may be sent empty, and a
		// field holding only spaces does not count as empty.
		if(SendEnqueryTo.equals(""))
		{
			imagedialog.setMessage("Please Give Email Address");
			imagedialog.setPositiveButton("OK", null);
			imagedialog.show(); 
		}
		else if(ContactNamet.equals(""))
		{
			imagedialog.setMessage("Please Give Contact Name");
			imagedialog.setPositiveButton("OK", null);
			imagedialog.show(); 
		}
		else if(EnqueryDetails.equals(""))
		{
			imagedialog.setMessage("Please Give Inquiry Details");
			imagedialog.setPositiveButton("OK", null);
			imagedialog.show(); 
		}
		else
		{
		successArray=new ServerPoring().ClaimEnqueryMail(SendEnqueryTo,Subject,ClaimNo,ContactNamet,WorkPhoneNo,HomePhoneNo,MobilePhonNo,EnqueryDetails);

		// One result dialog is shown per element, so an empty array gives no feedback at all and a
		// two-element array stacks two dialogs.
		for(int i = 0; i < successArray.length(); i++)
		{
		JSONObject json_data = null;
		try {
		json_data = successArray.getJSONObject(i);
		} catch (JSONException e) {
		e.printStackTrace();
		}
		try {
		// getString throws if "success" is missing; the catch below then skips this element's
		// dialog.
		Log.i("log_tag","ClaimMail Status : "+json_data.getString("success")); 
		AlertDialog.Builder adb = new AlertDialog.Builder(ClaimEnqueryActivity.this);
		 
		// Only the exact string "true" counts as success; "false", "TRUE" or "1" all lead to the
		// warning.
		if(json_data.getString("success").equals("true"))
		{
		adb.setTitle("Success Message");
		adb.setMessage("You Have Sent Mail Successfully");
		}
		else
		{
		adb.setTitle("Warning");
		adb.setMessage("Mail Sending Failed");
		}
		adb.setPositiveButton("Ok", null);
		adb.show();

		} catch (JSONException e) {
		e.printStackTrace();
		}
		  
		   }
		  }
		}
		});
		// Cancel sends nothing and returns to the claim detail screen, passing the claim number
		// under the "claimid" key along with the user id and property value, then finishes this
		// screen.
		btncan.setOnClickListener(new View.OnClickListener() { 				
					public void onClick(View v) {
						Intent intent2 = new Intent(getApplicationContext(),EditClaimActivity.class);
						intent2.putExtra("param", "update");
						intent2.putExtra("claimid", claim_no);
						intent2.putExtra("userid", userid);
						intent2.putExtra("propertyvalue", propertyvalue);
						startActivity(intent2);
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

	/**
	 * Home opens the main screen and logout clears the session and opens login; both finish this
	 * screen, and true is returned for every item, including ones not matched here.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	    case R.id.home:
	    	 Intent intent3 = new Intent(getApplicationContext(),InsuremateActivity.class);
			  startActivity(intent3);
			  finish();
	        break;
	    case R.id.logout:
		    Utility us=new Utility();
		    // The id and type are set to empty strings and read back only for the log lines below.
		    us.set_session_userid("");
		    String userid=new Utility().get_session_userid();
		    Utility ust=new Utility();
		    ust.set_session_usertype("");
		    String usertype=new Utility().get_session_usertype();
			System.out.println("logout userid---"+userid);
			System.out.println("logout usertype---"+usertype);
			 Intent intent4 = new Intent(getApplicationContext(),LoginActivity.class);
			 startActivity(intent4);
			 finish();
	        break;
	    }
	    return true;
	}

	/**
	 * Takes the clicked View so it can serve as a button handler; opens the main screen and
	 * finishes this one.
	 */
	public void backToHome(View v) {
	 Intent intent3 = new Intent(getApplicationContext(),InsuremateActivity.class);
	Utility ust=new Utility();
	String usertype=ust.get_session_usertype(); 
	startActivity(intent3);
	finish();
	}

	/**
	 * Same steps as the logout menu item, in the form of a button handler that takes the clicked
	 * View.
	 */
	public void backToExit(View v) {
	Utility us=new Utility();  
	us.set_session_userid("");
	String userid=new Utility().get_session_userid();  
	Utility ut=new Utility();
	ut.set_session_usertype("");
	String usertype=new Utility().get_session_usertype();
	 System.out.println("logout userid---"+userid);
	 System.out.println("logout usertype---"+usertype);
	 Intent intent4 = new Intent(getApplicationContext(),LoginActivity.class);
	startActivity(intent4);
	finish();
	}
	/**
	 * Back always goes to the claim list, not to the previous screen. Held-key repeats are
	 * ignored, so only one list opens. Other keys go on to the
	 * default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    if ((keyCode == KeyEvent.KEYCODE_BACK)
	            && (event.getRepeatCount() == 0)) {
	    	Intent intent = new Intent(getApplicationContext(),ClaimsMangementActivity.class);
	    	startActivity(intent);
	    	finish();
	    }
	    return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);

	}

}
