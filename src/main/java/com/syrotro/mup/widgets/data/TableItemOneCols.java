/*
 * Extends the base row settings with what a single-column row can carry: text, an image with a
 * fallback error drawable or resource id, round-image attributes, a right arrow, and a switch
 * whose on or off value is kept in isItemOpen. Each part has its own isEnable flag, and every flag
 * starts false, so content and its flag are set separately. Listeners for row clicks, image clicks
 * and switch changes use types from CustomViewTableColItem and are only stored here; this class
 * never invokes them. All members are plain fields with accessors, so the class holds state only.
 */
package com.syrotro.mup.widgets.data;

import android.graphics.drawable.Drawable;

import com.syrotro.mup.widgets.CustomViewTableColItem.OnCheckedChangedItemListener;
import com.syrotro.mup.widgets.CustomViewTableColItem.OnClickItemImageListener;
import com.syrotro.mup.widgets.CustomViewTableColItem.OnClickItemListener;
import com.syrotro.mup.widgets.CustomViewTableColItem.RoundImageAttribute;

/**
 * 表格中单列的一行数据项
 */
public final class TableItemOneCols extends BaseTableItem {
  // 该列的文字
  private String itemText;
  /**
   * Off by default; setItemText does not change it, so text and flag must each be set.
   */
  private boolean isEnableItemText = false;

  // 该列的图片
  private Object itemImage;
  /**
   * Off by default and independent of itemImage, which can be set while this stays false.
   */
  private boolean isEnableItemImage = false;

  // 该列是否包含右箭头
  private boolean isEnableItemRightArrow = false;

  // 该列是否包含开关按钮
  private boolean isEnableItemSwitchBtn = false;

  // 该项目的值是否为真
  private boolean isItemOpen = true;

  // nameText的style(样式)
  private Integer itemNameStyle = null;

  //圆形图片属性类
  private RoundImageAttribute mRoundImageAttribute;

  // 点击图片监听
  private OnClickItemImageListener onClickItemImageListener;

  // 当图片获取失败时显示的错误背景图片(错误图片id或错误图片)
  private Drawable itemImageErrorDrawable;
  /**
   * Two ways to give the fallback image; both can be null or both set at once, and this class
   * decides no precedence between them.
   */
  private Integer itemImageErrorDrawableRId;

  // 点击监听
  private OnClickItemListener onClickItemListener;

  //开关按钮监听
  private OnCheckedChangedItemListener onCheckedChangedItemListener;
  
  //定义一个变量来记录MargTop
  private int margTop;
  
  public boolean isEnableItemText() {
    return isEnableItemText;
  }

  public void setEnableItemText(boolean isEnableItemText) {
    this.isEnableItemText = isEnableItemText;
  }

  public String getItemText() {
    return itemText;
  }

  public void setItemText(String itemText) {
    this.itemText = itemText;
  }

  public boolean isEnableItemImage() {
    return isEnableItemImage;
  }

  public void setEnableItemImage(boolean isEnableItemImage) {
    this.isEnableItemImage = isEnableItemImage;
  }

  public boolean isEnableItemRightArrow() {
    return isEnableItemRightArrow;
  }

  public void setEnableItemRightArrow(boolean isEnableItemRightArrow) {
    this.isEnableItemRightArrow = isEnableItemRightArrow;
  }

  public boolean isEnableItemSwitchBtn() {
    return isEnableItemSwitchBtn;
  }

  /**
   * Only marks that a switch is wanted; its current value lives in isItemOpen.
   */
  public void setEnableItemSwitchBtn(boolean isEnableItemSwitchBtn) {
    this.isEnableItemSwitchBtn = isEnableItemSwitchBtn;
  }

  /**
   * Typed as Object, so any image source can be stored and callers must check its type before use.
   */
  public Object getItemImage() {
    return itemImage;
  }

  public void setItemImage(Object itemImage) {
    this.itemImage = itemImage;
  }

  public OnClickItemImageListener getOnClickItemImageListener() {
    return onClickItemImageListener;
  }

  public void setOnClickItemImageListener(OnClickItemImageListener onClickItemImageListener) {
    this.onClickItemImageListener = onClickItemImageListener;
  }

  public Integer getItemImageErrorDrawableRId() {
    return itemImageErrorDrawableRId;
  }

  public void setItemImageErrorDrawableRId(Integer itemImageErrorDrawableRId) {
    this.itemImageErrorDrawableRId = itemImageErrorDrawableRId;
  }

  public Drawable getItemImageErrorDrawable() {
    return itemImageErrorDrawable;
  }

  public void setItemImageErrorDrawable(Drawable itemImageErrorDrawable) {
    this.itemImageErrorDrawable = itemImageErrorDrawable;
  }

  public OnClickItemListener getOnClickItemListener() {
    return onClickItemListener;
  }

  public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
    this.onClickItemListener = onClickItemListener;
  }

  public OnCheckedChangedItemListener getOnCheckedChangedItemListener() {
    return onCheckedChangedItemListener;
  }

  public void setOnCheckedChangedItemListener(OnCheckedChangedItemListener onCheckedChangedItemListener) {
    this.onCheckedChangedItemListener = onCheckedChangedItemListener;
  }

  /**
   * null means no style was chosen; the Integer type keeps that apart from a value of 0.
   */
  public Integer getItemNameStyle() {
    return itemNameStyle;
  }

  public void setItemNameStyle(Integer itemNameStyle) {
    this.itemNameStyle = itemNameStyle;
  }

  /**
   * Defaults to true even when no switch is enabled.
   */
  public boolean isItemOpen() {
    return isItemOpen;
  }

  public void setItemOpen(boolean isItemOpen) {
    this.isItemOpen = isItemOpen;
  }

  /**
   * A plain int, so it reads 0 until set; no unit is fixed by this class.
   */
  public int getMargTop() {
    return margTop;
  }

  public void setMargTop(int margTop) {
    this.margTop = margTop;
  }

  /**
   * null until setRoundImageAttribute is called.
   */
  public RoundImageAttribute getRoundImageAttribute() {
    return mRoundImageAttribute;
  }

  /**
   * 设置该行图片为圆形图片
   * @param mRoundImageAttribute
   */
  public void setRoundImageAttribute(
      RoundImageAttribute mRoundImageAttribute) {
    // Keeps a reference to the given object; passing null clears it.
    this.mRoundImageAttribute = mRoundImageAttribute;
  }
  
}
