/*
 * Makes each review row; the title joins user name and score, where a score such as 4 arrives as
 * "4.0" and goes through Tools.getSubString with "." before 分.
 */
package com.pelratix.shangzhi.ui.adapter;

import android.content.Context;

import com.pelratix.shangzhi.bean.ComReMarkBean;
import com.pelratix.shangzhi.utils.Tools;

/**
 * Review rows: the user and score, then the review.
 */
public class RemarkAdapter extends MyBaseAdapter<ComReMarkBean> {

	public RemarkAdapter(Context context) {
		super(context);
	}

	@Override
	protected String getTitle(ComReMarkBean item) {
		return item.getUserName() + "  " + Tools.getSubString(item.getScore(), ".") + "分";
	}

	@Override
	protected String getText(ComReMarkBean item) {
		return item.getContent();
	}
}
