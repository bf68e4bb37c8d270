package com.pelratix.shangzhi;

import static org.junit.Assert.assertEquals;

import com.pelratix.shangzhi.ui.activity.MainActivity;

import org.junit.Test;

import me.maxwin.view.XListView;

public class ListTabsTest extends AppTestBase {

	@Test
	public void foodTabPagesAndRefreshes() throws Exception {
		MainActivity main = launch();
		XListView food = list(main, 0);
		await(() -> {System.out.println("DBG rows " + rows(food) + " " + food.getAdapter()); return rows(food) == 10;});
		assertEquals("夫妻肺片双人套餐", rowTitle(food, 1));
		scrollToEnd(food);
		await(() -> {System.out.println("DBG2 " + food.getHeight()+" "+food.getFirstVisiblePosition()+" "+food.getLastVisiblePosition()+" "+food.getChildCount()); return rows(food) == 12;});
		assertEquals("叶儿粑", rowTitle(food, 11));
		pullDown(food);
		await(() -> rows(food) == 10);
	}
}
