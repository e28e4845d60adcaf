/*
 * Lets the user pick a different location from the database and start a sync for it. onCreateView
 * labels the dialog from the property file and shows the current location's name. It then loads
 * every location id, drops the current one and passes the remaining names to MyAdapter in cursor
 * order. The Change button calls SlideMenuActivity.masterCallSync only when currentLocationId
 * differs from the stored locationId. Cancel and the Back key close the dialog and call
 * requestValidation.resumeSyncProcces.
 */
package com.Main.roomchecker.ui.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.Main.roomchecker.R;
import com.Main.roomchecker.application.RoomCheckerApplication;
import com.Main.roomchecker.database.dbQuery;
import com.Main.roomchecker.mRecyler.MyAdapter;
import com.Main.roomchecker.ui.activity.SlideMenuActivity;
import com.Main.roomchecker.utils.SimpleDividerItemDecoration;
import com.Main.roomchecker.utils.StringUtils;
import com.Main.roomchecker.utils.ToastUtils;
import com.Main.roomchecker.utils.Utils;
import com.Main.roomchecker.utils.requestValidation;

import java.util.ArrayList;

/**
 * Dialog that lets the user switch to another location.
 */

public class LocationDialogFragment extends DialogFragment {
    public dbQuery dbq = new dbQuery();
    MyAdapter myAdapter;
    private RecyclerView recyclerView;
    private TextView btnChange;
    private TextView btn_cancel;
    /**
     * Starts as the stored locationId; the Change button acts only once the two differ.
     */
    String currentLocationId;
    TextView currentLocationTextView;
    private TextView currentLocationLabelTextView;
    private TextView selectLocationLabelTextView;
    /**
     * Location ids in cursor order. After the current id is removed, index i here matches index i
     * of fianlLocList.
     */
    private ArrayList<String> itemLocationId = new ArrayList<String>();
    private ArrayList<String> fianlLocList = new ArrayList<String>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Called before the layout is added, because Window.requestFeature must come before any
        // content.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View rootView = inflater.inflate(R.layout.frag_loc_layout, container);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        btnChange = (TextView) rootView.findViewById(R.id.btnChange);
        btn_cancel = (TextView) rootView.findViewById(R.id.btn_cancel);
        currentLocationTextView = (TextView) rootView.findViewById(R.id.currentLocationTextView);
        currentLocationLabelTextView = (TextView) rootView.findViewById(R.id.currentLocationLabelTextView);
        selectLocationLabelTextView = (TextView) rootView.findViewById(R.id.selectLocationLabelTextView);
        // An empty string when no locationId is stored.
        currentLocationId = RoomCheckerApplication.getInstance().loginPreferences.getString("locationId", "");
        currentLocationTextView.setText(StringUtils.firstLetterToUpperCase(dbq.getLocationName(currentLocationId)));

        setPropertyRelatedinfo();
        loadLocationIds();

        // Removes only the first matching id, which leaves the current location out of the
        // choices.
        itemLocationId.remove(currentLocationId);

        Log.d("itemlocationsize", String.valueOf(itemLocationId.size()));
        // Each remaining id is turned into its name with one database lookup per location.
        for (int i = 0; i < itemLocationId.size(); i++) {
            String locationName = dbq.getLocationName(itemLocationId.get(i));
            fianlLocList.add(locationName);
        }
        myAdapter = new MyAdapter(getActivity(), fianlLocList);
        recyclerView.setAdapter(myAdapter);
        recyclerView.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
        btnChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click does nothing once the dialog is no longer attached to an activity.
                if (getActivity() != null)
                    if (!currentLocationId.equals(RoomCheckerApplication.getInstance().loginPreferences.getString("locationId", ""))) {
                        ((SlideMenuActivity) getActivity()).masterCallSync(currentLocationId);
                        // The dialog is dismissed only after masterCallSync returns.
                        getDialog().dismiss();
                    } else {
                        // Shown when the selection still equals the stored location.
                        ToastUtils.showToastAccordingPropertyFile(getActivity(), "change_location.select_any_location_for_change", "Please select any location for change");
                    }

            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
                // Cancel resumes the sync process after closing, the same as the Back key below.
                requestValidation.resumeSyncProcces();

            }
        });

        getDialog().setOnKeyListener(new Dialog.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode,
                                 KeyEvent event) {
                // Only the first Back event is handled, not auto-repeats, and returning true
                // consumes it so the dialog's default back handling does not also run.
                if ((keyCode == KeyEvent.KEYCODE_BACK)
                        && event.getRepeatCount() == 0) {
                    Dialog dialog = getDialog();
                    // The dialog may already be closed, so it is dismissed only while still
                    // showing.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    requestValidation.resumeSyncProcces();
                    return true;
                }
                // Other keys are left to the dialog's default handling.
                return false;
            }
        });

        return rootView;
    }

    /**
     * Appends every id from the cursor's first column into a field list. A second call without
     * clearing would add the ids twice.
     */
    public void loadLocationIds() {
        Cursor c = dbq.getCursorForLocationItem();
        while (c.moveToNext()) {
            itemLocationId.add(c.getString(0));
        }
        c.close();
    }

    private void setPropertyRelatedinfo() {
        // Each label is set from its property key, paired with a default text.
        Utils.setTextViewValueAccordingPropertyFile(getActivity(), "selectLocation", "Select Location", selectLocationLabelTextView);
        Utils.setTextViewValueAccordingPropertyFile(getActivity(), "change_location.current_location", "Current Location", currentLocationLabelTextView);
        Utils.setTextViewValueAccordingPropertyFile(getActivity(), "change", "Change", btnChange);
        Utils.setTextViewValueAccordingPropertyFile(getActivity(), "sync.button.cancel", "Cancel", btn_cancel);
    }
}
