/*
 * Accepts a plain URL and a title-bar style as separate extras. It packs them into a
 * CustomWebExplorerVo under the parent's data key, then lets CommonWebExplorerActivity2 display
 * the page.
 */
package com.syrotro.technologytemplate.ui;

import android.os.Bundle;

import com.syrotro.technologytemplate.core.titlebar.CustomTitlebarVo;
import com.syrotro.technologytemplate.model.CustomWebExplorerVo;

/**
 * 内置网页浏览界面：接收网页地址（visit_web_url_addr）和标题栏样式（web_explorer_custom_style），
 * 转为CommonWebExplorerActivity2的浏览参数后显示
 */
public class CommonWebExplorerActivity extends CommonWebExplorerActivity2 {

	public static final String INTENT_VISIT_WEB_URL_ADDR = "visit_web_url_addr";
	public static final String INTENT_WEB_EXPLORER_CUSTOM_STYLE = "web_explorer_custom_style";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// This runs before super.onCreate so that the parent already sees the packed data. If the
		// caller supplied the packed extra directly, the two simple extras are ignored.
		if (!getIntent().hasExtra(INTENT_CUSTOM_WEB_EXPLORER_DATA)) {
			CustomWebExplorerVo customWebExplorerVo = new CustomWebExplorerVo();
			customWebExplorerVo.setUrl(getIntent().getStringExtra(INTENT_VISIT_WEB_URL_ADDR));
			customWebExplorerVo.setCustomTitlebarStyle(
					(CustomTitlebarVo) getIntent().getSerializableExtra(INTENT_WEB_EXPLORER_CUSTOM_STYLE));
			getIntent().putExtra(INTENT_CUSTOM_WEB_EXPLORER_DATA, customWebExplorerVo);
		}
		super.onCreate(savedInstanceState);
	}
}
