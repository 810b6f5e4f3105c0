/*
 * Detects GIF data by its first four bytes and manages a one-pixel marker bitmap that stands for a
 * GIF already saved in the default cache directory. Cache files are named from the URL with
 * slashes and backslashes replaced by dashes. The gifExits overloads either return the marker when
 * that file exists or check a decoded bitmap against the marker and the cache.
 */
package com.squareup.picasso;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class GifUtils {
	private static final int GIFMAXLENGHT = 512000;

	// 文件头前四个字节为 "GIF8" 时视为 GIF
	public static boolean isGif(byte[] bytes) {
		if(bytes == null || bytes.length < 4)
			return false;
		// Each byte is masked to 0–255 and appended as decimal digits, and the joined digits are
		// compared with a fixed string.
		String s="";
		s+=(0xFF & bytes[0]);
		s+=(0xFF & bytes[1]);
		s+=(0xFF & bytes[2]);
		s+=(0xFF & bytes[3]);
		return "71737056".equals(s);

	}
	/**
	 * Applies the same test to a packed int, reading its bytes from most to least significant.
	 */
	public static boolean isGif(int bytes) {
		String s="";
		s+=((byte)(bytes>>24) & 0xff);
		s+=((byte)(bytes>>16) & 0xff);
		s+=((byte)(bytes>>8) & 0xff);
		s+=((byte)bytes & 0xff);
		return "71737056".equals(s);

	}

	// 标记像素值，用于表示缓存中已存在的 GIF
	public static int gifHead(){
		int d = 0;
		return d | 0 | 0 | 0 | 0x38;
	}

	public static boolean isGif(String path) {
		if(path == null || path.length() <= 0)
			return false;
		final File file = new File(path);
		// Files over GIFMAXLENGHT bytes count as not GIF, as do files too short to hold four
		// header bytes.
		if(!file.exists() || (file.length() > GIFMAXLENGHT) || (file.length() < 4) )
			return false;
		FileInputStream fis=null;
		try {
			fis=new FileInputStream(file);
			byte[] sb = new byte[4];
			fis.read(sb);
			return isGif(sb);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			if(fis != null)
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		return false;
	}

	public static byte[] getBitmapByte(Bitmap bitmap){
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pixels = new int[w*h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		byte[] data = intToByte(pixels);
		return data;
	}

	public static byte[] intToByte(int[] p){
		byte[] b = new byte[(p.length)*4];
		for(int i=0;i<p.length;i++){
			b[i*4] =(byte) (p[i]>>24);
			b[i*4+1] = (byte) (p[i]>>16);
			b[i*4+2]= (byte) (p[i]>>8);
			b[i*4+3]= (byte) (p[i]);
		}
		return b;
	}
	public static String fileNameFormat(String url){
		if(url==null)
			return "";
		// For example a/b\c becomes a-b-c.
		return url.replaceAll("\\\\", "-").replaceAll("/", "-");
	}

	public static Bitmap gifExits(String url ,Context context){
		if(url != null && url.length()>=1)  {
			File cacheDir = Utils.createDefaultCacheDir(context) ;
			File newFile=new File(cacheDir.getAbsoluteFile()+"/"+fileNameFormat(url));
			if(newFile.exists()){
				return Bitmap.createBitmap(new int[]{gifHead()}, 0, 1, 1, 1, Bitmap.Config.ARGB_8888);
			}
		}
		return  null;
	}

	public static Bitmap gifExits(String url ,Context context , long length){
		if(url != null && url.length()>=1)  {
			File cacheDir = Utils.createDefaultCacheDir(context) ;
			File newFile=new File(cacheDir.getAbsoluteFile()+"/"+fileNameFormat(url));
			if(newFile.exists() && newFile.length() == length){
				return Bitmap.createBitmap(new int[]{gifHead()}, 0, 1, 1, 1, Bitmap.Config.ARGB_8888);
			}
		}
		return  null;
	}

	public static Bitmap gifExits(Bitmap bitmap ,String url ,Context context){
		if(bitmap != null)  {
			int p = bitmap.getPixel(0,0);
			boolean isgif = isGif(p);
			if(!isgif)
				isgif = bitmap.getWidth()*bitmap.getHeight()==1;
			if(isgif){
				File cacheDir = Utils.createDefaultCacheDir(context) ;
				File newFile=new File(cacheDir.getAbsoluteFile()+"/"+fileNameFormat(url));
				if(!newFile.exists()){
					return null;
				}
			}
		}
		return  bitmap;
	}
}
