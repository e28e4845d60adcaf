/*
 * Builds each row of a room list, with status icons for occupancy, cleaning, inspection and issues
 * that are read from the local database through dbQuery each time a row is bound. getView picks
 * one layout per row. The row whose position equals selectedItem is expanded for the action named
 * in imageSelected, when that action's open flag is set: occupied and do-not-disturb toggles, a
 * clean panel with staff and room-status pickers, the item_list layout for inspect, or a nested
 * issue list. Every other row gets the compact layout. Icon taps go to OnclickListenerAllRooms or
 * to the fragment, along with the row position, the fragment's list view, the parent and the room
 * ids. Several fields are shared by all rows and rewritten during binding, such as roomTypeValue,
 * holder and the occupancy strings, so they hold values from the last row bound.
 */
package com.Main.roomchecker.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import com.Main.roomchecker.constants.PropertiesKeys;
import com.Main.roomchecker.database.dbQuery;
import com.Main.roomchecker.onclicklistner.OnclickListenerAllRooms;
import com.Main.roomchecker.pojo.AllRooms;
import com.Main.roomchecker.pojo.IssueListOnRoom;
import com.Main.roomchecker.preference.AppSharedPreference;
import com.Main.roomchecker.ui.fragment.AllRoomFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Rows are AllRooms items held by ArrayAdapter. listRealData is a list of maps with the keys
 * "roomId", "roomTypeId", "roomTag" and "qrCodeUrl". It is searched by roomId, but
 * performInseption also indexes it by row position, so its order must match the adapter's items
 * for that lookup to hit the same room.
 */
public class AllRoomAdapter extends ArrayAdapter<AllRooms> implements PropertiesKeys {

    /**
     * Used for inflating layouts, string resources and preference reads. The toggle listeners in
     * getOccupiedView cast getContext() to RoomCheckerApplication, so the adapter must be built
     * with that application object as its context, or those taps throw ClassCastException.
     */
    Context context;
    /**
     * Each open flag pairs with one imageSelected value in getView. A row expands only when its
     * position equals selectedItem, imageSelected names that action and the flag is true. The
     * inspect case needs no flag.
     */
    public Boolean isViewOpenOcc = false;
    public Boolean isViewOpenInfo = false;
    public Boolean isViewIssues = false;
    public Boolean isCleanOpen = false;
    /**
     * Overwritten by every row binding with the bound room's roomTypeId. If listRealData has no
     * entry for that room, it keeps the value left by the previous row.
     */
    public String roomTypeValue = "";
    /**
     * Set only by getCleanView, from the matching entry's "roomTag" value, and shown in that
     * panel's tags field.
     */
    public String roomTypeTag="";
    /**
     * Compared case-insensitively in getView against "occupied", "clean", "inspect" and "issue".
     * Any other value, including the initial "", shows every row compact.
     */
    public String imageSelected = "";

    /**
     * -1 matches no row because list positions start at 0, so every row starts in the compact
     * layout.
     */
    public int selectedItem = -1, lastTappedPosition = -1;
    /**
     * Only getCleanView assigns this field. Its staff and room-status item listeners read the row
     * tag through it when clicked, so they see the holder of the most recently built clean view.
     */
    ViewHolder holder = null;
    /**
     * Every status read and every write in this adapter goes through this one query helper.
     */
    public dbQuery dbq = new dbQuery();
    List<Map<String, String>> issueList = new ArrayList<Map<String, String>>();
    List<Map<String, String>> listRealData =  new ArrayList<Map<String, String>>();
    /**
     * dbStaff and dbRoomStatus are filled at most once, the first time a clean view is built while
     * they are empty, and are never cleared. The dropdown adapters wrap these same lists.
     */
    ArrayList<String> dbStaff = new ArrayList<String>();
    ArrayList<String> dbRoomStatus = new ArrayList<String>();
    List<IssueListOnRoom> listOfIssue;
    /**
     * occupiedf and dndf hold the "true"/"false" strings last read by dndStatusUpdating.
     * occupiedLocal and dndfLocal are copies that the toggle buttons flip on each tap, so the
     * button state survives without re-reading the database.
     */
    public String occupiedf, dndf, occupiedLocal ,dndfLocal;
    ArrayAdapter<String> adapterAssingStaff, adapterRoomStatus;
    public AllRoomFragment fragment;
    /**
     * AStaffName is filled by checkIsAssingStaff as "first last". ARoomStatus is filled by
     * checkIsRoomState. Both are reused across rows.
     */
    public String AStaffName, ARoomStatus;

    /**
     * objects goes to ArrayAdapter and backs getItem. listRealData replaces the empty list the
     * field starts with, and both lists are used as given rather than copied.
     */
    public AllRoomAdapter(Context context, int resource, List<AllRooms> objects, AllRoomFragment fragment,List<Map<String,String>> listRealData) {
        super(context, resource, objects);
        this.context = context;
        this.fragment = fragment;
        this.listRealData = listRealData;
    }

