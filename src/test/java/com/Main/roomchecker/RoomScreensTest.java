/*
 * Drives the room screens after a login: drawer rows, the paged all-rooms and inspected lists, the
 * inline occupied, status and issue panels, the assigned-rooms timer and camera, open issues, help
 * and the daily reset. Many tests write rows straight into roomState, ItemScoring or issue through
 * dbQuery.db and then pull to refresh or reopen a drawer row, so the screen has to read the
 * database again; going offline first keeps a background sync from overwriting those writes. The
 * private helpers read list counts, row texts and icon resource ids from shown ListView rows and
 * fire the swipe refresh listener directly.
 */
package com.Main.roomchecker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.util.ReflectionHelpers;

import android.content.Intent;
import android.os.PowerManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.Main.roomchecker.application.RoomCheckerApplication;
import com.Main.roomchecker.database.dbQuery;
import com.Main.roomchecker.pojo.ItemListRow;
import com.Main.roomchecker.preference.AppSharedPreference;
import com.Main.roomchecker.utils.DateTimeMehods;

/**
 * Jobs 6-12, 17, 22 and 24: drawer, room lists, room marks, cleaning timer and photo, open issues,
 * help and the daily reset (with the offline mark kept over a new login), run on the device stand-in
 * after a login on the seed data (location 1: rooms 101-106 and 201-206; 102 occupied, 104 do not
 * disturb with an open issue, 103 inspected).
 */
public class RoomScreensTest extends AppTest {

	@Test
	public void job06DrawerOpensScreensAndRefusesLimitedStaff() {
		login("limited@example.com", "limited123");
		assertEquals("Quick Inspection", title());
		// Rows 1, 2 and 4 are the ones the manager loop below reaches as All Rooms, Inspected
		// Rooms and Open Issues; for the limited user each gives the access message and OK leaves
		// quick inspection showing, while row 3, the user's own rooms, opens.
		for (int row : new int[] {1, 2, 4}) {
			d.drawer(row);
			assertEquals("You do not have access to this screen.", text("message"));
			d.dialog("OK");
			assertTrue(d.screen(), d.screen().contains("quick_inspection_submit"));
		}
		d.drawer(3);
		assertEquals("Lee Limited", title());
		assertTrue(d.screen(), d.screen().contains("Room | 104 | Guest Room | Dirty"));
		d.drawer(8); // one location: row 8 is Logout
		assertEquals("MainActivity", d.activity().getClass().getSimpleName());

		login("manager@example.com", "manager123"); // without Remember me, after the limited user's session
		assertEquals("All Rooms", title());
		assertTrue(d.screen(), d.screen().contains("[8] Change Location"));
		// The titles are indexed by drawer row, so rows 0 to 4 must keep this order; row 3 shows
		// the logged-in user's own name.
		String[] titles = {"Quick Inspection", "All Rooms", "Inspected Rooms", "Maria Manager", "Open Issues"};
		for (int row = 0; row < titles.length; row++) {
			d.drawer(row);
			assertEquals(titles[row], title());
		}
		// With one location row 7 is Help, while row 8 holds Change Location for this user instead
		// of the limited user's Logout.
		d.drawer(7);
		assertEquals("Help", title());
	}

