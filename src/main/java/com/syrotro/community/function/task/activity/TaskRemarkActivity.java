/*
 * Edits a task's name and description, taken from intent extras, and hands them back to the caller
 * through setResult. The TASK_CLICK_PLACE extra picks which field gets focus and the soft
 * keyboard. The title bar's right button runs saveRemark, which accepts only a non-blank name. The
 * back button finishes with no result set. finish is overridden so the keyboard is hidden on every
 * exit.
 */
package com.syrotro.community.function.task.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.syrotro.mup.utils.SoftKeyboardUtils;
import com.syrotro.smartwork.gcb.R;
import com.syrotro.technologytemplate.core.global.TTCoreBaseActivity;
import com.syrotro.technologytemplate.core.titlebar.CustomTitlebarVo;
import com.syrotro.technologytemplate.core.titlebar.TitlebarUtils;

/**
 * 任务描述编辑界面
 *
 */
public class TaskRemarkActivity extends TTCoreBaseActivity{
	
	public static final String TASK_CLICK_PLACE = "taskClickPlace";
	
	public static final String TASK_NAME = "taskName";
	
	public static final String TASK_DESCRIPTION = "taskDescription";

    /**
     * Values for TASK_CLICK_PLACE: 0 focuses the name field and any other value focuses the
     * description.
     */
    public static final int TASK_PLACE_NAME = 0;
    
    public static final int TASK_PLACE_DESC = 1;

    private int mOperationType;
    
    private EditText mEdtName;
    
    private EditText mEdtDesc;
    
    private String mTaskDesc;
    
    private String mTaskName;

    /**
     * Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_remark);
		getIntentData();
	    init();
	}
	
	private void getIntentData(){
	    // When the extra is missing, the name field is the one focused.
	    mOperationType = getIntent().getIntExtra(TASK_CLICK_PLACE, TASK_PLACE_NAME);
	    mTaskName = getIntent().getStringExtra(TASK_NAME);
	    mTaskDesc = getIntent().getStringExtra(TASK_DESCRIPTION);
	}
	
	private void init(){
	    initTitleBar();
	    initWidget();
	    // initWidget must run first, because initSelection uses the EditTexts it looks up.
	    initSelection();
	}

	private void initTitleBar() {
		CustomTitlebarVo customTitleBarVo = new CustomTitlebarVo();
		customTitleBarVo.setBgResId(R.drawable.main_top_bar_bg_color);
		customTitleBarVo.setLeftPicResId(R.drawable.back2x);
		customTitleBarVo.setLeftText(getString(R.string.task_back));
		customTitleBarVo.setLeftOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				finish();
			}
		});
		customTitleBarVo.setText(getString(R.string.task_edit_task));
		customTitleBarVo.setRightOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
			    saveRemark();
			}
		});
		customTitleBarVo.setRightText(getString(R.string.btn_finish));
		TitlebarUtils.createTitlebar2(this, customTitleBarVo, null);
	}
	
	private void initSelection(){
	    EditText showEt ;
        if(mOperationType == TASK_PLACE_NAME){
            showEt = mEdtName;
        }else{
            showEt = mEdtDesc;
        }
        showEt.requestFocus();
        // Shows the keyboard after a 200 ms delay.
        SoftKeyboardUtils.showKeyboard(showEt, 200L);
	}
	
	private void initWidget(){
	    mEdtName = (EditText) findViewById(R.id.edt_name);
	    mEdtDesc = (EditText) findViewById(R.id.edt_desc);
	    mEdtName.setText(mTaskName);
	    mEdtDesc.setText(mTaskDesc);
	}
	
	private void saveRemark(){

	    if(mEdtName.getText() != null){
	        mTaskName = mEdtName.getText().toString();
	    }
	    
	    // A blank name such as "   " trims to length 0, shows a toast and keeps the screen open; a
	    // valid name is returned as typed, while the description below is trimmed.
	    if(TextUtils.isEmpty(mTaskName) || mTaskName.trim().length() < 1){
	        if(!TextUtils.isEmpty(mTaskName)){
	            mTaskName = mTaskName.trim();
	        }
	        Toast.makeText(this, R.string.task_remark_name_no_empty, Toast.LENGTH_SHORT).show();
	        return;
	    }
	    
	    if(mEdtDesc.getText() != null){
	        mTaskDesc = mEdtDesc.getText().toString().trim();
	    }
	    // The launching intent is reused as the result, so its other extras, TASK_CLICK_PLACE
	    // among them, go back to the caller too.
	    Intent it = getIntent();
	    it.putExtra(TASK_NAME, mTaskName);
	    it.putExtra(TASK_DESCRIPTION, mTaskDesc);
	    setResult(RESULT_OK, it);
	    finish();
	}

	@Override
	public void finish() {
	    // Hides the keyboard on every exit, whether from back, from saving or from any other
	    // finish call.
	    SoftKeyboardUtils.hideKeyboard(this);
		super.finish();
	}
}
