/*
 * Shows one slide image as a pager page. newInstance stores only the slide's id in the arguments;
 * onCreateView looks the slide up through an ORMLite DAO and loads its file from the app cache
 * directory into the ImageView. The database helper is taken for each view and released in
 * onDestroyView.
 */
package com.torbelor.presentation;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.torbelor.model.DatabaseHelper;
import com.torbelor.model.Slide;

import java.io.File;

public class SlideFragment extends Fragment
{
	private static final String KEY_SLIDE_ID = "slideID";

	private DatabaseHelper mDbHelper = null;
	private ImageView mSlideIV;
	/**
	 * Only the id goes into the arguments, which the fragment manager keeps when it recreates the
	 * fragment.
	 */
	static SlideFragment newInstance(Slide slide)
	{
		SlideFragment frag = new SlideFragment();
		Bundle args = new Bundle();
		args.putInt(KEY_SLIDE_ID, slide.getSlideId());
		frag.setArguments(args);

		return frag;
	}

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		View result = inflater.inflate(R.layout.slide, container, false);

		mSlideIV = (ImageView)result.findViewById(R.id.editor);
                
		// Falls back to -1 when the arguments hold no id.
		int slideId = getArguments().getInt(KEY_SLIDE_ID, -1);
		RuntimeExceptionDao<Slide, Integer> slideDao = getHelper().getSlideDao();
		Slide slide = slideDao.queryForId(slideId);
		File cacheDir = getActivity().getApplicationContext().getCacheDir();
		File slideFile = new File(cacheDir, slide.getSlideFilename());
		// createFromPath returns null when the file cannot be read or decoded, which leaves the
		// ImageView empty.
		Drawable image = Drawable.createFromPath(slideFile.getAbsolutePath());
		mSlideIV.setImageDrawable(image);

		return result;
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// Dropping the drawable and the view reference lets the image be freed along with the
		// view.
		mSlideIV.setImageDrawable(null);
		mSlideIV = null;
		// The helper goes back with the view; the next onCreateView takes it again.
		if (mDbHelper != null) {
			OpenHelperManager.releaseHelper();
			mDbHelper = null;
		}
	}

	private DatabaseHelper getHelper()
	{
		if(mDbHelper == null)
		{
			mDbHelper = OpenHelperManager.getHelper(getActivity(), DatabaseHelper.class);
		}
		return mDbHelper;
	}
}
