/*
 * Drives the logged-in app through local changes written with dbQuery, then waits for a background
 * or manual sync and checks both the local synched flags and what the server side received.
 * Changes from other users' devices come through other, which logs in over HTTP and posts one
 * call, so the device has new data to pull on its next pass. Local input is built by newIssue,
 * photo and issue. until polls the running app in real time, and connectivity raises the host's
 * network broadcast. Most tests begin with login, and each asserts only after the step it checks
 * has had time to run.
 */
package com.Main.roomchecker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.Main.roomchecker.application.RoomCheckerApplication;
import com.Main.roomchecker.database.dbQuery;
import com.Main.roomchecker.network.JsonParser;
import com.Main.roomchecker.pojo.ItemListRow;
import com.Main.roomchecker.utils.DateTimeMehods;
import com.Main.roomchecker.utils.Utils;

/**
 * Jobs 18-21, 23 and 25: background and manual sync, offline/online, change location, log out and
 * new-issue notifications, run on the device stand-in against the backend stand-in. The background
 * sync runs on a java ScheduledExecutor (first pass 10 s after SlideMenuActivity opens, then every
 * 30 s) that no looper clock drives, so tests wait real time for its first pass only.
 */
public class SyncTest extends AppTest {

	@Test
	public void job18BackgroundSyncSendsLocalChangesAndBringsOthers() throws Exception {
		// Seeded before the manager logs in: the staff user's issue o_1 for room 105 and its image
		// record, with the bytes put under the o_img.jpg key, so the device later has a photo
		// o_img to download.
		other("staff@example.com", "staff123", "webservice/issues/saveUpdate", "\"issues\":[" + issue("o_1", 105, "Sink leaks") + "]");
		other("staff@example.com", "staff123", "webservice/issuesImages/saveUpdate",
				"\"issues\":[{\"tempId\":\"o_1\",\"images\":[{\"tempId\":\"o_img\",\"imageName\":\"o_img.jpg\"}]}]");
		putObject("issue-images/1/1/o_img.jpg", new byte[] {1, 2, 3});
		login("manager@example.com", "manager123");
		RoomCheckerApplication app = RoomCheckerApplication.getInstance();
		// Read before any change so the later check can prove that a sync pass moved
		// lastSyncInspected forward; 0 is the default when nothing has been stored.
		long lastSync = app.loginPreferences.getLong("lastSyncInspected", 0);
		dbQuery dbq = new dbQuery();
		// One new issue with its photo (image tempId m_img, see newIssue) and, on the next line, a
		// cleaning photo 7001 for room 101; the usage-record check at the end tells these two
		// kinds apart.
		newIssue("m_1", "101", "Lamp broken", photo("m_img"));
		dbq.updateImageData("7001", photo("7001").getPath(), "101");
		// a room's inspection date set earlier today stays when the room changes again today
		String early = DateTimeMehods.getCurrentDate().substring(0, 10) + " 00:00:01";
		dbQuery.db.execSQL("update roomState set inspectionStatusDate = ? where roomId = ?", new Object[] {early, "102"});
		dbq.dndUpdate("true", app.getUserLoggedIn(), "102", "dnd");
		assertEquals(early + ";", q("select inspectionStatusDate from roomState where roomId = ?", "102"));
		List<ItemListRow> rows = new ArrayList<ItemListRow>();
		rows.add(new ItemListRow("1", "Bedroom", "", "4", "1", "5", "1", "0"));
		dbq.insertItemScoring(rows, "101");
		// Posted after login, so these are new to the device: issue o_2 for room 103 and room 105
		// marked occupied, both expected after the first background pass.
		other("staff@example.com", "staff123", "webservice/issues/saveUpdate", "\"issues\":[" + issue("o_2", 103, "Door squeaks") + "]");
		other("staff@example.com", "staff123", "webservice/roomAssignmentStatus/update", "\"roomAssignmentStatus\":[{\"roomId\":105,\"occupied\":\"1\"}]");

		// the first pass of the 30-s schedule comes 10 s after the slide menu opened
		until(15, () -> q("select synched from ItemScoring where roomId = ? and itemId = 1", "101").equals("true;"));
		assertEquals("true;", q("select synched from issue where tempId = ?", "m_1"));
		assertEquals("true;", q("select synched from roomState where roomId = ?", "102"));
		assertTrue(app.loginPreferences.getLong("lastSyncInspected", 0) > lastSync);
		assertEquals("Lamp broken", find(ask("webservice/issues/saveUpdate", "inspectionIssues"), "tempId", "m_1").path("description").asText());
		assertTrue(find(ask("webservice/roomAssignmentStatus/update", "roomAssignmentStatus"), "roomId", "102").path("doNotDisturb").asBoolean());
		assertEquals(4, find(ask("webservice/itemScoring/update", "itemScorings"), "roomId", "101").path("score").asInt());
		assertTrue(s3Has("issue-images/1/1/m_img.jpg"));
		assertTrue(s3Has("issue-images/1/1/7001.jpg"));
		// what the other user changed
		assertEquals("true;", q("select occupied from roomState where roomId = ?", "105"));
		// Downloading the other user's photo is awaited on its own, with up to 5 more seconds
		// after the sync pass already seen.
		until(5, () -> q("select isDownloaded from issueImage where tempId = ?", "o_img").equals("true;"));
		assertTrue(new File(q("select filePath from issueImage where tempId = ?", "o_img").replace(";", "")).isFile());
		d.drawer(4);
		assertTrue(d.screen(), d.screen().contains("Room | 103 | Carpet | Dirty | High"));
		// the usage records tell issue photos from cleaning photos
		String done = "(?s).*\"type\":\"ImageUploadingCompleted\",[^\n]*\"action\":\"%s\",[^\n]*%s.*";
		Callable<Boolean> both = () -> records().matches(String.format(done, "issue-image", "m_img")) && records().matches(String.format(done, "clean-image", "7001"));
		until(5, both);
		// Asserted once more after the wait, with the whole record text as the failure message,
		// because until itself only stops waiting and never fails.
		assertTrue(records(), both.call());
	}

