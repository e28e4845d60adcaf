/*
 * Runs a quick-inspection form. The user picks a room, one of its items, a condition, a priority,
 * and optionally staff and comments. On submit it either updates the open issue found for that
 * room and item or creates a new one in the local database. Lookup lists are read from database
 * queries into ArrayLists that back the autocomplete adapters, and focus listeners blank any typed
 * value not found in its list. Camera captures are written to a shared external folder. On submit
 * they are copied into an internal per-issue folder and recorded in the database, and then the
 * shared folder is emptied. The application object carries the update flag and the issue tempId
 * from item selection to the camera result and gallery preview.
 */
package com.Main.roomchecker.ui.fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import java.io.FileNotFoundException;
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
import java.util.Locale;
import java.util.Map;

/**
 * Views, lookup lists and camera file references are instance fields because the anonymous
 * listeners built in onCreateView and the camera callbacks all read and write the same state.
 */
public class QuickInspectFragment extends Fragment implements PropertiesKeys {
	private AutoCompleteTextView roomName;
	private AutoCompleteTextView itemName;
	private AutoCompleteTextView conditionName;
	private AutoCompleteTextView staffName;
	private AutoCompleteTextView priorityName;
	private EditText comments;
	ImageView occupiedImage;
	ImageView cleanIm;
	String defaultPriorityName;
	/**
	 * dbCondition, dbPriority, dbStaff and dbRooms are filled once in onCreateView, while dbItem
	 * is cleared and refilled when a room is picked. The adapters wrap these same list objects,
	 * and the focus listeners and validation test typed text with contains, so a value counts only
	 * when it matches an entry exactly.
	 */
	ArrayList<String> dbCondition = new ArrayList<String>(); // for condition
	ArrayList<String> dbPriority = new ArrayList<String>();// for priority
	ArrayList<String> dbStaff = new ArrayList<String>();// for staff
	ArrayList<String> dbItem = new ArrayList<String>(); // for room item
	ArrayList<String> dbRooms = new ArrayList<String>();// for room name
	/**
	 * Holds issue rows found by checkIsIssue at submit time. updateIssue reads element 0, so it
	 * may only run after checkIsIssue has returned true.
	 */
	ArrayList<Map<String, String>> UpdateIssueData = new ArrayList<Map<String, String>>();
	/**
	 * Holds issue rows for the selected room and item, loaded by fetchIssue. A non-empty list
	 * makes item selection fill the form from element 0. Both text watchers and removeExistImage
	 * clear it.
	 */
	ArrayList<Map<String, String>> issueData = new ArrayList<Map<String, String>>();
	/**
	 * Gallery paths built by previewCapturedImage after a capture. They are cleared at the start
	 * of each preview.
	 */
	ArrayList<String> mFileString = new ArrayList<String>();
	ArrayList<String> emptyImagePaths = new ArrayList<String>();
	/**
	 * Gallery paths of the selected issue's stored .jpg files, rebuilt by SetImages.
	 */
	ArrayList<String> mFileStrings = new ArrayList<String>();
	private ArrayAdapter<String> adapterItem;
	/**
	 * Random source for the 50-bit part of the ids made by randomString.
	 */
	private SecureRandom random = new SecureRandom();
	private dbQuery dbq = new dbQuery();
	private Gallery gallery;
	/**
	 * External folder where the camera writes new captures. Files stay here until submit copies
	 * and deletes them, or until cancel, item selection or a new form deletes them.
	 */
	String tempImagePath;
	/**
	 * Used as scratch by createNewIssue, insertImages, SetImages and previewCapturedImage. Each
	 * call overwrites it before reading, so its value only means something within one call.
	 */
	File[] allFiles;
	File[] allFilesTemp;
	/**
	 * Together with imageUri, holds the capture target from the moment the camera is started until
	 * onActivityResult passes both to grabImage.
	 */
	File file;
	/**
	 * Internal files directory. Stored images live under
	 * basePath/RoomcheckerImages/<companyId>/<locationId>/<issue tempId>/.
	 */
	String basePath;
	/**
	 * Caller tag read from the arguments. The value "AssignedRoomAdapter" makes submit and cancel
	 * go back to AssignedRoomFragment; the empty default leads elsewhere.
	 */
	private String from="";
	/**
	 * Type codes for getOutputMediaFile: 1 gives an IMG_ .jpg name, 2 a VID_ .mp4 name, and any
	 * other value null.
	 */
	public static final int MEDIA_TYPE_IMAGE = 1;
	public static final int MEDIA_TYPE_VIDEO = 2;
	/**
	 * Lets onActivityResult recognise results coming from the camera intent.
	 */
	private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
	/**
	 * Used only as the log tag when the capture folder cannot be created.
	 */
	private static final String IMAGE_DIRECTORY_NAME = "Camera";

	/**
	 * Arguments captured in onCreateView. They are null when the fragment is built without
	 * arguments, as happens with the fresh QuickInspectFragment that submit installs, so from
	 * keeps its empty default.
	 */
	Bundle bundle;
	Uri imageUri;

