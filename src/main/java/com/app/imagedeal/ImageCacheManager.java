/*
 * Keeps downloaded bitmaps as files in one cache folder, each named by the getMD5 value of its
 * URL. getSDPath picks that folder on external storage when it is mounted, otherwise in the app
 * cache directory, and every other method builds on it. Reads decode the file if it is present.
 * Writes compress using a format guessed from the URL, then prune the folder, and callers can
 * query the folder's size or empty it. Failures are caught and turn into null, 0 or false.
 */
package com.app.imagedeal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.app.net.HuajiaoConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ImageCacheManager {
	
	public static final String CACHE = "cctv/cache2";

	/**
	 * 拼接SD卡路径
	 * 
	 * @return
	 */
	public static String getSDPath(Context context) {

		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);

		String path = "";
		if (sdCardExist) {
			path = Environment.getExternalStorageDirectory().getAbsolutePath();
		} else {

			path = context.getCacheDir().getAbsolutePath();
		}

		// The folder is created on demand here, so callers never need to create it first.
		File destDir = new File(path + File.separator + CACHE);
		if (!destDir.exists()) {
			destDir.mkdirs();
		}

		return destDir.getAbsolutePath();
	}
	
	/**
	 * 直接从sd卡中读取bm
	 * 
	 * @param url
	 * @return
	 */
	protected static Bitmap getBmpFromSD(String url, Context context) throws OutOfMemoryError{
		Bitmap bit = null;
		try {
			String imageName = HuajiaoConnection.getMD5(url);
			String path = getSDPath(context);
			String filePath = path + File.separator + imageName;
			File oldFile = new File(filePath);
			if(oldFile.exists())
			{
				// decodeFile returns null for a file that is not a decodable image, so a corrupt
				// entry reads as a miss.
				bit = BitmapFactory.decodeFile(filePath);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return bit;
	}
	
	/**
	 * 获取ImagePath和名字组合后的路径获取bitmap
	 * 
	 * @param key
	 * @return Bitmap
	 */
	protected static Bitmap getBmp(String key, Context context)
			throws OutOfMemoryError {
		Bitmap bit = null;
		try {
			// Same lookup as getBmpFromSD: returns null when the file is absent or cannot be
			// decoded.
			String fileName = HuajiaoConnection.getMD5(key);

			String path = ImageCacheManager
					.getSDPath(context);

			String filePath = path + File.separator + fileName;
			File oldFile = new File(filePath);

			if (oldFile.exists())
				bit = BitmapFactory.decodeFile(filePath);

		} catch (Exception e) {
			e.printStackTrace();
		} 
		return bit;
	}

	
	/**
	 * 向sd卡中存储bm
	 */
	protected static void saveBmpToSD(String urlString, Bitmap bm, Context c) {
		if (bm != null) {
			// 获取图片名称
			String imageName = HuajiaoConnection.getMD5(urlString);

			FileOutputStream fileOut = null;
			try {
				fileOut = new FileOutputStream(getSDPath(c)
						+ File.separator + imageName);
				if (fileOut != null) {
					// Only the text after the last slash is checked. ".../icon.png?x=1" gives
					// "icon.png?x=1", which contains PNG and is saved as PNG; ".../photo.jpg" is
					// saved as JPEG at quality 100.
					String end = urlString.substring(urlString
							.lastIndexOf("/") + 1);
					if (!end.toUpperCase().contains("PNG")) {
						bm.compress(Bitmap.CompressFormat.JPEG, 100,
								fileOut);
					} else {
						bm.compress(Bitmap.CompressFormat.PNG, 100, fileOut);
					}

					fileOut.flush();
				}
				// Pruning runs after each save once the file stream has opened, which keeps the
				// folder bounded.
				clearBitmaps(c);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (fileOut != null)
					try {
						fileOut.close();
					} catch (Exception fio) {
					}
			}
		}
	}
	
	public static int getBitmapCacheSize(Context context) {
		int result = 0;
		try {
			// Sums the files in the image cache folder. The result is whole MiB, truncated:
			// 3,000,000 bytes gives 2. Any failure gives 0.
			File dirFile = new File(getSDPath(context) + File.separator);

			File[] bitmaps = dirFile.listFiles();
			for (File file : bitmaps) {
				result += file.length();
			}
			result = result / 1048576;
		} catch (Exception e) {

		}
		return result;
	}
	
	/**
	 * 比较器
	 * 
	 */
	private static class Mycomparator implements Comparator<File> {

		@Override
		public int compare(File file1, File file2) {
			// Sorts in ascending order of modification time, so the oldest files come first.
			if (file1.lastModified() > file2.lastModified()) {
				return 1;
			} else if (file1.lastModified() < file2.lastModified()) {
				return -1;
			} else {
				return 0;
			}

		}

	}

	/**
	 * description 超过400条bitmap时只保留200条,删除较早的bitmap
	 */
	private static void clearBitmaps(Context context) {
		try {
			String path = getSDPath(context) + File.separator;

			File dirFile = new File(path);
			File[] bitmaps = dirFile.listFiles();

			// 只保留200条，删除之前缓存的
			if (bitmaps.length > 400) {
				ArrayList<File> files = new ArrayList<File>();
				for (File item : bitmaps) {
					files.add(item);
				}
				Collections.sort(files, new Mycomparator());
				for (int i = 0; i < files.size() - 200; i++) {
					files.get(i).delete();
				}

			}
		} catch (Exception e) {

		}
	}

	/**
	 * description 清空图片缓存
	 */
	public static boolean clearAllCache(Context context) {
		try {
			String path = getSDPath(context) + File.separator;

			File dirFile = new File(path);
			// listFiles gives null when the path is not a readable directory, and the exception
			// that follows makes this method return false.
			File[] bitmaps = dirFile.listFiles();
			for (int i = 0; i < bitmaps.length; i++) {
				bitmaps[i].delete();
			}

			// True means the loop finished, not that each delete succeeded, because the results of
			// delete are not checked.
			return true;
		} catch (Exception e) {

		}
		return false;
	}
	
}
