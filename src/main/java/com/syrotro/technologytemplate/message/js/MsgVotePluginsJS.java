/*
 * Lets a web page close its hosting browser through two JavaScript calls. The call without
 * arguments ends the activity with RESULT_CANCELED, and the call with a string ends it with
 * RESULT_OK and that string under "H5_return_data". Both do nothing until inWebBrowser has stored
 * the browser, and both cast it to Activity, so the browser must be an Activity.
 */
package com.syrotro.technologytemplate.message.js;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.syrotro.mup.webbase.IPluginsJS;
import com.syrotro.mup.webbase.IWebBrowser;

import java.io.Serializable;

public class MsgVotePluginsJS implements Serializable, IPluginsJS {
	private static final String TAG = MsgVotePluginsJS.class.getSimpleName();
	private IWebBrowser mWebBrowser;
	private Context mContext;

	public MsgVotePluginsJS(Context context) {
		mContext = context;
	}

	@JavascriptInterface
	public void closeWebExplorer(){
		// Before inWebBrowser runs, the call is ignored rather than failing.
		if(mWebBrowser != null){
			Activity activity = (Activity) mWebBrowser;
			activity.setResult(Activity.RESULT_CANCELED);
			activity.finish();
		}
	}

	@JavascriptInterface
	public void closeWebExplorer(String resultData){
	    if(mWebBrowser != null){
			Activity activity = (Activity) mWebBrowser;
	        // The caller reads the string back from the result intent under the "H5_return_data"
	        // key.
	        Intent intent=new Intent();
	        intent.putExtra("H5_return_data", resultData);
	        activity.setResult(Activity.RESULT_OK, intent);
	        activity.finish();
        }
	}

	@Override
	public void inWebBrowser(IWebBrowser iWebBrowser) {
		this.mWebBrowser = iWebBrowser;		
	}

	@Override
	public void setWebSessionId(String webSessionId) {
	}

	@Override
	public void onTearDown() {
	}

	@Override
	public void onActivityWebBrowserResult(int web_result, Intent data) {
	}


}
