/*
 * Base for fragment activities that fixes the order of setup in onCreate. Subclasses supply the
 * layout, then build views, attach listeners and load data from the launching intent, in that
 * order, since views exist only after setContentView. Clicks on any view that has this activity as
 * its listener go to onViewClick. The soft keyboard is hidden whenever the activity stops.
 */
package com.zenmeza.dzdy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int layoutResId = getLayoutResId();
		setContentView(layoutResId);
		initView(savedInstanceState);
		setListener();
		Intent intent = getIntent();
		initData(intent, savedInstanceState);
	}

	protected abstract int getLayoutResId();

	protected abstract void initData(Intent intent, Bundle savedInstanceState);

	protected abstract void initView(Bundle savedInstanceState);

	protected abstract void setListener();

	/**
	 * Unchecked cast: a wrong T surfaces as a ClassCastException where the result is assigned.
	 */
	protected final <T extends View> T findView(int id) {
		return (T) findViewById(id);
	}

	@Override
	public void onClick(View v) {
		onViewClick(v);

	}

	protected abstract void onViewClick(View v);

	/**
	 * 隐藏软键盘
	 */
	protected void hideSoftInput() {
		View view = getWindow().peekDecorView();
		// peekDecorView gives null before the window has its decor, and in that case nothing is
		// done.
		if (view != null) {
			InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		hideSoftInput();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
