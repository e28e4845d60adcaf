package com.Main.roomchecker;

import static org.junit.Assert.assertEquals;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.IOUtils;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;

import android.database.Cursor;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.Main.roomchecker.application.RoomCheckerApplication;
import com.Main.roomchecker.database.dbQuery;
import com.Main.roomchecker.utils.requestValidation;

import backend.BackendServer;
import device.Device;
import device.FreshProcessRunner;

/**
 * What the app's tests share: each test runs in a fresh app process against its own backend
 * stand-in (the app reaches it through roomchecker.server), on a device closed after the test.
 */
@RunWith(FreshProcessRunner.class)
public abstract class AppTest {

	protected BackendServer server;
	protected Device d;

	@Before
	public void startBackend() throws Exception {
		server = BackendServer.start(0);
		System.setProperty("roomchecker.server", "http://127.0.0.1:" + server.port());
	}

	@After
	public void closeDeviceAndBackend() {
		if (d != null)
			d.close();
		server.stop();
	}

	/** Logs in on the login screen shown; with no device yet, first launches the app on a new one. */
	protected Device login(String email, String password) {
		if (d == null)
			d = new Device().launch();
		return d.type("login_screen_email_editbox", email).type("login_screen_password_editbox", password).tap("login_screen_login_button");
	}

	/** The title the action bar shows. */
	protected String title() {
		return String.valueOf(((AppCompatActivity) d.activity()).getSupportActionBar().getTitle());
	}

	/** The text of the view with that id (e.g. "message", a dialog's message). */
	protected String text(String id) {
		return ((TextView) d.find(id)).getText().toString();
	}

	/** The back key as the host delivers it: down, then up. */
	protected void backKey() {
		d.activity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		d.activity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		d.settle();
	}

	/** The view viewId in row n of the list. */
	protected View inRow(String listId, int n, int viewId) {
		ListView lv = (ListView) d.find(listId);
		return lv.getChildAt(n - lv.getFirstVisiblePosition()).findViewById(viewId);
	}

	/** Taps the view viewId in row n of the list, as a finger on that row does. */
	protected void tapInRow(String listId, int n, int viewId) {
		inRow(listId, n, viewId).performClick();
		d.settle();
	}

	/** The first view of that type in v's tree. */
	@SuppressWarnings("unchecked")
	protected static <T> T first(View v, Class<T> type) {
		if (type.isInstance(v))
			return (T) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T f = first(((ViewGroup) v).getChildAt(i), type);
			if (f != null)
				return f;
		}
		return null;
	}

	/** Rows of the local database, columns joined by ',' and rows ended by ';'. */
	protected static String q(String sql, String... args) {
		Cursor c = new dbQuery().selectQueryOneArg(sql, args);
		StringBuilder sb = new StringBuilder();
		while (c.moveToNext())
			for (int i = 0; i < c.getColumnCount(); i++)
				sb.append(c.getString(i)).append(i + 1 < c.getColumnCount() ? "," : ";");
		c.close();
		return sb.toString();
	}

	/** The app's usage records, one a line. */
	protected String records() {
		return String.join("\n", d.records());
	}

	protected String server() {
		return "http://127.0.0.1:" + server.port() + "/";
	}

	/** Puts an object into the backend's bucket, as an operator would. */
	protected void putObject(String key, byte[] data) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(server() + "roomchecker-prod/" + key).openConnection();
		c.setDoOutput(true);
		c.setRequestMethod("PUT");
		OutputStream out = c.getOutputStream();
		out.write(data);
		out.close();
		assertEquals(200, c.getResponseCode());
	}

	/** What the backend holds for the logged-in user's location, asked the way the app asks (lastSyncTimeStamp 0). */
	protected JsonNode ask(String path, String listName) throws Exception {
		return answer(path).path(listName);
	}

	/** The backend's whole answer to that ask. */
	protected JsonNode answer(String path) throws Exception {
		RoomCheckerApplication app = RoomCheckerApplication.getInstance();
		String token = app.loginPreferences.getString("token", "");
		return call(path, app.getUserLoggedIn(), token, app.getLocationId(), "\"lastSyncTimeStamp\":0");
	}

	/** Sends one call of the web service as that user, with the fields of json after the user's. */
	protected JsonNode call(String path, String userId, String token, String locationId, String json) throws Exception {
		return new ObjectMapper().readTree(post(path, "{\"userId\":\"" + userId + "\",\"token\":\"" + token + "\",\"locationId\":\"" + locationId
				+ "\",\"hash\":\"" + requestValidation.getEncryptString(path, userId, locationId, token) + "\"," + json + "}"));
	}

	protected String post(String path, String body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(server() + "app/" + path).openConnection();
		c.setDoOutput(true);
		c.setRequestMethod("POST");
		c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
		return IOUtils.toString(c.getInputStream(), "UTF-8");
	}

	/** The first row of the list that has these values: field, value, field, value... */
	protected static JsonNode find(JsonNode list, String... fieldsAndValues) {
		for (JsonNode n : list) {
			boolean all = true;
			for (int i = 0; i < fieldsAndValues.length; i += 2)
				all &= n.path(fieldsAndValues[i]).asText().equals(fieldsAndValues[i + 1]);
			if (all)
				return n;
		}
		throw new AssertionError("no " + String.join(" ", fieldsAndValues) + " in " + list);
	}
}
