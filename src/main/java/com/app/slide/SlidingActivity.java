/*
 * FragmentActivity whose window holds one SlidingMenu, created in onCreate. Every setContentView
 * overload goes into the menu's content slot, and setBehindContentView goes into its menu slot.
 * The show and toggle calls forward to the SlidingMenu. Subclasses must call super.onCreate before
 * setting any content, because mSlidingMenu is null until then.
 */
package com.app.slide;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

/**
 * 带侧滑菜单的Activity: 窗口内容是SlidingMenu, setContentView放入内容, setBehindContentView放入菜单.
 */
public class SlidingActivity extends FragmentActivity implements SlidingActivityBase {

	protected Context mContext;
	private SlidingMenu mSlidingMenu;
	private boolean mSlidingActionBarEnabled = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		mSlidingMenu = new SlidingMenu(this);
		// Calls super's version to skip this class's overrides, which would otherwise try to place
		// the menu inside itself.
		super.setContentView(mSlidingMenu);
	}

	@Override
	public void setContentView(int layoutResID) {
		// The menu is passed as parent only to supply layout params. attach is false, so
		// setContent makes the single addView call.
		setContentView(getLayoutInflater().inflate(layoutResID, mSlidingMenu, false));
	}

	@Override
	public void setContentView(View view) {
		mSlidingMenu.setContent(view);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		// The params are applied to the view before setContent adds it, so the frame lays it out
		// with them.
		view.setLayoutParams(params);
		mSlidingMenu.setContent(view);
	}

	public void setBehindContentView(View view, ViewGroup.LayoutParams layoutParams) {
		view.setLayoutParams(layoutParams);
		mSlidingMenu.setMenu(view);
	}

	public void setBehindContentView(View view) {
		mSlidingMenu.setMenu(view);
	}

	public void setBehindContentView(int layoutResID) {
		mSlidingMenu.setMenu(layoutResID);
	}

	public SlidingMenu getSlidingMenu() {
		return mSlidingMenu;
	}

	public void showContent() {
		mSlidingMenu.showContent();
	}

	public void showMenu() {
		mSlidingMenu.showMenu();
	}

	public void showSecondaryMenu() {
		mSlidingMenu.showSecondaryMenu();
	}

	public void toggle() {
		mSlidingMenu.toggle();
	}

	public void setSlidingActionBarEnabled(boolean b) {
		mSlidingActionBarEnabled = b;
	}
}
