/*
 * Opens the reviews list, the cart, the hotel details and the map screen from the food, hotel and
 * shopping rows, and checks what each shows from the stub server's answers. Screens are reached
 * through real clicks and the intents they start, and await polls until each answer arrives.
 */
package com.pelratix.shangzhi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.pelratix.shangzhi.ui.activity.FoodDetailsActivity;
import com.pelratix.shangzhi.ui.activity.HotelDetailsActivity;
import com.pelratix.shangzhi.ui.activity.MyReviewsActivity;
import com.pelratix.shangzhi.ui.activity.ShopingBusActivity;
import com.pelratix.shangzhi.ui.activity.ShoppingBusCatagoryActivity;
import com.pelratix.shangzhi.ui.map.ComVisitActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Reviews, cart, hotel details and map screens. */
public class OtherScreensTest extends AppTestBase {

	@Test
	public void moreListsTheProductsReviews() throws Exception {
		FoodDetailsActivity food = openFood();
		food.findViewById(R.id.fdb_tv_remar_more).performClick();
		MyReviewsActivity reviews = next(food, MyReviewsActivity.class);
		ListView list = (ListView) reviews.findViewById(R.id.list_view);
		// The first product has 2 reviews. Row 0 combines the reviewer and the score into one
		// line.
		await(() -> list.getCount() == 2);
		assertEquals("小王  5分", rowTitle(list, 0));

		// Row 2 of the food tab has no reviews, so its list must show the empty view.
		FoodDetailsActivity noReviews = openRow(0, 2, FoodDetailsActivity.class);
		await(() -> text(noReviews, R.id.food_tv_name).equals("担担面"));
		noReviews.findViewById(R.id.fdb_tv_remar_more).performClick();
		MyReviewsActivity empty = next(noReviews, MyReviewsActivity.class);
		await(() -> empty.findViewById(R.id.list_tv_empty).getVisibility() == View.VISIBLE);
	}

	@Test
	public void cartListsWhatWasAdded() throws Exception {
		ShopingBusActivity sauce = openRow(2, 1, ShopingBusActivity.class);
		await(() -> text(sauce, R.id.food_tv_name).equals("郫县豆瓣酱"));
		sauce.findViewById(R.id.tv_join_shoppingbus).performClick();
		// Adding to the cart first needs sign-in. The count is raised to 2 before the add that
		// succeeds.
		signIn(sauce);
		sauce.findViewById(R.id.tv_oders_zengjia).performClick();
		sauce.findViewById(R.id.tv_join_shoppingbus).performClick();
		await(() -> "加入购物车成功".equals(toast()));
		ShopingBusActivity beef = openRow(2, 2, ShopingBusActivity.class);
		await(() -> text(beef, R.id.food_tv_name).equals("张飞牛肉"));
		beef.findViewById(R.id.tv_join_shoppingbus).performClick();
		// This toast text equals the first one, so the toast count of 2 is what shows the second
		// add has answered.
		await(() -> "加入购物车成功".equals(toast()) && ShadowToast.shownToastCount() == 2);
		beef.findViewById(R.id.iv_honddian_shopping).performClick();
		ListView cart = (ListView) next(beef, ShoppingBusCatagoryActivity.class).findViewById(R.id.list_view);
		await(() -> cart.getCount() == 2);
		assertEquals("郫县豆瓣酱", rowTitle(cart, 0));
		// The first item was added with a count of 2 and the second with the default of 1.
		assertEquals("数量：2    单价：￥25", rowText(cart, 0));
		assertEquals("数量：1    单价：￥39.5", rowText(cart, 1));
	}

	@Test
	public void hotelRowShowsTheSeller() throws Exception {
		HotelDetailsActivity hotel = openRow(1, 1, HotelDetailsActivity.class);
		await(() -> text(hotel, R.id.info_tv_text).equals("锦江宾馆\n地址：人民南路二段80号\n电话：028-85506666"));
		// An unknown partyId must fall back to 暂无数据.
		Intent unknown = new Intent(RuntimeEnvironment.getApplication(), HotelDetailsActivity.class)
				.putExtra("partyId", "999.0");
		HotelDetailsActivity missing = Robolectric.buildActivity(HotelDetailsActivity.class, unknown).setup().get();
		await(() -> text(missing, R.id.info_tv_text).equals("暂无数据"));
	}

	@Test
	public void mapRowShowsThePlace() throws Exception {
		FoodDetailsActivity food = openFood();
		food.findViewById(R.id.food_lin_navi).performClick();
		ComVisitActivity map = next(food, ComVisitActivity.class);
		// The map screen lists the name, longitude and latitude taken from the intent that the
		// food screen's navigation button sends.
		assertEquals("夫妻肺片双人套餐\n经度：104.081\n纬度：30.657", text(map, R.id.info_tv_text));
		assertTrue(map.findViewById(R.id.info_img).getVisibility() == View.VISIBLE);
	}
}
