/*
 * Shows and edits the insurance details of one property for the session user. onCreate fetches the
 * record through ServerPoring, copies its text fields into the EditTexts and its owner-occupied
 * and rental flags into two yes/no CheckBox pairs, and Save sends the form back and reports the
 * server's answer in a dialog. The two status strings are shared by the check-box listeners, the
 * load step and the save handler; because the listeners are attached before the boxes are set,
 * loading a flag passes through them too. Cancel and the options menu start other screens, and the
 * camera, image and gallery handlers hand the property to inherited CameraActivity methods.
 */
package com.renrero.insuremate.property;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.renrero.insuremate.CameraActivity;
import com.renrero.insuremate.InsuremateActivity;
import com.renrero.insuremate.PropertyListActivity;
import com.renrero.insuremate.R;
import com.renrero.insuremate.Utility;
import com.renrero.insuremate.login.LoginActivity;
import com.renrero.insuremate.login.ServerPoring;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PropertyActivity extends CameraActivity  {
	public EditText policynotext,premiumpaidtext,amntinsuredtext,postziptext;
	public EditText notestext;
	private TextView headertext;
	public Intent intentnew;
	private Button btnsave,btncan;
	/**
	 * Filled from the fetched rows in onCreate; each stays null when the response has no rows, and
	 * a key missing from the last row leaves its field at the value an earlier row gave it.
	 */
	public String Zip_Code,Policy_Number,Premium_Paid,Amount_insured,notes;
	public CheckBox rental_property_yes , rental_property_no, owner_occupied_yes, owner_occupied_no;
	/**
	 * Holds "yes", "no", "NULL" after a box is cleared, or whatever string the server sent; this
	 * is exactly what Save sends, and rental_property_status follows the same rules.
	 */
	public String owner_occupied_status = "";
	public String rental_property_status = "";
	public String userid = "";
	public String userproperty_saved_status_return ="";
	public String propertyvalue;
	String clickedIcon;
	JSONArray propertydetails ;
	JSONArray userpropertyupdatestatus;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.property);
		
		// The selected property is read once here and reused as the key for the fetch, the save
		// and the three camera handlers.
		propertyvalue = new Utility().get_only_property_selected_value();
		System.out.println("Activity propertyvalue "+propertyvalue);
		
		btnsave = (Button) findViewById(R.id.btnsave);
		btncan = (Button) findViewById(R.id.btncan);
	
		userid = new Utility().get_session_userid();
		propertydetails =  new ServerPoring().getUserPropertyData(userid, propertyvalue);
		System.out.println("property details"+propertydetails);
		// Every row writes the same fields, so only the last row's values reach the form.
		for (int i = 0; i < propertydetails.length(); i++) {
		JSONObject json_data = null;
		try {
		json_data = propertydetails.getJSONObject(i);
		Zip_Code = json_data.getString("post_code");
		Policy_Number = json_data.getString("policy_number");
		Premium_Paid = json_data.getString("premium_paid");
		Amount_insured = json_data.getString("amount_insured");
		notes = json_data.getString("notes");
		owner_occupied_status = json_data.getString("owner_occupied");
		rental_property_status = json_data.getString("rental_property");
		}
		catch (JSONException e) {
		e.printStackTrace();
		}
		}
		
		policynotext = (EditText) findViewById(R.id.policyno);
		premiumpaidtext = (EditText) findViewById(R.id.premiumpaid);
		amntinsuredtext = (EditText) findViewById(R.id.amountinsured);
		postziptext = (EditText) findViewById(R.id.postcode);
		notestext = (EditText) findViewById(R.id.notes);
		
		owner_occupied_yes = (CheckBox) findViewById(R.id.ownr_occupd_chk_yes);
		owner_occupied_no = (CheckBox) findViewById(R.id.ownr_occupd_chk_no);
		rental_property_no = (CheckBox) findViewById(R.id.rentl_prprty_chk_no);
		rental_property_yes = (CheckBox) findViewById(R.id.rentl_prprty_chk_yes);
		
		// Each yes/no pair acts like a radio group that may also be left empty: checking one box
		// clears its partner, and clearing a box records "NULL".
		owner_occupied_yes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
                if (isChecked) {
                	// The partner is cleared before the status is written: its listener sets
                	// "NULL" first, then the next statement overwrites that with "yes". With the
                	// two statements swapped, switching from no to yes would end at "NULL".
                	owner_occupied_no.setChecked(false);
                	owner_occupied_status = "yes";
                }
                else {
                	owner_occupied_status = "NULL";
                }
            }
        });
		
		owner_occupied_no.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
                if (isChecked) {
                	owner_occupied_yes.setChecked(false);
                	owner_occupied_status = "no";
                }
                else {
                	owner_occupied_status = "NULL";
                }
            }
        });
		
		rental_property_yes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
                if (isChecked) {
                	rental_property_no.setChecked(false);
                	rental_property_status = "yes";
                }
                else {
                	rental_property_status = "NULL";
                }
            }
        });
		
		rental_property_no.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
                if (isChecked) {
                	rental_property_yes.setChecked(false);
                	rental_property_status = "no";
                }
                else {
                	rental_property_status = "NULL";
                }
            }
        });
		
		// A field still null, as after an empty response, shows as an empty box.
		amntinsuredtext.setText(Amount_insured);
		policynotext.setText(Policy_Number);
		premiumpaidtext.setText(Premium_Paid);
		postziptext.setText(Zip_Code);
		notestext.setText(notes);
		
		
		// A real change here runs the listeners already attached. Loaded "yes": the yes box is
		// checked and its listener keeps "yes", while the no box is already clear, so its
		// setChecked(false) fires nothing. A value that is neither "yes" nor "no" changes no box
		// and is sent back unchanged on Save unless the user picks one.
		if (owner_occupied_status.equals("yes")) {
			owner_occupied_yes.setChecked(true);
		} else {
			owner_occupied_yes.setChecked(false);
		}
		
		if (owner_occupied_status.equals("no")) {
			owner_occupied_no.setChecked(true);
		} else {
			owner_occupied_no.setChecked(false);
		}	
		
		if (rental_property_status.equals("yes")) {
			rental_property_yes.setChecked(true);
		} else {
			rental_property_yes.setChecked(false);
		}
		
		if (rental_property_status.equals("no")) {
			rental_property_no.setChecked(true);
		} else {
			rental_property_no.setChecked(false);
		}
		
		btnsave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("owner_occupied_status "+owner_occupied_status +"rental_property_status "+rental_property_status);
				AlertDialog.Builder adb = new AlertDialog.Builder(PropertyActivity.this);
				// Sends the current status strings and the five fields' text as they stand at
				// click time; the reply is a JSON array whose rows are read below.
				userpropertyupdatestatus =  new ServerPoring().updateUserPropertyData(userid, propertyvalue,owner_occupied_status,rental_property_status,amntinsuredtext.getText().toString(),policynotext.getText().toString(),premiumpaidtext.getText().toString(),postziptext.getText().toString(),notestext.getText().toString());
				System.out.println("userpropertyupdatestatus "+userpropertyupdatestatus);
				// Only the last row's "success" value is kept. The field is cleared per click, so
				// an empty response or a missing key counts as a failed save.
				userproperty_saved_status_return = "";
				for (int j = 0; j < userpropertyupdatestatus.length(); j++) {
					JSONObject json_data_new = null;
				try {
					json_data_new = userpropertyupdatestatus.getJSONObject(j);
					userproperty_saved_status_return = json_data_new.getString("success");
					System.out.println("userproperty_saved_status_return "+userproperty_saved_status_return);
					
				}
				catch (JSONException e) 
				{
					e.printStackTrace();
				}
				}
				// Only the exact string "true" counts as success; either way a dialog is shown
				// whose single Ok button just closes it.
				if(userproperty_saved_status_return.equals("true")){
					adb.setMessage("You have successfully updated the data . ");
					adb.setPositiveButton("Ok", null);
				}else{
					adb.setMessage("Sorry ! Data have not successfully updated . Try Again");
					adb.setPositiveButton("Ok", null);
				}
				adb.show();
				
			}
		});
				
		btncan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Starts PropertyListActivity without finishing this activity, so it stays on the
				// back stack.
				intentnew = new Intent(getApplicationContext(), PropertyListActivity.class);
				intentnew.putExtra(clickedIcon, "property");
				startActivity(intentnew);
				
			}
		});
		} 

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.optionmenu, menu);
		// Returning true makes the inflated menu show.
		return true;
		}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) 
		{
			case R.id.home:
				Intent intent3 = new Intent(getApplicationContext(),InsuremateActivity.class);
				startActivity(intent3);
				break;
			case R.id.logout:
				// The session user is cleared and read back only for logging; the local userid
				// shadows the field, which keeps the old id while this activity lives.
				new Utility().set_session_userid("");
				String userid = new Utility().get_session_userid();
				System.out.println("userid---"+userid);
				Intent intent4 = new Intent(getApplicationContext(),LoginActivity.class);
				startActivity(intent4);
				break;
			default:
				break;
		}
		// Every item, including unknown ones, is reported as handled.
		return true;
	}
	
	/**
	 * Each of these three handlers passes the loaded property, the session user and the "property"
	 * type to the matching inherited CameraActivity method.
	 */
	public void camera_onclick(View view) {
		System.out.println("Inside camera_onclick of Property Page");
		do_cam_work(propertyvalue,userid,"property");
	}
	
	public void image_view(View view) {
	 System.out.println("Inside image_view");
	 do_image_view(propertyvalue,userid,"property");
	}
	
	public void gallery_view(View view) {
		 System.out.println("Inside gallery_view");
		 do_gallery_work(propertyvalue,userid,"property");
	}
	 
    
}
