/*
 * Parses JSON into T with Gson. Each call overwrites t, so a parser shared across requests holds
 * only the newest result or null.
 */
package com.app.parser;

import com.google.gson.Gson;

/**
 * 把服务器返回的 JSON 解析成 T，结果放在 t 中；解析失败时 t 为 null
 */
public class CommonParser<T> {

	public T t;
	private Class<T> cls;

	public CommonParser(Class<T> cls) {
		this.cls = cls;
	}

	public T parser(String json) {
		try {
			t = new Gson().fromJson(json, cls);
		} catch (Exception e) {
			t = null;
		}
		return t;
	}
}
