/*
 * Response holder: status code, message, and a data object wrapping the report list.
 */
package com.app.model;

import java.util.List;

/**
 * get_report_info 的返回
 */
public class SearchData {
	public int ret;
	public String mgs;
	public Data data;

	public static class Data {
		public List<ReportItem> list;
	}
}
