/*
 * Runs a splash screen that prepares a local SQLite database and then moves on to MainActivity,
 * with optional registration, login and number-fetch requests to a remote service. onCreate
 * compares a version marker file with 14 and, when the marker is missing or older, copies the
 * bundled database resource over the database path and opens it into the static db/dbb fields. A
 * background thread then waits one second and posts TO_MAIN_FACE. Each network action runs a
 * multipart HTTP POST on its own worker thread. It reports outcomes as integer codes through
 * throwMessage to handlerNormal, which shows toasts, saves credentials or starts the next screen.
 */
package com.ralmenex.slmb;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.SocketTimeoutException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.ParseException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class SplashFace extends Activity {
	private static final int PICK_FROM_CAMERA = 1;
	private static final int CROP_FROM_CAMERA = 2;
	private static final int PICK_FROM_FILE = 3;
	private Context context;	
	Resources res; 
	private Uri mImageCaptureUri;
	private Uri mImageCaptureUri_;
	private ImageButton ibNew = null;
	private ImageButton ibAll = null;
	private ImageButton ibPhotoOne = null;
	private ImageButton ibQuickPhoto = null;
	private ImageButton ibPhoneNote = null;
	private ImageButton ibSetting = null;	 
	
	/**
	 * Set to true by the splash thread in onCreate before its one-second wait; once true,
	 * showRegLogin leaves the login panels hidden.
	 */
	public boolean hidelogin=false;
	
	/**
	 * Filled by the worker in doGetAan from the "aan" field of the reply and shown by showAan when
	 * GET_AAN_SUCCESS arrives.
	 */
	private String aans="";
	 
	
	
	/**
	 * Set to 1 by a request thread once the server answers with HTTP 200, so the catch blocks can
	 * tell a failed connection (0) from an unreadable answer (1).
	 */
	int responsei = 0;
	/**
	 * Two-step flag for doReg: 0 means the password confirmation dialog must still be shown, and
	 * non-zero means the user confirmed and the request should be sent.
	 */
	int goon = 0;
	/**
	 * Shared by all request threads; each one overwrites it with its own client's parameters
	 * before setting the timeout.
	 */
	HttpParams httpParameters = null;
	EditText username, pwd;
	/**
	 * Helper used for toasts, logging, the loading dialog, stored credentials and the database and
	 * version-file paths.
	 */
	CommonFunction cm;
	public String usernamess = "";
	public String pwdss = "";
	public static String uus="";
	public static String pps="";

	public final int NOTE_SAVE = 11;
	
	/**
	 * Login and registration outcome codes are distinct numbers so both can share handlerNormal's
	 * switch.
	 */
	private final int USER_LOGIN_SUCCESS = 21;
	private final int USER_LOGIN_FAIL = 31;
	
	private final int USER_REG_SUCCESS = 211;
	private final int USER_REG_FAIL = 311;
	
	public final int CONNECT_TIME_OUT = 34;
	public final int USER_NAME_DUPLICATE = 35;
	public final int USER_PWD_ERROR = 36;
	public final int TO_MAIN_FACE = 37;
	public final int CONNECTING_FAIL = 38;
	
	/**
	 * Reset to false before each request and set to true when the connection or socket times out.
	 */
	public boolean updateTptimeout = false; 
	
	public final int GET_AAN = 39;
	public final int GET_AAN_SUCCESS = 40;
	
	 public final int SHOW_LOGIN = 41;
	
	/**
	 * Static so the open database is reachable from other screens by class name; onCreate assigns
	 * them only when it has just copied the database, and the back key closes and clears them.
	 */
	public static DBHelper db = null;
	public static SQLiteDatabase dbb = null;
	
	
	/**
	 * Built with the no-argument Handler constructor, so messages run on the thread that creates
	 * the activity; worker threads use it through throwMessage to reach UI code such as toasts,
	 * dialogs and view updates.
	 */
	public Handler handlerNormal = new Handler() {		
		@Override
		public void handleMessage(Message m) {
			switch(m.what) {
			// Messages with what 1 and 2 start registration and login; they are not posted by any
			// code in this class.
			case 1:
				// registration requested
				doReg();
				break;
			case 2:
				// login requested
				doLogin();
				break;
			case USER_LOGIN_SUCCESS:
				cm.showToast(
						"登录成功",
						context, "short");	
				// A successful login also gets TO_MAIN_FACE from the worker, so the entered
				// credentials are stored before the main screen opens.
				saveUPtoFile();
				break;
			case USER_LOGIN_FAIL:
				cm.showToast(
						"用户名密码不符",
						context, "short");				
				break;
				
			case USER_REG_SUCCESS:
				cm.showToast(
						"注册成功",
						context, "short");	
				saveUPtoFile();
				break;
			// Shows the same text as a failed login; the more specific registration errors arrive
			// as USER_NAME_DUPLICATE or USER_PWD_ERROR instead.
			case USER_REG_FAIL:
				cm.showToast(
						"用户名密码不符",
						context, "short");				
				break;
				
			case   CONNECT_TIME_OUT:	
				cm.showToast(
						"网络连接不畅,请稍候重试.",
						context, "short");
				break;
			case   USER_NAME_DUPLICATE:	
				cm.showToast(
						"哦,这个用户名已经存在了,换一个吧",
						context, "short");
				break;
			case   USER_PWD_ERROR:	
				cm.showToast(
						"密码需要由字母数字下划线组成",
						context, "short");
				break;
			// No effect after the splash thread has set hidelogin, because showRegLogin checks
			// that flag first.
			case SHOW_LOGIN:
				cm.printLog("-", "5000");
				showRegLogin("reg");
				break;
			case TO_MAIN_FACE:
				
				// 判断是否有sdcard卡
				   if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						   System.out.println("111");
						   Intent intent = new Intent().setClass(context, MainActivity.class);				
							Bundle bundle = new Bundle();					
							intent.putExtras(bundle);
							
							// Started for a result with request code 0, so onActivityResult runs
							// when MainActivity returns and finishes the splash screen.
							SplashFace.this.startActivityForResult(intent, 0);
							System.out.println("123");
					} else {
					
						AlertDialog.Builder builder = new AlertDialog.Builder(
								context);
						builder
								.setMessage(
										"你的手机没有SDCARD,需要装一下才能使用的.")
								.setCancelable(false)
								.setNegativeButton("好的",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog, int id) {													
												finish();
											}
										});
						AlertDialog alert = builder.create();
						alert.show();
					}
				break;  
				case   CONNECTING_FAIL:	
				cm.showToast(
						"网络连接有点问题,网络设置打开了么",
						context, "short");
				break;  	
				
				// Starts the number request; its result comes back later as GET_AAN_SUCCESS, or as
				// a timeout or connection-failure code.
				case   GET_AAN:
					doGetAan();
					break; 	
					
					case   GET_AAN_SUCCESS:
						showAan();
						break;
			}
			
			
		}
		
	};
	
	private String picDir = "";
	private String currentPhotoName = "";
	private String currentPhotoName_ = "";
	
	/**
	 * On the first back key press (repeat count 0), closes the shared database objects, clears the
	 * static references and finishes the activity.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			
				cm.printLog("-", "exit");
				cm.printLog("-", "exit");
				cm.printLog("-", "exit");
				try {
					 
					// Closing dbb before db throws if dbb is already null, so db would stay open;
					// the second block repeats the work in the other order to cover that case.
					dbb.close();
					dbb = null;
					db.close();
					db = null;
					cm.printLog("-", "db exit");
				} catch (Exception e) {
				}
					try {
					 
					db.close();
					db = null;
					dbb.close();
					dbb = null;
					cm.printLog("-", "db exit");
				} catch (Exception e) {
				}
				
				// Both references are cleared even when every close above threw, so later code
				// never sees a closed instance through these statics.
				db = null;
				dbb = null;
				SplashFace.this.finish();				
					
		}

		return false;

	}

	/**
	 * Decides whether to rewrite the database, copies it if needed, then starts the timed handoff
	 * to the main screen.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splashface);
		context = this;
		res=this.getResources();
		cm=new CommonFunction();	

		
		boolean rewritedb=false;
	 
		 try {
			String databaseFilename = cm.DB_VER_PATH;
			File dir = new File(cm.DATABASE_PATH);
			cm.showLogs("db ver-databaseFilename:" + databaseFilename);
			cm.showLogs("db ver-dir:" + databaseFilename);
			
			// With no marker file, the database is treated as absent: the marker is written as
			// "14" and rewritedb forces the copy below.
			if (!(new File(databaseFilename)).exists()) {
				cm.showLogs("save");
				rewritedb=true;
				File file = new File(databaseFilename);
				try {
					OutputStream outstream = new FileOutputStream(file);
					OutputStreamWriter out = new OutputStreamWriter(outstream);
					out.write("14");
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}else{
				 File file = new File(databaseFilename);
				 if(file.exists()){					 
					 try {
							
							
							try {
								InputStream instream = new FileInputStream(file);
								if (instream != null) {
									InputStreamReader inputreader = new InputStreamReader(
											instream);
									BufferedReader buffreader = new BufferedReader(
											inputreader);
									String line = "";
									String content = "";
									// Only the first line is used, trimmed; the loop breaks after
									// reading it.
									while ((line = buffreader.readLine()) != null) {
										content = line.trim();
										break;
									}
									 
										
										// For example, a marker holding "13" gives 14 > 13, so the
										// database is copied again; "14" or higher keeps the
										// existing file.
										if (14 > Integer.parseInt(content)) {
											
											rewritedb=true;
										}
									 
								}else{
									
									rewritedb=true;
								}
								
								// The marker is written back as "14" whether or not a copy was
								// requested, so the next start skips the copy.
								File dfile = new File(databaseFilename);
								try {
									OutputStream outstream = new FileOutputStream(dfile);
									OutputStreamWriter out = new OutputStreamWriter(
											outstream);
									out.write("14");
									out.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
								
								instream.close();
								
							} catch (FileNotFoundException e) {
								
							}
							
					 		} catch (IOException e) {
					 			e.printStackTrace();
					 		}
				 }
			}
		 

			cm.showLogs("ok");
			cm.showLogs(cm.DB_PATH_NAME);

		} catch (Exception e) {
			// An empty or non-numeric marker makes parseInt throw a NumberFormatException, which
			// lands here; rewritedb then stays false and the marker is not rewritten.
			cm.showLogs("err");
		}
		 
		 // Overwrites the database file at cm.DB_PATH_NAME with the bundled raw resource,
		 // replacing any existing data.
		 if(rewritedb){
		 cm.showLogs("重写数据库");
		 try {
				String databaseFilename = cm.DB_PATH_NAME;
				File dir = new File(cm.DATABASE_PATH);
				cm.showLogs("save");
				
				InputStream is =getResources().openRawResource(R.raw.slmb);
				  FileOutputStream fos =new FileOutputStream(databaseFilename);  
				  

				// Copies in 8192-byte chunks until read returns a non-positive count, writing only
				// the bytes actually read each time.
				byte[] buffer = new byte[8192];
				int count = 0;
				while ((count = is.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
				}
				fos.close();
				is.close();
				cm.showLogs("ok");

				// Opens the freshly copied database and publishes both the helper and its database
				// through the static fields.
				db = new DBHelper(this);
				dbb = db.getDb();
				cm.showLogs(cm.DB_PATH_NAME);
			} catch (Exception e) {
				cm.showLogs("err");
			}
		 
	 }
		 // Runs off the UI thread so the one-second splash delay does not block the screen; the
		 // handoff itself happens on the handler.
		 Runnable threadSend = new Runnable() {
				public void run() {
					hidelogin=true;
					
					SystemClock.sleep(1000);
					throwMessage("handlerNormal", TO_MAIN_FACE);
						
					}
			};
			new Thread(threadSend).start();
	}
	
	

	/*
	 * 生成安安号码
	 */
	private void doGetAan() {
		// Posts "dt" = "getAllRalmenexNumbers" and, on a 200 reply whose decoded JSON has an "aan"
		// field, stores it in aans and posts GET_AAN_SUCCESS.
		Runnable threadSend = new Runnable() {
			public void run() {
				// Create a new HttpClient and Post Header
				String targetURL = "http://www.service.example/slmb/"+"moRalmenex.php";
				DefaultHttpClient httpclient = new DefaultHttpClient();
				httpParameters = httpclient.getParams();
				// Connection attempts give up after 20000 ms (20 seconds) with a
				// ConnectTimeoutException, handled below.
				HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);

				httpclient.setParams(httpParameters);
				HttpPost httppost = new HttpPost(targetURL);
				MultipartEntity reqEntity = new MultipartEntity();

				try {		

					reqEntity.addPart("from", new StringBody("fromMoAndroid"));
					
			 
					reqEntity.addPart("dt", new StringBody("getAllRalmenexNumbers"));
			 

				} catch (Exception e) {
					e.printStackTrace();
				}

				httppost.setEntity(reqEntity);

				// Cleared before the request so a stale 1 from an earlier call does not hide a
				// connection failure.
				responsei = 0;
				try {
					updateTptimeout = false;
					// Execute HTTP Post Request
					HttpResponse response = httpclient.execute(httppost);
					if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
						responsei = 1;
						HttpEntity entity = response.getEntity();

						if (entity != null) {
							try {
								cm.printLog("5555555555555555555555555", "camero");
								cm.printLog("4444444444444444444444444", "camero");
								cm.printLog("4444444444444444444444444", "camero");
								cm.printLog("4444444444444444444444444", "camero");
								cm.printLog("4444444444444444444444444", "camero");
								String result = EntityUtils.toString(entity);
								// The reply body is URL-decoded as UTF-8 before JSON parsing.
								result = URLDecoder.decode(result, "utf-8");

								JSONObject jsonObj = new JSONObject(result);
								cm.printLog("-", jsonObj.getString("postAnwser"));
								
								aans = jsonObj.getString("aan");
								
								throwMessage("handlerNormal", GET_AAN_SUCCESS);
							} catch (ParseException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						// Releases the response content after it has been read, or left unread if
						// parsing threw.
						if (entity != null) {
							try {
								entity.consumeContent();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				} catch (ConnectTimeoutException e1) {
					// Both timeout kinds set updateTptimeout and report CONNECT_TIME_OUT.
					e1.printStackTrace();
					updateTptimeout = true;
					cm.printLog("-", "updateTptimeout1");					
					throwMessage("handlerNormal", CONNECT_TIME_OUT);
				} catch (SocketTimeoutException e1) {
					e1.printStackTrace();
					updateTptimeout = true;
					cm.printLog("-", "updateTptimeout");					
					throwMessage("handlerNormal", CONNECT_TIME_OUT);
				} catch (Exception e) {
					// Any other failure, such as a JSON parse error, only posts CONNECTING_FAIL if
					// no 200 answer arrived; otherwise no message is sent.
					if (responsei == 0) {
						throwMessage("handlerNormal", CONNECTING_FAIL);
					}
					e.printStackTrace();
				} finally {
					// Shuts down the client's connection manager on every exit path, success or
					// failure.
					httpclient.getConnectionManager().shutdown();
				}

			}

			
		};
		new Thread(threadSend).start();
	}
	
	
	/*
	 * 用户注册
	 */
	private void doReg() {
		// Called twice per registration: the first call (goon 0) shows the password for
		// confirmation, and the positive button sets goon to 1 and calls back in to send the
		// request.
		pwd = (EditText) findViewById(R.id.pwd);
		// On this first pass the dialog is shown and the next check fails, so the method returns
		// without any network work.
		if(goon==0){
		AlertDialog.Builder builder = new AlertDialog.Builder(
				context);
		builder
				.setMessage(
						"你输入的登录密码是："+pwd.getText().toString())
				.setCancelable(false)
				.setPositiveButton("对的,没错",
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog, int id) {
								// Setting goon before the recursive call makes that call skip the
								// dialog and reach the sending branch.
								goon=1;
								doReg();
							}
						})
				.setNegativeButton("改一下",
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
		AlertDialog alert = builder.create();
		alert.show();
		}

		// goon is reset to 0 at once so the next registration attempt asks for confirmation again.
		if(goon!=0){
		goon=0;
		// Shows a loading dialog that the worker's finally block dismisses, whatever the outcome.
		cm.loadingNow("userreg", this);

		Runnable threadSend = new Runnable() {
			public void run() {
				// Create a new HttpClient and Post Header
				String targetURL = "http://www.service.example/slmb/"+"moRalmenex.php";
				DefaultHttpClient httpclient = new DefaultHttpClient();
				httpParameters = httpclient.getParams();
				HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);

				httpclient.setParams(httpParameters);
				HttpPost httppost = new HttpPost(targetURL);
				MultipartEntity reqEntity = new MultipartEntity();

				try {
					username = (EditText) findViewById(R.id.username);
					pwd = (EditText) findViewById(R.id.pwd);

					reqEntity.addPart("from", new StringBody("fromMoAndroid"));
					// The user name (v1) and password (v6) are URL-encoded as UTF-8 and sent as
					// multipart string parts.
					reqEntity.addPart("v1",
							new StringBody(URLEncoder.encode(
									username.getText().toString(), "UTF-8")));
					reqEntity.addPart("v6",
							new StringBody(URLEncoder.encode(
									pwd.getText().toString(), "UTF-8")));
					
					// v7, v8 and v9 are sent with fixed values of "0", "0.0" and "0.0" from this
					// screen.
					reqEntity.addPart("v7",new StringBody("0"));
					reqEntity.addPart("v8",new StringBody("0.0"));
					reqEntity.addPart("v9",new StringBody("0.0"));
					
					// "dt" tells the service which operation to run; login sends "userLogin" with
					// the same other fields.
					reqEntity.addPart("dt", new StringBody("userReg"));

				} catch (Exception e) {
					e.printStackTrace();
				}

				httppost.setEntity(reqEntity);

				responsei = 0;
				try {
					updateTptimeout = false;
					// Execute HTTP Post Request
					HttpResponse response = httpclient.execute(httppost);
					if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
						responsei = 1;
						HttpEntity entity = response.getEntity();

						if (entity != null) {							 
							try {
								cm.printLog("5555555555555555555555555", "camero");
								cm.printLog("4444444444444444444444444", "camero");
								cm.printLog("4444444444444444444444444", "camero");
								cm.printLog("4444444444444444444444444", "camero");
								cm.printLog("4444444444444444444444444", "camero");
								String result = EntityUtils.toString(entity);
								result = URLDecoder.decode(result, "utf-8");

								JSONObject jsonObj = new JSONObject(result);
								cm.printLog("-", jsonObj.getString("postAnwser"));
								
								// Maps the "postAnwser" field to a code: "success" saves
								// credentials and opens the main screen, "duplicateUserName" and
								// "errorPwd" get their own toasts, and anything else is a generic
								// failure.
								if (jsonObj.getString("postAnwser").equals(
										"success")) {
									throwMessage("handlerNormal", USER_REG_SUCCESS);
									throwMessage("handlerNormal", TO_MAIN_FACE);									 
								} else if(jsonObj.getString("postAnwser").equals(
										"duplicateUserName")){
									
									throwMessage("handlerNormal", USER_NAME_DUPLICATE);
									
								}else if(jsonObj.getString("postAnwser").equals(
								"errorPwd")){
								throwMessage("handlerNormal", USER_PWD_ERROR);
							}else {
									throwMessage("handlerNormal", USER_REG_FAIL);
								}
							} catch (ParseException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						if (entity != null) {
							try {
								entity.consumeContent();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				} catch (ConnectTimeoutException e1) {
					e1.printStackTrace();
					updateTptimeout = true;
					cm.printLog("-", "updateTptimeout1");				

					throwMessage("handlerNormal", CONNECT_TIME_OUT);
					// The return still runs the finally block, so the loading dialog is dismissed
					// and the client shut down.
					return;
				} catch (SocketTimeoutException e1) {
					e1.printStackTrace();
					updateTptimeout = true;
					cm.printLog("-", "updateTptimeout");					
					throwMessage("handlerNormal", CONNECT_TIME_OUT);
					return;
				} catch (Exception e) {
					// A JSON error after a 200 reply shows the registration-failure toast; an
					// error before any reply shows the connection-problem toast.
					if (responsei == 0) {
						throwMessage("handlerNormal", CONNECTING_FAIL);
					} else {
						throwMessage("handlerNormal", USER_REG_FAIL);
					}
					e.printStackTrace();
					return;
				} finally {

					// A non-200 status ends here without any message, so the user only sees the
					// loading dialog close.
					cm.loadingDialog.dismiss();
					httpclient.getConnectionManager().shutdown();

				}

			}
		};
		new Thread(threadSend).start();
	}
		
	}
	
	
	/*
	 * 用户登录
	 */
	private void doLogin() {
		// Sends the entered credentials with "dt" = "userLogin"; "success" posts
		// USER_LOGIN_SUCCESS and TO_MAIN_FACE, and any other answer posts USER_LOGIN_FAIL.
		cm.loadingNow("userlogin", this);
		Runnable threadSend = new Runnable() {
			public void run() {
				// Create a new HttpClient and Post Header
				String targetURL = "http://www.service.example/slmb/"+"moRalmenex.php";
				DefaultHttpClient httpclient = new DefaultHttpClient();
				httpParameters = httpclient.getParams();
				HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);

				httpclient.setParams(httpParameters);
				HttpPost httppost = new HttpPost(targetURL);
				MultipartEntity reqEntity = new MultipartEntity();

				try {
					username = (EditText) findViewById(R.id.username);
					pwd = (EditText) findViewById(R.id.pwd);

					reqEntity.addPart("from", new StringBody("fromMoAndroid"));
					reqEntity.addPart("v1",
							new StringBody(URLEncoder.encode(
									username.getText().toString(), "UTF-8")));
					reqEntity.addPart("v6",
							new StringBody(URLEncoder.encode(
									pwd.getText().toString(), "UTF-8")));
					
					reqEntity.addPart("v7",new StringBody("0"));
					reqEntity.addPart("v8",new StringBody("0.0"));
					reqEntity.addPart("v9",new StringBody("0.0"));
					
					reqEntity.addPart("dt", new StringBody("userLogin"));

				} catch (Exception e) {
					e.printStackTrace();
				}

				httppost.setEntity(reqEntity);

				try {
					updateTptimeout = false;
					// Reset inside the try, just before execute, so the catch blocks below read
					// the value from this attempt.
					responsei = 0;
					// Execute HTTP Post Request
					HttpResponse response = httpclient.execute(httppost);
					if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
						responsei = 1;
						HttpEntity entity = response.getEntity();

						if (entity != null) {
							try {
								cm.printLog("5555555555555555555555555", "camero");
								cm.printLog("4444444444444444444444444", "camero");
								cm.printLog("4444444444444444444444444", "camero");
								cm.printLog("4444444444444444444444444", "camero");
								cm.printLog("4444444444444444444444444", "camero");
								String result = EntityUtils.toString(entity);
								result = URLDecoder.decode(result, "utf-8");

								JSONObject jsonObj = new JSONObject(result);
								cm.printLog("-", jsonObj.getString("postAnwser"));
								
								 
								// Any answer other than "success" counts as a failed login, with
								// no separate duplicate or password-format cases.
								if (jsonObj.getString("postAnwser").equals(
										"success")) {
									throwMessage("handlerNormal", USER_LOGIN_SUCCESS);	
									throwMessage("handlerNormal", TO_MAIN_FACE);	
								} else {
									throwMessage("handlerNormal", USER_LOGIN_FAIL);
														
								}
							} catch (ParseException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						if (entity != null) {
							try {
								entity.consumeContent();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				} catch (ConnectTimeoutException e1) {
					cm.printLog("-", "1");
					e1.printStackTrace();
					updateTptimeout = true;
					cm.printLog("-", "updateTptimeout1");					
					throwMessage("handlerNormal", CONNECT_TIME_OUT);
					return;
				} catch (SocketTimeoutException e1) {
					cm.printLog("-", "11");
					e1.printStackTrace();
					updateTptimeout = true;
					cm.printLog("-", "updateTptimeout");					
					throwMessage("handlerNormal", CONNECT_TIME_OUT);
					return;
				} catch (Exception e) {
					cm.printLog("-", "111");
					// As in registration, 0 means the server was never reached and 1 means its
					// answer could not be parsed.
					if (responsei == 0) {
						throwMessage("handlerNormal", CONNECTING_FAIL);
					} else {
						throwMessage("handlerNormal", USER_LOGIN_FAIL);
					}
					e.printStackTrace();
					return;
				} finally {

					cm.loadingDialog.dismiss();
					httpclient.getConnectionManager().shutdown();

				}

			}
		};
		new Thread(threadSend).start();
	}
	
	/*
	 * 抛出tip
	 */
	public void throwMessage(String whichHandler, int caseI) {
		// Only the name "handlerNormal" is routed; any other name is ignored, and send errors are
		// swallowed so worker threads never fail here.
		if (whichHandler.equals("handlerNormal")) {
			try {
				cm.printLog("postanwser22", "");

				// A new Message carries just the code in what; handlerNormal's switch picks the
				// action from it.
				Message message = new Message();
				message.what = caseI;				
				handlerNormal.sendMessage(message);
			} catch (Exception e) {

			}
		} 
	} 

	/**
	 * Puts the number fetched by doGetAan into the aann text view; runs on the handler's thread
	 * after GET_AAN_SUCCESS.
	 */
	public void showAan(){
		TextView aann = (TextView) findViewById(R.id.aann);
		aann.setText(aans);
	}
	/*
	 * 保存用户信息到本地
	 */	
	private void saveUPtoFile() {	 		
		// Reads both fields, trims them and hands them to cm.saveUsernamePwd, which setUsername
		// later reads back under the key "usernames".
		username = (EditText) findViewById(R.id.username);
		pwd = (EditText) findViewById(R.id.pwd);
		
		// Switches the password field to masked text input before its value is read.
		pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		String pwds = pwd.getText().toString().trim();
		 
		String usernames = username.getText().toString().trim();
		cm.saveUsernamePwd(usernames, pwds);

		
	}

	 
	/*
	 * 隐藏登录和注册
	 */
				private void hideRegLogin() {
				 
					LinearLayout regLogin = new LinearLayout(this);
					regLogin.setVisibility(View.GONE);
					

				}
				
				
				/**
				 * Hides both the bbbb and regLogin containers of the layout.
				 */
				private void hideLogin() {
					LinearLayout ll = (LinearLayout) findViewById(R.id.bbbb);
					ll.setVisibility(View.GONE);
					
					LinearLayout lal = (LinearLayout) findViewById(R.id.regLogin);
					lal.setVisibility(View.GONE);

				}
				
				/*
				 * 显示用户注册,和登录
				 */
				private void showRegLogin(String what) {
					
					// Makes both containers visible only while hidelogin is false, that is before
					// the splash thread has started.
					if(!hidelogin){
					LinearLayout ll = (LinearLayout) findViewById(R.id.bbbb);
					ll.setVisibility(View.VISIBLE);
					
					LinearLayout lal = (LinearLayout) findViewById(R.id.regLogin);
					lal.setVisibility(View.VISIBLE);
					}
					
					

				}

	/**
	 * Runs when MainActivity, started with request code 0, returns; finishing here closes the
	 * splash screen as well.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		 
		cm.printLog("-", "sssssssssssssssssssssss");
		try{
			finish();
		}catch(Exception e){
		
		}
		super.onActivityResult(requestCode, resultCode, data);
	}  

	
	/*
	 * 设置用户名
	 */
	public void setUsername() {

		
		// Pre-fills the user name field from the stored credentials when a non-empty "usernames"
		// value exists; a missing map or value throws, is caught and only printed.
		HashMap usernamePwd= cm.getUsernamePwd();
		
		try {
			String savedName = usernamePwd.get("usernames").toString();
			if (!savedName.equals("")) {
				EditText usernameText = (EditText) findViewById(R.id.username);
				usernameText.setText(savedName);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	 

}
