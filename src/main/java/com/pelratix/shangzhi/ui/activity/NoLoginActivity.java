package com.pelratix.shangzhi.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.pelratix.shangzhi.R;
import com.pelratix.shangzhi.utils.SharePreferenceManager;
import com.pelratix.shangzhi.utils.Tools;

import java.util.UUID;

/**
 * Stand-in for the sign-in service, which is not rebuilt: it records the phone number entered,
 * with a token of its own making, where the app reads the user ("file_user_info"), and closes.
 */
public class NoLoginActivity extends BaseActivity {
	private EditText mEt_Phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initView();
		initData();
		registerListener();
	}

	@Override
	protected void initView() {
		initTitle("登录");
		mEt_Phone = (EditText) findViewById(R.id.login_et_phone);
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void registerListener() {
		findViewById(R.id.login_tv_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String phone = mEt_Phone.getText().toString().trim();
		if (Tools.isEmpty(phone)) {
			Tools.showToast("请输入手机号", false);
			return;
		}
		SharePreferenceManager manager = SharePreferenceManager.getInstance();
		manager.createFile(this, "file_user_info");
		manager.setValue("user_info_phone", phone);
		manager.setValue("user_info_token", UUID.randomUUID().toString());
		finish();
	}
}
