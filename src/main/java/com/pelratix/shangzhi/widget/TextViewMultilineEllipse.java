/*
 * Collapses a text view's content to a line limit at measure time while keeping the full text
 * aside. Callers' setText calls store their text in mFullText. onMeasure works out what fits the
 * width it is given and sends that through setText with mShowing raised, so the shortened text
 * never replaces the stored one. expand, collapse and the setters only change state and request
 * layout; the next measure pass does the cutting.
 */
package com.pelratix.shangzhi.widget;

import android.content.Context;
import android.text.StaticLayout;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Collapsed, it shows at most maxLines lines, the last ending in the ellipsis and ellipsisMore;
 * expanded, the whole text.
 */
public class TextViewMultilineEllipse extends TextView {
	/**
	 * The text as a caller last set it; shownText always cuts from this, never from what is on
	 * screen.
	 */
	private CharSequence mFullText = "";
	private String mEllipsis = "";
	private String mEllipsisMore = "";
	private int mMaxLines = Integer.MAX_VALUE;
	private boolean mExpanded;
	/**
	 * True only while onMeasure itself calls setText, so that call leaves mFullText as the caller
	 * set it.
	 */
	private boolean mShowing;

	public TextViewMultilineEllipse(Context context) {
		super(context);
	}

	public void setEllipsis(String ellipsis) {
		mEllipsis = ellipsis;
		requestLayout();
	}

	public void setEllipsisMore(String ellipsisMore) {
		mEllipsisMore = ellipsisMore;
		requestLayout();
	}

	@Override
	public void setMaxLines(int maxLines) {
		mMaxLines = maxLines;
		requestLayout();
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		if (!mShowing) {
			// Null becomes "" so that shownText and lineCount can call methods on mFullText
			// without a check.
			mFullText = text == null ? "" : text;
		}
		super.setText(text, type);
	}

	/**
	 * The size is in pixels.
	 */
	@Override
	public void setTextSize(float size) {
		setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}

	public boolean getIsExpanded() {
		return mExpanded;
	}

	public void expand() {
		mExpanded = true;
		requestLayout();
	}

	public void collapse() {
		mExpanded = false;
		requestLayout();
	}

	/**
	 * True when the whole text fits within maxLines.
	 */
	public boolean isMore(String text) {
		// Before layout getWidth() is 0, and textWidth then falls back to the screen width, so
		// this can be asked at any time.
		return lineCount(text, textWidth(getWidth())) <= mMaxLines;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		CharSequence shown = shownText(textWidth(MeasureSpec.getSize(widthMeasureSpec)));
		// The strings are compared so setText runs only when the shown text must change, and an
		// unchanged text starts no further layout.
		if (!shown.toString().equals(getText().toString())) {
			mShowing = true;
			setText(shown);
			mShowing = false;
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	private CharSequence shownText(int width) {
		// Trailing whitespace is ignored through lineCount, so "a\nb\nc\n" with maxLines 3 counts
		// as 3 lines and is shown whole.
		if (mExpanded || lineCount(mFullText, width) <= mMaxLines) {
			return mFullText;
		}
		String tail = mEllipsis + mEllipsisMore;
		// Starts at the end of line maxLines of the full text at this width, then drops one
		// character at a time until that prefix plus the tail fits in maxLines lines; if the tail
		// alone never fits, end reaches 0 and only the tail is shown.
		int end = layout(mFullText, width).getLineEnd(mMaxLines - 1);
		while (end > 0 && lineCount(mFullText.subSequence(0, end) + tail, width) > mMaxLines) {
			end--;
		}
		return mFullText.subSequence(0, end) + tail;
	}

	private int textWidth(int viewWidth) {
		// At least 1 keeps the StaticLayout width positive even when the padding is wider than the
		// view.
		int width = viewWidth > 0 ? viewWidth : getResources().getDisplayMetrics().widthPixels;
		return Math.max(1, width - getPaddingLeft() - getPaddingRight());
	}

	/**
	 * Trailing line breaks and spaces take no line of their own.
	 */
	private int lineCount(CharSequence text, int width) {
		// The "\\s+$" pattern strips trailing spaces and line breaks, so "a\nb\nc\n" lays out as 3
		// lines, not 4.
		return layout(text.toString().replaceAll("\\s+$", ""), width).getLineCount();
	}

	private StaticLayout layout(CharSequence text, int width) {
		return StaticLayout.Builder.obtain(text, 0, text.length(), getPaint(), width).build();
	}
}
