/*
 * Drives the food and shopping detail screens through the real list taps against the stub server,
 * reading the views the way a user would. Each test opens screens with AppTestBase helpers and
 * polls with await until the network answers land. Some tests call stopServer partway to check the
 * failure paths. The next test's startServer brings the server back.
 */
package com.pelratix.shangzhi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pelratix.shangzhi.ui.activity.FoodDetailsActivity;
import com.pelratix.shangzhi.ui.activity.MainActivity;
import com.pelratix.shangzhi.ui.activity.MyReviewsActivity;
import com.pelratix.shangzhi.ui.activity.NoLoginActivity;
import com.pelratix.shangzhi.ui.activity.ShopingBusActivity;
import com.pelratix.shangzhi.ui.activity.ShoppingBusCatagoryActivity;
import com.pelratix.shangzhi.ui.map.ComVisitActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import me.maxwin.view.XListView;

/** The food and product detail screens. */
public class DetailScreensTest extends AppTestBase {

	@Test
	public void detailScreensShowTheProduct() throws Exception {
		FoodDetailsActivity food = openFood();
		// This is the shape Tools.setTextViewComm builds with no head: ￥ and the price, two
		// spaces, then the discount text.
		assertEquals("￥19.9  门市价￥38", text(food, R.id.food_tv_price));
		assertEquals("98%满意", text(food, R.id.food_tv_reviewscore));
		assertEquals(4.5f, ((RatingBar) food.findViewById(R.id.food_tv_start)).getRating(), 0.01f);
		assertEquals("已出售120份", text(food, R.id.food_tv_sales));
		assertEquals("成都市青羊区总府路23号", text(food, R.id.hotel_tv_adrss));
		assertEquals("● 无需预约\n● 节假日通用", text(food, R.id.food_tv_bookinfo));
		// The use info keeps its trailing line break, so the match is exact, newline included.
		assertEquals("● 每桌限用1张\n", text(food, R.id.food_tv_useinfo));
		assertEquals(2, ((LinearLayout) food.findViewById(R.id.food_ll_labels)).getChildCount());
		assertEquals("点评  (2)", text(food, R.id.fdb_tv_remar_count));
		assertEquals(2, ((ListView) food.findViewById(R.id.food_bellow_listview)).getCount());

		TextView description = (TextView) ((FrameLayout) food.findViewById(R.id.tv_game_evaluate_scrollview))
				.getChildAt(0);
		TextView toggle = (TextView) food.findViewById(R.id.iv_game_evaluate_expand);
		// The description starts collapsed and ends with the ellipsis and more-text that the
		// widget appends. Each click on the toggle must swap the whole text in or out and flip the
		// toggle label.
		await(() -> description.getText().toString().endsWith("...           "));
		assertTrue(description.getLineCount() <= 3);
		toggle.performClick();
		await(() -> description.getText().toString().startsWith("百年老店") && description.getLineCount() > 3);
		assertEquals("收起", toggle.getText().toString());
		toggle.performClick();
		await(() -> description.getText().toString().endsWith("...           "));
		assertEquals("展开", toggle.getText().toString());

		FrameLayout banner = (FrameLayout) food.findViewById(R.id.public_banner_item);
		assertEquals(2, banner.getChildCount());
		assertEquals(View.VISIBLE, banner.getChildAt(0).getVisibility());
		// Advancing the main looper by 3 s of simulated time lets the banner's timer move from the
		// first child to the second without any real wait.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(View.VISIBLE, banner.getChildAt(1).getVisibility());
		assertEquals(View.GONE, banner.getChildAt(0).getVisibility());

		// Row 3 of the food tab has no rating in the sample data, so the bar must read 0 and the
		// screen must not fail.
		FoodDetailsActivity unrated = openRow(0, 3, FoodDetailsActivity.class);
		await(() -> text(unrated, R.id.food_tv_name).equals("钟水饺"));
		assertEquals(0f, ((RatingBar) unrated.findViewById(R.id.food_tv_start)).getRating(), 0f);

		// Rows of tab 2 open the shopping screen. It shows the cart bar, hides the food-only
		// middle section and starts the quantity at 1.
		ShopingBusActivity shop = openRow(2, 1, ShopingBusActivity.class);
		await(() -> text(shop, R.id.food_tv_name).equals("郫县豆瓣酱"));
		assertEquals(View.VISIBLE, shop.findViewById(R.id.rl_shoping_bus).getVisibility());
		assertEquals(View.GONE, shop.findViewById(R.id.food_detail_center_liner).getVisibility());
		assertEquals("1", text(shop, R.id.room_shuliang));
	}

