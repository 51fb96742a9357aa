/*
 * Drives the Safe tab with the AppServer behind it. Tapping tv_safe and settling fills the list.
 * Clicking a row must start ProductDetailActivity with the article id. That screen's texts,
 * WebView HTML and thumbnail are checked, and its share icon must open a ShareDialog. In
 * serverDownToasts the server is stopped before any activity is built, so every request fails.
 */
package com.app.fragment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.app.huajiao.R;
import com.app.huajiao.ServerTest;
import com.app.huajiao.activity.MainActivity;
import com.app.huajiao.activity.ProductDetailActivity;
import com.app.view.ShareDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 首页“安全”标签的资讯列表，点一条打开资讯详情；服务器不通时提示。 */
public class SafeFragmentTest extends ServerTest {

	@Test
	public void listOpensArticle() throws Exception {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		home.findViewById(R.id.tv_safe).performClick();
		settle();
		String t = texts(home);
		System.out.println("[screen] SafeFragment: " + t);
		// texts separates entries with " | ", so this checks both titles and their dates as
		// adjacent entries in this order.
		assertTrue(t, t.contains("夏季饮料选购小常识 | 2015-06-01 | 如何看懂食品配料表 | 2015-06-08"));

		ListView lv = (ListView) home.findViewById(R.id.pull_down_listview);
		// Position 1 must be the row whose article id reaches the intent as "202".
		lv.performItemClick(lv.getChildAt(1), 1, 1);
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(ProductDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("202", next.getStringExtra("id"));

		ProductDetailActivity pd = Robolectric.buildActivity(ProductDetailActivity.class, next).setup().get();
		ImageView iv = (ImageView) pd.findViewById(R.id.iv_img_content);
		// The thumbnail arrives asynchronously. Up to 10 settle rounds, about 1.5 s each, are
		// allowed until the ImageView has a drawable.
		for (int i = 0; i < 10 && iv.getDrawable() == null; i++) {
			settle();
		}
		t = texts(pd);
		System.out.println("[screen] ProductDetailActivity: " + t);
		for (String s : new String[] { "如何看懂食品配料表", "2015-06-08", "质检之窗", "编辑部", "8", "0", "128" }) {
			// Wrapping each value in "| " and " |" forces a match against a whole entry. For "x |
			// 128 |" the check for "| 8 |" fails even though "128" contains 8. The leading "| "
			// gives the first entry the same form.
			assertTrue(s + " in " + t, ("| " + t).contains("| " + s + " |"));
		}
		WebView wv = (WebView) pd.findViewById(R.id.wv_content);
		// The article body must reach the WebView through loadDataWithBaseURL, with its HTML kept
		// intact.
		assertTrue(shadowOf(wv).getLastLoadDataWithBaseURL().data
				.contains("<p>配料表按用量从多到少排列。</p><p>留意<b>食品添加剂</b>的名称。</p>"));
		assertTrue("thumb not loaded", iv.getDrawable() instanceof BitmapDrawable);
		// The bitmap must be scaled to the screen width minus 12 dp on each side. For example, 480
		// px minus 2 * 24 px gives 432 px.
		assertEquals(pd.getResources().getDisplayMetrics().widthPixels - 2 * pd.dp2Px(12),
				((BitmapDrawable) iv.getDrawable()).getBitmap().getWidth());

		pd.findViewById(R.id.iv_right_icon).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void serverDownToasts() throws Exception {
		server.stop();
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		home.findViewById(R.id.tv_safe).performClick();
		settle();
		assertEquals("网络连接失败，请稍后再试", ShadowToast.getTextOfLatestToast());
		// The failed request must leave the list with no rows.
		assertEquals(0, ((ListView) home.findViewById(R.id.pull_down_listview)).getCount());

		// Clearing toasts first proves the next toast comes from the detail screen's own failed
		// request, not the list's.
		ShadowToast.reset();
		Intent i = new Intent(home, ProductDetailActivity.class).putExtra("id", "201");
		ProductDetailActivity pd = Robolectric.buildActivity(ProductDetailActivity.class, i).setup().get();
		settle();
		assertEquals("网络连接失败，请稍后再试", ShadowToast.getTextOfLatestToast());
	}
}
