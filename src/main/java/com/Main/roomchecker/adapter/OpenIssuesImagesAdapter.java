/*
 * Supplies a Gallery with one image per file path, loading each file into a new full-size
 * ImageView through Picasso. If a load fails, the empty-picture drawable is shown instead. The
 * adapter holds the caller's list object itself, so its item count follows that list.
 */
package com.Main.roomchecker.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.Main.roomchecker.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

public class OpenIssuesImagesAdapter extends BaseAdapter {
    private String[] mFileStrings;
    private ArrayList<String> imagePaths = new ArrayList<String>();
    private Context mContext;

    public OpenIssuesImagesAdapter(Context c, ArrayList<String> paths){
        mContext = c;
        imagePaths=paths;
    }

    public int getCount() {
    	return imagePaths.size();
    }

    public Object getItem(int position) {
        // Returns the position itself, not the path.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every call makes a new ImageView.
        ImageView imageView = new ImageView(mContext);
        
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 4;
        File f=new File(imagePaths.get(position));
        Picasso.with(mContext)
			.load(f)
			.error(R.drawable.ic_picture_empty)		
            .into(imageView);
        imageView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));

        return imageView;
    }
}
