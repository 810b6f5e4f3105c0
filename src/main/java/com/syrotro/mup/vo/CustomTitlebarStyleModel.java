package com.syrotro.mup.vo;

import java.io.Serializable;

/**
 * 自定义标题栏显示样式
 *
 */
public class CustomTitlebarStyleModel implements Serializable {

	/**
	 * A fixed serialVersionUID keeps earlier serialized instances readable after compatible field
	 * changes.
	 */
	private static final long serialVersionUID = 3634357224888189940L;

	/**
	 * All fields are boxed Integers, so any of them may be null when it was never set. Per this
	 * field comment, bgResId can hold either a drawable id or a color int.
	 */
	private Integer bgResId;					/*标题栏背景：drawable id or colorInt*/
	/**
	 * The height is in px, as the getter states.
	 */
	private Integer height;					/*标题栏高度 */
	private Integer leftTextStyleResId; 		/*标题栏左侧按钮文本显示样式：style id */
	private Integer rightTextStyleResId;		/*标题栏右侧按钮文本显示样式：style id */
	private Integer titleStyleResId; 		/*标题栏标题文本显示样式：style id */
	
	private Integer leftImageResId;			/*标题栏左侧按钮显示样式：style id */
	private Integer rightImageResId;			/*标题栏右侧按钮显示样式：style id */

	/**
	 * @return  标题栏背景：drawable id
	 */
	public Integer getBgResId() {
		return bgResId;
	}

	/**
	 * @param bgResId 标题栏背景：drawable id
	 */
	public void setBgResId(Integer bgResId) {
		this.bgResId = bgResId;
	}

	/**
	 * @return 标题栏的高度 （ 单位是px）
	 */
	public Integer getHeight() {
		return height;
	}

	/**
	 * @param height 标题栏的高度
	 */
	public void setHeight(Integer height) {
		this.height = height;
	}

	/**
	 * @return the 获取标题栏左侧按钮文本显示样式
	 */
	public Integer getLeftTextStyleResId() {
		return leftTextStyleResId;
	}

	/**
	 * @param leftTextStyleResId the 设置标题栏左侧按钮文本显示样式
	 */
	public void setLeftTextStyleResId(Integer leftTextStyleResId) {
		this.leftTextStyleResId = leftTextStyleResId;
	}

	/**
	 * @return the 获取标题栏右侧按钮文本显示样式
	 */
	public Integer getRightTextStyleResId() {
		return rightTextStyleResId;
	}

	/**
	 * @param rightTextStyleResId the 设置标题栏右侧按钮文本显示样式
	 */
	public void setRightTextStyleResId(Integer rightTextStyleResId) {
		this.rightTextStyleResId = rightTextStyleResId;
	}

	/**
	 * @return the 获取标题栏标题样式值
	 */
	public Integer getTitleStyleResId() {
		return titleStyleResId;
	}

	/**
	 * @param titleStyleResId the 设置标题栏标题样式值
	 */
	public void setTitleStyleResId(Integer titleStyleResId) {
		this.titleStyleResId = titleStyleResId;
	}

	/**
	 * 标题栏左侧默认按钮图标
	 * @return
	 */
	public Integer getLeftImageResId() {
		return leftImageResId;
	}
	
	/**
	 * Sets the left button's default icon; null leaves it unset.
	 */
	public void setLeftImageResId(Integer leftImageResId) {
		this.leftImageResId = leftImageResId;
	}

	/**
	 * 标题栏右侧默认按钮图标
	 * @return
	 */
	public Integer getRightImageResId() {
		return rightImageResId;
	}

	/**
	 * Sets the right button's default icon; null leaves it unset.
	 */
	public void setRightImageResId(Integer rightImageResId) {
		this.rightImageResId = rightImageResId;
	}

}
