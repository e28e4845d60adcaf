/*
 * Runs one camera round trip per attempt. captureImage gives the camera a FileProvider URI to a
 * temporary file. onActivityResult then decodes that file with ZXing and compares the text with
 * RoomCheckerApplication.selectedRoom. The file and its URI are held in fields between the two
 * calls, so a result is only handled by the instance that started the capture. On a match,
 * openItemList moves the picture into app-private storage, records it for roomId through dbQuery,
 * sets the app-wide search and menu state, and replaces this fragment with ItemListFragment.
 */
package com.Main.roomchecker.ui.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.Main.roomchecker.R;
import com.Main.roomchecker.application.RoomCheckerApplication;
import com.Main.roomchecker.database.dbQuery;
import com.Main.roomchecker.utils.ToastUtils;
import com.Main.roomchecker.utils.Utils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * Scans the room's QR code before its inspection: a camera picture is taken and the code in it
 * read. The selected room's own code keeps the picture for the room and opens its item list; any
 * other code is refused and the screen stays. Back is asked by SlideMenuActivity.onKeyDown.
 */
public class ScannerFragment extends Fragment {
	/**
	 * Lets onActivityResult ignore results that belong to other requests.
	 */
	private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
	/**
	 * Holds the raw camera picture only until it has been checked. A matching picture is copied
	 * elsewhere, and a refused one is deleted.
	 */
	private String tempImagePath = Environment.getExternalStorageDirectory()
			.getPath() + "/RoomcheckerImages/Camera/";
	private String roomId, roomTypeId;
	/**
	 * Set by each captureImage call. onActivityResult reads and deletes whichever file the last
	 * capture created.
	 */
	private File file;
	private Uri imageUri;
	private SecureRandom random = new SecureRandom();
	private dbQuery dbq = new dbQuery();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_scanner, container, false);
		Bundle bundle = getArguments();
		// getArguments() must carry both strings. They are passed on unchanged to the database
		// update and to the item list.
		roomId = bundle.getString("roomId");
		roomTypeId = bundle.getString("roomTypeId");
		rootView.findViewById(R.id.scanner_camera_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				captureImage();
			}
		});
		// The camera opens at once; the button takes another picture after a refused one.
		if (savedInstanceState == null) {
			captureImage();
		}
		return rootView;
	}

	private void captureImage() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Without an app that answers ACTION_IMAGE_CAPTURE, startActivityForResult would fail. A
		// toast is shown instead, and no file is created.
		if (!Utils.isIntentWillbeHandle(getActivity().getApplicationContext(), intent)) {
			ToastUtils.showToast(getActivity(), Utils.getLanguageSpecificValue(getActivity(),
					"camera_message.camera_error", getString(R.string.camera_not_supported)));
			return;
		}
		File dir = new File(tempImagePath);
		// mkdirs returns false when the folder already exists; the result is not checked either
		// way.
		dir.mkdirs();
		// The time in milliseconds keeps the names of successive attempts apart.
		file = new File(dir, "QR_" + System.currentTimeMillis() + ".jpg");
		// The authority string must equal the provider authority declared in the manifest, or
		// getUriForFile throws IllegalArgumentException.
		imageUri = FileProvider.getUriForFile(getActivity(),
				"com.Main.roomchecker.roomcheckerProvider", file);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		// Lets the camera app write to the URI. setFlags replaces any flags the intent already
		// had.
		intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		startActivityForResult(intent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != CAMERA_CAPTURE_IMAGE_REQUEST_CODE) {
			return;
		}
		// On cancel or failure a toast is shown and the method returns before the deletion further
		// down, so the temporary file is left in place.
		if (resultCode != Activity.RESULT_OK) {
			ToastUtils.showToast(getActivity(), Utils.getLanguageSpecificValue(getActivity(),
					"camera_message.user_error", getString(R.string.user_cancelled_image_capture)));
			return;
		}
		try {
			String code = readQrCode(file);
			// Comparing in this order cannot throw when no code was read, because readQrCode
			// returns null in that case.
			if (code != null && code.equals(RoomCheckerApplication.selectedRoom.getQrCode())) {
				openItemList();
				// openItemList deletes the temporary file itself, so this return skips the delete
				// below.
				return;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		file.delete();
		ToastUtils.showToast(getActivity(), getString(R.string.invalid_qr_code));
	}

	/**
	 * The text of the QR code in the picture, or null when none can be read.
	 */
	private String readQrCode(File picture) {
		// decodeFile returns null when the file holds no image it can decode, for instance when
		// the camera wrote nothing.
		Bitmap bitmap = BitmapFactory.decodeFile(picture.getPath());
		if (bitmap == null) {
			return null;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// One ARGB int per pixel, row after row, with a stride of width. A 300×300 picture gives
		// 90,000 entries.
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		try {
			// RGBLuminanceSource turns the pixels into grey levels, and HybridBinarizer thresholds
			// them into black and white for QRCodeReader.
			return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
					new RGBLuminanceSource(width, height, pixels)))).getText();
		} catch (ReaderException e) {
			return null;
		}
	}

	/**
	 * Keeps the picture under the company and location folder as the room's scan, then opens the
	 * room's item list as its inspect icon does, with the picture's details.
	 */
	private void openItemList() throws IOException {
		RoomCheckerApplication globalVariable = (RoomCheckerApplication) getActivity()
				.getApplicationContext();
		// The id is a random number below 2^50 written in base 20, an underscore, then the current
		// time in milliseconds. The image name is that id plus ".jpg", so the name can always be
		// derived from the id.
		String qrCodeImageTempId = new BigInteger(50, random).toString(20) + "_" + System.currentTimeMillis();
		String qrCodeTempIdImageName = qrCodeImageTempId + ".jpg";
		// The folder is per company and per location under the app's internal files directory, so
		// each pair's pictures stay separate.
		File dir = new File(getActivity().getFilesDir().getPath() + "/RoomcheckerImages/"
				+ globalVariable.getCompanyId() + "/" + globalVariable.getLocationId());
		dir.mkdirs();
		String qrCodeImagePath = new File(dir, qrCodeTempIdImageName).getPath();
		// The copy is made from the camera URI, so it must happen before the line below deletes
		// the file that URI points to.
		RoomCheckerApplication.getInstance().grabImage(imageUri, new File(qrCodeImagePath));
		file.delete();
		// Stores the path, name and id for roomId. job15 in InspectionsTest reads these back from
		// roomState.
		dbq.updateQrCodeImageStatus(qrCodeImagePath, qrCodeTempIdImageName, qrCodeImageTempId, roomId);

		globalVariable.setSearchFlag("itemList");
		// setRoomName receives the room id as it stands.
		globalVariable.setRoomName(roomId);
		globalVariable.setRoomType(roomTypeId);
		RoomCheckerApplication.setMenuOption("room");
		RoomCheckerApplication.setMenuLockState("lock");

		Bundle bundle = new Bundle();
		bundle.putString("roomTypeId", roomTypeId);
		bundle.putString("roomId", roomId);
		// An empty query means the item list starts with no search filter.
		bundle.putString("query", "");
		bundle.putString("qrCodeImagePath", qrCodeImagePath);
		bundle.putString("qrCodeTempIdImageName", qrCodeTempIdImageName);
		bundle.putString("qrCodeImageTempId", qrCodeImageTempId);
		Fragment fragment = new ItemListFragment();
		fragment.setArguments(bundle);
		// replace is not added to the back stack, so Back on the item list does not bring the
		// scanner back through the fragment manager.
		getFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
	}
}