	@Test
	public void job07AllRoomsPagesIconsSearchAndRefresh() throws Exception {
		login("manager@example.com", "manager123");
		// The first page holds 10 of the 12 seed rooms, leaving 2 for page 2, whose button the
		// screen must show.
		assertEquals(10, listCount("all_room_list_view"));
		assertTrue(d.screen(), d.screen().contains("- \"2\""));
		assertEquals("101", rowText("all_room_list_view", 0, R.id.row_Item_text_view));
		// Rows 0 to 3 are rooms 101 to 104: 101 shows every mark empty and ic_inspected where
		// inspected 103 shows ic_complete, 102 is occupied, 103 is cleaned and 104 has an open
		// issue.
		assertEquals(R.drawable.ic_occupied_empty, icon("all_room_list_view", 0, R.id.row_item_occupied));
		assertEquals(R.drawable.ic_occupied, icon("all_room_list_view", 1, R.id.row_item_occupied));
		assertEquals(R.drawable.ic_complete, icon("all_room_list_view", 2, R.id.row_item_inspected));
		assertEquals(R.drawable.ic_inspected, icon("all_room_list_view", 0, R.id.row_item_inspected));
		assertEquals(R.drawable.ic_cleaned, icon("all_room_list_view", 2, R.id.row_item_cleaned));
		assertEquals(R.drawable.ic_cleaned_empty, icon("all_room_list_view", 0, R.id.row_item_cleaned));
		assertEquals(R.drawable.ic_issue, icon("all_room_list_view", 3, R.id.row_item_issues));
		assertEquals(R.drawable.ic_issue_empty, icon("all_room_list_view", 0, R.id.row_item_issues));
		// Page 2 holds the last two rooms, so its second row is 206.
		d.tap("2");
		assertEquals(2, listCount("all_room_list_view"));
		assertEquals("206", rowText("all_room_list_view", 1, R.id.row_Item_text_view));

		// Searching a tag narrows the list to the six rooms of that floor and stores the tag in
		// the selectedAllRoomSearchTag preference, which the cancelled logout below is expected to
		// restore into the search field.
		d.search("Floor 2");
		assertEquals(6, listCount("all_room_list_view"));
		assertEquals("201", rowText("all_room_list_view", 0, R.id.row_Item_text_view));
		assertEquals("Floor 2", AppSharedPreference.getString("selectedAllRoomSearchTag", "", d.activity()));
		// the tag stays on all rooms: back asks to log out, cancel puts it back into the search field
		backKey();
		d.dialog("Cancel");
		assertTrue(d.screen(), d.screen().contains("menu: [Floor 2 / action_search]"));
		// pull to refresh re-reads the rooms of the search: another device marked 201 occupied meanwhile
		dbQuery.db.execSQL("insert into RoomState (roomId, occupied, dateTime) values (?, 'true', ?)", new Object[] {201, DateTimeMehods.getCurrentDate()});
		pull();
		assertEquals(R.drawable.ic_occupied, icon("all_room_list_view", 0, R.id.row_item_occupied));
		// A search matching nothing leaves an empty list, which listCount reports as 0 also when
		// the adapter is null.
		d.search("no such room");
		assertEquals(0, listCount("all_room_list_view"));
	}

	@Test
	public void job08InspectedRoomsListAndSearch() throws Exception {
		login("manager@example.com", "manager123");
		// Drawer row 2 lists only inspected rooms, and with the seed data only 103 qualifies.
		d.drawer(2);
		assertEquals(1, listCount("all_room_list_view"));
		assertEquals("103", rowText("all_room_list_view", 0, R.id.row_Item_text_view));
		assertEquals(R.drawable.ic_complete, icon("all_room_list_view", 0, R.id.row_item_inspected));
		// its occupied mark opens inline, as on all rooms (OnClicklitnerInspected)
		tapInRow("all_room_list_view", 0, R.id.row_item_occupied);
		d.tap("occupied_click_view_occupied_btn");
		assertEquals("true;", q("select occupied from roomState where roomId = ?", "103"));

		// The search runs within the inspected rooms and keeps the title: Floor 1 still finds 103,
		// while 104 is not inspected and gives nothing.
		d.search("Floor 1");
		assertEquals("Inspected Rooms", title());
		assertEquals(1, listCount("all_room_list_view"));
		d.search("104");
		assertEquals(0, listCount("all_room_list_view"));
		// a room inspected meanwhile shows after pull to refresh
		d.search("10");
		// After inspectionStatus 'C' is stored for 101, the pull under the search 10 is expected
		// to find both 101 and 103.
		dbQuery.db.execSQL("update roomState set inspectionStatus = 'C' where roomId = ?", new Object[] {101});
		pull();
		assertEquals(2, listCount("all_room_list_view"));
	}

