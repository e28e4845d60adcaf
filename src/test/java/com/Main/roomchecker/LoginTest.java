/*
 * Runs the login screen through a Device that each test builds, launches, feeds credentials and
 * then inspects for the resulting activity, alert titles, toasts, outgoing intents, stored rooms
 * and preferences. Several tests change the environment before launching, such as taking back a
 * permission, pointing the server property at a closed port, or putting a config or localization
 * object, so setup must come before launch. One test calls HttpManager directly to check that a
 * queued answer still reaches its handler after a garbage collection.
 */
package com.Main.roomchecker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;

import com.Main.roomchecker.application.RoomCheckerApplication;
import com.Main.roomchecker.database.dbQuery;
import com.Main.roomchecker.network.HttpManager;
import com.Main.roomchecker.ui.activity.MainActivity;
import com.Main.roomchecker.ui.activity.SlideMenuActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.entity.StringEntity;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import device.Device;

/**
 * Jobs 1 to 5 and 26: logging in, the login screen's links, permissions, the app-update check,
 * labels from the downloaded localization file and usage records, against the backend stand-in.
 */
public class LoginTest extends AppTest {

	/** The device is there before the test launches the app (a test may take a permission back first). */
	@Before
	public void newDevice() {
		d = new Device();
	}

	/**
	 * Casts the current dialog to the platform AlertDialog and reads its title through the
	 * Robolectric shadow, so callers use it only right after a step that must show an alert.
	 */
	private String dialogTitle() {
		return shadowOf((AlertDialog) d.dialog()).getTitle().toString();
	}

	@Test
	public void managerLogsInAndTheMasterDataIsStored() {
		// The remember checkbox is ticked before logging in because the relaunch at the end
		// expects the email field to be filled in again.
		d.launch().tap("login_screen_remember_checkbox");
		// the manager's answer carries no staffAccessToApp flag at all, as a non-staff user's
		login("manager@example.com", "manager123");
		assertTrue(d.activity() instanceof SlideMenuActivity);
		assertEquals("All Rooms", title());
		// Twelve rooms are expected from the seed master data; the cursor is closed so later
		// queries in the test do not run against an open one.
		Cursor rooms = dbQuery.db.rawQuery("select name from Room", null);
		assertEquals(12, rooms.getCount());
		rooms.close();
		assertEquals("1", RoomCheckerApplication.getInstance().getLocationId());
		d.launch();
		assertEquals("manager@example.com", text("login_screen_email_editbox"));
	}

