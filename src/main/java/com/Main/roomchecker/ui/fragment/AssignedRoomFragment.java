package com.Main.roomchecker.ui.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.Main.roomchecker.R;
import com.Main.roomchecker.adapter.AssignedRoomAdapter;
import com.Main.roomchecker.application.RoomCheckerApplication;
import com.Main.roomchecker.database.dbQuery;
import com.Main.roomchecker.listener.OnBottomReacheLisetener;
import com.Main.roomchecker.pojo.AssigenedRoomPojo;
import com.Main.roomchecker.preference.AppSharedPreference;
import com.Main.roomchecker.utils.DateTimeMehods;
import com.Main.roomchecker.utils.ToastUtils;
import com.Main.roomchecker.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * @see <p>
 * Class to display list of all assigned rooms
 * </p>
 */
public class AssignedRoomFragment extends Fragment implements OnBottomReacheLisetener {

    AssignedRoomAdapter adapter;
    ListView listView;
    SearchView inputSearch;
    String searchKey;
    TextView syncTextview;
    SwipeRefreshLayout mSwipeRefreshLayout;
    List<AssigenedRoomPojo> asRoomList = new ArrayList<>();
    dbQuery db = new dbQuery();
    public int TOTAL_LIST_ITEMS = 0;
    public int NUM_ITEMS_PAGE = 10;
    private Button[] btns;
    private int noOfBtns;
    String startDate;
    String endDate;
    Uri imageUri;
    RoomCheckerApplication globalVariable;

    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int MEDIA_TYPE_VIDEO = 2;
    private static final String IMAGE_DIRECTORY_NAME = "Camera";
    private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
    File file;
    private SecureRandom random = new SecureRandom();
    public String tempImagePath = Environment.getExternalStorageDirectory().getPath() + "/RoomcheckerImages/Camera/";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        globalVariable = (RoomCheckerApplication) getActivity().getApplicationContext();
        // A screen the system recreated under the camera gets its output URI back.
        if (savedInstanceState != null)
            imageUri = savedInstanceState.getParcelable("imageUri");
        View customMenuView = inflater.inflate( R.layout.custom_menu, container, false);
        // Inflate the layout for this fragment

