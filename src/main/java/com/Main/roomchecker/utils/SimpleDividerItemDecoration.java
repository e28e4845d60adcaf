/*
 * Reads the theme's listDivider drawable once, then draws it across the list's inner width below
 * each attached child except the last. It draws in onDrawOver, so the line is painted above the
 * rows.
 */
package com.Main.roomchecker.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the theme's list divider under every row but the last.
 */
public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {

	private Drawable divider;

	public SimpleDividerItemDecoration(Context context) {
		// Looks up listDivider in the current theme. A theme without that attribute gives a null
		// drawable.
		TypedArray attributes = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
		divider = attributes.getDrawable(0);
		// A TypedArray must be recycled once its values have been read.
		attributes.recycle();
	}

	@Override
	public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
		int left = parent.getPaddingLeft();
		int right = parent.getWidth() - parent.getPaddingRight();
		// Only the attached, laid-out children are visited, so "last" means the last row on screen
		// and not the last adapter item.
		for (int i = 0; i < parent.getChildCount() - 1; i++) {
			View child = parent.getChildAt(i);
			// The line starts below the row's bottom margin and is as tall as the drawable's
			// intrinsic height.
			int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
			divider.setBounds(left, top, right, top + divider.getIntrinsicHeight());
			divider.draw(c);
		}
	}
}
