/*
 * Shows a list of settings sections and opens the screen for whichever one is tapped, then
 * finishes itself so the list does not stay on the back stack. The list comes from one of two
 * fixed label arrays, picked in onCreate by the session user type. The click handler matches those
 * same label strings, so a renamed label must be renamed in both places. The options menu, two
 * view callbacks and the back key lead to the home screen or the login screen. A loading dialog
 * opened on click is closed again in onPause.
 */
package com.renrero.insuremate.settings;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.renrero.insuremate.InsuremateActivity;
import com.renrero.insuremate.PropertyListActivity;
import com.renrero.insuremate.R;
import com.renrero.insuremate.Utility;
import com.renrero.insuremate.login.LoginActivity;

public class SettingsActivity extends Activity {
private Button btnsave,btncan;
private ListView listviewsettings;
private TextView headertext;
public String selectdtab;
public String user_type,user_type_back ;
/**
 * Full set of seven sections, used for every user type other than insurercompany; settingstabs2
 * drops "Add Insurer Name" and "Personal Details".
 */
public String[] settingstabs1={"User Security" , "Credits","Add Insurer Name", "Company Information", "User Profile", "Edit Room", "Personal Details",
};
public String[] settingstabs2={"User Security" , "Credits", "Company Information", "User Profile", "Edit Room", 
};
public String[] settingstabs;
Intent settingsintent;
public String clickedIcon;
ProgressDialog settingsprogressdialog;
String utility_usertype;
/** Called when the activity is first created. */
@Override
public void onCreate(Bundle savedInstanceState) {
super.onCreate(savedInstanceState);
requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.settings);
    WebView adsDisplay = (WebView) findViewById(R.id.adsDisplay);
    adsDisplay.getSettings().setJavaScriptEnabled(true);
	adsDisplay.loadUrl("https://ads.example/ad.html");
	user_type = new Utility().get_session_usertype();
	
	// For example, a session type of insurercompany gives the five-entry list, and any other value
	// gives all seven entries. equals is called on the session value, so it must not be null here.
	if(user_type.equals("insurercompany")){settingstabs=settingstabs2;}else{settingstabs=settingstabs1;}
	System.out.println("settingstabs"+settingstabs);
btnsave=(Button)findViewById(R.id.btnsave);
btncan=(Button)findViewById(R.id.btncan);
btnsave.setVisibility(View.GONE);
btncan.setVisibility(View.GONE);
listviewsettings=(ListView)findViewById(R.id.list_of_values);
listviewsettings.setAdapter(new ArrayAdapter<String>(SettingsActivity.this, R.layout.commonlisttextview,R.id.propertylisttext, settingstabs));
listviewsettings.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	@Override
	public void onItemClick(AdapterView<?> a, View v, int i, long k) {
		// The dialog stays up until the next screen covers this one, and onPause then dismisses
		// it.
		settingsprogressdialog = ProgressDialog.show(SettingsActivity.this, "", 
                "Loading. Please wait...");
		// The tapped label drives the chain of checks below; each label matches at most one
		// branch.
		selectdtab = listviewsettings.getItemAtPosition(i).toString();

		if(selectdtab.equals("User Security")){
			settingsintent = new Intent(getApplicationContext(), UsersecurityinfoActivity.class);
		}

		if(selectdtab.equals("Credits")){
			settingsintent = new Intent(getApplicationContext(),CreditsActivity.class);
		}
		if(selectdtab.equals("Add Insurer Name")){
			settingsintent = new Intent(getApplicationContext(),
					InsurerNameAddActivity.class);
		}if(selectdtab.equals("Company Information")){
			settingsintent = new Intent(getApplicationContext(), CompanyInformationActivity.class);
		}
		if(selectdtab.equals("Edit Room"))
		{
			settingsintent = new Intent(getApplicationContext(), PropertyListActivity.class);
			// Edit Room and User Profile both open PropertyListActivity and are told apart by the
			// extra value, "roomsettings" or "settings", stored under the key held in clickedIcon.
			settingsintent.putExtra(clickedIcon,"roomsettings");
		}
		if(selectdtab.equals("User Profile"))
		{
			settingsintent = new Intent(getApplicationContext(), PropertyListActivity.class);
			settingsintent.putExtra(clickedIcon,"settings");
			
		}
		if(selectdtab.equals("Personal Details"))
		{
			settingsintent = new Intent(getApplicationContext(), PersonalDetailsActivity.class);
			
		}
		// Finishing here means returning from the chosen screen does not land back on this list.
		startActivity(settingsintent);
		finish();	
	}
});
}
@Override
public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.optionmenu, menu);
    return true;
}
@Override
public boolean onOptionsItemSelected(MenuItem item) {
	Intent intent;
    // Handle item selection
    switch (item.getItemId()) {

    case R.id.home:
    	  intent = new Intent(getApplicationContext(), InsuremateActivity.class);
   	   utility_usertype = new Utility().get_session_usertype();
   startActivity(intent);
   finish();
    return true;
    case R.id.logout:
	      // Logout from the menu clears only the session user id, while backToExit also clears the
	      // user type.
	      new Utility().set_session_userid("");
	      String userid = new Utility().get_session_userid();
	      System.out.println("userid---"+userid);
	      intent = new Intent(getApplicationContext(), LoginActivity.class);
	      startActivity(intent);
	      finish();
	    return true;
    
    // Other menu items are reported as handled and do nothing.
    default:
        return true;
    }
    
    
}
/**
 * View click callback with the same effect as the home menu item.
 */
public void backToHome(View view){
	Intent intent;
		intent = new Intent(getApplicationContext(), InsuremateActivity.class);
	   utility_usertype = new Utility().get_session_usertype();
	   startActivity(intent);
	   finish();
		
}

/**
 * Sets both the session user id and the user type to empty before opening the login screen.
 */
public void backToExit(View view){
	Intent intent;
	new Utility().set_session_userid("");
	 String userid= new Utility().get_session_userid();
	 new Utility().set_session_usertype("");
	 String usertype= new Utility().get_session_usertype();
	 System.out.println("logout userid---"+userid);
	 System.out.println("logout usertype---"+usertype);
      intent = new Intent(getApplicationContext(), LoginActivity.class);
	      startActivity(intent);
	      finish();
		
}
@Override
public void onPause() {
super.onPause();
System.out.println("onpause");
// settingsprogressdialog stays null until a list item is tapped, so pausing before any tap makes
// isShowing throw a NullPointerException, which the catch absorbs.
try {
	if (settingsprogressdialog.isShowing()) {
		settingsprogressdialog.dismiss();
	}
} catch (Exception exception) {
	exception.printStackTrace();
}

}
@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
	Intent intent;
	// Only the first back event goes home. Held-key repeats are still consumed by the return below
	// but trigger no navigation.
	if (keyCode == KeyEvent.KEYCODE_BACK
			&& event.getRepeatCount() == 0) {
		intent = new Intent(getApplicationContext(), InsuremateActivity.class);
	      startActivity(intent);
		finish();
		 
	 }
	// Keys other than back go on to the default handling.
	return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
}
}
