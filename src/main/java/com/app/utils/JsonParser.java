/*
 * Turns a speech-dictation JSON result into plain text by reading the first candidate word of each
 * segment.
 */
package com.app.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 语音听写结果解析
 */
public class JsonParser {

	/**
	 * 按顺序拼接 {"ws":[{"cw":[{"w":"..."}]}, ...]} 中每个 ws[i].cw[0].w；解析出错时返回已拼好的部分
	 */
	public static String parseIatResult(String json) {
		StringBuilder ret = new StringBuilder();
		try {
			JSONArray ws = new JSONObject(new JSONTokener(json)).getJSONArray("ws");
			for (int i = 0; i < ws.length(); i++) {
				// Only cw[0] is read and alternatives are skipped. For example, ws
				// [{cw:[{w:"你"}]},{cw:[{w:"好"}]}] gives "你好".
				ret.append(ws.getJSONObject(i).getJSONArray("cw").getJSONObject(0).getString("w"));
			}
		} catch (JSONException e) {
		}
		return ret.toString();
	}
}