	/**
	 * Builds the form: sets the title and labels for the active language, wires every listener,
	 * loads the lookup lists, applies any prefill from the arguments and clears leftover captures.
	 * The order of a few steps matters, as noted below.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_quick_inspection,
				container, false);
		
		bundle = this.getArguments();

		ActionBar actionBar = ((ActionBarActivity) getActivity())
				.getSupportActionBar();
		ColorDrawable colorDrawable = new ColorDrawable(Color
				.parseColor("#fbf9f5"));
		actionBar.setBackgroundDrawable(colorDrawable);
		CharSequence menuTitle = null;
		
		// Language choice used throughout: when the preference stored under "en" is anything but
		// "en", including the empty default, text comes from the localization properties file and
		// an IOException leaves the default text. Otherwise Android string resources are used.
		if(!AppSharedPreference.getString(
				"en", "",
				getActivity()).equals("en"))
		{
			try {
				menuTitle = Html
						.fromHtml("<font color=\"#685f53\">"
								+ RoomCheckerApplication.getProperty("quick_inspection.title",
										RoomCheckerApplication.getLocalizationFile())
								+ "</font>");
				
				actionBar.setTitle(Html
						.fromHtml("<font color=\"#685f53\">"
								+ RoomCheckerApplication.getProperty("quick_inspection.title",
										RoomCheckerApplication.getLocalizationFile())
								+ "</font>"));
			} catch (IOException e2) {
			
				e2.printStackTrace();
			}	
		}else
		{
			menuTitle = Html
			.fromHtml("<font color=\"#685f53\">"
					+ getString(R.string.quick_inspection)
					+ "</font>");
			actionBar.setTitle(Html
			.fromHtml("<font color=\"#685f53\">"
					+ getString(R.string.quick_inspection)
					+ "</font>"));
		}
		// The title goes to the slide menu activity only when some text was produced. If the
		// property lookup threw, menuTitle stays null and this step is skipped.
		if (getActivity() instanceof SlideMenuActivity
				&& !TextUtils.isEmpty(menuTitle)) {
			((SlideMenuActivity) getActivity()).setTitle(menuTitle);
		}

		occupiedImage = (ImageView) rootView
				.findViewById(R.id.quick_inspection_occupied_button);
		cleanIm = (ImageView) rootView
				.findViewById(R.id.quick_inspection_clean_button);
		gallery = (Gallery) rootView.findViewById(R.id.gallery_quick_inspection);
		staffName = (AutoCompleteTextView) rootView
				.findViewById(R.id.quick_inspection_assing_Staff);
		Button btnCapturePicture = (Button) rootView
				.findViewById(R.id.camraButton);
		roomName = (AutoCompleteTextView) rootView
				.findViewById(R.id.quick_inspection_room_number);
		itemName = (AutoCompleteTextView) rootView
				.findViewById(R.id.quick_inspection_item_name);
		conditionName = (AutoCompleteTextView) rootView
				.findViewById(R.id.quick_inspection_item_condition);
		priorityName = (AutoCompleteTextView) rootView
				.findViewById(R.id.quick_inspection_item_priority);
		comments = (EditText) rootView
				.findViewById(R.id.quick_inspection_comment);
		TextView cancel = (TextView) rootView
				.findViewById(R.id.quick_inspection_cancel);
		TextView submitButton = (TextView) rootView
				.findViewById(R.id.quick_inspection_submit);

		if(!AppSharedPreference.getString(
				"en", "",
				getActivity()).equals("en")){
			try {
				roomName.setHint(RoomCheckerApplication.getProperty("quick_inspection.room_number.blank_field",
						RoomCheckerApplication.getLocalizationFile()));
				staffName.setHint(RoomCheckerApplication.getProperty("quick_inspection.staff.blank_field",
						RoomCheckerApplication.getLocalizationFile()));
				itemName.setHint(RoomCheckerApplication.getProperty("quick_inspection.item.blank_field",
						RoomCheckerApplication.getLocalizationFile()));
				conditionName.setHint(RoomCheckerApplication.getProperty("quick_inspection.condition.blank_field",
						RoomCheckerApplication.getLocalizationFile()));
				priorityName.setHint(RoomCheckerApplication.getProperty("quick_inspection.priority.blank_field",
						RoomCheckerApplication.getLocalizationFile()));
				comments.setHint(RoomCheckerApplication.getProperty("quick_inspection.comments.blank_field",
						RoomCheckerApplication.getLocalizationFile()));
				cancel.setText(RoomCheckerApplication.getProperty("common.button.cancel",
						RoomCheckerApplication.getLocalizationFile()));
				submitButton.setText(RoomCheckerApplication.getProperty("common.button.submit",
						RoomCheckerApplication.getLocalizationFile()));
			} catch (IOException e2) {
				
				e2.printStackTrace();
			}
		}else
		{
			roomName.setHint(getString(R.string.room_number_name));
			staffName.setHint(getString(R.string.assign_staff));
			itemName.setHint(getString(R.string.item_name));
			conditionName.setHint(getString(R.string.item_condition));
			priorityName.setHint(getString(R.string.item_priority_severity));
			comments.setHint(getString(R.string.comments));
			cancel.setText(getString(R.string.cancel));
			submitButton.setText(getString(R.string.submit));
		}
		// Tapping a thumbnail opens it full screen. showExpandedImage expects the item view to be
		// an ImageView holding a BitmapDrawable.
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				showExpandedImage(view);
			}
		});
		RoomCheckerApplication globalVariable = (RoomCheckerApplication) getActivity()
				.getApplicationContext();
		// Both base paths must be set before removeExistImage runs below and before any capture,
		// because every image path is built from them.
		basePath = getActivity().getApplicationContext().getFilesDir().getPath();
		tempImagePath = Environment.getExternalStorageDirectory().getPath()
				+ "/RoomcheckerImages/Camera/";

		// The form starts in create mode. Only picking an item that has an open issue switches
		// this flag to "true", and any edit to the room or item text resets it.
		globalVariable.setIsupdate("false");
		
		/*** Below OnclickListener is for Camera*************/
		btnCapturePicture.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				captureImage();
			}
		});
		/*** Fetch values from the db ****/
		fetchAssingStaff();
		/*Below the code to show complete list of staff from DB */
		ArrayAdapter<String> adapterD = new ArrayAdapter<String>(
				getActivity(), R.layout.my_text_view, dbStaff);
		// A threshold of 1 starts suggestions after one typed character, and the click listener
		// below shows the full list without typing.
		staffName.setThreshold(1);
		staffName.setAdapter(adapterD);
		/***Show staffName on click You will need to set adapter to restrict the auto-complete*******/
		staffName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				staffName.showDropDown();
			}
		});
		
		// When the form is opened from the assigned-room list, room and staff are prefilled and
		// the item list is loaded for that room. This runs before the room text watcher is
		// registered, so setting the room text here does not clear the staff or the item list.
		if(bundle !=null)
		{
			from = bundle.getString("from");
			if(from.equals("AssignedRoomAdapter"))
			{
				String assignedRoomName = bundle.getString("roomName");
				String staff_Name = bundle.getString("staff");
				roomName.setText(assignedRoomName);
				staffName.setText(staff_Name);
				
				fetchItem(roomName.getText());
				adapterItem = new ArrayAdapter<String>(
						getActivity(), R.layout.my_text_view, dbItem);
				itemName.setAdapter(adapterItem);
				
			}
		}
		// Deletes captures left in the shared camera folder so that they are not attached to an
		// issue created from this form.
		removeExistImage();
		/*** Below the code  fetch conditionName from db  */
		fetchConditionName();
		/* Below the code to show complete list of conditions from DB */
		ArrayAdapter<String> adapterC = new ArrayAdapter<String>(
				getActivity(), R.layout.my_text_view, dbCondition);
		conditionName.setThreshold(1);
		conditionName.setAdapter(adapterC);
		// When the field loses focus, text not exactly in dbCondition is blanked and a toast is
		// shown. When it gains focus the dropdown opens, but only if the view already has a window
		// token, since showDropDown needs an attached window.
		conditionName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				
				if (!hasFocus) {
					if (!dbCondition.contains(conditionName.getText()
							.toString())) {
						conditionName.setText("");

						if (!AppSharedPreference.getString(
								"en", "",
								getActivity()).equals("en")) {
							try {
								Toast.makeText(
										getActivity(),
										""
												+ RoomCheckerApplication
														.getProperty(
																"quick_inspection.invalid_condition",
																RoomCheckerApplication
																		.getLocalizationFile()),
										Toast.LENGTH_SHORT).show();

							} catch (IOException e) {
								
								e.printStackTrace();
							}
						} else {
							Toast.makeText(
									getActivity(),
									getString(R.string.invalid_condition),
									Toast.LENGTH_SHORT).show();

						}
					}
				} else {
					if (conditionName.getWindowToken() != null) {
						conditionName.showDropDown();
					}
				}
				
			}
		});
		
		/***Show status Name on click You will need to set adapter to restrict the auto-complete*******/
		conditionName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				conditionName.showDropDown();
			}
		});
		fetchPriorityName();
		// The default priority is preset here, and again whenever a room or an item without an
		// open issue is picked. A null default leaves the field untouched.
		defaultPriorityName = dbq.getDefaultPriorityTypeName();
		if(defaultPriorityName != null)
			priorityName.setText(defaultPriorityName);
		ArrayAdapter<String> adapterP = new ArrayAdapter<String>(
				getActivity(), R.layout.my_text_view, dbPriority);
		priorityName.setThreshold(1);
		priorityName.setAdapter(adapterP);
		/***Show priorityName Name on click You will need to set adapter to restrict the auto-complete*******/
		priorityName.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				priorityName.showDropDown();
			}
		});
		// Same rule as the condition field, checked against dbPriority, so a priority the database
		// does not list is cleared before submit.
		priorityName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				
				if (!hasFocus) {
					if (!dbPriority.contains(priorityName.getText().toString())) {
						priorityName.setText("");
						if (!AppSharedPreference
								.getString(
										"en",
										"", getActivity()).equals("en")) {
							try {
								Toast.makeText(
										getActivity(),
										""
												+ RoomCheckerApplication
														.getProperty(
																"quick_inspection.invalid_priority",
																RoomCheckerApplication
																		.getLocalizationFile()),
										Toast.LENGTH_SHORT).show();
							} catch (IOException e) {

								e.printStackTrace();
							}
						} else {
							Toast.makeText(getActivity(),
									getString(R.string.invalid_priority),
									Toast.LENGTH_SHORT).show();

						}
					}
				} else {
					if (priorityName.getWindowToken() != null) {
						priorityName.showDropDown();
					}
				}
			
			}
		});

		
		/********* When user selects submit the data ********/
		submitButton.setOnClickListener(new View.OnClickListener() {
			
			// validation returns "" when every check passes. checkIsIssue then chooses between
			// updateIssue and createNewIssue, a toast confirms, and a fresh QuickInspectFragment
			// replaces this one to reset the form. On a failed check the toast reads "<label>
			// <message>" and the method returns. An exception is printed, and control then reaches
			// the caller check further down.
			@Override
			public void onClick(View v) {
				try {
					String validationItem = validation();
					if (validationItem.equals("")) {
						if (checkIsIssue(roomName.getText(), itemName.getText())) {
							updateIssue();
							if (!AppSharedPreference
									.getString(
											"en",
											"", getActivity()).equals("en")) {
								try {
									Toast.makeText(
											getActivity(),
											""
													+ RoomCheckerApplication
															.getProperty(
																	"quick_inspection.issue_update",
																	RoomCheckerApplication
																			.getLocalizationFile()),
											Toast.LENGTH_SHORT).show();
								} catch (IOException e) {

									e.printStackTrace();
								}
							} else {
								Toast.makeText(getActivity(),
										getString(R.string.issue_Update),
										Toast.LENGTH_SHORT).show();

							}
							FragmentManager fragmentManager = getFragmentManager();
							Fragment fragment = new QuickInspectFragment();
							fragmentManager
									.beginTransaction()
									.replace(R.id.container, fragment).commit();

						} else {
							createNewIssue();
							if (!AppSharedPreference
									.getString(
											"en",
											"", getActivity()).equals("en")) {
								try {
									Toast.makeText(
											getActivity(),
											""
													+ RoomCheckerApplication
															.getProperty(
																	"quick_inspection.issue_created",
																	RoomCheckerApplication
																			.getLocalizationFile()),
											Toast.LENGTH_SHORT).show();
								} catch (IOException e) {

									e.printStackTrace();
								}
							} else {
								Toast.makeText(
										getActivity(),
										getString(R.string.quick_issue_created_succesfully),
										Toast.LENGTH_SHORT).show();

							}
							FragmentManager fragmentManager = getFragmentManager();
							Fragment fragment = new QuickInspectFragment();
							fragmentManager
									.beginTransaction()
									.replace(R.id.container, fragment).commit();

						}
					} else {

						// A label equal to "Priority" takes the bundled message text.
						if (validationItem.equals("Priority")) {
							Toast.makeText(
									RoomCheckerApplication.getContext(),
									validationItem
											+ " " + getString(R.string.cannot_be_empty),
									Toast.LENGTH_SHORT).show();
						} else {

							// Example: with the English setting off and an empty item field,
							// validation returns the localized item label, and the toast shows
							// that label, a space, then the "item_empty" property text.
							if (!AppSharedPreference
									.getString(
											"en",
											"", getActivity()).equals("en")) {
								try {
									Toast.makeText(
											getActivity(),
											validationItem
													+ " "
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
								Toast.makeText(
										RoomCheckerApplication.getContext(),
										validationItem
												+ " "
												+ getString(R.string.cannot_be_empty),
										Toast.LENGTH_SHORT).show();
							}
						}

						return;
					}
				} catch (Exception e) {

					e.printStackTrace();
				}
				// This runs after every submit click that passed validation. Its
				// replace comes after the fresh QuickInspectFragment committed above, so a caller
				// that opened this screen from AssignedRoomAdapter ends up back on
				// AssignedRoomFragment.
				if(from.equals("AssignedRoomAdapter"))
				{
					Fragment fragmentAssignedRoom = new AssignedRoomFragment();
					globalVariable.setSearchFlag("assignedRoom");
					Bundle bundle = new Bundle();
					bundle.putString("query", "");
					fragmentAssignedRoom.setArguments(bundle);
					FragmentManager fragmentManager = getActivity().getFragmentManager();
					fragmentManager.beginTransaction().replace(R.id.container, fragmentAssignedRoom).commit();
				}
				
			}

			// Checks, in order, room, item, condition and priority for emptiness, then whether the
			// priority is in dbPriority, and returns the label of the first failure. Staff and
			// comments are optional, and condition text is not re-checked against dbCondition
			// here. An unknown priority is also blanked. If a localized lookup throws, the label
			// stays "", which the caller reads as passing.
			private String validation() {
				String finalStr = "";
				/* common fields validation */

				if (roomName.getText().toString().equals("")) {
					if (!AppSharedPreference
							.getString("en",
									"", getActivity()).equals("en")) {
						try {
							finalStr = RoomCheckerApplication.getProperty(
									"quick_inspection.error.room_no",
									RoomCheckerApplication
											.getLocalizationFile());
						} catch (IOException e) {

							e.printStackTrace();
						}
					} else {
						finalStr = getString(R.string.room_no);
					}

				} else if (itemName.getText().toString().equals("")) {
					if (!AppSharedPreference
							.getString("en",
									"", getActivity()).equals("en")) {
						try {
							finalStr = RoomCheckerApplication.getProperty(
									"quick_inspection.error.item",
									RoomCheckerApplication
											.getLocalizationFile());
						} catch (IOException e) {

							e.printStackTrace();
						}
					} else {
						finalStr = getString(R.string.item);
					}

				} else if (conditionName.getText().toString().equals("")) {
					if (!AppSharedPreference
							.getString("en",
									"", getActivity()).equals("en")) {
						try {
							finalStr = RoomCheckerApplication.getProperty(
									"quick_inspection.error.condition",
									RoomCheckerApplication
											.getLocalizationFile());
						} catch (IOException e) {

							e.printStackTrace();
						}
					} else {
						finalStr = getString(R.string.condition);
					}

				} else if (priorityName.getText().toString().equals("")) {
					if (!AppSharedPreference
							.getString("en",
									"", getActivity()).equals("en")) {
						try {
							finalStr = RoomCheckerApplication.getProperty(
									"quick_inspection.error.priority",
									RoomCheckerApplication
											.getLocalizationFile());
						} catch (IOException e) {

							e.printStackTrace();
						}
					} else {
						finalStr = getString(R.string.priority);
					}

				} else if (!dbPriority.contains(priorityName.getText()
						.toString())) {
					priorityName.setText("");
					if (!AppSharedPreference
							.getString("en",
									"", getActivity()).equals("en")) {
						try {
							finalStr = RoomCheckerApplication.getProperty(
									"quick_inspection.invalid_priority",
									RoomCheckerApplication
											.getLocalizationFile());
						} catch (IOException e) {

							e.printStackTrace();
						}
					} else {
						finalStr = getString(R.string.invalid_priority);
					}
				}
				return finalStr;
			}

			
			// Resolves ids from the field names, logs an "ImageClickSubmitted" event and hands it
			// to createDataToSendFireHose, and copies pending captures into the existing issue's
			// image folder. It then updates the issue row found by its stored tempId and finally
			// updates the room's quick-inspection state.
			private void updateIssue() {
				RoomCheckerApplication globalVariable = (RoomCheckerApplication) getActivity()
						.getApplicationContext();
				UpdateIssueData.get(0);
				String conditionId = dbq.getConditionTypeOrPriorityTypeOrItem(
						"con", conditionName.getText().toString());
				String priorityId = dbq.getConditionTypeOrPriorityTypeOrItem(
						"pri", priorityName.getText().toString());
				String staff = dbq.getStaffIdByName(staffName.getText()
						.toString());
				String RoomId = dbq.getRoomIdByName(roomName.getText()
						.toString());
				String itemId = dbq.getItemQiId(RoomId, itemName.getText()
						.toString());
				String tempId = randomString();
				// The event body is built by string concatenation, so a lookup that returns null
				// appears as the text null inside quotes.
				String eventData = "{\"tempId\":\"" + tempId + "\",\"roomId\":\""+ RoomId + "\",\"staffId\":\""+ staff + "\",\"itemId\":\""+ itemId + "\"}";
				Log.d("quickfragupdate",eventData);
				RoomCheckerApplication.getInstance().createDataToSendFireHose("issue-image", "ImageClickSubmitted", eventData);
				insertImages(UpdateIssueData.get(0).get("tempId"));
				
				// The values are positional: update time, user, local time, comment text,
				// condition id, priority id, and last the existing issue's tempId that selects the
				// row.
				Object[] argsIssues= new Object[] {DateTimeMehods.currentDateTime(),globalVariable.getUserLoggedIn(),DateTimeMehods.currentDateTimeWithoutUTCTimeZone(),comments.getText(),conditionId,priorityId,UpdateIssueData.get(0).get("tempId")};
				dbq.updateIssue(argsIssues);


				String[] imageDetailArray = dbq
						.getImageDeatils(RoomId);
				String inspectionStatusDate = dbq.getRoomInspectionScheduleDate(RoomId);
				String qrCodeImageTempId = imageDetailArray[2];
				String roomNotes = imageDetailArray[3];
				// The room's inspection status date, as createNewIssue takes it (index 0 of the image
				// details is the QR scan's file path, not a date).
				if (inspectionStatusDate == null
						|| inspectionStatusDate
								.equals("")) {
					inspectionStatusDate = dbq
							.getRoomInspectionScheduleDate(RoomId);

				}
				// parseLong throws when RoomId is null or not numeric. The catch in onClick prints
				// it, and the room-state update below is skipped. An empty stored start time falls
				// back to now, so the room always gets one.
				String storedInspectionStartTime = dbq
						.getInspectionDateForRoom(Long
								.parseLong(RoomId));
				Log.d("Inspection", "stored Quick Inspection startTime=="
						+ storedInspectionStartTime);
				if (TextUtils.isEmpty(storedInspectionStartTime)) {
					storedInspectionStartTime = DateTimeMehods
							.currentDateTime();
				}
				Log.d("Inspection", "new Quick Inspection startTime=="
						+ storedInspectionStartTime);
			
				String inspectionFlag = "QI";
				// Same layout as createNewIssue's room update: times, user, date, staff id,
				// schedule date, start time, the "QI" flag, an empty string and the room id last.
				Object[] argsRoom = new Object[] {DateTimeMehods.currentDateTime(),globalVariable.getUserLoggedIn(),DateTimeMehods.getCurrentDate(),staff,inspectionStatusDate,storedInspectionStartTime,inspectionFlag,"",RoomId};
				dbq.updateRoomQuickForNewIssue(argsRoom);



			}

			// Generates one tempId and uses it for the event, the image folder name and the new
			// issue row, which links the copied images to the issue. Captures are copied only when
			// the shared folder exists and holds at least one file. The issue row is inserted
			// afterwards, then the room state is updated with the "QI" flag.
			private void createNewIssue() {
				RoomCheckerApplication globalVariable = (RoomCheckerApplication) getActivity()
						.getApplicationContext();
				String comment = comments.getText().toString();
				String conditionId = dbq.getConditionTypeOrPriorityTypeOrItem(
						"con", conditionName.getText().toString());
				String priorityId = dbq.getConditionTypeOrPriorityTypeOrItem(
						"pri", priorityName.getText().toString());
				String tempId = randomString();
				String RoomId = dbq.getRoomIdByName(roomName.getText()
						.toString());
				String itemId = dbq.getItemQiId(RoomId, itemName.getText()
						.toString());
				String staff = dbq.getStaffIdByName(staffName.getText()
						.toString());
				
				String eventData = "{\"tempId\":\"" + tempId + "\",\"roomId\":\""+ RoomId + "\",\"staffId\":\""+ staff + "\",\"itemId\":\""+ itemId + "\"}";
				Log.d("quickfragnew",eventData);
				RoomCheckerApplication.getInstance().createDataToSendFireHose("issue-image", "ImageClickSubmitted", eventData);
				// listFiles returns null when the path cannot be listed as a directory, so null is
				// checked before length is read.
				File dirS = new File(tempImagePath);
				if(dirS.exists()){
					if(dirS.listFiles() != null){
						allFiles = dirS.listFiles();
						if(allFiles.length>0){
							insertImages(tempId);
						}
					}
				}
				
					// Positional values: creation time, comment, local time, the new tempId,
					// condition id, priority id, item id, room id and the logged-in user.
					Object[] issuesQ = new Object[] {DateTimeMehods.currentDateTime(),comment,DateTimeMehods.currentDateTimeWithoutUTCTimeZone(),tempId,conditionId,priorityId,itemId,RoomId,globalVariable.getUserLoggedIn()};
					dbq.insertIssuesByQuickInspection(issuesQ);
				
				String storedInspectionStartTime = dbq
						.getInspectionDateForRoom(Long
								.parseLong(RoomId));
				Log.d("Inspection", "stored Quick Inspection startTime=="
						+ storedInspectionStartTime);
				if (TextUtils.isEmpty(storedInspectionStartTime)) {
					storedInspectionStartTime = DateTimeMehods
							.currentDateTime();
				}
				Log.d("Inspection", "new Quick Inspection startTime=="
						+ storedInspectionStartTime);
				Object[] roomStateUpdate = new Object[] {DateTimeMehods.currentDateTime(),globalVariable.getUserLoggedIn(),DateTimeMehods.getCurrentDate(),staff,dbq.getRoomInspectionScheduleDate(RoomId),storedInspectionStartTime,"QI","",RoomId};
				dbq.updateRoomQuickForNewIssue(roomStateUpdate);





			}

			// Copies each file in the shared camera folder into
			// basePath/RoomcheckerImages/<companyId>/<locationId>/<tempId>/ under a new random
			// .jpg name and records one image row per copied file. It then deletes the names
			// listed before copying. Example: IMG_a.jpg and IMG_b.jpg for tempId X become
			// X/<r1>.jpg and X/<r2>.jpg with two insertImageData calls. An exception partway
			// through stops the loop and skips the deletion.
			private void insertImages(String tempId) {
				RoomCheckerApplication globalVariable = (RoomCheckerApplication) getActivity()
						.getApplicationContext();
				File dirS = new File(tempImagePath);
				// allFiles is null when the folder is missing, but isDirectory is then false and
				// the loop is never reached.
				allFiles = dirS.listFiles();

				if (dirS.isDirectory()) {
					File dirT = new File(basePath + "/RoomcheckerImages/"+ globalVariable.getCompanyId() + "/"+ globalVariable.getLocationId() + "/" + tempId);
					if (!dirT.exists() || !dirT.isDirectory()) {
						dirT.mkdirs();
					}
					// Names are captured before copying, so the cleanup after the loop deletes
					// only files that were present when this call began.
					String[] children = dirS.list();
					try {
						for (int i = 0; i < allFiles.length; i++) {
							File sourceFile = allFiles[i];
							String tempIdImage = randomString();
							String issueIdForImage = tempId;
							String ImageName = tempIdImage + ".jpg";
							String clickedBy = globalVariable.getUserLoggedIn();
							String filePath = (basePath + "/RoomcheckerImages/"+ globalVariable.getCompanyId() + "/"+ globalVariable.getLocationId() + "/"
									+ tempId + "/" + tempIdImage + ".jpg");
							File targetFile = new File(basePath + "/RoomcheckerImages/"+ globalVariable.getCompanyId() + "/"+ globalVariable.getLocationId() + "/"
									+ tempId + "/" + tempIdImage + ".jpg");
							targetFile.createNewFile();
							if (sourceFile.exists()) {
								InputStream in = new FileInputStream(sourceFile);
								OutputStream out = new FileOutputStream(targetFile);

								// Copies in 1024-byte chunks until read returns -1 at end of file.
								byte[] buf = new byte[1024];
								int len;
								while ((len = in.read(buf)) > 0) {
									out.write(buf, 0, len);
								}
								in.close();
								out.close();
								// The image row is written only after the copy completes, and only
								// for source files that still exist.
								insertImageData(tempIdImage, issueIdForImage,
										ImageName, clickedBy, filePath);
							}

						}
						File folder = new File(tempImagePath);
						if (folder.isDirectory()) {
							for (int i = 0; i < children.length; i++) {
								new File(folder, children[i]).delete();
							}
						}
					} catch (Exception e) {

						e.printStackTrace();

					}
					
				}

			}

			// BigInteger(50, random) is uniform over 0 to 2^50−1 and is printed in base 20, then
			// "_" and the current epoch milliseconds are appended. Example: a random value of 400
			// prints as "100" (1×20²), giving "100_" followed by the millisecond count.
			private String randomString() {
				Date date = new Date();
				long dateS = date.getTime();
				String d = "" + dateS;
				return new BigInteger(50,random).toString(20) + "_" +d;
			}

			// Queries open issues for the room name and item name, with the room name passed twice
			// as the query takes it. Each row becomes a map keyed by fixed column positions 0 to 8
			// and is appended to UpdateIssueData. The result is whether that list is non-empty.
			private boolean checkIsIssue(Editable roomNameText,
					Editable itemNameText) {
				Map<String, String> temp = null;
				Cursor c = dbq.checkForIssueQi(roomNameText.toString(),
						itemNameText.toString(), roomNameText.toString());
				while (c.moveToNext()) {
					temp = new HashMap<String, String>();

					temp.put("comments", c.getString(0));
					temp.put("dateTime", c.getString(1));
					temp.put("fixedOn", c.getString(2));
					temp.put("id", c.getString(3));
					temp.put("tempId", c.getString(4));
					temp.put("conditionId", c.getString(5));
					temp.put("priorityId", c.getString(6));
					temp.put("itemId", c.getString(7));
					temp.put("roomId", c.getString(8));
					UpdateIssueData.add(temp);
				}
				c.close();

				if (UpdateIssueData.isEmpty())
					return false;
				else
					return true;

			}
		});
		/****** cancel button perform canceling activity *****/
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Cancel discards pending captures first. Staff users without full access then go
				// to HelpFragment with the menu hidden. Everyone else goes to AssignedRoomFragment
				// when the form was opened from the assigned list, or to AllRoomFragment
				// otherwise, each with an empty "query" argument.
				File folder = new File(tempImagePath);
				if (folder.isDirectory()) {
					String[] children = folder.list();
					for (int i = 0; i < children.length; i++) {
						new File(folder, children[i]).delete();
					}
				}
				Fragment fragment = null;
				Boolean isStaffUser = RoomCheckerApplication.getIsStaffUser();
				Boolean staffHasFullAccess = RoomCheckerApplication.isStaffHasFullAccess();
				if(isStaffUser && !staffHasFullAccess){
					globalVariable.setSearchFlag("help");
					RoomCheckerApplication.setmState("HIDE_MENU");
					fragment = new HelpFragment();
				}else{
					Bundle bundle=new Bundle();
					if (from != null && from.equals("AssignedRoomAdapter")) {
						fragment = new AssignedRoomFragment();
					} else {
						fragment = new AllRoomFragment();
					}
					bundle.putString("query", "");
					fragment.setArguments(bundle);
				
				}
				FragmentManager fragmentManager = getFragmentManager();
				fragmentManager.beginTransaction().replace(R.id.container, fragment).commit();

			}
		});

		/***Below Code fetch values from the db *********/
		/*
		 * fetch room query and check for valid room name if valid then show the
		 * item for that rom number
		 */

		/****** Show Rooms on click for autocomplete **********/
		roomName.setThreshold(1);
		// dbRooms is filled here, before the adapter that wraps it is created below.
		fetchRoom();
		roomName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				roomName.showDropDown();
			}
		});
		// An unknown room is blanked on focus loss with no toast, unlike the other fields.
		roomName.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					if (!dbRooms.contains(roomName.getText().toString())) {
						roomName.setText("");
					}
				} else {
					if (roomName.getWindowToken() != null) {
						roomName.showDropDown();
					}
				}
			}
		});
		// Any edit to the room text puts the form back in create mode, clears the dependent
		// fields, the loaded issue and the item list, and resets both status icons. It also
		// empties the gallery once the view is attached.
		roomName.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				RoomCheckerApplication globalVariable = (RoomCheckerApplication) getActivity()
						.getApplicationContext();
				globalVariable.setIsupdate("false");
				conditionName.setText("");
				comments.setText("");
				itemName.setText("");
				staffName.setText("");
				issueData.clear();
				dbItem.clear();
				
				occupiedImage.setImageResource(R.drawable.ic_occupied_empty);
				cleanIm.setImageResource(R.drawable.ic_cleaned_empty);
				// emptyImagePaths is never added to in this class, so this shows an empty gallery.
				if(itemName.getWindowToken() != null)
					gallery.setAdapter(new GalleryImageAdapter(getActivity(),
						emptyImagePaths));
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// Any edit to the item text returns to create mode and clears condition, comments, the
		// loaded issue and the gallery, but keeps staff and priority.
		itemName.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				RoomCheckerApplication globalVariable = (RoomCheckerApplication) getActivity()
						.getApplicationContext();
				globalVariable.setIsupdate("false");
				conditionName.setText("");
				comments.setText("");
				issueData.clear();
				ArrayList<String> noImagePaths = new ArrayList<String>();
				
				if(itemName.getWindowToken() != null)
				gallery.setAdapter(new GalleryImageAdapter(getActivity(),
						noImagePaths));
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		/*
		 * Below the code to show complete list of Rooms from DB on autocomplete
		 */
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
				R.layout.my_text_view, dbRooms);
		roomName.setAdapter(adapter);

		/****** Show items on click for autocomplete ******/
		itemName.setThreshold(1);
		itemName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				itemName.showDropDown();
			}
		});
		// Same rule as the condition field, checked against dbItem, which holds only the items of
		// the currently picked room.
		itemName.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					if (!dbItem.contains(itemName.getText().toString())) {
						itemName.setText("");

						if (!AppSharedPreference
								.getString(
										"en",
										"", getActivity()).equals("en")) {
							try {
								Toast.makeText(
										getActivity(),
										RoomCheckerApplication
												.getProperty(
														"quick_inspection.error.invalid_item",
														RoomCheckerApplication
																.getLocalizationFile()),
										Toast.LENGTH_SHORT).show();

							} catch (IOException e) {
								
								e.printStackTrace();
							}
						} else {
							Toast.makeText(getActivity(),
									getString(R.string.invalid_item),
									Toast.LENGTH_SHORT).show();

						}				}
				} else {
					if (itemName.getWindowToken() != null) {
						itemName.showDropDown();
					}
				}
			}
		});

		/*** Set Image On condition ***/
		itemName.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// Discards pending captures, then resolves the room id and the item id; the last row
			// of each cursor wins, and the id stays "" when there is none. It then loads issue
			// rows. With an issue found it stores the issue's tempId and sets the update flag, so
			// later captures preview beside the stored images, and fills the fields from the first
			// row.
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				removeExistImage();
				Cursor roomC = dbq.getIdRoomQi(roomName.getText().toString());
				String roomId = "";
				String itemId = "";
				while (roomC.moveToNext()) {
					roomId = roomC.getString(0);
				}
				roomC.close();
				Cursor roomItem = dbq.getItemQi(roomId, itemName.getText()
						.toString());
				while (roomItem.moveToNext()) {
					itemId = roomItem.getString(0);
				}
				roomItem.close();
				fetchIssue(roomId, itemId);
				if(!issueData.isEmpty())
				{
					RoomCheckerApplication globalVariable = (RoomCheckerApplication) getActivity().getApplicationContext();
					globalVariable.setIsupdate("true");
					globalVariable.setTempId(issueData.get(0).get("tempId"));
					conditionName.setText(issueData.get(0).get("conditionName"));
					priorityName.setText(issueData.get(0).get("priorityName"));
					comments.setText(issueData.get(0).get("comments"));
					SetImages(issueData.get(0).get("tempId"));
				}else
				{
					if(defaultPriorityName !=null)
					priorityName.setText(defaultPriorityName);
				
				}
			}
		});
		roomName.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// Clears the previous items and issue, then sets the clean and do-not-disturb icons,
			// where "B" (no matching row) shows the empty icon. It reloads the items with a fresh
			// adapter over dbItem and presets the room's assigned staff and the default priority.
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				dbItem.clear();
				issueData.clear();
				String DStatus = checkDndStatus(roomName.getText().toString());
				if (checkCleanStatus(roomName.getText().toString()).equals("B")) {
					cleanIm.setImageResource(R.drawable.ic_cleaned_empty);
				} else {
					cleanIm.setImageResource(R.drawable.ic_cleaned);
				}


				if (DStatus.equals("B")) {
					occupiedImage.setImageResource(R.drawable.ic_occupied_empty);
				} else {
					occupiedImage.setImageResource(R.drawable.ic_occupied);
				}
				fetchItem(roomName.getText());
				adapterItem = new ArrayAdapter<String>(getActivity(),
						R.layout.my_text_view, dbItem);
				itemName.setAdapter(adapterItem);
				
				setAssignStaff(roomName.getText());
				
				
				if(defaultPriorityName !=null)
				priorityName.setText(defaultPriorityName);


			}
		});
		return rootView;
	}
	
	/**
	 * Shows the tapped thumbnail in a full-screen, cancelable dialog with a 100×100 close button
	 * pinned top-right. If the view is not an ImageView with a BitmapDrawable, the cast throws,
	 * and the catch shows a cannot-load toast.
	 */
	private void showExpandedImage(View view) {
		try{
	    final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		dialog.setCancelable(true);
		ImageView imageView = new ImageView(getActivity());
		imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		ImageButton closeButton = new ImageButton(getActivity());
		closeButton.setBackgroundResource(android.R.drawable.ic_menu_close_clear_cancel); 
		closeButton.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		Bitmap bitmap = ((BitmapDrawable)((ImageView) view).getDrawable()).getBitmap();
		imageView.setImageBitmap(bitmap);
		FrameLayout layout = new FrameLayout(getActivity());
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(100, 100);
		params.gravity = (Gravity.TOP|Gravity.RIGHT);
		closeButton.setLayoutParams(params);
		layout.addView(imageView);
		layout.addView(closeButton);
		dialog.setContentView(layout);
		dialog.show();
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.cancel();
				}
			});	
		}
		catch (Exception e) {
			e.printStackTrace();
	
			if (!AppSharedPreference.getString("en", "", getActivity()).equals("en")) {
				try {
					ToastUtils.showToast(getActivity(),RoomCheckerApplication.getProperty("item_load_image",RoomCheckerApplication.getLocalizationFile()));
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			} 
			else {
				ToastUtils.showToast(getActivity(), getString(R.string.can_not_load_image));
			}
			
		}
	}

	/** Fetch all staff names for the assign-staff autocomplete *************/
	private void fetchAssingStaff() {
		Cursor c = null;
		try {
			c = dbq.fetchAssingQi();
			while (c.moveToNext()) {
				dbStaff.add(c.getString(0) + " " + c.getString(1));

			}
		} catch (Exception e) {
			if (c != null) {
				c.close();
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}

	}
	/*********** Method of priority type on priorityname *************/
	private void fetchPriorityName() {
		// Fills dbPriority with the names from the "pri" query. Validation and the priority focus
		// listener test against this list.
		Cursor c = dbq.getCursorForPriorityConditionItem("pri");
		while (c.moveToNext()) {
			dbPriority.add(c.getString(0));
		}
		c.close();


	}
	/*************** Set Assign Staff on staff name based on room name *************/
	private void setAssignStaff(Editable text) {
		// Each row overwrites the field, so the last row wins. With no rows the staff field keeps
		// its current text.
		Cursor c = dbq.fetchStaffQi(text.toString());
		while (c.moveToNext()) {

			staffName.setText(c.getString(0) + " " + c.getString(1));

		}
		c.close();
	}

/*********Method to set images to the gallery********************************/
	private void SetImages(String tempId) {
		// Creates the issue folder if it is missing so that listFiles returns an array. It gathers
		// only .jpg paths and shows the empty-picture background when none are found.
		RoomCheckerApplication globalVariable = (RoomCheckerApplication) getActivity()
				.getApplicationContext();
		File folder = new File(basePath + "/RoomcheckerImages/"+ globalVariable.getCompanyId() + "/"+ globalVariable.getLocationId() + "/" +tempId+ "/");
		if (!folder.isDirectory()) {
			folder.mkdirs();
		}
		mFileStrings.clear();
		gallery.setBackgroundResource(R.drawable.ic_picture_empty);
		allFiles = folder.listFiles();
		for (int i = 0; i < allFiles.length; i++) {

			if (allFiles[i].getPath().endsWith(".jpg")) {

				mFileStrings.add(allFiles[i].getPath());
			}

		}
		if (!mFileStrings.isEmpty()) {
			gallery.setBackgroundResource(android.R.color.transparent);

		}
		gallery.setAdapter(new GalleryImageAdapter(
				getActivity(), mFileStrings));
		
	}

	/**************** Method to fetch condition from the DB on condition name*****/
	private void fetchConditionName() {
		// Fills dbCondition from the "con" query. The condition focus listener blanks any value
		// not in this list.
		Cursor c = dbq.getCursorForPriorityConditionItem("con");
		while (c.moveToNext()) {
			dbCondition.add(c.getString(0));

		}
		c.close();
	}
/*************** Method of item on item name *************/
	private void fetchItem(Editable text) {

		// Appends without clearing. The room click clears dbItem before calling this, and on the
		// prefill path the list is still empty.
		Cursor c = dbq.fetchItemQi(text.toString());
		while (c.moveToNext()) {
			dbItem.add(c.getString(0));

		}
		c.close();
	}
/***************** Method to fetch from db for particular room , condition , priority ******/
	private void fetchIssue(String roomId, String itemId) {
		// Condition and priority names each come from the last row of their own query. Every issue
		// row then becomes a map carrying those same two names plus its comments and tempId, with
		// roomId passed twice as the queries take it.
		String conditionNameText = "";
		Cursor c1 = dbq.getCursorForPriorityConditionItemIssue("con",
				roomId, itemId, roomId);
		while (c1.moveToNext()) {
			conditionNameText = c1.getString(0);
		}
		c1.close();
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
			Map<String, String> temp = null;
			temp = new HashMap<String, String>();
			temp.put("priorityName", priorityNameText);
			temp.put("conditionName", conditionNameText);
			temp.put("comments", c.getString(0));
			temp.put("tempId", c.getString(1));
			issueData.add(temp);
		}

		c.close();

	}
