// Stand-in for ShareSDK's cn.sharesdk.framework.ShareSDK (SDK set-up and the platform registry).
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {

	/** 每个平台名一个实例 */
	private static final HashMap<String, Platform> PLATFORMS = new HashMap<String, Platform>();
	/**
	 * Stored but read by nothing here, unlike ShareSDK, where these values limit its network
	 * calls.
	 */
	static int connTimeout, readTimeout;

	static {
		for (Platform p : new Platform[] { new SinaWeibo(), new WechatMoments(), new QZone(), new QQ() }) {
			PLATFORMS.put(p.getName(), p);
		}
	}

	/** 此处无社交网络，无需初始化 */
	public static void initSDK(Context context) {
	}

	public static void setConnTimeout(int millis) {
		connTimeout = millis;
	}

	public static void setReadTimeout(int millis) {
		readTimeout = millis;
	}

	/** 未知平台名返回 null */
	public static Platform getPlatform(String name) {
		return PLATFORMS.get(name);
	}
}
