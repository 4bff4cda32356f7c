/*
 * Builds the expandable list of rooms and their items for the selection Utility returns, and wires
 * its clicks. Each group is one room from ServerPoring.getRoomList and each child one item from
 * getAllItemListForRoom, shown with the last image populateImageArray lists for it. The AsyncTask
 * itself fetches nothing: doInBackground posts populateRoomList to the UI thread, so every
 * ServerPoring call here and the adapter setup are made there, and onPostExecute only shows a
 * toast. populateRoomList fills mylist and childData, then hands both to myExpandableAdapter,
 * which reads them by position; clicking a child or a group's icon opens AddUpdateItemActivity.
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
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renrero.insuremate.PropertyListActivity;
import com.renrero.insuremate.R;
import com.renrero.insuremate.Utility;
import com.renrero.insuremate.items.AddUpdateItemActivity;
import com.renrero.insuremate.login.LoginActivity;
import com.renrero.insuremate.login.ServerPoring;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackGroundPopulateImageList extends
		AsyncTask<String, Integer, Boolean> {

	/**
	 * Index of the last image handled for the current item; reset per item and read once to pick
	 * its image_name.
	 */
	int max_position = 0;
	String userid = "";
	String roomid = "";
	private Activity activity;
	Context context;
	ProgressDialog roomprogressdialog, itemsprogressdialog;
	private Toast toast;
	public String propertyvalue;
	String clickedIcon;
	JSONArray roomlist;
	JSONObject json_item_object = null;
	JSONArray json_item_Array;
	JSONArray imagenamejArray;
	String roomid_for_item;
	String imagename;

	/**
	 * Groups and child lists are filled in step, so index i of mylist is room i and
	 * childData.get(i) holds its items; the adapter and both click listeners look children up by
	 * that shared index.
	 */
	List<Map<String, String>> mylist = new ArrayList<Map<String, String>>();
	List<List<Map<String, String>>> childData = new ArrayList<List<Map<String, String>>>();
	private ExpandableListView mroomList;
	myExpandableAdapter expListAdapter;

	/**
	 * The selection and session user are read when the task is created; the adapter passed in is
	 * replaced once populateRoomList builds a new one.
	 */
	public BackGroundPopulateImageList(Activity activity,
			ExpandableListView mroomList, myExpandableAdapter expListAdapter) {
		this.activity = activity;
		this.context = activity.getApplicationContext();
		propertyvalue = new Utility().get_only_room_selected_value();
		userid = new Utility().get_session_userid();
		this.mroomList = mroomList;
		this.expListAdapter = expListAdapter;
	}

	@Override
	protected void onPreExecute() {

	}

	@Override
	protected void onPostExecute(final Boolean success) {
		// The toast is shown for any result, and doInBackground always returns true.
		toast = Toast.makeText(activity, "page loaded Successfully!",
				Toast.LENGTH_LONG);
		toast.show();
	}

	@Override
	protected Boolean doInBackground(final String... args) {
		// the list and its dialogs are views, so they are built on the UI thread
		activity.runOnUiThread(new Runnable() {
			public void run() {
				populateRoomList();
			}
		});
		// Returns as soon as the work is posted, not when the list is built.
		return true;
	}

	public void populateRoomList() {
		// fetch the room list
		roomlist = new ServerPoring().getRoomList(userid, propertyvalue);
		System.out.println("roomlist  " + roomlist);

		for (int i = 0; i < roomlist.length(); i++) {
			JSONObject json_data = null;
			Map<String, String> map = new HashMap<String, String>();
			// If the row cannot be read as an object, json_data stays null and the getString below
			// throws, so the catch after it skips the room.
			try {
				json_data = roomlist.getJSONObject(i);
			} catch (Exception e1) {

				e1.printStackTrace();
			}
			try {

				Log.i("log_tag", "id: " + json_data.getString("id") + ",name: "
						+ json_data.getString("roomname"));

				// The server marks an empty room list with an id of "no value": a blank group is
				// still added, a dialog whose Ok opens PropertyListActivity is shown, and items
				// are then fetched with an empty room id.
				if (json_data.getString("id").equals("no value")) {
					System.out.println("Room id  " + json_data.getString("id"));
					map.put("roomid", "");
					map.put("roomname", "");
					roomid_for_item = "";
					AlertDialog.Builder adb = new AlertDialog.Builder(activity);
					adb.setTitle("Sorry!");
					adb.setMessage("No Room Under This Property");
					adb.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(final DialogInterface dialog,
										final int id) {

									Intent intent22 = new Intent(context,
											PropertyListActivity.class);
									intent22.putExtra(clickedIcon, "rooms");
									activity.startActivity(intent22);
								}

							});
					adb.show();
				} else {
					map.put("roomid", json_data.getString("id"));
					map.put("roomname", json_data.getString("roomname"));
					roomid_for_item = json_data.getString("id");
				}

				mylist.add(map);
			} catch (Exception e1) {

				e1.printStackTrace();
				continue; // no group, so no child list either
			}
			// fetch the item list of this room

			json_item_Array = new ServerPoring().getAllItemListForRoom(userid,
					propertyvalue, roomid_for_item);
			// One child list is added per group, even when it is empty, which keeps the two lists
			// the same length.
			List<Map<String, String>> myitmlist = new ArrayList<Map<String, String>>();

			for (int j = 0; j < json_item_Array.length(); j++) {
				Map<String, String> item_map = new HashMap<String, String>();
				try {
					json_item_object = json_item_Array.getJSONObject(j);
					// A placeholder item gets "novalue" for name and id, spelled without the space
					// the server uses, and no image_name; the group click rule checks this
					// spelling.
					if (json_item_object.getString("id").equals("no value")) {
						item_map.put("item_name", "novalue");
						item_map.put("itemid", "novalue");
					} else {
						imagenamejArray = new ServerPoring()
								.populateImageArray(userid,
										json_item_object.getString("id"),
										"item");
						System.out.print("imagenamejArray.length()"
								+ imagenamejArray + imagenamejArray.length());

						// One slot per server image; a slot whose row fails to read stays null.
						String[] imageArray = new String[imagenamejArray
								.length()];
						System.out.print("imageArray" + java.util.Arrays.toString(imageArray));
						// max_position ends as the last index written, so the item shows the last
						// image in the server's order: three images give max_position 2 and
						// imageArray[2].
						max_position = 0;

						for (int m = 0; m < imagenamejArray.length(); m++) {

							JSONObject json_data_img = null;
							try {// image name finding
								json_data_img = imagenamejArray.getJSONObject(m);

							} catch (Exception e1) {
								e1.printStackTrace();
							}
							try {

								Log.i("log_tag",
										"name: "
												+ json_data_img
														.getString("thumbnail_desktop_url"));
								// The desktop thumbnail is preferred, and when its key is missing
								// the catch takes image_url. If that key is missing too, the
								// JSONException leaves this loop and the item is added as an empty
								// map, which getChildView shows with a null name and icon.png.
								imagename = json_data_img
										.getString("thumbnail_desktop_url");
								imageArray[m] = imagename;
								max_position = m;
								System.out.println("max_position 1st=="
										+ max_position);
							} catch (Exception e1) {

								imagename = json_data_img
										.getString("image_url");
								imageArray[m] = imagename;
								max_position = m;
								e1.printStackTrace();
							}
						}
						item_map.put("item_name",
								json_item_object.getString("item_name"));
						item_map.put("itemid", json_item_object.getString("id"));
						// With no images the name becomes "no value", which getChildView turns
						// into icon.png.
						item_map.put("image_name", imageArray.length > 0 ? imageArray[max_position] : "no value");
						System.out.print("Item Image Name "
								+ item_map.get("image_name"));
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				myitmlist.add(item_map);
			}
			childData.add(myitmlist);

		}
		// Built once, after every room has been fetched, over the same list objects this task
		// fills; the lists are never cleared, so a second call would append to them.
		expListAdapter = new myExpandableAdapter(context, mylist, childData);
		mroomList.setAdapter(expListAdapter); // setting the adapter in the
												// list.

		mroomList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(final ExpandableListView parent,
					final View v, final int groupPosition, final long id) {

				boolean data = false;
				// Returning true consumes the click, so a room whose first child is the "novalue"
				// placeholder, or that has no child row, does not expand.
				if (childData.get(groupPosition).isEmpty() || "novalue".equals(childData
						.get(groupPosition)
						.get(0)
						.get("itemid"))) {
					data = true;
				}
				return data;
			}
		});
		mroomList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(final ExpandableListView parent,
					final View v, final int groupPosition,
					final int childPosition, final long id) {
				// The progress dialog is shown before the item screen opens; returning false
				// leaves the default child-click handling in place.
				roomprogressdialog = ProgressDialog.show(activity, "",
						"Loading. Please wait...");

				Intent intent2 = new Intent(context,
						AddUpdateItemActivity.class);
				// The item's name and id come from the shared childData at the clicked positions.
				intent2.putExtra("param", "listviewselected");
				intent2.putExtra("new_str_itemname", childData
						.get(groupPosition).get(childPosition).get("item_name"));
				intent2.putExtra("new_str_item_id", childData
						.get(groupPosition).get(childPosition).get("itemid"));
				intent2.putExtra("userid", userid);
				intent2.putExtra("propertyvalue", propertyvalue);
				activity.startActivity(intent2);
				return false;
			}
		});
	}

	/**
	 * Reads groups and children straight from the lists it is given, by position, and keeps no
	 * copy, so getChildrenCount and getChild reflect whatever those lists hold.
	 */
	public class myExpandableAdapter extends BaseExpandableListAdapter {

		private Context context;
		private List<Map<String, String>> groups;
		private List<List<Map<String, String>>> children;

		public myExpandableAdapter(final Context context,
				final List<Map<String, String>> groups,
				final List<List<Map<String, String>>> children) {

			this.context = context;
			this.groups = groups;
			this.children = children;
		}

		@Override
		public Map<String, String> getChild(final int groupPosition,
				final int childPosition) {
			return children.get(groupPosition).get(childPosition);
		}

		@Override
		public long getChildId(final int groupPosition, final int childPosition) {
			// Child ids are positions within their group, as group ids are positions in the group
			// list.
			return childPosition;
		}

		@Override
		public View getChildView(final int groupPosition,
				final int childPosition, final boolean isLastChild,
				final View convertView_child, final ViewGroup parent) {

			String child_name = getChild(groupPosition, childPosition)
					.get("item_name");
			String child_id = getChild(groupPosition, childPosition)
					.get("itemid");
			String imagename = children.get(groupPosition).get(childPosition)
					.get("image_name");
			// A missing image name or "no value" falls back to icon.png. Names are appended to
			// LoginActivity.web_url, so they must be relative paths.
			if (imagename == null || imagename.equals("no value")) {
				imagename = "icon.png";
			}
			View convertView_one_child;
			// A recycled row is reused, and a new one is inflated only when none is given.
			if (convertView_child == null) {
				LayoutInflater inflater_child = (LayoutInflater) this.context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView_one_child = inflater_child.inflate(
						R.layout.expandable_child, null);
			} else {
				convertView_one_child = convertView_child;
			}
			TextView childtxt = (TextView) convertView_one_child
					.findViewById(R.id.propertylisttext);
			TextView childid = (TextView) convertView_one_child
					.findViewById(R.id.propertylistid);
			ImageView itmimg = (ImageView) convertView_one_child
					.findViewById(R.id.ImageView02);
			try {
				// The image is fetched from LoginActivity.web_url plus the name each time the row
				// is drawn, and decoding waits on the stream; on any failure the ImageView keeps
				// what it showed before, which for a recycled row is an earlier image.
				URL newurl = new URL(LoginActivity.web_url + imagename);
				Bitmap mIcon_val = BitmapFactory.decodeStream(newurl
						.openConnection().getInputStream());
				itmimg.setImageBitmap(mIcon_val);
			} catch (Exception e) {
				e.printStackTrace();
			}

			childtxt.setText(child_name);
			childid.setText(child_id);

			return convertView_one_child;

		}

		@Override
		public int getChildrenCount(final int groupPosition) {
			return children.get(groupPosition).size();
		}

		@Override
		public Map<String, String> getGroup(final int groupPosition) {
			return groups.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return groups.size();
		}

		@Override
		public long getGroupId(final int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(final int groupPosition,
				final boolean isExpanded, final View convertView,
				final ViewGroup parent) {

			Map<String, String> group_whole = getGroup(groupPosition);
			String group_text = group_whole.get("roomname");
			String group_id = group_whole.get("roomid");

			View convertView_new;
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) this.context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView_new = inflater.inflate(R.layout.expendable_parent,
						null);
			} else {
				convertView_new = convertView;
			}
			TextView grouptxt = (TextView) convertView_new
					.findViewById(R.id.propertylisttext);
			TextView groupid = (TextView) convertView_new
					.findViewById(R.id.propertylistid);
			grouptxt.setText(group_text);
			groupid.setText(group_id);
			ImageView imgFavorite = (ImageView) convertView_new
					.findViewById(R.id.ImageView01);

			// The add icon on each group opens AddUpdateItemActivity with "additemselected" and
			// item id "0" for the session user and property.
			imgFavorite.setClickable(true); // make the image clickable as it
											// will trigger the event
			imgFavorite.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View v) {
					Intent intent2 = new Intent(context,
							AddUpdateItemActivity.class);
					intent2.putExtra("param", "additemselected");
					intent2.putExtra("new_str_item_id", "0");
					intent2.putExtra("userid", userid);
					intent2.putExtra("propertyvalue", propertyvalue);
					activity.startActivity(intent2);
				}
			});
			return convertView_new;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public boolean isChildSelectable(final int groupPosition, final int childPosition) {
			// Every child is selectable, placeholders included, though a tap on a placeholder's
			// group is consumed and does not expand it.
			return true;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return true;
		}
	}
}
