// Stand-in for the iFlytek MSC SDK's com.iflytek.cloud.RecognizerResult (one dictation result as JSON).
package com.iflytek.cloud;

public class RecognizerResult {

	private final String mJson;

	RecognizerResult(String json) {
		mJson = json;
	}

	/** 形如 {"ws":[{"cw":[{"w":"..."}]}, ...]} */
	public String getResultString() {
		return mJson;
	}
}
