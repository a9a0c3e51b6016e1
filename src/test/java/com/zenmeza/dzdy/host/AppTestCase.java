package com.zenmeza.dzdy.host;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmeza.dzdy.activity.MainTabActivity;
import com.zenmeza.dzdy.fragment.TouTiaoFragment;
import com.zenmeza.xingqudu.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.NewsServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host of the app's tests: a fresh server replacement per test, reached through the proxy
 * setting, and helpers to wait for the app's background requests and read what a screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	protected NewsServer server;

	@Before
	public void startServer() throws Exception {
		server = NewsServer.startAsProxy();
		android.net.ConnectivityManager network = (android.net.ConnectivityManager) org.robolectric.RuntimeEnvironment
				.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		shadowOf(network).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
				android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true,
				android.net.NetworkInfo.State.CONNECTED));
	}

	@After
	public void stopServer() throws Exception {
		server.stop();
		Field bus = de.greenrobot.event.EventBus.class.getDeclaredField("defaultInstance");
		bus.setAccessible(true);
		bus.set(null, null);
	}

	/** Runs the main looper until the condition holds, while the app's threads do their work. */
	protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (Boolean.TRUE.equals(condition.call())) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out waiting for " + what);
	}

	/** Lets the app's pending requests finish. */
	protected static void settle() throws Exception {
		for (int i = 0; i < 25; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static <T extends Activity> T start(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent);
		return controller.setup().get();
	}

	/** The next screen of the app that was started, created and shown. */
	protected static Activity next() throws Exception {
		Intent intent = app().getNextStartedActivity();
		while (intent != null && intent.getComponent() == null) {
			intent = app().getNextStartedActivity();
		}
		if (intent == null) {
			fail("no activity was started");
		}
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Stores a login as the login popup does: the id in "loginmsg" and in Preference. */
	protected static void loginAs(String userid) {
		org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("loginmsg", 0).edit()
				.putString("id", userid).commit();
		org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit()
				.putString("userid", userid).commit();
	}

	/** Fails the app's next requests as a lost network does: the proxy setting points at a closed port. */
	protected static void offline() {
		System.setProperty("http.proxyPort", "1");
	}

	/** Holds the app's next requests unanswered until the returned socket is closed. */
	protected static java.net.ServerSocket stall() throws Exception {
		java.net.ServerSocket silent = new java.net.ServerSocket(0, 50, java.net.InetAddress.getLoopbackAddress());
		System.setProperty("http.proxyPort", String.valueOf(silent.getLocalPort()));
		return silent;
	}

	protected static String toast() {
		return String.valueOf(ShadowToast.getTextOfLatestToast());
	}

	/** Every text shown under the view, in layout order. */
	protected static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		collect(view, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	/** The rows the list's adapter holds, without its header and footer rows. */
	protected static int rows(android.widget.AbsListView list) {
		android.widget.ListAdapter adapter = list.getAdapter();
		if (adapter instanceof android.widget.HeaderViewListAdapter) {
			adapter = ((android.widget.HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		return adapter == null ? 0 : adapter.getCount();
	}

	/** Taps the list's load-more footer. */
	protected static void loadMore(android.widget.ListView list) {
		android.widget.ListAdapter adapter = list.getAdapter();
		adapter.getView(adapter.getCount() - 1, null, list).performClick();
	}

	/** What the list's load-more footer says. */
	protected static String footer(android.widget.ListView list) {
		android.widget.ListAdapter adapter = list.getAdapter();
		return ((TextView) adapter.getView(adapter.getCount() - 1, null, list)).getText().toString();
	}

	/** The first fragment of the activity that is of the type. */
	@SuppressWarnings("unchecked")
	protected static <T> T fragment(Activity activity, Class<T> type) {
		for (Object f : ((android.support.v4.app.FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return (T) f;
			}
		}
		return null;
	}

	/** Opens the home feed from the app's start. */
	protected static ListView homeFeed() throws Exception {
		MainTabActivity main = start(MainTabActivity.class, null);
		final ListView list = (ListView) fragment(main.getLocalActivityManager().getCurrentActivity(), TouTiaoFragment.class)
				.getView().findViewById(R.id.listView);
		waitFor("the home feed", () -> rows(list) > 0);
		return list;
	}

	/** Taps the list's row at position (headers count) and opens the screen it starts. */
	protected static Activity tapRow(ListView list, int position) throws Exception {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		return next();
	}

	/** 我的 of the app's start, with the stored login. */
	protected static Activity mine() throws Exception {
		MainTabActivity main = start(MainTabActivity.class, null);
		main.getTabHost().setCurrentTab(3);
		settle();
		return main.getLocalActivityManager().getCurrentActivity();
	}

	/** Answers the screen's gallery pick with a new picture file, and gives its name. */
	protected static String pickPicture(Activity screen) throws Exception {
		java.io.File file = java.io.File.createTempFile("pic", ".png");
		java.io.FileOutputStream out = new java.io.FileOutputStream(file);
		out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
		out.close();
		Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(file)));
		return file.getName();
	}

	protected static ShadowApplication app() {
		return shadowOf(org.robolectric.RuntimeEnvironment.getApplication());
	}
}
