/*
 * Pages a list of "goods" products from HttpMain.getLCFDList into mDataSpeciality and, after each
 * response, passes the whole list with LCFDAdapter to updateXlistUI. onCreateView asks for the
 * first page through initDate. Pull-to-refresh empties the list and asks from offset 0, while
 * load-more asks from the current list size. Two city-message entries are kept in lon and lat, and
 * showing the fragment again with different values starts a refresh. Tapping a row opens
 * ShopingBusActivity with that row's id and review score.
 */
package com.pelratix.shangzhi.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.pelratix.shangzhi.R;
import com.pelratix.shangzhi.bean.FoodBean;
import com.pelratix.shangzhi.http.HttpMain;
import com.pelratix.shangzhi.http.Result;
import com.pelratix.shangzhi.ui.activity.ShopingBusActivity;
import com.pelratix.shangzhi.ui.adapter.LCFDAdapter;
import com.pelratix.shangzhi.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;

/**
 * 特产
 */
public class OnLineLocalFragment extends TravelBaseFragment implements
		XListView.IXListViewListener, AdapterView.OnItemClickListener {
	private View view;
	private LinearLayout rl_title_all, ll_shaixuan;
	private XListView mXlistView;
	/**
	 * getWeb clears and refills these parameters for each request, so nothing carries over between
	 * calls.
	 */
	private Map<String, String> mKeyValues = new HashMap<String, String>();
	private List<FoodBean> mDataSpeciality;
	private LCFDAdapter localAdapter;
	/**
	 * A snapshot of entries 4 and 5 of HttpMain.getCityMessage(), compared in onHiddenChanged.
	 */
	private String lon = "", lat = "";
	/**
	 * Set by onRefresh and onLoadMore; getWeb reads it when building the request and again inside
	 * the response listener.
	 */
	private boolean isRefresh = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_home_arealist, null);
		initView();
		// The first request is sent before lon and lat are read, so they are stored only after it
		// has gone out.
		initDate();
		lon = HttpMain.getCityMessage().get(4);
		lat = HttpMain.getCityMessage().get(5);
		return view;
	}

	private void initView() {
		rl_title_all = (LinearLayout) view.findViewById(R.id.rl_title_all);
		rl_title_all.setVisibility(View.GONE);
		ll_shaixuan = (LinearLayout) view.findViewById(R.id.ll_shaixuan);
		ll_shaixuan.setVisibility(View.GONE);
		mXlistView = (XListView) view.findViewById(R.id.activity_home_xlistview);
		localAdapter = new LCFDAdapter(getActivity());
		mXlistView.init(localAdapter, this, this);
	}

	@Override
	protected void initDate() {
		mDataSpeciality = new ArrayList<>();
		getWeb();
	}

	
	@Override
	public void onClick(View v) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows are reported one position past their index in mDataSpeciality, so position 0 and
		// positions past the end are ignored; position 2 reads element 1.
		if (position < 1 || position > mDataSpeciality.size()) {
			return;
		}
		if (mDataSpeciality.get(position - 1) == null) {
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putString("product_id", mDataSpeciality.get(position - 1).getId());
		bundle.putString("review_score", mDataSpeciality.get(position - 1).getReviewScore());
		Tools.intentClass(getActivity(), ShopingBusActivity.class, bundle);
	}
	@Override
	public void onHiddenChanged(boolean hidden) {
		if (!hidden) {
			// The list reloads when either value differs from the stored ones.
			if ((!HttpMain.getCityMessage().get(4).equals(lon)) || (!HttpMain.getCityMessage().get(5).equals(lat))) {
				// The refresh starts before the stored values are replaced; they are updated right
				// after for the next comparison.
				onRefresh();
				lon = HttpMain.getCityMessage().get(4);
				lat = HttpMain.getCityMessage().get(5);
			}
		} else {
			if (mXlistView != null) {
				if (mXlistView.ismPullRefreshing()) {
					// Hiding the fragment during a pull-refresh stops the refresh state so it is
					// not left running off screen.
					mXlistView.stopRefresh();
				}
			}
		}
	}

	@Override
	public void onRefresh() {
		isRefresh = true;
		// isRefresh stays true through getWeb, so the request sends offset "0" and the response
		// handler clears the list again before adding the page.
		mDataSpeciality.clear();
		getWeb();
	}

	@Override
	public void onLoadMore() {
		isRefresh = false;
		getWeb();
	}

	@Override
	protected boolean hasCache() {
		return false;
	}

	@Override
	protected void refrshDate() {

	}

	@Override
	protected void loadMoreDate() {

	}

	@Override
	protected void initDebugDate() {

	}

	public void getWeb() {
		showDialog();
		mKeyValues.clear();
		mKeyValues.put("typeCode", "goods");
		// Offset paging: with 30 rows held, the request asks for rows from 30 onward.
		mKeyValues.put("iDisplayStart", mDataSpeciality.size() + "");
		if (isRefresh) {
			mKeyValues.put("iDisplayStart", "0");
		}
		HttpMain.getLCFDList(mKeyValues, new Response.Listener<Result<List<FoodBean>>>() {
			@Override
			public void onResponse(Result<List<FoodBean>> response) {
				if (response != null) {
					if (response.getRet() == 1) {
						if (isRefresh) {
							// This runs only if isRefresh is still true when the response arrives;
							// a load-more started in between resets it and skips this clear.
							mDataSpeciality.clear();
						}
						List<FoodBean> mData = response.getData("products", new TypeToken<List<FoodBean>>() {
						});
						if (mData == null) {
							// A missing "products" entry becomes an empty page, so it takes the
							// empty branch below.
							mData = new ArrayList<FoodBean>();
						}
						// A page of exactly 10 rows is the only case that passes true, false. A
						// short, empty or missing page, a ret other than 1, a null response and a network
						// error all pass false, true.
						if (mData.size() < 10 && mData.size() != 0) {
							mDataSpeciality.addAll(mData);
							updateXlistUI(mXlistView, mDataSpeciality, localAdapter, false, true);
						} else if (mData.size() == 10) {
							mDataSpeciality.addAll(mData);
							updateXlistUI(mXlistView, mDataSpeciality, localAdapter, true, false);
						} else if (mData.size() == 0) {
							updateXlistUI(mXlistView, mDataSpeciality, localAdapter, false, true);
						}
					} else {
						updateXlistUI(mXlistView, mDataSpeciality, localAdapter, false, true);
					}
				} else {
					updateXlistUI(mXlistView, mDataSpeciality, localAdapter, false, true);
				}
				// This hides the dialog shown at the start of getWeb on every path through the
				// success listener; the error listener hides it too.
				hideDialog();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				updateXlistUI(mXlistView, mDataSpeciality, localAdapter, false, true);
				hideDialog();
			}
		});

	}

	@Override
	public boolean onBackPressed() {
		// Returns true, consuming the back press, only when it stopped a running refresh;
		// otherwise false leaves back handling to the caller.
		if (mXlistView != null && mXlistView.ismPullRefreshing()) {
			mXlistView.stopRefresh();
			return true;
		}
		return false;
	}

}
