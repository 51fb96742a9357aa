/*
 * Lets the user look up product reports in two ways: a typed or spoken keyword opens a web results
 * page, and a scanned code fills a native detail panel. onCreate reads the optional "code" extra
 * before initView, because initView uses it to decide whether the WebView or the detail panel
 * starts visible; getCodeReport then fetches that code's report. The search button and the final
 * speech result both go through loadWebviewUrl, whose progress dialog is closed by onPageFinished.
 * key_word and mShareUrl are shared state: each search path sets them and the share button hands
 * them to the ShareDialog.
 */
package com.app.huajiao.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.huajiao.BaseActivity;
import com.app.huajiao.R;
import com.app.model.ReportItem;
import com.app.model.SearchData;
import com.app.net.HuajiaoConnection;
import com.app.parser.CommonParser;
import com.app.utils.JsonParser;
import com.app.utils.StringUtils;
import com.app.utils.UtilsLog;
import com.app.view.ShareDialog;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class SearchProductActivity extends BaseActivity {

	private int mPageIndex = 1;
	private List<ReportItem> mSearchList;
	private InputMethodManager im;
	private boolean hasSearchNext = true;

	private LinearLayout lay_detail;
	private RelativeLayout imgNone;
	private EditText mSearchEdit;
	private ShareDialog mShareDialog;
	private View v_voice;
	// 语音听写对象
	SpeechRecognizer mIat;
	/**
	 * Push-to-talk button: the touch listener starts listening on press and stops on release.
	 */
	Button mVoiceBtn;
	private ImageView shareBtn;
	private WebView webView;
	private CommonParser<SearchData> mSearchParser;
	/**
	 * Last search term, also used as the share title; after a code lookup it becomes the item
	 * title with its status in parentheses.
	 */
	private String key_word;
	// 一次听写的结果分几次回调，拼齐后再用
	private StringBuilder mIatText = new StringBuilder();
	/**
	 * Scanned code taken from the "code" extra; null or empty puts the screen in keyword-search
	 * mode.
	 */
	private String mCode;
	private int mSearchType;
	/**
	 * Share target URL, set to the URL of each finished page, or to the site root after a code
	 * lookup.
	 */
	private String mShareUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		// initExtra must run before initView, which reads mCode to choose the starting visibility
		// of the WebView and detail panel.
		initExtra();
		initVoice();
		initView();
		// 请求二维码
		if (!StringUtils.isNullOrEmpty(mCode)) {
			getCodeReport(mCode);
		}
		
	}

	/**
	 * mCode stays null when there is no intent or no "code" extra, and that later selects search
	 * mode.
	 */
	private void initExtra() {
		Intent intent = getIntent();
		if (intent != null) {
			mCode = intent.getStringExtra("code");
		}
	}

	/**
	 * Creates the recognizer set up for Mandarin Chinese dictation; it runs before initView so
	 * mIat exists when the voice button's listener is attached.
	 */
	private void initVoice() {
		SpeechUtility.createUtility(this, "appid=YOUR_APPID");
		// 使用SpeechRecognizer对象，可根据回调消息自定义界面；
		mIat = SpeechRecognizer.createRecognizer(this, null);
		// 设置听写参数
		mIat.setParameter("domain", "iat");
		mIat.setParameter("language", "zh_cn");
		mIat.setParameter("accent", "mandarin ");
	}

	private void initView() {
		im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		mSearchList = new ArrayList<ReportItem>();
		mSearchParser = new CommonParser<SearchData>(SearchData.class);
		mSearchEdit = (EditText) findViewById(R.id.edit_search);
		mShareDialog = new ShareDialog(mContext, R.style.custom_dialog_style);
		imgNone = (RelativeLayout) findViewById(R.id.ray_none);
		lay_detail = (LinearLayout) findViewById(R.id.lay_detail);
		mVoiceBtn = (Button) findViewById(R.id.btn_voice);
		v_voice = findViewById(R.id.view_voice);
		shareBtn = (ImageView) findViewById(R.id.iv_right_icon);
		webView = (WebView) findViewById(R.id.wv_content);
		// Without a code the WebView shows and the detail panel is hidden. With a code the WebView
		// is INVISIBLE, so it keeps its space, and the detail panel keeps its layout default until
		// the report arrives.
		if (StringUtils.isNullOrEmpty(mCode)) { 
			webView.setVisibility(View.VISIBLE);
			lay_detail.setVisibility(View.GONE);
		}else{
			webView.setVisibility(View.INVISIBLE);
		}
 
		webView.getSettings().setAppCacheEnabled(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setSupportMultipleWindows(true);
		webView.getSettings().setSupportZoom(false);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setJavaScriptEnabled(true);
		// Each link is loaded in this same WebView and true is returned, so no outside browser
		// opens; this builds the history that onKeyDown walks back through.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				UtilsLog.i("msg", "url:" + url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				mShareUrl = url;
				UtilsLog.d("-----onPageFinished----", mShareUrl);
				stopProgressDialog();
				shareBtn.setVisibility(View.VISIBLE);
			}
		});

		findViewById(R.id.img_back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		findViewById(R.id.btn_search).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Each tap hides the no-result and detail panels and shows the WebView,
						// even when the input is empty and only the toast follows.
						imgNone.setVisibility(View.GONE);
						lay_detail.setVisibility(View.GONE);
						webView.setVisibility(View.VISIBLE);
						key_word = mSearchEdit.getText().toString();
						if (TextUtils.isEmpty(key_word)) {
							toast("请输入产品名称");
						} else {
							loadWebviewUrl(key_word); 
							closeSoftKeyboard();
						}
					}
				});
		// Switches to the text input row and hides the voice row.
		findViewById(R.id.img_edit).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						findViewById(R.id.ray_edit).setVisibility(View.VISIBLE);
						findViewById(R.id.ray_voice).setVisibility(View.GONE);
					}
				});
		// Switches to the voice row, closing the keyboard first.
		findViewById(R.id.img_voice).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						closeSoftKeyboard();
						findViewById(R.id.ray_voice).setVisibility(
								View.VISIBLE);
						findViewById(R.id.ray_edit).setVisibility(View.GONE);
					}
				});
		mVoiceBtn.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// ACTION_DOWN clears mIatText so text from an earlier press is not carried over.
				// Returning true consumes the press, so the matching ACTION_UP that stops
				// listening reaches this listener.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					mVoiceBtn.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.anniu2));
					v_voice.setVisibility(View.VISIBLE);
					mIatText.setLength(0);
					mIat.startListening(mRecoListener);
					break;
				case MotionEvent.ACTION_UP:
					mIat.stopListening();
					v_voice.setVisibility(View.GONE);
					mVoiceBtn.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.anniu1));
					break;
				}
				return true;
			}
		});
		shareBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mShareDialog.setShareData(key_word, mShareUrl);
				mShareDialog.show();
			} 
		});
	}

	/**
	 * Uri.encode percent-escapes the word so Chinese text and spaces survive in the wd query
	 * parameter; the progress dialog started here is closed in onPageFinished.
	 */
	private void loadWebviewUrl(String word) {
		startProgressDialog();
		String url = "http://www.app.example/wechat/reportlist?wd=" + Uri.encode(word);
		webView.loadUrl(url);
	}

	@Override
	public void dealHeaderClick(int type) {

	}

	/**
	 * Recognizer callbacks. onResult moves its work to runOnUiThread before touching views or the
	 * shared text buffer.
	 */
	private RecognizerListener mRecoListener = new RecognizerListener() {

		@Override
		public void onResult(final RecognizerResult result, final boolean isLast) {
			UtilsLog.d("------onResult", result.getResultString());
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					imgNone.setVisibility(View.GONE);
					lay_detail.setVisibility(View.GONE);
					webView.setVisibility(View.VISIBLE);

					// Each partial result is appended, and calls that are not the last return
					// early. For example, pieces "牛奶" then "。" join to "牛奶。", which filterStr
					// reduces to "牛奶" before the search runs.
					String iattext = JsonParser.parseIatResult(result
							.getResultString());
					mIatText.append(iattext);
					if (!isLast) {
						return;
					}
					// The whole phrase, stripped of punctuation and spaces, starts the page load
					// and also becomes the share title.
					key_word = filterStr(mIatText.toString());
					toast(key_word);
					loadWebviewUrl(key_word);
				}
			});
		}

		@Override
		public void onError(SpeechError error) {
			Toast.makeText(SearchProductActivity.this, "无识别结果,请重新尝试",
					Toast.LENGTH_SHORT).show();
			UtilsLog.d("--------onError",
					String.valueOf(error.getErrorDescription()));
			error.getPlainDescription(true);
		}

		@Override
		public void onVolumeChanged(int volume) {

		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2, String msg) {

		}

		@Override
		public void onBeginOfSpeech() {

		}

		@Override
		public void onEndOfSpeech() {

		}
	};

	/**
	 * 过滤特殊字符
	 */
	public String filterStr(String str) throws PatternSyntaxException {
		// 清除掉所有特殊字符
		String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？_]";
		// The character class lists ASCII and full-width Chinese punctuation, and every match is
		// removed. Spaces are not in the class, so they are removed by the second replaceAll; "可口
		// 可乐！" becomes "可口可乐".
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		return m.replaceAll("").replaceAll(" ", "");
	}

	@Override
	public void onProgressDialogDismiss(DialogInterface dialog) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels any recognition session still running and releases the recognizer when the
		// screen is destroyed.
		mIat.cancel();
		mIat.destroy();
	}

	/**
	 * Hides the keyboard through the search field's window token, but only while the input method
	 * is active.
	 */
	private void closeSoftKeyboard() {
		if (im.isActive())
		{
			// 隐藏软键盘
			im.hideSoftInputFromWindow(mSearchEdit.getWindowToken(), 0);
		}
	}

	/**
	 * 查询扫码结果
	 */
	private void getCodeReport(String code) {
		// Queries get_report_info with the code as key_word and search_type fixed at 1; the dialog
		// started here is stopped first thing in the callback.
		startProgressDialog();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "get_report_info");
		map.put("key_word", code);
		map.put("search_type", 1 + "");
		map.put("format", "json");
		HuajiaoConnection.getData(this, "http://www.app.example/app", map,
				new HuajiaoConnection.ICallback() {
					@Override
					public void onResponse(int code, String result) {
						stopProgressDialog();
						v_voice.setVisibility(View.GONE);
						// Only SUCCESS is treated as a delivered response; any other code gets
						// the default toast.
						if (code == HuajiaoConnection.SUCCESS) {
							// The parser leaves its result in mSearchParser.t. A null result or a
							// nonzero ret shows the empty panel and hides sharing.
							mSearchParser.parser(result);
							SearchData info = mSearchParser.t;
							if (info == null || info.ret != 0) {
								imgNone.setVisibility(View.VISIBLE);
								shareBtn.setVisibility(View.GONE);
								return;
							}
							// Only the first item of the list is displayed; an empty or null list
							// shows the empty panel.
							List<ReportItem> list = info.data.list;
							if (list != null && list.size() > 0) {
								ReportItem item = list.get(0);
								if (item != null) {
									lay_detail.setVisibility(View.VISIBLE);
									// A status of "2" gives "不合格", a red result background and a
									// visible cause row. Any other number gives "合格" with a green
									// background and no cause row.
									int reportStatus = Integer
											.parseInt(item.status);
									String statusText;
									shareBtn.setVisibility(View.VISIBLE);
									// A code lookup has no page URL, so sharing points at the site
									// root.
									mShareUrl = "http://www.app.example/";
									if (reportStatus == 2) {
										statusText = "不合格";
										findViewById(R.id.ll_no_cause)
												.setVisibility(View.VISIBLE);
										findViewById(R.id.lay_result)
												.setBackgroundColor(
														Color.parseColor("#B53939"));
									} else {
										statusText = "合格";
										findViewById(R.id.ll_no_cause)
												.setVisibility(View.GONE);
										findViewById(R.id.lay_result)
												.setBackgroundColor(
														Color.parseColor("#39b54a"));
									}
									
									// For example, title "X" with status "1" makes the share title
									// "X(合格)".
									key_word = item.title + "(" + statusText + ")";
									((TextView) findViewById(R.id.tv_title))
											.setText(item.title);
									((TextView) findViewById(R.id.tv_status))
											.setText(statusText);
									((TextView) findViewById(R.id.tv_gov))
											.setText(item.s_com);
									((TextView) findViewById(R.id.tv_time))
											.setText(item.report_date);
									((TextView) findViewById(R.id.tv_msg_com))
											.setText("国家质量监督检疫总局");
									((TextView) findViewById(R.id.tv_cause))
											.setText(item.cause);
									imgNone.setVisibility(View.GONE);
								}
							} else {
								imgNone.setVisibility(View.VISIBLE);
								shareBtn.setVisibility(View.GONE);
							}
						} else {
							toast();
						}
					}
				});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key first closes an open share dialog, then steps back in WebView history, and
		// only then finishes. It returns true so default back handling does not also run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mShareDialog != null && mShareDialog.isShowing()) {
				mShareDialog.dismiss();
			} else {
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					finish();
				}
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}

		return true;
	}
	
	/**
	 * Opens in keyword-search mode, because no code is passed.
	 */
	public static void invoke(Activity activity){
		Intent intent = new Intent(activity,
				SearchProductActivity.class);
		activity.startActivity(intent);
	}
	
	/**
	 * Passes the code as the "code" extra, so onCreate starts a report lookup.
	 */
	public static void invoke(Activity activity,String code){
		Intent intent = new Intent(activity,
				SearchProductActivity.class);
		intent.putExtra("code", code);
		activity.startActivity(intent);
	}
}
