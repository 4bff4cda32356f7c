/*
 * Serves as the main menu screen. It loads the menu layout and an ad page, hides the save and
 * cancel buttons, and reads the session user type through Utility. Menu buttons route to
 * SettingsActivity or to PropertyListActivity with an extra naming the section. The options menu
 * and the home and exit handlers either restart this screen or clear the session and open
 * LoginActivity. Every navigation finishes this activity, so it does not stay on the back stack.
 */
package com.renrero.insuremate;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.widget.Button;
import android.widget.TextView;

import com.renrero.insuremate.login.LoginActivity;
import com.renrero.insuremate.settings.SettingsActivity;

public class InsuremateActivity extends Activity{
	/**
	 * menuonClick tells these buttons apart by comparing view references.
	 */
	private Button menuitem1, menuitem2, menuitem4, menuitem6,btnsave,btncan;
	public String clickedIcon,usertype,utility_usertype;
	Intent intent,intent1;
	public String profile_status,menu;
    private TextView headertext;


	 @Override
     public void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          requestWindowFeature(Window.FEATURE_NO_TITLE);
          setContentView(R.layout.menu);           
          WebView adsDisplay = (WebView)findViewById(R.id.adsDisplay);
    	  // JavaScript is enabled only for the ad WebView.
    	  adsDisplay.getSettings().setJavaScriptEnabled(true);
    	  adsDisplay.loadUrl("http://adserver.example/ad.html"); 
          btnsave=(Button)findViewById(R.id.btnsave);
          btncan=(Button)findViewById(R.id.btncan);
          btnsave.setVisibility(Button.GONE);
          btncan.setVisibility(Button.GONE); 
          menuitem1 = (Button) findViewById(R.id.button1);
		  menuitem2 = (Button) findViewById(R.id.button2);
		  menuitem4 = (Button) findViewById(R.id.button4);
		  menuitem6 = (Button) findViewById(R.id.button6);
		  Utility utilty=new Utility();
	       	  usertype=utilty.get_session_usertype();
	       	  System.out.println("usertype==="+usertype);
	       		// Set to "true" here, so menuonClick takes its alert branch only if another class
	       		// changes this public field.
	       		profile_status="true";
	 }


	 /**
	  * Button 6 opens settings. Any other view opens PropertyListActivity, and buttons 1, 2 and 4
	  * add a section name under the key held in clickedIcon. A view that is none of these starts
	  * it without the extra.
	  */
	 public void menuonClick(View view) {
			if (view == menuitem6) {
				intent1 = new Intent(getApplicationContext(),SettingsActivity.class);
				startActivity(intent1);
				finish();
			}
		else{
			if(profile_status.equals("true")){				
			intent = new Intent(getApplicationContext(), PropertyListActivity.class);
			if (view == menuitem1) {
				// PropertyListActivity must read the section under the same key that clickedIcon
				// holds.
				intent.putExtra(clickedIcon, "claimsmangmnt");
			}
			if (view == menuitem2) {
			intent.putExtra(clickedIcon, "rooms");
			}
			if (view == menuitem4) {
			intent.putExtra(clickedIcon, "chartsreports");
			}
		startActivity(intent);
		finish();
		}
			else{
				AlertDialog.Builder alertDialog=new AlertDialog.Builder(InsuremateActivity.this);
				alertDialog.setTitle("Message");
				alertDialog.setMessage("You have not filled up your property ! First fill it up then check your profile .");	
				alertDialog.setPositiveButton(
						"OK",
						new DialogInterface.OnClickListener() {

							// Confirming the alert sends the user to the settings screen so the
							// property can be filled in.
							public void onClick(DialogInterface dialog, int id) {
								// Starting profile page (Settings page)
								intent1 = new Intent(getApplicationContext(),SettingsActivity.class);	
								startActivity(intent1);
								finish();
							}
						});

				 alertDialog.show();		
			}
		}
		}

	protected void onActivityResult(int requestCode, int resultCode, Intent Intent) {
	    super.onActivityResult(requestCode, resultCode, Intent);
	}
	public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.optionmenu, menu);
	    return true;
	}

	public boolean onOptionsItemSelected(MenuItem item){
	    switch (item.getItemId())
	    {
	    case R.id.home:
	    	// Home starts a fresh copy of this activity and finishes the current one.
	    	Intent intent5 = new Intent(getApplicationContext(), InsuremateActivity.class);
			Utility utility=new Utility();
			utility_usertype=utility.get_session_usertype();
			startActivity(intent5);
			finish();
			break;
	    // Logout stores empty strings as the session userid and usertype, reads them back for
	    // logging, then opens LoginActivity; backToExit does the same.
	    case R.id.logout:
	    	Utility utility_uid=new Utility();
	    	utility_uid.set_session_userid("");
	    	String userid=utility_uid.get_session_userid();
	    	Utility utility_ut=new Utility();
	    	utility_ut.set_session_usertype("");
	    	String usertype=utility_ut.get_session_usertype();
	    	System.out.println("logout userid---"+userid);
	    	System.out.println("logout usertype---"+usertype);
	    	Intent intent6 = new Intent(getApplicationContext(), LoginActivity.class);
	    	startActivity(intent6);
	    	finish();
	        break;
	    }
	    return true;
	}


	public void backToHome(View v){
		Intent intent5 = new Intent(getApplicationContext(), InsuremateActivity.class);
		Utility utility=new Utility();
		utility_usertype=utility.get_session_usertype();
		startActivity(intent5);
		finish();
	}
	public void backToExit(View v){
			Utility utility_uid=new Utility();
	    	utility_uid.set_session_userid("");
	    	String userid=utility_uid.get_session_userid();
	    	Utility utility_ut=new Utility();
	    	utility_ut.set_session_usertype("");
	    	String usertype=utility_ut.get_session_usertype();
	    	System.out.println("logout userid---"+userid);
	    	System.out.println("logout usertype---"+usertype);
	    	Intent intent6 = new Intent(getApplicationContext(), LoginActivity.class);
	    	startActivity(intent6);
	    	finish();
	
	}
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press navigates; auto-repeats of a held back key fall through to the
        // return below, which consumes them without acting.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
        	Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
    		startActivity(intent);
    		finish();
        }
        // Keys other than back go on to the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
        
    }
	

}
