/*
 * Wraps each server page in one method that hands post its arguments as alternating field names
 * and values. post builds the form, sends it and parses the reply, so every method except
 * callCreateDirectory returns the raw JSON array for the caller to read. The only shared state is
 * LoginActivity.web_url, which is read again on every call, so requests follow whatever base
 * address was last set. Field names do not always match parameter names: some methods rename on
 * the way, for example post_code goes out as zip_code and dob as dateofbirth. No session is kept
 * between calls, so each call carries the userid and property it needs.
 */
package com.renrero.insuremate.login;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The app's client of its server. Each call posts its arguments as form fields to one page under
 * android_serverpages/ and returns the JSON array that the page answers, or an empty array when the
 * server can't be reached. Before login has set LoginActivity.web_url the pages are those of
 * http://app.example/.
 */
public class ServerPoring {

	/**
	 * fields must come in name, value pairs. For example, post("getRoomData", "roomid", "7")
	 * builds the single pair roomid=7 and posts it to base +
	 * "android_serverpages/getRoomData.php". An odd count makes fields[i + 1] throw
	 * ArrayIndexOutOfBoundsException, and that happens before the try, so it reaches the caller
	 * instead of becoming an empty array.
	 */
	private JSONArray post(String page, String... fields) {
		// The base is concatenated directly with the page path, so it must end with a slash.
		String base = LoginActivity.web_url != null ? LoginActivity.web_url : "http://app.example/";
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		for (int i = 0; i < fields.length; i += 2) {
			nameValuePairs.add(new BasicNameValuePair(fields[i], fields[i + 1]));
		}
		try {
			// A new client is made for every call; no connection or cookie state carries over
			// between requests.
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(base + "android_serverpages/" + page + ".php");
			// The form body is URL-encoded as UTF-8, so non-ASCII names and notes reach the server
			// intact.
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
			HttpResponse response = httpclient.execute(httppost);
			// The HTTP status is not checked, so the body is parsed whatever the status. An error
			// page or a reply that is a JSON object makes the JSONArray constructor throw, and the
			// catch below turns that into an empty array.
			return new JSONArray(EntityUtils.toString(response.getEntity(), "UTF-8"));
		} catch (Exception e) {
			System.out.println("Error in http connection " + e.toString());
			// An empty array is returned rather than null, so callers can check length() without a
			// null check.
			return new JSONArray();
		}
	}

	public JSONArray logincheck(String username, String password) {
		// The answer's array is returned unread; LoginActivity decides from its contents whether
		// the login passed.
		return post("logincheck", "username", username, "password", password);
	}

	/**
	 * The email is sent under the field name emailid, which is the name the sign-up page reads.
	 */
	public JSONArray doSignUp(String email, String password, String usertype_version) {
		return post("doSignUp", "emailid", email, "password", password, "usertype_version", usertype_version);
	}

	public JSONArray getUserPropertyData(String userid, String property) {
		return post("getUserPropertyData", "userid", userid, "property", property);
	}

	/**
	 * post_code is sent as zip_code. The other fields keep their parameter names.
	 */
	public JSONArray updateUserPropertyData(String userid, String property, String owner_occupied, String rental_property,
			String amount_insured, String policy_number, String premium_paid, String post_code, String notes) {
		return post("updateUserPropertyData", "userid", userid, "property", property, "owner_occupied", owner_occupied,
				"rental_property", rental_property, "amount_insured", amount_insured, "policy_number", policy_number,
				"premium_paid", premium_paid, "zip_code", post_code, "notes", notes);
	}

	public JSONArray getUserProfileData(String userid, String property) {
		return post("getUserProfileData", "userid", userid, "property", property);
	}

	/**
	 * Thirteen values follow userid and property, and each goes out under its own field name in
	 * the order listed. Reordering arguments at a call site silently swaps fields because they are
	 * all Strings.
	 */
	public JSONArray updateUserProfileData(String userid, String property, String insurer_company_name,
			String amount_insured, String house_size, String policy_number, String premium_paid, String premium_due_date,
			String data_dot, String zip_code, String insurer_agent_name, String notes, String owner_occupied,
			String rental_property) {
		return post("updateUserProfileData", "userid", userid, "property", property, "insurer_company_name",
				insurer_company_name, "amount_insured", amount_insured, "house_size", house_size, "policy_number",
				policy_number, "premium_paid", premium_paid, "premium_due_date", premium_due_date, "data_dot", data_dot,
				"zip_code", zip_code, "insurer_agent_name", insurer_agent_name, "notes", notes, "owner_occupied",
				owner_occupied, "rental_property", rental_property);
	}

	/**
	 * No fields are passed, so the request carries an empty form body.
	 */
	public JSONArray populateInsurerName() {
		return post("populateInsurerName");
	}

