/*
 * Draws one list row per assigned room, each with a cleaning start/stop timer, a camera button, a
 * quick-inspect button and a fold-out panel that toggles the room's occupied and do-not-disturb
 * flags. getView builds a row and wires its listeners only when no recycled view is passed in;
 * every later call just refills texts, the timer and the panel from the list item. Listener clicks
 * write through dbQuery. A running timer is an UpdateTimerThread posted on a main-looper Handler,
 * recorded by room id in RoomCheckerApplication.threadMap and handlerMap, which both block other
 * starts and let stop cancel it. dndStatusUpdating loads occupiedf and dndf, which are copied into
 * the Local fields the toggle listeners flip.
 */
package com.Main.roomchecker.adapter;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Main.roomchecker.R;
import com.Main.roomchecker.application.RoomCheckerApplication;
import com.Main.roomchecker.constants.PropertiesKeys;
import com.Main.roomchecker.database.dbQuery;
import com.Main.roomchecker.listener.OnBottomReacheLisetener;
import com.Main.roomchecker.pojo.AssigenedRoomPojo;
import com.Main.roomchecker.preference.AppSharedPreference;
import com.Main.roomchecker.ui.activity.SlideMenuActivity;
import com.Main.roomchecker.ui.fragment.AssignedRoomFragment;
import com.Main.roomchecker.ui.fragment.QuickInspectFragment;
import com.Main.roomchecker.utils.DateTimeMehods;
import com.Main.roomchecker.utils.ToastUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * @Purpose AssignedRoomAdapter is used to populate Room Service Assignment list data
 */
public class AssignedRoomAdapter extends ArrayAdapter<AssigenedRoomPojo> implements PropertiesKeys {
    /**
     * Application context, which the click listeners cast to RoomCheckerApplication, so the app's
     * Application object must be of that type.
     */
    Context context = null;
    /**
     * The same list handed to ArrayAdapter; getView reads each row's item from it by position.
     */
    List<AssigenedRoomPojo> list;
    public String roomTypeId;
    AssignedRoomFragment assignedRoomFragment = null;
    dbQuery db = new dbQuery();
    /**
     * Set only by a camera tap; refreshImage and updateImage draw into whichever camera button was
     * tapped last.
     */
    ImageView mImageView; //You can keep a reference to the ImageView that is currently updating.
    /**
     * Adapter-wide "true"/"false" strings, one pair shared by all rows: dndf and occupiedf hold
     * the last room read by dndStatusUpdating, and the Local copies are what the toggle listeners
     * read and flip.
     */
    String dndf,dndfLocal,occupiedf,occupiedLocal;
    /**
     * Door-icon taps set this to true and flag toggles set it to false; getView redraws the door
     * icons only while it is true.
     */
    boolean isRoomInfoClick=true;
    /**
     * The last timer runnable and handler created; UpdateTimerThread.run reposts itself through
     * customHandler, whatever it holds at that moment.
     */
    UpdateTimerThread updateTimerThread = null;
    private Handler customHandler = null;
    /**
     * Partial wake lock kept while a room is timed; static like the timer maps in
     * RoomCheckerApplication, so a rebuilt list releases the lock its start acquired.
     */
    static PowerManager.WakeLock wakeLock = null;
    SlideMenuActivity mSlideMenu ;
    /**
     * Item whose panel was opened last, so opening another room's panel can close this one first.
     */
    AssigenedRoomPojo currentSelectedRoom;
    OnBottomReacheLisetener onBottomReacheLisetener;
    /**
     * slideMenu is cast to SlideMenuActivity and must be one; assignedRoomFragment may be null,
     * which only disables the camera action; the bottom listener is called whenever the last row
     * is drawn with its panel open.
     */
    public AssignedRoomAdapter(Activity slideMenu, int resourceId, List<AssigenedRoomPojo> assignedRooms, AssignedRoomFragment assignedRoomFragment, OnBottomReacheLisetener onBottomReacheLisetener) {
        super(slideMenu, resourceId, assignedRooms);
        context = slideMenu.getApplicationContext();
        this.assignedRoomFragment = assignedRoomFragment;
        this.list = assignedRooms;
        this.mSlideMenu = (SlideMenuActivity)slideMenu;
        this.onBottomReacheLisetener=onBottomReacheLisetener;
    }

