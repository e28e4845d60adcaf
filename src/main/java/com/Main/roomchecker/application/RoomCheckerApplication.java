/*
 * Holds the process-wide state the screens share and the services set up once per process.
 * onCreate has to run first: it records the application as instance and context, opens the
 * "loginPrefs" preferences, stores "en" as the preferred language when none is set, initializes
 * DatabaseManager and creates the Firehose recorder. Static fields carry session flags, the
 * selected room and the timer-thread and handler maps, read and written through static accessors.
 * Instance fields carry the logged-in user's company, location and ids, and
 * createDataToSendFireHose copies these into each usage record. getTransferUtility builds one S3
 * transfer client on its first call and returns that client afterward, and getProperty reads keys
 * from the downloaded localization file.
 */
package com.Main.roomchecker.application;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;

import com.Main.roomchecker.R;
import com.Main.roomchecker.adapter.AssignedRoomAdapter;
import com.Main.roomchecker.constants.AppSettings;
import com.Main.roomchecker.database.DatabaseContext;
import com.Main.roomchecker.database.dbUtils.DatabaseHelper;
import com.Main.roomchecker.database.dbUtils.DatabaseManager;
import com.Main.roomchecker.network.HttpManager;
import com.Main.roomchecker.pojo.AllRooms;
import com.Main.roomchecker.pojo.ItemListRow;
import com.Main.roomchecker.preference.AppSharedPreference;
import com.Main.roomchecker.preference.PrefConstants;
import com.Main.roomchecker.ui.activity.SlideMenuActivity;
import com.Main.roomchecker.utils.Utils;
import com.amazonaws.auth.AnonymousAWSCredentials;
import com.amazonaws.mobileconnectors.kinesis.kinesisfirehose.KinesisFirehoseRecorder;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;

import org.apache.commons.io.IOUtils;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * The application object: the session state the screens share, the localization lookup, the S3
 * transfer client and the usage records.
 */
public class RoomCheckerApplication extends DatabaseContext {

	private static final String S3_ENDPOINT = "https://s3.amazonaws.com";
	private static final String FIREHOSE_STREAM = "roomchecker-usage";

	/**
	 * Set in onCreate, so getInstance returns null before then; getLocalizationFile reads
	 * preferences through this field.
	 */
	private static RoomCheckerApplication instance;
	/**
	 * Starts as the application, but setContext can replace it with any other Context, and
	 * getContext then returns that one to every caller.
	 */
	private static Context context;
	private static Activity slidecontext;
	private static TransferUtility transferUtility;

	/**
	 * Public mutable maps shared by every screen in the process. Nothing here clears them, so
	 * entries stay until their users remove them or the process ends.
	 */
	public static Map<String, AssignedRoomAdapter.UpdateTimerThread> threadMap = new HashMap<String, AssignedRoomAdapter.UpdateTimerThread>();
	public static Map<String, Handler> handlerMap = new HashMap<String, Handler>();
	public static Map<Integer, String> idMap = new HashMap<Integer, String>();
	public static String roomId;
	public static String roomNo;
	public static AllRooms selectedRoom;

	/**
	 * Static session flags live only in memory and start at these defaults in every new process,
	 * so a value that must outlast a restart has to be kept in preferences as well.
	 */
	private static boolean login;
	private static boolean isLoginButtonOn = true;
	/**
	 * A boxed Boolean: setIsStaffUser can store null, getIsStaffUser then returns null, and
	 * unboxing that result in a condition throws.
	 */
	private static Boolean isStaffUser = false;
	private static boolean staffHasFullAccess;
	private static boolean firstLogon;
	private static boolean allPassState;
	private static String timezone;
	private static String helpVideoUrl;
	private static String mState = "";
	private static String menuOption = "";
	private static String menuLockState = "";
	private static String opendFragmentName = "";
	private static String roomTypeId = "";
	private static String roomNameId = "";
	private static Map<String, String> itemStatus = new HashMap<String, String>();

	/**
	 * The "loginPrefs" file, opened in onCreate. The editor below is created once and shared, so
	 * its edits take effect only when some caller commits or applies them.
	 */
	public SharedPreferences loginPreferences;
	public SharedPreferences.Editor loginPrefsEditor;
	public Typeface helveticaRegulerTf = Typeface.DEFAULT;
	public boolean isAllLocation;
	public boolean isApiSuccess;
	public String apiMessage;
	public boolean isSameUserLoginAgain;
	public boolean isTransactionSyncStarted;
	public boolean isInspectionRequired;
	public boolean isDebugLocation;
	public boolean searchQueryBoolean;
	public String roomStatusTypeName;
	public int selectAssignedRomTab;
	public ItemListRow selectedItem;
	public String roomTypeId1 = "";
	public String roomNameId1 = "";
	public String itemNameId1 = "";

