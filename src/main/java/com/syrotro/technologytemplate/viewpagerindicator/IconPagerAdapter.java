/*
 * Contract for pager adapters that supply an icon resource ID for each page index, plus the page
 * count.
 */
package com.syrotro.technologytemplate.viewpagerindicator;

public interface IconPagerAdapter {

	int getIconResId(int index);

	int getCount();

}
