/*
 * Mutable settings object that describes a title bar's background, its left, centre and right
 * parts, and the left and right click listeners. TitlebarUtils reads it to build title bar views.
 * Every field that holds a resource id or a size is a boxed Integer that stays null until a setter
 * runs, except titlebarHeight, which starts from a shared constant. The enable flags, style ids
 * and height are deprecated. TitlebarUtils does not read them, so they have no effect on the views
 * it builds.
 */
package com.syrotro.technologytemplate.core.titlebar;

import android.view.View;

import com.syrotro.technologytemplate.core.global.TTCoreConst;

import java.io.Serializable;

/**
 * 自定义标题栏的实体VO
 */
public final class CustomTitlebarVo implements Serializable {

    /**
     * The UID is fixed so that serialized instances stay compatible when fields change. The two
     * listener fields are not transient, so serializing an instance works only if any listener
     * stored here is itself Serializable.
     */
    private static final long serialVersionUID = -4474596233390442187L;

    /** 标题栏背景 */
    private Integer bgResId;
    /**
     * This is a second background setting, separate from bgResId. TitlebarUtils neither copies it
     * nor passes it to a builder, so a value set here does not reach the title bars it creates.
     */
    private Integer bgColorId;

    /** 是否启用左侧部分的图片布局 */
    @Deprecated
    private boolean isEnableLeftImage = false;

    /** 左侧部分的图片 */
    private Integer leftPicResId;

    /** 左侧部分图片宽度 */
    private Integer leftImageWidth;

    /** 左侧部分图片高度 */
    private Integer leftImageHeight;

    /** 左侧点击事件 */
    private View.OnClickListener leftOnClickListener;

    /** 是否启用左侧部分的文字 */
    @Deprecated
    private boolean isEnableLeftText = false;

    /** 左侧部分文字 */
    private String leftText;

    /** 左侧部分文字颜色 */
    private Integer leftTextColorResId;

    /** 左侧部分文字样式 */
    @Deprecated
    private Integer leftTextStyleRId;

    /** 是否启用右侧部分的图片布局 */
    @Deprecated
    private boolean isEnableRightImage = false;

    /** 右侧部分的图片 */
    private Integer rightPicResId;

    /** 右侧部分图片宽度 */
    private Integer rightImageWidth;

    /** 右侧部分图片高度 */
    private Integer rightImageHeight;

    /** 右侧点击事件 */
    private View.OnClickListener rightOnClickListener;

    /** 是否启用右侧部分的文字 */
    @Deprecated
    private boolean isEnableRightText = false;

    /** 右侧部分文字 */
    private String rightText;

    /** 右侧部分文字颜色 */
    private Integer rightTextColorResId;

    /** 右侧部分文字样式 */
    @Deprecated
    private Integer rightTextStyleRId;

    /** 中间部分文字 */
    private String text;

    /** 中间部分文字颜色 */
    private Integer textColorResId;

    /** 中间部分文字样式 */
    @Deprecated
    private Integer titleStyleRId;

    /** 标题栏高度 */
    @Deprecated
    private Integer titlebarHeight = TTCoreConst.COMMON_TITLEBAR_DEFAULT_HEIGHT;

    /**
     * The four enable flags default to false and are only read and written through these
     * accessors. Nothing in TitlebarUtils consults them when deciding what to show.
     */
    @Deprecated
    public boolean isEnableLeftImage()
    {
        return isEnableLeftImage;
    }

    @Deprecated
    public void setEnableLeftImage( boolean isEnableLeftImage )
    {
        this.isEnableLeftImage = isEnableLeftImage;
    }

    @Deprecated
    public boolean isEnableLeftText()
    {
        return isEnableLeftText;
    }

    @Deprecated
    public void setEnableLeftText( boolean isEnableLeftText )
    {
        this.isEnableLeftText = isEnableLeftText;
    }

    @Deprecated
    public boolean isEnableRightImage()
    {
        return isEnableRightImage;
    }

    @Deprecated
    public void setEnableRightImage( boolean isEnableRightImage )
    {
        this.isEnableRightImage = isEnableRightImage;
    }

    @Deprecated
    public boolean isEnableRightText()
    {
        return isEnableRightText;
    }

    @Deprecated
    public void setEnableRightText( boolean isEnableRightText )
    {
        this.isEnableRightText = isEnableRightText;
    }

    /**
     * TitlebarUtils passes this id to the builder's setLeftImage. A null id (the default) reaches
     * the builder unchanged.
     */
    public Integer getLeftPicResId()
    {
        return leftPicResId;
    }

    public void setLeftPicResId( Integer leftPicResId )
    {
        this.leftPicResId = leftPicResId;
    }

    public String getLeftText()
    {
        return leftText;
    }

    public void setLeftText( String leftText )
    {
        this.leftText = leftText;
    }

