/*
 * Runs the login screen and the steps that follow a login. A tap on the login button is checked
 * for empty fields, then the credentials are posted as JSON to the auth endpoint. On success the
 * reply's session values are written to the application object and to the login preferences, and
 * one of several sync paths is chosen: a full master-data reload, an empty issue upload or an
 * update process, depending on the stored location, the config timestamp and the last sync time.
 * Static helpers download images from S3 and record a per-image status in the local database, and
 * copy the bundled SQLite asset to disk. The static isClickableView flag and the application's
 * login-button flag together block repeat taps while a request is in flight.
 */
package com.Main.roomchecker.ui.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.NotificationCompat;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.Main.roomchecker.R;
import com.Main.roomchecker.application.RoomCheckerApplication;
import com.Main.roomchecker.constants.PropertiesKeys;
import com.Main.roomchecker.database.dbModels.AppUpdateModel;
import com.Main.roomchecker.database.dbQuery;
import com.Main.roomchecker.database.dbTables.AppUpdateTable;
import com.Main.roomchecker.network.HttpManager;
import com.Main.roomchecker.network.HttpRequest;
import com.Main.roomchecker.network.JsonParser;
import com.Main.roomchecker.permissions.SampleMultiplePermissionListener;
import com.Main.roomchecker.pojo.AppUpdateResponseModel;
import com.Main.roomchecker.pojo.DefaultLocation;
import com.Main.roomchecker.pojo.UserLogin;
import com.Main.roomchecker.preference.AppSharedPreference;
import com.Main.roomchecker.service.UpdateProcess;
import com.Main.roomchecker.utils.Logger;
import com.Main.roomchecker.utils.Utils;
import com.Main.roomchecker.utils.requestValidation;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.services.s3.model.AmazonS3Exception;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.multi.CompositeMultiplePermissionsListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONObject;

/**
 * Login activity that also serves as the shared home for image-download, asset-copy and
 * version-check helpers. The static helpers reach the app through RoomCheckerApplication, not
 * through this instance.
 */
@SuppressWarnings("deprecation")
public class MainActivity extends ActionBarActivity implements View.OnClickListener,PropertiesKeys {
	public ImageView romcheckerImage;
	public TextView login_screen_email_text,login_screen_password_text,forgotpassword,login_button,register;
	private EditText  password = null;
	private EditText username = null;
	private CheckBox saveLoginCheckBox;
	
	
	 /**
	  * Set to true when validation passes and a login starts. While it is true, the
	  * forgot-password, logo and register taps are ignored. It is reset to false in onCreate, on a
	  * rejected login, on an exception and on network failure.
	  */
	 private static boolean isClickableView = false;
	/**
	 * Created when the activity is constructed, so it is bound to the main looper; post()
	 * therefore runs its runnables on the UI thread.
	 */
	Handler handler=new Handler();
	public static final int DIALOG_LOADING = 1;
	private ProgressDialog pd;
	public HttpRequest httpr;
	 /**
	  * Set at the end of view setup in onCreate and handed out by getInstance(); it stays null
	  * until the first onCreate has run.
	  */
	 private static MainActivity intsance=null;
	 private MultiplePermissionsListener allPermissionsListener;
	 private boolean lastUpdateOn;


