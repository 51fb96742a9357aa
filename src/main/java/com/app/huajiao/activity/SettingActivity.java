/*
 * Settings screen with back, about and update-check actions, which shows the installed version in
 * the update row. Tapping the update row starts a progress dialog and an is_update request.
 * HuajiaoConnection fills mParser and reports through mHandler, which compares the server version
 * with ver.
 */
package com.app.huajiao.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.app.huajiao.BaseActivity;
import com.app.huajiao.R;
import com.app.model.Update;
import com.app.net.HuajiaoConnection;
import com.app.parser.CommonParser;

import java.util.HashMap;

public class SettingActivity extends BaseActivity{

	private CommonParser<Update> mParser;
	/**
	 * Installed versionName, or "1.0.0" if the package lookup throws; compared with the server's
	 * version.
	 */
	String ver;
	
	/**
	 * Reads the parsed result from mParser.t. When the request succeeds with ret 0, any version
	 * string that differs from ver, not only a higher one, opens info.url in a viewer. Otherwise
	 * it shows the server's mgs if a result was parsed, or the default toast. The dialog is
	 * stopped in every branch.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Update info = mParser.t;
			if (msg.what == HuajiaoConnection.SUCCESS && info != null && info.ret == 0) {
				if(!info.version.equals(ver)) {
					toast("检测到最新版本，请更新!");
					Uri uri = Uri.parse(info.url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri); 
					startActivity(intent);
				} else {
					toast("已经是最新版本!");
				}
			} else if (info != null){
				toast(info.mgs);
			} else {
				toast();
			}
			stopProgressDialog();
			super.handleMessage(msg);
		}
    };
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		
		findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		findViewById(R.id.tv_about).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, AboutActivity.class);
				startActivity(intent);
			}
		});
		
		findViewById(R.id.rl_update).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				requestData();
			}
		});
		
		TextView tv_update = (TextView)findViewById(R.id.tv_update);
		try {  
		     PackageInfo pi=mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);  
		     ver = pi.versionName;  
		} catch (Exception e) {
			ver = "1.0.0";
		    e.printStackTrace();
		}  
		tv_update.setText("更新  " + ver);
		
		mParser = new CommonParser<Update>(Update.class);
	}
	
	private void requestData() {
		startProgressDialog();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "is_update");
		HuajiaoConnection.getData(map, mParser, mHandler);
	}

	@Override
	public void dealHeaderClick(int type) {
		
	}

	@Override
	public void onProgressDialogDismiss(DialogInterface dialog) {
		
	}
	
}
