/*
 * Stores chat messages as rows of a SQLite table named talk and reads them back as Talk objects,
 * through one shared instance whose SQLiteOpenHelper opens the database on demand. The insert,
 * save and update statements all bind the array from getTalkFields, so its fixed order must match
 * their column lists. Every query turns rows into Talk objects with cursor2Talk and closes its
 * cursor in a finally block. Failures are caught and printed rather than thrown: writes that
 * return an int report them as -1, and reads report them as null, 0 or a list cut short. Most
 * queries are scoped to a topicId and ordered by the time column.
 */
package com.syrotro.technologytemplate.message.dao.chat;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.syrotro.mup.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class ChatHistoryDB {
	/**
	 * Created lazily by getInstance, so the Context of the first call is the one the helper keeps;
	 * contexts passed later are ignored.
	 */
	private static ChatHistoryDB sInstance;
	/**
	 * Opens the database only when a method asks for a readable or writable handle, so
	 * constructing this class does no disk work.
	 */
	private SQLiteOpenHelper mHelper;
	private ChatHistoryDB(Context context) {
		mHelper = new ChatDatabaseHelper(context);
	}
	/**
	 * The null check is not synchronized, so the instance is shared only as far as callers reach
	 * it through this method.
	 */
	public static ChatHistoryDB getInstance(Context context){
		if(sInstance == null){
			sInstance = new ChatHistoryDB(context);
		}
		return sInstance;
	}
	/**
	 * Plain insert, so when execSQL throws, for example on a constraint the table declares, the
	 * exception is printed and -1 is returned with nothing written.
	 */
	public int insert(Talk talk) {
		int ret = -1;
		try{
			SQLiteDatabase db = mHelper.getWritableDatabase();
			db.execSQL("insert into talk(userId,userName,info,expressionType,expressionFolder," +
					"channelId,channelItemId,channelName,channelTitle,channelContent," +
					"channelPicId,channelMidPicId,channelCanForward," +
					"attach,topicId,type,sendType,status,radioReadStatus,before,time,msgSourceType," +
					"redPackId,redPackName,totalNum,amount,companyCode,redUserId,createdAt,closedAt,redPackType,redPackStatus,gained," +
					"userPicId,lastTalkId,buzzId,buzzType,locationName,locationPicId,locationAddress,longitude,latitude," +
					"id)" +
					"values(" +
					"?,?,?,?,?,?,?,?,?,?," +
					"?,?,?,?,?,?,?,?,?,?," +
					"?,?,?,?,?,?,?,?,?,?," +
					"?,?,?,?,?,?,?,?,?,?," +
					"?,?,?)", getTalkFields(talk));
			// Reached only when execSQL returned without throwing.
			ret = 0;
		}catch(Exception e){
			e.printStackTrace();
		}
		return ret;
	}
	/**
	 * Saves each talk on its own and keeps going after a failure, so with three talks where the
	 * second fails, the first and third are still written and -1 is returned.
	 */
	public int save(List<Talk> talks) {
		int ret = 0;
		// When ListUtils.isNotNull rejects the list, nothing is written and 0 is returned.
		if(ListUtils.isNotNull(talks)){
			boolean isAllSaveSuccess = true;
			for(Talk item : talks)
			{
				// Each call opens its own statement with no shared transaction, so rows written
				// before a failure stay written.
				int res = save(item);
				if(res != 0)
				{
					isAllSaveSuccess = false;
				}
			}
			if(isAllSaveSuccess){
				ret = 0;
			}else{
				ret = -1;
			}
		}
		return ret;
	}
	/**
	 * Uses insert or replace, so a row that clashes with an existing one on a unique or primary
	 * key replaces it instead of making the call fail.
	 */
	public int save(Talk talk) {
		int ret = -1;
		try{
			SQLiteDatabase db = mHelper.getWritableDatabase();
			db.execSQL("insert or replace into talk(userId,userName,info,expressionType,expressionFolder," +
					"channelId,channelItemId,channelName,channelTitle,channelContent," +
					"channelPicId,channelMidPicId,channelCanForward," +
					"attach,topicId,type,sendType,status,radioReadStatus,before,time,msgSourceType," +
					"redPackId,redPackName,totalNum,amount,companyCode,redUserId,createdAt,closedAt,redPackType,redPackStatus,gained," +
					"userPicId,lastTalkId,buzzId,buzzType,locationName,locationPicId,locationAddress,longitude,latitude," +
					"id)" +
					"values(" +
					"?,?,?,?,?,?,?,?,?,?," +
					"?,?,?,?,?,?,?,?,?,?," +
					"?,?,?,?,?,?,?,?,?,?," +
					"?,?,?,?,?,?,?,?,?,?," +
					"?,?,?)", getTalkFields(talk));
			ret = 0;
		}catch(Exception e){
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Returns 43 values whose order matches the 43 placeholders of insert and save; id comes last
	 * so that update binds it to its where id=? clause after the 42 SET values, and moving it or
	 * inserting a field elsewhere would shift every binding.
	 */
	private Object[] getTalkFields(Talk talk){
		return new Object[]{talk.getUserId(), talk.getUserName(), talk.getInfo(),
				talk.getExpressionType(), talk.getExpressionFolder(),
				talk.getChannelId(),talk.getChannelItemId(),talk.getChannelName(),
				talk.getChannelTitle(),talk.getChannelContent(),
				talk.getChannelPicId(),talk.getChannelMidPicId(),
				talk.getChannelCanForward(),
				talk.getAttach(), talk.getTopicId(), talk.getType(), talk.getSendType(), talk.getStatus(), talk.getRadioReadStatus(), talk.getBefore(), talk.getTime(), talk.getMsgSourceType(),
				talk.getRedPackId(), talk.getRedPackName(), talk.getTotalNum(), talk.getAmount(), talk.getCompanyCode(), talk.getRedUserId(), talk.getCreatedAt(), talk.getClosedAt(),
				talk.getRedPackType(), talk.getRedPackStatus(), talk.getGained(),
				talk.getUserPicId(), talk.getLastTalkId(),
                talk.getBuzzId(),talk.getBuzzType(),
                talk.getLocationName(),talk.getLocationPicId(), talk.getLocationAddress(),  talk.getLongitude(), talk.getLatitude(),
				talk.getId()};
	}

	/**
	 * Returns 0 even when no row has the given id, because execSQL does not report how many rows
	 * changed.
	 */
	public int update(Talk talk) {
		int ret = -1;
		try{
			SQLiteDatabase db = mHelper.getWritableDatabase();
			db.execSQL("update talk set userId=?,userName=?,info=?,expressionType=?,expressionFolder=?," +
					"channelId=?,channelItemId=?,channelName=?,channelTitle=?,channelContent=?," +
					"channelPicId=?,channelMidPicId=?,channelCanForward=?," +
					"attach=?,topicId=?,type=?,sendType=?,status=?,radioReadStatus=?,before=?,time=?,msgSourceType=?," +
					"redPackId=?,redPackName=?,totalNum=?,amount=?,companyCode=?,redUserId=?,createdAt=?,closedAt=?,redPackType=?,redPackStatus=?,gained=?," +
					"userPicId=?,lastTalkId=?," +
					"buzzId=?,buzzType=?," +
					"locationName=?,locationPicId=?,locationAddress=?,longitude=?,latitude=?" +
					" where id=?", getTalkFields(talk));
			ret = 0;
		}catch(Exception e){
			e.printStackTrace();
		}
		return ret;
	}
	/**
	 * Returns the first matching row, or null when none matches or the query throws.
	 */
	public Talk findById(String id) {
		SQLiteDatabase db = mHelper.getReadableDatabase();
		Cursor cursor = null;
		Talk ret = null;
		try{
			// String.valueOf turns a null id into the text "null", so a null argument is matched
			// against that text rather than failing the bind.
			cursor = db.rawQuery("select * from talk where id=?", new String[]{String.valueOf(id)});
			if(cursor!=null && cursor.moveToNext()) {
				ret = cursor2Talk(cursor);
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			try{
				if(cursor!=null){
					cursor.close();
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return ret;
	}
	/**
	 * Reads columns by name from the current row, so the SELECT must include them; the red packet
	 * and location fields are set only when their gate column exists and is non-empty, otherwise
	 * they keep whatever the new Talk holds.
	 */
	private Talk cursor2Talk(Cursor cursor) {
		Talk talkTemp = new Talk();
		talkTemp.setId(cursor.getString(cursor.getColumnIndex("id")));
		talkTemp.setLastTalkId(cursor.getString(cursor.getColumnIndex("lastTalkId")));
		talkTemp.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
		talkTemp.setUserName(cursor.getString(cursor.getColumnIndex("userName")));
		talkTemp.setUserPicId(cursor.getString(cursor.getColumnIndex("userPicId")));
		talkTemp.setInfo(cursor.getString(cursor.getColumnIndex("info")));
		talkTemp.setExpressionType(cursor.getInt(cursor.getColumnIndex("expressionType")));
		talkTemp.setExpressionFolder(cursor.getString(cursor.getColumnIndex("expressionFolder")));
		talkTemp.setChannelId(cursor.getString(cursor.getColumnIndex("channelId")));
		talkTemp.setChannelItemId(cursor.getString(cursor.getColumnIndex("channelItemId")));
		talkTemp.setChannelName(cursor.getString(cursor.getColumnIndex("channelName")));
		talkTemp.setChannelTitle(cursor.getString(cursor.getColumnIndex("channelTitle")));
		talkTemp.setChannelContent(cursor.getString(cursor.getColumnIndex("channelContent")));
		talkTemp.setChannelPicId(cursor.getString(cursor.getColumnIndex("channelPicId")));
		talkTemp.setChannelMidPicId(cursor.getString(cursor.getColumnIndex("channelMidPicId")));
		talkTemp.setChannelCanForward(cursor.getInt(cursor.getColumnIndex("channelCanForward")));
		talkTemp.setAttach(cursor.getString(cursor.getColumnIndex("attach")));
		talkTemp.setTopicId(cursor.getString(cursor.getColumnIndex("topicId")));
        talkTemp.setType(cursor.getInt(cursor.getColumnIndex("type")));
		talkTemp.setSendType(cursor.getInt(cursor.getColumnIndex("sendType")));
		talkTemp.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
		talkTemp.setRadioReadStatus(cursor.getInt(cursor.getColumnIndex("radioReadStatus")));
		talkTemp.setBefore(cursor.getInt(cursor.getColumnIndex("before")));
		talkTemp.setTime(cursor.getLong(cursor.getColumnIndex("time")));
        talkTemp.setMsgSourceType(cursor.getInt(cursor.getColumnIndex("msgSourceType")));
		// getColumnIndex returns -1 for a column missing from the result, so this check keeps the
		// block from reading an absent redPackId.
		if(cursor.getColumnIndex("redPackId") != -1 && !TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("redPackId")))){
			talkTemp.setRedPackId(cursor.getString(cursor.getColumnIndex("redPackId")));
			talkTemp.setRedPackName(cursor.getString(cursor.getColumnIndex("redPackName")));
			talkTemp.setTotalNum(cursor.getInt(cursor.getColumnIndex("totalNum")));
			// The amount is read as text and parsed; a value Double.valueOf cannot parse throws,
			// and the caller's catch then ends the read.
			talkTemp.setAmount(Double.valueOf(cursor.getString(cursor.getColumnIndex("amount"))));
			talkTemp.setCompanyCode(cursor.getString(cursor.getColumnIndex("companyCode")));
			talkTemp.setRedUserId(cursor.getString(cursor.getColumnIndex("redUserId")));
			talkTemp.setCreatedAt(cursor.getLong(cursor.getColumnIndex("createdAt")));
			talkTemp.setClosedAt(cursor.getLong(cursor.getColumnIndex("closedAt")));
			talkTemp.setRedPackType(cursor.getInt(cursor.getColumnIndex("redPackType")));
			talkTemp.setRedPackStatus(cursor.getInt(cursor.getColumnIndex("redPackStatus")));
			// Only a stored 1 counts as gained; 0, any other number or null reads as false.
			if(cursor.getInt(cursor.getColumnIndex("gained")) == 1){
				talkTemp.setGained(true);
			}else{
				talkTemp.setGained(false);
			}
		}
        talkTemp.setBuzzId(cursor.getString(cursor.getColumnIndex("buzzId")));
		talkTemp.setBuzzType(cursor.getString(cursor.getColumnIndex("buzzType")));
		// Same gate as the red packet block, keyed on locationName; longitude and latitude are
		// parsed from text the same way as amount.
		if(cursor.getColumnIndex("locationName") != -1 && !TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("locationName")))) {
            talkTemp.setLocationName(cursor.getString(cursor.getColumnIndex("locationName")));
            talkTemp.setLocationPicId(cursor.getString(cursor.getColumnIndex("locationPicId")));
            talkTemp.setLocationAddress(cursor.getString(cursor.getColumnIndex("locationAddress")));
			talkTemp.setLongitude(Double.valueOf(cursor.getString(cursor.getColumnIndex("longitude"))));
			talkTemp.setLatitude(Double.valueOf(cursor.getString(cursor.getColumnIndex("latitude"))));
		}
		return talkTemp;
	}
	/**
	 * Failures are printed and swallowed; the caller gets no result to check.
	 */
	public void delete(String id) {
		try{
			SQLiteDatabase db = mHelper.getWritableDatabase();
			db.execSQL("delete from talk where id=?", new Object[]{id});
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Returns the newest talk of the topic by time, or null when the topic has none.
	 */
	public Talk findLast(String topicId) {
		SQLiteDatabase db = mHelper.getReadableDatabase();
		Cursor cursor = null;
		Talk result = null;
		try{
			cursor = db.rawQuery("select * from talk where topicId=? order by time desc limit 1", new String[]{topicId});
			// The limit of 1 means this loop body runs at most once.
			while(cursor != null && cursor.moveToNext()) {
				result = cursor2Talk(cursor);
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			try{
				if(cursor != null){
					cursor.close();
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return result;
	}

    /**
     * 更新消息的sourceType
     * @param id
     * @param sourceType
     * @return
     */
	public int updateSourceType(String id,int sourceType) {
		// 0 is returned unless execSQL throws, including when no row has the given id.
		int ret = 0;
		try{
			SQLiteDatabase db = mHelper.getReadableDatabase();
			// sourceType is bound as text, the same form the finders below use when they bind it.
			db.execSQL("update talk set msgSourceType=?  where id=?", new Object[]{sourceType +"",id});
		}catch(Exception e){
			e.printStackTrace();
			ret = -1;
		}
		return ret;
	}

    /**
     * 查找指定来源类型的第一条消息
     * @param topicId
     * @param sourceType
     * @return
     */
	public Talk findFirstByTopicIdAndSourceType(String topicId,int sourceType) {
		// Returns the earliest talk of the topic with the given msgSourceType, ordered by time
		// ascending, or null.
		SQLiteDatabase db = mHelper.getReadableDatabase();
		Cursor cursor = null;
		Talk result = null;
		try{
			cursor = db.rawQuery("select * from talk where topicId=? and msgSourceType=? order by time asc limit 1", new String[]{topicId,sourceType+""});
			if(cursor != null && cursor.moveToNext()) {
				result = cursor2Talk(cursor);
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			try{
				if(cursor != null){
					cursor.close();
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return result;
	}

    /**
     * Same earliest-first lookup as the overload above, with msgSourceType fixed to 3 in the SQL.
     */
    public Talk findFirstByTopicIdAndSourceType(String topicId) {
        SQLiteDatabase db = mHelper.getReadableDatabase();
        Cursor cursor = null;
        Talk result = null;
        try{
            cursor = db.rawQuery("select * from talk where topicId=? and msgSourceType = 3 order by time asc limit 1", new String[]{topicId});
            if(cursor != null && cursor.moveToNext()) {
                result = cursor2Talk(cursor);
            }
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            try{
                if(cursor != null){
                    cursor.close();
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        return result;
    }

	/**
	 * 查找来源类型为2的最后一条消息
	 * @param topicId
	 * @return
	 */
	public Talk findLastByTopicIdAndSourceType(String topicId) {
		SQLiteDatabase db = mHelper.getReadableDatabase();
		Cursor cursor = null;
		Talk result = null;
		try{
			// Newest first with limit 1, so the latest talk with msgSourceType 2 is returned, or
			// null.
			cursor = db.rawQuery("select * from talk where topicId=? and msgSourceType = 2 order by time desc limit 1", new String[]{topicId});
			if(cursor != null && cursor.moveToNext()) {
				result = cursor2Talk(cursor);
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			try{
				if(cursor != null){
					cursor.close();
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return result;
	}

    /**
     * Like the one-argument version but only considers talks strictly older than historyTime; with
     * times 100, 200 and 300 and historyTime 300, the talk at 200 is returned.
     */
    public Talk findLastByTopicIdAndSourceType(String topicId,long historyTime) {
        SQLiteDatabase db = mHelper.getReadableDatabase();
        Cursor cursor = null;
        Talk result = null;
        try{
            // historyTime is a long, so concatenating it yields a plain number in the SQL text.
            cursor = db.rawQuery("select * from talk where topicId=? and msgSourceType = 2 and time < "+historyTime+" order by time desc limit 1", new String[]{topicId});
            if(cursor != null && cursor.moveToNext()) {
                result = cursor2Talk(cursor);
            }
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            try{
                if(cursor != null){
                    cursor.close();
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        return result;
    }
    /**
	 * 查找来源类型为0的最后一条消息
	 * @param topicId
	 * @return
	 */
	public Talk findLastByTopicIdAndSourceType2(String topicId) {
		SQLiteDatabase db = mHelper.getReadableDatabase();
		Cursor cursor = null;
		Talk result = null;
		try{
			// Newest first with limit 1, returning the latest talk with msgSourceType 0, or null.
			cursor = db.rawQuery("select * from talk where topicId=? and msgSourceType = 0 order by time desc limit 1", new String[]{topicId});
			if(cursor != null && cursor.moveToNext()) {
				result = cursor2Talk(cursor);
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			try{
				if(cursor != null){
					cursor.close();
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return result;
	}

    /**
     * 查找不早于指定消息时间的消息
     * @param topicId
     * @return
     */
	public List<Talk> find(String topicId) {
		// The argument is compared with t2.id, not with a topic column, and t1 is not filtered by
		// topic; the where clause keeps only rows at or after that talk's time, and the null and
		// zero checks return an empty list when no talk has that id or its time is 0.
		String sql = "select t1.* from talk as t1 left join (select t2.id, t2.time from talk as t2) as t2 on t2.id =?  where t1.time >= t2.time and t2.time is not null and t2.time != 0 order by t1.time desc";
		SQLiteDatabase db = mHelper.getReadableDatabase();
		ArrayList<Talk> result = new ArrayList<Talk>(0);
		Cursor cursor = null;
		try{
			cursor = db.rawQuery(sql, new String[]{topicId});
			while(cursor != null && cursor.moveToNext()) {
				result.add(cursor2Talk(cursor));
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			try{
				if(cursor != null){
					cursor.close();
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return result;
	}
	/**
	 * Returns up to count talks of the topic, newest first; SQLite treats a negative limit as no
	 * limit.
	 */
	public List<Talk> findLastByTopicId(String topicId, int count) {
		List<Talk> result = new ArrayList<Talk>(0);
		SQLiteDatabase db = mHelper.getReadableDatabase();
		Cursor cursor = null;
		try{
			// count is bound as a string parameter of the limit clause.
			cursor = db.rawQuery("select * from talk where topicId=? order by time desc limit ?", new String[]{topicId,String.valueOf(count)});
			while(cursor != null && cursor.moveToNext()) {
				result.add(cursor2Talk(cursor));
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			try{
				if(cursor != null){
					cursor.close();
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return result;
	}
	/**
	 * Returns up to count talks strictly older than time, newest first; with times 100, 200 and
	 * 300, time 300 and count 1, only the talk at 200 is returned.
	 */
	public List<Talk> findHistoryByTopicId(String topicId,long time, int count) {
		List<Talk> result = new ArrayList<Talk>();
		SQLiteDatabase db = mHelper.getReadableDatabase();
		Cursor cursor = null;
		try{
			cursor = db.rawQuery("select * from talk where topicId=? and time<? order by time desc limit ?", new String[]{topicId, String.valueOf(time), String.valueOf(count)});
			while(cursor != null && cursor.moveToNext()) {
				result.add(cursor2Talk(cursor));
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			try{
				if(cursor != null){
					cursor.close();
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return result;
	}
	/**
	 * Returns up to count talks strictly between minTime and maxTime, newest first.
	 */
	public List<Talk> findHistoryByTopicId(String topicId,long maxTime,long minTime, int count) {
		List<Talk> result = new ArrayList<Talk>();
		// When minTime is not below maxTime the range is empty, so the query is skipped and an
		// empty list is returned.
		if (minTime<maxTime) {
			SQLiteDatabase db = mHelper.getReadableDatabase();
			Cursor cursor = null;
			try{
				// Both bounds are strict; with times 10, 20 and 30, minTime 10 and maxTime 30
				// yield only the talk at 20.
				cursor = db.rawQuery("select * from talk where topicId=? and time<? and time>? order by time desc limit ?", new String[]{topicId, String.valueOf(maxTime),String.valueOf(minTime), String.valueOf(count)});
				while(cursor != null && cursor.moveToNext()) {
					result.add(cursor2Talk(cursor));
				}
			}catch(Exception e){
				e.printStackTrace();
			}finally{
				try{
					if(cursor != null){
						cursor.close();
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
		return result;
	}
	/**
	 * Returns talks strictly newer than time, still newest first under the limit, so with times
	 * 20, 30, 40 and 50, time 10 and count 2, only 50 and 40 come back and 20 and 30 are left out.
	 */
	public List<Talk> findLastByTopicId(String topicId,long time, int count) {
		List<Talk> result = new ArrayList<Talk>();
		SQLiteDatabase db = mHelper.getReadableDatabase();
		Cursor cursor = null;
		try{
			cursor = db.rawQuery("select * from talk where topicId=? and time>? order by time desc limit ?", new String[]{topicId, String.valueOf(time), String.valueOf(count)});
			while(cursor != null && cursor.moveToNext()) {
				result.add(cursor2Talk(cursor));
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			try{
				if(cursor != null){
					cursor.close();
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Returns the time of the newest talk in the topic whose lastTalkId equals the second bound
	 * argument, or 0 when none matches or the query throws.
	 */
	public long findLastCacheBlockTime(String topicId) {
		SQLiteDatabase db = mHelper.getReadableDatabase();
		Cursor cursor = null;
		Talk result = null;
		try{
			// Every argument is bound as text, the limit included.
			cursor = db.rawQuery("select * from talk where topicId=? and lastTalkId=? order by time desc limit ?", new String[]{topicId,"","1"});
			if(cursor != null && cursor.moveToNext()) {
				result = cursor2Talk(cursor);
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			try{
				if(cursor != null){
					cursor.close();
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		// 0 stands for both no match and a failed query, so callers cannot tell them apart.
		return result != null ? result.getTime() : 0;
	}

}
