/*
 * Stores a picture id per user id in tt_user_image, through a single lazily created instance. It
 * offers insert, update, a full listing and a single lookup. The table has no key or unique
 * constraint, so keeping one row per user is left to callers, for example by calling findItem
 * before choosing insert or update. The write methods return -1 on any exception and 0 otherwise.
 */
package com.syrotro.technologytemplate.message.dao.chat;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import com.syrotro.technologytemplate.message.vo.UserPicVo;

import java.util.ArrayList;
import java.util.List;

public class UserImageDB {

    private static UserImageDB mInstance;
    private SQLiteOpenHelper mHelper;

    public static final String TABLE_NAME = "tt_user_image";
    public static final String CREATE_TABLE = "create table if not exists " + TABLE_NAME + " (userId varchar(20),userpicid varchar(20))";

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private UserImageDB(Context context){
        mHelper = new ChatDatabaseHelper(context);
    }

    /**
     * The context passed on the first call creates the helper; contexts passed on later calls are
     * ignored.
     */
    public static UserImageDB getInstance(Context context){
        if(mInstance == null){
            mInstance = new UserImageDB(context);
        }
        return mInstance;
    }

    /**
     * A repeated userId is not rejected and adds another row.
     */
    public int insert(UserPicVo upv){
        int result = 0;
        String sql = "insert into " + TABLE_NAME + " (userId,userpicid) values (?,?)";
        Object args[] = {upv.getUserId(),upv.getUserPicId()};
        try{
            mHelper.getWritableDatabase().execSQL(sql, args);
        }catch(Exception e){
            result = -1;
        }
        return result;
    }
    /**
     * Changes every row with this userId. When no such row exists nothing is written, yet 0 is
     * still returned, so 0 does not prove the user had a row.
     */
    public int update(UserPicVo upv){
        int result = 0;
        StringBuffer buf = new StringBuffer();
        buf.append("update "+TABLE_NAME+" set ");
        buf.append("userpicid=? ");
        buf.append("where userId=?");
        Object args[] = {upv.getUserPicId(),upv.getUserId()};
        try {
            mHelper.getWritableDatabase().execSQL(buf.toString(), args);
        } catch (Exception e) {
            result = -1;
        }
        return result;
    }
    /**
     * Query errors are swallowed and produce an empty list.
     */
    public List<UserPicVo> findAll(){
        List<UserPicVo> list;
        String sql = "select * from " + TABLE_NAME + " ";
        try {
            Cursor cursor = mHelper.getReadableDatabase().rawQuery(sql, new String[0]);
            list = this.getListOfCursor(cursor);
        } catch (Exception e) {
            list = new ArrayList<UserPicVo>(0);
        }
        return list;
    }
    /**
     * Returns the first matching row, or null when no row matches or the query fails.
     */
    public UserPicVo findItem(String userId){
        UserPicVo upv = null;
        String sql = "select * from " + TABLE_NAME + " where userId=?";
        try {
            Cursor cursor = mHelper.getReadableDatabase().rawQuery(sql, new String[]{userId});
            List<UserPicVo> list = this.getListOfCursor(cursor);
            if(list.size()>0){
                upv = list.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return upv;
    }
    /**
     * Reads userId from column 0 and userpicid from column 1, matching the CREATE_TABLE order,
     * then closes the cursor.
     */
    private List<UserPicVo> getListOfCursor(Cursor cursor){
        List<UserPicVo> list = new ArrayList<UserPicVo>();
        if (cursor != null && !cursor.isClosed()) {
            while (cursor.moveToNext()) {
                UserPicVo usvo = new UserPicVo();
                usvo.setUserId(cursor.getString(0));
                usvo.setUserPicId(cursor.getString(1));
                list.add(usvo);
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }
}
