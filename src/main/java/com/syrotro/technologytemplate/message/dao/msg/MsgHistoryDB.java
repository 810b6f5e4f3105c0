package com.syrotro.technologytemplate.message.dao.msg;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.syrotro.mup.utils.ListUtils;
import com.syrotro.technologytemplate.message.dao.chat.ChatDatabaseHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MsgHistoryDB {
    private final String TAG = this.getClass().getSimpleName();
    private SQLiteOpenHelper mHelper;

    private static MsgHistoryDB mInstance = null;

    private MsgHistoryDB(Context cotnext) {
        mHelper = new ChatDatabaseHelper(cotnext);
    }

    /**
     * Lazy singleton without synchronization: every caller shares one instance and one
     * ChatDatabaseHelper, and only the Context passed on the first call is used.
     */
    public static MsgHistoryDB getInstance(Context cotnext) {
        if (mInstance == null) {
            mInstance = new MsgHistoryDB(cotnext);
        }
        return mInstance;
    }

    public void insert(MessageInfo msgInfo, String userId, String currentCompanyCode) {
        try {
            SQLiteDatabase db = mHelper.getWritableDatabase();
            // A plain insert fails on a duplicate key; the SQLException is only logged, so the
            // existing row stays unchanged and the caller is not told.
            db.execSQL("insert into message(userId,currentCompanyCode,contactsName,contactsInfo,time,msgCount,topicType,userType,contactsId," +
                            "groupPicId,id,isAtMessage,isSticky,isCollected,sendUserId,sendUserName,attachsName,draftText,draftTime," +
                            "msgInfoClassify,buzzId,buzzType)values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                    getInfoSaveFields(msgInfo, userId, currentCompanyCode));
        } catch (SQLException e) {
            Log.e(TAG, "保存一条新会话消息错误", e);
        }
    }

    public void insert(List<MessageInfo> msgInfoList, String userId, String currentCompanyCode) {
        if(ListUtils.isNotNull(msgInfoList)) {
            for (MessageInfo item : msgInfoList) {
                insert(item, userId, currentCompanyCode);
            }
        }
    }

    public void save(List<MessageInfo> Infos, String userId, String currentCompanyCode) {
        if (Infos != null && Infos.size() > 0) {
            for (MessageInfo item : Infos) {
                // userType 8 is the channel conversation: when a channel row already exists for
                // this user, the incoming item overwrites it by id through update() instead of
                // inserting, so the user keeps only one channel row.
                if (item.getUserType() == 8 && findByUserType("8", userId) != null) {
                    update(item, userId);
                } else {
                    MessageInfo localInfo = find(item.getId(), userId);
                    // A non-empty local draft is copied onto the incoming item before the update,
                    // because the server copy carries no draft and writing it as-is would erase
                    // the text the user was typing.
                    if (localInfo != null && !TextUtils.isEmpty(localInfo.getDraftText())) {// 保留本地已有的草稿
                        item.setDraftText(localInfo.getDraftText());
                        item.setDraftTime(localInfo.getDraftTime());
                        // update() keys only on id and leaves currentCompanyCode alone, so a row
                        // kept for its draft keeps the company code it was first saved with.
                        update(item, userId);
                    } else {
                        // With no local row, or a local row without a draft, the item goes through
                        // "insert or replace", which writes every column, draft included, from the
                        // incoming item.
                        save(item, userId, currentCompanyCode);
                    }
                }
            }
        }
    }

    public void save(MessageInfo info, String userId, String currentCompanyCode) {
        try {
            SQLiteDatabase db = mHelper.getWritableDatabase();
            // Unlike insert(), "insert or replace" overwrites the row that clashes on a unique
            // key, so saving the same conversation twice refreshes it instead of failing.
            db.execSQL("insert or replace into message(userId,currentCompanyCode,contactsName,contactsInfo,time,msgCount,topicType,userType,contactsId," +
                            "groupPicId,id,isAtMessage,isSticky,isCollected,sendUserId,sendUserName,attachsName,draftText,draftTime," +
                            "msgInfoClassify,buzzId,buzzType)values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                    getInfoSaveFields(info, userId, currentCompanyCode));
        } catch (SQLException e) {
            Log.e(TAG, "保存更新会话消息错误", e);
        }
    }
    /**
     * The array order must match the column list of both insert statements one for one: userId
     * first, then currentCompanyCode, then the message fields. Adding a column means changing the
     * SQL and this array together.
     */
    private Object[] getInfoSaveFields(MessageInfo info, String userId, String currentCompanyCode) {
        return new Object[]{userId, currentCompanyCode, info.getContactsName(), info.getContactsInfo(), info.getTime(), info
                .getMsgCount(), info.getTopicType(), info.getUserType(), info
                .getContactsId(), info.getGroupPicId(), info.getId(), info.getAtMessage(), info.getSticky(), info
                .isCollected(), info.getSendUserId(), info.getSendUserName(), info.getAttachsName(), info.getDraftText(), info
                .getDraftTime(), info.getMsgInfoClassify(), info.getBuzzId(), info.getBuzzType()};
    }
    /**
     * This order differs from getInfoSaveFields: it has no currentCompanyCode and puts id last,
     * because id binds the "where id=?" clause of the update statements. Reordering it shifts
     * every value into the wrong column.
     */
    private Object[] getInfoFields(MessageInfo info, String userId) {
        return new Object[]{userId, info.getContactsName(), info.getContactsInfo(), info.getTime(), info.getMsgCount()
                , info.getTopicType(), info.getUserType(), info.getContactsId(), info.getGroupPicId()
                , info.getAtMessage(), info.getSticky(), info.isCollected(), info.getSendUserId(), info.getSendUserName()
                , info.getAttachsName(), info.getDraftText(), info.getDraftTime(), info.getMsgInfoClassify()
                , info.getBuzzId(), info.getBuzzType(), info.getId()};
    }

    public void update(MessageInfo Info,String userId) {
        try {
            SQLiteDatabase db = mHelper.getWritableDatabase();
            // The where clause matches on id alone, so every row with that id is rewritten,
            // whatever its userId, and its userId is set to the one passed in.
            db.execSQL("update message set userId=?,contactsName=?,contactsInfo=?,time=?,msgCount=?,topicType=?," +
                            "userType=?,contactsId=?,groupPicId=?,isAtMessage=?,isSticky=?,isCollected=?,sendUserId=?,sendUserName=?,attachsName=?," +
                            "draftText=?,draftTime=?,msgInfoClassify=?,buzzId=?,buzzType=? where id=?",
                    getInfoFields(Info,userId));
        } catch (SQLException e) {
            Log.e(TAG, "更新消息数据错误", e);
        }
    }

    /**
     * Uses the userId stored on the object itself, so info must come from cursor2Info or have had
     * setUserId called, or userId is written as null.
     */
    public void update(MessageInfo info) {
        try {
            SQLiteDatabase db = mHelper.getWritableDatabase();
            db.execSQL("update message set userId=?,contactsName=?,contactsInfo=?,time=?,msgCount=?,topicType=?," +
                            "userType=?,contactsId=?,groupPicId=?,isAtMessage=?,isSticky=?,isCollected=?,sendUserId=?,sendUserName=?,attachsName=?," +
                            "draftText=?,draftTime=?,msgInfoClassify=?,buzzId=?,buzzType=? where id=?",
                    getInfoFields(info,info.getUserId()));
        } catch (SQLException e) {
            Log.e(TAG, "更新消息数据错误", e);
        }
    }

    /**
     * Deletes every conversation whose last sender matches both the id and the name, across all
     * users and companies; a failure is ignored without logging.
     */
    public void deleteCICIMsg(String ciciId, String ciciName){
        try {
            SQLiteDatabase db = mHelper.getWritableDatabase();
            db.execSQL("delete from message where sendUserId=? and sendUserName=?",new Object[]{ciciId, ciciName});
        } catch (SQLException e) {}
    }


    /**
     * 根据会话Id获取消息会话对象
     *
     * @param id 会话Id
     * @return 会话对象
     */
    public MessageInfo find(String id, String userId) {
        // Returns the first matching row, or null when there is none or the query throws.
        SQLiteDatabase db = mHelper.getReadableDatabase();
        Cursor cursor = null;
        MessageInfo info = null;
        try {
            cursor = db.rawQuery("select * from message where id=? and userId=?",
                    new String[]{String.valueOf(id),userId});
            if (cursor != null && cursor.moveToNext()) {
                info = cursor2Info(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
        return info;
    }

    /**
     * userType is passed as text; this works on the integer column because SQLite converts the
     * argument before comparing.
     */
    public MessageInfo findByUserType(String userType,String userId) {
        SQLiteDatabase db = mHelper.getReadableDatabase();
        Cursor cursor = null;
        MessageInfo info = null;
        try {
            cursor = db.rawQuery("select * from message where userType=? and userId=?",
                    new String[]{String.valueOf(userType),userId});
            if (cursor != null && cursor.moveToNext()) {
                info = cursor2Info(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
        return info;
    }

    /**
     * 根据UserId、企业code和UserType 获取消息会话对象
     */
    public MessageInfo findByTypeAndUserId(String userId, String currentCompanyCode,int type) {
        // Unlike findByUserType, this also filters by company code, so the same user gets separate
        // rows per company.
        String sql = "select * from message where userId=? and currentCompanyCode=? and userType= ?";
        MessageInfo mi = null;
        Cursor cursor = null;
        try {
            cursor = mHelper.getReadableDatabase().rawQuery(sql, new String[]{userId, currentCompanyCode, type+""});
            if (cursor != null && cursor.moveToNext()) {
                mi = cursor2Info(cursor);
            }
        } catch (Exception e) {
            // 查询失败时返回null
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return mi;
    }
    /**
     * 根据userId 和企业code 获取消息列表
     */
    public List<MessageInfo> findByUserIdAndCompanyCode(String userId, String currentCompanyCode) {
        List<MessageInfo> infos = new ArrayList<MessageInfo>();
        SQLiteDatabase db = mHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select * from message where userId=? and currentCompanyCode=? order by time desc",
                    new String[]{userId, currentCompanyCode});
            while (cursor != null && cursor.moveToNext()) {
                infos.add(cursor2Info(cursor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
        return infos;
    }

    /**
     * Returns 0 when no row matches, so callers cannot tell "no conversation" from a conversation
     * stored with time 0.
     */
    public long findMsgTimeByTopicId(String topicId,String userId, String currentCompanyCode){
        SQLiteDatabase db = mHelper.getReadableDatabase();
        Cursor cursor = null;
        MessageInfo msgInfo = null;
        try {
            cursor = db.rawQuery("select * from message where id=? and userId=? and currentCompanyCode=?",
                    new String[]{topicId,userId, currentCompanyCode});
            if (cursor != null && cursor.moveToNext()) {
                msgInfo = cursor2Info(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
        return msgInfo != null ? msgInfo.getTime() : 0;
    }

    /**
     * 根据userId 和消息分类 获取消息列表
     */
    public List<MessageInfo> findByUserIdAndMsgInfoClassify(String userId, String msgInfoClassify) {
        List<MessageInfo> infos = new ArrayList<MessageInfo>();
        SQLiteDatabase db = mHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select * from message where userId=? and msgInfoClassify=? order by time desc",
                    new String[]{userId, msgInfoClassify});
            while (cursor != null && cursor.moveToNext()) {
                infos.add(cursor2Info(cursor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
        return infos;
    }

    /**
     * 查找通道会话（userType为8）
     */
    public MessageInfo findChannelItem(String topicType,String userId) {
        SQLiteDatabase db = mHelper.getReadableDatabase();
        Cursor cursor = null;
        MessageInfo info = null;
        try {
            cursor = db.rawQuery("select * from message where userType=? and userId=?",
                    new String[]{String.valueOf(8),userId});
            if (cursor != null && cursor.moveToNext()) {
                info = cursor2Info(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
        return info;
    }
    /**
     * 获取消息未读总数
     */
    public int getMsgNoReadCountTotal(String userId) {
        SQLiteDatabase db = mHelper.getReadableDatabase();
        Cursor cursor = null;
        int value = 0;
        try {
            // sum() over no rows yields NULL, and getInt reads NULL as 0, so a user with no
            // conversations gets 0.
            cursor = db.rawQuery("select sum(msgCount) from message where userId=?", new String[]{userId});
            // An aggregate query always returns one row, so the moveToFirst result is not checked.
            cursor.moveToFirst();
            value = cursor.getInt(0);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
        return value;
    }

    /**
     * Columns are looked up by name, so the query column order does not matter, but every query
     * passed here must select all these columns ("select *"), or getColumnIndex returns -1 and the
     * read throws.
     */
    private MessageInfo cursor2Info(Cursor cursor) {
        MessageInfo info = new MessageInfo();
        info.setId(cursor.getString(cursor.getColumnIndex("id")));
        info.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
        info.setContactsName(cursor.getString(cursor.getColumnIndex("contactsName")));
        info.setContactsInfo(cursor.getString(cursor.getColumnIndex("contactsInfo")));
        info.setTime(cursor.getLong(cursor.getColumnIndex("time")));
        info.setMsgCount(cursor.getInt(cursor.getColumnIndex("msgCount")));
        info.setTopicType(cursor.getInt(cursor.getColumnIndex("topicType")));
        info.setUserType(cursor.getInt(cursor.getColumnIndex("userType")));
        info.setContactsId(cursor.getString(cursor.getColumnIndex("contactsId")));
        info.setGroupPicId(cursor.getString(cursor.getColumnIndex("groupPicId")));
        // The flag columns are stored as integers and read back with getInt, so the setters
        // receive ints, not booleans.
        info.setAtMessage(cursor.getInt(cursor.getColumnIndex("isAtMessage")));
        info.setSticky(cursor.getInt(cursor.getColumnIndex("isSticky")));
        info.setCollected(cursor.getInt(cursor.getColumnIndex("isCollected")));
        info.setSendUserId(cursor.getString(cursor.getColumnIndex("sendUserId")));
        info.setSendUserName(cursor.getString(cursor.getColumnIndex("sendUserName")));
        info.setAttachsName(cursor.getString(cursor.getColumnIndex("attachsName")));
        info.setDraftText(cursor.getString(cursor.getColumnIndex("draftText")));
        info.setDraftTime(cursor.getLong(cursor.getColumnIndex("draftTime")));
        info.setMsgInfoClassify(cursor.getString(cursor.getColumnIndex("msgInfoClassify")));
        // currentCompanyCode is read back here but the update statements never change it.
        info.setCurrentCompanyCode(cursor.getString(cursor.getColumnIndex("currentCompanyCode")));
        info.setBuzzId(cursor.getString(cursor.getColumnIndex("buzzId")));
        info.setBuzzType(cursor.getString(cursor.getColumnIndex("buzzType")));
        return info;
    }

    public void delete(String topicId,String userId) {
        try {
            SQLiteDatabase db = mHelper.getWritableDatabase();
            db.execSQL("delete from message where id=? and userId=?",new Object[]{topicId,userId});
        } catch (SQLException e) {
            Log.e(TAG, "删除消息数据错误", e);
        }
    }

    /**
     * Clears every conversation of every user and company, not just the current account.
     */
    public void deleteAll() {
        try {
            mHelper.getWritableDatabase().execSQL("delete from message");
        } catch (SQLException e) {
            Log.e(TAG, "删除消息数据错误", e);
        }
    }

    /**
     * 分页获取早于lastTime的消息
     *
     * @param maxResult 最多返回条数
     * @param lastTime 时间上限（不含）
     * @return 消息列表
     */
    public List<MessageInfo> getScrollData(int maxResult, long lastTime, String userId) {
        List<MessageInfo> result = new ArrayList<MessageInfo>();
        SQLiteDatabase db = mHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            // All bind arguments are strings; SQLite converts the time bound and the limit to
            // numbers. Because time is strictly less than lastTime, rows that share the boundary
            // timestamp with the last item of the previous page are skipped. Example: maxResult 20
            // and lastTime 1000 return at most 20 rows with time 999 or earlier.
            cursor = db.rawQuery("select * from message where userId=? and time<? order by time desc limit ?",
                    new String[] { userId, String.valueOf(lastTime), String.valueOf(maxResult) });
            while (cursor != null && cursor.moveToNext()) {
                result.add(cursor2Info(cursor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
        // 按时间降序排列，第一项则是最新的一条
        if (result != null && result.size() > 0) {
            Collections.sort(result, new Comparator<MessageInfo>() {
                @Override
                public int compare(MessageInfo lhs, MessageInfo rhs) {
                    // Arguments are swapped (rhs, lhs) to sort descending; Long.compare avoids the
                    // overflow that subtracting two long times and casting to int could cause.
                    return Long.compare(rhs.getTime(), lhs.getTime());
                }
            });
        }
        return result;
    }

    public long getCount() {
        SQLiteDatabase db = mHelper.getReadableDatabase();
        Cursor cursor = null;
        long count = 0;
        try {
            // Counts rows of all users and companies, with no filter.
            cursor = db.rawQuery("select count(*) from message", null);
            cursor.moveToFirst();
            count = cursor.getLong(0);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
        return count;
    }

    public MessageInfo findBy_UserId_TopicId_CompanyCode(String userId,String topicId,String companyCode) {
        SQLiteDatabase db = mHelper.getReadableDatabase();
        Cursor cursor = null;
        MessageInfo info = null;
        try {
            // Filters on id, userId and company code, so "order by time desc" only matters if more
            // than one row matches; then the newest is returned.
            cursor = db.rawQuery("select * from message where userId=? and id=? and currentCompanyCode=? order by time desc",
                    new String[]{userId,topicId,companyCode});
            if (cursor != null && cursor.moveToNext()) {
                info = cursor2Info(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
        return info;
    }
}
