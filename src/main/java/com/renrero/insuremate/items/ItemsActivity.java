/*
 * Shows the items recorded for one property and opens the add/update item screen. onCreate reads
 * the selected property and the session user id from Utility, fetches the item array through
 * ServerPoring, turns each JSON object into a name/id map and binds the maps to a ListView.
 * Tapping a row sends that row's name and id to AddUpdateItemActivity. goToAdditemFunc first asks
 * the server for the property's room names and, when the first one is the "no value" marker, sends
 * the user to create a room instead. The menu and button handlers clear or read session values in
 * Utility before starting the home or login screen.
 */
package com.renrero.insuremate.items;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.renrero.insuremate.R;
import com.renrero.insuremate.Utility;
import com.renrero.insuremate.login.ServerPoring;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemsActivity extends Activity {

	private Button btnsave, btncan;
	private TextView headertext;

	public String[] final_item_list_view_array;
	public ListView lv1;
	String userid, utility_usertype;
	JSONArray json_item_Array;
	JSONObject json_item_object = null;
	public String propertyvalue;
	public String	item_name = "";
	public String	id_val = "";
	ProgressDialog itemsprogressdialog;
	/**
	 * i is a field, so after the loop in onCreate it holds the item count.
	 */
	int i = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.item);
		
		//declare and initialise the buttons
		btnsave = (Button) findViewById(R.id.btnsave);
		btncan = (Button) findViewById(R.id.btncan);
		
		// GONE removes these shared-layout buttons from the layout entirely, so they take no space
		// on this list screen.
		btnsave.setVisibility(View.GONE);
		btncan.setVisibility(View.GONE);
	
		//UTILITY CLASS to be accessed to get the selected property and the user id
		propertyvalue = new Utility().get_only_items_selected_value();
		userid = new Utility().get_session_userid();
		
		// Request the list of items for the selected property of the user
		// SERVER PARSING Class to be accessed
		json_item_Array = new ServerPoring().getItemList(userid,propertyvalue);
		
			//set a listview with id lv1
			lv1 = (ListView)findViewById(R.id.list_of_values);	
			
			ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
			
			
			
			// A map is added for every element, even when parsing throws, so list positions match
			// array indexes. A failing element contributes a map that may lack one or both keys.
			for (i = 0; i < json_item_Array.length(); i++)
			{
				HashMap<String, String> map = new HashMap<String, String>();
	
				try {
						json_item_object = json_item_Array.getJSONObject(i);
					
						// An id of "no value" is the server's marker for an empty result; that row
						// gets a blank name and id, which the click handler treats as nothing to
						// open.
						if(json_item_object.getString("id").equals("no value")){
							map.put("item_name","");
							map.put("itemid","");
						}
						else {
							map.put("item_name",json_item_object.getString("item_name"));
							map.put("itemid",json_item_object.getString("id"));
							
						}
					
						
					
					}
					catch (JSONException e) 
					{
					
					e.printStackTrace();
			
					}
				mylist.add(map);
			}  // END OF FOR LOOP
	
	
				
			// SimpleAdapter copies values by key into the row layout: item_name goes to
			// propertylisttext and itemid goes to propertylistid.
			lv1.setAdapter(new SimpleAdapter(ItemsActivity.this,mylist ,R.layout.commonlisttextview,
							                 new String[] {"item_name", "itemid"}, new int[] {R.id.propertylisttext, R.id.propertylistid}));
			
			//Set a listener for the selection of item in the list
			lv1.setOnItemClickListener(new OnItemClickListener() {
				public void onItemClick(AdapterView<?> a, View v, int position, long id) {
					
					// The dialog is shown before the row is checked. The blank-row branch
					// dismisses it directly; otherwise it stays up while the next screen starts,
					// and onPause dismisses it.
					itemsprogressdialog = ProgressDialog.show(ItemsActivity.this, "", "Loading. Please wait...");
					
					
					// the row's name and id are read from its map
					String s = lv1.getItemAtPosition(position).toString();
					int first_index_of_euuals = s.indexOf('=');
					int first_index_of_comma = s.indexOf(',');
					
					// getItemAtPosition returns the HashMap placed in mylist, so the name and id
					// come straight from its keys.
					String new_str_itemname = ((HashMap<String, String>) lv1.getItemAtPosition(position)).get("item_name");
					
					int lastindex_of_equals = s.lastIndexOf('=');
					int last_index_of_braces = s.lastIndexOf('}');
					
					String new_str_item_id = ((HashMap<String, String>) lv1.getItemAtPosition(position)).get("itemid");
				
					Intent intent = new Intent(getApplicationContext(), com.renrero.insuremate.items.AddUpdateItemActivity.class);
					
					
			        // For example, the "no value" placeholder row has both fields blank, so only
			        // the dialog is dismissed and no screen opens.
			        if(new_str_itemname.equals("") || new_str_item_id.equals("")){
			        	itemsprogressdialog.dismiss();
			        }
			        else{
						
			        	// The "listviewselected" param with the real item id distinguishes this
			        	// launch from goToAdditemFunc, which sends "additemselected" with id "0".
			        	intent.putExtra("param", "listviewselected");
						intent.putExtra("new_str_itemname", new_str_itemname);
						intent.putExtra("new_str_item_id", new_str_item_id);
						intent.putExtra("userid", userid);
						intent.putExtra("propertyvalue", propertyvalue);	
						
						startActivity(intent);
			        }	
				}
			});
	}
	
	/**
	 * Inflating optionmenu and returning true makes the menu appear.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.optionmenu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		// Logout clears only the session user id, whereas backToExit also clears the user type.
		case R.id.logout:
						new Utility().set_session_userid("");
						String userid = new Utility().get_session_userid(); 
						System.out.println("userid---"+userid);
						Intent intent4 = new Intent(getApplicationContext(), com.renrero.insuremate.login.LoginActivity.class);
						startActivity(intent4);
						break;
	
		case R.id.home:		
						Intent intent3 = new Intent(getApplicationContext(), com.renrero.insuremate.InsuremateActivity.class);	
						utility_usertype = new Utility().get_session_usertype();
						intent3.putExtra(user_type, utility_usertype);
						startActivity(intent3);
						break;
		}
		
		return true;
	}
	
	private String user_type;
	
	/**
	 * Takes a View so it can serve as a button handler. It requires the property to have at least
	 * one room before opening the add-item screen.
	 */
	public void goToAdditemFunc (View view){
		JSONArray roomnamejarray = new ServerPoring().populateroomNamescombo(userid, propertyvalue);		
		// One slot for each returned element, holding its room_name in server order.
		String[] roomnamearray = new String[roomnamejarray.length()];       
        
        for(int i = 0; i < roomnamejarray.length(); i++)                                                                                                        
        {                                                                                                                                   
               JSONObject json_data = null;
               try {
                               json_data = roomnamejarray.getJSONObject(i);
               } catch (JSONException e) {
                               e.printStackTrace();
               }

               try {
                       roomnamearray[i] = json_data.getString("room_name");
               
               } catch (JSONException e) {
                       e.printStackTrace();
               }
        }
        
        // A first room_name of "no value" means the property has no rooms. For example, the reply
        // [{room_name:"no value"}] shows this alert, while any real first name opens the add-item
        // screen.
        if(roomnamearray[0].toString().equals("no value")){
        	AlertDialog.Builder adb1=new AlertDialog.Builder(ItemsActivity.this);
        	adb1.setMessage("No rooms found under this property. Add a room first to add an Item!");
			adb1.setPositiveButton("OK", new DialogInterface.OnClickListener()
			{
						  public void onClick(DialogInterface dialog, int id)
						  {
											// The property is stored in Utility under the "rooms"
											// selection before the room editor starts with param
											// "add" and roomid "0".
											new Utility().set_only_property_selected_value("rooms",propertyvalue);	
											//open the room screen to add a new room						
											Intent intent2 = new Intent(getApplicationContext(), com.renrero.insuremate.rooms.UpdateRoomActivity.class);
											intent2.putExtra("param", "add");		
											intent2.putExtra("roomid","0");						
							    
											startActivity(intent2);			
						  }
			});
											
			adb1.show();
			
        }
        else{
        	System.out.println("roomnamejarray's 0th element==="+roomnamearray[0].toString());
        	System.out.println("Inside goToAdditemFunc");
			Intent intent = new Intent(getApplicationContext(), com.renrero.insuremate.items.AddUpdateItemActivity.class);
        	
			intent.putExtra("param", "additemselected");
			// Item id "0" together with "additemselected" tells this launch apart from the
			// row-click launch, which carries a real id.
			intent.putExtra("new_str_item_id", "0");
			intent.putExtra("userid", userid);
			intent.putExtra("propertyvalue", propertyvalue);
			
			
				//transfer the control to the additemscreen				
			startActivity(intent);
        	
        }
	}

	/**
	 * Starts InsuremateActivity without extras and leaves the session values in Utility unchanged.
	 */
	public void backToHome(View v) {
		
		//transfer the control to the main screen - InsureMate
			Intent intent3 = new Intent(getApplicationContext(), com.renrero.insuremate.InsuremateActivity.class);	
			utility_usertype = new Utility().get_session_usertype();
			startActivity(intent3);
	
	}

	/**
	 * Clears both the session user id and the user type before returning to login; reading them
	 * back only serves the printouts.
	 */
	public void backToExit(View v) {		
		//Clear the session UTILITY of both the userid & usertype
		
				new Utility().set_session_userid("");
				String userid = new Utility().get_session_userid(); 
				new Utility().set_session_usertype("");
				String usertype1 = new Utility().get_session_usertype(); 
				System.out.println("logout userid---"+userid);
				System.out.println("logout usertype---"+usertype1);
				
		// transfer control to the login screen
		
				Intent intent4 = new Intent(getApplicationContext(), com.renrero.insuremate.login.LoginActivity.class);
				startActivity(intent4);
			
		
	}
	
	@Override
	public void onPause() {
		super.onPause();
		System.out.println("onpause");
		
		// itemsprogressdialog is null until a row has been tapped. The catch absorbs that case as
		// well as any failure to dismiss.
		try{
			if (itemsprogressdialog.isShowing()) {
				itemsprogressdialog.dismiss();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	
}
