/*
 * Shows a list of location names in a RecyclerView and lets the user pick one. Clicking a name
 * looks up its id through dbQuery, stores the id in the login preferences and on the application
 * object, then moves the highlight from the previously clicked TextView to the clicked one. The
 * previousSelectedTextview field keeps a single item highlighted at a time.
 */
package com.Main.roomchecker.mRecyler;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Main.roomchecker.R;
import com.Main.roomchecker.application.RoomCheckerApplication;
import com.Main.roomchecker.database.dbQuery;
import com.Main.roomchecker.utils.StringUtils;

import java.util.ArrayList;

public class MyAdapter extends RecyclerView.Adapter<MyHolder>  {
    CardView cardView_layout;
    private Context ctx;

    private ArrayList<String> locList;
    public dbQuery dbq = new dbQuery();
    LinearLayout llayout;

    /**
     * The last clicked TextView, kept so its colours can be reset on the next click; null until
     * the first click.
     */
    private TextView previousSelectedTextview;
    public MyAdapter(Context ctx, ArrayList<String> locList) {
        this.ctx = ctx;
        this.locList = locList;
    }

    @Override
    public MyHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.location_item_layout, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, final int position) {

        // Shows the name with its first letter upper-cased, while the id lookup uses the unchanged
        // name from the list.
        holder.textView.setText(StringUtils.firstLetterToUpperCase(locList.get(position)));

        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String locationName = locList.get(position).toString();
                String locId = dbq.getLocationId(locationName);
                Log.d("getloc", locId);
                // commit writes the preference synchronously, so the choice is saved before the
                // click handler goes on; the application object holds the in-memory copy.
                RoomCheckerApplication.getInstance().loginPrefsEditor.putString("locationId", locId);
                RoomCheckerApplication.getInstance().loginPrefsEditor.commit();
                RoomCheckerApplication.getInstance().setLocationId(locId);

                // Restore the colours of the previously selected item
                if (previousSelectedTextview != null) {
                    previousSelectedTextview.setBackgroundColor(ctx.getResources().getColor(R.color.LoginFontColor));
                    previousSelectedTextview.setTextColor(ctx.getResources().getColor(R.color.BackGroundColor));

                }

                // The selected item swaps the normal colours: BackGroundColor for the background
                // and LoginFontColor for the text.
                holder.textView.setBackgroundColor(ctx.getResources().getColor(R.color.BackGroundColor));
                holder.textView.setTextColor(ctx.getResources().getColor(R.color.LoginFontColor));
                previousSelectedTextview = holder.textView;
            }
        });

    }

    @Override
    public int getItemCount() {
        return locList.size();
    }


}
