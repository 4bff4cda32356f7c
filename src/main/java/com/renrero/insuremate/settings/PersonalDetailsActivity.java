/*
 * Shows a screen where the signed-in user views and edits their profile, then sends the edits to a
 * server. onCreate fetches the profile for the session user id through ServerPoring, copies the
 * fields of the returned JSON objects into the *display strings, and loads those into the
 * EditTexts and the two gender check boxes. Saving reads every EditText back into the matching
 * plain strings and passes them, with the gender string kept current by the check-box listeners,
 * to the update call, then reports the result in a dialog. A date picker fills the date-of-birth
 * box, and the Save, Cancel, back key, menu and layout handlers move to the settings, home or
 * login screens, some of them changing the session user id or type first.
 */
package com.renrero.insuremate.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.renrero.insuremate.InsuremateActivity;
import com.renrero.insuremate.R;
import com.renrero.insuremate.Utility;
import com.renrero.insuremate.login.LoginActivity;
import com.renrero.insuremate.login.ServerPoring;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalDetailsActivity extends Activity implements View.OnClickListener  {
	
	private Button b1;
	private Button btnsave;
	private Button btncan;
	
	String utility_usertype;
	
	private TextView headertext;

	/**
	 * Id passed to showDialog and matched in onCreateDialog; any other id yields no dialog.
	 */
	static final int DATE_DIALOG_ID = 0;

	/**
	 * Profile rows returned by the server in onCreate; only read there.
	 */
	JSONArray personaldetails;
	/**
	 * Server reply to the last save; one result dialog is shown for each element.
	 */
	JSONArray successUpdateArray;
	String userid = "";
	/**
	 * These plain strings hold what the user typed and are read from the EditTexts only when Save
	 * is pressed. gender is the exception: it is set from the server data and then changed by the
	 * check-box listeners.
	 */
	String firstname = "";
	String lastname = "";
	String gender = "";
	String dob = "";
	String contactnum = "";
	String drivinglic = "";
	String professionalregnum = "";
	String addresstype = "";
	String streetnum = "";
	String unitnum = "";
	String suburb = "";
	String state = "";
	String postcode = "";
	String accountnum = "";
	String companyname = "";
	String companyemail = "";
	String companyaddress = "";
	String companytype = "";
	String companylicnum = "";
	String companycontactnum = "";

	
	/**
	 * These hold the values loaded from the server and are only used to fill the EditTexts in
	 * onCreate; the loaded gender goes straight into gender instead.
	 */
	String firstnamedisplay = "";
	String lastnamedisplay = "";
	String genderdisplay = "";
	String dobdisplay = "";
	String contactnumdisplay = "";
	String drivinglicdisplay = "";
	String professionalregnumdisplay = "";
	String addresstypedisplay = "";
	String streetnumdisplay = "";
	String unitnumdisplay = "";
	String suburbdisplay = "";
	String statedisplay = "";
	String postcodedisplay = "";
	String accountnumdisplay = "";
	String companynamedisplay = "";
	String companyemaildisplay = "";
	String companyaddressdisplay = "";
	String companytypedisplay = "";
	String companylicnumdisplay = "";
	String companycontactnumdisplay = "";
	
	public EditText firstnametxt;
	public EditText lastnametxt;
	public CheckBox malechkbox;
	public CheckBox femalechkbox;
	
	public EditText dobtxt;
	public EditText contactnumtxt;
	public EditText drivinglictxt;
	public EditText professionalregnumtxt;
	public EditText addresstypetxt;
	public EditText streetnumtxt;
	public EditText unitnumtxt;
	public EditText suburbtxt;
	public EditText statetxt;
	public EditText postcodetxt;
	public EditText accountnumtxt;
	public EditText companynametxt;
	public EditText companyemailtxt;
	public EditText companyaddresstxt;
	public EditText companytypetxt;
	public EditText companylicnumtxt;
	public EditText companycontactnumtxt;
	

	/**
	 * Formats the picked date as a two-digit day, a two-digit month and the year, joined by
	 * dashes, and writes it into the date-of-birth box. DatePicker months start at zero, hence the
	 * +1: picking 5 March 2001 gives monthOfYear 2, so month "3" is padded to "03" and day "5" to
	 * "05", and the text becomes "05-03-2001".
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			String date_selected = String.valueOf(dayOfMonth) + "-"
					+ String.valueOf(monthOfYear + 1) + "-"
					+ String.valueOf(year);
			
			String month = String.valueOf(monthOfYear + 1);
			String day = String.valueOf(dayOfMonth);
			
			if(month.trim().length() == 1)
				month = "0"+month;
			if(day.trim().length() == 1)
				day = "0"+day;
			
			date_selected = String.valueOf(day) + "-" + month + "-"
					+ String.valueOf(year);
			dobtxt.setText(date_selected);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because requesting a window feature after the content
		// is set throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.personaldetails);
		// Loads a remote page into the ad area with JavaScript turned on.
		WebView adsDisplay = (WebView) findViewById(R.id.adsDisplay);
		adsDisplay.getSettings().setJavaScriptEnabled(true);
	
		adsDisplay.loadUrl("https://ads.example/ad.html");
		b1 = (Button) findViewById(R.id.button1);
		// Only this button uses the activity-level onClick, which opens the date picker; Save and
		// Cancel get their own listeners further down.
		b1.setOnClickListener(this);
		btnsave = (Button) findViewById(R.id.btnsave);
		btncan = (Button) findViewById(R.id.btncan);


		// Session user id. It is used both to load and to save the profile, and it is written back
		// to the session before leaving for settings.
		userid = new Utility().get_session_userid();
		
		firstnametxt = (EditText)findViewById(R.id.FirstName);
		lastnametxt = (EditText)findViewById(R.id.LastName);
		dobtxt = (EditText)findViewById(R.id.date_of_birth);
		contactnumtxt = (EditText)findViewById(R.id.ContactNumber);
		drivinglictxt = (EditText)findViewById(R.id.DrivingLicense);
		professionalregnumtxt = (EditText)findViewById(R.id.ProfessionalRegNum);
		addresstypetxt = (EditText)findViewById(R.id.AddressType);
		streetnumtxt = (EditText)findViewById(R.id.StreetNumber);
		unitnumtxt = (EditText)findViewById(R.id.UnitNumber);
		suburbtxt = (EditText)findViewById(R.id.Suburb);
		statetxt = (EditText)findViewById(R.id.State);
		postcodetxt = (EditText)findViewById(R.id.PostCode);
		accountnumtxt = (EditText)findViewById(R.id.AccountNumber);
		companynametxt = (EditText)findViewById(R.id.CompanyName);
		companyemailtxt = (EditText)findViewById(R.id.CompanyEmail);
		companyaddresstxt = (EditText)findViewById(R.id.CompanyAddress);
		companytypetxt = (EditText)findViewById(R.id.CompanyType);
		companylicnumtxt = (EditText)findViewById(R.id.CompanyLicenseNum);
		companycontactnumtxt = (EditText)findViewById(R.id.CompanyContactNum);
		

		malechkbox = (CheckBox)findViewById(R.id.gender_male);
		femalechkbox = (CheckBox)findViewById(R.id.gender_female);

		personaldetails = new ServerPoring().getPersonalInfoData(userid);
		System.out.println("User Profile Details" + personaldetails);
		// Each element overwrites the same fields, so with several objects the last one wins, and
		// with an empty array every field stays "". getString throws when a key is absent; the
		// catch then leaves that field and every later one from this object unchanged.
		for (int i = 0; i < personaldetails.length(); i++) {
			JSONObject json_data;
			try {
				json_data = personaldetails.getJSONObject(i);
				firstnamedisplay = json_data.getString("firstname");
				lastnamedisplay = json_data.getString("lastname");
				gender = json_data.getString("gender");
				dobdisplay = json_data.getString("dateofbirth");
				contactnumdisplay = json_data.getString("contact_number");
				drivinglicdisplay = json_data.getString("driving_license");
				professionalregnumdisplay = json_data.getString("professional_reg_num");
				addresstypedisplay = json_data.getString("address_type");
				streetnumdisplay = json_data.getString("street_number");
				unitnumdisplay = json_data.getString("unit_number");
				suburbdisplay = json_data.getString("suburb");
				statedisplay = json_data.getString("state");
				postcodedisplay = json_data.getString("postcode");
				accountnumdisplay = json_data.getString("account_number");
				companynamedisplay = json_data.getString("company_name");
				companyemaildisplay = json_data.getString("company_email_address");
				companyaddressdisplay = json_data.getString("company_address");
				companytypedisplay = json_data.getString("company_type");
				companylicnumdisplay = json_data.getString("company_license_number");
				companycontactnumdisplay = json_data.getString("company_contact_number");

			} catch (JSONException e) {

				e.printStackTrace();
			}

		}
		
		// the two gender boxes act as a pair: checking one unchecks the other
        malechkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {  
            @Override  
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {  
                // Unchecking male sets gender to "female" whether or not the female box is
                // checked, and the female listener mirrors this. After any toggle, gender
                // therefore holds "male" or "female", even if both boxes end up clear.
                if (isChecked){
                	femalechkbox.setChecked(false);
                	gender = "male";
                }
                else
                	gender = "female";
            }  
        });  
        femalechkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {  
            @Override  
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {  
                // Example: checking female while male is ticked. setChecked(false) first runs the
                // male listener, which sets "female", and then this line sets "female" again.
                if (isChecked){
                	malechkbox.setChecked(false);
                	gender = "female";
                }
                else
                	gender = "male";
            }  
        });
        
        // The listeners are already attached, so any of these calls that changes a box's state
        // runs its listener and may rewrite gender. A loaded value other than "male" or "female"
        // leaves both boxes cleared.
        if(gender.equals("male"))
        	malechkbox.setChecked(true);
        else
        	malechkbox.setChecked(false);
        if(gender.equals("female"))
        	femalechkbox.setChecked(true);
        else
        	femalechkbox.setChecked(false);
        
        firstnametxt.setText(firstnamedisplay);
        lastnametxt.setText(lastnamedisplay);
        dobtxt.setText(dobdisplay);
        contactnumtxt.setText(contactnumdisplay);
        drivinglictxt.setText(drivinglicdisplay);
        professionalregnumtxt.setText(professionalregnumdisplay);
        addresstypetxt.setText(addresstypedisplay);
        streetnumtxt.setText(streetnumdisplay);
        unitnumtxt.setText(unitnumdisplay);
        suburbtxt.setText(suburbdisplay);
        statetxt.setText(statedisplay);
        postcodetxt.setText(postcodedisplay);
        accountnumtxt.setText(accountnumdisplay);
        companynametxt.setText(companynamedisplay);
        companyemailtxt.setText(companyemaildisplay);
        companyaddresstxt.setText(companyaddressdisplay);
        companytypetxt.setText(companytypedisplay);
        companylicnumtxt.setText(companylicnumdisplay);
        companycontactnumtxt.setText(companycontactnumdisplay);
		

		btnsave.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Reads every box fresh on each press, so edits made after loading are sent.
				// gender is not read from the boxes; it comes from the field that the listeners
				// maintain.
				firstname = firstnametxt.getText().toString();
				lastname = lastnametxt.getText().toString();
				dob = dobtxt.getText().toString();
				contactnum = contactnumtxt.getText().toString();
				drivinglic = drivinglictxt.getText().toString();
				professionalregnum = professionalregnumtxt.getText().toString();
				addresstype = addresstypetxt.getText().toString();
				streetnum = streetnumtxt.getText().toString();
				unitnum = unitnumtxt.getText().toString();
				suburb = suburbtxt.getText().toString();
				state = statetxt.getText().toString();
				postcode = postcodetxt.getText().toString();
				accountnum = accountnumtxt.getText().toString();
				companyname = companynametxt.getText().toString();
				companyemail = companyemailtxt.getText().toString();
				companyaddress = companyaddresstxt.getText().toString();
				companytype = companytypetxt.getText().toString();
				companylicnum = companylicnumtxt.getText().toString();
				companycontactnum = companycontactnumtxt.getText().toString();

				// The reply array decides the dialogs below, and an empty reply shows no dialog at
				// all.
				successUpdateArray = new ServerPoring().updatePersonalDetailsInfo(userid, firstname,
						lastname, dob, contactnum, drivinglic, professionalregnum, addresstype, streetnum, unitnum, suburb, state, postcode, accountnum, companyname, companyemail, companyaddress, companytype, companylicnum, companycontactnum, gender);

				for (int i = 0; i < successUpdateArray.length(); i++) {
					JSONObject json_data = null;
					try {
						json_data = successUpdateArray.getJSONObject(i);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}

					String success = "";
					try {
						Log.i("log_tag", "success: " + json_data.getString("success"));

						success = json_data.getString("success");
						// Only the exact string "true" counts as success. Any other value, such as
						// "false" or "1", shows the failure dialog and stays on this screen.
						if (success.equals("true")) {

							AlertDialog.Builder adb2 = new AlertDialog.Builder(
									PersonalDetailsActivity.this);
							adb2.setMessage("You have successfully updated");
							adb2.setPositiveButton("OK",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog, int id) {

											// Stores the same user id again, then opens settings
											// and finishes this activity, so it is not left on the
											// back stack.
											new Utility().set_session_userid(userid);
											System.out.println("userid---" + userid);
								    		Intent intent4 = new Intent(getApplicationContext(), SettingsActivity.class);
								            startActivity(intent4);
								            finish();

										}
									});
							
							adb2.show();

						} else {
							AlertDialog.Builder adb3 = new AlertDialog.Builder(
									PersonalDetailsActivity.this);
							adb3.setMessage("Failed to update your data");
							adb3.setPositiveButton("Ok", null);
							adb3.show();
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

			}
		});
		
		// Leaves without saving, so any edits in the boxes are dropped.
		btncan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				new Utility().set_session_userid(userid);
				System.out.println("userid---" + userid);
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
	    // Returns true for every item, handled or not, so no item reaches the default handling.
	    switch (item.getItemId())
	    {
	    	case R.id.home:
	    		Intent intent3 = new Intent(getApplicationContext(), InsuremateActivity.class);
	    		// The user type is only stored in a field here and is not passed to the new
	    		// screen.
	    		utility_usertype = new Utility().get_session_usertype();
	            startActivity(intent3);
	            finish();
	    		break;
	    	case R.id.logout:
	    		// Clears only the user id, whereas backToExit also clears the user type.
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
	 * Called through showDialog. The picker opens on today's date rather than on the date already
	 * in the box. Android keeps the created dialog for each id, so later showDialog calls reuse it
	 * instead of calling this again.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		// calender class's instance and get current date , month and year from
		// calender
		final Calendar c = Calendar.getInstance();
		int cyear = c.get(Calendar.YEAR); // current year
		int cmonth = c.get(Calendar.MONTH); // current month
		int cday = c.get(Calendar.DAY_OF_MONTH); // current day
		DatePickerDialog dialog = null; 
		
		switch (id) {
		case DATE_DIALOG_ID: {
			// create a new DatePickerDialog with values you want to show
			dialog = new DatePickerDialog(this, mDateSetListener, cyear, cmonth, cday);
		}
		}
		return dialog;
		
	}
	
	@Override
	public void onClick(View v) {
		
		// Every click routed here opens the date picker, whichever view it came from.
		if (v == b1) {
		}
		showDialog(DATE_DIALOG_ID);
	}

	/**
	 * Takes a View so that a layout can name it as an android:onClick handler. It goes to the home
	 * screen and closes this one.
	 */
	public void backToHome(View view) {
		
		Intent intent3 = new Intent(getApplicationContext(), InsuremateActivity.class);
		utility_usertype = new Utility().get_session_usertype();		
        startActivity(intent3);
        finish();
	}

	/**
	 * Logs out fully: it clears both the session user id and the user type, then opens the login
	 * screen and closes this one.
	 */
	public void backToExit(View view) {
		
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

	/**
	 * Only a first, non-repeated back press navigates to SettingsActivity. Other keys go on
	 * to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {

			Intent intent = new Intent(getApplicationContext(),
					SettingsActivity.class);
			startActivity(intent);
			finish();

		}

		// Consumes every back event, including repeats that did nothing above, so the default back
		// handling never runs. For other keys, the result is whatever the default handling
		// returns.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	
}
