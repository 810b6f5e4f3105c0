/*
 * Holds the display settings shared by every table row: a name, a row height kept in dip (50
 * unless changed), bottom and top separator-line flags that start disabled, and a visibility flag
 * that starts enabled. The height can be read raw or converted for a given Context, and every
 * setter stores its value as given, without checks.
 */
package com.syrotro.mup.widgets.data;

import android.content.Context;

import com.syrotro.mup.utils.DisplayUtils;

/**
 * 表格的每一个填充项
 */
public class BaseTableItem {
  /**
   * Measured in dip, like itemHeight, so it is not a pixel count.
   */
  public static final int ITEM_DEFAULT_HEIGHT = 50;
  // item高度
  protected int itemHeight = ITEM_DEFAULT_HEIGHT;
  // 该项的名称
  protected String itemName;
  // 是否启用item分割线
  protected boolean isEnableItemSeparationLine = false;
  // 是否启用item顶部分割线
  protected boolean isEnableItemTopSeparationLine = false;
  // 该项是否可见
  protected boolean isVisible = true;

  /**
   * 返回当前缺省设置的表格的行高度(dip)
   * 单位是dip
   * @return
   */
  public int getItemHeight() {
    return itemHeight;
  }

  /**
   * 根据屏幕密度将dip转化为px后返回实际高度(px)
   * @param context
   * @return
   */
  public int getItemHeightPx(Context context) {
    // Recomputed on each call from the current itemHeight, so a later setItemHeight is reflected;
    // the result comes from DisplayUtils.dip2px.
    return DisplayUtils.dip2px(context, this.itemHeight);
  }

  /**
   * 设置该表格中填充的 item高度(dip)
   * @param itemHeight
   */
  public void setItemHeight(int itemHeight) {
    // Stored without checks, so zero or negative values are kept as given.
    this.itemHeight = itemHeight;
  }

  /**
   * 获取Item Name
   * @return
   */
  public String getItemName() {
    return itemName;
  }

  /**
   * 设置Item Name
   * @param itemName
   */
  public void setItemName(String itemName) {
    this.itemName = itemName;
  }


  /**
   * 启用/禁用item行背景底部下面的分割线(默认禁用)
   * @return
   */
  public boolean isEnableItemSeparationLine() {
    return isEnableItemSeparationLine;
  }

  /**
   * 启用/禁用item行背景底部下面的分割线(默认禁用)
   * @param isEnableItemSeparationLine
   */
  public void setEnableItemSeparationLine(boolean isEnableItemSeparationLine) {
    this.isEnableItemSeparationLine = isEnableItemSeparationLine;
  }

  /**
   * 启用/禁用item行背景顶部部上面的分割线(默认禁用)
   * @return
   */
  public boolean isEnableItemTopSeparationLine() {
    return isEnableItemTopSeparationLine;
  }

  /**
   * 启用/禁用item行背景顶部部上面的分割线(默认禁用)
   * @param isEnableItemTopSeparationLine
   */
  public void setEnableItemTopSeparationLine(boolean isEnableItemTopSeparationLine) {
    this.isEnableItemTopSeparationLine = isEnableItemTopSeparationLine;
  }

  /**
   * Rows start visible; setVisible(false) only changes this flag.
   */
  public boolean isVisible() {
    return isVisible;
  }

  public void setVisible(boolean isVisible) {
    this.isVisible = isVisible;
  }
}
