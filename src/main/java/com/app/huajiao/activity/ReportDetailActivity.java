package com.app.huajiao.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.huajiao.BaseActivity;
import com.app.huajiao.R;
import com.app.model.ReportDetail;
import com.app.model.ReportItem;
import com.app.net.HuajiaoConnection;
import com.app.parser.CommonParser;
import com.app.view.ShareDialog;

import java.util.HashMap;

public class ReportDetailActivity extends BaseActivity {
	private ReportItem reportItem;
	private String mCode;

	private CommonParser<ReportDetail> mParser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report_detail);
		initExtra(getIntent());
		initView();
		getReportDetail();
	}

	private void initView() {
		mParser = new CommonParser<ReportDetail>(ReportDetail.class);
		// 返回键
		findViewById(R.id.ll_header_left).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		findViewById(R.id.iv_right_icon).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (reportInfo != null)
							new ShareDialog(mContext, R.style.custom_dialog_style)
									.setShareData("" + reportInfo.title, "")
									.show();

					}
				});
	}

	private void initExtra(Intent intent) {
		if (intent != null) {
			reportItem = (ReportItem) intent.getSerializableExtra("reportItem");
			mCode = intent.getStringExtra("code");
		}
	}

	ProgressDialog mDialog;
	ReportDetail.ReportInfo reportInfo;

	private void getReportDetail() {
		mDialog = new ProgressDialog(this);
		mDialog.show();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "get_report_detail");
		map.put("report_id", reportItem != null ? reportItem.report_id : mCode);
		HuajiaoConnection.getData(this, "http://www.foodcheck.example/app", map,
				new HuajiaoConnection.ICallback() {

					@Override
					public void onResponse(int status, String result) {
						mDialog.dismiss();
						switch (status) {
						case HuajiaoConnection.SUCCESS:
							mParser.parser(result);
							ReportDetail reportDetail = mParser.t;
							if (reportDetail != null && reportDetail.ret == 0) {
								reportInfo = reportDetail.data;
								((TextView) findViewById(R.id.tv_title))
										.setText(reportInfo.title);
							     
								int reportStatus = Integer
										.parseInt(reportInfo.status);
								String statusText = "";
	                           if(reportStatus==1){
	                        	   statusText = "合格";
	                           }else if(reportStatus==2){
	                        	   statusText = "不合格";
	                           }else{
	                        	   statusText = "所检项目合格";
	                           }
								((TextView) findViewById(R.id.tv_result))
										.setText(statusText);
								((TextView) findViewById(R.id.tv_gov))
										.setText(reportInfo.s_com);
								((TextView) findViewById(R.id.tv_format_num))
										.setText(reportInfo.format_num);
								((TextView) findViewById(R.id.tv_address))
										.setText(reportInfo.address);
								((TextView) findViewById(R.id.tv_time))
										.setText(reportInfo.ctime);

								((TextView) findViewById(R.id.tv_compan))
										.setText(reportInfo.manufacturers);
								((TextView) findViewById(R.id.tv_price))
										.setText(reportInfo.price);

								((TextView) findViewById(R.id.tv_msg_com))
										.setText(reportInfo.source_name);
								((TextView) findViewById(R.id.tv_cause))
										.setText(reportInfo.cause);

							}
							break;

						default:
							toast();
							break;
						}

					}
				});
	}

	@Override
	public void onProgressDialogDismiss(DialogInterface dialog) {

	}

	@Override
	public void dealHeaderClick(int type) {

	}

	public static void invoke(Activity activity, String code) {
		Intent intent = new Intent(activity, ReportDetailActivity.class);
		intent.putExtra("code", code);
		activity.startActivity(intent);
	}

	public static void invoke(Activity activity, ReportItem item) {
		Intent intent = new Intent(activity, ReportDetailActivity.class);
		intent.putExtra("reportItem", item);
		activity.startActivity(intent);
	}


}