    // The selected row is shown expanded for the chosen action; all other rows use the plain layout
    @Override
    @NonNull
    public View getView(int position, View convertView, @NonNull ViewGroup parent){
        // Example: with selectedItem 3, imageSelected "Clean" and isCleanOpen true, row 3 gets the
        // clean panel and rows 0–2 and 4 onward get getBaseView. If isCleanOpen is false, row 3
        // also falls through to the compact row.
        if (selectedItem == position && imageSelected.equalsIgnoreCase("occupied") && isViewOpenOcc){
            return getOccupiedView(position, parent);
        }
        else if (selectedItem == position && imageSelected.equalsIgnoreCase("clean") && isCleanOpen){
            return getCleanView(position, parent);
        }
        else if (selectedItem == position && imageSelected.equalsIgnoreCase("inspect")){
            return getInspectView(position);
        }
        else if (selectedItem == position && imageSelected.equalsIgnoreCase("issue") && isViewIssues){
            return getIssueView(position,parent);
        }
        else {
            return getBaseView(position,parent);
        }
    }

    private class ViewHolder {
        TextView room,roomName, roomType,roomTags,roomtype_text ,roomtag_text;
        ImageView occupied, clean, inspect, issue;
        ListView listIssue;
        AutoCompleteTextView staffName, roomStatus;

    }

