/*
 * Base activity that passes progress dialog calls on to the waiting dialog of TTCoreBaseActivity.
 * It also lets callers restyle the title bar from a map of TitleResParams to sizes or resource
 * ids. Each entry is applied to views found by id in the current content view.
 * setCustomSettingPageResources therefore has to be called after a layout holding rl_title,
 * leftbutton, titletext and rightbutton has been set.
 */
package com.syrotro.technologytemplate.message.conversation;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrotro.mup.vo.TitleResParams;
import com.syrotro.technologytemplate.core.global.TTCoreBaseActivity;
import com.syrotro.technologytemplate.message.R;

import java.util.Iterator;
import java.util.Map;

public class BaseTitleActivity extends TTCoreBaseActivity {

	/**
	 * The activity itself as a Context, for subclasses to use.
	 */
	protected Context mContext = this;

	/**
	 * 显示等待框（TTCoreBaseActivity 的等待框，页面销毁时自动关闭）
	 */
	protected void openProgressDialog(String message) {
		openWaitingDialog(message);
	}

	protected void closeProgressDialog() {
		closeWaitingDialog();
	}
	
	/**
	 * Entries are applied in map iteration order; a null or empty map changes nothing.
	 */
	protected void setCustomSettingPageResources(Map<TitleResParams, Integer> params){
		if(params != null && params.size()>0){
			 Iterator<Map.Entry<TitleResParams, Integer>> it = params.entrySet().iterator();  
			  while (it.hasNext()) {  
			    Map.Entry<TitleResParams, Integer> entry = it.next();  
			    TitleResParams key = entry.getKey();  
			    Integer value = entry.getValue();  
			    switch(key){
			    case TITLEBAR_HEIGHT:
			    	//设置标题栏的高度
			    	View titleBar = findViewById(R.id.rl_title);
					// The height replaces the bar's layout params with full-width LinearLayout
					// params.
					if(value != null && value.intValue()>0){
						LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, value);
						titleBar.setLayoutParams(param);
					}else{
						//传入的高度为空或不大于0，代表隐藏该titleBar
						titleBar.setVisibility(View.GONE);
					}
			    	break;
			    case TITLEBAR_BG:
			    	//设置标题栏的背景
			    	View titleBarRelative = findViewById(R.id.rl_title);
			    	if(value != null){
			    		titleBarRelative.setBackgroundResource(value);
			    	}else{
			    		//清除背景
			    		titleBarRelative.setBackgroundResource(0);
			    	}
			    	break;
			    case TITLEBAR_LEFT_BTN_STYLE:
					//设置左边按钮的样式
					if(value != null){
						Button leftButton = (Button) findViewById(R.id.leftbutton);
						// The value is used as a text appearance style resource; a null value
						// leaves the button unchanged, and the title and right button follow the
						// same rule.
						leftButton.setTextAppearance(this, value);
					}
			    	break;
			    case TITLEBAR_TITLE_STYLE:
					if(value != null){
						TextView titleTextView = (TextView) findViewById(R.id.titletext);
						titleTextView.setTextAppearance(this, value);
					}
			    	break;
			    case TITLEBAR_RIGHT_BTN_STYLE:
					if(value != null){
						Button rightButton = (Button) findViewById(R.id.rightbutton);
						rightButton.setTextAppearance(this, value);
					}
			    	break;
			    default:
			    	break;
			    }
			    
			  }  
		}
	}
}
