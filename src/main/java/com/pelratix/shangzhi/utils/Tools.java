package com.pelratix.shangzhi.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelratix.shangzhi.R;

import java.util.List;

public class Tools {
	private static Context sContext;

	public static void init(Context context) {
		sContext = context.getApplicationContext();
	}

	public static void showToast(String text, boolean isLong) {
		Toast.makeText(sContext, text, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	public static String getString(int resId) {
		return sContext.getString(resId);
	}

	public static void intentClass(Context context, Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(context, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		context.startActivity(intent);
	}

	/**
	 * The part of str before the first separator, e.g. "12.0" with "." gives "12".
	 */
	public static String getSubString(String str, String separator) {
		if (str == null || !str.contains(separator)) {
			return str;
		}
		return str.substring(0, str.indexOf(separator));
	}

	/**
	 * The number in str, or 0 when str is missing or not a number.
	 */
	public static float parseFloat(String str) {
		try {
			return Float.parseFloat(str);
		} catch (NullPointerException | NumberFormatException e) {
			return 0;
		}
	}

	public static boolean isEmpty(String str) {
		return TextUtils.isEmpty(str);
	}

	public static int dip2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * Banner size: the screen's width, half as high.
	 */
	public static LinearLayout.LayoutParams getBannerLayout(Context context) {
		int width = context.getResources().getDisplayMetrics().widthPixels;
		return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, width / 2);
	}

	/**
	 * Shows the price after head (when given), with priceDisc beside it when there is one.
	 */
	public static void setTextViewComm(TextView textView, String head, String price, String priceDisc) {
		String text = (head == null ? "" : head) + "￥" + price;
		if (!isEmpty(priceDisc)) {
			text += "  " + priceDisc;
		}
		textView.setText(text);
	}

	/**
	 * Fills the row with one label for each non-empty item; the sizes are in dp.
	 */
	public static void addRunView(Context context, LinearLayout row, int padding, int height, int margin,
			List<String> items) {
		row.removeAllViews();
		for (String item : items) {
			if (isEmpty(item)) {
				continue;
			}
			TextView label = new TextView(context);
			label.setText(item);
			label.setTextColor(context.getResources().getColor(R.color.label_text));
			label.setBackgroundResource(R.drawable.label_bg);
			label.setGravity(Gravity.CENTER);
			label.setPadding(dip2px(context, padding), 0, dip2px(context, padding), 0);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, dip2px(context, height));
			lp.rightMargin = dip2px(context, margin);
			row.addView(label, lp);
		}
	}
}
