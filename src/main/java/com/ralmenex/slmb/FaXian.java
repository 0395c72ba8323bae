/*
 * Loads a list of categories from a server, draws one tappable row per category and fills each
 * row's picture from a disk cache or the network. onCreate starts a thread that posts
 * GET_SHI_LEIBIE to handlerNormal, whose handler starts do_GET_SHILEIBIE's worker thread; that
 * thread posts the parsed JSON back as GET_SHI_LEIBIE_DEAL_RESULT. showLeibie flattens the reply
 * into leibieMap, and only after a full parse does doShowLeibie build the rows from that map and
 * queue one NotePicDownload per picture on executorService. Each download posts its bitmap to
 * handlerGetNotePic, which writes into ibNotePic by slot, so ibNotePic, notePics and the id and
 * name arrays are shared between the row builder, the pool threads and the tap handlers.
 */
package com.ralmenex.slmb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.ParseException;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Tapping a row opens FaXianShiList with that row's id and name and the raw server reply; the back
 * button and back key both leave through backToMain.
 */
public class FaXian extends Activity {

	/**
	 * Picture views are indexed by k, which counts only rows with a non-empty picture URL;
	 * doShowLeibie makes it one slot a row.
	 */
	ImageView[] ibNotePic = new ImageView[LIST_NUMS];

	/**
	 * Raw map of strings rebuilt by every showLeibie: "lb_pageCount" holds the row count and each
	 * row i adds lb_i_name, lb_i_id, lb_i_pic and lb_i_nums; with a count of 2 the map holds 9
	 * entries.
	 */
	Map leibieMap = null;

	/**
	 * foodListLayoutAll is the row container that doShowLeibie empties and refills.
	 */
	LinearLayout foodListLayoutAll, mainfaceLinearlayout;
	public JSONObject joInfos = null, joNewVer = null;

	HttpParams httpParameters = null;
	/**
	 * Set false just before each request and true when it fails on a connect or socket timeout.
	 */
	public boolean updateTptimeout = false;
	/**
	 * Message codes for handlerNormal: 103 starts the request, 104 carries its JSON result or
	 * null, 192 shows the timeout toast.
	 */
	public static final int GET_SHI_LEIBIE_DEAL_RESULT = 104;
	public static final int GET_SHI_LEIBIE = 103;
	public static final int CONNECT_TIME_OUT = 192;
	/**
	 * Only sizes the first ibNotePic array; doShowLeibie replaces it with one sized to the row
	 * count.
	 */
	public static int LIST_NUMS = 20;

	CommonFunction cm;

	private BannerView bv;

	// 弹出广告 ------------------》
	// 弹出广告 ------------------》
	private RelativeLayout bannerContainer;

