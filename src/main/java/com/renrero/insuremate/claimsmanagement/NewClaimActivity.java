/*
 * Shows a form for entering a claim. At creation it fetches a policy number and a room list
 * through ServerPoring, fills the room and claim-type spinners, and each room selection reloads
 * the item spinner through populateSecondSpinnerMethod. The spinner listeners keep their choices
 * in roomid_for_item, itemid and claimtype_selected_val, which the save handler sends to
 * updateClaimTable along with the text fields. For the loss date, callDatePicker records which
 * view was tapped, showDialog makes onCreateDialog build a DatePickerDialog, and mDateSetListener
 * writes a YYYY-MM-DD date into the loss-date field. The menu, the back key and the two button
 * handlers move to the home screen, the claims list or login, and the logout paths clear the
 * session user id and type through Utility.
 */
package com.renrero.insuremate.claimsmanagement;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.renrero.insuremate.InsuremateActivity;
import com.renrero.insuremate.R;
import com.renrero.insuremate.Utility;
import com.renrero.insuremate.login.LoginActivity;
import com.renrero.insuremate.login.ServerPoring;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the form widgets, plus the selection state that the spinner listeners write and the save
 * handler reads.
 */
public class NewClaimActivity extends Activity{

	private Button btnsave;
	private Button btncan;
	private EditText ClaimNametext;
	private EditText PolicyNumbertext;
	private EditText dateofLosstext;
	private EditText contactnumbertext;
	private EditText damagedesctext;
	private EditText policynumber;
	private EditText ClaimMail;
	private TextView headertext;
	Spinner roomspinner;
	Spinner itemspinner;
	Spinner claimtypespinner;
	JSONArray json_item_Array;
	JSONObject json_policy_num_object;
	JSONArray policy_num_jArray;
	JSONObject json_claim_object;
	JSONArray json_claim_Array;
	ArrayList<HashMap<String, String>> item_mylist; 
	SimpleAdapter simpleadapter1;  
	SimpleAdapter simpleadapter2; 
	SimpleAdapter simpleadapter3; 
    String userid="";
    String propertyvalue="";
    String policy_number="";
    String buttondatepicker = "";
    String roomid_for_item = "";
    String claimtype_selected_val = "";
    String itemid = "";
    int position_item_spinner = 0;
    int position_room_spinner = 0;
    String param = "";
    String claimid = "";
    String roomname = "";
    String itemname = "";
    
    String claimnameupdate = "";
    String claimtypeupdate = "";
    String policynumberupdate = "";
    String dateoflossupdate = "";
    String contactnumupdate = "";
    String damagedescupdate = "";
    String resolvedateupdate = "";
    String claimstatusupdate = "";
    
    String claimnamevalue = "";
    String claimtypevalue = "";
    String policynumbervalue = "";
    String dateoflossvalue = "";
    String contactnumvalue = "";
    String damagedescvalue = "";
    String resolvedatevalue = "";
    String claimstatusvalue = "";
    String claimMailValue  = "";   
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or Android throws when the
		// feature is requested after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.newclaim);
		
		/* Start : Advertisement code */ 
		WebView adsDisplay;
		// The ad banner is a web view in the layout that loads a remote page with JavaScript
		// turned on.
		adsDisplay = (WebView) findViewById(R.id.adsDisplay);
		adsDisplay.getSettings().setJavaScriptEnabled(true);
		adsDisplay.loadUrl("https://ads.example/ad.html");
		
		/* End: Advertisement code */
				
		btnsave = (Button) findViewById(R.id.btnsave);
		btncan = (Button) findViewById(R.id.btncan);
		// policynumber and PolicyNumbertext both bind R.id.policynumber, so the policy number
		// written into one at startup is the text the save handler reads from the other.
		policynumber = (EditText) findViewById(R.id.policynumber);
		roomspinner = (Spinner) findViewById(R.id.Spinner01);
		itemspinner = (Spinner) findViewById(R.id.Spinner02);
		claimtypespinner = (Spinner) findViewById(R.id.Spinner03);
        ClaimMail = (EditText) findViewById(R.id.newclaimmail);		
		ClaimNametext = (EditText) findViewById(R.id.claimname);
		PolicyNumbertext = (EditText) findViewById(R.id.policynumber);
		dateofLosstext = (EditText) findViewById(R.id.lossdate);
		contactnumbertext = (EditText) findViewById(R.id.contactnumber);
		damagedesctext = (EditText) findViewById(R.id.damagelossdesc);
		
