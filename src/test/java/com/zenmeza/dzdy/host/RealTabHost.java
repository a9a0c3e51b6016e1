package com.zenmeza.dzdy.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Lets the real TabHost run, so each tab's Intent is launched. */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {
}
