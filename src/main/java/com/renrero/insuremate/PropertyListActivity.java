/*
 * Shows a list of properties to pick from, then forwards to the screen for whichever feature icon
 * opened it. onCreate reads the icon key from the launching intent into clickedIcon and fills the
 * list with one or three entries, depending on the session's user type version. An item click
 * stores the chosen property with Utility, opens the matching activity and finishes. clickedIcon
 * is shared with onKeyDown, which uses it to decide where back goes, and propertydialog is shared
 * with onPause, which dismisses it. The options menu and the two button handlers go home or log
 * out.
 */
package com.renrero.insuremate;

import android.app.Activity;
import android.app.ProgressDialog;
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
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renrero.insuremate.chartsreports.ChartsReportsActivity;
import com.renrero.insuremate.claimsmanagement.ClaimsMangementActivity;
import com.renrero.insuremate.items.ItemsActivity;
import com.renrero.insuremate.login.LoginActivity;
import com.renrero.insuremate.property.PropertyActivity;
import com.renrero.insuremate.rooms.RoomsActivity;
import com.renrero.insuremate.rooms.RoomsForEditActivity;
import com.renrero.insuremate.settings.SettingsActivity;
import com.renrero.insuremate.settings.UserProfileActivity;

public class PropertyListActivity extends Activity{

