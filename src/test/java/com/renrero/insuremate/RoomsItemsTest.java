/*
 * Tests for rooms, items and property details, each on a new user made through App. Rooms are
 * checked in RoomsActivity's expandable list, which App.groups flattens into one string: each room
 * name, a colon and its items, rooms split by "; ", as in "Kitchen:; Lounge: Sofa Lamp". Screens
 * are reached from the menu and by starting activities with the extras they read, such as param,
 * roomid, item ids or a null-keyed mode. Saves and deletes are checked online and inside
 * App.offline, where the screen stays open, the confirm question remains, or the dialog reports
 * failure.
 */
package com.renrero.insuremate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import com.renrero.insuremate.items.AddUpdateItemActivity;
import com.renrero.insuremate.items.ItemsActivity;
import com.renrero.insuremate.property.PropertyActivity;
import com.renrero.insuremate.rooms.RoomComboChooser;
import com.renrero.insuremate.rooms.RoomsActivity;
import com.renrero.insuremate.rooms.RoomsForEditActivity;
import com.renrero.insuremate.rooms.UpdateRoomActivity;
import com.renrero.insuremate.settings.SettingsActivity;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RoomsItemsTest {

	@BeforeClass
	public static void server() throws Exception {
		App.awaitServer();
	}

	/**
	 * The view with this id is cast to EditText and its text returned.
	 */
	private static String text(android.app.Activity activity, int id) {
		return ((EditText) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void addRoomsFromTheEmptyListAndTheHeaderThenBrowseThem() throws Exception {
		RoomsActivity rooms = App.rooms(App.newUser());
		// A new user has no rooms, so the list opens with this notice.
		assertEquals("No Room Under This Property", App.dialog());
		ExpandableListView blank = (ExpandableListView) rooms.findViewById(R.id.expnd_listView);
		// A tap on the empty list expands nothing.
		blank.performItemClick(null, 0, 0);
		assertFalse(blank.isGroupExpanded(0));
		// Confirming the notice opens the add-room form.
		App.press(AlertDialog.BUTTON_POSITIVE);

		UpdateRoomActivity add = App.next(UpdateRoomActivity.class);
		// A name of only spaces is refused like a blank one.
		App.type(add, R.id.RoomName, "   ");
		App.click(add, R.id.btnsave);
		assertEquals("You have not entered your roomname", App.dialog());
		App.type(add, R.id.RoomName, "Kitchen");
		App.type(add, R.id.RoomDesc, "ground floor");
		App.click(add, R.id.btnsave);
		assertEquals("Your data has been saved successfully", App.dialog());
		App.press(AlertDialog.BUTTON_POSITIVE);

		// The rooms screen reopened after a save goes through App.loaded before its list is read,
		// as every list read here does.
		rooms = App.loaded(App.next(RoomsActivity.class));
		// The header's add button is the second way to add a room.
		App.click(rooms, R.id.btnaddroom);
		add = App.next(UpdateRoomActivity.class);
		App.type(add, R.id.RoomName, "Lounge");
		App.click(add, R.id.btnsave);
		App.press(AlertDialog.BUTTON_POSITIVE);
		rooms = App.loaded(App.next(RoomsActivity.class));
		// Both rooms are listed with no items.
		assertEquals("Kitchen:; Lounge:", App.groups((ExpandableListView) rooms.findViewById(R.id.expnd_listView)));
	}

	@Test
	public void roomsLoadWhenTheScreenComesBackFromAPauseInTheirDelay() throws Exception {
		App.userWithRooms("Kitchen");
		// setup takes the screen through create, start and resume before it is paused and stopped.
		ActivityController<RoomsActivity> screen = Robolectric.buildActivity(RoomsActivity.class, new Intent()).setup();
		screen.pause().stop();
		// The screen stays stopped for 2.5 s and the main looper runs what was posted meanwhile;
		// after restart and resume the room must still be listed.
		Thread.sleep(2500);
		shadowOf(Looper.getMainLooper()).idle();
		screen.restart().resume();
		RoomsActivity rooms = App.loaded(screen.get());
		assertEquals("Kitchen:", App.groups((ExpandableListView) rooms.findViewById(R.id.expnd_listView)));
	}

	@Test
	public void addRoomFromPresetName() throws Exception {
		RoomsActivity rooms = App.rooms(App.newUser());
		rooms.chooseRoom(null);
		RoomComboChooser chooser = App.next(RoomComboChooser.class);
		Spinner presets = (Spinner) chooser.findViewById(R.id.Spinner01);
		// The preset list ends with the entry for a free name.
		assertEquals("Add another room", presets.getItemAtPosition(presets.getCount() - 1));
		// Index 2 is used whatever its text, and that text is kept to compare later.
		presets.setSelection(2);
		String preset = (String) presets.getItemAtPosition(2);
		// Called directly with a null view.
		chooser.goToUpdateWithSpecifiedRoom(null);

		UpdateRoomActivity add = App.next(UpdateRoomActivity.class);
		// The chosen preset fills the room name, so saving needs no typing.
		assertEquals(preset, text(add, R.id.RoomName));
		App.click(add, R.id.btnsave);
		assertEquals("Your data has been saved successfully", App.dialog());
		App.press(AlertDialog.BUTTON_POSITIVE);
		rooms = App.loaded(App.next(RoomsActivity.class));
		assertEquals(preset + ":", App.groups((ExpandableListView) rooms.findViewById(R.id.expnd_listView)));
	}

	@Test
	public void editAndDeleteRoomFromSettings() throws Exception {
		InsuremateActivity menu = App.userWithRooms("Study", "Garage");

		App.click(menu, R.id.button6);
		SettingsActivity settings = App.next(SettingsActivity.class);
		ListView tabs = (ListView) settings.findViewById(R.id.list_of_values);
		// The Edit Room row is found by its text rather than a fixed position.
		int editRoom = 0;
		while (!tabs.getItemAtPosition(editRoom).equals("Edit Room")) editRoom++;
		App.clickRow(settings, R.id.list_of_values, editRoom);
		PropertyListActivity properties = App.next(PropertyListActivity.class);
		App.clickRow(properties, R.id.list_of_values, 0);
		RoomsForEditActivity edit = App.next(RoomsForEditActivity.class);
		ListView list = (ListView) edit.findViewById(R.id.list_of_values);
		assertEquals(2, list.getCount());

		// Rows follow creation order, so row 1 is Garage.
		App.clickRow(edit, R.id.list_of_values, 1);
		UpdateRoomActivity update = App.next(UpdateRoomActivity.class);
		assertEquals("Garage", text(update, R.id.RoomName));
		App.type(update, R.id.RoomName, "Workshop");
		App.click(update, R.id.btnsave);
		assertEquals("Your data has been saved successfully", App.dialog());
		App.press(AlertDialog.BUTTON_POSITIVE);
		edit = App.next(RoomsForEditActivity.class);
		list = (ListView) edit.findViewById(R.id.list_of_values);
		// Rows are maps keyed by roomname; the renamed room keeps position 1.
		assertEquals("Workshop", ((Map<?, ?>) list.getItemAtPosition(1)).get("roomname"));

		// Row 0 is Study, deleted so only Workshop remains.
		App.clickRow(edit, R.id.list_of_values, 0);
		update = App.next(UpdateRoomActivity.class);
		App.click(update, R.id.btncan);
		assertEquals("Do you really want to delete this room data", App.dialog());
		App.press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Your data has been deleted successfully", App.dialog());
		App.press(AlertDialog.BUTTON_POSITIVE);
		edit = App.next(RoomsForEditActivity.class);
		list = (ListView) edit.findViewById(R.id.list_of_values);
		assertEquals(1, list.getCount());
		assertEquals("Workshop", ((Map<?, ?>) list.getItemAtPosition(0)).get("roomname"));
	}

	@Test
	public void addItemFromRoomRowWithRefusals() throws Exception {
		InsuremateActivity menu = App.userWithRooms("Kitchen", "Lounge");
		App.addItem(1, "Sofa", "900");
		RoomsActivity rooms = App.loaded(App.start(RoomsActivity.class, new Intent()));
		ExpandableListView list = (ExpandableListView) rooms.findViewById(R.id.expnd_listView);
		// The group view for room 1 (Lounge) is built from the adapter and its ImageView01
		// clicked, opening the add-item form for that room.
		list.getExpandableListAdapter().getGroupView(1, false, null, list).findViewById(R.id.ImageView01).performClick();

		AddUpdateItemActivity form = App.next(AddUpdateItemActivity.class);
		shadowOf(Looper.getMainLooper()).idle();
		Spinner category = (Spinner) form.findViewById(R.id.Spinner01);
		Spinner room = (Spinner) form.findViewById(R.id.Spinner02);
		// The category picked here must come back when the item is reopened.
		assertTrue(category.getCount() > 1);
		assertEquals(2, room.getCount());
		assertEquals("Lounge", room.getSelectedItem());
		assertEquals(2, ((Spinner) form.findViewById(R.id.Spinner03)).getCount());
		category.setSelection(1);

		App.click(form, R.id.button4);
		// The month is zero-based, so 2 is March and the field reads 2024-03-05.
		App.pickDate(2024, 2, 5);
		assertEquals("2024-03-05", text(form, R.id.editText1));

		// Checks run name first, then price; a price of 0 is refused like a blank one.
		App.click(form, R.id.btnsave);
		assertEquals("Item name Can not be Blank. Fill Item name!", App.dialog());
		App.type(form, R.id.txtitemname, "Lamp");
		App.type(form, R.id.txtitemprice, "0");
		App.click(form, R.id.btnsave);
		assertEquals("Item Price Can not be Blank or 0. Fill Item Price!", App.dialog());
		App.type(form, R.id.txtitemprice, "45.50");
		// A final copy of the form for the lambda.
		AddUpdateItemActivity adding = form;
		// An offline save leaves the form open, and the next online save adds Lamp.
		App.offline(() -> App.click(adding, R.id.btnsave));
		assertFalse(adding.isFinishing());
		App.click(form, R.id.btnsave);
		assertEquals("Your data has been Added successfully.", App.dialog());
		App.press(AlertDialog.BUTTON_POSITIVE);

		rooms = App.loaded(App.next(RoomsActivity.class));
		assertEquals("Kitchen:; Lounge: Sofa Lamp", App.groups((ExpandableListView) rooms.findViewById(R.id.expnd_listView)));
		list = (ExpandableListView) rooms.findViewById(R.id.expnd_listView);
		// Child 0 of group 1 is Sofa, whose thumbnail has been loaded into its row.
		View sofa = list.getExpandableListAdapter().getChildView(1, 0, false, null, list);
		assertTrue("the item's thumbnail from web_url", ((ImageView) sofa.findViewById(R.id.ImageView02)).getDrawable() != null);
		// Child 1 of the Lounge group is Lamp; its category and date come back as saved.
		form = openItem(rooms, 1, 1);
		assertEquals(category.getItemAtPosition(1), ((Spinner) form.findViewById(R.id.Spinner01)).getSelectedItem());
		assertEquals("2024-03-05", text(form, R.id.editText1));
	}

	/**
	 * Idling after the open fills the form's spinners before the caller reads them.
	 */
	private static AddUpdateItemActivity openItem(RoomsActivity rooms, int group, int child) throws Exception {
		App.clickChild((ExpandableListView) rooms.findViewById(R.id.expnd_listView), group, child);
		AddUpdateItemActivity form = App.next(AddUpdateItemActivity.class);
		shadowOf(Looper.getMainLooper()).idle();
		return form;
	}

	@Test
	public void openChangeAndDeleteItem() throws Exception {
		InsuremateActivity menu = App.userWithRooms("Kitchen", "Lounge");
		App.addItem(0, "Kettle", "30");
		App.addItem(1, "Sofa", "900");
		RoomsActivity rooms = App.loaded(App.start(RoomsActivity.class, new Intent()));

		// Group 1, child 0 is Sofa in the Lounge.
		AddUpdateItemActivity form = openItem(rooms, 1, 0);
		assertEquals("Sofa", text(form, R.id.txtitemname));
		assertEquals("900", text(form, R.id.txtitemprice));
		assertEquals("Lounge", ((Spinner) form.findViewById(R.id.Spinner02)).getSelectedItem());
		App.type(form, R.id.txtitemprice, "850");
		((Spinner) form.findViewById(R.id.Spinner03)).setSelection(0);
		AddUpdateItemActivity sofa = form;
		// An offline update leaves the form open; the online save after it stores 850.
		App.offline(() -> App.click(sofa, R.id.btnsave));
		assertFalse(sofa.isFinishing());
		App.click(form, R.id.btnsave);
		assertEquals("Your data has been Updated successfully.", App.dialog());
		App.press(AlertDialog.BUTTON_POSITIVE);

		rooms = App.loaded(App.next(RoomsActivity.class));
		form = openItem(rooms, 1, 0);
		assertEquals("850", text(form, R.id.txtitemprice));
		assertEquals("yes", ((Spinner) form.findViewById(R.id.Spinner03)).getSelectedItem());
		App.click(form, R.id.btncan);
		// The first confirm is pressed inside App.offline; the question is still the latest dialog
		// and the online confirm after it deletes Sofa.
		App.offline(() -> App.press(AlertDialog.BUTTON_POSITIVE));
		assertEquals("Do You really want to delete your item?", App.dialog());
		App.click(form, R.id.btncan);
		App.press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Your data has been Deleted successfully.", App.dialog());
		App.press(AlertDialog.BUTTON_POSITIVE);
		rooms = App.loaded(App.next(RoomsActivity.class));
		// Only Kettle is left, in the Kitchen.
		assertEquals("Kitchen: Kettle; Lounge:", App.groups((ExpandableListView) rooms.findViewById(R.id.expnd_listView)));
	}

	@Test
	public void itemsListOpensTheTappedItemAndAddForm() throws Exception {
		InsuremateActivity menu = App.newUser();
		// The value items is put under a null key, so the list's first row opens the items screen.
		PropertyListActivity properties = App.start(PropertyListActivity.class, new Intent().putExtra((String) null, "items"));
		App.clickRow(properties, R.id.list_of_values, 0);
		ItemsActivity items = App.next(ItemsActivity.class);
		items.goToAdditemFunc(null);
		// With no rooms, adding an item is refused.
		assertEquals("No rooms found under this property. Add a room first to add an Item!", App.dialog());

		// A room and two items are added, then the same property list screen is tapped again for a
		// fresh items screen.
		App.openModule(menu, R.id.button2, RoomsActivity.class);
		App.addRoom("Kitchen");
		App.addItem(0, "Kettle", "30");
		App.addItem(0, "Toaster", "60");
		App.clickRow(properties, R.id.list_of_values, 0);
		items = App.next(ItemsActivity.class);
		assertEquals(2, ((ListView) items.findViewById(R.id.list_of_values)).getCount());
		// Row 1 is Toaster, the second item added.
		App.clickRow(items, R.id.list_of_values, 1);
		AddUpdateItemActivity form = App.next(AddUpdateItemActivity.class);
		assertEquals("Toaster", text(form, R.id.txtitemname));
		assertEquals("60", text(form, R.id.txtitemprice));

		// With a room present, the add form is started with param additemselected.
		items.goToAdditemFunc(null);
		Intent add = App.started(AddUpdateItemActivity.class);
		assertEquals("additemselected", add.getStringExtra("param"));
	}

	@Test
	public void propertyDetailsAreSavedAndComeBack() throws Exception {
		App.newUser();
		// The value property under a null key makes the list's first row open the property details
		// screen.
		Intent open = new Intent().putExtra((String) null, "property");
		PropertyListActivity properties = App.start(PropertyListActivity.class, open);
		App.clickRow(properties, R.id.list_of_values, 0);
		PropertyActivity property = App.next(PropertyActivity.class);
		App.type(property, R.id.policyno, "POL-77");
		App.type(property, R.id.amountinsured, "250000");
		App.type(property, R.id.premiumpaid, "1200");
		App.type(property, R.id.postcode, "3000");
		App.type(property, R.id.notes, "brick house");
		((CheckBox) property.findViewById(R.id.ownr_occupd_chk_yes)).setChecked(true);
		((CheckBox) property.findViewById(R.id.rentl_prprty_chk_no)).setChecked(true);
		App.click(property, R.id.btnsave);
		assertEquals("You have successfully updated the data . ", App.dialog());
		PropertyActivity saved = property;
		// The same form saved inside App.offline reports that the update failed.
		App.offline(() -> App.click(saved, R.id.btnsave));
		assertEquals("Sorry ! Data have not successfully updated . Try Again", App.dialog());

		// The screen is reopened with the same intent, so the values read next come from what the
		// server stored.
		properties = App.start(PropertyListActivity.class, open);
		App.clickRow(properties, R.id.list_of_values, 0);
		property = App.next(PropertyActivity.class);
		assertEquals("POL-77", text(property, R.id.policyno));
		assertEquals("250000", text(property, R.id.amountinsured));
		assertEquals("brick house", text(property, R.id.notes));
		assertTrue(((CheckBox) property.findViewById(R.id.ownr_occupd_chk_yes)).isChecked());
		assertTrue(((CheckBox) property.findViewById(R.id.rentl_prprty_chk_no)).isChecked());
		// Only the "no" box for rental was checked, so "yes" stays clear.
		assertTrue(!((CheckBox) property.findViewById(R.id.rentl_prprty_chk_yes)).isChecked());
	}
}
