/*
 * Creates and migrates the SQLite database chat_db, which holds the talk, message, downfile,
 * tt_user_image, tt_talk_count and retract directive tables. onCreate builds every table, plus a
 * trigger on talk that updates tt_talk_count before each insert; the retract table's DDL comes
 * from RetractDirectiveDB. onUpgrade starts at the stored version and falls through a switch, so
 * one pass applies each later step in order. Every version from 8 to 14 reaches updateDB14, which
 * drops everything and rebuilds it, so the column-adding steps after it are guarded to versions 15
 * and up.
 */
package com.syrotro.technologytemplate.message.dao.chat;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

public class ChatDatabaseHelper extends SQLiteOpenHelper {

	/**
	 * SQLiteOpenHelper calls onUpgrade when the stored version is lower than this, and fresh
	 * installs run only onCreate. A new step therefore needs both a new case and the same columns
	 * added to the CREATE statements.
	 */
	private static final int DB_VERISON = 20;
	private static final String DB_NAME = "chat_db";

	/**
	 * Includes every column that the later ALTER steps add, because databases rebuilt by onCreate
	 * skip those steps. ALTER appends columns at the end, so column order differs between fresh
	 * and upgraded databases, and talk should be read by column name.
	 */
	private static final String 
	CREATE_TABLE_CHAT = "CREATE TABLE IF NOT EXISTS talk (id char(25) PRIMARY KEY,lastTalkId char(25),topicId char(25),userName char(255),userId char(25),type int,sendType int,info text,expressionType int,expressionFolder char(255),channelId char(255),channelItemId char(255),channelName char(255),channelTitle char(255),channelContent char(255),channelPicId char(255),channelMidPicId char(255),channelCanForward int,attach text,status tinyint,radioReadStatus tinyint,time bigint,msgSourceType integer,redPackId char(255),redPackName char(255),totalNum int,amount char(255),companyCode char(255),redUserId char(255),userPicId char(255),createdAt bigint,closedAt bigint,redPackType tinyint default 0,redPackStatus tinyint default 0,gained tinyint default 0,before tinyint default 0,buzzId char(25),buzzType char(25),locationName char(25),locationPicId char(25),locationAddress char(25),longitude char(25),latitude char(25));",
    CREATE_TABLE_MESSAGE="CREATE TABLE IF NOT EXISTS message (id char(25) PRIMARY KEY,userId char(25),currentCompanyCode char(50),contactsName char(255),contactsInfo char(255),time bigint,msgCount int,topicType int,userType int,contactsId char(25),groupPicId char(25),sendUserName char(255),sendUserId char(25),attachsName char(255),isAtMessage int,isSticky int,isCollected int,draftText char(255),msgInfoClassify char(255),draftTime bigint,buzzId char(25),buzzType char(25));",
    CREATE_TABLE_DOWNLOAD="CREATE TABLE IF NOT EXISTS downfile (attachsId char(25) PRIMARY KEY,topicItemId char(25),attachsName char(255),attachsType char(255),md5 char(255),uploadDate bigint,attachsLength bigint,userId char(25),downProgress int,downStatus int);";

