/*
 * Shows the cart from a cart/list request made once on opening, each row giving a product's name,
 * count and unit price.
 */
package com.pelratix.shangzhi.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.pelratix.shangzhi.R;
import com.pelratix.shangzhi.bean.FoodBean;
import com.pelratix.shangzhi.http.HttpMain;
import com.pelratix.shangzhi.ui.adapter.MyBaseAdapter;
import com.pelratix.shangzhi.utils.Tools;

import java.util.HashMap;
import java.util.List;

/**
 * The signed-in user's cart as the server keeps it.
 */
public class ShoppingBusCatagoryActivity extends BaseActivity {
	private ListView mListView;
	private MyBaseAdapter<FoodBean> mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		initView();
		initData();
		registerListener();
	}

	@Override
	protected void initView() {
		initTitle("购物车");
		mListView = (ListView) findViewById(R.id.list_view);
		mAdapter = new MyBaseAdapter<FoodBean>(this) {
			@Override
			protected String getTitle(FoodBean item) {
				return item.getName();
			}

			@Override
			protected String getText(FoodBean item) {
				// The count arrives as text like "2.0", since Result reads numbers as doubles, and
				// goes through Tools.getSubString with "." before display.
				return "数量：" + Tools.getSubString(item.getNum(), ".") + "    单价：￥" + item.getPrice();
			}
		};
		mListView.setAdapter(mAdapter);
	}

	@Override
	protected void initData() {
		// The map starts empty because getCarList adds the token itself; with nobody signed in
		// that token is "".
		HttpMain.getCarList(new HashMap<String, String>(), response -> {
			List<FoodBean> cart = response.getData("cart", new TypeToken<List<FoodBean>>() {
			});
			// Any ret other than 1, or an answer with no "cart", shows the empty list view.
			showList(mListView, mAdapter, response.getRet() == 1 ? cart : null);
		}, error -> Tools.showToast(Tools.getString(R.string.net_no_wifi), false));
	}

	@Override
	protected void registerListener() {
	}

	@Override
	public void onClick(View v) {
	}
}
