package com.syrotro.mup.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

/**
 * 文件工具类
 */
public class FileUtils {

	/** 默认下载目录名 */
	private static final String DEFAULT_DOWNLOAD_DIR = "download";

	/** 网页后缀：这些地址按网页打开而不是当作文件下载 */
	private static final String[] WEB_PAGE_EXTENSIONS = {"html", "htm", "shtml", "jsp", "php", "asp", "aspx", "do", "action"};

	/**
	 * SD卡是否已挂载
	 */
	public static boolean isSDCardExists() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 获取SD卡根路径，未挂载时返回null
	 */
	public static String getSDCardPath() {
		if (isSDCardExists()) {
			return Environment.getExternalStorageDirectory().getAbsolutePath();
		}
		return null;
	}

	/**
	 * 获取默认的本地下载目录（SD卡不可用时放在应用内部存储），目录不存在时创建
	 */
	public static File getDefaultLocalDownloadPath(Context context) {
		File dir = context.getExternalFilesDir(DEFAULT_DOWNLOAD_DIR);
		if (dir == null) {
			dir = new File(context.getFilesDir(), DEFAULT_DOWNLOAD_DIR);
		}
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	/**
	 * 创建目录（含上级目录）
	 */
	public static boolean createDir(String dirPath) {
		if (dirPath == null) {
			return false;
		}
		File dir = new File(dirPath);
		return dir.exists() || dir.mkdirs();
	}

	/**
	 * 创建文件所在路径（目录）
	 */
	public static boolean createFilePath(String path) {
		return createDir(path);
	}

	/**
	 * 获取文件对象，路径为空时返回null
	 */
	public static File getFileObject(String path) {
		if (path == null || path.length() == 0) {
			return null;
		}
		return new File(path);
	}

	/**
	 * 获取文件路径中的目录部分（含末尾的/）
	 */
	public static String getFilePath(String filePath) {
		if (filePath == null) {
			return "";
		}
		int index = filePath.lastIndexOf('/');
		return index < 0 ? "" : filePath.substring(0, index + 1);
	}

	/**
	 * 获取文件后缀（含.），如 .jpg；没有后缀时返回空串
	 */
	public static String getFileType(String path) {
		if (path == null) {
			return "";
		}
		String name = new File(path).getName();
		int index = name.lastIndexOf('.');
		return index < 0 ? "" : name.substring(index);
	}

	/**
	 * 去掉文件名的后缀
	 */
	public static String escapeFileExtension(String fileName) {
		if (fileName == null) {
			return null;
		}
		int index = fileName.lastIndexOf('.');
		return index < 0 ? fileName : fileName.substring(0, index);
	}

	/**
	 * 从下载地址中取文件名（最后一个/之后，去掉?后的参数）
	 */
	public static String getFileNameFromDownloadUrl(String url) {
		if (url == null) {
			return "";
		}
		String path = url;
		int queryIndex = path.indexOf('?');
		if (queryIndex >= 0) {
			path = path.substring(0, queryIndex);
		}
		int fragmentIndex = path.indexOf('#');
		if (fragmentIndex >= 0) {
			path = path.substring(0, fragmentIndex);
		}
		return path.substring(path.lastIndexOf('/') + 1);
	}

	/**
	 * 地址指向的是否是一个文件（有后缀且不是网页）
	 */
	public static boolean isFileFromDownloadUrl(String url) {
		String fileName = getFileNameFromDownloadUrl(url);
		int index = fileName.lastIndexOf('.');
		if (index < 0 || index == fileName.length() - 1) {
			return false;
		}
		String ext = fileName.substring(index + 1).toLowerCase(Locale.ENGLISH);
		for (String webExt : WEB_PAGE_EXTENSIONS) {
			if (webExt.equals(ext)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 把字节数转成易读的大小，如 1.5 KB
	 */
	public static String humanReadableByteCount(long bytes) {
		int unit = 1024;
		if (bytes < unit) {
			return bytes + " B";
		}
		int exp = (int) (Math.log(bytes) / Math.log(unit));
		String pre = String.valueOf("KMGTPE".charAt(exp - 1));
		return String.format(Locale.ENGLISH, "%.1f %sB", bytes / Math.pow(unit, exp), pre);
	}

	/**
	 * 根据Uri获取文件
	 */
	public static File getPathByUri(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		if ("file".equals(uri.getScheme())) {
			return new File(uri.getPath());
		}
		String[] projection = {MediaStore.MediaColumns.DATA};
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, projection, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
				return path == null ? null : new File(path);
			}
		} catch (Exception e) {
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * 根据文件头判断图片的MIME类型，不认识时返回null
	 */
	public static String getTypeByStream(InputStream is) {
		byte[] head = new byte[8];
		try {
			int len = is.read(head);
			if (len < 4) {
				return null;
			}
		} catch (IOException e) {
			return null;
		}
		if ((head[0] & 0xFF) == 0xFF && (head[1] & 0xFF) == 0xD8) {
			return "image/jpeg";
		}
		if ((head[0] & 0xFF) == 0x89 && head[1] == 'P' && head[2] == 'N' && head[3] == 'G') {
			return "image/png";
		}
		if (head[0] == 'G' && head[1] == 'I' && head[2] == 'F') {
			return "image/gif";
		}
		if (head[0] == 'B' && head[1] == 'M') {
			return "image/bmp";
		}
		return null;
	}

	/**
	 * 复制文件
	 */
	public static boolean copyFile(String srcPath, String destPath) {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(srcPath);
			out = new FileOutputStream(destPath);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			closeQuietly(in);
			closeQuietly(out);
		}
	}

	/**
	 * 把字节写入文件
	 */
	public static boolean write(String filePath, byte[] data) {
		OutputStream out = null;
		try {
			File file = new File(filePath);
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			out = new FileOutputStream(file);
			out.write(data);
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			closeQuietly(out);
		}
	}

	/**
	 * 把字符串按UTF-8写入文件
	 */
	public static boolean writeFile(String filePath, String content) {
		try {
			return write(filePath, content.getBytes("UTF-8"));
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * 下载地址的内容并写入文件
	 */
	public static boolean writeFileFromUrl(String filePath, String url) {
		HttpURLConnection conn = null;
		InputStream in = null;
		OutputStream out = null;
		File file = new File(filePath);
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			in = conn.getInputStream();
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return true;
		} catch (IOException e) {
			closeQuietly(out);
			out = null;
			file.delete();
			return false;
		} finally {
			closeQuietly(in);
			closeQuietly(out);
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * 读取文件全部内容
	 */
	public static String readFileContent(String filePath, String charsetName) throws IOException {
		return readFile(new FileInputStream(filePath), charsetName);
	}

	/**
	 * 读取流的全部内容（读完后关闭流）
	 */
	public static String readFile(InputStream is, String charsetName) throws IOException {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = is.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
			return bos.toString(charsetName);
		} finally {
			closeQuietly(is);
		}
	}

	private static void closeQuietly(java.io.Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				// ignore
			}
		}
	}
}
