/*
 * Drives the detail screen for one item in one room during an inspection. onCreateView reads the
 * room and item ids from the arguments and fills the condition, priority and comment fields. If a
 * stored issue matches, issueExist fills it into UpdateIssueData and IsIssue, which the submit
 * listener later reads to choose between updating that issue and inserting a new one. Camera
 * captures are staged in tempImagePath. The camera launchers set file and imageUri, which
 * onActivityResult reads. On submit, insertImages moves the staged photos into a per-company,
 * per-location, per-issue folder under the app's files directory. Submit and cancel both end by
 * popping the previous fragment from SlideMenuActivity.stackFragment.
 */
package com.Main.roomchecker.ui.fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;
import android.widget.Toast;

import com.Main.roomchecker.R;
import com.Main.roomchecker.adapter.GalleryImageAdapter;
import com.Main.roomchecker.application.RoomCheckerApplication;
import com.Main.roomchecker.constants.PropertiesKeys;
import com.Main.roomchecker.database.dbQuery;
import com.Main.roomchecker.preference.AppSharedPreference;
import com.Main.roomchecker.ui.activity.SlideMenuActivity;
import com.Main.roomchecker.utils.DateTimeMehods;
import com.Main.roomchecker.utils.ToastUtils;
import com.Main.roomchecker.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A fragment representing a single Item detail screen.
 */
public class ItemDetailFragment extends Fragment implements PropertiesKeys {
	/**
	 * Used only as the log tag and in the log message when getOutputMediaFile cannot create the
	 * staging folder.
	 */
	private static final String IMAGE_DIRECTORY_NAME = "Camera";
	/**
	 * Media type codes for getOutputMediaFile; within this class only MEDIA_TYPE_IMAGE is passed.
	 */
	public static final int MEDIA_TYPE_IMAGE = 1;
	public static final int MEDIA_TYPE_VIDEO = 2;
	/**
	 * Sent with the camera intent; onActivityResult ignores any result whose request code differs
	 * from this one.
	 */
	private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
	View rootView;
	public String itemName;
	public TextView roomNameText;
	/**
	 * All three come from the fragment arguments in onCreateView and are sent back in the bundle
	 * when navigating away.
	 */
	public String roomNameId, itemNameId, roomTypeId;
	/**
	 * The qrCode fields start from the arguments, but each submit path replaces them with the
	 * values from dbq.getImageDeatils before writing the room state.
	 */
	String roomName, qrCodeImagePath = "", qrCodeImageName = "",
			qrCodeImageTempId = "", inspectionStartTime;
	public Gallery gallery;
	/**
	 * Staging folder on external storage where the camera writes new photos; capture, preview,
	 * cancel and insertImages all work on it.
	 */
	public String tempImagePath = Environment.getExternalStorageDirectory()
			.getPath() + "/RoomcheckerImages/Camera/";
	/**
	 * Shared scratch listings; allFiles is overwritten by SetImages, insertImages,
	 * previewCapturedImage and the new-issue submit path, so it holds only the most recent
	 * listing.
	 */
	File[] allFiles, allFilesTemp;
	/**
	 * App-private files directory, set in onCreate; permanent issue images live under
	 * basePath/RoomcheckerImages/<companyId>/<locationId>/<tempId>/.
	 */
	public String basePath;
	/**
	 * Set by issueExist; true sends submit down the update path, false down the insert path.
	 */
	public boolean IsIssue;
	/**
	 * Target file of the capture in progress, set by the camera launchers and handed to grabImage
	 * when the camera returns.
	 */
	File file;
	/**
	 * One map per matching issue row, built by issueExist; only the entry at index 0 is read.
	 */
	public List<Map<String, String>> UpdateIssueData = new ArrayList<Map<String, String>>();
	/**
	 * Paths shown in the gallery, rebuilt by previewCapturedImage and appended to by SetImages.
	 */
	ArrayList<String> mFileStrings = new ArrayList<String>();
	public AutoCompleteTextView priorityName;
	/**
	 * Allowed priority names; the adapter shows them, and validation and the focus listener use
	 * them to reject free text.
	 */
	ArrayList<String> dbPriority = new ArrayList<String>();
	public AutoCompleteTextView conditionName;
	public TextView submitBtn;
	/**
	 * Allowed condition names; the focus listener blanks any condition text that is not in this
	 * list.
	 */
	ArrayList<String> dbCondition = new ArrayList<String>();
	public MultiAutoCompleteTextView comments;
	/**
	 * AStaffName is written by checkIsAssingStaff and keeps its last value between calls.
	 */
	String staffid, AStaffName;
	/**
	 * Source of the random part of ids made by randomString.
	 */
	private SecureRandom random = new SecureRandom();
	private dbQuery dbq = new dbQuery();

	public ItemDetailFragment() {
	}

	/**
	 * Computes basePath here, before onCreateView runs, because SetImages and insertImages build
	 * folder paths from it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		basePath = (getActivity().getApplicationContext().getFilesDir()
				.getPath());

	}

	/**
	 * Capture target Uri, which is a content Uri on the newer path and a file Uri on the older
	 * one; onActivityResult passes it to grabImage.
	 */
	Uri imageUri;

