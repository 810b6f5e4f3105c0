/*
 * Installs itself as the process-wide default uncaught-exception handler when init is called,
 * remembering the handler it replaces. On a crash it builds one report string from a localized
 * format with the app version, Android version, phone model, CPU ABI, network type and stack
 * traces. It hands that report to the supplied listener, or else posts it through the HTTP layer
 * when a network config was given. It then writes the report to a timestamped log file under the
 * package's crash folder on external storage. The report is kept in a shared field that the send
 * and save steps both read, so it must be built first.
 */
package com.syrotro.mup.crashhandler;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.syrotro.mup.R;
import com.syrotro.mup.httprequest.HttpManager;
import com.syrotro.mup.httprequest.NetConfigVo;
import com.syrotro.mup.utils.AppUtils;
import com.syrotro.mup.utils.DeviceUtils;
import com.syrotro.mup.utils.FileUtils;
import com.syrotro.mup.utils.ResourceUtils;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 *
 * 捕捉未预料的异常进行记录和上传到服务器
 *
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler{

	/**
	 *
	 * 用于发送崩溃数据
	 *
	 */
	public interface OnSendCrashToServerListener{
		public void onSendCrashToServer(String urlService, CrashVo crashVo);
	}

	public static final String TAG = "CrashHandler";
	private static final String SERVICE_NAME = "messageFeedback/add";
	/**
	 * Path template: external storage root plus "/%s/crash/", where init fills %s with the package
	 * name, e.g. "com.example.app" gives "<storage>/com.example.app/crash/".
	 */
	private static final String CRASH_PATH_FORMATTER =
			Environment.getExternalStorageDirectory().getPath() +
			"/%s/crash/";

	/**
	 * Handler that was installed before init; used only when handleException reports the throwable
	 * as unhandled.
	 */
	private Thread.UncaughtExceptionHandler mDefaultHandler;
	private static CrashHandler instance;
	private Context mContext;
	private String mCrashPath;
	private String mExceptionInfo = "";
	private DateFormat mFormatter = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");

	private NetConfigVo mMupNetConfig;
	private String mAppId;
	private OnSendCrashToServerListener mListener;
	private String mUser = "";

	private CrashHandler() {

	}

	/**
	 * Lazily creates the single shared instance on first call; later calls return that same
	 * object.
	 */
	public static CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	/**
	 * 初始化 application专用
	 */
	public void init(Context context, NetConfigVo targetServerConfig, String appId) {
		init(context, targetServerConfig, appId, null);
	}

	/**
	 * 初始化 application专用
	 */
	public void init(Context context, String appId, OnSendCrashToServerListener listener) {
		init(context, null, appId, listener);
	}

	/**
	 * 初始化 application专用
	 */
	private void init(Context context, NetConfigVo targetServerConfig, String appId, OnSendCrashToServerListener listener) {
		// Keeps the application context, not the caller's context, because this object lives for
		// the whole process.
		this.mContext = context.getApplicationContext();
		this.mMupNetConfig = targetServerConfig;
		this.mAppId = appId;
		mCrashPath = String.format(CRASH_PATH_FORMATTER, context.getApplicationContext().getPackageName());
		// The previous default must be read before this object replaces it, or it could not be
		// passed crashes later.
		this.mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
		this.mListener = listener;
	}

	public void setUserToServer(String user){
		mUser = user;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// handleException returns false only for a null throwable, so only then does the previous
		// handler take over. Otherwise, and also when there is no previous handler, the process is
		// paused for three seconds, killed, and exited with status 1.
		if (!handleException(ex) && mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		} else {
			try {
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				Log.e(TAG, "error : ", e);
			}
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(1);
		}
	}

	private boolean handleException(Throwable ex) {
		boolean crash = false;
		// A null throwable produces no report and leaves the crash flag false.
		if (ex != null) {
			//获取异常信息
			mExceptionInfo = String.format(ResourceUtils.getString(mContext, R.string.crash_info_format),
					AppUtils.getAppVersionName(mContext),
					DeviceUtils.getAndroidVersion(),
					DeviceUtils.getPhoneModel(),
					DeviceUtils.getCPU_ABI(),
					DeviceUtils.getMobileNetTypeDesc(mContext),
					getStackTrace(ex));
			Log.e(TAG, mExceptionInfo, ex);

			// Both the send and the save read mExceptionInfo, so they must run after it is
			// assigned above.
			sendCrashToServer();

			saveCrachToLocal();

			crash = true;
		}

		return crash;
	}

	public void sendCrashToServer(){
		try {
			CrashVo crashVo = new CrashVo();
			crashVo.setAppId(mAppId);
			// An empty or null user name is replaced by a fixed anonymous-user label.
			crashVo.setUser(TextUtils.isEmpty(mUser)?"匿名用户":mUser);
			crashVo.setAppCode(mContext.getPackageName());
			crashVo.setContent(mExceptionInfo);
			// A listener takes priority over the stored network config; with neither set, nothing
			// is sent. Any exception here is caught, so a failed send does not stop the local
			// save.
			if (mListener != null) {
				mListener.onSendCrashToServer(SERVICE_NAME, crashVo);
			}else if(mMupNetConfig!=null){
				HttpManager.getInstance().getHttpRequest().invokeServiceByPost(mContext, mMupNetConfig, SERVICE_NAME, crashVo, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private String saveCrachToLocal() {
		String fileName = null;
		try {
			File path = new File(mCrashPath);
			if (!path.exists()) {
				path.mkdirs();
			}
			// Name is "crash_" + yyyy-MM-dd_HH-mm-ss + "_" + epoch milliseconds + ".log"; the
			// millisecond suffix keeps two crashes in the same second from sharing a file. On any
			// failure the method returns null instead of a name.
			fileName = "crash_"+mFormatter.format(new Date())+ "_" + System.currentTimeMillis()+ ".log";
			FileUtils.writeFile(path.getAbsolutePath()+ "/" + fileName, mExceptionInfo);
		} catch (Exception e) {
			Log.e(TAG, "an error occured while writing file...", e);
			fileName = null;
		}
		return fileName;
	}

	private String getStackTrace(Throwable throwable) {
		Writer result = new StringWriter();
		PrintWriter printWriter = new PrintWriter(result);
		Throwable cause = throwable;
		// Prints the throwable and then each cause in its chain, one after another, into the same
		// string buffer.
		while (cause != null) {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}
		String stacktraceAsString = result.toString();
		printWriter.close();

		return stacktraceAsString;
	}

}
