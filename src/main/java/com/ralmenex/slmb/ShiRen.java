/*
 * Shows a list of poet names for one of three categories (唐诗, 宋词, 元曲), chosen with three buttons,
 * and hands the tapped name back to the calling activity. The text field selectShiCiChaoDai
 * carries the category from the button touch handlers into getAllShiren, which rebuilds listData
 * from the author arrays of CommonFunction; refreshShirenList then binds that list to the ListView
 * through a new SimpleAdapter. The inner DAO opens a SQLite favorites database on creation and
 * deletes rows by the "id" value of a list entry when a delete dialog is confirmed. onCreate must
 * build the DAO before the first refresh, and onDestroy closes the database it opened. A banner ad
 * is loaded into its own container at start-up.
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
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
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

public class ShiRen extends Activity {
	Context cc;
	CommonFunction cm; 
	SQLiteDatabaseDao dao ;
	ListView list;
	SQLiteDatabase mDb; 
	ArrayList<HashMap<String, Object>> listData;
	SimpleAdapter listItemAdapter;
	Button btn_tang;
	Button btn_song;
	Button btn_yuan;
	LinearLayout no_export_layout;
	/**
	 * Empty until a button is released; getAllShiren treats any other value than the three
	 * category strings as 唐诗 and stores that back here.
	 */
	String selectShiCiChaoDai="";
	/**
	 * Index into listData of the row the context-menu delete dialog removes; starts at 0.
	 */
	int longPressPos = 0;
	private BannerView bv; //广点通广告
	private RelativeLayout bannerContainer;
	
	/**
	 * Finds the ad container, makes a banner that refreshes every 30 seconds and attaches it
	 * before loadAD; the listener callbacks are empty, so a received ad or a failed request
	 * changes nothing else on screen.
	 */
	private void showBannerAD() {
		   bannerContainer = (RelativeLayout)this.findViewById(R.id.relativelayout_adv);
		    //设置广告条，输入appID和posID字段
		    bv = new BannerView(this, ADSize.BANNER, "YOUR_APP_ID", "YOUR_BANNER_POS_ID");
		    //设置广告轮播时间，单位为s
		    bv.setRefresh(30);
		    bv.setADListener(new AbstractBannerADListener() {
		      //广告加载成功时调用
		      @Override
		      public void onADReceiv() {
		      }
		      
		      //广告请求失败时调用
		      @Override
		      public void onNoAD(int arg0) {
		      }
		    });
		    //bv在初始化成功后，设置给广告容器
		    bannerContainer.addView(bv);
		    //调用广告条的loadAD()接口拉广告
		    bv.loadAD();
		 }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); 
    	setContentView(R.layout.shiren); 
    	cc= this; 
    	cm=new CommonFunction();
    	 // Reset so the first refresh falls into the default branch of getAllShiren and shows the
    	 // 唐诗 list.
    	 selectShiCiChaoDai="";
    	 no_export_layout = (LinearLayout)findViewById(R.id.no_export_layout);
    	 // Hidden at first; getAllData and getAllShiren show it again whenever their row count is
    	 // zero.
    	 no_export_layout.setVisibility(View.GONE);
    	 // The constructor opens favorite.db into mDb, creates the student table and fills
    	 // listData from it, so it must run before refreshShirenList and before any delete dialog
    	 // uses mDb.
    	 dao = new SQLiteDatabaseDao();   
    	 list = (ListView) findViewById(R.id.list_items);  
    	//广点通广告
     	bannerContainer = (RelativeLayout)this.findViewById(R.id.relativelayout_adv);
     	showBannerAD();
     	
    	btn_tang=(Button)findViewById(R.id.btn_tang);  
  		// ACTION_DOWN only darkens the button; ACTION_UP restores the colour, switches the
  		// category and rebuilds the list. Returning false leaves the touch to the button's own
  		// handling.
  		btn_tang.setOnTouchListener(new Button.OnTouchListener() {
  			@Override  
  	        public boolean onTouch(View v, MotionEvent event) {  
  	            switch (event.getAction()) {  
  	                case MotionEvent.ACTION_DOWN:  
  	                	btn_tang.setBackgroundColor(ShiRen.this.getResources()  
  							.getColor(R.color.pressed_button_down));  
  	                    break;  
  	                
  	                case MotionEvent.ACTION_UP:    
  	                	btn_tang.setBackgroundColor(ShiRen.this.getResources()  
								.getColor(R.color.pressed_button_up));  
  	                	selectShiCiChaoDai="唐诗";
  	                	refreshShirenList();
  	                	 
  	                    break;  
  	                  
  	                default:  
  	                    break;             
  	            }  
  	            return false;  
  	        } 
  	    });  
  		btn_song=(Button)findViewById(R.id.btn_song);  
  		// Same pattern as the 唐诗 button, but selects 宋词.
  		btn_song.setOnTouchListener(new Button.OnTouchListener() {
  			@Override  
  	        public boolean onTouch(View v, MotionEvent event) {  
  	            switch (event.getAction()) {  
  	                case MotionEvent.ACTION_DOWN:  
  	                	btn_song.setBackgroundColor(ShiRen.this.getResources()  
  							.getColor(R.color.pressed_button_down));  
  	                    break;  
  	                
  	                case MotionEvent.ACTION_UP:    
  	                	btn_song.setBackgroundColor(ShiRen.this.getResources()  
								.getColor(R.color.pressed_button_up));  
  	                	selectShiCiChaoDai="宋词";
  	                	refreshShirenList();
  	                
  	                	 
  	                    break;  
  	                  
  	                default:  
  	                    break;             
  	            }  
  	            return false;  
  	        } 
  	    });  
  		btn_yuan=(Button)findViewById(R.id.btn_yuan);  
  		// Same pattern as the 唐诗 button, but selects 元曲.
  		btn_yuan.setOnTouchListener(new Button.OnTouchListener() {
  			@Override  
  	        public boolean onTouch(View v, MotionEvent event) {  
  	            switch (event.getAction()) {  
  	                case MotionEvent.ACTION_DOWN:  
  	                	btn_yuan.setBackgroundColor(ShiRen.this.getResources()  
  							.getColor(R.color.pressed_button_down));  
  	                    break;  
  	                
  	                case MotionEvent.ACTION_UP:    
  	                	btn_yuan.setBackgroundColor(ShiRen.this.getResources()  
								.getColor(R.color.pressed_button_up));  
  	                	selectShiCiChaoDai="元曲";
  	                	refreshShirenList();
  	                	 
  	                    break;  
  	                  
  	                default:  
  	                    break;             
  	            }  
  	            return false;  
  	        } 
  	    });   
  		
    	 // Replaces the rows that the DAO constructor loaded with the 唐诗 author list.
    	 refreshShirenList();
     	 
		  // Offers a single menu item with id 1, which onContextItemSelected turns into the delete
		  // dialog.
		  list.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener(){

				public void onCreateContextMenu(ContextMenu menu, View v,
						ContextMenu.ContextMenuInfo menuInfo) {
					menu.setHeaderTitle("请选择");   
					menu.add(0, 1, 0, "取消收藏");
				}
	        	
	        }); 
			// Returning true marks every long press on a row as handled.
			list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view,
						int position, long id) {
					return true;
				}
	     });

			ImageButton buttonBack = (ImageButton) findViewById(R.id.buttonBack);
			// Leaves without calling setResult, so the caller gets the default canceled result,
			// unlike the back key in onKeyDown.
			buttonBack.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					backto();
				}
			});  
        
    } 
    /**
     * Rebuilds listData and binds it through a fresh adapter on each call, so any row removed by a
     * delete dialog comes back on the next refresh.
     */
    public void refreshShirenList() {
    	try{
    		// AdapterView rejects removeAllViews with UnsupportedOperationException; the empty
    		// catch lets the refresh go on.
    		list.removeAllViews();
    	}catch(Exception e){
    		
    	}
    	getAllShiren();
 		// The four keys map one to one, in order, to the four TextViews of R.layout.item; after
 		// getAllShiren the last two are empty strings.
 		listItemAdapter = new SimpleAdapter(this,listData,//数据源   
 		                R.layout.item,//ListItem的XML实现  
 		                //动态数组与ListItem对应的子项         
 		                new String[] { "topic","author","topicIdMd5","adddate"},   
 		                //ListItem的XML文件里面的TextView ID，与上面的列名一一对应  
 		                new int[] {R.id.topic,R.id.author,R.id.topicIdMd5,R.id.adddate} 
 		         );  
 		 
 		        //添加并且显示  
 		        list.setAdapter(listItemAdapter);
 		        list.setOnItemClickListener(listviewClickPress);
		  
    }
    
    /**
     * Rebuilds the list for the current category whatever the request and result codes are.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
		 
		refreshShirenList();
    	 
		cm.showLogs("requestCode"+requestCode);
		cm.showLogs("resultCode"+resultCode);
		if(resultCode==901){
			String c=data.getExtras().getString("leibie");
			cm.showLogs("c"+c);
			if(!c.equals("")){

			}
		}
		
	 
    	super.onActivityResult(requestCode, resultCode, data);
    } 
    /**
     * Picks the author array for the category and makes one row per name. Its "id" is the array
     * index, its "author" is a label such as "- 宋词作者", and its md5 and date fields are empty.
     * Example: 宋词 with three names gives ids 0, 1, 2.
     */
    public void getAllShiren(){
     int shirenCount = 0;
     if(selectShiCiChaoDai.equals("唐诗")){
    	 shirenCount = cm.shiAuthorTangArr.length;
     }else if(selectShiCiChaoDai.equals("宋词")){
    	 shirenCount = cm.shiAuthorSongArr.length;
     }else if(selectShiCiChaoDai.equals("元曲")){
    	 shirenCount = cm.shiAuthorYuanArr.length;
     }else{
    	 selectShiCiChaoDai="唐诗";
    	 shirenCount = cm.shiAuthorTangArr.length;
     }
     cm.showLogs("selectShiCiChaoDai:"+selectShiCiChaoDai);
     
     listData = new ArrayList<HashMap<String, Object>>();  
     // m ends equal to shirenCount, so the empty-state layout shows only when the chosen array has
     // no names.
     int m=0;
     for(int i=0;i<shirenCount;i++) {    
    	 m++;
    	 HashMap<String, Object> map = new HashMap<String, Object>();  
         map.put("id",i);  
         if(selectShiCiChaoDai.equals("唐诗")){
        	 map.put("topic",cm.shiAuthorTangArr[i]); 
         }else if(selectShiCiChaoDai.equals("宋词")){
        	 map.put("topic",cm.shiAuthorSongArr[i]); 
         }else if(selectShiCiChaoDai.equals("元曲")){
        	 map.put("topic",cm.shiAuthorYuanArr[i]); 
         }
          
         map.put("author", "- "+selectShiCiChaoDai+"作者"); 
         map.put("topicIdMd5",""); 
         map.put("adddate","");
         listData.add(map); 
     		 
      }
      if(m>=1){
    	  no_export_layout.setVisibility(View.GONE);
      }else{
    	  no_export_layout.setVisibility(View.VISIBLE);  
      } 

     
    }
    /**
     * Sends the tapped poet name to MainActivity as extra "shiren" with result code 2012, then
     * closes this screen with a slide animation.
     */
    AdapterView.OnItemClickListener listviewClickPress = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if(id>=0){
				// SimpleAdapter returns the position as the item id, so with no header rows this
				// index matches the tapped row in listData.
				int mListPos = (int) id;
				String topic_ = listData.get(mListPos).get("topic").toString(); 
	            cm.showLogs("topic_::"+topic_); 
	            Intent aintent = new Intent(ShiRen.this,MainActivity.class); 
	            aintent.putExtra("shiren",topic_);    				
				ShiRen.this.setResult(2012, aintent);
				ShiRen.this.finish(); 
				// Called after finish so the closing transition uses the slide animations.
				overridePendingTransition(R.anim.s_in_left,R.anim.s_out_right); 
			}
		}

    };
    /**
     * Builds the delete confirmation dialog while the context menu is being created, taking the
     * row from the menu info's position.
     */
    View.OnCreateContextMenuListener listviewLongPress= new View.OnCreateContextMenuListener() {
		public void onCreateContextMenu(ContextMenu menu, View v,
				 ContextMenu.ContextMenuInfo menuInfo) {
			final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		
			new AlertDialog.Builder(ShiRen.this).setTitle("提示")
    		.setIcon(android.R.drawable.ic_dialog_info).setMessage("要取消收藏这收诗么?")
    		.setPositiveButton("是",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) { 
							int mListPos = info.position; 
					    	// The value goes through toString so both the Integer ids from
					    	// getAllShiren and the String ids from getAllData parse.
					    	int id = Integer.valueOf(listData.get(mListPos).get("id").toString());
							// The list row is removed only when delete reports no SQLException; a
							// delete that matches no row still counts as success.
							if(dao.delete(mDb, "student",id)){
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
    /**
     * Item 1 opens the delete dialog and item 2 is consumed with no action; both return true, and
     * any other item goes to the superclass.
     */
    public boolean onContextItemSelected(MenuItem item){ 
 		   final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
 		      boolean flag = true;
 		      switch (item.getItemId()){
 		        case 1: 
 					new AlertDialog.Builder(this).setTitle("提示")
 		    		.setIcon(android.R.drawable.ic_dialog_info).setMessage("要取消收藏这收诗么?")
 		    		.setPositiveButton("是",
 							new DialogInterface.OnClickListener() {
 								public void onClick(DialogInterface dialog,
 										int which) { 
 									// Uses longPressPos instead of the menu info's position to
 									// pick the row.
 									int mListPos = longPressPos; 
 							    	int id = Integer.valueOf(listData.get(mListPos).get("id").toString());
 									if(dao.delete(mDb, "student",id)){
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
 		            break;
 		        case 2:
 		              break;
 		        default:
 		              flag = super.onContextItemSelected(item);
 		              break;
 		      }
 		      return flag;
 		   }
    /**
     * Closes the database when the activity goes, finished or made again; the dialogs and the DAO
     * must not touch mDb after this.
     */
    protected void onDestroy() {
    	super.onDestroy();
    	// The DAO and the dialogs share this connection, so no database call may follow this
    	// close.
    	mDb.close();
    }
    /**
     * Finishes and plays the reverse slide used by the item click path.
     */
    public void backto() {
		this.finish();
		overridePendingTransition(R.anim.s_in_left,R.anim.s_out_right);
	}

	/**
	 * The back key sets result 20 with a "bookname" extra and finishes. The method returns false
	 * for every key and never calls super, so other keys get no default handling here.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
          cm.showLogs("KeyEvent.KEYCODE_BACK+4");
          cm.showLogs("keyCode+"+keyCode);
          if(keyCode==KeyEvent.KEYCODE_BACK){
        	  Intent data=new Intent();
              data.putExtra("bookname","hi");
              this.setResult(20,data);
              backto();
          } 
	
          return false;
	
	}
	/**
	 * Inner DAO that shares mDb, listData and no_export_layout with the activity; its constructor
	 * assigns mDb as a side effect, and onDestroy() later closes it.
	 */
	class SQLiteDatabaseDao{
	 
		public SQLiteDatabaseDao() { 
			// Opens favorite.db under the app base directory, creating the file when it is absent,
			// and stores the handle in the activity's mDb field.
			mDb = ShiRen.this.openOrCreateDatabase (cm.getAppBaseDir()+"favorite.db", SQLiteDatabase.CREATE_IF_NECESSARY, null ); 
			createTable(mDb , "student"); 
			getAllData("student"); 
		}         
	   
	       /**
	        * "if not exists" keeps the rows already stored each time the activity is created; on
	        * SQLException only a toast is shown and mDb stays open.
	        */
	       public void createTable(SQLiteDatabase mDb , String table ) { 
	                try { 
	                     mDb .execSQL( "create table if not exists " +  
	                               table +       
	                               " (id integer primary key autoincrement, " +  
	                               "topic varchar (250) default null, " +  
	                               "author varchar(250) default null," +
	                               "topicIdMd5 varchar(250) default null," +
	                               "adddate datetime default null);" );  
	                } catch (SQLException e) { 
	                	
	                	Toast.makeText(getApplicationContext(), "数据表创建失败" ,    
		                           Toast. LENGTH_LONG ).show();
	                      
	                } 
	            }
	       /**
	        * Writes two fixed rows. The same ContentValues is reused, so every key is overwritten
	        * before the second insert.
	        */
	       public void insert(SQLiteDatabase mDb , String table ) { 
	                ContentValues values = new ContentValues();  
	                values.put( "topic", "chu he" );     
	                values.put( "author","li bai" );  
	                values.put( "topicIdMd5", "123" );   
	                values.put( "adddate","2013-7-8" ); 
	                mDb.insert(table, null, values );  
	                   
	                values.put( "topic", "ZhangSan" );  
	                values.put( "author", "Birthday:1-1" );
	                values.put( "topicIdMd5", "1234" );   
	                values.put( "adddate","2013-7-18" ); 
	                mDb.insert( table, null, values );  
	        } 

	       /**
	        * Loads every row of the table into listData; the id stays a string and author gets a "
	        * - " prefix. Any later refreshShirenList replaces this list with author names, so this
	        * data only lives until the first refresh.
	        */
	       public void getAllData(String table) { 
	                // Columns are then read by index 0 to 4, which relies on the column order id,
	                // topic, author, topicIdMd5, adddate set in createTable.
	                Cursor c =mDb.rawQuery("select * from "+table, null ); 
	                 listData = new ArrayList<HashMap<String, Object>>();
	                int kk=0;
	                while (c.moveToNext()){ 
	                	kk++;
	                	HashMap<String, Object> map = new HashMap<String, Object>();  
	                    map.put("id", c.getString(0));  
	                    map.put("topic", c.getString(1));  
	                    map.put("author", " - "+c.getString(2)); 
	                    map.put("topicIdMd5",c.getString(3)); 
	                    map.put("adddate",c.getString(4)); 
	                    listData.add(map); 
	                    
	                }
	                c.close();
	                if(kk>=1){
	              	  no_export_layout.setVisibility(View.GONE);
	                }else{
	              	  no_export_layout.setVisibility(View.VISIBLE);  
	                } 
	                
	        } 
	       /**
	        * Binds the id as a whereArgs parameter and returns false only when SQLException is
	        * thrown; the count of deleted rows is ignored.
	        */
	       public boolean delete(SQLiteDatabase mDb , String table ,int id) {  
	    	   boolean ret = true;
	                String whereClause = "id=?" ; 
	                String[] whereArgs = {String.valueOf(id)}; 
	                try{
	                	mDb.delete(table, whereClause, whereArgs);
	                }catch (SQLException e) {    
	                	Toast.makeText(ShiRen.this.getApplicationContext(), "删除数据库失败" , Toast.LENGTH_LONG).show();
	                	ret = false;
	                }
	                return ret;
	                
	        } 
	    }  
   
    
}
