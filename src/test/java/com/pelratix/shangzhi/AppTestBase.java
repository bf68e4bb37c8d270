package com.pelratix.shangzhi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelratix.shangzhi.http.HttpMain;
import com.pelratix.shangzhi.ui.activity.FoodDetailsActivity;
import com.pelratix.shangzhi.ui.activity.MainActivity;
import com.pelratix.shangzhi.ui.activity.NoLoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import me.maxwin.view.XListView;
import stubserver.StubServer;

/**
 * Runs the app under Robolectric against the stub server at the server_url setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected static StubServer server;

	@Before
	public void startServer() throws Exception {
		Collections.fill(HttpMain.getCityMessage(), "");
		if (server == null) {
			server = new StubServer(port(), Paths.get("stubs/data/sample.json"));
		}
	}

	/** Lets answers still on their way land in this test, not in the next one. */
	@After
	public void drain() throws InterruptedException {
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
		}
	}

	/** The next test, or startServer(), starts it again. */
	protected static void stopServer() {
		server.stop();
		server = null;
	}

	protected static int port() {
		return URI.create(RuntimeEnvironment.getApplication().getString(R.string.server_url)).getPort();
	}

	/** Lets the main looper and the network run until condition holds, for up to 5 s. */
	protected static void await(BooleanSupplier condition) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("timed out");
	}

	protected static MainActivity launch() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** The list of tab 0 (美食), 1 (酒店) or 2 (特产). */
	protected static XListView list(Activity main, int tab) {
		return (XListView) main.getFragmentManager().getFragments().get(tab).getView()
				.findViewById(R.id.activity_home_xlistview);
	}

	protected static String footer(ListView list) {
		return ((TextView) list.getAdapter().getView(list.getCount() - 1, null, list)).getText().toString();
	}

	/** Rows shown, header and footer left out. */
	protected static int rows(ListView list) {
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	protected static String rowTitle(ListView list, int position) {
		return rowLine(list, position, R.id.item_title);
	}

	protected static String rowText(ListView list, int position) {
		return rowLine(list, position, R.id.item_text);
	}

	private static String rowLine(ListView list, int position, int id) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	protected static void scrollToEnd(ListView list) {
		for (int i = 0; i < list.getCount(); i++) {
			list.scrollListBy(list.getHeight());
		}
	}

	protected static void pullDown(View list) {
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 10, 300, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 10, 300, 0));
	}

	/** What activity asked to start last, which must be a cls. */
	protected static Intent started(Activity activity, Class<?> cls) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Starts the screen that activity asked for last, as Android would. */
	protected static <T extends Activity> T next(Activity activity, Class<T> cls) {
		return Robolectric.buildActivity(cls, started(activity, cls)).setup().get();
	}

	/** Taps row position of a tab's list and opens the screen that it asks for. */
	protected static <T extends Activity> T openRow(int tab, int position, Class<T> cls) throws Exception {
		MainActivity main = launch();
		XListView list = list(main, tab);
		await(() -> rows(list) > 0);
		list.performItemClick(null, position, 0);
		return next(main, cls);
	}

	/** The food product with id 1, loaded. */
	protected static FoodDetailsActivity openFood() throws Exception {
		FoodDetailsActivity food = openRow(0, 1, FoodDetailsActivity.class);
		await(() -> text(food, R.id.food_tv_name).equals("夫妻肺片双人套餐"));
		return food;
	}

	/** Signs in on the prompt that from opened last. */
	protected static void signIn(Activity from) {
		NoLoginActivity login = next(from, NoLoginActivity.class);
		((EditText) login.findViewById(R.id.login_et_phone)).setText("13900000000");
		login.findViewById(R.id.login_tv_submit).performClick();
		assertTrue(login.isFinishing());
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
