/*
 * Voice and keyword search, run without the AppServer. Searches only load a URL into the WebView,
 * which the shadow records. open reaches the screen through the home screen's search tab. An empty
 * keyword must toast and load nothing; a keyword is appended UTF-8 percent-encoded. The voice
 * tests queue a phrase with SpeechRecognizer.hear and then press and release a view. The search
 * screen strips punctuation and spaces before searching, while VoiceActivity, started for a
 * result, shows the phrase as it was heard.
 */
package com.app.huajiao.activity;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.app.huajiao.R;
import com.iflytek.cloud.SpeechRecognizer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

@RunWith(RobolectricTestRunner.class)
public class SearchProductActivityTest {

	/**
	 * Prefix that every search URL must start with; the encoded keyword follows it.
	 */
	static final String URL = "http://www.app.example/wechat/reportlist?wd=";

	static SearchProductActivity open() {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		home.findViewById(R.id.tv_search).performClick();
		Intent i = shadowOf(home).getNextStartedActivity();
		return Robolectric.buildActivity(SearchProductActivity.class, i).setup().get();
	}

	static void touch(View v, int action) {
		// A single event at (1, 1) with time 0. Only the action distinguishes press from release.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
	}

	static int bg(View v) {
		// Reads the default colour of the view's GradientDrawable background, used to follow the
		// button's pressed state.
		return ((GradientDrawable) v.getBackground()).getColor().getDefaultColor();
	}

	@Test
	public void keywordSearch() {
		SearchProductActivity a = open();
		WebView web = a.findViewById(R.id.wv_content);
		a.findViewById(R.id.btn_search).performClick();
		assertEquals("请输入产品名称", getTextOfLatestToast());
		assertNull(shadowOf(web).getLastLoadedUrl());

		((EditText) a.findViewById(R.id.edit_search)).setText("可乐");
		a.findViewById(R.id.btn_search).performClick();
		// Each of the two characters takes 3 UTF-8 bytes, so the keyword becomes six %XX groups.
		assertEquals(URL + "%E5%8F%AF%E4%B9%90", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void voiceSearch() {
		SearchProductActivity a = open();
		WebView web = a.findViewById(R.id.wv_content);
		View btn = a.findViewById(R.id.btn_voice);
		a.findViewById(R.id.img_voice).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.ray_voice).getVisibility());
		int idle = bg(btn);

		// Queues the phrase for the next recognition session only. The second session below hears
		// nothing.
		SpeechRecognizer.hear("可乐，500 ml!");
		touch(btn, MotionEvent.ACTION_DOWN);
		// Pressing turns the button 0xFFC62828; releasing must restore the colour it had before
		// the press.
		assertEquals(0xFFC62828, bg(btn));
		touch(btn, MotionEvent.ACTION_UP);
		// 识别结果分段回调：整句拼齐后才搜索
		assertEquals(URL + "%E5%8F%AF%E4%B9%90500ml", shadowOf(web).getLastLoadedUrl());
		// The comma, the space and the exclamation mark are dropped, so "500 ml" is searched as
		// "500ml".
		assertEquals("可乐500ml", getTextOfLatestToast());
		assertEquals(idle, bg(btn));

		touch(btn, MotionEvent.ACTION_DOWN);
		touch(btn, MotionEvent.ACTION_UP);
		// With nothing queued, the no-result toast appears and the last loaded URL stays as
		// before.
		assertEquals("无识别结果,请重新尝试", getTextOfLatestToast());
		assertEquals(URL + "%E5%8F%AF%E4%B9%90500ml", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void voiceScreen() {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Request code 7 must come back unchanged in the start-for-result record.
		VoiceActivity.invoke(a, 7);
		ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(7, r.requestCode);
		VoiceActivity v = Robolectric.buildActivity(VoiceActivity.class, r.intent).setup().get();
		View ray = v.findViewById(R.id.ray_voice);
		SpeechRecognizer.hear("你好，世界");
		touch(ray, MotionEvent.ACTION_DOWN);
		touch(ray, MotionEvent.ACTION_UP);
		// Here the phrase is shown unchanged, punctuation included, unlike on the search screen.
		assertEquals("你好，世界", getTextOfLatestToast());
	}
}
