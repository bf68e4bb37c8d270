/*
 * Wraps a ScrollView, so the layout's content scrolls; a ScrollView takes only one direct child,
 * so the layout should give one.
 */
package com.pelratix.shangzhi.ui.scroview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Scrolls the content that the layout puts in it.
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
		return new ScrollView(context);
	}
}