	@Test
	public void missingProductShowsNoDataAndNoServerToasts() throws Exception {
		// "999.0" has the same shape as the ids that the list rows pass, but no product in the
		// sample data has it, so the fields fall back to 暂无数据.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FoodDetailsActivity.class)
				.putExtra("product_id", "999.0");
		FoodDetailsActivity missing = Robolectric.buildActivity(FoodDetailsActivity.class, intent).setup().get();
		await(() -> text(missing, R.id.food_tv_name).equals("暂无数据"));
		assertEquals("暂无数据", text(missing, R.id.hotel_tv_adrss));

		MainActivity main = launch();
		XListView list = list(main, 0);
		await(() -> rows(list) > 0);
		// The server stops after the list has loaded, so only the detail request fails and the
		// no-network string must appear as a toast.
		stopServer();
		list.performItemClick(null, 1, 0);
		next(main, FoodDetailsActivity.class);
		await(() -> RuntimeEnvironment.getApplication().getString(R.string.net_no_wifi).equals(toast()));
	}

	@Test
	public void foodActionsOpenTheirScreens() throws Exception {
		FoodDetailsActivity food = openFood();
		food.findViewById(R.id.food_lin_phone).performClick();
		// Item 1 of the phone dialog must produce an ACTION_DIAL intent with a tel: URI, which
		// opens the dialer rather than placing a call.
		AlertDialog phones = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("13800001001", phones.getListView().getAdapter().getItem(1));
		shadowOf(phones).clickOnItem(1);
		Intent dial = shadowOf(food).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13800001001", dial.getDataString());

		food.findViewById(R.id.food_lin_navi).performClick();
		Intent map = started(food, ComVisitActivity.class);
		assertEquals("夫妻肺片双人套餐", map.getStringExtra("spot_bundle_name"));
		assertEquals("30.657", map.getStringExtra("spot_bundle_lant"));

		food.findViewById(R.id.fdb_tv_remar_more).performClick();
		Intent reviews = started(food, MyReviewsActivity.class);
		assertEquals("1", reviews.getStringExtra("type"));
		assertEquals("1", reviews.getStringExtra("id"));

		// With no one signed in, 立即购买 must lead to the sign-in prompt instead of the order screen.
		food.findViewById(R.id.bt_advance_food).performClick();
		started(food, NoLoginActivity.class);
	}

	@Test
	public void productQuantityAndCart() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopingBusActivity.class)
				.putExtra("product_id", "999.0");
		ActivityController<ShopingBusActivity> controller = Robolectric.buildActivity(ShopingBusActivity.class, intent).setup();
		ShopingBusActivity missing = controller.get();
		await(() -> text(missing, R.id.food_tv_name).equals("暂无数据"));
		// Adding a product that never loaded gives 网络异常 at once, so no await is needed.
		missing.findViewById(R.id.tv_join_shoppingbus).performClick();
		assertEquals("网络异常", toast());
		// newIntent on the same controller checks that the screen reloads for a new id without
		// being created again.
		controller.newIntent(new Intent(intent).putExtra("product_id", "22.0"));
		await(() -> text(missing, R.id.food_tv_name).equals("张飞牛肉"));

		ShopingBusActivity shop = openRow(2, 1, ShopingBusActivity.class);
		await(() -> text(shop, R.id.food_tv_name).equals("郫县豆瓣酱"));
		// Decreasing at 1 is refused with a toast, and the count stays at 1.
		shop.findViewById(R.id.tv_oders_jianshao).performClick();
		assertEquals("商品数量不能小于1", toast());
		assertEquals("1", text(shop, R.id.room_shuliang));
		shop.findViewById(R.id.tv_oders_zengjia).performClick();
		assertEquals("2", text(shop, R.id.room_shuliang));
		// Both the cart icon and adding to the cart need sign-in. After signIn the same clicks
		// succeed.
		shop.findViewById(R.id.iv_honddian_shopping).performClick();
		started(shop, NoLoginActivity.class);
		shop.findViewById(R.id.tv_join_shoppingbus).performClick();
		signIn(shop);
		shop.findViewById(R.id.tv_join_shoppingbus).performClick();
		await(() -> "加入购物车成功".equals(toast()));
		shop.findViewById(R.id.iv_honddian_shopping).performClick();
		started(shop, ShoppingBusCatagoryActivity.class);
		// With the server gone, adding a loaded product must fail with its own toast, distinct
		// from the missing-product case above.
		stopServer();
		shop.findViewById(R.id.tv_join_shoppingbus).performClick();
		await(() -> "加入购物车失败".equals(toast()));
	}
}
