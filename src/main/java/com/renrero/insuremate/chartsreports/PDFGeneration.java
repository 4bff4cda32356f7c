package com.renrero.insuremate.chartsreports;

import android.app.ProgressDialog;
import android.util.Log;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Image;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.renrero.insuremate.Utility;
import com.renrero.insuremate.login.LoginActivity;
import com.renrero.insuremate.login.ServerPoring;

import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the "All Items by Room" table from server data and writes it to /sdcard/mettlereport.pdf.
 */
public class PDFGeneration {
	String userid;
	
	JSONArray json_roomlist_array;
	JSONArray json_grand_total_array;
	
	JSONArray json_itemlist_Array;
	JSONArray json_imagelist_Array;
	
	JSONArray json_item_subtotal_array;
	JSONObject json_item_object = null;
	JSONObject json_item_object1 = null;
	JSONObject json_data_room = null;
	JSONObject json_data_item = null;
	JSONObject json_data_img = null;
	JSONObject json_data_price = null;
	JSONObject json_data_grand_price = null;
	
	
	String propertyvalue;
	
	String room_id;

	String imagename;
	
	int max_position=0;
	
	// key details in creating the pdf...
	
	public static Vector<String> v_header;
	public static Vector<String> v_col;
	public static Vector<String> v_footer;
	
	protected Phrase header = new Phrase("**** THIS IS HEADER PART OF THIS PDF ****");
	
	String roomid;
	String roomid_for_all_items;
	ProgressDialog roomprogressdialog;
	
