/*
 * Shows a form that adds a new item or edits an existing one, and sends the result to the server
 * through ServerPoring. onCreate reads the mode from the "param" extra and fills the category,
 * room and yes/no spinners from server arrays. In edit mode it also loads the item by its id and
 * prefills every field. The save button reads the form, checks the name and price, turns yes/no
 * into 1/0 and calls updateItemTable. The cancel button deletes the item in edit mode and simply
 * leaves in add mode. A date picker writes a yyyy-MM-dd string into the purchase date field, and
 * successful saves, deletes, cancels and the back key all start RoomsActivity and finish this
 * activity.
 */
package com.renrero.insuremate.items;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.renrero.insuremate.CameraActivity;
import com.renrero.insuremate.InsuremateActivity;
import com.renrero.insuremate.R;
import com.renrero.insuremate.Utility;
import com.renrero.insuremate.login.LoginActivity;
import com.renrero.insuremate.login.ServerPoring;
import com.renrero.insuremate.rooms.RoomsActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own View.OnClickListener only for the date button b1; the save and cancel
 * buttons get separate anonymous listeners inside onCreate, chosen by mode.
 */
public class AddUpdateItemActivity extends CameraActivity implements View.OnClickListener {
	 /**
	  * onClick passes this id to showDialog, and onCreateDialog's switch matches it to build the
	  * date picker, so both places must use the same value.
	  */
	 static final int DATE_DIALOG_ID = 0;
	 private Button b1,btnsave,btncan;
	 private TextView headertext;
	 /**
	  * The mode comes from the launching Intent. "listviewselected" edits an existing item and
	  * "additemselected" adds a new one; with any other value onCreate sets no listeners on the
	  * save and cancel buttons.
	  */
	 String param="";
	 String item_name="";
	 String item_desc="";
	 String purchase_date="";
	 String purchased_from="";
	 String warranty_months="";
	 String price="";
	 String new_str_itemname="";
	 String new_str_item_id="";
	 String purchase_price="";
	 String category_spinner="";
	 String item_room_spinner="";
	 /**
	  * Starts as "yes", and edit mode overwrites it from the server's "datadot" value before the
	  * has-data spinner is positioned.
	  */
	 String item_has_data="yes";
	 String get_item_name="";
	 String get_category_name="";
	 String get_item_desc="";
	 String get_purchase_date="";
	 String get_purchased_frm="";
	 String get_warranty="";
	 String get_item_price="";
	 String get_room_name="";
	 String get_has_data="";
	 /**
	  * Holds the item id taken from the extras. The edit-mode save sends it to updateItemTable,
	  * and delete sends it to deleteItemData.
	  */
	 String item_id_stored="";
	 String propertyvalue="";
	 String item_room_actual_spinner="";
	 String get_room_id="";
	 /**
	  * These spinner indexes default to 0, so each spinner shows its first entry when no stored
	  * value is matched.
	  */
	 int position_item_spinner=0;
	 int position_item_room=0;
	 int position_item_hasdata=0;
	 /**
	  * Because this is static, one value is shared by every instance of the activity. Both save
	  * handlers read it as an index into roomids.
	  */
	 public static int getRoomIdVar;
	 String final_room_id="";
	 String final_room_id_2nd="";
	 
