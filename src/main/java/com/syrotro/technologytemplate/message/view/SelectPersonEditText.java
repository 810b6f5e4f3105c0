/*
 * An EditText that passes its three standard constructors through unchanged and adds no behavior
 * of its own, so it acts exactly like a plain EditText.
 */
package com.syrotro.technologytemplate.message.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 选人输入框：输入 @ 选人的文字输入框
 */
public class SelectPersonEditText extends EditText {

    public SelectPersonEditText(Context context) {
        super(context);
    }

    public SelectPersonEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectPersonEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
