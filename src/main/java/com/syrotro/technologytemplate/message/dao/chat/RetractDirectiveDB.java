/*
 * Stores and reads retract directive records in tt_retract_directive inside chat_db through one
 * shared instance. Each write runs a single parameterized statement and returns 0, or -1 if it
 * threw. Reads map rows by column position into RetractDirectiveVo objects via getListOfCursor,
 * which also closes the cursor.
 */
package com.syrotro.technologytemplate.message.dao.chat;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import com.syrotro.technologytemplate.model.conversation.RetractDirectiveVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 撤回指令发送者记录
 */
public class RetractDirectiveDB {
	
	/**
	 * Opens chat_db through ChatDatabaseHelper, which creates this table; a database handle is
	 * fetched on each call.
	 */
	private SQLiteOpenHelper mHelper;
	private static RetractDirectiveDB mInstance;
	
	public static final String TABLE_NAME = "tt_retract_directive";
	
	/**
	 * getListOfCursor reads indexes 0 to 7 in this column order because queries use select *, so
	 * the two must stay in step.
	 */
	public static final String CREATE_TABLE = "create table if not exists " +TABLE_NAME
			+ "(id integer primary key,type integer,topicid varchar(32),topicItemId varchar(32),userId varchar(32),userName varchar(20),dialoguInfo varchar(50),userPicId varcahr(32))";
	
	private RetractDirectiveDB(Context context) {
		mHelper = new ChatDatabaseHelper(context);
	}
	
	/**
	 * Built on the first call and reused afterwards; later callers' contexts are ignored, so the
	 * helper keeps the first one.
	 */
	public static RetractDirectiveDB getInstance(Context context){
		if(mInstance==null){
			mInstance = new RetractDirectiveDB(context);
		}
		return mInstance;
	}
	
	/**
	 * Passes id explicitly; a duplicate id breaks the primary key, and the caught exception
	 * returns -1.
	 */
	public int insert(RetractDirectiveVo vo){
		String sql = "insert into " + TABLE_NAME + " (id,type,topicid,topicItemId,userId,userName,dialoguInfo,userPicId) values (?,?,?,?,?,?,?,?)";
		Object[] objs = new Object[]{
				vo.getId(),vo.getType(),vo.getTopicId(),vo.getTopicItemId(),vo.getUserId(),vo.getUserName(),vo.getDialogueInfo(),vo.getUserPicId()
				};
		int code = 0;
		try{
			mHelper.getWritableDatabase().execSQL(sql,objs);
		}catch(Exception e){
			e.printStackTrace();
			code = -1;
		}
		return code;
	}
	/**
	 * Matches on id; an id with no row still returns 0, since execSQL reports no affected count.
	 */
	public int update(RetractDirectiveVo vo){
		String sql = "update " + TABLE_NAME + " set type=?, topicid=?,topicItemId=?,userId=?,userName=?,dialoguInfo=?,userPicId=? where id=?";
		Object[] objs = new Object[]{
				vo.getType(),vo.getTopicId(),vo.getTopicItemId(),vo.getUserId(),vo.getUserName(),vo.getDialogueInfo(),vo.getUserPicId(),vo.getId()
				};
		int code = 0;
		try{
			mHelper.getWritableDatabase().execSQL(sql,objs);
		}catch(Exception e){
			e.printStackTrace();
			code = -1;
		}
		return code;
	}
	public int delete(Integer id){
		String sql = "delete from " + TABLE_NAME+" where id =?";
		Object[] objs = new Object[]{id};
		int code = 0;
		try{
			mHelper.getWritableDatabase().execSQL(sql, objs);
		}catch(Exception e){
			e.printStackTrace();
			code = -1;
		}
		return code;
	}
	/**
	 * Removes every record for the topic item and returns 0 whether or not any row matched.
	 */
	public int delete(String topicItemId){
		String sql = "delete from " + TABLE_NAME+" where topicItemId =?";
		Object[] objs = new Object[]{topicItemId};
		int code = 0;
		try{
			mHelper.getWritableDatabase().execSQL(sql, objs);
		}catch(Exception e){
			e.printStackTrace();
			code = -1;
		}
		return code;
	}
	
	/**
	 * Returns the first matching record, or null when none matches or the query throws.
	 */
	public RetractDirectiveVo findOne(String topicItemId){
		String sql = "select * from " + TABLE_NAME + " where topicItemId =?";
		String[] objs = {topicItemId};
		RetractDirectiveVo vo = null;
		try{
			Cursor cursor = mHelper.getReadableDatabase().rawQuery(sql, objs);
			List<RetractDirectiveVo> list = getListOfCursor(cursor);
			if(list.size()>0){
				vo = list.get(0);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return vo;
	}
	/**
	 * Returns an empty list, not null, both when nothing matches and when the query throws.
	 */
	public List<RetractDirectiveVo> findTopicAll(String topicId){
		String sql = "select * from " + TABLE_NAME + " where topicid =?";
		String[] objs = {topicId};
		List<RetractDirectiveVo> list = null;
		try{
			Cursor cursor = mHelper.getReadableDatabase().rawQuery(sql, objs);
			list = getListOfCursor(cursor);
		}catch(Exception e){
			e.printStackTrace();
			list = new ArrayList<RetractDirectiveVo>();
		}
		return list;
	}
	
	private List<RetractDirectiveVo> getListOfCursor(Cursor cursor){
		List<RetractDirectiveVo> list = new ArrayList<RetractDirectiveVo>();
		// A null or closed cursor yields an empty list; otherwise all rows are read and the cursor
		// is closed.
		if(cursor!=null&&!cursor.isClosed()){
			while(cursor.moveToNext()){
				RetractDirectiveVo vo = new RetractDirectiveVo();
				vo.setId(cursor.getInt(0));
				vo.setType(cursor.getInt(1));
				vo.setTopicId(cursor.getString(2));
				vo.setTopicItemId(cursor.getString(3));
				vo.setUserId(cursor.getString(4));
				vo.setUserName(cursor.getString(5));
				vo.setDialogueInfo(cursor.getString(6));
				vo.setUserPicId(cursor.getString(7));
				list.add(vo);
			}
			if(cursor!=null){
				cursor.close();
			}
		}
		return list;
	}
}
