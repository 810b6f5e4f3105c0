/*
 * A process-wide memory cache of drawables keyed by string, reached only through static methods
 * that delegate to one lazily created instance. Each value is held through a SoftReference, so the
 * garbage collector may drop an image under memory pressure. A later lookup then returns null even
 * though its key is still in the map.
 */
package com.syrotro.mup.utils;

import android.graphics.drawable.Drawable;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public class HeadPicCache {

	  private static HeadPicCache instance;

	  private Map<String, SoftReference<Drawable>> cacheMap = new HashMap<String, SoftReference<Drawable>>();

	  private HeadPicCache() {}

	  private static HeadPicCache getInstance() {
	    if (instance == null)
	      instance = new HeadPicCache();
	    return instance;
	  }

	  private void addItem(String itemId, Drawable drawable) {
	    // Putting an existing key replaces the earlier reference for that key.
	    cacheMap.put(itemId, new SoftReference<Drawable>(drawable));
	  }

	  private Drawable getItem(String itemId) {
	    SoftReference<Drawable> softReference = cacheMap.get(itemId);
	    
	    // Null covers both an unknown key and an entry whose drawable has been collected, so
	    // callers must handle a miss either way and re-add if they want it cached again.
	    return softReference != null  ? softReference.get() : null;
	  }
	  
	  private void cleanAll() {
	    cacheMap.clear();
	  }
	  
	  private void removeItem(String itemId) {
	    if(cacheMap.containsKey(itemId)) 
	      cacheMap.remove(itemId);
	  }
	  
	  public static void addHeadPicDrawable(String itemId, Drawable drawable) {
	    getInstance().addItem(itemId, drawable);
	  }
	  
	  public static Drawable getHeadPicDrawable(String itemId) {
		return getInstance().getItem(itemId);
	  }
	  
	  public static void removeHeadPicDrawable(String itemId) {
	    getInstance().removeItem(itemId);
	  }
	  
	  public static void cleanAllHeadPicDrawable() {
	    getInstance().cleanAll();
	  }
}