	@SuppressWarnings("unchecked")
	public boolean writeReport()
	{
		
		try
		{
			Utility utility=new Utility();
		    propertyvalue=utility.get_only_charts_and_reports_selected_value();
			userid=new Utility().get_session_userid();
			
			// adding content of pdf
			
			Vector<Vector> vector_for_all_pdf_content=new Vector<Vector>();
			
			
			
			json_roomlist_array=new ServerPoring().getRoomList(userid, propertyvalue);
			System.out.println("roomlist length=== "+json_roomlist_array.length());
			for(int i=0;i<json_roomlist_array.length();i++)
			{
				Vector v_new=new Vector();
				// Every row has three cells to match v_col. Here the room name goes in the middle
				// cell and the outer cells stay blank.
				v_new.add("");
				
				System.out.println("I am Inside forloop=="+i);			
				
				try
				{
					json_data_room = json_roomlist_array.getJSONObject(i);
					room_id=json_data_room.getString("id");
					
					//for calculating price of the room...
					json_item_subtotal_array=new ServerPoring().getPriceOfRoom(userid, propertyvalue, json_data_room.getString("id"));
					json_data_price = null;
				
					try
					{
						// getJSONObject throws on an empty array instead of returning null. The
						// catch then leaves json_data_price null, and the subtotal cell blank.
						if(json_item_subtotal_array.getJSONObject(0)!=null)
							json_data_price = json_item_subtotal_array.getJSONObject(0);
						
					} catch (JSONException e) {
			            e.printStackTrace();
			        }
					
					
					System.out.println("room name="+json_data_room.getString("roomname"));
					//adding room name
					v_new.add(json_data_room.getString("roomname"));
					v_new.add("");
					vector_for_all_pdf_content.add(v_new);
					
					
					System.out.println("userid=="+userid+"=="+"propertyvalue=="+propertyvalue+"=="+"room_id=="+room_id);
					// fetch all items for each room
					json_itemlist_Array=new ServerPoring().getAllItemListForRoom(userid, propertyvalue, room_id);
					// logic to populate each item; a failing item ends the item list of this room
					
					for(int j=0;j<json_itemlist_Array.length();j++)
					{
						System.out.println("json_itemlist_Array length=="+json_itemlist_Array.length());
						Vector v1=new Vector();
						json_data_item = json_itemlist_Array.getJSONObject(j);
						// Items whose id is "no value" are skipped and add no row.
						if(!json_data_item.getString("id").equals("no value"))
						{
							// creating array of images...
							
							json_imagelist_Array=new ServerPoring().populateImageArray(userid, json_data_item.getString("id"), "item");
							
							// an empty image list reads as the server's "no value"
							String imgsrc[]=new String[Math.max(1, json_imagelist_Array.length())];
							imgsrc[0]="no value";
							max_position=0;
							
							for(int k=0;k<json_imagelist_Array.length();k++)
						    {
								JSONObject json_data_img=null;
								try
								{
									json_data_img = json_imagelist_Array.getJSONObject(k);
								}
								catch(Exception e)
								{
									e.printStackTrace();
								}
								
								try
								{
									Log.i("log_tag","name: "+json_data_img.getString("thumbnail_mobile_url"));
									imagename=json_data_img.getString("thumbnail_mobile_url");
									imgsrc[k]=imagename;
									max_position=k;
									System.out.println("max_position 1st=="+max_position);
								}
								catch (Exception e) 
								{
									e.printStackTrace();
								}
							}
							
							// price for each individual item...
							
							JSONArray return_price_of_item_individual=new ServerPoring().getPriceOfItem(userid, propertyvalue, json_data_item.getString("id"));
							JSONObject json_data_price_item=null;
							
							try
							{
								if(return_price_of_item_individual.getJSONObject(0)!=null)
									json_data_price_item = return_price_of_item_individual.getJSONObject(0);
								
							} catch (JSONException e) {
					            e.printStackTrace();
					        }
							System.out.println("max_position last=="+max_position);
							// max_position is reset per item; it holds the item's last image index
							// read successfully.
							URL newurl = new URL(LoginActivity.web_url+imgsrc[max_position]);
						    System.out.println("newurl"+newurl);
						    
						    // for adding image we are using * this sign; an item without a photo gets an empty cell.
						    v1.add(imgsrc[max_position].equals("no value") ? "" : "*"+newurl);
							
							v1.add(json_data_item.getString("item_name"));
							v1.add(json_data_price_item == null ? "" : json_data_price_item.getString("individual_item_price"));							
							vector_for_all_pdf_content.add(v1);
						}
						
						
					}
					
					
				}
				catch (Exception e) {
					e.printStackTrace();
				}
				
				
			//Add vector for sub total at the bottom of rooom...
					Vector v2=new Vector();
					v2.add("");
					v2.add("SubTotal:");
					// A failed price fetch leaves json_data_price null and the cell blank.
					v2.add(json_data_price == null ? "" : json_data_price.getString("individual_room_price"));
					vector_for_all_pdf_content.add(v2);
			}
			
			//Add vector for grand total at the bottom of all room.
			// logic for fetching grand total of all rooms...
			
			json_grand_total_array=new ServerPoring().getGrandTotalPrice(userid, propertyvalue);
			 
				 try
				 {
					 json_data_grand_price = json_grand_total_array.getJSONObject(0);
				 } catch (JSONException e) {
					 e.printStackTrace();
				 }
			
			Vector v3=new Vector();
			v3.add("");
			v3.add("Grand Total");
			v3.add(json_data_grand_price == null ? "" : json_data_grand_price.getString("total_grand_price"));
			vector_for_all_pdf_content.add(v3);
			
			
			v_header =new Vector();
			v_col =new Vector();
			v_footer = new Vector();
			
			v_header.removeAllElements();
			v_col.removeAllElements();
			v_header.add(("Insuremate"));
			v_header.add(("Date==08-12-2011"));
			v_footer.add("Footer");
			v_col.add("");
			v_col.add("All Items by Room");
			v_col.add("");
			
			String fileName="/sdcard/mettlereport.pdf";
			
			// Define column weight..
			
			int column_widths[]={80,80,40};
			
			
			// call to generate pdf
			generatePDF(v_header,v_footer,v_col,vector_for_all_pdf_content,fileName,column_widths);
			
			return true;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		// Reached only when building the report failed.
		return false;
	}
	
	public static void generatePDF(Vector header, Vector footer, Vector v_colname,Vector<Vector> data, String fileName,int[] arr)
	{
		Document document = new Document();
		
		String headerconcatination = "Insuremate";
		
		String footersconcatination = "";

		try 
		{	
			// step 2
			PdfWriter.getInstance(document, new FileOutputStream(fileName));
			for(int k=0;k<header.size();k++)
			{
				 headerconcatination+=header.elementAt(k).toString()+"\n";
			}
			for(int j=0;j<footer.size();j++)
			{
				footersconcatination+=footer.elementAt(j).toString()+"\n";
			}
			// step 3
			document.addHeader("aaaaaaaaa","bbbbbbbbbbb");
			document.addAuthor("Report Author @ reports.example");
			// step 4
			document.open();
			int tab_i=v_colname.size();
			// create a table with one column per column name
			PdfPTable table = new PdfPTable(tab_i);
			Phrase table_column;
			// Define header for table...
		for(int i=0;i<v_colname.size();i++)
		{
			table_column=new Phrase(v_colname.elementAt(i).toString());
			table.addCell(table_column);
		}
			
			for(int k=0;k<data.size();k++)
			{
				for(int j=0;j<v_colname.size();j++)
				{
					// Each data row must have at least as many elements as there are column names,
					// or this lookup throws.
					String temp=data.elementAt(k).elementAt(j).toString();
					if(temp.indexOf("*")>-1)
					{
						temp=temp.replace("*", "");
						Image img = Image.getInstance(new URL(temp));
						// Images are scaled to 2 by 2 points before going into their cell.
						img.scaleAbsoluteHeight(2);
						img.scaleAbsoluteWidth(2);
						table.addCell(img);
					}
					else
					{
					
						Phrase table_row=new Phrase(temp);
						table.addCell(table_row);
					}
				}
			}
			
			// A width array of the wrong length throws DocumentException, and the table is then
			// not added.
			table.setWidths(arr);
			document.add(table);
			document.newPage();
		}
		catch(DocumentException de)
		{
			System.err.println(de.getMessage());
		}
		catch(IOException ioe)
		{
			System.err.println(ioe.getMessage());
		}
		// step 5
		document.close();
	}
	
	
	
	
}
