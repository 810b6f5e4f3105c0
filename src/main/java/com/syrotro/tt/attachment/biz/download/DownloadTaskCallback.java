/*
 * Adapts the download library's callback to one attachment row. Each event updates the shared
 * DownloadData entry keyed by the attachment id, updates the attachment model, and posts an empty
 * message to the presenter's handler. Start records the total size and the progress maximum,
 * progress records the bytes received, and completion or failure drops the map entry. The
 * presenter, model and handler are captured together, so setItemView swaps all three at once.
 */
package com.syrotro.tt.attachment.biz.download;

import android.os.Handler;

import com.syrotro.tt.attachment.model.CommonAttachmentVo;
import com.syrotro.tt.attachment.presenter.AttachmentPresenter;
import com.syrotro.tt.attachment.view.AttachmentItemView;

import java.io.File;

public class DownloadTaskCallback extends com.syrotro.mup.download.DownloadTaskCallback {

	private static final String TAG = AttachmentItemView.class.getSimpleName();

	private AttachmentPresenter itemView;


	private CommonAttachmentVo mCommonAttachmentVo;

	private Handler mHandler;

	private int previousPercent;

	public DownloadTaskCallback(AttachmentPresenter itemView) {
		this.itemView = itemView;

		mCommonAttachmentVo = itemView.getData();
		mHandler = itemView.getMsgHandler();
	}

	public void setItemView(AttachmentPresenter itemView) {
		this.itemView = itemView;

		mCommonAttachmentVo = itemView.getData();
		mHandler = itemView.getMsgHandler();
	}

	@Override
	protected void downloadStartCallback(int fileSize) {
		try {
			// Expects an entry for this attachment id to be in the map already; if none exists,
			// data is null, and the caught NullPointerException skips every later update in this
			// block.
			DownloadData data = AttachmentDownloadDataUtils.getInstance().getDownloadData().get(mCommonAttachmentVo.getAttachId());
			data.setFileSize(fileSize);
			AttachmentDownloadDataUtils.getInstance().getDownloadData().put(mCommonAttachmentVo.getAttachId(),data);
			mCommonAttachmentVo.setSize(fileSize);
			mCommonAttachmentVo.setDownStatus(3);
			itemView.setMax(fileSize);
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void downloadProgressCallback(int downloadedSize) {
		// Uses the size stored at start. For example, 512 of 2048 bytes gives 25, and message 2 is
		// posted only when this whole percent changes, so repeated calls within one percent send
		// nothing.
		int percent = downloadedSize * 100 / mCommonAttachmentVo.getSize();
		try {
			DownloadData data = AttachmentDownloadDataUtils.getInstance().getDownloadData().get(mCommonAttachmentVo.getAttachId());
			data.setDownloadedSize(downloadedSize);
			AttachmentDownloadDataUtils.getInstance().getDownloadData().put(mCommonAttachmentVo.getAttachId(), data);
			mCommonAttachmentVo.setProgress(downloadedSize);
			if (percent != previousPercent) {
				mHandler.sendEmptyMessage(2);
				previousPercent = percent;
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void downloadExceptionCallback(String e) {
		// Deletes the partly written file, named after the attachment in the shared download
		// folder, before the map entry is dropped.
		File file = new File(AttachmentPresenter.downloadFolder, mCommonAttachmentVo.getAttachName());
		if(file.exists()){
			file.delete();//传输异常，删除本地文件
		}
		AttachmentDownloadDataUtils.getInstance().getDownloadData().remove(mCommonAttachmentVo.getAttachId());
		mHandler.sendEmptyMessage(5);
	}

	@Override
	protected void downloadCompleteCallback() {
		AttachmentDownloadDataUtils.getInstance().getDownloadData().remove(mCommonAttachmentVo.getAttachId());
		if(mHandler!=null){
			mHandler.sendEmptyMessage(4);
		}
	}

	@Override
	protected void downloadCancelCallback() {

	}
}
