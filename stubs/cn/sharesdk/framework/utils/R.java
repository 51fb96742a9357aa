// Stand-in for ShareSDK's cn.sharesdk.framework.utils.R (its cache folder helper).
package cn.sharesdk.framework.utils;

import android.content.Context;

import java.io.File;

public class R {

	/** 应用缓存下的 ShareSDK 目录（可带子目录），以分隔符结尾 */
	public static String getCachePath(Context context, String category) {
		File dir = new File(context.getCacheDir(), category == null ? "ShareSDK" : "ShareSDK/" + category);
		dir.mkdirs();
		return dir.getAbsolutePath() + File.separator;
	}
}