	@Test
	public void resolveMadeWhileASyncAnswerIsOnItsWayIsKept() throws Exception {
		login("manager@example.com", "manager123");
		// Goes offline first, the step job20 shows setting IsOffline, so no background pass sends
		// the resolve before the stale answer is applied.
		d.drawer(6).dialog("OK");
		RoomCheckerApplication app = RoomCheckerApplication.getInstance();
		// A saveUpdate answer taken before the resolve plays the part of a reply already on its
		// way; it is applied only after seed_issue_1 is resolved locally.
		String answer = answer("webservice/issues/saveUpdate").toString();
		new dbQuery().updateOpenIssues(DateTimeMehods.currentDateTime(), app.getUserLoggedIn(), DateTimeMehods.currentDateTime(), "seed_issue_1");
		new dbQuery().insertIssues(JsonParser.issueJson(answer), app);
		// The stale answer must not mark the resolved issue as synched, or the resolve would never
		// be sent.
		assertEquals("false;", q("select synched from issue where tempId = ?", "seed_issue_1"));
	}

	@Test
	public void job19ManualSyncOfSettingsAndInspections() throws Exception {
		login("manager@example.com", "manager123");
		// Deleting room 106 on the device gives the settings sync something it must bring back.
		dbQuery.db.execSQL("delete from Room where id = ?", new Object[] {106});
		d.drawer(5).dialog("Sync settings");
		assertNull(d.dialog());
		assertEquals("106;", q("select id from Room where id = ?", "106"));

		newIssue("m_2", "101", "Curtain torn", photo("m_img2"));
		other("staff@example.com", "staff123", "webservice/issues/saveUpdate", "\"issues\":[" + issue("o_3", 104, "Bulb out") + "]");
		// One inspections sync both sends m_2 and pulls o_3, which the staff user posted just
		// before.
		d.drawer(5).dialog("Sync inspections");
		assertNull(d.dialog());
		assertEquals("true;", q("select synched from issue where tempId = ?", "m_2"));
		assertEquals("Curtain torn", find(ask("webservice/issues/saveUpdate", "inspectionIssues"), "tempId", "m_2").path("description").asText());
		assertEquals("true;", q("select synched from issue where tempId = ?", "o_3"));
		// the photo went up meanwhile; the next sync sends its record (issuesImages/saveUpdate)
		d.drawer(5).dialog("Sync inspections");
		assertEquals("m_img2.jpg", find(ask("webservice/issues/saveUpdate", "inspectionIssues"), "tempId", "m_2").path("images").path(0).path("imageName").asText());
		assertEquals("true;", q("select sync from issueImage where tempId = ?", "m_img2"));
	}