	 String roomid_for_item="";
	 /**
	  * The order fixes the spinner positions: "yes" is index 0 and "no" is index 1, which
	  * hasdataadapter.getPosition relies on in edit mode.
	  */
	 public String[] hasdataset = {"yes","no"};
	 String userid;
	 Spinner categoryspinner;
	 Spinner roomspinner;
	 Spinner hasdataspinner;
	 private String user_type;
	 String utility_usertype;
	 /**
	  * These hold the JSON that the edit-mode fetch returns; only element 0 of json_item_Array is
	  * read.
	  */
	 JSONArray json_item_Array,json_item_Array_for_item_update;
	 JSONObject json_item_object=null;JSONObject json_item_object_for_item_update=null;
	 private EditText txtitemname;
	    private EditText txtitemdesc;
	    private EditText txtitempurchase_date;
	    private EditText txtitempurchasedfrm;
	    private EditText txtitemwarranty;
	    private EditText txtitemprice;
	    
	    
	    /**
	     * The order of setup matters: Android requires requestWindowFeature before any content is
	     * set, and the views can only be found after setContentView has loaded the layout.
	     */
	    public void onCreate(Bundle savedInstanceState) {
	    	super.onCreate(savedInstanceState);
	    	 requestWindowFeature(Window.FEATURE_NO_TITLE); 
	    	 Bundle extras = getIntent().getExtras();
	    	 // The extras must carry "param", "userid" and "propertyvalue". Edit mode also reads
	    	 // "new_str_itemname" and add mode reads "group_id".
	    	 param = extras.getString("param");
	    	 userid=extras.getString("userid");
	    	  propertyvalue=extras.getString("propertyvalue");
	    	 setContentView(R.layout.saveandupdateitem);
        	 // Loads a remote page into the adsDisplay WebView with JavaScript enabled.
        	 WebView adsDisplay = (WebView)findViewById(R.id.adsDisplay);
        	 adsDisplay.getSettings().setJavaScriptEnabled( true );
        	 adsDisplay.loadUrl("http://ads.example/ad.html");
	    	 btnsave = (Button) findViewById(R.id.btnsave);
	    	 btncan = (Button) findViewById(R.id.btncan);
	 		categoryspinner = (Spinner) findViewById(R.id.Spinner01);
	        roomspinner = (Spinner) findViewById(R.id.Spinner02);
	        hasdataspinner = (Spinner) findViewById(R.id.Spinner03);
	        txtitemname = (EditText)findViewById(R.id.txtitemname);
	        txtitemdesc = (EditText)findViewById(R.id.txtitemdesc);
	        txtitempurchase_date = (EditText)findViewById(R.id.editText1);
	        txtitempurchasedfrm = (EditText)findViewById(R.id.txtitempurchasedfrm);
	        txtitemwarranty = (EditText)findViewById(R.id.txtitemwarranty);
	        txtitemprice = (EditText)findViewById(R.id.txtitemprice);
	        // Fetches the rooms for this user and property. Each element is read below as an
	        // object with "roomname" and "id".
	        JSONArray roomnamejarray = new ServerPoring().populateroomNamescombo(userid,propertyvalue);
		    String[] roomnamearray = new String[roomnamejarray.length()];
		 	for(int i=0;i<roomnamejarray.length();i++){
		 		   JSONObject json_data = null;
			       try {
						json_data = roomnamejarray.getJSONObject(i);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					try {
						roomnamearray[i] = json_data.getString("roomname");
					} catch (JSONException e) {
						e.printStackTrace();
					}
		    }
		 	// roomnames and roomids are parallel: index i holds the room name shown in roomspinner
		 	// and the room id sent to the server. Both must keep the same order as roomnamejarray.
		 	final String[] roomnames = new String[roomnamejarray.length()];
		 	final String[] roomids = new String[roomnamejarray.length()];
		 	final List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		    // If "roomname" is missing, getString throws before either array slot is filled, so
		    // both roomnames[i] and roomids[i] stay null.
		    for (int i = 0; i < roomnamejarray.length(); i++) {
		        JSONObject json_data_spinner = null;
		        Map<String, String> row = new HashMap<String, String>();
	            try {
	            	json_data_spinner = roomnamejarray.getJSONObject(i);
	            } catch (JSONException e) 
	            {
	            	e.printStackTrace();
	            }
	            try 
	            {
	               roomnames[i] = json_data_spinner.getString("roomname");
	               roomids[i] = json_data_spinner.getString("id");
		       	   System.out.println("roomnames i=="+roomnames[i]+"==roomids i==="+roomids[i]);
                    } catch (JSONException e) 
                    {
                   	 e.printStackTrace();
	                }
		       	System.out.println("roomnames[]==="+roomnames+"====="+roomids);
		    } 
		    // Each category element is read through its "category" field, and the resulting names
		    // are the entries of categoryspinner.
		    JSONArray categorynamejarray = new ServerPoring().populateCategoryNamescombo();
		    String[] categorynamearray = new String[categorynamejarray.length()];
		 	for(int i=0;i<categorynamejarray.length();i++){
		 		   JSONObject json_data = null;
			       try {
						json_data = categorynamejarray.getJSONObject(i);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					try {
						categorynamearray[i] = json_data.getString("category");
					} catch (JSONException e) {
						e.printStackTrace();
					}
		    } 
		 	
		     // categoryspinner shows category names, roomspinner shows room names from roomnames,
		     // and hasdataspinner shows the yes/no entries of hasdataset.
		     ArrayAdapter<CharSequence> categoryadapter = new ArrayAdapter(this,android.R.layout.simple_spinner_item, categorynamearray);
		     ArrayAdapter<CharSequence> roomadapter = new ArrayAdapter(this,android.R.layout.simple_spinner_item, roomnames);
		     ArrayAdapter<CharSequence> hasdataadapter = new ArrayAdapter(this,android.R.layout.simple_spinner_item, hasdataset);
		     categoryadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		     roomadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		     hasdataadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		     categoryspinner.setAdapter(categoryadapter);
		     roomspinner.setAdapter(roomadapter);
		     hasdataspinner.setAdapter(hasdataadapter);
		     // Registers MyOnItemSelectedListener for selection changes on the room spinner.
		     roomspinner.setOnItemSelectedListener(new MyOnItemSelectedListener());
		     System.out.println("getRoomIdVar Updated Value 1==="+getRoomIdVar);
		      b1 = (Button) findViewById(R.id.button4);
		      b1.setOnClickListener(this); 
		      final LinearLayout mergeLayout = (LinearLayout) findViewById(R.id.button_bar_entry);
		      // This is read before the mode check, so both modes carry it. camera_onclick,
		      // image_view and gallery_view pass it on as the item id.
		      new_str_item_id =  extras.getString("new_str_item_id");
		      item_id_stored = new_str_item_id;
		      // Edit mode loads the stored item, prefills the form, and turns the cancel button
		      // into a confirmed delete.
		      if(param.equals("listviewselected")){
		    	  new_str_itemname =  extras.getString("new_str_itemname");
		    	  // Fetches the item by its id. Only the first array element is used, and any
		    	  // JSONException stops the field reads at that point.
		    	  json_item_Array = new ServerPoring().getItemListSelectedVal(new_str_item_id);
		    	   try {
						json_item_object = json_item_Array.getJSONObject(0);
						item_name=json_item_object.getString("item_name");
						category_spinner = json_item_object.getString("categoryid");
						item_desc = json_item_object.getString("item_desc");
						item_room_spinner = json_item_object.getString("roomid");
						item_room_actual_spinner = json_item_object.getString("room_actual_id");
						System.out.println("item_room_actual_spinner actual id from array====>"+item_room_actual_spinner);
						// The stored room id is matched against roomids, and the last match wins.
						// With no match the room spinner stays at index 0, the first room.
						for(int i=0;i<roomnamejarray.length();i++){
						       System.out.println("roomids====="+roomids);
						       if(roomids[i].equals(item_room_actual_spinner)){
						    	   position_item_room = i;
						       }
						}
						// Maps the server flag to the spinner text: "0" becomes "no" and "1"
						// becomes "yes". Any other value is left as it is and matches no spinner
						// entry.
						item_has_data = json_item_object.getString("datadot");
						if(item_has_data.equals("0")){
							item_has_data = "no";
						}
						if(item_has_data.equals("1")){
							item_has_data = "yes";
						}
						purchase_date = json_item_object.getString("purchase_date");
						purchased_from = json_item_object.getString("purchased_from");
						warranty_months = json_item_object.getString("warranty_months");
						purchase_price = json_item_object.getString("purchase_price");
					} catch (JSONException e) {
						e.printStackTrace();
					}
		        txtitemname.setText(item_name);
		        // ArrayAdapter.getPosition returns the index of the first entry equal to the given
		        // value, and -1 when no entry is equal.
		        position_item_spinner = categoryadapter.getPosition(category_spinner);
		        position_item_hasdata= hasdataadapter.getPosition(item_has_data);
		        System.out.println("position_item_hasdata--"+position_item_hasdata);
		        categoryspinner.setSelection(position_item_spinner);
		        txtitemdesc.setText(item_desc);
		        roomspinner.setSelection(position_item_room);
		        hasdataspinner.setSelection(position_item_hasdata);
		        txtitempurchase_date.setText(purchase_date);
		        txtitempurchasedfrm.setText(purchased_from);
		        txtitemwarranty.setText(warranty_months);
		        txtitemprice.setText(purchase_price);
				 System.out.println("getRoomIdVar Updated Value2==="+getRoomIdVar);
		        // The edit-mode save reads every field when the button is clicked, so changes made
		        // after the prefill are what get sent.
		        btnsave.setOnClickListener(new View.OnClickListener() 
		   	     {
		   	    public void onClick(View v) {
		   	    	 System.out.println("getRoomIdVar Updated Value3==="+getRoomIdVar);
		   	    	 get_item_name=txtitemname.getText().toString();
			  	     // The category is sent as the text shown in the spinner, not as an id.
			  	     get_category_name=categoryspinner.getSelectedItem().toString();
			  	     get_item_desc=txtitemdesc.getText().toString();
			  	     get_room_id=roomspinner.getSelectedItem().toString();
			  	   
			  	     System.out.println("get_room_name JORDANNNNNNNNNNNNN 1st=="+get_room_id);
			  	     // The room id sent is taken from the static getRoomIdVar, not from roomspinner's
			  	     // selection. get_room_id holds the room name only. getRoomIdVar must lie
			  	     // between 0 and roomids.length - 1.
			  	     String position = roomids[getRoomIdVar];
			  	     final_room_id = position;
			  	     System.out.println("final_room_id=="+final_room_id);
			  	     get_has_data=hasdataspinner.getSelectedItem().toString();
			  	     get_purchase_date=txtitempurchase_date.getText().toString();
			  	     get_purchased_frm=txtitempurchasedfrm.getText().toString();
			  	     get_warranty=txtitemwarranty.getText().toString();
			  	     get_item_price=txtitemprice.getText().toString();
			  	     // Turns the spinner text back into the 1/0 form read from "datadot"; for
			  	     // example "yes" becomes "1" and "no" becomes "0".
			  	     if(get_has_data.trim().equals("yes")){get_has_data="1";};
			  	     if(get_has_data.trim().equals("no")){get_has_data="0";};
			  	   // The checks run in order, name first and then price, so only the first failing
			  	   // check shows a dialog. Unlike add mode, edit mode accepts a price of "0".
			  	   if(get_item_name.trim().length()==0){
				  	    	
				  	    	AlertDialog.Builder adb1=new AlertDialog.Builder(AddUpdateItemActivity.this);
								 adb1.setMessage("Item name Can not be Blank. Fill Item name!");
							     			    	
								 adb1.setPositiveButton("OK", null);
								 adb1.show();
				  	   }
				  	 else if(get_item_price.trim().length()==0){
				  		    	AlertDialog.Builder adb1=new AlertDialog.Builder(AddUpdateItemActivity.this);
										 adb1.setMessage("Item Price Can not be Blank. Fill Item Price!");
									     			    	
										 adb1.setPositiveButton("OK", null);
										 adb1.show();
				  		   }
			  	     else{
			  	    	 
						// The stored item id is passed here, where add mode passes "0".
						JSONArray return_item_update_val = new ServerPoring().updateItemTable(get_item_name,get_category_name,get_item_desc,final_room_id,get_has_data,get_purchase_date,get_purchased_frm,get_warranty,get_item_price,item_id_stored,userid,propertyvalue);
					
						JSONObject json_data = null;
						
						try {
							json_data = return_item_update_val.getJSONObject(0);
						} catch (JSONException e) {
							e.printStackTrace();
						}
							try 
							{
								// If the first element is missing or its "success" is not "true",
								// no message appears and the form stays open.
								if(json_data != null && json_data.getString("success").equals("true")){
									
									AlertDialog.Builder adb1=new AlertDialog.Builder(AddUpdateItemActivity.this);
										 adb1.setMessage("Your data has been Updated successfully.");
									     			    	
										 // The OK button starts RoomsActivity and then finishes
										 // this activity, so Back does not return to the saved
										 // form.
										 adb1.setPositiveButton("OK", new DialogInterface.OnClickListener() {
											 public void onClick(DialogInterface dialog, int id) {
												 Intent intent2=new Intent(getApplicationContext(),RoomsActivity.class);
												 startActivity(intent2); 
												 AddUpdateItemActivity.this.finish();
											 }
										 });
									
							 		 adb1.show();
								
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
			  	     }
  
		   		});
		        
		        // In edit mode the cancel button deletes the item, and only after a confirmation
		        // dialog.
		        btncan.setOnClickListener(new View.OnClickListener() 
		   	     {
		        	   public void onClick(View v) {
		        		   	    	
		        		   		AlertDialog.Builder adb2=new AlertDialog.Builder(AddUpdateItemActivity.this);
										 adb2.setMessage("Do You really want to delete your item?");
									     			    	
										 adb2.setPositiveButton("OK", new DialogInterface.OnClickListener() {
											 public void onClick(DialogInterface dialog, int id) {
												 
												// The delete runs only from the confirmation's
												// positive button, and it uses the id read from the
												// extras.
												JSONArray return_item_delete_status = new ServerPoring().deleteItemData(item_id_stored);
												JSONObject json_data = null;
												try {
														json_data = return_item_delete_status.getJSONObject(0);
												} catch (JSONException e) {
														 e.printStackTrace();
												}
												try {
													// As with saving, a missing first element or a
													// "success" value other than "true" leaves the
													// screen unchanged with no message.
													if(json_data != null && json_data.getString("success").equals("true")){
									
												AlertDialog.Builder adb1=new AlertDialog.Builder(AddUpdateItemActivity.this);
										adb1.setMessage("Your data has been Deleted successfully.");
											     			    	
									adb1.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int id) {
														Intent intent2=new Intent(getApplicationContext(),RoomsActivity.class);
														startActivity(intent2); 				
														AddUpdateItemActivity.this.finish();
										  			}
														 });
												
										 		 adb1.show();
											
																	}
  												} catch (JSONException e) {
  													e.printStackTrace();
  												}	
											 }
										 });
										 
									 	 // "No" closes the confirmation without calling the
									 	 // server.
									 	 adb2.setNegativeButton("No", null);
										 adb2.show();
		        		   	    }
  
		   		});
		        
		    }
		    // Add mode preselects a room, removes the button bar's contents, and makes cancel a
		    // plain return to RoomsActivity.
		    if(param.equals("additemselected")){
		    	// group_id is compared with each room id. The last match wins, and with no match
		    	// the room spinner stays on the first room.
		    	String group_id =  extras.getString("group_id");
		    	  System.out.println("GROUP ID HERE==="+extras.getString("group_id"));
		    	  for(int i=0;i<roomnamejarray.length();i++){
				       System.out.println("roomids====="+roomids);
				       if(roomids[i].equals(group_id)){
				    	   position_item_room = i;
				       }
				}
		        // Removes every child view of the button_bar_entry layout in add mode.
		        mergeLayout.removeAllViews();
		        // In add mode cancel leaves without contacting the server.
		        btncan.setOnClickListener(new View.OnClickListener() 
		   	     {
		   		   public void onClick(View v) {
		   			 Intent intent=new Intent(getApplicationContext(),RoomsActivity.class);
		   			 startActivity(intent);
		   			 AddUpdateItemActivity.this.finish();
		   			 }
		   		});
		        roomspinner.setSelection(position_item_room);
		        btnsave.setOnClickListener(new View.OnClickListener() 
		   	     {
		   	    public void onClick(View v) {
		   	    	 get_item_name=txtitemname.getText().toString();
			  	     get_category_name=categoryspinner.getSelectedItem().toString();
			  	     get_item_desc=txtitemdesc.getText().toString();
			  	     get_room_id=roomspinner.getSelectedItem().toString();
			  	   
			  	     // Same indexing rule as in edit mode: getRoomIdVar must be a valid index into
			  	     // roomids.
			  	     String position = roomids[getRoomIdVar];
			  	     final_room_id = position;
			  	     get_has_data=hasdataspinner.getSelectedItem().toString();
			  	     get_purchase_date=txtitempurchase_date.getText().toString();
			  	     get_purchased_frm=txtitempurchasedfrm.getText().toString();
			  	     get_warranty=txtitemwarranty.getText().toString();
			  	     get_item_price=txtitemprice.getText().toString();
			  	     if(get_has_data.trim().equals("yes")){get_has_data="1";};
			  	     if(get_has_data.trim().equals("no")){get_has_data="0";};
			  	     if(get_item_name.trim().length()==0){
			  	    	AlertDialog.Builder adb1=new AlertDialog.Builder(AddUpdateItemActivity.this);
					    adb1.setMessage("Item name Can not be Blank. Fill Item name!");		     			    	
					    adb1.setPositiveButton("OK", null);
					    adb1.show();
			  	     }
			  	     else if(get_item_price.trim().length()==0 || get_item_price.equals("0")){
			  	    	   	AlertDialog.Builder adb1=new AlertDialog.Builder(AddUpdateItemActivity.this);
						    adb1.setMessage("Item Price Can not be Blank or 0. Fill Item Price!");
							adb1.setPositiveButton("OK", null);
							adb1.show();
			  	     }
			  	     else{
			  	    	System.out.println("get_item_name==="+get_item_name);
						System.out.println("get_category_name==="+get_category_name);
						System.out.println("get_item_desc==="+get_item_desc);
						System.out.println("final_room_id_2nd==="+final_room_id);
						System.out.println("get_has_data==="+get_has_data);
						System.out.println("get_purchase_date==="+get_purchase_date);
						System.out.println("get_purchased_frm==="+get_purchased_frm);
						System.out.println("get_item_price==="+get_item_price);
						System.out.println("userid==="+userid);
						System.out.println("propertyvalue==="+propertyvalue);
						
						// "0" is passed where edit mode passes the stored item id.
						JSONArray return_item_update_val = new ServerPoring().updateItemTable(get_item_name,get_category_name,get_item_desc,final_room_id,get_has_data,get_purchase_date,get_purchased_frm,get_warranty,get_item_price,"0",userid,propertyvalue);
						
						
						JSONObject json_data = null;
						
						try {
							json_data = return_item_update_val.getJSONObject(0);
						} catch (JSONException e) {
							e.printStackTrace();
						}
							try 
							{
								if(json_data != null && json_data.getString("success").equals("true")){
									
									AlertDialog.Builder adb1=new AlertDialog.Builder(AddUpdateItemActivity.this);
										 adb1.setMessage("Your data has been Added successfully.");
									     			    	
										 adb1.setPositiveButton("OK", new DialogInterface.OnClickListener() {
											 public void onClick(DialogInterface dialog, int id) {
												 Intent intent2=new Intent(getApplicationContext(),RoomsActivity.class);
												 startActivity(intent2); 
												 AddUpdateItemActivity.this.finish();
											 }
										 });
									
							 		 adb1.show();
								
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
			  	     }
  
		   		});
		        
		    }
		    	AlertDialog.Builder adb = new AlertDialog.Builder(this);
				adb.setTitle("Choose one");
	    }
	    
	    /**
	     * Returning true makes the options menu inflated from optionmenu show.
	     */
	    public boolean onCreateOptionsMenu(Menu menu) {
	    	//Creating the instance of MenuInflater 
	    	MenuInflater menumain = getMenuInflater();
	    	//Inflating the Menu XML file into the Menu 
	    	   menumain.inflate(R.menu.optionmenu, menu);
	    	return true;
	    }
	   
			@Override
			public boolean onOptionsItemSelected(MenuItem item) {
				Intent intent3;
				Intent intent4;
				switch (item.getItemId()) 
				{
				// Home starts InsuremateActivity with the session user type stored as an extra,
				// then finishes this activity.
				case R.id.home:
					 intent3 = new Intent(getApplicationContext(),InsuremateActivity.class);
						utility_usertype = new Utility().get_session_usertype();
						intent3.putExtra(user_type, utility_usertype);
						startActivity(intent3);
						finish();
					break;
				// Logout sets the session user id to an empty string and opens LoginActivity. The
				// session user type is left unchanged here.
				case R.id.logout:
					new Utility().set_session_userid("");
					String userid= new Utility().get_session_userid();
					System.out.println("userid---"+userid);
					 intent4 = new Intent(getApplicationContext(), LoginActivity.class);
					startActivity(intent4);
					finish();
					break;
				
				default:
					break;
			
				}
				// Returns true for every menu id, including ids that fall to the default case.
				return true;	
	    }
	    
	    
		
	    /**
	     * The picker opens on today's date taken from Calendar. Any id other than DATE_DIALOG_ID
	     * gets a null dialog.
	     */
	    protected Dialog onCreateDialog(int id) {
	    	
	    		Calendar c;
	    		int cyear;
	    		int cmonth;
	    		int cday;
	    		Dialog dialog=null;;
	    		c=Calendar.getInstance();
	    	   	cyear=c.get(Calendar.YEAR);
	    	    cmonth=c.get(Calendar.MONTH);
	    	    cday=c.get(Calendar.DAY_OF_MONTH);
	    	 
	    	    switch (id) {
	    	    case DATE_DIALOG_ID:
	    	    return new DatePickerDialog(this,mDateSetListener,cyear,cmonth,cday);
	    	    }
			return dialog;
	    	
	    }
	    
	   private DatePickerDialog.OnDateSetListener mDateSetListener =
	    new DatePickerDialog.OnDateSetListener() {
	   
	    public void onDateSet(DatePicker view, int year, 
	    int monthOfYear, int dayOfMonth) {
	    // DatePicker months are zero-based, so one is added. For example, month index 2, day 5 and
	    // year Y give "3 /5 /Y".
	    String date_selected = String.valueOf(monthOfYear+1)+" /"+String.valueOf(dayOfMonth)+" /"+String.valueOf(year);
	    Toast.makeText(AddUpdateItemActivity.this,"Selected Date is ="+date_selected, Toast.LENGTH_SHORT).show();
	   // Split the date value and rebuild it as yyyy-MM-dd
	    String date_first_format = date_selected;
	    // Splitting on "/" leaves spaces in the parts, which is why each part is trimmed. "3 /5
	    // /Y" becomes "3 ", "5 " and "Y".
	    String arr[] =date_first_format.split("/");
	     // Exactly one of these four checks matches, and each pads a single-digit month or day
	     // with "0". In the example both are one digit, so the result is "Y-03-05".
	     if(arr[0].trim().length()==1 && arr[1].trim().length()==1){
	    	 date_selected=arr[2].trim()+"-0"+arr[0].trim()+"-0"+arr[1].trim();
	     }
	     if(arr[0].trim().length()==1 && arr[1].trim().length()!=1){
	    	 date_selected=arr[2].trim()+"-0"+arr[0].trim()+"-"+arr[1].trim();
	     }
	     if(arr[0].trim().length()!=1 && arr[1].trim().length()==1){
	    	 date_selected=arr[2].trim()+"-"+arr[0].trim()+"-0"+arr[1].trim();
	     }
	     if(arr[0].trim().length()!=1 && arr[1].trim().length()!=1){
	    	 date_selected=arr[2].trim()+"-"+arr[0].trim()+"-"+arr[1].trim();
	     }
	    	 
	     System.out.println("new date==="+date_selected);
	     
	    	 // The rebuilt date goes into the purchase date field, which both save handlers read
	    	 // as get_purchase_date.
	    	 EditText editText = (EditText) findViewById(R.id.editText1);
	    	  editText.setText(date_selected);
	    	  }
	    	  };
	    
	    	 /**
	    	  * Only the date button is handled here; clicks on any other view that reach this
	    	  * listener do nothing.
	    	  */
	    	 public void onClick(View v) {
	    		 if (v == b1) { showDialog(DATE_DIALOG_ID);}
	    		}
	    	 
	    	 
	    	 public void callDatePicker(View view) {
	    		 
	    	 }
	    	 
	    	 /**
	    	  * Passes the item id, the user id and the kind "item" to the inherited do_cam_work.
	    	  */
	    	 public void camera_onclick(View view) 
	    	 {
	    		 System.out.println("Inside camera_onclick");
	    		 do_cam_work(new_str_item_id,userid,"item");
	    	 } 
	    	 /**
	    	  * Uses the same arguments as camera_onclick, but calls the inherited do_image_view.
	    	  */
	    	 public void image_view(View view){
	 	    	System.out.println("Inside image_view");
	 	    	do_image_view(new_str_item_id,userid,"item");
	 	    }
	 	    /**
	 	     * Uses the same arguments as camera_onclick, but calls the inherited do_gallery_work.
	 	     */
	 	    public void gallery_view(View view){
	 	    	System.out.println("Inside gallery_view");
	 	    	do_gallery_work(new_str_item_id,userid,"item");
	 	    }
	 	   /**
	 	    * Unlike the menu's home entry, this starts InsuremateActivity without any extras.
	 	    */
	 	   public void backToHome(View v)
	 	    {
	 	    	   Intent intent3 = new Intent(getApplicationContext(),InsuremateActivity.class);
					utility_usertype = new Utility().get_session_usertype();
					startActivity(intent3);
					finish();
	 	    }
	 	   /**
	 	    * Unlike the menu's logout, this sets both the session user id and the session user
	 	    * type to empty strings before opening LoginActivity.
	 	    */
	 	   public void backToExit(View v)
	 	    {
	 	    	new Utility().set_session_userid("");
				String userid= new Utility().get_session_userid();
				
				 new Utility().set_session_usertype("");
				String usertype= new Utility().get_session_usertype();
				System.out.println("logout userid---"+userid);
				System.out.println("logout usertype---"+usertype);
				Intent intent4 = new Intent(getApplicationContext(), LoginActivity.class);
				startActivity(intent4);
				finish();
	 	    }
	 	  
	    
	    /** Handling the back button */
        public boolean onKeyDown(int keyCode, KeyEvent event)  {
            // Only the first Back event, with repeat count 0, navigates away. Repeats from a held
            // key are still consumed but do nothing.
            if ((keyCode == KeyEvent.KEYCODE_BACK) && 
            		(event.getRepeatCount() == 0)) {
            	   Intent intent = new Intent(getApplicationContext(),RoomsActivity.class);
				   startActivity(intent);
				   finish();
            }
            // Back is consumed here; other keys go on to the default handling.
            return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
            
        } 
	    

	    }
