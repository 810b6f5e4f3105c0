/*
 * Shows one MUPWebBrowserFragment in a container layout and passes it a WebBrowserVo that arrives
 * as a serializable Intent extra. Callers build the launch Intent with getActivityIntent. onCreate
 * reads the extra, using an empty WebBrowserVo when none was sent, and then attaches the fragment.
 */
package com.syrotro.mup.webbrowser.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.syrotro.mup.activitymanager.BaseActivity;
import com.syrotro.mup.webbrowser.R;
import com.syrotro.mup.webbrowser.fragment.MUPWebBrowserFragment;
import com.syrotro.mup.webbrowser.model.WebBrowserVo;

/***
 * 
 * 桥接H5与Android的WebView类
 *
 */
public class MUPWebBrowserActivity extends BaseActivity {
	
	/** 接收外部传来参数的key */
	private static final String INTENT_WEBBROWSER_DATA = "webbrowser_data";
	private WebBrowserVo mWebBrowserVo;
	private Fragment mFragment;
	
	/**
	 * @param context
	 * @return
	 * 获取WebBrowerActivity的Intent
	 */
	public static Intent getActivityIntent(Context context, WebBrowserVo webBrowserVo){
		Intent intent = new Intent(context, MUPWebBrowserActivity.class);
		// initData reads this back with getSerializableExtra under the same key, so both sides
		// must keep using INTENT_WEBBROWSER_DATA.
		intent.putExtra(INTENT_WEBBROWSER_DATA, webBrowserVo);
		return intent;
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.mup_webbrowser_activity_container);
        
        // initData must run before initView, because the fragment is built from mWebBrowserVo.
        initData();
        initView();
    }
    
    private void initData(){
    	mWebBrowserVo = (WebBrowserVo) getIntent().getSerializableExtra(INTENT_WEBBROWSER_DATA);
    	if(mWebBrowserVo == null){
    		mWebBrowserVo = new WebBrowserVo();
    	}
    }
    
    private void initView(){
    	
		FragmentManager manager = this.getSupportFragmentManager();
		mFragment = manager.findFragmentById(R.id.mup_webbrowser_content);
		// When the activity is recreated, the FragmentManager has already restored the fragment
		// into the container. Returning here keeps a second copy from being added on top of it.
		if (mFragment != null) {
			return;
		}
    	mFragment = MUPWebBrowserFragment.getInstance(mWebBrowserVo);
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(R.id.mup_webbrowser_content, mFragment);
        ft.show(mFragment);
        ft.commit();
    }
}
