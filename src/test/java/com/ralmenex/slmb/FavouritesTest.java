/*
 * Checks the favourites screen against the poems saved from MainActivity: saving, the newest-first
 * order, removal by long press and its effect on the database, the empty layout, and opening a
 * saved poem in FoodDetail with and without the server.
 */
package com.ralmenex.slmb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class FavouritesTest extends AppTestBase {

	/** Saves the shown poem, then swipes on to a poem that is not saved yet. */
	private static String saveAndSwipeOn(MainActivity main) throws Exception {
		String saved = main.sc_topic;
		main.findViewById(R.id.btn_add_fav).performClick();
		// Each swipe waits for its new page so that sc_topic is updated before the comparison; the
		// loop stops once the title changes or after 30 swipes.
		for (int i = 0; i < 30 && main.sc_topic.equals(saved); i++) {
			int pages = pages(main).getChildCount();
			fling(main, 400, 250);
			waitFor(() -> pages(main).getChildCount() == pages + 1);
		}
		return saved;
	}

	private static MyFavActivity openFavourites(MainActivity main) {
		main.findViewById(R.id.btn_more).performClick();
		return follow(main, MyFavActivity.class);
	}

	@Test
	public void listsNewestFirstAndALongPressRemovesOne() throws Exception {
		MainActivity main = startApp();
		String older = saveAndSwipeOn(main);
		String newer = saveAndSwipeOn(main);
		MyFavActivity fav = openFavourites(main);
		ListView list = (ListView) fav.findViewById(R.id.list_items);
		// The later save comes first.
		assertEquals(Arrays.asList(newer, older), rows(list));
		// The empty-list layout is hidden while any favourite exists.
		assertEquals(View.GONE, fav.findViewById(R.id.no_export_layout).getVisibility());

		// Row 0, the newer poem, is long-pressed; the first item of its dialog removes it, and the
		// positive button confirms.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		assertEquals("取消收藏", ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getItem(0).toString());
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		clickDialogButton();
		assertEquals(Arrays.asList(older), rows(list));
		// The removal reaches the table student in favorite.db under the base folder, leaving only
		// the older title.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(main.cm.getAppBaseDir() + "favorite.db", null,
				SQLiteDatabase.OPEN_READONLY);
		Cursor left = db.rawQuery("select topic from student", null);
		assertEquals(1, left.getCount());
		left.moveToFirst();
		assertEquals(older, left.getString(0));
		left.close();
		db.close();

		fav.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(fav.isFinishing());
		// Going back finishes the screen with result code 20, which is then handed to
		// MainActivity.
		assertEquals(20, shadowOf(fav).getResultCode());
		returnTo(main, fav);
	}

	@Test
	public void noFavouritesShowsTheEmptyLayout() throws Exception {
		MyFavActivity fav = openFavourites(startApp());
		// With no favourites, the empty layout shows and the adapter is still set, with no rows.
		assertEquals(View.VISIBLE, fav.findViewById(R.id.no_export_layout).getVisibility());
		assertEquals(0, ((ListView) fav.findViewById(R.id.list_items)).getAdapter().getCount());
	}

	@Test
	public void aTapOnAFavouriteShowsThatPoem() throws Exception {
		MainActivity main = startApp();
		String saved = saveAndSwipeOn(main);
		MyFavActivity fav = openFavourites(main);
		tapRow((ListView) fav.findViewById(R.id.list_items), 0);
		FoodDetail detail = follow(fav, FoodDetail.class);
		TextView title = (TextView) detail.findViewById(R.id.foodDetail_foodName);
		waitFor(() -> title.getText().length() > 0);
		// poem() gives fields 1, 4 and 5 as poet, poem and translation, the parts the detail
		// screen shows.
		String[] poem = poem(saved);
		assertEquals(saved, title.getText().toString());
		// The info view holds poet and poem, joined the way showShi joins them.
		assertEquals(" - " + poem[1] + "\n\n" + poem[4],
				((TextView) detail.findViewById(R.id.foodDetail_foodInfo)).getText().toString());
		assertEquals("译文\n" + poem[5], ((TextView) detail.findViewById(R.id.foodDetail_foodYi)).getText().toString());
		detail.findViewById(R.id.buttonBack).performClick();
		assertTrue(detail.isFinishing());
	}

	@Test
	public void theDetailToastsWhenItsReplyFails() throws Exception {
		MainActivity main = startApp();
		saveAndSwipeOn(main);
		MyFavActivity fav = openFavourites(main);
		// The server is stopped before the tap, so FoodDetail's request fails.
		stopServer();
		tapRow((ListView) fav.findViewById(R.id.list_items), 0);
		FoodDetail detail = follow(fav, FoodDetail.class);
		waitFor(() -> "网络可能不通哦".equals(toast()));
		// The title stays empty after the failed reply.
		assertEquals("", ((TextView) detail.findViewById(R.id.foodDetail_foodName)).getText().toString());
		detail.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(detail.isFinishing());
	}
}
