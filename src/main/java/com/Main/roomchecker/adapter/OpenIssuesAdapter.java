/*
 * Shows the open issues list, where each row is either a collapsed summary or an expanded view
 * with date, comments and a photo. The expanded view is used only for the row at selectedItem, and
 * only while isExpanded is true. Both views carry a resolve image that opens a confirm dialog; its
 * OK button calls update, which writes the issue and room state to the database and then swaps in
 * a new OpenIssuesFragment. The expanded view also lists the issue's image files into allFiles and
 * imagepaths, fields shared by all rows, and its photo opens a full-screen gallery over that list.
 * selectedItem and isExpanded are public and set from outside; this class only reads them.
 */
package com.Main.roomchecker.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.Main.roomchecker.R;
import com.Main.roomchecker.application.RoomCheckerApplication;
import com.Main.roomchecker.database.dbQuery;
import com.Main.roomchecker.pojo.OpenIssuesPojo;
import com.Main.roomchecker.preference.AppSharedPreference;
import com.Main.roomchecker.ui.fragment.OpenIssuesFragment;
import com.Main.roomchecker.utils.DateTimeMehods;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

//adapter for the open issues list and its expanded issue description view
@SuppressWarnings("boxing")
public class OpenIssuesAdapter extends ArrayAdapter<OpenIssuesPojo> {
	Context context;
	/**
	 * The row at selectedItem is drawn expanded only while isExpanded is true; -1 matches no row.
	 */
	public int selectedItem = -1;
	public Boolean isExpanded = false;
	/**
	 * Used both to turn a row's room id into a room name and to write the resolve updates.
	 */
	dbQuery dbq = new dbQuery();
	OpenIssuesFragment openIssuesFragment;
	FragmentManager fragmentManager;
	/**
	 * getOnClickView fills this from the expanded row's image folder and showImagesGallery reads
	 * it. It is cleared only when that folder has files, so otherwise it keeps the last paths
	 * listed.
	 */
	ArrayList<String> imagepaths = new ArrayList<>();
	
	public OpenIssuesAdapter(Context context,int resource, List<OpenIssuesPojo> items,OpenIssuesFragment openIssuesFragment,FragmentManager fragmentManager) {
		super(context,resource, items);
		this.context = context;
		this.openIssuesFragment = openIssuesFragment;
		this.fragmentManager = fragmentManager;
	}
	


