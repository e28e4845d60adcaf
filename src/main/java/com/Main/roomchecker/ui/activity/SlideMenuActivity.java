/*
 * Runs the main screen: a navigation drawer whose entries swap fragments into the container view,
 * an action-bar search box that reopens the current screen with a query, and an online/offline
 * switch that starts or stops background sync. Labels and dialog texts come from string resources
 * when the "en" preference is exactly "en", and from the localization property file otherwise.
 * Screens share state through RoomCheckerApplication. The search flag names the current screen so
 * search submit and clear can rebuild it, mState "HIDE_MENU" hides the search item when the menu
 * is rebuilt, and the IsOffline preference holds the connectivity mode. Progress dialogs for
 * master-data and transaction sync go through showBusy and stopBusy, which post onto a UI-thread
 * Handler.
 */
package com.Main.roomchecker.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;

import com.Main.roomchecker.R;
import com.Main.roomchecker.adapter.NavDrawerListAdapter;
import com.Main.roomchecker.application.RoomCheckerApplication;
import com.Main.roomchecker.broadcastReceiver.UpdateReceiver;
import com.Main.roomchecker.database.dbQuery;
import com.Main.roomchecker.listener.OnWifiStateActionListner;
import com.Main.roomchecker.listener.SearchMenuListener;
import com.Main.roomchecker.model.NavDrawerItem;
import com.Main.roomchecker.network.HttpRequest;
import com.Main.roomchecker.preference.AppSharedPreference;
import com.Main.roomchecker.service.SingletonBackPro;
import com.Main.roomchecker.service.UpdateProcess;
import com.Main.roomchecker.ui.fragment.AllRoomFragment;
import com.Main.roomchecker.ui.fragment.AssignedRoomFragment;
import com.Main.roomchecker.ui.fragment.HelpFragment;
import com.Main.roomchecker.ui.fragment.InspectedRoomsFragment;
import com.Main.roomchecker.ui.fragment.ItemListFragment;
import com.Main.roomchecker.ui.fragment.LocationDialogFragment;
import com.Main.roomchecker.ui.fragment.OpenIssuesFragment;
import com.Main.roomchecker.ui.fragment.QuickInspectFragment;
import com.Main.roomchecker.ui.fragment.ScannerFragment;
import com.Main.roomchecker.utils.DateTimeMehods;
import com.Main.roomchecker.utils.ItemCategoryFilter;
import com.Main.roomchecker.utils.ItemRoomFilter;
import com.Main.roomchecker.utils.ToastUtils;
import com.Main.roomchecker.utils.Utils;
import com.Main.roomchecker.utils.requestValidation;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.Stack;

/**
 * Gets query callbacks from the action-bar SearchView, Wi-Fi state callbacks through
 * OnWifiStateActionListner, and fragment visibility reports through MenuInterface. The static
 * instance field lets other code reach the activity that was created most recently.
 */
