/*
 * Holds a toolbar's menu resource id, navigation icon resource id and two click listeners as
 * mutable properties, with no checks or behavior of its own.
 */
package com.syrotro.mup.toolbar;

import android.support.v7.widget.Toolbar;
import android.view.View;

import java.io.Serializable;

/**
 * Toolbar属性实体类
 *
 */
public class ToolbarVo implements Serializable {
    /**
     * Stays 0 until set, as int fields default to zero, and no setter checks that an id names a
     * real resource.
     */
    private int menuResId;
    private int navigationIconResId;

    /**
     * Null until set, and the getter returns whatever was stored, null included.
     */
    private Toolbar.OnMenuItemClickListener onMenuItemClickListener;
    /**
     * Receives a View click, unlike the menu listener, which receives a menu item.
     */
    private View.OnClickListener onNavigationClickListener;

    public int getMenuResId() {
        return menuResId;
    }

    public void setMenuResId(int menuResId) {
        this.menuResId = menuResId;
    }

    public int getNavigationIconResId() {
        return navigationIconResId;
    }

    public void setNavigationIconResId(int navigationIconResId) {
        this.navigationIconResId = navigationIconResId;
    }

    public Toolbar.OnMenuItemClickListener getOnMenuItemClickListener() {
        return onMenuItemClickListener;
    }

    public void setOnMenuItemClickListener(Toolbar.OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    public View.OnClickListener getOnNavigationClickListener() {
        return onNavigationClickListener;
    }

    /**
     * Replaces any earlier listener, and passing null clears it.
     */
    public void setOnNavigationClickListener(View.OnClickListener onNavigationClickListener) {
        this.onNavigationClickListener = onNavigationClickListener;
    }
}
