/*
 * Lists the poems of one category. onCreate reads the category from the intent extras, titles the
 * screen with its name and posts its id through FoodDetail.postInBackground. The reply comes back
 * to handlerNormal on the main thread, which either fills listData and the adapter or shows a
 * toast. A tapped row passes that poem's md5 id to FoodDetail.
 */
package com.ralmenex.slmb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The poems of the category chosen in FaXian (lb_id and lb_name in its extras); a tap opens the
 * poem in FoodDetail.
 */
public class FaXianShiList extends Activity {
	public static final int GET_SHI_LIST_SUCCESS = 108;
	public static final int GET_SHI_LIST_ERROR = 109;

	CommonFunction cm;
	private Context cc;
	ListView list;
	/**
	 * Rows for the SimpleAdapter, filled only by showShiList; the click listener reads a row back
	 * by its position.
	 */
	ArrayList<HashMap<String, Object>> listData = new ArrayList<HashMap<String, Object>>();

	public Handler handlerNormal = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_SHI_LIST_SUCCESS:
				showShiList((JSONObject) msg.obj);
				break;
			case GET_SHI_LIST_ERROR:
				cm.showToast("网络可能不通哦", cc, "long");
				break;
			}
		}
	};

	AdapterView.OnItemClickListener listviewClickPress = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent().setClass(FaXianShiList.this, FoodDetail.class);
			Bundle bundle = new Bundle();
			// topicIdMd5 holds the row's md5id, which FoodDetail sends as clickedTopicIdMd5; dt
			// "get" and an empty shiName go with it.
			bundle.putString("md5id", listData.get(position).get("topicIdMd5").toString());
			bundle.putString("shiName", "");
			bundle.putString("dt", "get");
			intent.putExtras(bundle);
			startActivityForResult(intent, 0);
			overridePendingTransition(R.anim.s_in_right, R.anim.s_out_left);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.faxian_shi_list);
		cm = new CommonFunction();
		cc = this;

		// The extras are required: lb_name titles the screen, and dt and lb_id go into the
		// request.
		Bundle extras = getIntent().getExtras();
		setTitle(extras.getString("lb_name"));
		list = (ListView) findViewById(R.id.list_items);
		list.setOnItemClickListener(listviewClickPress);

		ImageButton buttonBack = (ImageButton) findViewById(R.id.buttonBack);
		buttonBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backto();
			}
		});

		FoodDetail.postInBackground(handlerNormal, cm.APP_URL + "slmbGet.php", GET_SHI_LIST_SUCCESS,
				GET_SHI_LIST_ERROR, "dt", extras.getString("dt"), "lb_id", extras.getString("lb_id"));
	}

	/** Rows from shi_0 to shi_(nums-1), each a JSON string with topic, author, md5id and adddate. */
	public void showShiList(JSONObject json) {
		try {
			// nums is read on every pass; with nums 3 the keys shi_0, shi_1 and shi_2 are read,
			// each a JSON string that is parsed again.
			for (int i = 0; i < json.getInt("nums"); i++) {
				JSONObject shi = new JSONObject(json.getString("shi_" + i));
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("topic", shi.getString("topic"));
				map.put("author", " - " + shi.getString("author"));
				map.put("topicIdMd5", shi.getString("md5id"));
				map.put("adddate", shi.getString("adddate"));
				listData.add(map);
			}
		} catch (JSONException e) {
			// Rows parsed before a broken entry are kept and still shown by the adapter set below.
			cm.showToast("网络可能不通哦", cc, "long");
		}
		// The adapter is set on every call, even after an error.
		list.setAdapter(new SimpleAdapter(this, listData, R.layout.item,
				new String[] { "topic", "author", "topicIdMd5", "adddate" },
				new int[] { R.id.topic, R.id.author, R.id.topicIdMd5, R.id.adddate }));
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
		// The back key is still passed on after backto has finished the screen.
		return super.onKeyDown(keyCode, event);
	}
}
