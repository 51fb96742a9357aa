/*
 * Follows one image URL through CheckImage and ImageDownLoader. The first load comes from the
 * network: it writes a file named by the URL's MD5 into ImageCacheManager's folder and fills
 * CheckImage's hm map. A second view then shows the same bitmap at once from hm. After clearing
 * the folder, DownLoad fetches the file again. With the server stopped, a new CheckImage with an
 * empty hm can only use that file. Finally a 1,100,000-byte file makes getBitmapCacheSize return
 * 1, and after clearing DownLoad returns null. All steps share the folder, so their order matters.
 */
package com.app.imagedeal;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.app.huajiao.ServerTest;
import com.app.net.HuajiaoConnection;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.*;

public class ImageCacheTest extends ServerTest {
	static final String URL = "http://www.app.example/img/a1.png";

	static ImageView view(Context c) {
		ImageView v = new ImageView(c);
		// The tag is the only place doTask can learn which URL to load.
		v.setTag(URL);
		return v;
	}

	@Test
	public void netThenMemoryThenFolder() throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		File dir = new File(ImageCacheManager.getSDPath(c));
		File f = new File(dir, HuajiaoConnection.getMD5(URL));
		CheckImage ci = new CheckImage(c);
		ImageView v = view(c);
		ci.doTask(v);
		settle();
		assertNotNull(v.getDrawable());
		assertTrue(f.length() > 0);
		// One downloaded image leaves the size count at 0. Only the 1,100,000-byte file below
		// raises it to 1.
		assertEquals(0, ImageCacheManager.getBitmapCacheSize(c));
		// 内存命中：不等下载就已显示
		v = view(c);
		ci.doTask(v);
		// assertSame checks for the very Bitmap held in hm, and no settle ran, so the image was
		// shown synchronously.
		assertSame(ci.hm.get(URL), ((BitmapDrawable) v.getDrawable()).getBitmap());

		assertTrue(ImageCacheManager.clearAllCache(c));
		assertFalse(f.exists());
		assertNotNull(ImageDownLoader.DownLoad(URL, c));
		assertTrue(f.exists());

		server.stop();
		v = view(c);
		// The new CheckImage has an empty hm and the server is down, so the image must come from
		// the file DownLoad wrote.
		new CheckImage(c).doTask(v);
		settle();
		assertNotNull(v.getDrawable());

		FileOutputStream out = new FileOutputStream(new File(dir, "big"));
		out.write(new byte[1100000]);
		out.close();
		assertEquals(1, ImageCacheManager.getBitmapCacheSize(c));
		assertTrue(ImageCacheManager.clearAllCache(c));
		assertEquals(0, dir.list().length);
		// With the folder empty and the server stopped, DownLoad has no source and returns null.
		assertNull(ImageDownLoader.DownLoad(URL, c));
	}
}
