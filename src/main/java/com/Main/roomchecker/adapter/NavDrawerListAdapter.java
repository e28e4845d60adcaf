/*
 * Builds the rows of a navigation drawer list from a list of NavDrawerItem objects, inflating a
 * new row on each getView call. Each row gets a background color chosen by its position, a title
 * and an optional counter. The row at position 6 instead takes its title from the stored
 * "IsOffline" login preference and, when that marks the app offline, from the selected language.
 * The fields rl, txtTitle and txtCount are shared by every call and point at the views of the most
 * recently built row.
 */
package com.Main.roomchecker.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Main.roomchecker.R;
import com.Main.roomchecker.application.RoomCheckerApplication;
import com.Main.roomchecker.model.NavDrawerItem;
import com.Main.roomchecker.preference.AppSharedPreference;

import java.io.IOException;
import java.util.ArrayList;

public class NavDrawerListAdapter extends BaseAdapter {
	
	private Context context;
	private ArrayList<NavDrawerItem> navDrawerItems;
	RelativeLayout rl;
	TextView txtTitle,txtCount;
	
	public NavDrawerListAdapter(Context context, ArrayList<NavDrawerItem> navDrawerItems){
		this.context = context;
		this.navDrawerItems = navDrawerItems;
	}

	@Override
	public int getCount() {
		return navDrawerItems.size();
	}

	@Override
	public Object getItem(int position) {		
		return navDrawerItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so an item's id changes if the list is reordered.
		return position;
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// convertView is not reused, so nothing from a previous row carries over, such as a
		// counter hidden by GONE.
		View rowView = inflater.inflate(R.layout.drawer_list_item, null);
		rl=(RelativeLayout)rowView.findViewById(R.id.colorDrawer);
		txtTitle = (TextView) rowView.findViewById(R.id.title);
		txtCount = (TextView) rowView.findViewById(R.id.counter);
		
        switch (position) {
		case 0:
			rl.setBackgroundResource(R.color.quick_inspection_bg_color); break;
		case 1:
			rl.setBackgroundResource(R.color.all_room_bg_color);break;
		case 2:
			rl.setBackgroundResource(R.color.inspected_room_bg);break;
		case 3:
			rl.setBackgroundResource(R.color.assigned_room_bg);break;
		case 4:
			rl.setBackgroundResource(R.color.open_issue_bg);break;
		case 5:
			rl.setBackgroundResource(R.color.sync_bg);break;
		case 6:
			rl.setBackgroundResource(R.color.go_offline_bg);break;
		case 7:
			rl.setBackgroundResource(R.color.help_bg);break;
		// Position 8 gets the change-location color only when the list has more than 9 items.
		// Otherwise it falls through to case 9 and gets the logout color: with 9 items, the last
		// row (position 8) is colored as logout.
		case 8:
			if(navDrawerItems.size()>9)
			{
				rl.setBackgroundResource(R.color.change_location_bg);break;	
			}
		case 9:
			rl.setBackgroundResource(R.color.logout_bg);break;
		default:
			break;
		}

        if(position==6)
		{
			//check whether the app is online or offline and update the menu title
			if(RoomCheckerApplication.getInstance().loginPreferences==null)
			{
				// Opens the "loginPrefs" store when the shared instance has none yet, so the
				// getString calls below have preferences to read.
				RoomCheckerApplication.getInstance().loginPreferences = context.getSharedPreferences("loginPrefs", Context.MODE_PRIVATE);
			}

			// An empty "IsOffline" counts as online, as "false" does: only other values take the
			// offline branch, show the go-online title and store "true".
			if(RoomCheckerApplication.getInstance().loginPreferences.getString("IsOffline","").equals(""))
			{
					txtTitle.setText(navDrawerItems.get(position).getTitle());
			}
			else if(RoomCheckerApplication.getInstance().loginPreferences.getString("IsOffline","").equals("false"))
			{
					txtTitle.setText(navDrawerItems.get(position).getTitle());
			}
			else
			{

				// Any saved language other than "en", including the empty default, reads the title
				// from the localization file. If that read throws, the title keeps the layout's
				// own text.
				String lan = AppSharedPreference.getString("en","",context);
				if(!lan.equals("en"))
				{
                    //Set Text in selected language
					try {
						txtTitle.setText(RoomCheckerApplication.getProperty("go_online.note",RoomCheckerApplication.getLocalizationFile()));
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				else{
					//set English as Default.
					txtTitle.setText("Go Online");

				}
				// Only reached when IsOffline is neither empty nor "false". It writes "true" back
				// with commit, which saves synchronously.
				RoomCheckerApplication.getInstance().loginPrefsEditor
						.putString("IsOffline", "true");
				RoomCheckerApplication.getInstance().loginPrefsEditor.commit();
			}
		}
		else
		{
			txtTitle.setText(navDrawerItems.get(position).getTitle());
		}
		
		// displaying count
		if(navDrawerItems.get(position).getCounterVisibility()){
			// The counter view stays as visible as the layout declares it, and its text is the
			// item's count string.
			txtCount.setText(navDrawerItems.get(position).getCount());
		}else{
			// hide the counter view
			txtCount.setVisibility(View.GONE);
		}
		
		txtTitle.setTypeface(RoomCheckerApplication.getInstance().helveticaRegulerTf, Typeface.NORMAL);
        
        return rowView;
    }
}
