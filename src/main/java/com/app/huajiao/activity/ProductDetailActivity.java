package com.app.huajiao.activity;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.app.huajiao.BaseActivity;
import com.app.huajiao.MyApplication;
import com.app.huajiao.R;
import com.app.imagedeal.CheckImage;
import com.app.model.InfomationDetail;
import com.app.model.InfomationDetailModel;
import com.app.net.HuajiaoConnection;
import com.app.parser.CommonParser;
import com.app.utils.UtilsLog;
import com.app.view.ShareDialog;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class ProductDetailActivity extends BaseActivity {
	// 资讯对象
	private InfomationDetail info = null;

	// 网络请求
	private CommonParser<InfomationDetailModel> mParser;

	// 控件定义
	TextView tv_title;
	TextView tv_publish_time;
	TextView tv_from;
	TextView tv_user;
	ImageView iv_img_content;
	TextView btn_detail;
	WebView webView;
	ScrollView sv_content;
	TextView tv_zan;
	TextView tv_cai;
	TextView tv_commond_num;

	int addedWebViewHeight;
	int heightOfWebViewContent = 0;
	int heightOfWebView = 0;
	boolean isShowWholeWebView = false;

	CheckImage mCheckImage = null;

	String id = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_infomation_detail);

		initData();
		initView();
		registerListener();

		display();
	}

	private void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_publish_time = (TextView) findViewById(R.id.tv_publish_time);
		tv_from = (TextView) findViewById(R.id.tv_from);
		tv_user = (TextView) findViewById(R.id.tv_user);
		iv_img_content = (ImageView) findViewById(R.id.iv_img_content);
		btn_detail = (TextView) findViewById(R.id.btn_detail);
		tv_zan = (TextView) findViewById(R.id.tv_zan);
		tv_cai = (TextView) findViewById(R.id.tv_cai);
		tv_commond_num = (TextView) findViewById(R.id.tv_commond_num);
		sv_content = (ScrollView) findViewById(R.id.sv_content);

		// 设置webView
		webView = (WebView) findViewById(R.id.wv_content);
		webView.getSettings().setAppCacheEnabled(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setSupportMultipleWindows(true);
		webView.getSettings().setSupportZoom(false);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setJavaScriptEnabled(true);

		webView.setWebViewClient(new WebViewClient() {

			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			public void onPageFinished(final WebView view, final String url) {
				super.onPageFinished(view, url);
				final Timer timer = new Timer();
				timer.schedule(new TimerTask() {
					public void run() {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {

								heightOfWebViewContent = view.getContentHeight();
								
								heightOfWebView = webView.getBottom()
										- webView.getTop();
								Log.e("msg", "heightOfWebViewContent : "
										+ heightOfWebViewContent + "==>\nURL : "
										+ url);
								btn_detail.setClickable(true);
							}
						});
						timer.cancel();
					}
				}, 1000);

			}
		});

		webView.setClickable(false);
		btn_detail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(heightOfWebViewContent == 0)
				 return;
				LinearLayout ll = (LinearLayout) findViewById(R.id.root);
				View v_btn = findViewById(R.id.btn_detail);
				if (isShowWholeWebView) {
					int layoutHeight = v_btn.getBottom() - v_btn.getTop();
					// 处理显示部分webview
					ll.layout(ll.getLeft(), ll.getTop(), ll.getRight(), ll.getBottom() - addedWebViewHeight);
					webView.layout(webView.getLeft(), webView.getTop(),
							webView.getRight(), webView.getTop() + heightOfWebView);
					v_btn.layout(v_btn.getLeft(), webView.getBottom(),
							v_btn.getRight(), webView.getBottom() + layoutHeight);
					isShowWholeWebView = false;
					sv_content.scrollTo(0,webView.getBottom());
					sv_content.smoothScrollTo(0, findViewById(R.id.iv_img_content).getTop());
				} else {
					int h = (int) (webView.getContentHeight() * webView.getScale())
							- heightOfWebView;
					addedWebViewHeight = h;
					ll.layout(ll.getLeft(), ll.getTop(), ll.getRight(), ll.getBottom() + h);
					ll.invalidate();
					webView.layout(webView.getLeft(), webView.getTop(),
							webView.getRight(), webView.getBottom() + h);
					webView.invalidate();
					v_btn.layout(v_btn.getLeft(), v_btn.getTop() + h,
							v_btn.getRight(), v_btn.getBottom() + h);
					v_btn.invalidate();
					isShowWholeWebView = true;
				}
			}
		});
	}

	private void initData() {
		mParser = new CommonParser<InfomationDetailModel>(
				InfomationDetailModel.class);
		id = getIntent().getStringExtra("id");

		mCheckImage = MyApplication.getSelf().checkImage;
	}



	/**
	 * 注册监听器
	 */
	private void registerListener() {
		findViewById(R.id.img_back).setOnClickListener(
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
						if (info != null)
							new ShareDialog(mContext, R.style.custom_dialog_style)
									.setShareData(
											info.title, info.from_link
													+ "").show();

					}
				});
	}

	private void display() {
		requestData();

	}

	

	/**
	 * 刷新界面
	 */
	private void refreshUI() {
		if (info != null) {
			String htmlStr = "<html><head><meta content=\"text/html; charset=utf-8\" http-equiv=\"Content-Type\" />"
					+ "<meta name=\"viewport\" content=\"initial-scale=1.0, user-scalable=no\" />"
					+ "<meta charset=\"utf-8\" /><meta content=\"width=device-width,target-densitydpi= device-dpi\" name=\"viewport\" />"
					+ "<style>body { padding: 0; margin: 0;}img {width: 100% }</style>"
					+ "</head>"
					+ "<body>"
					+ info.contents
					+ "</body></html>";
			webView.loadDataWithBaseURL("", htmlStr, "text/html", "utf-8", null);
			
			tv_title.setText(info.title);
			tv_publish_time.setText(info.ctime);
			tv_from.setText(info.from_name);
			tv_user.setText(info.publish_name);
			iv_img_content.setTag(info.thumb);
			mCheckImage.doTask(iv_img_content, new CheckImage.DownloadBitmap() {
				@Override
				public void onLoadComplete(Bitmap bt) {
					iv_img_content.setImageBitmap(imageSize(bt, mWidth));
				}
			});
			tv_zan.setText(info.up_num);
			tv_cai.setText(info.down_num);
			tv_commond_num.setText(info.hits);
			

		}
	}
	

	public Bitmap imageSize(Bitmap bitmap, int width_image) {

		int destWidth = width_image - dp2Px(12) * 2;

		int bmpWidth = bitmap.getWidth();
		int bmpHeight = bitmap.getHeight();

		float scale = destWidth * 1.0f / bmpWidth;
		UtilsLog.i("msg", "scale:" + scale);
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);

		return Bitmap.createBitmap(bitmap, 0, 0, bmpWidth,
				bmpHeight, matrix, true);
	}

	/**
	 * 请求数据
	 */
	private void requestData() {
		startProgressDialog();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "article_detail");
		map.put("article_id", id);
		HuajiaoConnection.getData(map, mParser, mHandler);
	}

	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			InfomationDetailModel ifd = mParser.t;
			if (msg.what == HuajiaoConnection.SUCCESS && ifd != null) {
				info = ifd.article;
				refreshUI();

			} else {
				if (ifd != null) {
					toast(ifd.mgs);
				} else
					toast();
			}
			stopProgressDialog();
			super.handleMessage(msg);
		}
	};

	@Override
	public void onProgressDialogDismiss(DialogInterface dialog) {
	}

	@Override
	public void dealHeaderClick(int type) {
	}

}
