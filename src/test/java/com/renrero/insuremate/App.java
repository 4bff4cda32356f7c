package com.renrero.insuremate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.renrero.insuremate.items.AddUpdateItemActivity;
import com.renrero.insuremate.login.LoginActivity;
import com.renrero.insuremate.login.ServerPoring;
import com.renrero.insuremate.rooms.RoomsActivity;
import com.renrero.insuremate.rooms.UpdateRoomActivity;

import java.net.Socket;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Drives the app's own screens, from its launcher, against the running stand-in server. */
public final class App {
	private static int users;

	/** Waits for the stand-in server, which the build starts in its own JVM. */
	public static void awaitServer() throws Exception {
		for (int i = 0; i < 600; i++) {
			try (Socket s = new Socket("app.example", 80)) {
				return;
			} catch (java.io.IOException e) {
				Thread.sleep(100);
			}
		}
		fail("the stand-in server is not running");
	}

	/** Runs the main looper until the condition holds: the app posts to it from its own threads. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		if (!condition.getAsBoolean()) fail("timed out");
	}

	public interface Step {
		void run() throws Exception;
	}

	/** Takes a step while the app's server can't be reached, as after a network failure. */
	public static void offline(Step step) throws Exception {
		String server = LoginActivity.web_url;
		LoginActivity.web_url = "http://app.example:9/";
		try {
			step.run();
		} finally {
			LoginActivity.web_url = server;
		}
	}

	public static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The next screen that the app started, opened as the app would open it. */
	public static <T extends Activity> T next(Class<T> expected) throws Exception {
		return start(expected, started(expected));
	}

	/** The intent of the next screen that the app started, which must be of the given class. */
	public static Intent started(Class<? extends Activity> expected) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("no screen was started", intent);
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	public static LoginActivity launch() throws Exception {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.renrero.insuremate");
		assertEquals(LoginActivity.class.getName(), launcher.getComponent().getClassName());
		return start(LoginActivity.class, launcher);
	}

