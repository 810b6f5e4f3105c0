package com.syrotro.mup.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

/**
 * 调用系统功能（拨号、短信、邮件、分享、相机、相册、裁剪、打开文件）的Intent工具类
 */
public class IntentUtils {

	/** 拨号前保存的电话号码，去电广播据此识别从本应用拨出的电话 */
	public static final String SP_PHONE_NUMBER = "sp_mup_utils_phone_number";

	public static final String SP_PHONE_USERID = "sp_mup_utils_phone_userid";

	public static final String SP_PHONE_USERNAME = "sp_mup_utils_phone_username";

	/**
	 * 打开拨号界面
	 */
	public static void startDial(Context context, String phoneNumber) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
		startActivity(context, intent);
	}

	/**
	 * 打开拨号界面，save为true时先保存号码及对方的用户id、姓名（供去电广播使用）
	 */
	public static void startDial(Context context, String phoneNumber, String userId, String userName, boolean save) {
		if (save) {
			SharedPreferencesUtils sp = SharedPreferencesUtils.getSharedPreferencesUtils(context);
			sp.put(SP_PHONE_NUMBER, phoneNumber);
			sp.put(SP_PHONE_USERID, userId);
			sp.put(SP_PHONE_USERNAME, userName);
		}
		startDial(context, phoneNumber);
	}

	/**
	 * 直接拨打电话
	 */
	public static void callPhone(Context context, String phoneNumber) {
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
		startActivity(context, intent);
	}

	/**
	 * 给号码发短信
	 */
	public static void sendSms(Context context, String phoneNumber) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phoneNumber));
		startActivity(context, intent);
	}

	/**
	 * 给地址发邮件
	 */
	public static void sendEmail(Context context, String email) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
		startActivity(context, intent);
	}

	/**
	 * 调用系统分享
	 * @param imagePath 分享的图片路径，为空时只分享文字
	 * @param dialogTitle 选择分享方式的标题
	 * @param subject 主题
	 * @param text 文字内容
	 */
	public static void share(Context context, String imagePath, String dialogTitle, String subject, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		if (imagePath == null || imagePath.length() == 0) {
			intent.setType("text/plain");
		} else {
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
		}
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		startActivity(context, Intent.createChooser(intent, dialogTitle));
	}

	/**
	 * 打开相机拍照，照片保存到outputUri
	 */
	public static void startCamera(Activity activity, Uri outputUri, int requestCode) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * 打开相机拍照，照片保存到filePath
	 */
	public static void startCamera(Activity activity, int requestCode, String filePath) {
		startCamera(activity, Uri.fromFile(new File(filePath)), requestCode);
	}

	/**
	 * 打开相册选择图片
	 */
	public static void startGallery(Activity activity, int requestCode) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * 调用系统裁剪图片
	 */
	public static void startCrop(Activity activity, Uri uri, int aspectX, int aspectY, int outputX, int outputY,
			boolean returnData, Uri outputUri, int requestCode) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", aspectX);
		intent.putExtra("aspectY", aspectY);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", returnData);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
		intent.putExtra("outputFormat", "JPEG");
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * 获取用系统中的应用打开文件的Intent
	 */
	public static Intent openFile(String filePath) {
		File file = new File(filePath);
		String name = file.getName();
		String mimeType = null;
		int index = name.lastIndexOf('.');
		if (index >= 0) {
			mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(index + 1).toLowerCase(Locale.ENGLISH));
		}
		if (mimeType == null) {
			mimeType = "*/*";
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), mimeType);
		return intent;
	}

	private static void startActivity(Context context, Intent intent) {
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			ToastUtils.showToast(context, "没有可以处理的应用");
		}
	}
}
