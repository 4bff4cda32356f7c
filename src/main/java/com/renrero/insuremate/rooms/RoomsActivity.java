/*
 * Shows the rooms of the selected property as an expandable list, with one group per room and that
 * room's items as its children, all fetched from the server by ServerPoring.getRoom_Item_Info.
 * onCreate shows a loading dialog and reads the property id and user id from Utility. onStart then
 * runs populateRoomList on the UI thread after a delay, and the onresume flag set in onPause can
 * stop that load. populateRoomList fills the shared mylist and childData lists, which the inner
 * adapter reads by the same index. Tapping an item, a group's icon or the add and choose buttons
 * starts another activity and finishes this one.
 */
package com.renrero.insuremate.rooms;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrero.insuremate.InsuremateActivity;
import com.renrero.insuremate.PropertyListActivity;
import com.renrero.insuremate.R;
import com.renrero.insuremate.Utility;
import com.renrero.insuremate.items.AddUpdateItemActivity;
import com.renrero.insuremate.login.LoginActivity;
import com.renrero.insuremate.login.ServerPoring;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RoomsActivity extends Activity{

	private ExpandableListView mroomList;
	private TextView headertext;
	String imagename;
	
	private Button btnsave;
	private Button btncan;
	private Button btnaddroom;
	
	
	/**
	 * Raw server response; each element is one room object.
	 */
	JSONArray roomlist;
	JSONArray json_item_Array;
	JSONArray imagenamejArray;
	


	public String propertyvalue;
	String roomid_for_item;
	public String utility_usertype;
	
	/**
	 * propertydialog covers the delayed first load. roomprogressdialog is created only when a
	 * child is tapped.
	 */
	ProgressDialog propertydialog;
	ProgressDialog roomprogressdialog;
	ProgressDialog itemsprogressdialog;
	
	
	int max_position=0;
	String user_type;
	String userid="";
	String roomid = "";
	JSONObject json_item_object = null;
	String clickedIcon;
	
	/**
	 * Set true by onPause and cleared by onStart; the delayed loader in onStart skips
	 * populateRoomList while it is true.
	 */
	boolean onresume = false;
	
	

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dismissed by the delayed runnable in onStart whether or not that runnable loads the
        // list, so it lasts about as long as the delay.
        propertydialog=ProgressDialog.show(this,"","Loading. Please wait...");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.roomlist);

		WebView adsDisplay=(WebView)findViewById(R.id.adsDisplay);
  		adsDisplay.getSettings().setJavaScriptEnabled(true);
  		adsDisplay.loadUrl("https://ads.example/ad.html");
    
       // Property whose rooms are listed; it is sent to the server and passed on to
       // AddUpdateItemActivity.
       propertyvalue=new Utility().get_only_room_selected_value();
       userid=new Utility().get_session_userid();
       System.out.println("Activity propertyvalue " + propertyvalue);
       mroomList = (ExpandableListView) findViewById(R.id.expnd_listView); 
	   btnsave=(Button)findViewById(R.id.btnsave);
	   btncan = 	(Button)findViewById(R.id.btncan);
	   btnaddroom=(Button)findViewById(R.id.btnaddroom);
	   
	   // Only the add-room button is shown on this screen.
	   btnsave.setVisibility(View.GONE);
	   btncan.setVisibility(View.GONE);
	   btnaddroom.setVisibility(View.VISIBLE);
	   
    }
	protected void onStart() {
		super.onStart();
		System.out.println("jordan here");
		onresume=false;
		// Waits two seconds, then loads the room list on the UI thread unless the activity was paused
		// or the list is already loaded
		 Thread t1 = new Thread() {
			 @Override
			 public void run() {                    
			  try {                      
				  sleep(2000); 
				  RoomsActivity.this.runOnUiThread(new Runnable() {
					  public void run() 
					  {                       
						  // populateRoomList appends to mylist and childData without clearing
						  // them, so this null-adapter check keeps a later onStart from adding
						  // every group a second time.
						  if(!onresume && mroomList.getExpandableListAdapter() == null)
							  populateRoomList();
				 
						  try {
							  if(propertydialog.isShowing())
								  propertydialog.dismiss();
						  } catch (Exception e) {	
						  	e.printStackTrace();
						  }

					  }
				  });
			  } catch (Exception e) {
				  e.printStackTrace();
			  } 
			 } 
		 } ;     
		 t1.start();
	
	}
	@Override
	 protected void onDestroy() {
	  super.onDestroy();
	         
	 }
	@Override
	protected void onPause() {
		super.onPause();
		// onStart sets this back to false, so a list not loaded before a pause loads on return.
		onresume=true;
		System.out.println("onpause");
		try {
			// roomprogressdialog stays null until a child is tapped, so before that this call
			// throws and the catch below absorbs the exception.
			if(roomprogressdialog.isShowing())
				roomprogressdialog.dismiss();
		} catch (Exception e) {	
			e.printStackTrace();
		}
	}
	@Override
	protected void onRestart() {
	 super.onRestart();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onStop() {
	 super.onStop();
	}
	
	  @Override
	  public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.optionmenu, menu);
	    return true;
	  }

	  @Override
	  public boolean onOptionsItemSelected(MenuItem item) {
	    // True is returned for every item, matched or not. Logout here clears only the session
	    // user id, while backToExit also clears the user type.
	    switch (item.getItemId()) {
	    case R.id.home:
			Intent intent3 = new Intent(getApplicationContext(), InsuremateActivity.class);

			utility_usertype = new Utility().get_session_usertype();
			
			System.out.println("utility_usertype in room page==="+utility_usertype);
			startActivity(intent3);
			finish();
	    	break;
	       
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

	  public void backToHome(View v) {
			Intent intent3 = new Intent(getApplicationContext(), InsuremateActivity.class);
			utility_usertype = new Utility().get_session_usertype();
			
			startActivity(intent3);
			finish();
	  }
	  /**
	   * Clears both the session user id and the user type, then opens the login screen; the values
	   * read back are only logged.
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
	
	
	

	 /**
	  * One map per group with keys roomid and roomname. It is a field so the adapter and the click
	  * listeners share it.
	  */
	 List<Map<String, String>> mylist = new ArrayList<Map<String, String>>();

	 /**
	  * Children per group, at the same index as the group in mylist; each child map has item_name,
	  * itemid and image_name.
	  */
	 List<List<Map<String, String>>> childData = new ArrayList<List<Map<String, String>>>();
		
	public void populateRoomList(){

		
				
		// Each room object carries id and roomname plus three comma-joined strings: item_name,
		// item_id and image_url.
		roomlist = new ServerPoring().getRoom_Item_Info(userid,propertyvalue);				
	
			System.out.println("roomlist  "+roomlist); 
		    

		 
			for(int i=0;i<roomlist.length();i++){
						JSONObject json_data = null;
						Map<String, String> map = new HashMap<String, String>();					
							try{
								 	json_data = roomlist.getJSONObject(i);
							}catch(Exception e2){
							    e2.printStackTrace();
						}
							
						
										
					try {   
								// An id of the text "no value" means the property has no rooms; it
								// takes the else branch.
								if(!json_data.getString("id").equals("no value")) {
									
									map.put("roomid", json_data.getString("id"));	
									map.put("roomname", json_data.getString("roomname"));
									
									roomid_for_item=json_data.getString("id");
									 
									 // The three strings are split and matched by index. For
									 // example, item_id "4,9" with item_name "Sofa,Lamp" gives the
									 // children (Sofa, 4) and (Lamp, 9). If fewer names or images
									 // arrive than ids, the index goes out of range, the catch
									 // below logs it and the room is added to neither list.
									 String[] item_names_array = json_data.getString("item_name").split(",");
									 String[] item_ids_array = json_data.getString("item_id").split(",");
									 String[] item_image_urls_array = json_data.getString("image_url").split(",");
									 
									 List<Map<String, String>> myitmlist = new ArrayList<Map<String, String>>();
									 
									 // The number of item ids sets the number of children. split
									 // always returns at least one element, so every room gets at
									 // least one child.
									 for(int j=0;j<item_ids_array.length;j++){
										 
										 
										 Map<String, String> item_map = new HashMap<String, String>();
										 
										 // An item id of "no value" marks a room without items.
										 // Its single child holds "novalue" in every key, which
										 // onGroupClick checks.
										 if(item_ids_array[j].equals("no value")){
											 item_map.put("item_name", "novalue");
											 item_map.put("itemid","novalue");
											 item_map.put("image_name", "novalue");
											 
										 }else{
											 item_map.put("item_name", item_names_array[j]);
											 item_map.put("itemid",item_ids_array[j]);
											 
											 // An image of "no value" becomes the "novalue"
											 // marker, which getChildView swaps for icon.png.
											 if(item_image_urls_array[j].equals("no value"))
												 item_map.put("image_name","novalue");
											 else
												 item_map.put("image_name",item_image_urls_array[j]);
												 
											 System.out.print("Item Image Name "+item_image_urls_array[j]);
										 }
										 
										 
										 myitmlist.add(item_map);
									 }
									 
									
									 
									 // Added before mylist.add(map) further down, so group i's
									 // children stay at childData index i.
									 childData.add(myitmlist);
									

									 					
								}else{
									System.out.println("Room id  "+json_data.getString("id"));	
								map.put("roomid", "");	
								map.put("roomname", "");
								roomid_for_item="";
								// the blank group gets the "novalue" child of a room without items
								Map<String, String> item_map = new HashMap<String, String>();
								item_map.put("itemid","novalue");
								childData.add(Collections.singletonList(item_map));
								
								// Offers either adding a room, which opens UpdateRoomActivity in
								// add mode with roomid "0", or going back to the property list.
								AlertDialog.Builder adb=new AlertDialog.Builder(this);
								adb.setTitle("Sorry!");
								adb.setMessage("No Room Under This Property");

								adb.setPositiveButton("Add Room", new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int id) {
										 Intent intent = new Intent(getApplicationContext(),UpdateRoomActivity.class);
										 intent.putExtra("param", "add");
										 intent.putExtra("roomid", "0");

										 startActivity(intent);
										 finish(); 
									}
								});

								adb.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int id) {
										 Intent intent = new Intent(getApplicationContext(),PropertyListActivity.class);
										 intent.putExtra(clickedIcon, "rooms");
										 
										 startActivity(intent);
										 finish(); 
									}
								});	
								
								adb.show();
									
								
								

								

																	}
															 			
				          // Reached in both branches, so a property with no rooms still shows one
				          // blank group.
				          mylist.add(map);
				         
				        }catch(Exception e2){
				     e2.printStackTrace();
			        }	  
					
			}

		// The adapter holds the same list objects that the listeners below index into.
		myExpandableAdapter expListAdapter = new myExpandableAdapter(this,mylist,childData);
	      mroomList.setAdapter(expListAdapter);
	      
	      mroomList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
				
				@Override
				public boolean onGroupClick(ExpandableListView parent, View v,
						int groupPosition, long id) {
					boolean data=false;

							
					// Returning true consumes the click, so a room whose first child is the
					// "novalue" marker does not expand.
					if(childData.get(groupPosition).get(0).get("itemid").equals("novalue")){
						data=true;
					}
					
					return data;
				}
			});

	      mroomList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
				
	    	  
				
				@Override
				public boolean onChildClick(ExpandableListView parent, View v,
						int groupPosition, int childPosition, long id) {
					// Shown while the next activity starts; onPause dismisses it.
					roomprogressdialog=ProgressDialog.show(RoomsActivity.this,"","Loading. Please wait...");
					Intent intent = new Intent(getApplicationContext(),AddUpdateItemActivity.class);
					intent.putExtra("param","listviewselected");
					// Both values come from the tapped child's map. For a normal item, they are
					// its name and id from the server strings.
					intent.putExtra("new_str_itemname",childData.get(groupPosition).get(childPosition).get("item_name"));
					intent.putExtra("new_str_item_id",childData.get(groupPosition).get(childPosition).get("itemid"));
					intent.putExtra("userid",userid);
					intent.putExtra("propertyvalue",propertyvalue);
					startActivity(intent);
					finish();
					
					
					return false;
				}
			});
	}




