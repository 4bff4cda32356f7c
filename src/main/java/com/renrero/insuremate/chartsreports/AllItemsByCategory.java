/*
 * Shows an expandable list of item categories with their prices for the property chosen on the
 * charts screen; each category opens to its items, with price and thumbnail, and ends in a
 * subtotal row. onCreate reads the selected property and the user id from Utility's static state,
 * then calls populatecategoryList. That method calls ServerPoring per category and per item to
 * fill mylist with group rows and childData with each group's child rows, at matching indexes. The
 * inner adapter renders both lists and downloads each item image over HTTP when a row is bound. A
 * group tap re-queries that category and shows a dialog when the server marks it empty.
 */
package com.renrero.insuremate.chartsreports;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrero.insuremate.InsuremateActivity;
import com.renrero.insuremate.R;
import com.renrero.insuremate.Utility;
import com.renrero.insuremate.login.LoginActivity;
import com.renrero.insuremate.login.ServerPoring;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllItemsByCategory extends Activity {
	
	String utility_usertype;
	private String user_type;
	
	/**
	 * The property picked on the charts screen; it is sent with every price and item query.
	 */
	public	String propertyvalue;
	String userid = ""; 
	String categoryid = ""; 
	JSONArray categorylist;
	ProgressDialog categoryprogressdialog;
	ProgressDialog itemsprogressdialog;
	private ExpandableListView mcategoryList;
	/**
	 * Id of the category in the current loop pass, read right after being set to query that
	 * category's items.
	 */
	public String categoryid_for_all_items;
	JSONObject json_item_object = null;
	JSONObject json_item_object1 = null;
	JSONArray json_item_Array;
	String imagename;
	JSONArray imagenamejArray;
	/**
	 * Group rows, one map per category with keys categoryid, categoryname and category_price;
	 * entry i belongs with childData entry i.
	 */
	List<Map<String, String>> mylist = new ArrayList<Map<String, String>>();
	/**
	 * One child list per group, each ending with its Subtotal row.
	 */
	List<List<Map<String, String>>> childData = new ArrayList<List<Map<String, String>>>();
	int value=0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		// The selection and user id have to be read before populatecategoryList runs, because it
		// sends both with each request; setContentView has to precede findViewById.
		super.onCreate(savedInstanceState);
		Utility utility_property = new Utility();
		propertyvalue = utility_property.get_only_charts_and_reports_selected_value();
		Utility utility_uid = new Utility();
		userid = utility_uid.get_session_userid();
		setContentView(R.layout.chartscategory);
		System.out.println("Activity propertyvalue "+propertyvalue);
		mcategoryList = (ExpandableListView) findViewById(R.id.xpandable_listview_charts);
		populatecategoryList();
		
	}
	/**
	 * Returning true makes the inflated options menu visible.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{		
		MenuInflater menuinflater = getMenuInflater();
		menuinflater.inflate(R.menu.optionmenu, menu);
		return true;		
	}


	/**
	 * Home starts InsuremateActivity with the session user type as an extra. Logout blanks only
	 * the session user id, leaving the user type, and returns to LoginActivity. Both finish this
	 * screen, and every item, handled or not, is reported as consumed.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
		case R.id.home:
			Intent intent3 = new Intent(getApplicationContext(),InsuremateActivity.class);
			utility_usertype = new Utility().get_session_usertype();
			intent3.putExtra(user_type, utility_usertype);
			
			startActivity(intent3);
			finish();
			break;
		
		case R.id.logout:
			Utility utility_set_uid = new Utility();
			utility_set_uid.set_session_userid("");
			Utility utility_get_uid = new Utility();
			String userid = utility_get_uid.get_session_userid();
			
			System.out.println("userid---" + userid);
		     
			Intent intent4 = new Intent(getApplicationContext(),LoginActivity.class);
			startActivity(intent4);
			finish();
			break;
		}
		return true;
	}

	/**
	 * Builds mylist and childData from the server, then attaches the adapter and the group-click
	 * listener. Per category it asks for the category price and the item list; per item it asks
	 * for the item price and image names. The request count therefore grows with the number of
	 * items.
	 */
	public void populatecategoryList()
	{
		String category_price = "";
		List<Map<String, String>> myitmlist = null;
		
		categorylist = new ServerPoring().populateCategoryNamescombo();
		System.out.println("categorylist  "+categorylist);
		for (int i = 0; i < categorylist.length(); i++) {
	    	
	    	JSONObject json_data = null;
	    	Map<String, String> map = new HashMap<String, String>();	    
	    	// If this entry can't be read, json_data stays null, and the next try throws
	    	// NullPointerException, which skips the category.
	    	try{
	    		json_data = categorylist.getJSONObject(i);
	    		
	    	}
	    	catch(Exception e1){
	    		e1.printStackTrace();
	    	}
	    	try{
	    		Log.i("log_tag", "id: "+json_data.getString("category")+
		    		",name: "+json_data.getString("category_name") 
		            );
	    		System.out.println("category id biplab1 ==="+json_data.getString("id"));
	    		System.out.println("userid ==="+userid
	    				+"==category id=="+json_data.getString("id")
	    				+"===propvalue==="+propertyvalue);
	    		
	    		JSONArray return_price_of_item;
	    		// The price is looked up by the entry's category field, while the group row and
	    		// the item query use its id field.
	    		return_price_of_item = new ServerPoring().getPriceOfCategory(userid, 
    					propertyvalue, json_data.getString("category"));
	    		// The print reads element 0, so an empty price array throws here, and the outer
	    		// catch skips this category.
	    		System.out.println("return_price_of_item=="+return_price_of_item.getJSONObject(0));
	    		JSONObject json_data_price = null;
	    		
	    		try{
	    			if(return_price_of_item.getJSONObject(0)!=null){
	    				json_data_price = return_price_of_item.getJSONObject(0);
		    			
		        	}
	    		}
	    		catch(JSONException e1){
	    			e1.printStackTrace();	    			
	    		}
	    		// A placeholder entry whose id is "no value" becomes a row with empty id and name
	    		// and a fixed price of "25".
	    		if (json_data.getString("id").equals("no value"))
	    		{
		    		System.out.println("category id  "+json_data.getString("id"));
	    			map.put("categoryid", "");
	    			map.put("categoryname", "");
	    			map.put("category_price", "25");
		    		}
		    	else
		    	{
		    		System.out.println("category id biplab==="+json_data.getString("id"));
		    		map.put("categoryid", json_data.getString("id"));
		    		map.put("categoryname", json_data.getString("category_name"));
		    		map.put("category_price", json_data_price.getString("individual_category_price"));
		    		}
	    		
	    		// Kept for the Subtotal row appended after this category's items, so the subtotal
	    		// shows the server's category figure rather than a sum of the item prices.
	    		category_price = json_data_price.getString("individual_category_price");
	    		// For a placeholder entry this is "no value", and that string is then sent as the
	    		// category id in the item query.
	    		categoryid_for_all_items = json_data.getString("id");
	    		mylist.add(map);
	    	}
	    	catch(Exception e1){
	    		e1.printStackTrace();
	    		continue; // no group, so no child list either
	    	}
	    	System.out.println( "userid="+userid
					+"propertyvalue=="+propertyvalue
					+"categoryid==="+categoryid_for_all_items);
	    	// This call sits outside any try, so an exception here ends populatecategoryList
	    	// before the adapter is set.
	    	json_item_Array = new ServerPoring().getAllItemListForCategory(userid, 
				propertyvalue, categoryid_for_all_items);
	    	myitmlist=new ArrayList<Map<String, String>>();
	    	// one extra pass past the last item adds the subtotal row
	    	for(int j = 0;j<=json_item_Array.length();j++)
	    	{
	    		Map<String, String> item_map = new HashMap<String, String>();	    
		    	try{
		    		// Real items have j below the length, and the final pass falls to the else
		    		// branch. Example: with 3 items, passes 0 to 2 build item rows and pass 3
		    		// appends Subtotal, giving 4 children.
		    		if(j<json_item_Array.length())
		    		{
			    		json_item_object = json_item_Array.getJSONObject(j);
			    		System.out.println("BiplabItemuserid==="+userid
				    			+"==biplabProp value="+propertyvalue
				    			+"===BiplabItemid=="+json_item_object.getString("id"));
			    		JSONArray return_price_of_item_individual = new ServerPoring().getPriceOfItem(userid, 
		    					propertyvalue, json_item_object.getString("id"));
			    		// As with categories, an empty price array throws JSONException in this
			    		// print.
			    		System.out.println("return_price_of_item=="+return_price_of_item_individual.getJSONObject(0));
			    		JSONObject json_data_price_item = null;
			    		
			    		try{
			    			if(return_price_of_item_individual.getJSONObject(0)!=null){
			    				json_data_price_item = return_price_of_item_individual.getJSONObject(0);
				    			
				        	}
			    		}
			    		catch(JSONException e1){
			    			e1.printStackTrace();	    			
			    		}
				    		
				    	// A placeholder item gets empty name, id and price and no image key, so
				    	// getChildView later sees a null image name and uses icon.png.
				    	if(json_item_object.getString("id").equals("no value"))
				    	{
				    		item_map.put("item_name", "");
				    		item_map.put("itemid", "");
				    		item_map.put("item_price", "");  
				    	}
				    	else
				    	{
				    		imagenamejArray = new ServerPoring().populateImageArray(userid , 
				    				json_item_object.getString("id"),"item");
				    		System.out.print("imagenamejArray.length()"+imagenamejArray+imagenamejArray.length());
				    		// Sized to the server's image list; a slot whose entry can't be read
				    		// stays null.
				    		String[] imageArray = new String[imagenamejArray.length()];
				    		System.out.print("imageArray"+java.util.Arrays.toString(imageArray));
				    		for (int m = 0; m < imagenamejArray.length(); m++)
				    		{
				    			
				    			
				    			JSONObject json_data_img = null;
				    	    	
				    	    	try{
				    	    		json_data_img = imagenamejArray.getJSONObject(m);
				    	    		
				    	    	}
				    	    	catch(Exception e1){
				    	    		e1.printStackTrace();
				    	    	}
				    	    	try{
				    	    		Log.i("log_tag", "name: "+json_data_img.getString("image_name")
				    	    	           );
				    	    		
				        	    	imagename = json_data_img.getString("image_name");
				    	    		imageArray[m] = imagename;
				    	    	}
				    	    	catch(Exception e1){
				    	    		e1.printStackTrace();
				    	    	}
				    	    	
				    		}
				    		System.out.println("Hi I am inside if part");
				    		// Only the first image name is shown; with no images the key holds
				    		// null, and getChildView falls back to icon.png.
				    		item_map.put("image_name",imageArray.length > 0 ? imageArray[0] : null);
				    		item_map.put("item_name", json_item_object.getString("item_name"));
				    		item_map.put("itemid", json_item_object.getString("id"));
				    		item_map.put("item_price", json_data_price_item.getString("individual_item_price"));
				    	}
		    		}
		    		else
		    		{
		    			
		    			// The Subtotal row has no id and no image, and takes the price saved from
		    			// this category's price query.
		    			item_map.put("image_name", null);
		    			item_map.put("item_name", "Subtotal");
			    		item_map.put("itemid", "");
			    		item_map.put("item_price", category_price);
		    		}
		    	}
		    	catch(JSONException e1){
		    		e1.printStackTrace();
		    	}	    	
		    	// Runs even after the catch above, so an item whose JSON failed still becomes a
		    	// row holding only the keys set before the failure, possibly none.
		    	myitmlist.add(item_map);
	    	}
	    	
	    	childData.add(myitmlist);
	    }
		// The footer text is fixed rather than computed from the prices; addFooterView comes
		// before setAdapter, which older Android releases require.
		TextView tv1 = new TextView(this);
		tv1.setText("Grand Total                     22222");
		tv1.setTextColor(0x00138880);		
		mcategoryList.addFooterView(tv1);
		myExpandableAdapter expListAdapter =
            new myExpandableAdapter(
            		this,
            		mylist,              //Creating group List.
                    childData              //Creating Child List.
                    );
     
		
		// Setting the group Adapter to ExpandableList view
		mcategoryList.setAdapter(expListAdapter);
		// Returning true consumes the tap so the group does not expand; returning false lets the
		// list expand it. Each tap queries the server again instead of reading childData, and
		// overwrites the json_item_Array field with the new array.
		mcategoryList.setOnGroupClickListener
        (
                new ExpandableListView.OnGroupClickListener() 
                {
                    @Override
                    public boolean onGroupClick( ExpandableListView parent, 
                    		View v, 
                    		int groupPosition,
                            long id 
                            ) 
                    {
                    	boolean false_flag = false;
                    	
                    	AlertDialog.Builder adb1 = new AlertDialog.Builder(AllItemsByCategory.this);
                    	String has_item_under_category = "";
                    	// The id comes from the tapped group's row, so a placeholder group sends
                    	// an empty id.
                    	String categoryid = mylist.get(groupPosition).get("categoryid");
                    	
                    		
	                	json_item_Array = new ServerPoring().getAllItemListForCategory(userid, 
							propertyvalue, categoryid);
	                	for(int j = 0;j<json_item_Array.length();j++)
	        	    	{
	    		    		try 
    		    		    	{
    		    		    		json_item_object1 = json_item_Array.getJSONObject(j);
							
								
	    				    	// If any returned item carries the "no value" id, the category
	    				    	// counts as empty.
	    				    	if(json_item_object1.getString("id").equals("no value"))
	    				    	{
	    				    		has_item_under_category = "NOITEM";
	    				    		System.out.println(""+parent.getChildCount());
	    				    		
	    				    	}
	    				    	else
	    				    	{
	    				    		System.out.println(""+parent);
	    				    		System.out.println(v+"----------");
	    				    	}
	    		    	 	} catch (Exception e) {
								e.printStackTrace();
							}
    		    		}
	            
                    	// An empty category shows the message and consumes the tap, so the group
                    	// never opens to its lone Subtotal row.
                    	if(has_item_under_category.equals("NOITEM"))
	                	{
                    		false_flag = true;
	    				    adb1.setMessage("No Items Found Under This category.");
    		    		    adb1.setPositiveButton("OK", null);
    		    		    adb1.show();
    		    		    return false_flag;	                              			    	                    	
	                	}
						else
						{
							return false_flag;    				    
						}                   	
                    }
                    
                }
        );
		
		
	}
	
	
	/**
	 * The single View parameter is the form Android requires for a layout onClick handler. Unlike
	 * the menu's home item, this starts InsuremateActivity without the user type extra.
	 */
	public void backToHome(View v)
	{
		Intent intent3 = new Intent(getApplicationContext(),InsuremateActivity.class);
		utility_usertype = new Utility().get_session_usertype();
		
		startActivity(intent3);
		finish();
	}
	/**
	 * Clears both the session user id and the user type to empty strings, whereas the menu logout
	 * clears only the id, then returns to LoginActivity.
	 */
	public void backToExit(View v)
	{
		Utility utility_set_uid = new Utility();
		utility_set_uid.set_session_userid("");
		Utility utility_get_uid = new Utility();
		String userid = utility_get_uid.get_session_userid();
		
		Utility utility_set_ut = new Utility();
		utility_set_ut.set_session_usertype("");
		Utility utility_get_ut = new Utility();
		String usertype = utility_get_ut.get_session_usertype();
		
		System.out.println("logout userid---" + userid);
		System.out.println("logout usertype---" + usertype);
		
		Intent intent4 = new Intent(getApplicationContext(),LoginActivity.class);
		startActivity(intent4);
		finish();
	}
	
	
	/**
	 * Holds the activity's own list objects without copying them. Ids are plain positions and
	 * hasStableIds returns true, which stays consistent only while those lists don't change after
	 * setAdapter.
	 */
	public class myExpandableAdapter extends BaseExpandableListAdapter
	{ 
		private Context context;
		
		private List<Map<String, String>> groups;
		
		private List<List<Map<String, String>>> children;
	
		public myExpandableAdapter(Context context, List<Map<String, String>> groups,
				List<List<Map<String, String>>> children) {
			super();
			this.context = context;
			this.groups = groups;
			this.children = children;
		}
	    
	    public boolean areAllItemsEnabled() { return true; }
	
	
	    public Map<String, String> getChild(int groupPosition, int childPosition) {
	        return children.get(groupPosition).get(childPosition);
	    }
	    
	
	    public long getChildId(int groupPosition, int childPosition) {
	        return childPosition;
	    }

	    
	    /**
	     * When the list recycles convertView, this method sets the text, colour and visibility
	     * again on every call. The image is downloaded on each bind from the media host, using the
	     * item's first image name or icon.png. A failed download leaves whatever bitmap the
	     * recycled view already held.
	     */
	    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
	          
	        String item_name = getChild(groupPosition, 
					childPosition).get("item_name");
	        String itemid = getChild(groupPosition, 
					childPosition).get("itemid");
	        String item_price = getChild(groupPosition, 
					childPosition).get("item_price");
	        String imagename = children.get(groupPosition).get(childPosition).get("image_name");
	        System.out.println("imagename final==="+imagename);
	        
	        // Placeholder and Subtotal rows have no image name, so they request the default icon.
	        if (imagename == null) {
				imagename = "icon.png";
			}
	        
	        if (convertView == null) {
	        	
	            LayoutInflater inflater = (LayoutInflater)context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
	            convertView = inflater.inflate(R.layout.charts_xpandable_child, null);
	        }
	        TextView childtxt = (TextView)convertView.findViewById(R.id.propertylisttext_charts_child);
	        TextView childid = (TextView)convertView.findViewById(R.id.propertylistid_charts_child);
	        TextView childprice = (TextView)convertView.findViewById(R.id.pricelist_charts_child);
	        ImageView itmimg=(ImageView)convertView.findViewById(R.id.ImageView01_charts);
	        try
	        {
	        	URL newurl = new URL("http://media-host.example/app/userImages/"+imagename); 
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
	        try
	        {
		        // Subtotal rows get red text and no image; other rows get black text with the
		        // image. A row whose JSON failed has a null item_name, so equals throws, and the
		        // catch leaves the colour and visibility from the recycled view.
		        if (!item_name.equals("Subtotal")) {
					childtxt.setTextColor(Color.BLACK);
					itmimg.setVisibility(View.VISIBLE);
				} else {
					childtxt.setTextColor(Color.RED);
					itmimg.setVisibility(View.GONE);
				}
	        }catch (Exception e) {
				e.printStackTrace();
			}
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
	
	    
	    /**
	     * Fills the name, id and price from the group map; placeholder groups show empty name and
	     * id with the fixed price.
	     */
	    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
	    	
	    	Map<String, String> group_whole = getGroup(groupPosition);          
	    	String group_id = group_whole.get("categoryid");
	    	String group_text = group_whole.get("categoryname");
	    	String group_price = group_whole.get("category_price");
	    	
	        if (convertView == null) {
	            LayoutInflater inflater = (LayoutInflater)context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
	
	            convertView = inflater.inflate(R.layout.charts_xpandable_parent, null);
	        }
	        
	        TextView grouptxt = (TextView)convertView.findViewById(R.id.propertylisttext_charts_parent);
	        TextView groupid = (TextView)convertView.findViewById(R.id.propertylistid_charts_parent);
	        TextView groupprice = (TextView)convertView.findViewById(R.id.pricelist_charts_parent);
	        grouptxt.setText(group_text);
	        groupid.setText(group_id);
	        groupprice.setText(group_price);
	        return convertView;
	      }
	    
	    
	    public boolean hasStableIds() {
	    	return true;
	    }
	
	    
	    public boolean isChildSelectable(int groupPosition, int childPosition) {
	        return true;
	    }
	
	}
	@Override
	public void onPause() {
		super.onPause();
		System.out.println("onpause");
	}
	
	/**
	 * A first back press opens ChartsReportsActivity and finishes this screen; repeats from
	 * holding the key do nothing. Every back event returns true, so the default back handling
	 * never runs, while other keys go to the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
	    	
	    	Intent intent = new Intent (getApplicationContext(),ChartsReportsActivity.class);
			startActivity(intent);
			finish();
	}return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);}
	
	
}