	@Test
	public void job09AssignedRoomsTimerAndCleaningPhoto() throws Exception {
		login("staff@example.com", "staff123");
		assertEquals("All Rooms", title());
		// For this staff user drawer row 3 lists three assigned rooms, 101 dirty with a zeroed
		// timer and 103 clean.
		d.drawer(3);
		assertEquals("Sam Staff", title());
		String screen = d.screen();
		assertTrue(screen, screen.contains("assigned_room_list [list, 3 rows]") && screen.contains("Room | 101 | Guest Room | Dirty | 00:00:00")
				&& screen.contains("Room | 103 | Guest Room | Clean"));

		d.settleTimeoutMs = 2000; // the running timer redraws all the time
		// Starting row 0 swaps the icon to the stop button and stores a startTime dated today;
		// starting row 1 while 101 runs is refused with a toast naming the running room.
		tapInRow("assigned_room_list", 0, R.id.startImageView);
		assertEquals(R.drawable.timer_stop_button, icon("assigned_room_list", 0, R.id.startImageView));
		assertTrue(q("select startTime from roomState where roomId = ?", "101").startsWith(DateTimeMehods.currentDateTime().substring(0, 10)));
		tapInRow("assigned_room_list", 1, R.id.startImageView);
		assertEquals("101,  cleaning in-progress.", d.lastToast());
		// Waiting 2.2 seconds lets at least two whole seconds pass, so the stored elapsedTime is
		// at least 2 and the row shows it as 00:00:ss, for example 00:00:02.
		d.waitFor(2.2);
		assertNotEquals("00:00:00", rowText("assigned_room_list", 0, R.id.timerTextView));
		tapInRow("assigned_room_list", 0, R.id.startImageView);
		// Once stopped the timer no longer redraws, so the longer settle wait is restored for the
		// steps that follow.
		d.settleTimeoutMs = 30000;
		assertEquals(R.drawable.timer_done_button, icon("assigned_room_list", 0, R.id.startImageView));
		assertEquals("Clean", rowText("assigned_room_list", 0, R.id.roomStatusTextView));
		// Stopping the timer marks room 101 clean, stored as roomStatusId 2 and shown as Clean.
		assertEquals("2;", q("select roomStatusId from roomState where roomId = ?", "101"));
		long elapsed = Long.parseLong(q("select elapsedTime from roomState where roomId = ?", "101").replace(";", ""));
		assertTrue("elapsed " + elapsed, elapsed >= 2);
		assertEquals(String.format("00:00:%02d", elapsed), rowText("assigned_room_list", 0, R.id.timerTextView));

		// The camera is opened twice on row 1, room 102: once cancelled with a toast, then
		// answered with a small file written as the shot.
		tapInRow("assigned_room_list", 1, R.id.cemraImageView);
		d.cameraCancel();
		assertEquals("Image capture cancelled", d.lastToast());
		tapInRow("assigned_room_list", 1, R.id.cemraImageView);
		File shot = File.createTempFile("shot", ".jpg");
		Files.write(shot.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
		d.camera(shot);
		// The text is split on commas and semicolons so row[0] and row[1] hold the two selected
		// columns; the copy must sit under RoomcheckerImages/1/1/102/ in the files dir with the
		// same bytes as the shot and upload status N.
		String[] row = q("select imagePath, uploadStatus from roomState where roomId = ?", "102").split("[,;]");
		assertEquals("N", row[1]);
		assertTrue(row[0], row[0].startsWith(RoomCheckerApplication.getInstance().getFilesDir().getPath() + "/RoomcheckerImages/1/1/102/"));
		assertArrayEquals(Files.readAllBytes(shot.toPath()), Files.readAllBytes(new File(row[0]).toPath()));

		// the door icon opens the marks of an occupied room: the first tap unmarks it
		tapInRow("assigned_room_list", 1, R.id.occupiedImageView);
		assertEquals("Unmark as\nOccupied", rowText("assigned_room_list", 1, R.id.occupied_click_view_occupied_btn));
		tapInRow("assigned_room_list", 1, R.id.occupied_click_view_occupied_btn);
		assertEquals("false;", q("select occupied from roomState where roomId = ?", "102"));

		// offline (no sync meanwhile), nine more rooms assigned today make a second page; a pull reloads that page
		d.drawer(6).dialog("OK");
		// Each room is deleted first so the insert leaves a single fresh state for today; with the
		// three rooms already assigned this makes twelve, ten on page 1 and two on page 2, and a
		// pull keeps page 2, whose first row is 205.
		for (int room : new int[] {104, 105, 106, 201, 202, 203, 204, 205, 206}) {
			dbQuery.db.execSQL("delete from roomState where roomId = ?", new Object[] {room});
			dbQuery.db.execSQL("insert into roomState (roomId, assingedStaffId, dateTime) values (?, 12, ?)", new Object[] {room, DateTimeMehods.getCurrentDate()});
		}
		d.drawer(3).tap("2");
		assertEquals(2, listCount("assigned_room_list"));
		pull();
		assertEquals(2, listCount("assigned_room_list"));
		assertEquals("205", rowText("assigned_room_list", 0, R.id.roomNoTextView));
	}

	@Test
	public void job09TimerStoppedInARebuiltListReleasesTheWakeLock() {
		// Room 105 is row 1 of the limited user's list; starting its timer takes the wake lock
		// captured here.
		login("limited@example.com", "limited123");
		d.drawer(3);
		d.settleTimeoutMs = 2000; // the running timer redraws all the time
		tapInRow("assigned_room_list", 1, R.id.startImageView); // room 105, the last row drawn
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());
		d.drawer(0).drawer(3); // the list is built again while the room is timed
		// Stopping from the rebuilt row must still release the lock taken by the first list,
		// checked on that same WakeLock object.
		tapInRow("assigned_room_list", 1, R.id.startImageView);
		assertEquals(R.drawable.timer_done_button, icon("assigned_room_list", 1, R.id.startImageView));
		assertFalse(lock.isHeld());
	}

