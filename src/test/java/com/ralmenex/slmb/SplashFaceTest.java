package com.ralmenex.slmb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

public class SplashFaceTest extends AppTestBase {

	@Test
	public void firstRunCopiesTheDatabaseThenOpensMain() throws Exception {
		SplashFace splash = launch();
		CommonFunction cm = new CommonFunction();
		assertEquals("14", new String(Files.readAllBytes(Paths.get(cm.DB_VER_PATH))));
		assertTrue(logged("slmb", " db exists"));
		SQLiteDatabase db = SQLiteDatabase.openDatabase(cm.DB_PATH_NAME, null, SQLiteDatabase.OPEN_READONLY);
		assertEquals(0, db.query("shiInfo", new String[] { "_id", "shiName", "foodPic", "foodYi", "foodKe" },
				null, null, null, null, null).getCount());
		db.close();
		waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		follow(splash, MainActivity.class);
	}

	@Test
	public void copiesTheDatabaseOnlyOverAnOlderVersion() throws Exception {
		CommonFunction cm = new CommonFunction();
		Files.write(Paths.get(cm.DB_PATH_NAME), "old".getBytes());
		Files.write(Paths.get(cm.DB_VER_PATH), "14".getBytes());
		launch();
		assertEquals("old", new String(Files.readAllBytes(Paths.get(cm.DB_PATH_NAME))));
		assertFalse(logged("slmb", " db exists"));

		Files.write(Paths.get(cm.DB_VER_PATH), "13".getBytes());
		launch();
		assertTrue(new String(Files.readAllBytes(Paths.get(cm.DB_PATH_NAME))).startsWith("SQLite format 3"));
		assertEquals("14", new String(Files.readAllBytes(Paths.get(cm.DB_VER_PATH))));
	}

	@Test
	public void withoutAnSdCardTheDialogClosesTheApp() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		SplashFace splash = launch();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("你的手机没有SDCARD,需要装一下才能使用的.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(shadowOf(splash).getNextStartedActivity());
		clickDialogButton(android.app.AlertDialog.BUTTON_NEGATIVE);
		assertTrue(splash.isFinishing());
	}

	@Test
	public void finishesWithMainAndClosesTheDatabaseOnBack() throws Exception {
		SplashFace splash = launch();
		waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		MainActivity main = follow(splash, MainActivity.class);
		main.finish();
		returnTo(splash, main);
		assertTrue(splash.isFinishing());

		SplashFace again = launch();
		assertTrue(SplashFace.dbb.isOpen());
		SQLiteDatabase opened = SplashFace.dbb;
		again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(opened.isOpen());
		assertNull(SplashFace.dbb);
		assertTrue(again.isFinishing());
	}

	@Test
	public void theHelperUpdatesAndDeletesARowById() throws Exception {
		launch();
		SQLiteDatabase db = SplashFace.db.getWritableDatabase();
		db.execSQL("create table shiInfo (_id integer primary key, shiName, foodPic, foodYi, foodKe)");
		db.execSQL("insert into shiInfo (_id, shiName) values (7, '静夜思')");
		SplashFace.db.update(7, "春晓");
		Cursor row = SplashFace.db.select();
		row.moveToFirst();
		assertEquals("春晓", row.getString(row.getColumnIndex("shiName")));
		row.close();
		SplashFace.db.delete(7);
		row = SplashFace.db.select();
		assertEquals(0, row.getCount());
		row.close();
	}

	/** Fills in the account fields and sends the splash a message, as its login views do. */
	private static void account(SplashFace splash, String name, String pwd, int message) {
		((EditText) splash.findViewById(R.id.username)).setText(name);
		((EditText) splash.findViewById(R.id.pwd)).setText(pwd);
		splash.throwMessage("handlerNormal", message);
	}

	private static SplashFace launchPastMain() throws Exception {
		SplashFace splash = launch();
		waitFor(() -> shadowOf(splash).getNextStartedActivity() != null);
		return splash;
	}

	@Test
	public void registersAfterConfirmingThenLogsIn() throws Exception {
		SplashFace splash = launchPastMain();
		account(splash, "libai", "yue_2013", 1);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("你输入的登录密码是：yue_2013",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(toast());
		clickDialogButton();
		waitFor(() -> "注册成功".equals(toast()));
		waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		follow(splash, MainActivity.class);

		SplashFace next = launchPastMain();
		account(next, "libai", "wrong", 2);
		waitFor(() -> "用户名密码不符".equals(toast()));
		account(next, "libai", "yue_2013", 2);
		waitFor(() -> "登录成功".equals(toast()));
		waitFor(() -> shadowOf(next).peekNextStartedActivity() != null);
		follow(next, MainActivity.class);

		SplashFace later = launchPastMain();
		later.setUsername();
		assertEquals("libai", ((EditText) later.findViewById(R.id.username)).getText().toString());
	}

	@Test
	public void refusesATakenNameAndABadPassword() throws Exception {
		SplashFace splash = launchPastMain();
		account(splash, "dufu", "chun", 1);
		clickDialogButton();
		waitFor(() -> "注册成功".equals(toast()));
		// Each registration waits for its own confirmation.
		account(splash, "dufu", "other", 1);
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("注册成功", toast());
		clickDialogButton();
		waitFor(() -> "哦,这个用户名已经存在了,换一个吧".equals(toast()));
		account(splash, "wangwei", "春 眠", 1);
		clickDialogButton();
		waitFor(() -> "密码需要由字母数字下划线组成".equals(toast()));
	}

	@Test
	public void showsANewNumberEachTime() throws Exception {
		SplashFace splash = launchPastMain();
		TextView aann = (TextView) splash.findViewById(R.id.aann);
		splash.throwMessage("handlerNormal", splash.GET_AAN);
		waitFor(() -> aann.getText().length() > 0);
		String first = aann.getText().toString();
		splash.throwMessage("handlerNormal", splash.GET_AAN);
		waitFor(() -> !aann.getText().toString().equals(first));
		assertTrue(aann.getText().toString().matches("\\d+"));
	}

	@Test
	public void saysSoWithNoServerOrAReplyThatIsNotJson() throws Exception {
		SplashFace splash = launchPastMain();
		stopServer();
		account(splash, "libai", "yue_2013", 2);
		waitFor(() -> "网络连接有点问题,网络设置打开了么".equals(toast()));
		HttpServer other = serve("<html>busy</html>");
		try {
			account(splash, "libai", "yue_2013", 2);
			waitFor(() -> "用户名密码不符".equals(toast()));
		} finally {
			other.stop(0);
		}
		assertNull(shadowOf((Activity) splash).getNextStartedActivity());
	}
}
