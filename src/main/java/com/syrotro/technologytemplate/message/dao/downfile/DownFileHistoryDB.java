/*
 * Stores and reads per-user attachment download records (name, type, md5, size, upload time,
 * progress and status) in a downfile table inside the database opened by ChatDatabaseHelper. One
 * shared instance holds that helper. insert and update turn an AttachsVo into positional bind
 * arrays whose order must match the placeholders of each SQL statement. The two finders read the
 * first matching row back through cursor2AttachsVo. Upload dates are epoch milliseconds in the
 * table and Date objects in AttachsVo.
 */
package com.syrotro.technologytemplate.message.dao.downfile;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.syrotro.mup.utils.TimeUtils;
import com.syrotro.technologytemplate.message.dao.chat.ChatDatabaseHelper;
import com.syrotro.tt.contacts.vo.AttachsVo;

/**
 * 附件下载
 */
public class DownFileHistoryDB {

    private static DownFileHistoryDB mInstance;
    private SQLiteOpenHelper mHelper;
    private String TAG = DownFileHistoryDB.class.getSimpleName();

    private DownFileHistoryDB(Context c){
        mHelper = new ChatDatabaseHelper(c);
    }
    
    public static DownFileHistoryDB getInstance(Context c){
        // Only the first call builds the instance, so every later caller shares the helper made
        // from the first Context, and later Context arguments are ignored.
        if(mInstance == null){
            mInstance = new DownFileHistoryDB(c);
        }
        return mInstance;
    }

    public void insert(AttachsVo attachVo){
        SQLiteDatabase db = mHelper.getWritableDatabase();
        // With "insert or replace", a row that clashes with an existing one on the table's unique
        // or primary key replaces it instead of failing; whether a repeat save replaces or adds a
        // row depends on those keys.
        String sql = "insert or replace into downfile(attachsId,topicItemId,attachsName,attachsType,md5,uploadDate,attachsLength,userId,downProgress,downStatus) values(?,?,?,?,?,?,?,?,?,?)";
        db.execSQL(sql, getAttachInsertFields(attachVo));
    }

    public void update(AttachsVo attachVo) {
        Log.i(TAG, "update");
        SQLiteDatabase db = mHelper.getWritableDatabase();
        String sql = "update downfile set topicItemId=?,attachsName=?,attachsType=?,md5=?,uploadDate=?,attachsLength=?," +
                               "userId=?,downProgress=?,downStatus=? where attachsId=?";
        // A record whose attachsId matches no row changes nothing and, unlike insert, adds no row.
        db.execSQL(sql, getAttachUpdateFields(attachVo));
    }
    
    private Object[] getAttachInsertFields(AttachsVo attachVo){
        // Element order mirrors the column list in insert: attachsId first, then topicItemId
        // through downStatus. A null upload date is bound as SQL NULL; otherwise it is stored as
        // milliseconds, e.g. a Date of 1000 ms is bound as 1000L.
        return new Object[] {
                attachVo.getAttachsId(),
                attachVo.getTopicItemId(),
                attachVo.getAttachsName(),
                attachVo.getAttachsType(),
                attachVo.getMd5(),
                attachVo.getUploadDate() == null ? null : attachVo.getUploadDate().getTime(),
                attachVo.getAttachsLength(),
                attachVo.getUserId(),
                attachVo.getDownProgress(),
                attachVo.getDownStatus() 
        };
    }
    
    private Object[] getAttachUpdateFields(AttachsVo attachVo){
        // Same values as getAttachInsertFields, but attachsId is moved to the end because it fills
        // the where placeholder that follows the nine set placeholders.
        return new Object[] {
                attachVo.getTopicItemId(),
                attachVo.getAttachsName(),
                attachVo.getAttachsType(),
                attachVo.getMd5(),
                attachVo.getUploadDate() == null ? null : attachVo.getUploadDate().getTime(),
                attachVo.getAttachsLength(),
                attachVo.getUserId(),
                attachVo.getDownProgress(),
                attachVo.getDownStatus(),
                attachVo.getAttachsId()
        };
    }

    // 根据topicItemId查找下载记录
    public AttachsVo findByTopicItemId(String topicItemId, String userId) {
        SQLiteDatabase db = mHelper.getReadableDatabase();
        Cursor cursor = null;
        AttachsVo attach = null;
        try {
            String sql = "select * from downfile where topicItemId=? and userId=?";
            // Only the first matching row is read, and with no order by, SQLite decides which row
            // comes first. String.valueOf turns a null topicItemId into the text "null".
            cursor = db.rawQuery(sql, new String[] {String.valueOf(topicItemId), userId});
            if (null != cursor && cursor.moveToNext()) {
                attach = cursor2AttachsVo(cursor);
            }
        } catch (Exception e) {
            // Query errors are printed and swallowed, so callers get null both when no row matches
            // and when the query fails.
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return attach;
    }

    // 根据attachsId查找下载记录
    public AttachsVo findByAttachsId(String attachsId, String userId) {
        SQLiteDatabase db = mHelper.getReadableDatabase();
        Cursor cursor = null;
        AttachsVo attach = null;
        try {
            String sql = "select * from downfile where attachsId=? and userId=?";
            // Same lookup as findByTopicItemId but keyed on attachsId; null again means no match
            // or a swallowed error.
            cursor = db.rawQuery(sql, new String[] {String.valueOf(attachsId), userId});
            if (null != cursor && cursor.moveToNext()) {
                attach = cursor2AttachsVo(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return attach;
    }

    public void delete(String topicItemId, String userId){
        SQLiteDatabase db = mHelper.getWritableDatabase();
        String sql = "delete from downfile where topicItemId=? and userId=?";
        // Removes every record for that topic item and user, which may be more than one row.
        db.execSQL(sql, new Object[]{topicItemId, userId});
    }

    public void deleteAll(){
        SQLiteDatabase sd = mHelper.getWritableDatabase();
        // Clears the records of every user, not only the current one.
        sd.execSQL("delete from downfile");
    }

    private AttachsVo cursor2AttachsVo(Cursor cursor){
        AttachsVo attach = new AttachsVo();
        // Columns are found by name, which works because both finders select every column with
        // select *.
        attach.setAttachsId(cursor.getString(cursor.getColumnIndex("attachsId")));
        attach.setTopicItemId(cursor.getString(cursor.getColumnIndex("topicItemId")));
        attach.setAttachsName(cursor.getString(cursor.getColumnIndex("attachsName")));
        attach.setAttachsType(cursor.getString(cursor.getColumnIndex("attachsType")));
        attach.setMd5(cursor.getString(cursor.getColumnIndex("md5")));
        // uploadDate is read as a long and turned back into a Date with TimeUtils.timestamp2Date,
        // reversing the millisecond form written by insert and update.
        attach.setUploadDate(TimeUtils.timestamp2Date(cursor.getLong(cursor.getColumnIndex("uploadDate"))));
        attach.setAttachsLength(cursor.getLong(cursor.getColumnIndex("attachsLength")));
        attach.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
        attach.setDownProgress(cursor.getInt(cursor.getColumnIndex("downProgress")));
        attach.setDownStatus(cursor.getInt(cursor.getColumnIndex("downStatus")));
        return attach;
    }
}
