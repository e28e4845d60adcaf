/*
 * Each test drives the app through the Device calls (tap, type, camera, menu, drawer, dialog) and
 * checks the text dump that screen() returns. It reads the local database through q and, after the
 * sync entry in drawer 5, reads what the backend received through ask and find. The JVM time zone
 * is switched before the login and restored afterwards, so every date the app forms falls in the
 * location's zone.
 */
package com.Main.roomchecker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.TimeZone;

import javax.imageio.ImageIO;

import org.codehaus.jackson.JsonNode;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Gallery;
import android.widget.ImageView;

import com.Main.roomchecker.database.dbQuery;
import com.Main.roomchecker.utils.DateTimeMehods;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * Jobs 13 to 16: inspecting a room's items with scores, reporting item issues with photos, scanning
 * the room's QR code and the quick inspection, run on the device stand-in after a login on the seed
 * data (location 1 asks for a scan before a room's first inspection; room 103 is inspected already).
 */
public class InspectionsTest extends AppTest {

	/**
	 * TimeZone.setDefault is JVM-wide. The host's zone is kept here so stop can put it back before
	 * the next test runs.
	 */
	private TimeZone hostZone;

	@Before
	public void start() throws Exception {
		// the device keeps the hotel's time: the app sends device-local dates (scoringDate...) that
		// the backend reads in the location's zone (location 1: America/New_York)
		hostZone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
		// The login comes after the zone change, so any dates formed during login are in the
		// location's zone too.
		login("manager@example.com", "manager123");
	}

	@After
	public void stop() {
		TimeZone.setDefault(hostZone);
	}

	@Test
	public void job13ScoresAllPassFilterSearchSubmitAndCancel() throws Exception {
		// Room 101 has no inspection yet, so the inspect icon opens the scanner. The camera then
		// gets room 101's own code, which opens the item list.
		d.tap("row_item_inspected").camera(qrImage("https://qr.example/room/101"));
		// Each row of the dump reads "[index] name | category | score", with "-/5" meaning that no
		// score has been given yet.
		assertShows("[0] Bed | Bedroom | -/5\n", "[2] TV | Bedroom\n");
		// 6 is above the limit shown as "/5", so it is refused with a toast and the next valid
		// entry is 4.
		d.tap("itemScoringTextview").type("scoreAutoCompleteTextView", "6").tap("itemScoringTextview");
		assertEquals("Please enter a valid score", d.lastToast());
		d.type("scoreAutoCompleteTextView", "4").tap("itemScoringTextview");
		d.tap("Item_list_submit");
		// Submitting is refused while any item still has neither a score nor an OK.
		assertEquals("Please inspect all items", d.lastToast());
		// The row image of row 1 marks Carpet as OK, which gives it the full 5/5.
		tapInRow("item_list_listView", 1, R.id.item_list_row_image);
		assertShows("[0] Bed | Bedroom | 4/5\n", "[1] Carpet | Bedroom | 5/5 | OK >");
		// The category menu filters the list: Bathroom items show and Bedroom rows disappear.
		d.menu("Bathroom");
		assertShows("[0] Mirror | Bathroom", "[2] Towels | Bathroom");
		assertFalse(d.screen().contains("Bed |"));
		// All pass sets OK on every item that is not yet done, and Bed keeps the 4 that was typed
		// for it.
		d.menu("Bedroom").tap("Item_list_all_pass").dialog("OK");
		assertShows("[0] Bed | Bedroom | 4/5 | OK >", "[2] TV | Bedroom | OK >");
		d.tap("Item_list_submit");
		assertShows("\"All Rooms\"");
		// "C" is the status of a completed inspection.
		assertEquals("C;", q("select inspectionStatus from roomState where roomId = ?", "101"));
		// Rows are ordered by itemId, so Bed's 4 comes before Carpet's 5, and each row is marked
		// as submitted.
		assertEquals("4,1;5,1;", q("select score, isSubmitted from ItemScoring where roomId = ? order by itemId", "101"));

		// Drawer entry 5, once confirmed, pushes local inspections to the backend. The asks that
		// follow read back what it stored.
		d.drawer(5).dialog("Sync inspections");
		JsonNode scores = ask("webservice/itemScoring/update", "itemScorings");
		assertEquals(4, find(scores, "roomId", "101", "itemId", "1").path("score").asInt());
		assertEquals(5, find(scores, "roomId", "101", "itemId", "2").path("score").asInt());
		assertEquals("C", find(ask("webservice/roomAssignmentStatus/update", "roomAssignmentStatus"), "roomId", "101").path("status").asText());

		// A room already inspected opens its item list straight away, with no second scan, and its
		// scores are kept.
		d.tap("row_item_inspected");
		assertShows("[0] Bed | Bedroom | 4/5 | OK >");
		d.search("Mirror");
		// The search narrows the list to the one matching row.
		assertShows("item_list_listView [list, 1 rows]", "[0] Mirror | Bathroom");
		d.tap("Item_list_cancel");
		assertShows("Cancel inspection");
		d.dialog("OK");
		// Cancelling after the confirmation returns to the room list with the room still listed.
		assertShows("\"All Rooms\"", "[0] Room | 101");
	}

	@Test
	public void scoreTypedUnderAnotherCategoryFilterIsSubmitted() throws Exception {
		d.tap("row_item_inspected").camera(qrImage("https://qr.example/room/101"));
		d.menu("Bathroom").tap("itemScoringTextview").type("scoreAutoCompleteTextView", "2").tap("itemScoringTextview");
		d.menu("Bedroom").tap("Item_list_all_pass").dialog("OK").tap("Item_list_submit");
		d.drawer(5).dialog("Sync inspections");
		assertEquals(2, find(ask("webservice/itemScoring/update", "itemScorings"), "roomId", "101", "itemId", "4").path("score").asInt());
	}

	@Test
	public void okAfterACommittedScoreKeepsTheFullScore() throws Exception {
		d.tap("row_item_inspected").camera(qrImage("https://qr.example/room/101"));
		d.tap("itemScoringTextview").type("scoreAutoCompleteTextView", "4").tap("itemScoringTextview");
		// An OK on an item that already holds a committed 4 must store 5 and not keep the 4.
		tapInRow("item_list_listView", 0, R.id.item_list_row_image);
		d.tap("Bedroom"); // a tap on the row opens the item
		// Read straight from the database, so the check does not depend on what the row shows.
		assertEquals("5;", q("select score from ItemScoring where roomId = ? and itemId = 1", "101"));
	}

	@Test
	public void itemListOffersSearchAgainAfterAnItemIsSubmitted() {
		// Room 103 has been inspected before, so the icon skips the scanner and tapping Bedroom
		// opens the Bed item.
		d.search("103").tap("row_item_inspected").tap("Bedroom");
		d.type("Item_detail_Item_detail_conditaion", "Dirty").type("Item_detail_Maintance", "High").tap("item_detail_submit");
		// After the issue is submitted, the list shows the new condition and offers the search
		// action again.
		assertShows("[0] Bed | Bedroom | -/5 | Dirty", "/ action_search");
	}

	@Test
	public void job14ItemIssueWithPhotosCreatedThenUpdated() throws Exception {
		d.search("103").tap("row_item_inspected").tap("Bedroom");
		// A new issue starts with the default priority.
		assertShows("\"Bed\"", "Item_detail_Maintance [edit] \"Medium\"");
		d.tap("item_detail_submit");
		// The condition is checked first; the priority is only checked once a condition has been
		// given.
		assertEquals("Condition cannot be empty", d.lastToast());
		d.type("Item_detail_Item_detail_conditaion", "Dirty").type("Item_detail_Maintance", "Urgent").tap("item_detail_submit");
		// A priority that is not in master data is refused, even though the field accepts free
		// text.
		assertEquals("Please select a valid priority/severity", d.lastToast());
		d.type("Item_detail_Maintance", "High").type("multiAutoCompleteTextView1", "Stain near the window");
		d.tap("Item_detail_camera_button").camera(turnedPhoto());
		assertShows("item_detail_gallery1 [list, 1 rows]");
		// the photo taken with the phone turned shows upright
		Bitmap shown = ((BitmapDrawable) ((ImageView) ((Gallery) d.find("item_detail_gallery1")).getAdapter().getView(0, null, null)).getDrawable()).getBitmap();
		assertTrue(shown.getWidth() + "x" + shown.getHeight(), shown.getHeight() > shown.getWidth());
		d.tap("item_detail_submit");
		assertEquals("New issue created", d.lastToast());
		assertShows("[0] Bed | Bedroom | -/5 | Dirty");
		d.back(); // back on the item list, as on its first showing, asks to cancel the inspection
		assertShows("Cancel inspection");
		// Cancel in the dialog keeps the inspection open on the item list.
		d.dialog("Cancel");
		// q ends each row with ";", so stripping it leaves the bare tempId.
		String tempId = q("select tempId from issue where roomId = ? and itemId = 1", "103").replace(";", "");

		d.tap("Bedroom");
		// Reopening the item reloads the saved condition, priority, comment and photo.
		assertShows("conditaion [edit] \"Dirty\"", "Maintance [edit] \"High\"", "\"Stain near the window\"", "gallery1 [list, 1 rows]");
		d.type("Item_detail_Item_detail_conditaion", "Damaged").tap("Item_detail_camera_button").camera(qrImage("photo two"));
		assertShows("item_detail_gallery1 [list, 2 rows]");
		d.tap("item_detail_submit");
		assertEquals("Issue updated", d.lastToast());
		assertShows("[0] Bed | Bedroom | -/5 | Damaged");
		// In the seed data Damaged is condition 3 and High is priority 1. synched stays false
		// until a sync has run.
		assertEquals("3,1,Stain near the window,false;", q("select conditionId, priorityId, comments, synched from issue where tempId = ?", tempId));
		Cursor c = new dbQuery().selectQueryOneArg("select name, filePath from IssueImage where issueId = ?", tempId);
		// The first photo and the second one are kept as separate rows for the same issue.
		assertEquals(2, c.getCount());
		String[] names = new String[2];
		for (int i = 0; c.moveToNext(); i++) {
			names[i] = c.getString(0);
			// Each stored path must name a file that exists on disk, not just a row in the table.
			assertTrue(new File(c.getString(1)).isFile());
		}
		c.close();

		d.drawer(5).dialog("Sync inspections");
		// The issue is matched by room and tempId, so issues left over from seed data cannot match
		// it.
		JsonNode issue = find(ask("webservice/issues/saveUpdate", "inspectionIssues"), "roomId", "103", "tempId", tempId);
		assertEquals("Stain near the window", issue.path("description").asText());
		assertEquals(3, issue.path("conditionTypeId").asInt());
		// A 200 for each stored name shows that both pictures were uploaded to the bucket under
		// their own names.
		for (String name : names)
			assertEquals(200, ((HttpURLConnection) new URL(server() + "roomchecker-prod/issue-images/1/1/" + name).openConnection()).getResponseCode());
	}

	@Test
	public void job15ScanRoomQrCodeBeforeInspecting() throws Exception {
		d.tap("row_item_inspected");
		// Location 1 requires a scan before a room's first inspection, so the scanner screen is
		// shown first.
		assertShows("scanner_camera_button");
		d.camera(qrImage("https://qr.example/room/102"));
		// Room 102's code is refused and the scanner stays on screen.
		assertEquals("This QR code is not the code of this room", d.lastToast());
		d.back();
		assertShows("Cancel scan", "Do you want to quit the scan?");
		// Cancel keeps the scan going; the button retakes the picture, this time with room 101's
		// code.
		d.dialog("Cancel").tap("scanner_camera_button").camera(qrImage("https://qr.example/room/101"));
		assertShows("\"101\"", "item_list_textView \"101\"", "[0] Bed | Bedroom | -/5");
		// Splitting on both "," and ";" gives the path, the name and the tempId as the first three
		// entries.
		String[] scan = q("select imageFilePath, imageName, tempId from roomState where roomId = ?", "101").split("[,;]");
		assertEquals(new File(scan[0]).getName(), scan[1]);
		// The image name is always the tempId followed by ".jpg".
		assertEquals(scan[2] + ".jpg", scan[1]);
		// The kept copy must decode as an image, not just exist.
		assertTrue(BitmapFactory.decodeFile(scan[0]) != null);

		// Back on the item list, followed by OK, cancels the inspection.
		d.back().dialog("OK");
		assertShows("\"All Rooms\"");
		d.tap("row_item_inspected");
		// The scan was recorded, so the second visit opens the item list without the scanner.
		assertShows("item_list_textView \"101\"");
	}

	@Test
	public void job16QuickInspectCreatesThenUpdatesIssue() throws Exception {
		// Drawer entry 0 opens quick inspection. Submitting an empty form is refused on the room
		// number first.
		d.drawer(0).tap("quick_inspection_submit");
		assertEquals("Room number cannot be empty", d.lastToast());
		// Typing "10" offers the matching rooms, and tapping 102 fills in the room.
		d.type("quick_inspection_room_number", "10").tap("102");
		// Picking the room fills in its assigned staff.
		assertShows("quick_inspection_assing_Staff [edit] \"Sam Staff\"");
		d.tap("quick_inspection_submit");
		assertEquals("Item cannot be empty", d.lastToast());
		d.type("quick_inspection_item_name", "Ca").tap("Carpet").type("quick_inspection_item_condition", "Dir").tap("Dirty");
		d.type("quick_inspection_item_priority", "Urgent").type("quick_inspection_comment", "Carpet stained");
		// The priority is checked as it is typed, before any submit.
		assertEquals("Invalid priority", d.lastToast());
		d.tap("quick_inspection_submit");
		// The refused priority leaves the field empty, so the submit then reports it as empty.
		assertEquals("Priority cannot be empty", d.lastToast());
		d.type("quick_inspection_item_priority", "Hi").tap("High").type("quick_inspection_assing_Staff", "Le")
				.tap("quick_inspection_assing_Staff").tap("Lee Limited");
		d.tap("camraButton").camera(qrImage("quick photo"));
		assertShows("gallery_quick_inspection [list, 1 rows]");
		d.tap("quick_inspection_submit");
		assertEquals("Issue created successfully", d.lastToast());
		// On success the form clears, and the room field shows its hint again.
		assertShows("quick_inspection_room_number [edit] (hint");
		String tempId = q("select tempId from issue where roomId = ? and itemId = 2", "102").replace(";", "");
		// Carpet is item 2. Dirty is condition 2 and High is priority 1.
		assertEquals("2,1,Carpet stained;", q("select conditionId, priorityId, comments from issue where tempId = ?", tempId));
		assertEquals("1;", q("select count(*) from IssueImage where issueId = ?", tempId));
		// The issue marks the room as P with flag QI and stores the chosen staff id, 13.
		assertEquals("P,QI,13;", q("select inspectionStatus, inspectionFlag, assingedStaffId from roomState where roomId = ?", "102"));

		d.type("quick_inspection_room_number", "10").tap("102").type("quick_inspection_item_name", "Ca").tap("Carpet");
		// Choosing the same room and item again loads the existing issue instead of starting a new
		// one.
		assertShows("quick_inspection_item_condition [edit] \"Dirty\"", "quick_inspection_comment [edit] \"Carpet stained\"");
		// the room's QR code was scanned meanwhile: the room keeps the picture's path
		dbQuery.db.execSQL("update roomState set imageFilePath = ? where roomId = ?", new Object[] {"/scan/qr.jpg", 102});
		d.type("quick_inspection_item_condition", "Dam").tap("Damaged").tap("quick_inspection_submit");
		assertEquals("Issue updated successfully", d.lastToast());
		assertEquals("3;", q("select conditionId from issue where tempId = ?", tempId));
		// Only the first 10 characters are compared, so the time of day does not matter.
		assertTrue(q("select inspectionStatusDate from roomState where roomId = ?", "102").startsWith(DateTimeMehods.getCurrentDate().substring(0, 10)));

		d.drawer(5).dialog("Sync inspections");
		assertEquals("Carpet stained", find(ask("webservice/issues/saveUpdate", "inspectionIssues"), "roomId", "102", "tempId", tempId).path("description").asText());
		// The staff id set in quick inspection reaches the backend's assignment record.
		assertEquals(13, find(ask("webservice/roomAssignmentStatus/update", "roomAssignmentStatus"), "roomId", "102").path("staffId").asInt());
		d.drawer(4);
		// Drawer entry 4 lists open issues, and it shows the updated condition.
		assertShows("Room | 102 | Carpet | Damaged | High");
	}

	@Test
	public void quickInspectFromAssignedRoomsStaysWhenAFieldIsEmpty() {
		d.drawer(6).dialog("OK"); // offline: no background sync brings the assignment back meanwhile
		// Assigning room 101 to staff 11 puts it in the assigned-rooms list opened by drawer entry
		// 3.
		dbQuery.db.execSQL("update roomState set assingedStaffId = 11 where roomId = ?", new Object[] {101});
		d.drawer(3);
		tapInRow("assigned_room_list", 0, R.id.quickInspImageView);
		d.tap("quick_inspection_submit");
		assertEquals("Item cannot be empty", d.lastToast());
		// The refused submit leaves the room number that the assigned row filled in.
		assertShows("quick_inspection_room_number [edit] \"101\"");
	}

	/**
	 * The screen is dumped once and each part is checked in it. A failure message prints the whole
	 * dump so the mismatch can be seen.
	 */
	private void assertShows(String... parts) {
		String screen = d.screen();
		for (String part : parts)
			assertTrue("no '" + part + "' in\n" + screen, screen.contains(part));
	}

	/** A camera picture of a QR code holding text, as a JPEG file. */
	private static File qrImage(String text) throws Exception {
		// A 300×300 matrix in which each set cell marks a dark module.
		BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
		BufferedImage img = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 300; y++)
			for (int x = 0; x < 300; x++)
				img.setRGB(x, y, m.get(x, y) ? 0 : 0xffffff);
		File f = File.createTempFile("camera", ".jpg");
		// Written as a JPEG, the format the app's camera path reads back.
		ImageIO.write(img, "jpg", f);
		return f;
	}

	/** A camera picture 60 wide and 30 high, taken with the phone turned (EXIF orientation 6). */
	private static File turnedPhoto() throws Exception {
		File f = File.createTempFile("camera", ".jpg");
		// A blank image. Only its 60×30 size and the tag added below matter.
		ImageIO.write(new BufferedImage(60, 30, BufferedImage.TYPE_INT_RGB), "jpg", f);
		byte[] jpg = Files.readAllBytes(f.toPath());
		byte[] exif = {(byte) 0xFF, (byte) 0xE1, 0, 34, 'E', 'x', 'i', 'f', 0, 0, 'M', 'M', 0, 42, 0, 0, 0, 8, 0, 1, 1, 0x12, 0, 3, 0, 0, 0, 1, 0, 6, 0, 0, 0, 0, 0, 0};
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The segment is spliced in right after the JPEG's two-byte start marker, ahead of the
		// image data.
		out.write(jpg, 0, 2);
		out.write(exif);
		out.write(jpg, 2, jpg.length - 2);
		Files.write(f.toPath(), out.toByteArray());
		return f;
	}
}