/**
 * Inner, not static, so its group icon listener can reach the activity's userid, propertyvalue and
 * startActivity. groups and children are read by the same group index.
 */
public class myExpandableAdapter extends BaseExpandableListAdapter  {
     	private Context context;
      
     
        public  myExpandableAdapter(Context context, List<Map<String, String>> groups,             
 		                               List<List<Map<String, String>>> children) {
             this.context = context;
             this.groups = groups;
             this.children = children;
          }
     
         public boolean areAllItemsEnabled() {
              return true;
         }
       
          public Map<String,String> getChild(int groupPosition, int childPosition) {
              return children.get(groupPosition).get(childPosition);
              }
           
          public long getChildId(int groupPosition, int childPosition) {
              return childPosition;
             }
           
         public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
               View convertView, ViewGroup parent) {
             String child_name=getChild(groupPosition, childPosition).get("item_name");
             String child_id=getChild(groupPosition, childPosition).get("itemid");
             // A path relative to LoginActivity.web_url.
             String imagename=children.get(groupPosition).get(childPosition).get("image_name");
             
             
             // Items with no image load icon.png from the same base URL.
             if(imagename.equals("novalue")){
            	 imagename="icon.png";
             }
             
             
            // A recycled row view is reused, and a new one is inflated only when none is passed
            // in.
            if (convertView == null) {
                 LayoutInflater inflater = (LayoutInflater)context
                     .getSystemService(Context.LAYOUT_INFLATER_SERVICE);                      
                 convertView = inflater.inflate(R.layout.expandable_child, null);
              }
               TextView childtxt=(TextView) convertView.findViewById(R.id.propertylisttext);
               TextView childid=(TextView)convertView.findViewById(R.id.propertylistid);
               ImageView itmimg = (ImageView) convertView.findViewById(R.id.ImageView02);    
            try{
               	 // The image is downloaded again on every getChildView call, on the calling
               	 // thread. Any failure is logged, and the ImageView keeps whatever image it
               	 // already had.
               	 URL newurl = new URL(LoginActivity.web_url+imagename);
                    InputStream in = newurl.openConnection().getInputStream();
                    Bitmap mIcon_val = BitmapFactory.decodeStream(in);
                    in.close();
                    
                        itmimg.setImageBitmap(mIcon_val);
            
                 
            	}catch(Exception e4){
            			e4.printStackTrace();
                   
            	}
                 childtxt.setText(child_name);
                 childid.setText(child_id);
               return convertView;
         }
     
         public int getChildrenCount(int groupPosition) {
              return children.get(groupPosition).size();
         }
     
         public Map<String, String> getGroup(int groupPosition) {
             return groups.get(groupPosition);
         }
     
         public int getGroupCount() {
             return groups.size();
         }
     
        public long getGroupId(int groupPosition) {
              return groupPosition;
          }
     
         public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
                 ViewGroup parent) {
               Map<String,String> group_whole=getGroup(groupPosition);
             String group_text=group_whole.get("roomname");
             // Final so the icon listener below can capture it. It is the room id, or "" for the
             // blank no-room group.
             final String group_id=group_whole.get("roomid");    
               
         if (convertView == null) {
                 LayoutInflater inflater = (LayoutInflater)context
                     .getSystemService(Context.LAYOUT_INFLATER_SERVICE);                    
                 convertView = inflater.inflate(R.layout.expendable_parent, null);
              }
             
               TextView grouptxt=(TextView) convertView.findViewById(R.id.propertylisttext);
               TextView groupid=(TextView)convertView.findViewById(R.id.propertylistid);
             
               grouptxt.setText(group_text);
               groupid.setText(group_id);
           // Each group's icon opens AddUpdateItemActivity to add an item to that group's room.
           ImageView imgFavorite = (ImageView) convertView.findViewById(R.id.ImageView01);
           imgFavorite.setClickable(true);
              imgFavorite.setOnClickListener(new View.OnClickListener() {
                      	  
         public void onItemClicked(AdapterView<?> parent, View view,int pos, long id) {
        		 System.out.println("item position"+pos);
                  }
         @Override
         public void onClick(View v) {
        	
        	 Intent intent = new Intent(getApplicationContext(),AddUpdateItemActivity.class);
					intent.putExtra("param","additemselected");
					// Item id "0" together with param "additemselected" marks a new item. group_id
					// tells the next screen which room it belongs to.
					intent.putExtra("new_str_item_id","0");
				   intent.putExtra("userid",userid);
				   intent.putExtra("propertyvalue",propertyvalue);
				   intent.putExtra("group_id",group_id);
					
					startActivity(intent);
					finish();
         }
     });
         return convertView;
         }
     
         public boolean hasStableIds() {
              return true;
          }
     
         public boolean isChildSelectable(int groupPosition, int childPosition) {
              return true;
         }
     
        private List<Map<String,String>> groups;
         private List<List<Map<String,String>>> children;
	}
	
	/**
	 * Same target and extras as the dialog's Add Room button.
	 */
	public void addRoomHandler(View view){
		 Intent intent1 = new Intent(getApplicationContext(),UpdateRoomActivity.class);
		 intent1 .putExtra("param", "add");
		 intent1 .putExtra("roomid", "0");

		 startActivity(intent1 );
		 finish(); 
		
	}
	
	/**
	 * Opens RoomComboChooser and closes this list.
	 */
	public void chooseRoom(View view){
		 Intent intent1 = new Intent(getApplicationContext(),RoomComboChooser.class);
		
		 startActivity(intent1 );
		 finish(); 
		
	}
	
	/**
	 * Back is consumed here; other keys go on to the default handling. Only the first back press (repeat
	 * count 0) goes to the property list.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    if (keyCode == KeyEvent.KEYCODE_BACK
	        && event.getRepeatCount() == 0) {
	    	 Intent intent = new Intent(getApplicationContext(),PropertyListActivity.class);
			 intent.putExtra(clickedIcon, "rooms");
			 startActivity(intent);
			 finish();   
	    	        
	    }
	    return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	  }
}
