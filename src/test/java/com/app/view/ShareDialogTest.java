/*
 * Opens SearchProductActivity with a code that gets a passing report and settles until the report
 * is shown. For each of three platforms it taps the share icon, expects a showing ShareDialog, and
 * taps that platform's row, which must close the dialog. The first platform also opens an
 * AlertDialog editor, confirmed with its positive button. The platform's last share parameters
 * must then hold the product title with the result in parentheses and the site's root URL, and
 * exactly one more toast must have appeared. A final round closes the dialog with cancel.
 */
package com.app.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.app.huajiao.R;
import com.app.huajiao.ServerTest;
import com.app.huajiao.activity.SearchProductActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ShareDialogTest extends ServerTest {

	@Test
	public void scanResultSharesOnThreePlatforms() throws Exception {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), SearchProductActivity.class).putExtra("code", "6901234567892");
		SearchProductActivity a = Robolectric.buildActivity(SearchProductActivity.class, in).setup().get();
		settle();
		View share = a.findViewById(R.id.iv_right_icon);
		String[] names = { SinaWeibo.NAME, WechatMoments.NAME, QZone.NAME };
		// names and ids are paired by index.
		int[] ids = { R.id.lay_sina, R.id.lay_weixin, R.id.lay_qzone };
		for (int i = 0; i < 3; i++) {
			share.performClick();
			Dialog d = ShadowDialog.getLatestDialog();
			assertTrue(d instanceof ShareDialog && d.isShowing());
			d.findViewById(ids[i]).performClick();
			assertFalse(d.isShowing());
			// Only the first platform goes through an editor dialog. Idling after its confirm
			// button lets the share callback run.
			if (i == 0) {
				AlertDialog editor = ShadowAlertDialog.getLatestAlertDialog();
				editor.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
				shadowOf(Looper.getMainLooper()).idle();
			}
			Map<String, Object> p = ShareSDK.getPlatform(names[i]).getLastShareParams().toMap();
			assertTrue(names[i], p.get("text").toString().contains("可口可乐 500ml(合格)"));
			assertEquals("http://www.app.example/", p.get("url"));
			// Toasts are never reset here, so the running count of i + 1 proves each round raised
			// exactly one toast.
			assertEquals(i + 1, ShadowToast.shownToastCount());
			// The first platform's toast uses the share_completed string resource; the other two
			// show a literal success message.
			assertEquals(i == 0 ? a.getString(R.string.share_completed) : "分享成功", ShadowToast.getTextOfLatestToast());
		}
		share.performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.tv_cancel).performClick();
		assertFalse(d.isShowing());
	}
}
