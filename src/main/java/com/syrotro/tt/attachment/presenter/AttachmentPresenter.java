/*
 * Keeps one attachment row's view in step with a CommonAttachmentVo. setData stores the value,
 * reconciles it with the shared upload and download registries and the files on disk, then pushes
 * the matching state text, option icon, progress and click listener to the IAttachmentItemView.
 * Upload and download callbacks report through the Handler returned by getMsgHandler, whose
 * message codes change the up or down status and redraw the row, while the click listeners start,
 * cancel or open the file. The static folder and URL prefix are shared by every presenter and must
 * be set before setData or any download.
 */
package com.syrotro.tt.attachment.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.syrotro.mup.download.DownloadTaskHelper;
import com.syrotro.mup.download.DownloadTaskUtils;
import com.syrotro.mup.download.DownloadTaskVo;
import com.syrotro.mup.utils.FileSizeUtils;
import com.syrotro.mup.utils.FileTypeUtils;
import com.syrotro.mup.utils.IntentUtils;
import com.syrotro.mup.utils.ListUtils;
import com.syrotro.technologytemplate.core.message.file.FileInfo;
import com.syrotro.technologytemplate.core.message.file.FileServiceManager;
import com.syrotro.mup.attachment.AttachmentIconType;
import com.syrotro.tt.attachment.R;
import com.syrotro.tt.attachment.biz.download.AttachmentDownloadDataUtils;
import com.syrotro.tt.attachment.biz.download.DownloadData;
import com.syrotro.tt.attachment.biz.download.DownloadTaskCallback;
import com.syrotro.tt.attachment.biz.upload.AttachmentUploadDataUtils;
import com.syrotro.tt.attachment.biz.upload.UploadData;
import com.syrotro.tt.attachment.biz.upload.UploadTaskCallback;
import com.syrotro.tt.attachment.model.CommonAttachmentVo;
import com.syrotro.tt.attachment.util.AttachmentUtils;
import com.syrotro.tt.attachment.view.IAttachmentItemView;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class AttachmentPresenter {
	
	//注意：初始化attachment的时候，一定要设置下载目录和下载前缀，否则没数据的
	public static File downloadFolder;
	/**
	 * Joined with the attachment id and "?picType=0" to form the download URL, e.g. prefix "p/"
	 * and id "42" give "p/42?picType=0".
	 */
	private static String downloadPreffix;
	
	public static void setDownloadFolder(File f)
	{
		AttachmentPresenter.downloadFolder = f;
	}
	
	public static void setDownloadPreffix(String str)
	{
		downloadPreffix = str;
	}
	private Handler mHandler;
	private IAttachmentItemView mIAttachmentItemView;
	private Context mContext;
	private CommonAttachmentVo mCommonAttachmentVo;
	/**
	 * Last upload status drawn on the row; -1 means nothing drawn yet, so the first
	 * refreshUploadStatus always draws, and later calls with the same status skip the redraw.
	 */
	private int curUploadStatus = -1;
	/**
	 * The no-argument Handler binds to the calling thread's Looper, so the constructor must run on
	 * a thread that has one; messages arriving before setData are ignored by the null check.
	 */
	public void initHandler(){
		mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if(mCommonAttachmentVo == null)
					return;
				// Codes 6, 7, 8, 9 and 16 drive the upload status; codes 1 to 5 drive the download
				// status.
				switch(msg.what){
				case 6://开始上传
					mCommonAttachmentVo.setUpStatus(3);
					refreshStatus();
					break;
				// Reads the progress already stored on the value and forwards it to the process
				// callback; below 100 the row stays uploading and redraws its bar, while 100 or
				// more posts code 9 so the row finishes as uploaded.
				case 7:
					int progress = mCommonAttachmentVo.getProgress();
					if(mCommonAttachmentVo.getProcessCallback()!= null){
						mCommonAttachmentVo.getProcessCallback().onProgress(progress);
					}
					if(progress < 100){
						mCommonAttachmentVo.setUpStatus(3);
						refreshStatus();
					}else{
						mHandler.sendEmptyMessage(9);
					}
					break;
				case 8:// 上传取消
					//取消上传，清除该附件
					AttachmentUploadDataUtils.getInstance().getUploadData().remove(mCommonAttachmentVo.getAttachId());
					List<CommonAttachmentVo> attachmentList = AttachmentUploadDataUtils.getInstance().getUploadTaskAttachments().get(mCommonAttachmentVo.getTaskId());
					if(ListUtils.isNotNull(attachmentList)){
						attachmentList.remove(mCommonAttachmentVo);
					}
					if(ListUtils.isNull(attachmentList)){
						AttachmentUploadDataUtils.getInstance().getUploadTaskAttachments().remove(mCommonAttachmentVo.getTaskId());
					}
					//停止任务线程
					FileServiceManager.getInstance(mContext).stopUploadFileThread(mCommonAttachmentVo.getAttachId());
					// Status 4 makes refreshUploadStatus remove the row's views.
					mCommonAttachmentVo.setUpStatus(4);
					refreshStatus();
					//必须放在最后一步进行处理处理
					removeCallbacksAndMessages(null);
					break;
				// Code 9 marks the upload as succeeded.
				case 9:
					mCommonAttachmentVo.setUpStatus(2);
					refreshStatus();
					//必须放在最后一步进行处理处理
					removeCallbacksAndMessages(null);
					break;
				// Code 16 marks the upload as failed, which offers a retry.
				case 16:
					mCommonAttachmentVo.setUpStatus(1);
					refreshStatus();
					//必须放在最后一步进行处理处理
					removeCallbacksAndMessages(null);
					break;
				// Code 1 sets the downloading status and clears all pending messages.
				case 1:
					mCommonAttachmentVo.setDownStatus(3);
					refreshStatus();
					//必须放在最后一步进行处理处理
					removeCallbacksAndMessages(null);
					break;
					
				// Compares downloaded bytes with the total; a total of 0 is skipped because no
				// size is known yet. With size 500 and progress 500, code 4 is posted and the row
				// shows the download as done.
				case 2:
					int downloadedSize = mCommonAttachmentVo.getProgress();
					int size = mCommonAttachmentVo.getSize();
					if(size!=0){
						if(downloadedSize<size){
							mCommonAttachmentVo.setDownStatus(3);
							refreshStatus();
						}else{
							mHandler.sendEmptyMessage(4);
						}
					}
					break;
				case 3: //取消下载
					mCommonAttachmentVo.setDownStatus(4);
					refreshStatus();
					//必须放在最后一步进行处理处理
					removeCallbacksAndMessages(null);
					break;
				case 4://下载完成
					mCommonAttachmentVo.setDownStatus(2);
					refreshStatus();
					//必须放在最后一步进行处理处理
					removeCallbacksAndMessages(null);
					break;
				case 5: //重新下载
					mCommonAttachmentVo.setDownStatus(1);
					refreshStatus();
					//必须放在最后一步进行处理处理
					removeCallbacksAndMessages(null);
					break;
				default:
					break;
				}
			}
					
		};
	
		
	}
	
	
	private boolean isShowUploadUserName;
	private String uploadCopyFilePath;
	
	/**
	 * isShowUploadUserName decides whether download states show the uploader line, and
	 * uploadCopyFilePath is handed to every UploadTaskCallback this presenter creates.
	 */
	public AttachmentPresenter(Context context,IAttachmentItemView itemView,boolean isShowUploadUserName,String uploadCopyFilePath)
	{
		mIAttachmentItemView = itemView;
		mContext = context;
		this.isShowUploadUserName = isShowUploadUserName;
		this.uploadCopyFilePath = uploadCopyFilePath;
		initHandler();
	}
	/**
	 * Does the same registry cleanup and thread stop as message 8, but runs directly on the click
	 * and then notifies the value's cancel callback.
	 */
	private View.OnClickListener cancelUploadListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			//取消上传，清除该附件
			AttachmentUploadDataUtils.getInstance().getUploadData().remove(mCommonAttachmentVo.getAttachId());
			List<CommonAttachmentVo> attachmentList = AttachmentUploadDataUtils.getInstance().getUploadTaskAttachments().get(mCommonAttachmentVo.getTaskId());
			if(ListUtils.isNotNull(attachmentList)){
				attachmentList.remove(mCommonAttachmentVo);
			}
			if(ListUtils.isNull(attachmentList)){
				AttachmentUploadDataUtils.getInstance().getUploadTaskAttachments().remove(mCommonAttachmentVo.getTaskId());
			}
			FileServiceManager.getInstance(mContext).stopUploadFileThread(mCommonAttachmentVo.getAttachId());
			mCommonAttachmentVo.setUpStatus(4);
			refreshStatus();
			if(mCommonAttachmentVo.getCancelCallback()!=null){
				mCommonAttachmentVo.getCancelCallback().onCancel();
			}
		}
	};
	
	private View.OnClickListener startUploadListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			restartUploadFile();
		}
	};
	
	/**
	 * Switches the row to the downloading look before the task is queued, so the user sees the
	 * change at once.
	 */
	private View.OnClickListener startDownloadListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			mIAttachmentItemView.showStateText("下载中");
			mIAttachmentItemView.showOptionIcon(R.drawable.attachment_icon_cancel);
			mIAttachmentItemView.showOptionText("取消下载");
			mIAttachmentItemView.setOptionsClickListener(cancelDownloadListener);
			mIAttachmentItemView.setSeperatorVisibility(View.GONE);
			String downloadUrl = downloadPreffix + mCommonAttachmentVo.getAttachId() + "?picType=0";
			startDownloadFile(downloadUrl);
		}
	};
	
	/**
	 * Deletes the partial file only when it resolves inside downloadFolder, flags the running task
	 * as cancelled and drops its registry entry. If no entry exists the NullPointerException is
	 * swallowed after the deletion, so the status and row stay unchanged.
	 */
	private View.OnClickListener cancelDownloadListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			try{
				File file  = new File(downloadFolder, mCommonAttachmentVo.getAttachName());
				if(file.exists() && isInDownloadFolder(file)){
					file.delete();
				}
				DownloadData data = AttachmentDownloadDataUtils.getInstance().getDownloadData().get(mCommonAttachmentVo.getAttachId());
				data.getDownloadTask().setCancelTask(true);
				AttachmentDownloadDataUtils.getInstance().getDownloadData().remove(mCommonAttachmentVo.getAttachId());
				mCommonAttachmentVo.setDownStatus(4);
				refreshStatus();
			}catch(NullPointerException e){
				
			}
			
		}
	};
	
	/**
	 * Opens the file only when it exists inside downloadFolder and FileTypeUtils gives a non-zero
	 * type for "." plus the attachment type; a zero type does nothing, a missing file shows a wait
	 * toast, and failures from startActivity are only printed.
	 */
	private View.OnClickListener openClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			File file = new File(downloadFolder.getAbsolutePath()+File.separator+mCommonAttachmentVo.getAttachName());
			if(file!=null && file.exists() && isInDownloadFolder(file)){
				int typeInt = FileTypeUtils.getTypeInteger("."+mCommonAttachmentVo.getAttachType());
				if(typeInt!=0){
					try {
						mIAttachmentItemView.startActivity(IntentUtils.openFile(downloadFolder.getAbsolutePath()+File.separator+mCommonAttachmentVo.getAttachName()));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}else{
				mIAttachmentItemView.showToast("客官请稍等...");
			}
		}
	};
	
	/**
	 * Picks the download or upload renderer from isDownload; both read the current status from the
	 * value.
	 */
	private void refreshStatus(){

		if(mCommonAttachmentVo.isDownload()){
			refreshDownloadStatus();
		}else{
			refreshUploadStatus();
		}
	}
	
	/**
	 * 0：未上传
	 * 1:上传失败
	 * 2：上传成功
	 * 3：正在上传
	 * 4：取消上传
	 */
	private void refreshUploadStatus(){
		// Each case draws only when the status changed since the last draw, tracked in
		// curUploadStatus.
		switch(mCommonAttachmentVo.getUpStatus()){
		case 0:
			if(curUploadStatus != 0){
				curUploadStatus = 0;
				mIAttachmentItemView.showStateText("");
				mIAttachmentItemView.showOptionIcon(R.drawable.attachments_download_icon);
				mIAttachmentItemView.showOptionText("点击上传");
				mIAttachmentItemView.setOptionsClickListener(startUploadListener);
				mIAttachmentItemView.cancelDownloadProgressShow();
				mIAttachmentItemView.setSeperatorVisibility(View.VISIBLE);
			}
			break;
		case 1:
			if(curUploadStatus != 1){
				curUploadStatus = 1;
				//上传失败，显示为重新上传
				mIAttachmentItemView.showStateText("上传失败");
				mIAttachmentItemView.showOptionIcon(R.drawable.attachment_icon_failed);
				mIAttachmentItemView.showOptionText("重新上传");
				mIAttachmentItemView.setOptionsClickListener(startUploadListener);
			}
			break;
		case 2:
			if(curUploadStatus != 2){
				curUploadStatus = 2;
				mIAttachmentItemView.showStateText("上传成功");
				mIAttachmentItemView.showOptionIcon(R.drawable.attachment_icon_open);
				mIAttachmentItemView.showOptionText("打开");
				mIAttachmentItemView.setOptionsClickListener(openClickListener);
				mIAttachmentItemView.cancelDownloadProgressShow();
				mIAttachmentItemView.setSeperatorVisibility(View.VISIBLE);
			}
			break;
		case 3:
			if(curUploadStatus != 3){
				curUploadStatus = 3;
				mIAttachmentItemView.showStateText("上传中");
				mIAttachmentItemView.showOptionIcon(R.drawable.attachment_icon_cancel);
				mIAttachmentItemView.showOptionText("取消上传");
				mIAttachmentItemView.setOptionsClickListener(cancelUploadListener);
				mIAttachmentItemView.setSeperatorVisibility(View.GONE);
			}
			// Runs on every call, even without a status change, so the bar follows each progress
			// message.
			mIAttachmentItemView.showProgressBar(mCommonAttachmentVo.getProgress());
			break;
		case 4:
			if(curUploadStatus != 4){
				curUploadStatus = 4;
				mIAttachmentItemView.removeViews();
			}
			break;
		}
	}
	
	/**
	 * 重新开始上传
	 */
	private void restartUploadFile(){
		FileInfo info = mCommonAttachmentVo.getInfo();
		String serverPath = mCommonAttachmentVo.getServerPath();
		UploadTaskCallback mUploadCallback = new UploadTaskCallback(this,uploadCopyFilePath);
		if(info != null && serverPath != null){
			FileServiceManager.getInstance(mContext).upLoadFileThread(info, serverPath, mUploadCallback);
		}
		mCommonAttachmentVo.setUpStatus(3);
		refreshUploadStatus();
	}
	
	/**
	 * 开始上传
	 * @param info
	 * @param serverPath
	 */
	public void startUploadFile(FileInfo info,String serverPath){
		mCommonAttachmentVo.setInfo(info);
		mCommonAttachmentVo.setServerPath(serverPath);
		restartUploadFile();
	}
	
	/**
	 * A name that resolves outside downloadFolder marks the download failed instead of queueing
	 * it; e.g. folder /d and name "../x" resolve to /x, which does not start with "/d/". Otherwise
	 * the task is queued and a DownloadData with size 0 is registered under the attachment id, so
	 * a rebound row finds it in judgeStatus, before the queue is opened.
	 */
	public void startDownloadFile(String downloadUrl){
		if(!isInDownloadFolder(new File(downloadFolder, mCommonAttachmentVo.getAttachName()))){
			mCommonAttachmentVo.setDownStatus(1);
			refreshStatus();
			return;
		}
		DownloadTaskVo mDownloadTask = new DownloadTaskVo();
		mDownloadTask.setUrl(downloadUrl);
		mDownloadTask.setLocalFilePath(downloadFolder);
		mDownloadTask.setFileName(mCommonAttachmentVo.getAttachName());
		DownloadTaskCallback downloadTaskCallback = new DownloadTaskCallback(this);
		mDownloadTask.setDownloadTaskCallback(downloadTaskCallback);
		DownloadTaskUtils.getInstance().getDownloadQueueStorage().addDownloadTask(mDownloadTask);
		DownloadData data = new DownloadData();
		data.setFileSize(0);
		data.setDownloadTask(mDownloadTask);
		AttachmentDownloadDataUtils.getInstance().getDownloadData().put(mCommonAttachmentVo.getAttachId(), data);
		DownloadTaskHelper.openDownloadQueue();
	}
	
	public Context getContext(){
		return mContext;
	}
	
	/**
	 * Canonical paths resolve ".." and symbolic links before comparing. The trailing separator
	 * keeps a folder "/d" from matching "/dx/file". With no folder set, the base becomes the
	 * canonical form of new File(""), and an IOException yields false.
	 */
	private static boolean isInDownloadFolder(File file){
		try {
			String base = (downloadFolder != null ? downloadFolder : new File("")).getCanonicalPath();
			if(!base.endsWith(File.separator)){
				base = base + File.separator;
			}
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}
	
	/**
	 * 1:下载失败
	 * 2:下载完成
	 * 3:正在下载
	 * 4：取消下载
	 * 
	 */
	private void refreshDownloadStatus(){
		// Unlike uploads, this redraws on every call. Statuses 0 and 4 share the idle look
		// offering a download; status 1 changes only the icon, state text and listener, keeping
		// the current option text. When isShowUploadUserName is set, each case replaces the size
		// text with the uploader name and converted size.
		switch(mCommonAttachmentVo.getDownStatus()){
		case 0:
		case 4:
			mIAttachmentItemView.showStateText("");
			mIAttachmentItemView.showOptionIcon(R.drawable.attachments_download_icon);
			mIAttachmentItemView.showOptionText("点击下载");
			mIAttachmentItemView.setOptionsClickListener(startDownloadListener);
			mIAttachmentItemView.cancelDownloadProgressShow();
			mIAttachmentItemView.setSeperatorVisibility(View.VISIBLE);
			if(isShowUploadUserName){
				mIAttachmentItemView.setAttachmentSize(String.format("上传者:%s  (%s)", mCommonAttachmentVo.getUserName(),FileSizeUtils.convert(mCommonAttachmentVo.getAttachSize().longValue())));
			}
			break;
		case 1:
			mIAttachmentItemView.showOptionIcon(R.drawable.attachment_icon_failed);
			mIAttachmentItemView.showStateText("重新下载");
			mIAttachmentItemView.setOptionsClickListener(startDownloadListener);
			if(isShowUploadUserName){
				mIAttachmentItemView.setAttachmentSize(String.format("上传者:%s  (%s)", mCommonAttachmentVo.getUserName(),FileSizeUtils.convert(mCommonAttachmentVo.getAttachSize().longValue())));
			}
			break;
		case 2:
			mIAttachmentItemView.showStateText("下载成功");
			mIAttachmentItemView.showOptionIcon(R.drawable.attachment_icon_open);
			mIAttachmentItemView.showOptionText("打开");
			mIAttachmentItemView.setOptionsClickListener(openClickListener);
			mIAttachmentItemView.cancelDownloadProgressShow();
			mIAttachmentItemView.setSeperatorVisibility(View.VISIBLE);
			if(isShowUploadUserName){
				mIAttachmentItemView.setAttachmentSize(String.format("上传者:%s  (%s)", mCommonAttachmentVo.getUserName(),FileSizeUtils.convert(mCommonAttachmentVo.getAttachSize().longValue())));
			}
			break;
		case 3:
			mIAttachmentItemView.showStateText("下载中");
			mIAttachmentItemView.showOptionIcon(R.drawable.attachment_icon_cancel);
			mIAttachmentItemView.showOptionText("取消下载");
			mIAttachmentItemView.setOptionsClickListener(cancelDownloadListener);
			mIAttachmentItemView.showProgressBar(mCommonAttachmentVo.getSize(),mCommonAttachmentVo.getProgress());
			mIAttachmentItemView.setSeperatorVisibility(View.GONE);
			if(isShowUploadUserName){
				mIAttachmentItemView.setAttachmentSize(String.format("上传者:%s  (%s)", mCommonAttachmentVo.getUserName(),FileSizeUtils.convert(mCommonAttachmentVo.getAttachSize().longValue())));
			}
			break;
		default:
			break;
		}
	}
	

	public CommonAttachmentVo getData(){
		return mCommonAttachmentVo;
	}
	
	/**
	 * Binding entry point: a reused presenter just receives the next value and fully redraws it.
	 */
	public void setData(CommonAttachmentVo data){
		mCommonAttachmentVo = data;
		refreshView();
	}
	
	/**
	 * judgeStatus runs before refreshStatus because it corrects the status from the registries and
	 * disk before anything is drawn.
	 */
	private void refreshView()
	{
		mIAttachmentItemView.setAttachmentIcon(AttachmentIconType.getAttachment(mContext, mCommonAttachmentVo.getAttachName()));
		mIAttachmentItemView.setAttachmentName(mCommonAttachmentVo.getAttachName());
		mIAttachmentItemView.setAttachmentSize(FileSizeUtils.convert(mCommonAttachmentVo.getAttachSize()));
		judgeStatus();
		refreshStatus();
	}
	
	/**
	 * A registered download means downloading: size and progress are copied and the callback is
	 * rebound to this presenter so later messages reach this row; without one, an existing file
	 * inside downloadFolder means done. A registered upload means uploading with its callback
	 * rebound; without one, an upload that has info, server path and callback restarts when
	 * AttachmentUtils reports the task file missing.
	 */
	private void judgeStatus(){
		File file = new File(downloadFolder,mCommonAttachmentVo.getAttachName());
		if(mCommonAttachmentVo.isDownload()){
			DownloadData data = AttachmentDownloadDataUtils.getInstance().getDownloadData().get(mCommonAttachmentVo.getAttachId());
			if(data != null){
				mCommonAttachmentVo.setDownStatus(3);
				mCommonAttachmentVo.setSize(data.getFileSize());
				mCommonAttachmentVo.setProgress(data.getDownloadedSize());
				com.syrotro.mup.download.DownloadTaskCallback callback = data.getDownloadTask().getDownloadTaskCallback();
				if(callback instanceof DownloadTaskCallback){
					((DownloadTaskCallback)callback).setItemView(this);
				}
			}else{
				//判断该文件是否已下载完成
				if(file != null && file.exists() && isInDownloadFolder(file)){
					mCommonAttachmentVo.setDownStatus(2);
				}
			}
		}else{
			UploadData data = AttachmentUploadDataUtils.getInstance().getUploadData().get(mCommonAttachmentVo.getAttachId());
			if(data != null){//上传中,不管有没有文件都算上传中
				mCommonAttachmentVo.setUpStatus(3);
				mCommonAttachmentVo.setProgress(data.getProgress());
				UploadTaskCallback mUploadCallback = (UploadTaskCallback) data.getUploadProgress();
				mUploadCallback.setItemView(this);
			}else{//未上传
				//任务附件文件不存在时自动开始上传
				if(!mCommonAttachmentVo.isDownload() && mCommonAttachmentVo.getInfo() != null && mCommonAttachmentVo.getServerPath() != null && mCommonAttachmentVo.getCallback() != null){
					if(AttachmentUtils.isTaskAttachFileExist(mCommonAttachmentVo) == false){
						restartUploadFile();
					}
				}
			}
		}
	}
	
	/**
	 * Drops every pending message and posted callback, so queued updates do not reach the row
	 * afterwards.
	 */
	public void clearHandler(){
		if(mHandler != null){
			mHandler.removeCallbacksAndMessages(null);
		}
	}
	
	/**
	 * Upload and download callbacks post their message codes to this Handler.
	 */
	public Handler getMsgHandler(){
		return mHandler;
	}
	
	/**
	 * Passes the value straight to the view's progress bar without changing the stored status.
	 */
	public void setProgress(int progress){
		mIAttachmentItemView.setProgress(progress);
	}
	
	public void setMax(int max){
		mIAttachmentItemView.setMax(max);
	}
}
