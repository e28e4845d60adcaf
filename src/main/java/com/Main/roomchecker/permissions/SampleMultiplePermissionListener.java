/*
 * Passes Dexter's permission results on to MainActivity one permission at a time. For a checked
 * report, each granted permission is shown first and then each denied one, along with whether it
 * is permanently denied. When Dexter asks for a rationale, only the token goes to the activity,
 * which then continues or cancels the request through it; the list of requests is not used.
 */
package com.Main.roomchecker.permissions;

import com.Main.roomchecker.ui.activity.MainActivity;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

/**
 * Hands Dexter's answers to the login screen.
 */
public class SampleMultiplePermissionListener implements MultiplePermissionsListener {

	private final MainActivity activity;

	public SampleMultiplePermissionListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPermissionsChecked(MultiplePermissionsReport report) {
		for (PermissionGrantedResponse response : report.getGrantedPermissionResponses()) {
			activity.showPermissionGranted(response.getPermissionName());
		}
		for (PermissionDeniedResponse response : report.getDeniedPermissionResponses()) {
			activity.showPermissionDenied(response.getPermissionName(), response.isPermanentlyDenied());
		}
	}

	@Override
	public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
		activity.showPermissionRationale(token);
	}
}
