/*
 * Shows the inspection items for one room and drives that room's inspection from start to submit.
 * The first onCreateView reads the room from the arguments. It loads each matching item with its
 * status and scores from dbQuery into parallel lists, turns them into ItemListRow objects for an
 * ItemListAdapter, and sets up the All Pass, Submit and Cancel buttons. Tapping a row opens
 * ItemDetailFragment and pushes this instance onto SlideMenuActivity.stackFragment, so the cached
 * view is reused when the user comes back. Shared state lives in RoomCheckerApplication statics:
 * the all-pass flag, the cached item statuses, and the menu state and lock. Submit writes the room
 * state and the scores, while Cancel discards; both then replace the container with a home list
 * fragment.
 */
package com.Main.roomchecker.ui.fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.Main.roomchecker.R;
import com.Main.roomchecker.adapter.ItemListAdapter;
import com.Main.roomchecker.application.RoomCheckerApplication;
import com.Main.roomchecker.database.dbQuery;
import com.Main.roomchecker.onclicklistner.ItemFrgamentListClickListener;
import com.Main.roomchecker.pojo.ItemListRow;
import com.Main.roomchecker.preference.AppSharedPreference;
import com.Main.roomchecker.ui.activity.MenuInterface;
import com.Main.roomchecker.ui.activity.SlideMenuActivity;
import com.Main.roomchecker.utils.DateTimeMehods;
import com.Main.roomchecker.utils.ItemCategoryFilter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Serves as the row click listener and the category filter callback for its own adapter and menu.
 * Nearly every field is filled once, on the first onCreateView, and kept for as long as this
 * instance lives.
 */
@SuppressWarnings("deprecation")
public class ItemListFragment extends Fragment implements ItemFrgamentListClickListener, ItemCategoryFilter {
    // dbQuery class obj
    public dbQuery dbq;

    // Map to store item info
    public Map<Integer, Map<String, String>> mapItemData;

    // Copy of the item info map used to build the item rows
    Map<Integer, Map<String, String>> mapItemDataSorted;

    // ArrayLists
    // ArrayList: Item ids
    List<String> itemstr;

    // ArrayList: Category
    List<String> catagorystr;

    // ArrayList: Status
    List<String> status;

    // ArrayList for scores
    List<String> scores;

    // ArrayList: isSubmitted info
    List<String> isSubmitted;

    // ArrayList for Maximum Score
    List<String> maximumScores;

    // ArrayList for Use Scorings
    List<String> useForScorings;

    // ArrayList: All Items
    List<ItemListRow> ItemRowItems;
    // Every row of the room: the adapter's filter rewrites ItemRowItems to the rows it shows.
    List<ItemListRow> allItemRows;

    // ItemListAdapter class obj - for List View
    ItemListAdapter adapter;

    // ListView obj for Items inspected
    ListView ItemlistView;

    // ImageView for issues related information
    public ImageView item_view_occupied;
    /**
     * Each of the four status icons shows its empty drawable when the matching dbQuery check
     * returns "B", and its filled drawable for any other value.
     */
    public ImageView item_view_clean;
    public ImageView item_view_issue;
    public ImageView item_view_info;

    // Root view
    View rootView;

    // Interface notified of the menu visibility
    public MenuInterface menuItemListInterface;

    // TextView to display total score and score percentage
    TextView totalItemScoring;
    TextView percentageItemScoring;

    // LinearLayout to include TextView - "totalItemScoring" and
    // "percentageItemScoring"
    LinearLayout itemScoringLayout;

    /**
     * Set in performItemDetail from dbq.getItemName, but the detail bundle's "itemName" key is
     * given itemId rather than this value.
     */
    public String itemName;
    /**
     * Id of the row last opened through performItemDetail.
     */
    public String itemId;
    /**
     * Read from the fragment arguments; keys the room-level queries and the score insert.
     */
    public String roomId;
    /**
     * Captured when the list is first built. It is the start time used by updateRoomState when the
     * room has none stored, and it is passed on to the detail screen.
     */
    String inspectionStartTime;
    public String roomTypeId;
    /**
     * Starts from the arguments, is replaced by dbq.getImageDeatils in updateRoomState, and is
     * forwarded to the detail screen.
     */
    String qrCodeImagePath;

    /**
     * Item search text; fetchItemData wraps it in % on both sides.
     */
    public String query;

    String qrCodeTempIdImageName;
    String qrCodeImageTempId;
    /**
     * Copied into the detail screen's arguments as it stands.
     */
    public String staffId;

    // Navigation Button "OK" in footer
    TextView submit;

    // Navigation Button "CANCEL" in footer
    TextView cancel;

    // Button for AllPass at header
    ImageView allPass;

    // Filter menu Adding

