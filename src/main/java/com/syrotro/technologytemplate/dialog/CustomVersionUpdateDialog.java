/*
 * A modal update dialog that shows the new version and its notes, downloads the APK through
 * DownloadTaskHelper while filling a progress bar, then opens the system package installer. The
 * constructor stores the inputs and binds the views; a confirm click builds one DownloadTaskVo
 * whose callbacks drive the bar and end in install, cancel or error. Each ending notifies the
 * OnClickButtonListener and dismisses. A non-null mDownloadTask marks a download in progress and
 * changes what the cancel button does.
 */
package com.syrotro.technologytemplate.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syrotro.mup.download.DownloadTaskCallback;
import com.syrotro.mup.download.DownloadTaskHelper;
import com.syrotro.mup.download.DownloadTaskVo;
import com.syrotro.mup.utils.FileUtils;
import com.syrotro.mup.utils.ToastUtils;
import com.syrotro.technologytemplate.R;
import com.syrotro.technologytemplate.widget.UpdateProgressBar;

import java.io.File;
import java.util.Date;

public class CustomVersionUpdateDialog extends Dialog implements View.OnClickListener{
	/** 日志tag **/
	private static final String TAG = CustomVersionUpdateDialog.class.getSimpleName();
	/** 进度条初始化进度 **/
	private static final int PROGRESS_INIT_PERCENT_CLICK_DOWNLOAD = 10;
	/** 进度条最大值 **/
	private static final int PROGRESS_INIT_PERCENT_MAX = 100;
	/** 进度条开始下载初始化进度 **/
	private static final int PROGRESS_INIT_PERCENT_START_DOWNLOAD = 15;
	/** 上下文环境 **/
	private Context mContext;
	/** 新版本号信息 **/
	private String mNewVersionInfo;
	/** 更新详情 **/
	private String mUpdateDesc;
	
	/** 是否强制更新 **/
	private boolean mIsForceUpdate = false;
	
	/** 新版本号信息 UI**/
	private TextView mNewVersionInfoTv;
	/** 更新详情 UI **/
	private TextView mUpdateDescTv;
	/** 进度条 UI **/
	private UpdateProgressBar mProgress;
	/** 取消按钮 UI **/
	private Button mCancelBtn;
	/** 确定按钮 UI **/
	private Button mConfirmBtn;
	/** 只有确定按钮 UI **/
	private Button mOnlyConfirmBtn;
	
	/** 远程服务器apk下载路径 **/
	private String mApkDownloadUrl;
	/** 下载文件名 **/
	private String mApkName;
	/** 下载本地的路径 **/
	private File mLocalApkPath;
	/** 下载本地的最终APK文件 **/
	private File mLocalApkFile;
	/** 下载Task任务 **/
	private DownloadTaskVo mDownloadTask;
	/** 按钮Click事件 **/
	private OnClickButtonListener mOnButtonClickListener;

	/**
	 * CustomVersionUpdateDialog构造函数
	 * @param context
	 * @param newVersionInfo
	 * @param updateDesc
	 * @param apkDownloadUrl
	 * @param apkName
	 * @param onButtonClickListener
	 * @param isForceUpdate         是否强制更新
	 */
	public CustomVersionUpdateDialog(Context context, 
			                         String  newVersionInfo,
			                         String  updateDesc,
			                         String  apkDownloadUrl,
			                         String  apkName,
			                         OnClickButtonListener onButtonClickListener,
			                         boolean isForceUpdate) {
		super(context, R.style.tt_confirm_model_dialog);
		mContext = context;
		mNewVersionInfo = newVersionInfo;
		mUpdateDesc = updateDesc;
		// Appends the current time in milliseconds as a "time" query parameter, so each dialog
		// requests a distinct URL, e.g. ".../app.apk?time=<millis>".
		mApkDownloadUrl = apkDownloadUrl + "?time=" + new Date().getTime();
		mApkName = apkName;
		mOnButtonClickListener = onButtonClickListener;
		mIsForceUpdate = isForceUpdate;
		// The layout must be set before initView, because findViewById only finds views in the
		// content view.
		setContentView(R.layout.tt_dialog_custom_version_update);
		initView();
	}
	
	/**
	 * 初始化Dialog View
	 */
	private void initView() {
		mNewVersionInfoTv = (TextView) findViewById(R.id.dialog_version_update_versioninfo);
		// When the text is null or empty, the layout's own text stays in place.
		if (!TextUtils.isEmpty(mNewVersionInfo)) {
			mNewVersionInfoTv.setText(mNewVersionInfo);
		}
		
		mUpdateDescTv = (TextView) findViewById(R.id.dialog_version_update_desc);
		if (!TextUtils.isEmpty(mUpdateDesc)) {
			mUpdateDescTv.setText(mUpdateDesc);
		}

		mProgress = (UpdateProgressBar) findViewById(R.id.dialog_version_update_progress);
		// A forced update hides the cancel/confirm row and shows only the single confirm button,
		// so there is no way to decline.
		findViewById(R.id.dialog_version_update_operation_layout).setVisibility(mIsForceUpdate ? View.GONE : View.VISIBLE);
		mCancelBtn = (Button)findViewById(R.id.dialog_version_update_cancel_btn);
		mCancelBtn.setOnClickListener(this);
		mConfirmBtn = (Button)findViewById(R.id.dialog_version_update_confirm_btn);
		mConfirmBtn.setOnClickListener(this);
		
		mOnlyConfirmBtn = (Button)findViewById(R.id.dialog_version_update_onlyconfirm_btn);
		mOnlyConfirmBtn.setOnClickListener(this);
		mOnlyConfirmBtn.setVisibility(mIsForceUpdate ? View.VISIBLE : View.GONE);

		// Back presses don't close the dialog, so it ends only through the button and download
		// paths below.
		setCancelable(false);
	}

