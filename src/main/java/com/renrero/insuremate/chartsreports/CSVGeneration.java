/*
 * Writes the selected property's items to a CSV file on external storage: first a header row built
 * from the column names the server reports, then one quoted row per item. writeReport reads the
 * property and the user from Utility and gets both arrays through ServerPoring. It returns true
 * only when every row has been written and the file flushed and closed, and false after any
 * exception.
 */
package com.renrero.insuremate.chartsreports;

import com.renrero.insuremate.Utility;
import com.renrero.insuremate.login.ServerPoring;

import java.io.FileWriter;

import org.json.JSONArray;
import org.json.JSONObject;

public class CSVGeneration{
	JSONArray json_columnnames_arr,json_item_details_array;
	JSONObject json_data_item_columnnames_object,json_data_item_details_object;
	String userid,propertyvalue,roomid,datadot,columns,id,item_name,item_desc,purchase_date,purchased_from,warranty_months,warranty_expiry_date,purchase_price,categoryid,room_id,property_id;
	
	public boolean writeReport() {

		propertyvalue = new Utility().get_only_charts_and_reports_selected_value();	
		userid = new Utility().get_session_userid();
			json_item_details_array = new ServerPoring().getItemDetailsForCSV(userid,propertyvalue);
		System.out.println("userid=="+userid+"propertyvalue=="+propertyvalue);
	      try {	
	    	   // FileWriter replaces any earlier report at this fixed path; the item request above
	    	   // has already run before the file is opened.
	    	   FileWriter writer = new FileWriter("/sdcard/InsuremateCSV.csv");
	    	   json_columnnames_arr = new ServerPoring().getItemTableColumnsName();
	      for (int j = 0; j < json_columnnames_arr.length(); j++) {
				json_data_item_columnnames_object = json_columnnames_arr.getJSONObject(j);
				columns = json_data_item_columnnames_object.getString("COLUMN_NAME");
				// '"' + columns adds a char to a String, which concatenates them into a string
				// that opens with a quote; the closing quote is appended next.
				writer.append('"' + columns);
	            writer.append('"');
				// A comma follows every column name except the last.
				if(j!=json_columnnames_arr.length()-1){
	            writer.append(',');
			}
	      }
	      writer.append('\n');
			for (int i = 0; i < json_item_details_array.length(); i++){
				json_data_item_details_object = json_item_details_array.getJSONObject(i);
			  
				id = json_data_item_details_object.getString("id");
				property_id = json_data_item_details_object.getString("property_id");
				// userid is overwritten with each item's own userid, so after the loop it no
				// longer holds the session id.
				userid = json_data_item_details_object.getString("userid");
				item_name = json_data_item_details_object.getString("item_name");
				item_desc = json_data_item_details_object.getString("item_desc");
				room_id = json_data_item_details_object.getString("roomid");
				datadot = json_data_item_details_object.getString("datadot");
				purchase_date = json_data_item_details_object.getString("purchase_date");
		  		purchased_from = json_data_item_details_object.getString("purchased_from");
		  		warranty_months = json_data_item_details_object.getString("warranty_months");
		  		warranty_expiry_date = json_data_item_details_object.getString("warranty_expiry_date");
		  		purchase_price = json_data_item_details_object.getString("purchase_price");
		  		categoryid = json_data_item_details_object.getString("categoryid");
			  	// Fields are written in a fixed order that differs from the read order, with
			  	// roomid before item_name and purchase_price before purchased_from. The header
			  	// comes from the server's column list, so header and values line up only if that
			  	// list uses this same order.
			  	writer.append('"' + id);
				writer.append('"');
				writer.append(',');
				writer.append('"' + property_id);
				writer.append('"');
				writer.append(',');
		        writer.append('"' + userid);
			    writer.append('"');
				writer.append(',');
				writer.append('"' + room_id);
				writer.append('"');
				writer.append(',');
		        writer.append('"' + item_name );
			    writer.append('"');
				writer.append(',');
				writer.append('"' + item_desc );
				writer.append('"');
				writer.append(',');
		        writer.append('"' + datadot );
			    writer.append('"');
				writer.append(',');
				writer.append('"' + purchase_date);
				writer.append('"');
				writer.append(',');
		        writer.append('"' + purchase_price);
			    writer.append('"');
				writer.append(',');
				writer.append('"' +purchased_from);
				writer.append('"');
				writer.append(',');
		        writer.append('"' + warranty_expiry_date);
			    writer.append('"');
				writer.append(',');
				writer.append('"' +warranty_months);
				writer.append('"');
				writer.append(',');
		        writer.append('"' + categoryid);
				writer.append('"');
				if(i!=json_item_details_array.length()-1){
		        writer.append(',');
				}
		        writer.append('\n');
		        System.out.println(id+"kkkk"+item_name+"kkkk"+item_desc);
		      }
	    writer.flush();
	    writer.close();
	    return true;
	      }
	      catch(Exception e)
	      {  
	    	  System.out.println("I am in exception block ");
	          e.printStackTrace();
	      }
	      // Reached only when an exception was caught above.
	      return false;
	   }

	public static void generateCSV(String filename) {
		
	}
}
