/*
 * Shows the credits layout, with a web page loaded into its WebView and the layout's save and
 * cancel buttons hidden, and otherwise only handles navigation. Home leaves for the main activity;
 * logout leaves for the login activity after Utility blanks session values; Back leaves for the
 * settings screen. Each route finishes this activity after starting the next one, so returning
 * never lands here again.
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

public class CreditsActivity extends Activity {

	private Button btnsave,btncan;
	private TextView headertext;
	String utility_usertype;

	@Override
    public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Requested before setContentView, the only order Android accepts for window features.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.credits);
            WebView adsDisplay = (WebView) findViewById(R.id.adsDisplay);
            adsDisplay.getSettings().setJavaScriptEnabled(true);
            adsDisplay.loadUrl("https://ads.example/ad.html");
            btnsave = (Button) findViewById(R.id.btnsave);
            btncan= (Button) findViewById(R.id.btncan);
            btnsave.setVisibility(View.GONE);
            // This screen only displays content, so both buttons are removed from the layout flow.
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
        case R.id.logout:
    		// Sets the session user id to an empty string, then reads it back and prints it; the
    		// user type is left as it was, unlike in backToExit.
    		new Utility().set_session_userid("");
    		String userid=new Utility().get_session_userid();
    		
    		System.out.println("userid=="+userid);
    		
    		Intent intent4=new Intent(getApplicationContext(), LoginActivity.class);  
    		startActivity(intent4);
    		finish();
            break;
        }	
		return true;
	}
	/**
	 * Public with a single View parameter, so a layout can bind it by name through
	 * android:onClick.
	 */
	public void backToHome(View view) {
		
		Intent intent3=new Intent(getApplicationContext(), InsuremateActivity.class);  
    	utility_usertype=new Utility().get_session_usertype();
	     startActivity(intent3);
	     finish();
	}
	
	/**
	 * Blanks both the user id and the user type before opening the login screen, then prints the
	 * values read back.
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
		// Only the first Back event acts; auto-repeats while the key is held are ignored here.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{   
			Intent myintent = new Intent(getApplicationContext(), SettingsActivity.class);  
			startActivity(myintent);	
			finish();
		}
	
		// Back returns true even on repeats without reaching super, so those repeats do nothing;
		// any other key goes to Activity.onKeyDown.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);  

	}
}
