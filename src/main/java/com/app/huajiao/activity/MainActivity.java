package com.app.huajiao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.app.fragment.BaseFragment;
import com.app.fragment.CaptureFragment;
import com.app.fragment.SafeFragment;
import com.app.huajiao.R;
import com.app.slide.SlidingActivity;

public class MainActivity extends SlidingActivity implements View.OnClickListener {

	CaptureFragment centerFragment;
	BaseFragment currentFragment;
	ImageButton imageButton;
	DisplayMetrics displayMetrics;
	FragmentTransaction transaction;
	SafeFragment safeFragment;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		displayMetrics = new DisplayMetrics();   
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// 设置滑动菜单的属性值
		getSlidingMenu().setMode(1);
		getSlidingMenu().setTouchModeAbove(1);
		getSlidingMenu().setShadowDrawable(R.drawable.shadow_right);
		getSlidingMenu().setShadowWidth(displayMetrics.widthPixels / 4 * 3);
		getSlidingMenu().setSecondaryShadowDrawable(R.drawable.shadow_right);
		getSlidingMenu().setBehindWidth(displayMetrics.widthPixels / 4 * 3);
		// 为侧滑菜单设置布局
		setContentView(R.layout.main_frame);
		setBehindContentView(R.layout.menu_frame_content);
		getSlidingMenu().setMenu(R.layout.menu_frame_content);

		transaction = getSupportFragmentManager().beginTransaction();
	     centerFragment = new CaptureFragment();
	      transaction.replace(R.id.center_frame, centerFragment);
		transaction.commit();
		currentFragment = centerFragment;
	
		initView();
	}
     public void showMyMenu(){
    	 getSlidingMenu().showMenu();
     }
	private void initView() {
		findViewById(R.id.rl_infomation).setOnClickListener(this);
		findViewById(R.id.tv_setting).setOnClickListener(this);
		findViewById(R.id.tv_scan).setOnClickListener(this);
		findViewById(R.id.tv_search).setOnClickListener(this);
		
		findViewById(R.id.tv_safe).setOnClickListener(this);
		findViewById(R.id.tv_me).setOnClickListener(this);
		
    	
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.tv_scan:
		{

		      if (centerFragment == null)
		           centerFragment = new CaptureFragment();
		        transaction = getSupportFragmentManager().beginTransaction();
		        transaction.replace(R.id.center_frame, centerFragment);
		        transaction.commit();
		        currentFragment = centerFragment;

			
		}

			break;
		case R.id.tv_search:
		    SearchProductActivity.invoke(this);
			break;
		case R.id.tv_safe:
		{

		      if (safeFragment == null)
		           safeFragment = new SafeFragment();
		        transaction = getSupportFragmentManager().beginTransaction();
		        transaction.replace(R.id.center_frame, safeFragment);
		        transaction.commit();
		        currentFragment = safeFragment;

			
		}
			break;
		case R.id.tv_me:
			showMyMenu();
			break;
		case R.id.rl_infomation:
			getSlidingMenu().toggle();
			break;
		case R.id.tv_setting:
		    startActivity(new Intent(mContext,SettingActivity.class)); 
			break;
		default:
			break;
		}

	}

	
    long mExitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                Toast.makeText(this, "再按一次退出花椒", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
