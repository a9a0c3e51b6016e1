package com.zenmeza.dzdy.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/** The pages of a tabbed screen, in order; pages may be added, then notifyDataSetChanged called. */
public class ChatAdatper extends FragmentPagerAdapter {

	private final List<? extends Fragment> list;

	public ChatAdatper(FragmentManager fm, List<? extends Fragment> list) {
		super(fm);
		this.list = list;
	}

	@Override
	public Fragment getItem(int position) {
		return list.get(position);
	}

	@Override
	public int getCount() {
		return list.size();
	}
}
