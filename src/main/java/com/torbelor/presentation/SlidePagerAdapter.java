/*
 * Feeds a ViewPager one SlideFragment per slide from a list it shares with the caller, and lets
 * the caller remove or reorder slides.
 */
package com.torbelor.presentation;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.torbelor.model.Slide;

import java.util.List;

public class SlidePagerAdapter extends FragmentStatePagerAdapter
{
	private List<Slide> mSlides;

	public SlidePagerAdapter(FragmentManager mgr, List<Slide> slides)
	{
		super(mgr);
		mSlides = slides;
	}

	@Override
	public int getCount()
	{
		return(mSlides.size());
	}

	@Override
	public Fragment getItem(int position)
	{
		return(SlideFragment.newInstance(mSlides.get(position)));
	}

	@Override
	public int getItemPosition( Object object )
	{
		// POSITION_NONE makes the pager recreate every page on notifyDataSetChanged, so removed or
		// moved slides show at their new places.
		return POSITION_NONE;
	}

	public void remove( int position )
	{
		mSlides.remove(position);
		notifyDataSetChanged();
	}

	/**
	 * newPosition indexes the list after removal. Example: [A,B,C] with move(0,2) first gives
	 * [B,C], then [B,C,A].
	 */
	public void move( int oldPosition, int newPosition )
	{
		Slide slide = mSlides.get(oldPosition);
		mSlides.remove(oldPosition);
		mSlides.add(newPosition, slide);
		notifyDataSetChanged();
	}
}
