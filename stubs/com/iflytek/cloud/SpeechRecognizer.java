// Stand-in for the iFlytek MSC SDK's com.iflytek.cloud.SpeechRecognizer (push-to-talk cloud dictation).
// No microphone here: the run hands over the words it will "hear" with hear(words).
package com.iflytek.cloud;

import android.content.Context;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpeechRecognizer {

	/** 切词：汉字两个一组、字母数字串、空白串、其余单个字符；拼回即原文 */
	private static final Pattern WORD = Pattern.compile("(?s)\\p{IsHan}{1,2}|[\\p{L}\\p{N}]+|\\s+|.");

	/** 下一次听写时麦克风听到的话；null/空 = 没说话 */
	private static String sHeard;

	private final Map<String, String> mParams = new HashMap<String, String>();
	private RecognizerListener mListener;

	private SpeechRecognizer() {
	}

	public static void hear(String words) {
		sHeard = words;
	}

	/**
	 * initListener is ignored and never called back, unlike iFlytek, which reports the engine's
	 * init result through it.
	 */
	public static SpeechRecognizer createRecognizer(Context context, Object initListener) {
		return new SpeechRecognizer();
	}

	public void setParameter(String key, String value) {
		mParams.put(key, value);
	}

	/** 开始一次听写会话 */
	public void startListening(RecognizerListener listener) {
		mListener = listener;
		listener.onBeginOfSpeech();
	}

	/** 结束会话：有话则回调识别结果，否则回调错误 */
	public void stopListening() {
		RecognizerListener l = mListener;
		if (l == null) {
			return;
		}
		String words = sHeard;
		mListener = null;
		sHeard = null;
		if (words == null || words.trim().length() == 0) {
			l.onError(new SpeechError(1, "没有检测到说话 (no speech)"));
			return;
		}
		// 像云端听写一样分段回调：每个词一段，最后一段 isLast=true
		Matcher m = WORD.matcher(words);
		l.onEndOfSpeech();
		for (String w = m.find() ? m.group() : null; w != null;) {
			String next = m.find() ? m.group() : null;
			l.onResult(new RecognizerResult("{\"ws\":[{\"cw\":[{\"w\":" + JSONObject.quote(w) + "}]}]}"), next == null);
			w = next;
		}
	}

	/** 释放识别器 */
	public boolean destroy() {
		cancel();
		return true;
	}

	/** 放弃当前会话，不再回调 */
	public void cancel() {
		if (mListener != null) {
			sHeard = null;
		}
		mListener = null;
	}
}
