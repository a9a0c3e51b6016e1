package com.zenmeza.dzdy.fragment;

import android.support.v4.app.Fragment;

import com.dailycar.widget.HeaderViewPager;

/** A page of a tabbed screen; it names the list that scrolls under the screen's header. */
public abstract class HeaderViewPagerFragment extends Fragment implements HeaderViewPager.ScrollableContainer {
}
