/*
 * Reads emoticon sets bundled in the app's assets, where each subfolder of "emoticons" holds an
 * emoticons.json describing the set plus images named "<type>-<index>" with a suffix. The list
 * method enumerates those subfolders and passes each JSON path to the single-file parser, which
 * returns an ExpressionTypeInfo. The remaining methods build an image path from a type and an
 * index or name and return a Drawable or a raw stream. The Context-based methods catch every
 * exception, so failures come back as null or a shorter list.
 */
package com.syrotro.mup.expression.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;

import com.alibaba.fastjson.JSON;
import com.syrotro.mup.expression.vo.ExpressionItemInfo;
import com.syrotro.mup.expression.vo.ExpressionTypeInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ExpressionLoader {
	
	/**
	 * 加载主题表情列表 
	 * @param context
	 * @return
	 */
	public static List<ExpressionTypeInfo> loaderAssetManagerPhizFaces(Context context){
		AssetManager aManager = context.getAssets();
		List<ExpressionTypeInfo> etiList = new ArrayList<ExpressionTypeInfo>();
        // Any exception, including one from a single bad JSON file, leaves the loop, so the list
        // keeps only the sets read before it.
        try {
			String[] paths=null;
			paths = aManager.list("emoticons");
			if(paths!=null)
				for(int i = 0;i<paths.length ;i++){
					String path = "emoticons/"+paths[i]+"/emoticons.json";
					ExpressionTypeInfo eti = loaderAssetManagerPhizFace(aManager, path);
					etiList.add(eti);
				}	
		} catch (Exception e) {
		}
        return etiList;
	}
	
	/**
	 * 获取单个表情列表
	 * @param aManager
	 * @param type
	 * @return
	 * @throws IOException
	 */
	public static ExpressionTypeInfo loaderAssetManagerPhizFace(AssetManager aManager, String type) throws Exception  {
		 InputStream is = aManager.open(type);
		 if(is==null){
			 throw new IOException("文件不存在");
		 }
		 ByteArrayOutputStream  outsm = new ByteArrayOutputStream();
		 byte[] buffer = new byte[1024*4];
		 int count = 0; 
		 // Copies in 4 KB chunks until read reports -1, so the whole file is held in memory before
		 // parsing.
		 while ((count = is.read(buffer))!=-1) {
			 outsm.write(buffer, 0, count);
		 }
		 outsm.flush();
		 // Bytes are decoded with the platform default charset, then fastjson maps the JSON fields
		 // onto ExpressionTypeInfo.
		 ExpressionTypeInfo eti = JSON.parseObject(new String(outsm.toByteArray()), ExpressionTypeInfo.class);
		 is.close();
		 outsm.close();
		 return eti;
	}
	
	/**
	 *加载表情资源
	 *@param context  
	 *@param type
	 *@param eii
	 *@return Drawable
	 */
	public static Drawable loaderAssetManagerPngPhizFace(Context context, String type, ExpressionItemInfo eii){
		return loaderAssetManagerPhizFace(context, type, eii, ".png");
	}
	/**
	 *加载表情资源
	 *@param context  
	 *@param type
	 *@param eii
	 *@param postfix
	 *@return Drawable
	 */
	public static Drawable loaderAssetManagerPhizFace(Context context, String type, ExpressionItemInfo eii, String postfix){
		Drawable d=null;
		try{
			AssetManager aManager = context.getAssets();
			// With type "foo", index 3 and ".png" the path is "emoticons/foo/foo-3.png"; a missing
			// file yields null.
			d = Drawable.createFromStream
					(aManager.open("emoticons/"+type+"/"+type+"-"+eii.getIndex()+postfix),null);
		}catch (Exception e) {
		}
		return d;
	}
	
	/**
	 * 加载表情资源
	 * @param context
	 * @param type
	 * @param name
	 * @return
	 */
	public static Drawable loaderAssetManagerPhizFace(Context context,String type,String name){
		Drawable d=null;
		try{
			AssetManager aManager = context.getAssets();
			d = Drawable.createFromStream
					(aManager.open("emoticons/"+type+"/"+type+"-"+name+".png"),null);
		}catch (Exception e) {
		}
		return d;		
	}
	
	/**
	 *加载表情资源
	 *@param context  
	 *@param type
	 *@param name
	 *@param postfix
	 *@return InputStream
	 */
	public static InputStream loaderAssetManagerInputStream(Context context, String type, String name,String postfix){
		// On success the caller owns the open stream and must close it; on failure null is
		// returned.
		InputStream is=null;
		try{
			AssetManager aManager = context.getAssets();
			is = aManager.open("emoticons/"+type+"/"+type+"-"+name+postfix);
		}catch (Exception e) {
		}
		return is;
	}
	
 
}
