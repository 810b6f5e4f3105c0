package com.pm360.pulltorefresh.library.internal;

import android.view.View;

/**
 * This Interface is simply so we can have access certain methods wherever they
 * are in the View hierarchy. In certain cases, such as ListView's,
 * EmptyViews need to be handled differently.
 */
public interface EmptyViewMethodAccessor {

	/**
	 * Calls the ListView's internal setEmptyView() method
	 */
	abstract public void setEmptyViewInternal(View emptyView);

	/**
	 * Calls the ListView's setEmptyView() method, so it shows up correctly in
	 * the Hierarchy Viewer.
	 */
	abstract public void setEmptyView(View emptyView);


}
