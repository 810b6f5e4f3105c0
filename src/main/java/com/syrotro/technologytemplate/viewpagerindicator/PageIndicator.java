/*
 * Contract for an indicator that receives ViewPager page-change callbacks itself, binds to a pager
 * (optionally at a start position), moves the current item, accepts a further page-change listener
 * and can be told to refresh.
 */
package com.syrotro.technologytemplate.viewpagerindicator;

import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;

public interface PageIndicator extends OnPageChangeListener {

	void setViewPager(ViewPager view);

	void setViewPager(ViewPager view, int initialPosition);

	void setCurrentItem(int item);

	void setOnPageChangeListener(OnPageChangeListener listener);

	void notifyDataSetChanged();

}