	@Override
	public void onClick(View v) {
		// 取消按钮的处理逻辑
		if(v.getId() == R.id.dialog_version_update_cancel_btn) {
			// Before a download, cancel closes at once; during one it only flags the task, and
			// dismissal waits for downloadCancelCallback.
			if (mDownloadTask == null) {
				mOnButtonClickListener.onClickCancel();
				dismiss();				
			} else {
				// 下载阶段取消下载
				mDownloadTask.setCancelTask(true);
			}
		} else if ((v.getId() == R.id.dialog_version_update_confirm_btn)
		        || v.getId() == R.id.dialog_version_update_onlyconfirm_btn) {
			// 确认按钮的处理逻辑：启动下载并保存下载完成的文件
			mLocalApkPath = new File(FileUtils.getDefaultLocalDownloadPath(mContext), "newapk");
			// The folder is checked on every confirm click, even when a download is already
			// running.
			if (!mLocalApkPath.exists()) {
				mLocalApkPath.mkdirs();
			}
			
			// Repeated confirm clicks do nothing once a task exists.
			if (mDownloadTask == null) {
				// 尚未开始下载时才进行下载处理，避免重复下载处理
				mDownloadTask = new DownloadTaskVo();
				mProgress.setMax(PROGRESS_INIT_PERCENT_MAX);
				// Shows 10 of 100 (10%) before the file size is known.
				mProgress.setProgress(PROGRESS_INIT_PERCENT_CLICK_DOWNLOAD);
				mDownloadTask.setUrl(mApkDownloadUrl);
				mDownloadTask.setLocalFilePath(mLocalApkPath);
				mDownloadTask.setFileName(mApkName);
				mDownloadTask.setDownloadTaskCallback(new DownloadTaskCallback() {

					@Override
					protected void downloadStartCallback(int fileSize) {
						mProgress.setMax(fileSize);
						// Rescales to the real size while keeping a 15% head start, e.g. fileSize
						// 2000 gives max 2000 and progress 2000*15/100 = 300.
						mProgress.setProgress(fileSize * PROGRESS_INIT_PERCENT_START_DOWNLOAD / PROGRESS_INIT_PERCENT_MAX);
					}

					@Override
					protected void downloadProgressCallback(int downloadedSize) {
						// The bar only moves forward, so early sizes below the head start are
						// ignored: at 200 of 2000 bytes it stays at 300.
						if (downloadedSize > mProgress.getProgress()) {
							mProgress.setProgress(downloadedSize);
						}
					}

					@Override
					protected void downloadExceptionCallback(String errorMessage) {
						// 下载异常，关闭对话框并提示
						mOnButtonClickListener.onClickConfirm();
						dismiss();
						ToastUtils.showToast(mContext, "下载最新版本安装包失败，请检查网络");
					}

					@Override
					protected void downloadCompleteCallback() {
						// Integer.MAX_VALUE is passed to mark the bar as full whatever the file
						// size.
						mProgress.setProgress(Integer.MAX_VALUE);
						// Points at the file the task was told to write: the same folder and name.
						mLocalApkFile = new File(mLocalApkPath, mApkName);
						startInstallApk();
					}

					@Override
					protected void downloadCancelCallback() {
						mOnButtonClickListener.onClickCancel();
						dismiss();
					}
				});
				
				DownloadTaskHelper.startDownloadTask(mDownloadTask);
			}
		}
	}
	/**
	 * 开始安装APK
	 */
	private void startInstallApk() {
		// If the file is missing, no installer starts, but the listener still gets onClickConfirm
		// and the dialog closes.
		if (mLocalApkFile != null && mLocalApkFile.exists()) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// NEW_TASK lets a non-Activity context start the installer; the read grant lets it
			// open the content URI.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.setDataAndType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
					? FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".provider", mLocalApkFile)
					: Uri.fromFile(mLocalApkFile), "application/vnd.android.package-archive");
			mContext.startActivity(intent);
		}
		
		mOnButtonClickListener.onClickConfirm();
		dismiss();
	}
	
	/** 按钮Click事件接口 **/
	public interface OnClickButtonListener {
		/**
		 * 取消按钮点击
		 */
		void onClickCancel();
		/**
		 * 确认按钮点击
		 */
		void onClickConfirm();
	}
}