	@Test
	public void job10OccupiedAndDoNotDisturbMarks() {
		login("manager@example.com", "manager123");
		// The panel of free room 101 offers to mark it; marking occupied then do not disturb
		// stores both flags as true, and tapping do not disturb again clears only dnd.
		tapInRow("all_room_list_view", 0, R.id.row_item_occupied);
		assertEquals(R.drawable.ic_occupied_blu, icon("all_room_list_view", 0, R.id.occupied_click_view_occupied_image));
		assertEquals("Mark as\nOccupied", text("occupied_click_view_occupied_btn"));
		d.tap("occupied_click_view_occupied_btn").tap("occupied_click_view_do_not_disturb_image");
		assertEquals("Unmark as\nOccupied", text("occupied_click_view_occupied_btn"));
		assertEquals("Remove\nDo Not Disturb", text("occupied_click_view_do_not_disturb_image"));
		assertEquals("true,true;", q("select occupied, dnd from roomState where roomId = ?", "101"));
		d.tap("occupied_click_view_do_not_disturb_image");
		assertEquals("true,false;", q("select occupied, dnd from roomState where roomId = ?", "101"));
		// tapping the mark again closes the row, which now shows the room occupied
		d.tap("occupied_click_view_occupied_image");
		assertEquals(R.drawable.ic_occupied, icon("all_room_list_view", 0, R.id.row_item_occupied));
		// a room already occupied opens with the occupied button set
		tapInRow("all_room_list_view", 1, R.id.row_item_occupied);
		assertEquals("Unmark as\nOccupied", text("occupied_click_view_occupied_btn"));
		assertEquals("Mark as\nDo Not Disturb", text("occupied_click_view_do_not_disturb_image"));
	}

	@Test
	public void job11RoomStatusAndAssignedStaff() {
		login("manager@example.com", "manager123");
		// The cleaned icon of room 101 opens the info panel with its staff, status, type and tags;
		// tapping the status opens a popup whose Clean item stores roomStatusId 2.
		tapInRow("all_room_list_view", 0, R.id.row_item_cleaned);
		assertEquals("Sam Staff", text("info_click_view_staff_editbox"));
		assertEquals("Dirty", text("info_click_view_room_editbox"));
		assertEquals("Guest Room", text("info_click_roomtype"));
		assertEquals("Floor 1", text("info_click_roomtags"));
		d.tap("info_click_view_room_editbox");
		assertTrue(d.screen(), d.screen().contains("-- popup"));
		d.tap("Clean");
		assertEquals("2;", q("select roomStatusId from roomState where roomId = ?", "101"));
		assertEquals("Clean", text("info_click_view_room_editbox"));
		// Choosing another staff from the popup stores that staff's id, 13, in assingedStaffId.
		d.tap("info_click_view_staff_editbox").tap("Lee Limited");
		assertEquals("13;", q("select assingedStaffId from roomState where roomId = ?", "101"));
		// closed and opened again, the row reads back what was stored; the room now counts as clean
		d.tap("info_click_view_cleaned_image");
		assertEquals(R.drawable.ic_cleaned, icon("all_room_list_view", 0, R.id.row_item_cleaned));
		tapInRow("all_room_list_view", 0, R.id.row_item_cleaned);
		assertEquals("Lee Limited", text("info_click_view_staff_editbox"));
		assertEquals("Clean", text("info_click_view_room_editbox"));
	}

