/*
 * Lets the user pick a room from a spinner and then opens the room update screen for it. onCreate
 * fetches the room list as a JSON array from ServerPoring, copies each object's roomname and id
 * into two index-matched arrays, and binds the names to the spinner. goToUpdateWithSpecifiedRoom
 * then passes the chosen name, or a marker for adding a room, to UpdateRoomActivity. The options
 * menu, the backToHome and backToExit handlers and the back key each start another activity and
 * finish this one.
 */
package com.renrero.insuremate.rooms;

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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.renrero.insuremate.InsuremateActivity;
import com.renrero.insuremate.R;
import com.renrero.insuremate.Utility;
import com.renrero.insuremate.login.LoginActivity;
import com.renrero.insuremate.login.ServerPoring;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomComboChooser extends Activity{
	Spinner roomspinner;
	private TextView headertext;
	private Button btncan;
	private Button btnsave;
	String room_actual_spinner;
	public String utility_usertype;
	JSONArray roomnamechooserjarray = null;
	JSONArray roomnamenewjarray = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.roomchooser);
		
		WebView adsDisplay = (WebView) findViewById(R.id.adsDisplay);
		 adsDisplay.getSettings().setJavaScriptEnabled(true);
		 adsDisplay.loadUrl("http://ads.example/ad.html");
		
		btnsave = (Button) findViewById(R.id.btnsave);
		btncan = (Button) findViewById(R.id.btncan);
		
		// The save and cancel buttons in this layout have no role here, so they are hidden.
		btnsave.setVisibility(View.GONE);
		btncan.setVisibility(View.GONE);
		
		roomspinner = (Spinner) findViewById(R.id.Spinner01);
		roomnamenewjarray = new ServerPoring().getRoomChooserData();
		// Both arrays are sized from the fetched list and filled at the same index, so roomids[i]
		// is the id for roomnames[i]; a field that can't be read leaves its slot null.
		String[] roomnames = new String[roomnamenewjarray.length()];
		String[] roomids = new String[roomnamenewjarray.length()];
		ArrayList<String> countries = new ArrayList<String>();
		for(int i=0;i<roomnamenewjarray.length();i++){
        	JSONObject json_data_spinner=null;
        	HashMap<Integer,String> custom_list_country_data = new HashMap<Integer,String>();
        		
				try {
					json_data_spinner = roomnamenewjarray.getJSONObject(i);
				} catch (JSONException e) {
					e.printStackTrace();
				}
        	   
        		try {
					roomnames[i] = json_data_spinner.getString("roomname");
					roomids[i] = json_data_spinner.getString("id");
					System.out.println("roomnames i=="+ roomnames[i]+"==roomids i==="+roomids[i]);
					
			} catch (JSONException e) {
				e.printStackTrace();
			}
        		System.out.println("roomnames[]==="+roomnames+"====="+roomids);	
        }
		
		
		// Rows appear in server order, and the text of each row is exactly a roomname string.
		ArrayAdapter<CharSequence> roomadapter = new ArrayAdapter<CharSequence>(this,
				android.R.layout.simple_spinner_item, roomnames);
		roomadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		roomspinner.setAdapter(roomadapter);
	}

	public void goToUpdateWithSpecifiedRoom(View v) {
		// Reads the display text, not the id, so the next screen receives the room name.
		String selectedval = roomspinner.getSelectedItem().toString();
		System.out.println(selectedval);
		
		Intent intent2 = new Intent(getApplicationContext(),
				UpdateRoomActivity.class);
		intent2.putExtra("param", "setSelected");
		// The label "Add another room" must match exactly; choosing it sends "another" as param2
		// instead of the label.
		if(selectedval.equals("Add another room")){
			intent2.putExtra("param2", "another");
		}else{
		    intent2.putExtra("param2", selectedval);
		}
		startActivity(intent2);
		finish();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.optionmenu, menu);
		return true;
	}

	/* Handler for menu items */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Logout here clears only the user id, whereas backToExit also clears the user type.
		switch (item.getItemId()) {
        case R.id.home:
    		Intent intent3 = new Intent(getApplicationContext(),
    				InsuremateActivity.class);
    		Utility obj = new Utility();
            // The user type is read and logged but is not put into the intent.
            utility_usertype = obj.get_session_usertype();
            System.out.println("utility_usertype in room page==="+utility_usertype);
    		startActivity(intent3);
    		finish();
        break;
        case R.id.logout:
    	 	new Utility().set_session_userid("");
    	 	String userid = new Utility().get_session_userid();
    	 	System.out.println("userid---"+userid);
    	 	Intent intent4 = new Intent(getApplicationContext(),
    				LoginActivity.class);
    		startActivity(intent4);
    		finish();
        	
        break;
		}

		return true;
	}
	
	/**
	 * Takes a View so it can act as a layout onClick handler; finish keeps this screen off the
	 * back stack.
	 */
	public void backToHome(View v) {
		
		Intent intent3 = new Intent(getApplicationContext(),
				InsuremateActivity.class);
		Utility obj = new Utility();
		utility_usertype = obj.get_session_usertype();
		startActivity(intent3);
		finish();
	}

	public void backToExit(View v) {
	 	// Sets the session id and type to empty strings and reads them back only for the log
	 	// lines.
	 	new Utility().set_session_userid("");
	 	String userid = new Utility().get_session_userid();
	 	
	 	new Utility().set_session_usertype("");
	 	String usertype = new Utility().get_session_usertype();
	 	
	 	System.out.println("logout userid---"+userid);
	 	System.out.println("logout usertype---"+usertype);
	 	Intent intent4 = new Intent(getApplicationContext(),
				LoginActivity.class);
		startActivity(intent4);
		finish();
		
	}
	
	/* Back key returns to the rooms screen; other keys go on to the default handling */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getRepeatCount() == 0) {
				Intent intent = new Intent(getApplicationContext(),
						RoomsActivity.class);
				startActivity(intent);
				finish();

			}
			// Returns true for every back event, including the repeats of a held key, so the
			// default back handling never runs; repeats do nothing because only the first press
			// navigates.
			return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
		
	}

}
