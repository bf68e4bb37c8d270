/*
 * Keeps one NetworkImageView per URL, shows only the page at mPage, and reposts itself as its own
 * Runnable to advance. Turning needs play on, loop on and more than one page; mIsPlay starts
 * false, so nothing turns until setIsPlay(true).
 */
package com.pelratix.shangzhi.ui.scroview.banner.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.volley.toolbox.NetworkImageView;
import com.pelratix.shangzhi.R;
import com.pelratix.shangzhi.http.HttpMain;

import java.util.List;

/**
 * Shows one image page a URL and, while playing, turns to the next page every few seconds.
 */
public class GuoBannerScrollerView extends FrameLayout implements Runnable {
	/**
	 * Milliseconds, as postDelayed takes them: three seconds a page.
	 */
	private static final long PAGE_TIME = 3000;
	private int mPage;
	private boolean mIsPlay;
	private boolean mIsLoop = true;

	public GuoBannerScrollerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDatas(List<String> urls) {
		removeAllViews();
		if (urls != null) {
			for (String url : urls) {
				NetworkImageView image = new NetworkImageView(getContext());
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				image.setDefaultImageResId(R.drawable.banner_default);
				image.setErrorImageResId(R.drawable.banner_default);
				image.setImageUrl(url, HttpMain.getImageLoader());
				addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			}
		}
		showPage(0);
		schedule();
	}

	public void setIsPlay(boolean isPlay) {
		mIsPlay = isPlay;
		schedule();
	}

	/**
	 * false stops the turning for good.
	 */
	public void setIsLoop(boolean isLoop) {
		mIsLoop = isLoop;
		schedule();
	}

	@Override
	public void run() {
		// With three pages and mPage 2, the next page is (2 + 1) % 3 = 0, back to the first.
		showPage((mPage + 1) % getChildCount());
		schedule();
	}

	private void schedule() {
		// Removing any pending run first keeps a single turn queued however often schedule is
		// called.
		removeCallbacks(this);
		if (mIsPlay && mIsLoop && getChildCount() > 1) {
			postDelayed(this, PAGE_TIME);
		}
	}

	private void showPage(int page) {
		mPage = page;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setVisibility(i == page ? VISIBLE : GONE);
		}
	}
}
