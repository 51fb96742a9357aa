/*
 * Opens ReportDetailActivity the way callers do. invoke is called on a plain host Activity with
 * either a ReportItem or a code string, the activity is built from the intent invoke started, and
 * settle lets the AppServer's reply fill the views. One report is checked field by field, along
 * with the share and back buttons. Two codes get a short check, and with the server stopped the
 * title must stay empty and a toast must appear.
 */
package com.app.huajiao.activity;

import android.app.Activity;
import android.widget.TextView;

import com.app.huajiao.R;
import com.app.huajiao.ServerTest;
import com.app.model.ReportItem;
import com.app.view.ShareDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ReportDetailActivityTest extends ServerTest {

	private ReportDetailActivity open(Object arg) throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// Dispatches on type; any argument that is not a ReportItem is cast to String.
		if (arg instanceof ReportItem) ReportDetailActivity.invoke(host, (ReportItem) arg);
		else ReportDetailActivity.invoke(host, (String) arg);
		ReportDetailActivity a = Robolectric.buildActivity(ReportDetailActivity.class,
				shadowOf(host).getNextStartedActivity()).setup().get();
		settle();
		return a;
	}

	private static String tv(Activity a, int... ids) {
		StringBuilder sb = new StringBuilder();
		// Each text is followed by "|", so two ids give "a|b|" and an empty view gives just "|".
		// serverDownToasts relies on this.
		for (int id : ids) sb.append(((TextView) a.findViewById(id)).getText()).append('|');
		return sb.toString();
	}

	@Test
	public void showsReportByItemOrCode() throws Exception {
		ReportItem item = new ReportItem();
		// Only report_id is set, so every other field shown must come from the server.
		item.report_id = "1002";
		ReportDetailActivity a = open(item);
		assertEquals("鲜橙味果汁饮料 1L|不合格|广东省质量监督食品检验站|1L/瓶|广东省广州市白云区|2015-04-02|"
				+ "广州某某饮品有限公司|8.50|广东省质监局抽检公告|苯甲酸及其钠盐（以苯甲酸计）检出值为0.35g/kg，超出标准规定的0.2g/kg|",
				tv(a, R.id.tv_title, R.id.tv_result, R.id.tv_gov, R.id.tv_format_num, R.id.tv_address,
						R.id.tv_time, R.id.tv_compan, R.id.tv_price, R.id.tv_msg_com, R.id.tv_cause));
		a.findViewById(R.id.iv_right_icon).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// The header's left button must finish the screen.
		a.findViewById(R.id.ll_header_left).performClick();
		assertTrue(a.isFinishing());

		assertEquals("可口可乐 500ml|合格|", tv(open("1001"), R.id.tv_title, R.id.tv_result));
		assertEquals("原味纯牛奶 250ml|所检项目合格|", tv(open("1003"), R.id.tv_title, R.id.tv_result));
	}

	@Test
	public void serverDownToasts() throws Exception {
		server.stop();
		// A lone "|" means the title view stayed empty.
		assertEquals("|", tv(open("1001"), R.id.tv_title));
		assertEquals("网络连接失败，请稍后再试", ShadowToast.getTextOfLatestToast());
	}
}
