/*
 * Holds one emoticon group: a type key, a description, an image path, a row count and the list of
 * its items, which the setter stores and the getter returns as the same list reference. The gif
 * and show flags are kept as Boolean objects, so they start out null until a setter runs.
 */
package com.syrotro.mup.expression.vo;

import java.util.List;

public class ExpressionTypeInfo {
	private String type;
	private String description;
	private List<ExpressionItemInfo> emoticons;
	private Boolean gif;
	private Boolean show;
	private int rowSum;

	private String imagePath;
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public List<ExpressionItemInfo> getEmoticons() {
		return emoticons;
	}
	public void setEmoticons(List<ExpressionItemInfo> emoticons) {
		this.emoticons = emoticons;
	}
	public boolean isGif() {
		// A flag that was never set is still null, and Boolean.TRUE.equals reports it as false
		// instead of throwing when unboxed; isShow works the same way.
		return Boolean.TRUE.equals(gif);
	}
	public void setGif(boolean gif) {
		this.gif = gif;
	}
	public boolean isShow() {
		return Boolean.TRUE.equals(show);
	}
	public void setShow(boolean show) {
		this.show = show;
	}
	public int getRowSum() {
		return rowSum;
	}
	public void setRowSum(int rowSum) {
		this.rowSum = rowSum;
	}
	public String getImagePath() {
		return imagePath;
	}
	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

}
