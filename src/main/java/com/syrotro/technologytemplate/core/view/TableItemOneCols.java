/*
 * Holds the display settings for one single-column table row as a plain mutable bean on top of
 * BaseTableItem: switches for showing the text, image, right arrow, on/off switch and red dot,
 * plus the text, the image source, the fallback images, the text style, the top spacing, the
 * rounded-image settings and the listeners declared by CustomViewTableColItem. Nothing here reacts
 * to a change. Whatever renders the row reads these values through the getters, so a setter only
 * has an effect the next time that code reads the item. The red-dot margins live in the nested
 * margin holder, which stays null until one of the two setRedDotMargin overloads is called.
 */
package com.syrotro.technologytemplate.core.view;

import android.graphics.drawable.Drawable;

/**
 * 一列布局的数据模型
 */
public final class TableItemOneCols extends BaseTableItem {

    /**
     * 第一列文字内容是否显示，默认为false
     */
    private boolean isEnableItemText = false;

    /**
     * 文字内容
     */
    private String itemText;

    /**
     * 第一列图片是否显示，默认为false
     */
    private boolean isEnableItemImage = false;

    /**
     * 是否显示右边的箭头
     */
    private boolean isEnableItemRightArrow = false;

    /**
     * 是否显示右边的开关按钮
     */
    private boolean isEnableItemSwitchBtn = false;

    /**
     * 第一列图片
     */
    private Object itemImage;

    /**
     * 第一列图片点击事件监听器
     */
    private CustomViewTableColItem.OnClickItemImageListener onClickItemImageListener;

    /**
     * 加载图片失败时显示的图片
     */
    private Integer itemImageErrorDrawableRId;
    /**
     * A ready Drawable kept next to the resource id above. The two are stored separately, and this
     * class never picks one over the other.
     */
    private Drawable itemImageErrorDrawable;

    /**
     * 条目点击监听
     */
    private CustomViewTableColItem.OnClickItemListener onClickItemListener;

    /**
     * 是否展开，默认为true,展开
     */
    private boolean isItemOpen = true;

    /**
     * 开关按钮事件选择监听器
     */
    private CustomViewTableColItem.OnCheckedChangedItemListener onCheckedChangedItemListener;

    /**
     * 名称文字样式
     */
    private Integer itemNameStyle;

    /**
     * 自定义list间距
     */
    private int margTop;

    /**
     * 圆角图片属性
     */
    private CustomViewTableColItem.RoundImageAttribute mRoundImageAttribute;

    //是否显示小红点
    private boolean isShowRedDot = false;

    /**
     * Holder for four margin values as public fields. Nothing is checked, so any int, including a
     * negative one, is kept as given.
     */
    public static class TableItemOneMargin{
        public int left;
        public int top;
        public int right;
        public int bottom;
    }
    //小红点间距
    private TableItemOneCols.TableItemOneMargin redDotMargin;

    public boolean isEnableItemText() {
        return isEnableItemText;
    }

    public void setEnableItemText(boolean enableItemText) {
        isEnableItemText = enableItemText;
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

    public void setEnableItemImage(boolean enableItemImage) {
        isEnableItemImage = enableItemImage;
    }

    public boolean isEnableItemRightArrow() {
        return isEnableItemRightArrow;
    }

    public void setEnableItemRightArrow(boolean enableItemRightArrow) {
        isEnableItemRightArrow = enableItemRightArrow;
    }

    public boolean isEnableItemSwitchBtn() {
        return isEnableItemSwitchBtn;
    }

    public void setEnableItemSwitchBtn(boolean enableItemSwitchBtn) {
        isEnableItemSwitchBtn = enableItemSwitchBtn;
    }

    /**
     * Typed as Object, so the caller may pass any kind of image source. It is stored without any
     * check of its type.
     */
    public Object getItemImage() {
        return itemImage;
    }

    public void setItemImage(Object itemImage) {
        this.itemImage = itemImage;
    }

    public CustomViewTableColItem.OnClickItemImageListener getOnClickItemImageListener() {
        return onClickItemImageListener;
    }

    public void setOnClickItemImageListener(CustomViewTableColItem.OnClickItemImageListener onClickItemImageListener) {
        this.onClickItemImageListener = onClickItemImageListener;
    }

    /**
     * A boxed Integer, so null is a possible value. A caller must check for null before unboxing
     * it into an int.
     */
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

    public CustomViewTableColItem.OnClickItemListener getOnClickItemListener() {
        return onClickItemListener;
    }

    public void setOnClickItemListener(CustomViewTableColItem.OnClickItemListener onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
    }

    public CustomViewTableColItem.OnCheckedChangedItemListener getOnCheckedChangedItemListener() {
        return onCheckedChangedItemListener;
    }

    public void setOnCheckedChangedItemListener(CustomViewTableColItem.OnCheckedChangedItemListener onCheckedChangedItemListener) {
        this.onCheckedChangedItemListener = onCheckedChangedItemListener;
    }

    /**
     * A boxed Integer as well. Null here means no style was given.
     */
    public Integer getItemNameStyle() {
        return itemNameStyle;
    }

    public void setItemNameStyle(Integer itemNameStyle) {
        this.itemNameStyle = itemNameStyle;
    }

    /**
     * Starts as true, so a new item counts as open until setItemOpen(false) is called.
     */
    public boolean isItemOpen() {
        return isItemOpen;
    }

    public void setItemOpen(boolean itemOpen) {
        isItemOpen = itemOpen;
    }

    /**
     * Starts at 0 like every int field. No range is enforced.
     */
    public int getMargTop() {
        return margTop;
    }

    public void setMargTop(int margTop) {
        this.margTop = margTop;
    }

    public CustomViewTableColItem.RoundImageAttribute getRoundImageAttribute() {
        return mRoundImageAttribute;
    }

    public void setRoundImageAttribute(CustomViewTableColItem.RoundImageAttribute mRoundImageAttribute) {
        this.mRoundImageAttribute = mRoundImageAttribute;
    }

    public boolean isShowRedDot() {
        return isShowRedDot;
    }

    public void setShowRedDot(boolean showRedDot) {
        isShowRedDot = showRedDot;
    }

    /**
     * 设置小红点的间距
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    public void setRedDotMargin(int left, int top, int right, int bottom){
        // Each call builds a fresh holder instead of editing the old one. A margin object fetched
        // earlier through getRedDotMargin keeps its old values.
        redDotMargin = new TableItemOneCols.TableItemOneMargin();
        redDotMargin.left = left;
        redDotMargin.top = top;
        redDotMargin.right = right;
        redDotMargin.bottom = bottom;
    }


    /**
     * Returns null until one of the setRedDotMargin overloads has run.
     */
    public TableItemOneCols.TableItemOneMargin getRedDotMargin() {
        return redDotMargin;
    }

    /**
     * Keeps the caller's own instance, so later edits to its public fields show through
     * getRedDotMargin. Passing null clears the margin.
     */
    public void setRedDotMargin(TableItemOneCols.TableItemOneMargin redDotMargin) {
        this.redDotMargin = redDotMargin;
    }

}
