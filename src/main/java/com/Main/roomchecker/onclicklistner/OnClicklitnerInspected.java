/*
 * Handles a tap on one control in a row of the list backed by InspectedRoomAdapter, with the
 * action chosen by the image tag given at construction. The "inspect" tag writes the room into the
 * application object and swaps the container for an ItemListFragment. Any other tag flips panel
 * flags on the adapter, records the tapped row and redraws the list.
 */
package com.Main.roomchecker.onclicklistner;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.Main.roomchecker.R;
import com.Main.roomchecker.adapter.InspectedRoomAdapter;
import com.Main.roomchecker.application.RoomCheckerApplication;
import com.Main.roomchecker.ui.fragment.InspectedRoomsFragment;
import com.Main.roomchecker.ui.fragment.ItemListFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OnClicklitnerInspected implements View.OnClickListener {

	/**
	 * Tag naming the tapped control; outside the inspect branch it is matched case-insensitively
	 * against occupied, issue and clean.
	 */
	private String image;
	private int pos;
	private ListView lv;
	private InspectedRoomsFragment fragment;
	private String roomId, roomTypeId;
	/**
	 * Rows as maps; getCurrentRoomTypeId reads their "roomId" and "roomTypeId" keys. The
	 * constructor replaces this empty default with the caller's list.
	 */
	List<Map<String, String>> listRealData = new ArrayList<Map<String, String>>();

	public OnClicklitnerInspected(String image, int position, ListView listView,
			InspectedRoomsFragment fragment, ViewGroup parent,
			List<Map<String, String>> listRealData, String roomId,
			String roomTypeId) {
		this.image = image;
		this.pos = position;
		this.lv = listView;
		this.fragment = fragment;
		this.listRealData = listRealData;
		this.roomId = roomId;
		this.roomTypeId = roomTypeId;
	}

	public OnClicklitnerInspected() {
	}

	@Override
	public void onClick(View v) {
		RoomCheckerApplication globalVariable = (RoomCheckerApplication) fragment
				.getActivity().getApplicationContext();
		// Runs before either branch so that the Bundle and the application object get the type
		// that matches roomId.
		getCurrentRoomTypeId();

		if (image == "inspect") {
			globalVariable.setSearchFlag("itemList");
			globalVariable.setRoomName(roomId);
			globalVariable.setRoomType(roomTypeId);
			RoomCheckerApplication.setMenuOption("room");
			RoomCheckerApplication.setMenuLockState("lock");

			Fragment myFragment = new ItemListFragment();

			FragmentManager fragmentManager = fragment.getFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();

			Bundle arg = new Bundle();
			arg.putString("roomTypeId", roomTypeId);
			arg.putString("roomId", roomId);
			arg.putString("query", "");
			// Arguments are attached before commit so the new fragment can read roomTypeId, roomId
			// and an empty query.
			myFragment.setArguments(arg);

			fragmentTransaction.replace(R.id.container, myFragment);
			fragmentTransaction.commit();
		} else {
			// the clicked view sits four levels below the list
			InspectedRoomAdapter adapt = (InspectedRoomAdapter) ((ListView) v
					.getParent().getParent().getParent().getParent())
					.getAdapter();

			// Each panel flag follows one rule. Tapping the row tapped last closes an open panel,
			// and any other tap opens it. Example: lastTappedPosition is 3 and the panel is open. Tapping
			// row 3 closes it, while tapping row 5 leaves it open, now for row 5.
			if (image.equalsIgnoreCase("occupied")) {
				if (adapt.isViewOpenOcc) {
					if (adapt.lastTappedPosition == pos) {
						adapt.isViewOpenOcc = false;
					} else {
						adapt.isViewOpenOcc = true;
					}
				} else {
					adapt.isViewOpenOcc = true;
				}
			} else if (image.equalsIgnoreCase("issue")) {
				if (adapt.isViewIssues) {
					if (adapt.lastTappedPosition == pos) {
						adapt.isViewIssues = false;
					} else {
						adapt.isViewIssues = true;
					}
				} else {
					adapt.isViewIssues = true;
				}
			} else {
				// Every tag that is neither occupied nor issue, clean included, toggles the info
				// panel flag.
				if (adapt.isViewOpenInfo) {
					if (adapt.lastTappedPosition == pos) {
						adapt.isViewOpenInfo = false;
					} else {
						adapt.isViewOpenInfo = true;
					}
				} else {
					adapt.isViewOpenInfo = true;
				}

				// A clean tap also toggles isCleanOpen by the same rule, so on that tag two flags
				// change at once.
				if (image.equalsIgnoreCase("clean")) {
					if (adapt.isCleanOpen) {
						if (adapt.lastTappedPosition == pos) {
							adapt.isCleanOpen = false;
						} else {
							adapt.isCleanOpen = true;
						}
					} else {
						adapt.isCleanOpen = true;
					}
				}
			}

			// These writes must follow the toggles, which compare pos with the previous
			// lastTappedPosition; setting it first would make every open panel close.
			adapt.selectedItem = pos;
			adapt.imageSelected = image;
			adapt.lastTappedPosition = pos;
			// Redraws the visible rows so they pick up the new adapter flags.
			lv.invalidateViews();
		}
	}

	/**
	 * Scans rows in order and keeps the roomTypeId of the first row whose roomId matches. With no
	 * match or an empty list, roomTypeId keeps its constructor value; roomId must be non-null
	 * because equals is called on it.
	 */
	private void getCurrentRoomTypeId() {
		for (int i = 0; i < listRealData.size(); i++) {
			if (roomId.equals(listRealData.get(i).get("roomId"))) {
				roomTypeId = listRealData.get(i).get("roomTypeId");
				break;
			}
		}
	}

}
