/*
 * Keeps the paths, lists and helpers that the activities share, each activity building its own
 * instance. The constructor fixes every path from the external storage folder of that moment and
 * creates the db and cache folders. The saved login is a two-line text file that saveUsernamePwd
 * writes and getUsernamePwd reads back.
 */
package com.ralmenex.slmb;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;

/**
 * What every screen shares: the app's folders on the SD card, toasts and logs, the loading dialog,
 * the saved user name and password, and the category and poet lists.
 */
public class CommonFunction {
	public static final String APP_URL = "http://www.verse.example/slmb/";
	private static final String TAG = "slmb";

	/**
	 * The category names, in the order the category list shows them.
	 */
	public static final String[] shiLeiBieArr = { "写景", "思乡", "送别", "闲适" };
	public static final String[] shiAuthorTangArr = { "李白", "杜甫", "王维" };
	public static final String[] shiAuthorSongArr = { "苏轼", "李清照" };
	public static final String[] shiAuthorYuanArr = { "马致远", "关汉卿" };

	// Per instance, under the SD card folder that the phone has when this is made.
	private String appBaseDir;
	public String DATABASE_PATH;
	public String DB_PATH_NAME;
	public String DB_VER_PATH;
	public ProgressDialog loadingDialog;

	public CommonFunction() {
		appBaseDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/slmb/";
		DATABASE_PATH = appBaseDir + "db/";
		DB_PATH_NAME = DATABASE_PATH + "slmb.db";
		DB_VER_PATH = DATABASE_PATH + "ver.txt";
		// mkdirs also makes a missing base folder and leaves an existing one as it is, so each new
		// instance can repeat it.
		new File(DATABASE_PATH).mkdirs();
		new File(appBaseDir + getCacheDir()).mkdirs();
	}

	public String getAppBaseDir() {
		return appBaseDir;
	}

	public String getCacheDir() {
		return "cache/";
	}

	public String getWeiXinAppid() {
		return "YOUR_WEIXIN_APP_ID";
	}

	public String getWeiboAppKey() {
		return "YOUR_WEIBO_APP_KEY";
	}

	public String getWeiboREDIRECT_URL() {
		return "YOUR_WEIBO_REDIRECT_URL";
	}

	/**
	 * Any length but "long", in any letter case, gives a short toast.
	 */
	public void showToast(String text, Context context, String length) {
		Toast.makeText(context, text, length.equalsIgnoreCase("long") ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	public void showLogs(String text) {
		Log.i(TAG, text);
	}

	public void showLog(String text) {
		showLogs(text);
	}

	public void printLog(String tag, String text) {
		Log.i(tag, text);
	}

	/**
	 * Only "userreg" shows the register message; any other value shows the login one.
	 */
	public void loadingNow(String what, Context context) {
		loadingDialog = ProgressDialog.show(context, "", what.equals("userreg") ? "正在注册..." : "正在登录...");
	}

	public static String MD5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			// BigInteger(1, …) reads the digest as a positive number and %032x pads it with zeros,
			// so a digest starting with byte 0x00 still gives 32 hex digits, not 30.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Overwrites user.txt with the name on the first line and the password on the second.
	 */
	public void saveUsernamePwd(String usernames, String pwds) {
		try {
			OutputStreamWriter out = new OutputStreamWriter(new FileOutputStream(appBaseDir + "user.txt"), "UTF-8");
			out.write(usernames + "\n" + pwds + "\n");
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** "usernames" and "pwds" as saveUsernamePwd left them, or empty. */
	public HashMap<String, String> getUsernamePwd() {
		HashMap<String, String> usernamePwd = new HashMap<String, String>();
		usernamePwd.put("usernames", "");
		usernamePwd.put("pwds", "");
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(appBaseDir + "user.txt"), "UTF-8"));
			// readLine gives null at end of file, so a file holding only a name puts null, not "",
			// under pwds.
			usernamePwd.put("usernames", in.readLine());
			usernamePwd.put("pwds", in.readLine());
			in.close();
		} catch (IOException e) {
			showLogs("no saved user");
		}
		return usernamePwd;
	}
}