    @Override
    @NonNull
    public View getView(final int position, View convertView, @NonNull ViewGroup parent) {
        // Used by the stop branch of the start button to get the logged-in user.
        final RoomCheckerApplication globalVariable = RoomCheckerApplication.getInstance();
        final AssigenedRoomPojo rowItem = list.get(position);
        View rowView = convertView;
        // Listeners and timer resumption are set up only on first inflate. Because getItemViewType
        // gives every position its own type, a recycled view comes back only for its own position,
        // so the rowItem and viewHolder captured below stay matched to it.
        if (rowView == null) {
            PowerManager pm = (PowerManager) context
                    .getSystemService(Context.POWER_SERVICE);
            // Partial wake lock keeps the CPU running while a cleaning timer counts; every row's
            // start and stop handlers share this one lock.
            if (wakeLock == null)
                wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                    "Wakelock");
            final ViewHolder viewHolder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.assigned_room_row_new_new, parent, false);
            viewHolder.occupiedImageView = (ImageView)rowView.findViewById(R.id.occupiedImageView);
            viewHolder.btnCamera = (ImageView)rowView.findViewById(R.id.cemraImageView);
            viewHolder.roomNo = (TextView) rowView.findViewById(R.id.roomNo);
            viewHolder.roomName = (TextView)rowView.findViewById(R.id.roomNoTextView);
            viewHolder.roomType = (TextView)rowView.findViewById(R.id.roomTypeTextView);
            viewHolder.roomStatus = (TextView)rowView.findViewById(R.id.roomStatusTextView);
            viewHolder.timer = (TextView)rowView.findViewById(R.id.timerTextView);
            viewHolder.occupiedViewRelativelayout = (RelativeLayout)rowView.findViewById(R.id.occupiedViewRelativelayout);
            viewHolder.btnStart = (ImageView)rowView.findViewById(R.id.startImageView);
            viewHolder.btnQuickInspe = (ImageView)rowView.findViewById(R.id.quickInspImageView);
            // Any saved "en" value other than "en" takes texts from the localization properties
            // file; an IOException only logs and leaves the label as the layout set it.
            if (!AppSharedPreference.getString("en", "", context).equals("en")) {
                try {
                    viewHolder.roomNo.setText(RoomCheckerApplication.getProperty("all_rooms.room_number", RoomCheckerApplication.getLocalizationFile()));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            else {
                viewHolder.roomNo.setText(context.getString(R.string.room));
            }
            viewHolder.occupied_click_view_do_not_disturb_image = (TextView)rowView.findViewById(R.id.occupied_click_view_do_not_disturb_image);
            viewHolder.occupied_click_view_occupied_btn = (TextView)rowView.findViewById(R.id.occupied_click_view_occupied_btn);

            if (!AppSharedPreference.getString("en", "", context).equals("en")) {
                try {
                    viewHolder.occupied_click_view_do_not_disturb_image.setText(RoomCheckerApplication.getProperty("all_rooms.occupied.do_not_disturb", RoomCheckerApplication.getLocalizationFile()));
                    viewHolder.occupied_click_view_occupied_btn.setText(RoomCheckerApplication.getProperty("all_rooms.occupied.occupied_status", RoomCheckerApplication.getLocalizationFile()));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            else {
                viewHolder.occupied_click_view_do_not_disturb_image.setText(context.getString(R.string.mark_as_n_do_not_disturb));
                viewHolder.occupied_click_view_occupied_btn.setText(context.getString(R.string.mark_as_n_occupied));
            }

            // The listener flips its own copy, set again whenever the panel is drawn open.
            occupiedLocal = occupiedf;
            // The tag carries the row's item so the listener can read its room id.
            viewHolder.occupied_click_view_occupied_btn.setTag(rowItem);
            viewHolder.occupied_click_view_occupied_btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    RoomCheckerApplication globalVariable = (RoomCheckerApplication)context;
                    String occupiedvar;
                    isRoomInfoClick = false;
                    // Any non-null value other than "false" counts as set, so a tap clears it;
                    // null or "false" sets it. For example, "true" writes "false" and turns the
                    // button green with the "mark as occupied" text.
                    if(occupiedLocal!=null && !occupiedLocal.equals("false")) {
                        occupiedvar = "false";
                        occupiedLocal = "false";
                        viewHolder.occupied_click_view_occupied_btn.setBackgroundResource(R.drawable.rectangledrawable_green);

                        if (!AppSharedPreference.getString("en", "", context).equals("en")) {
                            try {
                                viewHolder.occupied_click_view_occupied_btn.setText(RoomCheckerApplication.getProperty("all_rooms.occupied.occupied_status", RoomCheckerApplication.getLocalizationFile()));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        else {
                            viewHolder.occupied_click_view_occupied_btn.setText(context.getString(R.string.mark_as_n_occupied));
                        }
                    }
                    else{
                        occupiedvar = "true";
                        occupiedLocal = "true";
                        viewHolder.occupied_click_view_occupied_btn.setBackgroundResource(R.drawable.rectangledrawable_maroon);

                        if (!AppSharedPreference.getString("en", "", context).equals("en")) {
                            try {
                                viewHolder.occupied_click_view_occupied_btn.setText(RoomCheckerApplication.getProperty("all_rooms.occupied.occupied_status_selected", RoomCheckerApplication.getLocalizationFile()));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        else {
                            viewHolder.occupied_click_view_occupied_btn.setText(context.getString(R.string.un_mark_as_n_occupied));
                        }
                    }

                    AssigenedRoomPojo row = (AssigenedRoomPojo) v.getTag();
                    // Stores the new flag with the logged-in user; the last argument selects the
                    // occupied flag, and the DND listener below passes "dnd".
                    db.dndUpdate(occupiedvar, globalVariable.getUserLoggedIn(), row.getRoomId(), "occupied");
                }
            });

            dndfLocal=dndf;
            viewHolder.occupied_click_view_do_not_disturb_image.setTag(rowItem);
            viewHolder.occupied_click_view_do_not_disturb_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RoomCheckerApplication globalVariable = (RoomCheckerApplication)context;
                    String dndvar;
                    isRoomInfoClick = false;
                    // Same toggle rule as the occupied button: null or "false" becomes "true" and
                    // maroon, anything else becomes "false" and green.
                    if (dndfLocal != null && !dndfLocal.equals("false")) {
                        dndvar = "false";
                        dndfLocal = "false";
                        viewHolder.occupied_click_view_do_not_disturb_image.setBackgroundResource(R.drawable.rectangledrawable_green);

                        if (!AppSharedPreference.getString("en", "", context).equals("en")) {
                            try {
                                viewHolder.occupied_click_view_do_not_disturb_image.setText(RoomCheckerApplication.getProperty("all_rooms.occupied.do_not_disturb", RoomCheckerApplication.getLocalizationFile()));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        else {
                            viewHolder.occupied_click_view_do_not_disturb_image.setText(context.getString(R.string.mark_as_n_do_not_disturb));
                        }
                    } else {
                        dndvar = "true";
                        dndfLocal = "true";
                        viewHolder.occupied_click_view_do_not_disturb_image.setBackgroundResource(R.drawable.rectangledrawable_maroon);

                        if (!AppSharedPreference.getString("en", "", context).equals("en")) {
                            try {
                                viewHolder.occupied_click_view_do_not_disturb_image.setText(RoomCheckerApplication.getProperty("all_rooms.occupied.do_not_disturb_selected", RoomCheckerApplication.getLocalizationFile()));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        else {
                            viewHolder.occupied_click_view_do_not_disturb_image.setText(context.getString(R.string.remove_n_do_not_disturb));
                        }
                    }
                    AssigenedRoomPojo row = (AssigenedRoomPojo) v.getTag();
                    db.dndUpdate(dndvar, globalVariable.getUserLoggedIn(), row.getRoomId(), "dnd");
                }
            });

            // Opens or closes this row's panel. Tapping closed row A while B is open marks B
            // closed and A open, and notifyDataSetChanged redraws both rows with the new
            // visibility.
            viewHolder.occupiedImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if( !rowItem.isViewWillOpen() ) {
                        if(currentSelectedRoom!=null) {
                            currentSelectedRoom.setIsViewWillOpen(false);
                        }
                        currentSelectedRoom = rowItem;
                        rowItem.setIsViewWillOpen(true);
                    }
                    else  {
                        currentSelectedRoom = rowItem;
                        rowItem.setIsViewWillOpen(false);
                    }
                    // Lets the next redraw refresh the door icons, which the flag toggles
                    // suppress.
                    isRoomInfoClick = true;
                    notifyDataSetChanged();
                }
            });
            viewHolder.btnQuickInspe.setOnClickListener( new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Replaces the main container with a quick-inspect screen for this room,
                    // passing the room name, the logged-in staff name and a marker of where it was
                    // opened from.
                    QuickInspectFragment fragment = new QuickInspectFragment();
                    Bundle bundle=new Bundle();
                    bundle.putString("roomName", rowItem.getRoomName());
                    bundle.putString("staff", getStaffName());
                    bundle.putString("from", "AssignedRoomAdapter");
                    fragment.setArguments(bundle);
                    FragmentManager fragmentManager = mSlideMenu.getFragmentManager();
                    fragmentManager.beginTransaction().replace(R.id.container, fragment).commit();
                }
            });

            viewHolder.btnCamera.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Remembers which camera button to fill once the captured image returns, and
                    // publishes the room id in a static field for the capture flow in the
                    // fragment.
                    mImageView = viewHolder.btnCamera;
                    // The room id is found by the name shown in the row, which getView rewrites on
                    // every call.
                    String roomId = db.getRoomIdByName(viewHolder.roomName.getText().toString());
                    RoomCheckerApplication.roomId = roomId;
                    if(assignedRoomFragment!=null) {
                        assignedRoomFragment.captureImage();
                    }
                }
            });

            // One button with three outcomes: start when no room is being timed, stop when this
            // room is the one being timed, otherwise a toast naming the room in progress.
            viewHolder.btnStart.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        String roomId = db.getRoomIdByName(viewHolder.roomName.getText().toString());

                        // Starting needs both maps empty, so only one room is timed at a time. For
                        // example, with room 12 running, a tap on room 14 finds 14 missing but
                        // size 1 and falls to the in-progress toast.
                        if(!RoomCheckerApplication.threadMap.containsKey(roomId) &&
                                RoomCheckerApplication.threadMap.size()==0) {
                            String startTime = DateTimeMehods.currentDateTime();
                            // A null or empty start time writes nothing and asks the user to tap
                            // again.
                            if (startTime != null && !"".equals(startTime)) {
                                // The timer starts only when the update changed a row (result
                                // above zero); startTimeTest is called regardless of the result.
                                int result = db.updateStartTime(startTime, roomId);
                                db.startTimeTest(roomId);
                                if (result > 0) {
                                    // A fresh start counts from zero elapsed seconds.
                                    updateTimerThread = new UpdateTimerThread(viewHolder.timer, 0);
                                    customHandler = new Handler(context.getMainLooper());
                                    viewHolder.btnStart.setImageResource(R.drawable.timer_stop_button);
                                    RoomCheckerApplication.roomNo = viewHolder.roomName.getText().toString();
                                    // Both maps are filled under the same room id; the stop branch
                                    // reads each by that id.
                                    RoomCheckerApplication.handlerMap.put(roomId, customHandler);
                                    RoomCheckerApplication.threadMap.put(roomId, updateTimerThread);
                                    customHandler.postDelayed(updateTimerThread, 0);
                                    wakeLock.acquire();
                                }
                            } else {
                                ToastUtils.showToast(context, " Tap again to start");
                            }
                        }
                        else if(RoomCheckerApplication.threadMap.containsKey(roomId)) {
                            int result = db.updateRoomStatus(DateTimeMehods.currentDateTime(), globalVariable.getUserLoggedIn(), roomId);
                            if (result > 0) {
                                UpdateTimerThread thread = RoomCheckerApplication.threadMap.get(roomId);
                                Handler handler = RoomCheckerApplication.handlerMap.get(roomId);
                                // Removing the runnable from the handler it was posted on ends its
                                // self-reposting loop.
                                handler.removeCallbacks(thread);
                                viewHolder.btnStart.setBackgroundResource(R.drawable.rectangledrawable_gray);
                                viewHolder.btnStart.setImageResource(R.drawable.timer_done_button);
                                viewHolder.btnStart.setEnabled(false);
                                // Shows the room's status-type name; when that is empty, the
                                // status type used for a cleaned room is shown instead.
                                String roomStatus = getRoomStatsName(roomId);
                                if(TextUtils.isEmpty(roomStatus)) {
                                    roomStatus = db.getRoomStatusTypeForClean();
                                }
                                if(roomStatus!=null && !roomStatus.equals("")){viewHolder.roomStatus.setText(roomStatus);}
                                // The final time is reformatted from the stored elapsed seconds
                                // rather than taken from the live count.
                                viewHolder.timer.setText(refreshTimer(roomId));
                                // Clearing both maps and roomNo lets any room start next.
                                RoomCheckerApplication.handlerMap.clear();
                                RoomCheckerApplication.threadMap.clear();
                                RoomCheckerApplication.roomNo = "";
                                // Releasing an unheld reference-counted wake lock throws, hence
                                // the isHeld check.
                                if (wakeLock.isHeld())
                                    wakeLock.release();
                            } else {
                                ToastUtils.showToast(context, " Tap again to stop");
                            }
                        }
                        else {
                            ToastUtils.showToast(context, RoomCheckerApplication.roomNo + ",  cleaning in-progress.");
                        }
                    }catch(Exception e) {
                        ToastUtils.showToast(context, ""+e.getCause());
                    }
                }
            });

            // Draws a saved photo on the camera button at full size; a decode error is only
            // logged.
            if(rowItem.getImagePath()!=null    && !"".equals(rowItem.getImagePath()))
            {
                Bitmap theImage;

                try {
                    BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                    theImage = BitmapFactory.decodeFile(rowItem.getImagePath(), bmOptions);
                    viewHolder.btnCamera.setImageBitmap(theImage);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }

            }

            // A finished room shows the done icon and cannot be started again.
            if(rowItem.isCleaningStarted()) {
                viewHolder.btnStart.setImageResource(R.drawable.timer_done_button);
                viewHolder.btnStart.setEnabled(false);
            }
            // Resumes a running timer when the list is rebuilt, with elapsed seconds computed from
            // the stored start time to now; a start ten minutes ago gives 600, so the count
            // resumes at 00:10:00.
            if(rowItem.isCleaningInProgress()) {
                long elapsedTime =  db.calculateElapsedTime(DateTimeMehods.currentDateTime(), rowItem.getRoomId());
                // Existing handler and runnable fields are reused when set; a reused runnable
                // keeps the TextView and offset it was built with.
                if(customHandler==null) {
                    customHandler = new Handler(context.getMainLooper());
                }
                if(updateTimerThread==null) {
                    updateTimerThread = new UpdateTimerThread(viewHolder.timer, elapsedTime);
                }
                viewHolder.btnStart.setImageResource(R.drawable.timer_stop_button);
                viewHolder.btnStart.setEnabled(true);
                RoomCheckerApplication.roomNo = rowItem.getRoomName();
                // The runnable of an earlier list stops, so stop can cancel the one still ticking.
                if (RoomCheckerApplication.threadMap.containsKey(rowItem.getRoomId()))
                    RoomCheckerApplication.handlerMap.get(rowItem.getRoomId()).removeCallbacks(RoomCheckerApplication.threadMap.get(rowItem.getRoomId()));
                // Recorded under the room id so the stop branch finds the runnable now ticking.
                RoomCheckerApplication.handlerMap.put(rowItem.getRoomId(), customHandler);
                RoomCheckerApplication.threadMap.put(rowItem.getRoomId(), updateTimerThread);
                customHandler.postDelayed(updateTimerThread, 0);
                // The lock is reference-counted, so a second acquire would need a second release;
                // acquiring only when free keeps the count at one.
                if (!wakeLock.isHeld())
                    wakeLock.acquire();
            }

            rowView.setTag(viewHolder);
        }

        // From here on, runs for new and recycled rows alike.
        ViewHolder viewHolder = (ViewHolder)rowView.getTag();
        viewHolder.roomName.setText(list.get(position).getRoomName());
        viewHolder.roomType.setText(list.get(position).getRoomType());
        // For a finished room with no stored status, the cleaned status type from the database is
        // shown; otherwise the item's own status is used.
        if (rowItem.isCleaningStarted()) {
            String roomStatus = null;
            if(TextUtils.isEmpty(list.get(position).getRoomStatus())) {
                roomStatus = db.getRoomStatusTypeForClean();
            }
            if(roomStatus!=null && !roomStatus.equals("")){viewHolder.roomStatus.setText(roomStatus);}
            else if(!TextUtils.isEmpty(list.get(position).getRoomStatus()))
                viewHolder.roomStatus.setText(list.get(position).getRoomStatus());
        }
        else if(!TextUtils.isEmpty(list.get(position).getRoomStatus()))
            viewHolder.roomStatus.setText(list.get(position).getRoomStatus());
        // A room being timed always shows the item's status, overriding the text chosen above even
        // when it is empty.
        if(rowItem.isCleaningInProgress())
            viewHolder.roomStatus.setText(list.get(position).getRoomStatus());
        // "00:00:00" keeps the text already shown, such as a live count, and any other value
        // replaces it; getTimer must not return null.
        viewHolder.timer.setText(list.get(position).getTimer().equals("00:00:00")?viewHolder.timer.getText() :list.get(position).getTimer());
        if ( rowItem.isViewWillOpen()) {
            viewHolder.occupiedViewRelativelayout.setVisibility(View.VISIBLE);
            // Also reloads occupiedf and dndf for this room; the toggles flip from these values.
            String DStatus = dndStatusUpdating(rowItem.getRoomId());
            occupiedLocal = occupiedf;
            dndfLocal = dndf;
            // "B" means neither flag is "true"; the panel buttons are then left as last drawn
            // rather than restyled.
            if (!DStatus.equals("B")) {
                if (occupiedf != null && occupiedf.equals("true")) {
                    viewHolder.occupied_click_view_occupied_btn.setBackgroundResource(R.drawable.rectangledrawable_maroon);
                    if (!AppSharedPreference.getString("en", "", context).equals("en")) {
                        try {
                            viewHolder.occupied_click_view_occupied_btn.setText(RoomCheckerApplication.getProperty("all_rooms.occupied.occupied_status_selected", RoomCheckerApplication.getLocalizationFile()));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    else {
                        viewHolder.occupied_click_view_occupied_btn.setText(context.getString(R.string.un_mark_as_n_occupied));
                    }
                } else {
                    viewHolder.occupied_click_view_occupied_btn.setBackgroundResource(R.drawable.rectangledrawable_green);
                    if (!AppSharedPreference.getString("en", "", context).equals("en")) {
                        try {
                            viewHolder.occupied_click_view_occupied_btn.setText(RoomCheckerApplication.getProperty("all_rooms.occupied.occupied_status", RoomCheckerApplication.getLocalizationFile()));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    else {
                        viewHolder.occupied_click_view_occupied_btn.setText(context.getString(R.string.mark_as_n_occupied));
                    }
                }

                if (dndf != null && dndf.equals("true")) {
                    viewHolder.occupied_click_view_do_not_disturb_image.setBackgroundResource(R.drawable.rectangledrawable_maroon);
                    if (!AppSharedPreference.getString("en", "", context).equals("en")) {
                        try {
                            viewHolder.occupied_click_view_do_not_disturb_image.setText(RoomCheckerApplication.getProperty("all_rooms.occupied.do_not_disturb_selected", RoomCheckerApplication.getLocalizationFile()));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    else {
                        viewHolder.occupied_click_view_do_not_disturb_image.setText(context.getString(R.string.remove_n_do_not_disturb));
                    }
                } else {
                    viewHolder.occupied_click_view_do_not_disturb_image.setBackgroundResource(R.drawable.rectangledrawable_green);
                    if (!AppSharedPreference.getString("en", "", context).equals("en")) {
                        try {
                            viewHolder.occupied_click_view_do_not_disturb_image.setText(RoomCheckerApplication.getProperty("all_rooms.occupied.do_not_disturb", RoomCheckerApplication.getLocalizationFile()));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    else {
                        viewHolder.occupied_click_view_do_not_disturb_image.setText(context.getString(R.string.mark_as_n_do_not_disturb));
                    }
                }
            }
            // The bottom listener fires only when the last row is drawn with its panel open.
            if(position==(getCount()-1)) {
                onBottomReacheLisetener.onReachBottom();
            }
        }
        else {
            viewHolder.occupiedViewRelativelayout.setVisibility(View.GONE);
        }

        // Green door when checkDndStatus returns "B", red otherwise; skipped after a flag toggle
        // until the door icon is tapped again.
        if(isRoomInfoClick==true) {
            String DStatus = db.checkDndStatus(rowItem.getRoomId());
            if (DStatus.equals("B"))
                viewHolder.occupiedImageView.setImageResource(R.drawable.door_green_icon);
            else
                viewHolder.occupiedImageView.setImageResource(R.drawable.door_red_icon);
        }
        return rowView;
    }

    /**
     * This method returns the room status name by room id.
     * @param room_no
     */
    private String getRoomStatsName(String room_no) {
        // Returns the first column of the last cursor row, or "" when the room has none; the
        // cursor is closed on both branches.
        String roomStatus="";
        Cursor c = db.getRoomStatusTypeNameByRoomId(room_no);
        if(c.getCount()>0) {
            while(c.moveToNext()) {
                roomStatus = c.getString(0);
            }
            c.close();
        }
        else {
            c.close();
        }
        return roomStatus;
    }

    /**
     * This method returns String staff name by user id
     */
    private String getStaffName() {
        // Looks up the display name of the logged-in user for the quick-inspect screen.
        return db.getLoggedInUserById(RoomCheckerApplication.getInstance().getUserLoggedIn());
    }

    /**
     * This is called to update the room image in the list.
     * @param image
     */
    public void refreshImage(byte[] image){
        // Decodes the image bytes at full size into the last tapped camera button; any exception,
        // including a null mImageView, is caught and logged.
        try {
            ByteArrayInputStream imageStream = new ByteArrayInputStream(image);
            Bitmap theImage= BitmapFactory.decodeStream(imageStream);
            mImageView.setImageBitmap(theImage);
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method updates the image of the currently selected row directly
     * @param file is the image file which will be decoded and set in the imageview
     */
    public void updateImage(File file)
    {
        // inSampleSize 2 halves width and height, so a 4000x3000 photo decodes as 2000x1500; there
        // is no try here, so a null mImageView throws to the caller.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inSampleSize=2;
        Bitmap bm = BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
        mImageView.setImageBitmap(bm);
    }
    /**
     * Return the number of types of Views that will be created by getView.
     */
    @Override
    public int getViewTypeCount() {
        // One view type per row, paired with getItemViewType returning the position itself, which
        // stays within 0 to getCount()-1.
        return getCount();
    }
    /**
     * Get the type of View that will be created by getView for the specified item.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Caches the row's child views so rebinding skips findViewById; it is stored as the row view's
     * tag.
     */
    private static class ViewHolder {
        ImageView btnStart;
        ImageView occupiedImageView;
        ImageView btnQuickInspe;
        TextView occupied_click_view_occupied_btn;
        RelativeLayout occupiedViewRelativelayout;
        ImageView btnCamera;
        TextView occupied_click_view_do_not_disturb_image;
        private TextView roomNo;
        private TextView roomName;
        private TextView roomType;
        private TextView roomStatus;
        private TextView timer;
    }

    /**
     * Formats the stored elapsed time of a room as hh:mm:ss.
     * @param roomId is room id of respective room.
     */
    private String refreshTimer(String roomId) {
        // Splits stored seconds into hours, minutes and seconds; 3725 gives 62 minutes, so 1 hour,
        // 2 minutes, 5 seconds, "01:02:05". Zero or less shows "00:00:00".
        String timerText = "";
        long elapsedTime = db.getElapsedTime(roomId);
        if(elapsedTime >0) {
            long mins = elapsedTime/60;
            long hour = mins/60;
            long secs= elapsedTime%60;
            mins = mins % 60;
            timerText = String.format("%02d",hour)+":"+String.format("%02d",mins)+":"+String.format("%02d",secs);
        }
        else
            timerText = "00:00:00";
        return timerText;
    }

    /**
     * This method return the status of room according to specific conditions.
     * @param room_no is for current room
     */
    private String dndStatusUpdating(String room_no) {
        // Fills occupiedf and dndf from the last cursor row, or "false" for both when the room has
        // none, then returns "D" if either is "true" and "B" otherwise.
        String DStatus;
        Cursor c =    db.getOccDndByRoomId(room_no);
        while(c.moveToNext()) {
            occupiedf = c.getString(0);
            dndf = c.getString(1);
        }
        if(c==null || c.getCount()==0)
        {
            occupiedf = "false";
            dndf = "false";
        }
        c.close();
        // For example, occupied "false" and dnd "true" give "D".
        if((occupiedf!=null  && occupiedf.equals("true")) || (dndf!=null && dndf.equals("true")))
            DStatus = "D";
        else
            DStatus="B";
        return DStatus;
    }

    /**
     * Runnable that shows elapsed time as hh:mm:ss: seconds since construction on the uptime clock
     * plus an offset in seconds from a resumed start. timeSwapBuff stays zero throughout the shown
     * code.
     */
    public class UpdateTimerThread implements Runnable {
        long timeInMilliseconds = 0L;
        long timeSwapBuff = 0L;
        long updatedTime = 0L;
        long elapsedTime = 0L;
        private long startTime = 0L;
        TextView timerView;

        UpdateTimerThread(TextView timerView, long elapsedTime) {
            this.timerView = timerView;
            // uptimeMillis stops during deep sleep, which the partial wake lock keeps the CPU out
            // of while timing.
            this.startTime = SystemClock.uptimeMillis();
            this.elapsedTime = elapsedTime;
        }
        @Override
        public void run() {
            // Example: 65,000 ms since construction plus a 600 s offset gives 665 s, so 11 minutes
            // 5 seconds and 0 hours, "00:11:05".
            timeInMilliseconds = SystemClock.uptimeMillis() - startTime;
            updatedTime = timeSwapBuff + timeInMilliseconds;
            long secs = (int) (updatedTime / 1000) + elapsedTime;
            long mins = secs / 60;
            secs = secs % 60;
            long hour = mins/60;
            mins = mins % 60;
            timerView.setText(String.format("%02d",hour) + ":"
                    + String.format("%02d",mins) + ":"
                    + String.format("%02d",secs));
            // Reposts itself with no delay on the adapter's current customHandler; the stop button
            // ends the loop by removing it from the handler stored in handlerMap.
            customHandler.postDelayed(this, 0);
        }
    }
}
