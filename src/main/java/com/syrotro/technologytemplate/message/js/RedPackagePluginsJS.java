/*
 * Bridges a red packet web page to native screens. sendredpack closes the current browser and runs
 * the MESSAGE_SEND_REDPACK command with the page's raw data. gomychange opens a change page in a
 * new browser with a native title bar, whose right button opens a details page. Both pages get the
 * session for the default server URL. Before opening, it registers a fresh MyChangePluginsJS under
 * "pay", which gives the change page its recharge call.
 */
package com.syrotro.technologytemplate.message.js;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.syrotro.mup.commands.MupCommandsCenter;
import com.syrotro.mup.webbase.IPluginsJS;
import com.syrotro.mup.webbase.IWebBrowser;
import com.syrotro.mup.webbrowser.global.WebBrowserManager;
import com.syrotro.mup.webbrowser.model.TitlebarBtnVo;
import com.syrotro.mup.webbrowser.model.TitlebarType;
import com.syrotro.mup.webbrowser.model.WebBrowserVo;
import com.syrotro.technologytemplate.core.global.TTCoreConfigInfo;
import com.syrotro.technologytemplate.core.global.TTCoreUserInfo;
import com.syrotro.technologytemplate.core.remote.HttpRequestUtils;
import com.syrotro.technologytemplate.message.R;
import com.syrotro.technologytemplate.message.global.TTMessageCommandIds;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RedPackagePluginsJS implements Serializable, IPluginsJS {
	private static final String TAG = RedPackagePluginsJS.class.getSimpleName();
	private IWebBrowser mWebBrowser;
	private Context mContext;

	public RedPackagePluginsJS(Context context) {
		mContext = context;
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

    @JavascriptInterface
    public void sendredpack(String data){
    	// mWebBrowser must already be set by inWebBrowser; the browser is closed before the
    	// command runs, and data is passed on without parsing.
    	mWebBrowser.closeWebBrowser(false);
    	// Open the send red packet page
    	MupCommandsCenter.execute(TTMessageCommandIds.MESSAGE_SEND_REDPACK,data);
    }

    @JavascriptInterface
    public void gomychange(){
    	final WebBrowserVo webBrowserVo= new WebBrowserVo();
    	// The URL is the default server URL, then the path string resource, then the user's head
    	// picture id as userPicId, giving the form serverUrl + path + "?userPicId=" + id.
    	webBrowserVo.setUrl(TTCoreConfigInfo.getInstance().getDefaultNetConfig().getServerUrl() + mContext.getString(R.string.mychange_h5_url_path) + "?userPicId=" + TTCoreUserInfo.getInstance().getLoginUserHeadPicId());
    	webBrowserVo.getTitlebarVo().setType(TitlebarType.NATIVE_APPOINT_SHOW);
    	webBrowserVo.getTitlebarVo().setTitleText(mContext.getString(R.string.mychange_mainpage_titlebar_title));
        // The list holds one right-hand title bar button.
        List<TitlebarBtnVo> rightBtnVoList = new ArrayList<>(1);
        TitlebarBtnVo userBV = new TitlebarBtnVo();
        userBV.setText(mContext.getString(R.string.mychange_mainpage_titlebar_right));
        // Company code, user id and session are read when the button is clicked, not when the
        // change page opens, so they reflect the login state at click time.
        userBV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	WebBrowserVo webBrowserVo= new WebBrowserVo();
            	webBrowserVo.setUrl(TTCoreConfigInfo.getInstance().getDefaultNetConfig().getServerUrl() + mContext.getString(R.string.mychange_details_h5_url_path) + "?currentCompanyCode=" + TTCoreUserInfo.getInstance().getCurrentCompanyCode() + "&userId=" + TTCoreUserInfo.getInstance().getUserId());
            	webBrowserVo.getTitlebarVo().setType(TitlebarType.NATIVE_APPOINT_SHOW);
            	webBrowserVo.getTitlebarVo().setTitleText(mContext.getString(R.string.mychange_mainpage_titlebar_right));
            	// The details page gets its own session lookup, taken at click time.
            	webBrowserVo.setSession(HttpRequestUtils.getSession(TTCoreConfigInfo.getInstance().getDefaultNetConfig().getServerUrl()));
				WebBrowserManager.getInstance(mContext).openPureWebBrowser(mContext, webBrowserVo);
            }
        });
        rightBtnVoList.add(userBV);
        webBrowserVo.getTitlebarVo().setRightBtns(rightBtnVoList);
        webBrowserVo.setSession(HttpRequestUtils.getSession(TTCoreConfigInfo.getInstance().getDefaultNetConfig().getServerUrl()));
		// The plugin must be added before the browser opens so the page finds the "pay" object;
		// each call builds a new MyChangePluginsJS, and with it a new Handler.
		WebBrowserManager.getInstance(mContext).addJSPlugin("pay", new MyChangePluginsJS(mContext));
	    WebBrowserManager.getInstance(mContext).openPureWebBrowser(mContext, webBrowserVo);
    }
}
