/*
 * Supplies one 400x400 ImageView per file path for a Gallery widget, decoding each image from disk
 * at half resolution and turning it upright by its EXIF orientation tag. The path list given to
 * the constructor is the only state: getCount reads its size and getView indexes into it by
 * position. Nothing is cached, so every getView call decodes the file again.
 */
package com.Main.roomchecker.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class GalleryImageAdapter extends BaseAdapter {


    private Context mContext;
    /**
     * The constructor replaces this with the caller's list object itself, so later changes to that
     * list show up in getCount and getView.
     */
    private ArrayList<String> fileStrings = new ArrayList<String>();

    /**
     * Instantiates a new gallery image adapter.
     */
    public GalleryImageAdapter(Context c, ArrayList<String> fileStrings) {
        mContext = c;
        this.fileStrings = fileStrings;
    }

    @Override
    public int getCount() {
        return fileStrings.size();

    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the path stored at it.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = new ImageView(mContext);

        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 2 halves each dimension, so a 4000x3000 photo decodes as 2000x1500 and
        // uses a quarter of the memory.
        options.inSampleSize = 2;

        File imgFile = new File(fileStrings.get(position));
        Bitmap bitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath(), options);

        // If the EXIF header can't be read, exif stays null and the orientation falls back to
        // normal, so the image is shown unrotated.
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(imgFile.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
        }

        String orientString = exif != null ? exif
                .getAttribute(ExifInterface.TAG_ORIENTATION) : null;
        int orientation = orientString != null ? Integer
                .parseInt(orientString) : ExifInterface.ORIENTATION_NORMAL;

        // Only the three rotate tags map to an angle; any other tag value, mirrored ones included,
        // leaves 0.
        int rotationAngle = 0;
        if (orientation == ExifInterface.ORIENTATION_ROTATE_90)
            rotationAngle = 90;
        else if (orientation == ExifInterface.ORIENTATION_ROTATE_180)
            rotationAngle = 180;
        else if (orientation == ExifInterface.ORIENTATION_ROTATE_270)
            rotationAngle = 270;

        Matrix matrix = new Matrix();
        // A file that fails to decode gives a null bitmap; the view then has no image but still
        // gets its size below.
        if (bitmap != null && options != null) {

            // createBitmap sizes the result to the rotated bounds, so a 90 degree turn of a
            // 2000x1500 bitmap yields 1500x2000.
            matrix.setRotate(rotationAngle, bitmap.getWidth(),
                    bitmap.getHeight());
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            imageView.setImageBitmap(bitmap);
        }

        // FIT_XY stretches every image to fill the fixed 400x400 pixel cell, so aspect ratios are
        // not kept.
        imageView.setLayoutParams(new Gallery.LayoutParams(400, 400));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setAdjustViewBounds(false);
        return imageView;


    }
}
