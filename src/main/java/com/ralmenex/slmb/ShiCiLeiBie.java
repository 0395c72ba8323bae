/*
 * Shows a list of poem categories and hands the tapped category back to the calling activity.
 * onCreate opens a favorites SQLite database through the inner SQLiteDatabaseDao, which first
 * fills listData from its "student" table. refreshLeibieList then replaces listData with the
 * categories from cm.shiLeiBieArr and binds it to the ListView. Both loaders, the adapter and the
 * deletion dialogs share listData and mDb. Tapping a row sets result code 2011 with the category
 * under "leibie" and finishes; the back key sets result code 20 instead.
 */
package com.ralmenex.slmb;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;

import java.util.ArrayList;
import java.util.HashMap;

public class ShiCiLeiBie extends Activity {
	private RelativeLayout bannerContainer;
	private BannerView bv;
	Context cc;
	CommonFunction cm;
	SQLiteDatabaseDao dao;
	LinearLayout no_export_layout;
	ListView list;
	/**
	 * Row index that the deletion confirmed in onContextItemSelected reads; it starts at 0.
	 */
	int longPressPos = 0;

	/**
	 * Each loader assigns a new list here rather than clearing the old one, so the adapter only
	 * sees new data once refreshLeibieList builds a new adapter.
	 */
	ArrayList<HashMap<String, Object>> listData;

	SimpleAdapter listItemAdapter;

	/**
	 * Opened in the SQLiteDatabaseDao constructor and closed in onDestroy; the deletion handlers
	 * use it in between.
	 */
	SQLiteDatabase mDb;

	/**
	 * The banner is added to its container before loadAD is called, and both listener callbacks
	 * are empty, so a failed load leaves the container without any notice.
	 */
	private void showBannerAD() {
		bannerContainer = (RelativeLayout) this.findViewById(R.id.relativelayout_adv);
		// 创建广告条
		bv = new BannerView(this, ADSize.BANNER, "YOUR_GDT_APP_ID", "YOUR_GDT_BANNER_POS_ID");
		bv.setRefresh(30);

		bv.setADListener(new AbstractBannerADListener() {
			@Override
			public void onNoAD(int errorCode) {
			}

			@Override
			public void onADReceiv() {
			}
		});
		bannerContainer.addView(bv);
		bv.loadAD();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.leibie);
		cc = this;
		cm = new CommonFunction();

		// This lookup must come before the dao is constructed, because getAllData sets this view's
		// visibility and would otherwise hit a null field.
		no_export_layout = (LinearLayout) findViewById(R.id.no_export_layout);
		no_export_layout.setVisibility(View.GONE);

		// This also opens mDb and fills listData from the "student" table. It relies on cm already
		// existing for the base directory, and refreshLeibieList below replaces that listData.
		dao = new SQLiteDatabaseDao();
		list = (ListView) this.findViewById(R.id.list_items);

		bannerContainer = (RelativeLayout) this.findViewById(R.id.relativelayout_adv);
		showBannerAD();

		refreshLeibieList();