    /**
     * Builds the compact row. It inflates row_item fresh on each call, so getView's convertView is
     * never reused. It sets the label and room name, picks each of the four icons from database
     * status strings, and wires the taps. The icon and inspect status are computed at bind time,
     * so a status change only shows after the list redraws.
     */
    public View getBaseView(int position, ViewGroup parent) {
        final AllRooms rowItem = getItem(position);
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View convertView = mInflater.inflate(R.layout.row_item, null);

        // Takes the first entry whose roomId matches. TextUtils.equals treats two nulls as equal,
        // so a null room number matches an entry with no "roomId".
        for (int i = 0; i < listRealData.size(); i++) {
            if (TextUtils.equals(rowItem.getRoom_no(), listRealData.get(i).get("roomId"))) {
                roomTypeValue = listRealData.get(i).get("roomTypeId");
                break;
            }
        }

        final ViewHolder holder = new ViewHolder();
        holder.roomName = (TextView) convertView.findViewById(R.id.textView1);
        holder.room = (TextView)convertView.findViewById(R.id.row_Item_text_view);
        holder.occupied = (ImageView)convertView.findViewById(R.id.row_item_occupied);
        holder.clean = (ImageView)convertView.findViewById(R.id.row_item_cleaned);
        holder.inspect = (ImageView)convertView.findViewById(R.id.row_item_inspected);
        holder.issue = (ImageView)convertView.findViewById(R.id.row_item_issues);

        convertView.setTag(holder);
        // Any stored value other than "en" under the "en" preference key, including the ""
        // default, takes labels from the localization properties file. An IOException is only
        // printed, and the layout keeps its own text.
        if(!AppSharedPreference.getString("en", "",context).equals("en")) {
            try {
                holder.roomName.setText(RoomCheckerApplication.getProperty("all_rooms.room_number", RoomCheckerApplication.getLocalizationFile()));

            } catch (IOException e) {
                e.printStackTrace();
            }
        }else {
            holder.roomName.setText(context.getString(R.string.room));
        }
        holder.room.setText(dbq.getRoomNameById(rowItem.getRoom_no()));
        // For each of the issue, DND and room statuses, the string "B" selects the empty icon and
        // anything else the filled one. Each status is read with its own query, one round trip per
        // status per bind.
        final String iStatus = dbq.checkIssuesStatus(rowItem.getRoom_no());
        String DStatus = dbq.checkDndStatus(rowItem.getRoom_no());
        String Cstatus = dbq.getRoomStatus(rowItem.getRoom_no());
        if (DStatus.equals("B")) {
            holder.occupied.setImageResource(R.drawable.ic_occupied_empty);

        } else {
            holder.occupied.setImageResource(R.drawable.ic_occupied);

        }
        Log.d("Cstatus","Cstatus Value = "+Cstatus);
        if (Cstatus.equals("B")) {

            holder.clean.setImageResource(R.drawable.ic_cleaned_empty);

        } else {
            holder.clean.setImageResource(R.drawable.ic_cleaned);

        }

        // "P", "NO" and "C" each map to an inspection icon. Any other value leaves the icon
        // defined in the layout.
        final String inspectRoomStatus = checkInspectRoomStatus(rowItem.getRoom_no());
        if (inspectRoomStatus.equals("P")) {
            holder.inspect.setImageResource(R.drawable.ic_inspected_gry);
        } else if (inspectRoomStatus.equals("NO")) {
            holder.inspect.setImageResource(R.drawable.ic_inspected);
        } else if (inspectRoomStatus.equals("C")) {
            holder.inspect.setImageResource(R.drawable.ic_complete);
        }
        if (iStatus.equals("B")) {
            holder.issue.setImageResource(R.drawable.ic_issue_empty);
        }
        else {
            holder.issue.setImageResource(R.drawable.ic_issue);

        }
        // fragment.getView() must already be created, or this throws NullPointerException. The
        // fragment's list view is handed to every tap handler.
        ListView listView = (ListView) fragment.getView().findViewById(R.id.all_room_list_view);

        // roomTypeValue is evaluated here, so each listener keeps the type of this row even after
        // later rows overwrite the field.
        holder.occupied.setOnClickListener(new OnclickListenerAllRooms("occupied", position, listView, fragment, parent, listRealData, rowItem.getRoom_no(), roomTypeValue));
        holder.clean.setOnClickListener(new OnclickListenerAllRooms("clean", position, listView, fragment, parent, listRealData, rowItem.getRoom_no(), roomTypeValue));
        holder.issue.setOnClickListener(new OnclickListenerAllRooms("issue", position, listView, fragment, parent, listRealData, rowItem.getRoom_no(), roomTypeValue));
        // inspectRoomStatus is captured at bind time, so a tap decides with the status shown on
        // the icon, not a fresh read.
        holder.inspect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performInseption(rowItem, inspectRoomStatus, position, listView, parent, v);
            }
        });
        return convertView;
    }

    /**
     * Builds the expanded occupancy row. It shows the other icons as in the compact row, marks the
     * occupied icon blue, and adds two toggle buttons: one for occupied and one for
     * do-not-disturb. Each tap flips the flag in memory, restyles the button and writes the new
     * value through dndUpdate.
     */
    public View getOccupiedView(int position, ViewGroup parent) {
        final AllRooms rowItem = getItem(position);
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        for (int i = 0; i < listRealData.size(); i++) {
            if (TextUtils.equals(rowItem.getRoom_no(), listRealData.get(i).get("roomId"))) {
                roomTypeValue = listRealData.get(i).get("roomTypeId");
                break;
            }
        }

        View convertView = mInflater.inflate(R.layout.occupied_click_view, null);
        ViewHolder holder = new ViewHolder();
        holder.roomName = (TextView) convertView.findViewById(R.id.textView1);
        holder.room = (TextView)convertView.findViewById(R.id.occupied_click_view_Roomno);
        holder.occupied = (ImageView)convertView.findViewById(R.id.occupied_click_view_occupied_image);
        holder.clean = (ImageView)convertView.findViewById(R.id.occupied_click_view_cleaned_image);
        holder.inspect = (ImageView)convertView.findViewById(R.id.occupied_click_view_inspected_image);
        holder.issue = (ImageView)convertView.findViewById(R.id.occupied_click_view_issues_image);
        final TextView dnd = (TextView)convertView.findViewById(R.id.occupied_click_view_do_not_disturb_image);
        final TextView occupiedbtn = (TextView)convertView.findViewById(R.id.occupied_click_view_occupied_btn);

        convertView.setTag(holder);
        if(!AppSharedPreference.getString("en", "",context).equals("en")) {

            try {
                holder.roomName.setText(RoomCheckerApplication.getProperty("all_rooms.room_number", RoomCheckerApplication.getLocalizationFile()));
                dnd.setText(RoomCheckerApplication.getProperty("all_rooms.occupied.do_not_disturb", RoomCheckerApplication.getLocalizationFile()));
                occupiedbtn.setText(RoomCheckerApplication.getProperty("all_rooms.occupied.occupied_status", RoomCheckerApplication.getLocalizationFile()));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }else {
            holder.roomName.setText(context.getString(R.string.room));
            dnd.setText(context.getString(R.string.mark_as_n_do_not_disturb));
            occupiedbtn.setText(context.getString(R.string.mark_as_n_occupied));
        }

        final String iStatus = dbq.checkIssuesStatus(rowItem.getRoom_no());
        String Cstatus = dbq.getRoomStatus(rowItem.getRoom_no());
        // Besides returning "D" or "B", this call sets the occupiedf and dndf fields that the
        // button styling below and the toggle copies depend on. It must run before those reads.
        String DStatus = dndStatusUpdating(rowItem.getRoom_no());
        final String inspectRoomStatus = checkInspectRoomStatus(rowItem.getRoom_no());
        if (inspectRoomStatus.equals("P")) {
            holder.inspect.setImageResource(R.drawable.ic_inspected_gry);
        } else if (inspectRoomStatus.equals("NO")) {
            holder.inspect.setImageResource(R.drawable.ic_inspected);
        } else if (inspectRoomStatus.equals("C")) {
            holder.inspect.setImageResource(R.drawable.ic_complete);
        }
        if (Cstatus.equals("B")) {
            holder.clean.setImageResource(R.drawable.ic_cleaned_empty);
        } else {
            holder.clean.setImageResource(R.drawable.ic_cleaned);
        }
        if (iStatus.equals("B")) {
            holder.issue.setImageResource(R.drawable.ic_issue_empty);
        } else {
            holder.issue.setImageResource(R.drawable.ic_issue);
        }

        // The buttons are restyled only when at least one flag is "true". When both are false,
        // they keep the labels set above and the background from the layout.
        if (!DStatus.equals("B"))
        {

            // Example: occupiedf "true" and dndf "false" gives a maroon occupied button with the
            // unmark text and a green DND button with the mark text.
            if (occupiedf != null && occupiedf.equals("true")) {
                occupiedbtn.setBackgroundResource(R.drawable.rectangledrawable_maroon);

                if(!AppSharedPreference.getString("en", "",context).equals("en")) {
                    try {
                        occupiedbtn.setText(RoomCheckerApplication.getProperty("all_rooms.occupied.occupied_status_selected", RoomCheckerApplication.getLocalizationFile()));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }else {
                    occupiedbtn.setText(context.getString(R.string.un_mark_as_n_occupied));
                }
            } else {
                occupiedbtn.setBackgroundResource(R.drawable.rectangledrawable_green);
                if(!AppSharedPreference.getString("en", "",context).equals("en")) {
                    try {
                        occupiedbtn.setText(RoomCheckerApplication.getProperty("all_rooms.occupied.occupied_status", RoomCheckerApplication.getLocalizationFile()));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }else {
                    occupiedbtn.setText(context.getString(R.string.mark_as_n_occupied));
                }
            }
            if (dndf != null && dndf.equals("true")) {
                dnd.setBackgroundResource(R.drawable.rectangledrawable_maroon);

                if(!AppSharedPreference.getString("en", "",context).equals("en")) {
                    try {
                        dnd.setText(RoomCheckerApplication.getProperty("all_rooms.occupied.do_not_disturb_selected", RoomCheckerApplication.getLocalizationFile()));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }else {
                    dnd.setText(context.getString(R.string.remove_n_do_not_disturb));
                }
            } else {
                dnd.setBackgroundResource(R.drawable.rectangledrawable_green);
                if(!AppSharedPreference.getString("en", "",context).equals("en")) {
                    try {
                        dnd.setText(RoomCheckerApplication.getProperty("all_rooms.occupied.do_not_disturb", RoomCheckerApplication.getLocalizationFile()));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }else {
                    dnd.setText(context.getString(R.string.mark_as_n_do_not_disturb));
                }
            }

        }

        // Seeds the tap state from the value just read. Because the field is shared, building
        // another occupancy row reseeds it for every live button.
        occupiedLocal = occupiedf;
        occupiedbtn.setTag(rowItem);
        occupiedbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cast precondition: the adapter's context must be the RoomCheckerApplication
                // instance, which also supplies the logged-in user for the write.
                RoomCheckerApplication globalVariable = (RoomCheckerApplication) getContext();
                String occupiedvar;
                // Null or "false" turns the flag on, and any other value turns it off. Example:
                // occupiedLocal null → writes "true" and shows maroon; the next tap → writes
                // "false" and shows green.
                if (occupiedLocal != null && !occupiedLocal.equals("false")) {
                    occupiedvar = "false";
                    occupiedLocal = "false";
                    occupiedbtn.setBackgroundResource(R.drawable.rectangledrawable_green);
                    if(!AppSharedPreference.getString("en", "",context).equals("en")) {
                        try {
                            occupiedbtn.setText(RoomCheckerApplication.getProperty("all_rooms.occupied.occupied_status", RoomCheckerApplication.getLocalizationFile()));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }else {
                        occupiedbtn.setText(context.getString(R.string.mark_as_n_occupied));
                    }
                } else {
                    occupiedvar = "true";
                    occupiedLocal = "true";
                    occupiedbtn.setBackgroundResource(R.drawable.rectangledrawable_maroon);
                    if(!AppSharedPreference.getString("en", "",context).equals("en")) {
                        try {
                            occupiedbtn.setText(RoomCheckerApplication.getProperty("all_rooms.occupied.occupied_status_selected", RoomCheckerApplication.getLocalizationFile()));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }else {
                        occupiedbtn.setText(context.getString(R.string.un_mark_as_n_occupied));
                    }
                }
                // The row comes from the button's tag, set at bind time, rather than from the
                // captured rowItem. Both refer to the same item.
                final AllRooms row = (AllRooms) v.getTag();
                // Writes the new value for this room with the "occupied" kind and the logged-in
                // user. The UI has already changed, and nothing is rolled back here if the write
                // fails.
                dbq.dndUpdate(occupiedvar, globalVariable.getUserLoggedIn(), row.getRoom_no(), "occupied");
            }
        });
        // Same toggle scheme as the occupied button, driven by dndfLocal and written with the
        // "dnd" kind.
        dndfLocal = dndf;
        dnd.setTag(rowItem);
        dnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RoomCheckerApplication globalVariable = (RoomCheckerApplication) getContext();
                String dndvar;
                // Example: dndfLocal "true" → writes "false", shows green with the mark text, and
                // leaves dndfLocal "false" for the next tap.
                if (dndfLocal != null && !dndfLocal.equals("false")) {
                    dndvar = "false";
                    dndfLocal = "false";
                    dnd.setBackgroundResource(R.drawable.rectangledrawable_green);
                    if(!AppSharedPreference.getString("en", "",context).equals("en")) {
                        try {
                            dnd.setText(RoomCheckerApplication.getProperty("all_rooms.occupied.do_not_disturb", RoomCheckerApplication.getLocalizationFile()));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }else {
                        dnd.setText(context.getString(R.string.mark_as_n_do_not_disturb));
                    }
                } else {
                    dndvar = "true";
                    dndfLocal = "true";
                    dnd.setBackgroundResource(R.drawable.rectangledrawable_maroon);
                    if(!AppSharedPreference.getString("en", "",context).equals("en")) {
                        try {
                            dnd.setText(RoomCheckerApplication.getProperty("all_rooms.occupied.do_not_disturb_selected", RoomCheckerApplication.getLocalizationFile()));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }else {
                        dnd.setText(context.getString(R.string.remove_n_do_not_disturb));
                    }
                }
                AllRooms row = (AllRooms) v.getTag();
                dbq.dndUpdate(dndvar, globalVariable.getUserLoggedIn(), row.getRoom_no(), "dnd");
            }
        });

        holder.room.setText(dbq.getRoomNameById(rowItem.getRoom_no()));
        // The blue icon marks which action's panel is open, replacing the status-based occupied
        // icon.
        holder.occupied.setImageResource(R.drawable.ic_occupied_blu);

        ListView listView = (ListView) fragment.getView().findViewById(R.id.all_room_list_view);

        holder.occupied.setOnClickListener(new OnclickListenerAllRooms("occupied", position, listView, fragment, parent, listRealData, rowItem.getRoom_no(), roomTypeValue));
        holder.clean.setOnClickListener(new OnclickListenerAllRooms("clean", position, listView, fragment, parent, listRealData, rowItem.getRoom_no(), roomTypeValue));
        holder.inspect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performInseption(rowItem, inspectRoomStatus, position, listView, parent, v);
            }
        });
        holder.issue.setOnClickListener(new OnclickListenerAllRooms("issue", position, listView, fragment, parent, listRealData, rowItem.getRoom_no(), roomTypeValue));
        return convertView;
    }

    /**
     * Builds the expanded cleaning row. It adds two dropdown pickers (room status and assigned
     * staff), the room type and the room tags. A pick is written straight to the database by
     * name-to-id lookup. The field holder is reassigned here, and the item listeners below depend
     * on it.
     */
    public View getCleanView(int position, ViewGroup parent) {
        final AllRooms rowItem = getItem(position);
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View convertView = mInflater.inflate(R.layout.info_click_view, null);
        holder = new ViewHolder();
        holder.roomName = (TextView) convertView.findViewById(R.id.textView1);
        holder.room = (TextView)convertView.findViewById(R.id.info_click_view_textView);
        holder.occupied = (ImageView)convertView.findViewById(R.id.info_click_view_occupied_image);
        holder.clean = (ImageView)convertView.findViewById(R.id.info_click_view_cleaned_image);
        holder.inspect = (ImageView)convertView.findViewById(R.id.info_click_view_inspected_image);
        holder.issue = (ImageView)convertView.findViewById(R.id.info_click_view_issues_image);
        holder.staffName=(AutoCompleteTextView)convertView.findViewById(R.id.info_click_view_staff_editbox);
        holder.roomStatus=(AutoCompleteTextView)convertView.findViewById(R.id.info_click_view_room_editbox);
        holder.roomType =(TextView)convertView.findViewById(R.id.info_click_roomtype);
        holder.roomTags = (TextView)convertView.findViewById(R.id.info_click_roomtags);
        holder.roomtype_text =(TextView) convertView.findViewById(R.id.info_click_roomtype_text);
        holder.roomtag_text = (TextView)convertView.findViewById(R.id.info_click_roomtag_text);

        convertView.setTag(holder);
        if(!AppSharedPreference.getString("en", "",context).equals("en")) {
            try {
                holder.roomName.setText(RoomCheckerApplication.getProperty("all_rooms.room_number", RoomCheckerApplication.getLocalizationFile()));
                holder.staffName.setHint(RoomCheckerApplication.getProperty("all_rooms.room_status.staff.blank_field", RoomCheckerApplication.getLocalizationFile()));
                holder.roomStatus.setHint(RoomCheckerApplication.getProperty("all_rooms.room_status.blank_field", RoomCheckerApplication.getLocalizationFile()));
                holder.roomtype_text.setText(RoomCheckerApplication.getProperty("all_rooms.room_status.room_type", RoomCheckerApplication.getLocalizationFile()));
                holder.roomtag_text.setText(RoomCheckerApplication.getProperty("all_rooms.room_status.room_tags", RoomCheckerApplication.getLocalizationFile()));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }else {
            holder.roomName.setText(context.getString(R.string.room));
            holder.staffName.setHint(context.getString(R.string.staff_name));
            holder.roomStatus.setHint(context.getString(R.string.room_status));
            holder.roomtype_text.setText(context.getString(R.string.room_type));
            holder.roomtag_text.setText(context.getString(R.string.room_tags));
        }
        // Also reads "roomTag" for the tags field. If no entry matches, roomTypeTag and
        // roomTypeValue keep earlier values.
        for (int i = 0; i < listRealData.size(); i++) {
            if (TextUtils.equals(rowItem.getRoom_no(), listRealData.get(i).get("roomId"))) {
                roomTypeValue = listRealData.get(i).get("roomTypeId");
                roomTypeTag=listRealData.get(i).get("roomTag");
                break;
            }
        }

        // Loads the status names only on the first clean view. The adapter wraps the list itself,
        // so later additions to dbRoomStatus appear in it.
        if(dbRoomStatus.isEmpty()){

            fetchRoomStatus();
            adapterRoomStatus=new ArrayAdapter<String>(fragment.getActivity(), R.layout.my_text_view, dbRoomStatus);
        }

        // Any touch opens the full list of room statuses
        holder.roomStatus.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ((AutoCompleteTextView) v).setThreshold(1);
                ((AutoCompleteTextView) v).setAdapter(adapterRoomStatus);
                ((AutoCompleteTextView) v).showDropDown();
                // Returning true consumes the touch, so the field's own touch handling (cursor,
                // keyboard) does not run. It acts only as a dropdown opener, and it runs on every
                // touch event, including move and up.
                return true;
            }
        });

        holder.roomStatus.setTag(rowItem);
        holder.roomStatus.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the row through the shared holder field at click time, not through a
                // captured local, so the tag comes from the most recently built clean view.
                AllRooms rowItemRoomS = (AllRooms) holder.roomStatus.getTag();
                String RoomId = rowItemRoomS.getRoom_no();
                // The clicked dropdown row is a TextView whose text is a status name. That name is
                // passed as a one-element array to look up its id, which is then written for the
                // room with the "roomStatus" kind.
                String rName[] = {((TextView) view).getText().toString()};
                String RoomStatusId = dbq.getRoomStatusIdByName(rName);
                dbq.roomStateAndStaffUpdate(RoomStatusId, RoomId, "roomStatus");
            }

        });

        // Staff names are loaded once as "first last", the same format checkIsAssingStaff builds,
        // so the shown value and the dropdown entries match.
        if(dbStaff.isEmpty()) {
            fetchAssingStaff();
            adapterAssingStaff = new ArrayAdapter<String>(fragment.getActivity(), R.layout.my_text_view, dbStaff);
        }

        // Any touch opens the full list of staff members
        holder.staffName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ((AutoCompleteTextView) v).setThreshold(1);
                ((AutoCompleteTextView) v).setAdapter(adapterAssingStaff);
                ((AutoCompleteTextView) v).showDropDown();
                return true;
            }
        });

        holder.staffName.setTag(rowItem);
        holder.staffName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String staffName = ((TextView) view).getText().toString();
                // The clicked "first last" text is mapped back to a staff id and stored for the
                // room with the "staff" kind.
                String staff = dbq.getStaffIdByName(staffName);
                AllRooms rowItemInner = (AllRooms) holder.staffName.getTag();
                String RoomId = rowItemInner.getRoom_no();
                dbq.roomStateAndStaffUpdate(staff, RoomId, "staff");
            }
        });

        // checkIsRoomState sets ARoomStatus to the room's stored status name, or "". In both
        // branches an empty or null value falls back to the application's roomStatusTypeName
        // before it is shown.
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
        holder.roomStatus.requestFocus(View.FOCUS_FORWARD);
        // checkIsAssingStaff leaves AStaffName as "first last" for the room, or "" when none is
        // assigned, and that value is shown in both branches.
        if (checkIsAssingStaff(rowItem.getRoom_no())) {

            holder.staffName.setText(AStaffName);
        }
        else{
            holder.staffName.setText(AStaffName);
        }
        holder.staffName.requestFocus(View.FOCUS_FORWARD);

        final String iStatus = dbq.checkIssuesStatus(rowItem.getRoom_no());
        String DStatus = dbq.checkDndStatus(rowItem.getRoom_no());
        final String inspectRoomStatus = checkInspectRoomStatus(rowItem.getRoom_no());
        if (inspectRoomStatus.equals("P")) {
            holder.inspect.setImageResource(R.drawable.ic_inspected_gry);
        } else if (inspectRoomStatus.equals("NO")) {
            holder.inspect.setImageResource(R.drawable.ic_inspected);
        } else if (inspectRoomStatus.equals("C")) {
            holder.inspect.setImageResource(R.drawable.ic_complete);
        }
        if (iStatus.equals("B")) {
            holder.issue.setImageResource(R.drawable.ic_issue_empty);
        } else {
            holder.issue.setImageResource(R.drawable.ic_issue);
        }
        if (DStatus.equals("B")) {
            holder.occupied.setImageResource(R.drawable.ic_occupied_empty);
        } else {
            holder.occupied.setImageResource(R.drawable.ic_occupied);
        }

        // The blue clean icon marks this as the open panel. The other three icons still reflect
        // database status.
        holder.clean.setImageResource(R.drawable.ic_cleaned_blu);
        holder.room.setText(dbq.getRoomNameById(rowItem.getRoom_no()));
        // roomTypeValue holds an id from listRealData. The database turns it into the text shown
        // as the room type.
        String roomTypeV = dbq.getRoomTypeValue(roomTypeValue);
        holder.roomType.setText(roomTypeV);
        holder.roomTags.setText(roomTypeTag);

        ListView listView = (ListView) fragment.getView().findViewById(R.id.all_room_list_view);

        holder.occupied.setOnClickListener(new OnclickListenerAllRooms("occupied", position, listView, fragment, parent, listRealData, rowItem.getRoom_no(), roomTypeValue));
        holder.clean.setOnClickListener(new OnclickListenerAllRooms("clean", position, listView, fragment, parent, listRealData, rowItem.getRoom_no(), roomTypeValue));
        holder.inspect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performInseption(rowItem, inspectRoomStatus, position, listView, parent, v);
            }
        });
        holder.issue.setOnClickListener(new OnclickListenerAllRooms("issue", position, listView, fragment, parent, listRealData, rowItem.getRoom_no(), roomTypeValue));
        return convertView;
    }

    /**
     * Returns the item_list layout inflated fresh, with no room data bound to it.
     */
    public View getInspectView(int position) {
        final AllRooms item = getItem(position);
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View convertView = mInflater.inflate(R.layout.item_list, null);
        ViewHolder holder = new ViewHolder();

        return convertView;
    }

    /**
     * Builds the expanded issue row. It shows the usual icons and embeds a ListView of this room's
     * issues, backed by IssueListOnRoomAdapter. The nested list is given a fixed height so that it
     * shows all rows inside the outer list item.
     */
    public View getIssueView(int position, ViewGroup parent) {
        final AllRooms rowItem = getItem(position);
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View convertView = mInflater.inflate(R.layout.issues_click_view, null);
        for (int i = 0; i < listRealData.size(); i++) {
            if (TextUtils.equals(rowItem.getRoom_no(), listRealData.get(i).get("roomId"))) {
                roomTypeValue = listRealData.get(i).get("roomTypeId");
                break;
            }
        }

        ViewHolder holder = new ViewHolder();
        holder.roomName = (TextView) convertView.findViewById(R.id.issues_click_view_roomText);
        holder.room = (TextView)convertView.findViewById(R.id.issues_click_view_roomNo);
        holder.occupied = (ImageView)convertView.findViewById(R.id.issues_click_view_occupied_image);
        holder.clean = (ImageView)convertView.findViewById(R.id.issues_click_view_cleaned_image);
        holder.inspect = (ImageView)convertView.findViewById(R.id.issues_click_view_inspected_image);
        holder.issue = (ImageView)convertView.findViewById(R.id.issues_click_view_issues_image);
        holder.listIssue = (ListView)convertView.findViewById(R.id.issue_list_view);

        if(!AppSharedPreference.getString("en", "",context).equals("en")) {
            try {
                holder.roomName.setText(RoomCheckerApplication.getProperty("all_rooms.room_number", RoomCheckerApplication.getLocalizationFile()));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }else {
            holder.roomName.setText(context.getString(R.string.room));
        }


        // Each issue map supplies "itemName", "conditionName" and "priority" to one
        // IssueListOnRoom. issueList and listOfIssue are adapter fields replaced on each call.
        issueList = dbq.issueListFetchData(rowItem.getRoom_no());
        listOfIssue = new ArrayList<IssueListOnRoom>();
        for(int j = 0; j < issueList.size(); j++) {
            IssueListOnRoom finalIssues = new IssueListOnRoom(issueList.get(j).get("itemName"), issueList.get(j).get("conditionName"), issueList.get(j).get("priority"));
            listOfIssue.add(finalIssues);
        }
        // Size the nested list so that every issue row (45dp each) is visible
        int issueCount = listOfIssue.size();
        ViewGroup.LayoutParams params = holder.listIssue.getLayoutParams();
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Converts 45dp to pixels, rounding to nearest. Example: density 2.0 gives 90 px, so 3
        // issues make 270 px. Density 1.5 gives (int)(67.5+0.5) = 68 px. With no issues the height
        // is 0 and the list is hidden.
        int rowHeightPx = (int) (45 * scale + 0.5f);
        params.height = issueCount * rowHeightPx;

        holder.listIssue.setLayoutParams(params);
        holder.listIssue.requestLayout();

        IssueListOnRoomAdapter issueAdapter = new IssueListOnRoomAdapter(getContext(), R.layout.issue_list_on_room,listOfIssue);
        holder.listIssue.setAdapter(issueAdapter);

        convertView.setTag(holder);

        holder.room.setText(dbq.getRoomNameById(rowItem.getRoom_no()));

        final String iStatus = dbq.checkIssuesStatus(rowItem.getRoom_no());
        final String DStatus = dbq.checkDndStatus(rowItem.getRoom_no());
        String Cstatus = dbq.getRoomStatus(rowItem.getRoom_no());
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
        final String inspectRoomStatus = checkInspectRoomStatus(rowItem.getRoom_no());
        if (inspectRoomStatus.equals("P")) {
            holder.inspect.setImageResource(R.drawable.ic_inspected_gry);
        } else if (inspectRoomStatus.equals("NO")) {
            holder.inspect.setImageResource(R.drawable.ic_inspected);
        } else if (inspectRoomStatus.equals("C")) {
            holder.inspect.setImageResource(R.drawable.ic_complete);
        }

        if (iStatus.equals("B")) {
            holder.issue.setImageResource(R.drawable.ic_issue_empty);
        }
        else {
            holder.issue.setImageResource(R.drawable.ic_issue);
        }
        // The blue icon replaces whichever issue icon the status chose just above, marking this as
        // the open panel.
        holder.issue.setImageResource(R.drawable.ic_issue_blu);

        ListView listView = (ListView) fragment.getView().findViewById(R.id.all_room_list_view);

        holder.occupied.setOnClickListener(new OnclickListenerAllRooms("occupied", position, listView, fragment, parent, listRealData, rowItem.getRoom_no(), roomTypeValue));
        holder.clean.setOnClickListener(new OnclickListenerAllRooms("clean", position, listView, fragment, parent, listRealData, rowItem.getRoom_no(), roomTypeValue));
        holder.inspect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performInseption(rowItem, inspectRoomStatus, position, listView, parent, v);
            }
        });
        holder.issue.setOnClickListener(new OnclickListenerAllRooms("issue", position, listView, fragment, parent, listRealData, rowItem.getRoom_no(), roomTypeValue));

        return convertView;
    }

    /**
     * Reads the occupied flag from column 0 and the DND flag from column 1. With several rows the
     * last one wins, and with no rows both become "false". The method returns "D" when either is
     * "true" and "B" otherwise. Example: "false" and "true" give "D". It sets the shared occupiedf
     * and dndf fields as a side effect.
     */
    private String dndStatusUpdating(String room_no) {
        Cursor c = dbq.getOccDndByRoomId(room_no);
        while (c.moveToNext()) {
            occupiedf = c.getString(0);
            dndf = c.getString(1);
        }
        if(c==null || c.getCount() ==0){
            occupiedf = "false";
            dndf = "false";
        }
        c.close();

        String result;
        if ((occupiedf != null && occupiedf.equals("true")) || (dndf != null && dndf.equals("true"))){
            result = "D";
        }
        else{
            result = "B";
        }
        return result;
    }

    /**
     * Stores the last row's status name in ARoomStatus and returns true, or sets "" and returns
     * false when the room has no status row. The cursor is closed on both paths.
     */
    private boolean checkIsRoomState(String room_no) {
        Cursor c = dbq.getRoomStatusTypeNameByRoomId(room_no);
        boolean result;
        if(c.getCount()>0){
            while(c.moveToNext()) {
                ARoomStatus = c.getString(0);
            }
            c.close();
            result = true;
        }
        else{
            ARoomStatus="";
            c.close();
            result = false;
        }
        return result;
    }

    /**
     * Appends every status name to dbRoomStatus without clearing it first. The empty check in
     * getCleanView is what keeps it from filling twice.
     */
    private void fetchRoomStatus() {
        Cursor c = dbq.getRoomStatusTypeName();
        while (c.moveToNext()){
            dbRoomStatus.add(c.getString(0));
        }
        c.close();
    }

    /**
     * Joins columns 0 and 1 with one space, so "A" and "B" give "A B". A null column joins as the
     * text "null". With no rows AStaffName becomes "" and the method returns false.
     */
    private boolean checkIsAssingStaff(String room_no) {
        Cursor c = dbq.getFirstLastNameFromRoomId(room_no);
        boolean result;
        if(c.getCount()>0){
            while(c.moveToNext()) {
                AStaffName = c.getString(0) + " " + c.getString(1);
            }
            c.close();
            result = true;
        }
        else{
            AStaffName="";
            c.close();
            result = false;
        }
        return result;
    }

    /**
     * Appends one "first last" entry per staff user. Like fetchRoomStatus, it relies on the
     * caller's empty check to avoid duplicates.
     */
    private void fetchAssingStaff() {
        Cursor c = dbq.getAllUserIfStaffUser();
        while (c.moveToNext()){
            dbStaff.add(c.getString(0) + " " + c.getString(1));
        }
        c.close();
    }

    // Returns the stored inspection status, or "NO" when the room has none
    public String checkInspectRoomStatus(String room_no) {
        String inspectStartTime = "";
        String inspectEndTime = "";
        String inspectionStatus = "";
        // With several rows, the last row's values win. The status comes from column 1, and a
        // null, the literal text "null" or "" all turn into "NO", so callers never see an empty or
        // null status.
        Cursor c = dbq.getAllPassInspectionFromRoomState(room_no);
        while (c.moveToNext()) {
            inspectStartTime = c.getString(0);
            inspectionStatus = c.getString(1);
            inspectEndTime = c.getString(2);
        }
        c.close();
        if (inspectionStatus == null || inspectionStatus.equals("null") || inspectionStatus.equals("")) {
            inspectionStatus="NO";
        }
        return inspectionStatus;
    }

    /**
     * Returns the inspection start time of the last matching roomState row, or "" when the room
     * has none. The room id is passed as a bound argument, not spliced into the query text.
     */
    public String getInspectRoomDate(String room_no){
        String result ="";
        String query = "select inspectionStartTime from roomState where roomId = ?";
        Cursor c = dbq.selectQueryOneArg(query,room_no);
        while(c.moveToNext()) {
            result = c.getString(0);
        }
        c.close();
        return result;
    }

    /**
     * Routes an inspect tap. When inspection is required, the room has no stored QR code image
     * path and its status is not "C", the fragment's own handler takes over and the room becomes
     * the application's selected room. Every other case runs the shared inspect listener at once
     * with the tapped view.
     */
    private void performInseption(AllRooms rowItem, String inspectRoomStatus, int position, ListView listView, ViewGroup parent, View v){
        if(RoomCheckerApplication.getInstance().isInspectionRequired) {
            String qrCodeImagePath = dbq.getQrCodeImageFilePath(rowItem.getRoom_no());
            if ((qrCodeImagePath == null || qrCodeImagePath.equals("")) && !inspectRoomStatus.equals("C")) {
                fragment.onclickListnerAllRooms("inspect", position, listView, fragment, parent, listRealData, rowItem.getRoom_no(), roomTypeValue);
                // Indexes listRealData by row position, not by room id, so this QR code URL is
                // correct only while both lists share the same order. An index beyond listRealData
                // throws IndexOutOfBoundsException. roomTypeValue here is the field as it stands
                // at tap time.
                String qrCodeUrl = listRealData.get(position).get("qrCodeUrl");
                rowItem.setQrCode(qrCodeUrl);
                RoomCheckerApplication.selectedRoom = rowItem;
            } else {
                // A listener is built and invoked directly, so the inspect path is the same as a
                // normal icon tap, with v as the clicked view.
                new OnclickListenerAllRooms("inspect", position, listView, fragment, parent, listRealData, rowItem.getRoom_no(), roomTypeValue).onClick(v);
            }
        }else {
            new OnclickListenerAllRooms("inspect", position, listView, fragment, parent, listRealData, rowItem.getRoom_no(), roomTypeValue).onClick(v);
        }
    }
}
