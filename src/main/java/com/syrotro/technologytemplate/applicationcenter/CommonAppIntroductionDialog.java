/*
 * Shows an app introduction dialog with a logo, name, size, description, screenshot gallery,
 * contact button and download button, and runs an APK download from it. onCreate binds the views,
 * creates the UI handler, applies the title bar styles through BaseDialog2 with the activity given
 * by setAppCompatActivity, and fills the content from mData. The text on the download button is
 * its state: 待发布, 下载, 准备下载中, 取消下载 or 取消下载中. onClick and the download callbacks move it between
 * these states, and one DownloadTaskVo is reused across starts and cancels. Gallery tiles are
 * built only after layout, when the gallery height is known.
 */
package com.syrotro.technologytemplate.applicationcenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.syrotro.mup.commands.IMupCommand;
import com.syrotro.mup.commands.MupCommandsCenter;
import com.syrotro.mup.download.DownloadTaskCallback;
import com.syrotro.mup.download.DownloadTaskHelper;
import com.syrotro.mup.download.DownloadTaskVo;
import com.syrotro.mup.picasso.PicassoImageLoader;
import com.syrotro.mup.utils.DisplayUtils;
import com.syrotro.mup.utils.FileUtils;
import com.syrotro.technologytemplate.R;
import com.syrotro.technologytemplate.dialog.BaseDialog2;
import com.syrotro.technologytemplate.dialog.CommonOneOptionDialog;
import com.syrotro.technologytemplate.global.TTCommandIds;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 
 * 应用介绍弹出页面
 * 
 */