	/**
	 * Builds the screen, prefills any existing issue, and wires the condition and priority
	 * pickers, the camera, submit and cancel.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.item_detail, container, false);

		// Publishes the open fragment name and the contexts through RoomCheckerApplication's
		// static setters.
		RoomCheckerApplication.setOpendFragmentName("ItemDetailFragment");
		RoomCheckerApplication.setContext((getActivity()
				.getApplicationContext()));
		RoomCheckerApplication.setSlidecontext((getActivity()));
		final RoomCheckerApplication globalVariable = (RoomCheckerApplication) getActivity()
				.getApplicationContext();
		// Starts every view in insert mode; it switches to "true" only when issueExist finds an
		// issue, and previewCapturedImage reads this flag to pick the folder it lists.
		globalVariable.setIsupdate("false");
		dbq = new dbQuery();
		/** getting fragment arguments **/
		Bundle bundle = this.getArguments();
		// The "itemName" argument key holds the item id, which is then used to look up the
		// displayed name.
		roomTypeId = bundle.getString("roomTypeId");
		roomNameId = bundle.getString("roomId");
		itemNameId = bundle.getString("itemName");
		qrCodeImagePath = bundle.getString("qrCodeImagePath");
		qrCodeImageName = bundle.getString("qrCodeTempIdImageName");
		qrCodeImageTempId = bundle.getString("qrCodeImageTempId");
		inspectionStartTime = bundle.getString("inspectionStartTime");
		itemName = dbq.getItemName(itemNameId, roomTypeId);

		roomName = dbq.getRoomNameById(roomNameId);

		RoomCheckerApplication.setRoomTypeId(roomTypeId);
		RoomCheckerApplication.setRoomNameId(roomNameId);

		TextView Item_detail_Roomno = (TextView) rootView
				.findViewById(R.id.Item_detail_Roomno);
		roomNameText = (TextView) rootView
				.findViewById(R.id.Item_detail_Roomno_dynamic);
		conditionName = (AutoCompleteTextView) rootView
				.findViewById(R.id.Item_detail_Item_detail_conditaion);
		priorityName = (AutoCompleteTextView) rootView
				.findViewById(R.id.Item_detail_Maintance);
		ImageView btnCapturePicture = (ImageView) rootView
				.findViewById(R.id.Item_detail_camera_button);
		gallery = (Gallery) rootView.findViewById(R.id.item_detail_gallery1);
		comments = (MultiAutoCompleteTextView) rootView
				.findViewById(R.id.multiAutoCompleteTextView1);
		TextView cancel = (TextView) rootView
				.findViewById(R.id.item_detail_cancel);
		submitBtn = (TextView) rootView.findViewById(R.id.item_detail_submit);

		roomNameText.setText(roomName);

