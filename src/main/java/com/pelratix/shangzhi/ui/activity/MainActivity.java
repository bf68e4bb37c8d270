/*
 * Hosts the three tab fragments in main_content, adding them all once and then switching by hiding
 * one and showing another, so each fragment keeps its state across tab changes. mShown indexes
 * both arrays, so the fragment and tab id at one index belong together; back presses go to the
 * shown fragment first.
 */
package com.pelratix.shangzhi.ui.activity;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;

import com.pelratix.shangzhi.R;
import com.pelratix.shangzhi.ui.fragment.OnLineFoodFragment;
import com.pelratix.shangzhi.ui.fragment.OnLineHetolFragment;
import com.pelratix.shangzhi.ui.fragment.OnLineLocalFragment;
import com.pelratix.shangzhi.ui.fragment.TravelBaseFragment;

/**
 * The start: the tabs 美食, 酒店 and 特产, shown and hidden in one container.
 */
public class MainActivity extends Activity implements View.OnClickListener {
	private final TravelBaseFragment[] mFragments = { new OnLineFoodFragment(), new OnLineHetolFragment(),
			new OnLineLocalFragment() };
	private final int[] mTabIds = { R.id.main_tab_food, R.id.main_tab_hotel, R.id.main_tab_local };
	private int mShown;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		for (int i = 0; i < mFragments.length; i++) {
			transaction.add(R.id.main_content, mFragments[i]);
			// Every fragment but the one at mShown starts hidden, all within one transaction.
			if (i != mShown) {
				transaction.hide(mFragments[i]);
			}
			findViewById(mTabIds[i]).setOnClickListener(this);
		}
		transaction.commit();
		findViewById(mTabIds[mShown]).setSelected(true);
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < mTabIds.length; i++) {
			// A tap on the tab already shown changes nothing.
			if (mTabIds[i] == v.getId() && i != mShown) {
				getFragmentManager().beginTransaction().hide(mFragments[mShown]).show(mFragments[i]).commit();
				findViewById(mTabIds[mShown]).setSelected(false);
				v.setSelected(true);
				mShown = i;
			}
		}
	}

	@Override
	public void onBackPressed() {
		// The activity handles back itself only when the shown fragment returns false.
		if (!mFragments[mShown].onBackPressed()) {
			super.onBackPressed();
		}
	}
}
