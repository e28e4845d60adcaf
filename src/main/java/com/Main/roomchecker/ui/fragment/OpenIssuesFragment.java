/*
 * Shows the open issues held in the local database as a list split into pages of ten rows, with
 * one numbered button per page, pull-to-refresh and rows that expand when tapped. onCreateView
 * reads the search text and search flag from the arguments. fetchData turns cursor rows into maps
 * and adds assignee names to them, and those maps become OpenIssuesPojo rows. Btnfooter then
 * builds the page buttons, and loadlist gives the adapter one page of rows. The lists
 * listRealData, rowItems, pageItems and searchResults, plus btns and noOfBtns, are fields shared
 * by these steps, and refreshContent reruns the fetch, rebuild and page steps one second after a
 * pull.
 */
package com.Main.roomchecker.ui.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.Main.roomchecker.R;
import com.Main.roomchecker.adapter.OpenIssuesAdapter;
import com.Main.roomchecker.application.RoomCheckerApplication;
import com.Main.roomchecker.database.dbQuery;
import com.Main.roomchecker.pojo.OpenIssuesPojo;
import com.Main.roomchecker.preference.AppSharedPreference;
import com.Main.roomchecker.ui.activity.MenuInterface;
import com.Main.roomchecker.ui.activity.SlideMenuActivity;
import com.Main.roomchecker.utils.DateTimeMehods;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OpenIssuesFragment extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * Every fetched issue as a row object, in cursor order; each page is a slice of this list.
     */
    List<OpenIssuesPojo> rowItems;
    /**
     * Last clicked list position; INVALID_POSITION means no row has been clicked yet, so it can
     * never equal a real position.
     */
    public int lastClickedPosition = AdapterView.INVALID_POSITION;
    SearchView inputSearch;
    /**
     * pageItems is a buffer reused for the current page, and searchResults is the copy of it that
     * the adapter receives.
     */
    List<OpenIssuesPojo> searchResults, pageItems;
    /**
     * Row count from the last fetch; together with NUM_ITEMS_PAGE it sets the number of page
     * buttons, so 23 rows give 3 pages.
     */
    public int TOTAL_LIST_ITEMS = 0;
    public int NUM_ITEMS_PAGE = 10;
    /**
     * One button per page, with noOfBtns as its length; Btnfooter replaces the whole array.
     */
    private Button[] btns;
    private View rootView;
    SwipeRefreshLayout mSwipeRefreshLayout;
    TextView syncTextview;
    ListView lv;
    private int noOfBtns;
    private dbQuery dbq;
    private static final int MENU_ITEM_ID_ONE = 1;
    private static final int MENU_ITEM_ID_TWO = 2;
    private static final int MENU_ITEM_ID_THREE = 3;
    private static final int MENU_ITEM_ID_FOUR = 4;
    private static final int MENU_ITEM_ID_FIVE = 5;
    private static final int MENU_ITEM_ID_SIX = 6;
    OpenIssuesAdapter lvadpapter;
    /**
     * Each map holds the keys itemName, priorityName, roomName, ConditionStatus, comments,
     * dateTime, firstname, lastName and tempId.
     */
    List<Map<String, String>> listRealData = new ArrayList<>();
    /**
     * Room-to-person rows, used only to fill firstname and lastName in listRealData.
     */
    List<Map<String, String>> assigneeData = new ArrayList<>();
    String query;
    public MenuInterface menuIssueInterface;
    FragmentManager fragmentManager;
    /**
     * Names from the first cursor column; each name's index becomes its filter submenu item id.
     */
    ArrayList<String> itemConditionName = new ArrayList<>();

    public MenuInterface getMenuInterface() {
        return menuIssueInterface;
    }

    /**
     * Casts the host activity, so the host must implement MenuInterface or a ClassCastException is
     * thrown; onCreate calls this once the activity is attached.
     */
    public void setMenuInterface() {
        this.menuIssueInterface = (MenuInterface) getActivity();
    }

    /**
     * Builds only state that needs no Context; views and data wait for onCreateView.
     */
    public OpenIssuesFragment() {
        query = new String();
        dbq = new dbQuery();
        pageItems = new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        setMenuInterface();
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // rootView is set by this point, so any visibility stored earlier by setMenuVisibility is
        // now reported.
        checkVisibility();
    }
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        // Can be called before the view exists, so the value is stored and checkVisibility reports
        // it later.
        this.menuVisible = menuVisible;
        checkVisibility();
    }
    private boolean menuVisible=false;

    /**
     * Reports nothing until both the interface and rootView exist.
     */
    private void checkVisibility(){

        if (getMenuInterface() != null && rootView != null) {
            getMenuInterface().visible(this,menuVisible);
        }
    }
    /**
     * Clears the list before reloading, so repeated calls do not duplicate names.
     */
    private void fetchConditionName(){
        itemConditionName.clear();
        Cursor c = dbq.getCursorForPriorityConditionItem("con");
        while(c.moveToNext()){
            itemConditionName.add(c.getString(0));
        }
        c.close();
    }
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        return;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, final MenuInflater inflater) {
        // Inflates nothing, so the menu must already hold R.id.filter with a submenu.
        MenuItem filter = menu.findItem(R.id.filter);
        filter.setVisible(true);

        int k = itemConditionName.size();
        for (int i = 0; i < k; i++) {
            // The submenu id is the index, and idMap stores the same index against the name, so
            // the second name gets id 1 and idMap maps 1 to that name.
            filter.getSubMenu().add(R.id.filter, i, i, itemConditionName.get(i));
            RoomCheckerApplication.getInstance().idMap.put(i, itemConditionName.get(i));
        }
        // The filter is hidden after its submenu is filled, so the entries stay in place.
        if (RoomCheckerApplication.getmState().equals("HIDE_MENU")) {
            filter.setVisible(false);
        }
    }

    private boolean isSearch = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // v comes from a separate layout that is not attached to container; loadlist looks up the
        // search view and textView1 in it.
        View v = inflater.inflate(R.layout.custom_menu, container, false);
        rootView = inflater.inflate(R.layout.fragment_open_issues, container, false);
        fragmentManager = getFragmentManager();
        fetchConditionName();
        ActionBar actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
        ColorDrawable colorDrawable
                = new ColorDrawable(Color.parseColor("#fbf9f5"));
        actionBar.setBackgroundDrawable(colorDrawable);
        CharSequence menuTitle = null;


        // When the stored preference is not "en", the title comes from the localization file. An
        // IOException leaves menuTitle null and the title unchanged.
        if (!AppSharedPreference.getString("en", "", getActivity()).equals("en")) {
            try {
                menuTitle = Html.fromHtml("<font color=\"#685f53\">" + RoomCheckerApplication.getProperty("open_issues.title", RoomCheckerApplication.getLocalizationFile()) + "</font>");
                actionBar.setTitle(Html.fromHtml("<font color=\"#685f53\">" + RoomCheckerApplication.getProperty("open_issues.title", RoomCheckerApplication.getLocalizationFile()) + "</font>"));
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            menuTitle = Html.fromHtml("<font color=\"#685f53\">" + getString(R.string.open_issue) + "</font>");
            actionBar.setTitle(Html.fromHtml("<font color=\"#685f53\">" + getString(R.string.open_issue) + "</font>"));
        }
        // The activity title is set only for SlideMenuActivity hosts and only when menuTitle is
        // non-empty.
        if (getActivity() instanceof SlideMenuActivity) {
            if (!TextUtils.isEmpty(menuTitle)) {
                ((SlideMenuActivity) getActivity()).setTitle(menuTitle);
            }

        }
        // Arguments are required; without a bundle this throws, and a missing "query" key gives
        // null, which is concatenated as the text "null".
        Bundle bundle = this.getArguments();
        query = bundle.getString("query");
        isSearch = bundle.getBoolean("isSearch");
        // fetchData appends to this field, so it has to be cleared first to avoid doubled rows.
        listRealData.clear();
        listRealData = fetchData(query, isSearch);
        TOTAL_LIST_ITEMS = listRealData.size();
        // Only TOTAL_LIST_ITEMS is needed to build the buttons, so this can run before rowItems
        // exists.
        Btnfooter(rootView, v);
        rowItems = new ArrayList<OpenIssuesPojo>();
        for (int i = 0; i < listRealData.size(); i++) {

            OpenIssuesPojo item = new OpenIssuesPojo(
                    listRealData.get(i).get("roomName"), listRealData.get(i).get("itemName"), listRealData.get(i).get("ConditionStatus"), listRealData.get(i).get("priorityName"),
                    R.drawable.ic_complete, listRealData.get(i).get("dateTime"), listRealData.get(i).get("firstname"), listRealData.get(i).get("lastName"),
                    listRealData.get(i).get("comments"), listRealData.get(i).get("tempId"));
            rowItems.add(item);
        }
        // Page 0 is shown first.
        rootView = loadlist(rootView, 0, v);
        return rootView;
    }

    /**
     * Appends to the field listRealData and returns that same list, so callers must clear it
     * first, as onCreateView and refreshContent do.
     */
    private List<Map<String, String>> fetchData(String query, boolean isSearch) {

        // The same pattern is passed seven times, with the query wrapped in % on both sides, so
        // "12" becomes "%12%".
        Cursor c = dbq.openIssueDb(isSearch, "%" + query + "%", "%" + query + "%", "%" + query + "%", "%" +
                query + "%", "%" + query + "%", "%" + query + "%", "%" + query + "%");

        // Columns are read by index. dbq resolves the item, priority and condition names, and the
        // assignee names start as "N/A".
        while (c != null && c.moveToNext()) {
            Map<String, String> temp = new HashMap<String, String>();
            temp.put("itemName", dbq.fetchItemName(c.getString(0), c.getString(2)));
            temp.put("priorityName", dbq.fetchPriorityName(c.getString(1)));
            temp.put("roomName", c.getString(2));
            temp.put("ConditionStatus", dbq.fetchConditionName(c.getString(3)));
            temp.put("comments", c.getString(4));
            temp.put("dateTime", c.getString(5));
            temp.put("firstname", "N/A");
            temp.put("lastName", "N/A");
            temp.put("tempId", c.getString(6));
            listRealData.add(temp);
        }
        if (c != null) {
            c.close();
        }
        // Rebuilt on every call, so earlier fetches leave no assignee rows behind.
        assigneeData.clear();
        Cursor c1 = dbq.openIssueDataDb();
        while (c1.moveToNext()) {
            Map<String, String> temp1 = new HashMap<String, String>();
            temp1.put("roomName", c1.getString(0));
            temp1.put("firstname", c1.getString(1));
            temp1.put("lastName", c1.getString(2));
            assigneeData.add(temp1);
        }
        c1.close();

        // Fill in the assignee name for each issue by matching room names
        if (!assigneeData.isEmpty()) {
            // Every issue whose room matches an assignee row gets that row's name. When two rows
            // share a room the later one wins, and issues with no match keep "N/A".
            for (int j = 0; j < assigneeData.size(); j++) {
                for (int k = 0; k < listRealData.size(); k++) {
                    if (assigneeData.get(j).get("roomName").equals(listRealData.get(k).get("roomName"))) {
                        listRealData.get(k).put("firstname", assigneeData.get(j).get("firstname"));
                        listRealData.get(k).put("lastName", assigneeData.get(j).get("lastName"));
                    }
                }
            }
        }

        return listRealData;
    }

    public View loadlist(View rootView, final int number, final View v) {
        pageItems.clear();
        // Page 2 covers rows 20 to 29, cut off at rowItems.size(); a page past the end shows no
        // rows.
        int start = number * NUM_ITEMS_PAGE;
        for (int i = start; i < start + NUM_ITEMS_PAGE && i < rowItems.size(); i++) {
            pageItems.add(rowItems.get(i));
        }
        // The adapter gets a copy, so clearing pageItems on the next page load does not empty the list
        // it is showing.
        searchResults = new ArrayList<>(pageItems);
        lv = (ListView) rootView.findViewById(R.id.open_issues_list_view);
        inputSearch = (SearchView) v.findViewById(R.id.open_issues_search_view1);
        syncTextview = (TextView) rootView.findViewById(R.id.syncTextview);
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.activity_main_swipe_refresh_layout);
        // Read once per loadlist call, so a later refresh shows the time captured here; 0 is used
        // when no value is stored.
        final String lastSync = DateTimeMehods.LongTo12HourString(RoomCheckerApplication.getInstance().loginPreferences.getLong("lastSyncAssignment", 0));

        // The listener is replaced on each page load and keeps this page number, so a pull
        // rebuilds the page being shown.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (lastSync != null) {
                    if (!AppSharedPreference.getString("en", "", getActivity()).equals("en")) {
                        try {
                            syncTextview.setText(RoomCheckerApplication.getProperty("all_rooms.last_sync", RoomCheckerApplication.getLocalizationFile()) + lastSync);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        syncTextview.setText(getString(R.string.last_sync) + lastSync);
                    }

                    syncTextview.setVisibility(View.VISIBLE);
                }
                refreshContent(number, v);
            }
        });
        // textView1 belongs to v, not rootView.
        TextView textView1 = (TextView) v.findViewById(R.id.textView1);
        textView1.setText("AllRooms");

        // Without an activity no new adapter is made, but the click listener is still set on lv.
        if (getActivity() != null) {
            lvadpapter = new OpenIssuesAdapter(getActivity(), R.layout.open_issues_item_row, searchResults, this, fragmentManager);
            lv.setAdapter(lvadpapter);

        }
        lv.setOnItemClickListener(this);
        return rootView;
    }

    private void refreshContent(final int number, final View v) {
        // Initialize a new Handler
        Handler handler = new Handler();

        // Reload the data and rebuild the current page
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Repeats onCreateView's fetch and rebuild, then loadlist's slicing for the same
                // page number.
                listRealData.clear();
                listRealData = fetchData(query, isSearch);
                rowItems.clear();
                for (int i = 0; i < listRealData.size(); i++) {
                    OpenIssuesPojo item = new OpenIssuesPojo(
                            listRealData.get(i).get("roomName"), listRealData.get(i).get("itemName"), listRealData.get(i).get("ConditionStatus"), listRealData.get(i).get("priorityName"),
                            R.drawable.ic_complete, listRealData.get(i).get("dateTime"), listRealData.get(i).get("firstname"), listRealData.get(i).get("lastName"),
                            listRealData.get(i).get("comments"), listRealData.get(i).get("tempId"));
                    rowItems.add(item);
                }
                pageItems.clear();
                int start = number * NUM_ITEMS_PAGE;
                for (int i = start; i < start + NUM_ITEMS_PAGE && i < rowItems.size(); i++) {
                    pageItems.add(rowItems.get(i));
                }
                searchResults = new ArrayList<OpenIssuesPojo>(pageItems);
                // If the fragment is detached, the previous adapter is set again instead of a
                // fresh one, and the page buttons are kept.
                if (getActivity() != null) {
                    lvadpapter = new OpenIssuesAdapter(getActivity(), R.layout.open_issues_item_row, searchResults, OpenIssuesFragment.this, fragmentManager);
                    // The old buttons are removed first, so the new count matches the new total
                    // rather than adding to the old buttons.
                    TOTAL_LIST_ITEMS = listRealData.size();
                    ((LinearLayout) rootView.findViewById(R.id.open_issues_btnLay)).removeAllViews();
                    Btnfooter(rootView, v);
                    // Highlights the current page again; if the list shrank below that page, no
                    // button matches and all stay plain.
                    CheckBtnBackGroud(number);
                }
                lv.setAdapter(lvadpapter);
                lv.setOnItemClickListener(OpenIssuesFragment.this);
                // Stops the refresh spinner and hides the sync text that onRefresh showed.
                mSwipeRefreshLayout.setRefreshing(false);
                syncTextview.setVisibility(View.GONE);
            }
        };

        // Execute the code block after the refresh delay
        handler.postDelayed(runnable, 1000);
    }

    private void Btnfooter(final View rootView, final View v) {
        // Rounds the page count up: 23 rows give 3 buttons, 20 rows give 2 and 0 rows give none.
        int val = TOTAL_LIST_ITEMS % NUM_ITEMS_PAGE;
        val = val == 0 ? 0 : 1;
        noOfBtns = TOTAL_LIST_ITEMS / NUM_ITEMS_PAGE + val;
        LinearLayout ll = (LinearLayout) rootView.findViewById(R.id.open_issues_btnLay);
        btns = new Button[noOfBtns];

        for (int i = 0; i < noOfBtns; i++) {
            btns[i] = new Button(getActivity());
            btns[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.btn));
            // The first button gets the highlight colour, so page one starts out marked.
            btns[0].setBackgroundColor(getResources().getColor(android.R.color.holo_green_light));
            btns[i].setTextColor(getResources().getColor(android.R.color.white));

            btns[i].setText("" + (i + 1));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    Math.round(getResources().getDimension(R.dimen._50sdp)), LinearLayout.LayoutParams.WRAP_CONTENT);
            ll.addView(btns[i], lp);
            // j keeps each button's own index, so clicking button 3 loads page 2.
            final int j = i;
            final View rv = rootView;
            final View vv = v;
            btns[j].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadlist(rv, j, vv);
                    CheckBtnBackGroud(j);

                }
            });
        }

    }

    /**
     * Highlights the button at index and gives every other button the plain drawable; an index
     * outside the range leaves all of them plain.
     */
    private void CheckBtnBackGroud(int index) {


        for (int i = 0; i < noOfBtns; i++) {
            if (i == index) {
                btns[index].setBackgroundColor(getResources().getColor(android.R.color.holo_green_light));
                btns[i].setTextColor(getResources().getColor(android.R.color.white));
            } else {
                btns[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.btn));
                btns[i].setTextColor(getResources().getColor(android.R.color.white));
            }

        }
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // The adapter is taken from the clicked row's parent list, which is lv.
        OpenIssuesAdapter adpt = (OpenIssuesAdapter) ((ListView) view.getParent()).getAdapter();
        // Records which row the adapter should treat as selected.
        adpt.selectedItem = position;
        // Clicking the row that was last clicked while isExpanded is set clears isExpanded. Clicking any other
        // row, or clicking while isExpanded is clear, sets it.
        if (adpt.isExpanded) {
            adpt.isExpanded = lastClickedPosition != position;
        } else {
            adpt.isExpanded = true;
        }
        lastClickedPosition = position;
        // Redraws the visible rows so the adapter can apply the new selectedItem and isExpanded.
        lv.invalidateViews();
    }
}
