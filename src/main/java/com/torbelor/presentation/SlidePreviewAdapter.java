/*
 * Lists slide thumbnails, where each item is a file name inside the app cache directory, shown
 * both as the row's text and as an image loaded from that file.
 */
package com.torbelor.presentation;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;

public class SlidePreviewAdapter extends ArrayAdapter<String>
{
	private Context mContext;
	private ArrayList<String> mSlidePreviews;

	public SlidePreviewAdapter( Context context, int layoutId, int textViewId, ArrayList<String> items )
	{
		super(context, layoutId, textViewId, items);
		mContext = context;
		mSlidePreviews = items;
	}

	@Override
	public View getView( int position, View convertView, ViewGroup parent )
	{
		// super.getView reuses convertView and binds the string to textViewId; the thumbnail is
		// decoded from disk again on every call, scrolling included.
		View row = super.getView(position, convertView, parent);
		ImageView thumbnail = (ImageView)row.findViewById(R.id.thumbnail);
		File cacheDir = mContext.getApplicationContext().getCacheDir();
		String thumbnailFile = mSlidePreviews.get(position);
		File imageFile = new File(cacheDir, thumbnailFile);
		Drawable image = Drawable.createFromPath(imageFile.getAbsolutePath());
		thumbnail.setImageDrawable(image);
		return row;
	}
}