    Map<String, Object> commonItemMap;
    /**
     * One map per category master row, holding "sequence" (a Long) and "categoryName".
     */
    List<Map<String, Object>> itemListNameMaster;
    /**
     * Collects the matches found by checkInCommon, which returns this same list, so commonItem
     * refers to it.
     */
    List<Map<String, Object>> itemListNameMastertemp;
    /**
     * Source of the filter submenu entries; each map holds one sequence-to-name entry.
     */
    List<Map<String, Object>> commonItem;

    /**
     * Category names from getCursorForCategoryItem; checkInCommon matches against them
     * case-insensitively.
     */
    ArrayList<String> itemListName;

    /**
     * Last value passed to setMenuVisibility, kept so it can be reported once the view exists.
     */
    private boolean menuVisible;

    /**
     * The lists are created here, not in onCreateView, because they must last for the fragment
     * instance. The cached view reuses them when this fragment is shown again.
     */
    public ItemListFragment() {
        // Initializing variables
        dbq = new dbQuery();
        mapItemData = new LinkedHashMap<>();
        itemstr = new ArrayList<>();
        catagorystr = new ArrayList<>();
        status = new ArrayList<>();
        scores = new ArrayList<>();
        scoreChanges = new ArrayList<>();
        isSubmitted = new ArrayList<>();
        maximumScores = new ArrayList<>();
        useForScorings = new ArrayList<>();
        itemListNameMaster = new ArrayList<>();
        itemListNameMastertemp = new ArrayList<>();
        commonItem = new ArrayList<>();
        itemListName = new ArrayList<>();

        menuVisible = false;
    }

