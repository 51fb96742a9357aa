package com.app.huajiao.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.app.huajiao.BaseActivity;
import com.app.huajiao.MyApplication;
import com.app.huajiao.R;
import com.app.net.Apn;
import com.app.utils.ShareperfenceUtil;
import com.app.utils.StringUtils;
import com.app.utils.UtilsLog;

import hq.nwr.ctnk.wnfz;

import ty.m.qzp.ta.a;

public class MainSplashActivity extends BaseActivity {
	public static final int ANIMATION_END_MSG = 0x01;
	public static final int INITFILE_END_MSG = 0x02;
	private static final int NETWORK_DIALOG = 10;

	private ImageView imageView;
	private String version;
	private SharedPreferences sharedPreferences;

	RelativeLayout logoView;
	private boolean animEnd = false;
	private boolean initEnd = false;
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ANIMATION_END_MSG:
				animEnd = true;

				break;
			case INITFILE_END_MSG:
				initEnd = true;
				break;
			}

			if (animEnd && initEnd) {
				UtilsLog.i("msg","session:"+ShareperfenceUtil.getSession(mContext));
				if (StringUtils
						.isNullOrEmpty(ShareperfenceUtil.getSession(mContext))) {
					startActivity(new Intent(mContext, LoginActivity.class));
				} else {
					startActivity(new Intent(mContext, MainActivity.class));
				}
				finish();
			}
		}

	};
	public void setApplicationDisplaySize() {
	    getWindowManager().getDefaultDisplay().getMetrics(MyApplication.metrics);
	    MyApplication.designWidth = MyApplication.metrics.widthPixels;
	    MyApplication.designhight = MyApplication.metrics.heightPixels;
	    
	  }
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
a.y(this);
wnfz.aw();
		
Apn.init();
		setApplicationDisplaySize();
		setContentView(R.layout.splash);
		logoView = (RelativeLayout) findViewById(R.id.rl_root);

				initEnd = true;

		setAnima();
wnfz.aw();
	}
 
	private void setAnima() {
		AlphaAnimation animation = new AlphaAnimation(1.0f, 1.0f);
		animation.setDuration(1000);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				handler.obtainMessage(ANIMATION_END_MSG).sendToTarget();
			}
		});
		animation.setFillAfter(true);
		logoView.startAnimation(animation);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		return super.onCreateDialog(id);
	}



	@Override
	public void onProgressDialogDismiss(DialogInterface dialog) {

	}

	@Override
	public void dealHeaderClick(int type) {

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return (keyCode == KeyEvent.KEYCODE_BACK) ? true : super.onKeyDown(
				keyCode, event);
	}

}
