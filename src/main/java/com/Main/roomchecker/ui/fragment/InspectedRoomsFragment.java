/*
 * Shows the rooms found by the database's inspected-room search as a paged list of ten rows per
 * page, with numbered page buttons. On view creation, inItValue reads the query and page index
 * from the fragment arguments, loads the matching rows into listRealData and turns them into
 * AllRooms items. It then rebuilds the page buttons and shows the chosen page through loadlist. A
 * page button click reloads the list for its page and writes that index back into the arguments,
 * so each pull-to-refresh, which reruns inItValue, reopens the same page.
 */
package com.Main.roomchecker.ui.fragment;

import android.app.Fragment;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.text.TextUtils;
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

import com.Main.roomchecker.R;
import com.Main.roomchecker.adapter.InspectedRoomAdapter;
import com.Main.roomchecker.application.RoomCheckerApplication;
import com.Main.roomchecker.database.dbQuery;
import com.Main.roomchecker.pojo.AllRooms;
import com.Main.roomchecker.preference.AppSharedPreference;
import com.Main.roomchecker.ui.activity.SlideMenuActivity;
import com.Main.roomchecker.utils.DateTimeMehods;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Inspected rooms fragment class, shown page by page
 *
 */
public class InspectedRoomsFragment extends Fragment{
	/**
	 * Overwritten with the size of the fetched data in inItValue, and used with NUM_ITEMS_PAGE to
	 * work out the number of page buttons.
	 */
	public int TOTAL_LIST_ITEMS = 10;
	public int NUM_ITEMS_PAGE = 10;
	ListView listView;
	SearchView inputSearch;
	InspectedRoomAdapter adapter;

	int inspectedRoomTab;
	List<AllRooms> rowItems;
	List<AllRooms> searchResults;
	List<AllRooms> pageItems = new ArrayList<AllRooms>();
	String query;
	private int noOfBtns;
	private Button[] btns;
	/**
	 * Raw rows keyed by column name. fetchAllRoom appends into this same list, and it is also
	 * handed to each adapter.
	 */
	List<Map<String, String>> listRealData = new ArrayList<Map<String, String>>();
	private dbQuery dbq = new dbQuery();
	SwipeRefreshLayout mSwipeRefreshLayout;
	TextView syncTextview;

