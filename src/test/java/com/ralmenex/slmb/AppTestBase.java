package com.ralmenex.slmb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/**
 * Runs the app under Robolectric, on a phone with its SD card in, against the stub server, which
 * starts afresh for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	StubServer server;
	boolean serverUp;

	@Before
	public void startServer() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		server = new StubServer().start();
		serverUp = true;
	}

	@After
	public void stopServer() {
		if (serverUp) {
			server.stop();
			serverUp = false;
		}
	}

	/** A server in the stub server's place that answers every request with the body. */
	static HttpServer serve(String body) throws IOException {
		HttpServer other = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
		other.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, body.getBytes().length);
			exchange.getResponseBody().write(body.getBytes());
			exchange.close();
		});
		other.start();
		return other;
	}

	/** Runs the main looper, where the app's worker threads post, until the condition holds. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/** The activity that the given one started, built and resumed as Android would. */
	static <T extends Activity> T follow(Activity from, Class<T> to) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(to.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(to, intent).setup().get();
	}

	/** Hands the result that the screen finished with to the activity that started it. */
	static void returnTo(Activity caller, Activity screen) {
		shadowOf(caller).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(),
				shadowOf(screen).getResultIntent());
	}

	static SplashFace launch() {
		return Robolectric.buildActivity(SplashFace.class).setup().get();
	}

	/** SplashFace started from the launcher, followed into MainActivity once its first page shows. */
	static MainActivity startApp() throws InterruptedException {
		SplashFace splash = launch();
		waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		MainActivity main = follow(splash, MainActivity.class);
		waitFor(() -> pages(main).getChildCount() == 1);
		return main;
	}

	static ViewFlipper pages(Activity main) {
		return (ViewFlipper) main.findViewById(R.id.viewflipper);
	}

	/** The texts of the page that MainActivity shows. */
	static List<String> page(Activity main) {
		return texts(pages(main).getCurrentView());
	}

	/** Every view of the type under the view, the view itself included, in order. */
	static <T extends View> List<T> views(View view, Class<T> type) {
		List<T> views = new ArrayList<>();
		if (type.isInstance(view)) {
			views.add(type.cast(view));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				views.addAll(views(((ViewGroup) view).getChildAt(i), type));
			}
		}
		return views;
	}

	/** Every text under the view, in order. */
	static List<String> texts(View view) {
		List<String> texts = new ArrayList<>();
		for (TextView text : views(view, TextView.class)) {
			texts.add(text.getText().toString());
		}
		return texts;
	}

	/** The first text of each row of the list. */
	static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			rows.add(texts(list.getAdapter().getView(i, null, list)).get(0));
		}
		return rows;
	}

	static void tapRow(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** Category, poet, title, date, poem and translation of the titled poem in the server's data. */
	static String[] poem(String topic) throws Exception {
		for (String line : Files.readAllLines(Paths.get("stubs/server/poems.txt"))) {
			String[] fields = line.replace("\\n", "\n").split("\t");
			if (fields[2].equals(topic)) {
				return fields;
			}
		}
		throw new AssertionError("no poem " + topic);
	}

	/** A swipe across the screen from one x to another. */
	static void fling(Activity activity, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 300, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 300, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 300, 0));
	}

	static void clickDialogButton(int which) {
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void clickDialogButton() {
		clickDialogButton(AlertDialog.BUTTON_POSITIVE);
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static boolean logged(String tag, String text) {
		return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.contains(text));
	}
}
