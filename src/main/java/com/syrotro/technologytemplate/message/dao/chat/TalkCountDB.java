/*
 * Keeps time ranges per chat topic in tt_talk_count. Each row runs from an HTTP-fetched boundary
 * (httpReqTime) to the latest socket-received time, with a count column. Rows are maintained
 * mainly by the CREATE_INSERT_TRIGGER SQL, which runs before each insert into the talk table and
 * reads the new row's time, topicId and msgSourceType. The Java methods add direct insert, update
 * and two topic queries over one SQLiteOpenHelper per instance. Both write methods catch any
 * exception and return -1, or 0 when execSQL completes.
 */
package com.syrotro.technologytemplate.message.dao.chat;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import com.syrotro.technologytemplate.message.vo.TalkCountVo;

import java.util.ArrayList;
import java.util.List;

public class TalkCountDB {

    private static TalkCountDB mInstance;
    private SQLiteOpenHelper mHelper;

    public static final String TABLE_NAME = "tt_talk_count";
    /**
     * getListOfCursor reads the columns by position in this order, so added columns must go at the
     * end.
     */
    public final static String CREATE_SQL = "create table if not exists " + TABLE_NAME + "(id integer primary key,topicid varchar(20),httpReqTime long,socketReviceTime long,count integer)";
    /**
     * Runs five statements in order before each talk insert. First, an HTTP message inside a
     * topic's range (httpReqTime < time <= socketReviceTime, ends unequal) moves that range's
     * httpReqTime up to the time. Second, a socket message sets the latest range's
     * socketReviceTime to the time. Third, an HTTP message later than a single-point range moves
     * both its ends to the time. Fourth, one single-point row sharing httpReqTime with another
     * topic row is deleted. Fifth, a row (time, time, 0) is added when no range covers the time.
     * Example: HTTP at 100 gives (100,100), socket at 200 gives (100,200), HTTP at 150 gives
     * (150,200).
     */
    public final static String CREATE_INSERT_TRIGGER = "CREATE TRIGGER IF NOT EXISTS tt_talk_insert " +
            "BEFORE INSERT ON talk " +
            "BEGIN" +
            " UPDATE tt_talk_count SET httpReqTime = new.time WHERE topicid = new . topicId AND id = (SELECT ttc2.id FROM " + TABLE_NAME + " AS ttc2 WHERE new.msgSourceType = " + Talk.HTTP_REQUEST_TYPE + " AND ttc2 . topicid = new . topicId AND ttc2.httpReqTime != ttc2.socketReviceTime AND ttc2.httpReqTime < new.time AND ttc2.socketReviceTime >= new.time ORDER BY  ttc2.socketReviceTime  DESC LIMIT  1); " +
            "UPDATE tt_talk_count SET socketReviceTime = new.time WHERE topicid = new . topicId AND id = (SELECT ttc2.id FROM " + TABLE_NAME + " AS ttc2 WHERE new.msgSourceType = " + Talk.SOCKET_PUSH_TYPE + " AND ttc2 . topicid = new . topicId ORDER BY  ttc2.socketReviceTime DESC LIMIT 1);" +
            "UPDATE tt_talk_count SET httpReqTime = new.time, socketReviceTime = new.time " +
            "WHERE id = (SELECT ttc2.id from " + TABLE_NAME + " AS ttc2 " +
            "WHERE new.msgSourceType = " + Talk.HTTP_REQUEST_TYPE + " AND ttc2 . topicid = new . topicId AND ttc2.httpReqTime = ttc2.socketReviceTime AND ttc2.httpReqTime < new.time ORDER BY  ttc2.socketReviceTime DESC LIMIT 1);" +
            "DELETE FROM " + TABLE_NAME + " WHERE id = " +
            "(SELECT ttc2.id FROM " + TABLE_NAME + " AS ttc LEFT JOIN " + TABLE_NAME + " AS ttc2 ON ttc.topicid = ttc2.topicid " +
            "WHERE ttc.topicid = new.topicid AND ttc.httpReqTime = ttc2.httpReqTime AND ttc2.httpReqTime = ttc2.socketReviceTime AND ttc.id != ttc2.id )" +
            ";" +
            "INSERT INTO " + TABLE_NAME + " ( topicid , httpReqTime , socketReviceTime , count ) SELECT " +
            "new.topicId ," +
            "new.time , " +
            "new . time , 0 " +
            "WHERE NOT EXISTS ( SELECT * FROM " + TABLE_NAME + " AS ttc " +
            "WHERE ttc . topicid = new . topicId AND " +
            "ttc.httpReqTime <= new.time " +
            "AND ttc.socketReviceTime >= new.time );" +
            "END";

