/*
 * About screen. The back button finishes the activity, and the text view shows the installed
 * version name. The base class's header and dialog hooks do nothing here.
 */
package com.app.huajiao.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.huajiao.BaseActivity;
import com.app.huajiao.R;

/**
 * 关于我们：应用名与版本号
 */
public class AboutActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		String ver;
		try {
			// If the package lookup throws, the fixed fallback string is shown instead, so the
			// label is never left blank.
			ver = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (Exception e) {
			ver = "1.0.0";
		}
		((TextView) findViewById(R.id.tv_update)).setText("版本 " + ver);
	}

	@Override
	public void dealHeaderClick(int type) {

	}

	@Override
	public void onProgressDialogDismiss(DialogInterface dialog) {

	}
}
