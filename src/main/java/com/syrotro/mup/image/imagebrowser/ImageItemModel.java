/*
 * Serializable record of one image in the browser, with a display name, a full path, and flags for
 * selection and for sending the original.
 */
package com.syrotro.mup.image.imagebrowser;

import java.io.Serializable;

/**
 * 图片浏览中的一张图片
 */
public class ImageItemModel implements Serializable {

	/** 图片名称（所有图片中为完整路径，某个目录中为文件名） */
	private String imageName;

	/** 图片完整路径 */
	private String imagePath;

	/** 是否被选择 */
	private boolean selected;

	/** 是否作为原图发送 */
	private boolean original;

	public ImageItemModel() {
	}

	/**
	 * @param imagePath 图片完整路径（同时作为名称）
	 */
	public ImageItemModel(String imagePath) {
		// The single path serves as both name and path.
		this.imageName = imagePath;
		this.imagePath = imagePath;
	}

	/**
	 * This constructor leaves imagePath null, so only the name is known until setImagePath is
	 * called.
	 */
	public ImageItemModel(String imageName, boolean selected) {
		this.imageName = imageName;
		this.selected = selected;
	}

	public String getImageName() {
		return imageName;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isOriginal() {
		return original;
	}

	public void setOriginal(boolean original) {
		this.original = original;
	}
}