		// The launching Intent must carry extras; keys it lacks come back as null, and a null
		// param throws later at param.equals("add").
		Bundle extras = getIntent().getExtras(); 
		
		userid = extras.getString("userid");
		propertyvalue = extras.getString("propertyvalue");
		param = extras.getString("param");
		claimid = extras.getString("claimid");
	
    System.out.println("hello---");
		
		System.out.println("userid=="+userid+"propertyvalue=="+propertyvalue);
					
		
		/* Starting to get user related policy number */
		
	policy_num_jArray = new ServerPoring().getPolicyNumber(userid,propertyvalue);
	// Only the first object of the reply is read. A "policynumber" of "no value" blanks the field,
	// and any exception, including a missing key, is swallowed, so the field keeps its layout
	// text.
	try {
		   json_policy_num_object = policy_num_jArray.getJSONObject(0);
		   
	  if(json_policy_num_object.getString("policynumber").equals("no value"))
	  {
		  this.policynumber.setText("");  
	  }else{
		  policy_number = json_policy_num_object.getString("policynumber");
		  System.out.println("policynumber--"+policy_number);
		  this.policynumber.setText(policy_number);
	  
	  }
	  
	}catch(Exception e)
	{
	
	}
				/* End : user related policy number */
				
		
		/* Initiating the method for populating the first spinner value*/
		
		final JSONArray roomnamejarray = new ServerPoring().populateroomNamescombo(userid,propertyvalue);
		
		final String[] roomnames = new String[roomnamejarray.length()]; 
		final String[] roomids = new String[roomnamejarray.length()]; 
		final String[] ss = new String[roomnamejarray.length()]; 
		
