package com.pelratix.shangzhi.ui.fragment;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.view.View;

import com.pelratix.shangzhi.ui.adapter.MyBaseAdapter;

import java.util.List;

import me.maxwin.view.XListView;

public abstract class TravelBaseFragment extends Fragment implements View.OnClickListener {
	private ProgressDialog mDialog;

	protected abstract boolean hasCache();

	protected abstract void refrshDate();

	protected abstract void loadMoreDate();

	protected abstract void initDate();

	protected abstract void initDebugDate();

	/**
	 * Back key while shown: true when the fragment used it.
	 */
	public abstract boolean onBackPressed();

	public void showDialog() {
		if (mDialog == null) {
			mDialog = new ProgressDialog(getActivity());
			mDialog.setMessage("加载中...");
		}
		mDialog.show();
	}

	public void hideDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}

	/**
	 * Shows the rows and ends the refresh and load-more states; after a full page the list may
	 * load more, otherwise it shows that all is loaded.
	 */
	protected <T> void updateXlistUI(XListView listView, List<T> data, MyBaseAdapter<T> adapter,
			boolean canLoadMore, boolean allLoaded) {
		adapter.setItemsAndUpdate(data);
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setPullLoadEnable(canLoadMore);
		if (allLoaded) {
			listView.setFooterText("已全部加载");
		}
	}
}
