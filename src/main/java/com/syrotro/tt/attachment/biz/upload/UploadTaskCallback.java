/*
 * Receives upload events for one attachment from the file service and mirrors them into the shared
 * upload maps, the attachment model and the presenter's handler. On start, the model gets an id
 * built from the file id and name, and an UploadData entry plus task-list membership are
 * registered. Transfer updates the progress. Finish removes both entries, copies the uploaded file
 * into a folder and passes the FileInfo to the model's finish listener. The entries are keyed by
 * the id set in start, so finish must still see that id.
 */
package com.syrotro.tt.attachment.biz.upload;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.syrotro.mup.utils.ListUtils;
import com.syrotro.technologytemplate.core.message.file.FileInfo;
import com.syrotro.technologytemplate.core.message.file.FileServiceManager;
import com.syrotro.technologytemplate.core.message.file.IProgress;
import com.syrotro.tt.attachment.model.CommonAttachmentVo;
import com.syrotro.tt.attachment.presenter.AttachmentPresenter;
import com.syrotro.tt.attachment.util.AttachmentUtils;
import com.syrotro.tt.attachment.view.AttachmentItemView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UploadTaskCallback implements IProgress {

	private static final String TAG = AttachmentItemView.class.getSimpleName();
	private Context mContext;

	private CommonAttachmentVo mCommonAttachmentVo;

	private Handler mHandler;
	private UploadFinishListener finishListener;
	/**
	 * Destination for the copy made after a successful upload; null or empty selects the
	 * presenter's download folder instead. setItemView leaves it unchanged.
	 */
	private String copyFolderPath;
	public UploadTaskCallback(AttachmentPresenter itemView) {
		this(itemView,null);
	}
	public UploadTaskCallback(AttachmentPresenter itemView,String copyFolderPath) {
		mContext = itemView.getContext();
		mCommonAttachmentVo = itemView.getData();
		mHandler = itemView.getMsgHandler();
		finishListener = mCommonAttachmentVo.getCallback();
		this.copyFolderPath = copyFolderPath;
	}

	public void setItemView(AttachmentPresenter itemView) {
		this.mContext = itemView.getContext();
		mCommonAttachmentVo = itemView.getData();
		mHandler = itemView.getMsgHandler();
		finishListener = mCommonAttachmentVo.getCallback();
	}

	@Override
	public void start(String fileId) {
		// Joins the service's file id and the name; for example, "f1" and "a.pdf" give "f1a.pdf".
		// This id keys the UploadData entry until finished replaces it.
		mCommonAttachmentVo.setAttachId(fileId + mCommonAttachmentVo.getAttachName());
		UploadData uploadData = new UploadData();
		uploadData.setProgress(0);
		uploadData.setUploadProgress(this);
		AttachmentUploadDataUtils.getInstance().getUploadData().put(mCommonAttachmentVo.getAttachId(),uploadData);
		List<CommonAttachmentVo> certainUploadTaskAttachments = AttachmentUploadDataUtils.getInstance().getUploadTaskAttachments().get(mCommonAttachmentVo.getTaskId());
		if(certainUploadTaskAttachments == null){
			certainUploadTaskAttachments = new ArrayList<>(0);
		}
		// The contains check keeps the list free of duplicates if start fires again for the same
		// model.
		if(!certainUploadTaskAttachments.contains(mCommonAttachmentVo)){
			certainUploadTaskAttachments.add(mCommonAttachmentVo);
		}
		AttachmentUploadDataUtils.getInstance().getUploadTaskAttachments().put(mCommonAttachmentVo.getTaskId(), certainUploadTaskAttachments);
		mHandler.sendEmptyMessage(6);
	}

	@Override
	public boolean isCanceled(String fileId) {
		return false;
	}

	@Override
	public void transferred(String fileId, int progress, String msg) {
		// Relies on the entry added in start; the progress is stored both in the map and on the
		// model before message 7 is posted.
		UploadData uploadData = AttachmentUploadDataUtils.getInstance().getUploadData().get(mCommonAttachmentVo.getAttachId());
		uploadData.setProgress(progress);
		AttachmentUploadDataUtils.getInstance().getUploadData().put(mCommonAttachmentVo.getAttachId(),uploadData);
		mCommonAttachmentVo.setProgress(progress);
		mHandler.sendEmptyMessage(7);
	}

	@Override
	public void error(String fileId) {
		//未被取消的上传才通知出错
		if(mCommonAttachmentVo.getUpStatus()!=4){
			mHandler.sendEmptyMessage(16);
		}
	}

	@Override
	public void finished(String key, FileInfo info) {
		AttachmentUploadDataUtils.getInstance().getUploadData().remove(mCommonAttachmentVo.getAttachId());
		List<CommonAttachmentVo> certainUploadTaskAttachments = AttachmentUploadDataUtils.getInstance().getUploadTaskAttachments().get(mCommonAttachmentVo.getTaskId());
		// Takes this model out of its task's list, then drops the task key once the list is null
		// or empty, so a task whose last attachment finishes leaves no key behind.
		if(ListUtils.isNotNull(certainUploadTaskAttachments)){
			certainUploadTaskAttachments.remove(mCommonAttachmentVo);
		}
		if(ListUtils.isNull(certainUploadTaskAttachments)){
			AttachmentUploadDataUtils.getInstance().getUploadTaskAttachments().remove(mCommonAttachmentVo.getTaskId());
		}

		FileServiceManager.getInstance(mContext).removeUpload(mCommonAttachmentVo.getAttachId());
		mHandler.sendEmptyMessage(9);
		if(!TextUtils.isEmpty(copyFolderPath)){
			AttachmentUtils.copyFile(info.getPath(), copyFolderPath, info.getFileName());
		}else{
			AttachmentUtils.copyFile(info.getPath(), AttachmentPresenter.downloadFolder.getAbsolutePath() + File.separator, info.getFileName());
		}
		if(finishListener != null){
			finishListener.uploadFinish(info);
		}
		// Runs last because the map removals and removeUpload above still need the id built in
		// start; afterwards the model carries the service's file id.
		mCommonAttachmentVo.setAttachId(info.getFileId());
	}

	public interface UploadProcessListener {
		/**
		 * 上传进度回调
		 * 
		 */
		void onProgress(int percent);
	}

	public interface UploadFinishListener {
		/**
		 * 上传完成回调
		 * 
		 */
		void uploadFinish(FileInfo info);

	}

	public interface UploadCancelListener {
		/**
		 * 取消回调
		 * 
		 */
		void onCancel();

	}

}
