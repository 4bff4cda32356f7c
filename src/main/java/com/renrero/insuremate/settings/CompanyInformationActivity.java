/*
 * Shows the company information layout, loads a web page into its WebView with JavaScript on, and
 * hides the layout's save and cancel buttons. Every way out starts another screen and then
 * finishes this one: home goes to the main activity, logout to the login activity after blanking
 * session values through Utility, and Back to the settings screen.
 */
package com.renrero.insuremate.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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

public class CompanyInformationActivity extends Activity {
	private Button btnsave,btncan;
	private TextView headertext;
	String utility_usertype;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.companyinformation);
        WebView adsDisplay = (WebView) findViewById(R.id.adsDisplay);
        adsDisplay.getSettings().setJavaScriptEnabled(true);
        adsDisplay.loadUrl("https://ads.example/ad.html");
        btnsave = (Button) findViewById(R.id.btnsave);
        btncan= (Button) findViewById(R.id.btncan);
        // GONE rather than INVISIBLE, so the unused buttons take no room in the layout.
        btnsave.setVisibility(View.GONE);
        btncan.setVisibility(View.GONE);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.optionmenu, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId())
        {
        case R.id.home:
        	Intent intent3=new Intent(getApplicationContext(), InsuremateActivity.class);  
        	utility_usertype=new Utility().get_session_usertype();
    	     startActivity(intent3);
    	     finish();
            break;
        // The menu logout blanks only the session user id, while backToExit blanks the user type
        // too.
        case R.id.logout:
        	Utility utility = new Utility();
    		utility.set_session_userid("");
    		
    		Intent intent4=new Intent(getApplicationContext(), LoginActivity.class);  
    		startActivity(intent4);
    		finish();
            break;
        }	
		return true;
	}
	
	/**
	 * Has the public void (View) shape that an android:onClick attribute needs; calling finish
	 * after startActivity keeps this screen off the back stack.
	 */
	public void backToHome(View view) {
		
		Intent intent3=new Intent(getApplicationContext(), InsuremateActivity.class);  
    	utility_usertype=new Utility().get_session_usertype();
	     startActivity(intent3);
	     finish();
	}
	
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
		// A repeat count of zero means holding Back opens settings once, not once per repeat
		// event.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{   
			Intent myintent = new Intent(getApplicationContext(), SettingsActivity.class);  
			startActivity(myintent);	
			finish();
		}
	
		// For Back, repeats included, the || short-circuits to true and super is skipped, so the
		// framework's own Back handling is not started here.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);  

	}
}