	private ListView propertylist;
	ProgressDialog  propertydialog;
	private Button btnsave,btncan;
	private TextView headertext;
	/**
	 * All three entries are shown for non-free versions; property2 holds only the first name and
	 * is used for the free version.
	 */
	private String[] property1 = { "Property1", "Property2","Property3" };
	private String[] property2 = { "Property1" };
	public String selectdproperty;
	public String propertyvalue;
	String clickedIcon,utility_usertype;
	Intent proprtylstintent;
     
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.propertylist);
		
		//--------Code for new advertisement
		WebView adsDisplay = (WebView)findViewById(R.id.adsDisplay);
		adsDisplay.getSettings().setJavaScriptEnabled(true);  
		adsDisplay.loadUrl("http://ads.example/ad.html");
		//------
		
		btnsave=(Button)findViewById(R.id.btnsave);
	  btncan =(Button)findViewById(R.id.btncan);		
	  
	  // Save and cancel from the layout are hidden, since picking a list item is the only action
	  // on this screen.
	  btnsave.setVisibility(View.GONE);
	  btncan.setVisibility(View.GONE);
	  
	  System.out.println("Show Before bunndle");
	  Bundle extras = getIntent().getExtras();
	  clickedIcon = extras.getString(clickedIcon);
	  System.out.println("Show After bunndle clickedIcon "+clickedIcon);
	  
	 String usertype_version = new Utility().get_session_usertype_version();
	 
			propertylist = (ListView) findViewById(R.id.list_of_values);
			
			// Only the exact value "free" gets the one-entry list; any other value, including a
			// different letter case, gets all three properties.
			if (usertype_version.equals("free")) {
				propertylist.setAdapter(new ArrayAdapter<String>(this,
						R.layout.commonlisttextview, R.id.propertylisttext, property2));
		
					Toast.makeText(this, "This is a free version,some functionalities might not work correctly.To get all functionalities working perfectly you may upgrade to the paid version", Toast.LENGTH_SHORT).show();

			}

			else {

				propertylist.setAdapter(new ArrayAdapter<String>(this,
						R.layout.commonlisttextview, R.id.propertylisttext, property1));
			}

		
		
		propertylist.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> a, View v, int position,
					long id) {
				
				
				// The dialog is kept in a field so onPause can dismiss it once the next activity
				// covers this one.
				propertydialog = ProgressDialog.show(PropertyListActivity.this, "", "Loading. Please wait...");

				selectdproperty = propertylist.getItemAtPosition(position).toString();
				 // The icon key and property name are saved before navigating, so the next screen
				 // can read which property was chosen.
				 new Utility().set_only_property_selected_value(clickedIcon,selectdproperty);
				 
				 // These are independent checks over distinct string keys, so at most one matches;
				 // "settings" leads to the user profile screen and "roomsettings" to the room edit
				 // screen.
				 if(clickedIcon.equals("property"))
				 {
				   proprtylstintent =new Intent(getApplicationContext(),PropertyActivity.class);
					
				 }
				 if(clickedIcon.equals("rooms"))
				 {
				   proprtylstintent =new Intent(getApplicationContext(),RoomsActivity.class);
					
				 }
				 if(clickedIcon.equals("items"))
				 {
				   proprtylstintent =new Intent(getApplicationContext(),ItemsActivity.class);
					
				 }
				 if(clickedIcon.equals("claimsmangmnt"))
				 {
				   proprtylstintent =new Intent(getApplicationContext(),ClaimsMangementActivity.class);
					
				 }
				 if(clickedIcon.equals("chartsreports"))
				 {
				   proprtylstintent =new Intent(getApplicationContext(),ChartsReportsActivity.class);
					
				 }
				 if(clickedIcon.equals("settings"))
				 {
				   proprtylstintent =new Intent(getApplicationContext(),UserProfileActivity.class);
					
				 }
				 if(clickedIcon.equals("roomsettings"))
				 {
				   proprtylstintent =new Intent(getApplicationContext(),RoomsForEditActivity.class);
					
				 }
				
				
				
				
				startActivity(proprtylstintent);
				
				// Finishing removes this list from the back stack, so back from the next screen
				// does not return here.
				finish();
				

			}
		});
	
	}
	
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.optionmenu, menu);

		return true;
    }
	
	public boolean onOptionsItemSelected(MenuItem item) {
		
		Intent intent=null;
		switch (item.getItemId()){
		case R.id.home:
			
				intent =new Intent(getApplicationContext(),InsuremateActivity.class);
				utility_usertype = new Utility().get_session_usertype();
				startActivity(intent);
				finish();
				
				break;
				
		case R.id.logout:
			
			
			// The menu logout clears only the session user id, while backToExit also clears the
			// user type; the read and print echo the cleared value to the console.
			new Utility().set_session_userid("");
		    String userid = new Utility().get_session_userid();
		    System.out.println("userid---"+userid);
			
			intent =new Intent(getApplicationContext(),LoginActivity.class);
			startActivity(intent);
			finish();
			break;
			
			
	
		}
		return true;
		
	}
	
	
	
	@Override
	public void onPause() 
	{
		super.onPause();
		
		System.out.println("onpause");
		try {

			// The dialog exists only after a list click; before that the field is null, and the
			// catch absorbs the resulting exception.
			if (propertydialog.isShowing()) {

				propertydialog.dismiss();
			}

		} catch (Exception e) {

			e.printStackTrace();

		}

		
	}
	
	
	/**
	 * Takes a View so it can be bound as a click handler; it reopens the home screen and closes
	 * this one.
	 */
	public void backToHome(View v)
	{
		Intent intent =new Intent(getApplicationContext(),InsuremateActivity.class);
		utility_usertype = new Utility().get_session_usertype();
		startActivity(intent);
		finish();
		
		}
	     public void backToExit(View v)
		{
			 
	    	 // Both session values are set to empty strings, then read back and printed, before
	    	 // the login screen is opened.
	    	 new Utility().set_session_userid("");
			    String userid = new Utility().get_session_userid();
			   
			    new Utility().set_session_usertype("");
			    String usertype = new Utility().get_session_usertype();
			    
			    System.out.println("logout userid---"+userid);
			    System.out.println("logout usertype---"+usertype);
			    
				Intent intent =new Intent(getApplicationContext(),LoginActivity.class);
				startActivity(intent);
				finish();
			    
			
		}
	     
	     
		  public boolean onKeyDown(int keyCode, KeyEvent event) {

				// Only the first back event navigates; repeated events from holding the key are
				// still consumed below but start nothing.
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getRepeatCount() == 0) {
					Intent intent;
					// Both settings-related keys lead back to the settings screen; every other
					// icon, for example "rooms", returns to the home screen.
					if(clickedIcon.equals("settings"))
					 {
					   intent =new Intent(getApplicationContext(),SettingsActivity.class);
						
					 }
					 else if(clickedIcon.equals("roomsettings"))
					 {
					  intent =new Intent(getApplicationContext(),SettingsActivity.class);
						
					 }
					 else
					 {
					   intent =new Intent(getApplicationContext(),InsuremateActivity.class);
					 }
				
					startActivity(intent);
					finish();
					
				}

				// Returning true for every back event stops the default back handling, so the
				// activity closes only through the finish above; other keys go to the superclass.
				return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);

			}
	

}
