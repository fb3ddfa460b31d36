/*
 * Adapts a list of fragments to a ViewPager by position.
 */
package com.calbeza.vocabulary_trainer_one;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Serves the given fragments to a ViewPager: page i is fragment i. VP_Menu_Exercise rebuilds its
 * pages by setting a new adapter on the same FragmentManager. A FragmentStatePagerAdapter removes
 * its fragments when the pager drops it and keeps no tags, so the new adapter shows its own new
 * fragments (a FragmentPagerAdapter would find and reattach the old ones by tag).
 */
public class VP_PageAdapter extends FragmentStatePagerAdapter {

	/**
	 * Held by reference as passed in. getItem and getCount read it at each call, so its size
	 * bounds the valid positions, and a position outside it throws from List.get.
	 */
	private List<Fragment> fragments;

	public VP_PageAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
