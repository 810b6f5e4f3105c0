/*
 * Describes one folder in the image browser. It holds the folder path, whether it is the
 * all-images root, an image count, whether it is the folder being browsed, and the image paths
 * added to it. The first added path serves as the cover.
 */
package com.syrotro.mup.image.imagebrowser;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片浏览中的一个图片目录
 */
public class ImageFolderModel {

	/** 目录路径 */
	private String path;

	/** 是否是“所有图片”这个根目录 */
	private boolean root;

	/** 目录中的图片数 */
	private int count;

	/** 是否是当前浏览的目录 */
	private boolean selected;

	/** 加入的图片路径，第一张作为封面 */
	private List<String> images = new ArrayList<String>(1);

	public ImageFolderModel(String path) {
		this(path, false);
	}

	public ImageFolderModel(String path, boolean root) {
		this.path = path;
		this.root = root;
	}

	public String getPath() {
		return path;
	}

	/**
	 * 目录名称（路径最后一段）
	 */
	public String getName() {
		// Example: "/sdcard/DCIM/Camera" gives "Camera". A path with no slash is returned whole,
		// because lastIndexOf gives -1 and substring starts at 0.
		return path.substring(path.lastIndexOf('/') + 1);
	}

	public boolean isRoot() {
		return root;
	}

	public int getCount() {
		return count;
	}

	/**
	 * The count is set separately and is not derived from the images added.
	 */
	public void setCount(int count) {
		this.count = count;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void addImage(String imagePath) {
		images.add(imagePath);
	}

	/**
	 * 封面图片（第一张加入的图片），没有时为null
	 */
	public String getPathOfFirstImage() {
		return images.isEmpty() ? null : images.get(0);
	}
}