	private String companyId;
	private String locationId;
	private String userLoggedIn;
	private String emailId;
	private Date firstFailureTime;
	private String searchFlag = "";
	private String viewCalled = "";
	private String roomName;
	private String roomType;
	/**
	 * A string, not a boolean: it starts as "false" and has to be compared with equals.
	 */
	private String isupdate = "false";
	private String tempId;
	private String allOverSearchBoxValue = "";
	private KinesisFirehoseRecorder firehoseRecorder;

	@Override
	public void onCreate() {
		super.onCreate();
		// instance and context are set before anything else, so the preference and database calls
		// below, and any later static accessor, see this object.
		instance = this;
		context = this;
		loginPreferences = getSharedPreferences("loginPrefs", MODE_PRIVATE);
		loginPrefsEditor = loginPreferences.edit();
		// Bundled strings until a localization file has been downloaded.
		if (AppSharedPreference.getString(PrefConstants.PREFERREDLANG, "", this).equals("")) {
			AppSharedPreference.putString(PrefConstants.PREFERREDLANG, "en", this);
		}
		// Must run before any DatabaseManager.getInstance call, which otherwise throws
		// IllegalStateException.
		DatabaseManager.initializeInstance(new DatabaseHelper(this));
		firehoseRecorder = new KinesisFirehoseRecorder(getDir("firehose", MODE_PRIVATE));
	}

	public static RoomCheckerApplication getInstance() {
		return instance;
	}

	public static Context getContext() {
		return context;
	}

	public static void setContext(Context ctx) {
		context = ctx;
	}

	/**
	 * The localization file that MainActivity downloaded; its path is kept under "file".
	 */
	public static File getLocalizationFile() {
		// Reads the stored path through instance, so onCreate must already have run; the File is
		// only built here and is not checked to exist.
		return new File(AppSharedPreference.getString(PrefConstants.PREFEFREDFILE, "", instance));
	}

	/**
	 * Opens and parses the whole file on every call, with no caching. It returns null when the key
	 * is absent and throws FileNotFoundException when the file is missing.
	 */
	public static String getProperty(String key, File file) throws IOException {
		Properties properties = new Properties();
		InputStream in = new FileInputStream(file);
		try {
			properties.load(in);
		} finally {
			in.close();
		}
		return properties.getProperty(key);
	}

	public static TransferUtility getTransferUtility(Context ctx) {
		// Only the first call creates the client; the ctx passed on later calls is ignored.
		if (transferUtility == null) {
			AmazonS3Client s3 = new AmazonS3Client(new AnonymousAWSCredentials());
			s3.setEndpoint(HttpManager.url(S3_ENDPOINT));
			// Path-style access puts the bucket name in the path instead of the host, so the host
			// swap done by HttpManager.url above keeps the bucket.
			s3.setS3ClientOptions(S3ClientOptions.builder().setPathStyleAccess(true).build());
			// The application context is kept instead of ctx, so the utility holds no activity.
			transferUtility = new TransferUtility(s3, ctx.getApplicationContext());
		}
		return transferUtility;
	}

	/**
	 * Copies the picture the camera wrote behind imageUri into file. The whole picture is read
	 * before file is written, as both may be the same file.
	 */
	public void grabImage(Uri imageUri, File file) throws IOException {
		InputStream in = getContentResolver().openInputStream(imageUri);
		// Reads to the end of the stream, so the whole picture is held in memory at once.
		byte[] picture = IOUtils.toByteArray(in);
		in.close();
		// FileOutputStream truncates the file when it opens, which is why the read above has to
		// finish first.
		FileOutputStream out = new FileOutputStream(file);
		out.write(picture);
		out.close();
	}