    public Integer getRightPicResId()
    {
        return rightPicResId;
    }

    public void setRightPicResId( Integer rightPicResId )
    {
        this.rightPicResId = rightPicResId;
    }

    public String getRightText()
    {
        return rightText;
    }

    public void setRightText( String rightText )
    {
        this.rightText = rightText;
    }

    public String getText()
    {
        return text;
    }

    public void setText( String text )
    {
        this.text = text;
    }

    public Integer getBgResId()
    {
        return bgResId;
    }

    public void setBgResId( Integer bgResId )
    {
        this.bgResId = bgResId;
    }

    /**
     * This returns null until a listener is set. TitlebarUtils sees null and fills in its shared
     * default listener, but only on its own copy, so this object keeps null.
     */
    public View.OnClickListener getLeftOnClickListener()
    {
        return leftOnClickListener;
    }

    public void setLeftOnClickListener( View.OnClickListener leftOnClickListener )
    {
        this.leftOnClickListener = leftOnClickListener;
    }

    /**
     * The height starts at TTCoreConst.COMMON_TITLEBAR_DEFAULT_HEIGHT. TitlebarUtils does not copy
     * it, so changing it does not alter the built view.
     */
    @Deprecated
    public Integer getTitlebarHeight()
    {
        return titlebarHeight;
    }

    @Deprecated
    public void setTitlebarHeight( Integer titlebarHeight )
    {
        this.titlebarHeight = titlebarHeight;
    }

    @Deprecated
    public Integer getLeftTextStyleRId()
    {
        return leftTextStyleRId;
    }

    /**
     * Like the other style ids, this is stored only and is not forwarded to any builder by
     * TitlebarUtils.
     */
    @Deprecated
    public void setLeftTextStyleRId( Integer leftTextStyleRId )
    {
        this.leftTextStyleRId = leftTextStyleRId;
    }

    @Deprecated
    public Integer getRightTextStyleRId()
    {
        return rightTextStyleRId;
    }

    @Deprecated
    public void setRightTextStyleRId( Integer rightTextStyleRId )
    {
        this.rightTextStyleRId = rightTextStyleRId;
    }

    @Deprecated
    public Integer getTitleStyleRId()
    {
        return titleStyleRId;
    }

    @Deprecated
    public void setTitleStyleRId( Integer titleStyleRId )
    {
        this.titleStyleRId = titleStyleRId;
    }

    public View.OnClickListener getRightOnClickListener()
    {
        return rightOnClickListener;
    }

    public void setRightOnClickListener( View.OnClickListener rightOnClickListener )
    {
        this.rightOnClickListener = rightOnClickListener;
    }

    /**
     * The text colour fields hold colour resource ids, not colour values. TitlebarUtils passes
     * them, together with a Context, to the builder's colour setters.
     */
    public Integer getLeftTextColorResId()
    {
        return leftTextColorResId;
    }

    public void setLeftTextColorResId( Integer leftTextColorResId )
    {
        this.leftTextColorResId = leftTextColorResId;
    }

    public Integer getTextColorResId()
    {
        return textColorResId;
    }

    public void setTextColorResId( Integer textColorResId )
    {
        this.textColorResId = textColorResId;
    }

    public Integer getRightTextColorResId()
    {
        return rightTextColorResId;
    }

    public void setRightTextColorResId( Integer rightTextColorResId )
    {
        this.rightTextColorResId = rightTextColorResId;
    }

    /**
     * 设置左侧图片宽高
     * 
     * @param leftImageWidth
     * @param leftImageHeight
     */
    public void setLeftImageSize( Integer leftImageWidth, Integer leftImageHeight )
    {
        // Width and height are set together because no separate setters exist. Either argument may
        // be null. TitlebarUtils does not copy these sizes, so they do not reach the builders it
        // drives.
        this.leftImageWidth = leftImageWidth;
        this.leftImageHeight = leftImageHeight;
    }

    /**
     * 设置右侧图片宽高
     * 
     * @param rightImageWidth
     * @param rightImageHeight
     */
    public void setRightImageSize( Integer rightImageWidth, Integer rightImageHeight )
    {
        this.rightImageWidth = rightImageWidth;
        this.rightImageHeight = rightImageHeight;
    }

    /**
     * The image-size getters below only return what setLeftImageSize or setRightImageSize stored;
     * each is null if its setter never ran.
     */
    public Integer getBgColorId()
    {
        return bgColorId;
    }

    public Integer getRightImageHeight()
    {
        return rightImageHeight;
    }

    public Integer getLeftImageWidth()
    {
        return leftImageWidth;
    }

    public Integer getLeftImageHeight()
    {
        return leftImageHeight;
    }

    public Integer getRightImageWidth()
    {
        return rightImageWidth;
    }

    public void setBgColorId( Integer bgColorId )
    {
        this.bgColorId = bgColorId;
    }
}
