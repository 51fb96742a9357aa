/*
 * Signs in through each of two ShareSDK platforms on a fresh LoginActivity. Clicking the
 * platform's row and idling the main looper lets the sign-in callback run. The session and user
 * name saved by ShareperfenceUtil must then equal the platform database's token and user name,
 * MainActivity must be started, and the login screen must finish. The closing splash check relies
 * on the session saved by this loop within the same test.
 */
package com.app.huajiao.activity;

import android.content.Context;
import android.os.Looper;

import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;

import com.app.huajiao.R;
import com.app.utils.ShareperfenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@Test
	public void qqOrSinaSignsInThenStartSkipsLogin() {
		Context c = RuntimeEnvironment.getApplication();
		// names and ids are paired by index.
		String[] names = { QQ.NAME, SinaWeibo.NAME };
		int[] ids = { R.id.ll_qq_login, R.id.ll_sina_login };
		for (int i = 0; i < 2; i++) {
			LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
			login.findViewById(ids[i]).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			PlatformDb db = ShareSDK.getPlatform(names[i]).getDb();
			// The second pass overwrites what the first saved, so each comparison is against the
			// current platform's database.
			assertEquals(db.getToken(), ShareperfenceUtil.getSession(c));
			assertEquals(db.getUserName(), ShareperfenceUtil.getUserName(c));
			assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
			assertTrue(login.isFinishing());
		}
		// 已保存 session：启动页直接进首页
		MainSplashActivity splash = Robolectric.buildActivity(MainSplashActivity.class).setup().get();
		// Uses the same 1100 ms as AppStartTest, enough for the splash's delayed hand-off.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}
}