    /**
     * This constructor is public, so instances besides the shared one can exist, each with its own
     * ChatDatabaseHelper.
     */
    public TalkCountDB(Context context) {
        mHelper = new ChatDatabaseHelper(context);
    }


    /**
     * Creates the shared instance lazily on the first call; later calls ignore their context
     * argument.
     */
    public static TalkCountDB getInstance(Context context)
    {
        if(mInstance == null)
        {
            mInstance = new TalkCountDB(context);
        }
        return mInstance;
    }
    /**
     * Writes the VO's id explicitly, so reusing an existing id violates the primary key and yields
     * -1.
     */
    public int insert(TalkCountVo tcv)
    {
        int result = 0;
        String sql = "insert into " + TABLE_NAME + " (id,topicid,httpReqTime,socketReviceTime,count) values (?,?,?,?,?)";
        Object args[] = {tcv.getId(),tcv.getTopicId(),tcv.getHttpResTime(),tcv.getSocketReviceTime(),tcv.getCount()};
        try
        {
            mHelper.getWritableDatabase().execSQL(sql, args);
        } catch (Exception e)
        {
            result = -1;
        }
        return result;
    }
    /**
     * Only topicid is bound. The times and count are written as quoted literals and the id is
     * appended as is, giving SQL such as ...count='0' where id=5. SQLite's numeric affinity on
     * these columns stores the quoted values as numbers. An id that matches no row changes
     * nothing, yet the method still returns 0.
     */
    public int update(TalkCountVo tcv)
    {
        int result = 0;
        StringBuffer buf = new StringBuffer();
        buf.append("update "+TABLE_NAME+" set ");
        buf.append("topicid=?,");
        buf.append("httpReqTime='");
        buf.append(tcv.getHttpResTime());
        buf.append("',");
        buf.append("socketReviceTime='");
        buf.append(tcv.getSocketReviceTime());
        buf.append("',");
        buf.append("count='");
        buf.append(tcv.getCount());
        buf.append("' ");
        buf.append("where id=");
        buf.append(tcv.getId());
        buf.append("");
        Object args[] = {tcv.getTopicId()};
        try {
            mHelper.getWritableDatabase().execSQL(buf.toString(), args);
        } catch (Exception e) {
            result = -1;
        }
        return result;
    }
    /**
     * 获取该话题下http请求时间早于且socket接收时间晚于指定时间的数据
     * @param topicId 话题ID
     * @param time 时间
     * @return 查询结果，出错时为空列表
     */
    public List<TalkCountVo> findAll(String topicId,String time)
    {
        List<TalkCountVo> list;
        // Both bounds are strict, unlike the trigger's inclusive coverage test, so a range that
        // starts or ends exactly at time is not returned. The text argument is compared as a
        // number because it takes the columns' numeric affinity.
        String sql = "select * from " + TABLE_NAME + " where topicid=? and httpReqTime < ? and socketReviceTime > ?";
        String args[] = {topicId,time,time};
        try
        {
            Cursor cursor = mHelper.getReadableDatabase().rawQuery(sql, args);
            list = this.getListOfCursor(cursor);
        } catch (Exception e)
        {
            e.printStackTrace();
            list = new ArrayList<TalkCountVo>(0);
        }
        return list;
    }
    /**
     * Returns every range of the topic, unsorted; on an error it logs the stack trace and returns
     * an empty list.
     */
    public List<TalkCountVo> findAll(String topicId)
    {
        List<TalkCountVo> list;
        String sql = "select * from " + TABLE_NAME + " where topicid=?";
        String args[] = {topicId};
        try
        {
            Cursor cursor = mHelper.getReadableDatabase().rawQuery(sql, args);
            list = this.getListOfCursor(cursor);
        } catch (Exception e)
        {
            e.printStackTrace();
            list = new ArrayList<TalkCountVo>(0);
        }
        return list;
    }
    /**
     * Reads columns 0 to 4 in CREATE_SQL order and closes the cursor after the last row. A null or
     * already closed cursor yields an empty list.
     */
    private List<TalkCountVo> getListOfCursor(Cursor cursor)
    {
        List<TalkCountVo> list = new ArrayList<TalkCountVo>();
        if (cursor != null && !cursor.isClosed()) {
            while (cursor.moveToNext()) {
                TalkCountVo tcv = new TalkCountVo();
                tcv.setId(cursor.getInt(0));
                tcv.setTopicId(cursor.getString(1));
                tcv.setHttpResTime(cursor.getLong(2));
                tcv.setSocketReviceTime(cursor.getLong(3));
                tcv.setCount(cursor.getInt(4));
                list.add(tcv);
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }
}
