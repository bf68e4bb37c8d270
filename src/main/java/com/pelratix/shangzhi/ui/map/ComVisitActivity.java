/*
 * Shows a place's name, longitude and latitude as text, and its image when a URL is given, all
 * read from the extras the screen is started with.
 */
package com.pelratix.shangzhi.ui.map;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.pelratix.shangzhi.R;
import com.pelratix.shangzhi.http.HttpMain;
import com.pelratix.shangzhi.ui.activity.BaseActivity;
import com.pelratix.shangzhi.utils.Tools;

/**
 * A place from the spot_bundle_* extras: its name, coordinates and image. No map SDK is part of
 * this app.
 */
public class ComVisitActivity extends BaseActivity {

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
		initTitle("地图");
	}

	@Override
	protected void initData() {
		// The screen needs extras; started without any, bundle is null and the reads that follow
		// throw.
		Bundle bundle = getIntent().getExtras();
		((TextView) findViewById(R.id.info_tv_text)).setText(bundle.getString("spot_bundle_name") + "\n经度："
				+ bundle.getString("spot_bundle_long") + "\n纬度：" + bundle.getString("spot_bundle_lant"));
		String url = bundle.getString("spot_bundle_img_url");
		// With an empty URL, info_img keeps its layout visibility and no image is requested.
		if (!Tools.isEmpty(url)) {
			NetworkImageView image = (NetworkImageView) findViewById(R.id.info_img);
			image.setVisibility(View.VISIBLE);
			image.setImageUrl(url, HttpMain.getImageLoader());
		}
	}

	@Override
	protected void registerListener() {
	}

	@Override
	public void onClick(View v) {
	}
}
