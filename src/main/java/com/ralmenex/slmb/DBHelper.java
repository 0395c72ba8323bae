/*
 * Wraps a SQLite database that must already exist. The constructor opens the file at
 * CommonFunction.DB_PATH_NAME read-write and keeps that handle for getDb, while onCreate and
 * onUpgrade are empty, so no schema is ever built here. select, delete and update use the helper's
 * own handle for "slmb.db" instead. insertInfo and updateInfo write to whatever database the
 * caller passes in.
 */
package com.ralmenex.slmb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Map;

/**
 * DB control
 */

public class DBHelper extends SQLiteOpenHelper{
	private static final String DATABASE_NAME = "slmb.db";
    private static final int DATABASE_VERSION = 1;
    public static final String TABLE_INFO = "shiInfo";
    
    public static final String FIELD_FOOD_NAME = "shiName";
    public static final String FIELD_FOOD_PIC = "foodPic";
    public static final String FIELD_FOOD_YI = "foodYi";
    public static final String FIELD_FOOD_KE = "foodKe";
    
    /**
     * Stays null until checkDataBase opens the file, and remains null if opening fails, so getDb
     * can return null.
     */
    private SQLiteDatabase db = null;
    CommonFunction commonFunction = null;
    
    public boolean checkDataBase() {
        boolean checkOpen = false;
	    try {
	    	// Opens the file without creating it, so a missing or unreadable file throws
	    	// SQLiteException, which is caught and leaves the result false.
	    	db = SQLiteDatabase.openDatabase(commonFunction.DB_PATH_NAME, null,SQLiteDatabase.OPEN_READWRITE);
	    	checkOpen = true;
	    }catch(SQLiteException e){
	    	e.printStackTrace();
	    }
	    return checkOpen;
    }
    public SQLiteDatabase getDb() {
		return db;
	}
    
    
    public DBHelper(Context context) {
    	 super(context, DATABASE_NAME, null, DATABASE_VERSION);
         // Must be assigned before checkDataBase runs, because the file path is read through it.
         commonFunction = new CommonFunction();
         // The outcome is only logged, so the helper is constructed even when the file could not
         // be opened.
         if (checkDataBase()) {
         	commonFunction.showLogs(" db exists");
         } else {
         	commonFunction.showLogs(" db not found ");
         }
	}
    
    
    @Override
    public void onCreate(SQLiteDatabase db) {
    }
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	
     }
    	
    /**
     * 查询
     */
    public Cursor select() {
	    SQLiteDatabase db = getReadableDatabase();
		// Returns every column of every row, ordered by _id with the highest first.
		return db.query(TABLE_INFO, null, null, null,
				null, null, " _id desc");
	}

    public void updateInfo(Map noteInfo,SQLiteDatabase db){
        String where = "id=?";
        // noteInfo must hold "id" and "content"; a missing key yields null and toString throws
        // NullPointerException.
        String[] whereValue = {noteInfo.get("id").toString()};
        
        ContentValues cv = new ContentValues();        
        cv.put("content",noteInfo.get("content").toString());
        db.update(TABLE_INFO, cv, where, whereValue);
    }
    
    /**
     * 添加
     */
    public long insertInfo(Map noteInfo,SQLiteDatabase db){
        // Every key read below must be present in noteInfo, or toString throws. The return value
        // is the new row id, or -1 if the insert fails.
        ContentValues cv = new ContentValues();
        cv.put("username",noteInfo.get("username").toString());
        cv.put("pic",noteInfo.get("picNameUpload").toString());
        cv.put("picThumb",noteInfo.get("picNameThumb").toString());
        cv.put("lon",noteInfo.get("lon").toString());
        cv.put("lat",noteInfo.get("lat").toString());
        cv.put("adddate",noteInfo.get("adddate").toString());
        cv.put("content",noteInfo.get("content").toString());
        cv.put("syncflag",noteInfo.get("syncflag").toString());
        cv.put("yy",noteInfo.get("yy").toString());
        cv.put("mm",noteInfo.get("mm").toString());
        cv.put("dd",noteInfo.get("dd").toString());
        cv.put("noteflag",noteInfo.get("noteflag").toString());
        return db.insert(TABLE_INFO, null, cv);
    }
    
    
	/**
	 * 根据 id删除数据
	 * 
	 * @param id
	 */
	public void delete(int id) {
	    SQLiteDatabase db = getWritableDatabase();
		String where = "_id=?";
		// The id is bound as a string argument; if no row has that _id, nothing is deleted.
		String[] whereValue ={ Integer.toString(id) };
		db.delete(TABLE_INFO, where , whereValue);
	}

	/**
	 * 更新名称
	 *
	 */
	public void update(int id,String Title) {
	    SQLiteDatabase db = getWritableDatabase();
	    String where = "_id=?";
	    String[] whereValue = {Integer.toString(id)};
	    ContentValues cv = new ContentValues();
        // Only the shiName column (FIELD_FOOD_NAME) of the row with the given _id changes.
        cv.put("shiName", Title);
	    db.update(TABLE_INFO, cv, where, whereValue);
	}


}
