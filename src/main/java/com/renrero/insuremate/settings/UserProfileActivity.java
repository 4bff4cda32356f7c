/*
 * Shows and edits the insurance profile of one property for the session user, alongside the camera
 * and media actions inherited from CameraActivity. onCreate reads the property and user ids from
 * Utility and fills the insurer spinner from ServerPoring. It then loads the stored profile
 * fields, writes them into the form, and wires the checkboxes and the save and cancel buttons.
 * Four checkbox listeners keep owner_occupied_status and rental_property_status in step with the
 * boxes, and the save handler sends the widget contents plus those two strings back through
 * ServerPoring and reports the result in a dialog. A date picker fills the due date field, and the
 * menu, back key and header buttons leave for the home, login or property list screens.
 */
package com.renrero.insuremate.settings;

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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.renrero.insuremate.CameraActivity;
import com.renrero.insuremate.InsuremateActivity;
import com.renrero.insuremate.PropertyListActivity;
import com.renrero.insuremate.R;
import com.renrero.insuremate.Utility;
import com.renrero.insuremate.login.LoginActivity;
import com.renrero.insuremate.login.ServerPoring;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener only for the date button b1; the save and cancel buttons get
 * their own anonymous listeners.
 */
public class UserProfileActivity extends CameraActivity implements View.OnClickListener 
{
	
	    private TextView headertext;
	    int i;
	    String utility_usertype;
	    String clickedIcon;
	    private Button btnsave,btncan;
	  
	    
	    
	    /**
	     * These hold the values read from the profile rows in onCreate. They fill the form once,
	     * and save reads the widgets rather than these fields.
	     */
	    public String insurername;
	    public String Amount_insured;
	    public String House_Size;
	    public String Insurance_Value;
	    public String Premium_Paid;
	    public String Premium_Due_Date;
	    public String Data_Dot;
	    public String Zip_Code;
	    public String Policy_Number;
	    public String notes;
	    /**
	     * These start as "" rather than null, so the equals checks in onCreate work when no rows
	     * arrive. The checkbox listeners later set them to "yes", "no" or the literal "NULL", and
	     * that string is what save sends.
	     */
	    public String owner_occupied_status = "";
	    public String rental_property_status = "";
	    public String insurer_agent_name;
	    
	    
	    
		/**
		 * Profile rows returned by getUserProfileData; each row is read by key in onCreate.
		 */
		JSONArray userprofiledetails;
		JSONArray userprofileupdatestatus;
		/**
		 * Both come from Utility in onCreate and are passed to the load and save calls and to the
		 * camera and gallery helpers.
		 */
		public String userid;
		public String propertyvalue;
		public CheckBox owner_occupied_yes;
		public CheckBox owner_occupied_no;
		public CheckBox rental_property_yes;
		public CheckBox rental_property_no;
		public Spinner insurernametext;
		public EditText insuredvaluettext;
		public EditText amntinsuredtext;
		public EditText housetext;
		public EditText policynotext;
		public EditText premiumpaidtext;
		public EditText premiumduedatetext;
		public EditText datadottext;
		public EditText postziptext;
		public EditText insurer_agent_nametext;
		public EditText notestext;
		/**
		 * Both are set on each save tap from the spinner's current selection.
		 */
		public String selectedspinneritem;
		public int selectedspinneritempos;
		public Intent intentnew;
		/**
		 * Rows for the insurer spinner, each read through its "company_name" key.
		 */
		JSONArray insurernamejarray;
		public String userprofile_saved_status_return="";
		
		/**
		 * e1 is bound to the same premium_due_date view as premiumduedatetext, so the date
		 * picker's text is what save reads.
		 */
		private EditText e1;
	    private Button b1;
	    
	    
	    
	   
	    @Override
		public void onCreate(Bundle savedInstanceState)
		{
			// requestWindowFeature has to run before setContentView; once content is added, the
			// platform rejects the feature request.
			super.onCreate(savedInstanceState);
			 requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.userprofile);
			
			 WebView adsDisplay = (WebView) findViewById(R.id.adsDisplay);
			 // JavaScript is enabled so the scripts in the page loaded into adsDisplay can run.
			 adsDisplay.getSettings().setJavaScriptEnabled(true);
			 adsDisplay.loadUrl("https://insurance-ads.example/ad.html");
			
			 
			 
			
				btnsave=(Button)findViewById(R.id.btnsave);
				btncan=(Button)findViewById(R.id.btncan);
				
			
			
				 
				 // propertyvalue picks which property's profile is loaded and later saved for this
				 // userid.
				 propertyvalue = new Utility().get_only_userprofile_selected_value();
					userid = new Utility().get_session_userid();
					System.out.println("Activity property value User Profile "+propertyvalue);
					System.out.println("Session user id "+userid);
					 
													
				    
					 
					 
					 
					
