/*
 * Tests MainActivity's main screen: the loading overlay while the first poem is on its way, the
 * page layout, swipes that do or do not load pages, replies that do not parse, favourites, sharing
 * and the About screen. Server failures are staged by stopping the stub server and putting another
 * listener, or nothing, on its port 80.
 */
package com.ralmenex.slmb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.qq.e.ads.banner.BannerView;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Arrays;

import org.junit.Test;

public class MainActivityTest extends AppTestBase {

	/** MainActivity opened from the splash while the server is down, so that it gets no page. */
	private MainActivity openWithServerDown() throws Exception {
		SplashFace splash = launch();
		waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		// The server is stopped after the splash has started MainActivity but before MainActivity
		// is built, so its first request fails.
		stopServer();
		return follow(splash, MainActivity.class);
	}

	@Test
	public void showsTheLoadingOverlayThenThePoemTheServerSent() throws Exception {
		SplashFace splash = launch();
		waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		stopServer();
		MainActivity waiting;
		// In the server's place, one that takes the request and answers nothing until it closes.
		try (ServerSocket silent = new ServerSocket(80, 1, InetAddress.getLoopbackAddress())) {
			// The silent socket accepts the connection but never replies, so the overlay stays and
			// no page exists yet.
			waiting = follow(splash, MainActivity.class);
			assertEquals(View.VISIBLE, waiting.findViewById(R.id.fullscreen_loading_indicator).getVisibility());
			assertEquals(0, pages(waiting).getChildCount());
		}
		// Closing the socket ends the request, which fails with the network toast and hides the
		// overlay.
		waitFor(() -> "网络可能不通哦".equals(toast()));
		assertEquals(View.GONE, waiting.findViewById(R.id.fullscreen_loading_indicator).getVisibility());

		startServer();
		MainActivity main = startApp();
		assertEquals(View.GONE, main.findViewById(R.id.fullscreen_loading_indicator).getVisibility());
		// Looking up the shown title in the data also asserts that it came from the server.
		String[] poem = poem(page(main).get(1));
		// The page reads: a blank, the title, " - " and the poet, the poem, "译文", the translation
		// and another blank.
		assertEquals(Arrays.asList(" ", poem[2], " - " + poem[1], poem[4], "译文", poem[5], " "), page(main));
		assertTrue(((RelativeLayout) main.findViewById(R.id.relativelayout_adv)).getChildAt(0) instanceof BannerView);
		// Layout must finish before the page height is measured.
		waitFor(() -> !main.getWindow().getDecorView().isLayoutRequested());
		assertTrue(pages(main).getHeight() > 0);
	}

	@Test
	public void aReplyThatIsNotEncodedJsonToasts() throws Exception {
		MainActivity main = startApp();
		stopServer();
		// An HTML body is not JSON, so the swipe must show a toast and add no page.
		HttpServer other = serve("<html>busy</html>");
		try {
			fling(main, 400, 250);
			waitFor(() -> "网络可能不通哦".equals(toast()));
			assertEquals(1, pages(main).getChildCount());
		} finally {
			other.stop(0);
		}
	}

	@Test
	public void aLeftFlingLoadsAnotherPageAndARightOneOnlyLogs() throws Exception {
		MainActivity main = startApp();
		// A 150-pixel swipe to the left loads a second page and shows it.
		fling(main, 400, 250);
		waitFor(() -> pages(main).getChildCount() == 2);
		assertEquals(1, pages(main).getDisplayedChild());
		poem(page(main).get(1));

		// A swipe to the right only logs "pre"; the 300 ms wait and the idle give any stray page
		// time to appear.
		fling(main, 250, 400);
		waitFor(() -> logged("slmb", "pre"));
		Thread.sleep(300);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(2, pages(main).getChildCount());
		// An 80-pixel swipe to the left is also expected to add no page.
		fling(main, 400, 320);
		Thread.sleep(300);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(2, pages(main).getChildCount());
	}

	@Test
	public void savesTheShownPoemOnceToTheFavouritesList() throws Exception {
		MainActivity main = startApp();
		main.findViewById(R.id.btn_add_fav).performClick();
		assertEquals("诗词收藏成功！", toast());
		main.findViewById(R.id.btn_add_fav).performClick();
		// The second save is refused, and the table keeps one row with the shown poem's title and
		// md5 id.
		assertEquals("这首诗已经收藏过了呢", toast());

		SQLiteDatabase db = SQLiteDatabase.openDatabase(main.cm.getAppBaseDir() + "favorite.db", null,
				SQLiteDatabase.OPEN_READONLY);
		Cursor rows = db.rawQuery("select topic, topicIdMd5 from student", null);
		assertEquals(1, rows.getCount());
		rows.moveToFirst();
		assertEquals(main.sc_topic, rows.getString(0));
		assertEquals(main.sc_topicIdMd5, rows.getString(1));
		rows.close();
		db.close();

		main.findViewById(R.id.btn_more).performClick();
		MyFavActivity fav = follow(main, MyFavActivity.class);
		ListView list = (ListView) fav.findViewById(R.id.list_items);
		assertEquals(Arrays.asList(main.sc_topic), rows(list));
	}

	@Test
	public void sharesTheShownPoemOnly() throws Exception {
		// A new process starts with no share text.
		MainActivity.editTextCommentStr = "";
		MainActivity.storyUrl = "";
		// With no page, sharing has nothing to share and shows a toast.
		MainActivity waiting = openWithServerDown();
		waiting.findViewById(R.id.btn_share).performClick();
		assertEquals("好像没有可分享的呢，看下一篇试试...", toast());

		startServer();
		MainActivity main = startApp();
		main.findViewById(R.id.btn_share).performClick();
		// The share text, read from the slmb log, is built from the shown title, poet and md5 id.
		assertTrue(logged("slmb", "k" + main.sc_topic + " by " + main.sc_author
				+ "  http://www.verse.example/shici/shiciShow.php?from=normal&id=" + main.sc_topicIdMd5 + " #正能量"));
	}

	@Test
	public void aboutOpensFromTheMenuAndReturns() throws Exception {
		MainActivity main = startApp();
		shadowOf(main).clickMenuItem(Menu.FIRST);
		About about = follow(main, About.class);
		about.findViewById(R.id.littleHelp).performClick();
		assertEquals("品古韵诗词，犹如一杯美酒！", toast());
		about.findViewById(R.id.about).performClick();
		assertTrue(about.isFinishing());
		// The About view closes the screen with RESULT_OK; a second visit closes on the back key
		// instead.
		assertEquals(Activity.RESULT_OK, shadowOf(about).getResultCode());

		shadowOf(main).clickMenuItem(Menu.FIRST);
		About again = follow(main, About.class);
		assertFalse(again.isFinishing());
		again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(again.isFinishing());
	}
}
