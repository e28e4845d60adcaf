/*
 * Builds the rows of a room list from AllRooms items and shows one expanded panel for the selected
 * row, depending on which status icon was tapped. getView checks the public fields selectedItem,
 * imageSelected and the open flags, then hands off to a builder for the plain row or for the
 * occupied, clean, inspect or issue panel; no builder reuses the recycled view. Each builder reads
 * the room's state through the dbq instance, draws the four status icons, and attaches an
 * OnClicklitnerInspected listener to each icon with the tap kind, position, room number and room
 * type. The occupied panel's toggle buttons and the clean panel's room status and staff pickers
 * write changes back through dbq. Builders share mutable fields (roomTypeValue, occupiedf, dndf,
 * ARoomStatus, AStaffName, holder), and each one fills these right before it reads them.
 */
package com.Main.roomchecker.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.Main.roomchecker.R;
import com.Main.roomchecker.application.RoomCheckerApplication;
import com.Main.roomchecker.database.dbQuery;
import com.Main.roomchecker.onclicklistner.OnClicklitnerInspected;
import com.Main.roomchecker.pojo.AllRooms;
import com.Main.roomchecker.pojo.IssueListOnRoom;
import com.Main.roomchecker.preference.AppSharedPreference;
import com.Main.roomchecker.ui.fragment.InspectedRoomsFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Each item is matched to an entry in listRealData by room number to find its room type id and, in
 * the clean panel, its tags.
 */
public class InspectedRoomAdapter extends ArrayAdapter<AllRooms> {
    Context context;
    /**
     * getView reads these to pick the layout for the row at selectedItem. Nothing in this class
     * writes them after initialisation, so other code must set them and refresh the list. Because
     * selectedItem starts at -1, which matches no position, every row starts as a plain row.
     */
    public Boolean isViewOpenOcc = false;
    public Boolean isViewOpenInfo = false;
    public Boolean isViewIssues = false;
    /**
     * Scratch values that each builder overwrites from listRealData. The listeners built
     * afterwards receive the string in effect at that moment. A room with no matching entry keeps
     * whatever an earlier row left here.
     */
    public String roomTypeValue = "";
    public String roomTypeTag = "";
    public Boolean isCleanOpen = false;
    public int selectedItem = -1;
    public int lastTappedPosition = -1;
    public String imageSelected = "";
    /**
     * All database reads and writes in this adapter go through this one instance.
     */
    public dbQuery dbq = new dbQuery();
    public InspectedRoomsFragment fragment;
    /**
     * Rebuilt from the database each time an issue panel is built.
     */
    List<IssueListOnRoom> listOfIssue;
    List<Map<String, String>> issueList = new ArrayList<>();
    /**
     * The constructor replaces this list. Its maps are read by the keys roomId, roomTypeId and
     * roomTag.
     */
    List<Map<String, String>> listRealData = new ArrayList<>();

    /**
     * Both lists are filled the first time a clean panel is built and are reused after that. The
     * matching ArrayAdapters below are created in the same step.
     */
    ArrayList<String> dbStaff = new ArrayList<>();
    ArrayList<String> dbRoomStatus = new ArrayList<>();
    ArrayAdapter<String> adapterAssingStaff;
    ArrayAdapter<String> adapterRoomStatus;

    /**
     * Only getCleanView and getInspectView assign this field. The clean panel's item-click
     * handlers read it at the moment of the click, not at build time.
     */
    ViewHolder holder = null;
    /**
     * Set by checkIsAssingStaff just before the clean panel shows it.
     */
    private String AStaffName;
    /**
     * occupiedf and dndf are filled by dndStatusUpdating. occupiedLocal and dndfLocal seed the
     * occupied panel's click toggles, and those handlers then change them. All four are
     * adapter-wide, not per row.
     */
    String occupiedLocal, dndfLocal, occupiedf, dndf;
    /**
     * Set by checkIsRoomState just before the clean panel shows it.
     */
    private String ARoomStatus;

    /**
     * The resource id only reaches ArrayAdapter. Because getView is overridden, every row is
     * inflated by the builder methods from their own layouts.
     */
    public InspectedRoomAdapter(Context context, int resource, List<AllRooms> objects, InspectedRoomsFragment fragment, List<Map<String, String>> listRealData) {
        super(context, resource, objects);
        this.context = context;
        this.fragment = fragment;
        this.listRealData = listRealData;
    }

    @NonNull
    public View getView(final int position, View convertView, @NonNull ViewGroup parent) {
        // Every panel requires selectedItem == position. Occupied, clean and issue also need their
        // open flag, but inspect does not. Example: selectedItem 3, imageSelected "clean" and
        // isCleanOpen true gives row 3 the clean panel and every other row the base view; with
        // isCleanOpen false, row 3 is plain too. The convertView parameter is never passed on, so
        // each call inflates a new view.
        if (selectedItem == position && imageSelected.equalsIgnoreCase("occupied") && isViewOpenOcc) {
            return getOccupiedView(position, parent);
        } else if (selectedItem == position && imageSelected.equalsIgnoreCase("clean") && isCleanOpen) {
            return getCleanView(position, parent);
        } else if (selectedItem == position && imageSelected.equalsIgnoreCase("inspect")) {
            return getInspectView(position, parent);
        } else if (selectedItem == position && imageSelected.equalsIgnoreCase("issue") && isViewIssues) {
            return getIssueView(position, parent);
        } else {
            return getBaseView(position, parent);
        }
    }