		// Text comes from the localization file via getProperty unless the "en" preference equals
		// "en", and that includes when the preference is missing. If getProperty throws
		// IOException, the layout's own texts stay.
		if (!AppSharedPreference.getString("en", "", getActivity()).equals(
				"en")) {

			try {
				Item_detail_Roomno.setText(RoomCheckerApplication.getProperty(
						"all_rooms.room_number",
						RoomCheckerApplication.getLocalizationFile()));
				conditionName
						.setHint(RoomCheckerApplication
								.getProperty(
										"quick_inspection.condition.blank_field",
										RoomCheckerApplication
												.getLocalizationFile()));
				priorityName.setHint(RoomCheckerApplication.getProperty(
						"item_details_room_status",
						RoomCheckerApplication.getLocalizationFile()));
				comments.setHint(RoomCheckerApplication
						.getProperty(
								"quick_inspection.comments.blank_field",
								RoomCheckerApplication.getLocalizationFile()));
				cancel.setText(RoomCheckerApplication.getProperty(
						"common.button.cancel",
						RoomCheckerApplication.getLocalizationFile()));
				submitBtn.setText(RoomCheckerApplication.getProperty(
						"common.button.submit",
						RoomCheckerApplication.getLocalizationFile()));
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			Item_detail_Roomno.setText(getString(R.string.room));
			conditionName.setHint(getString(R.string.item_condition));
			priorityName.setHint(getString(R.string.priority_severity));
			comments.setHint(getString(R.string.comments));
			cancel.setText(getString(R.string.cancel));
			submitBtn.setText(getString(R.string.submit));

		}
		// Presets the default priority; a found existing issue overwrites it a few lines below.
		String defaultPriorityName = dbq.getDefaultPriorityTypeName();
		if (defaultPriorityName != null) {
			priorityName.setText(defaultPriorityName);
		}

		/** scrolling multi autocomplete for comments start here **/
		comments.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (v.getId() == R.id.multiAutoCompleteTextView1) {
					v.getParent().requestDisallowInterceptTouchEvent(true);
					switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_UP:
						v.getParent().requestDisallowInterceptTouchEvent(false);
						break;
					}
				}
				return false;
			}
		});
		/** scrolling multi autocomplete for comments end here **/

		gallery.setSpacing(3);

		// Tapping a thumbnail opens it full screen through showExpandedImage.
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				showExpandedImage(v);
			}
		});

		/** setting action bar at top **/
		ActionBar actionBar = ((ActionBarActivity) getActivity())
				.getSupportActionBar();
		// Colours the title with an HTML font tag parsed by Html.fromHtml.
		actionBar.setTitle(Html.fromHtml("<font color=\"" + "#685f53" + "\">"
				+ itemName + "</font>"));
		// issueExist fills UpdateIssueData as a side effect. The first entry prefills the fields
		// and supplies the tempId saved globally for previewCapturedImage.
		if (issueExist(roomNameId, itemNameId)) {
			globalVariable.setIsupdate("true");
			globalVariable.setTempId(UpdateIssueData.get(0).get("tempId"));
			conditionName.setText(UpdateIssueData.get(0).get("conditionNameText")
					);
			priorityName.setText(
					UpdateIssueData.get(0).get("priorityNameText"));
			comments.setText(UpdateIssueData.get(0).get("commentsText"));
			// Loads the images already stored for this issue into the gallery.
			SetImages(UpdateIssueData.get(0).get("tempId"));
		}
		// scrolling autocomplete for priority name start here
		fetchPriorityName();
		ArrayAdapter<String> adapterP = new ArrayAdapter<String>(getActivity(),
				R.layout.my_text_view, dbPriority);
		// With a threshold of 1, suggestions appear after a single typed character.
		priorityName.setThreshold(1);
		priorityName.setAdapter(adapterP);
		// On losing focus, text that is not an exact member of dbPriority is cleared. On gaining
		// focus, the full list drops down.
		priorityName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					if (!dbPriority.contains(priorityName.getText().toString())) {
						priorityName.setText("");
					}
				}else{
					priorityName.showDropDown();
				}
			}
		});
		priorityName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				priorityName.showDropDown();
			}
		});
		// scrolling autocomplete for priority name end here
		// submit button click start here
		submitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Setting validation
				String toastString = validationItemDetails();

				if (toastString.equals("")) {
					RoomCheckerApplication.setAllPassState(true);
					RoomCheckerApplication.setmState("");
					// Update path; the existing issue keeps its stored tempId, which identifies
					// the row and its image folder.
					if (IsIssue) {

						@SuppressWarnings("unused")
						Map<String, String> UpData = UpdateIssueData.get(0);

						String conditionId = dbq.getConditionTypeOrPriorityTypeOrItem(
								"con", conditionName.getText().toString());
						String priorityId = dbq.getConditionTypeOrPriorityTypeOrItem(
								"pri", priorityName.getText().toString());

						// This fresh random id appears only in the event payload; the database
						// update below uses the stored tempId.
						String eventTempId = randomString();
						String staffNAme = checkIsAssingStaff(roomNameId);
                        String itemId = dbq.getConditionTypeOrPriorityTypeOrItem(
                                    "item", roomNameId, itemNameId);
						String eventAction = "issue-image";
						String eventType = "ImageClickSubmitted";
						// Builds the event payload by string concatenation, for example
						// {"tempId":"<id>","roomId":"12","staffName":"<first
						// last>","itemId":"<id>"}.
						String airshipData = "{\"tempId\":\"" + eventTempId + "\",\"roomId\":\""+roomNameId+"\",\"staffName\":\""+staffNAme+"\",\"itemId\":\""
								+ itemId + "\"}";
						Log.d("detailfrag", airshipData);
						RoomCheckerApplication.getInstance()
								.createDataToSendFireHose(eventAction, eventType, airshipData);
						// updating db
						String FilterStatus = "";
						// FilterStatus ends as the first column of the last row that is neither
						// null nor the text "null", and stays "" when there is no such row.
						Cursor c1 = dbq.fetchStatusDbItemList("insp",
								roomNameId);
						while (c1.moveToNext()) {
							if (c1.getString(0) != null
									&& !c1.getString(0).equals("null")) {
								FilterStatus = c1.getString(0);
							}
						}
						c1.close();

						// Positional parameters for updateIssue: modification time, user, local
						// time, comment, condition id, priority id, and last the stored tempId.
						Object[] upIss = new Object[] {
								DateTimeMehods.currentDateTime(),
								globalVariable.getUserLoggedIn(),
								DateTimeMehods.currentDateTimeWithoutUTCTimeZone(),
								comments.getText(), conditionId, priorityId,
								UpdateIssueData.get(0).get("tempId") };
						dbq.updateIssue(upIss);

						// Indices 0 to 2 hold the room's QR image path, name and temp id; index 3
						// holds room notes.
						String[] imageDetailArray = dbq.getImageDeatils(roomNameId);
						qrCodeImagePath = imageDetailArray[0];
						qrCodeImageName = imageDetailArray[1];
						qrCodeImageTempId = imageDetailArray[2];
						String roomNotes = imageDetailArray[3];

						// get previously stored Inspection start time and end
						// time
						String storedInspectionStartTime = dbq.getInspectionDateForRoom(Long.parseLong(roomNameId));
						dbq.getInspectionEndTime(Long.parseLong(roomNameId));
						String status = "I";

						Log.d("Inspection", "stored Inspection startTime=="+storedInspectionStartTime);
						/*
						 * If store Inspection start time is null then take
						 * Inspection start Time carried from quick Inspection
						 * fragment
						 */

						if (TextUtils.isEmpty(storedInspectionStartTime)) {
							storedInspectionStartTime = inspectionStartTime;
						}
						
						Log.d("Inspection", "Inspection startTime=="+inspectionStartTime);
						// Positional parameters for updateRoomStateDetail; the end time goes in as
						// "" and the status as "I".
						Object[] upStatus = new Object[] {
								DateTimeMehods.currentDateTime(),
								globalVariable.getUserLoggedIn(),
								DateTimeMehods.getCurrentDate(),
								storedInspectionStartTime, "",
								dbq.getRoomInspectionScheduleDate(roomNameId), status,
								qrCodeImagePath, qrCodeImageName, qrCodeImageTempId,
								roomNameId };

						dbq.updateRoomStateDetail(FilterStatus, upStatus);
						// Moves the staged photos into the existing issue's folder after its row
						// has been updated.
						insertImages(UpdateIssueData.get(0).get("tempId"));
						if (!AppSharedPreference
								.getString("en", "", getActivity()).equals(
										"en")) {

							try {

								Toast.makeText(
										getActivity(),
										""
												+ RoomCheckerApplication
														.getProperty(
																"item_detail.issue_updated",
																RoomCheckerApplication
																		.getLocalizationFile()),
										Toast.LENGTH_SHORT).show();
							} catch (IOException e) {
								e.printStackTrace();
							}
						} else {
							Toast.makeText(getActivity(),
									R.string.issue_updated, Toast.LENGTH_SHORT)
									.show();
						}
						/** checking for option to redirect proper activity **/
						if (!SlideMenuActivity.stackFragment.isEmpty()) {
							Fragment mContent = SlideMenuActivity.stackFragment.pop();
							FragmentManager fragmentManager = getFragmentManager();
							Bundle bundle = new Bundle();
							bundle.putString("roomTypeId", roomTypeId);
							bundle.putString("roomId", roomNameId);
							bundle.putString("query", "");
							mContent.setArguments(bundle);
							fragmentManager
									.beginTransaction()
									.replace(R.id.container, mContent).commit();
						}

					} else {
						// Insert path; the new tempId becomes the issue id and also names the
						// folder its images go into.
						String CommentsText = comments.getText().toString();
						String conditionTypeId = dbq.getConditionTypeOrPriorityTypeOrItem(
								"con", conditionName.getText().toString());
						String priorityTypeId = dbq.getConditionTypeOrPriorityTypeOrItem(
								"pri", priorityName.getText().toString());
						String tempId = randomString();
						String itemId = dbq.getConditionTypeOrPriorityTypeOrItem(
								"item", roomNameId, itemNameId);
						String staffNAme = checkIsAssingStaff(roomNameId);
						String eventAction = "issue-image";
						String eventType = "ImageClickSubmitted";
						String airshipData = "{\"tempId\":\"" + tempId + "\",\"roomId\":\""+roomNameId+"\",\"staffName\":\""+staffNAme+"\",\"itemId\":\""
								+ itemId + "\"}";
						Log.d("detailfrag1", airshipData);
						RoomCheckerApplication.getInstance()
								.createDataToSendFireHose(eventAction, eventType, airshipData);
						// updating db
						String FilterStatus = "";
						Cursor c1 = dbq
								.fetchStatusDbItemList(
								"insp", roomNameId);
						while (c1.moveToNext()) {
							if (c1.getString(0) != null
									&& !c1.getString(0).equals("null")) {
								FilterStatus = c1.getString(0);
							}
						}
						c1.close();
						// Photos are copied only when the staging folder exists and holds at least
						// one entry, and this happens before the issue row is inserted, under the
						// same tempId.
						File dirS = new File(tempImagePath);
						if (dirS.exists()) {
							allFiles = dirS.listFiles();
							if (allFiles.length > 0) {
								insertImages(tempId);
							}
						}
                        // Positional parameters for insertIssuesByQuickInspection: time, comment,
                        // local time, tempId, condition id, priority id, item id, room id, user.
                        Object[] newIss = new Object[] {
								DateTimeMehods.currentDateTime(), CommentsText,
								DateTimeMehods.currentDateTimeWithoutUTCTimeZone(),
								tempId, conditionTypeId, priorityTypeId, itemId,
								roomNameId,
                                globalVariable.getUserLoggedIn() };
                        dbq.insertIssuesByQuickInspection(newIss);

						String[] imageDetailArray = dbq.getImageDeatils(roomNameId);
						qrCodeImagePath = imageDetailArray[0];
						qrCodeImageName = imageDetailArray[1];
						qrCodeImageTempId = imageDetailArray[2];
						String roomNotes = imageDetailArray[3];
						
						// get previously stored Inspection start time and end
						// time
						String storedInspectionStartTime = dbq.getInspectionDateForRoom(Long.parseLong(roomNameId));
						dbq.getInspectionEndTime(Long.parseLong(roomNameId));
						String status = "I";

						Log.d("Inspection", "stored Inspection startTime=="+storedInspectionStartTime);
						/*
						 * If store Inspection start time is null then take
						 * Inspection start Time carried from quick Inspection
						 * fragment
						 */

						if (TextUtils.isEmpty(storedInspectionStartTime)) {
							storedInspectionStartTime = inspectionStartTime;
						}
						
						Log.d("Inspection", "Inspection startTime=="+inspectionStartTime);
						Object[] upStatus = new Object[] {
								DateTimeMehods.currentDateTime(),
								globalVariable.getUserLoggedIn(),
								DateTimeMehods.getCurrentDate(),
								storedInspectionStartTime, "",
								dbq.getRoomInspectionScheduleDate(roomNameId), status,
								qrCodeImagePath, qrCodeImageName, qrCodeImageTempId,
								roomNameId };

						dbq.updateRoomStateDetail(FilterStatus, upStatus);

						if (!AppSharedPreference
								.getString("en", "", getActivity()).equals(
										"en")) {

							try {

								Toast.makeText(
										getActivity(),
										""
												+ RoomCheckerApplication
														.getProperty(
																"item_detail.new_issue_created",
																RoomCheckerApplication
																		.getLocalizationFile()),
										Toast.LENGTH_SHORT).show();

							} catch (IOException e) {
								e.printStackTrace();
							}
						} else {
							Toast.makeText(getActivity(),
									R.string.new_issue_created,
									Toast.LENGTH_SHORT).show();
						}
						/** checking for option to redirect proper activity **/
						if (!SlideMenuActivity.stackFragment.isEmpty()) {
							Fragment mContent = SlideMenuActivity.stackFragment.pop();
							FragmentManager fragmentManager = getFragmentManager();
							Bundle bundle = new Bundle();
							bundle.putString("roomTypeId", roomTypeId);
							bundle.putString("roomId", roomNameId);
							bundle.putString("query", "");
							mContent.setArguments(bundle);
							fragmentManager
									.beginTransaction()
									.replace(R.id.container, mContent).commit();
						}

					}
					// On both paths, copies the chosen condition onto the application's
					// selectedItem when one is set.
					if(RoomCheckerApplication.getInstance().selectedItem!=null && conditionName!=null && conditionName.getText()!=null){
						RoomCheckerApplication.getInstance().selectedItem.setCondition(conditionName.getText().toString());
					}

				} else {
					/** checking static on or off to print proper value **/

					if (toastString.equals(getString(R.string.maintance_serverity))) {
						if (!AppSharedPreference.getString("en", "", getActivity())
                                .equals("en")) {

                            try {

                                Toast.makeText(
                                        getActivity(),
                                        ""
                                                + RoomCheckerApplication
                                                .getProperty(
                                                        "item_validation.maintance_serverity",
                                                        RoomCheckerApplication
                                                                .getLocalizationFile()),
                                        Toast.LENGTH_SHORT).show();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                        } else {
                            Toast.makeText(RoomCheckerApplication.getContext(),
                                    toastString, Toast.LENGTH_SHORT).show();
                        }
					} else {
                        /** checking static on or off to print proper value **/
                        if (!AppSharedPreference.getString("en", "", getActivity())
                                .equals("en")) {

                            try {
                                Toast.makeText(
                                        getActivity(),
                                        toastString + " "
                                                + RoomCheckerApplication
                                                .getProperty(
                                                        "item_empty",
                                                        RoomCheckerApplication
                                                                .getLocalizationFile()),
                                        Toast.LENGTH_SHORT).show();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                        } else {
                            Toast.makeText(RoomCheckerApplication.getContext(),
                                    toastString + " "
                                            + getString(R.string.cannot_be_empty),
                                    Toast.LENGTH_SHORT).show();
                        }
					}
				}
			}
		}); // item details on click listener
		// submit button click end here
		// scrolling autocomplete for condition name start here
		fetchConditionName();
		ArrayAdapter<String> adapterC = new ArrayAdapter<String>(getActivity(),
				R.layout.my_text_view, dbCondition);

		conditionName.setThreshold(1);
		conditionName.setAdapter(adapterC);

		conditionName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				if (!hasFocus) {
					if (!dbCondition.contains(conditionName.getText()
							.toString())) {
						conditionName.setText("");
					}
				} else {
					// Opens the dropdown 500 ms after focus arrives instead of at once.
					if (conditionName != null){
						Handler handler = new Handler();
						handler.postDelayed(new Runnable() {
							public void run() {
								conditionName.showDropDown();
							}
						}, 500);
					}
				}
			}
		});
		conditionName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				conditionName.showDropDown();
			}
		});
		// scrolling autocomplete for condition name end here

		/** click here to capture image start here **/
		btnCapturePicture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				captureImage();
			}
		});
		/** click here to capture image end here **/

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				/** cleaning images folder start here **/
				File folder = new File(tempImagePath);
				if (folder.isDirectory()) {
					String[] children = folder.list();
					for (int i = 0; i < children.length; i++) {
						new File(folder, children[i]).delete();
					}
				}
				RoomCheckerApplication.setMenuOption("detail");
				RoomCheckerApplication.setmState("");
				/** cleaning images folder end here **/
				/** checking for option to redirect proper activity **/

				if (!SlideMenuActivity.stackFragment.isEmpty()) {
					Fragment mContent = SlideMenuActivity.stackFragment.pop();
					FragmentManager fragmentManager = getFragmentManager();
					Bundle bundle = new Bundle();
					bundle.putString("roomTypeId", roomTypeId);
					bundle.putString("roomId", roomNameId);
					bundle.putString("query", "");
					mContent.setArguments(bundle);
					fragmentManager.beginTransaction()
							.replace(R.id.container, mContent).commit();
				}

			}
		});

		return rootView;

	}

	/**
	 * Returns "first last" built from the first two columns of the last row. When the cursor is
	 * empty, it returns whatever AStaffName already held, which is null on the first call.
	 */
	private String checkIsAssingStaff(String roomId) {
		Cursor c = dbq.getFirstLastNameFromRoomId(roomId);
		if (c.getCount() > 0) {
			while (c.moveToNext()) {
				AStaffName = (c.getString(0) + " " + c.getString(1));

			}
		}
		c.close();
		return AStaffName;
	}

	/**
	 * Appends column 0 of each "pri" row to dbPriority.
	 */
	private void fetchPriorityName() {
		Cursor c = dbq.getCursorForPriorityConditionItem("pri");
		while (c.moveToNext()) {
			dbPriority.add(c.getString(0));
		}
		c.close();

	}

	/**
	 * Appends column 0 of each "con" row to dbCondition.
	 */
	private void fetchConditionName() {
		Cursor c = dbq.getCursorForPriorityConditionItem("con");
		while (c.moveToNext()) {
			dbCondition.add(c.getString(0));
		}
		c.close();
	}

	/**
	 * Copies every staged file to
	 * basePath/RoomcheckerImages/<companyId>/<locationId>/<tempId>/<newId>.jpg. It inserts one
	 * image row per copy and then deletes the staged entries. If the staging path is not a folder,
	 * nothing happens.
	 */
	@SuppressWarnings({ "unused", "resource" })
	private void insertImages(String tempId) {
		RoomCheckerApplication globalVariable = (RoomCheckerApplication) getActivity()
				.getApplicationContext();
		File dirS = new File(tempImagePath);

		allFiles = dirS.listFiles();
		if (dirS.isDirectory()) {
			File dirT = new File(basePath + "/RoomcheckerImages/"
					+ globalVariable.getCompanyId() + "/"
					+ globalVariable.getLocationId() + "/" + tempId);
			// Creates the issue folder, with any missing parents, before any file is copied into
			// it.
			if (!dirT.exists() || !dirT.isDirectory()) {
				dirT.mkdirs();
			}

			// Names are listed once here, and this list drives the deletion after the copy loop.
			String[] children = dirS.list();

			try {
				for (int i = 0; i < allFiles.length; i++) {

					File sourceFile = allFiles[i];

					// Each copy gets its own randomString id, and the file is saved as .jpg
					// whatever its staged name was.
					String imageId = randomString();
					String issueId = tempId;
					String ImageName = imageId + ".jpg";
					String clickedBy = globalVariable.getUserLoggedIn();

					String filePath = basePath + "/RoomcheckerImages/"
							+ globalVariable.getCompanyId() + "/"
							+ globalVariable.getLocationId() + "/" + tempId
							+ "/" + imageId + ".jpg";

					File targetFile = new File(basePath + "/RoomcheckerImages/"
							+ globalVariable.getCompanyId() + "/"
							+ globalVariable.getLocationId() + "/" + tempId
							+ "/" + imageId + ".jpg");

					targetFile.createNewFile();
					// A source that has vanished gets an empty target file but no image row.
					if (sourceFile.exists()) {

						InputStream in = new FileInputStream(sourceFile);
						OutputStream out = new FileOutputStream(targetFile);

						// Transfer bytes from in to out
						byte[] buf = new byte[1024];
						int len;
						// Copies in 1024-byte chunks until read returns -1 at end of file.
						while ((len = in.read(buf)) > 0) {
							out.write(buf, 0, len);
						}
						in.close();
						out.close();
						// updating
						dbq.insertImageData(imageId, issueId, ImageName,
								clickedBy, filePath);

					}
				}

				File folder = new File(tempImagePath);
				if (folder.isDirectory()) {

					// Runs only if every copy succeeded; any exception skips it, so staged files
					// stay in place.
					for (int i = 0; i < children.length; i++) {
						new File(folder, children[i]).delete();
					}
				}

			} catch (Exception e) {
				e.printStackTrace();

			}
		}
	}

	/**
	 * Joins 50 random bits in base 20, up to 12 characters from 0-9 and a-j, with "_" and the
	 * current epoch milliseconds, giving "<base20>_<millis>".
	 */
	private String randomString() {

		Date date = new Date();
		long dateS = date.getTime();
		String d = "" + dateS;
		return new BigInteger(50, random).toString(20) + "_" + d;

	}

	/**
	 * Shows the saved .jpg files for one issue. It creates the folder first so that listFiles
	 * returns an array rather than null. It clears the gallery background only when at least one
	 * image is found.
	 */
	private void SetImages(String tempId) {
		RoomCheckerApplication globalVariable = (RoomCheckerApplication) getActivity()
				.getApplicationContext();
		File folder = new File(basePath + "/RoomcheckerImages/"
				+ globalVariable.getCompanyId() + "/"
				+ globalVariable.getLocationId() + "/" + tempId + "/");
		if (!folder.exists()) {
			folder.mkdirs();
		}

		allFiles = folder.listFiles();
		for (int i = 0; i < allFiles.length; i++) {
			if (allFiles[i].getPath().endsWith(".jpg")) {
				mFileStrings.add(allFiles[i].getPath());
			}
		}
		if (!mFileStrings.isEmpty()) {
			gallery.setBackgroundResource(android.R.color.transparent);
		}
		gallery.setAdapter(new GalleryImageAdapter(getActivity(), mFileStrings));
	}

	/**
	 * Runs three lookups with the same ids. Condition and priority each take column 0 of their
	 * last row, or "" when there is none. Every issue row adds a map with its comment (column 0)
	 * and tempId (column 1). Results are appended to UpdateIssueData, and the method returns true
	 * when that list is non-empty.
	 */
	private boolean issueExist(String roomId, String itemId) {
		// condition
		String conditionNameText = "";
		Cursor c1 = dbq.getCursorForPriorityConditionItemIssue("con",
				roomId, itemId, roomId);
		while (c1.moveToNext()) {
			conditionNameText = c1.getString(0);
		}
		c1.close();
		// priority
		String priorityNameText = "";
		Cursor c2 = dbq.getCursorForPriorityConditionItemIssue("pri",
				roomId, itemId, roomId);
		while (c2.moveToNext()) {
			priorityNameText = c2.getString(0);
		}
		c2.close();

		Cursor c = dbq.getCursorForPriorityConditionItemIssue("issue",
				roomId, itemId, roomId);
		while (c.moveToNext()) {
			Map<String, String> temp = new HashMap<String, String>();
			temp.put("priorityNameText", priorityNameText);
			temp.put("conditionNameText", conditionNameText);
			temp.put("commentsText", c.getString(0));
			temp.put("tempId", c.getString(1));
			UpdateIssueData.add(temp);
		}
		c.close();

		if (UpdateIssueData.isEmpty()) {
			IsIssue = false;
		} else {
			IsIssue = true;
			return true;
		}
		return false;
	}

	/**
	 * Checks that some app handles the capture intent. Above API level KITKAT_WATCH it uses the
	 * FileProvider launcher, and on older levels the file Uri launcher. An exception from either
	 * launcher shows the SD-card message.
	 */
	private void captureImage() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		if(Utils.isIntentWillbeHandle(getActivity().getApplicationContext(), intent)){

			try{
				if(Build.VERSION.SDK_INT>Build.VERSION_CODES.KITKAT_WATCH){
					openCameraIntent();
				}
				else{
					openCameraIntentBelowKitkat();
				}
			}catch(Exception e){
				if (!AppSharedPreference.getString("en", "", getActivity())
						.equals("en")) {

					try {
						ToastUtils.showToast(
								getActivity(),
								RoomCheckerApplication
										.getProperty(
												"camera_message.sd_card",
												RoomCheckerApplication
														.getLocalizationFile()));
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				} else {
					ToastUtils.showToast(getActivity(),
							getString(R.string.please_check_sd_card));
				}
			}

		} else {
			if (!AppSharedPreference.getString("en", "", getActivity()).equals(
					"en")) {

				try {

					ToastUtils.showToast(
							getActivity(),
							RoomCheckerApplication
									.getProperty(
											"camera_message.camera_error",
											RoomCheckerApplication
													.getLocalizationFile()));
				} catch (IOException e) {
					e.printStackTrace();
				}

			} else {
				ToastUtils.showToast(getActivity(),
						getString(R.string.camera_not_supported));
			}
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}

	/**
	 * Creating file uri to store image/video
	 */
	public Uri getOutputMediaFileUri(int type) {
		return Uri.fromFile(getOutputMediaFile(type));
	}

	/**
	 * returning image / video
	 */
	private File getOutputMediaFile(int type) {
		File file = null;
		// External sdcard location
		File mediaStorageDir = new File(tempImagePath);

		// Create the storage directory if it does not exist
		if (!mediaStorageDir.exists()) {
			if (!mediaStorageDir.mkdirs()) {
				Log.d(IMAGE_DIRECTORY_NAME, "Oops! Failed create "
						+ IMAGE_DIRECTORY_NAME + " directory");
				return null;
			}

		}

		// Create a media file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
				.format(new Date());
		if (type == ItemDetailFragment.MEDIA_TYPE_IMAGE) {
			file = new File(mediaStorageDir.getPath() + File.separator + "IMG_"
					+ timeStamp + ".jpg");
		} else if (type == ItemDetailFragment.MEDIA_TYPE_VIDEO) {
			file = new File(mediaStorageDir.getPath() + File.separator + "VID_"
					+ timeStamp + ".mp4");
		}
		return file;
	}

	/**
	 * Receiving activity result method will be called after closing the camera
	 * */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		try{

			// if the result is capturing Image
			super.onActivityResult(requestCode, resultCode, data);
			if (requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE) {
				if (resultCode == getActivity().RESULT_OK) {
					// successfully captured the image
					// display it in image view
					RoomCheckerApplication.getInstance().grabImage(imageUri,file);
					previewCapturedImage();
				} else if (resultCode == getActivity().RESULT_CANCELED) {
					// user cancelled Image capture
					if (!AppSharedPreference.getString("en", "", getActivity())
							.equals("en")) {

						try {
							ToastUtils.showToast(getActivity(),
									RoomCheckerApplication.getProperty(
											"camera_message.user_error",
											RoomCheckerApplication.getLocalizationFile()));
						} catch (IOException e) {
							e.printStackTrace();
						}
					} else {
						Toast.makeText(getActivity(),
								getString(R.string.user_cancelled_image_capture),
								Toast.LENGTH_SHORT).show();
					}
				} else {
					// failed to capture image
					if (!AppSharedPreference.getString("en", "", getActivity())
							.equals("en")) {

						try {
							ToastUtils.showToast(
									getActivity(),
									RoomCheckerApplication.getProperty(
											"camera_message.camera_image_error",
											RoomCheckerApplication.getLocalizationFile()));
						} catch (IOException e) {
							e.printStackTrace();
						}
					} else {
						Toast.makeText(getActivity(),
								getString(R.string.sorry_failed_to_capture_image),
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getActivity(), "App crash when using camera", Toast.LENGTH_SHORT).show();

		}
}

	/*
	 * Display image from a path to ImageView
	 */
	private void previewCapturedImage() {  
		try {
			// gallery is clear before adding new images
			if (!mFileStrings.isEmpty()) {
				mFileStrings.clear();
			}
			RoomCheckerApplication globalVariable = (RoomCheckerApplication) getActivity()
					.getApplicationContext();
			File folder;
			// isupdate is the string "false" or "true", as set in onCreateView.
			if (globalVariable.getIsupdate().equals("false")) {
				folder = new File(tempImagePath);
			} else {
				File folderTemp = new File(tempImagePath);

				folder = new File(basePath + "/RoomcheckerImages/"
						+ globalVariable.getCompanyId() + "/"
						+ globalVariable.getLocationId() + "/"
						+ globalVariable.getTempId());
				allFilesTemp = folderTemp.listFiles();
				for (int i = 0; i < allFilesTemp.length; i++) {

					mFileStrings.add(allFilesTemp[i].getPath());
				}
			}
			if (!folder.exists()) {
				folder.mkdirs();
			}
			allFiles = folder.listFiles();
			for (int i = 0; i < allFiles.length; i++) {
				if (allFiles[i].getPath().endsWith(".jpg")) {
					mFileStrings.add(allFiles[i].getPath());
				}
			}
			// if images available image background make transpernt background
			if (!mFileStrings.isEmpty()) {
				gallery.setBackgroundColor(Color.TRANSPARENT);

			} else {
				gallery.setBackground(getResources().getDrawable(
						R.drawable.ic_picture_empty));
			}
			gallery.setAdapter(new GalleryImageAdapter(getActivity(),
					mFileStrings));
		} catch (NullPointerException e) {

			e.printStackTrace();
		}

	}

	/**
	 * Checks three things in order and returns the first failure: empty condition, empty priority,
	 * then priority text not in dbPriority. The last check also clears the field. The condition
	 * text is checked only for emptiness. If getProperty throws IOException, the method returns ""
	 * and submit goes ahead.
	 */
	private String validationItemDetails() {
		String finalStr = "";
		if (conditionName.getText().toString().equals("")) {
			if (!AppSharedPreference.getString("en", "", getActivity()).equals(
					"en")) {

				try {
					finalStr = RoomCheckerApplication.getProperty(
							"item_validation.condition",
							RoomCheckerApplication.getLocalizationFile());
				} catch (IOException e) {
					e.printStackTrace();
				}

			} else {

				finalStr = getString(R.string.validation_condition);
			}

		} else if (priorityName.getText().toString().equals("")) {
			if (!AppSharedPreference.getString("en", "", getActivity()).equals(
					"en")) {
				try {
					finalStr = RoomCheckerApplication.getProperty(
							"item_validation.priority",
							RoomCheckerApplication.getLocalizationFile());
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				finalStr = getString(R.string.validation_priority);
			}
		} else if (!dbPriority.contains(priorityName.getText().toString())) {
			priorityName.setText("");
			if (!AppSharedPreference.getString("en", "", getActivity()).equals(
					"en")) {
				try {
					finalStr = RoomCheckerApplication.getProperty(
							"item_validation.invalid_maintance",
							RoomCheckerApplication.getLocalizationFile());
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				finalStr = getString(R.string.validation_invalid_maintance);
			}
		}
		return finalStr;

	}

	/**
	 * Clears the fragment name and room and item ids kept in RoomCheckerApplication.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();

		RoomCheckerApplication.setOpendFragmentName("");
		RoomCheckerApplication.setRoomTypeId("");
		RoomCheckerApplication.setRoomNameId("");

		RoomCheckerApplication.getInstance().roomTypeId1 = "";
		RoomCheckerApplication.getInstance().roomNameId1 = "";
		RoomCheckerApplication.getInstance().itemNameId1 = "";
	}

	/**
	 * content preview
	 * 
	 * @param view
	 */
	private void showExpandedImage(View view) {
		try {

			ImageView imageView = new ImageView(getActivity());
			ImageButton closeButton = new ImageButton(getActivity());
			closeButton
					.setBackgroundResource(android.R.drawable.ic_menu_close_clear_cancel);

			closeButton.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			imageView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

			Bitmap bitmap = ((BitmapDrawable) ((ImageView) view).getDrawable())
					.getBitmap();
			imageView.setImageBitmap(bitmap);

			Dialog dialog = new Dialog(getActivity(),
					android.R.style.Theme_Black_NoTitleBar_Fullscreen);
			dialog.setCancelable(true);

			FrameLayout layout = new FrameLayout(getActivity());

			// hardcoded the dimension of close button
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					100, 100);
			params.gravity = Gravity.RIGHT | Gravity.TOP;
			closeButton.setLayoutParams(params);

			layout.addView(imageView);
			layout.addView(closeButton);

			dialog.setContentView(layout);

			dialog.show();

			// The listener is attached after show(); the dialog can also be closed with Back
			// because it is cancelable.
			closeButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// close dialog here
					dialog.cancel();

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			if (!AppSharedPreference.getString("en", "", getActivity()).equals(
					"en")) {

				try {
					ToastUtils
							.showToast(
									getActivity(),
									RoomCheckerApplication
											.getProperty(
													"item_load_image",
													RoomCheckerApplication
															.getLocalizationFile()));
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			} else {
				ToastUtils.showToast(getActivity(),
						getString(R.string.can_not_load_image));
			}
		}
	}

	/**
	 * Launches the camera with a FileProvider content Uri that points into the staging folder, and
	 * keeps both the Uri and the File for onActivityResult. If no camera app resolves or no file
	 * can be made, nothing happens and no message is shown.
	 */
	public void openCameraIntent() {
		Intent pictureIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		if (pictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
			//Create a file to store the image
			file = getOutputMediaFile(MEDIA_TYPE_IMAGE);
			if (file != null) {
				try {
					Uri photoURI = FileProvider.getUriForFile(getActivity(),
							"com.Main.roomchecker.roomcheckerProvider",
							file);
					imageUri=photoURI;
					pictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
							photoURI);
					// setFlags replaces any existing flags with just the read grant.
					pictureIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					startActivityForResult(pictureIntent,
							CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Launches the camera with a plain file Uri into the staging folder, for API levels up to
	 * KITKAT_WATCH.
	 */
	public void openCameraIntentBelowKitkat(){
		Intent intent  = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		// start the image capture Intent
		try{
			// If getOutputMediaFile returns null, Uri.fromFile throws, and the exception is
			// handled by the toast below, without starting the camera.
			file = getOutputMediaFile(MEDIA_TYPE_IMAGE);
			imageUri = Uri.fromFile(file);

		}catch (Exception e){
			if (!AppSharedPreference.getString("en", "", getActivity()).equals(
					"en")) {

				try {

					ToastUtils.showToast(
							getActivity(),
							RoomCheckerApplication
									.getProperty(
											"camera_message.sd_card",
											RoomCheckerApplication
													.getLocalizationFile())
					);
				} catch (IOException e1) {
					e1.printStackTrace();
				}


			} else {
				ToastUtils.showToast(getActivity(),
						getString(R.string.please_check_sd_card)
				);
			}
			return;
		}
		// The camera writes the full image to imageUri; onActivityResult then finds it in the
		// staging folder.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(intent,
				CAMERA_CAPTURE_IMAGE_REQUEST_CODE);

	}

}
