/*
 * Makes each hotel row from a seller: its name as the title and its address as the text below.
 */
package com.pelratix.shangzhi.ui.adapter;

import android.content.Context;

import com.pelratix.shangzhi.bean.ComBaseBean;

/**
 * Seller rows of the hotel list.
 */
public class ComAdapter extends MyBaseAdapter<ComBaseBean> {

	public ComAdapter(Context context) {
		super(context);
	}

	@Override
	protected String getTitle(ComBaseBean item) {
		return item.getName();
	}

	@Override
	protected String getText(ComBaseBean item) {
		return item.getAddress();
	}
}
