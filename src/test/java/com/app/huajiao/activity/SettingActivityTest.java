/*
 * Opens SettingActivity through the home screen's tv_setting and checks the version label and the
 * About screen. updateCheck clicks rl_update three times while the AppServer changes underneath.
 * By default the server offers a newer version, which gives an update toast and an ACTION_VIEW
 * intent for the download. After setVersion to the version the app displays, the toast says it is
 * already current and nothing starts. With the server stopped, the network-failure toast appears.
 * Each time the latest dialog must end up dismissed.
 */
package com.app.huajiao.activity;

import android.app.Activity;
import android.content.Intent;

import com.app.huajiao.R;
import com.app.huajiao.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings from the home menu: version, About, and the three outcomes of the update check. */
public class SettingActivityTest extends ServerTest {

	private SettingActivity open() {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		home.findViewById(R.id.tv_setting).performClick();
		Intent i = shadowOf(home).getNextStartedActivity();
		// Checks the target before building, so a wrong route fails here and not inside setup.
		assertEquals(SettingActivity.class.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(SettingActivity.class, i).setup().get();
	}

	@Test
	public void versionAndAbout() {
		SettingActivity s = open();
		// The label has two spaces between the word and the version, and this match is exact.
		assertTrue(texts(s).contains("更新  1.0.0"));
		s.findViewById(R.id.tv_about).performClick();
		Intent i = shadowOf(s).getNextStartedActivity();
		assertEquals(AboutActivity.class.getName(), i.getComponent().getClassName());
		Activity a = Robolectric.buildActivity(AboutActivity.class, i).setup().get();
		assertTrue(texts(a).contains("花椒 | 版本 1.0.0"));
		a.findViewById(R.id.img_back).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void updateCheck() throws Exception {
		SettingActivity s = open();
		// One shadow serves all three rounds. Because getNextStartedActivity removes what it
		// returns, each assertNull shows nothing new started since the previous read.
		ShadowActivity sh = shadowOf(s);
		s.findViewById(R.id.rl_update).performClick();
		settle();
		assertEquals("检测到最新版本，请更新!", ShadowToast.getTextOfLatestToast());
		Intent v = sh.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, v.getAction());
		assertEquals("http://www.app.example/download/huajiao.apk", v.getDataString());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// Matching the version shown in versionAndAbout makes the server report nothing newer.
		server.setVersion("1.0.0");
		s.findViewById(R.id.rl_update).performClick();
		settle();
		assertEquals("已经是最新版本!", ShadowToast.getTextOfLatestToast());
		assertNull(sh.getNextStartedActivity());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		server.stop();
		s.findViewById(R.id.rl_update).performClick();
		settle();
		assertEquals("网络连接失败，请稍后再试", ShadowToast.getTextOfLatestToast());
		assertNull(sh.getNextStartedActivity());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
