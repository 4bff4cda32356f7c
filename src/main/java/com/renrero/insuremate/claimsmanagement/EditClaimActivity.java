/*
 * Shows one claim's details read-only and lets the user delete it or send an enquiry about it.
 * onCreate reads userid, propertyvalue, param and claimid from the intent, and only when param is
 * "update" does it fetch the claim with getClaimListSelectedData and render its fields as HTML.
 * The save button is hidden, and the cancel button deletes the claim after a confirmation dialog,
 * returning to the claim list when the server reports success. claiminquiry hands the claim
 * number, user id and property value on to ClaimEnqueryActivity. The fields set in onCreate are
 * what claiminquiry and the delete handler read later.
 */
package com.renrero.insuremate.claimsmanagement;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.renrero.insuremate.InsuremateActivity;
import com.renrero.insuremate.R;
import com.renrero.insuremate.Utility;
import com.renrero.insuremate.login.LoginActivity;
import com.renrero.insuremate.login.ServerPoring;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditClaimActivity extends Activity { 

	
	private Button btnsave;
	private Button btncan;
	private TextView ClaimText;
	private TextView headertext;
	JSONArray json_claim_Array;
	JSONObject json_claim_object;
	
	String userid="";
	String propertyvalue="";
	String param="";
	String claimid ="";
	/**
	 * claimnumber holds the server's claim_number and is what claiminquiry forwards.
	 */
	String claim_no;String claimnumber="";
	String roomname="";
	String itemname="";
	/**
	 * These start as empty strings and getString stops at the first missing key, so a claim
	 * without "loss_date", for example, shows name, type and policy number while date of loss and
	 * every later field stay blank.
	 */
	String claimnameupdate="";
	String claimtypeupdate="";
	String policynumberupdate="";
	String dateoflossupdate="";
	String contactnumupdate="";
	String damagedescupdate="";
	String resolvedateupdate="";
	String claimstatusupdate="";

	@Override
	public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);

	requestWindowFeature(Window.FEATURE_NO_TITLE);
	 
	setContentView(R.layout.editclaim); 
	
	WebView adsDisplay = (WebView) findViewById(R.id.adsDisplay);
	   adsDisplay.getSettings().setJavaScriptEnabled(true);
	   adsDisplay.loadUrl("https://ads.example/ad.html");
	   
	btnsave = (Button) findViewById(R.id.btnsave);
	btncan = (Button) findViewById(R.id.btncan);
	ClaimText = (TextView) findViewById(R.id.textView1);
	 
	// Only delete (the cancel button) and enquiry are offered here, so save is removed from the
	// layout.
	btnsave.setVisibility(View.GONE);
	
	Bundle extras = getIntent().getExtras();
	
	userid = extras.getString("userid");
	propertyvalue = extras.getString("propertyvalue");
	param =extras.getString("param");
	claimid=extras.getString("claimid");
	
	 // Any other param leaves the text view with its layout content and all display fields empty.
	 if(param.equals("update")){
		 json_claim_Array = new ServerPoring().getClaimListSelectedData(claimid);
					try {
							// Only the first element is read; any further elements are ignored.
							json_claim_object = json_claim_Array.getJSONObject(0);
							
							claimnameupdate=json_claim_object.getString("claim_name");
							claimtypeupdate=json_claim_object.getString("claim_type");
							policynumberupdate=json_claim_object.getString("policy_number");
							dateoflossupdate=json_claim_object.getString("loss_date");
							contactnumupdate=json_claim_object.getString("contact_number");
							damagedescupdate=json_claim_object.getString("damage_desc");
							resolvedateupdate=json_claim_object.getString("claim_resolve_date");
							claimstatusupdate=json_claim_object.getString("claim_status");
							roomname=json_claim_object.getString("roomname");
							itemname=json_claim_object.getString("item_ids");
							claimnumber=json_claim_object.getString("claim_number");
					 
					} catch (JSONException e) {
						e.printStackTrace();
					}
					System.out.println("claimnameupdate--"+claimnameupdate+
							"policynumberupdate--"+policynumberupdate);

					// Each label and value is bold and followed by a line break, in the same order
					// the fields were read.
					ClaimText.setText(Html.fromHtml("<b>ClaimName:</b>"+"<b>"+claimnameupdate+"</b>" +
												"<br /><b>Claim Type:</b>" + "<b>"+claimtypeupdate+"</b>" + 
												"<br /><b>Policy Number:</b>" +"<b>"+ policynumberupdate+"</b>" + 
												"<br /><b>Date Of Loss:</b>" +"<b>"+ dateoflossupdate+"</b>" +
												"<br /><b>Contact Number:</b>" +"<b>"+ contactnumupdate+"</b>" +
												"<br /><b>Damage Description:</b>" +"<b>"+ damagedescupdate+"</b>" +
												"<br /><b>Claim Resolve Date:</b>" +"<b>"+ resolvedateupdate+"</b>" +
												"<br /><b>Claim Status:</b>" + "<b>"+claimstatusupdate+"</b>"+
												"<br /><b>Claim For Room:</b>" + "<b>"+roomname+"</b>"+ 
												"<br /><b>Claim For Item:</b>" + "<b>"+itemname+"</b>"+"<br />"));	

	}
	
	// The cancel button acts as delete; nothing is sent until the user confirms.
	btncan.setOnClickListener(new View.OnClickListener() { 				
				public void onClick(View v) {
					 AlertDialog.Builder adb2 = new AlertDialog.Builder(EditClaimActivity.this);
					 adb2.setMessage("Do You really want to delete your claim?");
					 adb2.setPositiveButton("OK", new DialogInterface.OnClickListener(){

					   public void onClick(DialogInterface dialog, int id)
					   { 
						    // Runs only after OK is pressed; only the first element of the
						    // returned array is checked.
						    JSONArray return_claim_delete_status = new ServerPoring().deleteClaimData(claimid);
							
							JSONObject json_data = null;
							
							try {
							json_data = return_claim_delete_status.getJSONObject(0);
							} catch (JSONException e1) {
							e1.printStackTrace();
							}

							try {	

							// The null check covers a parse failure just above. Only "true" opens
							// the confirmation; any other answer or a missing key shows nothing
							// and leaves this screen open.
							if (json_data != null && json_data.getString("success").equals("true")) {
							AlertDialog.Builder adb1 = new AlertDialog.Builder(EditClaimActivity.this);
							adb1.setMessage("Your data has been Deleted successfully.");
							// Its single button returns to the claim list and finishes this
							// screen, so back cannot reach the deleted claim.
							adb1.setPositiveButton("Yes", new DialogInterface.OnClickListener(){

					                   public void onClick(DialogInterface dialog, int id)
					                   {
					                	   
					                	   Intent intent2 = new Intent(getApplicationContext(), ClaimsMangementActivity.class);
					       				  
					       				// Starting new intent
					       				startActivity(intent2);
					       				
					       				finish();
					                   
					                   }});
							adb1.show();
							  }
							}catch (JSONException e) {
							e.printStackTrace();
							}
					   }});
					 
					 // No just closes the dialog without contacting the server.
					 adb2.setNegativeButton("No", null);
					 adb2.show();
					 
				}
	});
}
	/**
	 * Handler for the enquiry button; it opens the enquiry screen for this claim and finishes this
	 * one, and claimnumber is empty if the details were never loaded.
	 */
	public void claiminquiry(View view) { 
		  
		Intent intent = new Intent(getApplicationContext(),ClaimEnqueryActivity.class); 
		intent.putExtra(claim_no,claimnumber);
		intent.putExtra("userid",userid); 
		intent.putExtra("propertyvalue",propertyvalue);
		startActivity(intent);
		finish(); 

	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.optionmenu, menu);
	    return true;
	}

	/**
	 * Home opens the main screen and logout empties the session user id and type before opening
	 * login; both finish this screen, and true is returned for any item.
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
//			logout process
		    Utility us=new Utility();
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
	 * Same logout steps as the menu item, as a handler that takes the clicked View.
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
	 * Back always opens the claim list and ignores held-key repeats. Other keys go on to the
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
