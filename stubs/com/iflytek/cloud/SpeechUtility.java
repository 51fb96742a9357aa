// Stand-in for the iFlytek MSC SDK's com.iflytek.cloud.SpeechUtility (SDK initialisation with the appid).
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

	private SpeechUtility() {
	}

	/** 初始化语音服务；此处无云端，只返回实例 */
	public static SpeechUtility createUtility(Context context, String params) {
		return new SpeechUtility();
	}
}
