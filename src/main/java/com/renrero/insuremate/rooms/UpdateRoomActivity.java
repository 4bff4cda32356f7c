/*
 * Lets the user add, edit, delete or pre-fill a room, depending on the "param" extra it is started
 * with. In "update" mode it loads the room named by the "roomid" extra from the server, fills the
 * name and description fields, and turns the cancel button into a delete button. In "add" mode it
 * clears the fields, and in "setSelected" mode it pre-fills only the name. In every mode the save
 * button checks the name and sends both fields to the server. The param and roomidval fields set
 * in onCreate are read again later by the save handler, the back key and the camera handlers to
 * decide where to go and which room to act on.
 */
package com.renrero.insuremate.rooms;

import android.app.AlertDialog;
import android.app.Dialog;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrero.insuremate.CameraActivity;
import com.renrero.insuremate.InsuremateActivity;
import com.renrero.insuremate.R;
import com.renrero.insuremate.Utility;
import com.renrero.insuremate.login.LoginActivity;
import com.renrero.insuremate.login.ServerPoring;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Inherits from CameraActivity the do_cam_work, do_image_view and do_gallery_work helpers that the
 * view handlers below call.
 */
public class UpdateRoomActivity extends CameraActivity{




	
	private EditText roomname;
	private EditText roomdesc;
	public ImageView image;
	String name="";
	String desc="";
	String param="";
	String roomidval="";
	String[] valueArray = new String[3];
	String dataArray[]= {"Dining Room","1","1dining table,1refridgerator"};
	String rname="";
	String rtotal="";
	String rdesc="";
	String userid="";
	 /**
	  * Hold the most recent server replies: room details, save result and delete result. Each is a
	  * JSON array whose objects are read inside the loops below.
	  */
	 JSONArray roomdetailsArray;
	 JSONArray roomSaveSuccess;
	 JSONArray roomDeleteSuccess;
	 public String propertyvalue;
	 public Dialog dialog;
		ProgressDialog imageloadprogressdialog;
	String utility_usertype;	
	private TextView headertext;
	private Button btnsave;
	private Button btncan;
	JSONArray imagenamejArray;
	InputStream inputStream;
String imagename;
 AlertDialog.Builder builder;
 AlertDialog alertDialog;
	/**
	 * The intent must carry a "param" extra, because param.equals is called on it directly, and
	 * "setSelected" mode also needs a "param2" extra.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.updateroom);
		
		WebView adsDisplay = (WebView) findViewById(R.id.adsDisplay);
		adsDisplay.getSettings().setJavaScriptEnabled(true);
		// The ad view runs the page's JavaScript because it is enabled on the line above.
		adsDisplay.loadUrl("https://ads.example/ad.html");

		
		Utility utility = new Utility();
		// The selected property value is fetched once here and later passed to saveRoomData along
		// with the room's fields.
		propertyvalue=utility.get_only_room_selected_value();
		
		 Bundle extras = getIntent().getExtras();
		 param =  extras.getString("param");
		 roomidval =  extras.getString("roomid");
		 btnsave = (Button) findViewById(R.id.btnsave);
		 btncan = (Button) findViewById(R.id.btncan);
		 
		  userid= new Utility().get_session_userid();
		
		 
		 LinearLayout mergeLayout = (LinearLayout)findViewById(R.id.button_bar_entry);
		// Any param other than the three handled values leaves the listeners unchanged and the
		// field references unset. The save handler copes with this by looking the views up again.
		if(param.equals("update")){
			
			
			
		roomdetailsArray = new ServerPoring().getRoomData(roomidval);
		
						// When the reply holds more than one object, each pass overwrites rname
						// and rdesc, so the last row wins. An empty reply leaves both as empty
						// strings.
						for(int i=0;i<roomdetailsArray.length();i++)
					{
						JSONObject json_data = null;
						try
						{
							json_data = roomdetailsArray.getJSONObject(i);
						}
						catch(Exception e)
						{
							e.printStackTrace();
						}
							
							// If getJSONObject failed, json_data is still null, and the
							// NullPointerException thrown here is caught and printed the same way
							// as a missing key.
							try {
								rname = json_data.getString("room_name");
								rdesc = json_data.getString("room_desc");
							}
							catch (Exception e) {
								e.printStackTrace();
							}
							
					}
						
						
						
						
			
			roomname = (EditText)findViewById(R.id.RoomName);
			roomname.setText(rname);
			roomdesc = (EditText)findViewById(R.id.RoomDesc);
			roomdesc.setText(rdesc);
			
			// In update mode the cancel button deletes the room instead of leaving, and it asks
			// for confirmation first.
			btncan.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                	
                	// delete the room data
                	
                	  AlertDialog.Builder adb1=new AlertDialog.Builder(UpdateRoomActivity.this);
					  adb1.setMessage("Do you really want to delete this room data");
					  
					  adb1.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				         public void onClick(DialogInterface dialog, int id) {
				        	 try
				             {
				        		

				            	 // The delete call uses the same roomidval that was used to load
				            	 // the data. Each returned object is checked for its "success"
				            	 // value.
				            	 roomDeleteSuccess = new ServerPoring().deleteRoomData(roomidval);
				              		
								for(int i=0;i<roomDeleteSuccess.length();i++)
								{
									JSONObject json_data = null;
									try
									{
										
										json_data = roomDeleteSuccess.getJSONObject(i);
									}
									catch(Exception e)
									{
										e.printStackTrace();
									}


									try {
							    	Log.i("log_tag", "name: "+json_data.getString("success"));
							    	String deleteresult = json_data.getString("success");
							    	System.out.println("deleteresult "+deleteresult);

							    	// Only the exact string "true" counts as success. A missing
							    	// "success" key makes getString throw, and then no result
							    	// dialog is shown.
							    	if(deleteresult.equals("true")){
							    		  AlertDialog.Builder adb1=new AlertDialog.Builder(UpdateRoomActivity.this);
										  adb1.setMessage("Your data has been deleted successfully");
										  adb1.setPositiveButton("OK", new DialogInterface.OnClickListener() {
									         public void onClick(DialogInterface dialog, int id) {
									        	
									        	 // Both outcomes of the delete go back to
									        	 // RoomsForEditActivity and close this screen.
									        	 Intent intent = new Intent(getApplicationContext(),RoomsForEditActivity.class);
								 	             startActivity(intent);
								 	            finish();
									         }
										  });
										  adb1.show();
							    	}else{
							    		  AlertDialog.Builder adb1=new AlertDialog.Builder(UpdateRoomActivity.this);
										  adb1.setMessage("Failed to delete data");
										  adb1.setPositiveButton("OK", new DialogInterface.OnClickListener() {
									         public void onClick(DialogInterface dialog, int id) {
									        	 Intent intent = new Intent(getApplicationContext(),RoomsForEditActivity.class);
									        	 startActivity(intent);
									        	 finish();
									         }
										  });
										  adb1.show();
							    		System.out.println("Delete Unsuccessful");
							    	}

							    	}
							    	catch (Exception e) {
								    
							    		e.printStackTrace();
									}

									
								}
				             }
				             catch (Exception e)
				             {
				            	 e.printStackTrace();
				                 System.out.print("Error printing in console ");
				             }
				        	 
				        	 
					         
				         } });

					  // "No" has no listener, so it only dismisses the dialog.
					  adb1.setNegativeButton("No",null);
					  adb1.show();
                }
			});
			
			
		} else if(param.equals("add")){
			// Add mode empties the button_bar_entry layout, so none of its child views appear.
			mergeLayout.removeAllViews();
			 roomname = (EditText)findViewById(R.id.RoomName);
				roomname.setText("");
				roomdesc = (EditText)findViewById(R.id.RoomDesc);
				roomdesc.setText("");
				btncan.setOnClickListener(new View.OnClickListener() {
	                public void onClick(View v) {
	                	Intent intentcancel = new Intent(getApplicationContext(),RoomsActivity.class);
	                	startActivity(intentcancel);
	                	 finish();
	                }
				});
			
		} else if (param.equals("setSelected")) {
			roomname = (EditText)findViewById(R.id.RoomName);
			String getRoomName = extras.getString("param2");
			System.out.println("*********"+getRoomName);
			// The value "another" means no room name was chosen, so the field is left blank. Any
			// other value is shown as the name.
			if(getRoomName.equals("another")){
				roomname.setText("");
				System.out.println("********* i am blank roomname");
			}else{
				roomname.setText(getRoomName);
				System.out.println("*********i am filled roomname");
			}
		}
		

		
		 btnsave.setOnClickListener(new View.OnClickListener() {
	         public void onClick(View v) {
	        	 
	        	 // The views are looked up again on every save. "setSelected" mode never assigns
	        	 // roomdesc, and an unknown param assigns neither field.
	        	 roomname = (EditText)findViewById(R.id.RoomName);
	        	 name=roomname.getText().toString();
	    		 roomdesc = (EditText)findViewById(R.id.RoomDesc);
	    		 desc=roomdesc.getText().toString();
	    		 
	    		 // Trimming rejects names made only of spaces. For example, "   " has a trimmed
	    		 // length of 0, so the alert shows and no server call is made. The description is
	    		 // not checked.
	    		 int roomtextlength=name.trim().length();
	    			if(roomtextlength<=0){
	    				
	    				AlertDialog.Builder adb_val=new AlertDialog.Builder(UpdateRoomActivity.this);
	    				  adb_val.setMessage("You have not entered your roomname");

	    				  adb_val.setPositiveButton("OK",null);
	    				  adb_val.show();
	    			}
	    			else{
	    				
	    				
	    				
	    				 try
	    		          {
	    					 
	    		        	 // The same save call is made in every mode and passes roomidval
	    		        	 // exactly as it was received from the intent.
	    		        	 roomSaveSuccess = new ServerPoring().saveRoomData(userid,propertyvalue,name,desc,roomidval);
	    		           		
	    						for(int i=0;i<roomSaveSuccess.length();i++)
	    						{
	    							JSONObject json_data = null;
	    							try
	    							{
	    								
	    								json_data = roomSaveSuccess.getJSONObject(i);
	    							}
	    							catch(Exception e)
	    							{
	    								e.printStackTrace();
	    							}


	    							try {
	    					    	Log.i("log_tag", "name: "+json_data.getString("success"));
	    					    	String saveresult = json_data.getString("success");

	    					    	// As with delete, only "true" counts as success. The OK button
	    					    	// on either dialog navigates away, and a JSON error shows no
	    					    	// dialog at all.
	    					    	if(saveresult.equals("true")){
	    					    		  AlertDialog.Builder adb1=new AlertDialog.Builder(UpdateRoomActivity.this);
	    								  adb1.setMessage("Your data has been saved successfully");
	    								  adb1.setPositiveButton("OK", new DialogInterface.OnClickListener() {
	    							         public void onClick(DialogInterface dialog, int id) {
	    							        	
	    							        	 
	    						        	 	 Intent intent;
	    							        	  // "add" and "setSelected" return to RoomsActivity,
	    							        	  // and any other param returns to
	    							        	  // RoomsForEditActivity. The failure dialog and
	    							        	  // onKeyDown use the same choice.
	    							        	  if (param.equals("add")) {
	    							        		  intent =new Intent(getApplicationContext(),RoomsActivity.class);
	    							        	  } else if (param.equals("setSelected")){
	    							        		  intent =new Intent(getApplicationContext(),RoomsActivity.class);
	    							        	  } else {
	    							        		  intent =new Intent(getApplicationContext(),RoomsForEditActivity.class);
	    							        	  }
	    						 	             startActivity(intent);
	    						 	            finish();

	    							         }
	    								  });
	    								  adb1.show();
	    					    	}else{
	    					    		  AlertDialog.Builder adb1=new AlertDialog.Builder(UpdateRoomActivity.this);
	    								  adb1.setMessage("Failed to save your data");
	    								  adb1.setPositiveButton("OK", new DialogInterface.OnClickListener() {
	    							         public void onClick(DialogInterface dialog, int id) {
	    							        	 Intent intent;
	    							        	 if (param.equals("add")) {
	    							        		  intent =new Intent(getApplicationContext(),RoomsActivity.class);
	    							        	  } else if (param.equals("setSelected")){
	    							        		  intent =new Intent(getApplicationContext(),RoomsActivity.class);
	    							        	  } else {
	    							        		  intent =new Intent(getApplicationContext(),RoomsForEditActivity.class);
	    							        	  }
	    						        	 	 startActivity(intent);
	    						        	 finish();
	    							         }
	    								  });
	    								  adb1.show();
	    					    	}

	    					    	}
	    					    	catch (Exception e) {
	    						    
	    					    		e.printStackTrace();
	    							}

	    							
	    						}
	    		          }
	    		          catch (Exception e)
	    		          {
	    		        	  e.printStackTrace();
	    		              System.out.print("Error printing in console ");
	    		          }
	    				
	    				
	    				
	    			}
	        }
	    });
	
		  
		 

		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.optionmenu, menu);
	    return true;
	}

	/**
	 * Every selection returns true, including ids that are not handled.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		Intent intent = null;
	    switch (item.getItemId()) {
	        case R.id.home:
	            
	        	 intent = new Intent(getApplicationContext(),InsuremateActivity.class);
	        	 utility_usertype=new Utility().get_session_usertype();
	             
	             startActivity(intent);
	             finish();
	            break;
	        // This menu logout clears only the session user id. backToExit clears the user type as
	        // well.
	        case R.id.logout:
	            
	        	 new Utility().set_session_userid("");
	        	 intent = new Intent(getApplicationContext(),LoginActivity.class);
	             startActivity(intent);
	             finish();
	            break;
	        default:
	            break;
	    }

	    return true;
	}

	
	/**
	 * These handlers take a View so they match click callbacks. Each passes the current room id,
	 * the user id and the "room" category to the inherited helper.
	 */
	public void camera_onclick(View v){
		System.out.println("Inside camera_onclick");
		do_cam_work(roomidval,userid,"room");
		
	}
	public void image_view(View v){
		System.out.println("Inside image_view");
		do_image_view(roomidval,userid,"room");
		
	}
	
