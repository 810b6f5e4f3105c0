/*
 * Reads and writes per-user, per-topic setting rows in the tt_usersetting table through one shared
 * instance, whose helper is built with the table's create statement. save inserts a row, and
 * update rewrites the rows that match a topic and a user. isExist, query and queryAll run selects,
 * and every one of their cursors goes through convertCursorToData, which maps columns by position
 * into UserSettingVo objects. The message-alert flag is stored as the integer 1 or 0. The write
 * methods report failure by returning -1 instead of throwing. When the read methods catch an
 * exception they return false, null or an empty list.
 */
package com.syrotro.technologytemplate.dao;

import android.content.Context;
import android.database.Cursor;

import com.syrotro.technologytemplate.model.UserSettingVo;
import com.syrotro.technologytemplate.utils.TTDatabaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：话题用户设置的数据库操作
 */
public class UserSettingDB {

    /**
     * Created on the first getInstance call and then reused for every later call.
     */
    private static UserSettingDB sInstance;
    private TTDatabaseHelper mHelper;

    /**建表语句*/
    private static final String CREATE_TABLE_SQL = "create table if not exists tt_usersetting(_id varchar(20),appId varchar(30),topicId varchar(30),messageAlert integer,alertType integer,userId varcahr(20))";


    private UserSettingDB(Context context) {
        // The statement carries "if not exists", so running it when the table is already there
        // does not fail.
        mHelper = new TTDatabaseHelper(context,CREATE_TABLE_SQL);
    }

    public static UserSettingDB getInstance(Context context){
        // Only the context from the first call is used. Later calls get the same instance,
        // whatever context they pass.
        if (sInstance == null){
            sInstance = new UserSettingDB(context);
        }
        return sInstance;
    }
    /**
     * 描述:保存用户对话题的设置信息，成功返回0，失败返回-1
     */
    public int save(UserSettingVo userSettingVo){
        String sql = "insert into tt_usersetting (_id,appId,topicId,messageAlert,alertType,userId) values (?,?,?,?,?,?)";
        // 0 means the insert ran. Any exception, whether from opening the database or from running
        // the statement, turns it into -1.
        int code = 0;
        try {
            // The bind order follows the column list: id, appId, topicId, the alert flag as 1 or
            // 0, alertType, userId. The table declares no key, so saving twice for the same topic
            // and user leaves two rows.
            mHelper.getWritableDatabase().execSQL(sql,new Object[]{
                    userSettingVo.getId(),userSettingVo.getAppId(),userSettingVo.getTopicId(),
                    userSettingVo.getMessageAlert() ? 1 : 0 ,userSettingVo.getAlertType(),userSettingVo.getUserId()
            });
        }catch (Exception exception){
            code = -1;
        }
        return code;
    }
    /**
     * 描述: 修改话题对应的当前用户的设置信息，成功返回0，失败返回-1
     */
    public int update(UserSettingVo userSettingVo){
        int code = 0;
        // The alert flag and alertType are written straight into the SQL text. The id, topicId and
        // userId go in as bound arguments, so the three placeholders must keep the same order as
        // the argument array below.
        StringBuffer buf = new StringBuffer("update tt_usersetting set ");
        buf.append("_id=?").append(",");
        buf.append("messageAlert=").append(userSettingVo.getMessageAlert() ? 1 : 0).append(",");
        buf.append("alertType=").append(userSettingVo.getAlertType()).append(" ");
        buf.append("where topicId=?").append(" ");
        buf.append("and userId=?");
        try {
            // Every row that matches both topicId and userId is rewritten. String.valueOf turns a
            // null value into the text "null", so a null topicId is compared against that text.
            mHelper.getWritableDatabase().execSQL(buf.toString(),new Object[]{
                    String.valueOf(userSettingVo.getId()),String.valueOf(userSettingVo.getTopicId()),
                    String.valueOf(userSettingVo.getUserId())
            });
        } catch (Exception e) {
            code = -1;
        }
        return code;
    }

    /**
     * 描述: 查询是否存在设置信息
     */
    public boolean isExist(String topicId,String userId){
        String sql = "select * from tt_usersetting where topicId =? and userId=?";
        try {
            // The arguments go through String.valueOf, so a null topicId or userId is searched for
            // as the text "null".
            Cursor cursor = mHelper.getReadableDatabase().rawQuery(sql,new String[]{String.valueOf(topicId),String.valueOf(userId)});
            List<UserSettingVo> vos= convertCursorToData(cursor);
            // Any match counts. If duplicate rows exist, the result is still just true.
            if(vos != null && vos.size() > 0){
                return  true;
            }else{
                return  false;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }
    /**
     * 描述: 查询
     */
    public UserSettingVo query(String topicId,String userId){
        String sql = "select * from tt_usersetting where topicId =? and userId=?";
        UserSettingVo userVo = null;
        try {
            Cursor cursor = mHelper.getReadableDatabase().rawQuery(sql,new String[]{String.valueOf(topicId),String.valueOf(userId)});
            List<UserSettingVo> vos= convertCursorToData(cursor);
            if(vos != null && vos.size()>0){
                // When several rows match, the first row the cursor returns is used.
                userVo = vos.get(0);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return userVo;
    }
    /**
     * 描述: 将查询结果转换为数据
     */
    private List<UserSettingVo> convertCursorToData(Cursor cursor){
        // Starts as an empty list, so a null or closed cursor gives an empty list rather than
        // null.
        List<UserSettingVo> res = new ArrayList<UserSettingVo>(0);
        if (cursor != null && !cursor.isClosed()) {
            while (cursor.moveToNext()) {
                UserSettingVo userSettingVo = new UserSettingVo();
                // Columns are read by index 0 to 5. This matches select * only while the table
                // keeps the column order of CREATE_TABLE_SQL.
                userSettingVo.setId(cursor.getString(0));
                userSettingVo.setAppId(cursor.getString(1));
                userSettingVo.setTopicId(cursor.getString(2));
                // Only a stored 1 reads as true. For example, 0 or 2 both become false.
                userSettingVo.setMessageAlert(cursor.getInt(3) == 1 ? true:false );
                userSettingVo.setAlertType(cursor.getInt(4));
                userSettingVo.setUserId(cursor.getString(5));
                res.add(userSettingVo);
            }
            if (cursor != null) {
                // The cursor is closed once its rows are copied, so callers get plain objects and
                // no open cursor.
                cursor.close();
            }
        }
        return res;
    }
    /**
     * 描述: 查询该用户的所有设置信息
     */
    public List<UserSettingVo> queryAll(String userId){
        String sql = "select * from tt_usersetting where userId=?";
        List<UserSettingVo> userVos = new ArrayList<UserSettingVo>(0);
        try {
            Cursor cursor = mHelper.getReadableDatabase().rawQuery(sql,new String[]{String.valueOf(userId)});
            // Replaces the empty default only when the query succeeds. If rawQuery throws, the
            // empty list is returned.
            userVos = convertCursorToData(cursor);
        }catch (Exception e){
            e.printStackTrace();
        }
        return userVos;
    }
}
