/*
 * Holds one native title bar button as text, an icon resource id and a click listener. Only the
 * text and icon take part in serialization.
 */
package com.syrotro.mup.webbrowser.model;

import android.view.View;

import java.io.Serializable;

/**
 * 原生标题栏上的一个按钮：文字、图标和点击事件
 */
public class TitlebarBtnVo implements Serializable {

    private String text;

    /**
     * Stays 0 until set.
     */
    private int iconResId;

    /** 点击事件不随页面参数序列化 */
    private transient View.OnClickListener onClickListener;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    /**
     * The listener field is transient, so a copy restored from serialization has a null listener
     * until this is called again.
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
