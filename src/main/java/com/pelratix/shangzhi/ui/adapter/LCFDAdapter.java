/*
 * Makes each product row: the name as title, then the price and sales count; sales arrive as text
 * like "35.0" and pass through Tools.getSubString with ".".
 */
package com.pelratix.shangzhi.ui.adapter;

import android.content.Context;

import com.pelratix.shangzhi.bean.FoodBean;
import com.pelratix.shangzhi.utils.Tools;

/**
 * Product rows of the food and local lists.
 */
public class LCFDAdapter extends MyBaseAdapter<FoodBean> {

	public LCFDAdapter(Context context) {
		super(context);
	}

	@Override
	protected String getTitle(FoodBean item) {
		return item.getName();
	}

	@Override
	protected String getText(FoodBean item) {
		return "￥" + item.getPrice() + "    已售" + Tools.getSubString(item.getSales(), ".");
	}
}
