/*
 * Fills one list row per IssueListOnRoom with its item, condition and priority names, inflating
 * the issue_list_on_room layout anew for every row shown.
 */
package com.Main.roomchecker.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.Main.roomchecker.R;
import com.Main.roomchecker.pojo.IssueListOnRoom;

import java.util.List;

public class IssueListOnRoomAdapter extends ArrayAdapter<IssueListOnRoom> {
    private Context context;

    public IssueListOnRoomAdapter(Context context, int resource,
                                  List<IssueListOnRoom> objects) {
        super(context, resource, objects);
        this.context = context;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // A new holder and a newly inflated row are made on every call and convertView is never
        // reused, so the holder only groups the three lookups and is never stored as a tag.
        ViewHolder holderView = new ViewHolder();
        IssueListOnRoom rowItem = getItem(position);
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null parent the layout root's own layout params are dropped and the list applies
        // its defaults.
        convertView = mInflater.inflate(R.layout.issue_list_on_room, null);
        holderView.item = (TextView) convertView.findViewById(R.id.issueListOnRoomItemName);
        holderView.condition = (TextView) convertView
                .findViewById(R.id.issueListOnRoomConditionName);
        holderView.priority = (TextView) convertView
                .findViewById(R.id.issueListOnRoomPriorityName);
        // rowItem is used without a null check, so position must lie inside the list given to the
        // constructor.
        holderView.item.setText(rowItem.getItemName());
        holderView.condition.setText(rowItem.getConditionName());
        holderView.priority.setText(rowItem.getPriorityName());

        return convertView;
    }

    private class ViewHolder {
        TextView item;
        TextView condition;
        TextView priority;
    }

}
