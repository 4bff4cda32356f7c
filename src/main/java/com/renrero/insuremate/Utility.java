/*
 * Holds app-wide selection and session state in static fields, so every new Utility() reads and
 * writes the same values, and screens create throwaway instances just to reach the accessors. One
 * setter routes a selected property to the slot of a named menu section. Plain getter and setter
 * pairs cover the user id, user type and user type version. Most accessors also print the value to
 * standard output.
 */
package com.renrero.insuremate;

public class Utility {
	/**
	 * The selection slots start as empty strings, so a getter called before any selection returns
	 * "" rather than null; the three session fields start as null.
	 */
	static public String only_property_selected_value ="";
	
	static public String room_property_selected_value ="";
	
	static public String room_property_for_edit_selected_value ="" ;
	
	static public String item_property_selected_value ="" ;
	
	static public String claims_property_selected_value="" ;
	
	static public String charts_property_selected_value="";
	
	static public String userprofile_property_selected_value="";
	
	/**
	 * The logout handlers clear this to an empty string, not to null.
	 */
	static public String session_userid;
	
	static public String session_usertype;
	
	static public String session_usertype_version;
	
	/**
	 * Matching is exact and case-sensitive. "roomsettings" and "roomsettings1" both fill the edit
	 * slot and the plain room slot, and any unlisted key, including a misspelling, falls through
	 * to the charts slot. Example: ("items", "12") sets item_property_selected_value to "12" and
	 * leaves the others untouched. A null menu_items throws NullPointerException.
	 */
	public void set_only_property_selected_value(	String menu_items,
			String property )
	{
		if(menu_items.equals("property"))
		{
			only_property_selected_value = property;
		}
		else if(menu_items.equals("rooms"))
		{
			room_property_selected_value = property;
		}
		else if(menu_items.equals("items"))
		{
			item_property_selected_value = property;
		}
		else if(menu_items.equals("claimsmangmnt"))
		{
			claims_property_selected_value = property;
		}
		else if(menu_items.equals("settings"))
		{
			userprofile_property_selected_value = property;
		}
		else if(menu_items.equals("roomsettings"))
		{
			room_property_for_edit_selected_value = property;
			room_property_selected_value = property;
		}
		else if(menu_items.equals("roomsettings1"))
		{
			room_property_for_edit_selected_value = property;
			room_property_selected_value = property;
		}
		else 
		{
			charts_property_selected_value = property;
		}
	}
	public String get_only_property_selected_value()
	{
		
		return only_property_selected_value;
	}
	
	public String get_only_room_selected_value()
	{
		System.out.println("Utility Return "+room_property_selected_value);
		return room_property_selected_value;
	}
	public String get_only_edit_room_selected_value()
	{
		System.out.println("Utility Return "+room_property_for_edit_selected_value);
		return room_property_for_edit_selected_value;
	}
	public String get_only_items_selected_value()
	{
		System.out.println("Utility Return "+item_property_selected_value);
		return item_property_selected_value;
	}
	public String get_only_claims_selected_value()
	{
		System.out.println("Utility Return "+claims_property_selected_value);
		
		return claims_property_selected_value;
	}
	public String get_only_charts_and_reports_selected_value()
	{
		System.out.println("Utility Return "+charts_property_selected_value);
		
		return charts_property_selected_value;
	}
	public String get_only_userprofile_selected_value()
	{
		System.out.println("Utility Return "+userprofile_property_selected_value);
		
		return userprofile_property_selected_value;
	}
	public void set_session_userid(String userid )
	{
		session_userid = userid;
		System.out.println("Session user id Utility"+session_userid);
	}
	public String get_session_userid()
	{
		System.out.println("Session user id return"+session_userid);
		
		return session_userid;
	}
	public void set_session_usertype(String usertype)
	{
		session_usertype = usertype;
		System.out.println("Session user type Utility"+session_usertype);
	}
	public String get_session_usertype()
	{
		System.out.println("Session user type return"+session_usertype);
		
		return session_usertype;
	}
	public void set_session_usertype_version(String usertype_version)
	{
		session_usertype_version = usertype_version;
		System.out.println("Session user type Utility"+session_usertype_version);
	}
	public String get_session_usertype_version()
	{
		System.out.println("Session user type return"+session_usertype);
		
		return session_usertype_version;
	}
}