	@Test
	public void job20OfflineKeepsChangesUntilOnline() throws Exception {
		login("manager@example.com", "manager123");
		RoomCheckerApplication app = RoomCheckerApplication.getInstance();
		d.drawer(6).dialog("OK");
		assertEquals("true", app.loginPreferences.getString("IsOffline", ""));
		assertEquals(R.drawable.newicroomofline2, icon());
		assertTrue(d.screen(), d.screen().contains("Go Online"));
		new dbQuery().dndUpdate("true", app.getUserLoggedIn(), "103", "dnd");
		// Waits 12 s, past the 10-s first pass, so a background pass has had its chance while
		// offline; the dnd change must still be unsynched.
		d.waitFor(12);
		assertEquals("false;", q("select synched from roomState where roomId = ?", "103"));

		d.drawer(6).dialog("OK");
		assertEquals("false", app.loginPreferences.getString("IsOffline", ""));
		assertEquals(R.drawable.newicroomonline1, icon());
		// Back online, the change must go out within 15 s and reach the server with doNotDisturb
		// set.
		until(15, () -> q("select synched from roomState where roomId = ?", "103").equals("true;"));
		assertTrue(find(ask("webservice/roomAssignmentStatus/update", "roomAssignmentStatus"), "roomId", "103").path("doNotDisturb").asBoolean());

		// the same through UpdateReceiver when the host reports the network gone and back (wifi, then wifi with mobile data)
		connectivity(false, false);
		assertEquals("true", app.loginPreferences.getString("IsOffline", ""));
		assertEquals(R.drawable.newicroomofline2, icon());
		connectivity(true, false);
		assertEquals("false", app.loginPreferences.getString("IsOffline", ""));
		assertEquals(R.drawable.newicroomonline1, icon());
		// Dropping the network again before reporting wifi with mobile data also up shows the app
		// comes back online in that case too.
		connectivity(false, false);
		connectivity(true, true);
		assertEquals("false", app.loginPreferences.getString("IsOffline", ""));
		assertEquals(R.drawable.newicroomonline1, icon());
	}

	@Test
	public void job21ChangeLocationSyncsThenShowsTheOtherLocation() throws Exception {
		login("manager@example.com", "manager123");
		newIssue("m_3", "102", "Tap drips", null);
		// The sync runs as part of changing location: m_3 is already synched and on the server
		// right after this step, before any location is chosen.
		d.drawer(8);
		assertEquals("true;", q("select synched from issue where tempId = ?", "m_3"));
		assertEquals("Tap drips", find(ask("webservice/issues/saveUpdate", "inspectionIssues"), "tempId", "m_3").path("description").asText());
		assertEquals("Main Building", text("currentLocationTextView"));
		d.row("rv_list", 0).tap("btnChange");
		// The first row's Change button picks the location with id "2", and the list then holds
		// that location's 3 rooms, among them A1 and not 101.
		assertEquals("2", RoomCheckerApplication.getInstance().loginPreferences.getString("locationId", ""));
		String screen = d.screen();
		assertTrue(screen, screen.contains("all_room_list_view [list, 3 rows]") && screen.contains("Room | A1") && !screen.contains("Room | 101"));
		assertEquals("Location has been changed successfully", d.lastToast());

		ConnectivityManager cm = (ConnectivityManager) RoomCheckerApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the same step must only show a toast mentioning online, with no
		// dialog opened.
		shadowOf(cm).setActiveNetworkInfo(null);
		d.drawer(8);
		assertTrue(d.lastToast(), d.lastToast().contains("online"));
		assertNull(d.dialog());
	}

