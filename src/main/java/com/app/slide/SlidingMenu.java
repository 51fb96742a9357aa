/*
 * FrameLayout with the menu at index 0 under the content. mOpen holds the state, and every change
 * goes through update. update sizes the menu to mBehindWidth, pins it to the open side, hides it
 * when closed, and shifts the content by -mOpen times that width. In touch mode 1, a horizontal
 * drag past the touch slop is intercepted. On release it moves the state one step in the drag's
 * direction, limited by the mode. dispatchDraw paints a shadow along the content's moved edge
 * after the children draw.
 */
package com.app.slide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 侧滑菜单: 内容在上, 菜单在下; 打开菜单时内容向另一侧让出 behindWidth.
 * mode: 0 左菜单, 1 右菜单, 2 左右都有.
 */
public class SlidingMenu extends FrameLayout {

	private View mMenu, mContent;
	private int mMode, mTouchMode, mBehindWidth, mShadowWidth;
	private Drawable mShadow, mSecondaryShadow;
	// 0 显示内容, -1 左菜单打开, 1 右菜单打开
	private int mOpen;
	private float mDownX;
	/**
	 * Any movement smaller than this counts as a tap, not a drag.
	 */
	private final int mSlop;

	public SlidingMenu(Context context) {
		super(context);
		mSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMode(int mode) {
		mMode = mode;
	}

	public void setTouchModeAbove(int mode) {
		mTouchMode = mode;
	}

	public void setShadowDrawable(int resId) {
		mShadow = getResources().getDrawable(resId);
		invalidate();
	}

	public void setSecondaryShadowDrawable(int resId) {
		mSecondaryShadow = getResources().getDrawable(resId);
		invalidate();
	}

	public void setShadowWidth(int px) {
		mShadowWidth = px;
		invalidate();
	}

	public void setBehindWidth(int px) {
		mBehindWidth = px;
		update();
	}

	public void setMenu(int layoutRes) {
		setMenu(LayoutInflater.from(getContext()).inflate(layoutRes, this, false));
	}

	public void setMenu(View v) {
		if (mMenu != null)
			removeView(mMenu);
		mMenu = v;
		// Index 0 keeps the menu drawn under the content, even when the content was added first.
		addView(v, 0);
		update();
	}

	public void setContent(View v) {
		if (mContent != null)
			removeView(mContent);
		mContent = v;
		// The content is appended last, so it draws above the menu and covers it while closed.
		addView(v);
		update();
	}

	public void showMenu() {
		// Opens the left side unless mode is 1, which is right-only. In mode 2 this is left and
		// showSecondaryMenu is right.
		open(mMode == 1 ? 1 : -1);
	}

	public void showSecondaryMenu() {
		open(mMode == 0 ? -1 : 1);
	}

	public void showContent() {
		open(0);
	}

	public void toggle() {
		if (isMenuShowing())
			showContent();
		else
			showMenu();
	}

	public boolean isMenuShowing() {
		return mOpen != 0;
	}

	private void open(int side) {
		mOpen = side;
		update();
	}

	// 菜单贴在打开的一侧, 内容向另一侧移开 behindWidth
	private void update() {
		if (mMenu != null) {
			// Example with behindWidth 300. At mOpen -1 the menu is 300 wide on the LEFT and the
			// content moves +300. At mOpen 1 the menu is on the RIGHT and the content moves -300.
			// If the width is 0, the menu fills the frame and the content never moves.
			mMenu.setLayoutParams(new LayoutParams(mBehindWidth > 0 ? mBehindWidth : LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT, mOpen > 0 ? Gravity.RIGHT : Gravity.LEFT));
			// INVISIBLE keeps the menu laid out but neither drawn nor touchable while the content
			// is showing.
			mMenu.setVisibility(mOpen == 0 ? INVISIBLE : VISIBLE);
		}
		if (mContent != null)
			mContent.setTranslationX(-mOpen * mBehindWidth);
		invalidate();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// In any other touch mode, all touches go to the children.
		if (mTouchMode != 1)
			return false;
		if (ev.getAction() == MotionEvent.ACTION_DOWN)
			mDownX = ev.getX();
		// The DOWN x is saved here. The gesture is taken over only once a move passes the slop, so
		// taps still reach the children.
		return ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - mDownX) > mSlop;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mTouchMode != 1)
			return false;
		// mDownX was set during interception of the same gesture's DOWN.
		float dx = ev.getX() - mDownX;
		if (ev.getAction() == MotionEvent.ACTION_UP && Math.abs(dx) > mSlop) {
			// 向右滑内容右移, 向左滑内容左移
			int to = mOpen + (dx > 0 ? -1 : 1);
			if (to == 0 || to == -1 && mMode != 1 || to == 1 && mMode != 0)
				open(to);
		}
		// Consumes every event, so the rest of the gesture stays with this view.
		return true;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// Only the right side in mode 2 uses the secondary shadow. A right-only menu in mode 1
		// uses mShadow.
		Drawable d = mOpen > 0 && mMode == 2 ? mSecondaryShadow : mShadow;
		if (mOpen == 0 || mContent == null || d == null)
			return;
		// 阴影画在内容靠菜单一侧的边上
		int edge = (int) ((mOpen > 0 ? mContent.getRight() : mContent.getLeft()) + mContent.getTranslationX());
		if (mOpen > 0)
			d.setBounds(edge, 0, edge + mShadowWidth, getHeight());
		else
			d.setBounds(edge - mShadowWidth, 0, edge, getHeight());
		d.draw(canvas);
	}
}
