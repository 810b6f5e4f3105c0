package com.pm360.pulltorefresh.library;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Interface that allows to set Labels that show the status of the Pull-To-Refresh.
 * 
 */
public interface ILoadingLayout {

	/**
	 * Label for the time of the last successful refresh.
	 */
	abstract public void setLastUpdatedLabel(CharSequence label);

	abstract public void setLoadingDrawable(Drawable drawable);

	/**
	 * The three labels below match the pull, refreshing and release states.
	 */
	abstract public void setPullLabel(CharSequence pullLabel);

	abstract public void setRefreshingLabel(CharSequence refreshingLabel);

	abstract public void setReleaseLabel(CharSequence releaseLabel);

	abstract public void setTextTypeface(Typeface tf);

}