public class CommonAppIntroductionDialog extends BaseDialog2 implements
		android.view.View.OnClickListener {
	
	private static final String TAG = CommonAppIntroductionDialog.class.getSimpleName();
	private AppCompatActivity activity;
	private CommonAppIntroductionPageData mData;

	private ImageView mAppLogoPic;// 应用介绍, 应用logo图片
	private TextView mAppName; // 应用介绍， 应用显示名称
	private TextView mAppSize; // 应用介绍， 应用显示大小
	private TextView mAppDownload; // 应用介绍， 应用下载按钮
	private ProgressBar mAppDownloadProgressBar;// 应用介绍, 下载进度条
	private TextView mAppContactPerson; // 应用介绍， 联系人
	private HorizontalScrollView mAppImagesGallery; // 应用介绍， 图片左右滑动显示区域
	private LinearLayout mAppImagesLayout; // 图片画廊的线性布局
	/**
	 * The gallery height in pixels, read once after layout in the posted Runnable and used by the
	 * handler to size every tile; it is 0 until then.
	 */
	private int mAppImagesGalleryHeight;
	private TextView mAppIntroduction; // 应用介绍， 描述

	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private Handler mHandler;
	private CommonAppIntroductionListener mCommonAppIntroductionListener; // 弹出页的监听事件
	private CommonAppIntroductionDismissListener mCommonAppIntroductionDismissListener; // 弹出页关闭的监听事件

	/**
	 * Created on the first download start and then kept; null means no download has begun, and
	 * later starts reuse it.
	 */
	private DownloadTaskVo mDownloadTask;
	/**
	 * Picasso holds Targets only weakly, so this list keeps the image callbacks alive until they
	 * fire; it is replaced on each gallery message.
	 */
	private List<Target> mImageLoadedCallbackList;
	
	/**
	 * 
	 * 应用介绍弹出页
	 * 
	 * @param context
	 */
	public CommonAppIntroductionDialog(Context context,
			CommonAppIntroductionPageData data) {
		super(context, R.style.tt_dialog_no_title);
		mContext = context;
		mData = data;
		mLayoutInflater = LayoutInflater.from(mContext);
	}

	/**
	 * This must be called before the dialog is created, because onCreate passes activity on to
	 * setCustomTitlebarData.
	 */
	public void setAppCompatActivity(AppCompatActivity activity){
		this.activity = activity;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initHandler();
		setCustomTitlebarData(activity, mData.getCustomTitlebarStyle(),
				mData.getTitlebarStyle());
		setCustomContentData(mData);
	}
	
	@Override
	public void dismiss() {
		// The dismiss listener is called after the base dismiss has run, and this includes the
		// dismiss that follows a finished download.
		super.dismiss();
		if (mCommonAppIntroductionDismissListener != null) {
			mCommonAppIntroductionDismissListener.dialogDismiss();
		}
	}
	
	private void initView(){
		mAppLogoPic = (ImageView) findViewById(R.id.dialog_app_introduction_logo_pic);
		mAppName = (TextView) findViewById(R.id.dialog_app_introduction_name);
		mAppSize = (TextView) findViewById(R.id.dialog_app_introduction_appsize);
		mAppContactPerson = (TextView) findViewById(R.id.dialog_app_introduction_contact_person);
		mAppContactPerson.setOnClickListener(this);
		mAppDownload = (TextView) findViewById(R.id.dialog_app_introduction_download);
		mAppDownload.setOnClickListener(this);
		mAppDownloadProgressBar = (ProgressBar) findViewById(R.id.dialog_app_introduction_downlaod_progress);
		mAppImagesLayout = (LinearLayout) findViewById(R.id.dialog_app_introduction_gallery_layout);
		mAppImagesGallery = (HorizontalScrollView) findViewById(R.id.dialog_app_introduction_gallery);
		mAppIntroduction = (TextView) findViewById(R.id.dialog_app_introduction_desc);

	}
	
	private void initHandler(){
		// A Handler made without a Looper uses the thread running onCreate, so the gallery tiles
		// are built on that thread.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				int margin = DisplayUtils.dip2px(mContext, 10);
				int imageHeight = mAppImagesGalleryHeight;
				// Tiles keep a 9:16 portrait shape from the gallery height, and the division is
				// done first. For a height of 400 px, 400/16 is 25, and 25*9 gives a tile 225 px
				// wide.
				int imageWidth = mAppImagesGalleryHeight/16*9;
				// The list can mix String URLs and Integer drawable resource ids.
				List<Object> imageDataList = (List<Object>) msg.obj;
				if(imageDataList != null && imageDataList.size() > 0){
					mImageLoadedCallbackList = new ArrayList<Target>(imageDataList.size());
					for (Object imageData : imageDataList) {
						final View itemView = mLayoutInflater.inflate(R.layout.tt_dialog_app_introduction_pic, null);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageWidth,imageHeight);
						// A 10 dp right margin separates neighbouring tiles.
						params.setMargins(0, 0, margin, 0);

						final ImageView imageView = (ImageView)itemView.findViewById(R.id.tt_app_introduction_pic);
						final ContentLoadingProgressBar progressBar = (ContentLoadingProgressBar)itemView.findViewById(R.id.tt_app_introduction_progress);
						
						Target callback = new Target() {

							@Override
							public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
								progressBar.hide();
								imageView.setImageBitmap(bitmap);
							}

							@Override
							public void onBitmapFailed(Drawable errorDrawable) {
								progressBar.hide();
								imageView.setImageResource(R.drawable.tt_app_introduction_default_failure_image);
							}

							@Override
							public void onPrepareLoad(Drawable placeHolderDrawable) {
								imageView.setImageResource(R.drawable.tt_app_introduction_placeholder_bg);
								progressBar.show();
							}
						};
						// The callback is added before the type check, so a skipped item still
						// leaves an entry in the list.
						mImageLoadedCallbackList.add(callback);
						if (imageData instanceof String) {
							PicassoImageLoader.load(mContext, (String)imageData, callback);
						}else if (imageData instanceof Integer) {
							PicassoImageLoader.load(mContext, (Integer)imageData, callback);
						}else{
							// Items that are neither a String nor an Integer skip addView, so
							// their inflated tile is never shown.
							continue;
						}
						mAppImagesLayout.addView(itemView, params);
					}
				}
			}
		};
	}

	// 设置数据
	private void setCustomContentData(final CommonAppIntroductionPageData data) {
		if (data != null) {
			Object appLogoObj = data.getAppLogoPic();
			// The default logo is passed for both drawable arguments of loadObject.
			PicassoImageLoader.loadObject(mContext, appLogoObj, R.drawable.tt_application_center_app_logo_default, R.drawable.tt_application_center_app_logo_default, mAppLogoPic);
			// 应用显示名称
			mAppName.setText(data.getAppName());
			// 应用显示大小
			if (TextUtils.isEmpty(data.getAppSize())) {
				// INVISIBLE, not GONE, keeps the space the size text takes up in the layout.
				mAppSize.setVisibility(View.INVISIBLE);
			} else {
				mAppSize.setText("应用大小:" + data.getAppSize());
			}
			// 描述
			mAppIntroduction.setText(data.getAppIntroductionInfo());
			// 下载
			if (TextUtils.isEmpty(data.getAppDownloadURL())) {
				// onClick compares this exact text to show the not-yet-available notice instead of
				// starting a download.
				mAppDownload.setText("待发布");
				mAppDownload.setTextColor(mContext.getResources().getColor(R.color.tt_app_publish_prepare));
			}
			
			// Posting waits until the gallery has been laid out, so getHeight gives its real
			// height rather than 0. The image list is then handed to the handler to build the
			// tiles.
			mAppImagesGallery.post(new Runnable() {

				@Override
				public void run() {
					List<Object> imageDataList = data.getAppIntroductionImages();
					if (imageDataList != null && imageDataList.size() > 0) {
						mAppImagesGalleryHeight = mAppImagesGallery.getHeight();
						Message msg = new Message();
						msg.obj = imageDataList;
						mHandler.sendMessage(msg);
					}
				}
			});
			
		}

	}

	@Override
	protected Integer getDialogLayout() {
		return R.layout.tt_dialog_app_introduction_page;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (R.id.dialog_app_introduction_download == id) {
			
			// Both the button text and an empty URL must hold for the not-yet-available notice.
			if ("待发布".equals(mAppDownload.getText()) && TextUtils.isEmpty(mData.getAppDownloadURL())) {
		          CommonOneOptionDialog oneOptionDialog = new CommonOneOptionDialog(mContext, "您好，Android版还在加速开发中，请耐心等待，感谢您对我们工作的支持!",
		              new View.OnClickListener() {

		                @Override
		                public void onClick(View v) {

		                }
		              });
		          oneOptionDialog.show();
		          return;
		        } 
			
			// Only the text 下载 starts a download. Any other text, such as 取消下载 or 准备下载中, goes to
			// the else branch and asks for a cancel.
			if ("下载".equals(mAppDownload.getText())) {
				if(mDownloadTask == null){
					
					String appDownloadUrl = mData.getAppDownloadURL();
					
					// If the organization lacks the app, a notice is shown and no task is created,
					// so the next click checks again.
					if (!mData.isEnableDownload()) {
				          CommonOneOptionDialog oneOptionDialog = new CommonOneOptionDialog(mContext,
				              "您好，您所在的组织没购买" + mData.getAppName() + "，请联系客服君了解详情，谢谢!",
				              new View.OnClickListener() {

				                @Override
				                public void onClick(View v) {

				                }
				              });
				          oneOptionDialog.show();
				          return;
				        }
					
					// This text lasts until downloadStartCallback switches it to 取消下载 and sets the
					// progress maximum to the file size.
					mAppDownload.setText("准备下载中");
					mDownloadTask = new DownloadTaskVo();
					mDownloadTask.setUrl(appDownloadUrl);
					String fileName = FileUtils.getFileNameFromDownloadUrl(appDownloadUrl);
					if (TextUtils.isEmpty(fileName)) {
						// When the URL gives no file name, the current time in milliseconds plus
						// .apk is used.
						fileName = new Date().getTime() + ".apk";
					}
					mDownloadTask.setFileName(fileName);
					mDownloadTask.setLocalFilePath(FileUtils.getDefaultLocalDownloadPath(mContext));
					mDownloadTask.setDownloadTaskCallback(new DownloadTaskCallback() {
						
						@Override
						protected void downloadStartCallback(int fileSize) {
							mAppDownloadProgressBar.setMax(fileSize);
							mAppDownload.setText("取消下载");
							mAppDownload.setClickable(true);
						}
						
						@Override
						protected void downloadProgressCallback(int downloadedSize) {
							mAppDownloadProgressBar.setProgress(downloadedSize);
						}
						
						@Override
						protected void downloadExceptionCallback(String errorCode) {
							mAppDownload.setText("下载");
							mAppDownload.setClickable(true);
							// On failure the button returns to 下载, so the next click queues the
							// same task again.
							Toast.makeText(mContext, "下载安装包失败，请检查网络(错误码：" + errorCode, Toast.LENGTH_SHORT).show();
						}
						
						@Override
						protected void downloadCompleteCallback() {
							mAppDownload.setText("下载");
							mAppDownload.setClickable(true);
							// The install starts before dismiss and uses the path and name stored
							// on mDownloadTask. The dialog then closes and notifies the dismiss
							// listener.
							startInstallApk();
							dismiss();
						}
						
						@Override
						protected void downloadCancelCallback() {
							mAppDownload.setText("下载");
							mAppDownload.setClickable(true);
							// The progress is reset to 0, and the text goes back to 下载 so that a
							// later click restarts with the same task.
							mAppDownloadProgressBar.setProgress(0);
						}
					});
				}
				// The cancel flag is cleared on every start, so a task cancelled earlier can be
				// queued again.
				mDownloadTask.setCancelTask(false);
				DownloadTaskHelper.addDownloadTask(mDownloadTask);
			}else {
				mAppDownload.setText("取消下载中");
				// The button stays disabled until downloadCancelCallback,
				// downloadExceptionCallback or downloadCompleteCallback makes it clickable again.
				mAppDownload.setClickable(false);
				mDownloadTask.setCancelTask(true);
				
			}
		} else if (R.id.dialog_app_introduction_contact_person == id &&  mCommonAppIntroductionListener != null) { // 联系人
			mCommonAppIntroductionListener.getServiceAssistant();
			// The contact button stays disabled until the command registered below runs. A result
			// of true makes it clickable again, and false keeps it disabled.
			mAppContactPerson.setClickable(false);
			MupCommandsCenter.register(TTCommandIds.APPLICATION_CONTACT_CUSTOM_SERVICE_CLICKABLE, new IMupCommand() {
				
				@Override
				public void execute(Object[] obj) {
					// The first element must be a Boolean, because the cast unboxes it.
					boolean isSuccess = (boolean) obj[0];
					mAppContactPerson.setClickable(isSuccess);					
				}
			});
		}
	}
	
	/**
	 * 启动安装下载APK
	 */
	private void startInstallApk(){
		if(mDownloadTask != null){
			// The file is built from the same path and name that were set when the task was
			// created.
			File mDownloadFile = new File(mDownloadTask.getLocalFilePath(), mDownloadTask.getFileName());
			if (mDownloadFile != null && mDownloadFile.exists()) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is not an Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// A file Uri with the APK MIME type asks the system to open the package installer
				// for the downloaded file.
				intent.setDataAndType(Uri.parse("file://" + mDownloadFile.toString()), 
						"application/vnd.android.package-archive");
				mContext.startActivity(intent);
			}
		}
	}

	public void setCommonAppIntroductionListener(
			CommonAppIntroductionListener commonAppIntroductionListener) {
		this.mCommonAppIntroductionListener = commonAppIntroductionListener;
	}

	public void setCommonAppIntroductionDismissListener(
			CommonAppIntroductionDismissListener commonAppIntroductionDismissListener) {
		this.mCommonAppIntroductionDismissListener = commonAppIntroductionDismissListener;
	}

	// 联系人页面跳转接口
	public interface CommonAppIntroductionListener {
		/**
		 * 获取服务助手
		 */
		void getServiceAssistant();
	}

	public interface CommonAppIntroductionDismissListener {
		/**
		 * 
		 * 弹出页关闭状态
		 */
		void dialogDismiss();
	}
	
}
