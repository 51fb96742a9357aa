/*
 * Runs the launch path against the AppServer. MainSplashActivity is set up, then the main looper
 * is advanced 1.1 s so the splash's delayed start of LoginActivity fires and the splash finishes.
 * Clicking the ll_qq_login row and idling lets the sign-in result start MainActivity, which is
 * settled before the scan label is looked for. Robolectric starts each test with empty
 * preferences, which is why the splash goes to login.
 */
package com.app.huajiao;

import android.content.Intent;
import android.os.Looper;

import com.app.huajiao.activity.LoginActivity;
import com.app.huajiao.activity.MainActivity;
import com.app.huajiao.activity.MainSplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, as the README runs it: the launcher screen, the login screen (no session saved
 * yet), then the home screen, each printed with its visible texts.
 */
public class AppStartTest extends ServerTest {

	@Test
	public void splashFadesIntoLoginThenHome() throws Exception {
		ActivityController<MainSplashActivity> splash = Robolectric.buildActivity(MainSplashActivity.class).setup();
		System.out.println("[screen] MainSplashActivity: " + texts(splash.get()));
		// Splash setup must leave MyApplication.designWidth positive.
		assertTrue(MyApplication.designWidth > 0);

		// idleFor runs everything posted with a delay of up to 1100 ms, which must include the
		// splash's hand-off.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		Intent next = shadowOf(splash.get()).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.get().isFinishing());

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
		System.out.println("[screen] LoginActivity: " + texts(login));
		login.findViewById(R.id.ll_qq_login).performClick();
		// idle lets the posted sign-in callback run before the started intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		next = shadowOf(login).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

		MainActivity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		settle();
		System.out.println("[screen] MainActivity: " + texts(home));
		assertTrue(texts(home).contains("扫码"));
	}
}