	@Test
	public void job23LogoutSyncsAndBackAsksFirst() throws Exception {
		login("manager@example.com", "manager123");
		newIssue("m_4", "101", "Chair broken", null);
		// Back on the slide menu asks before logging out; Cancel must leave SlideMenuActivity in
		// front.
		backKey();
		assertEquals("You will be logged out. Do you want to continue?", text("message"));
		d.dialog("Cancel");
		assertEquals("SlideMenuActivity", d.activity().getClass().getSimpleName());
		// Logging out returns to MainActivity with its login button, and m_4 must have reached the
		// server on the way.
		d.drawer(9);
		assertEquals("MainActivity", d.activity().getClass().getSimpleName());
		assertNotNull(d.find("login_screen_login_button"));
		assertEquals("Chair broken", find(ask("webservice/issues/saveUpdate", "inspectionIssues"), "tempId", "m_4").path("description").asText());
	}

	@Test
	public void job25NewIssueInMyRoomTodayIsNotified() throws Exception {
		login("staff@example.com", "staff123");
		// room 101 is assigned to this user today, room 104 to another
		other("manager@example.com", "manager123", "webservice/issues/saveUpdate",
				"\"issues\":[" + issue("n_1", 101, "Carpet stained") + "," + issue("n_2", 104, "Not mine") + "]");
		NotificationManager nm = (NotificationManager) RoomCheckerApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
		// Waits for the first notification, then counts all of them, so a second one posted by
		// then fails the size check.
		until(15, () -> !shadowOf(nm).getAllNotifications().isEmpty());
		List<Notification> all = shadowOf(nm).getAllNotifications();
		assertEquals(1, all.size());
		assertEquals(R.layout.custom_notification, all.get(0).contentView.getLayoutId());
		// Inflates the notification's remote view with the application context so its title and
		// message TextViews can be read.
		View v = all.get(0).contentView.apply(RoomCheckerApplication.getInstance(), null);
		String text = ((TextView) v.findViewById(R.id.notification_title)).getText() + " / " + ((TextView) v.findViewById(R.id.notification_message)).getText();
		assertTrue(text, text.contains("High") && text.contains("101") && text.contains("Carpet"));
		// tapping it opens the assigned rooms
		all.get(0).contentIntent.send();
		d.settle();
		assertTrue(d.screen(), d.screen().contains("assigned_room_list [list, 3 rows]"));
	}

	@Test
	public void datesOfTodaysDayNumberInAnotherYearAreNotToday() {
		assertTrue(Utils.isSameDayInspection(new Timestamp(System.currentTimeMillis())));
		// Replacing the year with 2000 keeps month and day, so both checks must compare the year
		// too, not only the day number.
		assertFalse(Utils.isSameDayInspection(Timestamp.valueOf("2000" + DateTimeMehods.getCurrentDate().substring(4))));
		assertTrue(DateTimeMehods.isDateSame(DateTimeMehods.getCurrentDate()));
		assertFalse(DateTimeMehods.isDateSame("2000" + DateTimeMehods.getCurrentDate().substring(4)));
	}

	@Test
	public void lastSyncShowsInTheLocationsZone() {
		RoomCheckerApplication.setTimezone("Asia/Kolkata");
		// Epoch 0 is midnight UTC and Asia/Kolkata is 5 h 30 min ahead, so the 12-hour string must
		// read 05:30:00 AM on 1970-01-01.
		assertEquals("1970-01-01 05:30:00 AM", DateTimeMehods.LongTo12HourString(0L));
	}

	// ---- helpers ----

