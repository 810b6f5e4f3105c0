/*
 * Shows a feedback dialog with a text box and a submit button, styled from the page data. On
 * submit, non-blank text is passed with the dialog's Handler and a request code to the listener
 * taken from the page data. A reply message with that code is turned into a ResultVo and handed
 * back to the listener's onSubmitCompleted.
 */
package com.syrotro.technologytemplate.applicationcenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.syrotro.technologytemplate.R;
import com.syrotro.technologytemplate.core.remote.ResultVo;
import com.syrotro.technologytemplate.dialog.BaseDialog2;
import com.syrotro.technologytemplate.model.CustomFeedbackPageVo;

import java.util.Map;

/**
 * 意见反馈对话框
 *
 */
public class CommonFeedbackDialog extends BaseDialog2 {

    private EditText mContent;
    private Button mSubmitBtn;

    private AppCompatActivity mContext;
    private CustomFeedbackPageVo mData;
    private OnFeedbackSubmitListener mOnFeedbackSubmitListener;
	private Handler mHandler;
	/**
	 * Both sent with onSubmit and matched in handleMessage.
	 */
	private static final int HANDLER_SUBMIT_FEEDBACK_REQUEST=1001;
	private View viewEditBg;

    public CommonFeedbackDialog(AppCompatActivity context, CustomFeedbackPageVo data) {
        super(context, R.style.tt_dialog_no_title);
        this.mContext = context;
        mData = data;
        // The listener is read once at construction and may be null. Submitting checks for null,
        // but the reply path calls it directly.
        mOnFeedbackSubmitListener = mData.getSubmitListener();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // Must run after initView because it sets backgrounds on the views that initView looks up.
        setViewStyle();
        setCustomTitlebarData(mContext, mData.getCustomTitlebarStyle(), mData.getTitlebarStyle());
        initHandler();
    }

    private void setViewStyle() {
    	// Zero means "keep the layout's default". The two edit-text background ids are Integers,
    	// so they are also skipped when null.
    	if (mData.getBtnBackgroundId() != 0) {
			mSubmitBtn.setBackgroundResource(mData.getBtnBackgroundId());
        }
        if (mData.getEditTextBackgroundId() != null && mData.getEditTextBackgroundId() != 0) {
            mContent.setBackgroundResource(mData.getEditTextBackgroundId());
        }
        if(mData.getEditTextLayoutBackgroundId() != null && mData.getEditTextLayoutBackgroundId() != 0) {
			viewEditBg.setBackgroundResource(mData.getEditTextLayoutBackgroundId());
        }
        // Only a null hint is skipped; an empty string still replaces the layout's hint.
        if(mData.getEditTextHnit() != null) {
        	mContent.setHint(mData.getEditTextHnit());
        }
    }
    
    private void initView() {
        mContent = (EditText)findViewById(R.id.dialog_feedback_content);
        mSubmitBtn = (Button)findViewById(R.id.dialog_feedback_submit_btn);
		viewEditBg = findViewById(R.id.ll_edit_bg);
        mSubmitBtn.setOnClickListener(new View.OnClickListener() {
        	
        	@Override
			public void onClick(View v) {
        		// 提交数据
        		String content = mContent.getText().toString();
        		// Blank is tested on the trimmed text, but the untrimmed text is what gets
        		// submitted.
        		if(TextUtils.isEmpty(content.trim())) {
        			Toast.makeText(mContext, "意见不能为空", Toast.LENGTH_SHORT).show();
        		} else {
        			//提交
					if(mOnFeedbackSubmitListener!=null) {
						mOnFeedbackSubmitListener.onSubmit(content, mHandler, HANDLER_SUBMIT_FEEDBACK_REQUEST);
					}
        		}
			}
        });
    }
    
    private void initHandler() {
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if(msg.what == HANDLER_SUBMIT_FEEDBACK_REQUEST) {
					// msg.obj must be a Map whose "requestStatusCode" is an Integer, or the casts
					// throw.
					Map<String, Object> resObject = (Map<String, Object>)msg.obj;
					Integer code = (Integer)resObject.get("requestStatusCode");
					Object data = resObject.get("resultValue");
					mOnFeedbackSubmitListener.onSubmitCompleted(new ResultVo(code, data));
				}
			}
		};
	}
    
    @Override
    protected Integer getDialogLayout() {
        return R.layout.tt_dialog_feedback_page;
    }
	
	public interface OnFeedbackSubmitListener {
		public abstract void onSubmit(String content, Handler parentHandler,int requestType);
		
		public abstract void onSubmitCompleted(ResultVo resultObj);
	}
}
