/*
 * Shows the rows of the student table in favorite.db as a list, opens a detail screen when a row
 * is tapped, and deletes a row after a long press and a confirmation. Each SQLiteDatabaseDao that
 * is constructed reopens the database into the shared mDb and rebuilds listData, so refreshFavList
 * must build a dao before it wraps listData in a new SimpleAdapter. A long press stores the row
 * position in longPressPos and opens the context menu, and onContextItemSelected reads that stored
 * position when the user confirms. The connection in mDb stays open while the activity lives and
 * is closed in onDestroy.
 */
package com.ralmenex.slmb;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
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

public class MyFavActivity extends Activity {

	private BannerView bv;
	private RelativeLayout bannerContainer;
	SQLiteDatabase mDb;
	CommonFunction cm;
	LinearLayout no_export_layout;// 提示无收藏的布局
	ArrayList<HashMap<String, Object>> listData;
	ListView list;
	SimpleAdapter listItemAdapter;
	SQLiteDatabaseDao dao;
	/**
	 * Position of the row that was last long-pressed. It is stored here because the confirmation
	 * dialog reads it later, inside its own click callback.
	 */
	int longPressPos = 0;

	AdapterView.OnItemClickListener listviewClickPress = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// SimpleAdapter reports an item's position as its id, so id is used directly as an
			// index into listData. For example, a tap on the third row gives id 2, which reads
			// listData.get(2).
			if (id >= 0) {
				int _id = (int) id;
				HashMap<String, Object> map = listData.get(_id);
				String id_ = map.get("id").toString();
				String topicIdMd5_ = map.get("topicIdMd5").toString();
				cm.showLogs("topicIdMd5::" + topicIdMd5_);
				cm.showLogs("id_::" + id_);

				Intent intent = new Intent().setClass(MyFavActivity.this,
						FoodDetail.class);
				// The detail screen receives the row's topicIdMd5 as "md5id", an empty "shiName"
				// and "dt" set to "get".
				Bundle bundle = new Bundle();
				bundle.putString("md5id", topicIdMd5_);
				bundle.putString("shiName", "");
				bundle.putString("dt", "get");
				intent.putExtras(bundle);
				// The activity is started for a result, so onActivityResult runs on return and
				// re-reads the table.
				startActivityForResult(intent, 0);
				overridePendingTransition(R.anim.s_in_right, R.anim.s_out_left);
			}
		}
	};

	View.OnCreateContextMenuListener listviewLongPress = new View.OnCreateContextMenuListener() {
		@Override
		public void onCreateContextMenu(ContextMenu menu, View v,
				android.view.ContextMenu.ContextMenuInfo menuInfo) {
			final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
			new AlertDialog.Builder(MyFavActivity.this)
					.setTitle("提示")
					.setIcon(android.R.drawable.ic_dialog_info)
					.setMessage("要取消收藏这收诗么?")
					.setPositiveButton("是",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									int mListPos = info.position; // 下标
									int id = Integer.valueOf(listData
											.get(mListPos).get("id").toString());
									if (dao.delete(mDb, "student", id)) {
										listData.remove(mListPos);
										listItemAdapter.notifyDataSetChanged();
									}
								}
							}).setNegativeButton("否",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).show();

		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.fav);
		cm = new CommonFunction();
		// This view must be looked up before the dao below is built, because getAllData shows or
		// hides it.
		no_export_layout = (LinearLayout) findViewById(R.id.no_export_layout);
		no_export_layout.setVisibility(View.GONE);
		// The first dao opens the database and loads listData. refreshFavList then builds a second
		// dao, which closes this connection and reloads the list.
		dao = new SQLiteDatabaseDao();

		list = (ListView) findViewById(R.id.list_items);

		// ----广告-----
		bannerContainer = (RelativeLayout) this
				.findViewById(R.id.relativelayout_adv);
		this.showBannerAD();
		// ---------
		refreshFavList();

		list.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
			// 创建上下文菜单
			public void onCreateContextMenu(ContextMenu menu, View v,
					android.view.ContextMenu.ContextMenuInfo info) {
				menu.setHeaderTitle("请选择");// 设置菜单标题
				// The second argument, 1, is the item id that onContextItemSelected handles in
				// case 1.
				menu.add(0, 1, 0, "取消收藏");
			}
		});

		list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> ada, View view,
					int index, long longIndex) {
				longPressPos = index;// 下标
				cm.showLogs("long-posi:" + longPressPos);
				list.showContextMenu();
				// Returning true consumes the long press, so the same touch does not also fire
				// onItemClick.
				return true;
			}
		});

		ImageButton buttonBack = (ImageButton) this
				.findViewById(R.id.buttonBack);
		buttonBack.setOnClickListener(new ImageButton.OnClickListener() {

			@Override
			public void onClick(View v) {
				backto();
			}
		});

	}

	public void refreshFavList() {
		try {
			list.removeAllViews();
		} catch (Exception e) {
		}
		// This must run before the adapter is created, because the adapter keeps the listData
		// object that exists at construction time.
		dao = new SQLiteDatabaseDao();
		// Only these four keys are bound to row views. The "id" key is kept in each map for
		// deletes and is not displayed.
		listItemAdapter = new SimpleAdapter(this, listData, R.layout.item,
				new String[] { "topic", "author", "topicIdMd5", "adddate" },
				new int[] { R.id.topic, R.id.author, R.id.topicIdMd5, R.id.adddate });
		list.setAdapter(listItemAdapter);
		list.setOnItemClickListener(listviewClickPress);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The table is re-read on every return, whatever requestCode or resultCode is.
		refreshFavList(); // 刷新收藏列表。
		cm.showLogs("requestCode" + requestCode);
		cm.showLogs("resultCode" + resultCode);
		if (resultCode == 901) {
			String c = data.getExtras().getString("leibie");
			cm.showLogs("c" + c);
			if (c.equals("")) {
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// 获取当前选中列表项的上下文信息，如果用来判断是哪个列表项被选中
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		// menuInfo的position属性表示的是当前选中的列表项的位置
		switch (item.getItemId()) {
		case 1:// 此处的1对应前面menu.add方法的第二个参数，即自己设置的菜单的菜单id
			new AlertDialog.Builder(MyFavActivity.this)
					.setTitle("提示")
					.setIcon(android.R.drawable.ic_dialog_info)
					.setMessage("要取消收藏这收诗么?")
					.setPositiveButton("是",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// The position is read when "是" is pressed, not when the menu
									// opened. The table row id is looked up from that position,
									// and after a successful delete the same position is removed
									// from listData, so the adapter stays in step without another
									// query.
									int mListPos = longPressPos; // 下标
									int id = Integer.valueOf(listData
											.get(mListPos).get("id").toString());
									if (dao.delete(mDb, "student", id)) {
										listData.remove(mListPos);
										listItemAdapter.notifyDataSetChanged();
									}
								}
							}).setNegativeButton("否",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).show();
			return true;
		case 2:
			return true;
		default:
			// Any item id other than 1 or 2 is passed to the default Activity handling.
			return super.onContextItemSelected(item);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// mDb is the connection opened by the most recent dao.
		mDb.close();
	}

	public void backto() {
		finish();
		// The transition has to be set right after finish() so it applies to this close.
		overridePendingTransition(R.anim.s_in_left, R.anim.s_out_right);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		cm.showLogs("KeyEvent.KEYCODE_BACK+4");
		cm.showLogs("keyCode+" + keyCode);
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent data = new Intent();
			data.putExtra("bookname", "hi");
			// Result code 20 and the "bookname" extra are set before backto() finishes the
			// activity, so the caller receives them.
			setResult(20, data);
			backto();
		}
		return false;
	}

	class SQLiteDatabaseDao {
		public SQLiteDatabaseDao() {
			// Each new dao closes the earlier dao's connection, opens favorite.db, assigns it to
			// the activity's mDb, makes sure the table exists, and reloads listData from the
			// table. Building a dao is therefore how the list gets re-read.
			if (mDb != null) {
				mDb.close();
			}
			// The path is the string from getAppBaseDir joined directly with "favorite.db".
			// CREATE_IF_NECESSARY creates the file if it does not exist yet.
			mDb = openOrCreateDatabase(cm.getAppBaseDir() + "favorite.db",
					SQLiteDatabase.CREATE_IF_NECESSARY, null);

			createTable(mDb, "student");
			getAllData("student");
		}

		public void createTable(SQLiteDatabase mDb, String table) {
			try {
				// "if not exists" makes this call safe to repeat on every dao construction. If it
				// fails, a toast is shown and the constructor continues to getAllData.
				mDb.execSQL("create table if not exists "
								+ table
								+ " (id integer primary key autoincrement, topic varchar (250) default null, author varchar(250) default null,topicIdMd5 varchar(250) default null,adddate datetime default null);");
			} catch (SQLException e) {
				Toast.makeText(getApplicationContext(), "数据表创建失败",
						Toast.LENGTH_LONG).show();
			}
		}

		public void insert(SQLiteDatabase mDb, String table) {
			ContentValues values = new ContentValues();
			values.put("topic", "chu he");
			values.put("author", "li bai");
			values.put("topicIdMd5", "123");
			values.put("adddate", "2013-7-8");
			mDb.insert(table, null, values);
			// mDb.insert保存失败，返回-1，
			values.put("topic", "DemoUser");
			values.put("author", "Birthday:8-22");
			values.put("topicIdMd5", "1234");
			values.put("adddate", "2013-7-18");
			mDb.insert(table, null, values);
		}

		public void getAllData(String table) {
			Cursor c;
			// Rows are read with the highest id first, so the most recently inserted favorite
			// appears at the top.
			String sql = "select * from " + table + " order by id desc";

			c = mDb.rawQuery(sql, null);
			listData = new ArrayList<HashMap<String, Object>>();
			int k = 0;
			while (c.moveToNext()) {
				k++;
				HashMap<String, Object> map = new HashMap<String, Object>();
				// The columns are read by index, which relies on "select *" returning them in the
				// order of the create statement: id, topic, author, topicIdMd5, adddate.
				map.put("id", c.getString(0));
				map.put("topic", c.getString(1));
				// The author is stored for display with a dash prefix. For example, "li bai"
				// becomes " - li bai".
				map.put("author", " - " + c.getString(2));
				map.put("topicIdMd5", c.getString(3));
				map.put("adddate", c.getString(4));
				listData.add(map);
			}
			c.close();
			// k counts the rows that were read. With zero rows, the empty-favorites layout is
			// shown, and with one or more it is hidden.
			if (k >= 1) {
				no_export_layout.setVisibility(View.GONE);
			} else {
				no_export_layout.setVisibility(View.VISIBLE);
			}
		}

		public boolean delete(SQLiteDatabase mDb, String table, int id) {
			// The result stays true unless an SQLException is thrown, even when no row matches the
			// id.
			boolean result = true;
			String where = "id=?";
			String[] whereValue = { String.valueOf(id) };
			try {
				mDb.delete(table, where, whereValue);
			} catch (SQLException e) {
				Toast.makeText(getApplicationContext(), "删除数据库失败",
						Toast.LENGTH_LONG).show();
				result = false;
			}
			return result;
		}
	}

	private void showBannerAD() {
		bannerContainer = (RelativeLayout) this
				.findViewById(R.id.relativelayout_adv);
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
		// The banner view is added to its container first, and only then is the ad request made.
		bannerContainer.addView(bv);

		/**
		 * 发起拉取广告的请求
		 */
		bv.loadAD();

	}

}
