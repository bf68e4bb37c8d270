package com.pelratix.shangzhi.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelratix.shangzhi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of two lines (item_row): a title and a text that each adapter makes from its item.
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {
	protected final Context mContext;
	private List<T> mItems = new ArrayList<>();

	public MyBaseAdapter(Context context) {
		mContext = context;
	}

	/**
	 * Shows a copy of items, so that later changes to the caller's list wait for the next call.
	 */
	public void setItemsAndUpdate(List<T> items) {
		mItems = new ArrayList<>(items);
		notifyDataSetChanged();
	}

	protected abstract String getTitle(T item);

	protected abstract String getText(T item);

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public T getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView
				: LayoutInflater.from(mContext).inflate(R.layout.item_row, parent, false);
		((TextView) row.findViewById(R.id.item_title)).setText(getTitle(getItem(position)));
		((TextView) row.findViewById(R.id.item_text)).setText(getText(getItem(position)));
		return row;
	}
}
