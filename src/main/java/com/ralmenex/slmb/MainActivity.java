/*
 * Shows one poem per page, fetched as JSON from a server, and lets the user page forward with a
 * left swipe, save the current poem to a local SQLite favourites table, and open the favourites or
 * about screens. Fetching runs on a worker thread that posts the parsed reply in a message.
 * handlerNormal handles that message on the UI thread, stores the reply in joShi, builds a new
 * scrolling page from the JSON fields, and appends it to the ViewFlipper. The success branch also
 * copies topic, author, id and date into the sc_* fields, which the favourites insert reads later,
 * so saving always refers to the last page that loaded. The discover, category and poet buttons
 * open those screens; a category or poet chosen there makes the next page.
 */
package com.ralmenex.slmb;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.Charset;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.ParseException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the gesture listener so swipes can drive paging, and the messaging SDK's event
 * handler so regToWx can pass the launch intent to it.
 */
public class MainActivity extends Activity implements GestureDetector.OnGestureListener,IWXAPIEventHandler,View.OnClickListener {
	
	/*****************通用设置*******************/
	public static final int CHECK_VERSION = 101;
	public static final int DO_VERSION = 102;
	public static final int DO_GET_GWW = 155;
	public static final int DO_GET_GWW_SUCCESS = 156;
	public static final int DO_GET_GWW_ERROR = 157;
	public static final int DO_GET_ADV = 190;
	/**
	 * Sent as a message when About is chosen, but handlerNormal has no case for it, so it falls
	 * through to default and does nothing.
	 */
	private final int ABOUT = Menu.FIRST + 602;
	public static final int HIDE_TIPS = 150;
	public static final int SHOW_TIP_REFRESH_SDCARD = 153;
	public static final int HIDE_TIP_REFRESH_SDCARD = 154;
	public static final int TIP_DANRU_CHU = 201;
	public static final int TIP_DANCHU = 202;
	public static final int TIP_DANRU = 203;
	private Activity aa;
	public String clickedTopicIdMd5="";
	public String leibie="";
	public String shiren="";
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    private Typeface tf;
    public static Context cc;
    public static String storyTitle = "";
    private IWXAPI api;
    public static String pppp = "";
    public static String storyTitle1 = "";
    public static String storyUrl = "";
    public static String storyUrlWeixin = "";
    public static String editTextCommentStr = "";
    public  static String wx_title="";
    public  static String wx_description="";
    public static String wx_text="";
    public String sc_topic="";
	public String sc_author="";
	public String sc_topicIdMd5="";
	public String sc_adddate="";
	public String kweixin="";
	private static  String CONSUMER_KEY = "";
	private static  String REDIRECT_URL = "";
	private static String APP_ID ="YOUR_WEIXIN_APP_ID" ;// 填应用AppId
	/**
	 * Used as a switch label in handlerNormal, which is allowed because it is a final int
	 * initialised with a constant; that branch reports the failure as DO_GET_GWW_ERROR does.
	 */
	public final int CONNECT_TIME_OUT=0x22;
	private int[] imageID = new int[] {R.drawable.ic_launcher,R.drawable.ic_launcher,R.drawable.ic_launcher};
	public Context context;
	private RelativeLayout bannerContainer;
	private ViewFlipper viewFlipper=null;
	private GestureDetector gestureDetector = null;
	private BannerView bv;
	private LinearLayout mLoadingLayout;
	private ImageButton shareMore = null;
	/**
	 * Holds the last JSON reply. The worker thread in doGetGww posts it with DO_GET_GWW_SUCCESS,
	 * and the handler stores it here on the UI thread.
	 */
	public JSONObject joInfos = null;
	public JSONObject joShi = null;
	/**
	 * Reassigned by every request thread from that request's client, so it only ever holds the
	 * most recent request's parameters.
	 */
	HttpParams httpParameters = null;
	/**
	 * Reset to false at the start of each request and set to true when that request times out.
	 */
	public boolean updateTptimeout = false;
	CommonFunction cm;
	SQLiteDatabase mDb;
	SQLiteDatabaseDao dao;
    /*
     * 触摸事件先交给手势识别，再继续分发
     */
@Override
public boolean dispatchTouchEvent(MotionEvent ev) {  
    // Every touch goes to the detector before the children see it, so a fling is detected even
    // when it starts on the ScrollView that fills each page; the detector's return value is
    // ignored here.
    gestureDetector.onTouchEvent(ev);    
               return super.dispatchTouchEvent(ev); 
}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{  
		// Holding Back sends repeated key events: the first has repeat count 0 and only shows a
		// toast, and the next one (count 1) finishes the activity.
		cm.showLogs("-event.getRepeatCount()"+event.getRepeatCount());

			if((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() >= 1)
			{  
				cm.printLog("-", "exit");
				cm.printLog("-", "exit");
				finish();
			}else if((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 1) {
				cm.printLog("-", "exit");
				cm.printLog("-", "exit");
			finish();
			
			}else
		 	     if(keyCode == KeyEvent.KEYCODE_BACK) {
				cm.showToast("长按可退出", context, "short");
			}
			// Returns false on every path, whichever branch ran.
			return false;

	}  
	
	/*
	 * 创建设置钮
	 */
	@Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
		// Adds a single item, with id Menu.FIRST, which onOptionsItemSelected looks for.
		menu.add(0, Menu.FIRST, 1, "关于");
        return super.onCreateOptionsMenu(menu);
    }

	 /*
	  * 创建按钮的消息响应
	  */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId()==Menu.FIRST)
        {//关于
        	// This message only reaches the default branch of the handler; the actual work is
        	// starting the About activity below, with request code 0 and a slide-up transition.
        	throwMessage("handlerNormal",ABOUT);
        	Intent  intent1  =  new  Intent();
        	intent1.setClass(MainActivity. this , About. class );
        	this .startActivityForResult(intent1, 0);
        	overridePendingTransition(R.anim. push_up_in , R.anim. push_up_out );

        }else if (item.getItemId()==19999){}

