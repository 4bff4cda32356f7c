/*
 * Shows the claims for the session user and the property chosen for claims, and leads to the
 * screens that view or add a claim. onCreate reads both values from Utility, fetches the list with
 * getClaimList, turns each JSON object into a map with "claim_name" and "claimid" keys, and binds
 * the maps to a ListView through a SimpleAdapter. Tapping a row opens EditClaimActivity in update
 * mode for that row's claimid, and addeditclaim opens NewClaimActivity in add mode. Back leads to
 * the property list, and menu logout clears the session as on the other claim screens.
 */
package com.renrero.insuremate.claimsmanagement;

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
import org.json.JSONException;
import org.json.JSONObject;

public class ClaimsMangementActivity extends Activity {

	private Button btnsave;
	private Button btncan;
	private TextView headertext;
	/**
	 * Reused for each row while the list is built; after onCreate it holds the last element
	 * parsed.
	 */
	JSONObject json_claim_object = null;
	JSONArray json_claim_Array,json_claims_Array;

	public String propertyvalue;
	public String[] list_claims = { "claim1","claim2","claim3" };
	String userid;
	String clickedIcon;
	public ListView lv1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.claimlist);
		
		WebView adsDisplay = (WebView) findViewById(R.id.adsDisplay);
		   adsDisplay.getSettings().setJavaScriptEnabled(true);
		   adsDisplay.loadUrl("https://ads.example/ad.html"); 
		   
		btnsave = (Button) findViewById(R.id.btnsave);
		btncan = (Button) findViewById(R.id.btncan);

		// GONE rather than INVISIBLE, so the hidden buttons take no room in the layout.
		btnsave.setVisibility(View.GONE);
		btncan.setVisibility(View.GONE);

		// userid and propertyvalue come from the session here, not from intent extras, and are
		// later forwarded to the edit and add screens.
		userid = new Utility().get_session_userid();
		propertyvalue=new Utility().get_only_claims_selected_value();
		 System.out.println("Activity propertyvalue "+propertyvalue);
		json_claims_Array= new ServerPoring().getClaimList(userid,propertyvalue);

		lv1 = (ListView) findViewById(R.id.list_of_values);

		System.out.println("arraylength--" + json_claims_Array.length());

		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();

		// A map is added for every array element even when parsing fails, so the row count always
		// equals the array length; if "id" is missing the map stays empty and its row shows blank
		// text.
		for (int i = 0; i < json_claims_Array.length(); i++) {
			HashMap<String, String> map = new HashMap<String, String>();
			
			try {
					json_claim_object = json_claims_Array.getJSONObject(i);
					
					// the server marks an empty claim list with id "no value"
					if(json_claim_object.getString("id").equals("no value")){
						// Empty strings give one blank row rather than an empty list.
						map.put("claim_name", "");
						map.put("claimid", "");
					}else{
						map.put("claim_name", json_claim_object.getString("claim_name"));
						map.put("claimid", json_claim_object.getString("id"));
					}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			mylist.add(map);

		}

		// Keys map to view ids by position: claim_name fills propertylisttext and claimid fills
		// propertylistid.
		SimpleAdapter mSchedule = new SimpleAdapter(this, mylist,
				R.layout.commonlisttextview, new String[] { "claim_name", "claimid"},
				new int[] { R.id.propertylisttext, R.id.propertylistid});

		lv1.setAdapter(mSchedule);

		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> a, View v, int position,
					long id) {
				// The adapter's items are the HashMaps built above, so the cast holds and
				// "claimid" reads back the server id stored for that row.
				Object o = lv1.getItemAtPosition(position);
				String claimid = ((HashMap) o).get("claimid").toString();

				Intent intent2 = new Intent(getApplicationContext(),
						EditClaimActivity.class);
				intent2.putExtra("param", "update");
				intent2.putExtra("claimid", claimid);
				intent2.putExtra("userid", userid);
				intent2.putExtra("propertyvalue", propertyvalue);
				startActivity(intent2);
				finish();
			}
		});

	}

	/**
	 * Handler for the add button; it passes claim id "0" with param "add", unlike the "update"
	 * param used when an existing claim is opened.
	 */
	public void addeditclaim(View view) {
		Intent intent4 = new Intent(getApplicationContext(),
				NewClaimActivity.class);
		intent4.putExtra("param", "add");
		intent4.putExtra("claimid", "0");
		intent4.putExtra("userid", userid);
		intent4.putExtra("propertyvalue", propertyvalue);
		startActivity(intent4);
		finish();
	}
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.optionmenu, menu);
		return true;
	}

	/**
	 * Home opens the main screen and logout empties the session user id and type before opening
	 * login; both finish this screen, and true is returned for any item.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.home:
			 Intent intent3 = new Intent(getApplicationContext(),InsuremateActivity.class);
			  startActivity(intent3);
			  finish();
			break;
		case R.id.logout:
//			logout process
		    Utility us=new Utility();
		    us.set_session_userid("");
		    String userid=new Utility().get_session_userid();
		    Utility ust=new Utility();
		    ust.set_session_usertype("");
		    String usertype=new Utility().get_session_usertype();
			System.out.println("logout userid---"+userid);
			System.out.println("logout usertype---"+usertype);
			 Intent intent4 = new Intent(getApplicationContext(),LoginActivity.class);
			 startActivity(intent4);
			 finish();
			break;
		}
		return true;
	}

	public void backToHome(View v) {
		 Intent intent3 = new Intent(getApplicationContext(),InsuremateActivity.class);
		Utility ust=new Utility();
		String usertype=ust.get_session_usertype(); 
		startActivity(intent3);
		finish();
	}

	/**
	 * Same logout steps as the menu item, as a handler that takes the clicked View.
	 */
	public void backToExit(View v) {
		Utility us=new Utility();  
		us.set_session_userid("");
		String userid=new Utility().get_session_userid();  
		Utility ut=new Utility();
		ut.set_session_usertype("");
		String usertype=new Utility().get_session_usertype();
		 System.out.println("logout userid---"+userid);
		 System.out.println("logout usertype---"+usertype);
		 Intent intent4 = new Intent(getApplicationContext(),LoginActivity.class);
		startActivity(intent4);
		finish();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Back goes to the property list rather than the previous screen, and held-key repeats are
	    // skipped so only one list opens; true is returned for every back event, repeats included,
	    // so the default back handling never runs.
	    if ((keyCode == KeyEvent.KEYCODE_BACK)
	            && (event.getRepeatCount() == 0)) {
	    	Intent intent = new Intent(getApplicationContext(),PropertyListActivity.class);
	    	intent.putExtra(clickedIcon, "claimsmangmnt");
	    	startActivity(intent);
	    	finish();
	    }
	    return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);

	}

}