        View rootView = inflater.inflate(R.layout.fragment_assgined_room, container, false);
        RoomCheckerApplication.getInstance().roomStatusTypeName = db.getDailyResetRoomStatusTypeName();
        // Keeps the first ten characters of the current date string and appends day bounds, so
        // every query covers one calendar day from 00:00:00 through 23:59:59.
        endDate = DateTimeMehods.getCurrentDate().substring(0, 10);
        startDate = DateTimeMehods.getCurrentDate().substring(0, 10);
        startDate= startDate + " 00:00:00";
        endDate= endDate + " 23:59:59";
        // getArguments() must be non-null here. The "query" value may be absent, and the null is
        // passed through to the count and list queries.
        searchKey = getArguments().getString("query");
        // This count covers every page for today and the search key. Btnfooter uses it to size the
        // page buttons.
        TOTAL_LIST_ITEMS = db.assignedRoomCount(globalVariable.getUserLoggedIn(), startDate, endDate, searchKey);
        NUM_ITEMS_PAGE = 10;
        // With no rows, btns stays null and noOfBtns stays 0, so the loop in CheckBtnBackGroud
        // never reads the array.
        if(TOTAL_LIST_ITEMS>0) {
            Btnfooter(rootView, customMenuView);
        }
        asRoomList = db.getAssignedRoomList(0, searchKey, startDate, endDate, globalVariable.getUserLoggedIn());
        // Loads the page last chosen by the user, which is held on the application instance, so a
        // recreated fragment reopens on the same page.
        fetchPage(RoomCheckerApplication.getInstance().selectAssignedRomTab);
        rootView= loadlist(rootView, RoomCheckerApplication.getInstance().selectAssignedRomTab, customMenuView);
        // Must run after Btnfooter so the buttons exist to highlight.
        CheckBtnBackGroud(RoomCheckerApplication.getInstance().selectAssignedRomTab);
        return rootView;
    }

    /**
     * A function to instantiate camera intent to capture image
     */
    public void captureImage() {
        // capture picture
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // check whether device has any camera app or not
        if (Utils.isIntentWillbeHandle(getActivity().getApplicationContext(),intent)) {
            try {
                // API level 21 and above gets a FileProvider content URI; older levels get a plain
                // file URI.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
                    openCameraIntent();
                }
                else {
                    openCameraIntentBelowKitkat();
                }
            }catch (Exception e){
                // Any failure while preparing the output file or launching the camera is reported
                // as a storage problem.
                ToastUtils.showToast(getActivity(), getString(R.string.please_check_sd_card));
            }

        }else{
            ToastUtils.showToast(getActivity(), getString(R.string.camera_not_supported));
        }
    }

    /**
     * A function to generate image or video file storage location
     *
     * @param type type of file either image or video
     * @return file - the generated file, or null if it could not be created
     */
    private File getOutputMediaFile(int type) {
        File file = null;
        File mediaStorageDir = new  File(tempImagePath);

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d(IMAGE_DIRECTORY_NAME, "Oops! Failed create " + IMAGE_DIRECTORY_NAME + " directory");
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        if (type == MEDIA_TYPE_IMAGE) {
            file = new File(mediaStorageDir + File.separator + "IMG_" + timeStamp + ".jpg");
        } else if (type == MEDIA_TYPE_VIDEO) {
            file = new File(mediaStorageDir.getPath() + File.separator + "VID_" + timeStamp + ".mp4");
        }
        return file;
    }

    /**
     * A function to receive the result of the camera intent , and store the new image to
     * internal storage and update the new image to the database
     *
     * @param requestCode request code for the intent
     * @param resultCode  result of the intent
     * @param data        intent containing the result of the camera intent
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This local shadows the field; the company and location ids are read from it.
        RoomCheckerApplication globalVariable = (RoomCheckerApplication) getActivity().getApplicationContext();
        if (requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // successfully captured the image then store it to internal memory and update the image in the list
                try {
                    // The random name becomes both the file name and the image id stored in the
                    // database.
                    String imageId = randomString();
                    // The captured image is copied from the temporary location into app-private
                    // storage, under company, location and room.
                    String basePath = getActivity().getApplicationContext().getFilesDir().getPath();
                    String filePath = basePath + "/RoomcheckerImages/" + globalVariable.getCompanyId() + "/" +
                            globalVariable.getLocationId() + "/" +  RoomCheckerApplication.roomId;

                    File file = new File(filePath);
                    if (!file.exists() || !file.isDirectory()) {
                        // The mkdirs result is ignored. If the folder is still missing,
                        // createNewFile throws and the catch shows the save error.
                        file.mkdirs();
                    }
                    File imgFile = new File(filePath + "/" + imageId + ".jpg");

                    imgFile.createNewFile();
                    // imageUri must still hold the URI passed to the camera. The database and the
                    // list are updated only after the copy succeeds.
                    RoomCheckerApplication.getInstance().grabImage(imageUri, imgFile);
                    db.updateImageData(imageId,imgFile.getPath(),RoomCheckerApplication.roomId);
                    adapter.updateImage(imgFile);

                } catch (Exception e) {
                    ToastUtils.showToast(getActivity(), getString(R.string.sorry_unable_to_save));
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Toast.makeText(getActivity(), R.string.user_cancelled_image_capture, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), R.string.sorry_failed_to_capture_image, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("imageUri", imageUri);
    }

    /**
     * A function to generate a random string
     *
     * @return String - a String of random characters
     */
    private String randomString() {
        Date date = new Date();
        long dateS = date.getTime();
        String d = "" + dateS;
        // Combines a 50-bit random number written in base 20 with the epoch milliseconds. For
        // example, a draw of 400 gives "100_" followed by the millis. Up to 12 base-20 digits come
        // before the underscore.
        return new BigInteger(50, random).toString(20) + "_" + d;
    }

    /**
     * @param rootView parent view
     * @return return list view
     * @see <p>
     * This method will set the data into ListAdapter and set list view
     * </p>
     */
    public View loadlist(View rootView, final int number, View customMenuView) {
        listView = (ListView) rootView.findViewById(R.id.assigned_room_list);
        inputSearch = (SearchView) customMenuView.findViewById(R.id.open_issues_search_view1);
        syncTextview = (TextView) rootView.findViewById(R.id.syncTextview);

        // Swipe refresh Layout
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.activity_main_swipe_refresh_layout);
        // Read once when the list is bound. A refresh shows this value, not one written later.
        String lastSync = DateTimeMehods.LongTo12HourString(RoomCheckerApplication.getInstance().loginPreferences.getLong("lastSyncAssignment", 0));

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (lastSync != null) {

                    // Any stored language other than "en", including an unset one, takes text from
                    // the localization file. On IOException the label keeps its old text but is
                    // still shown.
                    if (!AppSharedPreference.getString("en", "", getActivity()).equals("en")) {
                        try {
                            syncTextview.setText(RoomCheckerApplication.getProperty("all_rooms.last_sync", RoomCheckerApplication.getLocalizationFile()) + lastSync);
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    }
                    else {
                        syncTextview.setText(getString(R.string.last_sync) + lastSync);
                    }
                    syncTextview.setVisibility(View.VISIBLE);
                }
                refreshContent(number);
            }
        });

        // On an empty result no adapter is created, so the list keeps whatever adapter it had
        // before.
        if (asRoomList.size() > 0) {
            adapter = new AssignedRoomAdapter(getActivity(), R.layout.open_issues_item_row, asRoomList, this, this);
            listView.setAdapter(adapter);
        }

        RoomCheckerApplication globalVariable = RoomCheckerApplication.getInstance();
        String userName = db.getLoggedInUserById(globalVariable.getUserLoggedIn());
        ActionBar actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#fbf9f5"));
        actionBar.setBackgroundDrawable(colorDrawable);
        actionBar.setTitle(Html.fromHtml("<font color=\"#685f53\">" + userName + "</font>"));
        return rootView;

    }

    private void refreshContent(final int number) {
        // The reload runs one second later on the UI thread so the spinner stays visible. It
        // reloads the page the listener was registered for.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Refresh items
                asRoomList = db.getAssignedRoomList(number * 10, searchKey, startDate, endDate, globalVariable.getUserLoggedIn());

                if (asRoomList.size() > 0) {
                    adapter = new AssignedRoomAdapter(getActivity(), R.layout.open_issues_item_row, asRoomList, AssignedRoomFragment.this, AssignedRoomFragment.this);
                    listView.setAdapter(adapter);
                } else {
                    listView.setAdapter(null);
                }
                mSwipeRefreshLayout.setRefreshing(false);
                syncTextview.setVisibility(View.GONE);
            }
        }, 1000);
    }

    /**
     * @param rootView       parent view
     * @param customMenuView custom menu view
     * @see <p>
     * This method will create the page buttons and set their text and click listener
     * </p>
     */

    private void Btnfooter(View rootView, View customMenuView) {
        // Rounds the page count up. For example, 23 items at 10 per page gives 23 % 10 = 3, so 1
        // is added, plus 23 / 10 = 2, for 3 buttons.
        int val = TOTAL_LIST_ITEMS % NUM_ITEMS_PAGE;
        val = val == 0 ? 0 : 1;
        noOfBtns = TOTAL_LIST_ITEMS / NUM_ITEMS_PAGE + val;

        LinearLayout ll = (LinearLayout) rootView.findViewById(R.id.assigned_rooms_btnLay);
        btns = new Button[noOfBtns];


        for (int i = 0; i < noOfBtns; i++) {
            btns[i] = new Button(getActivity());
            btns[0].setBackgroundColor(getResources().getColor(
                    android.R.color.holo_green_light));
            btns[i].setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.btn));
            btns[i].setTextColor(getResources().getColor(
                    android.R.color.white));
            btns[i].setText("" + (i + 1));


            // Each button is a fixed _50sdp wide and sized to its content in height.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Math.round(getResources().getDimension(R.dimen._50sdp)),ViewGroup.LayoutParams.WRAP_CONTENT);
            ll.addView(btns[i], lp);

            final int buttonIndex=i;


            final View rootViewRef = rootView;
            final View customMenuViewRef = customMenuView;
            btns[buttonIndex].setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    // Display item of particular  page based on button
                    fetchPage(buttonIndex);
                    loadlist(rootViewRef, buttonIndex, customMenuViewRef);

                    //change backgroud color on button click
                    CheckBtnBackGroud(buttonIndex);

                    // Stored on the application instance so onCreateView can restore this page.
                    RoomCheckerApplication.getInstance().selectAssignedRomTab=buttonIndex;

                }

            });

        }
    }

    /**
     * @param index clicked button index
     * @see <p>
     * This method will set background color to clicked button
     * </p>
     */
    private void CheckBtnBackGroud(int index) {
        // Only the selected index gets the solid highlight; every other button goes back to the
        // btn drawable.
        for (int i = 0; i < noOfBtns; i++) {
            if (i == index) {
                btns[index].setBackgroundColor(getResources().getColor(android.R.color.holo_green_light));
                btns[i].setTextColor(getResources().getColor(
                        android.R.color.white));
            } else {
                btns[i].setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.btn));
                btns[i].setTextColor(getResources().getColor(
                        android.R.color.white));
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears the menu so this screen shows no option items.
        menu.clear();
    }


    /**
     * get a List item from data source based on page number ,search text ,date
     * range
     *
     * @param pageNum allocated page number
     */
    private void fetchPage(int pageNum) {
        asRoomList.clear();
        RoomCheckerApplication globalVariable = (RoomCheckerApplication) getActivity().getApplicationContext();
        String endDate = DateTimeMehods.getCurrentDate().substring(0, 10);
        String startDate = DateTimeMehods.getCurrentDate().substring(0, 10);
        startDate= startDate + " 00:00:00";
        endDate= endDate + " 23:59:59";
        String searchKey = getArguments().getString("query");
        asRoomList = db.getAssignedRoomList(pageNum * 10, searchKey, startDate, endDate, globalVariable.getUserLoggedIn());
    }

    @Override
    public void onReachBottom() {
        // Posted so the selection runs after pending layout. It needs adapter, which is set only
        // once a non-empty list has been loaded.
        listView.post(new Runnable() {
            @Override
            public void run() {
                listView.setSelection(adapter.getCount() - 1);

            }
        });
    }

    /**
     * A function to open camera intent
     *
     */
    public void openCameraIntent() {
        Intent pictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if(pictureIntent.resolveActivity(getActivity().getPackageManager()) != null){
            //Create a file to store the image
            file = getOutputMediaFile(MEDIA_TYPE_IMAGE);
            if (file != null) {
                try {
                    // The authority string must match the provider declared for this app, or
                    // getUriForFile throws and the storage message is shown.
                    Uri photoURI = FileProvider.getUriForFile(getActivity(),
                            "com.Main.roomchecker.roomcheckerProvider",
                            file);
                    // Kept in a field because onActivityResult reads it to copy the captured
                    // image.
                    imageUri = photoURI;
                    pictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                            photoURI);
                    pictureIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivityForResult(pictureIntent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    ToastUtils.showToastAccordingPropertyFile(getActivity(), "camera_message.sd_card", getString(R.string.please_check_sd_card));
                }
            }
        }
    }

    /**
     * A function to open camera intent
     *
     */
    public void openCameraIntentBelowKitkat() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // start the image capture Intent
        try {
            file = getOutputMediaFile(MEDIA_TYPE_IMAGE);
            // When getOutputMediaFile returns null, fromFile throws, a storage toast is shown and
            // the camera is not started.
            imageUri = Uri.fromFile(file);
        }catch (Exception e){
            if (!AppSharedPreference.getString("en", "", getActivity()).equals("en")) {
                try {
                    ToastUtils.showToast(getActivity(),RoomCheckerApplication.getProperty("camera_message.sd_card", RoomCheckerApplication.getLocalizationFile()));
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            else {
                ToastUtils.showToast(getActivity(), getString(R.string.please_check_sd_card));
            }
            return;
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
    }

}
