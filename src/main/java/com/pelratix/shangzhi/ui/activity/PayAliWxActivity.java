package com.pelratix.shangzhi.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelratix.shangzhi.R;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * The payment screen: it shows the order that it is given, with its total. The Alipay and WeChat
 * payment services are not part of this app.
 */
public class PayAliWxActivity extends BaseActivity {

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
		initTitle("支付订单");
	}

	@Override
	protected void initData() {
		Bundle bundle = getIntent().getExtras();
		String number = bundle.getString("room_number");
		double total = new BigDecimal(bundle.getString("shoping_price")).multiply(new BigDecimal(number))
				.setScale(2, RoundingMode.HALF_UP).doubleValue();
		((TextView) findViewById(R.id.info_tv_text)).setText("商品：" + bundle.getString("product_name")
				+ "\n数量：" + number + "\n手机：" + bundle.getString("phone_number") + "\n合计：￥" + total);
	}

	@Override
	protected void registerListener() {
	}

	@Override
	public void onClick(View v) {
	}
}
