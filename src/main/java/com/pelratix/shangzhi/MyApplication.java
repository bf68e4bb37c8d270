package com.pelratix.shangzhi;

import android.app.Application;

import com.pelratix.shangzhi.http.HttpMain;
import com.pelratix.shangzhi.utils.Tools;

/**
 * Gives Tools and HttpMain the application context.
 */
public class MyApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		Tools.init(this);
		HttpMain.init(this);
	}
}
