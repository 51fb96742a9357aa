/*
 * Login through ShareSDK. Either row initialises the SDK and starts authorisation on QQ or Sina
 * Weibo, with this activity as listener. On success, the token and user name are stored,
 * MainActivity opens and this screen finishes. Error and cancel only show a toast. Every listener
 * callback is moved onto the UI thread before it touches views or starts activities.
 */
package com.app.huajiao.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;

import com.app.huajiao.BaseActivity;
import com.app.huajiao.R;
import com.app.utils.ShareperfenceUtil;

import java.util.HashMap;

/**
 * 登录：QQ 或新浪微博授权，保存 session 后进入首页
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, PlatformActionListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity);
		findViewById(R.id.ll_qq_login).setOnClickListener(this);
		findViewById(R.id.ll_sina_login).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		ShareSDK.initSDK(this);
		// Any clicked view other than the QQ row selects Sina Weibo. Only the two login rows are
		// given this listener.
		Platform platform = ShareSDK.getPlatform(v.getId() == R.id.ll_qq_login ? QQ.NAME : SinaWeibo.NAME);
		platform.setPlatformActionListener(this);
		platform.authorize();
	}

	// 回调可能不在主线程
	@Override
	public void onComplete(final Platform platform, int action, HashMap<String, Object> result) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Token and user name come from the platform's own store (getDb), not from the
				// result map. They are saved before MainActivity starts.
				ShareperfenceUtil.setSession(mContext, platform.getDb().getToken());
				ShareperfenceUtil.setUserName(mContext, platform.getDb().getUserName());
				startActivity(new Intent(mContext, MainActivity.class));
				finish();
			}
		});
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		toastOnUi("登录失败");
	}

	@Override
	public void onCancel(Platform platform, int action) {
		toastOnUi("登录已取消");
	}

	private void toastOnUi(final String msg) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				toast(msg);
			}
		});
	}

	@Override
	public void dealHeaderClick(int type) {
	}

	@Override
	public void onProgressDialogDismiss(DialogInterface dialog) {
	}
}
