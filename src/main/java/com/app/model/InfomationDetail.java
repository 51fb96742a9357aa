/*
 * Plain holder for one article, with every field a string. Gson fills the fields by matching JSON
 * key names.
 */
package com.app.model;

/**
 * 资讯文章
 */
public class InfomationDetail {
	public String id;
	public String title;
	public String contents;
	public String ctime;
	public String from_name;
	public String from_link;
	public String publish_name;
	public String thumb;
	public String up_num;
	public String down_num;
	public String hits;
}
