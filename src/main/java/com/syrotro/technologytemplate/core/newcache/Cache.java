/*
 * Stores strings, byte arrays and serializable objects in the OMC_CACHE table through a lazily
 * created CacheDAO, tagging each row with a type code. Type 0 keeps the string itself, 2 keeps the
 * bytes as Base64 text, and 1 keeps the path of a file under the cache manager's disk directory
 * that holds the Java-serialized object. set encodes the value and computes an absolute expiration
 * time. get reads the row back, decodes it by type and returns null once that time has passed. The
 * four-argument set, the two-argument get and remove all prefix session-scoped keys with the
 * current user id, so callers must pass the same scope to each.
 */
package com.syrotro.technologytemplate.core.newcache;

import android.util.Base64;

import com.syrotro.mup.utils.RandomUtils;
import com.syrotro.technologytemplate.core.global.TTCoreUserInfo;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.Date;

/**
 * Cache缓存
 * 开放的缓存接口，使用时，通过CacheFactory.getCache()获得实例
 * @Class_name: Cache
 */

public class Cache implements ICache{
	/**
	 * Created on first use by getCacheDAO; every operation here goes through that getter rather
	 * than the field.
	 */
	private ICacheDAO cacheDAO;
	private static final long ONE_THOUSAND = 1000L;
	
	public ICacheDAO getCacheDAO(){
		if(cacheDAO == null){
			cacheDAO = new CacheDAO();
		}
		return cacheDAO;
	}
	
	public Object get(String key){
		CacheModel cm = getCacheDAO().getCache(key);
		if(cm != null){
			// A row with no expiration time never expires; otherwise it is returned while now is
			// not after its expiration, so an entry saved at time T with timeout 60 stays readable
			// until T plus 60 seconds.
			if(cm.getExpirationDateTime()== null || !(cm.getExpirationDateTime().before(new Date()))){
				if(cm.getType()==0){
					return cm.getValue();
				}else if(cm.getType()==1){
					// Yields null when the file is missing or unreadable, because deserializeObj
					// swallows the error.
					return deserializeObj(cm.getValue());
				}else{
//					字符串转换为字节
					return String2bytes(cm.getValue());
				}
			}
		}
		return null;
	}
	
	/**
	 * Same decoding as get(key) but with no expiration check, so expired rows not yet cleared are
	 * still returned.
	 */
	public Object getAny(String key){
		CacheModel cm = getCacheDAO().getCache(key);
		if(cm != null){
				if(cm.getType()==0){
					return cm.getValue();
				}else if(cm.getType()==1){
					return deserializeObj(cm.getValue());
				}else{
//					字符串转换为字节
					return String2bytes(cm.getValue());
				}
		}
		return null;
	}
	
	/**
	 * Returns the stored row with its value undecoded, or null when no row has this key.
	 */
	public CacheModel getCacheModel(String key){
		return getCacheDAO().getCache(key);
	}
	
	/**
	 * Session scope prefixes the current user id to the key, exactly as set does, so both must
	 * build keys the same way; the value is decoded and checked for expiry as get(key) does.
	 */
	public Object get(String key,int scope){
		if(scope==ICache.SCOPE_SESSION){
			String userId = TTCoreUserInfo.getInstance().getUserId();
			if(null != userId){
				key = userId+key;
			}
			
		}
		return get(key);
	}

	/**
	 * The DAO keeps one row per key, so a later set on the same effective key replaces value, type
	 * and scope.
	 */
	public void set(String key, Object value, int scope, int timeout) {
		Date expiration = new Date();
		if(scope==ICache.SCOPE_SESSION){
			String userId = TTCoreUserInfo.getInstance().getUserId();
			if(null != userId){
				key = userId+key;
			}
		}
		
		// Timeout is in seconds; int times the long constant is computed in long, so timeout 60
		// adds 60000 ms to now.
		if(timeout>=0){
			expiration.setTime(expiration.getTime()+timeout*ONE_THOUSAND);
		}else{
			expiration.setTime(expiration.getTime());	
		}
		
		// Values that are neither String nor byte[] must be Serializable; the cast below throws
		// ClassCastException otherwise, before anything is written.
		if( value instanceof String){
			getCacheDAO().saveCache(key, (String)value, 0, scope, expiration,null,new Date());
		}else if( value instanceof byte[]){
//			字节数组转换为字符串
			getCacheDAO().saveCache(key, bytes2String((byte[])value), 2, scope, expiration,null,new Date());
		}else{
			String path = serializeObj((Serializable)value);
			getCacheDAO().saveCache(key, path, 1, scope, expiration,null,new Date());
		}
	}
	
