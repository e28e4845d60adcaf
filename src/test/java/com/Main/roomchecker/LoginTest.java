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
import android.widget.TextView;

import com.Main.roomchecker.application.RoomCheckerApplication;
import com.Main.roomchecker.database.dbQuery;
import com.Main.roomchecker.network.HttpManager;
import com.Main.roomchecker.ui.activity.MainActivity;
import com.Main.roomchecker.ui.activity.SlideMenuActivity;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.entity.StringEntity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import device.FreshProcessRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import device.Device;

/**
 * Jobs 1 to 5 and 26: logging in, the login screen's links, permissions, the app-update check,
 * labels from the downloaded localization file and usage records, against the backend stand-in.
 */
@RunWith(FreshProcessRunner.class)
public class LoginTest {

    private BackendServer server;
    private Device device;

    @Before
    public void start() throws Exception {
        server = BackendServer.start(0);
        System.setProperty("roomchecker.server", "http://127.0.0.1:" + server.port());
        device = new Device();
    }

    @After
    public void stop() {
        device.close();
        server.stop();
    }

    private void login(String email, String password) {
        device.type("login_screen_email_editbox", email).type("login_screen_password_editbox", password)
                .tap("login_screen_login_button");
    }

    private String title() {
        return shadowOf((AlertDialog) device.dialog()).getTitle().toString();
    }

    /** Puts an object into the backend's bucket, as an operator would. */
    private void putObject(String key, String content) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/roomchecker-prod/" + key).openConnection();
        c.setRequestMethod("PUT");
        c.setDoOutput(true);
        OutputStream out = c.getOutputStream();
        out.write(content.getBytes(StandardCharsets.UTF_8));
        out.close();
        assertEquals(200, c.getResponseCode());
    }

    @Test
    public void managerLogsInAndTheMasterDataIsStored() {
        device.launch().tap("login_screen_remember_checkbox");
        login("manager@example.com", "manager123");
        assertTrue(device.activity() instanceof SlideMenuActivity);
        assertEquals("All Rooms", ((SlideMenuActivity) device.activity()).getSupportActionBar().getTitle().toString());
        Cursor rooms = dbQuery.db.rawQuery("select name from Room", null);
        assertEquals(12, rooms.getCount());
        rooms.close();
        assertEquals("1", RoomCheckerApplication.getInstance().getLocationId());
        device.launch();
        assertEquals("manager@example.com", ((TextView) device.find("login_screen_email_editbox")).getText().toString());
    }

    @Test
    public void refusedLoginsShowTheirMessages() {
        device.launch();
        login("", "manager123");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.enter_email_address), device.lastToast());
        login("manager@example.com", "");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.enter_password), device.lastToast());
        login("manager@example.com", "wrong");
        assertEquals("Wrong Credentials", title());
        device.back();
        login("expired@example.com", "expired123");
        assertEquals("Expired", title());
        device.back();
        System.setProperty("roomchecker.server", "http://127.0.0.1:1");
        login("manager@example.com", "manager123");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.network_unavailable), device.lastToast());
        assertTrue(device.activity() instanceof MainActivity);
    }

    @Test
    public void answerSurvivesAGarbageCollectionBeforeItIsHandled() throws Exception {
        final String[] answer = new String[1];
        HttpManager.postBody("webservice/auth", new StringEntity("{\"email\":\"manager@example.com\",\"password\":\"manager123\"}", "UTF-8"),
                RuntimeEnvironment.getApplication(), new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(String response) {
                        answer[0] = response;
                    }
                });
        Thread.sleep(2000);
        System.gc();
        device.settle();
        assertTrue(answer[0].contains("\"success\":\"1\""));
    }

    @Test
    public void loginScreenLinksOpenTheSites() {
        device.launch();
        device.tap("login_screen_forget_password").tap("login_screen_register_button").tap("login_screen_login_icon");
        assertEquals(3, device.externalIntents().size());
        for (Intent intent : device.externalIntents()) {
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
        }
        assertTrue(device.externalIntents().get(0).getData().getPath().endsWith("forgotPassword"));
    }

    @Test
    public void deniedPermissionAsksAgainWithItsReason() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        device.launch();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.permission), title());
    }

    @Test
    public void newerVersionShowsTheUpdateDialogOnTheNextStart() throws Exception {
        putObject("config.txt", "{\"android\":{\"versionCode\":2,\"minimumSupportedVersionCode\":1}}");
        device.launch();
        assertNull(device.dialog());
        device.activity().finish();
        device.settle().launch();
        assertEquals("Room Checker", title());
        assertNotNull(((AlertDialog) device.dialog()).getButton(AlertDialog.BUTTON_NEGATIVE));
    }

    @Test
    public void labelsComeFromTheDownloadedLocalizationFile() throws Exception {
        putObject("localization-devices/en.properties",
                new String(Files.readAllBytes(new File("stubs/data/en.properties").toPath()), StandardCharsets.UTF_8)
                        .replace("login.email=Email address", "login.email=E-mail from the file"));
        device.launch();
        login("manager@example.com", "manager123");
        Activity home = device.activity();
        device.launch();
        assertEquals("E-mail from the file", ((TextView) device.find("login_screen_email_text")).getText().toString());
        assertTrue(home instanceof SlideMenuActivity);
    }

    @Test
    public void requestsAndResponsesAreRecordedWithoutThePassword() throws Exception {
        device.launch();
        login("manager@example.com", "manager123");
        String records = new String(Files.readAllBytes(new File(RuntimeEnvironment.getApplication()
                .getDir("firehose", 0), "roomchecker-usage.records").toPath()), StandardCharsets.UTF_8);
        assertTrue(records.contains("\"type\":\"Login\",") && records.contains("\"action\":\"Request\""));
        assertTrue(records.matches("(?s).*\"type\":\"Master\",[^\n]*\"action\":\"Response\".*"));
        assertTrue(!records.contains("manager123"));
    }
}
