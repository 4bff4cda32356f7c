/*
 * Navigation tests for the main menu, header buttons, options menu and key handling. For a new
 * user, three menu buttons each pass through PropertyListActivity, which lists only Property1 and
 * shows a toast starting "This is a free version", before the chosen module opens; button6 opens
 * settings without that list. onKeyDown is checked to return false for a volume key and true for
 * back in settings, which returns to the menu. Home, log-out and exit are checked for where they
 * lead and for clearing the session fields.
 */
package com.renrero.insuremate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.ListView;

import java.util.List;

import com.renrero.insuremate.chartsreports.ChartsReportsActivity;
import com.renrero.insuremate.claimsmanagement.ClaimsMangementActivity;
import com.renrero.insuremate.login.LoginActivity;
import com.renrero.insuremate.rooms.RoomsActivity;
import com.renrero.insuremate.settings.SettingsActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuNavigationTest {

	@BeforeClass
	public static void server() throws Exception {
		App.awaitServer();
	}

	@Test
	public void menuButtonsOpenTheirModulesThroughTheFreePropertyList() throws Exception {
		InsuremateActivity menu = App.newUser();
		// Buttons and modules are paired by index: button1 opens claims, button2 rooms, button4
		// charts and reports.
		int[] buttons = {R.id.button1, R.id.button2, R.id.button4};
		List<Class<? extends Activity>> modules = List.of(ClaimsMangementActivity.class, RoomsActivity.class, ChartsReportsActivity.class);
		for (int i = 0; i < buttons.length; i++) {
			App.click(menu, buttons[i]);
			PropertyListActivity properties = App.next(PropertyListActivity.class);
			ListView list = (ListView) properties.findViewById(R.id.list_of_values);
			assertEquals(1, list.getCount());
			assertEquals("Property1", list.getItemAtPosition(0));
			assertTrue(ShadowToast.getTextOfLatestToast().startsWith("This is a free version"));
			// Tapping the only property row opens the module for the button just pressed.
			App.clickRow(properties, R.id.list_of_values, 0);
			App.next(modules.get(i));
		}
		App.click(menu, R.id.button6);
		App.next(SettingsActivity.class);
	}

	@Test
	public void backKeyNavigatesAndOtherKeysGoOnToTheDefaultHandling() throws Exception {
		KeyEvent volume = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		LoginActivity login = App.launch();
		// Returning false hands the volume key on to default handling, and the login screen stays
		// open.
		assertFalse(login.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, volume));
		assertFalse(login.isFinishing());

		InsuremateActivity menu = App.newUser();
		assertFalse(menu.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, volume));
		App.click(menu, R.id.button6);
		SettingsActivity settings = App.next(SettingsActivity.class);
		assertFalse(settings.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, volume));
		// Back in settings is consumed and leads to the main menu.
		assertTrue(settings.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		App.next(InsuremateActivity.class);
	}

	@Test
	public void headerAndOptionsMenuGoHomeAndLogOut() throws Exception {
		InsuremateActivity menu = App.newUser();
		App.click(menu, R.id.button1);
		Activity properties = App.next(PropertyListActivity.class);

		App.click(properties, R.id.btnhome);
		assertTrue(properties.isFinishing());
		menu = App.next(InsuremateActivity.class);

		App.click(menu, R.id.button1);
		properties = App.next(PropertyListActivity.class);
		// The options menu's home entry leads to the menu, like the header button.
		shadowOf(properties).clickMenuItem(R.id.home);
		menu = App.next(InsuremateActivity.class);

		App.click(menu, R.id.button1);
		properties = App.next(PropertyListActivity.class);
		shadowOf(properties).clickMenuItem(R.id.logout);
		// Logging out empties the session user id before the login screen opens.
		assertEquals("", Utility.session_userid);
		App.next(LoginActivity.class);

		// A new user is made because logging out cleared the session.
		menu = App.newUser();
		App.click(menu, R.id.button1);
		properties = App.next(PropertyListActivity.class);
		// The exit button clears both the user id and the user type.
		App.click(properties, R.id.btnexit);
		assertEquals("", Utility.session_userid);
		assertEquals("", Utility.session_usertype);
		App.next(LoginActivity.class);
	}
}