	@Test
	public void refusedLoginsShowTheirMessages() {
		d.launch();
		login("", "manager123");
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.enter_email_address), d.lastToast());
		login("manager@example.com", "");
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.enter_password), d.lastToast());
		login("manager@example.com", "wrong");
		assertEquals("Wrong Credentials", dialogTitle());
		// Closing each alert with back before the next attempt makes the next title read come from
		// the new alert, not the old one.
		d.back();
		login("expired@example.com", "expired123");
		assertEquals("Expired", dialogTitle());
		d.back();
		login("terms@example.com", "terms123");
		assertEquals("Alert", dialogTitle());
		d.dialog("Go to site");
		assertEquals("https://portal.example/app/login", d.externalIntents().get(0).getDataString());
		// The server property now points at a closed local port, so the connection fails; it is
		// set last because any later login in this test would fail the same way.
		System.setProperty("roomchecker.server", "http://127.0.0.1:1");
		login("manager@example.com", "manager123");
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.network_unavailable), d.lastToast());
		// A failed connection leaves the user on MainActivity instead of moving on.
		assertTrue(d.activity() instanceof MainActivity);
	}

	@Test
	public void answerSurvivesAGarbageCollectionBeforeItIsHandled() throws Exception {
		// A one-element array lets the anonymous handler hand the answer back, since it can only
		// capture effectively final locals.
		final String[] answer = new String[1];
		// The request goes straight through HttpManager with a JSON body, bypassing the login
		// screen, so only the delivery of this one answer is tested.
		HttpManager.postBody("webservice/auth", new StringEntity("{\"email\":\"manager@example.com\",\"password\":\"manager123\"}", "UTF-8"),
				RuntimeEnvironment.getApplication(), new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String response) {
						answer[0] = response;
					}
				});
		// The sleep gives the answer time to arrive before System.gc runs and settle lets it be
		// handled; if the handler had been collected, answer[0] would stay null and the assertion
		// would throw.
		Thread.sleep(2000);
		System.gc();
		d.settle();
		assertTrue(answer[0].contains("\"success\":\"1\""));
	}

	@Test
	public void loginScreenLinksOpenTheSitesAlsoAfterARefusedLogin() {
		d.launch();
		login("", "");
		d.tap("login_screen_forget_password");
		login("manager@example.com", "wrong").back();
		d.tap("login_screen_register_button").tap("login_screen_login_icon");
		// Three links are tapped, forgot password after an empty login, then register and the
		// login icon after a refused one; each must leave as ACTION_VIEW, the first pointing at
		// the forgot password page.
		assertEquals(3, d.externalIntents().size());
		for (Intent intent : d.externalIntents()) {
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
		}
		assertTrue(d.externalIntents().get(0).getData().getPath().endsWith("forgotPassword"));
	}

	@Test
	public void deniedPermissionAsksAgainWithItsReason() {
		// Denying the camera permission before launch makes the app ask again at start, with a
		// dialog titled by the permission string.
		d.deny(Manifest.permission.CAMERA).launch();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.permission), dialogTitle());
	}

	@Test
	public void newerVersionShowsTheUpdateDialogOnTheNextStart() throws Exception {
		// The config advertises versionCode 2 with minimum supported 1; the first start shows no
		// dialog, and only the next start, after the first activity finishes and work settles,
		// shows the update dialog with a negative button.
		putObject("config.txt", "{\"android\":{\"versionCode\":2,\"minimumSupportedVersionCode\":1}}".getBytes(StandardCharsets.UTF_8));
		d.launch();
		assertNull(d.dialog());
		d.activity().finish();
		// settle before the second launch lets the config download from the first start finish, so
		// the check on this start sees it.
		d.settle().launch();
		assertEquals("Room Checker", dialogTitle());
		assertNotNull(((AlertDialog) d.dialog()).getButton(AlertDialog.BUTTON_NEGATIVE));
	}

	@Test
	public void labelsComeFromTheDownloadedLocalizationFile() throws Exception {
		// The object is the local en.properties with one label replaced, so only that label
		// differs and the rest of the file still loads.
		putObject("localization-devices/en.properties",
				new String(Files.readAllBytes(new File("stubs/data/en.properties").toPath()), StandardCharsets.UTF_8)
						.replace("login.email=Email address", "login.email=E-mail from the file").getBytes(StandardCharsets.UTF_8));
		d.launch();
		login("manager@example.com", "manager123");
		Activity home = d.activity();
		// The relaunch shows the login screen again, where the email label must read the replaced
		// text; home keeps the activity reached by the login for the last check.
		d.launch();
		assertEquals("E-mail from the file", text("login_screen_email_text"));
		assertTrue(home instanceof SlideMenuActivity);
	}

	@Test
	public void requestsAndResponsesAreRecordedWithoutThePassword() throws Exception {
		d.launch();
		login("manager@example.com", "manager123");
		String records = records();
		assertTrue(records.contains("\"type\":\"Login\",") && records.contains("\"action\":\"Request\""));
		// (?s) lets .* span lines, while [^\n]* keeps the Master type and the Response action on
		// one record line; the password must appear in no record at all.
		assertTrue(records.matches("(?s).*\"type\":\"Master\",[^\n]*\"action\":\"Response\".*"));
		assertTrue(!records.contains("manager123"));
	}
}