/*************** Method of room on room name **********/
	private void fetchRoom() {

		Cursor c = dbq.fetchRoomQi();
		while (c.moveToNext()) {
			dbRooms.add(c.getString(0));
		}
		c.close();
	}
	/*** Method Of Below Capture Image Use For Camera on the screen******/

	private void captureImage() {
		
		// The capture runs only if some app handles the intent. Above API 20 (KITKAT_WATCH) the
		// target goes through FileProvider as a content URI, since newer Android versions reject
		// file URIs handed to other apps. Any exception during setup shows the check-SD-card
		// toast.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		if (Utils.isIntentWillbeHandle(getActivity().getApplicationContext(), intent)) {

				try {
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH){
					//for API greater than kitkat
					openCameraIntent();
				}else{
					//for API up to kitkat
					openCameraIntentBelowKitkat();
				}}catch (Exception e) {
					if (!AppSharedPreference
							.getString("en",
									"", getActivity()).equals("en")) {
							try {
								ToastUtils.showToast(getActivity(),RoomCheckerApplication.getProperty("camera_message.sd_card",RoomCheckerApplication.getLocalizationFile()));
							} catch (IOException e1) {
								e1.printStackTrace();
							}
					} else {
						ToastUtils.showToast(getActivity(), getString(R.string.please_check_sd_card));

					}
				}

		} else {
			if (!AppSharedPreference
					.getString("en",
							"", getActivity()).equals("en")) {
				try {
					ToastUtils.showToast(getActivity(),RoomCheckerApplication.getProperty("camera_message.camera_error",RoomCheckerApplication.getLocalizationFile()));
				} catch (IOException e) {

					e.printStackTrace();
				}
			} else {
				ToastUtils.showToast(getActivity(), getString(R.string.camera_not_supported));		
			}
		}
	}

	public Uri getOutputMediaFileUri(int type) {
		// Wraps a new capture path in a file URI. It throws if getOutputMediaFile returns null.
		return Uri.fromFile(getOutputMediaFile(type));
	}

	/**
	 * Creates the shared capture folder if needed, and returns null if that fails or the type is
	 * unknown. Names use local time to the second, in the pattern IMG_yyyyMMdd_HHmmss.jpg or
	 * VID_yyyyMMdd_HHmmss.mp4.
	 */
	private File getOutputMediaFile(int type) {
		
		// Create the storage directory if it does not exist
		File mediaStorageDir = new File(tempImagePath);

		if (!mediaStorageDir.exists()) {
			if (!mediaStorageDir.mkdirs()) {
				Log.d(IMAGE_DIRECTORY_NAME, "Oops! Failed create "+ IMAGE_DIRECTORY_NAME + " directory");
				return null;
			}
		}

		// Create a media file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",Locale.getDefault()).format(new Date());
		File mediaFile;
		if (type == MEDIA_TYPE_IMAGE) {
			mediaFile = new File(mediaStorageDir + File.separator+ "IMG_" + timeStamp + ".jpg");
		} else if (type == MEDIA_TYPE_VIDEO) {
			mediaFile = new File(mediaStorageDir.getPath() + File.separator+ "VID_" + timeStamp + ".mp4");
		} else {
			return null;
		}
		return mediaFile;
	}

	private void insertImageData(String tempIdImage, String issueIdForImage,
			String imageName, String clickedBy, String filePath) {
		
		// Records one image row linking the image's own id and name, the issue tempId, the user
		// and the stored file path.
		dbq.insertImageData(tempIdImage, issueIdForImage,imageName, clickedBy, filePath);

	}
	/**
	 * Writes the raw bytes to a new capture file, then has rotateImageAndStoreInfile re-encode it.
	 * A null file from getOutputMediaFile makes the FileOutputStream constructor throw a
	 * NullPointerException, which these catches do not handle.
	 */
	private void writeImageOnFile(byte[] data) {
		File file = getOutputMediaFile(MEDIA_TYPE_IMAGE);

		OutputStream outStream = null;
		try {

			outStream = new FileOutputStream(file);			
			outStream.write(data);
			rotateImageAndStoreInfile(file);
			outStream.flush();
			outStream.close();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Decodes the file, builds a bitmap through the matrix, deletes the original and writes a JPEG
	 * at quality 80 to the same path. An unreadable file makes decodeFile return null, the next
	 * call throws, and the catch shows a toast.
	 */
	private void rotateImageAndStoreInfile(File file) {
		try{
			Matrix matrix = new Matrix();
			Bitmap cameraBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
			Bitmap rotatedBitmap = Bitmap.createBitmap(cameraBitmap, 0, 0,cameraBitmap.getWidth(), cameraBitmap.getHeight(),matrix, true);

			String filePath = file.getAbsolutePath();
			if (file.exists()) {
				file.delete();
				

			}
			FileOutputStream fos = new FileOutputStream(filePath);
			rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
		}catch(Exception e){
			ToastUtils.showToast(getActivity(),"exception occur in rotate image");
			
		}

	}
	

	/**
	 * Only results for the camera request code are handled. A success passes imageUri and file to
	 * grabImage and refreshes the preview, a cancel shows a cancelled toast, and any other result
	 * shows a failure toast. Exceptions end in a generic camera toast.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		try{
			super.onActivityResult(requestCode, resultCode,data);
		
			if (requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE) {
				if (resultCode == getActivity().RESULT_OK) {
					// grab image to scale into thumbnail and store into Picture-box
					RoomCheckerApplication.getInstance().grabImage(imageUri,file);

					previewCapturedImage();
				} else if (resultCode == getActivity().RESULT_CANCELED) {
					if (!AppSharedPreference
							.getString("en",
									"", getActivity()).equals("en")) {
						try {
							ToastUtils.showToast(
									getActivity(),
									RoomCheckerApplication
											.getProperty(
													"camera_message.user_error",
													RoomCheckerApplication
															.getLocalizationFile()));
						} catch (IOException e) {
							
							e.printStackTrace();
						}
					} else {
						Toast.makeText(getActivity(),
								getString(R.string.user_cancelled_image_capture),
								Toast.LENGTH_SHORT).show();

					}

				} else {
					if (!AppSharedPreference
							.getString("en",
									"", getActivity()).equals("en")) {
						try {
							ToastUtils.showToast(
									getActivity(),
									RoomCheckerApplication
											.getProperty(
													"camera_message.camera_image_error",
													RoomCheckerApplication
															.getLocalizationFile()));
						} catch (IOException e) {
							
							e.printStackTrace();
						}
					} else {
						Toast.makeText(
								getActivity(),
								getString(R.string.sorry_failed_to_capture_image),
								Toast.LENGTH_SHORT).show();

					}

				}
			}
		}catch (Exception e) {
			
			e.printStackTrace();
			Toast.makeText(getActivity(), "App crash when using camera",
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * In create mode this lists the .jpg files in the shared capture folder. In update mode it
	 * lists every file in that folder, then adds the .jpg files in the selected issue's stored
	 * folder. An empty result shows the empty-picture background, and a NullPointerException is
	 * only printed.
	 */
	private void previewCapturedImage() {
		try {
			if (!mFileString.isEmpty()) {
				mFileString.clear();

			}

			RoomCheckerApplication globalVariable = (RoomCheckerApplication) getActivity().getApplicationContext();

			File folder;
			// The flag is held as the strings "true" and "false", set by item selection and reset
			// by the text watchers.
			if (globalVariable.getIsupdate().equals("false")) {
				folder = new File(tempImagePath);
				
				

			} else {
				File folderTemp = new File(tempImagePath);
				folder = new File(basePath + "/RoomcheckerImages/"+ globalVariable.getCompanyId() + "/"+ globalVariable.getLocationId() + "/"+ globalVariable.getTempId());
				if(!folderTemp.exists()){
					folderTemp.mkdirs();
				}
				allFilesTemp = folderTemp.listFiles();
				for (int i = 0; i < allFilesTemp.length; i++) {
					mFileString.add(allFilesTemp[i].getPath());
				}
				
			}
			if (!folder.exists()) {
				folder.mkdirs();
			}

			allFiles = folder.listFiles();

			for (int i = 0; i < allFiles.length; i++) {
				if (allFiles[i].getPath().endsWith(".jpg")) {
					mFileString.add(allFiles[i].getPath());
				
				}
			
			}if (!mFileString.isEmpty()) {	
				gallery.setBackgroundResource(android.R.color.transparent);
				
			}else {
				gallery.setBackgroundResource(R.drawable.ic_picture_empty);		
			}

			gallery.setAdapter(new GalleryImageAdapter(getActivity(),
					mFileString));

		} catch (NullPointerException e) {
			
			e.printStackTrace();

		}
	}
/********* Check clean state for particular room of quick inspection  *********************/
	public String checkCleanStatus(String room_no) {
		// Returns "D" when the clean-status query has at least one row and "B" otherwise. The room
		// click shows the filled icon for "D".
		Cursor c = dbq.checkCleanStatusQuickIn(room_no);
		String result;
		if (c.getCount() > 0) {
			result = "D";
		} else
			result = "B";
		c.close();
		return result;
	}

	/********* Check Dnd  state for particular room of quick inspection  *********************/
	public String checkDndStatus(String room_no) {
		// Same "D"/"B" rule as checkCleanStatus, using the do-not-disturb query. A "B" result
		// shows the empty occupied icon.
		Cursor c = dbq.checkDndQuickIn(room_no);
		String result;
		if (c.getCount() > 0) {
			result = "D";
		} else
			result = "B";
		c.close();
		return result;
	}
	

	/****** Method to delete the old images **********/

	private void removeExistImage() {

		// Also clears issueData, so the form no longer holds a loaded issue. Only entries directly
		// inside the shared folder are deleted.
		issueData.clear();
		File folder = new File(tempImagePath);
		File[] tFiles;
		if(folder.exists()){
			tFiles = folder.listFiles();
			if (tFiles != null) {
				for (int i = 0; i < tFiles.length; i++) {
					tFiles[i].delete();
				}
			}
		}
		
	}
	// Newer devices: pass the capture target through the FileProvider
	public void openCameraIntent() {
		// FileProvider.getUriForFile needs this authority to match a provider the app registers;
		// otherwise it throws IllegalArgumentException, which the catch below prints. The target
		// file and its URI are kept in fields for onActivityResult.
		Intent pictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		if(pictureIntent.resolveActivity(getActivity().getPackageManager()) != null){
			//Create a file to store the image
			file = getOutputMediaFile(MEDIA_TYPE_IMAGE);
		       	
			if (file != null) {		
				try{
	        		Uri photoURI = FileProvider.getUriForFile(getActivity(), "com.Main.roomchecker.roomcheckerProvider", file);
	        		imageUri = photoURI;
	        		   		
	        		pictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,photoURI);
	        		pictureIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
	        		
	            	startActivityForResult(pictureIntent,CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
	        		
	            }catch(Exception ex){
	            	ex.printStackTrace();
	            }
			}
	            
		}

	}
	
	// Older devices: the image uri is passed directly, no content provider needed
	public void openCameraIntentBelowKitkat(){
		// If getOutputMediaFile returns null, Uri.fromFile throws and the catch shows the SD-card
		// toast. The intent is still started afterwards with the current imageUri.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		
		try{
			file = getOutputMediaFile(MEDIA_TYPE_IMAGE);
			imageUri = Uri.fromFile(file);
	        	
    	}catch (Exception e) {
    		
    		if (!AppSharedPreference.getString(
					"en", "",
					getActivity()).equals("en")) {
					try {
						ToastUtils.showToast(getActivity(),RoomCheckerApplication.getProperty("camera_message.sd_card",RoomCheckerApplication.getLocalizationFile()));
					} catch (IOException e1) {
						e1.printStackTrace();
					}
			} else {
				ToastUtils.showToast(getActivity(), getString(R.string.please_check_sd_card));

			}
		}

        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

    	startActivityForResult(intent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
		
	}
}
