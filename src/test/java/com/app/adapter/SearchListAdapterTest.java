/*
 * Robolectric checks of SearchListAdapter row binding and BaseLayout's header. The first binds a
 * failing item, reuses that row for a passing one, and then goes back. Each time it checks text,
 * badge colour and reason visibility, so state left over from recycling would show up. The second
 * builds BaseLayout for header types 1 and 3 and lays it out at 480x800. It checks that the header
 * sits directly above the body and that the button setters switch the left and right header
 * groups.
 */
package com.app.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.huajiao.R;
import com.app.model.ReportItem;
import com.app.view.BaseLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class SearchListAdapterTest {

	/**
	 * One activity, run through its full setup lifecycle, serves as the context for both adapter
	 * and layout.
	 */
	private final Activity act = Robolectric.buildActivity(Activity.class).setup().get();

	/**
	 * The result code is also appended to title and ctime, so every row's expected text is
	 * different. For example, result "2" gives title "T2".
	 */
	private static ReportItem item(String result, String cause) {
		ReportItem r = new ReportItem();
		r.title = "T" + result;
		r.s_com = "S";
		r.ctime = "2015-01-0" + result;
		r.result = result;
		r.cause = cause;
		return r;
	}

	@Test
	public void bindsFailAndPassRowsAndResetsRecycledRow() {
		SearchListAdapter ad = new SearchListAdapter(act);
		// Result "2" with a cause should render as failed, and "1" with an empty cause as passed.
		ad.setList(Arrays.asList(item("2", "超标"), item("1", "")));
		View row = ad.getView(0, null, null);
		TextView hege = row.findViewById(R.id.tv_hege), reason = row.findViewById(R.id.tv_reason);
		// Joins the four texts so one assert checks them all. The "承检机构 : " label is expected to
		// come from the adapter.
		assertEquals("T2承检机构 : S2015-01-02不合格", "" + ((TextView) row.findViewById(R.id.tv_title)).getText()
				+ ((TextView) row.findViewById(R.id.tv_gov)).getText()
				+ ((TextView) row.findViewById(R.id.tv_time)).getText() + hege.getText());
		assertEquals(Color.parseColor("#b53939"), ((ColorDrawable) hege.getBackground()).getColor());
		assertEquals(View.VISIBLE, reason.getVisibility());
		assertEquals("不合格理由 : 超标", reason.getText().toString());

		// Getting the same view back proves recycling. The asserts that follow show that pass
		// state replaced the fail text, colour and reason.
		assertSame(row, ad.getView(1, row, null));
		assertEquals("合格", hege.getText().toString());
		assertEquals(Color.parseColor("#39b54a"), ((ColorDrawable) hege.getBackground()).getColor());
		assertEquals(View.GONE, reason.getVisibility());
		// Going back to row 0 on the recycled view proves the reason is made visible again, not
		// only hidden.
		ad.getView(0, row, null);
		assertEquals(View.VISIBLE, reason.getVisibility());
	}

	@Test
	public void baseLayoutHeaderAndButtons() {
		for (int type : new int[] {1, 3}) {
			BaseLayout bl = new BaseLayout(act, R.layout.list_item_search, type);
			bl.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
			bl.layout(0, 0, 480, 800);
			assertSame(bl.header_bar, bl.findViewById(R.id.header_bar));
			assertTrue(bl.header_bar.getBottom() > 0);
			// The body, child 1, must start exactly where the header ends.
			assertEquals(bl.header_bar.getBottom(), bl.getChildAt(1).getTop());

			// A left value of 0 is expected to hide the left group, and this three-argument form
			// to show the right group.
			bl.setButtonTypeAndInfo(0, "标题", R.drawable.header_share);
			assertEquals("标题", bl.tv_header_title.getText().toString());
			assertEquals(View.GONE, bl.ll_header_left.getVisibility());
			assertEquals(View.VISIBLE, bl.ll_header_right.getVisibility());
			// The two-argument form with a back icon is expected to show the left group and hide
			// the right one.
			bl.setButtonTypeAndInfo(R.drawable.back, "t");
			assertEquals(View.VISIBLE, bl.ll_header_left.getVisibility());
			assertEquals(View.GONE, bl.ll_header_right.getVisibility());
		}
	}
}
