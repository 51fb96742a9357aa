/*
 * Declares the sliding-menu activity contract in the view package: setting the view behind the
 * content, showing content or either menu, toggling, and enabling a sliding action bar.
 */
package com.app.view;

import android.view.View;
import android.view.ViewGroup;
import com.app.slide.SlidingMenu;

public interface SlidingActivityBase {

	public void setBehindContentView(View view, ViewGroup.LayoutParams layoutParams);

	public void setBehindContentView(View view);

	public void setBehindContentView(int layoutResID);
	
	public void showContent();
	
	public void showMenu();
	
	public void showSecondaryMenu();
	
	public void toggle();
	
	public SlidingMenu getSlidingMenu();
	
	public void setSlidingActionBarEnabled(boolean b);
}
