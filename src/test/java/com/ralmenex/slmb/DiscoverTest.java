/*
 * Drives the Discover screen, its poem list, and the category and poet pickers against the stub
 * server. Picture loading is tested twice: once fetched and cached, and once with java.net.URL
 * sent to an unreachable proxy, where a cached picture still shows and a failed one is hidden.
 * Replies from a substitute server on port 80 test a long list and a broken entry. Choices from
 * the pickers are handed back to MainActivity to check the page they load.
 */
package com.ralmenex.slmb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

import server.StubServer;

public class DiscoverTest extends AppTestBase {

	private static FaXian openDiscover(MainActivity main) {
		main.findViewById(R.id.btn_faxian).performClick();
		return follow(main, FaXian.class);
	}

	private static LinearLayout categoryRows(FaXian faxian) throws Exception {
		LinearLayout rows = (LinearLayout) faxian.findViewById(R.id.foodListLayoutAll);
		// Discover is expected to build exactly one row per category, four with the stub's data.
		waitFor(() -> rows.getChildCount() == 4);
		return rows;
	}

	/**
	 * Opens Discover with its pictures out of reach: they are fetched through java.net.URL, which
	 * takes the JVM's proxy, here a port where nothing listens; the categories are not.
	 */
	private static void openDiscoverWithPicturesOutOfReach(MainActivity main, int pictures) throws Exception {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "9");
		try {
			FaXian faxian = openDiscover(main);
			categoryRows(faxian);
			waitForPictures(faxian, pictures);
		} finally {
			// The proxy is cleared even when a wait fails, so later requests in the JVM go direct.
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
	}

	/** Waits until each of the three pictures is hidden, or shows the server's picture. */
	private static void waitForPictures(FaXian faxian, int visibility) throws Exception {
		waitFor(() -> {
			for (int i = 0; i < 3; i++) {
				// && binds tighter than ||: a picture fails the check if its visibility differs,
				// or if it should be visible but its bitmap is not the server's 60-pixel-wide one.
				if (faxian.ibNotePic[i].getVisibility() != visibility
						|| visibility == View.VISIBLE && pictureWidth(faxian.ibNotePic[i]) != 60) {
					return false;
				}
			}
			return true;
		});
	}

	private static int pictureWidth(ImageView picture) {
		return ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth();
	}

	@Test
	public void discoverShowsTheCategoriesWithPicturesReadBackFromTheCache() throws Exception {
		MainActivity main = startApp();
		FaXian faxian = openDiscover(main);
		LinearLayout rows = categoryRows(faxian);
		assertEquals(Arrays.asList("写景", "3篇"), texts(rows.getChildAt(0)));
		assertEquals(Arrays.asList("思乡", "2篇"), texts(rows.getChildAt(1)));
		assertEquals(Arrays.asList("送别", "2篇"), texts(rows.getChildAt(2)));
		assertEquals(Arrays.asList("闲适", "1篇"), texts(rows.getChildAt(3)));
		// The first row carries a picture and the fourth carries none.
		assertEquals(1, views(rows.getChildAt(0), ImageView.class).size());
		assertEquals(0, views(rows.getChildAt(3), ImageView.class).size());
		waitForPictures(faxian, View.VISIBLE);
		for (int lbId = 1; lbId <= 3; lbId++) {
			String url = StubServer.PIC_URL + "?lb_id=" + lbId;
			// Each picture is cached under the MD5 of its URL, joined to the base and cache
			// folders the way CommonFunction builds them.
			assertTrue(new File(main.cm.getAppBaseDir() + main.cm.getCacheDir() + CommonFunction.MD5(url)).exists());
		}

		faxian.findViewById(R.id.buttonBack).performClick();
		assertTrue(faxian.isFinishing());
		// With the network for pictures cut, all three still appear at full width, so they come
		// from the cache written above.
		openDiscoverWithPicturesOutOfReach(main, View.VISIBLE);
	}

	@Test
	public void aPictureThatFailsToLoadIsHidden() throws Exception {
		// With no cached copies here, the failed pictures are expected to be hidden.
		openDiscoverWithPicturesOutOfReach(startApp(), View.GONE);
	}