		// Adds a single item with id 1, which onContextItemSelected maps to the remove-favorite
		// confirmation.
		this.list.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
			public void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenu.ContextMenuInfo menuInfo) {
				menu.setHeaderTitle("请选择");
				menu.add(0, 1, 0, "取消收藏");

			}
		});

		list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

				return true;
			}
		});

		ImageButton buttonBack = (ImageButton) this.findViewById(R.id.buttonBack);

		// Unlike the back key in onKeyDown, this button finishes without setting any result.
		buttonBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				backto();
			}
		});
	}

	/**
	 * The rows are actually replaced by the new adapter built over a fresh listData; the try only
	 * absorbs an exception from clearing the list's child views.
	 */
	public void refreshLeibieList() {
		try {
			list.removeAllViews();
		} catch (Exception e) {
		}

		getAllLeiBie();

		// Every map supplies all four keys, even as empty strings, so each bound TextView gets
		// text; in category mode only "topic" has content.
		listItemAdapter = new SimpleAdapter(this, listData, R.layout.item,
				new String[] { "topic", "author",
						"topicIdMd5", "adddate" }, new int[] { R.id.topic,
						R.id.author, R.id.topicIdMd5, R.id.adddate });

		list.setAdapter(listItemAdapter);

		list.setOnItemClickListener(listviewClickPress);

	}

	AdapterView.OnItemClickListener listviewClickPress = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {

			if (id >= 0) {
				cm.showToast("只需片刻, 正在从千余首诗词中寻找...", cc, "short");
				// SimpleAdapter reports an item's position as its id, so the cast id serves as the
				// index into listData.
				int mListPos = (int) id;
				String topic_ = listData.get(mListPos).get("topic").toString();
				cm.showLogs("topic_::" + topic_);

				Intent aintent = new Intent(ShiCiLeiBie.this,
						MainActivity.class);
				aintent.putExtra("leibie", topic_);
				// The caller receives 2011 with the category name, e.g. the entry at index 0 of
				// shiLeiBieArr when the first row is tapped.
				setResult(2011, aintent);

				finish();
				overridePendingTransition(R.anim.s_in_left, R.anim.s_out_right);
			}
		}
	};

	android.view.View.OnCreateContextMenuListener listviewLongPress = new android.view.View.OnCreateContextMenuListener() {
		@Override
		public void onCreateContextMenu(ContextMenu menu, View v,
				ContextMenu.ContextMenuInfo menuInfo) {
			// On confirmation, the handler takes the row's "id" value, deletes that row from the
			// "student" table, and removes it from listData only if dao.delete reports success.
			final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;

			new AlertDialog.Builder(ShiCiLeiBie.this)
					.setTitle("提示")
					.setIcon(android.R.drawable.ic_dialog_info)
					.setMessage("要取消收藏这收诗么?")
					.setPositiveButton("是",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									int mListPos = info.position;
									int id = Integer.valueOf(listData
											.get(mListPos).get("id").toString());
									if (dao.delete(mDb, "student", id)) {
										listData.remove(mListPos);
										listItemAdapter.notifyDataSetChanged();
									}
								}
							}).setNegativeButton("否",

							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).show();
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The list is rebuilt on every result, before the result code is examined.
		refreshLeibieList();
		cm.showLogs("requestCode" + requestCode);
		cm.showLogs("resultCode" + resultCode);

		switch (resultCode) {
		case 901:
			Bundle extras = data.getExtras();
			String c = extras.getString("leibie");
			cm.showLogs("c" + c);
			if (c.equals("")) {
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Builds one row per entry of cm.shiLeiBieArr. For three categories, the rows get ids 0, 1 and
	 * 2, k ends at 3, and the empty-state layout stays hidden; an empty array makes it visible.
	 */
	public void getAllLeiBie() {
		int leibieCount = cm.shiLeiBieArr.length;
		int k = 0;

		listData = new ArrayList<HashMap<String, Object>>();

		for (int i = 0; i < leibieCount; i++) {
			k += 1;
			HashMap<String, Object> map = new HashMap<String, Object>();

			// Here "id" holds the array index rather than a database key.
			map.put("id", i);
			map.put("topic", cm.shiLeiBieArr[i]);
			map.put("author", "");
			map.put("topicIdMd5", "");
			map.put("adddate", "");

			listData.add(map);

		}
		if (k >= 1) {
			no_export_layout.setVisibility(View.GONE);
		} else {
			no_export_layout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		final AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		switch (item.getItemId()) {
		case 1:
			new AlertDialog.Builder(ShiCiLeiBie.this)
					.setTitle("提示")
					.setIcon(android.R.drawable.ic_dialog_info)
					.setMessage("要取消收藏这收诗么?")
					.setPositiveButton("是",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// The position comes from longPressPos, not from the menu info
									// obtained above.
									int mListPos = longPressPos;
									int id = Integer.valueOf(listData
											.get(mListPos).get("id").toString());
									if (dao.delete(mDb, "student", id)) {
										listData.remove(mListPos);
										listItemAdapter.notifyDataSetChanged();
									}
								}
							}).setNegativeButton("否",

							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).show();

			return true;

		case 2:
			return true;

		default:
			return super.onContextItemSelected(item);
		}
	}

	@Override
	protected void onDestroy() {
		// Whether the activity finished or is made again, its database closes with it.
		super.onDestroy();
		mDb.close();
	}

	/**
	 * As an inner class, it writes directly to the activity's mDb and listData fields instead of
	 * returning values.
	 */
	class SQLiteDatabaseDao {

		public SQLiteDatabaseDao() {
			// The file name is appended directly to the base directory string, so that string must
			// supply any trailing separator.
			mDb = openOrCreateDatabase(cm.getAppBaseDir()
					+ "favorite.db", SQLiteDatabase.CREATE_IF_NECESSARY, null);
			createTable(mDb, "student");
			getAllData("student");
		}

		// 建表
		public void createTable(SQLiteDatabase mDb, String table) {
			try {
				// "if not exists" lets this run on every open without error. The column order here
				// fixes the indices 0 to 4 that getAllData reads.
				mDb.execSQL("create table if not exists " + table + " "
						+ "(id integer primary key autoincrement, "
						+ "topic varchar (250) default null, "
						+ "author varchar(250) default null,"
						+ "topicIdMd5 varchar(250) default null,"
						+ "adddate datetime default null" + ");");
			} catch (SQLException e) {
				Toast.makeText(getApplicationContext(), "数据表创建失败",
						Toast.LENGTH_LONG).show();
			}
		}

		// 插入数据
		public void insert(SQLiteDatabase mDb, String table) {
			// One ContentValues object is reused for both inserts; each put replaces the previous
			// value for its key, so the second row carries only the second set.
			ContentValues values = new ContentValues();
			values.put("topic", "chu he");
			values.put("author", "li bai");
			values.put("topicIdMd5", "123");
			values.put("adddate", "2013-7-8");
			mDb.insert(table, null, values);

			values.put("topic", "SampleName");
			values.put("author", "Birthday:8-22");
			values.put("topicIdMd5", "1234");
			values.put("adddate", "2013-7-18");
			mDb.insert(table, null, values);
		}

		// 查询所有数据
		public void getAllData(String table) {
			Cursor c = mDb.rawQuery("select * from " + table, null);
			int k = 0;

			listData = new ArrayList<HashMap<String, Object>>();

			while (c.moveToNext()) {
				k += 1;
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("id", c.getString(0));
				map.put("topic", c.getString(1));
				// The author is stored bare but shown with a " - " prefix.
				map.put("author", " - " + c.getString(2));
				map.put("topicIdMd5", c.getString(3));
				map.put("adddate", c.getString(4));

				listData.add(map);

			}
			c.close();

			// An empty table makes the empty-state layout visible, the same rule getAllLeiBie
			// applies.
			if (k >= 1) {
				no_export_layout.setVisibility(View.GONE);
			} else {
				no_export_layout.setVisibility(View.VISIBLE);
			}

		}

		public boolean delete(SQLiteDatabase mDb, String table, int id) {
			boolean result = true;
			String whereClause = "id=?";
			String[] whereArgs = { String.valueOf(id) };
			try {
				// The number of rows removed is not read, so a missing id still returns true; only
				// an SQLException yields false.
				mDb.delete(table, whereClause, whereArgs);

			} catch (SQLException e) {
				Toast.makeText(getApplicationContext(), "删除数据库失败",
						Toast.LENGTH_LONG).show();
				result = false;
			}
			return result;
		}
	}

	public void backto() {
		finish();
		overridePendingTransition(R.anim.s_in_left, R.anim.s_out_right);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		cm.showLogs("KeyEvent.KEYCODE_BACK+4");
		cm.showLogs("keyCode+" + keyCode);
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			Intent data = new Intent();
			data.putExtra("bookname", "hi");
			// The caller receives code 20 with "bookname" before backto finishes the activity.
			setResult(20, data);

			backto();
		}
		// Every key, including back, is reported as unhandled; keys other than back are only
		// logged.
		return false;
	}
}
