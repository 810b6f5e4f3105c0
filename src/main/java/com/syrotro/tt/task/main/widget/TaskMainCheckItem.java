/*
 * A compound view that inflates a checkbox and a label into this RelativeLayout and passes the
 * checkbox's checked changes on to one optional listener. All three constructors run init. It
 * reads an optional show_text attribute for the label and installs a forwarding listener on the
 * checkbox.
 */
package com.syrotro.tt.task.main.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrotro.tt.task.R;

/*
    选择列表状态时的item
 */
public class TaskMainCheckItem extends RelativeLayout {
    private CheckBox mSmoothCheckBox;

    private TextView mShowText;

    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener;

    public TaskMainCheckItem(Context context) {
        super(context);

        init(context, null);
    }

    public TaskMainCheckItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    public TaskMainCheckItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs);
    }

    /**
     * The layout is inflated straight into this view, so the findViewById lookups below depend on
     * it running first.
     */
    private void init(Context context, AttributeSet attrs){
        LayoutInflater.from(context).inflate(R.layout.layout_checkout_item, this);
        mSmoothCheckBox = (CheckBox)findViewById(R.id.checkout_item_box);
        mShowText = (TextView)findViewById(R.id.checkout_item_box_text);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.task_checkbutton_item);
            //获取text属性
            String text = typedArray.getString(R.styleable.task_checkbutton_item_show_text);
            // An absent or empty attribute leaves whatever text the layout itself defines.
            if (!TextUtils.isEmpty(text)) {
                mShowText.setText(text);
            }
            // The typed array goes back to its pool once the text has been read.
            typedArray.recycle();
        }
        //设置监听
        mSmoothCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(mOnCheckedChangeListener != null){
                    mOnCheckedChangeListener.onCheckedChanged(buttonView, isChecked);
                }
            }
        });
    }

    /**
     * 设置选中状态
     */
    public void setChecked(boolean isChecked){
        // A call that changes the state also notifies the listener, because CompoundButton fires
        // its listener on checked changes.
        mSmoothCheckBox.setChecked(isChecked);
    }

    /**
     * 设置显示内容
     */
    public void setShowText(String showText){
        mShowText.setText(showText);
    }

    /**
     * 获取checked状态
     */
    public boolean getCheckState(){
        return mSmoothCheckBox.isChecked();
    }

    /**
     * Replaces rather than adds: only the last listener given is notified, and null stops
     * notifications.
     */
    public void addOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener){
        mOnCheckedChangeListener = onCheckedChangeListener;
    }
}
