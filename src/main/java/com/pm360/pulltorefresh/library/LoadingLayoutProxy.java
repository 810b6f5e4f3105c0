/*
 * Fans each ILoadingLayout setting out to every LoadingLayout it holds, so one call can restyle
 * the header and footer bars together. PullToRefreshBase.getLoadingLayoutProxy builds a fresh
 * proxy per call and adds the chosen bars through addLayout.
 */
package com.pm360.pulltorefresh.library;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import com.pm360.pulltorefresh.library.internal.LoadingLayout;

import java.util.HashSet;

/**
 * 把设置同时转给多个提示条（如头部和尾部）
 */
public class LoadingLayoutProxy implements ILoadingLayout {

    /**
     * A set, so adding the same bar twice stores it once; iteration order is not defined, which
     * does not matter because each bar is updated on its own.
     */
    private final HashSet<LoadingLayout> mLoadingLayouts = new HashSet<LoadingLayout>();

    public void addLayout(LoadingLayout layout) {
        // Null bars are dropped, so the setters never meet a null element; with no bars every
        // setter does nothing.
        if (layout != null) {
            mLoadingLayouts.add(layout);
        }
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
        for (LoadingLayout layout : mLoadingLayouts) {
            layout.setLastUpdatedLabel(label);
        }
    }

    @Override
    public void setLoadingDrawable(Drawable drawable) {
        for (LoadingLayout layout : mLoadingLayouts) {
            layout.setLoadingDrawable(drawable);
        }
    }

    @Override
    public void setPullLabel(CharSequence pullLabel) {
        for (LoadingLayout layout : mLoadingLayouts) {
            layout.setPullLabel(pullLabel);
        }
    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {
        for (LoadingLayout layout : mLoadingLayouts) {
            layout.setRefreshingLabel(refreshingLabel);
        }
    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel) {
        for (LoadingLayout layout : mLoadingLayouts) {
            layout.setReleaseLabel(releaseLabel);
        }
    }

    @Override
    public void setTextTypeface(Typeface tf) {
        for (LoadingLayout layout : mLoadingLayouts) {
            layout.setTextTypeface(tf);
        }
    }
}
