/*
 * Food product detail screen: takes a product id from the intent extras, requests the goods
 * details from the server and fills name, price, satisfaction, stars, sales, address, booking,
 * refund and usage notes, labels, reviews, banner images and a collapsible description. The parsed
 * response is cached in mData, and the buy, call and map actions read it, so they do nothing until
 * a successful reply has arrived. Buying requires a non-empty token and opens the
 * order-confirmation screen with the tag food; without a token the login prompt opens instead.
 * Banner auto-play follows onResume and onPause, and its looping is stopped in onDestroy.
 */
package com.pelratix.shangzhi.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pelratix.shangzhi.R;
import com.pelratix.shangzhi.bean.ComReMarkBean;
import com.pelratix.shangzhi.bean.ComShopGoodsDetalisBean;
import com.pelratix.shangzhi.http.HttpMain;
import com.pelratix.shangzhi.http.Result;
import com.pelratix.shangzhi.ui.adapter.RemarkAdapter;
import com.pelratix.shangzhi.ui.manager.MyDialogManager;
import com.pelratix.shangzhi.ui.map.ComVisitActivity;
import com.pelratix.shangzhi.ui.scroview.PullToRefreshBase;
import com.pelratix.shangzhi.ui.scroview.PullToRefreshScrollView;
import com.pelratix.shangzhi.ui.scroview.banner.view.GuoBannerScrollerView;
import com.pelratix.shangzhi.utils.Tools;
import com.pelratix.shangzhi.widget.GuoListview;
import com.pelratix.shangzhi.widget.TextViewMultilineEllipse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FoodDetailsActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private PullToRefreshScrollView mPullToView;

	private ImageView iv_Backe;

	private TextView mTv_adress;
	private RatingBar food_tv_start;
	private TextView food_tv_bookinfo;
	private TextView food_tv_refundinfo;
	private TextView food_tv_useinfo;
	private LinearLayout food_ll_labels;
	private TextView mTv_Title;
	// 头图
	private GuoBannerScrollerView m_BannerView;
	// ListView
	private GuoListview listView;
	private TextView mTv_RemarkCount;
	private TextView mTv_RemarkMore;
	// Adapter
	private RemarkAdapter mRemarkAdapter;
	private String reviewscore;
	private TextView bt_advance_food;
	private LinearLayout mLin_Call;
	private LinearLayout mLin_Navi;
	// 缓存数据
	ComShopGoodsDetalisBean mData;
	// 缓存点评数据
	private List<ComReMarkBean> mDataRemark;

	private String mStr_ProId = "";
	private Map<String, String> mKeyValues = new HashMap<>();

	// 动态赋值
	private FrameLayout mGameEvaluate_layout;
	private TextView mGame_evaluate_expand_iv;
	/**
	 * Built in code and added to mGameEvaluate_layout; it shows at most three lines while
	 * collapsed and is toggled by mExpandListner.
	 */
	TextViewMultilineEllipse mTvMultiLine;
	
	private Bundle mBundle;
	private TextView food_tv_sales;
	private TextView food_tv_name;
	private TextView food_tv_price;
	private TextView food_tv_reviewscore;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_food_details);
		mBundle = getIntent().getExtras();
		if (mBundle != null) {
			mStr_ProId = mBundle.getString("product_id");
			reviewscore=mBundle.getString("review_score");
		}

		initView();
		// initView must run first because initData touches mPullToView and the reply handler
		// writes into the views it finds.
		initData();
		registerListener();
	}

	@Override
	protected void initView() {
		mPullToView = (PullToRefreshScrollView) findViewById(R.id.frag_main_scroview);
		
		food_tv_name = (TextView) findViewById(R.id.food_tv_name);
		food_tv_price = (TextView) findViewById(R.id.food_tv_price);
		food_tv_sales = (TextView) findViewById(R.id.food_tv_sales);
		food_tv_reviewscore = (TextView) findViewById(R.id.food_tv_reviewscore);
		mTv_adress = (TextView) findViewById(R.id.hotel_tv_adrss);
		food_tv_start = (RatingBar) findViewById(R.id.food_tv_start);
		food_tv_bookinfo = (TextView) findViewById(R.id.food_tv_bookinfo);
		food_tv_refundinfo = (TextView) findViewById(R.id.food_tv_refundinfo);
		food_tv_useinfo = (TextView) findViewById(R.id.food_tv_useinfo);
		food_ll_labels = (LinearLayout) findViewById(R.id.food_ll_labels);
		mTv_Title = (TextView) findViewById(R.id.pubtle_txt_name);
		mTv_Title.setText("美食详情");
		findViewById(R.id.pubtle_img_sendnote).setVisibility(View.GONE);

		// 返回
		iv_Backe = (ImageView) findViewById(R.id.pubtle_img_back);

		// 头图
		m_BannerView = (GuoBannerScrollerView) findViewById(R.id.public_banner_item);
		m_BannerView.setLayoutParams(Tools.getBannerLayout(this));

		// 点评
		listView = (GuoListview) findViewById(R.id.food_bellow_listview);
		mTv_RemarkCount = (TextView) findViewById(R.id.fdb_tv_remar_count);
		mTv_RemarkMore = (TextView) findViewById(R.id.fdb_tv_remar_more);

		// 点评
		mRemarkAdapter = new RemarkAdapter(this);
		listView.setAdapter(mRemarkAdapter);
		listView.setFocusable(false);
		// 立即购买
		bt_advance_food = (TextView) findViewById(R.id.bt_advance_food);
		// 拔打电话
		mLin_Call = (LinearLayout) findViewById(R.id.food_lin_phone);
		// 地图
		mLin_Navi = (LinearLayout) findViewById(R.id.food_lin_navi);
		
		// 动态赋值
		mGameEvaluate_layout = (FrameLayout) findViewById(R.id.tv_game_evaluate_scrollview);

		// Both this view and the expand label get mExpandListner, so tapping either one toggles
		// the description.
		mTvMultiLine = new TextViewMultilineEllipse(this);
		FrameLayout.LayoutParams text = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		mTvMultiLine.setLayoutParams(text);
		mTvMultiLine.setEllipsis("...");
		mTvMultiLine.setEllipsisMore("           ");
		mTvMultiLine.setMaxLines(3);
		mTvMultiLine.setText("");
		mTvMultiLine.setTextColor(getResources().getColor(R.color.text_one_gray));
		int px = Tools.dip2px(this, 13);
		mTvMultiLine.setTextSize(px);
		mTvMultiLine.setOnClickListener(mExpandListner);

		mGame_evaluate_expand_iv = (TextView) findViewById(R.id.iv_game_evaluate_expand);
		mGame_evaluate_expand_iv.setOnClickListener(mExpandListner);
		mGameEvaluate_layout.addView(mTvMultiLine);

	}

	@Override
	protected void registerListener() {
		iv_Backe.setOnClickListener(this);
		mTv_RemarkMore.setOnClickListener(this);
		bt_advance_food.setOnClickListener(this);
		mLin_Call.setOnClickListener(this);
		mLin_Navi.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// 禁止刷新
		mPullToView.setMode(PullToRefreshBase.Mode.DISABLED);
		mDataRemark = new ArrayList<ComReMarkBean>();
		getWeb();
	}

	private void getWeb() {
		// The shared map is cleared so that the request carries only productId.
		mKeyValues.clear();
		mKeyValues.put("productId", Tools.getSubString(mStr_ProId, "."));
		
		HttpMain.getShopGoodsDetails(mKeyValues, new Response.Listener<Result<Object>>() {

			@Override
			public void onResponse(Result<Object> response) {
				// Only ret 1 counts as success; a null response or any other ret fills the fields
				// with the no-data text. If parse returns null, the views are left unchanged.
				if (response != null && response.getRet() == 1) {
					ComShopGoodsDetalisBean data = ComShopGoodsDetalisBean.parse(response);
					mData = data;
					// 数据到了之后开始加载
					if (data != null) {
						// 中间区域数据
						food_tv_name.setText(data.getName());
						Tools.setTextViewComm(food_tv_price, null, data.getPrice(), data.getPriceDisc());
						// An empty percent shows as 0% satisfied.
						if (!TextUtils.isEmpty(data.getPercent())) {
							food_tv_reviewscore.setText(data.getPercent()+"满意");
							
						}else{
							food_tv_reviewscore.setText("0%满意");
							
						}
						// A missing or non-numeric review score shows no stars.
						food_tv_start.setRating(Tools.parseFloat(data.getReviewScore()));
						food_tv_sales.setText("已出售"+Tools.getSubString(data.getSales(), ".")+"份");
						//当销可是0或0.0时不显示出来
						if (data.getSales().equals("0")||data.getSales().equals("0.0")) {
							food_tv_sales.setVisibility(View.INVISIBLE);
						}else{
							food_tv_sales.setVisibility(View.VISIBLE);
						}
						
						mTv_adress.setText(data.getShopAddress());
						
						// Each non-empty entry becomes a bulleted line, and the last newline is
						// then cut. Example: ["A", "", "B"] gives "● A\n● B".
						String bookinfo = "";
						if (data.getBookinfo() != null && data.getBookinfo().size() > 0) {
							for (int i = 0; i < data.getBookinfo().size(); i++) {
								if (!Tools.isEmpty(data.getBookinfo().get(i))) {
									bookinfo += "● " + data.getBookinfo().get(i) + "\n";
								}
							}
						}
						if (!Tools.isEmpty(bookinfo)) {
							bookinfo = bookinfo.substring(0,bookinfo.length()-1);
						}
						food_tv_bookinfo.setText(bookinfo);
						
						String refundinfo = "";
						if (data.getRefundinfo() != null && data.getRefundinfo().size() > 0) {
							for (int i = 0; i < data.getRefundinfo().size(); i++) {
								if (!Tools.isEmpty(data.getRefundinfo().get(i))) {
									refundinfo += "● " + data.getRefundinfo().get(i) + "\n";
								}
							}
						}
						if (!Tools.isEmpty(refundinfo)) {
							refundinfo = refundinfo.substring(0,refundinfo.length()-1);
						}
						food_tv_refundinfo.setText(refundinfo);
						
						// Built like the two lists above, except that the trailing newline is
						// kept.
						String useinfo = "";
						if (data.getUseinfo() != null && data.getUseinfo().size() > 0) {
							for (int i = 0; i < data.getUseinfo().size(); i++) {
								if (!Tools.isEmpty(data.getUseinfo().get(i))) {
									useinfo += "● " + data.getUseinfo().get(i) + "\n";
								}
							}
						}
						
						food_tv_useinfo.setText(useinfo);

						// 更多介绍
						if (!Tools.isEmpty(data.getDescription())) {
							// The expand label is hidden when isMore returns true for the
							// description, and also when there is no description at all.
							mTvMultiLine.setText(data.getDescription() + "\n");
							if (mTvMultiLine.isMore(data.getDescription())) {
								mGame_evaluate_expand_iv.setVisibility(View.GONE);
							}
						} else {
							mTvMultiLine.setText("暂无数据");
							mGame_evaluate_expand_iv.setVisibility(View.GONE);
						}

						// 添加标签
						List<String> labels = data.getLabels();
						if (labels != null && labels.size() != 0) {
							addRunView(labels);
						} else {
							food_ll_labels.setVisibility(View.GONE);
						}
						

						// 点评
						List<ComReMarkBean> reviews = data.getReviews();
						if (reviews != null && reviews.size() != 0) {
							// The new reviews join the accumulated list, and the whole list is
							// handed to the adapter.
							mDataRemark.addAll(reviews);
							mRemarkAdapter.setItemsAndUpdate(mDataRemark);
						}
						String count = Tools.getSubString(data.getReviewCount(), ".");
						mTv_RemarkCount.setText("点评  ("+count+")");
						m_BannerView.setDatas(data.getImg());
					}

				} else {
					// 中间区域数据
					food_tv_name.setText("暂无数据");
					food_tv_price.setText("暂无数据");
					food_tv_reviewscore.setText("暂无数据");
					food_tv_sales.setText("已出售暂无数据");
					food_tv_bookinfo.setText("暂无数据");
					food_tv_refundinfo.setText("暂无数据");
					food_tv_useinfo.setText("暂无数据");
					mTvMultiLine.setText("暂无数据");
					food_tv_start.setRating(0f);
					mTv_adress.setText("暂无数据");
					
				}
				// The description container is shown after either kind of server reply, but not
				// after a network error.
				mGameEvaluate_layout.setVisibility(View.VISIBLE);

			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// On a network failure only a toast appears, and the views keep their layout
				// defaults.
				Tools.showToast(Tools.getString(R.string.net_no_wifi), false);
			}
		});
	}

	
	// 添加标签
	private void addRunView(List<String> items) {
		// Labels are drawn only when the first item is non-empty; otherwise the row becomes
		// INVISIBLE and keeps its space, unlike the GONE the caller uses for an empty list.
		if (items != null && items.size() > 0) {
			if (!Tools.isEmpty(items.get(0))) {
				Tools.addRunView(this, food_ll_labels, 10, 30, 10, items);
			} else {
				food_ll_labels.setVisibility(View.INVISIBLE);
			}
		} else {
			food_ll_labels.setVisibility(View.INVISIBLE);
		}
	}
	
	
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// 返回
		case R.id.pubtle_img_back:
			finish();
			break;
		// 立即购买
		case R.id.bt_advance_food:
			// An empty token sends the user to NoLoginActivity. With a token but no loaded data,
			// the tap does nothing.
			if (!TextUtils.isEmpty(HttpMain.getToken())) {
				// 传递BUNDLE
				if (mData != null) {
					Bundle bundle = new Bundle();
					bundle.putString("product_id", mData.getId());
					bundle.putString("product_name", mData.getName());
					// The quantity starts at 1, and the tag food makes the order screen hide its
					// intro line.
					bundle.putString("product_count", "1");
					bundle.putString("price", mData.getPrice());
					bundle.putString("tag", "food");
					Tools.intentClass(FoodDetailsActivity.this,
							ComCommitOdersActivity.class, bundle);
				}
			} else {
				Tools.intentClass(FoodDetailsActivity.this,
						NoLoginActivity.class, null);
			}

			break;
		// 点评更多
		case R.id.fdb_tv_remar_more:
			Bundle bundle = new Bundle();
			bundle.putString("type", "1");
			// This link needs no loaded data; it uses the product id from the extras with type 1.
			bundle.putString("id", Tools.getSubString(mStr_ProId, "."));
			Tools.intentClass(FoodDetailsActivity.this, MyReviewsActivity.class, bundle);
			break;

		// 拔打电话
		case R.id.food_lin_phone:
			// The phone dialog opens only once data has loaded with at least one shop number.
			if (mData != null
					&& mData.getShopMobile().size() > 0) {
				MyDialogManager.getManagerInstance().showPhoneDialog(this, mData.getShopMobile());
			}
			break;
			
		// 地址
		case R.id.food_lin_navi:
			// The intent extras bundle is cleared and reused for the map screen, so product_id is
			// no longer in it afterwards.
			mBundle.clear();
			if (mData != null) {
				// 传递BUNDLE
				mBundle.putString("spot_bundle_id", mData.getId());
				mBundle.putString("spot_bundle_name", mData.getName());
				mBundle.putString("spot_bundle_lant", mData.getLatitude());
				mBundle.putString("spot_bundle_long", mData.getLongitude());
				// The first image is sent as the thumbnail only when the image list is non-empty.
				if (mData.getImg() != null && mData.getImg().size()>0) {
					mBundle.putString("spot_bundle_img_url", mData.getImg().get(0));
				}
				goToActivity(ComVisitActivity.class, mBundle);
				
			}

			break;
		default:
			break;
		}
	}

	// 设置动态布局

	private View.OnClickListener mExpandListner = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Collapsing resets the text view to match-width and wrap-height, and the label
			// switches back to expand.
			if (mTvMultiLine.getIsExpanded()) {
				FrameLayout.LayoutParams text = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
				mTvMultiLine.setLayoutParams(text);
				mGame_evaluate_expand_iv.setText("展开");
				mTvMultiLine.collapse();
			} else {
				// The current container height becomes its minimum before the height switches to
				// wrap-content, so expanding cannot shrink it. The cast requires the container's
				// parent to be a RelativeLayout.
				int height = mGameEvaluate_layout.getHeight();
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mGameEvaluate_layout.getLayoutParams();
				lp.height = FrameLayout.LayoutParams.WRAP_CONTENT;
				mGame_evaluate_expand_iv.setText("收起");
				mGameEvaluate_layout.setLayoutParams(lp);
				mGameEvaluate_layout.setMinimumHeight(height);
				mTvMultiLine.expand();
			}
		}
	};

	// 点击菜单事件
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	protected void onPause() {
		super.onPause();
		//在onPause或者onStop中设置不轮询
		if(m_BannerView !=null)
		{
			// Auto-play stops while the screen is not in the foreground; onResume turns it back
			// on.
			m_BannerView.setIsPlay(false); 
		}
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(m_BannerView !=null)
		{
			m_BannerView.setIsPlay(true); 
		}
		
	}
	//在Activity的onDestroy中设置不轮询
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(m_BannerView !=null)
		{
			// Looping stops here for good; onResume restores only play, never looping.
			m_BannerView.setIsLoop(false); 
		}
		
	}
}
