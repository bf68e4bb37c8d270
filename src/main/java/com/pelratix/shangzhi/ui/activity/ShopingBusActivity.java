/*
 * Shows one shop product's details and lets the user choose a quantity and add it to the shopping
 * cart. onCreate reads product_id from the intent extras, binds the views, wires the click
 * handlers and then calls initData. initData starts the detail request, and its callback fills the
 * views and stores the parsed result in mData; addShopToCar refuses to run until mData is set. The
 * selected quantity exists only as the text of room_shuliang, and the banner plays only while the
 * activity is resumed.
 */
package com.pelratix.shangzhi.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pelratix.shangzhi.R;
import com.pelratix.shangzhi.bean.ComReMarkBean;
import com.pelratix.shangzhi.bean.ComShopGoodsDetalisBean;
import com.pelratix.shangzhi.http.HttpMain;
import com.pelratix.shangzhi.http.Result;
import com.pelratix.shangzhi.http.network.ResponseListener;
import com.pelratix.shangzhi.ui.adapter.RemarkAdapter;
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

import org.json.JSONObject;

/**
 * Pull-to-refresh is switched to DISABLED in initData, so the two refresh callbacks below stay
 * empty and the scroll view only scrolls.
 */
public class ShopingBusActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<ScrollView> {
	// 手机端ID
	private String product_id;
	// 文本
	private TextView food_tv_name;// 套餐名称
	private TextView food_tv_price;// 套餐价格
	private TextView food_tv_reviewscore;// 好评率
	private RatingBar food_tv_start;// 评分
	private TextView food_tv_sales;// 售卖次数
	private TextView food_tv_bookinfo;// 预定须知
	private TextView food_tv_refundinfo;// 退款信息
	private TextView food_tv_useinfo;// 使用须知
	private LinearLayout food_ll_labels;// 跑马灯标签
	// 用户说
	private LinearLayout mLinerUser;// 底部评论
	// 列表
	private GuoListview listView;
	/**
	 * getWeb appends new reviews to mDataRemark and then hands that whole list to this adapter.
	 */
	private RemarkAdapter mRemarkAdapter;
	// Banner
	private GuoBannerScrollerView m_BannerView;
	private RelativeLayout rl_shoping_bus;
	// banner下面保存全划
	private LinearLayout mLiner_Navi;
	// 数据
	ComShopGoodsDetalisBean mData;
	// 点评数据
	private List<ComReMarkBean> mDataRemark;
	// 点评头部
	private TextView mTv_RemarkCount;
	private TextView mTv_RemarkMore;
	private ImageView pubtle_img_back;// 返回
	private TextView pubtle_txt_name;// titile
	private ImageView iv_honddian_shopping;// 点击进入购物车
	/**
	 * Holds the quantity as text; the minus and plus handlers and addShopToCar parse it with
	 * Integer.parseInt, so it has to hold a plain integer.
	 */
	private TextView room_shuliang;
	private TextView tv_oders_zengjia;
	private TextView tv_oders_jianshao;
	private TextView tv_join_shoppingbus;
	/**
	 * Request parameters for getWeb, which clears and refills this map before each detail request.
	 */
	private Map<String, String> mKeyValues = new HashMap<String, String>();
	private LinearLayout ll_shopping_bus;
	private Bundle mBundle;
	private View lines_shoping;