	@Test
	public void job12RoomOpenIssuesInline() {
		login("manager@example.com", "manager123");
		// Row 3 is room 104, the only seed room with an open issue, so its panel lists exactly one
		// issue.
		tapInRow("all_room_list_view", 3, R.id.row_item_issues);
		assertEquals(R.drawable.ic_issue_blu, icon("all_room_list_view", 3, R.id.issues_click_view_issues_image));
		ListView issues = (ListView) d.find("issue_list_view");
		assertEquals(1, issues.getAdapter().getCount());
		assertTrue(d.screen(), d.screen().contains("Room | 104 | Mirror | Damaged | High"));
		// another room's issue icon moves the open list there; room 101 has none
		tapInRow("all_room_list_view", 0, R.id.row_item_issues);
		assertEquals(0, ((ListView) d.find("issue_list_view")).getAdapter().getCount());
		assertEquals("101", text("issues_click_view_roomNo"));
	}

	@Test
	public void job17OpenIssuesPagesExpandPhotosResolveFilterSearch() throws Exception {
		login("manager@example.com", "manager123");
		d.drawer(6).dialog("OK"); // offline: no background sync answer overwrites the resolve meanwhile
		RoomCheckerApplication app = RoomCheckerApplication.getInstance();
		// Ten stains plus the seed issue make eleven open issues: ten on page 1 and one on page 2.
		addTenStains();
		// Two files in the seed issue's image folder give it two photos; only their count matters
		// for the gallery below.
		File photos = new File(app.getFilesDir(), "RoomcheckerImages/1/1/seed_issue_1");
		photos.mkdirs();
		Files.write(new File(photos, "a.jpg").toPath(), new byte[] {1});
		Files.write(new File(photos, "b.jpg").toPath(), new byte[] {2});
		d.drawer(4);
		assertEquals(10, listCount("open_issues_list_view"));
		assertTrue(d.screen(), d.screen().contains("[0] Room | 104 | Mirror | Damaged | High"));
		d.tap("2");
		assertEquals(1, listCount("open_issues_list_view"));
		d.tap("1");

		// Row 0 expands to show the seed issue's comment, resolve image, date and thumbnails.
		d.row("open_issues_list_view", 0);
		assertEquals("Mirror is cracked", text("open_issues_Staff_click_comments"));
		// a finger put down on the resolve image as a scroll starts asks nothing
		View resolve = d.find("open_issues_click_image");
		resolve.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		resolve.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 1, 1, 0));
		// A down followed by a cancel is how a scroll takes a touch away; settling lets any
		// delayed handling run, so the null dialog shows that no resolve prompt came.
		d.settle();
		assertNull(d.dialog());
		// Only the year prefix is compared, since the shown date format may differ from
		// currentDateTime after its first four characters.
		assertTrue(text("open_issues_click_date").startsWith(DateTimeMehods.currentDateTime().substring(0, 4)));
		// Picasso loads the first photo on its own threads
		ImageView thumb = (ImageView) d.find("open_issues_click_image1");
		// Polls up to 30 times at 0.1 seconds, about three seconds, until the thumbnail receives a
		// drawable.
		for (int i = 0; i < 30 && thumb.getDrawable() == null; i++)
			d.waitFor(0.1);
		assertEquals("PicassoDrawable", thumb.getDrawable().getClass().getSimpleName()); // the photo, not the error icon
		d.tap("open_issues_click_image1");
		// Tapping the thumbnail opens a dialog whose Gallery adapter holds both photos written
		// above.
		assertEquals(2, first(d.dialog().getWindow().getDecorView(), Gallery.class).getAdapter().getCount());
		d.back();

		// The Damaged filter leaves only the seed issue; the search for Stain 3 then finds the
		// issue added on room 101's bed.
		d.menu("Damaged");
		assertEquals(1, listCount("open_issues_list_view"));
		d.search("Stain 3");
		assertEquals(1, listCount("open_issues_list_view"));
		assertTrue(d.screen(), d.screen().contains("[0] Room | 101 | Bed | Dirty | Low"));
		d.tap("open_issues_image");
		assertEquals("Are you sure you want to resolve this entry?", text("message"));
		// Confirming stores a fixedOn value for t_3 longer than five characters, and the list is
		// expected to show ten rows again.
		d.dialog("OK");
		assertTrue(q("select fixedOn from issue where tempId = ?", "t_3").length() > 5);
		assertEquals(10, listCount("open_issues_list_view"));
	}

	@Test
	public void openIssuesPullRebuildsPageButtons() {
		login("manager@example.com", "manager123");
		d.drawer(4);
		// One seed issue fits on one page; after ten more are added, the pull must rebuild the
		// page buttons so page 2 exists and holds the eleventh issue.
		assertEquals(1, listCount("open_issues_list_view"));
		addTenStains();
		pull();
		assertTrue(d.screen(), d.screen().contains("- \"2\""));
		d.tap("2");
		assertEquals(1, listCount("open_issues_list_view"));
	}

	@Test
	public void job22HelpVideoGuideAndContact() {
		login("manager@example.com", "manager123");
		d.drawer(7);
		// The help video view must load the URL from getHelpVideoUrl; onPageFinished is then
		// called on its WebViewClient the way the web view would on load.
		WebView video = (WebView) d.find("HelpView_Video");
		String url = shadowOf(video).getLastLoadedUrl();
		assertEquals(RoomCheckerApplication.getHelpVideoUrl(), url);
		assertTrue(url, url.startsWith("http"));
		// the page loads: the web view tells its client, which hides the progress bar
		shadowOf(video).getWebViewClient().onPageFinished(video, url);
		assertEquals(View.GONE, d.activity().findViewById(R.id.progressBar1).getVisibility());
		// Tapping the user guide and then the contact text must send, in that order, a view intent
		// to an http address and a dial intent with a tel URI.
		d.tap("user_guide_text_view").tap("help_textView2");
		List<Intent> out = d.externalIntents();
		assertEquals(Intent.ACTION_VIEW, out.get(0).getAction());
		assertTrue(out.get(0).getDataString(), out.get(0).getDataString().startsWith("http"));
		assertEquals(Intent.ACTION_DIAL, out.get(1).getAction());
		assertEquals("tel", out.get(1).getData().getScheme());
	}

	@Test
	public void job24DailyResetClearsStatesAndScoresOfAnEarlierDay() {
		login("staff@example.com", "staff123");
		d.drawer(6).dialog("OK"); // offline: no background sync brings the states back meanwhile
		// Backdating 104's state and a score of room 105 makes them rows the reset must remove,
		// while 101's score, inserted through insertItemScoring, must stay.
		dbQuery.db.execSQL("update roomState set dateTime = ? where roomId = ?", new Object[] {"2000-01-01 08:00:00", 104});
		dbQuery.db.execSQL("insert into ItemScoring (roomId, itemId, scoringDate, score) values (?, ?, ?, ?)", new Object[] {105, 1, "2000-01-01 08:00:00", 3});
		List<ItemListRow> rows = new ArrayList<ItemListRow>();
		rows.add(new ItemListRow("1", "Bedroom", "", "4", "1", "5", "1", "0"));
		new dbQuery().insertItemScoring(rows, "101");
		// Before the reset row 3, room 104, still shows as occupied.
		assertEquals(R.drawable.ic_occupied, icon("all_room_list_view", 3, R.id.row_item_occupied));
		// the app leaves the screen (camera) on one day and comes back on the next
		d.drawer(3);
		tapInRow("assigned_room_list", 0, R.id.cemraImageView);
		int today = DateTimeMehods.getDayOfCurrentDate();
		// Storing a dayOfDate other than today, 2 on the first of the month and otherwise the day
		// before, makes the return from the camera count as a new day, which is expected to run
		// the reset.
		RoomCheckerApplication.getInstance().loginPrefsEditor.putInt("dayOfDate", today == 1 ? 2 : today - 1).commit();
		d.cameraCancel();
		// After the reset 104 has no state row, 101 keeps its own, and the only score left belongs
		// to 101.
		assertEquals("", q("select roomId from roomState where roomId = ?", "104"));
		assertEquals("101;", q("select roomId from roomState where roomId = ?", "101"));
		assertEquals("101;", q("select roomId from ItemScoring"));
		d.drawer(1);
		// Reopening all rooms shows 104's occupied mark gone.
		assertEquals(R.drawable.ic_occupied_empty, icon("all_room_list_view", 3, R.id.row_item_occupied));
		// logged out and in again (remember me keeps the settings), the app still shows it is offline
		d.drawer(8).tap("login_screen_remember_checkbox").tap("login_screen_login_button");
		// The toolbar navigation icon is compared by resource id, and drawer row 6 must offer Go
		// Online, so the offline mode set earlier survives the logout and login.
		assertEquals(R.drawable.newicroomofline2, shadowOf(first(d.activity().getWindow().getDecorView(), Toolbar.class).getNavigationIcon()).getCreatedFromResId());
		assertTrue(d.screen(), d.screen().contains("[6] Go Online"));
	}

	@Test
	public void assignedRoomWithEmptyStartTimeCanStartCleaning() {
		login("staff@example.com", "staff123");
		// An empty startTime string, not null, must still leave the start button enabled.
		dbQuery.db.execSQL("update roomState set startTime = '' where roomId = ?", new Object[] {101});
		d.drawer(3);
		assertTrue(inRow("assigned_room_list", 0, R.id.startImageView).isEnabled());
	}

	@Test
	public void stoppingCleaningOfARoomWithoutStateChangesNothing() {
		login("staff@example.com", "staff123");
		// Room 201 has no roomState row after this login, so updateRoomStatus is expected to
		// report 0 updated rows.
		assertEquals("", q("select roomId from roomState where roomId = ?", "201"));
		assertEquals(0, new dbQuery().updateRoomStatus(DateTimeMehods.currentDateTime(), "12", "201"));
	}

	// ---- helpers ----

	/** Ten open issues "Stain 0" to "Stain 9" (t_0 to t_9) on room 101's bed, made on this device. */
	private static void addTenStains() {
		// The tests call this after logging in, since each issue takes the logged-in user from
		// RoomCheckerApplication.
		for (int i = 0; i < 10; i++)
			new dbQuery().insertIssuesByQuickInspection(DateTimeMehods.currentDateTime(), "Stain " + i, DateTimeMehods.currentDateTimeWithoutUTCTimeZone(),
					"t_" + i, "2", "3", "1", "101", RoomCheckerApplication.getInstance().getUserLoggedIn());
	}

	private int listCount(String listId) {
		ListView lv = (ListView) d.find(listId);
		// A list whose adapter was never set counts as empty instead of throwing.
		return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount();
	}

	private String rowText(String listId, int n, int viewId) {
		// The found view is cast to TextView, so viewId must name a text view within that row.
		return ((TextView) inRow(listId, n, viewId)).getText().toString();
	}

	/** The drawable resource an icon of row n shows. */
	private int icon(String listId, int n, int viewId) {
		// Compares by the resource id the drawable was created from, read through the Robolectric
		// shadow.
		return shadowOf(((ImageView) inRow(listId, n, viewId)).getDrawable()).getCreatedFromResId();
	}

	/** The user pulls the list down: the layout starts refreshing and tells its listener. */
	private void pull() {
		SwipeRefreshLayout s = (SwipeRefreshLayout) d.find("activity_main_swipe_refresh_layout");
		// setRefreshing alone does not notify the listener, so the mListener field is read by
		// reflection and onRefresh is called directly; the 1.2 second wait gives the reload time
		// to finish.
		s.setRefreshing(true);
		((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(s, "mListener")).onRefresh();
		d.waitFor(1.2);
	}
}