	/**
	 * Returns the most recently created MainActivity, or null if none has been created yet.
	 */
	public static MainActivity getInstance()
	{
		return intsance;
		
	}

	
	/**
	 * Sets the image's status to "P" (in progress) first, then settles it. If filePath already
	 * holds a file, the status becomes "T" at once. Otherwise an asynchronous S3 download into
	 * filePath is started and the listener sets the final status. An S3 404 also counts as "T", so
	 * a missing remote image is not retried as a failure. Any other S3 or general exception sets
	 * "F". The folder built from the company, location and temp ids is created even though the
	 * download target is filePath.
	 */
	public static void downloadImages(String tempId, String companyId,String locationId ,String imageName,String filePath )
	{
		// Lifts the StrictMode thread policy so the disk access below does not trigger policy
		// violations on the calling thread.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
		.permitAll().build();
		StrictMode.setThreadPolicy(policy);
		markImageToProgress(imageName);
		
		try {
			
			
			File fold = new File(RoomCheckerApplication.getContext().getFilesDir().getAbsolutePath()+"/RoomcheckerImages/"+companyId+"/"+locationId+"/"+tempId+"/");
			if(!fold.exists()){
				fold.mkdirs();
			}
			File file = new File(filePath);
			// isFile() is false both for a missing path and for a directory, so either case starts
			// a download.
			if(!file.isFile())
			{
				
				// The object key is built from the ids and the image name, for example company
				// "c1", location "l9", image "a.jpg" gives "issue-images/c1/l9/a.jpg". The temp id
				// is not part of the key.
				String mKey = "issue-images/"+companyId+"/"+locationId+"/"+imageName;

				// download() returns immediately with an observer; the status stays "P" until the
				// listener below sees a final state.
				TransferObserver observer = RoomCheckerApplication.getTransferUtility(RoomCheckerApplication.getInstance()).download("roomchecker-prod", mKey,file);
				downloadIssueImageListener(observer,imageName);
			}
			else
			{
				markImageToTrue(imageName);

			}

		} catch (AmazonS3Exception e) {
            if(e.getStatusCode() ==404)
			{
				markImageToTrue(imageName);
			}
			else {
				markImageToFalse(imageName);
			}
			e.printStackTrace();
		} catch (Exception e) {
			markImageToFalse(imageName);
			e.printStackTrace();
		}
	}
	/**
	 * Maps transfer states to statuses by name, ignoring case: COMPLETED gives "T", FAILED gives
	 * "F", and onError also gives "F". Every other state, such as waiting or in progress, leaves
	 * the status at "P".
	 */
	private static  void downloadIssueImageListener(TransferObserver observer,String imageName){
		observer.setTransferListener(new TransferListener() {
			@Override
			public void onStateChanged(int id, TransferState state) {
				Log.d("transferstate1","Download Issue Image");
				Log.d("transferstate1",state.name());
				if(state.name().equalsIgnoreCase("COMPLETED"))
				{
					markImageToTrue(imageName);
				}else if(state.name().equalsIgnoreCase("failed"))
				{
					// Local datastore: mark the image as failed
					markImageToFalse(imageName);
					Log.d("transferstate1","FAIL IMAGE NAME:- "+imageName);

					Log.d("transferstate1","GETABSOLUTEFILEPATH:- "+observer.getAbsoluteFilePath());
					Log.d("transferstate1","GETBUCKET:- "+observer.getBucket());
					Log.d("transferstate1","GETKEY:- "+observer.getKey());

				}
			}

			@Override
			public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
			}

			@Override
			public void onError(int id, Exception ex) {
				// Local datastore: mark the image as failed
				markImageToFalse(imageName);
			}
		});
	}

	/**
	 * The three markers below each open a new dbQuery and write a one-letter status for the image
	 * name: "P" for started, "T" for done or absent remotely, "F" for failed.
	 */
	private static void markImageToProgress(String imageName){
		dbQuery dbq = new dbQuery();
		dbq.imageStatus(imageName, "P");
	}
	private static void  markImageToTrue(String imageName)
	{
		dbQuery dbq=new dbQuery();
		dbq.imageStatus(imageName,"T");
	}
	private static void  markImageToFalse(String imageName){
		dbQuery dbq = new dbQuery();
		dbq.imageStatus(imageName, "F");
	}
	/**
	 * Copies an asset to outputFileName in 1 KB chunks, overwriting any existing file. Any
	 * failure, including a missing asset, is printed and swallowed, so callers get no signal.
	 */
	public static void copyFile(Context context, String InputFileName, String outputFileName) {
		AssetManager assetManager = context.getAssets();

		File f = new File(outputFileName);
		File dir = f.getParentFile();
		// mkdir() creates only the last directory level. If the grandparent is missing, it returns
		// false and opening the output stream below throws, and that exception is caught.
		dir.mkdir();       //Create directory

		InputStream in = null;
		OutputStream out = null;
		try {
			in = assetManager.open(InputFileName);

			out = new FileOutputStream(outputFileName);

			byte[] buffer = new byte[1024];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			in.close();
			out.flush();
			out.close();
		}  catch (Exception e){
			e.printStackTrace();
		}

	}
	/**
	 * Copies the given asset to roomchecker_android.sqlite under a RoomcheckerDatabase folder in
	 * the root from getStorageFile(). The destination is built here rather than taken from the
	 * last argument. Failures are printed and swallowed, as in copyFile.
	 */
	public static void copyFileInInternalStorage(Context context, String InputFileName, String outputFileName) {
		AssetManager assetManager = context.getAssets();

		String filepath = getStorageFile() + "/RoomcheckerDatabase/";
		String filename = "roomchecker_android.sqlite";

		File dir;
		File file;
		dir = new File(filepath);
		dir.mkdir();


		try {

			file = new File(dir, filename);
			// createNewFile() makes an empty file only if none exists; the FileOutputStream below
			// truncates it either way before writing.
			file.createNewFile();

			File parentDir = file.getParentFile();
			parentDir.mkdir();       //Create directory

			InputStream in = null;
			OutputStream out = null;
		
			in = assetManager.open(InputFileName);

			out = new FileOutputStream(file);

			byte[] buffer = new byte[1024];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			in.close();
			out.flush();
			out.close();
		}  catch (Exception e){
			e.printStackTrace();
		}

	}

	/**
	 * Returns a root directory that is never null. When getExternalStorageState() returns null,
	 * the data directory is used; otherwise the external storage directory is used. The two
	 * conditions are complementary, so exactly one branch runs.
	 */
	private static File getStorageFile(){
		File rootPath = null;
		if (Environment.getExternalStorageState() == null) {
			// no external storage state: use the data directory
			rootPath = new File(Environment.getDataDirectory().toString());

			if (!rootPath.exists()) {
				rootPath.mkdir();
			}

		}
		else if (Environment.getExternalStorageState() != null) {
			// use the external storage directory
			rootPath = new File(Environment.getExternalStorageDirectory().toString());

			if (!rootPath.exists()) {
				rootPath.mkdir();
			}

		}
		return rootPath;
	}
	//this methos is used for the roomchekcerapp updation;
	private void checkAppUpdate() {
		// Runs appUpdateCall on a separate thread so the network request does not block onCreate;
		// whatever is done with its result happens inside HttpRequest.
		Thread t = new Thread(new Runnable() {
				public void run() {
					HttpRequest	httpUpdate = new HttpRequest();
					httpUpdate.appUpdateCall(MainActivity.this);
				}
			});
			t.start();
		}

	/**
	 * Builds the dialog inside runOnUiThread, so it may be called from a background thread. When
	 * the update is forced, the dialog cannot be cancelled and offers only UPDATE, which opens the
	 * store and finishes this activity. When it is optional, a NO, THANKS button only dismisses
	 * the dialog.
	 */
	private void showVersionUpgradeDialog(final boolean isForceUpdate) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {

				AlertDialog.Builder builder = new AlertDialog.Builder(
						MainActivity.this);
				builder.setTitle("Room Checker");
				if (isForceUpdate) {

					builder.setMessage("A newer version of Room Checker is available.Would you like to update?")
							.setCancelable(false)
							.setPositiveButton("UPDATE", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int id) {
									openPlayStoreForABPapp();
									dialog.dismiss();

									MainActivity.this.finish();
									
								}
							});
				} else {

					builder.setMessage("A newer version of Room Checker is available.Would you like to update?")

							.setPositiveButton("UPDATE", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int id) {
									openPlayStoreForABPapp();
									dialog.dismiss();

									MainActivity.this.finish();

								}
							}).setNegativeButton("NO, THANKS", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int id) {

									dialog.dismiss();
								}
							});
				}
				AlertDialog alert = builder.create();
				alert.show();
			}
		});
	}

	/**
	 * Opens the app's page through a market: URI first. If no installed app handles that scheme,
	 * ActivityNotFoundException falls back to the web store page for the same package name.
	 */
	private void openPlayStoreForABPapp() {
		String appPackageName="";
		try {
			appPackageName = getPackageName(); // getPackageName() from
			// Context or Activity object
			startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("market://details?id=" + appPackageName)));
		} catch (ActivityNotFoundException anfe) {
			startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/details?id="
							+ appPackageName)));
		}
	}
	/**
	 * Reads versionCode from the installed package. It returns 0 if the package lookup fails, and
	 * then any positive minimum in checkAppVersion forces an update.
	 */
	private int getCurrentVersion() {
		int versionCode = 0;
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(
					this.getPackageName(), 0);
			versionCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return versionCode;
	}
	/**
	 * Uses only the config JSON already cached in AppUpdateTable under the config URL; no request
	 * is made here. Nothing happens unless the cache row, the parsed model, its android part and
	 * both version codes are all present. The minimum check wins over the latest check: with
	 * current 40, minimum 38 and latest 42 the optional dialog appears; with minimum 41 the forced
	 * dialog appears; with latest 40 nothing appears.
	 */
	private void checkAppVersion() {
		AppUpdateModel modelData = AppUpdateTable.geInstance().search("https://s3.amazonaws.com/roomchecker-prod/config.txt");
		if(modelData != null && modelData.getJsonData() != null && !modelData.getJsonData().isEmpty()) {
			AppUpdateResponseModel updateResponseModel = JsonParser.appUpdateResponseJson(modelData.getJsonData());

			if (updateResponseModel != null && updateResponseModel.getAndroid() != null && updateResponseModel.getAndroid().getVersionCode() != null && updateResponseModel.getAndroid().getMinimumSupportedVersionCode() != null) {
				int apiAppVersion= updateResponseModel.getAndroid().getVersionCode();
				int minSupport = updateResponseModel.getAndroid().getMinimumSupportedVersionCode();
				int currentVersionCode = getCurrentVersion();
				Log.i("DATA", "--apiAppVersion---" +apiAppVersion);
				Log.i("DATA", "--minSupport---" +minSupport);
				Log.i("DATA", "--currentVersionCode---" +currentVersionCode);
				if(minSupport > currentVersionCode){
				showVersionUpgradeDialog(true);
			}else if(apiAppVersion> currentVersionCode){
				showVersionUpgradeDialog(false);
			}
			}
		}
	}
	
	
	
	/**
	 * Order matters here. The cached version check runs before the background update fetch, so it
	 * sees the previous fetch's data. Views are bound before the permission listener is created
	 * and the request is made. The application context and httpr are set before any login can be
	 * tapped.
	 */
	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		isClickableView = false;
		// Dexter must be initialized before createPermissionListeners and showPermissionDialog use
		// it.
		Dexter.initialize(getApplicationContext());

		checkAppVersion();
		//Call for App update
		checkAppUpdate();


		
		romcheckerImage = (ImageView) findViewById(R.id.login_screen_login_icon);
		login_screen_email_text= (TextView) findViewById(R.id.login_screen_email_text);
		username = (EditText) findViewById(R.id.login_screen_email_editbox);
		login_screen_password_text = (TextView) findViewById(R.id.login_screen_password_text);
		password = (EditText) findViewById(R.id.login_screen_password_editbox);
		saveLoginCheckBox = (CheckBox) findViewById(R.id.login_screen_remember_checkbox);
		forgotpassword = (TextView) findViewById(R.id.login_screen_forget_password);
		login_button = (TextView) findViewById(R.id.login_screen_login_button);
		register = (TextView) findViewById(R.id.login_screen_register_button);
		forgotpassword.setOnClickListener(this);
		register.setOnClickListener(this);
		romcheckerImage.setOnClickListener(this);
		login_button.setOnClickListener(this);
		
		createPermissionListeners();
		showPermissionDialog();
		intsance=MainActivity.this;
		
		RoomCheckerApplication.setContext(getApplicationContext());
		httpr = new HttpRequest();
		
		// Saved credentials are restored only when "saveLogin" is true; login() writes these three
		// keys when the remember-me box is checked.
		Boolean saveLogin = RoomCheckerApplication.getInstance().loginPreferences.getBoolean("saveLogin", false);
		if (saveLogin == true)
		{
			username.setText(RoomCheckerApplication.getInstance().loginPreferences.getString("username", ""));
			password.setText(RoomCheckerApplication.getInstance().loginPreferences.getString("password", ""));
			saveLoginCheckBox.setChecked(true);
		}


		// Keeps the soft keyboard closed when the screen opens, even though an EditText takes
		// focus.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);





		// The "en" preference holds "en" while the localization file is being fetched and "nonen"
		// once it is present, as set by downloadPropertyFile. Any other value, including the ""
		// default on a first run, takes the localization-file branch. An IOException there leaves
		// the layout's own texts in place.
		if(!(AppSharedPreference.getString("en","",this)).equals("en")) {
			try {
				login_screen_email_text.setText(RoomCheckerApplication.getProperty("login.email",RoomCheckerApplication.getLocalizationFile()));
				login_screen_password_text.setText(RoomCheckerApplication.getProperty("login.password",RoomCheckerApplication.getLocalizationFile()));
				saveLoginCheckBox.setText(RoomCheckerApplication.getProperty("login.remember_me",RoomCheckerApplication.getLocalizationFile()));
				forgotpassword.setText(RoomCheckerApplication.getProperty("login.forgot_password",RoomCheckerApplication.getLocalizationFile()));
				login_button.setText(RoomCheckerApplication.getProperty("login.button.login",RoomCheckerApplication.getLocalizationFile()));
				register.setText(RoomCheckerApplication.getProperty("login.button.register",RoomCheckerApplication.getLocalizationFile()));
			}  catch (IOException e) {
				e.printStackTrace();
			}
		}
		else{

			login_screen_email_text.setText(getString(R.string.email_address));
			login_screen_password_text.setText(getString(R.string.password));
			saveLoginCheckBox.setText(getString(R.string.remember_me));
			forgotpassword.setText(getString(R.string.forgot_password));
			login_button.setText(getString(R.string.login));
			register.setText(getString(R.string.register));

		}
	}

	/**
	 * Returns true only when the server's timestamp is strictly newer than the one stored, and
	 * then stores it. For example, with 0 stored and a server value of 150, it returns true and
	 * saves 150; a second call with 150 returns false. Equal or older values leave the preference
	 * unchanged.
	 */
	public boolean getLastUpdateOn(long lastConfigUpdatedOn){
		boolean isNewer = false;
		long lastConfigUpdatedOnMobileSave = RoomCheckerApplication.getInstance().loginPreferences.getLong("lastConfigUpdatedOn", 0);
		
		if(lastConfigUpdatedOnMobileSave < lastConfigUpdatedOn){
			isNewer = true;
			RoomCheckerApplication.getInstance().loginPrefsEditor.putLong("lastConfigUpdatedOn", lastConfigUpdatedOn);
			RoomCheckerApplication.getInstance().loginPrefsEditor.commit();
		}else{
			
			isNewer = false;
		}
		return isNewer;
	}
	
	/**
	 * Link targets respond only while no login is in progress. The login button depends instead on
	 * the application-wide flag, which login() clears and the response callbacks restore.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) 
		{
		case R.id.login_screen_forget_password:
			if(!isClickableView){
	   			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://portal.example/app/forgotPassword"));
				startActivity(intent);
	   			}
			break;
			
		case R.id.login_screen_login_icon:
			if(!isClickableView){
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.vendor.example/about/app.html"));
			startActivity(intent);
			}
			break;
		case R.id.login_screen_login_button:
			if(RoomCheckerApplication.getIsLoginButtonOn())
			{				
				// A valid form sets isClickableView to true, which blocks the link taps until a
				// callback resets it; an invalid form leaves it false.
				isClickableView = isDataValid();
				
				if(isClickableView)
				{
					login(v);
				}
			}
			break;
		case R.id.login_screen_register_button:
			if(!isClickableView){
				 // Large and extra-large screens ("L") open one registration page; normal and
				 // small screens ("S") open the other.
				 if(screenSize().equals("L")){
				Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("https://portal.example/app/userRegistration"));
				startActivity(intent);
				 }
				 else{
					 Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("https://portal.example/app/registerUser"));
						startActivity(intent);
				 }
	   			}
			break;
		default:	
			break;
		}
	}
	/**
	 * Checks the trimmed email first, then the trimmed password, so whitespace-only input counts
	 * as empty. Only the first empty field gets a toast. The toast text comes from the
	 * localization file unless the "en" preference is "en"; if reading the file throws, no toast
	 * is shown but the result is still false.
	 */
	private boolean isDataValid() {
		boolean isValid = true;
		
		if (username.getText().toString().trim().length()==0) {
			if (!(AppSharedPreference.getString("en", "", this)).equals("en")) {
				try {
					Toast.makeText(getApplicationContext(), ""+ RoomCheckerApplication.getProperty("login.message_email",RoomCheckerApplication.getLocalizationFile()), Toast.LENGTH_SHORT).show();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			else{
			Toast.makeText(getApplicationContext(), R.string.enter_email_address, Toast.LENGTH_SHORT).show();
			}
			isValid = false;
		}
		else if (password.getText().toString().trim().length()==0) {
			if (!(AppSharedPreference.getString("en", "", this)).equals("en")) {
				try {
					Toast.makeText(getApplicationContext(), ""+ RoomCheckerApplication.getProperty("login.message_password",RoomCheckerApplication.getLocalizationFile()), Toast.LENGTH_SHORT).show();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			else{
			Toast.makeText(getApplicationContext(), R.string.enter_password, Toast.LENGTH_SHORT).show();
			}
			isValid = false;
		}
		return isValid;
	}
	
	/**
	 * Masks screenLayout down to its size bits. NORMAL and SMALL map to "S". LARGE and every other
	 * value, such as XLARGE or UNDEFINED, map to "L".
	 */
	protected String screenSize(){
		
		 int screenSize = getResources().getConfiguration().screenLayout &   Configuration.SCREENLAYOUT_SIZE_MASK;
		 String sizeCode;
		 switch(screenSize) {
		 case Configuration.SCREENLAYOUT_SIZE_LARGE:
		 sizeCode = "L";
		 break;
		 case Configuration.SCREENLAYOUT_SIZE_NORMAL:
		 sizeCode = "S";
		 break;
		 case Configuration.SCREENLAYOUT_SIZE_SMALL:
		 sizeCode = "S";
		 break;
		 default:
		 sizeCode = "L";
		 }
		 
		 return sizeCode;
		}

	/**
	 * Shows the loading dialog and clears the login-button flag before posting, so further taps
	 * are ignored until a callback restores it. The email is stored on the application object
	 * before the request is sent.
	 */
	public void login(View view)
	{
		showBusy();
		RoomCheckerApplication.setIsLoginButtonOn(false);
		 RoomCheckerApplication globalVariable = (RoomCheckerApplication) getApplicationContext();
		 // JSONObject.quote wraps each value in quotes and escapes quotes and backslashes, so a
		 // password such as a"b becomes "a\"b" and the body stays valid JSON.
		 String paramMap = "{\"password\":"+JSONObject.quote(password.getText().toString())+",\"email\":"+JSONObject.quote(username.getText().toString())+"}";
		 // request copy for the data stream, without the password
		 String loggedParamMap = "{\"password\":\"***\",\"email\":"+JSONObject.quote(username.getText().toString())+"}";
		 StringEntity entity = null;
	        globalVariable.setEmailId(username.getText().toString());
		 try {
		     // If UTF-8 were unsupported, entity would stay null and the logging call would be
		     // skipped, but the post below still runs.
		     entity = new StringEntity(paramMap,"UTF-8");
			RoomCheckerApplication.getInstance().createDataToSendFireHose("Request","Login",loggedParamMap);

		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		HttpManager.postBody("webservice/auth", entity, getApplicationContext(), new AsyncHttpResponseHandler(){
	    	
			@Override 
		    public void onSuccess(String response) 
		    {
				try {
					Logger.setAndroidDebugLog("Login Success", response);
					UserLogin userLogin;
					// The button is re-enabled as soon as any reply arrives, before the reply is
					// parsed.
					RoomCheckerApplication.setIsLoginButtonOn(true);
									    	
					Log.d("Loginresponse", "received");
					RoomCheckerApplication.getInstance().createDataToSendFireHose("Response","Login",response);
					// Local room-state and item-scoring data are cleared for every reply, before
					// the success field is checked.
					dbQuery.deleteAllRoomStateData();
					dbQuery.deleteItemScoringData();
					// parseUserLogin never returns null. Any exception from a missing field
					// further down lands in the catch block, which hides the dialog and re-enables
					// both taps.
					userLogin = parseUserLogin(response);
					
					// These flags are copied only when both the user and the default location are
					// present; otherwise the earlier values stay on the application object.
					if(userLogin.getUser() != null && userLogin.getUser().getDefaultLocation() != null)
					{
						RoomCheckerApplication.getInstance().isAllLocation = userLogin.getUser().isAllLocation();

						DefaultLocation dflocation = userLogin.getUser().getDefaultLocation();
						dflocation.isInspectionRequired();

						RoomCheckerApplication.getInstance().isInspectionRequired =  dflocation .isInspectionRequired();
						
						// A null debug flag is treated as false.
						RoomCheckerApplication.getInstance().isDebugLocation = (dflocation.getDebugLocation()==null?false:dflocation.getDebugLocation());
						System.out.print("");
					}	
						
					if(userLogin.getSuccess().equals("1"))
				    {
						// The property file is requested before the session values are stored; its
						// download updates the "en" preference on its own.
						downloadPropertyFile(userLogin.getLanguageFile());
						
				    	RoomCheckerApplication.getInstance().setCompanyId(userLogin.getUser().getCompany().getId());
					
						RoomCheckerApplication.getInstance().setUserLoggedIn(userLogin.getUser().getId());
					
						Utils.setLocationId(userLogin.getUser().getDefaultLocation().getId());
						
						String logged_user_id=userLogin.getUser().getId();
						 
						// A help-video value that is null or empty falls back to the built-in
						// video URL.
						if(userLogin.getHelpVideo() != null && !userLogin.getHelpVideo().equals(""))
						{
							RoomCheckerApplication.setHelpVideoUrl(userLogin.getHelpVideo());
						}
				    	else {
							RoomCheckerApplication.setHelpVideoUrl("http://www.youtube.com/embed/oY2OxMpCUVY?fs=0");
						}
						RoomCheckerApplication.setTimezone(userLogin.getUser().getDefaultLocation().getTimezone());
						RoomCheckerApplication.setFirstLogon(userLogin.isFirstLogon());
						RoomCheckerApplication.setIsStaffUser(userLogin.getUser().getIsStaffUser());
						if (userLogin.getUser().getStaffAccessToApp() != null && userLogin.getUser().getStaffAccessToApp() == true) {
							RoomCheckerApplication.setStaffHasFullAccess(userLogin.getUser().getStaffAccessToApp());
						} else
							RoomCheckerApplication.setStaffHasFullAccess(false);
						RoomCheckerApplication.setLogin(true);
						RoomCheckerApplication.setStaffHasFullAccess(Boolean.TRUE.equals(userLogin.getUser().getStaffAccessToApp()));
						RoomCheckerApplication.setLogin(true);

						// With remember-me checked, the credentials and the saveLogin flag are
						// stored. Without it, clear() removes every key held by the editor's
						// preferences, not only the credentials.
						if (saveLoginCheckBox.isChecked()) 
						{
							RoomCheckerApplication.getInstance().loginPrefsEditor.putBoolean("saveLogin", true);
							RoomCheckerApplication.getInstance().loginPrefsEditor.putString("username",username.getText().toString());
							RoomCheckerApplication.getInstance().loginPrefsEditor.putString("password",password.getText().toString());
							RoomCheckerApplication.getInstance().loginPrefsEditor.commit();
						}
						else
						{
							RoomCheckerApplication.getInstance().loginPrefsEditor.clear();
							RoomCheckerApplication.getInstance().loginPrefsEditor.commit();
						}
						// Token and user id are written after the remember-me branch, so the
						// clear() above does not remove them.
						RoomCheckerApplication.getInstance().loginPrefsEditor.putString("token",userLogin.getToken());
						RoomCheckerApplication.getInstance().loginPrefsEditor.putString("loggedInUserId",logged_user_id);
						RoomCheckerApplication.getInstance().loginPrefsEditor.commit();

						// Chooses between the incremental and the full path. The incremental path
						// runs only when the server config is not newer and a location id is
						// already stored. For example, stored 100, server 100 and stored location
						// "L1" take the incremental path. A server value of 150 stores 150 and
						// takes the full path, and so does an empty stored location.
						long  lastConfigUpdatedOn = userLogin.getUser().getDefaultLocation().getLastConfigUpdatedOn();
						 boolean lastUpdatedOn = getLastUpdateOn(lastConfigUpdatedOn);
					
						if(!lastUpdatedOn && !(RoomCheckerApplication.getInstance().loginPreferences.getString("locationId", "").equals("")))
					 {
						 // Brings an older local database up to the current schema by adding any
						 // missing columns and tables before sync data is written. The inspection
						 // check and the daily-reset check both call alterRoomStateTable.
						 dbQuery db=new dbQuery();
						 if(!db.isFieldExist()){
			   	    		db.alterTable();
			   	    	}
						 if(!db.isInspectionFieldExist()){
			   	    		db.alterRoomStateTable();
			   	    	}
						 if(!db.isDailyResetFieldExist()){
							 db.alterRoomStateTable();
						 }
			   	    	if(!db.isTableExists("ItemScoring")){
			   	    		db.createItemScoringTable();
			   	    	}
			   	    	
			   	    	if(!db.isSubmittedExist()){
			   	    		db.alterItemScoringTable();
			   	    	}	
			   	    	
			   	    	if(!db.isDefaultFieldExist()){
			   	    		db.alterPriorityTypeTable();
			   	    	}
			   	    	
			   	    	if(!db.isItemFieldExist()){
			   	    		db.alterItemTable();
			   	    	}
			   	    	if(!db.isTableExists("Category")){
	   	    				db.createItemListCategoryTable();
	   	    			}
			   	    	
			   	    	if(!db.isTableExists("Location")){
	   	    				db.createLocationTable();
	   	    			}

						String newLocationId = userLogin.getUser().getDefaultLocation().getId();
						boolean isSameLocationUserLoginAgain = Utils.isSameLocationUserLogin(newLocationId);

												
					// Sub-cases of the incremental path. If the location was not changed through
					// preferences and the stored location differs from the server default, master
					// data is reloaded. Otherwise, for a repeat login at the same location, a
					// missing last-sync time clears transactional data and posts an empty issue
					// list, while an existing one runs the update process. All remaining cases
					// reload master data.
					if(!RoomCheckerApplication.getInstance().loginPreferences.getBoolean("isPrefsChangedLocation", false) && !RoomCheckerApplication.getInstance().loginPreferences.getString("locationId", "").equals(userLogin.getUser().getDefaultLocation().getId()))  
					{
						Utils.masterDataCall(userLogin, httpr, MainActivity.this);
					}
					else if(isSameLocationUserLoginAgain) 
					{
						if(RoomCheckerApplication.getInstance().loginPreferences.getLong("lastSyncInspected", 0) == 0)
						{
							dbQuery dbq=new dbQuery();
							dbq.delTransactionalData();
							// The request hash combines the endpoint path, the logged-in user id,
							// the stored location id and the stored token.
							String encriptedHash = requestValidation.getEncryptString("webservice/issues/saveUpdate",globalVariable.getUserLoggedIn(),RoomCheckerApplication.getInstance().loginPreferences.getString("locationId", ""),RoomCheckerApplication.getInstance().loginPreferences.getString("token", ""));
						 // The body carries an empty issues array, so the call uploads nothing.
						 // Its company and location ids come from the application object rather
						 // than from the reply.
						 String paramMap = "{\"companyId\":\""+globalVariable.getCompanyId()+"\",\"locationId\":\""+globalVariable.getLocationId()+"\",\"hash\":\""+ encriptedHash + "\",\"token\":\""+RoomCheckerApplication.getInstance().loginPreferences.getString("token", "")+"\",\"userId\":\""+userLogin.getUser().getId()+"\",\"issues\":[]}";
						 httpr.issueCall(getApplicationContext(), paramMap, false);
						}
						else
						{
							Utils.setFirstTimeLogin(true);
							RoomCheckerApplication.getInstance().isSameUserLoginAgain = true;
							UpdateProcess updateProcess = new UpdateProcess();
							updateProcess.UpdateCall(RoomCheckerApplication.getContext());
						}
					}
						else
						{
							Utils.masterDataCall(userLogin, httpr, MainActivity.this);
						}
					}
					else
					{
						// Full path: the bundled database is copied only if none exists. The ids
						// are then stored, the category and location tables are ensured, all local
						// data is deleted, and compressed master data is requested for the new
						// default location.
						dbQuery dbq=new dbQuery();
						if(!dbq.isDataBaseExist())
						{
							copyFile(getApplicationContext(), "roomchecker_android.sqlite",RoomCheckerApplication.getContext().getFilesDir().getAbsolutePath()+"/Roomchecker/Databases"+"/roomchecker_android.sqlite");
						}
						
						RoomCheckerApplication.getInstance().loginPrefsEditor.putString("companyId",userLogin.getUser().getCompany().getId());
						RoomCheckerApplication.getInstance().loginPrefsEditor.putString("locationId", userLogin.getUser().getDefaultLocation().getId());
						RoomCheckerApplication.getInstance().loginPrefsEditor.putString("defaultLocationId", userLogin.getUser().getDefaultLocation().getId());
						RoomCheckerApplication.getInstance().loginPrefsEditor.commit();
						dbQuery db=new dbQuery();
						if(!db.isTableExists("Category")){
							db.createItemListCategoryTable();
						}
						if(!db.isTableExists("Location")){
							db.createLocationTable();
						}
						// Local data is wiped before the master request, so a failed request
						// leaves the tables empty.
						db.deleteAllData();
			    		String encriptedHash = requestValidation.getEncryptString("webservice/masterData/compressed",userLogin.getUser().getId(),userLogin.getUser().getDefaultLocation().getId(),RoomCheckerApplication.getInstance().loginPreferences.getString("token", ""));

						   String paramMap = "{\"companyId\":\""+userLogin.getUser().getCompany().getId()+"\",\"locationId\":\""+userLogin.getUser().getDefaultLocation().getId()+"\",\"hash\":\""+ encriptedHash + "\",\"token\":\""+RoomCheckerApplication.getInstance().loginPreferences.getString("token", "")+"\",\"userId\":\""+userLogin.getUser().getId()+"\"}";
						   // The login flag set to true above is cleared again on this path just
						   // before the master-data request is sent.
						   RoomCheckerApplication.setLogin(false);
						httpr.masterCall(MainActivity.this,paramMap,false, "");
					}
					}
				    else 
				    {
				    	// The server rejected the login. The dialog is hidden, the returned token
				    	// is stored, and both the button and the links are enabled again. A
				    	// message containing "accept terms" gets the terms dialog; any other
				    	// message gets the credentials dialog.
				    	stopBusy();
				    	RoomCheckerApplication.getInstance().loginPrefsEditor.putString("token",userLogin.getToken());
			   			RoomCheckerApplication.getInstance().loginPrefsEditor.commit();
				    	RoomCheckerApplication.setIsLoginButtonOn(true);
				    	isClickableView = false;
				    	String message = userLogin.getMessage();
				    	if(message.contains("accept terms")){
				    		authTermsAndConditionAcceptAlert(message);
				    	}else{
				    	authAlert(userLogin.getMessage());
				    	}
				    }					
				}
				catch (Exception e) {
					// Any exception while handling a reply restores the same state as a rejected
					// login, but shows no message.
					e.printStackTrace();
					stopBusy();
					RoomCheckerApplication.setIsLoginButtonOn(true);
					isClickableView = false;
				}
			}
			
			// Called when the request itself fails. The button and the links are re-enabled and a
			// network toast is shown; its text comes from the localization file unless the "en"
			// preference is "en".
			@Override
		    public void onFailure(Throwable error, String errorResponse) 
			{
				Logger.setAndroidDebugLog("Login Failure", errorResponse, error);
				stopBusy();
				RoomCheckerApplication.setIsLoginButtonOn(true);
				if (!(AppSharedPreference.getString("en", "", MainActivity.this)).equals("en")) {
					try {
						Toast.makeText(getApplicationContext(), "" + RoomCheckerApplication.getProperty("login.network",RoomCheckerApplication.getLocalizationFile()), Toast.LENGTH_SHORT).show();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				else{
				Toast.makeText(getApplicationContext(), R.string.network_unavailable, Toast.LENGTH_SHORT).show();
				}
				RoomCheckerApplication.setIsLoginButtonOn(true);
				isClickableView = false;
			}
		});
	}
	
	/**
	 * Shows the server's message with two choices: one opens the portal login page in a browser,
	 * and OK only closes the dialog.
	 */
	private void authTermsAndConditionAcceptAlert(String message){
		
		AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
		builder.setTitle("Alert");
		builder.setMessage(message);
		builder.setPositiveButton(R.string.gotosite,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("https://portal.example/app/login"));
						startActivity(intent);
					}
				});
		builder.setNegativeButton(R.string.ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		AlertDialog ad = builder.create();
		ad.show();
	}

	/**
	 * A message containing "expired" in any case gets an Expired dialog whose yes button opens the
	 * contact page. Any other message gets a Wrong Credentials dialog with a single button that
	 * only closes it.
	 */
	private void authAlert(String message)
	{
    	Log.d("insideauthalert", "insideauthalert");
		stopBusy();
		AlertDialog.Builder ab = new AlertDialog.Builder(this);
		if(message.toUpperCase().contains("EXPIRED"))
		{
			ab.setTitle("Expired");
			ab.setMessage(message);
			ab.setPositiveButton(android.R.string.yes,new DialogInterface.OnClickListener() 
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://vendor.example/contact/contact.php"));
					startActivity(intent);
				}
			});
			ab.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() 
			{
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					
				}
			});
			AlertDialog ad = ab.create();
			ad.show();
		}
		else
		{
			ab.setTitle("Wrong Credentials");
			ab.setMessage(message);
			ab.setPositiveButton(android.R.string.yes,	new DialogInterface.OnClickListener() 
			{
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					
				}
			});
			AlertDialog ad = ab.create();
			ad.show();
			}		
	}

	/**
	 * Maps the JSON reply onto UserLogin with Jackson. On any parse or mapping error, it returns
	 * the fresh UserLogin created above instead of null, so callers see its default field values.
	 */
	public UserLogin parseUserLogin(String jsonStr){
		UserLogin user = new UserLogin();
		try {
			ObjectMapper mapper = new ObjectMapper();
			user = mapper.readValue(jsonStr, UserLogin.class);
			
		} catch (JsonParseException e1) {
			
			e1.printStackTrace();
		} catch (JsonMappingException e1) {
			
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		return user;	
	}
	

	/**
	 * Returning false tells Android not to show the options menu, even though it was inflated.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		


		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return false;
		}

		return super.onOptionsItemSelected(item);
	}
	/**
	 * showBusy and stopBusy post through the handler, so they can be called from any thread; the
	 * dialog work itself runs on the UI thread.
	 */
	public void showBusy()
	{
		post(new Runnable() 
		{
			@Override
			public void run() 
			{
				showDialog(DIALOG_LOADING);	
			}
		});	
	}
	
	public void stopBusy()
	{
		post(new Runnable() 
		{
			@Override
			public void run() 
			{
				closeDialog(DIALOG_LOADING);		
			}
		});	
	}
	
	public void post(Runnable r)
	{
		handler.post(r);
	}
	
	/**
	 * Dismisses the dialog only when the progress dialog exists and is showing, so a stop without
	 * a prior show does nothing.
	 */
	public void closeDialog(int id) 
	{
		if ((pd != null) && pd.isShowing()) {
			dismissDialog(id);
		}
	}
	
	/**
	 * Called by showDialog the first time DIALOG_LOADING is requested. It builds a progress dialog
	 * that cannot be cancelled, so only stopBusy closes it.
	 */
	@Override
	protected Dialog onCreateDialog(int id)
	{
		switch (id) 
		{
		  case DIALOG_LOADING:
		    pd = new ProgressDialog(this,R.style.MyTheme);
			pd.setCancelable(false);
			pd.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
		    return pd;  
		  default:
		    return super.onCreateDialog(id);
		}
	}	

	/**
	 * Explains why the permissions are needed. Each button resolves the pending Dexter request
	 * through the token, continuing or cancelling it. Title and message come from the localization
	 * file unless the "en" preference is "en".
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	public void showPermissionRationale(final PermissionToken token) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		if (!(AppSharedPreference.getString("en",
				"", this)).equals("en")) {try {
			builder.setTitle(""
					+ RoomCheckerApplication.getProperty("login.permission",RoomCheckerApplication.getLocalizationFile()));
			builder.setMessage(""
					+RoomCheckerApplication.getProperty("login.need_permisssion",RoomCheckerApplication.getLocalizationFile()));
		}  catch (IOException e) {
			e.printStackTrace();
		}
		}
		else{
		builder.setTitle(R.string.permission);
		builder.setMessage(R.string.need_permission);
		}
		// If reading the localization file throws, these stay empty and the buttons show no label.
		String ok = "";
		String cancel = "";
		if (!(AppSharedPreference.getString("en",
				"", this)).equals("en")) {
			try {
				ok = RoomCheckerApplication.getProperty("common.button.ok",RoomCheckerApplication.getLocalizationFile());
				cancel = RoomCheckerApplication.getProperty("common.button.cancel",RoomCheckerApplication.getLocalizationFile());
			}  catch (IOException e) {
				e.printStackTrace();
			} 
		}
		else{
		ok = getString(R.string.ok);
		cancel = getString(R.string.cancel);
		}
		builder.setPositiveButton(ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						token.continuePermissionRequest();
					}
				});

		builder.setNegativeButton(cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						token.cancelPermissionRequest();
					}
				});
		AlertDialog ad = builder.create();
		ad.show();
	}

	public void showPermissionGranted(String permissionName) {
	}

	public void showPermissionDenied(String permissionName, boolean permanentlyDenied) {
	}

	/**
	 * Wraps the single permission listener in a composite. This must run before
	 * showPermissionDialog, which passes allPermissionsListener to Dexter.
	 */
	private void createPermissionListeners() {
		MultiplePermissionsListener permissionListener = new SampleMultiplePermissionListener(this);
		allPermissionsListener = new CompositeMultiplePermissionsListener(permissionListener);
	}
	/**
	 * The permission request is repeated on every start. The ongoing-request check in
	 * showPermissionDialog stops it from overlapping with the request made in onCreate.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		showPermissionDialog();
	}
	/**
	 * Reapplies the labels each time the screen returns, so a change to the "en" preference made
	 * meanwhile, for example by a finished property-file download, is shown.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (!(AppSharedPreference.getString("en",
				"", this)).equals("en")) {
			try {
				login_screen_email_text.setText(RoomCheckerApplication.getProperty("login.email",RoomCheckerApplication.getLocalizationFile()));
				login_screen_password_text.setText(RoomCheckerApplication.getProperty("login.password",RoomCheckerApplication.getLocalizationFile()));
				saveLoginCheckBox.setText(RoomCheckerApplication.getProperty("login.remember_me", RoomCheckerApplication.getLocalizationFile()));
				forgotpassword.setText(RoomCheckerApplication.getProperty("login.forgot_password",RoomCheckerApplication.getLocalizationFile()));
				login_button.setText(RoomCheckerApplication.getProperty("login.button.login",RoomCheckerApplication.getLocalizationFile()));
				register.setText(RoomCheckerApplication.getProperty("login.button.register",RoomCheckerApplication.getLocalizationFile()));
			}  catch (IOException e) {
				e.printStackTrace();
			}
		}
		else{

			login_screen_email_text.setText(getString(R.string.email_address));
			login_screen_password_text.setText(getString(R.string.password));
			saveLoginCheckBox.setText(getString(R.string.remember_me));
			forgotpassword.setText(getString(R.string.forgot_password));
			login_button.setText(getString(R.string.login));
			register.setText(getString(R.string.register));

		}
	}

	/**
	 * Decides which strings the screen uses. If the localization file is not stored locally, the
	 * "en" preference is set to "en" so built-in strings are used, and an S3 download starts; its
	 * listener switches the preference to "nonen" when it completes. If the file is already
	 * present, "nonen" is set at once. For example, "fr.properties" is fetched from key
	 * "localization-devices/fr.properties" into the RoomcheckerPropertyFile folder. The local path
	 * is always saved under "file".
	 */
	public  void downloadPropertyFile(String fileUrl){
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);
		
		try {
			
			File fold = new File(RoomCheckerApplication.getContext().getFilesDir().getAbsolutePath()+"/RoomcheckerPropertyFile/");
			if(!fold.exists()){
				fold.mkdirs();
			}
			
			File file = new File(fold.getAbsolutePath() + "/" + fileUrl);
			if(!file.exists())
			{
				AppSharedPreference.putString("en","en",MainActivity.this);
				
				String mKey = "localization-devices" + "/" + fileUrl;
				
				TransferObserver observer = RoomCheckerApplication.getTransferUtility(RoomCheckerApplication.getInstance()).download("roomchecker-prod", mKey,file);
				downloadPropertyFileListener(observer);
			}
			else
			{
				AppSharedPreference.putString("en","nonen",MainActivity.this);
				Log.d("downloadTag","already");
			}
			
			// Right after a download has started the file is usually not there yet, so this size
			// log appears mainly when the file was already present.
			if(file.exists() && file.canRead())
			{
				String size = String.valueOf(file.length());
				Log.d("Loaded user: ", size);
			}
			AppSharedPreference.putString("file", ""+file,MainActivity.this);
		} catch (AmazonS3Exception e) {
			Log.d("downloadTag","fail");
			Log.d("downloadTag",e.getMessage());
			e.printStackTrace();
		} catch (Exception e) {
			Log.d("downloadTag","fail");
			Log.d("downloadTag",e.getMessage());
			e.printStackTrace();
		}
		
	}
	/**
	 * Only COMPLETED changes state, switching the screen to the downloaded strings. Failure states
	 * and errors are only logged, so "en" stays and built-in strings remain in use.
	 */
	private  void downloadPropertyFileListener(TransferObserver observer){
		observer.setTransferListener(new TransferListener() {
			@Override
			public void onStateChanged(int id, TransferState state) {
				Log.d("transferstate1","Download PropertyFile");
				Log.d("transferstate1",state.name());
				if(state.name().equalsIgnoreCase("COMPLETED"))
				{
					// downloaded localization file is now usable
					AppSharedPreference.putString("en","nonen",MainActivity.this);
					Log.d("downloadTag","Success");
				}
			}

			@Override
			public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
			}

			@Override
			public void onError(int id, Exception ex) {
				Log.d("downloadTag","Error");
			}
		});
	}

	/**
	 * The event is dispatched normally first. Afterwards, if an EditText had focus, the touch
	 * point is converted into the focused view's parent coordinates. For example, a view with left
	 * 20 shown at screen x 50 and a raw x of 200 gives x = 170. An ACTION_UP outside the view's
	 * left, right, top and bottom bounds hides the keyboard. The bounds come from the focus after
	 * dispatch, which may differ from the view checked before.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		View v = getCurrentFocus();
		boolean ret = super.dispatchTouchEvent(ev);

		if (v instanceof EditText) {
			View w = getCurrentFocus();
			int scrcoords[] = new int[2];
			assert w != null;
			w.getLocationOnScreen(scrcoords);
			float x = ev.getRawX() + w.getLeft() - scrcoords[0];
			float y = ev.getRawY() + w.getTop() - scrcoords[1];

			// hide the keyboard when touching outside the focused field
			if (ev.getAction() == MotionEvent.ACTION_UP
					&& (x < w.getLeft() || x >= w.getRight()
					|| y < w.getTop() || y > w.getBottom()) ) {

				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getWindow().getCurrentFocus()
						.getWindowToken(), 0);
			}
		}
		return ret;
	}

	/**
	 * Runs only on API 23 and above, where runtime permissions exist. It is skipped while Dexter
	 * already has a request open, so repeated calls from onCreate and onStart do not stack.
	 */
	private void showPermissionDialog() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (!Dexter.isRequestOngoing()) {
										Dexter.checkPermissions(allPermissionsListener, Manifest.permission.SYSTEM_ALERT_WINDOW,Manifest.permission.WAKE_LOCK,Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.INTERNET, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

			}
		} 
	}

	/**
	 * Builds and posts a notification with a custom layout, using fixed room, item and priority
	 * values. Tapping it opens SlideMenuActivity with a "comefrom" extra and CLEAR_TOP. The texts
	 * come from language-specific values with built-in fallbacks. Any exception is printed and
	 * swallowed.
	 */
	private void generateNotification(){
		try{
			// Prepare intent which is triggered if the
// notification is selected

			NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
			String prioriyName = "High";
			String roomName ="Room1";
			String itemName ="Glass";
			builder.setSmallIcon(android.R.drawable.ic_dialog_alert);
			builder.setAutoCancel(true);


			Intent intent = new Intent(this, com.Main.roomchecker.ui.activity.SlideMenuActivity.class);
			intent.putExtra("comefrom", "pushnotification");
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The current time cast to int serves as the PendingIntent request code, so each call
			// gets its own code, and FLAG_UPDATE_CURRENT refreshes the extras.
			int requestID = (int) System.currentTimeMillis();
			PendingIntent pIntent = PendingIntent.getActivity(this, requestID, intent, PendingIntent.FLAG_UPDATE_CURRENT);

// Build notification
			builder.setContentIntent(pIntent);

			RemoteViews contentView = new RemoteViews(getPackageName(),R.layout.custom_notification);
			String title = Utils.getLanguageSpecificValue(this, "issue_notification.title", "Room Checker New Issue with ");
			String priority = Utils.getLanguageSpecificValue(this, "item_validation.priority", "priority");
			// Both placeholders in the message template are replaced with the fixed room and item
			// names.
			String notificationMessage = Utils.getLanguageSpecificValue(this,"issue_notifcation.message","Issue has assigned you with room name (room_name_placeholder) and item name (item_name_placeholder)").replace("(room_name_placeholder)",roomName).replace("(item_name_placeholder)",itemName);
			// The priority name is inserted between the title and the priority word. With the
			// fallbacks this gives "Room Checker New Issue with  High priority"; the fallback
			// title's trailing space plus the added space leave two spaces.
			title = String.format(title+" %s "+priority,prioriyName);
			contentView.setTextViewText(R.id.notification_title, title);
			contentView.setTextViewText(R.id.notification_message, notificationMessage);
			contentView.setViewVisibility(R.id.default_image ,View.VISIBLE);
			builder.setAutoCancel(true);
			builder.setSmallIcon(R.drawable.ic_complete);
			Notification notification = builder.build();
			// Assigning contentView after build() puts the custom layout on the built notification
			// in place of the builder's default layout.
			notification.contentView =contentView;
			notification.flags|=Notification.FLAG_AUTO_CANCEL;
			NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
			// A fresh time-based id is used, so a new notification is posted alongside earlier
			// ones instead of replacing them.
			requestID = (int) System.currentTimeMillis();
			notificationManager.notify(requestID, notification);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