	// 富文本展开.收起
	private FrameLayout mGameEvaluate_layout;
	/**
	 * Built in code rather than inflated; initView adds it to mGameEvaluate_layout, and
	 * mExpandListner toggles it between collapsed and expanded.
	 */
	TextViewMultilineEllipse mTvMultiLine;
	private TextView mGame_evaluate_expand_iv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shoping_bus);
		// 获得Intent
		mBundle = getIntent().getExtras();
		if (mBundle != null) {
			product_id = mBundle.getString("product_id");
		}

		initView();
		registerListener();
		// The order matters: views must be bound before listeners are attached to them, and both
		// must exist before the response callback writes into them.
		initData();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A reused instance reloads with the new product_id; initData creates a fresh review list
		// so the old product's reviews are not kept.
		mBundle = intent.getExtras();
		if (mBundle != null) {
			product_id = mBundle.getString("product_id");
		}
		initData();
	}

	@Override
	protected void initView() {
		m_PullToView = (PullToRefreshScrollView) findViewById(R.id.frag_main_scroview);
		m_BannerView = (GuoBannerScrollerView) findViewById(R.id.public_banner_item);
		m_BannerView.setLayoutParams(Tools.getBannerLayout(this));
		food_tv_name = (TextView) findViewById(R.id.food_tv_name);
		food_tv_price = (TextView) findViewById(R.id.food_tv_price);
		food_tv_sales = (TextView) findViewById(R.id.food_tv_sales);
		food_tv_reviewscore = (TextView) findViewById(R.id.food_tv_reviewscore);
		food_tv_start = (RatingBar) findViewById(R.id.food_tv_start);
		mLinerUser = (LinearLayout) findViewById(R.id.food_liner_user);
		// The user-reviews block and the navigation row are hidden on this screen, while the cart
		// bar and its divider below are forced visible.
		mLinerUser.setVisibility(View.GONE);
		food_tv_bookinfo = (TextView) findViewById(R.id.food_tv_bookinfo);
		food_tv_refundinfo = (TextView) findViewById(R.id.food_tv_refundinfo);
		food_tv_useinfo = (TextView) findViewById(R.id.food_tv_useinfo);
		food_ll_labels = (LinearLayout) findViewById(R.id.food_ll_labels);
		mLiner_Navi = (LinearLayout) findViewById(R.id.food_detail_center_liner);
		mLiner_Navi.setVisibility(View.GONE);
		rl_shoping_bus = (RelativeLayout) findViewById(R.id.rl_shoping_bus);
		rl_shoping_bus.setVisibility(View.VISIBLE);
		iv_honddian_shopping = (ImageView) findViewById(R.id.iv_honddian_shopping);
		ll_shopping_bus = (LinearLayout) findViewById(R.id.ll_shopping_bus);
		ll_shopping_bus.setVisibility(View.VISIBLE);
		lines_shoping = findViewById(R.id.lines_shoping);
		lines_shoping.setVisibility(View.VISIBLE);
		pubtle_img_back = (ImageView) findViewById(R.id.pubtle_img_back);
		pubtle_txt_name = (TextView) findViewById(R.id.pubtle_txt_name);
		room_shuliang = (TextView) findViewById(R.id.room_shuliang);
		tv_oders_zengjia = (TextView) findViewById(R.id.tv_oders_zengjia);
		tv_oders_jianshao = (TextView) findViewById(R.id.tv_oders_jianshao);
		tv_join_shoppingbus = (TextView) findViewById(R.id.tv_join_shoppingbus);
		pubtle_txt_name.setText("商品详情");
		// 点评内容
		mTv_RemarkCount = (TextView) findViewById(R.id.fdb_tv_remar_count);
		mTv_RemarkMore = (TextView) findViewById(R.id.fdb_tv_remar_more);
		listView = (GuoListview) findViewById(R.id.food_bellow_listview);
		mRemarkAdapter = new RemarkAdapter(this);
		listView.setAdapter(mRemarkAdapter);
		// Keeps the review list inside the scroll view from taking focus.
		listView.setFocusable(false);
		mGameEvaluate_layout = (FrameLayout) findViewById(R.id.tv_game_evaluate_scrollview);
		mTvMultiLine = new TextViewMultilineEllipse(this);
		FrameLayout.LayoutParams text = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mTvMultiLine.setLayoutParams(text);
		mTvMultiLine.setEllipsis("...");
		mTvMultiLine.setEllipsisMore("           ");
		mTvMultiLine.setMaxLines(3);
		mTvMultiLine.setText("");
		mTvMultiLine.setTextColor(getResources().getColor(
				R.color.text_one_gray));
		// The size is converted from 13dp to pixels before it is passed to setTextSize.
		int px = Tools.dip2px(this, 13);
		mTvMultiLine.setTextSize(px);
		mTvMultiLine.setOnClickListener(mExpandListner);

		// The expand label and the text itself share mExpandListner, so tapping either one toggles
		// the description.
		mGameEvaluate_layout.addView(mTvMultiLine);
		mGame_evaluate_expand_iv = (TextView) findViewById(R.id.iv_game_evaluate_expand);
		mGame_evaluate_expand_iv.setOnClickListener(mExpandListner);
	}

	@Override
	protected void registerListener() {
		pubtle_img_back.setOnClickListener(this);
		tv_oders_zengjia.setOnClickListener(this);
		tv_oders_jianshao.setOnClickListener(this);
		tv_join_shoppingbus.setOnClickListener(this);
		iv_honddian_shopping.setOnClickListener(this);
		mTv_RemarkMore.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.fdb_tv_remar_more:
			Bundle bundle = new Bundle();
			bundle.putString("type", "1");
			// Opens the reviews screen with type "1" and the product id after passing it through
			// Tools.getSubString with ".".
			bundle.putString("id", Tools.getSubString(product_id, "."));
			Tools.intentClass(ShopingBusActivity.this, MyReviewsActivity.class,
					bundle);
			break;
		case R.id.tv_oders_jianshao:
			String trims = room_shuliang.getText().toString().trim();
			// Example: the text "1" gives 0, which is below 1, so a toast is shown and the text
			// stays "1".
			int roomnums = Integer.parseInt(trims);
			roomnums--;
			if (roomnums < 1) {
				Tools.showToast("商品数量不能小于1", false);
			} else {
				room_shuliang.setText("" + roomnums);
			}
			break;
		case R.id.tv_oders_zengjia:
			String trim = room_shuliang.getText().toString().trim();
			int roomnum = Integer.parseInt(trim);
			roomnum++;
			// There is no upper limit; each tap adds one.
			room_shuliang.setText("" + roomnum);
			break;
		case R.id.pubtle_img_back:
			finish();
			break;
		case R.id.iv_honddian_shopping:
			// An empty token means no login, so the cart icon leads to NoLoginActivity instead of
			// the cart screen.
			if (!TextUtils.isEmpty(HttpMain.getToken())) {
				Tools.intentClass(ShopingBusActivity.this,
						ShoppingBusCatagoryActivity.class, null);
			} else {
				Tools.intentClass(ShopingBusActivity.this,
						NoLoginActivity.class, null);
			}

			break;
		case R.id.tv_join_shoppingbus:
			addShopToCar();
			break;

		default:
			break;
		}
	}

	public void addShopToCar() {

		// mData stays null until a detail response parses successfully, so this guard blocks
		// adding before the page has loaded.
		if (mData == null) {
			Tools.showToast("网络异常", false);
			return;
		}
		String numStr = room_shuliang.getText().toString();
		if (TextUtils.isEmpty(numStr)) {
			Tools.showToast("请输入数量", false);
			return;
		}

		// 如果没有登录
		if (TextUtils.isEmpty(HttpMain.getToken())) {
			Tools.intentClass(ShopingBusActivity.this, NoLoginActivity.class,
					null);
			return;
		}
		// numStr is trimmed before parsing, so surrounding spaces are accepted.
		int num = Integer.parseInt(numStr.trim());
		showDialog();
		// The product id is cut at its first dot, so for example "42.0" is sent as "42", and the
		// quantity is sent as a string.
		HttpMain.addProductToCar(
				product_id.substring(0, product_id.indexOf(".")), "" + num,
				new ResponseListener<JSONObject, String>() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Tools.showToast("加入购物车失败", false);
						hideDialog();
					}

					@Override
					public void onResponse(Result<String> result) {
						// A null result shows no toast, but the dialog is still hidden on the next
						// line, as it is in the error path.
						if (result != null) {
							if (result.getRet() == 1) {
								Tools.showToast("加入购物车成功", false);
							} else {
								Tools.showToast(result.getMsg(), false);
							}
						}
						hideDialog();
					}

				});
	}

	@Override
	protected void initData() {
		// Runs on every load, including reloads from onNewIntent.
		m_PullToView.setMode(PullToRefreshBase.Mode.DISABLED);
		// A new list replaces the old one, so reviews from an earlier load are not appended twice.
		mDataRemark = new ArrayList<ComReMarkBean>();
		getWeb();
	}

	/**
	 * 网络
	 */
	private void getWeb() {
		mKeyValues.clear();
		mKeyValues.put("productId", Tools.getSubString(product_id, "."));
		HttpMain.getShopGoodsDetails(mKeyValues,
				new Response.Listener<Result<Object>>() {
					@Override
					public void onResponse(Result<Object> response) {
						// Only ret == 1 counts as success; any other ret or a null response falls
						// through to the "暂无数据" placeholders in the else branch.
						if (response != null && response.getRet() == 1) {
							ComShopGoodsDetalisBean data = ComShopGoodsDetalisBean
									.parse(response);
							// mData is assigned before the null check, so a failed parse leaves it
							// null and addShopToCar stays blocked.
							mData = data;
							if (data != null) {
								food_tv_name.setText(data.getName());
								Tools.setTextViewComm(food_tv_price, null,
										data.getPrice(), data.getPriceDisc());
								// 好评率
								if (!TextUtils.isEmpty(data.getPercent())) {
									food_tv_reviewscore.setText(data
											.getPercent() + "满意");
								} else {
									food_tv_reviewscore.setText("0%满意");
								}
								// A missing or non-numeric review score shows no stars.
								food_tv_start.setRating(Tools.parseFloat(data
										.getReviewScore()));
								food_tv_sales.setText("已出售"
										+ Tools.getSubString(data.getSales(),
												".") + "份");
								// The count is shown as text in any case, but it is made invisible
								// when the raw sales value is exactly "0" or "0.0".
								if (data.getSales().equals("0")
										|| data.getSales().equals("0.0")) {
									food_tv_sales.setVisibility(View.INVISIBLE);
								} else {
									food_tv_sales.setVisibility(View.VISIBLE);
								}
								// 预定须知
								String str = "";
								// Each non-empty entry becomes a bulleted line, so ["a", "", "b"]
								// gives "● a\n● b\n"; a null or empty list leaves the text empty.
								if (data.getBookinfo() != null
										&& data.getBookinfo().size() > 0) {
									for (int i = 0; i < data.getBookinfo()
											.size(); i++) {
										if (!Tools.isEmpty(data.getBookinfo()
												.get(i))) {
											str += "● "
													+ data.getBookinfo().get(i)
													+ "\n";
										}
									}
								}
								food_tv_bookinfo.setText(str);
								// 退款信息
								str = "";
								if (data.getRefundinfo() != null
										&& data.getRefundinfo().size() > 0) {
									for (int i = 0; i < data.getRefundinfo()
											.size(); i++) {
										if (!Tools.isEmpty(data.getRefundinfo()
												.get(i))) {
											str += "● "
													+ data.getRefundinfo().get(
															i) + "\n";
										}
									}
								}
								food_tv_refundinfo.setText(str);
								// 使用须知
								str = "";
								if (data.getUseinfo() != null
										&& data.getUseinfo().size() > 0) {
									for (int i = 0; i < data.getUseinfo()
											.size(); i++) {
										if (!Tools.isEmpty(data.getUseinfo()
												.get(i))) {
											str += "● "
													+ data.getUseinfo().get(i)
													+ "\n";
										}
									}
								}

								food_tv_useinfo.setText(str);

								// A trailing newline is added to the description, and the expand
								// label is hidden when isMore reports true for it; with no
								// description the placeholder text is shown and the label is
								// hidden.
								if (!Tools.isEmpty(data.getDescription())) {
									mTvMultiLine.setText(data.getDescription()
											+ "\n");
									if (mTvMultiLine.isMore(data
											.getDescription())) {
										mGame_evaluate_expand_iv
												.setVisibility(View.GONE);
									}
								}else{
									mTvMultiLine.setText("暂无数据");
									mGame_evaluate_expand_iv
									.setVisibility(View.GONE);
								}

								// 标签
								List<String> labels = data.getLabels();
								// Labels go to addRunView only when the list has at least one
								// entry.
								if (labels == null || labels.size() == 0) {
									// 空标签
									food_ll_labels.setVisibility(View.GONE);
								} else {
									addRunView(labels);
								}
								// 点评内容
								List<ComReMarkBean> reviews = data.getReviews();
								// Reviews are appended to mDataRemark, which initData resets, so
								// the adapter shows only this product's reviews.
								if (reviews != null && reviews.size() != 0) {
									mDataRemark.addAll(reviews);
									mRemarkAdapter.setItemsAndUpdate(mDataRemark);
								}
								// Passes the review count through Tools.getSubString with "."
								// before it is shown in the header.
								String count = Tools.getSubString(
										data.getReviewCount(), ".");
								mTv_RemarkCount.setText("点评  (" + count + ")");
								// banner
								m_BannerView.setDatas(data.getImg());
							}
						} else {
							// The placeholder branch leaves mData as it was and hides the star
							// rating by setting it to 0.
							food_tv_name.setText("暂无数据");
							food_tv_price.setText("暂无数据");
							food_tv_reviewscore.setText("暂无数据");
							food_tv_sales.setText("已出售暂无数据");
							food_tv_bookinfo.setText("暂无数据");
							food_tv_refundinfo.setText("暂无数据");
							food_tv_useinfo.setText("暂无数据");
							mTvMultiLine.setText("暂无数据");
							food_tv_start.setRating(0f);
						}
						// 使展开富文本显示
						mGameEvaluate_layout.setVisibility(View.VISIBLE);
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Tools.showToast(Tools.getString(R.string.net_no_wifi),
								false);
					}
				});
	}

	/**
	 * 显示跑马灯标签
	 * 
	 * @param items
	 */
	private void addRunView(List<String> items) {

		// Only the first label is checked; when it is empty the whole strip is hidden, even if
		// later labels have text.
		if (items == null || items.size() <= 0) {
			food_ll_labels.setVisibility(View.INVISIBLE);
		} else {
			if (!Tools.isEmpty(items.get(0))) {
				Tools.addRunView(ShopingBusActivity.this, food_ll_labels, 10,
						30, 10, items);
			} else {
				food_ll_labels.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

	}

	@Override
	protected void onPause() {
		super.onPause();
		// The banner stops playing while the activity is paused and starts again in onResume.
		if (m_BannerView != null) {
			m_BannerView.setIsPlay(false);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (m_BannerView != null) {
			m_BannerView.setIsPlay(true);
		}
	}

	private View.OnClickListener mExpandListner = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// While expanded, a tap restores MATCH_PARENT by WRAP_CONTENT params on the text, sets
			// the label back to "展开" and collapses the text.
			if (mTvMultiLine.getIsExpanded()) {
				FrameLayout.LayoutParams text = new FrameLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				mTvMultiLine.setLayoutParams(text);
				mGame_evaluate_expand_iv.setText("展开");
				mTvMultiLine.collapse();

			} else {
				// The current height is read first and then set as the minimum height, so the
				// frame can grow to WRAP_CONTENT when expanded but not shrink below its collapsed
				// size; the cast requires the frame's parent to be a RelativeLayout.
				int height = mGameEvaluate_layout.getHeight();
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mGameEvaluate_layout
						.getLayoutParams();
				lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				mGame_evaluate_expand_iv.setText("收起");
				mGameEvaluate_layout.setLayoutParams(lp);
				mGameEvaluate_layout.setMinimumHeight(height);
				mTvMultiLine.expand();
			}
		}
	};

}
