/*
 * Covers the home screen's bottom tabs, sliding menu, swipe gestures and back key. The activity
 * and its SlidingMenu are built in field initialisers. JUnit runs these when it creates the test
 * instance, before ServerTest's startServer, so anything the activity does during setup happens
 * before the proxy is set. Later clicks do reach the AppServer.
 */
package com.app.huajiao.activity;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.app.fragment.CaptureFragment;
import com.app.fragment.SafeFragment;
import com.app.huajiao.R;
import com.app.huajiao.ServerTest;
import com.app.slide.SlidingMenu;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends ServerTest {

	MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
	SlidingMenu sm = a.getSlidingMenu();

	/**
	 * Idling after the click runs posted work, such as fragment switches, before assertions.
	 */
	void click(int id) {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	String next() {
		// getNextStartedActivity removes the intent it returns, so each call sees only activities
		// started since the last one.
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void tabsAndMenu() throws Exception {
		click(R.id.tv_safe);
		settle();
		assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.center_frame) instanceof SafeFragment);
		// The Safe tab's list is filled from the AppServer, which is why settle runs first.
		assertTrue(texts(a).contains("如何看懂食品配料表"));
		click(R.id.tv_scan);
		assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.center_frame) instanceof CaptureFragment);
		click(R.id.tv_search);
		assertEquals(SearchProductActivity.class.getName(), next());

		// The parent of center_frame is the content that the menu slides. Its translationX shows
		// how far the content has moved.
		View content = (View) a.findViewById(R.id.center_frame).getParent();
		assertFalse(sm.isMenuShowing());
		click(R.id.tv_me);
		assertTrue(sm.isMenuShowing());
		// The menu moves the content left by three quarters of the screen width, divided first. A
		// width of 320 gives 320 / 4 * 3 = 240, so translationX is -240.
		assertEquals(-(float) (a.getResources().getDisplayMetrics().widthPixels / 4 * 3), content.getTranslationX(), 0);
		// rl_infomation toggles the menu: this click closes it and the next reopens it.
		click(R.id.rl_infomation);
		assertFalse(sm.isMenuShowing());
		assertEquals(0, content.getTranslationX(), 0);
		click(R.id.rl_infomation);
		assertTrue(sm.isMenuShowing());
		click(R.id.tv_setting);
		assertEquals(SettingActivity.class.getName(), next());
	}

	/**
	 * Sends a down at x0, then four evenly spaced moves 10 ms apart, then an up at x1 after 50 ms.
	 * For x0 = 100 and x1 = 300 the moves land at 150, 200, 250 and 300.
	 */
	void swipe(float x0, float x1, float y) {
		long t = SystemClock.uptimeMillis();
		View d = a.getWindow().getDecorView();
		d.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y, 0));
		for (int i = 1; i <= 4; i++)
			d.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 4, y, 0));
		d.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x1, y, 0));
	}

	@Test
	public void swipeOpensAndClosesMenu() {
		int w = sm.getWidth(), h = sm.getHeight();
		int[] p = new int[2];
		a.findViewById(R.id.tv_search).getLocationInWindow(p);
		assertTrue(w > 0);
		swipe(w / 4, w * 3 / 4, h / 3);
		// A rightward swipe while the menu is closed leaves it closed.
		assertFalse(sm.isMenuShowing());
		// A leftward swipe 10 px below the top of tv_search's row must open the menu. The
		// following assertNull shows the gesture was not taken as a click on tv_search.
		swipe(w * 3 / 8, w / 16, p[1] + 10);
		assertTrue(sm.isMenuShowing());
		assertNull(shadowOf(a).getNextStartedActivity());
		// A rightward swipe with the menu open closes it.
		swipe(w / 8, w * 7 / 8, h / 3);
		assertFalse(sm.isMenuShowing());
	}

	@Test
	public void backTwiceExits() throws Exception {
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The first back press only shows the exit hint. A second press straight after finishes
		// the activity.
		assertEquals("再按一次退出花椒", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(a.isFinishing());
	}
}