	public void gallery_view(View v){
		System.out.println("Inside gallery_view");
		do_gallery_work(roomidval,userid,"room");
		
	}
	
	
	
	public void backToHome(View v){

		
			Intent intent = new Intent(getApplicationContext(),InsuremateActivity.class);
			utility_usertype=new Utility().get_session_usertype();
			
       
            startActivity(intent); 
            finish();
		
		
	}	
		
		/**
		 * Clears both the session user id and the user type, then reads them back and prints them
		 * before opening the login screen.
		 */
		public void backToExit(View v){
			
			
				new Utility().set_session_userid("");
				String userid = new Utility().get_session_userid();
				new Utility().set_session_usertype("");
				String usertype = new Utility().get_session_usertype();
				System.out.println("logout userid---" + userid);
				System.out.println("logout usertype---" + usertype);
				Intent intent = new Intent(getApplicationContext(),LoginActivity.class);
		        startActivity(intent);
		        finish();
			
			
		}
	
		public void onPause(){  
			   super.onPause();
			  
			   System.out.println("onpause");
			  
			   // The catch also absorbs the exception thrown if the progress dialog field was
			   // never set.
			   try {
				   if(imageloadprogressdialog.isShowing()){
						imageloadprogressdialog.dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				
		}  
		
		public boolean onKeyDown(int keyCode, KeyEvent event)
		{
		    // Only the first back event, with a repeat count of 0, navigates. Repeated back events
		    // fall to the final return, which consumes them without calling super.
		    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		    {
		    	
		    	 Intent intent;
				 if (param.equals("add")) {
					  intent =new Intent(getApplicationContext(),RoomsActivity.class);
				  } else if (param.equals("setSelected")) {
					  intent =new Intent(getApplicationContext(),RoomsActivity.class);
				  } else {
					  intent =new Intent(getApplicationContext(),RoomsForEditActivity.class);
				  }
				
		    	startActivity(intent);
		    	finish();
		        return true;
		    }

		    // Every other key event goes on to the default handling.
		    return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
		}
		
	  
}
