/*
 * Opens a prepackaged SQLite database in a configured directory, first copying it from the app
 * assets under db/ when the file is absent. getLocationDatabase reads the directory and file name
 * from the registered IContactModuleFunction and opens them through a fresh SQLdm.
 */
package com.syrotro.tt.contacts.global;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.log4j.Logger;

/**
 * <p>Description: 数据库管理<p>
 *
 */
public class SQLdm {

    private Logger logger = Logger.getLogger(SQLdm.class);
    private SQLiteDatabase database;


    /**
     * Returns null when the asset copy fails; the partly written file is deleted so a later call
     * tries the copy again.
     */
    public SQLiteDatabase openDatabase(Context context, String pathStr, String dbName) {
        SQLiteDatabase database = null;
        File jhPath = new File(pathStr + "/" + dbName);
        //查看数据库文件是否存在
        if (jhPath.exists()) {
            //存在则直接返回打开的数据库
            logger.debug("打开" + jhPath +"数据库");
            return SQLiteDatabase.openOrCreateDatabase(jhPath, null);

        } else {
            //不存在先创建文件夹
            File path = new File(pathStr);
            // mkdir also returns false when the directory already exists, so the result is only
            // logged and the copy goes ahead either way.
            if (path.mkdir()) {
                logger.debug("创建" + pathStr + "数据库成功");
            } else {
                logger.debug("创建" + pathStr + "数据库失败");
            }

            InputStream is;
            FileOutputStream fos;
            try {
                AssetManager am = context.getAssets();
                is = am.open("db/" + dbName);
                fos = new FileOutputStream(jhPath);

                byte[] buffer = new byte[1024];
                int count;
                // 将assets文件夹中的db文件复制到目标路径中
                while ((count = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, count);
                }
                fos.flush();
                fos.close();
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
                jhPath.delete();
                return database;
            }

            // Calling itself again makes the existing-file branch open the freshly copied file.
            return openDatabase(context, pathStr, dbName);
        }

    }


    /**
     * Synchronized on the class, so two callers cannot copy the asset into the same file at the
     * same time.
     */
    public static synchronized SQLiteDatabase getLocationDatabase(Context context) {
        String path = TTContactsConfigInfo.getInstance().getContactModuleFunction().locationDatabasePath(context);
        String dbName = TTContactsConfigInfo.getInstance().getContactModuleFunction().locationDatabaseName(context);
        SQLdm sqLdm = new SQLdm();
        return sqLdm.openDatabase(context, path, dbName);
    }

}
