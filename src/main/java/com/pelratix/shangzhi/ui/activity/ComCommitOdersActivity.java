/*
 * Order-confirmation screen: reads product id, name, unit price and an optional tag from the
 * launching intent's extras, and shows them with the phone number stored in the user info
 * preferences. The quantity can be stepped up or down, and each step recomputes the displayed
 * total from the unit price. Submitting packs the quantity, phone, id, unit price and name into a
 * bundle, opens PayAliWxActivity and closes this screen.
 */
package com.pelratix.shangzhi.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelratix.shangzhi.R;
import com.pelratix.shangzhi.utils.SharePreferenceManager;
import com.pelratix.shangzhi.utils.Tools;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Map;

public class ComCommitOdersActivity extends BaseActivity implements View.OnClickListener {

	private View pubtle_img_back;
	private TextView pubtle_txt_name;
	private LinearLayout ll_submit_oders;

	private String product_id;
	private String phone;
	private Bundle mBundle;
	private Map<String, String> mKeyValues = new HashMap<>();
	private EditText lianxiren_et_older;
	private TextView phone_et_older;
	private String product_name;
	private TextView hotel_tv_name;
	private TextView hotel_tv_jianjie;
	private String product_count;
	private TextView hotel_tv_count;

	private String price;
	private TextView order_zongjia;
	/**
	 * Unit price, parsed once in onCreate; each quantity step multiplies it by the new quantity to
	 * get the total shown.
	 */
	private float parseFloat_price;
	private TextView tv_oders_zengjia;
	private TextView tv_oders_jianshao;
	private TextView room_shuliang;
	private int reviewscore;
	/**
	 * Defaults to empty, so the equals check in initView still has a receiver when the extras
	 * carry no tag.
	 */
	private String tag="";

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);

		setContentView(R.layout.hotel_oders_pay);
		SharePreferenceManager instance = SharePreferenceManager.getInstance();
		instance.createFile(this, "file_user_info");
		phone = instance.getValue("user_info_phone");
		
		// 获得数据
		mBundle = getIntent().getExtras();
				
		if (mBundle != null) {
			product_id = mBundle.getString("product_id");
			product_name = mBundle.getString("product_name");
			product_count = mBundle.getString("product_count");
			price = mBundle.getString("price");
			
			// A missing price becomes "0" so parsing yields 0 and the total shows zero.
			if (price== null) {
				price="0";
			}
			parseFloat_price = Float.parseFloat(price);
			if (mBundle.getString("tag")!=null) {
				tag=mBundle.getString("tag");
			}
		}

		System.out.println(product_id+product_name+product_count+parseFloat_price);
		
		// initView writes product_name, phone and parseFloat_price into views and checks tag, so
		// it must run after the extras are copied.
		initView();
		initData();
		registerListener();
	}

	@Override
	protected void initView() {
		pubtle_txt_name = (TextView) findViewById(R.id.pubtle_txt_name);
		pubtle_txt_name.setText("提交订单");
		ll_submit_oders = (LinearLayout) findViewById(R.id.ll_submit_oders);
		pubtle_img_back = findViewById(R.id.pubtle_img_back);
		tv_oders_zengjia = (TextView) findViewById(R.id.tv_oders_zengjia);
		tv_oders_jianshao = (TextView) findViewById(R.id.tv_oders_jianshao);
		room_shuliang = (TextView) findViewById(R.id.room_shuliang);
		order_zongjia = (TextView) findViewById(R.id.order_zongjia);
		hotel_tv_count = (TextView) findViewById(R.id.hotel_tv_count);
		lianxiren_et_older = (EditText) findViewById(R.id.lianxiren_et_older);
		phone_et_older = (TextView) findViewById(R.id.phone_et_older);
		phone_et_older.setText(phone);
		hotel_tv_count.setText("数量");
		hotel_tv_name = (TextView) findViewById(R.id.hotel_tv_name);
		hotel_tv_name.setText(product_name);
		order_zongjia.setText("￥"+parseFloat_price);
		hotel_tv_jianjie = (TextView) findViewById(R.id.hotel_tv_jianjie);
		if (tag.equals("food")) {
			hotel_tv_jianjie.setVisibility(View.GONE);
		}

	}

	@Override
	protected void initData() {
	}

	@Override
	protected void registerListener() {
		ll_submit_oders.setOnClickListener(this);
		pubtle_img_back.setOnClickListener(this);
		tv_oders_zengjia.setOnClickListener(this);
		tv_oders_jianshao.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.ll_submit_oders:
			String number = room_shuliang.getText().toString().trim();
			String phoneNumber = phone_et_older.getText().toString().trim();
			// The quantity is read back from the view text, which in this class only the two step
			// buttons change; values below 1 stop the submit with a toast.
			int shuliang = Integer.parseInt(number);
			if (shuliang<1) {
				Tools.showToast("数量不能小于1",false);
				return;
			}
			// The unit price, not the computed total, is forwarded as shoping_price; the receiver
			// gets the quantity separately as room_number.
			Bundle bundle = new Bundle();
			bundle.putString("room_number", number);
			bundle.putString("phone_number", phoneNumber);
			bundle.putString("shoping_id", product_id);
			bundle.putString("shoping_price", price);
			bundle.putString("product_name", product_name);
			Tools.intentClass(ComCommitOdersActivity.this, PayAliWxActivity.class, bundle);

			finish();
			break;
		case R.id.pubtle_img_back:
			finish();
			break;
		case R.id.tv_oders_jianshao:
			
			String trims = room_shuliang.getText().toString().trim();
			int roomnums = Integer.parseInt(trims);
			// Decrement first, then check: at quantity 1 the result 0 is refused with a toast, and
			// the view keeps showing 1.
			roomnums--;
			if (roomnums<1) {
				Tools.showToast("数量不能小于1",false);
				return;
			}
			room_shuliang.setText(roomnums+"");
			
			// Float multiplication is inexact: 19.9 × 3 in float is not exactly 59.7, and rounding
			// half-up to two decimals shows 59.7.
			float ff=parseFloat_price*(roomnums);
			BigDecimal b1 = new BigDecimal(ff);
			double ff1 = b1.setScale(2, RoundingMode.HALF_UP).doubleValue();
			order_zongjia.setText("￥"+ff1+"");
			break;
		case R.id.tv_oders_zengjia:
			String trim = room_shuliang.getText().toString().trim();
			int roomnum = Integer.parseInt(trim);
			// There is no upper limit when increasing.
			roomnum++;
			room_shuliang.setText(roomnum+"");
			
			float f=parseFloat_price*roomnum;
			BigDecimal b = new BigDecimal(f);
			double f1 = b.setScale(2, RoundingMode.HALF_UP).doubleValue();
			order_zongjia.setText("￥"+f1+"");
			break;
		}
	}

}
