/*
 * Checks the three list tabs of the main screen against the stub server: paging, pull-to-refresh,
 * row taps and reloading on a city change. Tabs are fragments 0 to 2 of MainActivity, and tab taps
 * show or hide them. The last test replaces the stub server with one that refuses answers and then
 * restarts the stub server.
 */
package com.pelratix.shangzhi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import com.pelratix.shangzhi.http.HttpMain;
import com.pelratix.shangzhi.ui.activity.FoodDetailsActivity;
import com.pelratix.shangzhi.ui.activity.HotelDetailsActivity;
import com.pelratix.shangzhi.ui.activity.MainActivity;
import com.pelratix.shangzhi.ui.activity.ShopingBusActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import me.maxwin.view.XListView;

/** The start and its three list tabs. */
public class ListTabsTest extends AppTestBase {

	@Test
	public void foodTabPagesAndRefreshes() throws Exception {
		MainActivity main = launch();
		XListView food = list(main, 0);
		// The first page holds 10 rows. Scrolling to the end loads the 2 remaining rows and sets
		// the footer to 已全部加载.
		await(() -> rows(food) == 10);
		assertEquals("夫妻肺片双人套餐", rowTitle(food, 1));
		scrollToEnd(food);
		await(() -> rows(food) == 12);
		assertEquals("叶儿粑", rowTitle(food, 11));
		assertEquals("已全部加载", footer(food));
		// A pull-down reloads from page one, so the count drops back to 10.
		pullDown(food);
		await(() -> rows(food) == 10);
		assertEquals("夫妻肺片双人套餐", rowTitle(food, 1));
	}

	@Test
	public void localAndHotelTabsListTheirTypes() throws Exception {
		MainActivity main = launch();
		main.findViewById(R.id.main_tab_local).performClick();
		XListView local = list(main, 2);
		await(() -> rows(local) == 2);
		assertEquals("郫县豆瓣酱", rowTitle(local, 1));
		main.findViewById(R.id.main_tab_hotel).performClick();
		XListView hotels = list(main, 1);
		await(() -> rows(hotels) == 3);
		assertEquals("锦江宾馆", rowTitle(hotels, 1));
		assertTrue(main.getFragmentManager().getFragments().get(2).isHidden());
	}

	@Test
	public void rowTapsOpenTheirDetails() throws Exception {
		MainActivity main = launch();
		XListView food = list(main, 0);
		XListView hotels = list(main, 1);
		XListView local = list(main, 2);
		await(() -> rows(food) == 10 && rows(hotels) == 3 && rows(local) == 2);
		// Position 0 is the list's header, so tapping it must start nothing. Rows are counted from
		// 1.
		food.performItemClick(null, 0, 0);
		assertNull(shadowOf(main).getNextStartedActivity());
		food.performItemClick(null, 2, 0);
		// Ids reach the next screen as decimal text such as "2.0", the form that RulesTest shows
		// the answers are read in.
		assertEquals("2.0", started(main, FoodDetailsActivity.class).getStringExtra("product_id"));
		hotels.performItemClick(null, 1, 0);
		assertEquals("101.0", started(main, HotelDetailsActivity.class).getStringExtra("partyId"));
		local.performItemClick(null, 2, 0);
		assertEquals("4.5", started(main, ShopingBusActivity.class).getStringExtra("review_score"));
	}

	@Test
	public void shownTabReloadsOnNewCityAndBackEndsRefresh() throws Exception {
		MainActivity main = launch();
		XListView food = list(main, 0);
		await(() -> rows(food) == 10);
		scrollToEnd(food);
		await(() -> rows(food) == 12);
		// Changing entry 4 of the shared city list and then hiding and showing the food tab must
		// reload it from page one, taking 12 rows back to 10.
		HttpMain.getCityMessage().set(4, "104.06");
		switchAwayAndBack(main);
		await(() -> rows(food) == 10);

		pullDown(food);
		assertTrue(food.ismPullRefreshing());
		// Leaving the tab during a pull-down must end the refresh. On the food tab, the first back
		// press only ends the refresh and the second finishes the screen.
		tap(main, R.id.main_tab_hotel);
		assertFalse(food.ismPullRefreshing());
		tap(main, R.id.main_tab_food);
		pullDown(food);
		main.onBackPressed();
		assertFalse(food.ismPullRefreshing());
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	private static void switchAwayAndBack(MainActivity main) {
		tap(main, R.id.main_tab_hotel);
		tap(main, R.id.main_tab_food);
	}

	/** Taps a tab; its show and hide run before the next tap, as between two real taps. */
	private static void tap(MainActivity main, int tab) {
		main.findViewById(tab).performClick();
		// Runs the fragment show and hide now, so each tap sees the state the previous one left.
		main.getFragmentManager().executePendingTransactions();
	}

	@Test
	public void failedAnswersLeaveTheListAsItWas() throws Exception {
		stopServer();
		// Binds the port the app is set to use, so the app's requests reach this server instead of
		// the stub.
		HttpServer refusing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port()), 0);
		refusing.createContext("/", exchange -> {
			// /product/list answers ret 1 with empty data and every other path answers ret 0. Both
			// must leave all three lists with no rows and the end footer.
			String answer = exchange.getRequestURI().getPath().equals("/product/list")
					? "{\"ret\":1,\"msg\":\"ok\",\"data\":{}}" : "{\"ret\":0,\"msg\":\"busy\"}";
			byte[] body = answer.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		refusing.start();
		MainActivity main = launch();
		XListView food = list(main, 0);
		XListView hotels = list(main, 1);
		XListView local = list(main, 2);
		await(() -> footer(food).equals("已全部加载") && footer(hotels).equals("已全部加载")
				&& footer(local).equals("已全部加载"));
		assertEquals(0, rows(food) + rows(hotels) + rows(local));
		refusing.stop(0);

		// startServer creates a new stub server because stopServer left the field null.
		startServer();
		pullDown(food);
		await(() -> rows(food) == 10 && !food.ismPullRefreshing());
		stopServer();
		// Loading a further page against a stopped server must keep the 10 rows and only show the
		// end footer.
		scrollToEnd(food);
		await(() -> footer(food).equals("已全部加载"));
		assertEquals(10, rows(food));
	}
}
