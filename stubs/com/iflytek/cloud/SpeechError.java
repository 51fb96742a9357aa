// Stand-in for the iFlytek MSC SDK's com.iflytek.cloud.SpeechError (error passed to onError).
package com.iflytek.cloud;

/**
 * Has no getErrorCode(), which iFlytek's SpeechError offers; here the code shows only through
 * getPlainDescription(true).
 */
public class SpeechError {

	private final int mCode;
	private final String mDesc;

	SpeechError(int code, String desc) {
		mCode = code;
		mDesc = desc;
	}

	public String getErrorDescription() {
		return mDesc;
	}

	/** showCode 为 true 时附上错误码 */
	public String getPlainDescription(boolean showCode) {
		return showCode ? mDesc + " (" + mCode + ")" : mDesc;
	}
}
