/*
 * Gives the screens a shared progress dialog, navigation through Tools, a title bar and a list
 * helper; each subclass calls initView, initData and registerListener in that order from onCreate.
 */
package com.pelratix.shangzhi.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelratix.shangzhi.R;
import com.pelratix.shangzhi.ui.adapter.MyBaseAdapter;
import com.pelratix.shangzhi.ui.scroview.PullToRefreshScrollView;
import com.pelratix.shangzhi.utils.Tools;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends Activity implements View.OnClickListener {
	protected PullToRefreshScrollView m_PullToView;
	private ProgressDialog mDialog;

	protected abstract void initView();

	protected abstract void initData();

	protected abstract void registerListener();

	/**
	 * The dialog is made on first use and reused, so repeated calls show the same one.
	 */
	public void showDialog() {
		if (mDialog == null) {
			mDialog = new ProgressDialog(this);
			mDialog.setMessage("加载中...");
		}
		mDialog.show();
	}

	public void hideDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}

	public void goToActivity(Class<?> cls, Bundle bundle) {
		Tools.intentClass(this, cls, bundle);
	}

	/**
	 * The title bar of the screens added beside the first ones: the title, and a back arrow
	 * that closes the screen.
	 */
	protected void initTitle(String title) {
		((TextView) findViewById(R.id.pubtle_txt_name)).setText(title);
		findViewById(R.id.pubtle_img_sendnote).setVisibility(View.GONE);
		findViewById(R.id.pubtle_img_back).setOnClickListener(v -> finish());
	}

	/**
	 * Shows the rows, or 暂无数据 (list_tv_empty) when there are none.
	 */
	protected <T> void showList(ListView listView, MyBaseAdapter<T> adapter, List<T> items) {
		// A null list becomes an empty one, since the adapter copies the list it is given; the
		// empty view then takes the list's place.
		adapter.setItemsAndUpdate(items == null ? new ArrayList<T>() : items);
		listView.setEmptyView(findViewById(R.id.list_tv_empty));
	}

	@Override
	protected void onDestroy() {
		// Dismissing first keeps a showing dialog from outliving its window as the activity goes.
		hideDialog();
		super.onDestroy();
	}
}
