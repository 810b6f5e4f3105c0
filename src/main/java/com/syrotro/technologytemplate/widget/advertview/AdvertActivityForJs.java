/*
 * Bridge object exposed to page JavaScript, which lets a page close the hosting activity or report
 * its title for native code to read back.
 */
package com.syrotro.technologytemplate.widget.advertview;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;

public class AdvertActivityForJs {
	
	
	private String title;
	
	private Context context;
	
	public AdvertActivityForJs(Context context){
		this.context = context;
	}
	
	/**
	 * The cast requires the context passed to the constructor to be an Activity.
	 */
	@JavascriptInterface
	public void nativeBack(){
		((Activity)context).finish();
	}

	@JavascriptInterface
	public void setPageTitle(String title) {
		this.title = title;
	}
	
	public String getPageTitle(){
		return title;
	}
}
