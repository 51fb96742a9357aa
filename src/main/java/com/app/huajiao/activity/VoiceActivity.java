/*
 * Push-to-talk dictation screen: holding the voice area records speech, releasing it stops
 * recording, and the joined transcript is shown as a toast. onCreate attaches the touch listener
 * before initVoice creates the recognizer; mIat is first used only when a touch arrives, after
 * onCreate has returned. Partial results are appended to mIatText on the UI thread and shown only
 * when the last piece arrives. invoke starts the screen with startActivityForResult.
 */
package com.app.huajiao.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.app.huajiao.BaseActivity;
import com.app.huajiao.R;
import com.app.utils.JsonParser;
import com.app.utils.UtilsLog;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;

public class VoiceActivity extends BaseActivity {

	// 语音听写对象
	SpeechRecognizer mIat;

	/**
	 * The whole voice area acts as the press-and-hold button.
	 */
	RelativeLayout mVoiceRay;
	// 一次听写的结果分几次回调，拼齐后再显示
	StringBuilder mIatText = new StringBuilder();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.include_voice_view);
		initView();
		registerListener();
		initVoice();
	}

	@Override
	public void dealHeaderClick(int type) {

	}

	@Override
	public void onProgressDialogDismiss(DialogInterface dialog) {

	}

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
		mVoiceRay = (RelativeLayout) findViewById(R.id.ray_voice);
	}

	private void registerListener() {
		mVoiceRay.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// ACTION_DOWN clears the buffer and starts listening, and ACTION_UP stops it.
				// Returning true consumes the press, so the ACTION_UP that stops listening reaches
				// this listener.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					mIatText.setLength(0);
					mIat.startListening(mRecoListener);
					UtilsLog.d("------ACTION_DOWN----", "");
					break;
				case MotionEvent.ACTION_UP:
					mIat.stopListening();
					UtilsLog.d("------ACTION_UP----", "");
					break;
				}
				return true;
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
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
	 * Starts the screen with the caller's requestCode, which comes back to the caller's
	 * onActivityResult.
	 */
	public static void invoke(Activity activity, int requestCode) {
		Intent intent = new Intent(activity, VoiceActivity.class);
		activity.startActivityForResult(intent, requestCode);
	}

	private RecognizerListener mRecoListener = new RecognizerListener() {

		@Override
		public void onResult(final RecognizerResult result, final boolean isLast) {
			UtilsLog.d("------onResult", result.getResultString());
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// A null result shows the retry toast. Otherwise the text is appended, so
					// pieces "你好" and "。" are toasted as "你好。", with no punctuation filtering as
					// the search screen applies.
					if (result != null) {
						String iattext = JsonParser.parseIatResult(result
								.getResultString());
						mIatText.append(iattext);
						if (isLast)
							Toast.makeText(VoiceActivity.this, mIatText.toString(),
									Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(VoiceActivity.this, "无识别结果,请重新尝试",
								Toast.LENGTH_SHORT).show();
					}
				}
			});
		}

		@Override
		public void onError(SpeechError error) {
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
}
