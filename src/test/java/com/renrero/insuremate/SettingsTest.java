package com.renrero.insuremate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.airpush.android.Airpush;
import com.renrero.insuremate.login.LoginActivity;
import com.renrero.insuremate.login.ServerPoring;
import com.renrero.insuremate.settings.CompanyInformationActivity;
import com.renrero.insuremate.settings.CreditsActivity;
import com.renrero.insuremate.settings.InsurerNameAddActivity;
import com.renrero.insuremate.settings.PersonalDetailsActivity;
import com.renrero.insuremate.settings.SettingsActivity;
import com.renrero.insuremate.settings.UserProfileActivity;
import com.renrero.insuremate.settings.UsersecurityinfoActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@BeforeClass
	public static void server() throws Exception {
		App.awaitServer();
	}

	private static String text(Activity activity, int id) {
		return ((EditText) activity.findViewById(id)).getText().toString();
	}

	/** Opens an entry of the settings list, as the main menu's Settings button shows it. */
	private static void openSetting(InsuremateActivity menu, String entry) throws Exception {
		App.click(menu, R.id.button6);
		SettingsActivity settings = App.next(SettingsActivity.class);
		ListView tabs = (ListView) settings.findViewById(R.id.list_of_values);
		for (int i = 0; i < tabs.getCount(); i++) {
			if (tabs.getItemAtPosition(i).equals(entry)) App.clickRow(settings, R.id.list_of_values, i);
		}
	}

	private static UserProfileActivity profile(InsuremateActivity menu) throws Exception {
		openSetting(menu, "User Profile");
		PropertyListActivity properties = App.next(PropertyListActivity.class);
		App.clickRow(properties, R.id.list_of_values, 0);
		return App.next(UserProfileActivity.class);
	}

	@Test
	public void settingsListOpensEachScreen() throws Exception {
		InsuremateActivity menu = App.newUser();
		App.click(menu, R.id.button6);
		ListView tabs = (ListView) App.next(SettingsActivity.class).findViewById(R.id.list_of_values);
		List<Object> entries = new ArrayList<>();
		for (int i = 0; i < tabs.getCount(); i++) entries.add(tabs.getItemAtPosition(i));
		assertEquals(List.of("User Security", "Credits", "Add Insurer Name", "Company Information", "User Profile", "Edit Room", "Personal Details"), entries);

		Object[][] screens = {{"User Security", UsersecurityinfoActivity.class}, {"Credits", CreditsActivity.class},
				{"Add Insurer Name", InsurerNameAddActivity.class}, {"Company Information", CompanyInformationActivity.class},
				{"User Profile", PropertyListActivity.class}, {"Edit Room", PropertyListActivity.class},
				{"Personal Details", PersonalDetailsActivity.class}};
		for (Object[] screen : screens) {
			openSetting(menu, (String) screen[0]);
			App.next((Class<? extends Activity>) screen[1]);
		}
	}

	@Test
	public void userSecurityChangesThePasswordAfterItsChecks() throws Exception {
		String email = App.newEmail();
		App.signUp(email, "secret");
		App.next(com.renrero.insuremate.login.SignUpSuccessActivity.class);
		App.logIn(email, "secret");
		InsuremateActivity menu = App.next(InsuremateActivity.class);
		openSetting(menu, "User Security");
		UsersecurityinfoActivity security = App.next(UsersecurityinfoActivity.class);
		assertEquals(email, text(security, R.id.email_address));
		assertEquals("", text(security, R.id.current_password));

		App.click(security, R.id.btnsave);
		assertEquals("New password field is empty!", App.dialog());
		App.type(security, R.id.new_password, "better");
		App.click(security, R.id.btnsave);
		assertEquals("Confirm New password field is empty!", App.dialog());
		App.type(security, R.id.confirm_newpassword, "bettr");
		App.click(security, R.id.btnsave);
		assertEquals("Your Passwords do not match", App.dialog());
		App.type(security, R.id.secret_question, "First pet?");
		App.type(security, R.id.secret_answer, "Rex");
		App.type(security, R.id.confirm_newpassword, "better");
		App.click(security, R.id.btnsave);
		assertEquals("Failed to update your data", App.dialog());
		App.type(security, R.id.current_password, "secret");
		App.click(security, R.id.btnsave);
		assertEquals("You have successfully updated", App.dialog());
		App.press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("", Utility.session_userid);
		App.next(LoginActivity.class);

		App.logIn(email, "secret");
		assertEquals("User Name or password is wrong!", App.dialog());
		assertTrue(App.logIn(email, "better").isFinishing());
		menu = App.next(InsuremateActivity.class);
		openSetting(menu, "User Security");
		assertEquals("Rex", text(App.next(UsersecurityinfoActivity.class), R.id.secret_answer));
	}

	@Test
	public void personalDetailsAreSavedAndComeBack() throws Exception {
		InsuremateActivity menu = App.newUser();
		openSetting(menu, "Personal Details");
		PersonalDetailsActivity details = App.next(PersonalDetailsActivity.class);
		App.type(details, R.id.FirstName, "Pat");
		App.type(details, R.id.LastName, "Lee");
		App.type(details, R.id.Suburb, "Carlton");
		App.type(details, R.id.CompanyEmail, "pat@work.example");
		((CheckBox) details.findViewById(R.id.gender_female)).setChecked(true);
		App.click(details, R.id.button1);
		App.pickDate(1990, 2, 5);
		assertEquals("05-03-1990", text(details, R.id.date_of_birth));
		App.click(details, R.id.btnsave);
		assertEquals("You have successfully updated", App.dialog());

		openSetting(menu, "Personal Details");
		details = App.next(PersonalDetailsActivity.class);
		assertEquals("Pat", text(details, R.id.FirstName));
		assertEquals("Carlton", text(details, R.id.Suburb));
		assertEquals("pat@work.example", text(details, R.id.CompanyEmail));
		assertEquals("05-03-1990", text(details, R.id.date_of_birth));
		assertTrue(((CheckBox) details.findViewById(R.id.gender_female)).isChecked());
		assertFalse(((CheckBox) details.findViewById(R.id.gender_male)).isChecked());
	}

	@Test
	public void userProfileStartsEmptyThenSavesAndComesBack() throws Exception {
		InsuremateActivity menu = App.newUser();
		String insurer = "Acme Cover " + System.nanoTime();
		new ServerPoring().addInsurerName(insurer, "cover@acme.example", "", "", "", "");
		UserProfileActivity profile = profile(menu);
		assertEquals("", text(profile, R.id.policyno));
		assertEquals("", text(profile, R.id.insuredvalue));
		Spinner insurers = (Spinner) profile.findViewById(R.id.insurername);
		int acme = ((ArrayAdapter<String>) insurers.getAdapter()).getPosition(insurer);
		assertTrue(acme >= 0);

		App.select(profile, R.id.insurername, acme);
		App.type(profile, R.id.insuredvalue, "300000");
		App.type(profile, R.id.house, "180");
		App.type(profile, R.id.policyno, "HP-1");
		App.type(profile, R.id.agentname, "Sam");
		App.type(profile, R.id.notes, "two storeys");
		App.click(profile, R.id.button2);
		App.pickDate(2025, 6, 1);
		assertEquals("01-07-2025", text(profile, R.id.premium_due_date));
		((CheckBox) profile.findViewById(R.id.ownr_occupd_chk_no)).setChecked(true);
		((CheckBox) profile.findViewById(R.id.rentl_prprty_chk_yes)).setChecked(true);
		App.click(profile, R.id.btnsave);
		assertEquals("You have successfully updated the data . ", App.dialog());

		profile = profile(menu);
		assertEquals(insurer, ((Spinner) profile.findViewById(R.id.insurername)).getSelectedItem());
		assertEquals("300000", text(profile, R.id.insuredvalue));
		assertEquals("HP-1", text(profile, R.id.policyno));
		assertEquals("01-07-2025", text(profile, R.id.premium_due_date));
		assertEquals("two storeys", text(profile, R.id.notes));
		assertTrue(((CheckBox) profile.findViewById(R.id.ownr_occupd_chk_no)).isChecked());
		assertTrue(((CheckBox) profile.findViewById(R.id.rentl_prprty_chk_yes)).isChecked());

		// a save after a successful one fails when the server can't be reached; the form opens empty then
		App.click(profile, R.id.btnsave);
		assertEquals("You have successfully updated the data . ", App.dialog());
		UserProfileActivity saved = profile;
		App.offline(() -> App.click(saved, R.id.btnsave));
		assertEquals("Sorry ! Data have not successfully updated . Try Again", App.dialog());
		App.offline(() -> assertEquals("", text(profile(menu), R.id.policyno)));
	}

	@Test
	public void addInsurerNeedsNameAndEmailThenShowsInTheProfile() throws Exception {
		InsuremateActivity menu = App.newUser();
		openSetting(menu, "Add Insurer Name");
		InsurerNameAddActivity add = App.next(InsurerNameAddActivity.class);
		App.click(add, R.id.btnsave);
		assertEquals("Please Give a Company Name", App.dialog());
		String insurer = "Harbour Mutual " + System.nanoTime();
		App.type(add, R.id.insurernameadd, insurer);
		App.click(add, R.id.btnsave);
		assertEquals("Please Give a Company Email Address", App.dialog());
		App.type(add, R.id.insureremailid, "claims@harbour.example");
		App.click(add, R.id.btnsave);
		assertEquals("Comapany Information Added Successfully", App.dialog());

		Spinner insurers = (Spinner) profile(menu).findViewById(R.id.insurername);
		assertTrue(((ArrayAdapter<String>) insurers.getAdapter()).getPosition(insurer) >= 0);
	}

	@Test
	public void bootReceiverSetsUpThePushClient() throws Exception {
		Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
		assertEquals(BootReceiver.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
				.queryBroadcastReceivers(boot, 0).get(0).activityInfo.name);
		Airpush.last = null;
		RuntimeEnvironment.getApplication().sendBroadcast(boot);
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(RuntimeEnvironment.getApplication(), Airpush.last.context.getApplicationContext());
	}
}