	/** The last message dialog shown (progress dialogs aside), or null. */
	public static AlertDialog alert() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i) instanceof AlertDialog && !(shown.get(i) instanceof ProgressDialog)
					&& shadowOf((AlertDialog) shown.get(i)).getMessage() != null) {
				return (AlertDialog) shown.get(i);
			}
		}
		return null;
	}

	public static String dialog() {
		return alert() == null ? null : shadowOf(alert()).getMessage().toString();
	}

	/** Presses a button of the last message dialog. */
	public static void press(int which) {
		alert().getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	public static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	public static void clickRow(Activity activity, int listId, int position) {
		ListView list = (ListView) activity.findViewById(listId);
		list.performItemClick(null, position, list.getItemIdAtPosition(position));
	}

	public static String newEmail() {
		return "user" + (++users) + "." + System.nanoTime() + "@example.com";
	}

	/** Signs up from the login screen's sign-up button; leaves the screen that the submit opened. */
	public static void signUp(String email, String password) throws Exception {
		LoginActivity login = launch();
		click(login, R.id.signbtn);
		Activity signup = next(com.renrero.insuremate.login.SignupActivity.class);
		type(signup, R.id.emailadd, email);
		type(signup, R.id.passwordsignup, password);
		((com.renrero.insuremate.login.SignupActivity) signup).submitSignUpVal(null);
	}

	/** Logs in from the launcher and waits for the login's answer. */
	public static LoginActivity logIn(String email, String password) throws Exception {
		LoginActivity login = launch();
		type(login, R.id.username, email);
		type(login, R.id.password, password);
		int shown = ShadowDialog.getShownDialogs().size();
		click(login, R.id.loginbtn);
		waitFor(() -> login.isFinishing() || ShadowDialog.getShownDialogs().stream().skip(shown)
				.anyMatch(d -> d instanceof AlertDialog && !(d instanceof ProgressDialog)
						&& shadowOf((AlertDialog) d).getMessage().toString().matches("User Name.*|Login Incorrect.*")));
		return login;
	}

	/** A user that signed up and logged in as a new user would, on the main menu. */
	public static InsuremateActivity newUser() throws Exception {
		String email = newEmail();
		signUp(email, "secret");
		next(com.renrero.insuremate.login.SignUpSuccessActivity.class);
		logIn(email, "secret");
		return next(InsuremateActivity.class);
	}

	/** Chooses a spinner entry and lets the screen hear of it, as after a user's choice. */
	public static void select(Activity activity, int spinnerId, int position) {
		((Spinner) activity.findViewById(spinnerId)).setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Takes a photo with the screen's camera button; the camera hands back a small picture. */
	public static void takePhoto(Activity screen) {
		click(screen, R.id.buttoncamera);
		ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		Bitmap picture = Bitmap.createBitmap(24, 16, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.RED);
		shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", picture));
	}

	/** Picks a date (month from 0) in the date picker that the screen just opened. */
	public static void pickDate(int year, int month, int day) {
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(year, month, day);
		picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The rooms screen of Property1, once its delayed load has run. */
	public static RoomsActivity rooms(InsuremateActivity menu) throws Exception {
		return loaded(openModule(menu, R.id.button2, RoomsActivity.class));
	}

	public static RoomsActivity loaded(RoomsActivity rooms) throws Exception {
		ExpandableListView list = (ExpandableListView) rooms.findViewById(R.id.expnd_listView);
		waitFor(() -> list.getExpandableListAdapter() != null);
		return rooms;
	}

	/** The room names that an expandable list shows, each with its item names. */
	public static String groups(ExpandableListView list) {
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		StringBuilder out = new StringBuilder();
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			View group = adapter.getGroupView(g, false, null, list);
			out.append(out.length() > 0 ? "; " : "").append(((TextView) group.findViewById(R.id.propertylisttext)).getText()).append(':');
			for (int c = 0; c < adapter.getChildrenCount(g); c++) {
				View child = adapter.getChildView(g, c, false, null, list);
				CharSequence name = ((TextView) child.findViewById(R.id.propertylisttext)).getText();
				if (!name.toString().equals("novalue")) out.append(' ').append(name);
			}
		}
		return out.toString();
	}

	/** Taps a child row of an expandable list. */
	public static void clickChild(ExpandableListView list, int group, int child) {
		list.expandGroup(group);
		int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
		list.performItemClick(null, flat, 0);
	}

	/** Adds a room to the rooms module's property through the add-room screen, as its header button opens it. */
	public static void addRoom(String name) throws Exception {
		Activity add = start(UpdateRoomActivity.class, new Intent().putExtra("param", "add").putExtra("roomid", "0"));
		type(add, R.id.RoomName, name);
		click(add, R.id.btnsave);
		press(AlertDialog.BUTTON_POSITIVE);
		started(RoomsActivity.class);
	}

	/** Adds an item to the room at a position of the room list, as that room's add icon opens the form. */
	public static void addItem(int room, String name, String price) throws Exception {
		String roomid = new ServerPoring().getRoomList(Utility.session_userid, "Property1").getJSONObject(room).getString("id");
		AddUpdateItemActivity form = start(AddUpdateItemActivity.class, new Intent().putExtra("param", "additemselected")
				.putExtra("new_str_item_id", "0").putExtra("userid", Utility.session_userid)
				.putExtra("propertyvalue", "Property1").putExtra("group_id", roomid));
		shadowOf(Looper.getMainLooper()).idle();
		type(form, R.id.txtitemname, name);
		type(form, R.id.txtitemprice, price);
		click(form, R.id.btnsave);
		press(AlertDialog.BUTTON_POSITIVE);
		started(RoomsActivity.class);
	}

	/** A new user on the main menu, with rooms added to Property1 from the Rooms module. */
	public static InsuremateActivity userWithRooms(String... rooms) throws Exception {
		InsuremateActivity menu = newUser();
		openModule(menu, R.id.button2, RoomsActivity.class);
		for (String room : rooms) addRoom(room);
		return menu;
	}

	/** Opens a module from the main menu through the property list, choosing Property1. */
	public static <T extends Activity> T openModule(InsuremateActivity menu, int button, Class<T> module) throws Exception {
		click(menu, button);
		PropertyListActivity properties = next(PropertyListActivity.class);
		clickRow(properties, R.id.list_of_values, 0);
		return next(module);
	}
}
