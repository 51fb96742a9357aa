/*
 * Caches the system default proxy host and port in static fields. Until init runs they are null
 * and 0, so hasProxy is false.
 */
package com.app.net;

import android.net.Proxy;

/**
 * 读取当前网络的代理设置，HuajiaoConnection 通过它联网
 */
public class Apn {

	public static String proxyHost;
	public static int proxyPort;

	public static void init() {
		proxyHost = Proxy.getDefaultHost();
		proxyPort = Proxy.getDefaultPort();
	}

	public static boolean hasProxy() {
		// Needs a non-empty host and a positive port. Proxy.getDefaultPort returns -1 when no
		// proxy is set.
		return proxyHost != null && proxyHost.length() > 0 && proxyPort > 0;
	}
}
