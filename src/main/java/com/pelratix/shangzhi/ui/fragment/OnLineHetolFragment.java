/*
 * Pages a seller list from HttpMain.getSellerList into mDataScenic, filtered by the type code in
 * mStr_Type, and after each response passes the list with ComAdapter to updateXlistUI.
 * onCreateView asks for the first page through initDate. Pull-to-refresh empties the list and asks
 * from offset 0, while load-more and loadMoreDate ask from the current size. A page of exactly
 * mCount rows is the only result that passes true, false to updateXlistUI. Showing the fragment
 * again with changed city-message entries starts a refresh, and tapping a row opens
 * HotelDetailsActivity with that row's id as "partyId".
 */
package com.pelratix.shangzhi.ui.fragment;

import android.content.DialogInterface;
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
import com.pelratix.shangzhi.bean.ComBaseBean;
import com.pelratix.shangzhi.http.HttpMain;
import com.pelratix.shangzhi.http.Result;
import com.pelratix.shangzhi.ui.activity.HotelDetailsActivity;
import com.pelratix.shangzhi.ui.adapter.ComAdapter;
import com.pelratix.shangzhi.ui.manager.MyDebugManager;
import com.pelratix.shangzhi.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;

public class OnLineHetolFragment extends TravelBaseFragment implements XListView.IXListViewListener, DialogInterface.OnClickListener, AdapterView.OnItemClickListener  {
	private View view;
	private XListView xListView;
	private LinearLayout  rl_title_all;
	private LinearLayout ll_shaixuan;
	
	/**
	 * getWeb rebuilds these parameters from empty for each request.
	 */
	private Map<String, String> mKeyValues=new HashMap<>();
	private ComAdapter mScenicAdapter;
	private List<ComBaseBean>  mDataScenic;
	/**
	 * Sent as "typeCode" in every seller request.
	 */
	private String mStr_Type="1001";
	private String mStr_TypeDetail="1002";
	/**
	 * Page size: a response of exactly this many rows counts as a full page.
	 */
	private int mCount=10;
	/**
	 * A snapshot of entries 4 and 5 of HttpMain.getCityMessage(), taken after the first request
	 * has been sent and compared in onHiddenChanged.
	 */
	private String lon="",lat="";
	/**
	 * Set by onRefresh and onLoadMore; getWeb reads it once when building the request and again
	 * when the response arrives.
	 */
	private boolean isRefresh=false;
	private String TAG=OnLineHetolFragment.class.toString();



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_home_arealist, null);
		initView();
		initDate();

		lon=HttpMain.getCityMessage().get(4);
		lat=HttpMain.getCityMessage().get(5);

		return view;
	}

	public void initView() {
		rl_title_all=(LinearLayout)view.findViewById(R.id.rl_title_all);
		rl_title_all.setVisibility(View.GONE);
		ll_shaixuan=(LinearLayout)view.findViewById(R.id.ll_shaixuan);
		ll_shaixuan.setVisibility(View.GONE);
	
		xListView = (XListView)view.findViewById(R.id.activity_home_xlistview);
		mScenicAdapter = new ComAdapter(getActivity());
		xListView.init(mScenicAdapter,this, this);
	}

	@Override
	protected void initDate(){
		mDataScenic = new ArrayList<>();
		getWeb();
	}
	@Override
	public void onLoadMore() {
		isRefresh=false;
		getWeb();
	}
	@Override
	public void onRefresh() {
		isRefresh=true;
		mDataScenic.clear();
		// Unlike the food list, isRefresh stays true here, so getWeb sends offset "0" and the
		// response handler clears the list a second time before adding the new page.
		getWeb();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		if (!hidden) {
			// The list reloads when either value differs from the stored ones.
			if ((!HttpMain.getCityMessage().get(4).equals(lon))||(!HttpMain.getCityMessage().get(5).equals(lat))) {
				// The refresh starts while lon and lat still hold the old values; they are updated
				// right after, so later shows compare against the new ones.
				onRefresh();
				lon=HttpMain.getCityMessage().get(4);
				lat=HttpMain.getCityMessage().get(5);
			}
		}else {
			if (xListView!=null) {
				if (xListView.ismPullRefreshing()) {
					// Hiding the fragment during a pull-refresh stops the refresh state so it does
					// not keep running off screen.
					xListView.stopRefresh();
				}
			}
		}
	}
	@Override
	public void onClick(View view) {

	}
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// Rows are reported one position past their index in mDataScenic, so position 0 and
		// positions past the last row do nothing; position 1 opens element 0.
		if (position<1||position > mDataScenic.size()) {
			return;
		}
		try {
			if (mDataScenic.get(position-1)==null) {
				return;
			}
			Bundle bundle=new Bundle();
			bundle.putString("partyId", mDataScenic.get(position-1).getId());
			Tools.intentClass(getActivity(), HotelDetailsActivity.class,bundle);
			
		} catch (Exception e) {
			System.out.print(TAG + "Invalid index > size");
		}
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {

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
		// Sends the same request as load-more but leaves isRefresh as it is, so a refresh just
		// before still makes it ask from offset 0.
		getWeb();
	}
	@Override
	protected void initDebugDate() {

	}
	// 商家列表 
		public void getWeb() {
			showDialog();
			mKeyValues.clear();
			// Offset paging: with 20 sellers held, the request asks for rows from 20 onward.
			mKeyValues.put("iDisplayStart", mDataScenic.size()+"");
			if (isRefresh) {
				mKeyValues.put("iDisplayStart", "0");
			}
			mKeyValues.put("typeCode", mStr_Type);
			HttpMain.getSellerList(mKeyValues, new Response.Listener<Result<List<ComBaseBean>>>() {
				@Override
				public void onResponse(Result<List<ComBaseBean>> response) {
					if (response != null) {
						if(response.getRet()==1){
							if (isRefresh) {
								// This runs only if isRefresh is still true when the response
								// arrives, so a load-more started in between skips this clear.
								mDataScenic.clear();
							}
							List<ComBaseBean> mData = response.getData("seller", new TypeToken<List<ComBaseBean>>() {  });
							// A missing "seller" entry takes its own branch; in debug builds,
							// where MyDebugManager.IS_DEBUG_TEST is set, it also shows the server
							// message as a toast.
							if (mData != null) {
								if (mData.size()<mCount&&mData.size()!=0) {
									mDataScenic.addAll(mData);
									updateXlistUI(xListView,mDataScenic,mScenicAdapter, false, true);
								}else if (mData.size()==mCount) {
									mDataScenic.addAll(mData);
									updateXlistUI(xListView,mDataScenic,mScenicAdapter, true, false);
								}else if (mData.size()==0) {
									updateXlistUI(xListView,mDataScenic,mScenicAdapter, false, true);
								}
							} else {
								if (MyDebugManager.IS_DEBUG_TEST)
									Tools.showToast(response.getMsg(), true);
								updateXlistUI(xListView,mDataScenic,mScenicAdapter, false, true);
							}
						}else {
							updateXlistUI(xListView,mDataScenic,mScenicAdapter, false, true);
						}
					}else {
						updateXlistUI(xListView,mDataScenic,mScenicAdapter, false, true);
					}
					hideDialog();
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					updateXlistUI(xListView,mDataScenic,mScenicAdapter, false, true);
					hideDialog();
				}
			});
		}
		@Override
		public boolean onBackPressed() {
			// Returns true, meaning the back press was consumed, only when it stopped a running
			// refresh.
			if(xListView!=null && xListView.ismPullRefreshing()){
				xListView.stopRefresh();
				return true;
			}
			return false;
		}
	

}