	// Builds the fragment's view.
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// This view is inflated without being attached, yet loadlist still looks up the search
		// view and title text in it.
		View v = inflater.inflate(R.layout.custom_menu, container, false);
		View rootView = inflater.inflate(R.layout.fragment_all_room, container, false);
		mSwipeRefreshLayout = (SwipeRefreshLayout) rootView
				.findViewById(R.id.activity_main_swipe_refresh_layout);
		// Stores the daily-reset status type name on the application instance before any list is
		// built.
		RoomCheckerApplication.getInstance().roomStatusTypeName = dbq.getDailyResetRoomStatusTypeName();
		syncTextview = (TextView) rootView.findViewById(R.id.syncTextview);
		inItValue(rootView, v);
		setRefreshLayout(rootView, v);
		return rootView;
	}
	/**
	 * Calling init values
	 * @param rootView
	 * @param v
	 */
	private void inItValue(View rootView, View v)
	{
		// The clear must come before fetchAllRoom, which appends to this list and returns it;
		// without it, each refresh would add the rows again.
		listRealData.clear();
		Bundle bundle = this.getArguments();
		query = bundle.getString("query");
		// Page index to open. It is 0 when the argument is absent, since Bundle.getInt defaults to
		// 0.
		inspectedRoomTab=bundle.getInt("InspectedRoomTab");
		listRealData = fetchAllRoom(query);
		TOTAL_LIST_ITEMS = listRealData.size();
		NUM_ITEMS_PAGE = 10;

		ActionBar actionBar = ((ActionBarActivity) getActivity())
				.getSupportActionBar();
		ColorDrawable colorDrawable = new ColorDrawable(
				Color.parseColor("#fbf9f5"));
		actionBar.setBackgroundDrawable(colorDrawable);

		CharSequence text = null;
		// When the stored language value is not "en", the title comes from the localization
		// property file. If reading that file throws, text stays null and no title is changed.
		if (!AppSharedPreference.getString("en", "", getActivity()).equals(
				"en")) {
			try {
				text = android.text.Html.fromHtml("<font color=\"#685f53\">"
						+ RoomCheckerApplication.getProperty("inspection.title",
								RoomCheckerApplication.getLocalizationFile())
						+ "</font>");
				actionBar
						.setTitle(android.text.Html.fromHtml("<font color=\"#685f53\">"
								+ RoomCheckerApplication.getProperty("inspection.title",
										RoomCheckerApplication.getLocalizationFile())
								+ "</font>"));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		else {
			text = android.text.Html
					.fromHtml("<font color=\"#685f53\">" + getString(R.string.inspected_rooms) + "</font>");
			actionBar.setTitle(android.text.Html
					.fromHtml("<font color=\"#685f53\">" + getString(R.string.inspected_rooms) + "</font>"));
		}
		// The activity's own title is set only when the host is a SlideMenuActivity and a title
		// was built.
		if (getActivity() instanceof SlideMenuActivity) {
			if (!TextUtils.isEmpty(text))
				((SlideMenuActivity) getActivity()).setTitle(text);
		}
		// The page buttons depend only on TOTAL_LIST_ITEMS, which is already set above.
		Btnfooter(rootView, v);
		rowItems = new ArrayList<AllRooms>();
		int i = 0;
		for (i = 0; i < TOTAL_LIST_ITEMS; i++) {
			// Each row needs a numeric roomSequence; a null or non-integer value makes
			// Integer.parseInt throw.
			AllRooms item = new AllRooms(listRealData.get(i).get("roomId"),
					R.drawable.ic_occupied, R.drawable.ic_cleaned,
					R.drawable.ic_inspected, R.drawable.ic_issue,
					Integer.parseInt(listRealData.get(i).get("roomSequence")));
			rowItems.add(item);
		}
		loadlist(rootView, inspectedRoomTab, v);
		// Highlights the button for the page just loaded. An index past the last button highlights
		// none.
		CheckBtnBackGroud(inspectedRoomTab);
		syncTextview.setVisibility(View.GONE);
	}
	/**
	 * Refresh layout
	 * @param rootView
	 * @param v
	 */
	private void setRefreshLayout(final View rootView, final View v)
	{
		// The last sync time is read and formatted once, when the listener is installed, so every
		// refresh shows this value until the view is created again.
		final String lastSync = DateTimeMehods.LongTo12HourString(RoomCheckerApplication.getInstance().loginPreferences.getLong("lastSyncAssignment",0));
		mSwipeRefreshLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

					@Override
					public void onRefresh() {
						// The sync time is shown and the data reloaded only when a formatted time
						// exists; the spinner is stopped either way.
						if(lastSync!=null){
							InspectedRoomsFragment.this.syncTextview.setVisibility(View.VISIBLE);
							if (!AppSharedPreference.getString("en", "", getActivity()).equals(
									"en")) {
								try {
									 InspectedRoomsFragment.this.syncTextview.setText(RoomCheckerApplication.getProperty("all_rooms.last_sync",
												RoomCheckerApplication.getLocalizationFile()) + lastSync);
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
							else {
							   InspectedRoomsFragment.this.syncTextview.setText(getString(R.string.last_sync) + lastSync);
							}
							// Rebuilds the rows, buttons and current page from the database, using
							// the page index last saved in the arguments.
							inItValue(rootView, v);	
						}
						
						  mSwipeRefreshLayout.setRefreshing(false);
					}
				});
	}


	/**
	 * loadlist method is used to load list also check page
	 *
	 * @param rootView
	 * @param Number
	 *            is Page number click
	 * @return View
	 * */
	public View loadlist(final View rootView, int Number, final View v) {
		pageItems.clear();
		// Page N covers rows N*10 through N*10+9, cut off at the end of the list. With 23 rows,
		// page 2 holds rows 20 to 22.
		final int start = Number * NUM_ITEMS_PAGE;
		for (int i = start; i < NUM_ITEMS_PAGE + start
				&& i < rowItems.size(); i++) {
			pageItems.add(rowItems.get(i));
		}
		// The adapter gets its own copy, so clearing pageItems on the next page change does not empty
		// the list it shows.
		searchResults = new ArrayList<AllRooms>(pageItems);
		listView = (ListView) rootView.findViewById(R.id.all_room_list_view);
		inputSearch = (SearchView) v.findViewById(R.id.open_issues_search_view1);
		TextView fragmentTitle = (TextView) v.findViewById(R.id.textView1);
		fragmentTitle.setText("AllRooms");
		// A new adapter is built on every page change, over the page copy and the full raw data.
		adapter = new InspectedRoomAdapter(getActivity().getApplicationContext(),
				R.layout.row_item, searchResults, this, listRealData);
		listView.setAdapter(adapter);
		return rootView;
	}

	/**
	 * fetchAllRoom method is used to fetch record from database and store into
	 * List<Map<String, String>>
	 *
	 * @return List<Map<String, String>>
	 * */
	private List<Map<String, String>> fetchAllRoom(String arg) {
		// The search text is wrapped in % on both sides for both search parameters, so any row
		// containing it matches.
		Cursor c = dbq.searchQueryAllroomAndInspectedRoom("inspected",0,"%"+arg+"%","%"+arg+"%");
		while (c.moveToNext()) {
			Map<String, String> temp = new HashMap<String, String>();
			// Cursor columns 0 to 8 map to these keys by position, so the query's column order
			// must not change.
			temp.put("roomId", c.getString(0));
			temp.put("roomTypeId", c.getString(1));
			temp.put("roomSequence", c.getString(2));
			temp.put("roomName", c.getString(3));
			temp.put("roomTypeIsDefault", c.getString(4));
			temp.put("roomTypeName", c.getString(5));
			temp.put("roomTypeSequence", c.getString(6));
			temp.put("inspectionStatus", c.getString(7));
			temp.put("roomTag", c.getString(8));
			listRealData.add(temp);	
		}
		c.close();
		return listRealData;
	}

	/**
	 * Method for creating Button for page
	 *
	 * */
	private void Btnfooter(final View rootView, final View v) {
		final Bundle bundle = this.getArguments();
		// Rounds up: 23 rows give 23/10 = 2, plus 1 for the remainder, so 3 buttons; 20 rows give
		// exactly 2; no rows give none.
		int val = TOTAL_LIST_ITEMS % NUM_ITEMS_PAGE;
		val = val == 0 ? 0 : 1;
		noOfBtns = TOTAL_LIST_ITEMS / NUM_ITEMS_PAGE + val;

		LinearLayout ll = (LinearLayout) rootView.findViewById(R.id.btnLay);
		// Old buttons are removed because this method runs again on every refresh.
		ll.removeAllViews();
		ll.setBackgroundColor(Color.BLACK);
		btns = new Button[noOfBtns];

		for (int i = 0; i < noOfBtns; i++) {
			btns[i] = new Button(getActivity());
			btns[i].setTextColor(getResources().getColor(
					android.R.color.white));
			btns[i].setBackgroundDrawable(getResources().getDrawable(
					R.drawable.btn));
			// The first button starts highlighted, and CheckBtnBackGroud later moves the highlight
			// to the page that is actually opened.
			btns[0].setBackgroundColor(getResources().getColor(
					android.R.color.holo_green_light));
			btns[i].setText("" + (i + 1));

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Math.round(getResources().getDimension(R.dimen._50sdp)), LinearLayout.LayoutParams.WRAP_CONTENT);
			ll.addView(btns[i], lp);
			// Copied into final locals so each click listener captures its own button's page
			// index.
			final int j = i;
			final View rv = rootView;
			final View vv = v;
			btns[j].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					loadlist(rv, j, vv);
					CheckBtnBackGroud(j);
					((SlideMenuActivity)getActivity()).selectedInspectedromTab = j;
					// Writes into the fragment's arguments bundle, so inItValue opens this page on
					// the next refresh.
					bundle.putInt("InspectedRoomTab", j);
				}
			});
		}
	}

	/**
	 * Colors the button at index green and resets every other button to the btn drawable, all with
	 * white text.
	 */
	private void CheckBtnBackGroud(int index) {
		for (int i = 0; i < noOfBtns; i++) {
			if (i == index) {
				btns[index].setBackgroundColor(getResources().getColor(
						android.R.color.holo_green_light));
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
		// Removes every menu item, so this fragment adds no options menu entries.
		menu.clear();
	}
}