	public ChatDatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERISON);
	}

	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_TABLE_CHAT);
		db.execSQL(CREATE_TABLE_MESSAGE);
		db.execSQL(CREATE_TABLE_DOWNLOAD);
		db.execSQL("create table if not exists tt_user_image (userId varchar(20),userpicid varchar(20))");
		// The trigger below creates and moves these rows. For example, starting from an empty
		// table, a talk insert at time 100 with msgSourceType 1 adds (100,100,0), and a second
		// such insert at 150 stretches that row to (100,150).
		db.execSQL("create table if not exists tt_talk_count(id integer primary key,topicid varchar(20),httpReqTime long,socketReviceTime long,count integer)");
		// Before each talk insert, five steps run in order on the new row's topic and time. With
		// msgSourceType 0, the latest-ending row whose two times differ and satisfy httpReqTime <
		// time <= socketReviceTime gets httpReqTime = time. With 1, the latest-ending row gets
		// socketReviceTime = time. With 0, the latest-ending row whose two equal times are below
		// time moves both to time. One equal-times row sharing httpReqTime with another row of the
		// topic is deleted. Finally, (time,time,0) is added if no row spans time.
		db.execSQL("CREATE TRIGGER IF NOT EXISTS tt_talk_insert BEFORE INSERT ON talk BEGIN UPDATE tt_talk_count SET httpReqTime = new.time WHERE topicid = new . topicId AND id = (SELECT ttc2.id FROM tt_talk_count AS ttc2 WHERE new.msgSourceType = 0 AND ttc2 . topicid = new . topicId AND ttc2.httpReqTime != ttc2.socketReviceTime AND ttc2.httpReqTime < new.time AND ttc2.socketReviceTime >= new.time ORDER BY  ttc2.socketReviceTime  DESC LIMIT  1); UPDATE tt_talk_count SET socketReviceTime = new.time WHERE topicid = new . topicId AND id = (SELECT ttc2.id FROM tt_talk_count AS ttc2 WHERE new.msgSourceType = 1 AND ttc2 . topicid = new . topicId ORDER BY  ttc2.socketReviceTime DESC LIMIT 1);UPDATE tt_talk_count SET httpReqTime = new.time, socketReviceTime = new.time WHERE id = (SELECT ttc2.id from tt_talk_count AS ttc2 WHERE new.msgSourceType = 0 AND ttc2 . topicid = new . topicId AND ttc2.httpReqTime = ttc2.socketReviceTime AND ttc2.httpReqTime < new.time ORDER BY  ttc2.socketReviceTime DESC LIMIT 1);DELETE FROM tt_talk_count WHERE id = (SELECT ttc2.id FROM tt_talk_count AS ttc LEFT JOIN tt_talk_count AS ttc2 ON ttc.topicid = ttc2.topicid WHERE ttc.topicid = new.topicid AND ttc.httpReqTime = ttc2.httpReqTime AND ttc2.httpReqTime = ttc2.socketReviceTime AND ttc.id != ttc2.id );INSERT INTO tt_talk_count ( topicid , httpReqTime , socketReviceTime , count ) SELECT new.topicId ,new.time , new . time , 0 WHERE NOT EXISTS ( SELECT * FROM tt_talk_count AS ttc WHERE ttc . topicid = new . topicId AND ttc.httpReqTime <= new.time AND ttc.socketReviceTime >= new.time );END");
		db.execSQL(RetractDirectiveDB.CREATE_TABLE);
	}

	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// No case has a break, so every step from the stored version onward runs in order.
		// Versions below 8 match only default and change nothing.
		switch(oldVersion){
		case 8:
		case 9:
			// Created here for 8 and 9, but the rebuild at 14 drops and recreates it anyway.
			db.execSQL("create table if not exists tt_user_image (userId varchar(20),userpicid varchar(20))");
		case 10:
			updateDB10(db);
		case 11:
			updateDB11(db);
		case 12:
			updateDB12(db);
		case 13:
			updateDB13(db);
		case 14:
			// Every path from 8 to 14 ends here. Dropping talk also drops its trigger, and
			// onCreate then recreates all tables and the trigger with current columns, discarding
			// stored rows.
			updateDB14(db);
		case 15:
			// Runs only for exactly 15, because versions 8 to 14 fall through the rebuild, which
			// already created userPicId and msgInfoClassify.
			if(oldVersion == 15){
				updateDB15(db);
			}
		case 16:
		case 17:
			// lastTalkId also comes from the 14 rebuild, so only databases starting at 15, 16 or
			// 17 add it here.
			if(oldVersion>=15){
				updateDB1617(db);
			}
		// Those rebuilt at 14 already have buzzId and the location columns from onCreate, and
		// adding a column twice throws, so only 15 and later take these steps.
		case 18:
			if(oldVersion>=15){
				updateDB18(db);
			}
		case 19:
			if(oldVersion>=15){
				updateDB19(db);
			}
		default:
			break;
		}
	}
	private void updateDB10(SQLiteDatabase db){
		String sql = "ALTER TABLE talk ADD COLUMN msgSourceType integer";
		db.execSQL(sql);
	}
	private void updateDB11(SQLiteDatabase db){
		String sql = "ALTER TABLE message ADD COLUMN currentCompanyCode char(50)";
		db.execSQL(sql);
	}
	private void updateDB12(SQLiteDatabase db){
		String sql = "ALTER TABLE message ADD COLUMN isSticky int";
		db.execSQL(sql);
		sql = "ALTER TABLE message ADD COLUMN isCollected int";
		db.execSQL(sql);
		db.execSQL("create table if not exists tt_talk_count(id integer primary key,topicid varchar(20),httpReqTime long,socketReviceTime long,count integer)");
		db.execSQL("CREATE TRIGGER IF NOT EXISTS tt_talk_insert BEFORE INSERT ON talk BEGIN UPDATE tt_talk_count SET httpReqTime = new.time WHERE topicid = new . topicId AND id = (SELECT ttc2.id FROM tt_talk_count AS ttc2 WHERE new.msgSourceType = 0 AND ttc2 . topicid = new . topicId AND ttc2.httpReqTime != ttc2.socketReviceTime AND ttc2.httpReqTime < new.time AND ttc2.socketReviceTime >= new.time ORDER BY  ttc2.socketReviceTime  DESC LIMIT  1); UPDATE tt_talk_count SET socketReviceTime = new.time WHERE topicid = new . topicId AND id = (SELECT ttc2.id FROM tt_talk_count AS ttc2 WHERE new.msgSourceType = 1 AND ttc2 . topicid = new . topicId ORDER BY  ttc2.socketReviceTime DESC LIMIT 1);UPDATE tt_talk_count SET httpReqTime = new.time, socketReviceTime = new.time WHERE id = (SELECT ttc2.id from tt_talk_count AS ttc2 WHERE new.msgSourceType = 0 AND ttc2 . topicid = new . topicId AND ttc2.httpReqTime = ttc2.socketReviceTime AND ttc2.httpReqTime < new.time ORDER BY  ttc2.socketReviceTime DESC LIMIT 1);DELETE FROM tt_talk_count WHERE id = (SELECT ttc2.id FROM tt_talk_count AS ttc LEFT JOIN tt_talk_count AS ttc2 ON ttc.topicid = ttc2.topicid WHERE ttc.topicid = new.topicid AND ttc.httpReqTime = ttc2.httpReqTime AND ttc2.httpReqTime = ttc2.socketReviceTime AND ttc.id != ttc2.id );INSERT INTO tt_talk_count ( topicid , httpReqTime , socketReviceTime , count ) SELECT new.topicId ,new.time , new . time , 0 WHERE NOT EXISTS ( SELECT * FROM tt_talk_count AS ttc WHERE ttc . topicid = new . topicId AND ttc.httpReqTime <= new.time AND ttc.socketReviceTime >= new.time );END");
	}
	private void updateDB13(SQLiteDatabase db){
		db.execSQL(RetractDirectiveDB.CREATE_TABLE);
	}
	private void updateDB14(SQLiteDatabase db){
		db.execSQL("DROP TABLE IF EXISTS talk");
		db.execSQL("DROP TABLE IF EXISTS message");
		db.execSQL("DROP TABLE IF EXISTS downfile");
		db.execSQL("DROP TABLE IF EXISTS tt_user_image");
		db.execSQL("DROP TABLE IF EXISTS tt_talk_count");
		db.execSQL("DROP TABLE IF EXISTS tt_retract_directive");
		onCreate(db);
	}
	private void updateDB15(SQLiteDatabase db){
		// SQLite accepts ADD without COLUMN and with quoted names. Adding an existing column
		// throws, which is why onUpgrade guards these steps by version.
		String sql = "ALTER TABLE 'talk' ADD  'userPicId' char(255)";
		db.execSQL(sql);
		sql ="ALTER TABLE 'message' ADD  'msgInfoClassify' char(255)";
		db.execSQL(sql);
	}
	private void updateDB1617(SQLiteDatabase db){
		String sql = "ALTER TABLE 'talk' ADD  'lastTalkId' char(25)";
		db.execSQL(sql);
	}
	/**
	 * Trims the name and looks it up in sqlite_master. Returns false for a null or empty name, for
	 * no match, and when the query throws. count(*) always yields one row, so count decides the
	 * result.
	 */
	public boolean isTableExist(String table,SQLiteDatabase db){
		boolean isTableExist = false;
		if(!TextUtils.isEmpty(table)){
			try{
				String sql = "select count(*) as c from sqlite_master where type ='table' and name =? ";
				Cursor cursor = db.rawQuery(sql, new String[]{table.trim()});
				if(cursor.moveToNext()){
					int count = cursor.getInt(0);
					if(count>0){
						isTableExist = true;
					}
					
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return isTableExist;
	}
	private void updateDB18(SQLiteDatabase db){
		String sql = "ALTER TABLE 'message' ADD  'buzzId' char(25)";
		db.execSQL(sql);
		sql = "ALTER TABLE 'message' ADD  'buzzType' char(25)";
		db.execSQL(sql);
		sql = "ALTER TABLE 'talk' ADD  'buzzId' char(25)";
		db.execSQL(sql);
		sql = "ALTER TABLE 'talk' ADD  'buzzType' char(25)";
		db.execSQL(sql);
	}
	private void updateDB19(SQLiteDatabase db){
		String sql = "ALTER TABLE 'talk' ADD  'locationName' char(25)";
		db.execSQL(sql);
		sql = "ALTER TABLE 'talk' ADD  'locationPicId' char(25)";
		db.execSQL(sql);
		sql = "ALTER TABLE 'talk' ADD  'locationAddress' char(25)";
		db.execSQL(sql);
		sql = "ALTER TABLE 'talk' ADD  'longitude' char(25)";
		db.execSQL(sql);
		sql = "ALTER TABLE 'talk' ADD  'latitude' char(25)";
		db.execSQL(sql);
	}
}