	/**
	 * convertView is never reused. Each call builds a new row, and at most one position gets the
	 * expanded view.
	 */
	@Override
	@NonNull
	public View getView(int position,
			View convertView, @NonNull ViewGroup parent) {
		
		if(this.selectedItem == position && this.isExpanded)
			return getOnClickView(position,parent);
		else
			return getBaseView(position,parent);
	}
	
	
	/**
	 * Builds the collapsed row: room label, room name looked up by id, item, status, priority and
	 * the resolve image.
	 */
	public View getBaseView(final int position,ViewGroup parent) {
		
		final OpenIssuesPojo rowItem = getItem(position);
		LayoutInflater mInflater = (LayoutInflater)context.getSystemService
	      	      (Context.LAYOUT_INFLATER_SERVICE);
		View convertView = mInflater.inflate(R.layout.open_issues_item_row, null);
		final ViewHolder holder = new ViewHolder();
		
		holder.room_text = (TextView)convertView.findViewById(R.id.open_issues_room_text);
		holder.roomno = (TextView) convertView.findViewById(R.id.open_issues_room_no);
		holder.item = (TextView) convertView.findViewById(R.id.open_issues_item);
		holder.status = (TextView) convertView.findViewById(R.id.open_issues_status);
		holder.praority = (TextView) convertView.findViewById(R.id.open_issues_praority);
		holder.resolveImageView = (ImageView) convertView.findViewById( R.id.open_issues_image );
		convertView.setTag(holder);
		// Any stored language other than "en", including the empty default, reads the label from
		// the localization file. If that read throws, the label keeps the layout's text.
		String lan = AppSharedPreference.getString("en","",context);
		if(!lan.equals("en"))
		{
			//Set Text in selected language
			try {
				holder.room_text.setText(RoomCheckerApplication.getProperty("open_issues.room",RoomCheckerApplication.getLocalizationFile()));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		else{
			//set English as Default.
			holder.room_text.setText(context.getString(R.string.room));

		}
		//  Getting Room no  from rowItem
		holder.roomno.setText(dbq.getRoomNameById(rowItem.getRoom_no()));
		holder.item.setText(rowItem.getItem());
		holder.status.setText(rowItem.getStatus());
		holder.praority.setText(rowItem.getPraiorty());
		// The row item rides on the image's tag and the click handler reads it back from the
		// clicked view, so the dialog acts on that row's issue.
		holder.resolveImageView.setTag(rowItem);
		
		
		
		holder.resolveImageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					final OpenIssuesPojo rowItemBase = (OpenIssuesPojo) v.getTag();
					// The dialog is built on the fragment's activity, not on the adapter's
					// context.
					AlertDialog.Builder builder = new AlertDialog.Builder(openIssuesFragment.getActivity());

					String lan = AppSharedPreference.getString("en","",context);
					if(!lan.equals("en"))
					{
						//Set Text in selected language
						try {
							builder.setTitle(""+RoomCheckerApplication.getProperty("open_issues.note.resolve.title",RoomCheckerApplication.getLocalizationFile()));
							builder.setMessage(""+RoomCheckerApplication.getProperty("open_issues.note.resolve",RoomCheckerApplication.getLocalizationFile()));
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					else{
						//set English as Default.
						builder.setTitle(R.string.resolve_issue);
						builder.setMessage(R.string.are_you_sure_you_want_to_resolve_this_entry);
					}

					// Both labels start empty, so if reading the localization file throws, both
					// buttons show empty labels.
					String okButton = "";
					String cancelButton = "";
					if(!lan.equals("en"))
					{
						//Set Text in selected language
						try {
							okButton =  RoomCheckerApplication.getProperty("common.button.ok",RoomCheckerApplication.getLocalizationFile());
							cancelButton = RoomCheckerApplication.getProperty("common.button.cancel",RoomCheckerApplication.getLocalizationFile());
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					else{
						//set English as Default.
						okButton = context.getString(R.string.ok);
						cancelButton = context.getString(R.string.cancel);
					}
					// Only OK changes data: it resolves the issue by its temp id and room id. The
					// cancel handler does nothing, so the dialog just closes.
					builder.setPositiveButton(okButton,
							new DialogInterface.OnClickListener() {
					
									@Override
									public void onClick(DialogInterface dialog, int which) {
										update(rowItemBase.getTempId(),rowItemBase.getRoom_no());
									}
						});
								
					builder.setNegativeButton(cancelButton,
							new DialogInterface.OnClickListener() {
					
									@Override
									public void onClick(DialogInterface dialog, int which) {
									}
							});
					builder.setIcon(android.R.drawable.ic_dialog_alert);
						
					AlertDialog ad = builder.create();
					ad.show();
				}
				
			});
		return convertView;
	}	

	/**
	 * Holds the views of one row and is set as the row's tag. The collapsed row fills only the
	 * first five text fields and the resolve image; the expanded row fills every field.
	 */
	private class ViewHolder {
		TextView room_text,roomno,item,status,praority;
		ImageView photoImageView,resolveImageView;
		TextView dateTimeText,date_text,commentsText;
	}
	
	/**
	 * Writes the issue update first, then the room state, and only then replaces the fragment in
	 * R.id.container, so the new screen is built after both writes have run. The new
	 * OpenIssuesFragment gets the global search box value as "query" and isSearch false.
	 */
	private void update(String tempId, String roomId)
	{
		RoomCheckerApplication globalVariable = (RoomCheckerApplication) getContext().getApplicationContext();
		
		String allPass = "false";
		
		// Arguments go in the order updateOpenIssues expects: current time, logged-in user,
		// current time again, then the issue's temp id. currentDateTime is called twice, so the
		// two times may differ slightly.
		Object[] issueArgs = new Object[] { DateTimeMehods.currentDateTime(),
				globalVariable.getUserLoggedIn(), DateTimeMehods.currentDateTime(), tempId };
		dbq.updateOpenIssues(issueArgs); // Updating Issue
		// The room state gets the current time, the user, allPass as the string "false", the
		// room's inspection schedule date read from the database, and the room id last.
		final Object[] roomStateArgs = new Object[] {DateTimeMehods.currentDateTime(), globalVariable.getUserLoggedIn(),
				allPass, dbq.getRoomInspectionScheduleDate(roomId), roomId};
		dbq.updateOpenRoomState(roomStateArgs);
		
		Fragment fragment = new OpenIssuesFragment();
		Bundle bundle = new Bundle();
		bundle.putString("query", globalVariable.getAllOverSearchBoxValue());
		bundle.putBoolean("isSearch", false);
		fragment.setArguments(bundle);
		fragmentManager.beginTransaction().replace(R.id.container, fragment).commit();
	}

	/**
	 * Builds the expanded row. On top of the collapsed fields it adds the date label and value,
	 * the staff comments and the first stored photo.
	 */
	public View getOnClickView(int position ,ViewGroup parent) {
		final OpenIssuesPojo rowItem = getItem(position);
		LayoutInflater mInflater = (LayoutInflater)context.getSystemService
      	      (Context.LAYOUT_INFLATER_SERVICE);
		View convertView = mInflater.inflate(R.layout.open_issue_click_view, null);
		
		final ViewHolder holder = new ViewHolder();
		holder.room_text = (TextView)convertView.findViewById(R.id.open_issues_click_room_text);
		holder.roomno = (TextView) convertView.findViewById(R.id.open_issues_click_room_no);
		holder.item = (TextView) convertView.findViewById(R.id.open_issues_click_item);
		holder.status = (TextView) convertView.findViewById(R.id.open_issues_click_status);
		holder.praority = (TextView) convertView.findViewById(R.id.open_issues_click_praority);
		holder.resolveImageView = (ImageView) convertView.findViewById( R.id.open_issues_click_image );
		holder.date_text = (TextView)convertView.findViewById(R.id.open_issues_click_date_text);
		holder.dateTimeText = (TextView) convertView.findViewById(R.id.open_issues_click_date);
		holder.commentsText = (TextView) convertView.findViewById(R.id.open_issues_Staff_click_comments);
		holder.photoImageView = (ImageView) convertView.findViewById( R.id.open_issues_click_image1 );
		convertView.setTag(holder);
        RoomCheckerApplication globalVariable = (RoomCheckerApplication) context.getApplicationContext();
        // An issue's images sit under the app's files directory by company, location and temp id.
        // For example, company 3, location 7 and temp id "t1" give
        // <filesDir>/RoomcheckerImages/3/7/t1.
        File path = new File(context.getFilesDir().getPath()+"/RoomcheckerImages/"+globalVariable.getCompanyId()+"/"+globalVariable.getLocationId()+"/"+rowItem.getTempId());
		if(path.exists())
        {
        	// Every entry in the folder becomes a gallery path.
        	allFiles = path.listFiles();
			if(allFiles.length!=0){
				imagepaths.clear();
				for(int i=0;i<allFiles.length;i++){	
					imagepaths.add(allFiles[i].getPath());
				}
				// File.listFiles gives no fixed order, so which image becomes the thumbnail is not
				// set by this code.
				File f=new File(allFiles[0].getPath());
				// Picasso loads the file off the main thread and shows the empty-picture drawable
				// if loading fails.
				Picasso.with(context)
					.load(f)
					.error(R.drawable.ic_picture_empty)		
		            .into(holder.photoImageView);
				// The photo gets a click handler only when the folder has at least one file;
				// otherwise tapping it does nothing.
				holder.photoImageView.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						 
								//On Image button click :  Show images gallery 
								showImagesGallery();
					
					}
				});
			}
        }
		holder.resolveImageView.setTag(rowItem);
		// A click listener, so the dialog opens once per tap and not when a scroll starts here.
		holder.resolveImageView.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AlertDialog.Builder builder = new AlertDialog.Builder(openIssuesFragment.getActivity());
				final OpenIssuesPojo rowItemClick = (OpenIssuesPojo) view.getTag();
					
					String lan = AppSharedPreference.getString("en","",context);
					if(!lan.equals("en"))
					{
						//Set Text in selected language
						try {
							builder.setTitle(""+RoomCheckerApplication.getProperty("open_issues.note.resolve.title",RoomCheckerApplication.getLocalizationFile()));
							builder.setMessage(""+RoomCheckerApplication.getProperty("open_issues.note.resolve",RoomCheckerApplication.getLocalizationFile()));
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					else{
						//set English as Default.
						builder.setTitle(R.string.resolve_issue);
						builder.setMessage(R.string.are_you_sure_you_want_to_resolve_this_entry);
					}

					String okButton = "";
					String cancelButton = "";
					if(!lan.equals("en"))
					{
						//Set Text in selected language
						try {
							okButton =  RoomCheckerApplication.getProperty("common.button.ok",RoomCheckerApplication.getLocalizationFile());
							cancelButton = RoomCheckerApplication.getProperty("common.button.cancel",RoomCheckerApplication.getLocalizationFile());
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					else{
						//set English as Default.
						okButton = context.getString(R.string.ok);
						cancelButton = context.getString(R.string.cancel);
					}
					builder.setPositiveButton(okButton,
							new DialogInterface.OnClickListener() {
					
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// Same confirm flow as the collapsed row: OK resolves the
										// issue held on the tapped view's tag.
										update(rowItemClick.getTempId(),rowItemClick.getRoom_no());
									}
						});
								
					builder.setNegativeButton(cancelButton,
							new DialogInterface.OnClickListener() {
					
									@Override
									public void onClick(DialogInterface dialog, int which) {
									}
							});
					builder.setIcon(android.R.drawable.ic_dialog_alert);
						
					AlertDialog ad = builder.create();
					ad.show();
			}
		});
		
		String lan = AppSharedPreference.getString("en","",context);
		if(!lan.equals("en"))
		{
			//Set Text in selected language
			try {
				holder.room_text.setText(RoomCheckerApplication.getProperty("open_issues.room",RoomCheckerApplication.getLocalizationFile()));
				holder.date_text.setText(RoomCheckerApplication.getProperty("open_issues.room_date",RoomCheckerApplication.getLocalizationFile()));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		else{
			//set English as Default.
			holder.room_text.setText(context.getString(R.string.room));
			holder.date_text.setText(context.getString(R.string.date));

		}
		//  Getting Room no  from rowItem
		holder.roomno.setText(dbq.getRoomNameById(rowItem.getRoom_no()));
		holder.item.setText(rowItem.getItem());
		holder.status.setText(rowItem.getStatus());
		holder.praority.setText(rowItem.getPraiorty());
		// The stored date-time string is shown as is, with no formatting here.
		holder.dateTimeText.setText(rowItem.getDateTime());
		holder.commentsText.setText(rowItem.getComments());
		return convertView;
	}
	
	/**
	 * Set by getOnClickView and kept between calls; the gallery reads imagepaths, not this array.
	 */
	File[] allFiles;
	/**
	 * Opens a full-screen, cancelable dialog holding a Gallery over imagepaths, with a close
	 * button pinned to the top right.
	 */
	private void showImagesGallery()
	{
		 	final Gallery galery = new Gallery(context);
	        ImageButton closeButton = new ImageButton(context);
	        // The images adapter keeps this same list object, not a copy, so it shows the paths
	        // the last expanded row listed.
	        OpenIssuesImagesAdapter imagesAdapter = new OpenIssuesImagesAdapter(context, imagepaths);

	        galery.setAdapter(imagesAdapter);
	        
	        closeButton.setBackgroundResource(android.R.drawable.ic_menu_close_clear_cancel);
			// These are replaced by the FrameLayout parameters set below. Those give the close
			// button its final size of 100 by 100 pixels and its top-right gravity.
			closeButton.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			
			galery.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	        final Dialog dialog = new Dialog(context,android.R.style.Theme_Black_NoTitleBar_Fullscreen);
	        
	        // A back press also closes the dialog, as the close button does.
	        dialog.setCancelable(true);
	        FrameLayout layout = new FrameLayout(context);
	        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(100, 100);
	        params.gravity = Gravity.RIGHT | Gravity.TOP;
	        closeButton.setLayoutParams(params);
	        // The gallery is added first, so the close button, added after it, is drawn on top.
	        layout.addView(galery);
	        layout.addView(closeButton);
	        dialog.setContentView(layout);
	        dialog.show();
	        
	        closeButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					dialog.cancel();
				}
			});
	        
	}

}
