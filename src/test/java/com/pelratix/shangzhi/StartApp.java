package com.pelratix.shangzhi;

import com.pelratix.shangzhi.ui.activity.MainActivity;

import org.junit.Test;

import me.maxwin.view.XListView;

/**
 * The README's start: Robolectric hosts the app. It starts the stub server with
 * stubs/data/sample.json, launches the launcher activity and prints what each tab lists.
 * Run: mvn -B -q test -Dtest=StartApp
 */
public class StartApp extends AppTestBase {

	@Test
	public void start() throws Exception {
		MainActivity main = launch();
		String[] tabs = { "美食", "酒店", "特产" };
		for (int tab = 0; tab < tabs.length; tab++) {
			XListView list = list(main, tab);
			await(() -> rows(list) > 0);
			System.out.println(tabs[tab] + ":");
			for (int row = 1; row <= rows(list); row++) {
				System.out.println("  " + rowTitle(list, row) + "  " + rowText(list, row));
			}
		}
	}
}
