/*
 * Looks up a phone number's location and service provider in a local SQLite database and caches
 * one result per number string in a process-wide map. init must run first to create the static
 * cache. get and getMobileAttribution read the map and, on a miss, open the database, resolve the
 * number and close the database. cacheAttribution does the same for many numbers on a new
 * background thread. Each lookup tries the special_number table, then mobile_number by seven-digit
 * prefix, then tel_number by area code, and caches an empty result when none match.
 */
package com.syrotro.tt.contacts.global;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syrotro.mup.utils.ExceptUtils;
import com.syrotro.technologytemplate.core.contacts.IContactsAttribution;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;

/**
 * 类名：ContactAttribution
 * 功能描述:客户联系人归属地
 */
public class ContactAttribution implements IContactsAttribution{
    private static Logger logger = Logger.getLogger(ContactAttribution.class);

    /**
     * Defaults are empty strings, so an unmatched lookup returns "" from these getters rather than
     * null.
     */
    private String attribution = "";
    private String operators = "";
    private String number = "";

    /**
     * One cache is shared by all instances and static calls. It stays null until init runs, so get
     * and cacheAttribution throw NullPointerException before that.
     */
    private static AttributionCache attributionCache ;
    public static void init(final Context context){
        attributionCache = new AttributionCache(context);
    }

    public String getAttribution() {
        return attribution;
    }

    public void setAttribution(final String attribution) {
        this.attribution = attribution;
    }

    public String getOperators() {
        return operators;
    }

