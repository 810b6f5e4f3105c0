// Stand-in for LitePal's Connector (org.litepal.tablemanager), which no registry serves: opens the SQLite database and makes the tables of the mapped classes.
package org.litepal.tablemanager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import org.litepal.LitePalApplication;
import org.litepal.crud.Schema;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class Connector {

    private static SQLiteOpenHelper sHelper;
    private static Context sHelperContext;

    /**
     * Opens (and creates) the database named in assets/litepal.xml, "litepal" when there is none;
     * the tables of the classes that it maps are made or given their missing columns.
     */
    public static synchronized SQLiteDatabase getDatabase() {
        Context context = LitePalApplication.getContext();
        if (sHelper == null || sHelperContext != context) {
            sHelperContext = context;
            Schema.reset();
            String dbName = "litepal";
            List<String> mappings = new ArrayList<String>();
            try {
                InputStream in = context.getAssets().open("litepal.xml");
                try {
                    XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
                    parser.setInput(in, "UTF-8");
                    for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                        if (event == XmlPullParser.START_TAG) {
                            if ("dbname".equals(parser.getName())) {
                                dbName = parser.getAttributeValue(null, "value");
                            } else if ("mapping".equals(parser.getName())) {
                                mappings.add(parser.getAttributeValue(null, "class"));
                            }
                        }
                    }
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                Log.i("LitePal", "no assets/litepal.xml: tables are made as classes are first used");
            } catch (Exception e) {
                Log.e("LitePal", "litepal.xml could not be read", e);
            }
            if (!dbName.endsWith(".db")) {
                dbName += ".db";
            }
            // The version is always 1 and any version element of litepal.xml goes unread, and
            // onCreate and onUpgrade do nothing, unlike LitePal, whose helper opens at the
            // configured version and makes or upgrades the mapped tables in those callbacks.
            sHelper = new SQLiteOpenHelper(context, dbName, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
            SQLiteDatabase db = sHelper.getWritableDatabase();
            for (String className : mappings) {
                try {
                    Schema.ensure(db, Class.forName(className));
                } catch (ClassNotFoundException e) {
                    Log.e("LitePal", "mapped class not found: " + className);
                }
            }
        }
        return sHelper.getWritableDatabase();
    }
}
