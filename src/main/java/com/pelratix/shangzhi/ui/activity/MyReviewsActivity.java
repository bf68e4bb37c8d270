/*
 * Lists a product's reviews from a review/list request made once on opening, with rows built by
 * RemarkAdapter.
 */
package com.pelratix.shangzhi.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.pelratix.shangzhi.R;
import com.pelratix.shangzhi.bean.ComReMarkBean;
import com.pelratix.shangzhi.http.HttpMain;
import com.pelratix.shangzhi.ui.adapter.RemarkAdapter;
import com.pelratix.shangzhi.utils.Tools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The reviews of one product (type "1", id).
 */
public class MyReviewsActivity extends BaseActivity {
	private ListView mListView;
	private RemarkAdapter mAdapter;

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
		initTitle("点评");
		mListView = (ListView) findViewById(R.id.list_view);
		mAdapter = new RemarkAdapter(this);
		mListView.setAdapter(mAdapter);
	}

	@Override
	protected void initData() {
		Map<String, String> keyValues = new HashMap<>();
		// The product id comes from the "id" extra.
		keyValues.put("productId", getIntent().getStringExtra("id"));
		// A failure shows the net_no_wifi toast and leaves the list as it was.
		HttpMain.getReviewList(keyValues, response -> {
			// getData returns null when data lacks "reviews", and Gson builds each review from its
			// JSON fields.
			List<ComReMarkBean> reviews = response.getData("reviews", new TypeToken<List<ComReMarkBean>>() {
			});
			// On a ret other than 1, or with no reviews, null reaches showList, which shows an
			// empty list with the empty view.
			showList(mListView, mAdapter, response.getRet() == 1 ? reviews : null);
		}, error -> Tools.showToast(Tools.getString(R.string.net_no_wifi), false));
	}

	@Override
	protected void registerListener() {
	}

	@Override
	public void onClick(View v) {
	}
}
