/*
 * Shows one poem. onCreate posts the md5 id and dt from its extras through postInBackground, and
 * handlerNormal either fills the title, poem and translation views through showShi or shows a
 * toast. postInBackground is shared with FaXianShiList: it runs the request on its own thread and
 * hands exactly one message, success or failure, to the handler it is given.
 */
package com.ralmenex.slmb;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import java.net.URLDecoder;
import java.nio.charset.Charset;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One poem in full, fetched by the md5id in its extras: title, author and poem, then the
 * translation.
 */
public class FoodDetail extends Activity {
	public static final int GET_SHI_SUCCESS = 106;
	public static final int GET_SHI_ERROR = 107;

	CommonFunction cm;
	private Context cc;

	public Handler handlerNormal = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_SHI_SUCCESS:
				showShi((JSONObject) msg.obj);
				break;
			case GET_SHI_ERROR:
				cm.showToast("网络可能不通哦", cc, "long");
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.food_detail);
		cm = new CommonFunction();
		cc = this;

		ImageButton buttonBack = (ImageButton) findViewById(R.id.buttonBack);
		buttonBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backto();
			}
		});

		// getExtras must not be null; dt and md5id are sent as dt and clickedTopicIdMd5.
		Bundle extras = getIntent().getExtras();
		postInBackground(handlerNormal, "http://www.verse.example/slmb/" + "/shici/shici.php", GET_SHI_SUCCESS,
				GET_SHI_ERROR, "dt", extras.getString("dt"), "clickedTopicIdMd5", extras.getString("md5id"));
	}

	public void showShi(JSONObject json) {
		// Views are set in order, so a missing yicontent leaves the title and poem shown and only
		// the translation empty before the toast.
		try {
			((TextView) findViewById(R.id.foodDetail_foodName)).setText(json.getString("topic"));
			((TextView) findViewById(R.id.foodDetail_foodInfo))
					.setText(" - " + json.getString("author") + "\n\n" + json.getString("content"));
			((TextView) findViewById(R.id.foodDetail_foodYi)).setText("译文\n" + json.getString("yicontent"));
		} catch (JSONException e) {
			cm.showToast("网络可能不通哦", cc, "long");
		}
	}

	public void backto() {
		finish();
		overridePendingTransition(R.anim.s_in_left, R.anim.s_out_right);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backto();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Posts from=fromMoAndroid and the name and value pairs, as UTF-8, as a multipart form on a
	 * new thread. The handler gets the URL-decoded JSON reply as message what, or message failed
	 * when the request, its status or the reply fails.
	 */
	static void postInBackground(final Handler handler, final String targetURL, final int what, final int failed,
			final String... fields) {
		new Thread(new Runnable() {
			public void run() {
				// The failure message is the default and is replaced only after a 200 reply parses
				// as JSON, so any exception or other status reports failed.
				Message message = handler.obtainMessage(failed);
				DefaultHttpClient httpclient = new DefaultHttpClient();
				try {
					MultipartEntity reqEntity = new MultipartEntity();
					reqEntity.addPart("from", new StringBody("fromMoAndroid"));
					// fields are name and value pairs: fields 0 and 1, then 2 and 3, and so on; an
					// odd count throws and reports failed.
					for (int i = 0; i < fields.length; i += 2) {
						reqEntity.addPart(fields[i], new StringBody(fields[i + 1], Charset.forName("UTF-8")));
					}
					HttpPost httppost = new HttpPost(targetURL);
					httppost.setEntity(reqEntity);
					// 20000 ms is the connection timeout only.
					HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), 20000);
					HttpResponse response = httpclient.execute(httppost);
					if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
						// The body is URL-decoded before parsing, so a + in a plain, unencoded
						// body would become a space.
						String reply = URLDecoder.decode(EntityUtils.toString(response.getEntity()), "utf-8");
						message = handler.obtainMessage(what, new JSONObject(reply));
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Shutdown runs on success and failure alike, before the message is sent.
					httpclient.getConnectionManager().shutdown();
				}
				// Sent after the finally block, so each call sends one message.
				handler.sendMessage(message);
			}
		}).start();
	}
}