	@Test
	public void aLongReplyShowsEveryCategoryAndABrokenOneToasts() throws Exception {
		MainActivity main = startApp();
		// nums and every lb_ entry are strings, and each entry is itself JSON encoded a second
		// time, the shape Discover reads.
		JSONObject reply = new JSONObject().put("nums", "21");
		for (int i = 0; i < 21; i++) {
			reply.put("lb_" + i, new JSONObject().put("lb_name", "类" + i).put("lb_id", String.valueOf(i))
					.put("lb_pic", StubServer.PIC_URL + "?lb_id=" + i).put("lb_nums", "1").toString());
		}
		// The stub server is stopped so the substitute can take port 80.
		stopServer();
		// The reply is URL-encoded, the form postInBackground decodes.
		HttpServer other = serve(URLEncoder.encode(reply.toString(), "UTF-8"));
		try {
			LinearLayout rows = (LinearLayout) openDiscover(main).findViewById(R.id.foodListLayoutAll);
			waitFor(() -> rows.getChildCount() == 21);
		} finally {
			other.stop(0);
		}
		// An entry that is not JSON must give the busy toast and no rows at all.
		other = serve(URLEncoder.encode("{\"nums\":\"1\",\"lb_0\":\"busy\"}", "UTF-8"));
		try {
			FaXian broken = openDiscover(main);
			waitFor(() -> "服务器忙，稍后再试一下".equals(toast()));
			assertEquals(0, ((LinearLayout) broken.findViewById(R.id.foodListLayoutAll)).getChildCount());
		} finally {
			other.stop(0);
		}
	}

	@Test
	public void aCategoryListsItsPoemsAndATapOpensOne() throws Exception {
		MainActivity main = startApp();
		FaXian faxian = openDiscover(main);
		for (RelativeLayout layer : views(categoryRows(faxian).getChildAt(0), RelativeLayout.class)) {
			if (layer.hasOnClickListeners()) {
				layer.performClick();
			}
		}
		FaXianShiList shiList = follow(faxian, FaXianShiList.class);
		assertEquals("写景", shiList.getTitle().toString());
		ListView list = (ListView) shiList.findViewById(R.id.list_items);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(Arrays.asList("绝句", "题西林壁", "如梦令"), rows(list));

		// Position 1 is 题西林壁, the title the detail screen must then show.
		tapRow(list, 1);
		FoodDetail detail = follow(shiList, FoodDetail.class);
		waitFor(() -> texts(detail.findViewById(R.id.foodDetail_foodName)).get(0).equals("题西林壁"));
		shiList.findViewById(R.id.buttonBack).performClick();
		assertTrue(shiList.isFinishing());
	}

	/** Hands the screen's choice back to MainActivity and checks the page that it loads. */
	private static void nextPageIs(MainActivity main, Activity screen, String topic) throws Exception {
		// The screen's result code and intent go to MainActivity, which must add a second page
		// whose second text, the title, is the given one.
		returnTo(main, screen);
		waitFor(() -> pages(main).getChildCount() == 2);
		assertEquals(topic, page(main).get(1));
	}

	@Test
	public void aChosenCategoryMakesTheNextPage() throws Exception {
		MainActivity main = startApp();
		main.findViewById(R.id.btn_leibie).performClick();
		ShiCiLeiBie leibie = follow(main, ShiCiLeiBie.class);
		ListView list = (ListView) leibie.findViewById(R.id.list_items);
		assertEquals(Arrays.asList(CommonFunction.shiLeiBieArr), rows(list));
		tapRow(list, 3);
		// 2011 with the extra leibie is the result a category choice sends; 闲适 is row 3 of
		// shiLeiBieArr.
		assertEquals(2011, shadowOf(leibie).getResultCode());
		assertEquals("闲适", shadowOf(leibie).getResultIntent().getStringExtra("leibie"));
		nextPageIs(main, leibie, "四块玉·闲适");
	}

	@Test
	public void aSongPoetChosenAfterSongCiMakesTheNextPage() throws Exception {
		MainActivity main = startApp();
		main.findViewById(R.id.btn_shiren).performClick();
		ShiRen shiren = follow(main, ShiRen.class);
		ListView list = (ListView) shiren.findViewById(R.id.list_items);
		assertEquals(Arrays.asList(CommonFunction.shiAuthorTangArr), rows(list));
		View song = shiren.findViewById(R.id.btn_song);
		// The Song button is pressed with touch events, down and then up 50 ms later, not with
		// performClick.
		long t = SystemClock.uptimeMillis();
		song.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		song.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
		List<String> songPoets = rows(list);
		assertEquals(Arrays.asList(CommonFunction.shiAuthorSongArr), songPoets);
		// indexOf finds 苏轼 wherever the Song list puts him.
		tapRow(list, songPoets.indexOf("苏轼"));
		// 2012 marks a poet choice.
		assertEquals(2012, shadowOf(shiren).getResultCode());
		nextPageIs(main, shiren, "题西林壁");
	}
}