        return true;
    }

	/*
	 * activity返回的消息处理
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("resultCode:"+resultCode);
        // Result code 20 carries a "bookname" extra, which is only printed. Result code 21 carries
        // the id of a poem chosen elsewhere, 2011 a category from ShiCiLeiBie and 2012 a poet from
        // ShiRen: each is stored and a fetch is queued, and doGetGww sends it once. getExtras is
        // only called for these codes, so other codes never touch data.
        if (20 == resultCode){
            Bundle extras = data.getExtras();
            String bookname = extras.getString("bookname");
            System.out.println("book:"+bookname);
        }else if (21 == resultCode){
            Bundle extras = data.getExtras();
            this.clickedTopicIdMd5 = extras.getString("clickedTopicIdMd5");
            System.out.println("clickedTopicIdMd5:"+clickedTopicIdMd5);
            throwMessage("handlerNormal", DO_GET_GWW);
        }else if (2011 == resultCode){
            this.leibie = data.getExtras().getString("leibie");
            throwMessage("handlerNormal", DO_GET_GWW);
        }else if (2012 == resultCode){
            this.shiren = data.getExtras().getString("shiren");
            throwMessage("handlerNormal", DO_GET_GWW);
        }
    }

	/**
	 * Created as a field while the activity is being constructed, so it is bound to the UI
	 * thread's looper; all view changes in this class go through it.
	 */
	public Handler handlerNormal = new Handler()
	  {
	    @Override
	    public void handleMessage(Message msg)
	    {
		     switch(msg.what) 
		     {		
		     case DO_GET_GWW:
		    	 // Shows the loading overlay before the request starts. The success and error
		    	 // branches hide it again.
		    	 mLoadingLayout.setVisibility(View.VISIBLE);
		    	 doGetGww();
			    break;
		     case DO_GET_GWW_SUCCESS:
		    	 mLoadingLayout.setVisibility(View.GONE);
		    	 joShi = (JSONObject) msg.obj;
		    	 try {
		    		    	// Every key read here (topicColor, topic, author, md5id, adddate,
		    		    	// content, yicontent) must be present. A missing key throws
		    		    	// JSONException, which is caught at the end, so no page is added and
		    		    	// the sc_* fields may be only partly updated.
		    		    	String topicColor = joShi.getString("topicColor");
					    		kweixin = joShi.getString("topic")+" by "+joShi.getString("author")+"  ";
					    		// Share text and page links are built from the poem's md5id;
					    		// shareTosns reads editTextCommentStr and storyUrl.
					    		editTextCommentStr = joShi.getString("topic")+" by "+joShi.getString("author")+"  ";
					    		storyUrl ="http://www.verse.example/shici/shiciShow.php?from=normal&id="+joShi.getString("md5id");
					    		storyUrlWeixin = "http://www.verse.example/shici/shiciShow.php?from=mobile&id="+joShi.getString("md5id");
					    		kweixin += storyUrlWeixin +" 鼓舞我-寻找鼓舞我们人生前进的那些话! ";
					           	ScrollView scrollView = new ScrollView(context); 
					    		RelativeLayout rootLayout = new   RelativeLayout(context);
					    		 RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 
					    				 LinearLayout.LayoutParams.FILL_PARENT);
					    	      rootLayout.setLayoutParams(params);
					    	      rootLayout.setGravity(Gravity.CENTER);
							      LinearLayout contentLayout = new LinearLayout(context); 
							      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
							      contentLayout.setLayoutParams(layoutParams);
					    	      contentLayout.setOrientation(LinearLayout.VERTICAL);
					    	      contentLayout.setPadding(10,50, 10 , 10);
					    	      RelativeLayout.LayoutParams bbllparams = new   RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 
					    	    		    		100);

											Button bbSplit = new  Button(context);
											bbSplit.setText(" ");
											bbSplit.setBackgroundColor(0xfafafa);
											bbSplit.setClickable(false);

											bbSplit.setLayoutParams(bbllparams);	
											
											Button bbSplit1 = new  Button(context);
											bbSplit1.setText(" ");
											bbSplit1.setBackgroundColor(0xfafafa);
											bbSplit1.setClickable(false);
					    	     
											// Snapshot of the shown poem for the favourites
											// insert. These fields are overwritten each time a
											// page loads.
											sc_topic = joShi.getString("topic");
											sc_author = joShi.getString("author");
											sc_topicIdMd5 = joShi.getString("md5id");
											sc_adddate = joShi.getString("adddate");
											
											Button bbAuthor = new  Button(context);
											bbAuthor.setText(" - "+joShi.getString("author"));
											bbAuthor.setTypeface(Typeface.MONOSPACE,Typeface.ITALIC);
	
							Button bbTopic = new  Button(context);
							bbTopic.setText(joShi.getString("topic"));
							    // Each text block is the screen width minus 50 pixels, so on a
							    // 1080-pixel-wide screen it is 1030 pixels wide. The same params
							    // object is reused for every block below.
							    int w = getResources().getDisplayMetrics().widthPixels;
							    RelativeLayout.LayoutParams llparams = new   RelativeLayout.LayoutParams(w-50, LinearLayout.LayoutParams.WRAP_CONTENT);
							    llparams.addRule(RelativeLayout.CENTER_IN_PARENT);
							    bbTopic.setLayoutParams(llparams);
								bbTopic.setTextSize(28);
								bbTopic.setGravity(Gravity.LEFT);
								bbTopic.setTypeface(Typeface.SANS_SERIF);
								bbTopic.setTextColor(0xff999999);
								try{
									// Color.parseColor throws on text it cannot parse, for example
									// an empty value, so the catch falls back to a fixed grey.
									bbTopic.setTextColor(Color.parseColor(topicColor));
								}catch(Exception e){
									bbTopic.setTextColor(0xff9d9d9d);
								}
								bbTopic.setBackgroundColor(0xfafafa);
								bbTopic.setClickable(false);
								
	
								bbAuthor.setTextSize(18);
								bbAuthor.setLayoutParams(llparams);	
								bbAuthor.setGravity(Gravity.LEFT);
								bbAuthor.setBackgroundColor(0xfafafa);
								bbAuthor.setClickable(false);
								try{
									bbAuthor.setTextColor(Color.parseColor(topicColor));
								}catch(Exception e){
									bbAuthor.setTextColor(0xff9d9d9d);
								}
								
							Button bbShici = new  Button(context);
							bbShici.setText(joShi.getString("content"));
							bbShici.setTypeface(Typeface.MONOSPACE,Typeface.NORMAL);
							bbShici.setTextSize(18);
							bbShici.setLayoutParams(llparams);	
							bbShici.setGravity(Gravity.LEFT);
							bbShici.setBackgroundColor(0xfafafa);	
							bbShici.setClickable(false);
							bbShici.setLineSpacing(12, 1.0f);
							try{
								bbShici.setTextColor(Color.parseColor(topicColor));
							}catch(Exception e){
								bbShici.setTextColor(0xff9d9d9d);
							}

							Button bbYicontent_tip = new  Button(context);
							bbYicontent_tip.setText("译文");
							bbYicontent_tip.setTypeface(Typeface.MONOSPACE,Typeface.NORMAL);
							bbYicontent_tip.setTextSize(28);
							bbYicontent_tip.setLayoutParams(llparams);	
							bbYicontent_tip.setGravity(Gravity.LEFT);
							bbYicontent_tip.setBackgroundColor(0xfafafa);
							bbYicontent_tip.setClickable(false);
							bbYicontent_tip.setTextColor(0xff9d9d9d);
			        	    
					
							Button bbYicontent = new  Button(context);
							bbYicontent.setText(joShi.getString("yicontent"));
							bbYicontent.setTypeface(Typeface.MONOSPACE,Typeface.NORMAL);
							bbYicontent.setTextSize(18);
							bbYicontent.setLayoutParams(llparams);	
							bbYicontent.setGravity(Gravity.LEFT);
							bbYicontent.setBackgroundColor(0xfafafa);
							bbYicontent.setClickable(false);
							bbYicontent.setLineSpacing(12, 1.0f);
							try{
								bbYicontent.setTextColor(Color.parseColor(topicColor));
							}catch(Exception e){
								bbYicontent.setTextColor(0xff9d9d9d);
							}
							
 						      // Order of children gives the page layout: spacer, title, author,
 						      // poem text, translation heading, translation, spacer.
 						      contentLayout.addView(bbSplit1);
 						      contentLayout.addView(bbTopic);
 						      contentLayout.addView(bbAuthor);
 						      contentLayout.addView(bbShici);
 						      contentLayout.addView(bbYicontent_tip);
 						      contentLayout.addView(bbYicontent);
 						      contentLayout.addView(bbSplit);
 						     
 						      
			  	            	  contentLayout.setBackgroundColor(0xfff3f3f3);
			  	            	  rootLayout.setBackgroundColor(0xfff3f3f3);
 						      rootLayout.addView(contentLayout);
 						      scrollView.addView(rootLayout);
 						      // Each successful load appends a new page and moves to it. Earlier
 						      // pages stay in the flipper as children, and a right swipe never
 						      // calls showPrevious.
 						      viewFlipper.addView(scrollView);
 						      viewFlipper.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.push_left_in));
						      viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.push_left_out));
						      viewFlipper.showNext();
		    } catch (JSONException e1) {
				e1.printStackTrace();
			}
	        
			    break;
		     case CONNECT_TIME_OUT:
		    	 throwMessage("handlerNormal", DO_GET_GWW_ERROR);
					  break;
		     case DO_GET_ADV:
		    	 // 展示广告条
		    	 showBannerAD();
		    	 break;
		     case DO_GET_GWW_ERROR:
		    	 // Shown when the request fails, the status is not 200, or the reply body cannot
		    	 // be decoded or parsed.
		    	 mLoadingLayout.setVisibility(View.GONE);
		    	 cm.showToast("网络可能不通哦", context, "long");
		    	 break;
		     default:
		    	 break;
		}
	    
	    }
	    
	  };

	/**
	 * Only the name "handlerNormal" is recognised; any other name, or any exception while sending,
	 * is silently ignored. The message is queued, so its handling always runs later on the UI
	 * thread, never inside the caller.
	 */
	public void throwMessage(String whichHandler,int caseI) 
	  {
		  if(whichHandler.equals("handlerNormal")) {
		  try{
			  cm.printLog("postanwser22","");
			  Message message = new Message();
			  message.what = caseI;
			  handlerNormal.sendMessage(message);
		  }catch(Exception e){
		  }
		  }
	  }
	/*
	 * 激活应用 
	 */
	protected void onResume() {
		super.onResume();
		// Forwards lifecycle to the analytics agent so it can time sessions; onPause below is its
		// required counterpart.
		MobclickAgent.onResume(this);
	}
	
	/*
	 * 停止应用 
	 */
	@Override
	public void onPause(){
		super.onPause();
	   MobclickAgent.onPause(this);
	}
	/*
	 * 广告条
	 */
	private void showBannerAD() {
		// Finds the container again on each call, then adds a new banner to it.
		bannerContainer = (RelativeLayout) this.findViewById(R.id.relativelayout_adv);
		// 设置广告条的宽高
		bv = new BannerView(this, ADSize.BANNER, "YOUR_GDT_APP_ID", "YOUR_GDT_BANNER_POS_ID");
		// 广告条每30秒刷新一次
		bv.setRefresh(30);
		// Both callbacks are empty, so a failed ad load leaves the container as it is.
		bv.setADListener(new AbstractBannerADListener() {

		    @Override
		    public void onNoAD(int arg0) {
		    }

		    @Override
		    public void onADReceiv() {
		    }
		});
		bannerContainer.addView(bv);
		bv.loadAD();
	}
	@Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        // 向错误分析平台发送log信息
        try{
        	// Exceptions from error reporting are caught here so that startup carries on.
        	MobclickAgent.onError(this);
        }catch(Exception e){
        	e.printStackTrace();
        }
		// 调试模式
		MobclickAgent.setDebugMode(false);
		// session 控制
        MobclickAgent.setSessionContinueMillis( 1000*60);
        setContentView(R.layout.main);
		context = this;
		cc=this;
		// cm must exist before the first throwMessage call, because throwMessage logs through it.
		cm = new CommonFunction();
		bannerContainer = (RelativeLayout) this.findViewById(R.id.relativelayout_adv);
		tf = Typeface.createFromAsset(getAssets(), "fonts/wdfs.ttf");
		mLoadingLayout = (LinearLayout) findViewById(R.id.fullscreen_loading_indicator);
		viewFlipper = (ViewFlipper) findViewById(R.id.viewflipper);
		gestureDetector = new GestureDetector(this);
		// Both messages are only queued, so they run after onCreate returns. By then the views
		// used by the handler have been found, because they are looked up above.
		throwMessage("handlerNormal", DO_GET_GWW);   
		throwMessage("handlerNormal", DO_GET_ADV);  

		
	    // APP_ID has to be set before regToWx, which registers with it.
	    APP_ID = cm.getWeiXinAppid();  
	    regToWx();   
		CONSUMER_KEY = cm.getWeiboAppKey(); 
		REDIRECT_URL = cm.getWeiboREDIRECT_URL();
		aa = this;
		final ImageButton btnShare = (ImageButton)findViewById(R.id.btn_share);
		btnShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareTosns(v);
			}
		});
		
		final ImageButton btn_add_fav = (ImageButton)findViewById(R.id.btn_add_fav);
		btn_add_fav.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Saves what the sc_* fields hold. They are filled only by a successful page
				// load, so before any page loads there is nothing to save.
				if (!sc_topicIdMd5.equals("")) {
					addToFavDb();
				}
			}
			
		});
		final ImageButton btn_more = (ImageButton)findViewById(R.id.btn_more);
		btn_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent  intent1  =  new  Intent();
	        	intent1.setClass(MainActivity. this , MyFavActivity. class );
	        	MainActivity. this .startActivityForResult(intent1, 0);
			}
		});
		findViewById(R.id.btn_faxian).setOnClickListener(this);
		findViewById(R.id.btn_leibie).setOnClickListener(this);
		findViewById(R.id.btn_shiren).setOnClickListener(this);
    }
	
	public void addToFavDb(){
		// All the work happens in the constructor. Each call opens the database again, assigns
		// the shared mDb field, and closes it once the poem is saved.
		dao = new SQLiteDatabaseDao();
	}
	 
	/**
	 * An inner class because it uses the activity's openOrCreateDatabase, context, cm and sc_*
	 * fields.
	 */
	class SQLiteDatabaseDao 
	{ 
		public SQLiteDatabaseDao() 
		{ 
			 // The database file is created on first use. The table is then made if absent before
			 // the insert, and that order is needed because insert queries the table first.
			 mDb = openOrCreateDatabase(cm.getAppBaseDir() + "favorite.db", SQLiteDatabase.CREATE_IF_NECESSARY, null); 
			 createTable(mDb,"student");
			 insert(mDb,"student");
			 mDb.close();
		} 

		public void createTable(SQLiteDatabase mDb,String table) 
		{ 
			try{ 
				// "if not exists" lets this run on every save without failing once the table is
				// there.
				mDb.execSQL("create table if not exists "+table+" (" +
						"id integer primary key autoincrement, " +
						"topic varchar (250) default null, " +
						"author varchar(250) default null," +
								"topicIdMd5 varchar(250) default null," +
										"adddate datetime default null" +
										");");
			}catch(SQLException e){ 
				Toast.makeText(getApplicationContext(), "数据表创建失败", Toast.LENGTH_LONG).show(); 
			} 
		} 

		public void insert(SQLiteDatabase mDb,String table) 
		{ 
			// Duplicate check is by topicIdMd5 alone, so the same poem is stored at most once
			// however many times it is saved.
			String sql_user="select * from "+table+" where topicIdMd5=?"; 
			Cursor c_user=mDb.rawQuery(sql_user, new String[]{sc_topicIdMd5}); 
			//统计已收藏的匹配行数 
			int count=0; 
			// Counts the matching rows by stepping through the cursor; any count of 1 or more
			// means the poem is already saved and nothing is inserted.
			while(c_user.moveToNext())
			{ 
				count ++;
			} 
			c_user.close();
			if (count >= 1){
				cm.showToast("这首诗已经收藏过了呢", context, "SHORT");
			}else{
				ContentValues values = new ContentValues(); 
				values.put("topic", sc_topic); 
				values.put("author", sc_author); 
				values.put("topicIdMd5", sc_topicIdMd5); 
				values.put("adddate", sc_adddate);
				// Only the four poem fields are written; id is filled by autoincrement.
				mDb.insert(table, null, values); 
				cm.showToast("诗词收藏成功！", context, "SHORT");
			}

		} 
	} 
	
    /*
     * 分享到社交网站
     * @param v
     */
    public void shareTosns(View v){
	  MobclickAgent.onEvent(cc, "shareToSns");
  	  // Both strings start as the "" literal and are replaced with newly built strings only by the
  	  // success handler. Until a page has loaded, this branch is skipped and the toast is shown.
  	  if (editTextCommentStr != "" && storyUrl != ""){
  		  System.out.println("------f32---f--" + editTextCommentStr );
  		  String s = "";
  		  if (editTextCommentStr.equals("")){
  			 s = storyTitle + storyTitle1 + storyUrl;
  		  }else{
  			 s = editTextCommentStr + storyUrl;
  			 cm.showLogs("addComment");
  		  }
  		String k=editTextCommentStr + storyUrl;
    	// The share text is the poem text, then the page link, then fixed tags; it is written to
    	// the log.
    	k=k+ " #正能量##鼓舞我#寻找鼓舞我们人生前进的那些话! @sampleuser";
	      cm.showLogs("k"+k);
  	  }else{
  		cm.showToast("好像没有可分享的呢，看下一篇试试...", cc, "short");
  	  }
    
  }
    public void doGetGww(){
		Runnable threadSend = new Runnable() 
	    {
	        public void run() 
	        {
		        // Server endpoint for fetching a poem; the server decides which poem to return
		        // from the fields posted below.
		        String targetURL = "http://www.verse.example/slmb/"+"/shici/shici.php";
		        cm.showLog(targetURL);
		        DefaultHttpClient httpclient = new DefaultHttpClient();   
		        httpParameters = httpclient.getParams();
		        // Set the timeout in milliseconds until a connection is established.
		        HttpConnectionParams.setConnectionTimeout(httpParameters,20000);	
		        httpclient.setParams(httpParameters);
		        HttpPost httppost = new HttpPost(targetURL);
		        // http post传参数设置 key的一定好对应
		        MultipartEntity reqEntity = new MultipartEntity();   
		        try {   
		        	reqEntity.addPart("from", new StringBody("fromMoAndroid"));  
		            reqEntity.addPart("dt", new StringBody("get"));  
		            // An id, category or poet chosen in another screen is sent once and then
		            // cleared, so the next swipe asks for a poem without it. Category and poet
		            // names go as UTF-8.
		            if (!clickedTopicIdMd5.equals("")){
		            	reqEntity.addPart("clickedTopicIdMd5", new StringBody(clickedTopicIdMd5));  
		            	clickedTopicIdMd5 = "";
		            }
		            if (!leibie.equals("")){
		            	reqEntity.addPart("leibie", new StringBody(leibie, Charset.forName("UTF-8")));
		            	leibie = "";
		            }
		            if (!shiren.equals("")){
		            	reqEntity.addPart("shiren", new StringBody(shiren, Charset.forName("UTF-8")));
		            	shiren = "";
		            }
		        } catch (Exception e2) {
					e2.printStackTrace();
				}  
		        
		        httppost.setEntity(reqEntity);
		        try {
		        	updateTptimeout = false;
					HttpResponse response = httpclient.execute(httppost);
					  // Only a 200 reply is parsed; any other status posts DO_GET_GWW_ERROR.
					  if (HttpStatus.SC_OK == response.getStatusLine()  
					            .getStatusCode()) {  		
					        HttpEntity entity = response.getEntity();  
					        if (entity != null) {  
					        	try{

					        		cm.printLog("5555555555555555555555555", "camero");
					        		cm.printLog("4444444444444444444444444", "camero");
					        		cm.printLog("4444444444444444444444444", "camero");
					        		cm.printLog("4444444444444444444444444", "camero");
					        		
					        		cm.printLog("4444444444444444444444444", "camero");
					        		String reply = EntityUtils.toString(entity);
					        		// The whole body is URL-decoded before JSON parsing, so
					        		// %-escapes become characters and "+" becomes a space, for
					        		// example "a+b%21" becomes "a b!".
					        		reply=URLDecoder.decode(reply, "utf-8");
					        		JSONObject json = new JSONObject(reply);
					        		// Sent with the message, so each page shows its own reply.
					        		handlerNormal.obtainMessage(DO_GET_GWW_SUCCESS, json).sendToTarget();
					        	} catch (ParseException e) {
									e.printStackTrace();
									throwMessage("handlerNormal", DO_GET_GWW_ERROR);
								}catch (Exception e) {
									e.printStackTrace();
									throwMessage("handlerNormal", DO_GET_GWW_ERROR);
								}
					        }  
					        if (entity != null) {  
					            try {
									// Reads the rest of the body so the client can release the
									// connection; this runs whether parsing succeeded or not.
									entity.consumeContent();
								} catch (IOException e) {
									e.printStackTrace();
								}  
					        }  
					   } else {
						   throwMessage("handlerNormal", DO_GET_GWW_ERROR);
					   }
					  
		        }catch (org.apache.http.conn.ConnectTimeoutException e) { //捕获异常        
		        	e.printStackTrace();
		        	updateTptimeout = true;
		        	cm.printLog("-" , "updateTptimeout1");
		        	throwMessage("handlerNormal",CONNECT_TIME_OUT);
		        }catch (java.net.SocketTimeoutException e) { //捕获异常
					e.printStackTrace();
					updateTptimeout = true;
					cm.printLog("-" , "updateTptimeout");
					throwMessage("handlerNormal",CONNECT_TIME_OUT);
				}catch(Exception e1) {
					e1.printStackTrace();
					throwMessage("handlerNormal", DO_GET_GWW_ERROR);
				} finally {
					httpclient.getConnectionManager().shutdown();
				}
	        }
	     };
    	  // Each call starts a new thread with its own client, so fast swipes can have several
    	  // requests in flight, and pages are added in the order their replies arrive.
    	  new Thread(threadSend).start();
	}
	  /*
	   * btn_faxian, btn_leibie and btn_shiren open their screens, whose choice comes back in
	   * onActivityResult.
	   */
	  public void onClick(View v) {
		  Class<?> screen = v.getId() == R.id.btn_faxian ? FaXian.class
				  : v.getId() == R.id.btn_leibie ? ShiCiLeiBie.class : ShiRen.class;
		  startActivityForResult(new Intent(this, screen), 0);
	  }

	public void onReq(BaseReq paramBaseReq) {
		
	}


	public void onResp(BaseResp paramBaseResp) {
		
	}
	
	/*
	 * 注册微信
	 */
	private void regToWx() {  
        // 通过WXAPIFactory工厂，获取IWXAPI的实例  
        api = WXAPIFactory.createWXAPI(this, this.APP_ID,true);  
        // 将应用的appId注册到微信  
        api.registerApp(this.APP_ID);  
  
        // Passes the intent that started this activity to the SDK, which calls back onReq or
        // onResp on this object; both are empty.
        api.handleIntent(getIntent(), this);  
    } 
    
    
    /*
     * 手势开始
     */
	@Override
	public boolean onDown(MotionEvent arg0) {
		return false;
	}
	
	/*
	 * 手势结束
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY) {
		// A horizontal move of more than 120 pixels counts as a swipe. For example, a start x of
		// 400 and an end x of 250 gives 150, a left swipe that loads the next poem. A move from
		// 250 to 400 gives -150, which is only logged.
		if (e1.getX() - e2.getX() > 120) {  
            // 当手指向左边滑的时候  
			MobclickAgent.onEvent(context, "nextGww");
			throwMessage("handlerNormal", DO_GET_GWW);
			 cm.showLog("next");
        }else  
            if (e1.getX() - e2.getX() < -120) {  
                // 如果手指向右边滑  
    			MobclickAgent.onEvent(context, "preGww");
    			cm.showLog("pre");
            } 
		// Returns true for every fling, including short ones that matched neither branch.
		return true;
	}
	
	/*
	 * 手势中
	 */

	@Override
	public void onLongPress(MotionEvent arg0) {
		
	}



	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent arg0) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		return false;
	}
  
	public boolean onTouchEvent(MotionEvent event){  
	    // Gets only the touches that no child view consumed; dispatchTouchEvent has already passed
	    // every touch to the same detector.
	    return gestureDetector.onTouchEvent(event);  
	}  
	
}
