/*
 * Stand-in for me.maxwin.view.XListView, which no registry serves; written from the app's
 * callers. A ListView with a header row at position 0 that a pull down at the top turns into a
 * refresh, and a footer row that starts loading more when it comes into sight while the list may
 * load more.
 */
package me.maxwin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class XListView extends ListView implements AbsListView.OnScrollListener {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/** How far, in dp, a pull down at the top must go to start a refresh. */
	private static final int PULL_DISTANCE = 60;
	private final TextView mHeader;
	private final TextView mFooter;
	private IXListViewListener mListener;
	private boolean mPullRefreshing;
	private boolean mPullLoading;
	private boolean mLoadEnable;
	private float mDownY = -1;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHeader = row(context, "下拉刷新");
		mFooter = row(context, "");
		addHeaderView(mHeader);
		addFooterView(mFooter, null, false);
		setOnScrollListener(this);
	}

	private static TextView row(Context context, String text) {
		TextView row = new TextView(context);
		row.setGravity(Gravity.CENTER);
		int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
		row.setPadding(0, padding, 0, padding);
		row.setText(text);
		return row;
	}

	public void init(ListAdapter adapter, IXListViewListener listener, AdapterView.OnItemClickListener onItemClick) {
		setAdapter(adapter);
		mListener = listener;
		setOnItemClickListener(onItemClick);
	}

	public boolean ismPullRefreshing() {
		return mPullRefreshing;
	}

	public void stopRefresh() {
		mPullRefreshing = false;
		mHeader.setText("下拉刷新");
	}

	public void stopLoadMore() {
		mPullLoading = false;
	}

	public void setPullLoadEnable(boolean enable) {
		mLoadEnable = enable;
		mFooter.setText(enable ? "加载更多" : "");
	}

	public void setFooterText(String text) {
		mFooter.setText(text);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
			float pulled = ev.getY() - mDownY;
			if (mDownY >= 0 && getFirstVisiblePosition() == 0 && !mPullRefreshing && mListener != null
					&& pulled > PULL_DISTANCE * getResources().getDisplayMetrics().density) {
				mPullRefreshing = true;
				mHeader.setText("正在刷新...");
				mListener.onRefresh();
			}
			mDownY = -1;
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mLoadEnable && !mPullLoading && !mPullRefreshing && mListener != null
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			mPullLoading = true;
			mFooter.setText("正在加载...");
			mListener.onLoadMore();
		}
	}
}