public class SlideMenuActivity extends ActionBarActivity implements
		SearchView.OnQueryTextListener, OnWifiStateActionListner,
		MenuInterface {
	/**
	 * Last selected tab indices for the all-rooms and inspected-rooms screens. They are public and
	 * are only read in this class, where displayView uses them to build the fragment arguments.
	 * Both start at 0.
	 */
	public int selectedAllromTab, selectedInspectedromTab;

	/**
	 * HTTP helper used by masterCallSync and performSyncSetting to request master data.
	 */
	public HttpRequest httpr=new HttpRequest();
	/**
	 * Created while the activity is constructed on the main thread, so it is bound to the main
	 * Looper. post() therefore runs every runnable on the UI thread, whatever thread calls it.
	 */
	Handler handler = new Handler();
	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;
	private ArrayList<NavDrawerItem> navDrawerItems;
	private NavDrawerListAdapter adapter;
	private CharSequence mTitle;
	private String[] navMenuTitles;
	private Menu menu;
	public MenuItem searchItem;
	SearchView searchView;
	public SearchView sv;
	private ItemCategoryFilter itemCategoryFilter;
	private ItemRoomFilter itemRoomFilter;
	private ProgressDialog pd;
	UpdateReceiver updateReceiver = new UpdateReceiver();
	/**
	 * Both flags are read once, when the activity object is created. Later changes in
	 * RoomCheckerApplication are not seen by the access checks in displayView until a new activity
	 * instance exists.
	 */
	private Boolean isStaffUser = RoomCheckerApplication.getIsStaffUser();
	private Boolean staffHasFullAccess = RoomCheckerApplication.isStaffHasFullAccess(); 
	private SearchMenuListener searchMenuListener;
    /**
     * The fragment the menu and search logic treat as current. onOptionsItemSelected and
     * setSearchTagToAllRooms branch on its type. displayView, goBackToAllRoomScreen,
     * redirectToHome and visible() update it.
     */
    private Fragment sliderFragment;
    /**
     * Assigned in onCreate, so it is null until the first onCreate runs.
     */
    public static SlideMenuActivity instance;
    public static Stack<Fragment> stackFragment = new Stack<Fragment>();
    /**
     * Dialog id shared by showDialog, onCreateDialog, dismissDialog and closeDialog for the single
     * sync progress dialog.
     */
    public static final int DIALOG_LOADING = 1;
	/**
	 * Chooses the progress message. masterCallSync and performSyncSetting set it to true, and
	 * performSyncInspection sets it to false. Each sets it before showBusy, which reads it.
	 */
	boolean isMasterSync;
	
	public static SlideMenuActivity getInstance() {
        return instance;
    }

	/**
	 * Returns true only when there is an active network that is connected or connecting. With no
	 * active network, getActiveNetworkInfo returns null and the method returns false.
	 * changeLocation uses this to refuse a location change while offline.
	 */
	public static boolean isNetworkAvailables(Context ctx){
		ConnectivityManager cm =
				(ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting())
		{
			return true;
		}
		return false;
	}
	
	public SearchMenuListener getSearchMenuListener() {
		return searchMenuListener;
	}

	public void setSearchMenuListener(SearchMenuListener searchMenuListener) {
		this.searchMenuListener = searchMenuListener;
	}

	public Fragment getSliderFragment() {
		return sliderFragment;
	}

	public void setSliderFragment(Fragment sliderFragment) {
		this.sliderFragment = sliderFragment;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The application and the static instance get this activity before the layout is set. Code
		// that reaches the activity through them during the rest of onCreate therefore sees this
		// instance.
		RoomCheckerApplication.setSlidecontext(this);
		instance = this;
		setContentView(R.layout.activity_slide_menu);
		// The connectivity receiver is registered here and unregistered in onDestroy, so its
		// lifetime matches the activity's. The receiver is then handed this activity.
		registerBroadcastReceiver();
		updateReceiver.setSlideMenuActivity(SlideMenuActivity.this);
		// An empty IsOffline counts as online. The first run stores "false" and starts background
		// sync. Otherwise the offline icon is shown.
		if(RoomCheckerApplication.getInstance().loginPreferences!=null && 
				(RoomCheckerApplication.getInstance().loginPreferences.getString("IsOffline", "").equals("") || 
				RoomCheckerApplication.getInstance().loginPreferences.getString("IsOffline", "").equals("false"))){
			serviceCalled();
			RoomCheckerApplication.getInstance().loginPrefsEditor.putString("IsOffline", "false");
			RoomCheckerApplication.getInstance().loginPrefsEditor.commit();
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			// The home-as-up indicator doubles as the connectivity badge. The online icon is set
			// here, and the offline icon in the else branch.
			getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.newicroomonline1));
		}else{
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.newicroomofline2));
		}
		// mTitle starts as the activity label and is replaced each time setTitle runs.
		mTitle = getTitle();
		navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);
		TypedArray navMenuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.list_slidermenu);
		navDrawerItems = new ArrayList<NavDrawerItem>();
		// The default for the "en" key is empty, which is not "en". Until the preference is
		// written, the labels are therefore read from the localization property file.
		if(!AppSharedPreference.getString("en", "", this).equals("en")){
			try{
				// Each label is paired with the icon at the same index of nav_drawer_icons.
				// getResourceId returns -1 when that index has no resource.
				navDrawerItems.add(new NavDrawerItem(RoomCheckerApplication.getProperty("menu.quick_inspection", RoomCheckerApplication.getLocalizationFile()), navMenuIcons.getResourceId(0, -1)));
				navDrawerItems.add(new NavDrawerItem(RoomCheckerApplication.getProperty("menu.all_rooms", RoomCheckerApplication.getLocalizationFile()), navMenuIcons.getResourceId(1, -1)));
				navDrawerItems.add(new NavDrawerItem(RoomCheckerApplication.getProperty("menu.inspected_rooms", RoomCheckerApplication.getLocalizationFile()), navMenuIcons.getResourceId(2, -1)));
				navDrawerItems.add(new NavDrawerItem(RoomCheckerApplication.getProperty("menu.assigned_rooms", RoomCheckerApplication.getLocalizationFile()), navMenuIcons.getResourceId(3, -1)));
				navDrawerItems.add(new NavDrawerItem(RoomCheckerApplication.getProperty("menu.open_issues", RoomCheckerApplication.getLocalizationFile()), navMenuIcons.getResourceId(4, -1)));
				navDrawerItems.add(new NavDrawerItem(RoomCheckerApplication.getProperty("menu.sync", RoomCheckerApplication.getLocalizationFile()), navMenuIcons.getResourceId(5, -1)));
				navDrawerItems.add(new NavDrawerItem(RoomCheckerApplication.getProperty("menu.go_offline", RoomCheckerApplication.getLocalizationFile()), navMenuIcons.getResourceId(6, -1)));
				navDrawerItems.add(new NavDrawerItem(RoomCheckerApplication.getProperty("menu.help", RoomCheckerApplication.getLocalizationFile()), navMenuIcons.getResourceId(7, -1)));
				// The change-location entry exists only with two or more locations, so the drawer
				// holds 10 or 9 rows. SlideMenuClickListener shifts clicks to account for the
				// missing index 8.
				if (dbQuery.isMoreThanOneLocationExist()) {
					navDrawerItems.add(new NavDrawerItem(RoomCheckerApplication.getProperty("changeLocation", RoomCheckerApplication.getLocalizationFile()), navMenuIcons.getResourceId(8, -1)));
				}
				navDrawerItems.add(new NavDrawerItem(RoomCheckerApplication.getProperty("menu.logout", RoomCheckerApplication.getLocalizationFile()), navMenuIcons.getResourceId(9, -1)));
			}catch(IOException e){
				e.printStackTrace();
			}
		}else{
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[0], navMenuIcons.getResourceId(0, -1)));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[1], navMenuIcons.getResourceId(1, -1)));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[2], navMenuIcons.getResourceId(2, -1)));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[3], navMenuIcons.getResourceId(3, -1)));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[4], navMenuIcons.getResourceId(4, -1)));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[5], navMenuIcons.getResourceId(5, -1)));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[6], navMenuIcons.getResourceId(6, -1)));
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[7], navMenuIcons.getResourceId(7, -1)));
			if (dbQuery.isMoreThanOneLocationExist()) {
				navDrawerItems.add(new NavDrawerItem(navMenuTitles[8], navMenuIcons.getResourceId(8, -1)));
			}
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[9], navMenuIcons.getResourceId(9, -1)));
		}
		// The TypedArray is recycled only after both branches have read every icon id they need.
		// Reading from it after recycle() throws.
		navMenuIcons.recycle();
		mDrawerList.setOnItemClickListener(new SlideMenuClickListener());
		adapter = new NavDrawerListAdapter(getApplicationContext(),navDrawerItems);
		mDrawerList.setAdapter(adapter);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(Html
				.fromHtml("<font color=\"#685f53\">" + mTitle +"</font><img src=\"\"/>"));
		ActionBar ab = getSupportActionBar();
		ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#fbf9f5"));
		ab.setBackgroundDrawable(colorDrawable);
		// The toggle draws the drawer icon in the action bar and gets both open and close events.
		// R.string.app_name is used as the accessibility text for both states.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
				R.drawable.ic_menu_small, R.string.app_name, R.string.app_name) {

			// Restores the normal bar color and title. mState is then recomputed from the search
			// flag, so quick inspection and help keep the search item hidden after the drawer
			// closes. invalidateOptionsMenu makes onCreateOptionsMenu read the new mState.
			public void onDrawerClosed(View view) {
				try {
					RoomCheckerApplication globalVariable = (RoomCheckerApplication) getApplicationContext();
					hideKeyboard(view);	
					ActionBar ab = getSupportActionBar();
					ab.setTitle(Html.fromHtml("<font color=\"#685f53\">" + mTitle + "</font>"));

					ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#fbf9f5"));
					ab.setBackgroundDrawable(colorDrawable);
					if(globalVariable.getSearchFlag().equals("quick") || globalVariable.getSearchFlag().equals("help")){
						RoomCheckerApplication.setmState("HIDE_MENU");
					}else{
						RoomCheckerApplication.setmState("");
					}
					invalidateOptionsMenu();

				} catch (Exception e) {
				}
			}

			// Setting "HIDE_MENU" before invalidateOptionsMenu hides the search item while the
			// drawer is open. The bar turns blue, and its title becomes "Menu" or the localized
			// menu.title.
			public void onDrawerOpened(View drawerView) {
				try {
					hideKeyboard(drawerView);
					ActionBar ab = getSupportActionBar();
					RoomCheckerApplication.setmState("HIDE_MENU");
					if(!AppSharedPreference.getString("en", "", SlideMenuActivity.this).equals("en")){
						try {
							ab.setTitle(Html.fromHtml("<font color=\"#685f53\">" + RoomCheckerApplication.getProperty("menu.title", RoomCheckerApplication.getLocalizationFile()) + "</font>"));
						} catch (IOException e) {
							e.printStackTrace();
						}
					}else{
						ab.setTitle(Html.fromHtml("<font color=\"#685f53\">Menu</font>"));
					}
					ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#22aeef"));
					ab.setBackgroundDrawable(colorDrawable);
					invalidateOptionsMenu();
				} catch (Exception e) {
				}                }
		};

		mDrawerLayout.setDrawerListener(mDrawerToggle);
		mDrawerLayout.setFocusableInTouchMode(false);
		// The initial screen is chosen only on a fresh start. On recreation the FragmentManager
		// restores the fragment that was in the container.
		if (savedInstanceState == null) {
			RoomCheckerApplication globalVariable = (RoomCheckerApplication)getApplicationContext();
			String comefrom = getIntent().getStringExtra("comefrom");

			// Start-up routing: a push notification opens assigned rooms (3), and a first logon
			// opens help (7). A staff user gets all rooms (1) with full access and quick
			// inspection (0) without it. Everyone else gets all rooms.
			if(!TextUtils.isEmpty(comefrom) && comefrom.equals("pushnotification")){
				displayView(3,"",false);
			}else if (RoomCheckerApplication.getFirstLogon()){
				displayView(7,"",false);
			}else if(isStaffUser != null && isStaffUser == true){
				if (RoomCheckerApplication.getInstance().isStaffHasFullAccess()) {
					RoomCheckerApplication.getInstance().searchQueryBoolean = true;
					// fromSlideMenu is true here, so case 1 of displayView resets
					// searchQueryBoolean to false and clears the saved search tag before it builds
					// the bundle.
					displayView(1,true,"",false);
				}else {
					displayView(0,true,"",false);
				}	
			}else {
				globalVariable.setSearchFlag("AllRoom");
				RoomCheckerApplication.getInstance().searchQueryBoolean = true;
				displayView(1,"",false);
			}
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Replacing the stored intent makes the getIntent() call below, and any later one, read
		// the extras of the intent that just arrived.
		setIntent(intent);

		String comefrom = getIntent().getStringExtra("comefrom");
		if(!TextUtils.isEmpty(comefrom) && comefrom.equals("pushnotification")){
			displayView(3,"",false);
		}else if(!TextUtils.isEmpty(comefrom) && comefrom.equals("ChangeLocation")){
			AppSharedPreference.putString("selectedAllRoomSearchTag","",this);
			displayView(1,"",true);
			SingletonBackPro.getInstance();
			stopBusy();
			ToastUtils.showToastAccordingPropertyFile(this, "change_location.location_change_successfully", "Location has been changed successfully");
		}
	}

	/**
	 * When a Spanned from Html.fromHtml is passed in, the string concatenation keeps only its
	 * plain text, and the outer font tag then supplies the color.
	 */
	@Override
	public void setTitle(CharSequence title) {
		mTitle = title;
		getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#685f53\">" + mTitle + "</font>"));
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Brings the drawer indicator in line with the drawer's restored open or closed state once
		// the activity has finished restoring.
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	/* Asks to switch between online and offline mode */
	private void offlineOnline(){
		AlertDialog.Builder builder = new AlertDialog.Builder(SlideMenuActivity.this);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		if(!AppSharedPreference.getString("en", "", this).equals("en")){
			try {
				builder.setTitle(""+RoomCheckerApplication.getProperty("go_note.title", RoomCheckerApplication.getLocalizationFile()));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}else{
			builder.setTitle(getString(R.string.online_offline));
		}
		// The stored IsOffline value decides the direction. Exactly "true" offers going online,
		// and any other value offers going offline.
		if(RoomCheckerApplication.getInstance().loginPreferences.getString("IsOffline", "").equals("true")){
			if(!AppSharedPreference.getString("en", "", this).equals("en")){
				try {
					builder.setMessage(RoomCheckerApplication.getProperty("go_offline.going", RoomCheckerApplication.getLocalizationFile())+" "+ RoomCheckerApplication.getProperty("go_online.note_title", RoomCheckerApplication.getLocalizationFile())+" "+ RoomCheckerApplication.getProperty("go.note.continue", RoomCheckerApplication.getLocalizationFile()));
				} catch (IOException e) {
					e.printStackTrace();
				}
			}else{
				builder.setMessage(getString(R.string.going)+getString(R.string.online)+getString(R.string.continue_));
			}
		}else{			
			if(!AppSharedPreference.getString("en", "", this).equals("en")){
				try {
					builder.setMessage(RoomCheckerApplication.getProperty("go_offline.going", RoomCheckerApplication.getLocalizationFile())+" "+RoomCheckerApplication.getProperty("go_offline.note_title", RoomCheckerApplication.getLocalizationFile()) +" "+RoomCheckerApplication.getProperty("go.note.continue", RoomCheckerApplication.getLocalizationFile()));
				} catch (IOException e) {
					e.printStackTrace();
				}
			}else{
				builder.setMessage(getString(R.string.going)+getString(R.string.offline)+getString(R.string.continue_));
			}
		}
		String ok = "";
		String cancel =  "";
		if(!AppSharedPreference.getString("en", "", this).equals("en")){
			try {
				ok = RoomCheckerApplication.getProperty("common.button.ok", RoomCheckerApplication.getLocalizationFile());
				cancel = RoomCheckerApplication.getProperty("common.button.cancel", RoomCheckerApplication.getLocalizationFile());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}else{
			ok = getString(R.string.ok);
			cancel = getString(R.string.cancel);
		}
		builder.setPositiveButton(ok,
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {

				checkAndUpdateOnlineOfflineState();

			}
		});
		builder.setNegativeButton(cancel,
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {

			}
		});
		AlertDialog ad = builder.create();
		ad.show();		

	}
	/* Toggles the stored offline state and starts or stops the background sync */
	private void checkAndUpdateOnlineOfflineState() {
			if(RoomCheckerApplication.getInstance().loginPreferences != null && RoomCheckerApplication.getInstance().loginPreferences.getString("IsOffline", "").equals("false")){
				RoomCheckerApplication.getInstance().loginPrefsEditor.putString("IsOffline", "true");
				RoomCheckerApplication.getInstance().loginPrefsEditor.commit();
				getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.newicroomofline2));
				// Going offline stops background sync through SingletonBackPro.stopInstance. Going
				// online restarts it through serviceCalled.
				SingletonBackPro.stopInstance();	
			}else{
				RoomCheckerApplication.getInstance().loginPrefsEditor.putString("IsOffline", "false");
				RoomCheckerApplication.getInstance().loginPrefsEditor.commit();
				getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.newicroomonline1));
				serviceCalled();
				
			}
			// A fresh adapter over the same item list is bound, so every drawer row is redrawn
			// after the mode change.
			adapter = new NavDrawerListAdapter(getApplicationContext(), navDrawerItems);
			mDrawerList.setAdapter(adapter);
	}
	/* called on Network available*/
	public void serviceCalled(){
		Log.d("LocationChangeLog","serviceCalled");
		// In this class, background sync is started only through SingletonBackPro.getInstance()
		// and stopped only through SingletonBackPro.stopInstance().
		SingletonBackPro.getInstance();
	}
	/* When we select any item from slide menu,*/
	private void displayView(int position,String query,boolean isChangeLocation) {
		displayView(position,false,query,isChangeLocation);
	}
	/**
	 * Maps a drawer index to an action. Index 0 is quick inspection, 1 all rooms, 2 inspected
	 * rooms, 3 assigned rooms, 4 open issues, 7 help, 8 change location and 9 logout. Indices 5
	 * and 6 are handled by SlideMenuClickListener and fall to default. The container is replaced,
	 * and the title and drawer updated, only when a fragment was created.
	 */
	private void displayView(int position, boolean fromSlideMenu,String query,boolean isChangeLocation) {
		RoomCheckerApplication globalVariable = RoomCheckerApplication.getInstance();
		Fragment fragment = null;
		// The access-denied dialog is built before the switch, because cases 1, 2 and 4 show it
		// instead of opening a screen for staff users without full access.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		if(!AppSharedPreference.getString("en", "", this).equals("en")){
			try{
				alertDialogBuilder.setTitle("\t\t\t\t\t\t\t\t\t\t"+ RoomCheckerApplication.getProperty("access.denied.alert", RoomCheckerApplication.getLocalizationFile()));
				alertDialogBuilder.setMessage(""+ RoomCheckerApplication.getProperty("acess.note", RoomCheckerApplication.getLocalizationFile()));
			} catch(IOException e){
				e.printStackTrace();
			}
		}else{
			alertDialogBuilder.setTitle("\t\t\t\t\t\t\t\t\t\t" + this.getString(R.string.access_denied));
			alertDialogBuilder.setMessage(R.string.you_do_not_have_access);
		}
		alertDialogBuilder.setCancelable(false);
		String ok = "";
		if(!AppSharedPreference.getString("en", "", this).equals("en")){
			try{
				ok = RoomCheckerApplication.getProperty("common.button.ok", RoomCheckerApplication.getLocalizationFile());
			} catch(IOException e){
				e.printStackTrace();
			}
		}else{
			ok = this.getString(R.string.ok);
		}
		alertDialogBuilder.setNeutralButton(ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
			}
		});
		AlertDialog alertDialog = alertDialogBuilder.create();
		// The current fragment is cleared first. Only cases 1 and 4 set it again, so after any
		// other screen the menu logic sees no special fragment until visible() reports one.
		setSliderFragment(fragment);
		// Handle navigation view item clicks here.

		switch (position) {
		case 0:
			globalVariable.setSearchFlag("quick");
			RoomCheckerApplication.setmState("HIDE_MENU");
			invalidateOptionsMenu();

			fragment = new QuickInspectFragment();	
			break;
		case 1:
			// A staff user without full access gets the access-denied dialog. No fragment is
			// created, so the current screen stays.
			if (isStaffUser != null && isStaffUser == true && staffHasFullAccess!=true){
				alertDialog.show();
				
			} else {
				Bundle  bnd = new Bundle();
				globalVariable.setSearchFlag("AllRoom");
				globalVariable.setViewCalled("AllRoom");
				RoomCheckerApplication.setmState("");
				// From the drawer, the search state is reset: searchQueryBoolean becomes false,
				// the saved tag is cleared and the query is empty. Otherwise the current flag and
				// the given query go into the bundle.
				if(fromSlideMenu){
					RoomCheckerApplication.getInstance().searchQueryBoolean=false;
					AppSharedPreference.putString("selectedAllRoomSearchTag","",this);
					bnd.putBoolean("searchQuery", RoomCheckerApplication.getInstance().searchQueryBoolean);
					bnd.putString("query", "");
				}else{
					bnd.putBoolean("searchQuery", RoomCheckerApplication.getInstance().searchQueryBoolean);
					bnd.putString("query", query);
				}
				// The tab is derived by Utils from the query, the last selected tab and the
				// change-location flag. The same value is stored under "AllRoomTab".
				int roomTab = Utils.getCurrentAllRoomTab(query,selectedAllromTab,isChangeLocation);
				bnd.putInt("AllRoomTab", roomTab);
				
				fragment = new AllRoomFragment();
				// The new fragment is told about the current menu at once, before its transaction
				// commits. On the first call from onCreate the options menu has not been created
				// yet, so menu may still be null.
				setSearchMenuListener((SearchMenuListener) fragment);
                getSearchMenuListener().onSearchMenu(menu);
				Log.i("DATA","Menu "+menu);
                setSliderFragment(fragment);
				fragment.setArguments(bnd);	
			}

			break; 
		case 2:
			if (isStaffUser != null && isStaffUser == true && staffHasFullAccess!=true) {				
				alertDialog.show();
				
			} else {
				int id = 0;
				globalVariable.setSearchFlag("Inspected");
				globalVariable.setViewCalled("Inspected");
				RoomCheckerApplication.setmState("");
				
				// With a search query, the inspected screen opens on tab 0. Without one, it
				// reopens the last selected inspected tab.
				if (TextUtils.isEmpty(query))
					id = selectedInspectedromTab;

				Bundle bndi = new Bundle();
				bndi.putInt("InspectedRoomTab", id);
				bndi.putString("query", query);
				fragment = new InspectedRoomsFragment();
				fragment.setArguments(bndi);
				
			}
			break;

		case 3:
			globalVariable.setSearchFlag("assignedRoom");
			Bundle bundle = new Bundle();
			bundle.putString("query", query);
			fragment = new AssignedRoomFragment();
			fragment.setArguments(bundle);
			break;
		case 4:
			if (isStaffUser != null && isStaffUser == true && staffHasFullAccess!=true){			
				alertDialog.show();
			} else {
				Bundle issueBundle = new Bundle();
				globalVariable.setSearchFlag("OpenIssue");
				issueBundle.putString("query", query);
				// isSearch is added only for a non-empty query. An empty query leaves the key out
				// of the bundle.
				if (!query.equals("")) {
					issueBundle.putBoolean("isSearch", true);
				}
				RoomCheckerApplication.setmState("");
				fragment = new OpenIssuesFragment();
				setSliderFragment(fragment);
				fragment.setArguments(issueBundle);
				
			}
			break;

		// Help hides the search item, as quick inspection does in case 0.
		case 7:
			globalVariable.setSearchFlag("help");
			RoomCheckerApplication.setmState("HIDE_MENU");
			fragment = new HelpFragment();
			break;
		case 8:
			// No fragment is created for a location change, so nothing after the switch runs. The
			// drawer stays open and the checked row does not change.
			changeLocation();
			break;
		case 9:
			// On logout while online, background sync is stopped and the syncing toast is queued
			// three times (i from 0 to 2). UpdateProcess.UpdateCall then runs with the application
			// context. When offline, the activity just finishes.
			RoomCheckerApplication.setIsLoginButtonOn(true);
			if(RoomCheckerApplication.getInstance().loginPreferences != null && RoomCheckerApplication.getInstance().loginPreferences.getString("IsOffline", "").equals("false")){
				SingletonBackPro.stopInstance();
				for (int i = 0; i <= 2; i++) {
					if(!AppSharedPreference.getString("en", "", this).equals("en")){
						try {
							ToastUtils.showToast(getApplicationContext(), ""+ RoomCheckerApplication.getProperty("logout.note", RoomCheckerApplication.getLocalizationFile()));
						} catch (IOException e) {
							e.printStackTrace();
						}
					}else{
						ToastUtils.showToast(getApplicationContext(),getString(R.string.syncing_logging_out));
					}
				}
				UpdateProcess updateProcess = new UpdateProcess();	 
				updateProcess.UpdateCall(RoomCheckerApplication.getContext());	
			}			  
			finish();
			break;
		default:
			break;
		}

		// A fragment exists only for cases 0, 1, 2, 3, 4 and 7, and for 1, 2 and 4 only when
		// access was allowed.
		if (fragment != null) {
			FragmentManager fragmentManager = getFragmentManager();

			// The transaction is not added to the back stack. The back-stack count stays as it
			// was, which is what getActiveFragment checks.
			fragmentManager.beginTransaction()
			.replace(R.id.container, fragment).commit();

			// update selected item and title, then close the drawer
			mDrawerList.setItemChecked(position, true);
			// Both branches set the same titles. Index 3 shows the logged-in user's name from the
			// database. Every other index uses navMenuTitles, which comes from the resource array
			// even when the drawer labels came from the property file.
			if (isStaffUser != null && isStaffUser == true && staffHasFullAccess!=true){
				if(position == 3){
					dbQuery db = new dbQuery();
					String userName=db.getLoggedInUserById(globalVariable.getUserLoggedIn());
					setTitle(Html.fromHtml("<font color=\"#685f53\">" + userName + "</font>"));
				}
				else{
					setTitle(Html.fromHtml("<font color=\"#685f53\">" + navMenuTitles[position] + "</font>"));
				}
				
			} else{
				if(position == 3){
					dbQuery db = new dbQuery();
					String userName=db.getLoggedInUserById(globalVariable.getUserLoggedIn());
					setTitle(Html.fromHtml("<font color=\"#685f53\">" + userName + "</font>"));
				}
				else{
				setTitle(Html.fromHtml("<font color=\"#685f53\">" + navMenuTitles[position] + "</font>"));
				}
				
				}
			mDrawerLayout.closeDrawer(mDrawerList);
		}
	}

	/* called when we select changelocation*/
	private void changeLocation(){
		boolean isNetworkConnected = isNetworkAvailables(this);
		if (isNetworkConnected) {
			requestValidation.stopSyncProcces();
			if(dbQuery.isUnSynchedTransactionPending()){
				showBusy();
				syncAllTransactionalData();
			}else{
				showLocationPopUpDialog();
			}
		}else{
			// Without a network only a toast is shown; the property key is looked up, with the
			// English text as fallback.
			ToastUtils.showToastAccordingPropertyFile(this, "needOnline", "RoomChecker must be online to Change Location");
		}
	}
	
	/* Shows the location picker dialog */
	public void showLocationPopUpDialog(){		
		FragmentManager fm = getFragmentManager();
		LocationDialogFragment locationDialog = new LocationDialogFragment();
		locationDialog.show(fm, "");	

	}

	/* Loads the master data for the current location */
	public void masterCallSync(String oldLocationId){
		RoomCheckerApplication roomCheckerApplication = RoomCheckerApplication.getInstance();
		String currentLocation = roomCheckerApplication.loginPreferences.getString("locationId", "");
		String encriptedHash = requestValidation.getEncryptString("webservice/masterData/compressed",roomCheckerApplication.getUserLoggedIn(),currentLocation,roomCheckerApplication.loginPreferences.getString("token",""));
		String paramMap =  "{\"companyId\":" + "\"" + roomCheckerApplication.getCompanyId() + "\"," +
					"\"locationId\":" + "\"" + currentLocation + "\"," +
					"\"hash\":" + "\"" + encriptedHash + "\"," +
					"\"token\":" + "\"" + roomCheckerApplication.loginPreferences.getString("token","")+ "\"," +
					"\"userId\":" + "\"" + roomCheckerApplication.getUserLoggedIn() + "\"" +"}";
		// isMasterSync must be set before showBusy so the progress dialog shows the master-sync
		// message. oldLocationId goes through to HttpRequest.masterCall untouched.
		isMasterSync = true;
		showBusy();
		httpr.masterCall(SlideMenuActivity.this,paramMap,true,oldLocationId);
	}

	/* Uploads pending issues, assignments and inspections */
	private void syncAllTransactionalData(){
		UpdateProcess updateProcess = new UpdateProcess();
		updateProcess.manualIssueCall(this);
	}

	/* Hides the soft keyboard on the UI thread */
	public void hideKeyboard(final View view){
		runOnUiThread(new Runnable() {
			public void run() {
				try {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Slide menu item click listener
	 * */
	private class SlideMenuClickListener implements
	ListView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// An expanded search view is collapsed before navigating, so it does not stay open
			// over the next screen.
			if (menu != null) { // for search scenarios
				MenuItem menuItem = menu.findItem(R.id.action_search); // search menu item
				if ((menuItem != null)) {
					if (menuItem.isActionViewExpanded()) {
						menuItem.collapseActionView();
					}
				}
			}
			// The total row count tells whether the change-location row exists: 9 means it was
			// left out.
			int count = parent.getCount();
			System.out.print(id);
			System.out.print("");
			// Rows 5 (sync) and 6 (go offline) never change the screen. Row 5 opens the
			// application's data-sync dialog, and row 6 opens the online/offline confirmation.
			if(position == 5){
				RoomCheckerApplication.getInstance().showDataSyncDialog(SlideMenuActivity.this);
			}  else if(position == 6){
				offlineOnline();
			} else{
				// Set to true before navigating, but case 1 of displayView resets it to false when
				// fromSlideMenu is true.
				RoomCheckerApplication.getInstance().searchQueryBoolean=true;
				// display view for selected nav drawer item
				if (position >= 8 && count == 9) {
					displayView(position+1,true,"",false);
				} else {
					displayView(position,true,"",false);
				}
			}
		}
	}


	/**
	 * Static nested fragment with the empty public constructor the framework needs to recreate it.
	 * It inflates fragment_slide_menu into the given container without attaching it.
	 */
	public static class PlaceholderFragment extends Fragment {

		public PlaceholderFragment() {
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			return inflater.inflate(
					R.layout.fragment_slide_menu, container, false);
		}
	}



	/**
	 * The drawer toggle handles home taps first. Otherwise the search item gets this activity as
	 * its query listener, and further handling depends on the current fragment's type. The method
	 * always returns true, so no later handler sees the item.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Pass the event to ActionBarDrawerToggle, if it returns
		// true, then it has handled the app icon touch event
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		} else {

			if (item.getItemId() == R.id.action_search) {
				SearchView sv = (SearchView) item.getActionView();
				sv.setOnQueryTextListener(this);
				sv.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
			}
			// Other app icon taps and other items that should be handled
			RoomCheckerApplication globalVariable = (RoomCheckerApplication) getApplicationContext();
			if (getSliderFragment() != null) {

				if (getSliderFragment() instanceof AllRoomFragment) {
					if (item.getItemId() < 15) {
					}

				} else if (getSliderFragment() instanceof OpenIssuesFragment) {
					// For open issues, a menu item id below 15 is mapped through
					// RoomCheckerApplication.idMap to a query string. The open-issues screen is
					// then rebuilt as a search with that query.
					if (item.getItemId() < 15) {
						RoomCheckerApplication.getInstance();
						String queryType = RoomCheckerApplication.idMap.get((item.getItemId()));
						Bundle bundle = new Bundle();
						globalVariable.setSearchFlag("OpenIssue");
						bundle.putString("query", queryType);
						bundle.putBoolean("isSearch", true);
						RoomCheckerApplication.setmState("");
						Fragment fragment = new OpenIssuesFragment();
						fragment.setArguments(bundle);
						FragmentManager fragmentManager = getFragmentManager();

						fragmentManager.beginTransaction()
						.replace(R.id.container, fragment).commit();
					}

				} else if (getSliderFragment() instanceof ItemListFragment) {
					// For the item list, the id check is the same and the item is passed to the
					// fragment's itemFilter. This cast requires the current fragment to implement
					// ItemCategoryFilter.
					if (item.getItemId() < 15) {
						// for item name search
						itemCategoryFilter = (ItemCategoryFilter) getSliderFragment();
						itemCategoryFilter.itemFilter(item);
					}

				}

			}

			return true;
		}
	}

	/**
	 * Runs again on every invalidateOptionsMenu, and each time it stores the new menu for
	 * displayView and the search helpers. A menu lock state of "lock" locks the drawer closed and
	 * hides its indicator in both branches. "HIDE_MENU" inflates the menu with the search item
	 * hidden.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		this.menu = menu;
		if (RoomCheckerApplication.getmState().equals("HIDE_MENU")) {
			if(RoomCheckerApplication.getMenuLockState().equals("lock")){
				mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
				mDrawerToggle.setDrawerIndicatorEnabled(false);
			}else{
				mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
				mDrawerToggle.setDrawerIndicatorEnabled(true);
			}
			getMenuInflater().inflate(R.menu.slide_menu, menu);
			menu.findItem(R.id.action_search).setVisible(false);
		} else {
			if(RoomCheckerApplication.getMenuLockState().equals("lock")){
				mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
				mDrawerToggle.setDrawerIndicatorEnabled(false);
			}else{
				mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
				mDrawerToggle.setDrawerIndicatorEnabled(true);
			}
			getMenuInflater().inflate(R.menu.slide_menu, menu);
			// searchView, the local sv and the field sv all refer to the same action view of the
			// search item.
			searchView = (SearchView) menu.findItem(R.id.action_search)
					.getActionView();
			searchItem = menu.findItem(R.id.action_search);
			final SearchView sv = (SearchView) searchItem.getActionView();
			this.sv = sv;
			// Both callbacks return true, so the search item may always expand and collapse.
			MenuItemCompat.setOnActionExpandListener(searchItem,
					new MenuItemCompat.OnActionExpandListener() {
				@Override
				public boolean onMenuItemActionExpand(MenuItem item) {
					return true; // Return true to expand action view
				}

				@Override
				public boolean onMenuItemActionCollapse(MenuItem item) {
					return true; // Return true to collapse action view
				}
			});
			/* onClick of search close button */
			try {
				int searchImgId = getResources()
						.getIdentifier("android:id/search_button", null, null);
				ImageView v = (ImageView) searchView
						.findViewById(searchImgId);
				v.setImageResource(R.drawable.ic_search_small);
				
				int closeButtonId = getResources().getIdentifier("android:id/search_close_btn", null, null);
				ImageView closeButtonImage = (ImageView) searchView.findViewById(closeButtonId);
				closeButtonImage.setImageResource(R.drawable.ic_close_black_32dp_1x);

				// The close button resets searchQueryBoolean to false and reloads the current
				// screen without a query through pagesCalled. It then collapses the search item
				// and clears the saved all-rooms tag.
				closeButtonImage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						RoomCheckerApplication.getInstance().searchQueryBoolean=false;
						pagesCalled(sv);
						searchItem.collapseActionView();
						AppSharedPreference.putString("selectedAllRoomSearchTag","",SlideMenuActivity.this);
					}
				});
					
			}  catch (Exception e) {
				e.printStackTrace();
			}
			
			getResources().getIdentifier("android:id/search_src_text", null, null);
			sv.setOnQueryTextListener(this);
			// The view is expanded and then loses focus, so the box shows without raising the
			// keyboard.
			sv.setIconified(false);
			sv.clearFocus();
			int searchSrcTextId = getResources().getIdentifier("android:id/search_src_text", null, null);
			EditText searchEditText = (EditText) searchView.findViewById(searchSrcTextId);
			searchEditText.setTextColor(Color.parseColor("#685f53"));
			searchEditText.setHintTextColor(Color.parseColor("#685f53"));
			if(!AppSharedPreference.getString("en", "", this).equals("en")){
				try {
					searchView.setQueryHint(RoomCheckerApplication.getProperty("common.message.search", RoomCheckerApplication.getLocalizationFile()));
				} catch (IOException e) {
					e.printStackTrace();
				}
			}else{
				searchView.setQueryHint(this.getString(R.string.search_));
			}
			int search_plateId = getResources().getIdentifier("android:id/search_plate", null, null);
			View searchPlateView = searchView.findViewById(search_plateId);
			searchPlateView.setBackgroundResource(R.drawable.ab_transparent_dark_holo);
		}
		// Runs after every menu rebuild, so a saved all-rooms search tag is applied to each new
		// menu instance.
		setSearchTagToAllRooms();
		return super.onCreateOptionsMenu(menu);
	}

	/* Restores the saved search tag on the all rooms screen */
	private void setSearchTagToAllRooms(){
		if(!TextUtils.isEmpty(AppSharedPreference.getString("selectedAllRoomSearchTag","",this))){
			if(getSliderFragment() != null && getSliderFragment() instanceof AllRoomFragment){
				((AllRoomFragment) getSliderFragment()).onSearchMenuFirstTime(menu);
			}
		}
	}
	@Override
	public void onBackPressed() {
		// Back first collapses an expanded search box. Only when the box is iconified does it fall
		// through to the default back handling.
		if (sv != null && !sv.isIconified()) {
			sv.setIconified(true);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		// The query is trimmed before it is stored or passed on. Collapsing the search item first
		// keeps the action view from staying open on the rebuilt screen.
		query = query.trim();

			if (sv != null && menu != null){
				sv.setIconified(true);
				sv.clearFocus();
				menu.findItem(R.id.action_search).collapseActionView();
			}

		RoomCheckerApplication globalVariable = (RoomCheckerApplication) getApplicationContext();
		// Only the all-rooms screen keeps the query as its saved tag. Every other screen clears
		// the tag, then reopens with the query according to the search flag. Flags without a
		// branch here, such as "quick" or "help", get no new screen.
		if(globalVariable.getSearchFlag().equals("AllRoom")){
			AppSharedPreference.putString("selectedAllRoomSearchTag", query, SlideMenuActivity.this);
			displayView(1, query, false);
		}else{

			AppSharedPreference.putString("selectedAllRoomSearchTag", "", SlideMenuActivity.this);

			if (globalVariable.getSearchFlag().equals("OpenIssue")) {
				displayView(4, query,false);
			}else if (globalVariable.getSearchFlag().equals("itemList")) {
				RoomCheckerApplication.setMenuOption("");
				RoomCheckerApplication.setmState("");
				// The item list is rebuilt directly with the room type and room name held by the
				// application, because displayView has no index for it.
				Fragment fragment = new ItemListFragment();
				FragmentManager fragmentManager = getFragmentManager();

				Bundle bndSearch = new Bundle();
				bndSearch.putString("roomTypeId",globalVariable.getRoomType());
				bndSearch.putString("roomId",globalVariable.getRoomName());
				bndSearch.putString("query", query);
				fragment.setArguments(bndSearch);
				fragmentManager.beginTransaction()
				.replace(R.id.container, fragment).commit();
			}
			else if (globalVariable.getSearchFlag().equals("Inspected")) {
				displayView(2, query,false);
			}else if (globalVariable.getSearchFlag().equals("assignedRoom")) {
				displayView(3, query,false);
			}
		}
		// Returning false leaves the SearchView to carry out its default submit action.
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Home key events are consumed here, so nothing else handles them.
		if (keyCode == KeyEvent.KEYCODE_HOME) {
			return true;
		}

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// null whenever the back stack is empty, which includes every screen shown by the
			// transactions in this class.
			Fragment preFragment = getActiveFragment();

			// Back routing: the scanner asks before returning to all rooms. ItemListFragment asks
			// before discarding the inspection. ItemDetailFragment returns to the item list
			// directly. Any other screen asks to log out. Each branch ends with a return of false.
			if (preFragment instanceof ScannerFragment) {				
				goBackToAllRoomScreen();
			} else if(RoomCheckerApplication.getOpendFragmentName().equalsIgnoreCase("ItemListFragment"))
			{
				showAlertAndGoBackToPrevScreen();
			}
			else if(RoomCheckerApplication.getOpendFragmentName().equalsIgnoreCase("ItemDetailFragment"))
			{				
				goBackToPrevScreen();				
			}			
			else
			{
				logout();
				return false;
			}
			
		}

		// Unless the menu lock state is "lock", the hardware menu key toggles the drawer between
		// locked open and locked closed. The key is always consumed.
		if(keyCode == KeyEvent.KEYCODE_MENU){
			if(!RoomCheckerApplication.getMenuLockState().equals("lock")){
				int lockCode = mDrawerLayout.getDrawerLockMode(Gravity.LEFT);
				if (lockCode == DrawerLayout.LOCK_MODE_LOCKED_OPEN) {
					mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
				} else {
					mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN);
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Checks the back-stack count rather than the container alone. A fragment placed by a replace
	 * without a back-stack entry is therefore reported as null.
	 */
	public Fragment getActiveFragment() {
		System.out.println("");
		if (getFragmentManager().getBackStackEntryCount() == 0) {
			return null;
		}

		return getFragmentManager().findFragmentById(R.id.container);
	}


	/**
	 * Clears the text without submitting and rebuilds the current screen with an empty query,
	 * chosen by the search flag. searchQueryBoolean becomes true only after displayView has built
	 * its bundle. When called from the close button, the reloaded all-rooms screen still gets
	 * searchQuery false.
	 */
	public void pagesCalled(SearchView sv) {

		RoomCheckerApplication globalVariable = (RoomCheckerApplication) getApplicationContext();
			sv.setQuery("", false);

		// reloads the current screen without a search query
		if (globalVariable.getSearchFlag().equals("AllRoom")) {
			AppSharedPreference.putString("selectedAllRoomSearchTag", "", SlideMenuActivity.this);
			displayView(1, "",false);
		} 
		else if (globalVariable.getSearchFlag().equals("OpenIssue")) {			
			displayView(4, "",false);
		} else if (globalVariable.getSearchFlag().equals("itemList")) {
			Fragment fragment = new ItemListFragment();
			RoomCheckerApplication.setMenuOption("");
			RoomCheckerApplication.setmState("");
			FragmentManager fragmentManager = getFragmentManager();

			Bundle bndSearch = new Bundle();
			
			bndSearch.putString("roomTypeId",globalVariable.getRoomType());
			bndSearch.putString("roomId",globalVariable.getRoomName());
			bndSearch.putString("query", "");
			fragment.setArguments(bndSearch);
			fragmentManager.beginTransaction()
			.replace(R.id.container, fragment).commit();
		}  
		else if (globalVariable.getSearchFlag().equals("Inspected")) {
			displayView(2, "",false);
		}else if (globalVariable.getSearchFlag().equals("assignedRoom")) {
			displayView(3, "",false);
		}
		RoomCheckerApplication.getInstance().searchQueryBoolean=true;
	}

	@Override
	protected void onStop() {		
		// Sync processes pause when the activity is no longer visible. onRestart resumes them, and
		// it runs only after an onStop, so the two calls pair up.
		requestValidation.stopSyncProcces();
		super.onStop();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onRestart() {	
		requestValidation.resumeSyncProcces();
		super.onRestart();
	}
	
	@Override
	public boolean onQueryTextChange(String query) {
		// Every keystroke is copied into the application's search-box value. Returning false keeps
		// the SearchView's default handling.
		RoomCheckerApplication globalVariable = (RoomCheckerApplication) getApplicationContext();
		globalVariable.setAllOverSearchBoxValue(query);
		return false;
	}
	/*
	 *  Asks before leaving the scanner and goes back to all rooms, when we press back hard key
	 */
	private void goBackToAllRoomScreen() {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				SlideMenuActivity.this);
		if(!AppSharedPreference.getString("en", "", this).equals("en")){
			try {
				builder.setTitle(""
						+ RoomCheckerApplication.getProperty(
								"back_press_all_room.cancel_scan",
								RoomCheckerApplication.getLocalizationFile()));
				builder.setMessage(""
						+ RoomCheckerApplication.getProperty(
								"back_press_all_room.do_you_want_to_quit_scan",
								RoomCheckerApplication
										.getLocalizationFile()));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}else{
			builder.setTitle(R.string.cancel_scan);
			builder.setMessage(R.string.do_you_want_to_quit_scan);
		}
		String ok = "";
		String cancel =  "";
		if(!AppSharedPreference.getString("en", "", this).equals("en")){
			try {
				ok = RoomCheckerApplication.getProperty("common.button.ok", RoomCheckerApplication.getLocalizationFile());
				cancel = RoomCheckerApplication.getProperty("common.button.cancel", RoomCheckerApplication.getLocalizationFile());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}else{
			ok = getString(R.string.ok);
			cancel = getString(R.string.cancel);
		}
		builder.setPositiveButton(ok,
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				AllRoomFragment fragment = new AllRoomFragment();
				setSearchMenuListener(fragment);
                getSearchMenuListener().onSearchMenu(menu);
                setSliderFragment(fragment);
				Bundle bnd = new Bundle();
				RoomCheckerApplication.setmState("");
				bnd.putString("query", "");
				fragment.setArguments(bnd);
				FragmentManager fragmentManager = getFragmentManager();
				fragmentManager.beginTransaction()
				.replace(R.id.container, fragment).commit();

			}
		});
		builder.setNegativeButton(cancel,
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {

			}
		});
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		AlertDialog ad = builder.create();
		ad.show();

	}
	/*
	 *  Go Back to Previous Screen from Item Detail Screen , when we press back hard key
	 */
	private void goBackToPrevScreen() {
		 // Temporary camera images are removed before leaving the detail screen. Only direct
		 // entries are deleted, and File.delete leaves any non-empty subfolder in place.
		 String tempImagePath = Environment.getExternalStorageDirectory().getPath() + "/RoomcheckerImages/Camera/";
		 File folder = new File(tempImagePath);
		 if (folder.isDirectory()) {
		    String[] children = folder.list();
		    for (int i = 0; i < children.length; i++) {
		       new File(folder, children[i]).delete();
		    }
		 }	
		 // The menu option is set to "detail" here, while the search paths set it to empty. The
		 // room ids come from the static getRoomTypeId and getRoomNameId, not the getters the
		 // search path uses.
		 RoomCheckerApplication.setMenuOption("detail");
		 RoomCheckerApplication.setmState("");
		 Fragment fragment = new ItemListFragment();		 
		 FragmentManager fragmentManager = getFragmentManager();
		 Bundle bndSearch = new Bundle();
		 bndSearch.putString("roomTypeId",RoomCheckerApplication.getRoomTypeId());
		 bndSearch.putString("roomId",RoomCheckerApplication.getRoomNameId());
		 bndSearch.putString("query", "");
		 fragment.setArguments(bndSearch);
		 fragmentManager.beginTransaction().replace(R.id.container, fragment).commit();		
		
		
	}

	/*
	 *  Go Back to Previous Screen from Item List , when we press back hard key
	 */
	private void showAlertAndGoBackToPrevScreen() {
		AlertDialog.Builder builder = new AlertDialog.Builder(SlideMenuActivity.this);
		
		if(!AppSharedPreference.getString("en", "", this).equals("en")){
			try {
				builder.setTitle(""+RoomCheckerApplication.getProperty("back_press_all_item_inspection.cancel_inspection", RoomCheckerApplication.getLocalizationFile()));
				builder.setMessage(""+RoomCheckerApplication.getProperty("back_press_all_item_inspection.inspection_message", RoomCheckerApplication.getLocalizationFile()));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}else{
			builder.setTitle(R.string.cancel_inspection);
			builder.setMessage(R.string.inspection_changes_lost);
		}
		String ok = "";
		String cancel =  "";
		if(!AppSharedPreference.getString("en", "", this).equals("en")){
			try {
				ok = RoomCheckerApplication.getProperty("common.button.ok", RoomCheckerApplication.getLocalizationFile());
				cancel = RoomCheckerApplication.getProperty("common.button.cancel", RoomCheckerApplication.getLocalizationFile());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}else{
			ok = getString(R.string.ok);
			cancel = getString(R.string.cancel);
		}
		builder.setPositiveButton(ok,
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {

				// Discarding the inspection resets the shared state: the search flag becomes
				// AllRoom, mState, the menu option and the lock state are emptied, and all-pass
				// becomes false. redirectToHome then picks the screen.
				RoomCheckerApplication globalVariable = (RoomCheckerApplication) getApplicationContext();
				globalVariable.setSearchFlag("AllRoom");
				RoomCheckerApplication.setmState("");
				RoomCheckerApplication.setMenuOption("");
				RoomCheckerApplication.setMenuLockState("");
				RoomCheckerApplication.setAllPassState(false);
				Map<String, String> itemStatus = RoomCheckerApplication.getItemStatus();
				// The map returned by getItemStatus is emptied in place and then stored back.
				itemStatus.clear();
				RoomCheckerApplication.setItemStatus(itemStatus);
				redirectToHome();

			}
		});
		builder.setNegativeButton(cancel,
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {

			}
		});
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		AlertDialog ad = builder.create();
		ad.show();

	}
	/* Redirect to Home Page*/
	private void redirectToHome(){

		RoomCheckerApplication globalVariable = (RoomCheckerApplication) getApplicationContext();
		RoomCheckerApplication.setmState("");
		RoomCheckerApplication.setMenuLockState("");
		Bundle  bundle = new Bundle();
		Fragment fragment;
		bundle.putString("query", "");
		bundle.putBoolean("searchQuery", RoomCheckerApplication.getInstance().searchQueryBoolean);
		// viewCalled is "AllRoom" after displayView case 1 and "Inspected" after case 2. Any value
		// other than "AllRoom" leads to the inspected-rooms screen.
		if (globalVariable.getViewCalled().equals("AllRoom")) {
			fragment = new AllRoomFragment();
			setSearchMenuListener((SearchMenuListener) fragment);
            getSearchMenuListener().onSearchMenu(menu);
            setSliderFragment(fragment);
		} else {
			fragment = new InspectedRoomsFragment();
		}
		fragment.setArguments(bundle);
		FragmentManager fragmentManager = getFragmentManager();
		fragmentManager.beginTransaction().replace(R.id.container, fragment).commit();
	}

	/*
	 *  logout application
	 */
	private void logout() {
		AlertDialog.Builder builder = new AlertDialog.Builder(SlideMenuActivity.this);
		if(!AppSharedPreference.getString("en", "", this).equals("en")){
			try {
				builder.setTitle(""+RoomCheckerApplication.getProperty("back.button", RoomCheckerApplication.getLocalizationFile()));
				builder.setMessage(""+RoomCheckerApplication.getProperty("back.button.message", RoomCheckerApplication.getLocalizationFile()));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}else{
			builder.setTitle(R.string.exit);
			builder.setMessage(R.string.you_will_be_logged_out);
		}
		String ok = "";
		String cancel =  "";
		if(!AppSharedPreference.getString("en", "", this).equals("en")){
			try {
				ok = RoomCheckerApplication.getProperty("common.button.ok", RoomCheckerApplication.getLocalizationFile());
				cancel = RoomCheckerApplication.getProperty("common.button.cancel", RoomCheckerApplication.getLocalizationFile());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}else{
			ok = getString(R.string.ok);
			cancel = getString(R.string.cancel);
		}
		builder.setPositiveButton(ok,
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// Confirming does what drawer logout does without the toasts: when IsOffline is
				// "false", it stops background sync and runs UpdateCall, then finishes. Cancel
				// reapplies the saved all-rooms search tag.
				RoomCheckerApplication.setIsLoginButtonOn(true);
				if(RoomCheckerApplication.getInstance().loginPreferences.getString("IsOffline", "").equals("false")){
					SingletonBackPro.stopInstance();
					UpdateProcess updateProcess = new UpdateProcess();	 
					updateProcess.UpdateCall(RoomCheckerApplication.getContext());	
				}
				finish(); 	                     		


			}
		});
		builder.setNegativeButton(cancel,
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {

				setSearchTagToAllRooms();
			}
		});
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		AlertDialog ad = builder.create();
		ad.show();

	}
	
	/**
	 * Whatever fromData says, the online icon is shown, the stored state becomes online and
	 * background sync starts.
	 */
	public void onInternetConnected(boolean fromData){
		if(fromData){
			getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.newicroomonline1));
		} else
			getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.newicroomonline1));
		// Only a stored "true" is flipped to "false". An empty value is left as it is. Sync is
		// started and the drawer redrawn in every case.
		if(RoomCheckerApplication.getInstance().loginPreferences != null && RoomCheckerApplication.getInstance().loginPreferences.getString("IsOffline", "").equals("true")){
			RoomCheckerApplication.getInstance().loginPrefsEditor.putString("IsOffline", "false");
			RoomCheckerApplication.getInstance().loginPrefsEditor.commit();                
		}
		serviceCalled();
		adapter = new NavDrawerListAdapter(getApplicationContext(), navDrawerItems);
		mDrawerList.setAdapter(adapter);
	}

	/**
	 * Shows the offline icon and flips a stored "false" to "true", leaving an empty value as it
	 * is. Background sync is stopped and the drawer redrawn unconditionally.
	 */
	public void onInternetDisconnected(){
		getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.newicroomofline2));
		if(RoomCheckerApplication.getInstance().loginPreferences != null && RoomCheckerApplication.getInstance().loginPreferences.getString("IsOffline", "").equals("false")){
			RoomCheckerApplication.getInstance().loginPrefsEditor.putString("IsOffline", "true");
			RoomCheckerApplication.getInstance().loginPrefsEditor.commit();
		}
		SingletonBackPro.stopInstance();	
		adapter = new NavDrawerListAdapter(getApplicationContext(), navDrawerItems);
		mDrawerList.setAdapter(adapter);
	}
	
	/**
	 * The framework calls this only the first time DIALOG_LOADING is shown and reuses that dialog
	 * afterwards. showBusy therefore updates the message on pd directly on every later call.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		if (id == DIALOG_LOADING) {
			this.pd = new ProgressDialog(this);
			// Not cancelable, so the user cannot dismiss the spinner; it closes only through
			// stopBusy or closeDialog.
			this.pd.setCancelable(false);
			this.pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			if(isMasterSync){
				if(!AppSharedPreference.getString("en", "", SlideMenuActivity.this).equals("en")){
					try {
						this.pd.setMessage(RoomCheckerApplication.getProperty("sync.settings.note", RoomCheckerApplication.getLocalizationFile()));
					} catch (IOException e) {
						e.printStackTrace();
					}
				}else{
					this.pd.setMessage(getString(R.string.master_syncing));
				}
			}else{
				if(!AppSharedPreference.getString("en", "", this).equals("en")){
					try {
						this.pd.setMessage(RoomCheckerApplication.getProperty("sync.inspections.note", RoomCheckerApplication.getLocalizationFile()));
					} catch (IOException e) {
						e.printStackTrace();
					}
				}else{
					this.pd.setMessage(getString(R.string.inspection_syncing));
				}
			}
			dialog = this.pd;
		} else {
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	//API call Methods
	public void showBusy() {
		this.post(new Runnable() {
			public void run() {
				if (SlideMenuActivity.this.pd != null) {
					if(isMasterSync){
						if(!AppSharedPreference.getString("en", "", SlideMenuActivity.this).equals("en")){
							try {
								SlideMenuActivity.this.pd.setMessage(RoomCheckerApplication.getProperty("sync.settings.note", RoomCheckerApplication.getLocalizationFile()));
							} catch (IOException e) {
								e.printStackTrace();
							}
						}else{
							SlideMenuActivity.this.pd.setMessage(getString(R.string.master_syncing));
						}
					}else{
						if(!AppSharedPreference.getString("en", "", SlideMenuActivity.this).equals("en")){
							try {
								SlideMenuActivity.this.pd.setMessage(RoomCheckerApplication.getProperty("sync.inspections.note", RoomCheckerApplication.getLocalizationFile()));
							} catch (IOException e) {
								e.printStackTrace();
							}
						}else{
							SlideMenuActivity.this.pd.setMessage(getString(R.string.inspection_syncing));
						}
					}
				}
				SlideMenuActivity.this.showDialog(DIALOG_LOADING);
			}
		});
	}

	/**
	 * Posted like showBusy, so a stopBusy queued after a showBusy runs after it.
	 */
	public void stopBusy() {
		this.post(new Runnable() {
			public void run() {
				SlideMenuActivity.this.closeDialog(DIALOG_LOADING);
			}
		});
	}
	
	/**
	 * Posts the failure prompt onto the UI thread so callers on other threads can show it.
	 */
	public void showFailureDialog(){
		this.post(new Runnable() {
			public void run() {				
				 showApiFailurePopUp();
			}
		});
	}
	/* Show Dilog While Location Change (API failure)  */
	public void showApiFailurePopUp(){
		AlertDialog.Builder builder = new AlertDialog.Builder(SlideMenuActivity.this);
		// Each text is looked up by property key, with the given English text as the fallback.
		String msg = Utils.getLanguageSpecificValue(this, "transactionDidNotSync", "Your issues, assignments and/or inspections  did not sync. do you still want to change the location?");
		String yesButtonText = Utils.getLanguageSpecificValue(this, "change_location.alert.yes", "Yes");
		String noButtonText = Utils.getLanguageSpecificValue(this, "change_location.alert.no", "No");
		builder.setMessage(msg);
		builder.setPositiveButton(yesButtonText,
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				showLocationPopUpDialog();
			}

		});
		builder.setNegativeButton(noButtonText,
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				SingletonBackPro.getInstance();
			}
		});
		AlertDialog ad = builder.create();
		ad.show();
	}

	public void post(Runnable r) {
		this.handler.post(r);
	}

	/**
	 * dismissDialog throws when no dialog with that id was ever shown, so it is called only while
	 * pd exists and is showing.
	 */
	public void closeDialog(int id) {
		if (pd != null && pd.isShowing()) {
			this.dismissDialog(id);
		}
	}

	/**
	 * Matches masterCallSync, except the location comes from the application's getLocationId
	 * rather than the preference, and the call passes false with no old location. If starting the
	 * request throws, the busy dialog is closed again.
	 */
	public void performSyncSetting(){
		requestValidation.stopSyncProcces();
		RoomCheckerApplication globalVariable = (RoomCheckerApplication) getApplicationContext();
		String encriptedHash = requestValidation.getEncryptString("webservice/masterData/compressed",globalVariable.getUserLoggedIn(),globalVariable.getLocationId(),RoomCheckerApplication.getInstance().loginPreferences.getString("token",""));
		String paramMap =  "{\"companyId\":" + "\"" + globalVariable.getCompanyId() + "\"," +
					"\"locationId\":" + "\"" + globalVariable.getLocationId() + "\"," +
					"\"hash\":" + "\"" + encriptedHash + "\"," +
					"\"token\":" + "\"" + RoomCheckerApplication.getInstance().loginPreferences.getString("token","")+ "\"," +
					"\"userId\":" + "\"" + globalVariable.getUserLoggedIn() + "\"" +"}";
		isMasterSync = true;
		showBusy();
		try {
			httpr.masterCallSync(SlideMenuActivity.this,paramMap,false);
		} catch(Exception e) {
			e.printStackTrace();
			stopBusy();
		}
	}

	/**
	 * Marks transaction sync as started. isMasterSync is set to false before showBusy so the
	 * dialog shows the inspection-sync message, and the upload then runs through
	 * SingletonBackPro.updateTransactionData.
	 */
	public void performSyncInspection() {
		requestValidation.stopSyncProcces();
		RoomCheckerApplication.getInstance().isTransactionSyncStarted = true;
		isMasterSync = false;
		showBusy();
		SingletonBackPro.updateTransactionData();
	}

	@Override
	protected void onResume() {        
		super.onResume();
		// Compares the day stored in onPause with today. For example, paused on day 14 and resumed
		// on day 15, room state and item scoring data are deleted. This read uses the "loginPrefs"
		// file directly, so it matches only if loginPrefsEditor writes to that same file.
		int date = getSharedPreferences("loginPrefs", Context.MODE_PRIVATE).getInt("dayOfDate", 0);
		int currentDate = DateTimeMehods.getDayOfCurrentDate();

		if(date != currentDate) {
			dbQuery.deleteAllRoomStateData();
			dbQuery.deleteItemScoringData();
		}	
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Today's day value is written on every pause. A resume on the same day therefore keeps
		// the data.
		RoomCheckerApplication.getInstance().loginPrefsEditor.putInt("dayOfDate", DateTimeMehods.getDayOfCurrentDate());
		RoomCheckerApplication.getInstance().loginPrefsEditor.commit();
	}

	/**
	 * Listens for connectivity changes. Registered once in onCreate. Unregistering a receiver that
	 * is not registered throws, so onDestroy must stay the only place that unregisters it.
	 */
	public void registerBroadcastReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(updateReceiver, intentFilter);
	}

	public void unregisterBroadcastReceiver() {
		unregisterReceiver(updateReceiver);
	}
	
	@Override
	protected void onDestroy() {
		unregisterBroadcastReceiver();
		super.onDestroy();
	}	
	
	/* For Hiding KeayBoard*/
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The focused view is captured before dispatch. On ACTION_UP outside the focused EditText,
		// the keyboard is hidden. Raw screen coordinates are converted into the parent's
		// coordinates: an EditText at screen x 100 with left 20, tapped at raw x 50, gives x = 50
		// + 20 - 100 = -30. That is below 20, so the tap counts as outside.
		View v = getCurrentFocus();
		boolean ret = super.dispatchTouchEvent(ev);

		if (v instanceof EditText) {
			View w = getCurrentFocus();
			int scrcoords[] = new int[2];
			w.getLocationOnScreen(scrcoords);
			float x = ev.getRawX() + w.getLeft() - scrcoords[0];
			float y = ev.getRawY() + w.getTop() - scrcoords[1];

			if (ev.getAction() == MotionEvent.ACTION_UP
					&& (x < w.getLeft() || x >= w.getRight()
					|| y < w.getTop() || y > w.getBottom())) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getWindow().getCurrentFocus()
						.getWindowToken(), 0);
			}
		}
		return ret;
	}

	/**
	 * Fragments report themselves through MenuInterface, and the reporting fragment becomes the
	 * current fragment for the menu and search logic.
	 */
	@Override
	public void visible(Fragment fragment,boolean isVisible) {
		Log.d("Fragment", String.valueOf(fragment));
		setSliderFragment(fragment);
	}

}
