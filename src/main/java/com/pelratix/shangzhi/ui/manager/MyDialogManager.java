/*
 * Offers one shared instance that holds no state and builds a new dialog on each call.
 */
package com.pelratix.shangzhi.ui.manager;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.List;

public class MyDialogManager {
	private static final MyDialogManager INSTANCE = new MyDialogManager();

	public static MyDialogManager getManagerInstance() {
		return INSTANCE;
	}

	/**
	 * Lists the numbers; the one tapped opens the dialler.
	 */
	public void showPhoneDialog(final Context context, final List<String> phones) {
		// which is the tapped item's index, matching phones because the items array comes from
		// that list; ACTION_DIAL fills in the number without placing the call.
		new AlertDialog.Builder(context)
				.setTitle("拨打电话")
				.setItems(phones.toArray(new String[0]), (dialog, which) -> context.startActivity(
						new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phones.get(which)))))
				.show();
	}
}
