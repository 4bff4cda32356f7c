/*
 * Lists the rooms of the property chosen for editing in a flat ListView, fetched by
 * ServerPoring.getRoomList when onCreate runs. A SimpleAdapter binds each row's roomid and
 * roomname to two text views. Tapping a row that has a room id opens UpdateRoomActivity in update
 * mode and finishes this activity. A server id of "no value" adds a blank row and shows a dialog
 * that leads back to the property list.
 */
package com.renrero.insuremate.rooms;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.renrero.insuremate.InsuremateActivity;
import com.renrero.insuremate.PropertyListActivity;
import com.renrero.insuremate.R;
import com.renrero.insuremate.Utility;
import com.renrero.insuremate.login.LoginActivity;
import com.renrero.insuremate.login.ServerPoring;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class RoomsForEditActivity extends Activity {
	
	private ListView mroomList;
	private TextView headertext;
	private Button btnsave;
	private Button btncan;
	
	JSONArray roomlist;
	/**
	 * Null until the first row tap; onPause's catch handles that case.
	 */
	ProgressDialog roomprogressdialog;

	public String propertyvalue;
	String utility_usertype;
	String userid="";
	String roomid = "";
	String clickedIcon;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.roomlistforedit);
        
        WebView adsDisplay=(WebView)findViewById(R.id.adsDisplay);
  		adsDisplay.getSettings().setJavaScriptEnabled(true);
  		adsDisplay.loadUrl("https://ads.example/ad.html");
  		
        // Uses Utility's edit-room value, which is separate from the value the item list screen
        // reads.
        propertyvalue=new Utility().get_only_edit_room_selected_value();
        userid=new Utility().get_session_userid();
        System.out.println("Activity propertyvalue " + propertyvalue);
       
        mroomList = (ListView) findViewById(R.id.list_of_values); 
        
        btnsave=(Button)findViewById(R.id.btnsave);
 	   	btncan = (Button)findViewById(R.id.btncan);
 	   	
 	   	btnsave.setVisibility(View.GONE);
 	   	btncan.setVisibility(View.GONE);
 	   	
 	   	// Loads right away in onCreate, with no delay and no loading dialog.
 	   	populateRoomList();
    }
    
    @Override
	  public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.optionmenu, menu);
	    return true;
	  }

	  @Override
	  public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	    case R.id.home:
			Intent intent3 = new Intent(getApplicationContext(), InsuremateActivity.class);

			utility_usertype = new Utility().get_session_usertype();
			startActivity(intent3);
			finish();
	    	break;
	       
	    // Clears only the session user id; backToExit also clears the user type.
	    case R.id.logout:
	    	new Utility().set_session_userid("");
			String userid=new Utility().get_session_userid();
			System.out.println("userid---"+userid);
			
			Intent intent4 = new Intent(getApplicationContext(),LoginActivity.class);
			startActivity(intent4);
			finish();
	    	break;
	    }
	    return true;
	  }
	
	    
    public void populateRoomList(){
 	   // A local list, so each call builds a fresh set of rows.
 	   ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
  	   
  	   
  			roomlist = new ServerPoring().getRoomList(userid,propertyvalue);				
  			
  			System.out.println("roomlist  "+roomlist);
  		
  	  		for(int i=0;i<roomlist.length();i++){
  	  			JSONObject json_data = null;
  	  			HashMap<String, String> map = new HashMap<String, String>();					
  					try{
  						 	json_data = roomlist.getJSONObject(i);
  					}catch(Exception e1){
  					    e1.printStackTrace();
  				}
  					
  					try {   
  						// A missing id or roomname key throws here, and the catch below logs it
  						// and skips the row.
  						Log.i("log_tag", "id: "+json_data.getString("id")+",name: "+ json_data.getString("roomname"));
  								// "no value" is the server's marker for a property without rooms.
  								if(!json_data.getString("id").equals("no value")) {
  									map.put("roomid", json_data.getString("id"));	
  									map.put("roomname", json_data.getString("roomname"));
  								}else{
  									System.out.println("Room id  "+json_data.getString("id"));	
  									map.put("roomid", "");	
  									map.put("roomname", "");	
  									
  									AlertDialog.Builder adb=new AlertDialog.Builder(this);
  									adb.setTitle("Sorry!");
  									adb.setMessage("No Room Under This Property");

  									// The dialog's only button returns to the property list.
  									adb.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
  										
  										@Override
  										public void onClick(DialogInterface dialog, int id) {
  											 Intent intent = new Intent(getApplicationContext(),PropertyListActivity.class);
  											 intent.putExtra(clickedIcon, "roomsettings");
  											 
  											 startActivity(intent);
  											 finish(); 
  										}
  									});	
  									
  									adb.show();
  								}

  								
  									// Added in both branches, so the no-room case shows one blank
  									// row.
  									mylist.add(map);
  							
  					}catch(Exception e){
  						e.printStackTrace();
  					}	    
  			}
  			
  			
  			// Keys and view ids pair by position: roomid goes to propertylistid and roomname goes
  			// to propertylisttext.
  			SimpleAdapter adapter = new SimpleAdapter(this, mylist, R.layout.commonlisttextview, new String[] {"roomid","roomname" }, new int[] {R.id.propertylistid,R.id.propertylisttext});
  			
  			mroomList.setAdapter(adapter);
  			
  			
  			   mroomList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    			public void onItemClick(AdapterView<?> a, View v, int position, long id) {
    				
    				// Shown before the roomid check, so it appears for the blank row too. onPause
    				// dismisses it, or the blank row's branch below.
    				roomprogressdialog=ProgressDialog.show(RoomsForEditActivity.this,"","Loading. Please wait...");
    				Object o = mroomList.getItemAtPosition(position);

                    // The cast holds because every item the adapter returns is one of the HashMaps
                    // in mylist.
                    HashMap<String, String> fullObject = (HashMap<String, String>)o;
                  
               	 	
                    roomid = fullObject.get("roomid").toString();
                    
                    // Only the blank row has an empty id; tapping it just closes the dialog.
                    if(!roomid.equals("")) {	
   			    		Intent intent2 = new Intent(getApplicationContext(),UpdateRoomActivity.class);
   			    		intent2 .putExtra("param", "update");
   						 intent2 .putExtra("roomid", roomid);

   			    		startActivity(intent2 );
   			    		finish(); 
                	}
                    else roomprogressdialog.dismiss();
    				
                    
        		}
        	   });
    }
    
    /**
     * Opens UpdateRoomActivity in add mode; roomid "0" marks a room not yet created.
     */
    public void addRoomHandler(View view){
		 Intent intent1 = new Intent(getApplicationContext(),UpdateRoomActivity.class);
		 intent1 .putExtra("param", "add");
		 intent1 .putExtra("roomid", "0");

		 startActivity(intent1 );
		 finish(); 
		
	}
    
    public void backToHome(View v) {
		Intent intent3 = new Intent(getApplicationContext(), InsuremateActivity.class);
		utility_usertype = new Utility().get_session_usertype();
		
		startActivity(intent3);
		finish();
}
    
    /**
     * Clears both session values, then opens the login screen; the values read back are only
     * logged.
     */
    public void backToExit(View v) {
		new Utility().set_session_userid("");
		String userid = new Utility().get_session_userid();
		
		new Utility().set_session_usertype("");
		String usertype = new Utility().get_session_usertype();
		
		System.out.println("logout userid---"+userid);
		System.out.println("logout usertype---"+usertype);
		
		Intent intent4 = new Intent(getApplicationContext(),LoginActivity.class);
		startActivity(intent4);
		finish();
}
    
    public void onPause() {
		super.onPause();
		System.out.println("onpause");
		try {
			// The check throws while no row has been tapped, and the catch absorbs that.
			if(roomprogressdialog.isShowing())
				roomprogressdialog.dismiss();
		} catch (Exception e) {	
			e.printStackTrace();
		}
	}
    
    /**
     * Back is consumed; other keys go on to the default handling. Only the first back press goes to the property list.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
	    if (keyCode == KeyEvent.KEYCODE_BACK
	        && event.getRepeatCount() == 0) {
	    	 Intent intent = new Intent(getApplicationContext(),PropertyListActivity.class);
			 intent.putExtra(clickedIcon, "roomsettings");
			 startActivity(intent);
			 finish();   
	    	        
	    }
	    return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	  }
}
