/*
 * Single-method callback that is handed a List of LocalImage values.
 */
package com.syrotro.technologytemplate.message.album;

import java.util.List;

public interface ImageSelectedCallback {
	public void selectImage(List<LocalImage> selectedImageList);
}
