/*
 * Base for tests that need the HTTP backend. Before each test, an AppServer starts on a free port,
 * the http.proxyHost and http.proxyPort system properties are pointed at it, and Apn.init rereads
 * them. After each test the properties are cleared, Apn is reinitialised and the server is
 * stopped. Subclasses use the server field to stop it or change its replies partway through a
 * test.
 */
package com.app.huajiao;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.net.Apn;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.AppServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the stand-in web server on a free port and points the app at it through the proxy
 * settings (read by Apn, as the splash screen does); helpers to wait for replies and to read a screen's texts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

	protected AppServer server;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port; getPort reports the one chosen.
		server = AppServer.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		// Apn.init must come after the properties are set, or it would pick up no proxy.
		Apn.init();
	}

	@After
	public void stopServer() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		// Runs again after clearing so the proxy settings taken up by Apn do not outlast this
		// test.
		Apn.init();
		server.stop();
	}

	/** Lets background requests finish and their replies reach the main looper. */
	public static void settle() throws InterruptedException {
		// 30 rounds of 50 ms, about 1.5 s. Each sleep gives background threads time to work, and
		// each idle runs whatever they posted to the main looper. A reply arriving later than that
		// is missed.
		for (int i = 0; i < 30; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The visible texts of a screen, in layout order. */
	public static String texts(Activity activity) {
		// Entries are joined with " | " and the trailing space is trimmed, so two texts read "a |
		// b |".
		StringBuilder sb = new StringBuilder();
		collect(activity.getWindow().getDecorView(), sb);
		return sb.toString().trim();
	}

	/**
	 * Walks the tree depth first in child order. A view that is not VISIBLE is skipped along with
	 * its whole subtree. Every TextView subclass with text, including buttons and edit fields,
	 * contributes an entry.
	 */
	private static void collect(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append(((TextView) v).getText()).append(" | ");
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}
}