    /**
     * Collapsed row: the room label and name, four status icons drawn from the database, and a
     * listener on each icon.
     */
    public View getBaseView(final int position, ViewGroup parent) {
        final AllRooms rowItem = getItem(position);

        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View convertView = mInflater.inflate(R.layout.row_item, null);

        // Takes the first entry whose roomId equals the room number. TextUtils.equals also counts
        // two nulls as equal.
        for (int i = 0; i < listRealData.size(); i++) {
            if (TextUtils.equals(rowItem.getRoom_no(), listRealData.get(i).get("roomId"))) {
                roomTypeValue = listRealData.get(i).get("roomTypeId");
                break;
            }
        }

        final ViewHolder holder = new ViewHolder();

        holder.roomName = convertView.findViewById(R.id.textView1);
        holder.room = convertView.findViewById(R.id.row_Item_text_view);

        holder.occupied = convertView.findViewById(R.id.row_item_occupied);
        holder.clean = convertView.findViewById(R.id.row_item_cleaned);
        holder.inspect = convertView.findViewById(R.id.row_item_inspected);
        holder.issue = convertView.findViewById(R.id.row_item_issues);

        convertView.setTag(holder);

        // The language is read from the preference key "en" with a default of "". Any other value,
        // including that empty default, takes the localisation-file path. If that path throws
        // IOException, the trace is printed and the label keeps its layout text.
        String currentLanguage = AppSharedPreference.getString("en", "", context);
        if (!currentLanguage.equals("en")) {
            try {
                holder.roomName.setText(RoomCheckerApplication.getProperty("all_rooms.room_number", RoomCheckerApplication.getLocalizationFile()));
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            holder.roomName.setText(context.getString(R.string.room));
        }

        holder.room.setText(dbq.getRoomNameById(rowItem.getRoom_no()));
        // Each dbq status check returns a code string. "B" picks the *_empty drawable, and any
        // other value picks the filled one.
        String iStatus = dbq.checkIssuesStatus(rowItem.getRoom_no());
        String DStatus = dbq.checkDndStatus(rowItem.getRoom_no());
        String Cstatus = dbq.getRoomStatus(rowItem.getRoom_no());

        //current status
        if (DStatus.equals("B")) {
            holder.occupied.setImageResource(R.drawable.ic_occupied_empty);
        } else {
            holder.occupied.setImageResource(R.drawable.ic_occupied);
        }

        if (Cstatus.equals("B")) {
            holder.clean.setImageResource(R.drawable.ic_cleaned_empty);
        } else {
            holder.clean.setImageResource(R.drawable.ic_cleaned);
        }

        // Only "P", "NO" and "C" map to an image. Any other value leaves the inspect icon as the
        // layout defines it.
        String inspectRoomStatus = checkInspectRoomStatus(rowItem.getRoom_no()); //pass or not passed status

        if (inspectRoomStatus.equals("P")) {
            holder.inspect.setImageResource(R.drawable.ic_inspected_gry);//inspected
        } else if (inspectRoomStatus.equals("NO")) {
            holder.inspect.setImageResource(R.drawable.ic_inspected);//inspect
        } else if (inspectRoomStatus.equals("C")) {
            holder.inspect.setImageResource(R.drawable.ic_complete); // complete
        }

        if (iStatus.equals("B")) {
            holder.issue.setImageResource(R.drawable.ic_issue_empty);
        } else {
            holder.issue.setImageResource(R.drawable.ic_issue);
        }

        // The fragment must currently have a view. Fragment.getView() returns null otherwise, and
        // this call would throw.
        final ListView listView = fragment.getView().findViewById(R.id.all_room_list_view);

        // The four listeners differ only in the tap-kind string. They share the position, the room
        // number and the roomTypeValue found above.
        holder.occupied.setOnClickListener(new OnClicklitnerInspected("occupied", position, listView, fragment, parent, listRealData, rowItem.getRoom_no(), roomTypeValue));
        holder.clean.setOnClickListener(new OnClicklitnerInspected("clean", position, listView, fragment, parent, listRealData, rowItem.getRoom_no(), roomTypeValue));
        holder.inspect.setOnClickListener(new OnClicklitnerInspected("inspect", position, listView, fragment, parent, listRealData, rowItem.getRoom_no(), roomTypeValue));
        holder.issue.setOnClickListener(new OnClicklitnerInspected("issue", position, listView, fragment, parent, listRealData, rowItem.getRoom_no(), roomTypeValue));


        return convertView;
    }

    /**
     * Expanded panel for the occupied tap, with two toggle buttons for occupied and do-not-disturb
     * that write straight to the database.
     */
    public View getOccupiedView(final int position, ViewGroup parent) {
        final AllRooms rowItem = getItem(position);
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        for (int i = 0; i < listRealData.size(); i++) {
            if (TextUtils.equals(rowItem.getRoom_no(), listRealData.get(i).get("roomId"))) {
                roomTypeValue = listRealData.get(i).get("roomTypeId");
                break;
            }
        }
        View convertView = mInflater.inflate(R.layout.occupied_click_view, null);

        final ViewHolder holder = new ViewHolder();

        holder.roomName = convertView.findViewById(R.id.textView1);
        holder.room = convertView.findViewById(R.id.occupied_click_view_Roomno);
        holder.occupied = convertView.findViewById(R.id.occupied_click_view_occupied_image);
        holder.clean = convertView.findViewById(R.id.occupied_click_view_cleaned_image);
        holder.inspect = convertView.findViewById(R.id.occupied_click_view_inspected_image);
        holder.issue = convertView.findViewById(R.id.occupied_click_view_issues_image);
        final TextView dnd = convertView.findViewById(R.id.occupied_click_view_do_not_disturb_image);
        final TextView occupiedbtn = convertView.findViewById(R.id.occupied_click_view_occupied_btn);

        convertView.setTag(holder);

        // Both buttons first get their "mark as" labels. The block after dndStatusUpdating
        // replaces them only when that call returns something other than "B".
        String currentLanguage = AppSharedPreference.getString("en", "", context);
        if (!currentLanguage.equals("en")) {
            try {
                holder.roomName.setText(RoomCheckerApplication.getProperty("all_rooms.room_number", RoomCheckerApplication.getLocalizationFile()));
                dnd.setText(RoomCheckerApplication.getProperty("all_rooms.occupied.do_not_disturb", RoomCheckerApplication.getLocalizationFile()));
                occupiedbtn.setText(RoomCheckerApplication.getProperty("all_rooms.occupied.occupied_status", RoomCheckerApplication.getLocalizationFile()));
            } catch (IOException e1) {
                e1.printStackTrace();
            }

        } else {
            holder.roomName.setText(context.getString(R.string.room));
            dnd.setText(context.getString(R.string.mark_as_n_do_not_disturb));
            occupiedbtn.setText(context.getString(R.string.mark_as_n_occupied));
        }

        String iStatus = dbq.checkIssuesStatus(rowItem.getRoom_no());
        // Besides returning "D" or "B", this fills the occupiedf and dndf fields, which the button
        // setup below reads, so it must run before those checks. If the cursor has no rows, both
        // fields are "false".
        String DStatus = dndStatusUpdating(rowItem.getRoom_no());
        String Cstatus = dbq.getRoomStatus(rowItem.getRoom_no());

        //current status
        if (Cstatus.equals("B")) {
            holder.clean.setImageResource(R.drawable.ic_cleaned_empty);
        } else {
            holder.clean.setImageResource(R.drawable.ic_cleaned);
        }

        String inspectRoomStatus = checkInspectRoomStatus(rowItem.getRoom_no()); //pass or not passed status

        if (inspectRoomStatus.equals("P")) {
            holder.inspect.setImageResource(R.drawable.ic_inspected_gry);//inspected
        } else if (inspectRoomStatus.equals("NO")) {
            holder.inspect.setImageResource(R.drawable.ic_inspected);//inspect
        } else if (inspectRoomStatus.equals("C")) {
            holder.inspect.setImageResource(R.drawable.ic_complete); // complete
        }

        if (iStatus.equals("B")) {
            holder.issue.setImageResource(R.drawable.ic_issue_empty);
        } else {
            holder.issue.setImageResource(R.drawable.ic_issue);
        }

        // "B" means neither flag read "true", so both buttons keep the labels set above and their
        // layout background. Otherwise each button turns maroon with its "un-mark"/"remove" label
        // when its flag is "true", and green with its "mark" label when it is not. Example:
        // occupiedf "true" and dndf "false" gives "D", a maroon occupied button and a green DND
        // button.
        if (DStatus.equals("B")) {
            //Do nothing
        } else {
            if (occupiedf != null && occupiedf.equals("true")) {

                occupiedbtn.setBackgroundResource(R.drawable.rectangledrawable_maroon);

                if (!currentLanguage.equals("en")) {
                    try {
                        occupiedbtn.setText(RoomCheckerApplication.getProperty("all_rooms.occupied.occupied_status_selected", RoomCheckerApplication.getLocalizationFile()));
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                } else {
                    occupiedbtn.setText(context.getString(R.string.un_mark_as_n_occupied));
                }

            } else {
                occupiedbtn.setBackgroundResource(R.drawable.rectangledrawable_green);

                if (!currentLanguage.equals("en")) {
                    try {
                        occupiedbtn.setText(RoomCheckerApplication.getProperty("all_rooms.occupied.occupied_status", RoomCheckerApplication.getLocalizationFile()));
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                } else {
                    occupiedbtn.setText(context.getString(R.string.mark_as_n_occupied));
                }

            }
            if (dndf != null && dndf.equals("true")) {
                dnd.setBackgroundResource(R.drawable.rectangledrawable_maroon);

                if (!currentLanguage.equals("en")) {
                    try {
                        dnd.setText(RoomCheckerApplication.getProperty("all_rooms.occupied.do_not_disturb_selected", RoomCheckerApplication.getLocalizationFile()));
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                } else {
                    dnd.setText(context.getString(R.string.remove_n_do_not_disturb));
                }

            } else {
                dnd.setBackgroundResource(R.drawable.rectangledrawable_green);

                if (!currentLanguage.equals("en")) {
                    try {
                        dnd.setText(RoomCheckerApplication.getProperty("all_rooms.occupied.do_not_disturb", RoomCheckerApplication.getLocalizationFile()));
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                } else {
                    dnd.setText(context.getString(R.string.mark_as_n_do_not_disturb));
                }

            }
        }

        // Seeds the click toggle from the database value. Since this is an adapter field,
        // rebuilding any occupied panel resets it.
        occupiedLocal = occupiedf;
        // The click handler reads the room number back from this tag rather than from the row
        // item.
        occupiedbtn.setTag(rowItem);
        occupiedbtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The adapter's context must be the RoomCheckerApplication instance; any other
                // Context makes this cast throw ClassCastException.
                RoomCheckerApplication globalVariable = (RoomCheckerApplication) getContext();
                String occupiedvar;
                // A null value counts as "false". Trace: starting from "false", the first tap
                // stores "true", turns the button maroon and writes "true"; the next tap goes back
                // to "false" and green. The screen changes before dndUpdate is called.
                if (occupiedLocal == null || occupiedLocal.equals("false")) {
                    occupiedvar = "true";
                    occupiedLocal = "true";
                    occupiedbtn.setBackgroundResource(R.drawable.rectangledrawable_maroon);

                    String currentLanguage = AppSharedPreference.getString("en", "", context);
                    if (!currentLanguage.equals("en")) {
                        try {
                            occupiedbtn.setText(RoomCheckerApplication.getProperty("all_rooms.occupied.occupied_status_selected", RoomCheckerApplication.getLocalizationFile()));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    } else {
                        occupiedbtn.setText(context.getString(R.string.un_mark_as_n_occupied));
                    }

                } else {
                    occupiedvar = "false";
                    occupiedLocal = "false";
                    occupiedbtn.setBackgroundResource(R.drawable.rectangledrawable_green);

                    String currentLanguage = AppSharedPreference.getString("en", "", context);
                    if (!currentLanguage.equals("en")) {
                        try {
                            occupiedbtn.setText(RoomCheckerApplication.getProperty("all_rooms.occupied.occupied_status", RoomCheckerApplication.getLocalizationFile()));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        occupiedbtn.setText(context.getString(R.string.mark_as_n_occupied));
                    }

                }
                AllRooms row = (AllRooms) v.getTag();
                // Writes the new value as the string "true" or "false", with the logged-in user,
                // the room number and the kind "occupied".
                dbq.dndUpdate(occupiedvar, globalVariable.getUserLoggedIn(), row.getRoom_no(), "occupied");
            }
        });

        // The same toggle pattern as the occupied button, kept in its own field and written with
        // the kind "dnd".
        dndfLocal = dndf;
        dnd.setTag(rowItem);
        dnd.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                RoomCheckerApplication globalVariable = (RoomCheckerApplication) getContext();
                String dndvar;
                if (dndfLocal == null || dndfLocal.equals("false")) {
                    dndvar = "true";
                    dndfLocal = "true";
                    dnd.setBackgroundResource(R.drawable.rectangledrawable_maroon);

                    String currentLanguage = AppSharedPreference.getString("en", "", context);
                    if (!currentLanguage.equals("en")) {
                        try {
                            dnd.setText(RoomCheckerApplication.getProperty("all_rooms.occupied.do_not_disturb_selected", RoomCheckerApplication.getLocalizationFile()));

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        dnd.setText(context.getString(R.string.remove_n_do_not_disturb));
                    }

                } else {

                    dndvar = "false";
                    dndfLocal = "false";
                    dnd.setBackgroundResource(R.drawable.rectangledrawable_green);

                    String currentLanguage = AppSharedPreference.getString("en", "", context);
                    if (!currentLanguage.equals("en")) {
                        try {
                            dnd.setText(RoomCheckerApplication.getProperty("all_rooms.occupied.do_not_disturb", RoomCheckerApplication.getLocalizationFile()));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        dnd.setText(context.getString(R.string.mark_as_n_do_not_disturb));
                    }

                }
                AllRooms row = (AllRooms) v.getTag();
                dbq.dndUpdate(dndvar, globalVariable.getUserLoggedIn(), row.getRoom_no(), "dnd");
            }
        });
        holder.room.setText(dbq.getRoomNameById(rowItem.getRoom_no()));

        // While this panel is open, the occupied column shows ic_occupied_blu rather than an icon
        // chosen from the DND status.
        holder.occupied.setImageResource(R.drawable.ic_occupied_blu);
        final ListView listView = fragment.getView().findViewById(R.id.all_room_list_view);

        holder.occupied.setOnClickListener(new OnClicklitnerInspected("occupied", position, listView, fragment, parent, listRealData, rowItem.getRoom_no(), roomTypeValue));
        holder.clean.setOnClickListener(new OnClicklitnerInspected("clean", position, listView, fragment, parent, listRealData, rowItem.getRoom_no(), roomTypeValue));
        holder.inspect.setOnClickListener(new OnClicklitnerInspected("inspect", position, listView, fragment, parent, listRealData, rowItem.getRoom_no(), roomTypeValue));
        holder.issue.setOnClickListener(new OnClicklitnerInspected("issue", position, listView, fragment, parent, listRealData, rowItem.getRoom_no(), roomTypeValue));


        return convertView;
    }

    /**
     * Expanded panel for the clean tap. It holds the room status and staff pickers and shows the
     * room type and tags. Unlike the other builders, it stores its ViewHolder in the adapter field
     * holder.
     */
    public View getCleanView(final int position, ViewGroup parent) {
        final AllRooms rowItem = getItem(position);
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View convertView = mInflater.inflate(R.layout.info_click_view, null);
        holder = new ViewHolder();
        holder.roomName = convertView.findViewById(R.id.textView1);
        holder.room = convertView.findViewById(R.id.info_click_view_textView);

        holder.occupied = convertView.findViewById(R.id.info_click_view_occupied_image);
        holder.clean = convertView.findViewById(R.id.info_click_view_cleaned_image);
        holder.inspect = convertView.findViewById(R.id.info_click_view_inspected_image);
        holder.issue = convertView.findViewById(R.id.info_click_view_issues_image);

        holder.staffName = convertView.findViewById(R.id.info_click_view_staff_editbox);
        holder.roomStatus = convertView.findViewById(R.id.info_click_view_room_editbox);

        holder.roomType = convertView.findViewById(R.id.info_click_roomtype);
        holder.roomTags = convertView.findViewById(R.id.info_click_roomtags);
        holder.roomtype_text = convertView.findViewById(R.id.info_click_roomtype_text);
        holder.roomtag_text = convertView.findViewById(R.id.info_click_roomtag_text);

        convertView.setTag(holder);

        String currentLanguage = AppSharedPreference.getString("en", "", context);
        if (!currentLanguage.equals("en")) {
            try {
                holder.roomName.setText(RoomCheckerApplication.getProperty("all_rooms.room_number", RoomCheckerApplication.getLocalizationFile()));
                holder.staffName.setHint(RoomCheckerApplication.getProperty("all_rooms.room_status.staff.blank_field", RoomCheckerApplication.getLocalizationFile()));
                holder.roomStatus.setHint(RoomCheckerApplication.getProperty("all_rooms.room_status.blank_field", RoomCheckerApplication.getLocalizationFile()));
                holder.roomtype_text.setText(RoomCheckerApplication.getProperty("all_rooms.room_status.room_type", RoomCheckerApplication.getLocalizationFile()));
                holder.roomtag_text.setText(RoomCheckerApplication.getProperty("all_rooms.room_status.room_tags", RoomCheckerApplication.getLocalizationFile()));
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else {
            holder.roomName.setText(context.getString(R.string.room));
            holder.staffName.setHint(context.getString(R.string.staff_name));
            holder.roomStatus.setHint(context.getString(R.string.room_status));
            holder.roomtype_text.setText(context.getString(R.string.room_type));
            holder.roomtag_text.setText(context.getString(R.string.room_tags));
        }

        // Besides the type id, this also takes the room's tag text from the first matching
        // listRealData entry.
        for (int i = 0; i < listRealData.size(); i++) {
            if (TextUtils.equals(rowItem.getRoom_no(), listRealData.get(i).get("roomId"))) {
                roomTypeValue = listRealData.get(i).get("roomTypeId");
                roomTypeTag = listRealData.get(i).get("roomTag");
                break;
            }
        }

        //ASSIGN ROOM STATUS
        if (dbRoomStatus.isEmpty()) {
            fetchRoomStatus();
            adapterRoomStatus = new ArrayAdapter<>(fragment.getActivity(), R.layout.my_text_view, dbRoomStatus);
        }

        // Gaining focus only opens the dropdown. The suggestion adapter and a threshold of 1 are
        // attached by the click handler below.
        holder.roomStatus.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    ((AutoCompleteTextView) v).showDropDown();
            }
        });
        holder.roomStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AutoCompleteTextView) v).setThreshold(1);
                ((AutoCompleteTextView) v).setAdapter(adapterRoomStatus);
                ((AutoCompleteTextView) v).showDropDown();

            }
        });

        holder.roomStatus.setTag(rowItem);
        holder.roomStatus.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the room from the tag on holder.roomStatus, where holder is the adapter
                // field as it stands at click time, that is, the one set by the most recent
                // getCleanView or getInspectView.
                final AllRooms rowItemRoomS = (AllRooms) holder.roomStatus.getTag();
                final String RoomId = rowItemRoomS.getRoom_no();

                // The tapped dropdown text is looked up in a one-element array to get a status id,
                // which is then written with the kind "roomStatus".
                String[] rName = {((TextView) view).getText().toString()};
                String RoomStatusId = dbq.getRoomStatusIdByName(rName);

                dbq.roomStateAndStaffUpdate(RoomStatusId, RoomId, "roomStatus");
            }
        });

        //ASSIGN STAFF
        if (dbStaff.isEmpty()) {
            fetchAssingStaff();
            adapterAssingStaff = new ArrayAdapter<>(fragment.getActivity(), R.layout.my_text_view, dbStaff);
        }

        holder.staffName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    ((AutoCompleteTextView) v).showDropDown();
            }
        });

        holder.staffName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AutoCompleteTextView) v).setThreshold(1);
                ((AutoCompleteTextView) v).setAdapter(adapterAssingStaff);
                ((AutoCompleteTextView) v).showDropDown();
            }
        });

        holder.staffName.setTag(rowItem);
        holder.staffName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped text has the "column0 column1" form that fetchAssingStaff builds. It
                // is turned into a staff id and written with the kind "staff".
                String staffName = ((TextView) view).getText().toString();
                String staff = dbq.getStaffIdByName(staffName);

                AllRooms rowItemInner = (AllRooms) holder.staffName.getTag();
                final String RoomId = rowItemInner.getRoom_no();
                dbq.roomStateAndStaffUpdate(staff, RoomId, "staff");

            }
        });

        // Only the side effect on ARoomStatus matters here, since both branches set the same text.
        // When the room has no status, or its value is null, the application's roomStatusTypeName
        // is shown instead.
        if (checkIsRoomState(rowItem.getRoom_no())) {
            if (ARoomStatus == null || ARoomStatus.equals("")) {
                ARoomStatus = RoomCheckerApplication.getInstance().roomStatusTypeName;
            }
            holder.roomStatus.setText(ARoomStatus);
        } else {
            if (ARoomStatus == null || ARoomStatus.equals("")) {
                ARoomStatus = RoomCheckerApplication.getInstance().roomStatusTypeName;
            }
            holder.roomStatus.setText(ARoomStatus);
        }
        // Both branches show AStaffName. It is "" when the room has no assigned staff, which lets
        // the hint show.
        if (checkIsAssingStaff(rowItem.getRoom_no())) {
            holder.staffName.setText(AStaffName);
        } else {
            holder.staffName.setText(AStaffName);
        }


        // This panel draws the occupied, inspect and issue icons from data, but the clean column
        // always gets ic_cleaned_blu below.
        String iStatus = dbq.checkIssuesStatus(rowItem.getRoom_no());
        String DStatus = dbq.checkDndStatus(rowItem.getRoom_no());

        //current status
        if (DStatus.equals("B")) {
            holder.occupied.setImageResource(R.drawable.ic_occupied_empty);
        } else {
            holder.occupied.setImageResource(R.drawable.ic_occupied);
        }

        String inspectRoomStatus = checkInspectRoomStatus(rowItem.getRoom_no()); //pass or not passed status

        if (inspectRoomStatus.equals("P")) {
            holder.inspect.setImageResource(R.drawable.ic_inspected_gry);//inspected
        } else if (inspectRoomStatus.equals("NO")) {
            holder.inspect.setImageResource(R.drawable.ic_inspected);//inspect
        } else if (inspectRoomStatus.equals("C")) {
            holder.inspect.setImageResource(R.drawable.ic_complete); // complete
        }

        if (iStatus.equals("B")) {
            holder.issue.setImageResource(R.drawable.ic_issue_empty);
        } else {
            holder.issue.setImageResource(R.drawable.ic_issue);
        }
        holder.clean.setImageResource(R.drawable.ic_cleaned_blu);
        holder.room.setText(dbq.getRoomNameById(rowItem.getRoom_no()));

        // The type id taken from listRealData is turned into display text through dbq, while the
        // tags are shown exactly as stored.
        String roomTypeV = dbq.getRoomTypeValue(roomTypeValue);

        holder.roomType.setText(roomTypeV);
        holder.roomTags.setText(roomTypeTag);

        final ListView listView = fragment.getView().findViewById(R.id.all_room_list_view);

        holder.occupied.setOnClickListener(new OnClicklitnerInspected("occupied", position, listView, fragment, parent, listRealData, rowItem.getRoom_no(), roomTypeValue));
        holder.clean.setOnClickListener(new OnClicklitnerInspected("clean", position, listView, fragment, parent, listRealData, rowItem.getRoom_no(), roomTypeValue));
        holder.inspect.setOnClickListener(new OnClicklitnerInspected("inspect", position, listView, fragment, parent, listRealData, rowItem.getRoom_no(), roomTypeValue));
        holder.issue.setOnClickListener(new OnClicklitnerInspected("issue", position, listView, fragment, parent, listRealData, rowItem.getRoom_no(), roomTypeValue));

        return convertView;

    }

    /**
     * Inflates item_list and returns it as is, with no row data, labels or listeners. It also
     * replaces the shared holder field with an empty ViewHolder.
     */
    public View getInspectView(int position, ViewGroup parent) {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View convertView = mInflater.inflate(R.layout.item_list, null);

        holder = new ViewHolder();
        return convertView;
    }

    /**
     * Expanded panel for the issue tap: the usual status icons above a nested list of the room's
     * issues.
     */
    public View getIssueView(final int position, ViewGroup parent) {
        final AllRooms rowItem = getItem(position);
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View convertView = mInflater.inflate(R.layout.issues_click_view, null);
        for (int i = 0; i < listRealData.size(); i++) {
            if (TextUtils.equals(rowItem.getRoom_no(), listRealData.get(i).get("roomId"))) {
                roomTypeValue = listRealData.get(i).get("roomTypeId");
                break;
            }
        }

        final ViewHolder holder = new ViewHolder();
        holder.roomName = convertView.findViewById(R.id.issues_click_view_roomText);
        holder.room = convertView.findViewById(R.id.issues_click_view_roomNo);
        holder.occupied = convertView.findViewById(R.id.issues_click_view_occupied_image);
        holder.clean = convertView.findViewById(R.id.issues_click_view_cleaned_image);
        holder.inspect = convertView.findViewById(R.id.issues_click_view_inspected_image);
        holder.issue = convertView.findViewById(R.id.issues_click_view_issues_image);
        holder.listIssue = convertView.findViewById(R.id.issue_list_view);

        String currentLanguage = AppSharedPreference.getString("en", "", context);
        if (!currentLanguage.equals("en")) {
            try {
                holder.roomName.setText(RoomCheckerApplication.getProperty("all_rooms.room_number", RoomCheckerApplication.getLocalizationFile()));
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else {
            holder.roomName.setText(context.getString(R.string.room));
        }

        // Each issue map is read by the keys itemName, conditionName and priority, and becomes one
        // IssueListOnRoom in query order.
        issueList = dbq.issueListFetchData(rowItem.getRoom_no());
        listOfIssue = new ArrayList<>();
        for (int i = 0; i < issueList.size(); i++) {
            IssueListOnRoom finalIssues = new IssueListOnRoom(issueList.get(i).get("itemName"),
                    issueList.get(i).get("conditionName"), issueList.get(i).get("priority"));
            listOfIssue.add(finalIssues);
        }

        //setting listview adapter
        int issueCount = listOfIssue.size();
        ViewGroup.LayoutParams params = holder.listIssue.getLayoutParams();
        float scale = getContext().getResources().getDisplayMetrics().density;
        // Gives each row 45 dp, rounded to pixels. Example: density 2.0 gives (int) 90.5 = 90 px,
        // so 3 issues make the list 270 px tall. With no issues the height is 0.
        int rowHeightPx = (int) (45 * scale + 0.5f);
        params.height = issueCount * rowHeightPx;
        holder.listIssue.setLayoutParams(params);
        holder.listIssue.requestLayout();

        IssueListOnRoomAdapter issueAdapter = new IssueListOnRoomAdapter(getContext(), R.layout.issue_list_on_room, listOfIssue);
        holder.listIssue.setAdapter(issueAdapter);

        convertView.setTag(holder);
        holder.room.setText(dbq.getRoomNameById(rowItem.getRoom_no()));


        String iStatus = dbq.checkIssuesStatus(rowItem.getRoom_no());
        String DStatus = dbq.checkDndStatus(rowItem.getRoom_no());
        String Cstatus = dbq.getRoomStatus(rowItem.getRoom_no());

        //current status
        if (DStatus.equals("B")) {
            holder.occupied.setImageResource(R.drawable.ic_occupied_empty);
        } else {
            holder.occupied.setImageResource(R.drawable.ic_occupied);
        }

        if (Cstatus.equals("B")) {
            holder.clean.setImageResource(R.drawable.ic_cleaned_empty);
        } else {
            holder.clean.setImageResource(R.drawable.ic_cleaned);
        }

        String inspectRoomStatus = checkInspectRoomStatus(rowItem.getRoom_no()); //pass or not passed status

        if (inspectRoomStatus.equals("P")) {
            holder.inspect.setImageResource(R.drawable.ic_inspected_gry);//inspected
        } else if (inspectRoomStatus.equals("NO")) {
            holder.inspect.setImageResource(R.drawable.ic_inspected);//inspect
        } else if (inspectRoomStatus.equals("C")) {
            holder.inspect.setImageResource(R.drawable.ic_complete); // complete
        }

        if (iStatus.equals("B")) {
            holder.issue.setImageResource(R.drawable.ic_issue_empty);
        } else {
            holder.issue.setImageResource(R.drawable.ic_issue);
        }

        // Replaces the status-based issue icon set just above, so while this panel is open the
        // issue column always shows ic_issue_blu.
        holder.issue.setImageResource(R.drawable.ic_issue_blu);
        final ListView listView = fragment.getView().findViewById(R.id.all_room_list_view);

        holder.occupied.setOnClickListener(new OnClicklitnerInspected("occupied", position, listView, fragment, parent, listRealData, rowItem.getRoom_no(), roomTypeValue));
        holder.clean.setOnClickListener(new OnClicklitnerInspected("clean", position, listView, fragment, parent, listRealData, rowItem.getRoom_no(), roomTypeValue));
        holder.inspect.setOnClickListener(new OnClicklitnerInspected("inspect", position, listView, fragment, parent, listRealData, rowItem.getRoom_no(), roomTypeValue));
        holder.issue.setOnClickListener(new OnClicklitnerInspected("issue", position, listView, fragment, parent, listRealData, rowItem.getRoom_no(), roomTypeValue));

        return convertView;
    }

    /**
     * Holds the widgets of every layout these builders use. Each builder fills only the fields its
     * layout has, and the rest stay null.
     */
    private class ViewHolder {
        public TextView room;
        public TextView roomName;
        public AutoCompleteTextView staffName;
        public AutoCompleteTextView roomStatus;
        public TextView roomType;
        public TextView roomTags;
        public TextView roomtype_text;
        public TextView roomtag_text;
        public ImageView occupied;
        public ImageView clean;
        public ImageView inspect;
        public ImageView issue;
        public ListView listIssue;
    }

    /**
     * Reads occupied (column 0) and dnd (column 1) as the strings "true" or "false" into shared
     * fields; with several rows the last one wins, with none both are "false". Returns "D" when
     * either flag is "true", otherwise "B".
     */
    private String dndStatusUpdating(String room_no) {
        Cursor c = dbq.getOccDndByRoomId(room_no);
        String result = "B";
        while (c.moveToNext()) {
            occupiedf = c.getString(0);
            dndf = c.getString(1);
        }
        // An empty cursor never enters the loop and would leave values from an earlier room in
        // these fields, so they are reset here.
        if (c.getCount() == 0) {
            occupiedf = "false";
            dndf = "false";
        }
        c.close();
        // A NULL column comes back from getString as null, and null counts as not "true".
        if ((occupiedf != null && occupiedf.equals("true")) || (dndf != null && dndf.equals("true"))) {
            result = "D";
        }
        return result;
    }

    /**
     * Returns true when the room has any status row, with ARoomStatus set to column 0 of the last
     * row, which can be null. With no rows it returns false and ARoomStatus becomes "".
     */
    private boolean checkIsRoomState(String room_no) {

        Cursor c = dbq.getRoomStatusTypeNameByRoomId(room_no);

        boolean result = false;

        if (c.getCount() > 0) {
            while (c.moveToNext()) {
                ARoomStatus = c.getString(0);
            }
            c.close();

            result = true;
        } else {
            ARoomStatus = "";
            c.close();

            result = false;
        }

        return result;
    }

    /**
     * Appends column 0 of every row without clearing the list first, which is why callers run it
     * only while the list is empty.
     */
    private void fetchRoomStatus() {
        Cursor c = dbq.getRoomStatusTypeName();
        while (c.moveToNext()) {
            dbRoomStatus.add(c.getString(0));
        }
        c.close();
    }

    /**
     * Returns true when the room has an assignment and sets AStaffName from the last row as column
     * 0, a space, then column 1. A NULL column is joined in as the text "null". With no rows it
     * returns false and AStaffName becomes "".
     */
    private boolean checkIsAssingStaff(String room_no) {
        Cursor c = dbq.getFirstLastNameFromRoomId(room_no);

        boolean result = false;

        if (c.getCount() > 0) {
            while (c.moveToNext()) {
                AStaffName = c.getString(0) + " " + c.getString(1);
            }
            c.close();

            result = true;
        } else {
            AStaffName = "";
            c.close();

            result = false;
        }
        return result;
    }

    /**
     * Builds each entry in the same "column0 column1" form, which the staff item-click handler
     * later passes to getStaffIdByName.
     */
    private void fetchAssingStaff() {
        Cursor c = dbq.getAllUserIfStaffUser();
        while (c.moveToNext()) {
            dbStaff.add(c.getString(0) + " " + c.getString(1));
        }
        c.close();
    }

    /**
     * Returns column 1 of the last row, reading column 0 without using it. Null, the literal text
     * "null" and "" all become "NO". Example: one row with "P" returns "P", and no rows returns
     * "NO".
     */
    public String checkInspectRoomStatus(String room_no) {

        String inspectionStatus = "";
        Cursor c = dbq.getAllPassInspectionFromRoomState(room_no);
        while (c.moveToNext()) {
            c.getString(0);
            inspectionStatus = c.getString(1);
        }
        c.close();
        if (inspectionStatus == null || inspectionStatus.equals("null") || inspectionStatus.equals(""))
            inspectionStatus = "NO";
        return inspectionStatus;
    }
}
