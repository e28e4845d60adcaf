/*
 * Shows a paged list of rooms from the local database, filtered by a search string, with one
 * numbered footer button per page of ten rows. onCreateView picks the search text (a saved
 * preference wins over the "query" argument), counts matching rooms to size the footer, then
 * loadlist fetches one page through fetchAllRoom and binds it through setAdapter. Page buttons,
 * pull-to-refresh and reloads all clear and refill the shared listRealData and rowItems lists in
 * place, so the one adapter sees the new rows. The options menu reference arrives through
 * onCreateOptionsMenu or the SearchMenuListener callbacks; resume expands the search item with the
 * saved query, and stop clears and collapses it. A row action from the adapter stores the room ids
 * and replaces the container with a ScannerFragment.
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
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.Main.roomchecker.R;
import com.Main.roomchecker.adapter.AllRoomAdapter;
import com.Main.roomchecker.application.RoomCheckerApplication;
import com.Main.roomchecker.database.dbQuery;
import com.Main.roomchecker.listener.OnBottomReacheLisetener;
import com.Main.roomchecker.listener.SearchMenuListener;
import com.Main.roomchecker.pojo.AllRooms;
import com.Main.roomchecker.preference.AppSharedPreference;
import com.Main.roomchecker.ui.activity.SlideMenuActivity;
import com.Main.roomchecker.utils.DateTimeMehods;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AllRoomFragment extends Fragment implements OnBottomReacheLisetener, SearchMenuListener {

    /**
     * Replaced in onCreateView by the count of rooms matching the search; together with
     * NUM_ITEMS_PAGE it decides how many footer buttons exist.
     */
    public int TOTAL_LIST_ITEMS = 10;
    public int NUM_ITEMS_PAGE = 10;
    ListView listView;
    AllRoomAdapter adapter;
    List<AllRooms> rowItems;
    /**
     * Shared with the adapter, so it must be cleared and refilled in place rather than replaced by
     * a different list object.
     */
    List<Map<String, String>> listRealData = new ArrayList<>();
    Display display;
    private dbQuery dbq = new dbQuery();
    private int mWidth;
    /**
     * Stays 0 when no room matches, because Btnfooter is then skipped; CheckBtnBackGroud relies on
     * this to loop zero times while btns is still null.
     */
    private int noOfBtns;
    private Button[] btns;
    TextView syncTextview;
    SearchView inputSearch;
    private int roomTab;
    private String roomId;
    private String roomTypeId;
    String query;
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Wrapped in % on both sides for every query, so it matches anywhere inside the searched
     * columns.
     */
    String searchedQ = "";

    List<Map<String, String>> adapterListData = new ArrayList<>();

    //-----------FragmentMethods--------------

    private boolean searchQuery;

    private Menu menu;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without being attached to the container; loadlist only uses it to look up the
        // search view and the label text view.
        View v = inflater.inflate(R.layout.custom_menu, container, false);

        View rootView = inflater.inflate(R.layout.fragment_all_room, container, false);
        final ActionBar actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#fbf9f5"));
        actionBar.setBackgroundDrawable(colorDrawable);
        CharSequence menuTitle = null;

        // When the stored "en" preference is anything other than "en", the title comes from the
        // localization file; otherwise it comes from the string resource. Both are coloured with
        // an HTML font tag.
        if(!(AppSharedPreference.getString("en", "", getActivity()).equals("en"))){


            try {
                menuTitle = Html.fromHtml("<font color=\"#685f53\">" +  RoomCheckerApplication.getProperty( "all_rooms.title",
                        RoomCheckerApplication.getLocalizationFile()) + "</font>");
                actionBar.setTitle(Html.fromHtml("<font color=\"#685f53\">" +  RoomCheckerApplication.getProperty( "all_rooms.title",
                        RoomCheckerApplication.getLocalizationFile()) + "</font>"));
            } catch (IOException e) {
                // On failure menuTitle stays null, so the activity title update below is skipped.
                e.printStackTrace();
            }

        }else {
            menuTitle = Html.fromHtml("<font color=\"#685f53\">" + getString(R.string.all_rooms) + "</font>");
            actionBar.setTitle(Html.fromHtml("<font color=\"#685f53\">" + getString(R.string.all_rooms) + "</font>"));

        }

        // The title is pushed to the host only when it is a SlideMenuActivity and the title is
        // non-empty.
        if(getActivity() instanceof SlideMenuActivity) {
            if(!TextUtils.isEmpty(menuTitle))
                ((SlideMenuActivity)getActivity()).setTitle(menuTitle);

        }

        Bundle bundle = getArguments();
        // A non-empty saved search tag takes precedence over the "query" argument; the fragment
        // must be created with arguments, because the bundle is read without a null check.
        String savedQuery = AppSharedPreference.getString("selectedAllRoomSearchTag", "", getActivity());
        if(savedQuery != null && !savedQuery.isEmpty()){
            query = savedQuery;
        }else{
            query = bundle.getString("query");
        }
        searchQuery = bundle.getBoolean("searchQuery");
        searchedQ = query;
        roomTab = bundle.getInt("AllRoomTab");

        // The same pattern fills all six match slots; for a query "12" each slot gets "%12%". A
        // null query yields the text "%null%".
        TOTAL_LIST_ITEMS = dbq.allRoomCount("all","%" + searchedQ + "%",
                "%" + searchedQ + "%","%" + searchedQ + "%","%" + searchedQ + "%","%" + searchedQ + "%","%" + searchedQ + "%");
        NUM_ITEMS_PAGE = 10;

        if(!TextUtils.isEmpty(query)) {
            int temp = TOTAL_LIST_ITEMS / NUM_ITEMS_PAGE;
            int val = TOTAL_LIST_ITEMS % NUM_ITEMS_PAGE;
        }
        // Footer buttons are only built when at least one room matches.
        if(TOTAL_LIST_ITEMS > 0) {
            Btnfooter(rootView, v);
        }
        rowItems = new ArrayList<AllRooms>();
        // Reset so that setAdapter builds a fresh adapter bound to this new view's ListView.
        adapter = null;
        // Loads the page for the remembered tab; for example tab 2 starts at row 20.
        rootView = loadlist(rootView, roomTab, v);
        // Highlights the button of the remembered tab instead of the default first button.
        CheckBtnBackGroud(roomTab);
        display = getActivity().getWindowManager().getDefaultDisplay();
        mWidth = display.getWidth();
        setArea(0, 0, display.getWidth(), display.getWidth());

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Log.i("DATA", "--menu---"+menu);
        // When the menu is already known, a fragment opened as a search shows its query in an
        // expanded search item; otherwise any expanded search item is collapsed.
        if(menu != null) {
            MenuItem searchMenuItem = menu.findItem(R.id.action_search);
            if(searchMenuItem != null) {
                if(searchQuery && !TextUtils.isEmpty(query)) {
                    SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
                    searchView.setQuery(query, false);
                    searchMenuItem.setTitle(query);
                    searchMenuItem.expandActionView();

                }
                else {
                    if(searchMenuItem.isActionViewExpanded())
                        searchMenuItem.collapseActionView();
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Runs on the UI thread; errors are only printed, for example when no view has focus and
     * getCurrentFocus returns null.
     */
    public void hideKeyboard() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    InputMethodManager inputManager = (InputMethodManager) getActivity().
                            getSystemService(getActivity().getApplication().INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(getActivity().
                                    getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Appends to listRealData rather than a new list and returns that same list, so callers must
     * clear it first or rows are duplicated. Cursor columns 0 to 11 are copied in order under
     * fixed keys.
     */
    private List<Map<String, String>> fetchAllRoom(String arg,int startIndex) {
        Cursor c=dbq.searchQueryAllroomAndInspectedRoom("all", startIndex,"%" + arg + "%",
                "%" + arg + "%","%" + arg + "%","%" + arg + "%","%" + arg + "%","%" + arg + "%");
        while (c.moveToNext()) {
            Map<String, String> temp = new HashMap<String, String>();
            temp.put("roomId", c.getString(0));
            temp.put("roomTypeId", c.getString(1));
            temp.put("roomSequence", c.getString(2));
            temp.put("roomName", c.getString(3));
            temp.put("roomTypeIsDefault", c.getString(4));
            temp.put("roomTypeName", c.getString(5));
            temp.put("roomTypeSequence", c.getString(6));
            temp.put("inspectionStatus", c.getString(7));
            temp.put("roomTag", c.getString(8));
            temp.put("qrCodeUrl", c.getString(9));
            temp.put("firstName", c.getString(10));
            temp.put("lastName", c.getString(11));
            listRealData.add(temp);

        }
        // Closed after reading so the cursor is released on every call.
        c.close();
        return listRealData;
    }

    /**
     * number is the zero-based page index; the start row is always number times 10, whatever
     * NUM_ITEMS_PAGE holds.
     */
    public View loadlist(View rootView, final int number, final View v) {

        listRealData.clear();
        rowItems.clear();
        // The daily-reset status type name is re-read from the database on every page load and
        // stored on the application instance.
        RoomCheckerApplication.getInstance().roomStatusTypeName=dbq.getDailyResetRoomStatusTypeName();
        // The assignment keeps the same list object, since fetchAllRoom returns listRealData
        // itself.
        listRealData = fetchAllRoom(searchedQ,number * 10);
        for (int i = 0; i < listRealData.size(); i++) {
            // roomSequence must be numeric text; a null or non-numeric value throws
            // NumberFormatException here.
            AllRooms item = new AllRooms(listRealData.get(i).get("roomId"),
                    R.drawable.ic_occupied, R.drawable.ic_cleaned,
                    R.drawable.ic_inspected, R.drawable.ic_issue, Integer
                    .parseInt(listRealData.get(i).get("roomSequence")));
            rowItems.add(item);
        }

        listView = (ListView) rootView.findViewById(R.id.all_room_list_view);
        syncTextview = (TextView) rootView.findViewById(R.id.syncTextview);
        inputSearch = (SearchView) v.findViewById(R.id.open_issues_search_view1);

        /** Progress View **/
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.activity_main_swipe_refresh_layout);


        // Captured once when the page loads, so a later pull-to-refresh shows the sync time as of
        // that load; 0 is used when no sync time is stored.
        final String lastSync = DateTimeMehods.LongTo12HourString(RoomCheckerApplication.getInstance().loginPreferences.getLong("lastSyncAssignment", 0));

        // Pull-to-refresh shows the last sync label, then reloads the same page after a delay.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                if(lastSync != null) {
                    if(!(AppSharedPreference.getString("en", "", getActivity()).equals("en"))){

                        try {
                            syncTextview.setText( RoomCheckerApplication.getProperty("all_rooms.last_sync",
                                    RoomCheckerApplication.getLocalizationFile()) + lastSync);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }else{

                        syncTextview.setText(getString(R.string.last_sync) + lastSync);
                    }

                    syncTextview.setVisibility(View.VISIBLE);
                }
                refreshContent(number);

            }
        });

        //--Search---
        inputSearch.setInputType(InputType.TYPE_NULL);// To prevent keyboard popup
        TextView tv = (TextView) v.findViewById(R.id.textView1);

        tv.setText("AllRooms");

        // With zero rows no adapter is created, leaving the ListView with whatever adapter it
        // already had.
        if(rowItems.size()>0){
            setAdapter();
        }


        // A row tap only collapses an expanded search item; the scanner is opened from
        // onclickListnerAllRooms instead.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(menu != null) {
                    MenuItem searchMenuItem = menu.findItem(R.id.action_search);
                    if(searchMenuItem != null) {
                        Log.i("DATA", "--isActionViewExpanded--"+searchMenuItem.isActionViewExpanded());
                        if(searchMenuItem.isActionViewExpanded())
                            searchMenuItem.collapseActionView();
                    }
                }
            }
        });

        return rootView;
    }

    /**
     * The adapter is built once per view and keeps references to rowItems and listRealData. Later
     * reloads clear and refill those same list objects, so notifyDataSetChanged picks up the new
     * rows without a new adapter.
     */
    private void setAdapter(){

        if(adapter == null){
            adapter=new AllRoomAdapter(getActivity().getApplicationContext(),R.layout.row_item,rowItems,this,listRealData);
            listView.setAdapter(adapter);

        }
        else{
            adapter.notifyDataSetChanged();
        }
    }
    /**
     * Calling when pull on refresh
     */
    private void refreshContent(final int number){
        // Waits one second before reloading, then stops the spinner and hides the sync label shown
        // when the refresh began.
        new Handler().postDelayed(new Runnable() {
            @Override public void run() {

                listRealData.clear();
                rowItems.clear();
                listRealData=fetchAllRoom(searchedQ, number * 10);
                for (int i = 0; i < listRealData.size(); i++) {
                    AllRooms item = new AllRooms(listRealData.get(i).get("roomId"),
                            R.drawable.ic_occupied, R.drawable.ic_cleaned,
                            R.drawable.ic_inspected, R.drawable.ic_issue, Integer
                            .parseInt(listRealData.get(i).get("roomSequence")));
                    rowItems.add(item);
                }

                setAdapter();
                mSwipeRefreshLayout.setRefreshing(false);
                syncTextview.setVisibility(View.GONE);
            }
        }, 1000);

    }

    /**
     * Builds the numbered page buttons into the btnLay row; each click reloads that page into the
     * same views.
     */
    private void Btnfooter(View rootView, final View v) {
        // One page button per NUM_ITEMS_PAGE items, plus one for any remainder

        int val = TOTAL_LIST_ITEMS % NUM_ITEMS_PAGE;
        // For example 23 rooms give 23 % 10 = 3, so val becomes 1 and 2 + 1 = 3 buttons; 20 rooms
        // give exactly 2.
        val = val == 0 ? 0 : 1;
        noOfBtns = TOTAL_LIST_ITEMS / NUM_ITEMS_PAGE + val;
        final LinearLayout ll = (LinearLayout) rootView
                .findViewById(R.id.btnLay);
        ll.setBackgroundColor(Color.BLACK);

        btns = new Button[noOfBtns];
        for (int i = 0; i < noOfBtns; i++) {
            btns[i] = new Button(getActivity());
            btns[i].setTextColor(getResources().getColor(
                    android.R.color.white));

            btns[i].setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.btn));

            // The first button starts highlighted; CheckBtnBackGroud later recolours them for the
            // actual tab.
            btns[0].setBackgroundColor(getResources().getColor(
                    android.R.color.holo_green_light));
            btns[i].setText("" + (i + 1));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    Math.round(getResources()
                            .getDimension(R.dimen._50sdp)), LinearLayout.LayoutParams.WRAP_CONTENT);
            ll.addView(btns[i], lp);
            // Copied to final locals so each click listener keeps its own page index and views.
            final int j = i;
            final View rv = rootView;
            final View vv = v;

            btns[j].setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Reloads page j, highlights its button and records it on the host activity,
                    // which this cast assumes is a SlideMenuActivity.
                    loadlist(rv, j, vv);
                    CheckBtnBackGroud(j);
                    ((SlideMenuActivity) getActivity()).selectedAllromTab = j;

                }
            });

        }

    }

    /**
     * Gives the green highlight to the button at index and the default drawable to the others; an
     * out-of-range index leaves every button unhighlighted.
     */
    private void CheckBtnBackGroud(int index) {

        for (int i = 0; i < noOfBtns; i++) {
            if (i == index) {
                btns[index].setBackgroundColor(getResources().getColor(
                        android.R.color.holo_green_light));

                btns[i].setTextColor(getResources()
                        .getColor(android.R.color.white));
            } else {

                btns[i].setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.btn));
                btns[i].setTextColor(getResources()
                        .getColor(android.R.color.white));
            }
        }
    }

    // End Of Button  with adapter Row

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Keeps the menu for the search handling and removes existing items before the superclass
        // call.
        this.menu = menu;
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        // Empties the search text and title and collapses the item when the fragment stops; the
        // saved search preference is left untouched, so setSearchTextToolBar can restore it on
        // return.
        super.onStop();
        if(menu != null) {
            MenuItem searchMenuItem = menu.findItem(R.id.action_search);
            if(searchMenuItem != null) {
                Log.i("DATA", "-onStop-isActionViewExpanded--"+searchMenuItem.isActionViewExpanded());
                SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
                searchView.setQuery("",false);

                searchMenuItem.setTitle("");
                if(searchMenuItem.isActionViewExpanded())
                    searchMenuItem.collapseActionView();

            }
        }
    }

    //------------------------- FragmentMethodEnd---------------------

    //--------------- ListViewRowClickListener--------------
    public void onclickListnerAllRooms(String query, int position, ListView list,
                                       AllRoomFragment allRoomFragment, ViewGroup parent, List<Map<String, String>> listData,
                                       String roomId,String roomTypeId) {
        // Stored for startScanner, which reads roomId and roomTypeId from these fields.
        this.adapterListData = listData;
        this.roomId = roomId;
        this.roomTypeId=roomTypeId;
        startScanner();
    }

    /**
     * Passes the room ids and current query to the scanner and adds the transaction to the back
     * stack, so Back returns to this list.
     */
    private void startScanner() {
        Fragment fragment = new ScannerFragment();

        Bundle bundle = new Bundle();
        bundle.putString("roomTypeId", roomTypeId);
        bundle.putString("roomId", roomId);
        bundle.putString("query",query);
        fragment.setArguments(bundle);

        FragmentManager fragmentManager = getFragmentManager();
        fragmentManager.beginTransaction()
                .replace(R.id.container, fragment).addToBackStack("tag").commit();
    }
    //----------ListViewRowClickListener End-----------


    public void setArea(int xLeft, int yTop, int w, int h) {
        double ratio = h / mWidth;
        int xa = (int) ((xLeft / (1 + ratio)));
        int ya = (int) ((yTop / (1 + ratio)));
        int areaHeight = display.getHeight();
        int areaWidth = display.getWidth();
        ImageView imgView = new ImageView(getActivity());
        QRCodeReader qrCodeReader=new QRCodeReader();
        imgView.getDrawingCache();

    }

    @Override
    public void onReachBottom() {
        // Posted so the selection happens after the ListView has laid out its rows; selecting the
        // last row scrolls it into view.
        listView.post(new Runnable() {
            @Override
            public void run() {
                // Select the last row so it will scroll into view...
                listView.setSelection(adapter.getCount() - 1);
            }
        });

    }

    @Override
    public void onSearchMenu(Menu menu) {
        // Only stores the menu; the search item is not updated here.
        this.menu = menu;
    }

    @Override
    public void onSearchMenuFirstTime(Menu menu) {
        // On the first delivery of the menu, the saved search text is restored immediately.
        this.menu = menu;
        setSearchTextToolBar();
    }

    @Override
    public void onResume() {
        super.onResume();
       // Restores the saved search text each time the fragment resumes, which undoes the clearing
       // done in onStop.
       setSearchTextToolBar();
    }

    /**
     * Acts only when the menu is known, the search item exists and a non-empty search tag is
     * saved; the query is set without submitting, then the item is titled and expanded.
     */
    private void setSearchTextToolBar() {

        if(menu != null) {
            MenuItem searchMenuItem = menu.findItem(R.id.action_search);
            final String savedQuery = AppSharedPreference.getString("selectedAllRoomSearchTag", "", getActivity());
            if(savedQuery != null && !savedQuery.isEmpty() && searchMenuItem != null){
                final SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
                if(searchView != null)
                    searchView.setQuery(savedQuery, false);

                searchMenuItem.setTitle(savedQuery);

                if(!searchMenuItem.isActionViewExpanded())
                    searchMenuItem.expandActionView();

            }
        }

    }
}
