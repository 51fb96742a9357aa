/*
 * One report row. It is Serializable with a fixed serialVersionUID, so it can be stored in bundles
 * or intents.
 */
package com.app.model;

import java.io.Serializable;

/**
 * 检测报告列表中的一项
 */
public class ReportItem implements Serializable {
	private static final long serialVersionUID = 1L;

	public String report_id;
	public String title;
	public String status;
	public String result;
	public String s_com;
	public String ctime;
	public String report_date;
	public String cause;
}