	/**
	 * Uses the key exactly as given, with no session prefix. A null modified or visited date keeps
	 * the stored one on update.
	 */
	public void set(String key, Object value, int scope, int timeout,Date lastmodifiedDate,Date lastvisitedDate) {
		Date expiration = new Date();
		
		if(timeout>=0){
			expiration.setTime(expiration.getTime()+timeout*ONE_THOUSAND);
		}else{
			expiration.setTime(expiration.getTime());	
		}
		
		if( value instanceof String){
			getCacheDAO().saveCache(key, (String)value, 0, scope, expiration,lastmodifiedDate,lastvisitedDate);
		}else if( value instanceof byte[]){
//			字节数组转换为字符串
			getCacheDAO().saveCache(key, bytes2String((byte[])value), 2, scope, expiration,lastmodifiedDate,lastvisitedDate);
		}else{
			String path = serializeObj((Serializable)value);
			getCacheDAO().saveCache(key, path, 1, scope, expiration,lastmodifiedDate,lastvisitedDate);
		}
	}
	
	/**
	 * Names the file from the current time in milliseconds plus RandomUtils.getRandom(5) and
	 * returns the full path for the row; any failure is rethrown as RuntimeException carrying the
	 * cause's message.
	 */
	public String serializeObj(Serializable sm){
		String path = CacheFactory.getCacheManager().getDiskDir();
		path=path+File.separator+new Date().getTime()+RandomUtils.getRandom(5);
		ObjectOutput output = null;
		OutputStream file = null;
		try {
			file = new FileOutputStream(path);
			OutputStream buffer = new BufferedOutputStream(file);
			output = new ObjectOutputStream(buffer);
			output.writeObject(sm);
			output.flush();
		} catch (Exception e) {
			throw new RuntimeException("Cache serialize Object:"+(e != null?e.getMessage():"exception is null"));
		} finally{
			if(file!=null){
				try {
					file.close();
				} catch (IOException ex) {
				}
			}
			if(output!=null){
				try {
					output.close();
				} catch (IOException ex) {
				}
			}
		}
		return path;
	}
	/**
	 * Reads a file written by serializeObj; any exception, including a missing file or an
	 * unresolvable class, yields null.
	 */
	public static Serializable deserializeObj(String path){
		Serializable sm = null;
		ObjectInput input = null;
		InputStream file = null;
		try {
			file =new FileInputStream(path);
			InputStream buffer = new BufferedInputStream(file);
			input = new ObjectInputStream (buffer);
			sm = (Serializable)input.readObject();
		} catch (Exception e) {
			sm=null;
		} finally{
			if(file!=null){
				try {
					file.close();
				} catch (IOException ex) {
				}
			}
			if(input!=null){
				try {
					input.close();
				} catch (Exception ex) {
				}
			}
		}
		return sm;
	}
	
//	字节转换为字符串
	 public static String bytes2String(byte[] input) {
		 return Base64.encodeToString(input, Base64.DEFAULT);
	   }
	
//	 字符串转换为字节
	public static byte[] String2bytes(String input) {
		 return Base64.decode(input, Base64.DEFAULT);
	   }

	/**
	 * Deletes only a row whose stored scope also matches, so an entry last set under another scope
	 * stays.
	 */
	public boolean remove(String key, int scope) {
		if(scope==ICache.SCOPE_SESSION){
			String userId = TTCoreUserInfo.getInstance().getUserId();
			if(null != userId){
				key = userId+key;
			}
		}
		return getCacheDAO().removeCache(key, scope);
	}

	/**
	 * Neither mode deletes serialized object files; CacheManager removes those separately.
	 */
	public void clearData(boolean isAll) {
		getCacheDAO().clearCache(isAll);
	}

}