	public void showDataSyncDialog(final SlideMenuActivity activity) {
		// The order of this array decides the index onClick receives: 0 is settings, and any other
		// index runs the inspection sync.
		String[] syncs = {activity.getString(R.string.sync_settings), activity.getString(R.string.sync_inspections)};
		new AlertDialog.Builder(activity)
				.setTitle(Utils.getLanguageSpecificValue(activity, "menu.sync", activity.getString(R.string.sync)))
				.setItems(syncs, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							activity.performSyncSetting();
						} else {
							activity.performSyncInspection();
						}
					}
				})
				.setNegativeButton(R.string.cancel, null)
				.show();
	}

	/**
	 * Keeps one usage record of a request, response or photo event.
	 */
	public void createDataToSendFireHose(String action, String type, String json) {
		// Any failure while building or saving the record is printed and the record is dropped,
		// and callers get no signal. Failures include a missing package info or a firehoseRecorder
		// that has not been created yet.
		try {
			JSONObject record = new JSONObject();
			// org.json's put removes the key when the value is null, so company, email, user and
			// location are left out until their setters have run.
			record.put(AppSettings.FireHoseKey.COMPANY_ID, companyId);
			record.put(AppSettings.FireHoseKey.EMAIL_ID, emailId);
			record.put(AppSettings.FireHoseKey.TYPE, type);
			record.put(AppSettings.FireHoseKey.DEVICE_INFO, Build.MODEL);
			record.put(AppSettings.FireHoseKey.APP_VERSION, getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
			// Epoch milliseconds. The formatted time below uses the device's default time zone and
			// comes from a separate clock read, so the two values can differ slightly.
			record.put(AppSettings.FireHoseKey.TIMESTAMP, System.currentTimeMillis());
			record.put(AppSettings.FireHoseKey.USER_ID, userLoggedIn);
			record.put(AppSettings.FireHoseKey.LOCATION_ID, locationId);
			record.put(AppSettings.FireHoseKey.BUCKET, AppSettings.bucketName);
			record.put(AppSettings.FireHoseKey.ACTION, action);
			record.put(AppSettings.FireHoseKey.TIMESTAMP_IN_DD_MM_YYYY_FORMAT, new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date()));
			record.put(AppSettings.FireHoseKey.PLATFORM, "android");
			record.put(AppSettings.FireHoseKey.OS_VERSION, Build.VERSION.RELEASE);
			record.put(AppSettings.FireHoseKey.MANUFACTURER, Build.MANUFACTURER);
			record.put(AppSettings.FireHoseKey.SERIAL_NUMBER, Build.SERIAL);
			record.put(AppSettings.FireHoseKey.JSON, json);
			// saveRecord only stores the record in the recorder's directory; sending is a separate
			// submit step that is not taken here.
			firehoseRecorder.saveRecord(record.toString(), FIREHOSE_STREAM);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static Activity getSlidecontext() { return slidecontext; }
	public static void setSlidecontext(Activity activity) { slidecontext = activity; }
	public static boolean getLogin() { return login; }
	public static void setLogin(boolean value) { login = value; }
	public static boolean getIsLoginButtonOn() { return isLoginButtonOn; }
	public static void setIsLoginButtonOn(boolean value) { isLoginButtonOn = value; }
	public static Boolean getIsStaffUser() { return isStaffUser; }
	public static void setIsStaffUser(Boolean value) { isStaffUser = value; }
	public static boolean isStaffHasFullAccess() { return staffHasFullAccess; }
	public static void setStaffHasFullAccess(boolean value) { staffHasFullAccess = value; }
	public static boolean getFirstLogon() { return firstLogon; }
	public static void setFirstLogon(boolean value) { firstLogon = value; }
	public static boolean isAllPassState() { return allPassState; }
	public static void setAllPassState(boolean value) { allPassState = value; }
	public static String getTimezone() { return timezone; }
	public static void setTimezone(String value) { timezone = value; }
	public static String getHelpVideoUrl() { return helpVideoUrl; }
	public static void setHelpVideoUrl(String value) { helpVideoUrl = value; }
	public static String getmState() { return mState; }
	public static void setmState(String value) { mState = value; }
	public static String getMenuOption() { return menuOption; }
	public static void setMenuOption(String value) { menuOption = value; }
	public static String getMenuLockState() { return menuLockState; }
	public static void setMenuLockState(String value) { menuLockState = value; }
	public static String getOpendFragmentName() { return opendFragmentName; }
	public static void setOpendFragmentName(String value) { opendFragmentName = value; }
	public static String getRoomTypeId() { return roomTypeId; }
	public static void setRoomTypeId(String value) { roomTypeId = value; }
	public static String getRoomNameId() { return roomNameId; }
	public static void setRoomNameId(String value) { roomNameId = value; }
	public static Map<String, String> getItemStatus() { return itemStatus; }
	public static void setItemStatus(Map<String, String> value) { itemStatus = value; }

	/**
	 * Instance accessors on the single application object. emailId has only a setter and is read
	 * only into usage records.
	 */
	public String getCompanyId() { return companyId; }
	public void setCompanyId(String value) { companyId = value; }
	public String getLocationId() { return locationId; }
	public void setLocationId(String value) { locationId = value; }
	public String getUserLoggedIn() { return userLoggedIn; }
	public void setUserLoggedIn(String value) { userLoggedIn = value; }
	public void setEmailId(String value) { emailId = value; }
	public Date getFirstFailureTime() { return firstFailureTime; }
	public void setFirstFailureTime(Date value) { firstFailureTime = value; }
	public String getSearchFlag() { return searchFlag; }
	public void setSearchFlag(String value) { searchFlag = value; }
	public String getViewCalled() { return viewCalled; }
	public void setViewCalled(String value) { viewCalled = value; }
	public String getRoomName() { return roomName; }
	public void setRoomName(String value) { roomName = value; }
	public String getRoomType() { return roomType; }
	public void setRoomType(String value) { roomType = value; }
	public String getIsupdate() { return isupdate; }
	public void setIsupdate(String value) { isupdate = value; }
	public String getTempId() { return tempId; }
	public void setTempId(String value) { tempId = value; }
	public String getAllOverSearchBoxValue() { return allOverSearchBoxValue; }
	public void setAllOverSearchBoxValue(String value) { allOverSearchBoxValue = value; }
}
