// Stand-in for the iFlytek MSC SDK's com.iflytek.cloud.RecognizerListener (dictation callbacks).
package com.iflytek.cloud;

public interface RecognizerListener {

	void onResult(RecognizerResult result, boolean isLast);

	void onError(SpeechError error);

	void onVolumeChanged(int volume);

	void onEvent(int eventType, int arg1, int arg2, String msg);

	void onBeginOfSpeech();

	void onEndOfSpeech();
}
