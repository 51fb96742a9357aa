/*
 * Hook for changing a platform's share parameters before sharing.
 */
package com.app.huajiao.activity;

import cn.sharesdk.framework.Platform;

/**
 * 分享内容定制的回调
 */
public interface ShareContentCustomizeCallback {
	public void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
