package com.pelratix.shangzhi;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelratix.shangzhi.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.nio.file.Paths;
import java.time.Duration;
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
		if (server == null) {
			server = new StubServer(port(), Paths.get("stubs/data/sample.json"));
		}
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

	/** Rows shown, header and footer left out. */
	protected static int rows(ListView list) {
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	protected static String rowTitle(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.item_title)).getText().toString();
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

	/** Starts the screen that activity asked for last, as Android would. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(Activity activity, Class<T> expected) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertNotNull(intent);
		return Robolectric.buildActivity((Class<T>) intentClass(intent, expected), intent).setup().get();
	}

	private static Class<?> intentClass(Intent intent, Class<?> expected) {
		org.junit.Assert.assertEquals(expected.getName(), intent.getComponent().getClassName());
		return expected;
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
