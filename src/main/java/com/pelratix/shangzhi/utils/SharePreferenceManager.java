/*
 * One shared instance points at one preferences file at a time; createFile must run before
 * getValue or setValue, and it switches the file for every caller. getValue gives "" for a missing
 * key, and setValue saves without waiting, through apply.
 */
package com.pelratix.shangzhi.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes string values in one named preferences file.
 */
public class SharePreferenceManager {
	private static final SharePreferenceManager INSTANCE = new SharePreferenceManager();
	private SharedPreferences mPreferences;

	public static SharePreferenceManager getInstance() {
		return INSTANCE;
	}

	public void createFile(Context context, String fileName) {
		mPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
	}

	public String getValue(String key) {
		return mPreferences.getString(key, "");
	}

	public void setValue(String key, String value) {
		mPreferences.edit().putString(key, value).apply();
	}
}