	public JSONArray addInsurerName(String name, String email, String address, String type, String licenseno,
			String contactno) {
		return post("addInsurerName", "company_name", name, "email", email, "address", address, "type", type,
				"license_no", licenseno, "contact_no", contactno);
	}

	public JSONArray getPolicyNumber(String userid, String property) {
		return post("getPolicyNumber", "userid", userid, "property", property);
	}

	public JSONArray getPersonalInfoData(String userid) {
		return post("getPersonalInfoData", "userid", userid);
	}

	/**
	 * Several fields are renamed on the way: dob becomes dateofbirth, contactnum becomes
	 * contact_number, and the company values get a company_ prefix. All twenty arguments are
	 * Strings, so argument order at call sites is what keeps them straight.
	 */
	public JSONArray updatePersonalDetailsInfo(String userid, String firstname, String lastname, String dob,
			String contactnum, String drivinglic, String professionalregnum, String addresstype, String streetnum,
			String unitnum, String suburb, String state, String postcode, String accountnum, String companyname,
			String companyemail, String companyaddress, String companytype, String companylicnum,
			String companycontactnum, String gender) {
		return post("updatePersonalDetailsInfo", "userid", userid, "firstname", firstname, "lastname", lastname,
				"dateofbirth", dob, "contact_number", contactnum, "driving_license", drivinglic, "professional_reg_num",
				professionalregnum, "address_type", addresstype, "street_number", streetnum, "unit_number", unitnum,
				"suburb", suburb, "state", state, "postcode", postcode, "account_number", accountnum, "company_name",
				companyname, "company_email_address", companyemail, "company_address", companyaddress, "company_type",
				companytype, "company_license_number", companylicnum, "company_contact_number", companycontactnum,
				"gender", gender);
	}

	public JSONArray userSecurityDataLoad(String userid) {
		return post("userSecurityDataLoad", "userid", userid);
	}

	/**
	 * The current and new passwords travel as plain form fields alongside the secret question and
	 * answer.
	 */
	public JSONArray updateUserSecurityInfo(String userid, String email, String secretquestion, String secretanswer,
			String current_password, String new_password) {
		return post("updateUserSecurityInfo", "userid", userid, "emailid", email, "secretquestion", secretquestion,
				"secretanswer", secretanswer, "current_password", current_password, "new_password", new_password);
	}

	public JSONArray getRoomList(String userid, String property) {
		return post("getRoomList", "userid", userid, "property", property);
	}

	public JSONArray getRoom_Item_Info(String userid, String property) {
		return post("getRoom_Item_Info", "userid", userid, "property", property);
	}

	public JSONArray getRoom_Item_Info_With_Price(String userid, String property) {
		return post("getRoom_Item_Info_With_Price", "userid", userid, "property", property);
	}

	public JSONArray getRoomData(String roomid) {
		return post("getRoomData", "roomid", roomid);
	}

	public JSONArray saveRoomData(String userid, String property, String room_name, String room_desc, String roomid) {
		return post("saveRoomData", "userid", userid, "property", property, "room_name", room_name, "room_desc",
				room_desc, "roomid", roomid);
	}

	public JSONArray deleteRoomData(String roomid) {
		return post("deleteRoomData", "roomid", roomid);
	}

	public JSONArray getRoomChooserData() {
		return post("getRoomChooserData");
	}

	public JSONArray populateroomNamescombo(String userid, String property) {
		return post("populateroomNamescombo", "userid", userid, "property", property);
	}

	public JSONArray getItemList(String userid, String property) {
		return post("getItemList", "userid", userid, "property", property);
	}

	public JSONArray getAllItemListForRoom(String userid, String property, String roomid) {
		return post("getAllItemListForRoom", "userid", userid, "property", property, "roomid", roomid);
	}

	public JSONArray getAllItemListForCategory(String userid, String property, String categoryid) {
		return post("getAllItemListForCategory", "userid", userid, "property", property, "categoryid", categoryid);
	}

	public JSONArray getItemListSelectedVal(String itemid) {
		return post("getItemListSelectedVal", "itemid", itemid);
	}

	/**
	 * itemid is sent with the rest of the item's fields, so a single page serves both adding and
	 * updating an item.
	 */
	public JSONArray updateItemTable(String item_name, String category, String item_desc, String roomid,
			String datadot, String purchase_date, String purchased_from, String warranty_months, String purchase_price,
			String itemid, String userid, String property) {
		return post("updateItemTable", "item_name", item_name, "category", category, "item_desc", item_desc,
				"roomid", roomid, "datadot", datadot, "purchase_date", purchase_date, "purchased_from", purchased_from,
				"warranty_months", warranty_months, "purchase_price", purchase_price, "itemid", itemid, "userid",
				userid, "property", property);
	}

