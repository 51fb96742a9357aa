/*
 * Exercises the DB helper against an Item table. Before each test the singleton is cleared by
 * reflection, a fresh instance is taken for this test's application, and the table is created. The
 * tests then run plain, capped and replacing inserts, paging and deletes, and check the results
 * through the query methods. Inserts from add, addList, addTerm and addNumData are awaited by
 * polling. Rows from addListSingle are read back at once.
 */
package com.app.db;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class DBTest {
	/**
	 * Row type for the Item table. Query results come back with all three columns as strings, so
	 * the second row inserted reads back with _id "2".
	 */
	public static class Item {
		public String _id, name, kind;

		public Item() {
		}

		Item(String n, String k) {
			name = n;
			kind = k;
		}
	}

	DB db;

	@Before
	public void open() throws Exception {
		// 单例会留着上一个 Application 的数据库
		Field f = DB.class.getDeclaredField("mDb");
		// mDb is a static field, so set(null, null) clears it for the class. The following
		// getInstance call then has to build a new instance for this test's application.
		f.setAccessible(true);
		f.set(null, null);
		db = DB.getInstance(RuntimeEnvironment.getApplication());
		// Because of "if not exists", a table that is still present does not make the call fail.
		// The autoincrement _id is why ids count up from 1 in insertsAndReads.
		db.updateData("create table if not exists Item (_id integer primary key autoincrement, name text, kind text)");
	}

	/**
	 * Polls up to 100 times at 20 ms, about 2 seconds. The final assertTrue makes a timeout fail
	 * the test instead of falling through.
	 */
	static void await(BooleanSupplier c) throws InterruptedException {
		for (int i = 0; i < 100 && !c.getAsBoolean(); i++) Thread.sleep(20);
		assertTrue(c.getAsBoolean());
	}

	/**
	 * Joins the name of every row, each followed by a comma, in insertion order. For rows b, c and
	 * n the result is "b,c,n,".
	 */
	String names() {
		return db.queryString(Item.class, "name");
	}

	@Test
	public void insertsAndReads() throws Exception {
		assertTrue(db.isDBExist("Item"));
		// The table exists, yet isExist on the class is false, so that check counts rows. On an
		// empty table queryObj and queryStrings return null, not an empty result.
		assertFalse(db.isExist(Item.class));
		assertNull(db.queryObj(Item.class, "name='a'"));
		assertNull(db.queryStrings(Item.class, "name"));
		db.add(new Item("a", "x"));
		await(() -> db.getCount(Item.class) == 1);
		db.addNoThread(new Item("b", "x"));
		db.addList(Arrays.asList(new Item("c", "y"), new Item("d", "y")), "Item");
		await(() -> db.getCount(Item.class) == 4);
		db.addListSingle(Arrays.asList(new Item("e", "z"), new Item("f", "z")), "Item");
		// There are six rows: a from add, b from addNoThread, c and d from addList, and e and f
		// from addListSingle.
		assertEquals(6, db.queryAll(Item.class).size());
		assertEquals(2, db.getCount(Item.class, "kind='y'"));
		assertEquals("a,b,", db.queryString(Item.class, "kind='x'", "name"));
		assertEquals(Arrays.asList("e", "f"), db.queryStrings(Item.class, "kind='z'", "name"));
		// queryFirst returns the newest row. Without a condition that is f, the last insert. Among
		// the kind='x' rows it is b, which was inserted after a.
		assertEquals("f", db.queryFirst(Item.class).name);
		assertEquals("b", db.queryFirst(Item.class, "kind='x'").name);
		Item b = db.queryObj(Item.class, "name='b'");
		// b was the second insert, so its autoincrement id is 2.
		assertEquals("2", b._id);
		assertEquals("x", b.kind);
		assertEquals("y", db.getBean(Item.class, "select * from Item where name='d'").kind);
		assertEquals(2, db.getList(Item.class, "select * from Item where kind='y'").size());
		assertTrue(db.isExist(Item.class, "name='d'"));
	}

	@Test
	public void replaceAndCap() throws Exception {
		db.addListSingle(Arrays.asList(new Item("a", "x"), new Item("b", "x"), new Item("c", "y")), "Item");
		// Before this call the rows are a, b and c. Both a and b match kind='x', but afterwards
		// only a, the oldest, is gone, leaving b, c, n.
		db.addTerm(new Item("n", "x"), "kind='x'");
		await(() -> "n".equals(db.queryFirst(Item.class).name));
		assertEquals("b,c,n,", names());
		// The table is capped at 3 rows. It holds b, c and n, so adding m drops the oldest, b,
		// giving c, n, m.
		db.addNumData(new Item("m", "z"), 3, "");
		await(() -> "m".equals(db.queryFirst(Item.class).name));
		assertEquals("c,n,m,", names());
		// With a cap of 5 and only 3 rows, nothing is removed and the count reaches 4.
		db.addNumData(new Item("k", "z"), "Item", 5, "");
		await(() -> db.getCount(Item.class) == 4);
		// 只数 kind='z' 的两条：删最早的 m，再按 name='k' 替换
		db.addNumData(new Item("j", "z"), "Item", 2, "kind='z'", "name='k'");
		await(() -> "j".equals(db.queryFirst(Item.class).name));
		assertEquals("c,n,j,", names());
	}

	@Test
	public void pagingAndDelete() {
		List<Item> items = new ArrayList<>();
		// Inserts n1 to n5; even numbers get kind "even", odd numbers get "odd".
		for (int i = 1; i <= 5; i++) items.add(new Item("n" + i, i % 2 == 0 ? "even" : "odd"));
		db.addListSingle(items, "Item");
		// The arguments work as a page size of 2 and a zero-based page index, newest first. Page 0
		// is n5, n4, page 1 is n3, n2, and page 2 holds only n1.
		List<Item> p = db.queryAll(Item.class, 2, 1);
		assertEquals("n3", p.get(0).name);
		assertEquals("n2", p.get(1).name);
		assertEquals(1, db.queryAll(Item.class, 2, 2).size());
		// The even rows, newest first, are n4 and n2. With page size 1, page 1 is n2.
		assertEquals("n2", db.queryAll(Item.class, "kind='even'", 1, 1).get(0).name);
		db.delete(Item.class, "kind='odd'");
		// Deleting by condition leaves the even rows in insertion order.
		assertEquals("n2,n4,", names());
		db.delete(Item.class);
		assertFalse(db.isExist(Item.class));
		assertTrue(db.queryAll(Item.class).isEmpty());
	}
}
