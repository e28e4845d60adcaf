/*
 * Looks up the locationTextView child once, when the holder is made, so binding a recycled row
 * sets its text without another findViewById.
 */
package com.Main.roomchecker.mRecyler;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.Main.roomchecker.R;

/**
 * Holds the name view of one location row.
 */
public class MyHolder extends RecyclerView.ViewHolder {

    public TextView textView;

    public MyHolder(View itemView) {
        super(itemView);
        textView = (TextView) itemView.findViewById(R.id.locationTextView);
    }
}