	public JSONArray deleteItemData(String itemid) {
		return post("deleteItemData", "itemid", itemid);
	}

	public JSONArray populateCategoryNamescombo() {
		return post("populateCategoryNamescombo");
	}

	public JSONArray getPriceOfItem(String userid, String property, String itemid) {
		return post("getPriceOfItem", "userid", userid, "property", property, "itemid", itemid);
	}

	public JSONArray getPriceOfRoom(String userid, String property, String roomid) {
		return post("getPriceOfRoom", "userid", userid, "property", property, "roomid", roomid);
	}

	public JSONArray getPriceOfCategory(String userid, String property, String category) {
		return post("getPriceOfCategory", "userid", userid, "property", property, "category", category);
	}

	public JSONArray getGrandTotalPrice(String userid, String property) {
		return post("getGrandTotalPrice", "userid", userid, "property", property);
	}

	public JSONArray getItemDetailsForCSV(String userid, String property) {
		return post("getItemDetailsForCSV", "userid", userid, "property", property);
	}

	public JSONArray getItemTableColumnsName() {
		return post("getItemTableColumnsName");
	}

	public JSONArray getClaimList(String userid, String property) {
		return post("getClaimList", "userid", userid, "property", property);
	}

	public JSONArray getClaimListSelectedData(String claimid) {
		return post("getClaimListSelectedData", "claimid", claimid);
	}

	/**
	 * claim_mail travels with the claim's fields, so one request both stores the claim and carries
	 * its mail.
	 */
	public JSONArray updateClaimTable(String claimid, String roomid, String itemid, String claim_name,
			String claim_type, String policy_number, String loss_date, String contact_number, String damage_desc,
			String userid, String property, String claim_mail) {
		return post("updateClaimTable", "claimid", claimid, "roomid", roomid, "itemid", itemid, "claim_name",
				claim_name, "claim_type", claim_type, "policy_number", policy_number, "loss_date", loss_date,
				"contact_number", contact_number, "damage_desc", damage_desc, "userid", userid, "property", property,
				"claim_mail", claim_mail);
	}

	public JSONArray deleteClaimData(String claimid) {
		return post("deleteClaimData", "claimid", claimid);
	}

	/**
	 * Every value is sent as given: the field names match the parameter names one for one.
	 */
	public JSONArray ClaimEnqueryMail(String send_to, String subject, String claim_no, String contact_name,
			String work_phone, String home_phone, String mobile_phone, String details) {
		return post("ClaimEnqueryMail", "send_to", send_to, "subject", subject, "claim_no", claim_no, "contact_name",
				contact_name, "work_phone", work_phone, "home_phone", home_phone, "mobile_phone", mobile_phone,
				"details", details);
	}

	public JSONArray populateImageArray(String userid, String assetval, String assettype) {
		return post("populateImageArray", "userid", userid, "assetval", assetval, "assettype", assettype);
	}

	public JSONArray populateVideoArray(String userid, String property) {
		return post("populateVideoArray", "userid", userid, "property", property);
	}

	/**
	 * Unlike the other methods, this one reads the answer. optJSONObject(0) is null when the array
	 * is empty, as it is after any failure in post, and also when the first element is not an
	 * object; in both cases the result is false. optString returns "" for a missing key and
	 * converts a boolean true to "true", so [{"success":"true"}] and [{"success":true}] both give
	 * true, while [] or [{"success":"false"}] give false.
	 */
	public boolean callCreateDirectory(String userid) {
		JSONObject answer = post("callCreateDirectory", "userid", userid).optJSONObject(0);
		return answer != null && answer.optString("success").equals("true");
	}

	public JSONArray updateImageDbForAll(String userid, String assetval, String assettype, String image_normal,
			String image_desktop, String image_mobile) {
		return post("updateImageDbForAll", "userid", userid, "assetval", assetval, "assettype", assettype,
				"image_normal", image_normal, "image_desktop", image_desktop, "image_mobile", image_mobile);
	}

	/**
	 * Unlike callCreateDirectory, this returns the raw answer and leaves reading the outcome to
	 * the caller.
	 */
	public JSONArray callCreateVideoDirectory(String userid) {
		return post("callCreateVideoDirectory", "userid", userid);
	}

	/**
	 * folder and video_name identify the uploaded file; property ties the upload to one of the
	 * user's properties.
	 */
	public JSONArray InsertVideoUploadInfo(String userid, String property, String folder, String video_name) {
		return post("InsertVideoUploadInfo", "userid", userid, "property", property, "folder", folder, "video_name",
				video_name);
	}
}
