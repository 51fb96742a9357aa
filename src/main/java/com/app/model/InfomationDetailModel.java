/*
 * Response holder: a ret status, a message, a single article or a list of articles.
 */
package com.app.model;

import java.util.List;

/**
 * article_detail 与 article_list 的返回
 */
public class InfomationDetailModel {
	public int ret;
	public String mgs;
	public InfomationDetail article;
	public List<InfomationDetail> list;
}
