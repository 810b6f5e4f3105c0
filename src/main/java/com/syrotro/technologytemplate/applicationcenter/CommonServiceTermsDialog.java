/*
 * Shows the service terms text from the page data in a dialog whose title bar is styled from the
 * same data. The content view is looked up before its text is set.
 */
package com.syrotro.technologytemplate.applicationcenter;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.syrotro.technologytemplate.R;
import com.syrotro.technologytemplate.dialog.BaseDialog2;
import com.syrotro.technologytemplate.model.CustomServiceTermsPageVo;

/**
 * 服务条款对话框
 *
 */
public class CommonServiceTermsDialog extends BaseDialog2{

    private TextView mContent;

    private AppCompatActivity mContext;
    private CustomServiceTermsPageVo mData;

    public CommonServiceTermsDialog(AppCompatActivity context, CustomServiceTermsPageVo data) {
        super(context, R.style.tt_dialog_no_title);
        this.mContext = context;
        mData = data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        setCustomTitlebarData(mContext, mData.getCustomTitlebarStyle(),mData.getTitlebarStyle());
        
		String content = mData.getContent();
		// When the content is null, the text view keeps whatever text the layout gives it.
		if (content != null){
			mContent.setText(content);
		}
    }
    
    private void initView(){
    	mContent = (TextView)findViewById(R.id.dialog_service_terms_content);
    }
    
    @Override
    protected Integer getDialogLayout() {
        return R.layout.tt_dialog_service_terms_page;
    }
}
