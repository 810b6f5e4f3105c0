/*
 * Builds the bar shown while pulling: an optional icon, a small progress spinner, and a column
 * with a main label and an optional last-updated line. PullToRefreshBase drives it through reset,
 * pullToRefresh, releaseToRefresh and refreshing, which only change visibility and the main
 * label's text. The ILoadingLayout setters replace the texts and icon those calls use.
 */
package com.pm360.pulltorefresh.library.internal;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pm360.pulltorefresh.library.ILoadingLayout;
import com.pm360.utility.R;

/**
 * 下拉（上拉）刷新时露出的提示条：图标或进度圈、提示文字和上次更新时间
 */
public class LoadingLayout extends LinearLayout implements ILoadingLayout {

    private final ImageView mImageView;
    private final ProgressBar mProgressBar;
    private final TextView mLabelTextView;
    private final TextView mSubLabelTextView;

    /**
     * Texts the state methods copy into the main label; they start out from string resources.
     */
    private CharSequence mPullLabel;
    private CharSequence mRefreshingLabel;
    private CharSequence mReleaseLabel;

    public LoadingLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        mImageView = new ImageView(context);
        mImageView.setVisibility(View.GONE);
        addView(mImageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mProgressBar.setVisibility(View.GONE);
        addView(mProgressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        LinearLayout textLayout = new LinearLayout(context);
        textLayout.setOrientation(VERTICAL);
        textLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        // 8 dp in pixels; for example, 16 px at density 2.
        int padding = (int) (getResources().getDisplayMetrics().density * 8);
        textLayout.setPadding(padding, 0, padding, 0);
        mLabelTextView = new TextView(context);
        mSubLabelTextView = new TextView(context);
        mSubLabelTextView.setVisibility(View.GONE);
        mSubLabelTextView.setTextSize(12);
        textLayout.addView(mLabelTextView);
        textLayout.addView(mSubLabelTextView);
        addView(textLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mPullLabel = context.getString(R.string.pull_label);
        mRefreshingLabel = context.getString(R.string.refreshing_label);
        mReleaseLabel = context.getString(R.string.release_label);
        // Puts the bar into its starting look, showing the pull label.
        reset();
    }

    /** 回到初始：显示“下拉刷新” */
    public void reset() {
        mProgressBar.setVisibility(View.GONE);
        // The icon comes back only if a drawable has been set.
        mImageView.setVisibility(mImageView.getDrawable() != null ? View.VISIBLE : View.GONE);
        mLabelTextView.setText(mPullLabel);
    }

    /** 拉动中，未到刷新距离 */
    public void pullToRefresh() {
        mLabelTextView.setText(mPullLabel);
    }

    /** 已到刷新距离，松开即刷新 */
    public void releaseToRefresh() {
        mLabelTextView.setText(mReleaseLabel);
    }

    /** 刷新中 */
    public void refreshing() {
        // The spinner replaces the icon for the whole refresh, until reset is called.
        mImageView.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
        mLabelTextView.setText(mRefreshingLabel);
    }

    public CharSequence getLabel() {
        return mLabelTextView.getText();
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
        mSubLabelTextView.setText(label);
        // Null or empty text hides the line so it takes no space.
        mSubLabelTextView.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setLoadingDrawable(Drawable drawable) {
        mImageView.setImageDrawable(drawable);
        // The icon stays hidden while the spinner shows, so setting one mid-refresh does not show
        // both.
        mImageView.setVisibility(drawable != null && mProgressBar.getVisibility() != View.VISIBLE ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setPullLabel(CharSequence pullLabel) {
        // 正显示旧的下拉文字时一并换掉
        if (TextUtils.equals(mLabelTextView.getText(), mPullLabel)) {
            mLabelTextView.setText(pullLabel);
        }
        mPullLabel = pullLabel;
    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {
        // Takes effect the next time refreshing is called, not on the label already shown.
        mRefreshingLabel = refreshingLabel;
    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel) {
        mReleaseLabel = releaseLabel;
    }

    @Override
    public void setTextTypeface(Typeface tf) {
        // Only the main label gets the typeface; the last-updated line keeps its own.
        mLabelTextView.setTypeface(tf);
    }
}
