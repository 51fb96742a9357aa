/*
 * Sends HTTP GET requests, each on a new thread, and reports back in two ways. One overload parses
 * the body into a shared CommonParser and posts only a code to a Handler. The other hands the code
 * and raw body to a callback on the activity's UI thread. Both build the URL from the map and use
 * the proxy held by Apn when one exists. A 200 reply that was read fully gives SUCCESS, and any
 * exception gives FAILED.
 */
package com.app.net;

import android.app.Activity;
import android.os.Handler;

import com.app.parser.CommonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求：GET 请求，参数放在查询串中，返回码 100 表示拿到了服务器的回复
 */
public class HuajiaoConnection {

	public static final String APP_URL = "http://www.app.example/app";
	public static final int SUCCESS = 100;
	public static final int FAILED = 101;

	public interface ICallback {
		void onResponse(int code, String result);
	}

	/**
	 * 后台请求 APP_URL，把回复解析到 parser 中，再向 handler 发送 100 或失败码
	 */
	public static void getData(final HashMap<String, String> map, final CommonParser<?> parser,
			final Handler handler) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				int code = FAILED;
				try {
					// parser.parser catches its own JSON errors. So SUCCESS here only means the
					// body arrived, and callers must still check parser.t for null.
					parser.parser(get(APP_URL, map));
					code = SUCCESS;
				} catch (Exception e) {
					// On a network failure t is cleared, so the handler never sees a result left
					// over from an earlier request.
					parser.t = null;
				}
				// Which thread handles the code depends on the handler's own looper.
				// SafeFragment's handler uses the main looper.
				handler.sendEmptyMessage(code);
			}
		}).start();
	}

	/**
	 * 后台请求 url，在界面线程回调 callback
	 */
	public static void getData(final Activity activity, final String url,
			final HashMap<String, String> map, final ICallback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = null;
				int code = FAILED;
				try {
					// On failure the body stays null, but the callback still always runs, with
					// FAILED and null.
					result = get(url, map);
					code = SUCCESS;
				} catch (Exception e) {
					e.printStackTrace();
				}
				final int c = code;
				final String r = result;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						callback.onResponse(c, r);
					}
				});
			}
		}).start();
	}

	private static String get(String url, HashMap<String, String> map) throws Exception {
		// Keys are appended raw and values are URL-encoded as UTF-8, in HashMap iteration order.
		// For example, {method=article_list} gives APP_URL?method=article_list. A null value makes
		// encode throw, so the request fails.
		StringBuilder sb = new StringBuilder(url);
		char sep = '?';
		for (Map.Entry<String, String> e : map.entrySet()) {
			sb.append(sep).append(e.getKey()).append('=')
					.append(URLEncoder.encode(e.getValue(), "UTF-8"));
			sep = '&';
		}
		URL u = new URL(sb.toString());
		HttpURLConnection con = (HttpURLConnection) (Apn.hasProxy() ? u.openConnection(
				new Proxy(Proxy.Type.HTTP, new InetSocketAddress(Apn.proxyHost, Apn.proxyPort)))
				: u.openConnection());
		// Allows 10 seconds to connect and 10 seconds for each read.
		con.setConnectTimeout(10000);
		con.setReadTimeout(10000);
		try {
			// Any status other than 200 throws, including other 2xx codes such as 204, so the
			// caller reports FAILED.
			if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new Exception("http " + con.getResponseCode());
			}
			InputStream is = con.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int len;
			while ((len = is.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			is.close();
			// The body is decoded as UTF-8, whatever charset the response declares.
			return out.toString("UTF-8");
		} finally {
			// Runs on both the success and failure paths, so the connection is always released.
			con.disconnect();
		}
	}

	/**
	 * 小写十六进制的 MD5，用作缓存文件名
	 */
	public static String getMD5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff widens the signed byte to 0..255, so byte -1 prints as ff rather than
				// ffffffff. %02x pads single digits, so 0x0a prints as 0a. The 16-byte digest
				// becomes 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// A null str also lands here, through the exception, and returns null.
			return null;
		}
	}
}
