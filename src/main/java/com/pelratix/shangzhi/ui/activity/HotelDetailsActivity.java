/*
 * Shows one seller's name, address and phone in a single text view, from a seller/detail request
 * sent once when the screen opens.
 */
package com.pelratix.shangzhi.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.pelratix.shangzhi.R;
import com.pelratix.shangzhi.bean.ComBaseBean;
import com.pelratix.shangzhi.http.HttpMain;
import com.pelratix.shangzhi.utils.Tools;

import java.util.HashMap;
import java.util.Map;

/**
 * A seller's (hotel's) details, loaded by partyId.
 */
public class HotelDetailsActivity extends BaseActivity {
	private TextView mTv_Text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info);
		initView();
		initData();
		registerListener();
	}

	@Override
	protected void initView() {
		initTitle("酒店详情");
		mTv_Text = (TextView) findViewById(R.id.info_tv_text);
	}

	@Override
	protected void initData() {
		Map<String, String> keyValues = new HashMap<>();
		// The partyId extra goes through Tools.getSubString with "." before it is sent.
		keyValues.put("partyId", Tools.getSubString(getIntent().getStringExtra("partyId"), "."));
		HttpMain.getSellerDetails(keyValues, response -> {
			// Only ret 1 counts as success; on any other ret, or when data holds no "seller",
			// seller stays null.
			ComBaseBean seller = response.getRet() == 1
					? response.getData("seller", new TypeToken<ComBaseBean>() {
					})
					: null;
			// A null seller shows 暂无数据; a network failure leaves the text as it was and shows the
			// net_no_wifi toast.
			mTv_Text.setText(seller == null ? "暂无数据"
					: seller.getName() + "\n地址：" + seller.getAddress() + "\n电话：" + seller.getPhone());
		}, error -> Tools.showToast(Tools.getString(R.string.net_no_wifi), false));
	}

	@Override
	protected void registerListener() {
	}

	@Override
	public void onClick(View v) {
	}
}
