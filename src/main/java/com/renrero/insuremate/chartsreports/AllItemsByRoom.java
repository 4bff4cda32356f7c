/*
 * Shows the rooms of the selected property as an expandable list, where each room is a group whose
 * children are its items plus a closing subtotal row, with a grand-total footer below. onCreate
 * reads the selected property and the session user from Utility, then calls populateRoomList.
 * populateRoomList fetches room data through ServerPoring, splits each room's comma-joined item
 * fields into child rows in mylist and childData, and hands both lists to myExpandableAdapter.
 * Tapping a room asks the server again for that room's items and shows an alert instead of
 * expanding when it reports none.
 */
package com.renrero.insuremate.chartsreports;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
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
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrero.insuremate.InsuremateActivity;
import com.renrero.insuremate.PropertyListActivity;
import com.renrero.insuremate.R;
import com.renrero.insuremate.Utility;
import com.renrero.insuremate.login.LoginActivity;
import com.renrero.insuremate.login.ServerPoring;
import com.renrero.insuremate.rooms.UpdateRoomActivity;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllItemsByRoom extends Activity {

	public String propertyvalue;
	public String roomid_for_all_items;
	String utility_usertype;
	JSONArray roomlist;
	JSONArray imagenamejArray;
	String imagename;
	String roomid_for_item;
	ProgressDialog roomprogressdialog,itemsprogressdialog;
	String userid = "", roomid = "";
	int max_position = 0;
	JSONObject json_item_object = null,json_item_object1 = null, json_data_grand_price = null;
	JSONArray json_grand_total_array,json_item_Array;
	String clickedIcon;


	/**
	 * One map per room with keys roomid, roomname and room_price; position i here is group
	 * position i in the adapter and must line up with childData.get(i).
	 */
	List<Map<String, String>> mylist = new ArrayList<Map<String, String>>();
	/**
	 * Child rows per room, in the same order as mylist; each inner list holds one map per item and
	 * ends with the subtotal row.
	 */
	List<List<Map<String, String>>> childData = new ArrayList<List<Map<String, String>>>();
	
	int value = 0;
	private ExpandableListView mroomList;
	private Button btnsave,btncan,btnaddroom;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The property chosen on the charts screen; every server request in populateRoomList is
		// made with it and userid.
		propertyvalue = new Utility().get_only_charts_and_reports_selected_value();
		userid = new Utility().get_session_userid();
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		setContentView(R.layout.chartscategory);
		btnsave = (Button) findViewById(R.id.btnsave);
		btncan = (Button) findViewById(R.id.btncan);
		btnaddroom = (Button) findViewById(R.id.btnaddroom);
		btnsave.setVisibility(View.GONE);
		btncan.setVisibility(View.GONE);
		WebView adsDisplay = (WebView) findViewById(R.id.adsDisplay);
		adsDisplay.getSettings().setJavaScriptEnabled(true);
		adsDisplay.loadUrl("http://ads.example/ad.html");
		System.out.println("Activity propertyvalue "+propertyvalue);
		mroomList = (ExpandableListView) findViewById(R.id.xpandable_listview_charts);
		// Must run after mroomList is looked up, because populateRoomList attaches the footer,
		// adapter and click listener to it.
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
			Intent iHome = new Intent(getApplicationContext(),
					InsuremateActivity.class);
			utility_usertype = new Utility().get_session_usertype();
			startActivity(iHome);
			finish();
			break;
		case R.id.logout:
			// Logout clears only the session user id before opening the login screen.
			new Utility().set_session_userid("");
			String userid = new Utility().get_session_userid();
			System.out.println("userid---" + userid);
			Intent iLogout = new Intent(getApplicationContext(),
					LoginActivity.class);
			startActivity(iLogout);
			finish();
			break;

		default:
			break;
		}
		return true;
	}
	
	/**
	 * Each room object carries item_name, item_id, image_url and purchase_price as comma-joined
	 * strings whose positions match, so index j across the four split arrays describes one item.
	 * Groups and children are built first, then the footer, adapter and group-click listener are
	 * installed.
	 */
	public void populateRoomList() {
		roomlist = new ServerPoring().getRoom_Item_Info_With_Price(userid, propertyvalue);
		System.out.println("roomlist  " + roomlist);
		for (int i = 0; i < roomlist.length(); i++) {
			JSONObject json_data = null;
			Map<String, String> map = new HashMap<String, String>();
			try {
				// A failed lookup leaves json_data null; the getString below then throws and the
				// outer catch skips that room.
				json_data = roomlist.getJSONObject(i); 
				}catch(Exception e1){e1.printStackTrace();}
			try {
				// An id of "no value" marks a property with no rooms; that entry takes the alert
				// path and adds nothing to mylist or childData, which keeps the two lists aligned.
				if (!json_data.getString("id").equals("no value")) {
					
					map.put("roomid", json_data.getString("id"));
					map.put("roomname", json_data.getString("roomname"));
					map.put("room_price", json_data.getString("roomvalue"));
					mylist.add(map);
					
					roomid_for_item = json_data.getString("id");
					// Example: item_id "4,7" and item_name "Lamp,Sofa" give item rows at j 0 and
					// 1, and j 2 becomes the subtotal row, so the room has three children.
					String[] item_names_array = json_data.getString("item_name").split(",");
					String[] item_ids_array = json_data.getString("item_id").split(",");
					String[] item_image_urls_array = json_data.getString("image_url").split(",");
					String[] item_price_array = json_data.getString("purchase_price").split(",");
					
						
						List<Map<String, String>> myitmlist = new ArrayList<Map<String, String>>();
						
						// one extra pass past the last item adds the subtotal row
						for (int j = 0; j <= item_ids_array.length; j++) {
							Map<String, String> item_map = new HashMap<String, String>();
							if (j < item_ids_array.length) {
								// An item id of "no value" means the room has no items and yields
								// a blank row. The put after this if/else sets item_price from
								// purchase_price at j in both branches, so it replaces the empty
								// price set here.
								if (item_ids_array[j].equals("no value")) {
									item_map.put("item_name", "");
									item_map.put("itemid", "");
									item_map.put("image_name", "novalue");
									item_map.put("item_price", "");
								} else {
									item_map.put("item_name", item_names_array[j]);
									item_map.put("itemid", item_ids_array[j]);
									// The "novalue" marker takes the place of a missing image
									// name, and getChildView still builds a URL from it.
									if (item_image_urls_array[j].equals("no value")) {
										item_map.put("image_name", "novalue");
									}else {
										item_map.put("image_name", item_image_urls_array[j]);
									}
									System.out.print("Item Image Name "
											+ item_image_urls_array[j]);
								}
								item_map.put("item_price",item_price_array[j]);
								
							}
							else {
								System.out.println("Hi I am inside elseif part");
								// getChildView appends this path to LoginActivity.web_url,
								// although it hides the image on the subtotal row.
								item_map.put("image_name",
										"images/arrow.png");
					// getChildView trims this text and compares it with "Subtotal" to colour the
					// row red and hide its image, so the spelling must stay as it is.
					item_map.put("item_name", "      Subtotal");
					item_map.put("itemid", "");

					// The spaces pad the room total toward the right of the row; it is the same
					// roomvalue that the group header shows.
					item_map.put("item_price", "                                      "
									+ json_data.getString("roomvalue"));

							}
							myitmlist.add(item_map);
						}
						childData.add(myitmlist);
					
				}else {
									System.out.println("Room id  " + json_data.getString("id"));
									map.put("roomid", "");
									map.put("roomname", "");
									map.put("room_price", "");
									roomid_for_item = "";
									// The dialog only offers ways to leave. Add Room stores the
									// property under the "rooms" selection and opens
									// UpdateRoomActivity in add mode with roomid "0". Cancel opens
									// PropertyListActivity.
									AlertDialog.Builder adb = new AlertDialog.Builder(this);
									adb.setTitle("Sorry!");
									adb.setMessage("No Room Under This Property");
									adb.setPositiveButton("Add Room", new OnClickListener() {
										public void onClick(DialogInterface dialog,int id) {
											new Utility().set_only_property_selected_value("rooms",propertyvalue);
											Intent intent = new Intent(getApplicationContext(),UpdateRoomActivity.class);
											intent.putExtra("param", "add");
											intent.putExtra("roomid", "0");
											startActivity(intent);				
											finish();
										}});
					
									adb.setNeutralButton("Cancel", new OnClickListener() {
										    public void onClick(DialogInterface dialog,int id) {
											Intent intent = new Intent(getApplicationContext(),PropertyListActivity.class);
											intent.putExtra(clickedIcon, "rooms");
											startActivity(intent);				
											finish();
										}});
					
									adb.show();
								}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		
		

		LinearLayout ll = new LinearLayout(this);
		TextView tv1 = new TextView(this);
	
		// The grand total comes from a separate request; only the first array element is read, and
		// its total_grand_price fills the footer.
		json_grand_total_array = new ServerPoring().getGrandTotalPrice(userid,
				propertyvalue);
		try {
			json_data_grand_price = json_grand_total_array.getJSONObject(0);
			tv1.setText("Grand Total                            "
					+ json_data_grand_price.getString("total_grand_price"));
			
			
			tv1.setTextSize(20);
			tv1.setTextColor(Color.BLUE);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// The footer is added before setAdapter; on older Android releases a ListView accepts
		// footers only before its adapter is set.
		mroomList.addFooterView(tv1);

		
		myExpandableAdapter expListAdapter = new myExpandableAdapter(this, mylist,
				childData);
		mroomList.setAdapter(expListAdapter);
	mroomList.setOnGroupClickListener(new OnGroupClickListener() {
				public boolean onGroupClick(ExpandableListView parent,View v, int groupPosition, long id) {
					// Each tap sends a fresh server request for the tapped room's items rather
					// than reading childData; the room id comes from mylist at the same position.
					AlertDialog.Builder adb = new AlertDialog.Builder(AllItemsByRoom.this);
					String has_item_under_room = "";
					String roomid =  mylist.get(groupPosition).get("roomid");
					json_item_Array = new ServerPoring().getAllItemListForRoom(userid,propertyvalue,roomid);
					for ( int i = 0; i < json_item_Array.length(); i++) {
		
							try {
								
								json_item_object1 = json_item_Array.getJSONObject(i);
								
								// Any element whose id is "no value" marks the room as empty, even
								// if other elements carry real ids.
								if (json_item_object1.getString("id").equals("no value")) {
									has_item_under_room = "NOITEM";
									System.out.println(parent.getChildCount() + "");
								} else {
									System.out.println(parent + "");
									System.out.println(v + "----------"); 
								}
							} catch (Exception e1) {
								e1.printStackTrace();
							}
						}
		
					// returning true keeps an empty room from expanding
					if (has_item_under_room.equals("NOITEM")) {
					adb.setMessage("No Items Found Under This room.");
					adb.setPositiveButton("OK", null);
					adb.show();
					return true;
		
						}
					return false;
				}
			});

	}
	
   /**
    * Reads directly from the lists passed in, which are the activity's mylist and childData, so
    * groups.get(i) and children.get(i) must describe the same room. Group and child ids are their
    * positions, reported as stable.
    */
   public class myExpandableAdapter extends BaseExpandableListAdapter {

		private Context context;
		private List<Map<String, String>> groups;
		private List<List<Map<String, String>>> children;

		public myExpandableAdapter(Context context,
				List<Map<String, String>> groups,
				List<List<Map<String, String>>> children) {
			this.context = context;
			this.groups = groups;
			this.children = children;
		}

		public boolean areAllItemsEnabled() {
			return true;
		}

		@Override
		public Map<String, String> getChild(int groupPosition, int childPosition) {
			return children.get(groupPosition).get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			// Fills one child row with name, id, price and an image downloaded on every call,
			// reusing convertView when the list supplies one.
			String item_name = getChild(groupPosition, childPosition)
					.get("item_name");
			String itemid = getChild(groupPosition, childPosition).get(
					"itemid");
			String item_price = getChild(groupPosition, childPosition)
					.get("item_price");
			String imagename = children.get(groupPosition).get(childPosition)
					.get("image_name");
			

			System.out.println("imagename final===" + imagename);
			// Falls back to icon.png only for a row map without image_name; each row built in
			// populateRoomList sets one.
			if (imagename == null) {
				imagename = "icon.png";
			}

			

			
			if (convertView == null) {
				LayoutInflater infalInflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = infalInflater.inflate(
						R.layout.charts_xpandable_child, null);
			}
			TextView childtxt = (TextView) convertView
					.findViewById(R.id.propertylisttext_charts_child);
			TextView childid = (TextView) convertView
					.findViewById(R.id.propertylistid_charts_child);
			TextView childprice = (TextView) convertView
					.findViewById(R.id.pricelist_charts_child);
			ImageView itmimg = (ImageView) convertView
					.findViewById(R.id.ImageView01_charts);
			try {
				// Fetches the image from LoginActivity.web_url plus the stored name and decodes it
				// inside this call. If that fails, the error is printed and the ImageView keeps
				// its previous content.
				URL newurl = new URL(LoginActivity.web_url + imagename);
				InputStream in = newurl.openConnection().getInputStream();
				Bitmap mIcon_val = BitmapFactory.decodeStream(in);
				in.close();
				itmimg.setImageBitmap(mIcon_val);
			} catch (Exception e) {
				e.printStackTrace();
			}
			childtxt.setText(item_name);
			childid.setText(itemid);
			childprice.setText(item_price);

			try {
				// The trim strips the padding placed before "Subtotal", so only that row turns red
				// with its image hidden. Every other row is reset to black and visible, which
				// matters because convertView may be reused from a subtotal row.
				if (!item_name.trim().equals("Subtotal")) {
					childtxt.setTextColor(Color.BLACK);
					itmimg.setVisibility(View.VISIBLE);
				} else {
					childtxt.setTextColor(Color.RED);
					itmimg.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;

		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return children.get(groupPosition).size();
		}

		@Override
		public Map<String, String> getGroup(int groupPosition) {
			return groups.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return groups.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			// Shows the room name, id and price from the group map in the views of
			// charts_xpandable_parent.
			Map<String, String> group_whole = getGroup(groupPosition);

			String group_id = group_whole.get("roomid");
			String group_text = group_whole.get("roomname");
			String group_price = group_whole.get("room_price");

			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.charts_xpandable_parent,
						null);
			}
			TextView grouptxt = (TextView) convertView
					.findViewById(R.id.propertylisttext_charts_parent);
			TextView groupid = (TextView) convertView
					.findViewById(R.id.propertylistid_charts_parent);
			TextView groupprice = (TextView) convertView
					.findViewById(R.id.pricelist_charts_parent);
			grouptxt.setText(group_text);
			groupid.setText(group_id);
			groupprice.setText(group_price);

			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

	}
	
	/*----------------------------------------------- Home click functionality -------------------------------------------*/
	public void backToHome(View v){
		Intent iHome = new Intent(getApplicationContext(),InsuremateActivity.class);
		utility_usertype= new Utility().get_session_usertype();
		startActivity(iHome);
		finish();
	}
	/**
	 * Clears both the session user id and the user type, whereas the logout menu entry clears only
	 * the user id.
	 */
	public void backToExit(View v){
		new Utility().set_session_userid("");
		String userid=new Utility().get_session_userid();	
		new Utility().set_session_usertype("");
		String usertype=new Utility().get_session_usertype();
		System.out.println("logout userid---"+userid);
		System.out.println("logout usertype---"+usertype);	
		Intent iLogout = new Intent(getApplicationContext(),LoginActivity.class);		
		startActivity(iLogout);	
		finish();
	}

	@Override
    public void onPause() {
       super.onPause();
       System.out.println("onpause");
   }
	/*------------- Functionality for Hardware back button click ----------------*/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Only the first back event, with repeat count 0, opens ChartsReportsActivity. The return
	    // below is true for every back key, repeats included, so the default back handling never
	    // runs here.
	    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
	    	
	    	Intent intent = new Intent(getApplicationContext(), ChartsReportsActivity.class);
			startActivity(intent);
			finish();
	    }

	    return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	/*------------- Functionality for Hardware back button click ends here ----------------*/
}
