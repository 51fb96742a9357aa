/*
 * Response holder: status code, message, and a version string with its url.
 */
package com.app.model;

/**
 * is_update 的返回
 */
public class Update {
	public int ret;
	public String mgs;
	public String version;
	public String url;
}
