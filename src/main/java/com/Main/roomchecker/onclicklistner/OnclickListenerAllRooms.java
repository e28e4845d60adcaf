/*
 * Handles a tap on one control in a row of the list backed by AllRoomAdapter, with the action
 * picked by the image tag given at construction. "inspect" stores the room in the application
 * object and replaces the container with an ItemListFragment. Other tags toggle panel flags held
 * on the adapter, record the tapped row and redraw the list.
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
import com.Main.roomchecker.adapter.AllRoomAdapter;
import com.Main.roomchecker.application.RoomCheckerApplication;
import com.Main.roomchecker.ui.fragment.AllRoomFragment;
import com.Main.roomchecker.ui.fragment.ItemListFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OnclickListenerAllRooms implements View.OnClickListener {

	private String image;
	private int pos;
	private ListView lv;
	private AllRoomFragment fragment;

	/**
	 * roomTypeId may be overwritten on each click by getCurrentRoomTypeId, so the constructor
	 * value is only a fallback.
	 */
	private String roomId, roomTypeId;
	/**
	 * Rows as maps keyed by "roomId" and "roomTypeId"; the constructor swaps this empty default
	 * for the caller's list.
	 */
	List<Map<String, String>> listRealData = new ArrayList<Map<String, String>>();

	public OnclickListenerAllRooms(String image, int position, ListView listView,
			AllRoomFragment fragment, ViewGroup parent,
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

	public OnclickListenerAllRooms() {
	}

	@Override
	public void onClick(View v) {
		RoomCheckerApplication globalVariable = (RoomCheckerApplication) fragment
				.getActivity().getApplicationContext();
		// Must precede the inspect branch so the stored type and the Bundle match roomId.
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
			// Arguments are set before commit so the new fragment can read them when it starts.
			myFragment.setArguments(arg);

			fragmentTransaction.replace(R.id.container, myFragment);
			fragmentTransaction.commit();
		} else {

			// the clicked view sits four levels below the list
			ListView listView = ((ListView) v.getParent().getParent()
					.getParent().getParent());
			AllRoomAdapter adapt = null;
			// When the list has no adapter set, the click ends here with no flag changed.
			if (listView != null) {
				adapt = (AllRoomAdapter) listView.getAdapter();
				if (adapt == null) {
					return;
				}
			}

			// Tapping the row tapped last closes an open panel, and any other tap opens it.
			// Example: lastTappedPosition is 2 and the issue panel is open. Tapping row 2 closes it, and
			// tapping row 4 keeps it open for row 4.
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
				// Any tag other than occupied or issue, clean included, toggles the info panel
				// flag.
				if (adapt.isViewOpenInfo) {
					if (adapt.lastTappedPosition == pos) {
						adapt.isViewOpenInfo = false;
					} else {
						adapt.isViewOpenInfo = true;
					}
				} else {
					adapt.isViewOpenInfo = true;
				}

				// A clean tap also toggles isCleanOpen by the same rule.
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

			// Recorded after the toggles, since they compare pos with the previous
			// lastTappedPosition; recording first would make every open panel close.
			adapt.selectedItem = pos;
			adapt.imageSelected = image;
			adapt.lastTappedPosition = pos;
			// Redraws visible rows so they read the updated adapter flags.
			lv.invalidateViews();
		}
	}

	/**
	 * Takes the roomTypeId of the first row whose roomId equals this listener's roomId. With no
	 * match or an empty list, the field is left as is; roomId must be non-null.
	 */
	private void getCurrentRoomTypeId() {
		for (int i = 0; i < listRealData.size(); i++) {
			if (roomId.equals(listRealData.get(i).get("roomId"))) {
				roomTypeId = listRealData.get(i).get(
						"roomTypeId");
				break;
			}
		}
	}
}
