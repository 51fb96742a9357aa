/*
 * Response holder with a status code, a message and one nested report record. Gson fills the
 * fields by matching JSON key names.
 */
package com.app.model;

/**
 * get_report_detail 的返回
 */
public class ReportDetail {
	public int ret;
	public String mgs;
	public ReportInfo data;

	public static class ReportInfo {
		public String title;
		public String status;
		public String s_com;
		public String format_num;
		public String address;
		public String ctime;
		public String manufacturers;
		public String price;
		public String source_name;
		public String cause;
	}
}
