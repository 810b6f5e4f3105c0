/*
 * A Serializable description of a browser title bar: its text, left and right button lists,
 * divider, mode, colour and icon resource ids, and the normal and selected backgrounds and text
 * colours for list items. WebBrowserVo creates one by default, so it is serialized along with it.
 * The button list elements must be serializable too whenever the lists hold items. The fields are
 * plain values with no checks in the setters.
 */
package com.syrotro.mup.webbrowser.model;

import java.io.Serializable;
import java.util.List;

public class TitlebarVo implements Serializable {

    /**
     * This can stay null.
     */
    private String titleText;
    /**
     * Both button lists start null, not empty, so readers must check for null.
     */
    private List<TitlebarBtnVo> leftBtns;
    private List<TitlebarBtnVo> rightBtns;
    /**
     * The divider is hidden unless it is set.
     */
    private boolean isVisibleDivider = false;
    /**
     * The default mode is NATIVE_APPOINT_HIDE, code 1.
     */
    private TitlebarType type = TitlebarType.NATIVE_APPOINT_HIDE;
    /**
     * This starts at 0, like all the title*ResId fields.
     */
    private int bgColorResId;
    /**
     * This starts at -1, unlike bgColorResId and the title* ids, which start at 0.
     */
    private int textColorResId = -1;
    /**
     * This also starts at -1.
     */
    private int leftIconResId = -1;
    private int titleLeftBgNormalResId;			// 标题栏文字列表Item背景图
    /**
     * This is the right-hand counterpart of titleLeftBgNormalResId and starts at 0.
     */
    private int titleRightBgNormalResId;
    private int titleTextNormalResId;			// 标题栏文字列表Item颜色
    /**
     * This is the left-hand counterpart of titleRightBgSelectedResId and starts at 0.
     */
    private int titleLeftBgSelectedResId;
    private int titleRightBgSelectedResId;		// 标题栏文字列表Item被选中背景色
    private int titleTextSelectedResId;			// 标题栏文字列表Item被选中颜色
    /**
     * This is false unless it is set. Its setter's parameter is named alwaysNativeLeftButton.
     */
    private boolean alwaysNativeTitlebarLeft = false;

    public String getTitleText() {
        return titleText;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public List<TitlebarBtnVo> getLeftBtns() {
        return leftBtns;
    }

    public void setLeftBtns(List<TitlebarBtnVo> leftBtns) {
        this.leftBtns = leftBtns;
    }

    public List<TitlebarBtnVo> getRightBtns() {
        return rightBtns;
    }

    public void setRightBtns(List<TitlebarBtnVo> rightBtns) {
        this.rightBtns = rightBtns;
    }

    public boolean isVisibleDivider() {
        return isVisibleDivider;
    }

    /**
     * The setter drops the "is" prefix from the field name.
     */
    public void setVisibleDivider(boolean visibleDivider) {
        isVisibleDivider = visibleDivider;
    }

    public TitlebarType getType() {
        return type;
    }

    /**
     * A null value is accepted and stored.
     */
    public void setType(TitlebarType type) {
        this.type = type;
    }

    public int getBgColorResId() {
        return bgColorResId;
    }

    public void setBgColorResId(int bgColorResId) {
        this.bgColorResId = bgColorResId;
    }

    public int getTitleLeftBgNormalResId() {
        return titleLeftBgNormalResId;
    }

    public void setTitleLeftBgNormalResId(int titleLeftBgNormalResId) {
        this.titleLeftBgNormalResId = titleLeftBgNormalResId;
    }

    public int getTitleRightBgSelectedResId() {
        return titleRightBgSelectedResId;
    }

    public void setTitleRightBgSelectedResId(int titleRightBgSelectedResId) {
        this.titleRightBgSelectedResId = titleRightBgSelectedResId;
    }

    public int getTitleLeftBgSelectedResId() {
        return titleLeftBgSelectedResId;
    }

    public void setTitleLeftBgSelectedResId(int titleLeftBgSelectedResId) {
        this.titleLeftBgSelectedResId = titleLeftBgSelectedResId;
    }

    public int getTitleRightBgNormalResId() {
        return titleRightBgNormalResId;
    }

    public void setTitleRightBgNormalResId(int titleRightBgNormalResId) {
        this.titleRightBgNormalResId = titleRightBgNormalResId;
    }

    public int getTitleTextSelectedResId() {
        return titleTextSelectedResId;
    }

    public void setTitleTextSelectedResId(int titleTextSelectedResId) {
        this.titleTextSelectedResId = titleTextSelectedResId;
    }

    public int getTitleTextNormalResId() {
        return titleTextNormalResId;
    }

    public void setTitleTextNormalResId(int titleTextNormalResId) {
        this.titleTextNormalResId = titleTextNormalResId;
    }

    public int getTextColorResId() {
        return textColorResId;
    }

    public void setTextColorResId(int textColorResId) {
        this.textColorResId = textColorResId;
    }

    public int getLeftIconResId() {
        return leftIconResId;
    }

    public void setLeftIconResId(int leftIconResId) {
        this.leftIconResId = leftIconResId;
    }

    public boolean isAlwaysNativeTitlebarLeft() {
        return alwaysNativeTitlebarLeft;
    }

    /**
     * The parameter name differs from the field, but it writes alwaysNativeTitlebarLeft.
     */
    public void setAlwaysNativeTitlebarLeft(boolean alwaysNativeLeftButton) {
        this.alwaysNativeTitlebarLeft = alwaysNativeLeftButton;
    }
}
