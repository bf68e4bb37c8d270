/*
 * Takes a food product from sign-in through order confirmation to the payment screen. The order
 * helper signs in from the buy button and opens the order screen. The tests then change the
 * quantity and check the total, which is the unit price times the count, and what the payment
 * screen receives.
 */
package com.pelratix.shangzhi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.pelratix.shangzhi.ui.activity.ComCommitOdersActivity;
import com.pelratix.shangzhi.ui.activity.FoodDetailsActivity;
import com.pelratix.shangzhi.ui.activity.NoLoginActivity;
import com.pelratix.shangzhi.ui.activity.PayAliWxActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Sign-in prompt, order confirmation and payment screen. */
public class OrderTest extends AppTestBase {

	/** Signs in from a food product's 立即购买 and buys it. */
	private static ComCommitOdersActivity order() throws Exception {
		FoodDetailsActivity food = openFood();
		food.findViewById(R.id.bt_advance_food).performClick();
		// The first click only opens the sign-in prompt. The buy has to be clicked again after
		// signIn to reach the order screen.
		signIn(food);
		food.findViewById(R.id.bt_advance_food).performClick();
		return next(food, ComCommitOdersActivity.class);
	}

	@Test
	public void signInThenBuyShowsTheOrder() throws Exception {
		FoodDetailsActivity food = openFood();
		food.findViewById(R.id.bt_advance_food).performClick();
		NoLoginActivity login = next(food, NoLoginActivity.class);
		// Submitting with no phone number shows 请输入手机号 and keeps the prompt open.
		login.findViewById(R.id.login_tv_submit).performClick();
		assertEquals("请输入手机号", toast());
		assertFalse(login.isFinishing());

		ComCommitOdersActivity order = order();
		assertEquals("夫妻肺片双人套餐", text(order, R.id.hotel_tv_name));
		assertEquals("13900000000", text(order, R.id.phone_et_older));
		assertEquals("1", text(order, R.id.room_shuliang));
		// The total starts at one unit, ￥19.9.
		assertEquals("￥19.9", text(order, R.id.order_zongjia));
		assertEquals(View.GONE, order.findViewById(R.id.hotel_tv_jianjie).getVisibility());
	}

	@Test
	public void quantityChangesTheTotal() throws Exception {
		ComCommitOdersActivity order = order();
		order.findViewById(R.id.tv_oders_zengjia).performClick();
		order.findViewById(R.id.tv_oders_zengjia).performClick();
		assertEquals("3", text(order, R.id.room_shuliang));
		// Three units: 3 × 19.9 = 59.7. One decrease then gives 2 × 19.9 = 39.8.
		assertEquals("￥59.7", text(order, R.id.order_zongjia));
		order.findViewById(R.id.tv_oders_jianshao).performClick();
		assertEquals("￥39.8", text(order, R.id.order_zongjia));
		order.findViewById(R.id.tv_oders_jianshao).performClick();
		order.findViewById(R.id.tv_oders_jianshao).performClick();
		// From 2, the first decrease reaches 1 and the second is refused with this toast.
		assertEquals("数量不能小于1", toast());
		assertEquals("1", text(order, R.id.room_shuliang));
	}

	@Test
	public void submitOpensPaymentAndBackCloses() throws Exception {
		ComCommitOdersActivity closed = order();
		closed.findViewById(R.id.pubtle_img_back).performClick();
		assertTrue(closed.isFinishing());

		// Building from the closed screen's intent gives a fresh order for the same product with
		// the count back at 1.
		ComCommitOdersActivity order = Robolectric.buildActivity(ComCommitOdersActivity.class, closed.getIntent())
				.setup().get();
		order.findViewById(R.id.tv_oders_zengjia).performClick();
		order.findViewById(R.id.ll_submit_oders).performClick();
		assertTrue(order.isFinishing());
		PayAliWxActivity pay = next(order, PayAliWxActivity.class);
		// One increase makes the count 2, so the payment text lists 2 units and 2 × 19.9 = ￥39.8.
		assertEquals("商品：夫妻肺片双人套餐\n数量：2\n手机：13900000000\n合计：￥39.8", text(pay, R.id.info_tv_text));
	}
}
