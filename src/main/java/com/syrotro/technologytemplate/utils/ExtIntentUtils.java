/*
 * Opens a link inside the app's own web explorer screen: the URL and a title bar style object go
 * to CommonWebExplorerActivity as intent extras, and the activity is started from the given
 * context.
 */
package com.syrotro.technologytemplate.utils;

import android.content.Context;
import android.content.Intent;

import com.syrotro.technologytemplate.R;
import com.syrotro.technologytemplate.core.titlebar.CustomTitlebarVo;
import com.syrotro.technologytemplate.ui.CommonWebExplorerActivity;

public class ExtIntentUtils {

    /**
     * 在内置网页浏览界面中打开网页
     *
     * @param currActivity 当前Activity
     * @param link         需要打开的网页链接
     */
    public static void startBrowser(Context currActivity, String link) {
        Intent intent = new Intent(currActivity, CommonWebExplorerActivity.class);
        // The link is stored without any check, so a null or empty string reaches the explorer as
        // it is.
        intent.putExtra("visit_web_url_addr", link);
        // 浏览界面的标题栏样式
        CustomTitlebarVo customWebExplorerStyle = new CustomTitlebarVo();
        customWebExplorerStyle.setBgResId(R.drawable.tt_core_titlebar_default_bg_x);
        customWebExplorerStyle.setLeftPicResId(R.drawable.tt_core_titlebar_left_back);
        customWebExplorerStyle.setLeftText("返回");
        customWebExplorerStyle.setLeftTextColorResId(R.color.tt_standard_titlebar_text);
        // The style object goes in as an extra, so CustomTitlebarVo must be a type that putExtra
        // accepts.
        intent.putExtra("web_explorer_custom_style", customWebExplorerStyle);
        currActivity.startActivity(intent);
    }
}
