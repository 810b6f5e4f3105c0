/*
 * Plain holder of the settings and callbacks that CommonSimpleImagePreviewDialog reads for one
 * previewed image. It carries the file path, the title-bar style, whether the original-image and
 * send rows are shown, their current states, and three listeners. The dialog reads it in its
 * constructor and initView. As the user toggles, the dialog writes isOrginalImage and
 * isSelectedImage back into the same instance, so the caller can read the final choice from it.
 */
package com.syrotro.mup.image.imagebrowser;

import com.syrotro.mup.image.imagebrowser.CommonSimpleImagePreviewDialog.OnItemChooiseChangeListener;
import com.syrotro.mup.image.imagebrowser.CommonSimpleImagePreviewDialog.OnItemSelectedListener;
import com.syrotro.mup.image.imagebrowser.CommonSimpleImagePreviewDialog.OnSendBtnClickListener;
import com.syrotro.mup.vo.CustomTitlebarStyleModel;

/**
 * 简单图片浏览参数Data Model，主要为@{@link CommonSimpleImagePreviewDialog} 构造函数服务
 */
public class CommonSimpleImagePreviewDataModel {
	/**
	 * File that the dialog decodes for display and rotates if needed; the dialog also shows its
	 * length in KB and passes it back through OnItemChooiseChangeListener.
	 */
	private String imagePath;
	private CustomTitlebarStyleModel titlebarParams;
	/**
	 * Makes the dialog show the original-image checkbox row; isOrginalImage is that checkbox's
	 * state, kept here rather than in the view.
	 */
	private boolean isEnableOrginalImage;
	private boolean isOrginalImage;
	/**
	 * The dialog installs this as its change listener in initView, replacing any listener set on
	 * the dialog directly.
	 */
	private OnItemChooiseChangeListener onItemChooiseChangeListener;
	private OnSendBtnClickListener onSendBtnClickListener;
	/**
	 * The dialog only tests this listener for null, when the original box is ticked on an
	 * unselected image; it does not call onSelected.
	 */
	private OnItemSelectedListener onItemSelectedListener;
	/**
	 * Makes the dialog show the send-label row; isSelectedImage is whether this image currently
	 * counts as chosen, flipped by the toolbar button.
	 */
	private boolean isEnableSelectedImage;
	private boolean isSelectedImage;
	public String getImagePath() {
		return imagePath;
	}
	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
	public CustomTitlebarStyleModel getTitlebarParams() {
		return titlebarParams;
	}
	public void setTitlebarParams(CustomTitlebarStyleModel titlebarParams) {
		this.titlebarParams = titlebarParams;
	}
	public boolean isEnableOrginalImage() {
		return isEnableOrginalImage;
	}
	public void setEnableOrginalImage(boolean isEnableOrginalImage) {
		this.isEnableOrginalImage = isEnableOrginalImage;
	}
	public OnItemChooiseChangeListener getOnItemChooiseChangeListener() {
		return onItemChooiseChangeListener;
	}
	public void setOnItemChooiseChangeListener(
			OnItemChooiseChangeListener onItemChooiseChangeListener) {
		this.onItemChooiseChangeListener = onItemChooiseChangeListener;
	}
	public OnSendBtnClickListener getOnSendBtnClickListener() {
		return onSendBtnClickListener;
	}
	public void setOnSendBtnClickListener(
			OnSendBtnClickListener onSendBtnClickListener) {
		this.onSendBtnClickListener = onSendBtnClickListener;
	}
	public boolean isOrginalImage() {
		return isOrginalImage;
	}
	public void setOrginalImage(boolean isOrginalImage) {
		this.isOrginalImage = isOrginalImage;
	}
	public boolean isEnableSelectedImage() {
		return isEnableSelectedImage;
	}
	public void setEnableSelectedImage(boolean isEnableSelectedImage) {
		this.isEnableSelectedImage = isEnableSelectedImage;
	}
	public boolean isSelectedImage() {
		return isSelectedImage;
	}
	public void setSelectedImage(boolean isSelectedImage) {
		this.isSelectedImage = isSelectedImage;
	}
	public OnItemSelectedListener getOnItemSelectedListener() {
		return onItemSelectedListener;
	}
	public void setOnItemSelectedListener(
			OnItemSelectedListener onItemSelectedListener) {
		this.onItemSelectedListener = onItemSelectedListener;
	}
	
}
