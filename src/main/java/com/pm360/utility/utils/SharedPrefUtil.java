/*
 * Reads and writes SharedPreferences files by name, defaulting to "shared_pref". Every getter and
 * the typed put reopen the named file into static fields. The single-key put, remove and clear
 * therefore act on whichever file was opened last, and they need that file open. commit saves the
 * staged edits and then nulls both fields, so a bare put or remove afterwards throws
 * NullPointerException until a file is opened again.
 */
package com.pm360.utility.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * General Util of Shared Preference
 */
public class SharedPrefUtil {

    public static final String DEFAULT_XML = "shared_pref";
    /**
     * The most recently opened file and its editor, shared by all callers; set by
     * initSharedPreferences and cleared by commit.
     */
    private static SharedPreferences sSharedPreferences;
    private static SharedPreferences.Editor sEditor;
    private static Context sContext;

    /**
     * Must run before any read or write, since every file is opened through this context.
     */
    public static void init(Context context){
        sContext = context;
    }

    /**
     * Opens the file in private mode and starts a fresh editor, so uncommitted edits on the
     * previous editor are dropped.
     */
    public static void initSharedPreferences(String xmlName){
        sSharedPreferences = sContext.getSharedPreferences(xmlName, Context.MODE_PRIVATE);
        sEditor = sSharedPreferences.edit();
    }


    /**
     * Picks the typed getter from the runtime type of defaultObject, e.g. get("count", 0) goes
     * through getInt. A null default or any other type returns null without reading.
     */
    @SuppressWarnings("unchecked")
    public static <T> T get(String xmlName, String key, T defaultObject){
        Object value = null;

        if (defaultObject instanceof String) {
            value = getString(xmlName, key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            value = getInt(xmlName, key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            value = getBoolean(xmlName, key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            value = getFloat(xmlName, key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            value = getLong(xmlName, key, (Long) defaultObject);
        }
        return (T) value;
    }

    public static int getInt(String xmlName, String key, int defaultValue) {
        initSharedPreferences(xmlName);
        return sSharedPreferences.getInt(key, defaultValue);
    }

    public static long getLong(String xmlName, String key, long defaultValue) {
        initSharedPreferences(xmlName);
        return sSharedPreferences.getLong(key, defaultValue);
    }

    public static float getFloat(String xmlName, String key, float defaultValue) {
        initSharedPreferences(xmlName);
        return sSharedPreferences.getFloat(key, defaultValue);
    }

    public static boolean getBoolean(String xmlName, String key, boolean defaultValue) {
        initSharedPreferences(xmlName);
        return sSharedPreferences.getBoolean(key, defaultValue);
    }

    public static String getString(String xmlName, String key, String defaultValue) {
        initSharedPreferences(xmlName);
        return sSharedPreferences.getString(key, defaultValue);
    }

    public static <T> T get(String key, T defaultObject){
        return get(DEFAULT_XML, key, defaultObject);
    }
    public static int getInt(String key, int defaultValue){
        return getInt(DEFAULT_XML, key, defaultValue);
    }

    public static long getLong(String key, long defaultValue){
        return getLong(DEFAULT_XML, key, defaultValue);
    }

    public static float getFloat(String key, float defaultValue) {
        return getFloat(DEFAULT_XML, key, defaultValue);
    }

    public static boolean getBoolean(String key, boolean defaultValue){
        return getBoolean(DEFAULT_XML, key, defaultValue);
    }

    public static String getString(String key, String defaultValue){
        return getString(DEFAULT_XML, key, defaultValue);
    }

    /**
     * Any other type is stored as its String.valueOf text, so a null object is saved as "null".
     * The write is committed at once, which also resets the static fields.
     */
    public static <T> void put(String xmlName, String key, T object) {
        SharedPrefUtil.initSharedPreferences(xmlName);
        if (object instanceof String) {
            put(key, (String) object);
        } else if (object instanceof Integer) {
            put(key, (Integer) object);
        } else if (object instanceof Boolean) {
            put(key, (Boolean) object);
        } else if (object instanceof Float) {
            put(key, (Float) object);
        } else if (object instanceof Long) {
            put(key, (Long) object);
        } else {
            put(key, String.valueOf(object));
        }
        commit();
    }
    /**
     * Writes to the default file and commits immediately.
     */
    public static <T> void putEffect(String key, T object) {
        put(DEFAULT_XML, key,object);
    }
    /**
     * Only stages the value on the current editor. Nothing is saved until commit, and a file must
     * have been opened since the last commit.
     */
    public static void put(String key, int value){
        sEditor.putInt(key, value);
    }

    public static void put(String key, long value) {
        sEditor.putLong(key,value);
    }

    public static void put(String key, float value) {
        sEditor.putFloat(key, value);
    }

    public static void put(String key, boolean value) {
        sEditor.putBoolean(key, value);
    }

    public static void put(String key, String value) {
        sEditor.putString(key, value);
    }

    /**
     * Staged like the puts, and applied only on commit.
     */
    public static void remove(String key){
        sEditor.remove(key);
    }

    /**
     * commit writes synchronously before the reset, so the next single-key edit needs the file
     * reopened.
     */
    public static void commit(){
        sEditor.commit();
        reset();
    }
    /**
     * Stages removal of every key; when committed, SharedPreferences applies the clear before any
     * puts staged on the same editor.
     */
    public static void clear(){
        sEditor.clear();
    }

    /**
     * Removes all keys from the named file and commits at once.
     */
    public static void clear(String xmlName) {
        initSharedPreferences(xmlName);
        sEditor.clear();
        commit();
    }
    /**
     * Dropping both references is what forces a reopen before the next single-key edit.
     */
    private static void reset(){
        sEditor = null;
        sSharedPreferences = null;
    }
}