	/**
	 * Per picture slot k: [k][0] is the picture URL and [k][1] is k as text; only slots below the
	 * final k of doShowLeibie are filled.
	 */
	String[][] notePics;
	/**
	 * Created while the activity is constructed, so it is bound to the main thread's looper and
	 * every case here runs on the UI thread; unknown codes are ignored.
	 */
	public Handler handlerNormal = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 得到消息，更新UI
			switch (msg.what) {
			case GET_SHI_LEIBIE_DEAL_RESULT:
				showLeibie(msg);
				break;
			case GET_SHI_LEIBIE:
				// Runs on the UI thread but only starts a worker thread, so the network call does
				// not block the UI.
				do_GET_SHILEIBIE();
				break;
			case CONNECT_TIME_OUT:
				cm.showToast("网络连接不畅,请稍候重试.", cc, "short");
				break;
			}
		}
	};

	/**
	 * Last decoded server body; written on the request thread and passed whole to the next screen
	 * as QiAlldata.
	 */
	String reply = "";

	private Context cc;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// backToMain finishes the activity and sets the slide-out animation, then the key still
		// goes on to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backToMain();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Puts a banner into the relativelayout_adv container and starts its first load; both listener
	 * callbacks are empty, so a missing ad leaves the container empty and a received ad needs no
	 * further action here.
	 */
	private void showBannerAD() {
		bannerContainer = (RelativeLayout) this.findViewById(R.id.relativelayout_adv);

		bv = new BannerView(this, ADSize.BANNER, "YOUR_APP_ID", "YOUR_BANNER_POS_ID");
		bv.setRefresh(30);

		bv.setADListener(new AbstractBannerADListener() {

			@Override
			public void onNoAD(int arg0) {
			}

			@Override
			public void onADReceiv() {
			}
		});
		/* 发起广告请求，收到广告数据后会展示数据 */
		bannerContainer.addView(bv);
		// Loading starts only after the view is attached to its container.
		bv.loadAD();
	}

	/**
	 * cm and cc are set before anything that shows a toast or logs; the first request is started
	 * indirectly by a thread that only posts GET_SHI_LEIBIE.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.faxian);
		cm = new CommonFunction();
		cc = this;

		bannerContainer = (RelativeLayout) this.findViewById(R.id.relativelayout_adv);
		// 弹出广告 ------------------》
		this.showBannerAD();

		// 显示小吃--------------------->
		foodListLayoutAll = (LinearLayout) this.findViewById(R.id.foodListLayoutAll);

		ImageButton buttonBack = (ImageButton) findViewById(R.id.buttonBack);
		buttonBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				backToMain();
			}
		});

		// 获取类别信息 -------------->
		Runnable threadGetLeibie = new Runnable() {
			public void run() {
				throwMessage("handlerNormal", GET_SHI_LEIBIE, "");
			}
		};
		new Thread(threadGetLeibie).start();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// shutdown accepts no new tasks but lets already queued picture downloads run to the end.
		executorService.shutdown();
	}

	// process phone 's Back Key
	public void backToMain() {
		// overridePendingTransition must follow finish directly for the slide animation to replace
		// the default one.
		FaXian.this.finish();
		overridePendingTransition(R.anim.s_in_left, R.anim.s_out_right);
	}

	/**
	 * Posts a message with code caseI and payload obj; only the name "handlerNormal" is recognised
	 * and any other name drops the message. sendMessage may be called from any thread, and
	 * exceptions while posting are swallowed.
	 */
	public void throwMessage(String whichHandler, int caseI, Object obj) {
		if (whichHandler.equals("handlerNormal")) {
			try {
				cm.printLog("postanwser22", "");
				Message message = new Message();
				message.what = caseI;
				message.obj = obj;
				handlerNormal.sendMessage(message);
			} catch (Exception q) {
			}
		}
	}

	/**
	 * Sends a multipart POST with the fields from and dt to APP_URL + "slmbGet.php" on a new
	 * thread. A 200 reply with a body is decoded, parsed and posted as GET_SHI_LEIBIE_DEAL_RESULT;
	 * a timeout posts CONNECT_TIME_OUT; any other exception posts the result code with null;
	 * another status posts nothing, so the screen keeps what it shows.
	 */
	public void do_GET_SHILEIBIE() {

		Runnable threadSend = new Runnable() {
			public void run() {

				String targetURL = cm.APP_URL + "slmbGet.php";

				// A fresh client per call; its connection manager is shut in the finally block.
				DefaultHttpClient httpclient = new DefaultHttpClient();
				httpParameters = httpclient.getParams();
				// Set the timeout in milliseconds until a connection is
				// established.
				HttpConnectionParams.setConnectionTimeout(httpParameters, 20 * 1000);

				// Only the connect timeout is set, 20 * 1000 = 20000 ms; reading the reply uses
				// the client's default.
				httpclient.setParams(httpParameters);
				HttpPost httppost = new HttpPost(targetURL);

				MultipartEntity reqEntity = new MultipartEntity();

				// 字符传输
				try {
					reqEntity.addPart("from", new StringBody("fromMoAndroid"));
					reqEntity.addPart("dt", new StringBody("get_shi_leibie"));
				} catch (Exception w) {
					w.printStackTrace();
				}
				httppost.setEntity(reqEntity);
				HttpResponse response = null;
				try {
					updateTptimeout = false;
					response = httpclient.execute(httppost);
					if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
						HttpEntity resEntity = response.getEntity();
						if (resEntity != null) {
							try {
								cm.printLog("5555555555555555555555555", "camero");

								cm.printLog("4444444444444444444444444", "camero");
								cm.printLog("4444444444444444444444444", "camero");
								cm.printLog("4444444444444444444444444", "camero");
								cm.printLog("4444444444444444444444444", "camero");
								// 这 reply 就是返回的字符串结果，是JSONObject格式，调试成这样方便很多
								reply = EntityUtils.toString(resEntity);
								// The body is URL-decoded as UTF-8 before parsing, so plain JSON
								// passes through unchanged while %22 would turn into a quote and +
								// into a space.
								reply = URLDecoder.decode(reply, "utf-8");

								// A JSON error is not caught by the two catches below; it falls to
								// the outer catch.
								JSONObject json = new JSONObject(reply);

								cm.showLogs("reply" + reply);
								// The parsed object travels to the UI thread as msg.obj; reply
								// stays set for the tap handlers.
								throwMessage("handlerNormal", GET_SHI_LEIBIE_DEAL_RESULT, json);

							} catch (ParseException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						if (resEntity != null) {
							try {
								// Reads out whatever is left of the entity so its connection can
								// be released.
								resEntity.consumeContent();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}

				} catch (ConnectTimeoutException wt) {
					wt.printStackTrace();
					// Both timeout cases raise the flag and post the same toast message.
					updateTptimeout = true;
					cm.printLog("-", "updateTptimeout1");
					// handlerNormal tells the user; the list stays empty.
					throwMessage("handlerNormal", CONNECT_TIME_OUT, "");
				} catch (SocketTimeoutException w2) {
					w2.printStackTrace();
					updateTptimeout = true;
					cm.printLog("-", "updateTptimeout");
					throwMessage("handlerNormal", CONNECT_TIME_OUT, "");
				} catch (Exception w) {
					w.printStackTrace();
					// No reply to draw: showLeibie tells the user the server is busy.
					throwMessage("handlerNormal", GET_SHI_LEIBIE_DEAL_RESULT, null);
				} finally {
					// Runs on success and failure alike, freeing the client's connections.
					httpclient.getConnectionManager().shutdown();
				}
			}
		};
		new Thread(threadSend).start();

	}

	// 显示食物列表--------------》

	public void showLeibie(Message msg) {
		try {

			// A null payload fails on the first getString and lands in the catch below.
			JSONObject json = (JSONObject) msg.obj;

			leibieMap = new HashMap();

			leibieMap.clear();

			// nums arrives as a string and is parsed to an int on each loop test; "3" reads lb_0,
			// lb_1 and lb_2.
			leibieMap.put("lb_pageCount", json.getString("nums"));

			for (int i = 0; i < Integer.parseInt(leibieMap.get("lb_pageCount").toString()); i++) {

				// Each lb_i value is parsed again into its own object holding lb_name, lb_id,
				// lb_pic and lb_nums.
				JSONObject json_Page = new JSONObject(json.getString("lb_" + i));

				leibieMap.put("lb_" + i + "_name", json_Page.getString("lb_name"));
				leibieMap.put("lb_" + i + "_id", json_Page.getString("lb_id"));
				leibieMap.put("lb_" + i + "_pic", json_Page.getString("lb_pic"));
				leibieMap.put("lb_" + i + "_nums", json_Page.getString("lb_nums"));

			}

		} catch (Exception e) {
			// After a failure the map may hold only some entries, so nothing is drawn.
			cm.showToast("服务器忙，稍后再试一下", cc, "short");
			return;
		}

		// Reached only when every row parsed, so doShowLeibie can read all keys without null
		// checks.
		doShowLeibie();

	}

	// 显示类别列表
	public void doShowLeibie() {
		// Clearing first makes a second load replace the rows instead of appending to them.
		foodListLayoutAll.removeAllViews();

		cm.showLogs("cursor.getCount()1");

		// A count of 0 draws no rows and queues no downloads.
		int lineNum = Integer.parseInt(leibieMap.get("lb_pageCount").toString());

		RelativeLayout[] llclick = new RelativeLayout[lineNum];

		// These arrays are replaced on each call and sized to the row count, so row i keeps index
		// i in ids, leibieIds and leibieNames.
		ids = new int[lineNum];
		ibNotePic = new ImageView[lineNum];
		leibieIds = new String[lineNum];
		leibieNames = new String[lineNum];

		notePics = new String[lineNum][2];

		// Next free picture slot; it ends as the number of rows with a picture, at most lineNum.
		int k = 0;

		for (int i = 0; i < lineNum; i++) {

			cm.showLogs("leibieMap:" + leibieMap.get("lb_" + i + "_id").toString());
			
			cm.showLogs("json:i:" + i);

			ids[i] = i;

			// The tap handler sends the id as lb_id and the name as lb_name.
			leibieIds[i] = leibieMap.get("lb_" + i + "_id").toString();
			leibieNames[i] = leibieMap.get("lb_" + i + "_name").toString();

			String notePicUrl = leibieMap.get("lb_" + i + "_pic").toString();

			// foodListLayout
			LinearLayout foodListLayout = new LinearLayout(FaXian.this);

			// oneFoodBgLayout
			RelativeLayout oneFoodBgLayout = new RelativeLayout(FaXian.this);

			RelativeLayout.LayoutParams params_oneFoodBgLayout = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);

			llclick[i] = new RelativeLayout(FaXian.this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// llclick是基布的含点击列表
			llclick[i].setTag(i);
			llclick[i].setLayoutParams(params_oneFoodBgLayout);
			// The loop index is not effectively final, so the anonymous listener reads the row
			// from the view tag set above instead of capturing i.
			llclick[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					cm.showLogs("--" + leibieIds[Integer.parseInt(v.getTag().toString())]);
					Intent intent = new Intent().setClass(FaXian.this, FaXianShiList.class);
					Bundle bundle = new Bundle();
					// The next screen gets the row's id and name, the full decoded reply and dt
					// "get"; it is started for a result with request code 0.
					bundle.putString("lb_id", leibieIds[Integer.parseInt(v.getTag().toString())]);
					bundle.putString("lb_name", leibieNames[Integer.parseInt(v.getTag().toString())]);
					bundle.putString("QiAlldata", reply);
					bundle.putString("dt", "get");
					intent.putExtras(bundle);
					FaXian.this.startActivityForResult(intent, 0);
					FaXian.this.overridePendingTransition(R.anim.s_in_right, R.anim.s_out_left);
				}
			});

			// llclick[i] end

			oneFoodBgLayout.setGravity(Gravity.LEFT);
			oneFoodBgLayout.setBackgroundColor(Color.WHITE);
			oneFoodBgLayout.setLayoutParams(params_oneFoodBgLayout);

			LinearLayout ll = new LinearLayout(FaXian.this);
			ll.setOrientation(LinearLayout.VERTICAL);
			ll.setLayoutParams(params1);

			LinearLayout lll = new LinearLayout(FaXian.this);
			lll.setLayoutParams(params);
			lll.setOrientation(LinearLayout.HORIZONTAL);

			LinearLayout.LayoutParams params12 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

			// LinearLayout
			LinearLayout lllib = new LinearLayout(FaXian.this);
			lllib.setLayoutParams(params12);
			lllib.setOrientation(LinearLayout.HORIZONTAL);

			// image_type ImageView
			ImageView image_type = new ImageView(FaXian.this);

			// Rows with an empty picture get no image view and do not use a k slot; notePics[k][1]
			// keeps k so the download result finds the right view.
			if (notePicUrl.equals("")) {
				lllib.setPadding(0, 0, 0, 0);
			} else {
				notePics[k][0] = notePicUrl;
				notePics[k][1] = String.valueOf(k);
				LinearLayout.LayoutParams paramsNotePic = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// Placeholder decoded from a raw resource for each picture row and shown until the
				// download result arrives.
				Bitmap bmNotePic = BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.loading_720_300));

				ibNotePic[k] = new ImageView(FaXian.this);
				// Both calls clear any background, so only the bitmap is drawn.
				ibNotePic[k].setBackgroundDrawable(null);
				ibNotePic[k].setBackgroundResource(0);
				ibNotePic[k].setImageBitmap(bmNotePic);
				ibNotePic[k].setAdjustViewBounds(true);

				ibNotePic[k].setLayoutParams(paramsNotePic);
				// Tapping the picture only logs; rows open through llclick, which lies over the
				// picture.
				ibNotePic[k].setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						cm.printLog("-", "hi-ibNotePic[i]");

					}
				});

				lllib.setPadding(0, 0, 0, 0);
				lllib.addView(ibNotePic[k]);
				// Advanced only for rows that got a picture view.
				k++;
			}

			LinearLayout.LayoutParams params123 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			LinearLayout llTtt = new LinearLayout(FaXian.this);

			llTtt.setLayoutParams(params123);
			llTtt.setOrientation(LinearLayout.VERTICAL);

			RelativeLayout.LayoutParams params1231 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			RelativeLayout llTtt1 = new RelativeLayout(FaXian.this);
			llTtt1.setLayoutParams(params1231);
			llTtt1.setGravity(Gravity.LEFT);

			TextView nameText = new TextView(FaXian.this);

			// The name sits on the left and the article count, with a unit suffix, on the right of
			// the same row.
			nameText.setText(leibieMap.get("lb_" + i + "_name").toString());
			nameText.setTextSize(14);
			nameText.setGravity(Gravity.LEFT);
			nameText.setTextColor(Color.rgb(155, 155, 155));
			nameText.setPadding(24, 10, 0, 20);

			llTtt1.addView(nameText);
			RelativeLayout llTtt12 = new RelativeLayout(FaXian.this);
			llTtt12.setLayoutParams(params1231);
			llTtt12.setGravity(Gravity.RIGHT);

			TextView numsText = new TextView(FaXian.this);

			numsText.setText(leibieMap.get("lb_" + i + "_nums").toString() + "篇");
			numsText.setTextSize(14);
			numsText.setGravity(Gravity.LEFT);
			numsText.setTextColor(Color.rgb(155, 155, 155));
			numsText.setPadding(24, 10, 24, 20);
			llTtt12.addView(numsText);
			llTtt1.addView(llTtt12);

			llTtt.addView(llTtt1);

			ll.addView(lllib, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			ll.addView(llTtt, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));

			oneFoodBgLayout.addView(
					ll,
					new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));

			// Added last and filling the parent, llclick is drawn above the content and receives
			// taps anywhere on the row.
			oneFoodBgLayout.addView(llclick[i], params_oneFoodBgLayout);

			// The 20 px bottom margin spaces the rows apart.
			params.setMargins(0, 0, 0, 20);
			foodListLayout.setLayoutParams(params);
			LinearLayout.LayoutParams params_write = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			foodListLayout.addView(oneFoodBgLayout, params_write);

			params.setMargins(0, 0, 0, 20);
			foodListLayoutAll.addView(foodListLayout, params);

		}
		// One task per filled slot; with a pool of 5 threads and 12 pictures, 5 download at once
		// and 7 wait in the queue.
		for (int i = 0; i < k; i++) {
			cm.showLogs("pic:-" + notePics[i][0]);
			cm.showLogs("pic:-" + notePics[i][1]);
			NotePicDownload stNotepic = new NotePicDownload(i, "notepic");
			executorService.submit(stNotepic);
		}

	}

	/**
	 * Submitted to the pool as a Runnable, so only run() is used, on a pool thread; only mode
	 * "notepic" does anything.
	 */
	public class NotePicDownload extends Thread {
		private int slot = 0;
		private String mode = "";

		public NotePicDownload(int i, String w) {
			slot = i;
			mode = w;

		}

		public void run() {
			if (mode.equals("notepic")) {
				cm.showLogs("pic:" + notePics[slot][0]);
				// The cache file is named by the MD5 of the URL, so the same URL always maps to
				// the same file under the app's cache directory.
				Bitmap bitmap1 = getBitmapFromUrl(notePics[slot][0], cm.getAppBaseDir() + cm.getCacheDir()
						+ CommonFunction.MD5(notePics[slot][0]));
				// Sending to handlerGetNotePic moves the bitmap to the UI thread, where the view
				// may be changed.
				Message message1 = handlerGetNotePic.obtainMessage();
				// notePics[slot][1] equals slot, so arg1 is the ibNotePic slot for this picture.
				message1.arg1 = Integer.parseInt(notePics[slot][1]);
				message1.obj = bitmap1;
				handlerGetNotePic.sendMessage(message1);
			}

		}

	};

	// 下载小吃图片------------------》
	final Handler handlerGetNotePic = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			cm.printLog("-", "msg.arg1:" + msg.arg1);
			// A failed download hides the view, so the placeholder does not stay on screen.
			if (msg.obj == null) {
				ibNotePic[msg.arg1].setVisibility(View.GONE);
			} else {
				ibNotePic[msg.arg1].setImageBitmap((Bitmap) msg.obj);
			}
		}
	};

	final Handler handlerTxPic = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			cm.printLog("-", "msg.arg1:" + msg.arg1);
			// Unlike handlerGetNotePic, a null bitmap leaves the view as it is.
			if (msg.obj != null) {
				ibNotePic[msg.arg1].setImageBitmap((Bitmap) msg.obj);
			}
		}
	};

	// 小吃图片下载结束
	// 缩放图片
	protected Bitmap scaleImg(Bitmap bm, int newWidth, int newHeight) {
		// 图片源
		// 获得图片的宽高
		int width = bm.getWidth();
		int height = bm.getHeight();
		// 计算缩放比例
		float scaleWidth = ((float) newWidth) / width;
		// Separate factors per axis, so the aspect ratio is not kept; 720x300 to 360x100 gives 0.5
		// and about 0.333.
		float scaleHeight = ((float) newHeight) / height;
		// 取得想要缩放的matrix参数
		Matrix matrix = new Matrix();
		// createBitmap with filter true smooths the scaled pixels.
		matrix.postScale(scaleWidth, scaleHeight);
		// 得到新的图片
		return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
	}

	// 缩放图片 end

	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	/**
	 * Fades an image in only the first time its URI finishes loading in the process; the list is
	 * static and synchronized so concurrent callbacks can share it.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					// Fade lasts 500 ms.
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	// 先读本地缓存文件，没有则下载并写入缓存
	private Bitmap getBitmapFromUrl(String imgUrl, String cacheFileName) {
		Bitmap bitmap = null;

		// An existing cache file is decoded and returned as is, with no network call; if it fails
		// to decode, the result is null.
		File fl = new File(cacheFileName);
		if (fl.exists()) {
			bitmap = BitmapFactory.decodeFile(cacheFileName);
		} else {

			URL url;
			try {
				url = new URL(imgUrl);
				InputStream is = url.openConnection().getInputStream();
				BufferedInputStream bis = new BufferedInputStream(is);
				// decodeStream returns null for data it cannot decode, which the check below
				// handles.
				bitmap = BitmapFactory.decodeStream(bis);
				bis.close();

				// If the stream did not decode, bitmap is null and nothing is cached, so the next
				// run downloads it again.
				if (bitmap != null) {
					// The stream is closed by try-with-resources even if compress fails; a write
					// failure still returns the downloaded bitmap.
					try (FileOutputStream out = new FileOutputStream(cacheFileName)) {
						// PNG is lossless, so the quality 90 has no effect on the file.
						bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			} catch (MalformedURLException e) {
				e.printStackTrace();
				bitmap = null;
			} catch (IOException e) {
				e.printStackTrace();
				// Network errors also give null, which handlerGetNotePic turns into a hidden
				// picture.
				bitmap = null;
			}
		}
		return bitmap;

	}

	String[] imageUrls;
	DisplayImageOptions options;

	/**
	 * At most 5 pictures download at once; the pool lives as long as the activity.
	 */
	private ExecutorService executorService = Executors.newFixedThreadPool(5);

	/**
	 * Filled per row by doShowLeibie and read by the row tap handlers by index.
	 */
	private String[] leibieIds;
	private String[] leibieNames;
	private int[] ids;

	private List<String> data;

	String findKey = "", findResult = "";
	private int itx = 0;

	File cacheDir;

}
