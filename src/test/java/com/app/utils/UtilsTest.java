/*
 * Checks three utilities in one test. DateAndTimeUtil parses "/Date(ms)/" strings and converts
 * between Date and "yyyy-MM-dd HH:mm:ss" text. ShareperfenceUtil returns "" for unset values and
 * round-trips what is set. The MenuChangedListener singleton passes the value given to
 * setDataChanged to its observers.
 */
package com.app.utils;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Observer;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
	@Test
	public void datesPrefsAndMenu() {
		// GregorianCalendar months are zero-based, so 8 is the ninth month and shows as 09 in
		// every format. Building and formatting both use the default time zone, so the expected
		// strings hold in any zone.
		long ms = new GregorianCalendar(2014, 8, 5, 16, 33, 5).getTimeInMillis();
		String d = "/Date(" + ms + ")/";
		assertEquals("2014.09.05 16:33", DateAndTimeUtil.getDateAndTime(d));
		String p = DateAndTimeUtil.getProjectTime(d);
		// Only the start and end of this format are fixed; the middle part is not checked.
		assertTrue(p, p.startsWith("09月05日 ") && p.endsWith(" 16:33"));
		assertEquals("2014-09-05 16:33:05", DateAndTimeUtil.getFormatString(new java.util.Date(ms)));
		assertEquals(ms, DateAndTimeUtil.getFormatString("2014-09-05 16:33:05").getTime());
		long now = System.currentTimeMillis();
		// An unparseable string yields a time no earlier than now, taken just before the call.
		assertTrue(DateAndTimeUtil.getFormatString("bad").getTime() >= now);

		Context c = RuntimeEnvironment.getApplication();
		// In fresh preferences every getter returns an empty string, not null.
		assertEquals("", ShareperfenceUtil.getUserName(c));
		assertEquals("", ShareperfenceUtil.getSessionId(c));
		assertEquals("", ShareperfenceUtil.getSession(c));
		ShareperfenceUtil.setUserName(c, "u");
		ShareperfenceUtil.setSessionId(c, "i");
		ShareperfenceUtil.setSession(c, "s");
		assertEquals("u", ShareperfenceUtil.getUserName(c));
		assertEquals("i", ShareperfenceUtil.getSessionId(c));
		assertEquals("s", ShareperfenceUtil.getSession(c));

		List<Object> got = new ArrayList<>();
		Observer o = (obs, arg) -> got.add(arg);
		MenuChangedListener.getInstance().addObserver(o);
		MenuChangedListener.getInstance().setDataChanged(7);
		// The observer is removed straight away so the singleton does not keep it. got.get(0) is a
		// boxed Integer, compared as an Object with 7.
		MenuChangedListener.getInstance().deleteObserver(o);
		assertEquals(7, got.get(0));
	}
}
