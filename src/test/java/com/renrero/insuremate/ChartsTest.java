/*
 * Tests the charts and reports module end to end through the app's own screens against a live
 * server. Each test creates a new user, fills Property1 using App's helpers, and checks what the
 * room and category lists show, the dialogs for empty groups, and the PDF and CSV files the
 * reports write. furnished builds the shared data. shown and row flatten an expandable list into
 * one string, so a whole screen can be compared in one assertion. The PDF test deletes the report
 * files first, and the add-room test clears a static, because the process and /sdcard persist from
 * one test to the next.
 */
package com.renrero.insuremate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.renrero.insuremate.chartsreports.AllItemsByCategory;
import com.renrero.insuremate.chartsreports.AllItemsByRoom;
import com.renrero.insuremate.chartsreports.ChartsReportsActivity;
import com.renrero.insuremate.items.AddUpdateItemActivity;
import com.renrero.insuremate.rooms.RoomsActivity;
import com.renrero.insuremate.rooms.UpdateRoomActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics make Bitmap work act on real pixels, as the test photo's eraseColor and the
 * image checks do.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartsTest {

	@BeforeClass
	public static void server() throws Exception {
		// Runs once before any test, so no test starts before the server accepts connections.
		App.awaitServer();
	}

	/** A user with Kitchen (a kettle with a photo), Lounge (a sofa without one) and an empty Garage. */
	private static InsuremateActivity furnished() throws Exception {
		InsuremateActivity menu = App.userWithRooms("Kitchen", "Lounge", "Garage");
		// Room positions follow the order the rooms were added: 0 is Kitchen and 1 is Lounge.
		App.addItem(0, "Kettle", "30");
		App.addItem(1, "Sofa", "900.50");
		// A new rooms screen is opened and loaded so that its list includes the two items just
		// added.
		RoomsActivity rooms = App.loaded(App.start(RoomsActivity.class, new Intent()));
		// Group 0, child 0 is Kitchen's only item, the kettle. Tapping it opens that item's form.
		App.clickChild((ExpandableListView) rooms.findViewById(R.id.expnd_listView), 0, 0);
		AddUpdateItemActivity kettle = App.next(AddUpdateItemActivity.class);
		App.takePhoto(kettle);
		assertEquals("Image uploaded successfully", App.dialog());
		return menu;
	}

	private static String row(View row, int name, int price) {
		// The price text is trimmed because the row may pad it. The result looks like "Kettle=30".
		return ((TextView) row.findViewById(name)).getText() + "=" + ((TextView) row.findViewById(price)).getText().toString().trim();
	}

	/** Each group of a charts list with its price, then its children with theirs. */
	private static String shown(ExpandableListView list) {
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		StringBuilder out = new StringBuilder();
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			// Each group's name and subtotal come first, for example "Kitchen=30 [", and its
			// children follow inside the brackets.
			out.append(row(adapter.getGroupView(g, false, null, list), R.id.propertylisttext_charts_parent, R.id.pricelist_charts_parent)).append(" [");
			for (int c = 0; c < adapter.getChildrenCount(g); c++) {
				out.append(row(adapter.getChildView(g, c, false, null, list), R.id.propertylisttext_charts_child, R.id.pricelist_charts_child).trim()).append(';');
			}
			out.append("] ");
		}
		return out.toString();
	}

	private static void clickGroup(ExpandableListView list, int group) {
		// The group's flat position is clicked the same way a tap would be, which is what triggers
		// the screen's empty-group dialog.
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)), 0);
	}

	@Test
	public void allItemsByRoomShowsSubtotalsItemsAndGrandTotal() throws Exception {
		ChartsReportsActivity charts = App.openModule(furnished(), R.id.button4, ChartsReportsActivity.class);
		App.click(charts, R.id.button1);
		AllItemsByRoom byRoom = App.next(AllItemsByRoom.class);
		ExpandableListView list = (ExpandableListView) byRoom.findViewById(R.id.xpandable_listview_charts);
		// Garage has no items but still shows a child row with an empty name and price 0. The
		// grand total is 30 + 900.50 = 930.50.
		assertEquals("Kitchen=30 [Kettle=30;Subtotal=30;] Lounge=900.50 [Sofa=900.50;Subtotal=900.50;] Garage=0 [=0;Subtotal=0;] ", shown(list));
		// The grand total is drawn in the adapter's last view, the list footer.
		TextView footer = (TextView) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		// The pattern allows any run of spaces between the label and the amount.
		assertTrue(footer.getText().toString(), footer.getText().toString().matches("Grand Total +930.50"));
		clickGroup(list, 2);
		assertEquals("No Items Found Under This room.", App.dialog());

		// A fresh main menu checks that choosing radioButton1 and pressing View Report opens the
		// same by-room screen.
		charts = App.openModule(App.start(InsuremateActivity.class, new Intent()), R.id.button4, ChartsReportsActivity.class);
		((RadioButton) charts.findViewById(R.id.radioButton1)).setChecked(true);
		App.click(charts, R.id.button6);
		App.next(AllItemsByRoom.class);
	}

	@Test
	public void addRoomFromEmptyChartsStoresItUnderTheChartsProperty() throws Exception {
		InsuremateActivity menu = App.newUser();
		// Reset so that no value left by an earlier test in the same process carries into the
		// charts flow.
		Utility.room_property_selected_value = "";
		ChartsReportsActivity charts = App.openModule(menu, R.id.button4, ChartsReportsActivity.class);
		App.click(charts, R.id.button1);
		App.next(AllItemsByRoom.class);
		assertEquals("No Room Under This Property", App.dialog());
		// Pressing OK on the no-room dialog leads to the add-room screen, which is opened next.
		App.press(AlertDialog.BUTTON_POSITIVE);
		UpdateRoomActivity add = App.next(UpdateRoomActivity.class);
		App.type(add, R.id.RoomName, "Attic");
		App.click(add, R.id.btnsave);
		assertEquals("Your data has been saved successfully", App.dialog());

		ExpandableListView list = (ExpandableListView) App.start(AllItemsByRoom.class, new Intent()).findViewById(R.id.xpandable_listview_charts);
		assertEquals("Attic=0 [=0;Subtotal=0;] ", shown(list));
	}

	@Test
	public void allItemsByCategoryShowsTotalsItemsAndPhotos() throws Exception {
		ChartsReportsActivity charts = App.openModule(furnished(), R.id.button4, ChartsReportsActivity.class);
		// The click handler is called directly with a null view, since it does not use the view.
		charts.getAllItemsByCategory(null);
		AllItemsByCategory byCategory = App.next(AllItemsByCategory.class);
		ExpandableListView list = (ExpandableListView) byCategory.findViewById(R.id.xpandable_listview_charts);
		String shown = shown(list);
		// Both items fall under Furniture, 30 + 900.50 = 930.50. The empty Electronics child has
		// an empty price, unlike the "=0" row in the room list. startsWith leaves room for any
		// further categories.
		assertTrue(shown, shown.startsWith("Furniture=930.50 [Kettle=30;Sofa=900.50;Subtotal=930.50;] Electronics=0 [=;Subtotal=0;]"));
		View kettle = list.getExpandableListAdapter().getChildView(0, 0, false, null, list);
		// Only the kettle has a photo, so its child row must show a drawable.
		assertTrue(((android.widget.ImageView) kettle.findViewById(R.id.ImageView01_charts)).getDrawable() != null);
		clickGroup(list, 1);
		assertEquals("No Items Found Under This category.", App.dialog());
	}

	/** Chooses a report's radio and View Report on a new charts screen; the viewer's intent once the file is written. */
	private static Intent report(InsuremateActivity menu, int radio) throws Exception {
		ChartsReportsActivity charts = App.openModule(menu, R.id.button4, ChartsReportsActivity.class);
		((RadioButton) charts.findViewById(radio)).setChecked(true);
		App.click(charts, R.id.button6);
		// Waiting for the charts screen to finish ensures the report file is written before it is
		// read.
		App.waitFor(charts::isFinishing);
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void pdfAndCsvReportsAreWrittenAndOpened() throws Exception {
		InsuremateActivity menu = furnished();
		File pdf = new File("/sdcard/mettlereport.pdf"), csv = new File("/sdcard/InsuremateCSV.csv");
		// Old report files are removed so that the assertions read only this run's output.
		pdf.delete();
		csv.delete();

		ChartsReportsActivity charts = App.openModule(menu, R.id.button4, ChartsReportsActivity.class);
		App.click(charts, R.id.button6);
		// Without a chosen radio button, View Report shows this prompt and starts nothing.
		assertEquals("Please select a radio button ", App.dialog());
		Intent view = report(menu, R.id.radioButton2);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("application/pdf", view.getType());
		PdfReader reader = new PdfReader(pdf.getPath());
		String text = PdfTextExtractor.getTextFromPage(reader, 1);
		for (String expected : List.of("All Items by Room", "Kitchen", "Kettle", "30", "Lounge", "Sofa", "900.50", "SubTotal:", "Grand Total", "930.50", "Garage")) {
			assertTrue(expected + " in " + text, text.contains(expected));
		}
		// Reading the bytes as ISO-8859-1 maps each byte to one char, so the PDF's
		// "/Subtype/Image" marker for an embedded image can be found by plain text search.
		assertTrue("the kettle's photo", new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1).contains("/Subtype/Image"));

		// with the server out of reach the report is still written
		pdf.delete();
		// The report is written even when the server cannot be reached, as the check on the next
		// line shows.
		App.offline(() -> report(menu, R.id.radioButton2));
		assertTrue(PdfTextExtractor.getTextFromPage(new PdfReader(pdf.getPath()), 1).contains("Grand Total"));

		view = report(menu, R.id.radioButton3);
		assertEquals("text/csv", view.getType());
		List<String> lines = Files.readAllLines(csv.toPath());
		assertEquals("\"id\",\"property_id\",\"userid\",\"roomid\",\"item_name\",\"item_desc\",\"datadot\",\"purchase_date\",\"purchase_price\",\"purchased_from\",\"warranty_expiry_date\",\"warranty_months\",\"categoryid\"", lines.get(0));
		// The file has one header line and one line for each of the two items.
		assertEquals(3, lines.size());
		assertTrue(lines.get(1), lines.get(1).contains("\"Property1\",\"" + Utility.session_userid + "\"") && lines.get(1).contains("\"Kettle\"") && lines.get(1).contains("\"30\""));
		// In the column order, purchased_from follows purchase_price, so "900.50","" shows the
		// sofa has no seller.
		assertTrue(lines.get(2), lines.get(2).contains("\"Sofa\"") && lines.get(2).contains("\"900.50\",\"\""));
	}
}