		for(int i=0;i<roomnamejarray.length();i++){
			
			JSONObject json_data = null;
			
			try {
				json_data = roomnamejarray.getJSONObject(i);
				
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			// A row missing "roomname" or "id" is logged, and that slot stays null in roomnames or
			// roomids.
			try {
				
				roomnames[i] = json_data.getString("roomname");
				roomids[i] = json_data.getString("id");
				
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			
		}
		
		// These fixed labels are the claim types; claimtypes[pos] turns the chosen position into
		// the string sent on save.
		final String[] claimtypes ={"Contents", "Vehicle",
						 "House" };
		
		ArrayAdapter<CharSequence> roomadapter = new ArrayAdapter(this,
				android.R.layout.simple_spinner_item, roomnames);
		
		
		ArrayAdapter<CharSequence> claimtypeadapter = new ArrayAdapter(this,
				android.R.layout.simple_spinner_item, claimtypes);
		
		roomadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		roomspinner.setAdapter(roomadapter);
		
		
		// A Spinner reports its initial selection once the adapter is set and laid out, so the
		// item spinner is filled for the first room without any tap, and every later room change
		// fetches items again.
		roomspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id) {
				parent.getItemAtPosition(pos);
				// roomids holds the room ids in the same order as the names in roomnames, so the
				// spinner position indexes both.
				roomid_for_item  = roomids[pos];
				System.out.println("selected room value--"+roomid_for_item);
				populateSecondSpinnerMethod(roomid_for_item);

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		
		claimtypeadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		claimtypespinner.setAdapter(claimtypeadapter);
		
		
		// As with the room spinner, the first label is reported on layout, so
		// claimtype_selected_val holds "Contents" until the user picks another type.
		claimtypespinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id) {
				parent.getItemAtPosition(pos);
				claimtype_selected_val  = claimtypes[pos];
				System.out.println("selected claimtype value--"+claimtype_selected_val);
				

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		
		/* Starting save operation on the claim table */
		
		btnsave.setOnClickListener(new View.OnClickListener() {
   	   	    
   	   	    // The six text fields are copied into the *value fields on every tap, so the request
   	   	    // carries what is on screen at that moment.
   	   	    public void onClick(View v) {
   	   	    	
   	   	    	claimMailValue = ClaimMail.getText().toString();
   	   	    	claimnamevalue = ClaimNametext.getText().toString();
   	   	    	policynumbervalue = PolicyNumbertext.getText().toString();
   	   	    	dateoflossvalue = dateofLosstext.getText().toString();
   	   	    	contactnumvalue = contactnumbertext.getText().toString();
   	   	    	damagedescvalue = damagedesctext.getText().toString();
   	   	    	
   	   	    	// Each text field must be non-blank after trim; a contact number of "   " counts
   	   	    	// as empty and brings up the fill-up alert. The spinner selections are not checked
   	   	    	// and are sent as they stand, possibly "".
   	   	    	if((claimnamevalue.trim().length()!=0)&&(claimMailValue.trim().length()!=0)&&(policynumbervalue.trim().length()!=0)&&(dateoflossvalue.trim().length()!=0)&&(contactnumvalue.trim().length()!=0)&&(damagedescvalue.trim().length()!=0))
   	   	    	{
   	   	    	// The click handler waits for the returned array before going on, and only its
   	   	    	// first object is examined.
   	   	    	JSONArray return_claim_update_val = new ServerPoring().updateClaimTable(claimid,roomid_for_item,itemid,claimnamevalue,claimtype_selected_val,policynumbervalue,dateoflossvalue,contactnumvalue,damagedescvalue,userid,propertyvalue,claimMailValue);
   	   	    	JSONObject json_data = null;
				try {
					json_data = return_claim_update_val.getJSONObject(0);
				} catch (JSONException e) {
				   e.printStackTrace();
				}
				try {
					// Only a "success" of exactly "true" shows the saved dialog; any other value,
					// a missing first object or a JSON error shows nothing and leaves the form
					// open.
					if(json_data != null && json_data.getString("success").equals("true"))
					{
						AlertDialog.Builder adb1=new AlertDialog.Builder(NewClaimActivity.this);  
		   	        	adb1.setMessage("Your data has been Saved successfully.");  
		   	        	adb1.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								
								// OK opens the claims list and finishes this screen, so back does
								// not return to the submitted form.
								Intent intent2 = new Intent(getApplicationContext(), ClaimsMangementActivity.class);
								startActivity(intent2);
							    finish();		
								
							}
						});
		   	        	adb1.show();
						
					}
					
				} catch (JSONException e) {
					
					e.printStackTrace();
				}
   	   	    	
   	   	    	}
   	   	    	else
   	   	    	{
   	   	    		// A null listener makes OK just dismiss the alert, leaving the entered values
   	   	    		// in place.
   	   	    		AlertDialog.Builder adb1=new AlertDialog.Builder(NewClaimActivity.this);  
   	        		adb1.setMessage("Please fill up all the fields to proceed!");  
   	        		adb1.setPositiveButton("OK", null);
   	        		adb1.show(); 
   	   	    		
   	   	    	}

   	   	    }
   	   	});
		
	
		/* Starting to cancel operation*/
		
		if(param.equals("add"))
		{
		// The cancel button gets a listener only when param is "add"; for any other param a tap on
		// it does nothing.
		btncan.setOnClickListener(new View.OnClickListener() {
		   	   	    
		   	   	    public void onClick(View v) {
		   	   	    	
		   	   			Intent intent = new Intent(getApplicationContext(), ClaimsMangementActivity.class);
		   	   			startActivity(intent);
		   	   			finish();
		   	   	    	

		   	   	    }
		   	   	});	
			
			
		}
		/* End to cancel operation*/
		
		
	}
	
	/* populate data for second spinner*/
	
	 public void populateSecondSpinnerMethod(String roomid)
	 {
			
			
			// Runs on every room selection. The new adapter and listener replace the old ones, so
			// the itemids the listener indexes always match the list on screen.
			json_item_Array = new ServerPoring().getAllItemListForRoom(userid,propertyvalue,roomid);
			

			// Both arrays are sized to the reply, and an empty reply gives an empty item spinner.
			final  String[] itemnames = new String[json_item_Array.length()];
			final String[] itemids = new String[json_item_Array.length()];
	  
			for(int i=0;i<json_item_Array.length();i++){
				
				
				JSONObject json_data = null;
				
				try {
					json_data = json_item_Array.getJSONObject(i);
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					
					// An "no value" id still takes a slot as "" so that positions in itemnames and
					// itemids stay aligned. Picking it sets itemid to "".
					if(json_data.getString("id").equals("no value"))
					{
					   itemnames[i] = "";
					   itemids[i] = "";
					}else{
						
						itemnames[i] = json_data.getString("item_name");
					    itemids[i] = json_data.getString("id");
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			
			
			
			
			ArrayAdapter<CharSequence> itemadapter = new ArrayAdapter(this,
					android.R.layout.simple_spinner_item, itemnames);
			itemadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			
			itemspinner.setAdapter(itemadapter);
			itemspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int pos, long id) {
					parent.getItemAtPosition(pos);
					itemid  = itemids[pos];
					
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}
			});	 
		 
		 
	 }
	 
	 
	 
	 
	 

	 /**
	  * Called from the layout with the tapped view. Its resource name has the form
	  * package:id/entry, and the date callback searches that name to decide which field to fill.
	  */
	 public void callDatePicker(View view) {
		 
		    buttondatepicker = this.getApplicationContext().getResources().getResourceName(view.getId());
		    System.out.println("parent--"+buttondatepicker);
			// Managed dialogs are built by onCreateDialog only on first use and then reused by the
			// activity, so the picker starts on the current date at its first opening only.
			showDialog(DATE_DIALOG_ID);
		    }
   
	   /**
	    * This is the only id onCreateDialog handles; any other id returns null.
	    */
	   static final int DATE_DIALOG_ID = 0;

	   @SuppressWarnings("deprecation")
		@Override
	   protected Dialog onCreateDialog(int id) {
		   
		   
		     // Calendar.MONTH is zero-based, which is also the form DatePickerDialog expects.
		     Calendar c = Calendar.getInstance();
		     
		     int cyear = c.get(Calendar.YEAR);
		     int cmonth = c.get(Calendar.MONTH);
		     int cday = c.get(Calendar.DAY_OF_MONTH);
		  
		     switch (id) {
		  
		     case DATE_DIALOG_ID:
		      return new DatePickerDialog(this, mDateSetListener, cyear, cmonth,
		  
		    		  cday);
		     }
		  
		     return null;
		   
		   }
	   private DatePickerDialog.OnDateSetListener mDateSetListener =
		  
		     new DatePickerDialog.OnDateSetListener() {
		  
		  
		     public void onDateSet(DatePicker view, int year,
		  
		    		 int monthOfYear, int dayOfMonth) {
		    	 
		    	 // monthOfYear is zero-based, hence the +1; for example, index 2 with day 5 gives
		    	 // "3 /5 /" followed by the year.
		    	 String date_selected = String.valueOf(monthOfYear+1)+" /"+String.valueOf(dayOfMonth)+" /"+String.valueOf(year);
		    	 Toast.makeText(NewClaimActivity.this, "Selected Date is ="+date_selected, Toast.LENGTH_SHORT).show();
		  
		    	 // Reformat "M /D /YYYY" as "YYYY-MM-DD", padding single-digit month and day
		    	 String date_first_format = date_selected;
		    	 // Splitting on "/" leaves trailing spaces that trim() removes. The four tests
		    	 // cover each mix of one- and two-digit month and day, and exactly one of them
		    	 // fires. "3 /5 /Y" becomes Y-03-05 and "11 /25 /Y" becomes Y-11-25.
		    	 String[] substring = date_first_format.split("/");
		    	 if((substring[0].trim().length()==1)&&(substring[1].trim().length()==1))
		    	 {
		    		 date_selected =  substring[2].trim() + "-" + "0"+substring[0].trim() + "-" + "0"+substring[1].trim();
		    	 }
		    	 if((substring[0].trim().length()==1)&&(substring[1].trim().length()!=1))
		    	 {
		    		 date_selected =  substring[2].trim() + "-" + "0"+substring[0].trim() + "-" +substring[1].trim();
		    	 }
		         if((substring[0].trim().length()!=1)&&(substring[1].trim().length()==1))
		    	 {
		    		 date_selected =  substring[2].trim() + "-" + substring[0].trim() + "-" + "0"+substring[1].trim();
		    	 }
		    	 if((substring[0].trim().length()!=1)&&(substring[1].trim().length()!=1))
		    	 {
		    		 date_selected =  substring[2].trim() + "-" + substring[0].trim() + "-" + substring[1].trim();
		    	 }
		         System.out.println("new date==="+date_selected);
		         // Only a view whose resource name contains "datepickerbtn" fills the loss-date
		         // field; a date picked from any other view appears only in the toast.
		         if((buttondatepicker.indexOf("datepickerbtn"))>-1)
		         {
		        	 dateofLosstext.setText(date_selected);  
		         }
		         
		         
		           
		     }
		   };
		   
		   @Override
	   		public boolean onCreateOptionsMenu(Menu menu) {
				MenuInflater inflater = getMenuInflater();
				// Uses the shared option menu, whose home and logout items onOptionsItemSelected
				// handles.
				inflater.inflate(R.menu.optionmenu, menu);
				return true;
			}
			@Override
	   		public boolean onOptionsItemSelected(MenuItem item) {

				// The default branch also returns true, so other menu items are reported as
				// handled without any action.
				switch (item.getItemId()) {
				
				case R.id.home:
					Intent intent3 = new Intent(getApplicationContext(), InsuremateActivity.class);
					startActivity(intent3);
					finish();
					return true;					
				case R.id.logout:
					
	        		// Logout sets the session user id and type to "", then reads them back only to
	        		// log them before opening login.
	        		new Utility().set_session_userid("");
	        		String userid = new Utility().get_session_userid();  
	        		new Utility().set_session_usertype("");
	        		String usertype = new Utility().get_session_usertype();
	        		
	        		System.out.println("logout userid---"+userid);
	            	System.out.println("logout usertype---"+usertype);
	            	
		        	Intent intent4 = new Intent(getApplicationContext(), LoginActivity.class);
		    		startActivity(intent4);
		    		finish();
					return true;
				default:
					return true;
				}
			}
			
			/**
			 * Called from the layout; the user type read here is discarded, and the home screen
			 * opens while this one finishes.
			 */
			public void backToHome(View v){
	        	
	    		
	    			Intent intent3 = new Intent(getApplicationContext(), InsuremateActivity.class);
	    			new Utility().get_session_usertype();
	    			
	        		
	    	   		startActivity(intent3);
	    	   		finish();    		
	    	   	
			}
	        
	        /**
	         * Clears the session the same way as the logout menu item, then opens login and
	         * finishes this screen.
	         */
	        public void backToExit(View v){
	        	

	    		new Utility().set_session_userid("");
	    		String userid = new Utility().get_session_userid();  
	    		new Utility().set_session_usertype("");
	    		String usertype = new Utility().get_session_usertype();
	    		
	    		System.out.println("logout userid---"+userid);
	        	System.out.println("logout usertype---"+usertype);
	        	
	        	Intent intent4 = new Intent(getApplicationContext(), LoginActivity.class);
	    		startActivity(intent4);
	    		finish();			
	        	
	        }
	        
	        /**
	         * Keys other than back go on to the default handling. Only the first
	         * back press, not repeats, moves to the claims list.
	         */
	        public boolean onKeyDown(int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getRepeatCount() == 0) {

					Intent intent = new Intent(getApplicationContext(),
							ClaimsMangementActivity.class);
					startActivity(intent);
					finish();
				}

				// Back events are always consumed. Repeated ones do nothing, which stops the
				// default finish from running on top of the navigation above.
				return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
			}
				
}