	/** The host's connectivity broadcast for wifi coming or going, with mobile data on or off. */
	private void connectivity(boolean connected, boolean mobileData) {
		// Wifi's NetworkInfo follows connected in both its detailed and plain state; it is both
		// sent in the broadcast and made the active network.
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
		ConnectivityManager cm = (ConnectivityManager) RoomCheckerApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Mobile data is set separately, with its availability flag following mobileData, so
		// mobile reads as up only when asked for.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(mobileData ? NetworkInfo.DetailedState.CONNECTED
				: NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, mobileData, mobileData ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
		// A null active network is how a full disconnect looks to code that asks the
		// ConnectivityManager.
		shadowOf(cm).setActiveNetworkInfo(connected ? wifi : null);
		Intent i = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
		i.putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, wifi);
		// The extras mirror the platform broadcast: the wifi info, and EXTRA_NO_CONNECTIVITY true
		// only when disconnected.
		i.putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, !connected);
		// Reaches every receiver registered for CONNECTIVITY_ACTION, which is how the app learns
		// of the change.
		RoomCheckerApplication.getInstance().sendBroadcast(i);
		d.settle();
	}

	/** The resource the action bar's home (online/offline) icon was made from. */
	private int icon() {
		// Takes the first Toolbar below the decor view and asks Robolectric's drawable shadow
		// which resource its navigation icon came from, for comparison with the online and offline
		// drawables.
		return shadowOf(first(d.activity().getWindow().getDecorView(), Toolbar.class).getNavigationIcon()).getCreatedFromResId();
	}

	/** Lets the app run until cond holds or seconds have passed. */
	private void until(double seconds, Callable<Boolean> cond) throws Exception {
		// The deadline is fixed once: for 15 s it lies 15000 ms ahead. cond is checked before
		// every half-second wait, so a condition already true costs no wait, and on timeout the
		// method just returns, leaving the failure to the caller's asserts.
		long end = System.currentTimeMillis() + (long) (seconds * 1000);
		while (!cond.call() && System.currentTimeMillis() < end)
			d.waitFor(0.5);
	}

	/** An issue reported on the device, as quick inspect stores it (item 1, damaged, medium), with an optional photo. */
	private static void newIssue(String tempId, String roomId, String comment, File photo) {
		RoomCheckerApplication app = RoomCheckerApplication.getInstance();
		dbQuery dbq = new dbQuery();
		// Stores the issue as quick inspection would, stamped with two current-time values from
		// DateTimeMehods and owned by the logged-in user.
		dbq.insertIssuesByQuickInspection(DateTimeMehods.currentDateTime(), comment, DateTimeMehods.currentDateTimeWithoutUTCTimeZone(), tempId, "3", "2",
				"1", roomId, app.getUserLoggedIn());
		// The image tempId is the file name without .jpg, so photo("m_img2") gives an image record
		// m_img2, which the tests look up by that tempId.
		if (photo != null)
			dbq.insertImageData(photo.getName().replace(".jpg", ""), tempId, photo.getName(), app.getUserLoggedIn(), photo.getPath());
	}

	private static File photo(String name) throws Exception {
		// Writes a five-byte file under the app's files directory, replacing any earlier file of
		// that name.
		File f = new File(RoomCheckerApplication.getInstance().getFilesDir(), name + ".jpg");
		FileOutputStream out = new FileOutputStream(f);
		out.write(new byte[] {(byte) 0xFF, (byte) 0xD8, 7, (byte) 0xFF, (byte) 0xD9});
		out.close();
		return f;
	}

	private static String issue(String tempId, int roomId, String text) {
		// tempId and text go into the JSON unescaped, so they must hold no quotes or backslashes;
		// inspectionDate is the current time in milliseconds, so the issue counts as made now.
		return "{\"tempId\":\"" + tempId + "\",\"roomId\":" + roomId + ",\"itemId\":2,\"conditionTypeId\":2,\"priorityTypeId\":1,\"description\":\"" + text
				+ "\",\"inspectionDate\":" + System.currentTimeMillis() + "}";
	}

	/** Another user's device: logs in over HTTP and sends one call. */
	private JsonNode other(String email, String password, String path, String json) throws Exception {
		// The auth answer supplies the user id, token and default location id, which are passed
		// with the body to the one call.
		JsonNode auth = new ObjectMapper().readTree(post("webservice/auth", "{\"email\":\"" + email + "\",\"password\":\"" + password + "\"}"));
		JsonNode user = auth.path("user");
		return call(path, user.path("id").asText(), auth.path("token").asText(), user.path("defaultLocation").path("id").asText(), json);
	}

	private boolean s3Has(String key) throws Exception {
		// Sends a GET for the object path under roomchecker-prod and counts only status 200 as
		// present.
		return ((HttpURLConnection) new URL(server() + "roomchecker-prod/" + key).openConnection()).getResponseCode() == 200;
	}
}
