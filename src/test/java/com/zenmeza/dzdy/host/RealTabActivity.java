package com.zenmeza.dzdy.host;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/** Lets the real TabActivity run under Robolectric, whose own shadow fakes the tabs. */
@Implements(TabActivity.class)
public class RealTabActivity extends ShadowActivity {
}
