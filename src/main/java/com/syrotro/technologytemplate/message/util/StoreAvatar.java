/*
 * A process-wide cache of drawables keyed by string. Entries are held through SoftReferences, so
 * the garbage collector may clear them, and a cleared entry reads as null just like a missing key.
 * The static package-level methods forward to one lazily created instance.
 */
package com.syrotro.technologytemplate.message.util;

import android.graphics.drawable.Drawable;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

class StoreAvatar {

    private static StoreAvatar mDefaultHeaderDrawable;

    private Map<String, SoftReference<Drawable>> map = new HashMap<String, SoftReference<Drawable>>();

    private StoreAvatar(){

    }

    private static StoreAvatar getIns(){
        if (mDefaultHeaderDrawable == null)
            mDefaultHeaderDrawable = new StoreAvatar();
        return mDefaultHeaderDrawable;
    }

    private void addItem(String key, Drawable d){
        map.put(key, new SoftReference<Drawable>(d));
    }

    private Drawable getItem(String key){
        SoftReference<Drawable> soft = map.get(key);
        // A key whose drawable was collected stays in the map and keeps returning null until it is
        // removed or overwritten.
        return soft != null ? soft.get() : null;
    }

    private void cleanAll(){
        map.clear();
    }

    private void removeItem(String key){
        if (map.containsKey(key))
            map.remove(key);
    }

    static void addDrawable(String key, Drawable d){
        getIns().addItem(key, d);
    }

    static Drawable getDrawable(String key){
        return getIns().getItem(key);
    }

    static void removeDrawable(String key){
        getIns().removeItem(key);
    }

    static void cleanAllDrawable(){
        getIns().cleanAll();
    }
}