    public void setOperators(final String operators) {
        this.operators = operators;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(final String number) {
        this.number = number;
    }

    /**
     * A null or blank number returns null. A resolved or unmatched number returns the cached
     * object itself, which later callers of the same number also receive.
     */
    public static ContactAttribution get(final String number){
        return attributionCache.get(number);
    }

    @Override
    public void cacheAttribution(final Collection<String> numbers){
        attributionCache.cacheAttribution(numbers);
    }

    @Override
    public String getMobileAttribution(final String mobileNum) {
        // get() returns null for a blank number, or when the lookup threw before anything was
        // cached. An empty attribution is returned in that case.
        final ContactAttribution attribution = ContactAttribution.get(mobileNum);
        return attribution == null ? "" : attribution.getAttribution();
    }

    private static class AttributionCache{
        private final Object lock = new Object();
        /**
         * Keys are numbers exactly as passed in, before spaces or "+86" are removed. So "+86
         * 13900001111" and "13900001111" are separate entries that resolve to the same data.
         */
        private Map<String, ContactAttribution> attributionHash = new ConcurrentHashMap<String, ContactAttribution>();
        private Context context;
        private SQLiteDatabase sqLiteDatabase;

        public void cacheAttribution(final Collection<String> numbers){
            if(numbers != null) {
               // A null collection starts no thread. Otherwise the collection is iterated on the
               // new thread after this method has returned.
               new Thread(new Runnable() {
                   @Override
                   public void run() {
                       final long startTime = System.currentTimeMillis();
                       SQLiteDatabase sqLiteDatabase = null;
                       try {
                           // One handle serves the whole batch and is closed in finally. An
                           // exception stops the remaining numbers, but those already resolved
                           // stay cached.
                           sqLiteDatabase = SQLdm.getLocationDatabase(context);
                           for (final String number : numbers) {
                               internalGet(sqLiteDatabase,number);
                           }
                       } catch (final Exception e) {
                           logger.error(ExceptUtils.exceptionToString(e));
                       } finally {
                           if (sqLiteDatabase != null) {
                               sqLiteDatabase.close();
                           }
                       }
                       final long endTime = System.currentTimeMillis();
                       logger.debug("缓存归属地信息消耗时间"+(endTime-startTime)+"ms");
                   }
               }).start();
            }
        }

        private AttributionCache(final Context context) {
            this.context = context;
        }

        /**
         * 内部查询
         */
        private ContactAttribution internalGet(final SQLiteDatabase sqLiteDatabase,final String number){
            ContactAttribution contactAttribution = null;
            // Blank numbers skip the lookup and return null. A cached hit returns without touching
            // the database.
            if (number != null && number.trim().length() > 0) {
                contactAttribution = attributionHash.get(number);
                if (contactAttribution == null) {
                    String tempNumber = number.replace(" ", "");
                    try {
                        // The prefix is checked on the original number but cut from the
                        // space-stripped copy, so "+86 139..." becomes "+86139..." and then
                        // "139...".
                        if (number.startsWith("+86")) {// 去掉 +86
                            tempNumber = tempNumber.substring(3);
                        }
                        // A special-number match wins. The mobile and landline lookups each run
                        // only if every earlier one returned null.
                        contactAttribution = getSpecial(sqLiteDatabase, tempNumber); // 特殊号码
                        if (contactAttribution == null) {
                            contactAttribution = getMobile(sqLiteDatabase, tempNumber);
                        }
                        if (contactAttribution == null) {
                            contactAttribution = getTel(sqLiteDatabase, tempNumber);
                        }
                        // Unmatched numbers cache an object with empty attribution, so repeated
                        // misses do not query the database again.
                        if(contactAttribution == null){
                            contactAttribution = new ContactAttribution();
                            contactAttribution.setNumber(number);
                        }
                        synchronized (lock) {
                            attributionHash.put(number, contactAttribution);
                        }

                    } catch (Exception e) {
                        // When a lookup throws, nothing is cached for this number, so a later call
                        // retries it.
                        logger.error("查询" + number + "归属地出错\n"
                                + ExceptUtils.exceptionToString(e));
                    }
                }
            }
            return contactAttribution;
        }

        public ContactAttribution get(final String number) {
            ContactAttribution contactAttribution = null;
            if (number != null && number.trim().length() > 0) {
                contactAttribution = attributionHash.get(number);
                if (contactAttribution == null) {
                    SQLiteDatabase sqLiteDatabase = null;
                    try {
                        // Each cache miss opens its own local database handle and closes it in
                        // finally, so concurrent get() calls do not share a handle.
                        sqLiteDatabase = SQLdm.getLocationDatabase(context);
                        // Exceptions from opening the database reach the caller, because only
                        // finally runs here. Lookup errors are caught inside internalGet or the
                        // per-table queries.
                        contactAttribution = internalGet(sqLiteDatabase,number);
                    } finally {
                        if (sqLiteDatabase != null) {
                            sqLiteDatabase.close();
                        }
                    }
                }
            }
            return contactAttribution;
        }

        private ContactAttribution getSpecial(final SQLiteDatabase sqLiteDatabase, final String number) {
            Cursor cursor = null;
            ContactAttribution contactAttribution = null;
            try {
                // Matches the whole normalized number exactly. Only the first row's location is
                // read, so operators stays empty for special numbers.
                final String sql = "SELECT location FROM special_number where number=?";
                cursor = sqLiteDatabase.rawQuery(sql, new String[] { number });
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    contactAttribution = new ContactAttribution();
                    contactAttribution.setNumber(number);
                    contactAttribution.setAttribution(cursor.getString(0));
                }
                return contactAttribution;
            } catch (final Exception e) {
                logger.error("getSpecial ---> 查询" + number + "归属地出错\n" + ExceptUtils.exceptionToString(e));
                return contactAttribution;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        private ContactAttribution getMobile(final SQLiteDatabase sqLiteDatabase,final String number) {
            Cursor cursor = null;
            ContactAttribution contactAttribution = null;
            try {
                // Only eleven-character numbers starting with 1 are tried, keyed by their first
                // seven characters: "13900001111" queries prefix "1390000".
                if (number.startsWith("1") && number.length() == 11) {
                    final String prefix = number.substring(0, 7);
                    final String sql = "SELECT * FROM mobile_number where prefix=?";
                    cursor = sqLiteDatabase.rawQuery(sql, new String[] { prefix });
                    if (cursor != null && cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        contactAttribution = new ContactAttribution();
                        contactAttribution.setNumber(number);
                        // Columns are found by name because the query selects every column of the
                        // row.
                        contactAttribution.setAttribution(cursor.getString(cursor.getColumnIndex("location")));
                        contactAttribution.setOperators(cursor.getString(cursor.getColumnIndex("service_provider")));

                    }
                }
                return contactAttribution;
            } catch (final Exception e) {
                logger.error("getTel ---> 查询" + number + "归属地出错\n" + ExceptUtils.exceptionToString(e));
                return contactAttribution;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        private ContactAttribution getTel(final SQLiteDatabase sqLiteDatabase,final String number) {
            Cursor cursor = null;
            ContactAttribution contactAttribution = null;
            try {
                // Only numbers with a leading 0 are looked up here. The 0 is dropped, and area
                // codes of 2 to 6 digits are tried shortest first until one matches: "01012345678"
                // queries "10", then "101", and so on.
                if (number.startsWith("0")) {
                    final String phoneNumberWithNoFirst0 = number.substring(1);
                    for (int i = 2; i <= 6; i++) {
                        final String areacode = phoneNumberWithNoFirst0.substring(0, i);
                        final String sql = "SELECT * FROM tel_number where area_code=?";
                        cursor = sqLiteDatabase.rawQuery(sql, new String[] { areacode });
                        if (cursor != null && cursor.getCount() > 0) {
                            cursor.moveToFirst();
                            contactAttribution = new ContactAttribution();
                            contactAttribution.setNumber(number);
                            contactAttribution.setAttribution(cursor.getString(cursor.getColumnIndex("location")));
                            contactAttribution
                                    .setOperators(cursor.getString(cursor.getColumnIndex("service_provider")));
                            // break leaves the matched cursor open; the finally block closes it
                            // after the row has been read.
                            break;
                        }
                        // 未命中的游标在下一次查询前关闭
                        if (cursor != null) {
                            cursor.close();
                            cursor = null;
                        }
                    }
                }
                return contactAttribution;
            } catch (final Exception e) {
                logger.error("getTel ---> 查询" + number + "归属地出错\n" + ExceptUtils.exceptionToString(e));
                return contactAttribution;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

}