						//for date picker
					 
					       
						b1 = (Button) findViewById(R.id.button2);
						e1 = (EditText) findViewById(R.id.premium_due_date);
				       
				        // This activity is the listener, so a tap on b1 reaches onClick below and
				        // opens the date dialog.
				        b1.setOnClickListener(this);
				        //for date picker
						
				        
				        insurernamejarray=new ServerPoring().populateInsurerName();
						
						// The array has one slot per reply row, and a row without "company_name"
						// leaves its slot null.
						String[] insurernamearray= new String[insurernamejarray.length()];
						
						for (int i = 0; i < insurernamejarray.length(); i++) {
							JSONObject json_data = null;
							try {
								json_data = insurernamejarray.getJSONObject(i);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							try {
								insurernamearray[i]=json_data.getString("company_name");
								
							} catch (JSONException e) {
								e.printStackTrace();
							}
							
							
						}
						
						  Spinner insurernamespinner = (Spinner) findViewById(R.id.insurername);
							// The same adapter is used later to turn the loaded insurer name into
							// a spinner position.
							ArrayAdapter<CharSequence> insurernameadapter = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item, insurernamearray);
							insurernameadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
							
							insurernamespinner.setAdapter(insurernameadapter);
							
					 
			    //code to populate values from server start
				userprofiledetails=new ServerPoring().getUserProfileData(userid,propertyvalue);
				System.out.println("User Profile Details" + userprofiledetails);
				// Every field is overwritten for each row, so the last row wins. If a key is
				// missing, the fields read before it in that row keep the new values and the rest
				// keep the values from earlier rows. With no rows, all of them stay null, and the statuses "".
				for (int i = 0; i < userprofiledetails.length(); i++) {
					JSONObject json_data;
					try {
						json_data = userprofiledetails.getJSONObject(i);
						insurername=	 json_data.getString("insurer_company_name");
				    	
				    	
							    	Data_Dot=json_data.getString("data_dot");
							    	Zip_Code=json_data.getString("zip_code");
							    	Policy_Number=json_data.getString("policy_number");
							    	Premium_Paid=json_data.getString("premium_paid");
							    	Amount_insured=json_data.getString("amount_insured");
							    	House_Size=json_data.getString("house_size");
							    	Premium_Due_Date=json_data.getString("premium_due_date");
							    	notes=json_data.getString("notes");
							    	owner_occupied_status=json_data.getString("owner_occupied");
							    	rental_property_status=json_data.getString("rental_property");
							    	insurer_agent_name=json_data.getString("insurer_agent_name");
				    	
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
			
		        
		        
		        
				// insurernametext is the same spinner view as insurernamespinner, looked up again
				// by id.
				insurernametext=(Spinner)findViewById(R.id.insurername);
				insuredvaluettext=(EditText)findViewById(R.id.insuredvalue);
				housetext=(EditText)findViewById(R.id.house);
				policynotext=(EditText)findViewById(R.id.policyno);
				premiumpaidtext=(EditText)findViewById(R.id.premiumpaid);
				premiumduedatetext=(EditText)findViewById(R.id.premium_due_date);
				datadottext=(EditText)findViewById(R.id.datadot);
				postziptext=(EditText)findViewById(R.id.postzip);
				notestext=(EditText)findViewById(R.id.notes);
				insurer_agent_nametext=(EditText)findViewById(R.id.agentname);
				
				
				owner_occupied_yes=(CheckBox)findViewById(R.id.ownr_occupd_chk_yes);
				owner_occupied_no=(CheckBox)findViewById(R.id.ownr_occupd_chk_no);
				rental_property_no=(CheckBox)findViewById(R.id.rentl_prprty_chk_no);
				rental_property_yes=(CheckBox)findViewById(R.id.rentl_prprty_chk_yes);
				 
				// Each pair of boxes acts like a radio pair. Checking yes while no is checked
				// first unchecks no, whose listener sets "NULL", and then this line sets "yes".
				// Unchecking the only checked box leaves "NULL", not "".
				owner_occupied_yes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
		            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(isChecked)
				    {
				    
				    	owner_occupied_no.setChecked(false);  
				    	owner_occupied_status="yes";
				    }
				    else
				    {
				    	owner_occupied_status="NULL";
				    }
				    }
				    });
				 
				 // This mirrors the owner-occupied yes listener: checking no clears yes, and the
				 // final value is "no".
				 owner_occupied_no.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				    	if(isChecked)
					    {
						    
					    	owner_occupied_yes.setChecked(false);
					    	owner_occupied_status="no";
					    }
					    else
					    {
					    	owner_occupied_status="NULL";
					    }
				    }
				    });
			
				 
				 // Same radio-pair handling as the owner-occupied boxes, writing
				 // rental_property_status instead.
				 rental_property_yes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				    	if(isChecked)
					    {
						    
					    	rental_property_no.setChecked(false);
					    	rental_property_status="yes";
					    }
					    else
					    {
					    	rental_property_status="NULL";
					    }
				    }
				    });
				 
				 rental_property_no.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				    	if(isChecked)
					    {
						    
					    	rental_property_yes.setChecked(false);
					    	rental_property_status="no";
					    }
					    else
					    {
					    	rental_property_status="NULL";
					    }
				    }
				    });
			
			    // getPosition returns -1 when insurername matches no company name, as after an
			    // empty reply.
			    int spinnerPosition = insurernameadapter.getPosition(insurername);

				   //set the default according to value
				   insurernametext.setSelection(spinnerPosition);
				   // TextView treats a null text as empty, so fields left null by an empty reply
				   // show as blank boxes.
				   insuredvaluettext.setText(Amount_insured);
				   housetext.setText(House_Size);
				   policynotext.setText(Policy_Number);
				   insurer_agent_nametext.setText(insurer_agent_name);
				   System.out.println(insurer_agent_name);
				   premiumpaidtext.setText(Premium_Paid);
				   System.out.println("--"+Premium_Due_Date);
				   premiumduedatetext.setText(Premium_Due_Date);
				   datadottext.setText(Data_Dot);
				   postziptext.setText(Zip_Code);
				   notestext.setText(notes);
				   
				   // The listeners are already attached, so these setChecked calls run them, and
				   // they rewrite the status fields. They fire only when a box actually changes
				   // state, and the yes-then-no order keeps "yes" or "no" as loaded. These status
				   // fields are "" if the server returned no rows.
				   if(owner_occupied_status.equals("yes"))
				   {
					  
						      // Example with "no" loaded: this branch unchecks an already
						      // unchecked yes box, so no event fires. The no branch then checks
						      // no, and its listener sets "no" again. With "yes" loaded, the yes
						      // listener fires and keeps "yes", and unchecking the unchecked no
						      // box fires nothing.
						      owner_occupied_yes.setChecked(true);
				   }
				   else
				   {
						      owner_occupied_yes.setChecked(false);
					   
				   }
				    
					if(owner_occupied_status.equals("no"))
					   {
				    	
						 owner_occupied_no.setChecked(true);
					   }
					   else
					   {
				    		
						   owner_occupied_no.setChecked(false);
					   }
				    
				    if(rental_property_status.equals("yes"))
					   {
				    	
							rental_property_yes.setChecked(true);
					   }
					   else
					   {
					   		   rental_property_yes.setChecked(false);
					   }
					    
						if(rental_property_status.equals("no"))
						   {
					    	
							   rental_property_no.setChecked(true);
						   }
						   else
						   {
							   rental_property_no.setChecked(false);
							   
						   }
				   
				  
			
			

				 
				    btnsave.setOnClickListener(new View.OnClickListener() {

						public void onClick(View v) {
							
							   AlertDialog.Builder adb=new AlertDialog.Builder(UserProfileActivity.this);
							
							    // getItemAtPosition returns the adapter's CharSequence. The cast
							    // to String holds because the adapter was built from a String
							    // array.
							    selectedspinneritempos=insurernametext.getSelectedItemPosition();
							    selectedspinneritem=(String)insurernametext.getItemAtPosition(selectedspinneritempos);
							    
										// This sends the current widget contents, not the fields
										// loaded in onCreate, together with the two status strings
										// kept by the checkbox listeners.
										userprofileupdatestatus=new ServerPoring().updateUserProfileData(userid,propertyvalue,selectedspinneritem,insuredvaluettext.getText().toString(),housetext.getText().toString(),policynotext.getText().toString(),premiumpaidtext.getText().toString(),premiumduedatetext.getText().toString(),datadottext.getText().toString(),postziptext.getText().toString(),insurer_agent_nametext.getText().toString(),notestext.getText().toString(),owner_occupied_status,rental_property_status);
										
											System.out.println("userprofileupdatestatus"+ userprofileupdatestatus);		
											
											
											
							
											// The save result comes from the "success" key of the
											// last row. If the reply has no rows, it stays "".
											userprofile_saved_status_return = "";
											for (int i = 0; i < userprofileupdatestatus.length(); i++) {
										    	
							    				JSONObject json_data;
							    				
												try {
													json_data = userprofileupdatestatus.getJSONObject(i);
													
													userprofile_saved_status_return=json_data.getString("success");
												    	
						
												} catch (JSONException e) {
													e.printStackTrace();
												}
							    				
										    }
										
										// Only the exact string "true" counts as success; "TRUE",
										// "1" or "" all show the failure message.
										if(userprofile_saved_status_return.equals("true"))
										{
											
											adb.setMessage("You have successfully updated the data . ");
										}
										else
										{
											adb.setMessage("Sorry ! Data have not successfully updated . Try Again");
										
										}
										
										// An Ok button with a null listener just dismisses the
										// dialog, and the activity stays open for more edits.
										adb.setPositiveButton("Ok", null);
										adb.show();
							    				
											
											
											
										
						}
				    	
				    });
				    
				    
				    btncan.setOnClickListener(new View.OnClickListener() {

						public void onClick(View v) {
							// Go to the Property List Activity.
				  		  	  intentnew = new Intent(getApplicationContext(), PropertyListActivity.class);
				  		 intentnew.putExtra(clickedIcon,"settings");
				  		   startActivity(intentnew);
					          // Finishing here means back from the property list does not return
					          // to this form.
					          UserProfileActivity.this.finish();
							
						}
				    	
				    });
				   
				  
				    
						
						
					
					
				
		}//end of create
	    
	    
	    /* Method to create options menu */
		public boolean onCreateOptionsMenu(Menu menu) {
			MenuInflater mi = getMenuInflater();
			// Items inflated from optionmenu are handled in onOptionsItemSelected by their ids
			// home and logout.
			mi.inflate(R.menu.optionmenu, menu);
			return true;
		}
		/*
		 * Override method to implement menu actions
		 */
		public boolean onOptionsItemSelected(MenuItem item) {
			// This returns true for every item, so ids other than home and logout are also
			// reported as handled.
			switch (item.getItemId()) {

			case R.id.home:
				Intent intent3 = new Intent(getApplicationContext(),InsuremateActivity.class);
				utility_usertype = new Utility().get_session_usertype();				
				startActivity(intent3);
				this.finish();
				break;

			case R.id.logout:
				// Logout clears only the session user id before opening the login screen; unlike
				// backToExit, the session user type is left as is.
				new Utility().set_session_userid("");
				String userid = new Utility().get_session_userid();				
				System.out.println("userid---"+userid);
				Intent intent4 = new Intent(
					getApplicationContext(),LoginActivity.class);
				startActivity(intent4);
				this.finish();
				break;
			}
			return true;
		}
	    
	    
	    /**
	     * The dialog id that onClick passes to showDialog and onCreateDialog matches on.
	     */
	    static final int DATE_DIALOG_ID = 0;
	    
	    
	    
	    //for date picker
	    
	    @Override
	    protected Dialog onCreateDialog(int id) {
	    
	    // Any id other than DATE_DIALOG_ID falls through and returns null.
	    Dialog dialog = null;
	    // Calendar.MONTH is zero-based, the same as DatePickerDialog expects. Managed dialogs are
	    // built once per id and then reused, so the picker starts on the day it was first built.
	    Calendar c = Calendar.getInstance();
		int cyear= c.get(Calendar.YEAR);
		int cmonth= c.get(Calendar.MONTH);
		int cday= c.get(Calendar.DAY_OF_MONTH);
		
	    switch(id) {
	    case DATE_DIALOG_ID:
	    dialog = new DatePickerDialog(this,mDateSetListener,cyear, cmonth, cday);
	    
	    break;
	    }
	    return dialog;
	    
	    }
	    
	    
	    private DatePickerDialog.OnDateSetListener mDateSetListener =
	    new DatePickerDialog.OnDateSetListener() {
	    	
	    	
	    public void onDateSet(DatePicker view, int year, int monthOfYear,
	    int dayOfMonth) {
	    	String date_selected = ""+String.valueOf(dayOfMonth)+"-"+(String.valueOf(monthOfYear + 1))+"-"+String.valueOf(year);
	    	// monthOfYear is zero-based, hence the +1. Day and month are padded to two digits, so
	    	// day 5 with monthOfYear 2 gives "05-03-" followed by the year, overwriting the
	    	// unpadded string built above.
	    	String month = String.valueOf(monthOfYear + 1);
	    	String day = String.valueOf(dayOfMonth);
	    	if(month.trim().length() == 1)
	    	{
	    		month = "0" + month; 
	    	}
	    	if(day.trim().length() == 1)
	    	{
	    		day = "0"+day;
	    	}		    		
	    	date_selected = ""+day+"-"+month+"-"+String.valueOf(year);		    	
	    	// Writing to e1 puts the date into the premium_due_date view that the save handler
	    	// reads.
	    	e1.setText(date_selected);
	    }
	    };
	 
	    /**
	     * Only b1 registers this listener, so any call here opens the date dialog.
	     */
	    public void onClick(View v) {

	    showDialog(DATE_DIALOG_ID);

	    }
	    
	    //for date picker end
	    
	    //camera call
	    
	    public void camera_onclick(View view)
		{
			// This offers two choices; the chosen index decides between the photo helper and the
			// video screen.
			System.out.println("Inside camera_onclick of Property Page");
			final CharSequence[] items={"Capture Image","Record Video"};
			AlertDialog.Builder builder=new AlertDialog.Builder(UserProfileActivity.this);
			builder.setTitle("Select Item");
			builder.setItems(items, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichItem) {
					System.out.println("Selected Item "+whichItem);
					// Item 0 hands the property and user ids to do_cam_work with the "property"
					// kind. Any other item opens VideoRecordingActivity and finishes this screen,
					// so unsaved form edits are dropped.
					if(whichItem==0){
						do_cam_work(propertyvalue, userid, "property");		
					}
					else
					{
						Intent video_record_intent = new Intent(getApplicationContext(),
								VideoRecordingActivity.class);
						
						//go to record video
											
						startActivity(video_record_intent);
						UserProfileActivity.this.finish();
						
					}
					
				}
			});
			builder.show();
		}
		
	    
	    public void image_view(View view)
		{
			System.out.println("Inside image_view");
			final CharSequence[] items={"Images","Videos"};
			AlertDialog.Builder builder=new AlertDialog.Builder(UserProfileActivity.this);
			builder.setTitle("Select Item");
			builder.setItems(items, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichItem) {
					System.out.println("Selected Item "+whichItem);
					// Item 0 shows images through do_image_view; the other item shows videos for
					// the same property and user.
					if(whichItem==0){
						do_image_view(propertyvalue, userid, "property");		
					}
					else
					{
						do_video_view(propertyvalue, userid);
					}
					
				}
			});
			builder.show();
		}
		
		public void gallery_view(View view)
		{
			System.out.println("Inside gallery_view");
			final CharSequence[] items={"Images","Videos"};
			AlertDialog.Builder builder=new AlertDialog.Builder(UserProfileActivity.this);
			builder.setTitle("Select Item");
			builder.setItems(items, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichItem) {
					System.out.println("Selected Item "+whichItem);
					// show_video_gallery below takes the user id first, unlike the other helpers
					// here, which take the property value first.
					if(whichItem==0){
						do_gallery_work(propertyvalue, userid, "property");		
					}
					else
					{
						show_video_gallery(userid, propertyvalue);
					}
					
				}
			});
			builder.show();
			
			
		}

		/* Method to go back to the home page */
		public void backToHome(View v){
	    	//To Home page
	    	Intent intent3 = new Intent(
					getApplicationContext(),
					InsuremateActivity.class);
			// Home leaves the session untouched and finishes this screen after starting
			// InsuremateActivity.
			utility_usertype = new Utility().get_session_usertype();
			startActivity(intent3);
			this.finish();
	    }
		/* Logout Activity */
		public void backToExit(View v){
			//To back Exit
			new Utility().set_session_userid("");
			String userid = new Utility().get_session_userid();
			new Utility().set_session_usertype("");
			String usertype1 = new Utility().get_session_usertype();			
			System.out.println("logout userid---"+userid);
			System.out.println("logout usertype---"+usertype1);
			Intent intent4 = new Intent(
					getApplicationContext(),LoginActivity.class);
			startActivity(intent4);
			this.finish();
			
	    }
		/* Method to handle onkeybackdown events */
		@Override
		 public boolean onKeyDown(int keyCode, KeyEvent event) {
		     // Only the first back press navigates. Repeated back events are consumed as well;
		     // other keys go on to the default handling.
		     if (keyCode == KeyEvent.KEYCODE_BACK
		             && event.getRepeatCount() == 0) {
		    	        //Go to PropertyListActivity
		    	         Intent intent = new Intent(getApplicationContext(), PropertyListActivity.class);
		    	         // Back goes to the property list the same way the cancel button does,
		    	         // with the same extra.
		    	         intent.putExtra(clickedIcon,"settings");
		                 startActivity(intent);
		                 this.finish();
		                 
		        
		     } 
		     
		     // Consuming back here also stops the default back behaviour of finishing without
		     // opening the list.
		     return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
		 }

}
