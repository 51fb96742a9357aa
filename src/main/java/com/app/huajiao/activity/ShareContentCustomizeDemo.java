/*
 * Example callback that replaces the share text with a fixed string on every platform.
 */
package com.app.huajiao.activity;

import cn.sharesdk.framework.Platform;

public class ShareContentCustomizeDemo implements ShareContentCustomizeCallback{

	@Override
	public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
		paramsToShare.setText("asdfasdfasdfasdfa");
	}

}
