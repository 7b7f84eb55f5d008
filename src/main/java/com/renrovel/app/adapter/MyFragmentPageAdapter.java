/*
 * Supplies pages to a pager: position 0 is GlassDetailFragment, 1 is GlassDetailWebFragment and
 * any other position is GlassCommentsFragment. Each fragment is created on first request and then
 * cached in a field. The page count and tab titles both come from the title array.
 */
package com.renrovel.app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.renrovel.app.fragment.GlassCommentsFragment;
import com.renrovel.app.fragment.GlassDetailFragment;
import com.renrovel.app.fragment.GlassDetailWebFragment;

public class MyFragmentPageAdapter extends FragmentPagerAdapter{
	
	String[] title;
	private GlassDetailFragment glassDetailFragment;
	private GlassDetailWebFragment glassDetailWebFragment;
	private GlassCommentsFragment glassCommentsFragment;
	
	public MyFragmentPageAdapter(FragmentManager fm,String[] title) {
		super(fm);
		this.title = title;
	}

	@Override
	public Fragment getItem(int position) {
		// The fragments are built lazily, so repeated calls for the same position return the same
		// instance.
		if(position == 0){
			if(glassDetailFragment == null){
				glassDetailFragment = new GlassDetailFragment();
			}
			return glassDetailFragment;
		}else if(position == 1){
			if(glassDetailWebFragment == null){
				glassDetailWebFragment = new GlassDetailWebFragment();
			}
			return glassDetailWebFragment;
		}else{
			if(glassCommentsFragment == null){
				glassCommentsFragment = new GlassCommentsFragment();
			}
			return glassCommentsFragment;
		}
	}

	@Override
	public int getCount() {
		// With more than three titles, every position from 2 upward gets the same comments
		// fragment instance.
		return title.length;
	}
	
	
	@Override
	public CharSequence getPageTitle(int position) {
		// For any position below the array length the modulo leaves the index unchanged: position
		// 1 of three titles gives title[1].
		return title[position%title.length];
	}

}
