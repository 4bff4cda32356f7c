/*
 * Robolectric tests for the claims module: new-claim form prefill and refusals, viewing and
 * deleting a claim, and sending an enquiry about one. Each test starts from claims(), which makes
 * a fresh user with two rooms holding one item each, stores policy number POL-9 for Property1 and
 * opens the claims list from the menu. newClaim drives the form to a saved claim and returns the
 * list screen that opens afterwards, so calls chain and each result is the screen to use next.
 * names turns that list into one comparable string of claim names in row order.
 */
package com.renrero.insuremate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.renrero.insuremate.claimsmanagement.ClaimEnqueryActivity;
import com.renrero.insuremate.claimsmanagement.ClaimsMangementActivity;
import com.renrero.insuremate.claimsmanagement.EditClaimActivity;
import com.renrero.insuremate.claimsmanagement.NewClaimActivity;
import com.renrero.insuremate.login.ServerPoring;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClaimsTest {

	/**
	 * Runs once before any test of the class, so App.awaitServer is waited on once rather than per
	 * test.
	 */
	@BeforeClass
	public static void server() throws Exception {
		App.awaitServer();
	}

	/** A new user with two rooms, an item in each, a policy number, and the claims list open. */
	private static ClaimsMangementActivity claims() throws Exception {
		InsuremateActivity menu = App.userWithRooms("Kitchen", "Lounge");
		App.addItem(0, "Kettle", "30");
		App.addItem(1, "Sofa", "900");
		// Of the values written for Property1, only POL-9 is read back later, as the policy number
		// the new-claim form shows.
		new ServerPoring().updateUserPropertyData(Utility.session_userid, "Property1", "yes", "no", "", "POL-9", "", "", "");
		return App.openModule(menu, R.id.button1, ClaimsMangementActivity.class);
	}

	private static ClaimsMangementActivity newClaim(ClaimsMangementActivity list, String name, int room) throws Exception {
		list.addeditclaim(null);
		NewClaimActivity form = App.next(NewClaimActivity.class);
		// Runs what the new form queued on the main looper, so its spinners are filled before they
		// are selected.
		shadowOf(Looper.getMainLooper()).idle();
		App.select(form, R.id.Spinner01, room);
		// Index 2 of the claim-type spinner, which holds three entries; a claim saved this way is
		// later shown as Claim Type:House.
		App.select(form, R.id.Spinner03, 2);
		App.type(form, R.id.claimname, name);
		App.type(form, R.id.newclaimmail, "claims@insurer.example");
		App.type(form, R.id.contactnumber, "0400 000 000");
		App.type(form, R.id.damagelossdesc, "water damage");
		App.click(form, R.id.datepickerbtn);
		// The month is zero-based, so 0 is January and the loss date reads 2024-01-09.
		App.pickDate(2024, 0, 9);
		App.click(form, R.id.btnsave);
		assertEquals("Your data has been Saved successfully.", App.dialog());
		App.press(AlertDialog.BUTTON_POSITIVE);
		// The list screen reopened after the dialog is returned so the caller can add another
		// claim to it.
		return App.next(ClaimsMangementActivity.class);
	}

	private static String names(ClaimsMangementActivity list) {
		ListView rows = (ListView) list.findViewById(R.id.list_of_values);
		StringBuilder out = new StringBuilder();
		// Each row is a map; names are joined with a trailing semicolon, so claims Flood then
		// Burst pipe give "Flood;Burst pipe;" and a row without claim_name adds "null;".
		for (int i = 0; i < rows.getCount(); i++) out.append(((Map<?, ?>) rows.getItemAtPosition(i)).get("claim_name")).append(';');
		return out.toString();
	}

	@Test
	public void newClaimFormFillsFromTheServerRefusesBlanksAndSaves() throws Exception {
		ClaimsMangementActivity list = claims();
		list.addeditclaim(null);
		NewClaimActivity form = App.next(NewClaimActivity.class);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("POL-9", ((EditText) form.findViewById(R.id.policynumber)).getText().toString());
		Spinner rooms = (Spinner) form.findViewById(R.id.Spinner01);
		Spinner items = (Spinner) form.findViewById(R.id.Spinner02);
		assertEquals("Kitchen", rooms.getItemAtPosition(0));
		assertEquals("Kettle", items.getItemAtPosition(0));
		// Choosing the second room reloads the item spinner with only that room's item, Sofa.
		App.select(form, R.id.Spinner01, 1);
		assertEquals(1, items.getCount());
		assertEquals("Sofa", items.getItemAtPosition(0));
		assertEquals(3, ((Spinner) form.findViewById(R.id.Spinner03)).getCount());
		App.click(form, R.id.datepickerbtn);
		App.pickDate(2024, 0, 9);
		assertEquals("2024-01-09", ((EditText) form.findViewById(R.id.lossdate)).getText().toString());
		// Nothing is typed yet, so saving is refused even though the date is set.
		App.click(form, R.id.btnsave);
		assertEquals("Please fill up all the fields to proceed!", App.dialog());
		App.type(form, R.id.claimname, "Storm");
		App.type(form, R.id.newclaimmail, "claims@insurer.example");
		App.type(form, R.id.contactnumber, "0400 000 000");
		App.type(form, R.id.damagelossdesc, "roof");
		// With every field filled, a save made inside App.offline still ends on the same refusal
		// text and the form stays open.
		App.offline(() -> App.click(form, R.id.btnsave));
		assertEquals("Please fill up all the fields to proceed!", App.dialog());
		assertFalse(form.isFinishing());

		list = newClaim(list, "Flood", 1);
		list = newClaim(list, "Burst pipe", 0);
		// Rows appear in the order the claims were made.
		assertEquals("Flood;Burst pipe;", names(list));
	}

	@Test
	public void viewAndDeleteClaim() throws Exception {
		// Flood is made first, for room 1 (Lounge, item Sofa), then Theft for room 0, so row 0 is
		// Flood.
		ClaimsMangementActivity list = newClaim(newClaim(claims(), "Flood", 1), "Theft", 0);
		App.clickRow(list, R.id.list_of_values, 0);
		EditClaimActivity claim = App.next(EditClaimActivity.class);
		String shown = ((TextView) claim.findViewById(R.id.textView1)).getText().toString();
		assertTrue(shown, shown.contains("ClaimName:Flood") && shown.contains("Claim Type:House") && shown.contains("Policy Number:POL-9")
				&& shown.contains("Date Of Loss:2024-01-09") && shown.contains("Claim Status:Pending")
				&& shown.contains("Claim For Room:Lounge") && shown.contains("Claim For Item:Sofa"));

		App.click(claim, R.id.btncan);
		// The first confirm is pressed inside App.offline; the latest dialog is still the
		// question, and only the second, online confirm deletes Flood and leaves Theft.
		App.offline(() -> App.press(AlertDialog.BUTTON_POSITIVE));
		assertEquals("Do You really want to delete your claim?", App.dialog());
		App.click(claim, R.id.btncan);
		App.press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Your data has been Deleted successfully.", App.dialog());
		App.press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Theft;", names(App.next(ClaimsMangementActivity.class)));
	}

	@Test
	public void claimEnquiryIsSentAndCancelReopensTheClaim() throws Exception {
		ClaimsMangementActivity list = newClaim(claims(), "Flood", 1);
		App.clickRow(list, R.id.list_of_values, 0);
		EditClaimActivity claim = App.next(EditClaimActivity.class);
		claim.claiminquiry(null);
		ClaimEnqueryActivity enquiry = App.next(ClaimEnqueryActivity.class);
		String claimNo = ((EditText) enquiry.findViewById(R.id.ClaimNo)).getText().toString();
		// The enquiry screen is opened with the claim's number, which is all digits.
		assertTrue(claimNo.matches("\\d+"));

		// Fields are checked in order (email, contact name, details), so each save shows the next
		// missing one until all three are filled.
		App.click(enquiry, R.id.btnsave);
		assertEquals("Please Give Email Address", App.dialog());
		App.type(enquiry, R.id.SendEnqueryTo, "claims@insurer.example");
		App.click(enquiry, R.id.btnsave);
		assertEquals("Please Give Contact Name", App.dialog());
		App.type(enquiry, R.id.ContactName, "Pat");
		App.click(enquiry, R.id.btnsave);
		assertEquals("Please Give Inquiry Details", App.dialog());
		App.type(enquiry, R.id.EnqueryDetails, "When will it be settled?");
		App.click(enquiry, R.id.btnsave);
		assertEquals("You Have Sent Mail Successfully", App.dialog());

		// Cancelling the enquiry reopens the same claim's view.
		App.click(enquiry, R.id.btncan);
		claim = App.next(EditClaimActivity.class);
		assertTrue(((TextView) claim.findViewById(R.id.textView1)).getText().toString().contains("ClaimName:Flood"));
	}
}