    /**
     * One entry per item: the second element returned by getItemScoreAndScoreChanged.
     */
    List<String> scoreChanges;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call onCreateOptionsMenu is not invoked, and the category filter submenu is
        // never built.
        setHasOptionsMenu(true);
        // The host activity must implement MenuInterface, otherwise the cast in setMenuInterface
        // throws ClassCastException.
        setMenuInterface();

    }

    public MenuInterface getMenuInterface() {
        return this.menuItemListInterface;
    }

    public void setMenuInterface() {
        // Captures the activity attached at onCreate; getActivity() is null before attach.
        this.menuItemListInterface = (MenuInterface) getActivity();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Runs after onCreateView has set rootView, so a visibility value stored earlier by
        // setMenuVisibility is reported now.
        checkVisibility();
    }

    @Override
    public void setMenuVisibility(final boolean menuVisible) {
        // The framework can call this before the view exists; the value is stored here and
        // replayed from onViewCreated.
        this.menuVisible = menuVisible;
        checkVisibility();
    }

    private void checkVisibility() {
        // Reports only when both the listener and the view exist; otherwise the call is skipped
        // and the stored value waits.
        if ((getMenuInterface() != null) && (rootView != null)) {
            getMenuInterface().visible(this, menuVisible);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is built only once per fragment instance. When the fragment returns from
        // ItemDetailFragment (pushed onto stackFragment in performItemDetail), the cached rootView
        // still belongs to its old parent, and Android rejects adding a view that already has a
        // parent. So the other branch detaches it first and only refreshes the adapter, keeping
        // rows, scores and statuses from the first pass. The screen name is set on every pass: the
        // detail screen's onDestroy clears it before this instance comes back.
        RoomCheckerApplication.setOpendFragmentName("ItemListFragment");
        if (rootView == null) {

            // attachToRoot is false so the container can add the view itself. The view is kept in
            // rootView and reused on later passes.
            rootView = inflater.inflate(R.layout.item_list, container, false);

            //Filter
            getItemListFilter();
            // Must run after getItemListFilter, because checkInCommon compares against
            // itemListName; with the order swapped, commonItem would be empty.
            getItemListNameMaster();

            // The arguments must be set by the caller; a null bundle makes the getString calls
            // below throw NullPointerException.
            Bundle bundle = this.getArguments();

            inspectionStartTime = DateTimeMehods.currentDateTime();

            roomTypeId = bundle.getString("roomTypeId");
            roomId = bundle.getString("roomId");
            query = bundle.getString("query");
            qrCodeImagePath = bundle.getString("qrCodeImagePath");
            qrCodeTempIdImageName = bundle.getString("qrCodeTempIdImageName");
            qrCodeImageTempId = bundle.getString("qrCodeImageTempId");

            // Text View to display detail Text
            TextView RoomNo = (TextView) rootView.findViewById(R.id.item_list_textView);

            // Image View to display status info for occupied
            item_view_occupied = (ImageView) rootView.findViewById(R.id.item_view_occupied);

            // Image View to display status info for cleaned
            item_view_clean = (ImageView) rootView.findViewById(R.id.item_view_clean);

            // Image View to display status info for issue
            item_view_issue = (ImageView) rootView.findViewById(R.id.item_view_issue);
            // Image View to display status info for any info

            item_view_info = (ImageView) rootView.findViewById(R.id.item_view_info);

            // Get resources for score and score percentage
            totalItemScoring = (TextView) rootView.findViewById(R.id.totalItemScoring);
            percentageItemScoring = (TextView) rootView.findViewById(R.id.percentageItemScoring);

            itemScoringLayout = (LinearLayout) rootView.findViewById(R.id.itemScoringLayout);

            // Get resources for AllPass, submit and cancel buttons
            allPass = (ImageView) rootView.findViewById(R.id.Item_list_all_pass);
            submit = (TextView) rootView.findViewById(R.id.Item_list_submit);
            cancel = (TextView) rootView.findViewById(R.id.Item_list_cancel);

            // When the stored value for the "en" key is anything but "en", labels come from the
            // localization file. If that read throws IOException, the buttons keep their layout
            // text.
            if (!(AppSharedPreference.getString("en", "", getActivity()).equals("en"))) {
                try {
                    submit.setText(RoomCheckerApplication.getProperty("common.button.submit", RoomCheckerApplication.getLocalizationFile()));
                    cancel.setText(RoomCheckerApplication.getProperty("common.button.cancel", RoomCheckerApplication.getLocalizationFile()));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                submit.setText(getString(R.string.submit));
                cancel.setText(getString(R.string.cancel));
            }

            // Each of these four lookups returns a code string; only the value "B" selects an
            // empty icon below. A null return would throw on equals.
            String iStatus = dbq.checkIssuesStatus(roomId);
            String DStatus = dbq.checkDndStatus(roomId);
            String Cstatus = dbq.getRoomStatus(roomId);
            String AssignStatus = dbq.checkAssingStatus(roomId);

            if (Cstatus.equals("B")) {

                item_view_clean.setImageResource(R.drawable.ic_cleaned_empty);
            } else {

                item_view_clean.setImageResource(R.drawable.ic_cleaned);
            }

            if (iStatus.equals("B")) {

                item_view_issue.setImageResource(R.drawable.ic_issue_empty);

            } else {

                item_view_issue.setImageResource(R.drawable.ic_issue);

            }

            if (DStatus.equals("B")) {

                item_view_occupied.setImageResource(R.drawable.ic_occupied_empty);

            } else {
                item_view_occupied.setImageResource(R.drawable.ic_occupied);

            }

            if (AssignStatus.equals("B")) {

                item_view_info.setImageResource(R.drawable.ic_info_empty);

            } else {
                item_view_info.setImageResource(R.drawable.ic_info);

            }

            // All Pass asks for confirmation. Confirming sets the global all-pass flag and
            // recomputes the row conditions, so every item without a stored condition shows "OK
            // >".
            allPass.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
                    if (!(AppSharedPreference.getString("en", "", getActivity()).equals("en"))) {
                        try {
                            builder1.setTitle("" + RoomCheckerApplication.getProperty("all_item_list.pass", RoomCheckerApplication.getLocalizationFile()));
                            builder1.setMessage("" + RoomCheckerApplication.getProperty("all_item_mark_issue", RoomCheckerApplication.getLocalizationFile()));

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        builder1.setTitle(R.string.all_pass);
                        builder1.setMessage(R.string.mark_all_item_for_which_issues);
                    }

                    // These stay empty if the localization read fails, and the dialog buttons then
                    // have no label.
                    String ok = "";
                    // This local cancel hides the cancel TextView field inside this listener.
                    String cancel = "";

                    if (!(AppSharedPreference.getString("en", "", getActivity()).equals("en"))) {
                        try {
                            ok = RoomCheckerApplication.getProperty("common.button.ok", RoomCheckerApplication.getLocalizationFile());
                            cancel = RoomCheckerApplication.getProperty("common.button.cancel", RoomCheckerApplication.getLocalizationFile());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        ok = getString(R.string.ok);
                        cancel = getString(R.string.cancel);

                    }
                    builder1.setPositiveButton(ok, new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int id) {

                            // The flag must be set before updateAllPass, because fetchStatus reads
                            // isAllPassState to choose "OK >".
                            RoomCheckerApplication.setAllPassState(true);
                            updateAllPass();
                        }
                    });
                    // The negative button only dismisses the dialog; nothing is changed.
                    builder1.setNegativeButton(cancel, new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });

                    builder1.setIcon(android.R.drawable.ic_dialog_alert);
                    AlertDialog ad = builder1.create();
                    ad.show();

                }
            });

            submit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // With all-pass on, the room is submitted without the coverage check in
                    // checkAllInspect.
                    if (RoomCheckerApplication.isAllPassState()) {
                        // updateRoomState commits the fragment replacement; the cache clear and
                        // score insert that follow still run, because they do not use this view.
                        updateRoomState();
                        Map<String, String> itemStatus = RoomCheckerApplication.getItemStatus();
                        // The shared status map is emptied so the next room starts with no cached
                        // item statuses. The same map object is then stored back.
                        itemStatus.clear();
                        RoomCheckerApplication.setItemStatus(itemStatus);
                        // allItemRows is used instead of ItemRowItems so that an active category
                        // filter does not leave rows out of the insert.
                        dbq.insertItemScoring(allItemRows, roomId);

                    } else if (checkAllInspect(roomId, roomTypeId)) {
                        updateRoomState();
                        Map<String, String> itemStatus = RoomCheckerApplication.getItemStatus();
                        itemStatus.clear();
                        RoomCheckerApplication.setItemStatus(itemStatus);
                        dbq.insertItemScoring(allItemRows, roomId);
                    } else {

                        if (!(AppSharedPreference.getString("en", "", getActivity()).equals("en"))) {
                            try {
                                // If the localized text cannot be read, no toast is shown.
                                Toast.makeText(getActivity().getApplicationContext(), RoomCheckerApplication.getProperty("all_item_message", RoomCheckerApplication.getLocalizationFile()), Toast.LENGTH_SHORT)
                                        .show();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(getActivity().getApplicationContext(), R.string.please_inspect_all, Toast.LENGTH_SHORT).show();

                        }

                    }

                }

                // All items are inspected when the saved issues plus the cached item statuses cover every item
                private boolean checkAllInspect(String roomId, String roomTypeId) {

                    // Counts the rows of issues already saved for this room.
                    Cursor c = dbq.checkAllInspectDb("issue", roomId);
                    int issueCount = c.getCount();
                    c.close();

                    // Counts the items defined for the room type; this query is keyed by
                    // roomTypeId rather than roomId.
                    Cursor c1 = dbq.checkAllInspectDb("item", roomTypeId);
                    int TotalItem = c1.getCount();
                    c1.close();

                    int cacheMapSize = RoomCheckerApplication.getItemStatus().size();
                    // Equality, not at least: 10 items, 3 saved issues and 7 cached statuses gives
                    // 10 == 10 and true. With 6 cached statuses the result is false, and it is
                    // also false if the sum goes above the item count.
                    if (TotalItem == issueCount + cacheMapSize) {
                        return true;
                    }
                    return false;

                }

            });

            // Cancel asks for confirmation. On OK it resets the shared inspection state and goes
            // home without writing room state or scores.
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Context context = getActivity();
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                    if (!(AppSharedPreference.getString("en", "", getActivity()).equals("en"))) {
                        try {
                            builder1.setTitle("" + RoomCheckerApplication.getProperty("back_press_all_item_inspection.cancel_inspection", RoomCheckerApplication.getLocalizationFile()));
                            builder1.setMessage("" + RoomCheckerApplication.getProperty("back_press_all_item_inspection.inspection_message", RoomCheckerApplication.getLocalizationFile()));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    } else {
                        builder1.setTitle(R.string.cancel_inspection);
                        builder1.setMessage(R.string.inspection_changes_lost);
                    }
                    String ok = "";
                    String cancel = "";

                    if (!(AppSharedPreference.getString("en", "", getActivity()).equals("en"))) {
                        try {
                            ok = RoomCheckerApplication.getProperty("common.button.ok", RoomCheckerApplication.getLocalizationFile());
                            cancel = RoomCheckerApplication.getProperty("common.button.cancel", RoomCheckerApplication.getLocalizationFile());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        ok = getString(R.string.ok);
                        cancel = getString(R.string.cancel);
                    }
                    builder1.setPositiveButton(ok, new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int id) {
                            // Assumes the application context is a RoomCheckerApplication; the
                            // cast throws otherwise.
                            final RoomCheckerApplication globalVariable = (RoomCheckerApplication) getActivity().getApplicationContext();
                            globalVariable.setSearchFlag("AllRoom");
                            RoomCheckerApplication.setmState("");
                            RoomCheckerApplication.setMenuOption("");
                            RoomCheckerApplication.setMenuLockState("");
                            // The all-pass flag and the cached statuses are reset so nothing
                            // carries into the next room.
                            RoomCheckerApplication.setAllPassState(false);
                            Map<String, String> itemStatus = RoomCheckerApplication.getItemStatus();
                            itemStatus.clear();
                            RoomCheckerApplication.setItemStatus(itemStatus);
                            // redirect to homepage (either AllRooms or
                            // Inspected Rooms based on the flow came from)
                            redirctTohome();
                        }
                    });
                    builder1.setNegativeButton(cancel, new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });

                    builder1.setIcon(android.R.drawable.ic_dialog_alert);
                    AlertDialog ad = builder1.create();
                    ad.show();
                }
            });

            String RoomName = dbq.getRoomNameById(roomId);

            RoomNo.setText(RoomName);

            // fetchItemData fills the mapItemData field itself and returns it. Entries are keyed
            // by the parsed item id and keep cursor order; a repeated id replaces the value but
            // keeps its first position.
            mapItemData = fetchItemData(roomTypeId, query);

            // The loop iterates this copy, but reads each value from mapItemData under the same
            // key.
            mapItemDataSorted = new LinkedHashMap<>(mapItemData);

            // All Items are gathered here with respect to roomname
            for (Integer key : mapItemDataSorted.keySet()) {
                String itemId = mapItemData.get(key).get("itemId");
                itemstr.add(itemId);

                catagorystr.add(mapItemData.get(key).get("categeoryName"));

                // fetchStatus runs at least two queries per item and reads the all-pass flag. That
                // flag is reset only after this loop.
                status.add(fetchStatus(mapItemData.get(key).get("itemId"), roomId));

                // Element 0 is the score, element 1 is the score-changed value and element 2 is
                // the submitted value; the array needs at least three elements.
                String[] scoreAndAScoreChangeArray = dbq.getItemScoreAndScoreChanged(roomId, itemId);

                scores.add(scoreAndAScoreChangeArray[0]);
                scoreChanges.add(scoreAndAScoreChangeArray[1]);
                isSubmitted.add(scoreAndAScoreChangeArray[2]);
                maximumScores.add(mapItemData.get(key).get("maximumScore"));
                useForScorings.add(mapItemData.get(key).get("useForScoring"));
            }

            // New views start with all-pass off, whatever value the application held before.
            RoomCheckerApplication.setAllPassState(false);

            ItemRowItems = new ArrayList<>();

            // The parallel lists share an index, so position i in each of them describes the same
            // item and forms row i.
            for (int i = 0; i < itemstr.size(); i++) {

                ItemListRow item = new ItemListRow(itemstr.get(i), catagorystr.get(i), status.get(i), scores.get(i), scoreChanges.get(i), maximumScores.get(i), useForScorings.get(i), isSubmitted.get(i));

                ItemRowItems.add(item);
            }
            // A separate list holding the same row objects, taken before the adapter receives
            // ItemRowItems.
            allItemRows = new ArrayList<>(ItemRowItems);

            ItemlistView = (ListView) rootView.findViewById(R.id.item_list_listView);

            setAdapter();
            // Totals are computed on the first pass only; on a return from the detail screen they
            // are not recomputed.
            setTotalScoreAndPercentage();

        } else if (rootView.getParent() != null) {// case when we coming from
            // back of some fragment(like
            // ItemDetailFragment)
            ((ViewGroup) rootView.getParent()).removeView(rootView);
            // Refreshes the existing adapter after a return from a detail screen.
            setAdapter();
        }

        return rootView;
    }

    /**
     * The adapter is given the ItemRowItems list itself on its first creation. After that, rows
     * are changed in place and only notifyDataSetChanged is called.
     */
    private void setAdapter() {

        if (adapter == null) {
            adapter = new ItemListAdapter(getActivity(), R.layout.item_list_row, ItemRowItems, roomId, roomTypeId, ItemlistView, ItemListFragment.this);
            ItemlistView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

    }

    // Filter Menu get Item List from master
    private void getItemListNameMaster() {

        // Column 0 is read as the sequence (long) and column 1 as the category name.
        Cursor c = dbq.getCursorForCategoryItemMaster();
        Log.d("countfromcategoryTable", String.valueOf(c.getCount()));
        while (c.moveToNext()) {
            Map<String, Object> temp = new HashMap<>();
            temp.put("sequence", c.getLong(0));
            temp.put("categoryName", c.getString(1));
            itemListNameMaster.add(temp);
        }
        c.close();
        commonItem = checkInCommon(itemListNameMaster);
        Log.d("commonItemMapListafter", String.valueOf(commonItem.size()));
    }

    //Filter menu get common Item List
    public List<Map<String, Object>> checkInCommon(List<Map<String, Object>> allMasterList) {

        // Master order is kept and every case-insensitive match adds one single-entry map. Master
        // [(2,"Bath"),(1,"Bed")] with names ["bed","Bath"] gives [{2=Bath},{1=Bed}]; a name listed
        // twice adds its category twice.
        for (int i = 0; i < allMasterList.size(); i++) {

            String sequence = allMasterList.get(i).get("sequence").toString();
            String categoryName = allMasterList.get(i).get("categoryName").toString();

            for (int j = 0; j < itemListName.size(); j++) {

                commonItemMap = new HashMap<>();

                if ((itemListName.get(j).equalsIgnoreCase(categoryName))) {

                    commonItemMap.put(sequence, categoryName);
                    Map<String, Object> sortedMap = sortByKeys(commonItemMap);
                    itemListNameMastertemp.add(sortedMap);
                }
            }
        }

        return itemListNameMastertemp;
    }

    /**
     * Copies the entries into a TreeMap, so keys are ordered as strings, and prints each entry to
     * standard output. The maps passed in here hold one entry.
     */
    private Map<String, Object> sortByKeys(Map<String, Object> commonItemMap) {
        TreeMap<String, Object> sorted = new TreeMap<>();
        new TreeMap<>(commonItemMap);
        sorted.putAll(commonItemMap);

        // Display the TreeMap which is naturally sorted
        for (Map.Entry<String, Object> entry : sorted.entrySet())
            System.out.println("Key = " + entry.getKey() + ", Value = " + entry.getValue());

        return sorted;
    }


    //Filter Menu Item List
    private void getItemListFilter() {

        // Reads one category name per row from column 0.
        Cursor c = dbq.getCursorForCategoryItem();
        Log.d("countfromItemTable", String.valueOf(c.getCount()));

        while (c.moveToNext()) {

            itemListName.add(c.getString(0));
        }

        c.close();

    }

    //Filter Menu onPrepare
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    //Filter Menu onCreate calling Item category
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The host menu must contain an item with id R.id.filter that has a submenu; otherwise the
        // calls below throw NullPointerException.
        MenuItem filter = menu.findItem(R.id.filter);
        filter.setVisible(true);

        ArrayList<String> finalValue = new ArrayList<>();

        // Flattens the single-entry maps into their names, in commonItem order.
        for (final Map<String, Object> map : commonItem) {
            final SortedSet<String> keys = new TreeSet<>(map.keySet());
            for (final String key : keys) {
                final String value = String.valueOf(map.get(key));
                finalValue.add(value);
                Log.d("itttval", value);
            }
        }
        int k = finalValue.size();

        // Submenu ids run from 0 to k-1, and RoomCheckerApplication.idMap stores the name under
        // each id, so the adapter filter receives the tapped title.
        for (int i = 0; i < k; i++) {
            filter.getSubMenu().add(R.id.filter, i, i, finalValue.get(i));
            RoomCheckerApplication.getInstance();
            RoomCheckerApplication.idMap.put(i, finalValue.get(i));
        }

    }

    @Override
    public void onStart() {
        super.onStart();

        // Change Title of page to RoomName
        ActionBar actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();

        String roomName = dbq.getRoomNameById(roomId);
        if (roomName != null && !roomName.equals("") && !roomName.toLowerCase().contains("room")) {
            roomName = "" + roomName;
        }
        // The name is placed inside a colored font tag. A null name is concatenated as the text
        // "null".
        actionBar.setTitle(Html.fromHtml("<font color=\"#685f53\">" + roomName + "</font>"));
    }

    /**
     * Purpose: get inspection start time for the room
     *
     * @return String - returns inspection start time for the room
     */
    public String getInspectRoomDate(String room_no) {

        String result = "";
        String query = "select inspectionStartTime from roomState where roomId = ?";
        Cursor c = dbq.selectQueryOneArg(query, room_no);
        while (c.moveToNext()) {
            result = c.getString(0);
        }
        c.close();
        return result;
    }

    /**
     * Same lookup as getInspectRoomDate, but for the end time.
     */
    public String getInspectEndTime(String room_no) {

        String result = "";
        String query = "select inspectionEndTime from roomState where roomId = ?";
        Cursor c = dbq.selectQueryOneArg(query, room_no);
        while (c.moveToNext()) {
            result = c.getString(0);
        }
        c.close();
        return result;
    }

    /**
     * Initialize itemList fetch query and pass qry args and recieve the map
     * data
     *
     * @return Map<Integer, Map<String, String>> - Map data for item list
     */
    private Map<Integer, Map<String, String>> fetchItemData(String roomTypeId, String qItem) {

        // The wrapped query fills two placeholders; a null qItem becomes the text "%null%". Any
        // exception, including a non-numeric item id at parseInt, is printed. The rows read so far
        // are kept and the cursor is left open.
        Cursor c = dbq.fetchItemListDb(roomTypeId, "%" + qItem + "%", "%" + qItem + "%");
        try {
            while (c.moveToNext()) {
                Map<String, String> temp = new HashMap<>();
                temp.put("maximumScore", c.getString(0));
                temp.put("useForInspection", c.getString(1));
                temp.put("useForScoring", c.getString(2));
                temp.put("categeoryId", c.getString(3));
                temp.put("categeoryName", c.getString(4));
                temp.put("itemId", c.getString(5));
                temp.put("itemName", c.getString(6));
                temp.put("itemSequence", c.getString(7));
                temp.put("roomTypeId", c.getString(8));
                temp.put("roomTypeIsDefault", c.getString(9));
                temp.put("roomTypeName", c.getString(10));
                temp.put("roomTypeSequence", c.getString(11));

                mapItemData.put(Integer.parseInt(c.getString(5)), temp);
            }

            c.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return mapItemData;
    }

    /**
     * Initialize query to fetch status(OK or Condition Massage)
     *
     * @param ItemId    - Item id
     * @param roomId - Room id
     * @return String - Status(OK or Condition Massage) of current item
     */
    private String fetchStatus(String ItemId, String roomId) {

        String roomStatus = "";
        // Keeps the last value that is neither null nor the text "null"; stays "" when no row
        // qualifies.
        Cursor c1 = dbq.fetchStatusDbItemList("insp", roomId);
        while (c1.moveToNext()) {
            if (c1.getString(0) != null && !(c1.getString(0).equals("null"))) {
                roomStatus = c1.getString(0);
            }
        }
        c1.close();

        Cursor c = dbq.fetchStatusDbItemList("con", ItemId, roomId);
        String St = "";
        String conditionVal = "";
        // An item with no condition row leaves St empty, and the fallback below decides its
        // status.
        if (c.getCount() != 0) {
            while (c.moveToNext()) {

                conditionVal = c.getString(0);
            }
            // Holds the last row's condition value; a null or empty value counts as an issue.
            if (conditionVal != null && !conditionVal.equals("")) {

                Cursor con = dbq.fetchStatusDbItemList("name", conditionVal);
                if (con.getCount() == 0) {
                    St = "Issue";
                } else {
                    while (con.moveToNext()) {
                        St = con.getString(0);

                    }
                }
                con.close();

            } else {
                St = "Issue";
            }

        }

        c.close();

        // Only items without any stored condition reach this fallback.
        if (St.equals("")) {
            if (RoomCheckerApplication.isAllPassState()) {
                St = "OK >";
            } else {
                // For inspected rooms
                if (roomStatus.equals("C")) {
                    St = "OK >";
                } else {
                    St = "";
                }
            }
        }
        return St;
    }

    /**
     * Opens the detail screen for the item at the given position
     *
     * @param position - position of the item
     */
    public void performItemDetail(int position) {

        // Only picks the id at position. If position is past the end, itemName and itemId keep
        // their previous values and ItemRowItems.get throws. ItemRowItems is the list the adapter
        // shows, so it holds only the filtered rows while a category filter is on.
        for (int i = 0; i < ItemRowItems.size(); i++) {

            if (i == position) {
                itemName = dbq.getItemName(ItemRowItems.get(i).getItem(), roomTypeId);
                itemId = ItemRowItems.get(i).getItem();
                break;
            }

        }

        // Selected row object(ItemListRow)

        RoomCheckerApplication.getInstance().selectedItem = ItemRowItems.get(position);
        // The detail screen runs with the slide menu hidden and locked; redirctTohome clears both
        // when the list exits.
        RoomCheckerApplication.setmState("HIDE_MENU");
        RoomCheckerApplication.setMenuLockState("lock");
        Fragment fragment = new ItemDetailFragment();

        FragmentManager fragmentManager = getFragmentManager();
        Bundle bundle = new Bundle();

        bundle.putString("itemName", itemId);
        bundle.putString("roomTypeId", roomTypeId);
        bundle.putString("roomId", roomId);
        bundle.putString("staffId", staffId);
        bundle.putString("inspectionStartTime", inspectionStartTime);
        bundle.putString("qrCodeTempIdImageName", qrCodeTempIdImageName);
        bundle.putString("qrCodeImageTempId", qrCodeImageTempId);
        bundle.putString("qrCodeImagePath", qrCodeImagePath);
        fragment.setArguments(bundle);
        // The detail screen replaces this view without using the fragment back stack. The push
        // below is what lets the app return to this instance and its cached view.
        fragmentManager.beginTransaction().replace(R.id.container, fragment).commit();
        SlideMenuActivity.stackFragment.push(this);
    }

    /**
     * Update room state with the help of inspection start time and then
     * navigate back to home page.
     */
    private void updateRoomState() {
        try {

            // Assumes the application context is a RoomCheckerApplication.
            final RoomCheckerApplication globalVariable = (RoomCheckerApplication) getActivity().getApplicationContext();

            // Getting required data
            String storedInspectionStartTime = getInspectRoomDate(roomId);
            // Element 0 is the image path, 1 the temp image name, 2 the temp id and 3 the room
            // notes; the notes are read but not written in this update.
            String[] imageDetailArray = dbq.getImageDeatils(roomId);
            qrCodeImagePath = imageDetailArray[0];
            qrCodeTempIdImageName = imageDetailArray[1];
            qrCodeImageTempId = imageDetailArray[2];
            String roomNotes = imageDetailArray[3];
            String inspectionFlag = "I";
            // If a room that was not previously inspected is selected from the
            // list, the inspectionStartTime set to current time
            Log.d("Inspection", "stored Inspection startTime==" + storedInspectionStartTime);
            // An empty or null stored start time is replaced by the time this list was first
            // built.
            if (TextUtils.isEmpty(storedInspectionStartTime)) {
                storedInspectionStartTime = inspectionStartTime;
                Log.d("Inspection", "new Inspection startTime==" + storedInspectionStartTime);
            }

            // Current time is set to inspectionEndTime
            String storedInspectionEndTime = DateTimeMehods.currentDateTime();

            // Updating Room State Table with room
            Object[] arg = {DateTimeMehods.currentDateTime(), globalVariable.getUserLoggedIn(), DateTimeMehods.getCurrentDate(), storedInspectionStartTime, storedInspectionEndTime,
                    dbq.getRoomInspectionScheduleDate(roomId), inspectionFlag, qrCodeImagePath, qrCodeTempIdImageName, qrCodeImageTempId, roomId};
            // The order of arg must match what updateRoomStateItemListForInspectionDetail expects;
            // roomId is last.
            dbq.updateRoomStateItemListForInspectionDetail(arg);
            // Any exception here, including one from the redirect, is printed and swallowed, and
            // the submit handler still goes on to clear the cache and insert scores.
            RoomCheckerApplication.setAllPassState(false);

            // Return to home page
            redirctTohome();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Back navigate to home page according to the state we navigated from this
     * screen
     */
    private void redirctTohome() {

        // Assumes the host is a SlideMenuActivity and the application a RoomCheckerApplication.
        final RoomCheckerApplication globalVariable = (RoomCheckerApplication) getActivity().getApplicationContext();
        RoomCheckerApplication.setmState("");
        RoomCheckerApplication.setMenuLockState("");

        SlideMenuActivity slideMenu = ((SlideMenuActivity) getActivity());
        // Collapse the search view if it is open
        if (slideMenu.sv != null) {
            // An expanded search view is collapsed so the home list opens unfiltered, matching the
            // empty query passed below.
            if (slideMenu.sv.isIconified() == false) {
                slideMenu.searchItem.collapseActionView();
            }
        }
        Bundle bundle2 = new Bundle();
        bundle2.putString("query", "");
        Fragment fragment;
        // The previous screen decides the target: "AllRoom" returns to AllRoomFragment, and any
        // other value returns to InspectedRoomsFragment. Each restores its saved tab.
        if (globalVariable.getViewCalled().equals("AllRoom")) {
            globalVariable.setSearchFlag("AllRoom");
            fragment = new AllRoomFragment();
            bundle2.putInt("AllRoomTab", ((SlideMenuActivity) getActivity()).selectedAllromTab);
        } else {
            fragment = new InspectedRoomsFragment();
            bundle2.putInt("InspectedRoomTab", ((SlideMenuActivity) getActivity()).selectedInspectedromTab);
        }

        fragment.setArguments(bundle2);
        FragmentManager fragmentManager = getFragmentManager();
        // The container is replaced without adding to the back stack.
        fragmentManager.beginTransaction().replace(R.id.container, fragment).commit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clears the open screen name, so a screen that comes back later must set it again.
        RoomCheckerApplication.setOpendFragmentName("");
    }

    // Private methods for all pass state change
    private void updateAllPass() {
        // Only the rows currently in ItemRowItems are recomputed; rows held only in allItemRows
        // are left unchanged.
        for (int i = 0; i < ItemRowItems.size(); i++) {

            ItemListRow itemListRow = ItemRowItems.get(i);
            itemListRow.setCondition(fetchStatus(itemListRow.getItem(), roomId));
        }

        setAdapter();
    }

    /**
     * Sums score and maximum only over rows whose score changed. The layout is shown when any of
     * those rows is submitted. Scores 3/5 and 4/5 give "Total=7/10" and 70%; 2/3 gives 66.67,
     * which rounds to 67%.
     */
    private void setTotalScoreAndPercentage() {

        boolean isSubmitted = false;
        int totalScore = 0;
        int totalMaximumScore = 0;
        for (int i = 0; i < ItemRowItems.size(); i++) {

            ItemListRow itemListRow = ItemRowItems.get(i);
            if (itemListRow.isScoreChanged()) {
                totalScore = totalScore + (itemListRow.getScore());
                totalMaximumScore = totalMaximumScore + (itemListRow.getMaximumScore());
                if (!isSubmitted) {
                    isSubmitted = itemListRow.isSubmitted();
                }

            }

        }
        if (isSubmitted) {
            itemScoringLayout.setVisibility(View.VISIBLE);

            // totalScore * 100 is computed in int, and the division is in double because of the *
            // 1.0.
            double totalPercentage = (totalScore * 100) / (totalMaximumScore * 1.0);
            int percent = (int) (double) Math.round(totalPercentage);
            totalItemScoring.setText("Total=" + totalScore + "/" + totalMaximumScore);
            percentageItemScoring.setText("Percentage=" + percent + "%");
        } else {
            itemScoringLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Row clicks from the adapter arrive here with the position the adapter currently shows.
     */
    @Override
    public void onItemFragmentClick(int position) {
        performItemDetail(position);
    }

    @Override
    public void itemFilter(MenuItem menuItem) {
        if (adapter != null) {
            // The tapped submenu title, a category name, is the filter text; before the adapter
            // exists, the tap is ignored.
            adapter.getFilter().filter(menuItem.getTitle().toString());
        }
    }

}
